/*
 * Delivers a message by starting every service in this package that matches the message intent.
 * The send is one-way and returns once the services have been started.
 */
package com.iqiyi.wow;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.apmq.msg.MQReply;
import com.iqiyi.apmq.msg.ProcessInfo;

import java.util.List;

/**
 * Intent Service调用
 */
class ServiceInvoker extends AbstractMessageInvoker {
    ServiceInvoker(@NonNull Class<?> interfaceClass,
                   @Nullable Class<?> implClass,
                   ProcessInfo process) {
        super(interfaceClass, implClass, process, false);
    }

    @NonNull
    @Override
    MQReply sendMessage(ProcessInfo target, Bundle params) {
        Uri uri = new Uri.Builder().scheme("apmq").authority(buildAuthority(target)).build();
        Intent intent = new Intent();
        intent.setAction(ApmqContext.ACTION_MESSAGE);
        intent.setData(uri);
        // With the authority as a category, only services whose filters declare that same category
        // match.
        intent.addCategory(buildAuthority(target));
        intent.putExtras(params);

        PackageManager packageManager = ApmqContext.context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent, 0);
        // A null or empty result starts nothing and still reports success.
        int count = resolveInfos != null ? resolveInfos.size() : 0;
        for (int i = 0; i < count; i++) {
            try {
                ResolveInfo resolveInfo = resolveInfos.get(i);
                if (resolveInfo != null && resolveInfo.serviceInfo != null) {
                    // Makes the one shared intent explicit for each match in turn.
                    intent.setClassName(ApmqContext.context.getPackageName(), resolveInfo.serviceInfo.name);
                    ApmqContext.context.startService(intent);
                }
            } catch (SecurityException e) {
                // The first refused start ends the loop with code -5; services started before it
                // stay started.
                return new MQReply(-5, "error to " + uri.toString());
            }
        }

        return new MQReply(1, "send to " + uri.toString());
    }
}
