/*
 * Shows a full-screen image preview by placing a PreviewFragment, built from the launching
 * intent's extras, into the layout's container. While open, the activity listens on DataReactBus
 * for the "pp_publish_4" event and finishes as soon as one arrives, whatever its payload. Pressing
 * back finishes the activity after setting RESULT_CANCELED.
 */
package com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.middlecommon.components.photoselector.ui.fragment.PreviewFragment;
import com.iqiyi.paopao.middlecommon.ui.base.BaseActivity;

import org.teldetix.datareact.DataReactBus;
import org.teldetix.datareact.ReactData;
import org.teldetix.datareact.ReactLifecycleOwner;
import org.teldetix.datareact.ReactObserver;

public class ImagePreviewActivity extends BaseActivity {
    PreviewFragment previewFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_common_activity_photo_preview);
        previewFragment = PreviewFragment.newInstance(getIntent().getExtras(), 0);
        // commitAllowingStateLoss lets the fragment replace go through even if the activity's
        // state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.pp_image_preview_main, previewFragment).commitAllowingStateLoss();
        subscribePublishResult();
    }

    // Closes the preview once the publish event arrives
    void subscribePublishResult() {
        final ImagePreviewActivity activity = this;
        // The observer is registered with this activity's lifecycle owner. onChanged casts the raw
        // value to ReactData and hands it to onResult, which ignores the data and just finishes
        // the activity.
        DataReactBus.observe("pp_publish_4", (ReactLifecycleOwner) getLifecycleOwner(), new ReactObserver() {
            public void onResult(@Nullable ReactData data) {
                activity.finish();
            }

            @Override
            public void onChanged(@Nullable Object o) {
                onResult((ReactData) o);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();

    }

}
