/*
 * Opens a screen that shows a VideoPreviewFragment2, passing the http and cover image urls through
 * as the fragment's arguments.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class GalleryActivity2 extends AppBaseActivity {

    public static final String POSITION_KEY = "gallery_position";
    public static final String IMAGE_ITEM_KEY = "intent_gallery_image_item";

    public static void start(Context context, String httpUrl, String coverImageUrl) {
        if (context == null || httpUrl == null) {
            return;
        }
        Intent intent = new Intent(context, GalleryActivity2.class);
        intent.putExtra("key_http_url", httpUrl);
        intent.putExtra("key_cover_image_url", coverImageUrl);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; a null
        // context or url returns before anything starts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968617);
        VideoPreviewFragment2 fragment = new VideoPreviewFragment2();
        fragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // though the change may then be lost on restore.
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }
}
