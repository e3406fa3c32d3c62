/*
 * Collects app identity and option values through chained setters on a lazily created singleton,
 * then runs the one-time native player setup in init(). init() calls preInit, then initCupid
 * (which loads two native libraries and creates a Cupid instance), then initPuma (which fills
 * MctoPlayerParams with library paths, log and data directories and the stored IDs). After that,
 * init() sets the log switches and a decoder config chosen by the overseas flag. The setters must
 * run before init() because init reads their fields, and the context in particular must be set.
 * The static initialized flag is set only at the very end, and PumaPlayerWrapper.initPlayer checks
 * it before creating a player.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.Client;
import com.norvabex.cupid.constant.CupidClientType;
import com.norvabex.cupid.model.CupidInitParam;
import com.norvabex.player.mctoplayer.MctoPlayerParams;
import com.norvabex.player.mctoplayer.PumaPlayer;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class NativePlayerInitializer {
    /**
     * Holds the single object created by getInstance; every setter returns this field, so a chain
     * of calls stays on the singleton.
     */
    static NativePlayerInitializer instance;
    Context context;
    String businessUser;
    String deviceId;
    int p1Id;
    int p2Id;
    String platformCode;
    final static String TAG = "dpy";
    /**
     * 4*1024*1024 = 4194304, passed unchanged to the player as max_memory_size.
     */
    int maxMemorySize = 4*1024*1024;
    boolean printInConsole = false;
    /**
     * An empty JSON object, passed unchanged to the player as extend_info.
     */
    String extendInfo = "{}";
    boolean overseas = false;

    /**
     * Static, so it is shared by all instances. It turns true only after every step of init() has
     * returned, so if any step throws, the next init() call runs the whole setup again.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Synchronized, so two threads calling at the same time cannot each create an instance.
     */
    public static synchronized NativePlayerInitializer getInstance(){
        if(instance == null)
            instance = new NativePlayerInitializer();
        return instance;
    }

    /**
     * Wraps ConfigUtil.buildConfig(backend, -1) as a string under one key, giving for example
     * {"set_decoder_config":"{...}"}. It returns "" when that config is null or empty or when
     * anything throws, and init() skips an empty result.
     */
    private String buildDecoderConfig(int backend){
        String decoderConfig ="";
        try {
            JSONObject testSuiteConfig = ConfigUtil.buildConfig(backend,-1);
            if(testSuiteConfig != null && !TextUtils.isEmpty(testSuiteConfig.toString())){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("set_decoder_config", testSuiteConfig.toString());
                decoderConfig = jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoderConfig;
    }

    /**
     * Package-private; outside the package, the instance comes only from getInstance().
     */
    NativePlayerInitializer(){

    }

    public NativePlayerInitializer setIds(int p1, int p2){
        p1Id = p1;
        p2Id = p2;
        return instance;
    }

    public NativePlayerInitializer setContext(Context context){
        // Stores the application context, which lives as long as the process; passing null throws
        // NullPointerException here.
        this.context = context.getApplicationContext();
        return instance;
    }

    public NativePlayerInitializer setDeviceId(String devideId){
        this.deviceId = devideId;
        return instance;
    }

    public NativePlayerInitializer setPlatformCode(String platformCode){
        this.platformCode = platformCode;
        return instance;
    }

    public NativePlayerInitializer setPrintInConsole(boolean printIn){
        this.printInConsole = printIn;
        return instance;
    }
    public NativePlayerInitializer setBusinessUser(String businessUser){
        this.businessUser = businessUser;
        return instance;
    }
    public NativePlayerInitializer setOverseas(boolean oversease){
        this.overseas = oversease;
        return instance;
    }

    /**
     * Double-checked locking: the first check avoids taking the lock once setup is done, and the
     * second stops a thread that waited on the lock from repeating setup that another thread just
     * finished.
     */
    public void init() {
        if (!initialized.get()) {
            synchronized (this) {
                if (!initialized.get()) {
                    preInit(context);
                    initCupid(context);
                    initPuma(context);
                    // Both log switches are set together, to "1" when printInConsole is true and
                    // to "0" otherwise.
                    if (printInConsole) {
                        PumaPlayer.SetMctoPlayerState("{\"open_puma_log_out\":\"1\"}");
                        PumaPlayer.SetMctoPlayerState("{\"open_puma_log_to_console\":\"1\"}");
                    } else {
                        PumaPlayer.SetMctoPlayerState("{\"open_puma_log_out\":\"0\"}");
                        PumaPlayer.SetMctoPlayerState("{\"open_puma_log_to_console\":\"0\"}");
                    }
                    int defaultBackend;
                    // overseas selects backend 0 and everything else selects 4; the value only
                    // feeds buildDecoderConfig.
                    if(overseas){
                        defaultBackend = 0;
                    }else{
                        defaultBackend = 4;
                    }
                    String decoderConfig = buildDecoderConfig(defaultBackend);
                    if (!(decoderConfig == null || TextUtils.isEmpty(decoderConfig))) {
                        PumaPlayer.SetMctoPlayerState(decoderConfig);
                    }
                    // Set last, so other threads never see true before the native state calls
                    // above have been made.
                    initialized.set(true);
                }
            }
        }
    }

    void preInit(Context c){
    }

    /**
     * Each library path is nativeLibraryDir plus "/" plus the file name; for a directory "/x/lib"
     * this gives {"libffmpeg-armv7-neon.so":"/x/lib/libffmpeg-armv7-neon.so", ...}.
     */
    void initPuma(Context context){

        String path = context.getApplicationInfo().nativeLibraryDir;
        path = path+"/";
        MctoPlayerParams playerParams = new MctoPlayerParams();
        JSONStringer jsonStringer = new JSONStringer();
        try {
            String ffmpeg = path + "libffmpeg-armv7-neon.so";
            String curl = path + "libmctocurl.so";
            String puma =  path + "libmcto_media_player.so";
            playerParams.module_path_json = jsonStringer.object().key("libffmpeg-armv7-neon.so")
                    .value(ffmpeg)
                    .key("libmctocurl.so")
                    .value(curl)
                    .key("libmcto_media_player.so")
                    .value(puma)
                    .endObject().toString();
            // business_user is assigned inside the try, so a JSONException leaves both it and
            // module_path_json unset.
            playerParams.business_user = businessUser;
            PlayerSetupLog.d(TAG, playerParams.module_path_json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The external-storage folder is created, with any parent folders, only when it is absent,
        // and the log file below depends on it existing.
        String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/demo_app/puma/";
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
            PlayerSetupLog.d(TAG, "p2p cache dir created:" + cacheDir);
        }
        // The log file lives in the folder made just above; an IOException from createNewFile is
        // printed and setup continues.
        playerParams.log_path_file = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/demo_app/puma/puma.log";
        File file1 = new File(playerParams.log_path_file);
        if (!file1.exists()) {
            try {
                file1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The config and data folders sit under the app's private data directory and end with "/"
        // so names can be appended.
        playerParams.config_root_directory = context.getApplicationInfo().dataDir+"/config_root_directory/";
        File dataroot = new File(playerParams.config_root_directory);
        if (!dataroot.exists()) {
            dataroot.mkdirs();
            PlayerSetupLog.d(TAG, "p2p cache dir created:" + playerParams.config_root_directory);
        }

        playerParams.data_root_directory = context.getApplicationInfo().dataDir+"/puma_root_dir/";
        dataroot = new File(playerParams.data_root_directory);
        if (!dataroot.exists()) {
            dataroot.mkdirs();
            PlayerSetupLog.d(TAG, "p2p cache dir created:" + playerParams.data_root_directory);
        }

        playerParams.platform = 6;
        // In overseas mode a fixed code replaces whatever setPlatformCode stored.
        playerParams.platform_code = overseas?"02022001010000000000":platformCode;
        playerParams.print_in_console = printInConsole;
        playerParams.device_id = deviceId;
        playerParams.p1_id = p1Id;
        playerParams.p2_id = p2Id;
        playerParams.max_memory_size = maxMemorySize;

        playerParams.extend_info = extendInfo;

        // Called only after every field above has been filled in, since the player reads them all
        // at initialization.
        PumaPlayer.InitializeMctoPlayer(playerParams, context);
    }

    public void initCupid(Context context) {
        // Only Error and ClassCastException are caught; any other exception thrown here propagates
        // out of init() and leaves initialized false.
        try {
            // Library paths come from the class loader, a BaseDexClassLoader on a device. Curl
            // is loaded before Cupid.
            String curlPath = ((BaseDexClassLoader) (context.getClassLoader())).findLibrary("mctocurl");
            String cupidPath = ((BaseDexClassLoader) (context.getClassLoader())).findLibrary("cupid");
            Cupid.loadLibCurl(curlPath);
            Cupid.loadLibCupid(cupidPath);
            // initialise must come after both libraries are loaded and before createCupid.
            Cupid.initialise(context);
            // These fixed values go into CupidInitParam in constructor order; none of them come
            // from the fields set through the setters.
            String cupidUserId = "CupidUserId";
            String uaaUserId ="UaaUserId";
            String cuid = "";
            String appVersion = "3.0";
            int clientWidth = 900;
            int clientHeight = 800;
            int channelId = 300;
            String mobileModel = "6.0";
            String mobileKey = "MobileKey";
            String userAgent = "userAgent";
            String manufacturer = "";
            String installedApps = "";

            CupidInitParam param;
            param = new CupidInitParam(Client.CLIENT_A71_HEADLINES.value(), CupidClientType.CLIENT_TYPE_GPHONE.value(), cupidUserId, uaaUserId, cuid, appVersion, clientWidth, clientHeight, channelId,
                    mobileModel, mobileKey, userAgent, manufacturer, installedApps);
            Cupid.createCupid(param);
        } catch (Error | ClassCastException e) {
            // No native libraries to load: a class loader that is no BaseDexClassLoader, or a
            // failed load.
            PlayerSetupLog.d(TAG, "initCupid: " );
        }

    }
}
