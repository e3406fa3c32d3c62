/*
 * Receives push-SDK broadcasts and reacts only to the token action. It caches each non-empty token
 * in a static map keyed by its type string, which getPushTypeToken reads. It then uploads the
 * token on a background thread, but only if channel negotiation has already produced a push param
 * and type, the token's type matches that type, and a device id and offline push host are
 * configured. A token that arrives before negotiation is cached but not uploaded.
 */
package com.iqiyi.offlinepush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.pushcore.PushConfig;
import com.iqiyi.pushcore.log.PushLog;
import com.iqiyi.pushservice.BasicPushParam;
import com.iqiyi.pushservice.PushType;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class KOfflinePushReceiver extends BroadcastReceiver {
    // key:type, value:token
    static ConcurrentHashMap<String, String> tokenByType = new ConcurrentHashMap<>();
    /**
     * Returns null unless a token broadcast has already stored a token under the exact string form
     * of this type's value.
     */
    public static String getPushTypeToken(PushType type) {
        return tokenByType.get(String.valueOf(type.value()));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            PushLog.debug("KOfflinePushReceiver"," onReceive action = " + intent.getAction());

            final String msg = intent.getStringExtra("msg");
            final String sdkType = intent.getStringExtra("type");

            PushLog.info("KOfflinePushReceiver"," onReceive msg = " + msg);
            PushLog.debug("KOfflinePushReceiver"," onReceive sdkType = " + sdkType);

            // Read once, before the action is checked, and passed unchanged to the upload as the
            // enabled flag.
            final boolean flag = NegotiatedPushChannel.getInstance().isEnabled(context);

            switch (intent.getAction()) {
                case "com.iqiyi.pushsdk.TOKEN_MSG": {
                    PushLog.info("KOfflinePushReceiver", " token regId received " + msg);
                    if (!TextUtils.isEmpty(msg)) {
                        // Stored before any negotiation check, so the cache holds the latest token
                        // of every type, including types that are not negotiated.
                        tokenByType.put(sdkType, msg);

                        BasicPushParam pushParam = NegotiatedPushChannel.getInstance().getPushParam();
                        final PushType type = NegotiatedPushChannel.getInstance().getNegotiatedPushType();   // 协商通道
                        if (pushParam == null || type == null) {
                            // 尚未协商通道
                            PushLog.info("KOfflinePushReceiver", "Haven't negotiated channel yet.");
                            return;
                        }

                        // sdkType is parsed as a decimal int, so a non-numeric type extra throws
                        // NumberFormatException here. Example: "3" passes only if the negotiated
                        // type's value is 3.
                        if (Integer.valueOf(sdkType).intValue() != type.value()) {
                            // token 也应该遵守协商通道
                            PushLog.info("KOfflinePushReceiver", "Token is not negotiate channel's token.");
                            return;
                        }

                        // The type code is computed from a single-element list holding only the
                        // negotiated type.
                        final int count = NegotiatedPushChannel.getInstance().getTypeCode(Arrays.asList(type));

                        if (PushConfig.INSTANCE.getDeviceId() == null) {
                            PushLog.error("It's an error for not setting deviceId");
                            return;
                        }

                        if (TextUtils.isEmpty(PushConfig.INSTANCE.getOfflinePushHost())) {
                            PushLog.error("It's an error for not setting OFFLINE_PUSH_HOST in hostMap()");
                            return;
                        }

                        // Captured into final locals so the upload thread uses the values read at
                        // this moment.
                        final String deviceId = PushConfig.INSTANCE.getDeviceId();
                        final String pushHost = PushConfig.INSTANCE.getOfflinePushHost();

                        // onReceive runs on the main thread, so the network upload is moved to a
                        // named worker thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                LoginResultHolder.uploadToken(
                                        pushHost,
                                        deviceId,
                                        count,
                                        msg,
                                        pushParam.getPlatform(),
                                        pushParam.getAppVer(),
                                        pushParam.getAppId(),
                                        flag,
                                        pushParam.getSignKey());
                            }
                        }, "KOffline-Receiver-upload").start();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }
}
