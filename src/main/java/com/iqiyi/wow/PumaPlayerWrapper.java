/*
 * Adapts the native PumaPlayer to the BasePlayer lifecycle used by the other players. initPlayer
 * creates the native player and event handler and sends the startup commands. prepare turns
 * playParams into movie params for prepareMovie, while start, pause, stop and seekTo forward
 * directly to the player. sleep, startWithSurface and switchSurface detach and reattach the
 * surface, or switch between video and audio-only playback, by writing the onlyPlayAudio flag that
 * isSuspended reads. Most native exceptions go to handleError, which only prints them, so a failed
 * call returns normally.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import com.norvabex.player.mctoplayer.CreatePumaPlayerException;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerInvalidException;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;
import com.norvabex.player.mctoplayer.MctoPlayerSettings;
import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import com.norvabex.player.mctoplayer.PumaPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps the native PumaPlayer. NativePlayerInitializer.init() must have completed first. isSleeping
 * tracks whether Sleep was called without a later Wakeup.
 */
public class PumaPlayerWrapper extends BasePlayer {
    public static final String TAG = "dpz";

    /**
     * Last movie passed to prepareMovie, whose player_movie_setting is replaced there.
     */
    private MctoPlayerMovieParams movieParams;
    private boolean isSleeping;
    private PumaPlayer player;

    private MctoPlayerSettings settings;
    private PlayerEventHandler eventHandler;
    /**
     * A value of 1 selects backend 0 and two extra commands in initPlayer; any other value selects
     * backend 4.
     */
    private int decoderType;

    /**
     * Current bitstream level, starting at the BS_500 value and read by buildVideoStream,
     * prepareMovie and initPlayer.
     */
    private int bitstream = BitstreamLevel.BS_500.getValue();

    public PumaPlayerWrapper(Context ctx){
        super(ctx);
    }

    /**
     * Returns the first non-null track whose type is not 0; for [null, type 0, type 2] that is the
     * third. It returns null for a null or empty array, or when no track matches.
     */
    private MctoPlayerAudioTrackLanguage pickAudioTrack(MctoPlayerAudioTrackLanguage[] tracks) {
        if(tracks!=null && tracks.length>0) {
            for (MctoPlayerAudioTrackLanguage tack: tracks) {
                if (tack != null && tack.type != 0) {

                    return tack;
                }
            }
        }
        return null;
    }

    private MctoPlayerVideostream buildVideoStream(boolean videoFlag) {
        MctoPlayerVideostream videostream = new MctoPlayerVideostream();
        videostream.bitstream = bitstream;
        return videostream;
    }

