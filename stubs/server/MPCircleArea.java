package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the product's creator circle API (/mp/circle/home: circleId, uid): the home of the
 * creator uid's circle as the MP circle page reads it (wallId, name, the fans and following counts
 * from UserZoneArea's follow graph), with its card types, dynamics (10) and works (16), each empty
 * while the creator has no video in FeedArea's catalogue.
 */
class MPCircleArea extends AreaHandler {

    private final UserZoneArea userZone;
    private final PassportArea passport;

    MPCircleArea(UserZoneArea userZone, PassportArea passport) {
        this.userZone = userZone;
        this.passport = passport;
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        if (!"/mp/circle/home".equals(path)) {
            return null;
        }
        long circleId;
        String uid = required(params, "uid");
        try {
            circleId = Long.parseLong(required(params, "circleId"));
        } catch (NumberFormatException e) {
            throw new Refused("E00001");
        }
        int works = 0;
        for (int n = 1; n <= FeedArea.CATALOGUE; n++) {
            works += String.valueOf(1000 + FeedArea.uploaderOf(n)).equals(uid) ? 1 : 0;
        }
        List<Map<String, Object>> types = new ArrayList<>();
        String[] names = {"动态", "作品"};
        int[] ids = {10, 16};
        for (int i = 0; i < ids.length; i++) {
            Map<String, Object> type = new HashMap<>();
            type.put("id", ids[i]);
            type.put("name", names[i]);
            type.put("isEmpty", works == 0 ? 1 : 0);
            types.add(type);
        }
        Map<String, Object> home = new HashMap<>();
        home.put("wallId", circleId);
        home.put("iqiyi_uid", uid);
        home.put("name", passport.nameOf(uid));
        home.put("icon", "");
        home.put("description", works + " videos");
        home.put("memberCount", userZone.fansCount(uid));
        home.put("followingCount", userZone.followsOf(uid).size());
        home.put("cardTypesInfo", types);
        return home;
    }
}
