/*
 * Debug screen that shows device, build and app identity values and lets three of them be copied
 * to the clipboard. onCreateView binds the views with ButterKnife and fills each field from
 * DebugUtils, AppUtils, shared preferences, Build constants, /proc/meminfo and the window size.
 * Each copy button builds a JoinPoint from a static part made in the static initializer. It packs
 * [fragment, view, joinPoint] into a closure and hands it to
 * ViewClickAspect.aroundButterKnifeClick; running that closure calls the matching copy method.
 */
package com.iqiyi.wow;

import butterknife.ButterKnife;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.iqiyi.App;
import com.iqiyi.debugdog.fragments.DebugBaseFragment;
import com.iqiyi.libraries.utils.AppUtils;
import com.iqiyi.spkit.SettingSPKit;
import com.iqiyi.wow.debug.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * 设备信息展示界面
 */
public class DeviceInfoFragment extends DebugBaseFragment {
    Unbinder mUnbinder;

    /**
     * Bound views are null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.dev_user_id)
    EditText userIdText;
    @BindView(R.id.dev_qyid_v2)
    EditText qyIdV2Text;
    @BindView(R.id.dev_device_id)
    EditText deviceIdText;
    @BindView(R.id.dev_device_second_id)
    TextView deviceSecondaryIdText;
    @BindView(R.id.dev_device_tertiary_id)
    TextView deviceTertiaryIdText;
    @BindView(R.id.text_git_revision)
    TextView gitRevisionText;
    @BindView(R.id.appversion_code)
    TextView appVersionCodeText;
    @BindView(R.id.appversion_name)
    TextView appVersionNameText;
    @BindView(R.id.patch_info)
    TextView patchInfoText;
    @BindView(R.id.init_install_version)
    TextView initInstallVersionText;
    @BindView(R.id.dev_other_id)
    TextView deviceOtherIdText;
    @BindView(R.id.dev_model)
    TextView modelText;
    @BindView(R.id.dev_brand)
    TextView brandText;
    @BindView(R.id.dev_os_version)
    TextView osVersionText;
    @BindView(R.id.dev_mem_total)
    TextView memTotalText;
    @BindView(R.id.dev_screen_size)
    TextView screenSizeText;
    @BindView(R.id.dev_hardware)
    TextView hardwareText;
    @BindView(R.id.device_extra_info)
    TextView extraInfoText;

    @BindView(R.id.device_extra_info2)
    TextView extraInfoText2;

    @BindView(R.id.device_extra_info3)
    TextView extraInfoText3;

    /**
     * The dev_btn click is routed to copyUserId through CopyUserIdClickAction.
     */
    @OnClick(R.id.dev_btn)
    public void onDevBtnClick(View view) {
        DeviceInfoFragment ras_object = this;
        View view_cast = view;
        JoinPoint joinPoint = Factory.makeJP(devBtnClickPointcut,
                this, this, view_cast);
        ViewClickAspect aspectManager = ViewClickAspect.aspectOf();
        Object[] args = {ras_object, view_cast, joinPoint};
        aspectManager
                .aroundButterKnifeClick(new CopyUserIdClickAction(args)
                        .linkClosureAndJoinPoint(69648));
    }

    /**
     * The dev_copy_btn click is routed to copyQyIdV2 through CopyQyIdV2ClickAction.
     */
    @OnClick(R.id.dev_copy_btn)
    public void onDevCopyBtnClick(View view) {
        DeviceInfoFragment ras_object = this;
        View view_cast = view;
        JoinPoint joinPoint = Factory.makeJP(
                devCopyBtnClickPointcut, this, this, view_cast);
        ViewClickAspect aspectManager = ViewClickAspect.aspectOf();
        Object[] args = {ras_object, view_cast, joinPoint};
        aspectManager
                .aroundButterKnifeClick(new CopyQyIdV2ClickAction(args)
                        .linkClosureAndJoinPoint(69648));
    }

    /**
     * The dev_v2_copy_btn click is routed to copyDeviceId through ViewDispatchTask.
     */
    @OnClick(R.id.dev_v2_copy_btn)
    public void onDevV2CopyBtnClick(View view) {
        DeviceInfoFragment ras_object = this;
        View view_cast = view;
        JoinPoint joinPoint = Factory.makeJP(
                devV2CopyBtnClickPointcut, this, this, view_cast);
        ViewClickAspect aspectManager = ViewClickAspect.aspectOf();
        Object[] args = {ras_object, view_cast, joinPoint};
        aspectManager
                .aroundButterKnifeClick(new ViewDispatchTask(args)
                        .linkClosureAndJoinPoint(69648));
    }

