/*
 * Runs the short-video capture screen. It reads launch parameters either from a router registry
 * key or from plain intent extras, chooses the layout and orientation, checks camera permission
 * and capture support, and then shows the recording fragment under a one-tab ViewPager strip.
 * Fragments are swapped by tag through switchFragment. currentFragment is the shared handle that
 * receives sticker, audio, permission, result and touch events when it is a WindowClassLoader.
 * Material ids from the router are fetched asynchronously and applied on the UI thread, and every
 * close path in this class calls finish, which releases the CaptureManager.
 */
package com.velreren.shortvideo.videocap.capture;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.capture.base.BackPressHandler;
import com.velreren.shortvideo.videocap.entity.MaterialInfo;
import com.velreren.shortvideo.videocap.entity.NewStickerEntity;
import com.velreren.shortvideo.videocap.entity.SVAudioMaterialEntity;
import com.velreren.shortvideo.videocap.manager.CaptureManager;
import com.velreren.shortvideo.videocap.ui.BaseVideoActivity;
import com.velreren.shortvideo.videocap.utils.CameraLauncher;
import com.velreren.shortvideo.videocap.utils.ClipEventBus;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;
import com.velreren.shortvideo.videocap.utils.MaterialFetcher;
import com.velreren.shortvideo.videocap.utils.PermissionUtils;
import com.velreren.shortvideo.videocap.utils.SVToastUtils;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;
import com.velreren.shortvideo.videocap.utils.config.ConfigStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.view.LayoutInflater;

/**
 * 短视频录制页
 */
@RouterMap(registry = "112_4", value = "iqiyi://router/qiyiverticalplayer/videocap")
public class ShortVideoCapActivity extends BaseVideoActivity implements Observer {
    /**
     * Fragment tags used by switchFragment, which also passes them to findFragmentByTag so an
     * already added fragment is shown again instead of being created a second time.
     */
    static final String TAB_VIDEO = "video";
    static final String TAB_TOGETHER = "together";

    static final String TAG = "ShortVideoCapActivity";

    /**
     * Holds only the bottom tab labels; switchFragment puts the fragments themselves into
     * R.id.sv_container, not into the pager.
     */
    public ViewPager viewPager;
    /**
     * Hidden together with the pager by setViewPagerVisible(false), but setViewPagerVisible(true)
     * never shows it again.
     */
    ImageView holoImage;
    PagerAdapter pagerAdapter;

    /**
     * 当前显示的Fragment
     */
    Fragment currentFragment;

    /**
     * Launch parameters that parseIntent2 fills from decoded router bizParams. On the plain-extras
     * path they keep their "" defaults, except hashTag, which that path overwrites.
     */
    String musicInfo = "";
    String hashTag = "";
    String fromType = "";
    String sourceFromType = "";
    String useType = "";
    /**
     * Kept as strings from the router; onCreate parses them to longs to decide whether to fetch
     * materials.
     */
    String musicId = "";//音乐id
    String stickerId = "";//贴纸id
    /**
     * A non-empty value switches statPage to jpv_video_shoot and turns tongkuanEnabled off.
     */
    String jpInfo = "";
    /**
     * onCreate resets both to false before parseIntent2, so only the extras path can turn them on.
     */
    boolean isCoProduceOn;//开启共同制作开关
    boolean isFromDraft;//是否来自草稿箱
    String shortVideoId;//短视频id
    MaterialInfo materialInfo;//素材信息
    /**
     * Read from the publish_bundle extra and handed to WindowClassLoader.newInstance when the
     * video tab is created.
     */
    public SVAudioMaterialEntity audioMaterial;

    /**
     * Draft state from the extras, forwarded unchanged to the video fragment and to
     * CameraLauncher.startVideoEdit.
     */
    ArrayList<String> originVideoPaths;

    String coverPath;
    String videoTitle;
    String videoCurPosition;

    /**
     * Looked up in onCreate and used later by onResume and showPermissionPage to find the
     * permission tip layout.
     */
    View rootView;


    /**
     * 统计用的页面名
     */
    String statPage = "smallvideo_camera_paishe";
    /**
     * Lets the first onResume skip the permission page, because the request dialog started in
     * onCreate has not been answered yet.
     */
    boolean firstResume = true;

