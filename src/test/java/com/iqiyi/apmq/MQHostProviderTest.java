/*
 * Sends MQMessages to MQHostProvider through ContentResolver.call. Each message is packed into a
 * Bundle with BundleMessageCodec, and the reply is decoded from the returned Bundle. The sender's
 * context is an MQContextImpl whose handler records payloads. That context must come back
 * unchanged in replies, and must receive messages addressed to "notes" or sent to all.
 */
package com.iqiyi.apmq;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.apmq.msg.MQReply;
import com.iqiyi.apmq.msg.ProcessFilter;
import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.BundleMessageCodec;
import com.iqiyi.wow.MQContextManager;
import com.iqiyi.wow.ApmqProcessUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MQHostProviderTest {

    private static final String HOST = "apmq.com.iqiyi.wow.HOST";
    private final List<Object> received = new ArrayList<>();
    /**
     * The factory ignores its argument and returns a handler that records each message's payload
     * and answers with code 1 and the text kept.
     */
    private final MQContextImpl notes = new MQContextImpl(msg -> m -> {
        received.add(m.payload);
        return new MQReply(1, "kept");
    });
    private Context previous;

    @Before
    public void setUp() {
        // The static context is replaced for the test and restored in tearDown; send reads it to
        // reach the content resolver.
        previous = ApmqContext.context;
        ApmqContext.context = (Application) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MQHostProvider.class, HOST);
    }

    @After
    public void tearDown() throws Exception {
        // MQContextManager keeps registered contexts in a private entries list. Clearing it by
        // reflection stops one test's contexts from receiving the next test's messages.
        Field entries = MQContextManager.class.getDeclaredField("entries");
        entries.setAccessible(true);
        ((List<?>) entries.get(MQContextManager.getInstance())).clear();
        ApmqContext.context = previous;
    }

    private MQReply send(MQMessage msg) {
        Bundle params = new Bundle();
        BundleMessageCodec.putMessage(params, msg);
        Uri uri = new Uri.Builder().scheme("content").authority(HOST).build();
        // The method name and argument are empty; the whole message travels in params.
        return BundleMessageCodec.getReply(ApmqContext.context.getContentResolver().call(uri, "", null, params));
    }

    private MQMessage message(String targetId, Object payload) {
        MQMessage msg = new MQMessage("notes", payload);
        msg.context = notes;
        msg.targetProcess = ApmqProcessUtils.getCurrentProcess();
        msg.targetId = targetId;
        return msg;
    }

    @Test
    public void hostKeepsTheSendersContextAndRoutesMessagesToTheirTarget() {
        MQReply reply = send(message("notes", "first"));

        assertEquals("kept", reply.msg);
        assertSame(notes, reply.context);
        // No context is registered under "nobody", so the reply code is -2 and the handler is not
        // called.
        assertEquals(-2, send(message("nobody", "second")).code);

        MQMessage all = message(null, "third");
        // With FLAG_SEND_TO_ALL and no targetId, the message still reaches the notes handler,
        // which answers code 1.
        all.filter = new ProcessFilter(ProcessFilter.FLAG_SEND_TO_ALL);
        assertEquals(1, send(all).code);
        // "second" is absent because its target was unknown.
        assertEquals("[first, third]", received.toString());
    }
}