    /**
     * Copies whatever deviceIdText currently holds, which onCreateView fills with the channel
     * value, then shows a short toast.
     */
    final void copyDeviceId(View view, JoinPoint joinPoint) {
        ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(deviceIdText.getText().toString());
        Toast.makeText(getActivity(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    final void copyQyIdV2(View view, JoinPoint joinPoint) {
        ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(qyIdV2Text.getText().toString());
        Toast.makeText(getActivity(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    final void copyUserId(View view, JoinPoint joinPoint) {
        ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(userIdText.getText().toString());
        Toast.makeText(getActivity(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Height comes first, so a 1080-wide, 1920-tall display gives "1920x1080".
     */
    public String getScreenSize() {
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        return height + "x" + width;
    }

    /**
     * Reads only the first line of /proc/meminfo and treats its second whitespace-separated token
     * as kilobytes; "MemTotal: 3906044 kB" becomes 3906044 / 1024 = 3814, returned as "3814MB".
     */
    @SuppressLint("DigitDetector")
    String readMemTotal() {
        long memTotal = 0;

        FileReader localFileReader;
        try {
            localFileReader = new FileReader("/proc/meminfo");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            localFileReader = null;
        }
        BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);

        try {
            String[] localArrayOfString = localBufferedReader.readLine().split("\\s+");
            // Integer division drops the remainder; if readLine throws IOException the result
            // stays "0MB".
            memTotal = Long.parseLong(localArrayOfString[1]) / 1024;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the read succeeded.
            FileUtil.closeQuietly(localBufferedReader);
        }
        return memTotal + "MB";
    }

    /**
     * Builds the three static parts once; the names and trailing numbers go to Factory
     * unchanged.
     */
    private static void initPointcuts() {
        // The file name and class given here are attached to every static part this factory makes.
        Factory jpf = new Factory("DeviceInfoFragment.java",
                DeviceInfoFragment.class);
        devBtnClickPointcut = jpf.makeSJP(
                "method-execution", jpf.makeMethodSig(
                        "1", "ondevbtnClick",
                        "com.iqiyi.debugdog.fragments.DeviceInfoFragment",
                        "android.view.View", "view", "", "void"), 214);
        devCopyBtnClickPointcut = jpf.makeSJP(
                "method-execution", jpf.makeMethodSig(
                        "1", "ondevcopybtnClick",
                        "com.iqiyi.debugdog.fragments.DeviceInfoFragment",
                        "android.view.View", "view", "", "void"), 221);
        devV2CopyBtnClickPointcut = jpf
                .makeSJP("method-execution", jpf
                                .makeMethodSig("1", "ondevV2copybtnClick",
                                        "com.iqiyi.debugdog.fragments.DeviceInfoFragment",
                                        "android.view.View", "view", "", "void"),
                        228);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.p_debug_fragment_device_info, container, false);
        // Binding must come first because every setText below goes through a bound field.
        mUnbinder = ButterKnife.bind(this, root);
        userIdText.setText(PingbackGlobals.getParamProvider().getU());
        qyIdV2Text.setText(PingbackGlobals.getParamProvider().getQYidV2());
        String deviceId = DebugUtils.getChannel(getContext());
        deviceIdText.setText(deviceId);

        String buildTime = DebugUtils.readBuildTime();
        deviceSecondaryIdText.setText(buildTime);

        String buildJob = DebugUtils.getBuildJob();
        deviceTertiaryIdText.setText(buildJob);

        String gitRevision = DebugUtils.getCommitId();
        gitRevisionText.setText("GIT_REVISION: " + gitRevision);

        String appVersionCode = String.valueOf(AppUtils.getAppVersionCode());
        appVersionCodeText.setText(appVersionCode);

        String appVersionName = AppUtils.getAppVersionName();
        appVersionNameText.setText(appVersionName);

        HashMap patchInfo = DebugUtils.getTinkerInfo(App.getInstance());
        // A missing patch map is shown as "No Patch"; otherwise the map's toString output is
        // shown.
        String patchInfoStr = patchInfo == null ? "No Patch" : patchInfo.toString();
        patchInfoText.setText(patchInfoStr);

        // Shows 0 when the preference has never been written.
        int initInstallVersion = SettingSPKit.getInstance().getInt("init_install_version", 0);
        initInstallVersionText.setText("" + initInstallVersion);

        String appToken = DebugUtils.getAppToken();
        deviceOtherIdText.setText(appToken);

        String model = Build.MODEL;
        modelText.setText(model);

        String brand = Build.BRAND;
        brandText.setText(brand);

        String osVersion = Build.VERSION.RELEASE;
        osVersionText.setText(osVersion);

        String memTotal = readMemTotal();
        memTotalText.setText(memTotal);

        String screenSize = getScreenSize();
        screenSizeText.setText(screenSize);

        String hardware = Build.HARDWARE;
        hardwareText.setText(hardware);
        return root;
    }

    /**
     * Set once by the static initializer, before any click handler can run.
     */
    private static JoinPoint.StaticPart devBtnClickPointcut;
    private static JoinPoint.StaticPart devCopyBtnClickPointcut;
    private static JoinPoint.StaticPart devV2CopyBtnClickPointcut;

    static {
        initPointcuts();
    }

    /** Closure run for dev_v2_copy_btn: state holds [fragment, view, joinPoint]. */
    static class ViewDispatchTask extends AroundClosure {
        ViewDispatchTask(Object[] state) {
            super(state);
        }

        /**
         * Ignores args and always returns null; the copy runs only through this call.
         */
        @Override
        public Object run(Object[] args) {
            ((DeviceInfoFragment) state[0]).copyDeviceId((View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
