/*
 * Shows the device's photos in a grid grouped by album, lets the user pick some, and hands the
 * chosen paths back by posting a DataReact event. onCreate runs initConfig, initTitleBar and
 * initRecyclerView in that order, then subscribes to selection updates keyed by sourceId. Two
 * views of the selection are kept side by side: photoInfos, the PhotoInfo list shared with the
 * grid adapter, and selectedPaths, their file paths. Adapter callbacks and incoming events each
 * rebuild one from the other and then call updateCommitState. The commit, album and preview
 * buttons run their click bodies inside the PingbackAspect around-click advice.
 */
package com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.middlecommon.components.photoselector.core.SelectLimit;
import com.iqiyi.paopao.middlecommon.components.photoselector.helper.PhotoPreferences;
import com.velreren.shortvideo.videocap.ui.view.GridSpacingItemDecoration;
import com.iqiyi.paopao.middlecommon.components.photoselector.entity.PhotoInfo;
import com.iqiyi.paopao.middlecommon.components.photoselector.entity.PictureSelectionConfig;
import com.iqiyi.paopao.middlecommon.components.photoselector.util.ImageSelectJumpHelper;
import com.iqiyi.paopao.middlecommon.ui.view.titlebar.DropDownTitleBar;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.android.corejar.debug.DebugLog;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;
import com.iqiyi.paopao.widget.toasts.PaoPaoTips;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.datareact.DataEvent;
import org.teldetix.datareact.DataObserver;
import org.teldetix.datareact.DataReact;
import org.teldetix.datareact.DataReactOwner;

