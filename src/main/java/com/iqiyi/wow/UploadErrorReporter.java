/*
 * Reports a failed video upload in three ways: a toast to the user, a click pingback, and a
 * MobclickAgent "videoUploadFailed" event. reportUploadFailure picks the toast and event key from
 * the exception, then calls sendUploadFailurePingback. That method maps the failure to an rseat
 * step name and sends it under rpage "custom_event" and block "upload_failed". UploadException
 * failures are told apart by type; other exceptions only produce a pingback when their message
 * matches one of three request-path strings.
 */
package com.iqiyi.wow;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.iqiyi.App;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;

import iqiyi.com.dynamic.umeng.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.android.widgets.TextToast;

public class UploadErrorReporter {

    /**
     * Gives "" for a null entity; otherwise it returns entity.ce as is, which may itself be null.
     */
    static String getEntityCe(UserVideoUploadProgressEntity entity) {
        if (entity == null) return "";
        return entity.ce;
    }

    static void sendClickPingback(String ce, String rpage, String block, String rseat, Map<String, String> params) {
        // Builds a click pingback for rpage with the given fields and sends it.
        new ClickPbParam(rpage)
                .setCe(ce)
                .setBlock(block)
                .setRseat(rseat)
                .setParams(params)
                .send();
    }

    public static void reportUploadFailure(Throwable e, UserVideoUploadProgressEntity entity) {
        // A null throwable reports nothing.
        if (e == null) return;
        String eventkey = "";
        if (e instanceof UploadException) {
            UploadException ex = (UploadException) e;
            switch (ex.type) {
                case UploadException.PUBLISH_INFO_FAIL:
                    // Net code "E00011" on publish gets the "login expired, please log in again"
                    // toast; any other publish failure gets "upload failed, saved as draft".
                    if (!TextUtils.isEmpty(ex.netCode) && "E00011".equals(ex.netCode)) {
                        // Toasts are posted to the main looper, so they are shown from the main
                        // thread whichever thread reports the failure.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                TextToast.makeText(App.get(), "登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                TextToast.makeText(App.get(), "上传失败，已存草稿", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    break;
                // UPLOAD_LIMIT shows the "daily upload limit reached" toast.
                case UploadException.UPLOAD_LIMIT:
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            TextToast.makeText(App.get(), "当日上传数量已达到上限", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                // Any other type, including token, cover and upload failures, falls back to the
                // draft toast.
                default:
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            TextToast.makeText(App.get(), "上传失败，已存草稿", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }

            // For example, type 6, net code "E00011" and message "x" give "PublishError: 6
            // NetCode: E00011  NetMsg:  x"; null fields print as "null".
            eventkey = "PublishError: " + ex.type + "  NetCode: " + ex.netCode + "  NetMsg:  " + ex.netMsg;
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    TextToast.makeText(App.get(), "上传失败，已存草稿", Toast.LENGTH_SHORT).show();
                }
            });
            // Falls back to the class name when the throwable has no message.
            eventkey = e.getMessage() == null ? e.getClass().getName() : e.getMessage();
        }

        // Called on every path that reaches here, before the analytics event, though it may itself
        // send nothing.
        sendUploadFailurePingback(e, entity);

        MobclickAgent.onEvent(App.get(), "videoUploadFailed", eventkey);
    }

    static Map<String, String> createEmptyParams(UserVideoUploadProgressEntity entity) {
        // entity is not used; every call returns a new empty map.
        return new HashMap<>();
    }

    private static void sendUploadFailurePingback(Throwable e, UserVideoUploadProgressEntity entity) {
        if (e == null) {
            return;
        }

        String block = "upload_failed";
        String rpage = "custom_event";

        String rseat = "";
        String ce = "";

        if (e instanceof UploadException) {
            UploadException ex = (UploadException) e;
            switch (ex.type) {
                // Token, cover and slice failures record the entity's ce with their step name;
                // UPLOAD_LIMIT counts as a slice failure.
                case UploadException.CREATE_TOKEN_FAIL:
                    ce = getEntityCe(entity);
                    rseat = "get_token";
                    break;
                case UploadException.UPLOAD_COVER_FAIL:
                    ce = getEntityCe(entity);
                    rseat = "upload_cover";
                    break;
                case UploadException.UPLOAD_FAIL:
                case UploadException.UPLOAD_LIMIT:
                    ce = getEntityCe(entity);
                    rseat = "upload_slices";
                    break;
                // Publish failures send their own pingback, with a "contentid" param when the
                // exception has one, and return so the shared send below is skipped.
                case UploadException.PUBLISH_INFO_FAIL: {
                    rseat = "publish";
                    Map<String, String> params = new HashMap<>();
                    if (!TextUtils.isEmpty(ex.contentId)) {
                        params.put("contentid", ex.contentId);
                    }
                    sendClickPingback(getEntityCe(entity),
                            rpage,
                            block,
                            rseat,
                            params);
                    return;
                }
                // Other types, such as 3 or 5, send no pingback.
                default:
                    return;
            }
        } else {
            String msg = e.getMessage();
            // A non-UploadException without a message sends no pingback.
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            // The message must match exactly, so "url: /common_upload?x=1" falls to default and
            // sends nothing.
            switch (msg) {
                case "url: /api/news/v1/ugc/publishMovie":
                    ce = getEntityCe(entity);
                    rseat = "publish";
                    break;
                case "url: /api/news/v2/qichuan/token":
                    ce = getEntityCe(entity);
                    rseat = "get_token";
                    break;
                case "url: /common_upload":
                    ce = getEntityCe(entity);
                    rseat = "upload_slices";
                    break;
                default:
                    return;
            }
        }

        // Token, cover and slice steps, and matched messages, end here with an empty params map.
        sendClickPingback(ce,
                rpage,
                block,
                rseat,
                createEmptyParams(entity));
    }
}
