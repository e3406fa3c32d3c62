/*
 * Delivers messages as broadcasts limited to this package, so a send returns before any receiver
 * runs. registerReceiver must run in each process that should receive. Its filter matches both the
 * authority for that process and the shared ALL authority, and MQReceiver handles what matches.
 */
package com.iqiyi.wow;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.apmq.MQReceiver;
import com.iqiyi.apmq.msg.MQReply;
import com.iqiyi.apmq.msg.ProcessInfo;

/**
 * Broadcast调用，一定是异步调用
 */
class BroadcastInvoker extends AbstractMessageInvoker {
    BroadcastInvoker(@NonNull Class<?> interfaceClass,
                     @Nullable Class<?> implClass,
                     ProcessInfo process) {
        super(interfaceClass, implClass, process, false);
    }

    static void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        final String scheme = "apmq";

        filter.addAction(ApmqContext.ACTION_MESSAGE);
        filter.addDataScheme(scheme);

        filter.addDataAuthority(buildAuthority(ApmqProcessUtils.getCurrentProcess()), null);
        // The cast selects the ProcessInfo overload, giving the ALL authority that a send with a
        // null target uses.
        filter.addDataAuthority(buildAuthority((ProcessInfo) null), null);
        BroadcastReceiver receiver = new MQReceiver();
        ApmqContext.context.registerReceiver(receiver, filter);
    }

    @NonNull
    @Override
    MQReply sendMessage(ProcessInfo target, Bundle params) {
        Uri uri = new Uri.Builder().scheme("apmq").authority(buildAuthority(target)).build();
        Intent intent = new Intent();
        intent.setAction(ApmqContext.ACTION_MESSAGE);
        intent.setData(uri);
        intent.setPackage(ApmqContext.context.getPackageName());
        intent.putExtras(params);
        ApmqContext.context.sendBroadcast(intent);
        // Code 1 only reports that the broadcast went out; no reply from any receiver comes back.
        return new MQReply(1, "send to " + uri.toString());
    }
}