public class ImageSelectActivity extends org.teldetix.datareact.DataReactActivity
    implements com.iqiyi.paopao.middlecommon.components.photoselector.ui.adapter.PhotoGridAdapter.OnPhotoSelectListener{

    static String TAG = "ImageSelectActivity";
    Context context;

    PictureSelectionConfig config;
    String sourceId;

    com.iqiyi.paopao.middlecommon.components.photoselector.ui.adapter.PhotoGridAdapter imageAdapter;
    RecyclerView recyclerView;
    /**
     * Current selection as PhotoInfo objects. It is replaced, not edited, by adapter callbacks, so
     * it may be the adapter's own list rather than the one created here.
     */
    public List<PhotoInfo> photoInfos = new ArrayList<>();


    /**
     * Paths of the current selection. The commit, preview and camera flows send this list, so it
     * has to be kept in step with photoInfos.
     */
    ArrayList<String> selectedPaths;

    /**
     * Read from the config. Mode 2 is the only value that makes the commit label show a count.
     */
    public int selectionMode;
    String completeText;

    com.iqiyi.paopao.middlecommon.ui.view.titlebar.DropDownTitleBar titleBar;
    ImageView arrowImage;
    TextView albumNameText;
    TextView commitButton;
    RelativeLayout commitLayout;
    TextView previewButton;
    com.iqiyi.paopao.middlecommon.components.photoselector.core.AlbumPopupWindow albumPopup;
    LinearLayout albumLayout;
    /**
     * Album whose photos fill the grid. It stays null until the popup reports loaded albums, and
     * the album button does nothing until then.
     */
    com.iqiyi.paopao.middlecommon.components.photoselector.core.Album currentAlbum;

    /**
     * Number of paths passed in by the caller, counted before showSelectedImage can clear them.
     * The full-album preview receives this count.
     */
    int initialSelectedCount;


    /**
     * Must run first: initTitleBar and initRecyclerView read config, selectionMode and photoInfos,
     * which are set here.
     */
    void initConfig() {
        context = this;
        config = getIntent().getParcelableExtra("config");
        // A missing "config" extra falls back to a clean instance, so later code never has to
        // check config for null.
        if (config == null) {
            config = PictureSelectionConfig.getCleanInstance();
        }

        selectionMode = config.selectionMode;
        sourceId = config.sourceId;

        selectedPaths = new ArrayList<>();
        if (config.selectionMedias != null && config.selectionMedias.size() > 0) {
            selectedPaths.addAll(config.selectionMedias);
        }

        // Counted before the clear below. For example, with 3 preselected paths and
        // showSelectedImage false, this is 3 while selectedPaths ends up empty.
        initialSelectedCount = selectedPaths.size();
        if (!config.showSelectedImage) {
            selectedPaths.clear();
        }

        // The pre-picked paths become the PhotoInfo selection that initRecyclerView hands to the
        // adapter.
        photoInfos = com.iqiyi.paopao.middlecommon.components.photoselector.util.PathUtils.toPhotoInfos(photoInfos, selectedPaths);
    }

    /**
     * Wires the title bar, the bottom buttons and the album popup, then sets the button states for
     * the initial selection.
     */
    void initTitleBar() {
        completeText = getString(R.string.pp_common_photo_select_complete);

        titleBar = findViewById(R.id.select_image_title_bar);
        titleBar.getRightView().setVisibility(View.GONE);
        titleBar.setItemClickListner(new com.iqiyi.paopao.middlecommon.ui.view.titlebar.OnTitleBarItemClickListener() {
            @Override
            public boolean onItemClick(View view, com.iqiyi.paopao.middlecommon.ui.view.titlebar.TitleBarItem item) {

                // Item id 1 cancels the screen. Any other id returns false, so the title bar does
                // not treat the click as handled.
                switch (item.getId()) {
                    case 1:
                        setResult(RESULT_CANCELED);
                        finish();
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        arrowImage = titleBar.getImageView();
        arrowImage.setBackgroundResource(R.drawable.pp_common_photo_down_arrow);
        albumNameText = titleBar.getText();
        // Fixed label shown until the popup reports its first album and replaces it with that
        // album's name.
        albumNameText.setText("全部图片");

        commitButton = findViewById(R.id.qz_commit);
        commitButton.setVisibility(View.VISIBLE);
        commitButton.setSelected(true);
        commitLayout = findViewById(R.id.pp_commit_select_layout);
        commitLayout.setSelected(true);
        commitButton.setOnClickListener(new CommitClickListener(this));

        previewButton = findViewById(R.id.qz_selected_preview_tv);

        // Both album callbacks use imageAdapter, which initRecyclerView only assigns after this
        // method returns, so they must not fire before onCreate finishes.
        albumPopup = new com.iqiyi.paopao.middlecommon.components.photoselector.core.AlbumPopupWindow.Builder(context)
            .setAnchor(titleBar)
            .setOnAlbumSelectListener(new com.iqiyi.paopao.middlecommon.components.photoselector.core.AlbumPopupWindow.OnAlbumSelectListener() {
                @Override
                public void onAlbumSelected(int s, com.iqiyi.paopao.middlecommon.components.photoselector.core.Album album) {
                    currentAlbum=album;
                    albumNameText.setText(currentAlbum.getName());
                    // The camera cell appears only when the config and the chosen album both allow
                    // it.
                    imageAdapter.setShowCamera(config.showCamera && currentAlbum.isShowCamera());
                    imageAdapter.setPhotos(currentAlbum.getPhotos());
                }
            })
            .setOnAlbumsLoadedListener(new com.iqiyi.paopao.middlecommon.components.photoselector.core.AlbumPopupWindow.OnAlbumsLoadedListener() {
                @Override
                public void onAlbumsLoaded(List<com.iqiyi.paopao.middlecommon.components.photoselector.core.Album> albumList, int selectPosition) {
                    // selectPosition picks which loaded album opens first, and the grid and title
                    // follow it.
                    currentAlbum=albumList.get(selectPosition);
                    albumNameText.setText(currentAlbum.getName());
                    imageAdapter.setShowCamera(config.showCamera && currentAlbum.isShowCamera());
                    imageAdapter.setPhotos(currentAlbum.getPhotos());
                }
            })
            .build();
        albumPopup.setSupportGif(config.supportGif);
        albumPopup.setSupportWebp(config.supportWebp);

        // Undoes what AlbumClickListener does on opening: the arrow goes back to pointing down and
        // the dim background view is hidden.
        albumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImage.setBackgroundResource(R.drawable.pp_common_photo_down_arrow);
                findViewById(R.id.pp_background_view).setVisibility(View.GONE);
            }
        });

        albumLayout = findViewById(R.id.qz_album_layout);
        albumLayout.setOnClickListener(new AlbumClickListener(this));

        previewButton.setOnClickListener(new PreviewClickListener(this));


        // Same states updateCommitState sets: with something picked, the commit button and layout
        // are unselected and preview is enabled; with nothing picked, the reverse.
        if (photoInfos.size() > 0) {
            commitButton.setVisibility(View.VISIBLE);
            commitButton.setSelected(false);
            if (selectionMode == 2) {
                commitButton.setText(completeText + "(" + photoInfos.size() + ")");
            }
            commitLayout.setSelected(false);
            previewButton.setTextColor(getResources().getColor(R.color.pp_common_photo_333333));
            previewButton.setEnabled(true);
        } else {
            commitButton.setSelected(true);
            commitButton.setVisibility(View.VISIBLE);
            commitButton.setText(completeText);
            commitLayout.setSelected(true);
            previewButton.setTextColor(getResources().getColor(R.color.pp_common_item_text_value_gary));
            previewButton.setEnabled(false);
        }

    }

    /**
     * Builds the grid adapter on config and seeds it with the initial selection. The activity
     * listens for selection, preview and camera events.
     */
    void initRecyclerView() {
        imageAdapter = new com.iqiyi.paopao.middlecommon.components.photoselector.ui.adapter.PhotoGridAdapter(context, config);
        imageAdapter.setOnPhotoSelectListener(this);

        imageAdapter.setSelectedPhotos(photoInfos);

        recyclerView = (RecyclerView) findViewById(R.id.picture_recycler);
        recyclerView.setHasFixedSize(true);
        // Span count comes from config and is used for both the spacing decoration and the layout
        // manager, so the gaps line up with the columns.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(config.imageSpanCount, PPScreenUtils.dp2px(this, 2.0F), false));
        recyclerView.setLayoutManager(new GridLayoutManager(this, config.imageSpanCount));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(imageAdapter);

    }


    /**
     * Refreshes the commit and preview controls from photoInfos. For example, 3 picked photos in
     * mode 2 give completeText + "(3)". With 0 photos the label goes back to plain completeText in
     * every mode.
     */
    void updateCommitState() {
        if (photoInfos.size() > 0) {
            commitButton.setVisibility(View.VISIBLE);
            commitButton.setSelected(false);
            commitLayout.setSelected(false);
            if (selectionMode == 2) {
                commitButton.setText(completeText + "(" + String.valueOf(photoInfos.size()) + ")");
            }
            previewButton.setTextColor(getResources().getColor(R.color.pp_common_photo_333333));
            previewButton.setEnabled(true);
        } else {
            commitButton.setVisibility(View.VISIBLE);
            commitButton.setSelected(true);
            commitButton.setText(completeText);
            commitLayout.setSelected(true);
            previewButton.setTextColor(getResources().getColor(R.color.pp_common_item_text_value_gary));
            previewButton.setEnabled(false);

        }
    }

    /**
     * Applies a selection that was changed elsewhere and delivered through DataReact. The path
     * list becomes the new selectedPaths, and the rebuilt PhotoInfo list goes to the adapter.
     */
    void notifySelectData(ArrayList<String> selectedPaths){
        DebugLog.info(TAG, "notifySelectData");
        // photoInfos is cleared before being rebuilt. Any holder of the same list object, such as
        // the adapter, sees it emptied.
        photoInfos.clear();
        photoInfos = com.iqiyi.paopao.middlecommon.components.photoselector.util.PathUtils.toPhotoInfos(photoInfos, selectedPaths);
        this.selectedPaths = selectedPaths;
        imageAdapter.setSelectedPhotos(photoInfos);
        updateCommitState();
    }

    @Override
    public void onSelectedPhotosChanged(List<PhotoInfo> select) {
        photoInfos = select;
        selectedPaths= com.iqiyi.paopao.middlecommon.components.photoselector.util.PathUtils.toPaths(photoInfos, selectedPaths);
        updateCommitState();
    }

    @Override
    public void onPreviewPhoto(List<PhotoInfo> selection, PhotoInfo current, int position) {
        photoInfos = selection;
        selectedPaths= com.iqiyi.paopao.middlecommon.components.photoselector.util.PathUtils.toPaths(photoInfos, selectedPaths);
        ArrayList<String> allPictures = new ArrayList<>();
        // Uses currentAlbum, so a preview can only be opened once an album has been loaded into
        // the grid.
        for(PhotoInfo mPhotoInfo: currentAlbum.getPhotos()){
            allPictures.add(mPhotoInfo.getPath());
        }
        com.iqiyi.paopao.middlecommon.components.photoselector.util.ImageSelectJumpHelper.openPreviewWithAll(context, selectedPaths, allPictures,
            position,initialSelectedCount, selectionMode,
            10,
            sourceId,
            false,false);
    }

    /**
     * Subscribes to "pp_common_4" events for this sourceId, so selection edits made by other
     * screens flow back through notifySelectData.
     */
    void registerDataReceiver(DataReactOwner receiver) {
        DebugLog.info(TAG, "registerDataRect");
        final ImageSelectActivity activity = this;
        org.teldetix.datareact.DataReact.observe("pp_common_4", sourceId, receiver, new DataObserver<DataEvent>() {
            @Override
            public void onChanged(@Nullable DataEvent event) {
                DebugLog.info(TAG, "onChanged");

                ArrayList<String> data = (ArrayList<String>) event.getData();
                // ArrayList.clone gives a new list holding the same strings, so later edits to
                // selectedPaths do not change the event's own list.
                ArrayList<String> images = (ArrayList<String>) data.clone();

                activity.notifySelectData(images);


            }
        }, false);
    }

    /**
     * Storage permission result. Albums load only when every entry is granted; for example,
     * [GRANTED, DENIED] counts as denied.
     */
    public void handlePermissionResult(String[] permissions, int[] grantResults) {
        if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0) {
            boolean hasGranted = true;
            for (int status : grantResults) {
                hasGranted = hasGranted && (status == PackageManager.PERMISSION_GRANTED);
            }

            // The trailing || !hasGranted makes the tip appear for any denial, whatever the
            // rationale check returns.
            if (!hasGranted && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !hasGranted) {
                PaoPaoTips.show(this, getResources().getString(R.string.pp_common_photo_sdcard_fail));
            } else if (albumPopup != null) {
                albumPopup.loadAlbums();
            }
        }

    }

    @Override
    public void onTakePhoto() {
        DebugLog.info("ImageSelectActivity","onTakePhoto");
        com.iqiyi.paopao.middlecommon.components.photoselector.util.ImageSelectJumpHelper.takePhoto(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 is the camera return. The new path comes from the "path" extra, or else
        // from the "pb_new_picture" preference.
        if (requestCode == 3) {
            DebugLog.debug("ImageSelectActivity","REQUEST_TAKE_PHOTO");
            if (resultCode == RESULT_OK) {
                String path = null;
                if (data != null) {
                    path = data.getStringExtra("path");
                }
                if (TextUtils.isEmpty(path)) {
                    path = PhotoPreferences.getInstance().getString(this, "pb_new_picture", "");
                }

                // Without a path or an existing file the method returns quietly: no preview opens
                // and the albums are not reloaded.
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                else {
                    if (!com.iqiyi.paopao.tool.file.FileUtils.isFileExists(path)) {
                        return;
                    }

                    // New list holding the current paths plus the new photo, so the preview gets
                    // the photo added without selectedPaths itself being changed.
                    ArrayList<String> selection = new ArrayList<>();
                    selection.addAll(selectedPaths);
                    selection.add(path);
                    com.iqiyi.paopao.middlecommon.components.photoselector.util.ImageSelectJumpHelper.openPreview(context, selection, selectionMode,
                        true, 10,
                        sourceId);
                    DebugLog.debug("ImageSelectActivity", "ImageSelectJumpHelper--->1:");

                    // Reload the albums once the new photo is indexed by the media store
                    MediaScannerConnection.scanFile(this, new String[]{path}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                // The scan callback may arrive off the main thread, so the reload
                                // is posted to the UI thread. The null check covers a scan that
                                // finishes after onDestroy.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (albumPopup != null) {
                                            albumPopup.reloadAlbums();
                                        }
                                    }
                                });
                            }
                        });

                }
            }

        } else if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_photo_sw_activity_select);

        // Order matters here; see initConfig and the album listeners in initTitleBar.
        initConfig();
        initTitleBar();
        initRecyclerView();

        // Registration only happens when the activity is a DataReactOwner, since observe needs an
        // owner.
        if(this instanceof DataReactOwner){
            registerDataReceiver((DataReactOwner) this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (albumPopup != null) {
            if (albumPopup.isShowing()) {
                albumPopup.dismiss();
            }
            albumPopup.release();
            albumPopup = null;
        }
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
            return true;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Request code 4 goes to the storage handler. Any other code is treated as the camera
        // request, and only the first result is checked.
        if (4 == requestCode) {
            handlePermissionResult(permissions, grantResults);
            return;
        }

        if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0) {
            boolean isGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // A denial where no rationale should be shown gets the camera tip. A denial where a
            // rationale should be shown does nothing.
            if (!isGranted && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                PaoPaoTips.show(this, getResources().getString(R.string.pp_common_camera_fail));
            } else if (isGranted) {
                com.iqiyi.paopao.middlecommon.components.photoselector.util.ImageSelectJumpHelper.takePhoto(this);
            }
        }
    }

    /**
     * Commit button handler. It keeps a direct reference to the activity and reads its fields when
     * clicked.
     */
    static class CommitClickListener implements View.OnClickListener {
        static JoinPoint.StaticPart ajc$tjp_0;
        ImageSelectActivity activity;

        CommitClickListener(ImageSelectActivity activity) {
            this.activity = activity;
        }

        /**
         * Commit body. It runs only if at least SelectLimit.getMinCount() paths are picked. The
         * paths are posted as a "pp_common_2" event for sourceId and the screen closes.
         */
        static void onClick_aroundBody0(CommitClickListener listener, View view, JoinPoint joinPoint) {
            try {
                if (listener.activity.selectedPaths.size() < SelectLimit.getMinCount()) {
                    // Too few picks only shows the hint. The screen stays open and nothing is
                    // posted.
                    PaoPaoTips.showWithDuration(listener.activity.context, listener.activity.getString(R.string.pp_common_photo_select_no_photo_hint), 0);
                } else {
                    DataReact.post(new DataEvent(
                        "pp_common_2", listener.activity.sourceId,
                        listener.activity.selectedPaths
                    ));
                    listener.activity.finish();
                }
            } finally {
                // In finally, so the aspect's afterClick runs even if the body throws.
                PingbackAspect.aspectOf().afterClick(joinPoint);
            }
        }

        @Override
        public void onClick(View view) {
            // Click is routed through the pingback aspect, which runs onClick_aroundBody0
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            PingbackAspect aspect = PingbackAspect.aspectOf();
            // Order must match the casts in ClickClosure.run: listener, view, then join point.
            Object[] args = {this, view, linkClosureAndJoinPoint};
            aspect.aroundClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        }

        static {
            // Fills ajc$tjp_0 when the class loads, before any onClick can call Factory.makeJP
            // with it.
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory;
            factory = new Factory("ImageSelectActivity.java", CommitClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity.ImageSelectActivity$CommitClickListener", "android.view.View", "v", "", "void"), 157);
        }

        /**
         * Hands the saved state back to onClick_aroundBody0 when the aspect runs the closure. The
         * args passed to run are ignored.
         */
        static class ClickClosure extends AroundClosure {
            ClickClosure(Object[] state) {
                super(state);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                CommitClickListener.onClick_aroundBody0((CommitClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Album button handler. It opens the album popup once albums have loaded.
     */
    static class AlbumClickListener implements View.OnClickListener {
        static JoinPoint.StaticPart ajc$tjp_0;
        ImageSelectActivity activity;

        AlbumClickListener(ImageSelectActivity activity) {
            this.activity = activity;
        }

        static void onClick_aroundBody0(AlbumClickListener listener, View view, JoinPoint joinPoint) {
            try {
                // A click is ignored until currentAlbum exists, which only happens after the popup
                // reports loaded albums.
                if (listener.activity.currentAlbum != null) {
                    listener.activity.arrowImage.setBackgroundResource(R.drawable.pp_common_photo_up_arrow);
                    listener.activity.findViewById(R.id.pp_background_view).setVisibility(View.VISIBLE);
                    // The arrow and background are set on every click, but show is only called
                    // when the popup is not already up.
                    if (!listener.activity.albumPopup.isShowing()) {
                        listener.activity.albumPopup.show();
                        // ColorDrawable(-1) is the ARGB int 0xFFFFFFFF, an opaque white divider.
                        listener.activity.albumPopup.getListView().setDivider(new ColorDrawable(-1));
                    }
                }
            } finally {
                // In finally so afterClick still runs if opening the popup throws.
                PingbackAspect.aspectOf().afterClick(joinPoint);
            }
        }

        @Override
        public void onClick(View view) {
            // Click is routed through the pingback aspect, which runs onClick_aroundBody0
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            PingbackAspect aspect = PingbackAspect.aspectOf();
            Object[] args = {this, view, linkClosureAndJoinPoint};
            // Same closure and join point route as CommitClickListener.onClick.
            aspect.aroundClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        }

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory;
            factory = new Factory("ImageSelectActivity.java", AlbumClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity.ImageSelectActivity$AlbumClickListener", "android.view.View", "v", "", "void"), 206);
        }

        static class ClickClosure extends AroundClosure {
            ClickClosure(Object[] state) {
                super(state);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                AlbumClickListener.onClick_aroundBody0((AlbumClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Preview button handler. It opens the preview on the selected paths only.
     */
    static class PreviewClickListener implements View.OnClickListener {
        static JoinPoint.StaticPart ajc$tjp_0;
        ImageSelectActivity activity;

        PreviewClickListener(ImageSelectActivity activity) {
            this.activity = activity;
        }

        static void onClick_aroundBody0(PreviewClickListener listener, View view, JoinPoint joinPoint) {
            try {
                // Sends selectedPaths with the false flag, whereas the camera flow sends the
                // current paths plus the new photo with the true flag.
                ImageSelectJumpHelper.openPreview(listener.activity.context, listener.activity.selectedPaths, listener.activity.selectionMode,
                    false, 10,
                    listener.activity.sourceId);
                DebugLog.debug("ImageSelectActivity", "ImageSelectJumpHelper--->2:");
            } finally {
                // In finally, matching the other two listeners.
                PingbackAspect.aspectOf().afterClick(joinPoint);
            }
        }

        @Override
        public void onClick(View view) {
            // Click is routed through the pingback aspect, which runs onClick_aroundBody0
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            PingbackAspect aspect = PingbackAspect.aspectOf();
            Object[] args = {this, view, linkClosureAndJoinPoint};
            // Same closure and join point route as the other listeners, with this class's
            // ClickClosure.
            aspect.aroundClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        }

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory;
            factory = new Factory("ImageSelectActivity.java", PreviewClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity.ImageSelectActivity$PreviewClickListener", "android.view.View", "v", "", "void"), 219);
        }

        static class ClickClosure extends AroundClosure {
            ClickClosure(Object[] state) {
                super(state);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Unpacks the state array in the order PreviewClickListener.onClick built it.
                PreviewClickListener.onClick_aroundBody0((PreviewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