    /**
     * Gates TAB_TOGETHER in selectTab. It is computed in onCreate only after parseIntent2 has set
     * sourceFromType and jpInfo.
     */
    boolean tongkuanEnabled;
    /**
     * If onCreate returned before any tab was shown, as the orientation branch does, this creates
     * the video tab when the activity comes back.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (currentFragment == null) {
            selectTab(0);
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set when this pass requests landscape. onCreate then stops right after initViews, so
        // pager setup, the keep-screen-on flag, support checks, observer registration and the
        // material fetch are all skipped in this pass.
        int jumpToSetting = 0;
        ConfigStore configStore = ConfigStore.getInstance();
        // A stored value of 1 keeps the current orientation with the plain layout; any other
        // value, including the default 0, forces landscape and uses the rotate layout.
        if (configStore.getInt(this, "cap_activity_orientation", 0) == 1) {
            setContentView(R.layout.sv_video_produce_activity);
        } else {
            if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                jumpToSetting = 1;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            setContentView(R.layout.sv_video_produce_rotate_activity);
        }
        // The shared effect ids are zeroed before parseIntent2, so a stickerId from the router
        // overrides this and ids from an earlier session are not reused.
        VideoEffectShareData.getInstance().setStickerId(0);
        VideoEffectShareData.getInstance().setFilterId(0);

        rootView = findViewById(R.id.cap_root_view);
        // Request code 123 is the one that onRequestPermissionsResult checks.
        if (!PermissionUtils.hasPermissions(ShortVideoCapActivity.this, PermissionUtils.CAMERA_PERMISSIONS)) {
            PermissionUtils.requestPermissions(ShortVideoCapActivity.this, 123, PermissionUtils.CAMERA_PERMISSIONS);
        }

        isFromDraft = false;

        isCoProduceOn = false;

        parseIntent2();
        initViews();
        if(jumpToSetting == 1 ) {
            return;
        }

        // Example: sourceFromType "1", empty jpInfo and no stored preference gives true, because
        // the preference defaults to true. sourceFromType "2" gives false whatever the other
        // values are.
        tongkuanEnabled = !TextUtils.equals(sourceFromType, "2") && TextUtils.isEmpty(jpInfo) && SharedPreferencesFactory.get(getApplicationContext(), "shortvideo_tongkuan", true);
        setupViewPager();

        //防止手机录制界面灭屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            SVToastUtils.showToast(this, "您的Android版本太低不支持拍摄哦");
            finish();
        }
        CoreLog.info(TAG, "onCreate");

        // Both checks finish and return before the observer is registered; in that case the
        // deleteObserver call in onDestroy does nothing, since java.util.Observable ignores
        // unknown observers.
        if (!MaterialFetcher.checkCaptureSupport(getApplicationContext())) {
            finish();
            return;
        }
        if (!MaterialFetcher.checkCaptureResources(getApplicationContext())) {
            finish();
            return;
        }

        // Registered only here and removed in onDestroy, so update can close the screen for as
        // long as it is alive.
        ClipEventBus.getInstance().addObserver(this);
        try {
            // musicId stays "" unless the router supplied it, so parseLong throws and the catch
            // skips the fetch without showing loading; a missing stickerId counts as 0.
            long musicIdLong = Long.parseLong(musicId);
            long stickerIdLong = TextUtils.isEmpty(stickerId) ? 0 : Long.parseLong(stickerId);
            // A parsed pair of zeros, such as musicId "0" with no stickerId, returns from
            // onCreate, which also skips the draft jump and the gameId reset below.
            if (musicIdLong == 0 && stickerIdLong == 0) {
                return;
            }
            showLoading("加载素材中...");
            // The callback may arrive off the main thread, hence runOnUiThread. Audio is applied
            // only when it has a music URL and the video tab is current, and the sticker only when
            // its image path is non-empty.
            MaterialFetcher.fetchMaterials(this, musicIdLong, stickerIdLong, new MaterialFetcher.MaterialCallback() {
                @Override
                public void onMaterialsReady(SVAudioMaterialEntity audio, NewStickerEntity stic, String imagePath) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CoreLog.debug("RemoteFilesHelper", "obHashtagReady");
                            ShortVideoCapActivity.this.hideLoading();
                            if (audio != null && !TextUtils.isEmpty(audio.getMusicUrl()) && currentFragment instanceof WindowClassLoader) {
                                ((WindowClassLoader)currentFragment).setAudioMaterial(audio);
                            }
                            if (stic != null && !TextUtils.isEmpty(imagePath)) {
                                onStickerSelected(stic, imagePath);
                            }
                        }
                    });
                }
            });
        }
        catch (Exception e) {
            // Also hides a loading dialog already shown when fetchMaterials itself throws.
            hideLoading();
            CoreLog.debug(TAG, e.toString());
        }
        // A co-produced draft skips capture and goes straight to editing. materialInfo supplies
        // the ids and cover, and its hashTag is used unless it is empty.
        if (isFromDraft && isCoProduceOn && materialInfo != null) {
            CameraLauncher.startVideoEdit(ShortVideoCapActivity.this, materialInfo.vid, materialInfo.tvId, materialInfo.cover,
                    TextUtils.isEmpty(materialInfo.hashTag) ? hashTag : materialInfo.hashTag, fromType, sourceFromType, useType,
                    isFromDraft, originVideoPaths, shortVideoId, coverPath, videoTitle, videoCurPosition);
            finish();
        }

        //清空gameId
        VideoEffectShareData.getInstance().gameId = "";
    }

    @Override
    public void onStart() {
        super.onStart();
        this.sendPageStat();
    }

    @Override
    public void onDestroy() {
        ClipEventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vpOperation);
        holoImage = (ImageView) findViewById(R.id.ivHolo);
    }

    /**
     * Index 1 switches only when tongkuanEnabled is set; otherwise nothing changes. Index 0 and
     * any other value show the video tab.
     */
    public void selectTab(int index) {
        switch (index) {
            case 1:
                if(tongkuanEnabled) {
                    switchFragment(TAB_TOGETHER);
                    PingbackSender.sendPingback(this, "20", statPage, "samestyle", null, "2".equals(sourceFromType));
                }
                break;
            case 0:
            default:
                switchFragment(TAB_VIDEO);
                break;
        }
    }

