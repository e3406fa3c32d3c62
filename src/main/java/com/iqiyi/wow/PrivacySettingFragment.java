/*
 * Screen listing camera, photo (storage read) and location permissions: each row shows whether the
 * app holds the permission, plus a description whose trailing link opens a web page. onViewCreated
 * sets up the status bar, toolbar and descriptions, and onResume re-checks the permissions, so the
 * texts follow changes made in system settings. A click on any of the three rows goes to
 * ViewClickAspect's around advice as a PrivacySettingClosure. When run, that closure calls
 * debounceClickAgreement, which throttles repeats before opening this app's system settings page.
 */
package com.iqiyi.wow;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.iqiyi.wow.jsbridge.WebViewActivity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PrivacySettingFragment extends BaseFragment {

    private static final String TAG = PrivacySettingFragment.class.getSimpleName();

    @BindView(R.id.go_setting_camera)
    TextView goSettingCamera;
    @BindView(R.id.desc_camera)
    TextView descCamera;
    @BindView(R.id.go_setting_photo)
    TextView goSettingPhoto;
    @BindView(R.id.desc_photo)
    TextView descPhoto;
    @BindView(R.id.go_setting_location)
    TextView goSettingLocation;
    @BindView(R.id.desc_location)
    TextView descLocation;


    Unbinder binder;

    /**
     * A granted permission (checkSelfPermission returns PERMISSION_GRANTED, which is 0) shows the
     * go-to-settings text, otherwise the not-granted text; nothing changes when the fragment has
     * no activity.
     */
    private void setPermissionText(TextView textView, String permission) {
        if (getActivity() == null) return;
        boolean checked = ContextCompat.checkSelfPermission(this.getActivity(), permission) == 0;

        textView.setText(getString(checked ? R.string.permission_setting_goto_setting : R.string.permission_setting_ungranted));
    }

    /**
     * totalText must have at least six characters, since the span starts six before the end; for a
     * 20-character text, characters 14 to 19 become the link.
     */
    private void setLinkText(TextView textView, String totalText, final String url, final String title) {

        SpannableString span = new SpannableString(totalText);
        ClickableSpan link = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebView(url, title);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#ff051a"));
            }

        };

        // the last six characters of the text form the link
        span.setSpan(link, span.length() - 6, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(span);
    }

    private void initToolbar() {
        setDefaultToolbar();
        setTitle(getResources().getString(R.string.header_privacy));
        // The back arrow pops the activity's fragment back stack when it has entries, otherwise it
        // finishes the activity.
        getToolbarHelper().setNavigationListener(new ToolbarHelper.NavigationListener() {
            @Override
            public void onNavigationClick() {
                if (getActivity() == null) return;
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        });

        initDescriptions();
    }

    /**
     * Each description links to its own URL and page title, all read from string resources.
     */
    private void initDescriptions() {
        setLinkText(descCamera, getString(R.string.permission_setting_camera_desc), getString(R.string.camera_url), getString(R.string.camera_url_title));
        setLinkText(descPhoto, getString(R.string.permission_setting_photo_desc), getString(R.string.photo_url), getString(R.string.photo_url_title));
        setLinkText(descLocation, getString(R.string.permission_setting_location_desc), getString(R.string.location_url), getString(R.string.location_url_title));
    }

    private void refreshPermissionStates() {
        setPermissionText(goSettingCamera, Manifest.permission.CAMERA);
        // The photo row is judged by READ_EXTERNAL_STORAGE.
        setPermissionText(goSettingPhoto, Manifest.permission.READ_EXTERNAL_STORAGE);
        setPermissionText(goSettingLocation, Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * Extras are keyed url and TITLE for WebViewActivity.
     */
    void openWebView(String url, String title) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("TITLE", title);
        startActivity(intent);
    }

    /**
     * Opens the system application details page for this app's package, where its permissions can
     * be changed.
     */
    void openAppSettings() {
        if (getActivity() == null) return;
        Intent in = new Intent();
        in.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        in.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivity(in);
    }

    /**
     * ButterKnife binds all three rows here, so every row opens the same settings page; the join
     * point carries this fragment to ViewClickAspect.aroundOnClick.
     */
    @OnClick({R.id.layout_camera, R.id.layout_photo, R.id.layout_location})
    public void onClickAgreement() {
        JoinPoint point = Factory.makeJP(onClickAgreementStaticPart, this, this);
        ViewClickAspect.getInstance().aroundOnClick(new PrivacySettingClosure(new Object[]{this, point})
                .linkClosureAndJoinPoint(69648));
    }

    private long lastClickTime = 0;

    // ignores clicks within 500 ms of the previous one
    static final void debounceClickAgreement(PrivacySettingFragment fragment, JoinPoint point) {
        // Example: clicks at 10000, 10300 and 10600 ms. The first passes and records 10000, the
        // second is dropped (300 < 500) without moving the record, and the third passes (600). A
        // starting value of 0 lets the first click through.
        long currentTime = System.currentTimeMillis();
        if (currentTime - fragment.lastClickTime < 500) {
            return;
        }
        fragment.lastClickTime = currentTime;
        fragment.openAppSettings();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_setting, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binder != null) binder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPermissionStates();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the screen a white status bar before the toolbar and descriptions are set up.
        setStatusBarStyle(true, Color.WHITE, false);
        setStatusBarFontStyle(true);
        initToolbar();
    }

    private static JoinPoint.StaticPart onClickAgreementStaticPart;

    static {
        // Builds the static descriptor that onClickAgreement passes to Factory.makeJP on every
        // click.
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("PrivacySettingFragment.java", PrivacySettingFragment.class);
        onClickAgreementStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClickAgreement", "com.iqiyi.wow.ui.fragment.PrivacySettingFragment", "", "", "", "void"), 157);
    }
}
