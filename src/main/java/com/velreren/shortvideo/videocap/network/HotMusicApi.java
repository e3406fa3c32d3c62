package com.velreren.shortvideo.videocap.network;

import android.content.Context;

import com.iqiyi.wow.ApiHostConfig;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;

/** The short-video server's hot music: data.musics, the tracks (id, musicName, picUrl, musicUrl) most used now. */
public class HotMusicApi {
    public static void requestHotMusic(Context context, IHttpCallback<JSONObject> callback) {
        new Request.Builder<JSONObject>().url(ApiHostConfig.getConfig().apiHost + "/shortvideo/music/hot")
                .maxRetry(1).build(JSONObject.class).sendRequest(callback);
    }
}