    /**
     * Forwards the sticker to the video fragment with the flag set to true; nothing happens when
     * another fragment is current.
     */
    public void onStickerSelected(NewStickerEntity stickerEntity, String localFilePath){
        if (currentFragment instanceof WindowClassLoader) {
            ((WindowClassLoader)currentFragment).applySticker(stickerEntity, true);
        }
    }

    /**
     * The old fragment is hidden in its own committed transaction before the lookup. Switching to
     * the tag already shown hides it and then shows it again.
     */
    void switchFragment(String tag) {
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
        }

        currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction;
        // 如果 Fragment 不存在，创建并且添加到事务中
        if (currentFragment == null) {
            switch (tag) {
                case TAB_VIDEO:
                    currentFragment = WindowClassLoader.newInstance(musicInfo, hashTag, fromType,sourceFromType,useType, isFromDraft, originVideoPaths, shortVideoId, audioMaterial,coverPath, videoTitle, videoCurPosition, jpInfo);
                    break;
                case TAB_TOGETHER:
                    currentFragment = TogetherFragment.newInstance();
                    break;
            }
            // Added under its tag so that the next findFragmentByTag for this tab returns it.
            transaction = getSupportFragmentManager().beginTransaction().add(R.id.sv_container, currentFragment, tag);
        } else {
            // 如果存在，直接 show，不需要重新创建
            transaction = getSupportFragmentManager().beginTransaction().show(currentFragment);
        }
        transaction.commit();
    }

    /**
     * Results are passed on only while the video tab is current; otherwise they are dropped.
     */
    public void onFragmentResult(String fragmentTag, int resultCode, String jsonString) {
        if (currentFragment instanceof WindowClassLoader) {
            ((WindowClassLoader) currentFragment).handleFragmentResult(fragmentTag, resultCode, jsonString);
        }
    }

    /**
     * 拍摄完成，需要跳转编辑页
     */
    public void startEditing(String vid, String tvId, String logoUrl, String hashTag) {
        // Launches the editor with this screen's launch parameters and draft state, then closes
        // the capture screen.
        CoreLog.debug(TAG, "vid  = " + vid + ", tvId = " + tvId + ",logoUrl=" + logoUrl);
        if (!TextUtils.isEmpty(hashTag)) {
            try {
                JSONObject josnObj;
                josnObj = new JSONObject(hashTag);
                // When hashTag is JSON, its firstFrameImage replaces logoUrl. A missing key or
                // invalid JSON throws and keeps the logoUrl that was passed in.
                logoUrl = josnObj.getString("firstFrameImage");
            } catch (Exception e) {

            }
        }
        // An empty hashTag argument falls back to the hashTag the screen was launched with.
        CameraLauncher.startVideoEdit(this, vid, tvId, logoUrl, TextUtils.isEmpty(hashTag) ? this.hashTag : hashTag, this.fromType, this.sourceFromType, this.useType, isFromDraft, originVideoPaths, shortVideoId, coverPath, videoTitle, videoCurPosition);
        finish();
    }

    public void setViewPagerVisible(boolean value) {
        if (value) {
            viewPager.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.GONE);
            holoImage.setVisibility(View.GONE);
        }
    }

    /**
     * Takes one of two sources. A non-empty reg_key is resolved through RouterManager into
     * statistics and bizParams; otherwise, values are read from plain intent extras. A null
     * RouteResult leaves every default in place.
     */
    void parseIntent2() {

        String regKey = IntentUtils.getStringExtra(getIntent(), "reg_key");
        if (!TextUtils.isEmpty(regKey)) {
            CoreLog.info(TAG, "has reg data");
            RouteResult routeResult = RouterManager.parse(regKey);
            if (routeResult != null) {
                // fromType and the rpage, block and rseat values are stored in the static fields
                // of CameraLauncher and PingbackSender, where sendPageStat and later pingbacks
                // read them.
                this.fromType = routeResult.statistics.get("from_type");
                PingbackSender.setSourceParams(routeResult.statistics.get("rpage"), routeResult.statistics.get("block"), routeResult.statistics.get("rseat"));
                CameraLauncher.fromType = fromType;
                this.musicInfo = StringUtils.decoding(routeResult.bizParamsMap.get("musicInfo"));
                this.hashTag = StringUtils.decoding(routeResult.bizParamsMap.get("hashtag"));
                this.sourceFromType = StringUtils.decoding(routeResult.bizParamsMap.get("sourceFromType"));
                this.useType = StringUtils.decoding(routeResult.bizParamsMap.get("useType"));
                this.musicId = StringUtils.decoding(routeResult.bizParamsMap.get("musicId"));
                this.stickerId = StringUtils.decoding(routeResult.bizParamsMap.get("stickerId"));
                // A stickerId that is not an int, such as an empty or overlong value, is ignored,
                // leaving the 0 set earlier in onCreate.
                try {
                    VideoEffectShareData.getInstance().setStickerId(Integer.parseInt(stickerId));
                }
                catch (Exception e) {

                }

                this.jpInfo = StringUtils.decoding(routeResult.bizParamsMap.get("jpInfo"));
                if (! TextUtils.isEmpty(jpInfo)) {
                    this.statPage = "jpv_video_shoot";
                }
            }
        } else {
            Intent intent = getIntent();
            // Draft and co-produce state can arrive only through this path; the router path leaves
            // it at the defaults.
            isCoProduceOn = intent.getBooleanExtra("key_is_co_produce_on", false);
            isFromDraft = intent.getBooleanExtra("key_is_from_draft", false);
            shortVideoId = intent.getStringExtra("short_video_id");
            originVideoPaths = intent.getStringArrayListExtra("key_origin_video_path");
            coverPath = getIntent().getStringExtra("key_video_cover_path");
            videoTitle = getIntent().getStringExtra("video_title");
            videoCurPosition = getIntent().getStringExtra("video_cur_position");
            hashTag = getIntent().getStringExtra("video_hash_tag");
            materialInfo = (MaterialInfo) intent.getSerializableExtra("material_info");
            // material_key is used only when it is an SVAudioMaterialEntity; anything else leaves
            // audioMaterial null.
            Bundle bundle = intent.getBundleExtra("publish_bundle");
            if (bundle != null) {
                Parcelable data = bundle.getParcelable("material_key");
                if (data != null && data instanceof SVAudioMaterialEntity) {
                    audioMaterial = (SVAudioMaterialEntity) data;
                }
            }
            CoreLog.info(TAG, ("parseIntent() isCoProduceOn:" + isCoProduceOn));
        }
    }

    /**
     * 未授权时显示权限提示界面
     */
    void showPermissionPage() {
        // Shows the tip layout and wires three clicks: the layout itself only swallows touches,
        // the back view finishes, and the granted text opens the permission settings.
        View permissionTipPage = rootView.findViewById(R.id.pp_auth_layout);
        permissionTipPage.setOnClickListener(new AuthLayoutClickListener(this));
        permissionTipPage.setVisibility(View.VISIBLE);
        TextView grantedView = (TextView)rootView.findViewById(R.id.pp_camera_permission_granted);
        View back = permissionTipPage.findViewById(R.id.iv_back);
        back.setOnClickListener(new BackClickListener(this));
        grantedView.setOnClickListener(new GrantClickListener(this));
    }

    /**
     * Builds a one-item tab strip from string resource ids, attaches listeners, and then selects
     * tab 0.
     */
    void setupViewPager() {
        final List pageItems = new ArrayList();
        pageItems.add(R.string.sv_take);

        pagerAdapter = new TabPagerAdapter(this, pageItems);

        viewPager.setAdapter(pagerAdapter);
        // A negative page margin of screen width minus 66dp pulls neighbouring labels close.
        // Example: a 1080px screen at density 3 gives about -1080 + 198 = -882px.
        float margin = - SVDisplayUtils.getScreenWidth(this), leftMargin = SVDisplayUtils.dipToPx(this, 66);
        viewPager.setPageMargin((int) (margin - - leftMargin));
        // Keeps up to three pages on each side attached so their labels stay drawn while the strip
        // scrolls.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // Each child check guards against a missing page or layout before the second child
                // of page 1, the red point, is hidden and the shown state is saved.
                if (position == 1 && viewPager.getChildCount() >= 2 && (viewPager.getChildAt(1) instanceof ViewGroup) && ((ViewGroup) viewPager.getChildAt(1)).getChildCount() >= 2) {
                    ((ViewGroup) viewPager.getChildAt(1)).getChildAt(1).setVisibility(View.GONE);
                    markAlbumRedPointShown();
                }
                sendPageStat();
            }
        });
        // The transformer recolours each page's first TextView while it scrolls; pages without one
        // are left alone.
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (page instanceof ViewGroup) {
                    if (((ViewGroup) page).getChildCount() <= 0 || !(((ViewGroup) page).getChildAt(0) instanceof TextView)) {
                        return;
                    }
                    TextView text = (TextView) ((ViewGroup) page).getChildAt(0);
                    // Within 0.01 of centre the label is opaque white; otherwise it uses the
                    // 0x99-alpha white that instantiateItem also applies.
                    text.setTextColor(Math.abs(position) < 0.01f ? 0xFFFFFFFF : 0x99FFFFFF);
                }
            }
        });
        // Creates the video fragment here, so currentFragment is set before onStart calls
        // sendPageStat.
        selectTab(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the video fragment has touchEnabled false, every touch is consumed here and never
        // reaches any view.
        if (currentFragment instanceof WindowClassLoader && !((WindowClassLoader)currentFragment).touchEnabled) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The key carries the app versionCode, so the red point shows once per version. Example:
     * version 812 uses SV_FIRST_SHOW_ALBUM_RED_POINT812, and a failed lookup uses the suffix 0.
     */
    boolean shouldShowAlbumRedPoint() {
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String keyVersion = "SV_FIRST_SHOW_ALBUM_RED_POINT";
        keyVersion += versionCode;
        return !ConfigStore.getInstance().getBoolean(this, keyVersion, false);
    }

    /**
     * Writes the same per-version key that shouldShowAlbumRedPoint reads, so both must build it
     * identically.
     */
    void markAlbumRedPointShown() {
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String keyVersion = "SV_FIRST_SHOW_ALBUM_RED_POINT";
        keyVersion += versionCode;
        ConfigStore.getInstance().putBoolean(this, keyVersion, true);
    }

    @Override
    public void finish() {
        // Every finish call, whether from back, edit, event bus or a failed check, releases the
        // capture manager before the activity closes.
        CaptureManager.getInstance().release();
        super.finish();
    }


    @Override
    public void update(Observable o, Object arg) {
        // Any notification from ClipEventBus, whatever its argument, closes this screen.
        if (o instanceof ClipEventBus) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returns early when no data came back, so a cancelled pick without data changes nothing.
        if (null == data) {
            return;
        }

        if (resultCode == RESULT_OK) {
            // Request 100 returns an audio pick. With no extras, null is still passed to the
            // fragment.
            if (requestCode == 100) {
                SVAudioMaterialEntity audioMaterial = null;
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    audioMaterial = SVAudioMaterialEntity.parseAudioMaterialEntity(bundle);
                }
                if (currentFragment instanceof WindowClassLoader) {
                    ((WindowClassLoader) currentFragment).setAudioMaterial(audioMaterial);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Denial shows the tip page; a grant lets the video fragment start whatever it held back
        // while permission was missing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 123:
                if (!PermissionUtils.hasPermissions(this, PermissionUtils.CAMERA_PERMISSIONS)) {
                    showPermissionPage();
                } else {
                    CoreLog.debug(TAG, "pass permission");
                    if (currentFragment instanceof WindowClassLoader) {
                        ((WindowClassLoader) currentFragment).onPermissionGranted();
                    }
                }
                break;
        }
    }

    /**
     * After the first resume, for example on returning from settings, a still-missing permission
     * shows the tip page; otherwise the page is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        SVDisplayUtils.setImmersive(this, true);
        if (!firstResume && !PermissionUtils.hasPermissions(this, PermissionUtils.CAMERA_PERMISSIONS)) {
            showPermissionPage();
        } else {
            View permissionTipPage = rootView.findViewById(R.id.pp_auth_layout);
            permissionTipPage.setVisibility(View.GONE);
        }
        firstResume = false;
    }

    /**
     * Does nothing until a tab exists. The video tab reports statPage with the stored fromType,
     * and the together tab reports material_page.
     */
    void sendPageStat() {
        CoreLog.debug(TAG, "sendmcnt = " + CameraLauncher.fromType);
        if (currentFragment == null) {
            return;
        }
        if (currentFragment instanceof WindowClassLoader) {
            PingbackSender.sendPingbackWithMcnt(this, "22", statPage, null, null, CameraLauncher.fromType, "2".equals(sourceFromType));
        } else if (currentFragment instanceof TogetherFragment) {
            PingbackSender.sendPingback(this, "22", "material_page", null, null, false);
        }

    }

    @Override
    public void onBackPressed() {
        // A fragment that is a BackPressHandler handles back itself and must finish the activity
        // if it wants to close.
        if(currentFragment instanceof BackPressHandler) {
            ((BackPressHandler) currentFragment).onBackPressed();
        } else {
            finish();
        }

    }

    /**
     * Each listener builds a JoinPoint from a static part that is made once in its static block,
     * and runs its click body through PingbackAspect.aroundClick.
     */
    static class AuthLayoutClickListener implements View.OnClickListener {
        static JoinPoint.StaticPart onClickStaticPart;
        ShortVideoCapActivity activity;

        static {
            initStaticParts();
        }

        AuthLayoutClickListener(ShortVideoCapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            PingbackAspect aspect = PingbackAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new AuthLayoutClickClosure(args).linkClosureAndJoinPoint(69648));
        }

        private static void initStaticParts() {
            Factory factory = new Factory("ShortVideoCapActivity.java", AuthLayoutClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.capture.ShortVideoCapActivity$2", "android.view.View", "v", "", "void"), 282);
        }

        // 点击只用于拦截，不做其他处理
        static void onClickAspect(AuthLayoutClickListener listener, View v, JoinPoint joinPoint) {
            PingbackAspect.aspectOf().afterClick(joinPoint);
        }
    }

    static class BackClickListener implements View.OnClickListener {
        static JoinPoint.StaticPart onClickStaticPart;
        ShortVideoCapActivity activity;

        static {
            initStaticParts();
        }

        BackClickListener(ShortVideoCapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            PingbackAspect aspect = PingbackAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
        }

        private static void initStaticParts() {
            Factory factory = new Factory("ShortVideoCapActivity.java", BackClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.capture.ShortVideoCapActivity$3", "android.view.View", "v", "", "void"), 289);
        }

        /**
         * The finally block reports afterClick even if finish throws.
         */
        static void finishActivity(BackClickListener listener, View v, JoinPoint joinPoint) {
            try {
                listener.activity.finish();
            } finally {
                PingbackAspect.aspectOf().afterClick(joinPoint);
            }
        }
    }

    static class GrantClickListener implements View.OnClickListener {
        static JoinPoint.StaticPart onClickStaticPart;
        ShortVideoCapActivity activity;

        static {
            initStaticParts();
        }

        GrantClickListener(ShortVideoCapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            PingbackAspect aspect = PingbackAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new GrantClickClosure(args).linkClosureAndJoinPoint(69648));
        }

        private static void initStaticParts() {
            Factory factory = new Factory("ShortVideoCapActivity.java", GrantClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.capture.ShortVideoCapActivity$4", "android.view.View", "v", "", "void"), 295);
        }

        /**
         * Opens the system permission settings, and the finally block still reports the click if
         * that call throws.
         */
        static void handlePermissionGrant(GrantClickListener listener, View v, JoinPoint joinPoint) {
            try {
                CameraLauncher.openPermissionSettings(listener.activity);
            } finally {
                PingbackAspect.aspectOf().afterClick(joinPoint);
            }
        }
    }

    /**
     * Items are Integer string resource ids. Each page is the inflated view itself, which is why
     * isViewFromObject compares identity and destroyItem removes the object as a view.
     */
    static class TabPagerAdapter extends PagerAdapter {
        ShortVideoCapActivity activity;
        List pageItems;

        TabPagerAdapter(ShortVideoCapActivity activity, List list) {
            this.activity = activity;
            this.pageItems = list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.pageItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.sv_video_capture_bottom_item, null);
            TextView text = (TextView) view.findViewById(R.id.text);
            View redPoint = view.findViewById(R.id.vRedPoint);
            text.setText(((Integer) this.pageItems.get(position)).intValue());
            // -1 is 0xFFFFFFFF, matching the transformer's colour for the centred page.
            text.setTextColor(position == this.activity.viewPager.getCurrentItem() ? -1 : 0x99FFFFFF);
            // The red point can appear only on page 1, and only until markAlbumRedPointShown saves
            // the key for this version.
            if (position == 1 && this.activity.shouldShowAlbumRedPoint()) {
                redPoint.setVisibility(View.VISIBLE);
            }
            // Clicking a label pages the strip to it, which in turn fires onPageSelected and
            // selectTab.
            text.setOnClickListener(new TabClickListener(this, position));
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        static class TabClickListener implements View.OnClickListener {
            static JoinPoint.StaticPart onClickStaticPart;
            TabPagerAdapter adapter;
            int position;

            static {
                initStaticParts();
            }

            TabClickListener(TabPagerAdapter adapter, int i) {
                this.adapter = adapter;
                this.position = i;
            }

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                PingbackAspect aspect = PingbackAspect.aspectOf();
                Object[] args = {this, v, joinPoint};
                aspect.aroundClick(new TabClickClosure(args).linkClosureAndJoinPoint(69648));
            }

            private static void initStaticParts() {
                Factory factory = new Factory("ShortVideoCapActivity.java", TabClickListener.class);
                onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.capture.ShortVideoCapActivity$5$1", "android.view.View", "v", "", "void"), 339);
            }

            /**
             * Sets the pager to the stored position, and the finally block reports afterClick even
             * if paging throws.
             */
            static void setCurrentPage(TabClickListener listener, View v, JoinPoint joinPoint) {
                try {
                    listener.adapter.activity.viewPager.setCurrentItem(listener.position);
                } finally {
                    PingbackAspect.aspectOf().afterClick(joinPoint);
                }
            }
        }
    }
}
