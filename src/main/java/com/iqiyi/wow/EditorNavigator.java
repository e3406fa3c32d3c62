/*
 * Activity that hosts VideoEditFragment. The static entry points pack a draft, extra data, edit
 * mode and source into a bundle under "key_video_edit_bundle". onCreate loads the layout and adds
 * the fragment, passing that bundle on as the fragment's arguments. Back presses go to the
 * fragment first. A local broadcast with the close action finishes the activity. Native libraries
 * are loaded once when the class initializes, before any instance is created.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;

import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.common.bean.DraftModel;

import java.io.Serializable;
import java.util.Map;

import venus.VideoExtraDataTransferBean;

public class EditorNavigator extends BaseActivity {
    static final String TAG = "afh";
    /**
     * Set from the intent bundle in addEditFragment and read by onGetPingbackParams.
     */
    VideoExtraDataTransferBean extraData;

    BroadcastReceiver closeReceiver;
    LocalBroadcastManager broadcastManager;

    static {
        // Loading runs in this order at class initialization; a library that cannot be loaded
        // throws UnsatisfiedLinkError, and the class cannot be used.
        System.load(UGCConfig.getFfmpegLibPath());
        System.loadLibrary("mediaedit");
        System.loadLibrary("ppqvideoeditor_neon43");
        System.loadLibrary("vinceavformat60");
        System.loadLibrary("vincecore");
        System.loadLibrary("vince++");
        System.loadLibrary("vincegtk2");
        System.loadLibrary("vinceopengl");
    }

    /**
     * Does nothing for a null activity. The result comes back to the caller with request code 18.
     * The draft is added only when non-null, while extra data and the video path are stored even
     * if null.
     */
    public static final void startForResult(Activity activity, DraftModel draft, VideoExtraDataTransferBean videoExtraDataTransferBean, int editMode, @Nullable String videoPath, int editSource, String rpage, String block, String rseat) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, EditorNavigator.class);
        Bundle bundle = new Bundle();
        if (draft != null) {
            bundle.putParcelable("key_draft_model", draft);
        }
        bundle.putSerializable("key_video_ugc_extra_data_transfer_bean", videoExtraDataTransferBean);
        bundle.putInt("key_video_ugc_record_jump_to_edit_mode", editMode);
        bundle.putString("key_video_ugc_mode_cooperation_path", videoPath);
        bundle.putInt("key_edit_source", editSource);
        intent.putExtra("key_video_edit_bundle", bundle);
        putSourceExtras(intent, rpage, block, rseat);
        activity.startActivityForResult(intent, 18);
    }

    /**
     * A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which startActivity needs
     * outside an activity task. The draft for uid and tipsKey is looked up on the calling thread
     * and added only if found, and the edit source is always 2.
     */
    public static final void start(Context context, String uid, String tipsKey, int source, String rpage, String block, String rseat) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, EditorNavigator.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        DraftRepository repository = new DraftRepository(context);
        DraftModel draft = repository.getDraft(uid, tipsKey);
        if (draft != null) {
            bundle.putParcelable("key_draft_model", draft);
        }
        bundle.putInt("key_source", source);
        bundle.putInt("key_edit_source", 2);
        intent.putExtra("key_video_edit_bundle", bundle);
        putSourceExtras(intent, rpage, block, rseat);
        context.startActivity(intent);
    }

    /**
     * The fragment receives the whole intent bundle as its arguments, and extraData is kept only
     * when the bean is a VideoExtraDataTransferBean. If a fragment with this tag already exists,
     * as after recreation, no second one is added. commitAllowingStateLoss lets the add go through
     * even after state has been saved.
     */
    void addEditFragment() {
        VideoEditFragment fragment = new VideoEditFragment();
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("key_video_edit_bundle");
            if (bundle != null) {
                Serializable extraTransferDataSerializeable = bundle.getSerializable("key_video_ugc_extra_data_transfer_bean");

                if (extraTransferDataSerializeable != null && extraTransferDataSerializeable instanceof VideoExtraDataTransferBean) {
                    extraData = (VideoExtraDataTransferBean) extraTransferDataSerializeable;
                }
                fragment.setArguments(bundle);
            }
        }
        FragmentManager manager = this.getSupportFragmentManager();
        if (manager != null && manager.findFragmentByTag("VideoEditFragment") == null) {
            manager.beginTransaction().add(R.id.containter_video_edit_fragment, fragment, "VideoEditFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public String getRpage() {
        return "edit_video";
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("VideoEditFragment");

        // The fragment gets the first chance; default back handling runs only if it is missing, of
        // another type, or returns false.
        if (fragment == null || !(fragment instanceof VideoEditFragment)
                || !((VideoEditFragment) fragment).handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while editing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setWindowAnimations(R.style.VcWindowAnimation);
        // Registered before the content is set up, so a close broadcast during setup already
        // finishes the activity.
        registerCloseReceiver();
        // Resets the stored edit filter index to 0 for each new editor session.
        UgcPreferences.getInstance(this).setEditFilterIndex(0);
        this.setContentView(R.layout.vc_activity_video_edit);
        addEditFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCloseReceiver();
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        // Adds the circle id only when the transferred bean carries a community entity; otherwise
        // the base parameters are used.
        if (extraData != null && extraData.communityEntity != null) {
            return PingbackParamsBuilder.create()
                    .put("circleid", String.valueOf(extraData.communityEntity.communityId))
                    .build();
        }

        return super.onGetPingbackParams();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void registerCloseReceiver() {
        closeReceiver = new EditorNavigator.CloseReceiver();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iqiyi.wow.action.close.video.record");
        broadcastManager.registerReceiver(closeReceiver, filter);
    }

    void unregisterCloseReceiver() {
        // Safe to call when registration never ran, since both fields are then null.
        if (broadcastManager != null && closeReceiver != null) {
            broadcastManager.unregisterReceiver(closeReceiver);
        }
    }

    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter has only this one action.
            if ("com.iqiyi.wow.action.close.video.record".equals(intent.getAction())) {
                finish();
            }
        }
    }
}
