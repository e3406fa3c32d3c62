/*
 * Lets the user pick a cover, either from up to three recommended covers supplied by the caller or
 * from the device gallery. The chosen file goes to the crop page through
 * CoverImageHelper.startCrop, together with the file prefix and aspect ratio. parseIntent reads
 * options from a bundle found by registry key or from the intent extras. setupViews then lays out
 * the recommended covers and a four-column gallery grid, and onResume asks for read permission
 * before loading the gallery. A recommended cover is cropped from the file Fresco cached while
 * displaying it, and when the crop page posts its result under the shared DataReact key, this page
 * finishes.
 */
package com.iqiyi.channels.videoComment.activity;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.channels.videoComment.adapter.CoverAdapter;
import com.iqiyi.channels.videoComment.helper.CoverImageHelper;
import com.iqiyi.channels.videoComment.params.VideoCommentParams;
import com.iqiyi.channels.videoComment.pingback.PingbackBuilder;
import com.velreren.shortvideo.videocap.ui.view.GridSpacingItemDecoration;
import com.iqiyi.paopao.middlecommon.components.photoselector.entity.PhotoInfo;
import com.iqiyi.paopao.middlecommon.components.photoselector.loader.PhotoSelector;
import com.iqiyi.paopao.tool.uitls.PermissionUtils;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;
import com.iqiyi.reactnative.utils.Logger;
import com.iqiyi.snsrn.R;
import com.velreren.baselib.utils.app.IntentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.datareact.DataReact;
import org.teldetix.datareact.DataReactLifecycleOwner;
import org.teldetix.datareact.DataReactLifecycleRegistry;
import org.teldetix.datareact.DataReactMessage;
import org.teldetix.datareact.DataReactObserver;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.video.router.annotation.RouterMap;

@RouterMap(value = "iqiyi://router/mp/channel_crop_image", registry = "113_13")
public class SetVideoCommentCoverActivity extends Activity implements View.OnClickListener, DataReactLifecycleOwner {
    static String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String TAG = "SetVideoCommentCoverActivity";
    /**
     * Must equal the key PhotoCropActivity posts its saved path under, or this page never finishes
     * after a crop.
     */
    private static final String KEY_TARGET_PICTURE_PATH = "key_movie_comment_target_picture_path";
    private static final float DEFAULT_ASPECT_RATIO = 1.7724868f;
    private static final String PB_RPAGE = "22";
    private static final String PB_BLOCK = "20";
    private static final String PB_R_CUTPIC = "tg_selectpic";
    private static final String PB_T_PHOTO = "tg_pic_own";
    private static final String PB_T_RECOMMENT_PIC = "tg_pic_iqy";
    private static final String PB_T_BACK = "back";


