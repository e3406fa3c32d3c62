package org.velreren.android.card;

import android.content.Context;

import org.velreren.basecard.v3.data.event.Event;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/** Opens the page of a channel item's event. */
public class CategoryJumper {

    /** The page at the event's url itself. */
    public static void directJump(Context context, Event event) {
        if (event != null && event.data != null && event.data.url != null) {
            ActivityRouter.getInstance().start(context, new QYIntent(event.data.url));
        }
    }

    /** The second card page of the event's url. */
    public static void secondaryJump(Context context, Event event) {
        if (event != null && event.data != null && event.data.url != null) {
            ActivityRouter.getInstance().start(context, new QYIntent("iqiyi://router/second_card").withParams("path", event.data.url));
        }
    }
}
