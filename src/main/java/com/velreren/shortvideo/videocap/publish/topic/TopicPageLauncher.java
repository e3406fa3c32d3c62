package com.velreren.shortvideo.videocap.publish.topic;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the topic page from the publish page with the topic chosen so far; the page answers
 * request 1003 with the chosen topic's JSON under "topic".
 */
public class TopicPageLauncher {
    public static final int REQUEST_CODE_TOPIC = 1003;

    public static void open(Activity activity, String topic, String videoIds, String uid) {
        Intent intent = new Intent(activity, TopicSelectActivity.class);
        intent.putExtra("topic", topic);
        intent.putExtra("video_ids", videoIds);
        activity.startActivityForResult(intent, REQUEST_CODE_TOPIC);
    }
}