    /**
     * Replaced by each gallery load result. The adapter shows the same list, and clicks index into
     * it.
     */
    public List<PhotoInfo> localPhotos = new ArrayList<>();
    String pathPrefix;//封面前缀
    Bundle bundle;
    Intent intent;
    String title;
    /**
     * Holds zero to three entries that setupViews displays. Only the first three are ever read.
     */
    List<String> pathList = new ArrayList<>();//上个页面设置的封面列表
    PhotoSelector photoSelector;
    TextView titleView;
    RelativeLayout recommendLayout;
    RelativeLayout localPhotoLayout;
    SimpleDraweeView leftCover;
    SimpleDraweeView centerCover;
    SimpleDraweeView rightCover;
    RecyclerView pictureRecycler;
    int coverWidth;
    int coverHeight;
    float aspectRatio = DEFAULT_ASPECT_RATIO;//保存图片的比例
    CoverAdapter photoAdapter;
    TextView backButton;
    DataReactLifecycleRegistry lifecycleRegistry = new DataReactLifecycleRegistry(this);
    /**
     * Keeps the permission dialog to one request per instance, even though onResume repeats.
     */
    boolean permissionRequested;

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before the layout inflates its SimpleDraweeView covers.
        ImageLoader.initFresco(this);
        setContentView(R.layout.set_video_comment_cover_layout);
        // Must run before setupViews, which reads the title and path list filled in here.
        parseIntent();
        setupViews();

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause time", System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions == null || permissions.length <= 0 || grantResults == null || grantResults.length <= 0) {
            return;
        }
        boolean grantResult = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
        // Request code 100 matches the one used in requestPermissionAndLoad.
        if (requestCode == 100 && grantResult) {
            loadLocalPhotos();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    void parseIntent() {
        intent = getIntent();
        if (intent != null) {
            // When a registry key is present, the options bundle is fetched from CoverImageHelper
            // instead of the intent extras.
            String regKey = IntentUtils.getStringExtra(intent, "reg_key");
            if (!TextUtils.isEmpty(regKey)) {
                bundle = CoverImageHelper.getBundle(regKey);
            } else {
                bundle = intent.getExtras();
            }
            if (bundle != null) {
                pathList = bundle.getStringArrayList("key_recommend_picture_path");

                // getStringArrayList returns null for a missing key, so an empty list is used
                // instead.
                if (pathList == null) {
                    pathList = new ArrayList<>();
                }

                Logger.debug(TAG, "mPathList : ", pathList);
                title = bundle.getString("title", "设置封面");
                pathPrefix = bundle.getString("key_recommend_picture_prefix", "");//文件名
                // Parsed from a string, so "1.5" gives 1.5f. A non-numeric value throws
                // NumberFormatException.
                aspectRatio = bundle.getString("aspectRatios") != null ? Float.parseFloat(bundle.getString("aspectRatios")) : DEFAULT_ASPECT_RATIO;
            }
        }
    }

    void setupViews() {
        // Four square covers share the screen width minus three 2dp gaps. On a 1080px screen where
        // 2dp is 6px, that gives (1080 - 18) / 4 = 265.
        coverWidth = (PPScreenUtils.getScreenWidth(this) - PPScreenUtils.dp2px(this, (float) 2) * 3) / 4;//左右padding
        coverHeight = coverWidth;//设置封面大小
        backButton = (TextView) findViewById(R.id.title_bar_left);
        recommendLayout = (RelativeLayout) findViewById(R.id.recommend_layout);
        leftCover = (SimpleDraweeView) findViewById(R.id.recommend_cover_left);
        centerCover = (SimpleDraweeView) findViewById(R.id.recommend_cover_center);
        rightCover = (SimpleDraweeView) findViewById(R.id.recommend_cover_right);
        setViewSize(leftCover, coverWidth, coverHeight);
        setViewSize(centerCover, coverWidth, coverHeight);
        setViewSize(rightCover, coverWidth, coverHeight);
        pictureRecycler = (RecyclerView) findViewById(R.id.picture_recycler);
        localPhotoLayout = (RelativeLayout) findViewById(R.id.local_photo_layout);
        titleView = findViewById(R.id.title_bar_title);

        titleView.setText(title);

        //设置推荐封面
        switch (pathList.size()) {
            case 1://当前只有1个推荐封面
                recommendLayout.setVisibility(View.VISIBLE);
                leftCover.setVisibility(View.VISIBLE);
                centerCover.setVisibility(View.GONE);
                rightCover.setVisibility(View.GONE);
                ImageLoader.loadImage(this, pathList.get(0), leftCover, null, true);
                break;
            case 2://当前只有2个推荐封面
                recommendLayout.setVisibility(View.VISIBLE);
                leftCover.setVisibility(View.VISIBLE);
                centerCover.setVisibility(View.VISIBLE);
                rightCover.setVisibility(View.GONE);
                ImageLoader.loadImage(this, pathList.get(0), leftCover, null, true);
                ImageLoader.loadImage(this, pathList.get(1), centerCover, null, true);
                break;
            case 3://当前有3个推荐封面
                recommendLayout.setVisibility(View.VISIBLE);
                leftCover.setVisibility(View.VISIBLE);
                centerCover.setVisibility(View.VISIBLE);
                rightCover.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this, pathList.get(0), leftCover, null, true);
                ImageLoader.loadImage(this, pathList.get(1), centerCover, null, true);
                ImageLoader.loadImage(this, pathList.get(2), rightCover, null, true);
                break;
            case 0: //当前没有推荐封面
                recommendLayout.setVisibility(View.GONE);
                // With no recommended row, the gallery gets a 15dp top margin. The cast requires a
                // LinearLayout parent.
                LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) localPhotoLayout.getLayoutParams();
                localLayoutParams.topMargin = PPScreenUtils.dp2px(this, (float) 15);
                localPhotoLayout.setLayoutParams(localLayoutParams);

                break;
            default:
        }
        // Listeners are set on all three covers, but a cover hidden with GONE cannot be clicked,
        // so its pathList index is never read.
        leftCover.setOnClickListener(this);
        centerCover.setOnClickListener(this);
        rightCover.setOnClickListener(this);
        pictureRecycler.setHasFixedSize(true);
        //获取本地图库
        pictureRecycler.addItemDecoration(new GridSpacingItemDecoration(4, PPScreenUtils.dp2px(this, (float) 2), false));
        pictureRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        //不设置动画
        ((SimpleItemAnimator) pictureRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        photoAdapter = new CoverAdapter(this);
        pictureRecycler.setAdapter(photoAdapter);
        backButton.setOnClickListener(this);
        photoAdapter.setOnPictureClickListener(new CoverAdapter.OnPictureClickListener() {
            @Override
            public void onPictureClick(int index) {
                Logger.debug(TAG, "onPictureClick time", System.currentTimeMillis());
                // Ignores clicks that arrive before any gallery photos are loaded.
                if (localPhotos.size() <= 0) {
                    return;
                }
                new PingbackBuilder().setType(PB_BLOCK).setPage(PB_R_CUTPIC).setSeat(PB_T_PHOTO).send();
                String path = localPhotos.get(index).getPath();
                CoverImageHelper.startCrop(SetVideoCommentCoverActivity.this, path, pathPrefix, aspectRatio);

            }
        });

    }

    /**
     * The cast requires the view's parent to be a LinearLayout.
     */
    void setViewSize(SimpleDraweeView draweeView, int width, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) draweeView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        draweeView.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        new PingbackBuilder().setType(PB_RPAGE).setPage(PB_R_CUTPIC).setSource(VideoCommentParams.source).send();
        // Each resume calls observe again, with this activity as the lifecycle owner.
        observeTargetPath();
        requestPermissionAndLoad();
    }

    void requestPermissionAndLoad() {

        // With permission already held, the gallery reloads on every resume.
        if (PermissionUtils.hasPermissions(this, PERMISSIONS)) {
            loadLocalPhotos();
        } else if (!permissionRequested) {
            permissionRequested = true;
            PermissionUtils.requestPermissions(this, 100, PERMISSIONS);
        }
    }


    /**
     * Creates a fresh PhotoSelector per load. The callback replaces the whole list and refreshes
     * the entire adapter.
     */
    public void loadLocalPhotos() {
        photoSelector = new PhotoSelector(this);
        photoSelector.loadPhotos(new PhotoSelector.SelectCallback() {
            @Override
            public void onPhotosLoaded(List<PhotoInfo> list) {
                localPhotos = list;
                photoAdapter.setPhotos(localPhotos);
                photoAdapter.notifyDataSetChanged();

            }
        });
    }


    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-ifs, but the view ids differ, so at most one
        // branch runs per click.
        if (v.getId() == R.id.title_bar_left) {
            new PingbackBuilder().setType(PB_BLOCK).setPage(PB_R_CUTPIC).setSeat(PB_T_BACK).send();
            finish();
        }
        if (v.getId() == R.id.recommend_cover_left) {
            new PingbackBuilder().setType(PB_BLOCK).setPage(PB_R_CUTPIC).setSeat(PB_T_RECOMMENT_PIC).send();
            // Index 0 is safe here because this cover is visible only when pathList holds at least
            // one entry. The center and right covers likewise need 2 and 3 entries.
            cropCachedCover(pathList.get(0));

        }
        if (v.getId() == R.id.recommend_cover_center) {
            new PingbackBuilder().setType(PB_BLOCK).setPage(PB_R_CUTPIC).setSeat(PB_T_RECOMMENT_PIC).send();
            cropCachedCover(pathList.get(1));

        }
        if (v.getId() == R.id.recommend_cover_right) {
            new PingbackBuilder().setType(PB_BLOCK).setPage(PB_R_CUTPIC).setSeat(PB_T_RECOMMENT_PIC).send();
            cropCachedCover(pathList.get(2));

        }

    }

    @Override
    public Lifecycle getSupportLifecycle() {
        return getLifecycleRegistry();
    }

    @NonNull
    @Override
    public android.arch.lifecycle.Lifecycle getLifecycle() {
        return getLifecycleRegistry();
    }

    /** Opens the crop page on a recommended cover once its file is in the disk cache. */
    void cropCachedCover(String url) {
        String path = getCachedFilePath(url);
        // When the cover is not yet in the disk cache, the click does nothing.
        if (path != null) {
            CoverImageHelper.startCrop(this, path, pathPrefix, aspectRatio);
        }
    }

    /**
     * Reads the file behind a recommended cover from Fresco's main disk cache, keyed by its URL.
     * It relies on ImageLoader having fetched that URL in setupViews; null while the cache holds no
     * file-backed resource for it.
     */
    String getCachedFilePath(String url) {
        BinaryResource binaryResource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(url));
        // instanceof is also false for null, so a cache miss returns null here.
        if (!(binaryResource instanceof FileBinaryResource)) {
            return null;
        }
        File file = ((FileBinaryResource) binaryResource).getFile();
        return file.getPath();
    }

    @NonNull
    public DataReactLifecycleRegistry getLifecycleRegistry() {
        return lifecycleRegistry;
    }

    void observeTargetPath() {
        // Only KEY_TARGET_PICTURE_PATH is observed, so any message that arrives closes this page
        // once the crop page has saved.
        DataReact.observe(new String[]{KEY_TARGET_PICTURE_PATH}, this, new DataReactObserver() {
            public void onMessage(@Nullable DataReactMessage message) {
                if (message == null) {
                    return;
                }
                String key = message.getKey();
                // Switching on a String throws NullPointerException if the message key is null.
                switch (key) {
                    case KEY_TARGET_PICTURE_PATH://切图页面 选择事件
                        finish();
                        break;
                    default:
                }
            }

            @Override
            public void onChanged(@Nullable Object o) {
                // DataReact delivers a plain Object here. The cast assumes it is a
                // DataReactMessage and throws ClassCastException otherwise.
                onMessage((DataReactMessage) o);
            }
        });
    }
}
