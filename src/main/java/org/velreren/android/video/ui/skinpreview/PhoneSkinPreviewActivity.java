/*
 * Screen that previews one skin and lets the user download or apply it. It is reached in one of
 * two ways. Through a router key, the skin URL is resolved, the skin info is fetched, and the
 * response is packed into an intent. Otherwise the launching intent already carries a
 * SkinPreviewBean. Both paths end in showSkinFromIntent, which sets skinColor and adds a
 * SkinDetailFragment. The button helpers map SkinManager download and apply events onto three
 * TextProgressBar states, and they read skinColor to style the button.
 */
package org.velreren.android.video.ui.skinpreview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.baselib.utils.calc.ColorUtil;
import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.card.view.TextProgressBar;
import com.velreren.qypage.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.card.v3.actions.SkinActionHelper;
import org.velreren.android.video.skin.SkinManager;
import org.velreren.android.video.skin.SkinUrlBuilder;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;

/**
 * The registry and key in this value are the same pair that onNewIntent checks before fetching
 * skin info.
 */
@RouterMap(registry = "100_417", value = "iqiyi://router/skin_preview")
public class PhoneSkinPreviewActivity extends FragmentActivity
        implements View.OnClickListener {
    public static String TAG = "PhoneSkinPreviewActivity";

    /**
     * Returned by getStatusBarMask. ImmersionBar gets the same view by id in initViews.
     */
    View statusBarMask;

    View emptyLayout;
    View loadingLayout;

    /**
     * URL resolved from the router route. It is kept so a tap on the empty layout can retry
     * loadSkinInfo with it, and it stays null when the screen was opened without a router key.
     */
    String skinUrl;

    /**
     * Opaque color parsed from the bean in showSkinFromIntent. Every button state that tints with
     * it shows the default 0 until a bean has been shown.
     */
    int skinColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(R.layout.activity_phone_my_skin_preview);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Clears the listener set in showSkinFromIntent so SkinManager holds no reference to the
        // destroyed activity.
        SkinManager.getInstance().setListener(null);
    }

    void initViews() {
        statusBarMask = findViewById(R.id.status_bar_mask);
        // The status bar mask is bound by id here, so the layout must contain status_bar_mask.
        ImmersionBar.with(this).statusBarView(R.id.status_bar_mask).init();

        loadingLayout = findViewById(R.id.phone_skin_loading_layout);
        emptyLayout = findViewById(R.id.skin_empty_layout);

        // The empty layout is tappable and acts as the retry control; onClick reloads using
        // skinUrl.
        emptyLayout.setOnClickListener(this);

        // The first intent goes through the same path as later ones, so a fresh launch and a
        // re-delivered intent behave alike.
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String routerKey = IntentUtils.getStringExtra(intent, "reg_key");

        // The presence of reg_key selects the router path. Without it the intent itself must carry
        // the bean.
        if (!TextUtils.isEmpty(routerKey)) {
            RouteResult route = RouterManager.findRoute(routerKey);
            if (route != null) {
                skinUrl = RouterManager.getUrl(route);
                // Only a route matching this screen's own annotation triggers a fetch. A null
                // route does nothing, and any other route only updates skinUrl.
                if ("100".equals(route.registry)
                        && "417".equals(route.key)) {
                    loadSkinInfo(skinUrl);
                }
            }

        } else {
            showSkinFromIntent(intent);
        }
    }

    /**
     * 根据skinUrl获取皮肤信息
     */
    void loadSkinInfo(String skinUrl) {

        // An empty URL sends no request and shows the empty layout, which a tap then retries.
        if (TextUtils.isEmpty(skinUrl)) {
            setEmptyLayoutVisible(true);
            return;
        }
        setLoadingVisible(true);

        final String skinInfoUrl = SkinUrlBuilder.buildSkinInfoUrl(skinUrl);
        final PhoneSkinPreviewActivity activity = this;
        Request<String> request = new Request.Builder<String>()
                .url(skinInfoUrl)
                .maxRetry(1)
                .build(String.class);
        // The loading layout is hidden first on both the success and the error path, and the empty
        // layout is shown when nothing usable comes back.
        request.sendRequest(new IHttpCallback<String>() {
            public void onResponse(String response) {
                parseResponse(response);
            }

            @Override
            public void onErrorResponse(HttpException httpException) {
                setLoadingVisible(false);
                setEmptyLayoutVisible(true);
            }

            public void parseResponse(String result) {
                setLoadingVisible(false);
                try {
                    JSONObject object = new JSONObject(result);
                    // Only a msg of "success" is parsed, and the skin is the first element of
                    // data.focus. Any exception while parsing falls into the catch, which shows
                    // the empty layout.
                    if ("success".equals(JsonUtil.readString(object, "msg"))) {

                        object = JsonUtil.readObj(object, "data");
                        JSONArray array = JsonUtil.readArray(object, "focus");
                        JSONObject skinJson = JsonUtil.readObj(array, 0);

                        String bgImg = JsonUtil.readString(skinJson, "img");
                        String title = JsonUtil.readString(skinJson, "title");
                        String desc = JsonUtil.readString(skinJson, "link");
                        String isFree = JsonUtil.readString(skinJson, "isfree");
                        String bgColor = JsonUtil.readString(skinJson, "bg_color");
                        String themeId = JsonUtil.readString(skinJson, "id");
                        String skinId = JsonUtil.readString(skinJson, "skinid");

                        // Six visibility flags are collected in key order, isshow and then isshow1
                        // to isshow5. Missing keys still take a slot.
                        ArrayList<String> imgIsShow = new ArrayList<String>();
                        imgIsShow.add(JsonUtil.readString(skinJson, "isshow"));
                        imgIsShow.add(JsonUtil.readString(skinJson, "isshow1"));
                        imgIsShow.add(JsonUtil.readString(skinJson, "isshow2"));
                        imgIsShow.add(JsonUtil.readString(skinJson, "isshow3"));
                        imgIsShow.add(JsonUtil.readString(skinJson, "isshow4"));
                        imgIsShow.add(JsonUtil.readString(skinJson, "isshow5"));

                        ArrayList<String> previewImgs = new ArrayList<String>();
                        String previewImg = JsonUtil.readString(skinJson, "preview_img_1");
                        // All five preview images are added only when the first is non-empty, even
                        // if later ones are empty. The list therefore holds either 0 or 5 entries.
                        if (!StringUtils.isEmpty(previewImg)) {
                            previewImgs.add(previewImg);
                            previewImgs.add(JsonUtil.readString(skinJson, "preview_img_2"));
                            previewImgs.add(JsonUtil.readString(skinJson, "preview_img_3"));
                            previewImgs.add(JsonUtil.readString(skinJson, "preview_img_4"));
                            previewImgs.add(JsonUtil.readString(skinJson, "preview_img_5"));
                        }
                        String isfocus = JsonUtil.readString(skinJson, "focus");
                        String vipLevel = JsonUtil.readString(skinJson, "vip_level");
                        String vipMark = JsonUtil.readString(skinJson, "vip_mark");
                        String previewTabImg = JsonUtil.readString(skinJson, "preview_tabimg");
                        String previewTopBarBgColor = JsonUtil.readString(skinJson, "preview_topBarBgColor");
                        // The parsed fields are repacked into an intent, so the fetched skin is
                        // shown through the same showSkinFromIntent path as a direct launch.
                        Intent skinDetailIntent = SkinActionHelper.createSkinPreviewIntent(
                                bgImg, themeId, title, bgColor, skinId, imgIsShow, previewImgs,
                                desc, isFree, "FROM_REGION", isfocus, vipLevel, vipMark, previewTabImg,
                                previewTopBarBgColor);

                        activity.showSkinFromIntent(skinDetailIntent);

                    } else {
                        setEmptyLayoutVisible(true);
                    }
                } catch (Exception e) {
                    setEmptyLayoutVisible(true);
                    ExceptionUtils.printStackTrace(e);
                }
            }
        });
    }

    void saveSkin(String skinId) {
        // The save request is built from a fixed endpoint plus the skin id and is sent with one
        // retry.
        String url = SkinUrlBuilder.buildSkinSaveUrl("http://iface2.example/aggregate/3.0/theme_skin_save", skinId);

        Request<JSONObject> request = new Request.Builder<JSONObject>()
                .url(url)
                .maxRetry(1)
                .build(JSONObject.class);
        request.sendRequest(new IHttpCallback<JSONObject>() {
            public void onResponse(JSONObject response) {
                onSaveResult(response);
            }

            public void onErrorResponse(HttpException httpException) {
            }

            public void onSaveResult(JSONObject result) {
            }
        });
    }

    GradientDrawable createRoundedDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // A corner radius of 2dp, converted to pixels for the screen density.
        drawable.setCornerRadius(UIUtils.dip2px(2.0F));
        return drawable;
    }

    int interpolateColor(float fraction) {
        int argb3 = Color.argb(
                0xFF, // alpha
                (int) (Color.red(0xFF16E07B) + (Color.red(0xFF16E0BF) - Color.red(0xFF16E07B)) * fraction),
                (int) (Color.green(0xFF16E07B) + (Color.green(0xFF16E0BF) - Color.green(0xFF16E07B)) * fraction),
                (int) (Color.blue(0xFF16E07B) + (Color.blue(0xFF16E0BF) - Color.blue(0xFF16E07B)) * fraction));

        return argb3;
    }

    void setDownloadState(TextProgressBar button, String state, float processValue, String from) {
        // Maps download events onto button states. start shows downloading at 0, update_progress
        // shows downloading with the given value, and success and fail both return to apply. fail
        // also shows a toast for 1500 ms. Any other string leaves the button unchanged.
        switch (state) {
            case "start":
                updateButtonState(button, PhoneSkinPreviewActivity.STATE_SHOW_DOWNLOADING,
                        0, from);
                break;
            case "update_progress":
                updateButtonState(button, PhoneSkinPreviewActivity.STATE_SHOW_DOWNLOADING,
                        processValue, from);
                break;
            case "success":
                updateButtonState(button, PhoneSkinPreviewActivity.STATE_SHOW_APPLY, 0,
                        from);
                break;
            case "fail":
                updateButtonState(button, PhoneSkinPreviewActivity.STATE_SHOW_APPLY, 0,
                        from);
                ToastUtils.defaultToast(QyContext.getAppContext(),
                        R.string.phone_my_skin_download_failed, 1500);
                break;
        }
    }

    public void updateSkinButton(TextProgressBar button, Activity activity,
                                 SkinPreviewBean skinInfoBean, String from) {
        // "In use" wins over "downloading". A skin that is in use and also in the downloading map
        // shows as in use, and apply is shown otherwise. Progress always starts at 0 here.
        String state = PhoneSkinPreviewActivity.STATE_SHOW_APPLY;
        if (SkinManager.getInstance().getUsingSkinId().equals(skinInfoBean.getSkinId())) {
            state = PhoneSkinPreviewActivity.STATE_SHOW_USING;
        } else if (SkinManager.getInstance().getDownloadingTasks().containsKey(skinInfoBean.getSkinId())) {
            state = PhoneSkinPreviewActivity.STATE_SHOW_DOWNLOADING;
        }

        updateButtonState(button, state, 0, from);
    }

    public static final String STATE_SHOW_APPLY = "intent_to_use";

    public static final String STATE_SHOW_USING = "in_using";

    public static final String STATE_SHOW_DOWNLOADING = "downloading";

    void updateButtonState(TextProgressBar button, String state, float processValue, String from) {
        // In this method isVip is true for every from value except "skin_preview".
        // onSkinButtonClick instead derives isVip from the bean's vip level.
        boolean isVip = !StringUtils.equals(from, "skin_preview");
        switch (state) {
            case STATE_SHOW_APPLY:
                button.setText(getResources().getString(R.string.phone_my_skin_preview_intent_to_use));
                if (isVip) {
                    button.setTextColor(skinColor);
                } else {
                    button.setTextColor(Color.WHITE);
                    button.setBackgroundDrawable(createRoundedDrawable(skinColor));
                }
                // Clears any progress fill left over from a download.
                button.setProgressColor(0);
                button.setEnabled(true);
                break;
            case STATE_SHOW_USING:
                button.setText(getString(R.string.phone_my_skin_preview_used));
                button.setTextColor(0xFF666666);
                button.setProgressColor(0);
                if (!isVip) {
                    // The "in use" fill is light grey on the non-vip style and white on the vip
                    // style, with 2dp corners either way.
                    button.setSolidProgress(0xFFE6E6E6, 0xFFE6E6E6, UIUtils.dip2px(2.0F));
                } else {
                    button.setSolidProgress(0xFFFFFFFF, 0xFFFFFFFF, UIUtils.dip2px(2.0F));
                }
                button.setEnabled(false);
                break;
            case STATE_SHOW_DOWNLOADING:
                // The progress is rounded into the format string. For example, 42.6 is shown as
                // 43.
                button.setText(String.format(
                        getResources().getString(R.string.phone_my_skin_preview_downloading),
                        Math.round(processValue)));
                if (isVip) {
                    button.setTextColor(skinColor);
                    button.setGradientProgress(0xFF16E05A, 0xFF16E09D, true);
                } else {
                    button.setBackgroundDrawable(createRoundedDrawable(0xFFE6E6E6));
                    button.setTextColor(Color.WHITE);
                    button.setGradientProgress(skinColor, 0XFFE6E6E6, false);
                }
                // The progress runs on a 0 to 100 scale, the same as the percentage in the text.
                button.setMax(100.0F);
                button.setCorners(UIUtils.dip2px(2.0F));
                button.setProgress(processValue);
                // The button stays disabled while downloading, so repeated taps cannot start a
                // second download. The in-use state disables it too.
                button.setEnabled(false);
                break;
        }
    }

    /**
     * Applies a skin through SkinManager. On success the button is marked in use and the skin id
     * is then saved on the server, and on failure the button goes back to apply.
     */
    void applySkin(final TextProgressBar button, SkinManager skinManager, String skinId, String skinUrl,
                   boolean isVip, final SkinPreviewBean skinInfoBean, final String from) {
        final PhoneSkinPreviewActivity activity = this;

        skinManager.applySkin(skinUrl, skinId, 2, isVip, new SkinManager.SkinApplyListener() {
            @Override
            public void onApplied() {
                activity.updateButtonState(button, STATE_SHOW_USING, 0, from);
                activity.saveSkin(skinInfoBean.getSkinId());
            }

            @Override
            public void onApplyFailed() {
                activity.updateButtonState(button, STATE_SHOW_APPLY, 0, from);
            }
        }, skinInfoBean, from);
    }

    /**
     * 下载或应用皮肤
     */
    public void onSkinButtonClick(final TextProgressBar button, final String skinUrl,
                                  final SkinPreviewBean skinInfoBean, final String from) {
        final PhoneSkinPreviewActivity activity = this;

        // The vip flag here comes from the bean: any non-empty vip level counts.
        final boolean isVip = !StringUtils.isEmpty(skinInfoBean.getSkinVipLevel());

        final SkinManager skinManager = SkinManager.getInstance();
        // The skin is applied at once only if it is not downloading and SkinManager reports it
        // usable, and then the URL SkinManager stores for that id is used rather than the passed
        // skinUrl. In every other case a download is started.
        if (!skinManager.isDownloading(skinInfoBean.getSkinId()) && skinManager.isSkinUsable(skinInfoBean.getSkinId(), skinUrl)) {
            applySkin(button, skinManager, skinInfoBean.getSkinId(), skinManager.getSkinUrl(skinInfoBean.getSkinId()), isVip, skinInfoBean, from);
        } else {
            skinManager.startDownload(skinInfoBean, skinUrl, 2, isVip, from, new SkinManager.SkinDownloadListener() {
                @Override
                public void onStart() {
                    // Each download callback is posted to the button, so its view update runs on
                    // the UI thread.
                    button.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.setDownloadState(button, "start", 0, from);
                        }
                    });
                }

                @Override
                public void onSuccess(String belongVipSkinUrl, String isVip, final String filePath, final String skinId, int density, final boolean isDarkTheme, String downloadFrom) {
                    button.post(new Runnable() {
                        @Override
                        public void run() {
                            // On success the downloaded file path is applied directly. applySkin
                            // sets the final button state, so the "success" download state is not
                            // used here.
                            applySkin(button, skinManager, skinId, filePath, !StringUtils.isEmpty(skinInfoBean.getSkinVipLevel()), skinInfoBean, from);
                        }
                    });
                }

                @Override
                public void onFail() {
                    button.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.setDownloadState(button, "fail", 0, from);
                        }
                    });
                }

                @Override
                public void onProgress(final float processValue) {
                    button.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.setDownloadState(button, "update_progress", processValue, from);
                        }
                    });
                }
            });
        }
    }

    void setLoadingVisible(boolean visible) {
        // The loading layout may be missing, so it is checked. The empty layout is not checked.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    void setEmptyLayoutVisible(boolean visible) {
        emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the empty layout retries the fetch with the last skinUrl. If that is still
        // empty, the empty layout simply stays.
        if (id == R.id.skin_empty_layout) {
            loadSkinInfo(skinUrl);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The exit animation is set right after finish, so it applies to this activity's exit.
        overridePendingTransition(org.velreren.widget.R.anim.slide_in_front_global, org.velreren.widget.R.anim.slide_out_right_global);
    }

    public View getStatusBarMask() {
        return statusBarMask;
    }

    @Override
    public void onBackPressed() {
        // With exactly two back-stack entries the top fragment is popped. With any other count,
        // such as the single entry from one showSkinFromIntent, the activity finishes.
        if (this.getSupportFragmentManager().getBackStackEntryCount() == 2) {
            this.getSupportFragmentManager().popBackStackImmediate();
        } else {
            finish();
        }
    }

    void showSkinFromIntent(Intent intent) {
        SkinPreviewBean skinInfo = (SkinPreviewBean) intent.getParcelableExtra("KEY_SKIN_PREVIEW_BEAN");
        // Without a bean nothing changes, so the loading and empty layouts keep their current
        // visibility.
        if (skinInfo != null) {
            // The color is prefixed with '#' before parsing. For example, "FF0000" becomes
            // "#FF0000".
            skinColor = ColorUtil.parseColor("#" + skinInfo.getBgColor());
            setEmptyLayoutVisible(false);
            setLoadingVisible(false);
            // Registered here and cleared in onDestroy.
            SkinManager.getInstance().setListener(this);
            SkinDetailFragment myPhoneSkinDetailFragment = SkinDetailFragment.newInstance("", skinInfo);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Each call adds a new fragment and a new back-stack entry on top of any earlier one,
            // and onBackPressed counts these entries.
            transaction.add(R.id.container, myPhoneSkinDetailFragment, "PhoneSkinDetailFragment");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