    /**
     * Serializes ConfigUtil.buildConfig(cmdId, value), returning "" when the result is null or
     * when it throws.
     */
    static String buildCommandJson(int cmdId, int value){
        try {
            JSONObject jsonObject = ConfigUtil.buildConfig(cmdId,value);
            return jsonObject!=null?jsonObject.toString():"";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * "CMD_PUMA19" gives 19; "CMD_PUMA" alone, a non-numeric suffix, or a string without the
     * prefix gives -1. Because startsWith already holds, index is always 0. "CMD_PUMA-5" parses to
     * -5, which invokeCommand treats as no command.
     */
    private static int parseCommandId(String cmd){
        if(!TextUtils.isEmpty(cmd) && cmd.startsWith("CMD_PUMA")){
            try {
                int index = cmd.indexOf("CMD_PUMA");
                String start = cmd.substring(index+"CMD_PUMA".length());
                if(!TextUtils.isEmpty(start)) {
                    return Integer.parseInt(start);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns null only for an audio-only request (videoFlag false) on a movie that disallows it
     * or has no matching track. If the player throws, it falls through to a default track even for
     * audio-only requests. The track's extend_info always records whether only audio plays.
     */
    private MctoPlayerAudioTrackLanguage buildAudioTrack(boolean videoFlag) {
        MctoPlayerAudioTrackLanguage audioTrackLanguage = null;
        try {
            MctoPlayerAudioTrackLanguage[] audioTracks = player.GetAudioTracks();
            audioTrackLanguage = pickAudioTrack(audioTracks);
            boolean shouldPlayVideo = isVideoAllowed(player.GetMovieJSON());
            // audio-only playback needs an allowed movie and a real audio track
            if((!shouldPlayVideo || audioTrackLanguage == null) && !videoFlag){
                return null;
            }
        } catch (MctoPlayerInvalidException e) {
            e.printStackTrace();
        }
        // Default track (lang 0, type 0, channel_type 1), used when no track matched or the player
        // call threw.
        if (audioTrackLanguage == null) {
            audioTrackLanguage = new MctoPlayerAudioTrackLanguage();
            audioTrackLanguage.lang = 0;
            audioTrackLanguage.type = 0;
            audioTrackLanguage.channel_type = 1;
        }
        if (!videoFlag) {
            audioTrackLanguage.extend_info = "{\"only_play_audio\":1}";
        } else {
            audioTrackLanguage.extend_info = "{\"only_play_audio\":0}";
        }
        return audioTrackLanguage;
    }


    /**
     * Produces {"loopplay":n}; prepareMovie passes getMuteState(), so a muted source gives
     * {"loopplay":1}.
     */
    private String buildLoopPlayJson(int loopOrMute){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loopplay", loopOrMute);
            return jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns false only for empty input or when data.p.raudio equals "true" in any case, for
     * example {"data":{"p":{"raudio":"TRUE"}}}. Missing keys or unparsable JSON give true.
     */
    private boolean isVideoAllowed(String videoJsonData) {
        if (TextUtils.isEmpty(videoJsonData)) return false;
        try {
            JSONObject jsonObject = new JSONObject(videoJsonData);
            if (videoJsonData != null && jsonObject.has("data")) {
                JSONObject videoJsonObj = jsonObject.getJSONObject("data");
                if (videoJsonObj != null && videoJsonObj.has("p")) {
                    JSONObject rightJsonObj = videoJsonObj.getJSONObject("p");
                    if (rightJsonObj != null && rightJsonObj.has("raudio")) {
                        String audio = rightJsonObj.getString("raudio");
                        if ("true".equalsIgnoreCase(audio))
                            return false;
                    }
                }
            }
        } catch (Exception e) {
            // if parse failed, return true as default.
        }

        return true;

    }

    /**
     * Reads VideoPlayParams.muted and returns 1 or 0; any other params type, or null, gives 0.
     */
    private int getMuteState(){
        if(playParams!= null && playParams instanceof  VideoPlayParams){
            VideoPlayParams p = (VideoPlayParams)playParams;
            if(p.muted){
                return 1;
            }
        }
        return 0;
    }

    /**
     * Reads VideoPlayParams.mute and does nothing when there is no player or the params are of
     * another type.
     */
    private void applyMute(){
        if(getPlayer() != null) {
            if (playParams != null && playParams instanceof VideoPlayParams) {
                boolean mute = ((VideoPlayParams) playParams).mute;
                try {
                    getPlayer().SetMute(mute);
                } catch (MctoPlayerInvalidException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Dispatches in this order: the exact name "GetCurrentAudioTrack", then any CMD_PUMA<n> with n
     * >= 0, then "SetMute". The CMD_PUMA param is sent as String.valueOf(param), so null becomes
     * "null", and a non-Boolean SetMute param unmutes. Unknown commands, a null player or any
     * exception return null.
     */
    public Object invokeCommand(String command, Object param) {
        Object result = null;
        try {
            if("GetCurrentAudioTrack".equals(command)){
                if(getPlayer() != null) {
                    result = getPlayer().GetCurrentAudioTrack();
                }
            }else if(parseCommandId(command)>=0){
                if(getPlayer() != null) {
                    result = executeCommand(getPlayer(), parseCommandId(command), String.valueOf(param));
                }
            }else if("SetMute".equals(command)){
                if(getPlayer() != null) {
                    boolean mute = false;
                    if(param!= null && param instanceof Boolean) {
                        mute = (boolean) param;
                    }
                    getPlayer().SetMute(mute);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Produces {"need_cache":0|1,"only_play_audio":0|1}; a null argument throws inside the try, so
     * the result is "".
     */
    protected String buildSettingsJson(VideoPlayParams videoPlayParams) {
        try {
            JSONObject object = new JSONObject();
            if (videoPlayParams.needCache) {
                object.put("need_cache", 1);
            } else {
                object.put("need_cache", 0);
            }

            if (videoPlayParams.onlyPlayAudio) {
                object.put("only_play_audio", 1);
            } else {
                object.put("only_play_audio", 0);
            }
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns "" when the player is null or the command throws MctoPlayerInvalidException.
     */
    protected String executeCommand(PumaPlayer player, int command, String commandParam) {
        String ret = "";
        if (player != null) {
            try {
                ret = player.InvokeMctoPlayerCommand(command, commandParam);
            } catch (MctoPlayerInvalidException e) {
                handleError(e);
            }
        }
        return ret;
    }

    /**
     * Besides building {"settings":{"bitstream":bit}}, it switches the live stream to the parsed
     * level at once through setBitstream. It returns "" when parsing or building throws.
     */
    String buildSettings(String bitstream){
        String settings = "";
        try{
            int bit = BitstreamParser.parse(bitstream);
            setBitstream(bit);
            JSONObject object = new JSONObject();
            JSONObject copyrightInfo = new JSONObject();
            copyrightInfo.put("bitstream", bit);
            object.put("settings",copyrightInfo);
            settings = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return settings;
    }

    /**
     * Needs initPlayer to have set player; only MctoPlayerInvalidException is caught, so a null
     * player throws NullPointerException. The audio track sent is the default lang 0, type 0,
     * channel 1.
     */
    @Override
    public void setBitstream(int level) {
        try {
            MctoPlayerVideostream videostream = new MctoPlayerVideostream();
            videostream.bitstream = level;

            MctoPlayerAudioTrackLanguage audioTrack = new MctoPlayerAudioTrackLanguage();
            audioTrack.lang = 0;
            audioTrack.type = 0;
            audioTrack.channel_type = 1;

            player.SwitchStream(videostream, audioTrack);
        }catch (MctoPlayerInvalidException e){
            handleError(e);
        }
    }

    @Override
    public void setVideoRect(int x, int y, int w, int h) {
        try {
            player.SetVideoRect(x,y,w,h);
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
    }

    /**
     * The base class stores the surface first. Passing the same Surface object the player already
     * holds returns early, while null detaches the window with mode 0.
     */
    @Override
    public void setSurface(Surface surface) {
        super.setSurface(surface);
        try {
            if(surface != null){
                Object surfaceObject = player.GetWindow();
                if(surfaceObject != null && surfaceObject instanceof Surface && ((Surface)surfaceObject) == surface){
                    return;//Have already set the surface;
                }
                player.SetWindow(surface, 3);
            }else{
                player.SetWindow(null, 0);
            }
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
    }

    @Override
    public void initPlayer(PlayerCallbacks callbacks) {
        // Fails fast unless NativePlayerInitializer.init() has completed.
        if(!NativePlayerInitializer.initialized.get()){
            throw new RuntimeException("Should Init Puma First");
        }

        // If creation fails, player stays null: the base and settings setup still run, but
        // Initialize and the commands are skipped.
        try {
            player = new PumaPlayer();
        } catch (CreatePumaPlayerException e) {
            e.printStackTrace();
        }
        super.initPlayer(callbacks);
        settings = new MctoPlayerSettings();
        settings.adaptive_bitstream = false;
        settings.subtitle_lang = 1;
        settings.subtitle_render = 2;
        int defaultBackend = 4;
        if(decoderType == 1){
            defaultBackend = 0;
        }
        // Config for the chosen backend with the current bitstream as its value, built as in
        // buildCommandJson.
        settings.decoder_type = buildCommandJson(defaultBackend, bitstream);
        MctoPlayerAppInfo info = new MctoPlayerAppInfo();
        // The event handler must be set up with the callbacks before HandlerFactory wraps it into
        // info.handler for Initialize.
        eventHandler = new PlayerEventHandler(this);
        eventHandler.initPlayer(callbacks);
        info.handler = HandlerFactory.create(eventHandler);
        info.settings = settings;
        if (player != null) {
            try {
            // The startup commands are sent only when Initialize returns true; decoderType 1 adds
            // command 2009 again and command 2008.
            if(player == null || player.Initialize(info, autoPlay)){
                executeCommand(player, 7, "{\"open\":1}");
                executeCommand(player, 2009, "{\"enabled\":1}");
                if(decoderType == 1) {
                    executeCommand(player, 2009,"{\"enabled\":1}");
                    executeCommand(player, 2008, "{\"enabled\":1}");
                }
            }
            } catch (MctoPlayerInvalidException e) {
                handleError(e);
            }
        }
    }


    /**
     * Only prints, so callers go on as though the native call had succeeded.
     */
    protected void handleError(MctoPlayerInvalidException e) {
        if (e != null) {
            e.printStackTrace();
        }

    }

    /**
     * Needs a non-null movie, which prepare() checks. The movie's setting is replaced with the
     * current bitstream and the default audio track before PrepareMovie. The loop-play command and
     * mute run even when PrepareMovie threw.
     */
    public void prepareMovie(MctoPlayerMovieParams movie) {
        this.movieParams = movie;
        MctoPlayerMovieSetting setting = new MctoPlayerMovieSetting();
        MctoPlayerVideostream videostream = new MctoPlayerVideostream();
        videostream.bitstream = bitstream;
        MctoPlayerAudioTrackLanguage audioTrack = new MctoPlayerAudioTrackLanguage();
        audioTrack.lang = 0;
        audioTrack.type = 0;
        audioTrack.channel_type = 1;
        setting.bitstream = videostream;
        setting.audiotrack_lang = audioTrack;
        this.movieParams.player_movie_setting = setting;

        try {
            player.PrepareMovie(movie);
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }

        // parseCommandId turns "CMD_PUMA19" into 19, so this calls InvokeMctoPlayerCommand(19,
        // {"loopplay":0 or 1}).
        invokeCommand("CMD_PUMA19", buildLoopPlayJson(getMuteState()));
        applyMute();
        TraceLogger.debug(TAG, "PrepareMovie: " + this.movieParams.tvid);

    }

    @Override
    public boolean prepareSurface(Surface surface, boolean clear) {
        return switchSurface(surface, clear);
    }

    @Override
    public void seekTo(int pos) {
        try {
            player.SeekTo(pos);
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
    }

    /**
     * Returns false while audio-only. sleepIfAwake makes sure the player is asleep so that Wakeup
     * has a Sleep to match. If Sleep failed, isSleeping stays false and the method returns false
     * without attaching the surface; an invalid surface also returns false.
     */
    @Override
    public boolean startWithSurface(Surface surface) {
        super.setSurface(surface);
        if (isSuspended()) {
            return false;
        }
        sleepIfAwake();
        if (isSleeping && surface.isValid()) {
            try {
                player.SetWindow(surface, 3);
                player.Wakeup();
            } catch (MctoPlayerInvalidException e) {
                handleError(e);
            }
            isSleeping = false;
            TraceLogger.debug(TAG, "wakeupPlayer real do, " + " isSleeping: " + isSleeping);
            return true;
        }
        return false;
    }


    /**
     * With videoFlag it attaches the surface, switches streams and clears onlyPlayAudio. Without
     * it, it detaches the window and sets onlyPlayAudio, but only when buildAudioTrack gave a
     * track; otherwise it reports info "50" to the callbacks. It returns true only when the stream
     * switch ran, and false for a null player or any MctoPlayerInvalidException.
     */
    protected boolean switchSurface(Surface surface, boolean videoFlag) {
        if (player != null) {
            try {
                MctoPlayerAudioTrackLanguage audioTrackLanguage = buildAudioTrack(videoFlag);
                if (videoFlag) {
                    player.SetWindow(surface, 3);
                    MctoPlayerVideostream videoStream = buildVideoStream(videoFlag);
                    player.SwitchStream(videoStream, audioTrackLanguage);
                    if (playParams != null && playParams instanceof VideoPlayParams) {
                        ((VideoPlayParams) playParams).onlyPlayAudio = false;
                    }
                    return true;
                } else {
                    if (audioTrackLanguage != null) {
                        player.SetWindow(null, 0);
                        MctoPlayerVideostream videoStream = buildVideoStream(videoFlag);
                        player.SwitchStream(videoStream, audioTrackLanguage);
                        if (playParams != null && playParams instanceof VideoPlayParams) {
                            ((VideoPlayParams) playParams).onlyPlayAudio = true;
                        }
                        return true;
                    }else{
                        if(callbacks != null){
                            callbacks.onInfo(PumaPlayerWrapper.this, "50", "");
                        }
                    }
                }
            } catch (MctoPlayerInvalidException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * A source counts when it has a positive tvid or a non-empty filename; tvid 0 with an empty
     * filename does not.
     */
    public boolean hasSource(PlayParams source){
        if(source == null){
            return false;
        }
        return source.tvid > 0 || !TextUtils.isEmpty(source.filename);
    }

    /**
     * A filename takes priority (type 4); otherwise the tvid is sent as a string (type 1). When
     * playParams is a VideoPlayParams, the extend_info from buildSettings is replaced by
     * buildSettingsJson's, though buildSettings has already switched the stream.
     */
    MctoPlayerMovieParams buildMovieParams(PlayParams source) {
        if(hasSource(source)) {
            MctoPlayerMovieParams movieParams = new MctoPlayerMovieParams();
            movieParams.start_time = source.startTime;
            if(!TextUtils.isEmpty(source.filename)){
                movieParams.type = 4;
                movieParams.filename = source.filename;
            }else {
                movieParams.type = 1;
                movieParams.tvid = String.valueOf(source.tvid);
            }
            if (!TextUtils.isEmpty(source.extendInfo)) {
                movieParams.extend_info = buildSettings(source.extendInfo);
            }
            if (playParams != null && playParams instanceof VideoPlayParams) {
                VideoPlayParams videoPlayParams = (VideoPlayParams) playParams;
                movieParams.extend_info = buildSettingsJson(videoPlayParams);
            }
            return movieParams;
        }else{
            return null;
        }
    }

    /**
     * Skipped while audio-only. isSleeping is set only after both Sleep and detaching the window
     * succeed, and every exception is logged rather than thrown.
     */
    @Override
    public void sleep() {
        if (!isSuspended()) {
            try {
                player.Sleep();
                player.SetWindow(null, 0);
                isSleeping = true;
            } catch (UnsatisfiedLinkError e) {
                TraceLogger.warn(TAG, "SleepPlayer: " + "UnsatisfiedLinkError");
            } catch (Exception e) {
                TraceLogger.warn(TAG, "SleepPlayer: " + "Exception");
            }
        }
    }

    @Override
    public void reset(){
        super.reset();
        try {
            player.Stop();
        } catch (MctoPlayerInvalidException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        // player is set to null even when Release throws, so a later lifecycle call needs
        // initPlayer again; getDuration and getCurrentPosition then return 0.
        super.release();
        try {
            player.SetWindow(null, 0);
            player.Release();
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
        player = null;

    }

    @Override
    public void prepare() {
        // A source with neither a tvid nor a filename gives null, and nothing is prepared.
        MctoPlayerMovieParams movie = buildMovieParams(playParams);
        if (movie != null) {
            prepareMovie(movie);
        }
    }

    @Override
    public void start() {
        try {
            player.Start();
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
    }

    @Override
    public void stop() {
        try {
            player.Stop();
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
    }


    @Override
    public void pause() {
        try {
            player.Pause();
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
    }


    /**
     * Unlike sleep(), this keeps the window attached and ignores the audio-only state; isSleeping
     * turns true only if Sleep returned.
     */
    void sleepIfAwake() {
        if (isSleeping) {
            return;
        }
        try {
            player.Sleep();
            isSleeping = true;
        } catch (UnsatisfiedLinkError e) {
            TraceLogger.warn(TAG, "SleepPlayer: " + "UnsatisfiedLinkError");
        } catch (Exception e) {
            TraceLogger.warn(TAG, "SleepPlayer: " + "Exception");
        }
    }

    /**
     * The player's long value is cast to int; the result is 0 when the player is null or throws.
     */
    @Override
    public int getDuration() {
        try {
            if (player != null) {
                player.GetDuration();
                return (int)player.GetDuration();
            }
        } catch (MctoPlayerInvalidException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        try {
            if (player != null) {
                return (int)player.GetTime();
            }
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
        return 0;
    }

    @Override
    public int getPlayerType() {
        return PlayerType.PLAYERTYPE_PUMA.ordinal();
    }

    /**
     * The "player" key is always present; if GetVideoInfo throws or the player is null, the other
     * keys are missing.
     */
    @Override
    public Map<String,String> getPlayerInfo() {
        Map<String,String> map = new HashMap<>();
        map.put("player", "pumaplayer");
        try{
            MctoPlayerVideoInfo info = player.GetVideoInfo();
            map.put("width", "" + info.width);
            map.put("height", "" + info.height);
            map.put("tvid", "" + info.tvid);
            map.put("frame_rate", "" + info.frame_rate);
            map.put("bitstream", "" + info.bitstream);
            map.put("audio_codec", "" + info.audio_codec);
            map.put("video_codec", "" + info.video_codec);
        } catch (Exception e) {

        }
        return map;
    }

    public PumaPlayer getPlayer() {
        return player;
    }


    /**
     * True only for a VideoPlayParams with onlyPlayAudio set, which switchSurface writes.
     */
    protected boolean isSuspended(){
        if(playParams != null && playParams instanceof  VideoPlayParams){
            VideoPlayParams p = (VideoPlayParams)playParams;
            return p.onlyPlayAudio;
        }
        return false;
    }


}
