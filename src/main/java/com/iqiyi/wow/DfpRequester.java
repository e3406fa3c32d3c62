/*
 * Makes one blocking GET to the fingerprint endpoint on the calling thread, because execute()
 * waits for the answer. The answer bytes go through FingerPrintParser. A success is stored in both
 * DfpStorage slots before the listener hears of it.
 */
package com.iqiyi.wow;

import android.content.Context;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the fingerprint server for this device's fingerprint: it sends the device info (dim, made
 * anew) with its signature, keeps the fingerprint that comes back (DfpStorage) and tells the
 * listener (which may be null).
 */
public class DfpRequester {
    static final String PATH = "/dfp/request";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void requestDfp(Context context, StatusListener listener) {
        String dim = FingerPrintManager.getInstance().getLocalDfp();
        // sig covers dim followed by the plat and ver values as sent, e.g. dim "abc" signs
        // "abcANDROID6.0", so these three must change together.
        HttpUrl url = HttpUrl.get(ApiHostConfig.getConfig().apiHost + PATH).newBuilder()
                .addQueryParameter("dim", dim)
                .addQueryParameter("ver", "6.0")
                .addQueryParameter("plat", "ANDROID")
                .addQueryParameter("sig", FingerPrintUtils.sign(dim + "ANDROID6.0"))
                .build();
        String failure;
        // try-with-resources closes the response on every path, including the early return.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ParseResult result = new FingerPrintParser().parse(response.body().bytes(), "UTF-8");
            if (result instanceof SuccessResult) {
                SuccessResult success = (SuccessResult) result;
                new DfpStorage(context).saveDfp(success.dfp, success.expireAt);
                if (listener != null) {
                    listener.onSuccess(success.dfp);
                }
                // Returning here skips the onFailure call below.
                return;
            }
            // A result that is neither success nor error gets the fixed message.
            failure = result instanceof ErrorResult ? ((ErrorResult) result).message : "no fingerprint in the answer";
        } catch (Exception e) {
            // Network, parsing and storage errors all end here, and so does a null body.
            failure = "dfp request exception : " + e.getMessage();
        }
        if (listener != null) {
            listener.onFailure(failure);
        }
    }
}
