package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.pingbackapi.pingback.params.PingbackParamProvider;
import com.iqiyi.qiyipingback.base.PingBackData;

import org.robolectric.RuntimeEnvironment;

import java.util.Collection;

/**
 * Tests' pingback transport: the app's pingbacks go to a list (or nowhere) instead of the
 * collector; restore() gives back the parameters and click sender that it replaced.
 */
public class QuietPingbacks {
    final PingbackParamProvider heldProvider = PingbackGlobals.getParamProvider();
    final ClickPingbackSender heldClicks = PingbackGlobals.getClickSender();

    public static QuietPingbacks install(Context app, final Collection<PingBackData> sent) {
        QuietPingbacks held = new QuietPingbacks();
        PingBackSender transport = new PingBackSender() {
            @Override
            public boolean add(PingBackData data) {
                return sent == null || sent.add(data);
            }

            @Override
            public void flush() {
            }
        };
        PingbackGlobals.init(app, new PingbackParams(app), transport,
                new ClickPingbackSender(app, "/pingback/click", transport), null, null, null);
        return held;
    }

    public void restore() {
        PingbackGlobals.init(RuntimeEnvironment.getApplication(), heldProvider, null, heldClicks, null, null, null);
    }
}
