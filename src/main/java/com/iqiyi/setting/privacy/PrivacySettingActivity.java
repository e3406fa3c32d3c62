/*
 * Lists four runtime permissions: camera, external storage read, microphone and fine location.
 * Each has a description whose trailing text links to an explanation page, plus a status label.
 * setupDescriptions builds the descriptions once in onCreate, while the status labels are
 * recomputed in every onResume, so returning from system settings shows the current grant state.
 * Tapping any of the four rows opens this app's system details page, throttled by a 500 ms window
 * kept in lastClickTime.
 */
package com.iqiyi.setting.privacy;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.routeapi.router.page.WebPageRouter;
import com.iqiyi.setting.R;
import com.iqiyi.setting.R2;
import com.iqiyi.ui.activity.BaseActivity;

public class PrivacySettingActivity extends BaseActivity {



    @BindView(R2.id.setting_privacy_camera_go_setting)
    TextView goSettingCamera;
    @BindView(R2.id.setting_privacy_camera_desc)
    TextView descCamera;
    @BindView(R2.id.setting_privacy_photo_go_setting)
    TextView goSettingPhoto;
    @BindView(R2.id.setting_privacy_photo_desc)
    TextView descPhoto;
    @BindView(R2.id.setting_privacy_microphone_go_setting)
    TextView goSettingMicrophone;
    @BindView(R2.id.setting_privacy_microphone_desc)
    TextView descMicrophone;
    @BindView(R2.id.setting_privacy_location_go_setting)
    TextView goSettingLocation;
    @BindView(R2.id.setting_privacy_location_desc)
    TextView descLocation;

    /**
     * This is the minimum gap in milliseconds between two accepted row taps in onClickAgreement.
     */
    static long clickIntervalMillis =500;
    /**
     * Holds the time of the last accepted tap. Starting at zero lets the first tap pass, since the
     * current time minus zero far exceeds 500.
     */
    long lastClickTime= 0L;

    static String TAG = PrivacySettingActivity.class.getSimpleName();

    /**
     * Going through onBackPressed rather than finish lets any back handling in the activity
     * hierarchy apply.
     */
    private void closeOnBack() {
        onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);
        setupView();
    }

    void setupView() {
        setTitleBarEnabled(true);
        getTitleBarView().setBackgroundColor(Color.parseColor("#1A1A1A"));
        setupDescriptions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs in onResume rather than onCreate, so a grant or revoke made in system settings
        // shows as soon as the user returns.
        refreshPermissionStates();
    }

    void setPermissionStatus(TextView view, String permission) {
        // Only the granted-or-not result is used, so a denied permission and one never requested
        // both show the go-to-settings text.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            view.setText(getString(R.string.setting_privacy_has_granted));
        } else {
            view.setText(getString(R.string.setting_privacy_go_setting));
        }
    }

    /**
     * Links and colors only the last five characters of desc, so each description string must end
     * with its five-character link text. For example, a 20-character desc gets a span over indices
     * 15 to 20. A desc shorter than five characters gives a negative start, which setSpan rejects.
     */
    void setAgreementLink(TextView view, String desc, final String url, final String title) {
        Spannable spannable = new SpannableString(desc);
        // The last five characters of the description open the agreement page
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                WebPageRouter.build(url, title).navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Because super is not called, ClickableSpan's default link color and underline
                // are left out, and the link shows only in this fixed color.
                ds.setColor(Color.parseColor("#ff051a"));
            }
        }, spannable.length() - 5, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what routes taps on the text to the span's onClick; without it the
        // span would only be colored.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spannable);
    }

    void setupDescriptions() {
        // Each row pairs a description with the URL of its explanation page and that page's title,
        // all taken from string resources.
        setAgreementLink(
                descCamera
                , getString(R.string.setting_privacy_camera_desc)
                , getString(R.string.setting_privacy_camerah5)
                , getString(R.string.setting_privacy_camerah5_title));
        setAgreementLink(
                descPhoto
                , getString(R.string.setting_privacy_photo_desc)
                , getString(R.string.setting_privacy_photoh5)
                , getString(R.string.setting_privacy_photoh5_title));
        setAgreementLink(
                descMicrophone
                , getString(R.string.setting_privacy_microphone_desc)
                , getString(R.string.setting_privacy_microphoneh5)
                , getString(R.string.setting_privacy_microphoneh5_title));
        setAgreementLink(
                descLocation
                , getString(R.string.setting_privacy_location_desc)
                , getString(R.string.setting_privacy_locationh5)
                , getString(R.string.setting_privacy_locationh5_title));
    }

    void refreshPermissionStates() {
        setPermissionStatus(goSettingCamera, android.Manifest.permission.CAMERA);
        // Photo access is judged by READ_EXTERNAL_STORAGE alone.
        setPermissionStatus(goSettingPhoto, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        setPermissionStatus(goSettingMicrophone, android.Manifest.permission.RECORD_AUDIO);
        setPermissionStatus(goSettingLocation, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }


    void openAppDetailSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme with this app's own package name targets its details page, where the
        // user can change any of its permissions.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @OnClick(R2.id.back_btn)
    public void onClickBack() {
        closeOnBack();
    }

    @OnClick({R2.id.setting_privacy_camera, R2.id.setting_privacy_photo, R2.id.setting_privacy_microphone, R2.id.setting_privacy_location})
    public void onClickAgreement() {
        // All four rows share this handler and one timestamp, so a tap on any row blocks taps on
        // every row for 500 ms. For example, taps at 1000, 1300 and 1600 ms: the first opens
        // settings, 300 ms later is ignored, and 600 ms later opens it again. This throttle
        // applies on top of the listener's own debouncing.
        long nowTime=System.currentTimeMillis();
        // Ignore repeated clicks within the interval
        if(nowTime-lastClickTime<clickIntervalMillis) {
            return;
        }else{
            lastClickTime=nowTime;
            openAppDetailSettings();
        }
    }



}
