/*
 * Binds PrivacySettingActivity. The constructor fills its eight TextView fields from the view
 * tree, then attaches debouncing click listeners to the back button and the four permission rows.
 * All four rows call the same onClickAgreement. unbind() may be called only once; it nulls the
 * fields and listeners it set so the views stop pointing to the activity.
 */
package com.iqiyi.setting.privacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.setting.R;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
    PrivacySettingActivity target;

    View backView;
    View cameraView;
    View photoView;
    View microphoneView;
    View locationView;

    @UiThread
    public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target) {
        // The search starts from the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrivacySettingActivity_ViewBinding(final PrivacySettingActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup requires the id and checks the view's type, throwing with the quoted field
        // name if the view is missing or is not a TextView.
        target.goSettingCamera = Utils.findRequiredViewAsType(source, R.id.setting_privacy_camera_go_setting, "field 'goSettingCamera'", TextView.class);
        target.descCamera = Utils.findRequiredViewAsType(source, R.id.setting_privacy_camera_desc, "field 'descCamera'", TextView.class);
        target.goSettingPhoto = Utils.findRequiredViewAsType(source, R.id.setting_privacy_photo_go_setting, "field 'goSettingPhoto'", TextView.class);
        target.descPhoto = Utils.findRequiredViewAsType(source, R.id.setting_privacy_photo_desc, "field 'descPhoto'", TextView.class);
        target.goSettingMicrophone = Utils.findRequiredViewAsType(source, R.id.setting_privacy_microphone_go_setting, "field 'goSettingMicrophone'", TextView.class);
        target.descMicrophone = Utils.findRequiredViewAsType(source, R.id.setting_privacy_microphone_desc, "field 'descMicrophone'", TextView.class);
        target.goSettingLocation = Utils.findRequiredViewAsType(source, R.id.setting_privacy_location_go_setting, "field 'goSettingLocation'", TextView.class);
        target.descLocation = Utils.findRequiredViewAsType(source, R.id.setting_privacy_location_desc, "field 'descLocation'", TextView.class);
        // The back button and the rows are held only in this binding, because the activity keeps
        // fields for the labels alone.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        // The four rows get separate listener objects that all call the same method with no
        // arguments, so onClickAgreement cannot tell which row was tapped.
        view = Utils.findRequiredView(source, R.id.setting_privacy_camera, "method 'onClickAgreement'");
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAgreement();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_privacy_photo, "method 'onClickAgreement'");
        photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAgreement();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_privacy_microphone, "method 'onClickAgreement'");
        microphoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAgreement();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_privacy_location, "method 'onClickAgreement'");
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAgreement();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacySettingActivity target = this.target;
        // A repeated call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goSettingCamera = null;
        target.descCamera = null;
        target.goSettingPhoto = null;
        target.descPhoto = null;
        target.goSettingMicrophone = null;
        target.descMicrophone = null;
        target.goSettingLocation = null;
        target.descLocation = null;

        // Each listener captured the activity as a final local, so leaving them attached would
        // keep the activity reachable through these views.
        backView.setOnClickListener(null);
        backView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
        photoView.setOnClickListener(null);
        photoView = null;
        microphoneView.setOnClickListener(null);
        microphoneView = null;
        locationView.setOnClickListener(null);
        locationView = null;
    }
}
