package server;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the product's API servers: a small HTTP server on the loopback address that keeps
 * its state in memory and computes its answers from the requests. Each area of the API is one
 * {@link AreaHandler}, registered in {@link #areas()} under the path prefix that it serves.
 * The app reaches it through its own host setting (debug_env 4 with ip_address = host:port in the
 * "qytt_api_host" preferences), which {@link #pointAppAt} is for.
 */
public class StandInServer {

    private static StandInServer shared;

    private final HttpServer server;

    /** The areas, by the path prefix they serve. Add an area here. */
    static Map<String, AreaHandler> areas() {
        Map<String, AreaHandler> areas = new LinkedHashMap<>();
        areas.put("/atlasapi/assistance/", new AssistArea());
        areas.put("/atlasapi/invite/", new InviteArea());
        areas.put("/atlasapi/init/", new InitArea());
        areas.put("/atlasapi/init/dynamic", new DynamicArea());
        areas.put("/atlasapi/bullet/", new BulletArea());
        areas.put("/bullet/", new DanmakuArea());
        PassportArea passport = new PassportArea();
        UserLevelArea levels = new UserLevelArea(passport);
        areas.put("/atlasapi/userlevel/", levels);
        areas.put("/atlasapi/feed/", new FeedArea(levels, passport));
        UserZoneArea userZone = new UserZoneArea(passport);
        areas.put("/atlasapi/userzone/", userZone);
        areas.put("/atlasapi/user/", new UserArea(userZone, passport, levels));
        areas.put("/mp/circle/", new MPCircleArea(userZone, passport));
        CircleArea circles = new CircleArea(passport, userZone);
        areas.put("/atlasapi/circle/", circles);
        areas.put("/atlasapi/discover/", new DiscoverArea(circles));
        areas.put("/wowapi/v1/community/", new CommunityListArea(circles));
        areas.put("/atlasapi/shield/", new ShieldArea());
        areas.put("/atlasapi/tag/", new TagArea());
        areas.put("/mp/collection/", new CollectionArea());
        areas.put("/wowapi/v1/ugc/music/", new MusicArea());
        areas.put("/offlinepush/", new OfflinePushArea());
        areas.put("/pingback", new PingbackArea());
        areas.put("/apm/", new ApmArea());
        areas.put("/minapps/", new MinAppsArea());
        areas.put("/dfp/", new DfpArea());
        areas.put("/apis/", passport);
        CommentArea comments = new CommentArea(passport, levels);
        areas.put("/wowapi/multiapi/comment/", comments);
        areas.put("/wowapi/v1/commentList", comments);
        areas.put("/wowapi/v1/replyList", comments);
        areas.put("/wowapi/v1/message/", comments);
        UploadArea uploads = new UploadArea(passport);
        for (String path : new String[]{"/wowapi/v1/qichuan/", "/common_upload", "/wowapi/v1/ugc/publishMovie", "/api/news/v1/user/roompage/ugcInAir"}) {
            areas.put(path, uploads);
        }
        areas.put("/shortvideo/", new ShortVideoArea());
        areas.put("/local_site/", new LocalSiteArea());
        areas.put("/h5/", new WebPageArea());
        areas.put("/feedback/", new FeedbackArea());
        PageArea pages = new PageArea();
        areas.put("/views_general/", pages);
        areas.put("/views_category/", pages);
        areas.put("/views_hot/", pages);
        areas.put("/views_general/3.0/star_info", new StarArea());
        areas.put("/imagetext/", new ImageTextArea());
        return areas;
    }

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free loopback port (0) or on the given one. */
    public static StandInServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (Map.Entry<String, AreaHandler> area : areas().entrySet()) {
            server.createContext(area.getKey(), area.getValue());
        }
        server.start();
        return new StandInServer(server);
    }

    /**
     * The server of this class loader, started on a free port at the first call. The app reads its
     * host setting once (ApiHostConfig), so the start and the tests share this one server.
     */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    /** host:port, as the ip_address setting takes it. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's host setting at this server; call it before the app reads the setting. */
    public void pointAppAt(android.content.Context context) {
        context.getSharedPreferences("qytt_api_host", Context.MODE_PRIVATE).edit()
                .putInt("debug_env", 4)
                .putString("ip_address", address())
                .commit();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at http://" + server.address());
    }
}
