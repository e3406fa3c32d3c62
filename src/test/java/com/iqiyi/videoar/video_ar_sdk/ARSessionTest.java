/*
 * Tests that ARSession.addSprite and removeSprite return when the GL thread has already done the
 * work before the calling thread starts to wait. QuickGlView forces that order by running each
 * queued event to completion inside queueEvent. returnsIn5s runs the call on a daemon thread and
 * fails if it is still alive after five seconds. The render module is then queried with has_sprite
 * to confirm the sprite was added or removed.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.opengl.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ARSessionTest {

    /** A GL thread that runs each queued event at once, before queueEvent returns to the caller. */
    static class QuickGlView extends GLSurfaceView {
        QuickGlView() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void queueEvent(Runnable r) {
            // A separate thread runs the event off the caller's thread, yet the join makes it
            // finish before queueEvent returns.
            Thread glThread = new Thread(r);
            glThread.start();
            try {
                glThread.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the call on its own thread and waits up to 5 seconds for it to return. */
    static void returnsIn5s(Runnable call) throws InterruptedException {
        Thread caller = new Thread(call);
        // Daemon so a call stuck waiting cannot keep the JVM running after the assertion fails.
        caller.setDaemon(true);
        caller.start();
        caller.join(5000);
        assertFalse("the call still waits", caller.isAlive());
    }

    @Test
    public void addSpriteReturnsWhenTheGlThreadAddsItBeforeTheCallerWaits() throws InterruptedException {
        final ARSession session = new ARSession();
        session.setRenderView(new QuickGlView());

        returnsIn5s(new Runnable() {
            @Override
            public void run() {
                session.addSprite(1, "/sprites/cat");
            }
        });
        // has_sprite for index 1 answers 1 once the sprite is present.
        assertEquals("{\"has_sprite\":1}", session.renderModule.command("has_sprite", "{\"index\":1}"));
    }

    @Test
    public void removeSpriteReturnsWhenTheGlThreadRemovesItBeforeTheCallerWaits() throws InterruptedException {
        final ARSession session = new ARSession();
        session.setRenderView(new QuickGlView());
        // The sprite is added straight through the render module, so removeSprite has one to
        // remove without depending on addSprite.
        session.renderModule.command("add_sprite", "{\"index\":1,\"path\":\"/sprites/cat\"}");

        returnsIn5s(new Runnable() {
            @Override
            public void run() {
                session.removeSprite(1);
            }
        });
        assertEquals("{\"has_sprite\":0}", session.renderModule.command("has_sprite", "{\"index\":1}"));
    }
}
