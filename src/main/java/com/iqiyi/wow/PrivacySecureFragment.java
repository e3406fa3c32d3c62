/*
 * Shows the privacy and security screen and turns its row clicks into navigation. Two rows open an
 * address from string resources in WebViewActivity, two pass a fixed code to PassportAgent.nav,
 * and the privacy-setting row goes through ClickAspect before openPrivacySetting builds a route
 * carrying the fragment's s2, s3 and s4 values. The static block fills privacySettingStaticPart
 * when the class loads, so every privacy-setting click can build its join point from it. The
 * toolbar back button pops the activity's back stack when it has entries and finishes the activity
 * otherwise.
 */
package com.iqiyi.wow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnSingleClick;

import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.wow.jsbridge.WebViewActivity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PrivacySecureFragment extends BaseFragment {
    /**
     * Describes the execution of onClickPrivacySetting; set once by initStaticParts at class load
     * and read on each privacy-setting click.
     */
    private static JoinPoint.StaticPart privacySettingStaticPart = null;

    static {
        initStaticParts();
    }

    public PrivacySecureFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_privacy_security, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setStatusBarBackground(Color.WHITE);
        setStatusBarFontStyle(true);
        setupToolbar();
    }

    private void setupToolbar() {
        setDefaultToolbar();
        setTitle(getResources().getString(R.string.privacy));
        getToolbarHelper().setOnBackClickListener(new ToolbarHelper.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // SettingsFragment opens this screen with addToBackStack, so popping returns to
                // settings; with an empty back stack the whole activity is closed instead, and a
                // null activity means nothing is done.
                if(getActivity()!=null) {
                    if(getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0){
                        getActivity().getSupportFragmentManager().popBackStack();
                    }else {
                        getActivity().finish();
                    }
                }
            }
        });
    }

    @OnSingleClick(R.id.privacy)
    public void onClickPrivacy() {
        openWebView(getString(com.iqiyi.comment.R.string.privacy_url));
    }

    /**
     * Both web-view rows go through here; the address travels under the "url" extra key, so
     * WebViewActivity has to read it by that name.
     */
    void openWebView(String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @OnSingleClick(R.id.register_account)
    public void onClickRegisterAccount() {
        PassportAgent.getInstance().nav(6);
    }

    @OnSingleClick(R.id.recover_account)
    public void onClickRecoverAccount() {
        PassportAgent.getInstance().nav(7);
    }

    @OnSingleClick(R.id.privacy_pps)
    public void onClickPrivacyPPS() {
        openWebView(getString(R.string.p_privacy_lisence_R));
    }

    @OnClick(R.id.privacy_setting)
    public void onClickPrivacySetting() {
        // A new join point is made on every click from the shared static part, with this fragment
        // as both the executing and the target object.
        JoinPoint joinPoint = Factory.makeJP(privacySettingStaticPart, this, this);
        ClickAspect aspect = ClickAspect.getInstance();
        Object[] state = {this, joinPoint};
        // The aspect runs the closure, which in turn calls openPrivacySetting.
        aspect.aroundClick(new ClosureInvoker(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Reached through the closure rather than straight from the click handler; it routes to
     * "/app/PRIVACY_SETTING" and forwards the fragment's s2, s3 and s4 values as string extras of
     * the same names.
     */
    static final void openPrivacySetting(PrivacySecureFragment fragment, JoinPoint joinPoint) {
        ServiceManager.getInstance()
                .build("/app/PRIVACY_SETTING")
                .withString("s2",fragment.getS2())
                .withString("s3",fragment.getS3())
                .withString("s4",fragment.getS4())
                .navigation();
    }

    /**
     * The recorded signature is marked as method execution of the privacy-setting click handler,
     * so advice that inspects the join point sees that handler.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("PrivacySecureFragment.java", PrivacySecureFragment.class);
        privacySettingStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClickPrivacySetting", "com.iqiyi.wow.ui.fragment.PrivacySecureFragment", "", "", "",
                "void"), 97);
    }
}
