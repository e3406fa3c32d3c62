/*
 * Serves cross-process messages through ContentProvider.call. The caller's Bundle is decoded into
 * an MQMessage and routed to a context chosen by payload type, and the reply is encoded into a new
 * Bundle. Only invocation payloads have a context, which forwards them to an InvokeMessageHandler.
 * The CRUD methods all throw and getType returns null, so the provider holds no data.
 */
package com.iqiyi.apmq;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.iqiyi.apmq.msg.InvocationPayload;
import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.apmq.msg.MQReply;
import com.iqiyi.wow.IMQContext;
import com.iqiyi.wow.BundleMessageCodec;
import com.iqiyi.wow.InvokeMessageHandler;
import com.iqiyi.wow.MessageHandler;

public class MQProvider extends ContentProvider {

    private MessageHandler dispatcher = new InvokeMessageHandler();
    /**
     * The lambda hands every message to the same dispatcher, whatever its content.
     */
    private IMQContext invokeContext = new MQContextImpl(msg -> dispatcher);

    /**
     * The context that serves msg in this process: calls of the proxies (invocation payloads) run
     * here; null for other messages.
     */
    public IMQContext getMQContext(@NonNull MQMessage msg) {
        return msg.payload instanceof InvocationPayload ? invokeContext : null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("query not supported");
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert not supported");
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete not supported");
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update not supported");
    }

    @Override
    public Bundle call(@NonNull String method, String arg, Bundle extras) {
        // The method and arg strings are ignored. Missing extras give a null result instead of a
        // reply, while extras without a decodable message throw.
        if (extras == null) return null;
        MQMessage message = BundleMessageCodec.getMessage(extras);
        if (message == null) throw new IllegalArgumentException("MQMessage cannot be null");
        Bundle result = new Bundle();
        IMQContext context = getMQContext(message);
        // A message with no context still gets a reply, with code -3 and text naming the message,
        // so the caller receives an error reply rather than none.
        BundleMessageCodec.putReply(result, context != null ? context.send(message) : new MQReply(-3, "there is no context for msg: " + message));
        return result;
    }
}
