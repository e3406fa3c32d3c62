/*
 * Sends a message synchronously through ContentResolver.call to the provider whose authority names
 * the target process, then decodes the returned Bundle into a reply.
 */
package com.iqiyi.wow;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.apmq.msg.MQReply;
import com.iqiyi.apmq.msg.ProcessInfo;

class ContentProviderInvoker extends AbstractMessageInvoker {
    ContentProviderInvoker(@NonNull Class<?> interfaceClass,
                           @Nullable Class<?> implClass,
                           ProcessInfo process) {
        super(interfaceClass, implClass, process, false);
    }

    @NonNull
    @Override
    MQReply sendMessage(ProcessInfo target, Bundle params) {
        // This transport reaches one authority per call, so there is no ALL form and a null target
        // throws.
        if (target == null)
            throw new IllegalArgumentException("ProcessInfo cannot be null");
        Uri uri = new Uri.Builder().scheme("content").authority(buildAuthority(target)).build();
        Bundle bundle = ApmqContext.context.getContentResolver().call(uri, "", null, params);
        MQReply reply = BundleMessageCodec.getReply(bundle);
        // A null Bundle, or one without a reply, becomes code -5 naming the URI.
        if (reply == null)
            reply = new MQReply(-5, "error to " + uri.toString());
        return reply;
    }

}
