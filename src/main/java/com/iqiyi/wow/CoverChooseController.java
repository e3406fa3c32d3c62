/*
 * Drives the video cover picker. showCoverPicker animates the player between full screen and an
 * inset rectangle, then shows or hides a top bar with cancel and save buttons and a bottom strip
 * of thumbnails. Drags and taps on the strip arrive through the CoverSelectChangeListener
 * callbacks, which map a 0–1 position onto the video duration, store it in currentTime and seek
 * the player. Saving asks the player for a frame at the clamped time; onFrame writes that frame as
 * a PNG, records coverPath and clears the older files in the cover folder. The weakly held
 * SwitchListener is told when editing starts and ends.
 */
package com.iqiyi.wow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.RectEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.view.VideoPlayViewGPU;
import com.iqiyi.videougc.edit.sdk.model.VideoEditData;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.teldetix.android.widgets.RectAnimObject;

public class CoverChooseController implements CoverSelectView.CoverSelectChangeListener, OutputListener {
    CoverScrollFrameView coverListView;
    TextView saveButton;
    TextView cancelButton;
    RectAnimObject rectAnim;
    VideoPlayViewGPU player;
    /**
     * Held weakly, so the controller does not keep the listener alive; callers must keep their own
     * reference to it.
     */
    WeakReference<SwitchListener> listenerRef;
    View coverTopView;
    /**
     * Null until the top bar is first shown; showCoverTopBar uses it as its inflate-once flag.
     */
    ViewStub coverTopStub;
    /**
     * Plays the same inflate-once role for the bottom bar in showCoverBottomBar.
     */
    ViewStub coverBottomStub;
    View coverBottomView;
    View parentView;
    /**
     * Created on the first saved cover and reused after that.
     */
    FileDeleteWorker exportHelper;
    Context context;
    /**
     * Absolute path of the last PNG written by onFrame; release clears it.
     */
    String coverPath;
    String coverTitle;
    long videoDuration; //视频总时长
    long currentTime = 0; //当前选择帧的时间点

    //restoreSelectTime中置为true，seekTo后清除
    //保存封面时若为true，会在extractFrame前额外调用一次seek
    boolean seekedFlag = false;
    static final String TAG = "ajc";
    public CoverChooseController(View parentView, VideoPlayViewGPU player) {
        this.parentView = parentView;
        // context stays null when no parent view is given.
        context = parentView == null ? null : parentView.getContext();
        this.player = player;
    }
    /**
     * Runs when the opening animation ends: it turns off the switch listener's controls, then
     * shows both bars.
     */
    void openCoverEditor() {
        SwitchListener listener = listenerRef == null ? null : listenerRef.get();
        if (listener != null) {
            listener.onEnabledChanged(false);
        }
        showCoverTopBar();
        showCoverBottomBar();
    }
    @Override
    public void OnOutputFinish() {

    }


    @Override
    public void onSelectDragging(float position) {
        // position is a fraction of the strip; for example, 0.25 of a 10000 ms video gives 2500
        // ms.
        long time = (long)(videoDuration * position);
        if (this.player != null) {
            // Dragging pauses playback before seeking, while the final onSelectChanged seeks
            // without pausing.
            this.player.pause();
            currentTime = time;
            seekTo(time);
        }
    }

    @Override
    public void onSelectChanged(float position) {
        long time = (long)(videoDuration * position);
        if (this.player != null) {
            currentTime = time;
            seekTo(time);
        }
    }
    public void setCurrentTime(long time) {
        currentTime = time;
    }
    /**
     * Each real seek clears seekedFlag, because the player has now been moved to the chosen time.
     */
    void seekTo(long time) {
        if (player != null) {
            player.seekToTime(time);
            seekedFlag = false;
        }
    }

    @Override
    public void onFrame(Bitmap bm) {
        // A null bitmap does nothing. Write failures are printed and swallowed, and coverPath
        // keeps its previous value.
        try {
            if (bm != null) {
                // The name is the current time in milliseconds, so each save normally gets a fresh
                // file, and an existing file with that name is replaced.
                File file = new File(UgcPathUtils.getCoverDir(context) + File.separator + System.currentTimeMillis() + ".png");
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fos);

                    fos.flush();
                } finally {
                    fos.close();
                }
                // Set only after the stream has been flushed and closed without an exception.
                coverPath = file.getAbsolutePath();
                scanSavedCover(file.getAbsolutePath());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onProgress(double d) {

    }
    public void setCoverTitle(String title) {
        coverTitle = title;
    }

    public void setListener(SwitchListener listener) {
        // A null listener is ignored, and the previous reference is kept.
        if (listener != null) {
            this.listenerRef = new WeakReference<>(listener);
        }
    }
    /**
     * Asks FileDeleteWorker to clear the cover folder except coverPath; an empty path adds no
     * exception to the set.
     */
    void scanSavedCover(String coverPath) {
        if (exportHelper == null) {
            exportHelper = new FileDeleteWorker();
        }
        Set<String> excepts = new HashSet<>();
        if (!TextUtils.isEmpty(coverPath)) {
            excepts.add(coverPath);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(UgcPathUtils.getCoverDir(context));
        exportHelper.deleteFilesExcept(paths, excepts);
    }
    void showCoverBottomBar() {
        // The first call inflates and sizes the strip, and later calls only reselect. The stub
        // field doubles as the flag.
        if (coverBottomStub == null) {
            coverBottomStub = (ViewStub) parentView.findViewById(R.id.cover_view_bottom_layout);
            coverBottomView = coverBottomStub.inflate();
            coverListView = (CoverScrollFrameView) coverBottomView.findViewById(R.id.vc_fragment_edit_cover_list_view);
            // The strip is COVER_COUNT thumbnails wide and one thumbnail tall, with the same side
            // margins that CoverScrollFrameView computes.
            int listHeight = CoverScrollFrameView.getThumbHeight(context);
            ViewGroup.LayoutParams lp = coverListView.getLayoutParams();
            lp.height = listHeight;
            lp.width = CoverScrollFrameView.getListWidth(context);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = CoverScrollFrameView.getLeftMargin(context);
                mlp.rightMargin = CoverScrollFrameView.getRightMargin(context);
            }
            coverListView.setLayoutParams(lp);

            ViewGroup.LayoutParams parentLayout = coverBottomView.getLayoutParams();
            // Container height is the bottom margin plus the strip height plus the margin below
            // the strip. This is the same space showCoverPicker leaves under the player's inset
            // rectangle.
            parentLayout.height = (int) context.getResources().getDimension(R.dimen.vc_edit_cover_bottom_margin) + listHeight
                    + (int) context.getResources().getDimension(R.dimen.vc_edit_cover_list_bottom_margin);
            parentLayout.width = CoverScrollFrameView.getListWidth(context);
            if (parentLayout instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) parentLayout;
                mlp.leftMargin = CoverScrollFrameView.getLeftMargin(context);
                mlp.rightMargin = CoverScrollFrameView.getRightMargin(context);
            }
            coverBottomView.setLayoutParams(parentLayout);
            // Selection events from the strip come back to onSelectDragging and onSelectChanged
            // here.
            coverListView.setCoverSelectChangeListener(this);
            // videoDuration is set only here, so the position-to-time mapping and getClampedTime
            // depend on the bottom bar having been built.
            videoDuration = VideoEditData.totalDuration(player.getPlayData() == null ? null : player.getPlayData().videoList);
            coverListView.loadThumbs(player == null ? null : player.getPlayData(), false, videoDuration, coverTitle);
            player.pause();
            coverListView.selectThumbPath(coverTitle, false);
        }
        else {
            // On reopening, animFlag true refreshes the strip only when the selected path has
            // changed.
            coverListView.selectThumbPath(coverTitle, true);
        }

        if (coverListView != null) {
            // The selector goes back to the start on every show; the opening animation later moves
            // it with restoreSelectTime.
            coverListView.setSelectStartPosition(0);
        }
        ViewUtils.show(coverBottomView);
    }
    void hideCoverBottomBar() {
        ViewUtils.hide(coverBottomView);
    }
    /**
     * Moves only the selector, not the player, so seekedFlag records that a save must seek first.
     * Before the strip exists the call is ignored.
     */
    void restoreSelectTime(long time) {
        if (coverListView != null) {
            currentTime = time;
            seekedFlag = true;
            coverListView.setSelectStartPositionByTime(time);
        }
    }

    void showCoverTopBar() {
        // Inflated once, and the buttons keep the same listeners afterwards.
        if (coverTopStub == null) {
            coverTopStub = (ViewStub) parentView.findViewById(R.id.cover_view_top_layout);
            coverTopView = coverTopStub.inflate();
            cancelButton = (TextView) coverTopView.findViewById(R.id.cover_btn_cancel);
            cancelButton.setOnClickListener(new CoverCancelClickListener(this));
            saveButton = (TextView) coverTopView.findViewById(R.id.cover_btn_save);
            saveButton.setOnClickListener(new CoverSaveClickListener(this));
        }
        ViewUtils.show(coverTopView);
    }
    /**
     * Clamps currentTime to the range 0 to videoDuration. For a 10000 ms video, 12000 gives 10000
     * and -5 gives 0.
     */
    public long getClampedTime() {
        if (currentTime < 0) {
            return 0;
        }

        if (currentTime > videoDuration) {
            return videoDuration;
        }

        return currentTime;
    }

    void hideCoverPanels() {
        ViewUtils.hide(coverTopView);
        hideCoverBottomBar();
    }
    /**
     * Closing hides the panels at once, before the animation, while opening shows them only after
     * it ends. Without a player nothing animates, and an open request shows nothing.
     */
    public void showCoverPicker(final boolean open) {

        if (!open) {
            hideCoverPanels();
        }
        if (player == null) {
            return ;
        }

        // startRect is the full screen. endRect is the inset area above the thumbnail strip, built
        // from the top, left and right margins and the strip's total height.
        Rect startRect = new Rect();
        Rect endRect = new Rect();

        startRect.top = 0;
        startRect.bottom = ViewUtils.getScreenHeight();
        startRect.left = 0;
        startRect.right = ScreenUtils.getScreenWidth();

        endRect.top = (int) context.getResources().getDimension(R.dimen.vc_edit_cover_top_margin);
        endRect.bottom = ViewUtils.getScreenHeight()
                - (int) context.getResources().getDimension(R.dimen.vc_edit_cover_bottom_margin)
                - CoverScrollFrameView.getThumbHeight(context)
                - (int) context.getResources().getDimension(R.dimen.vc_edit_cover_list_bottom_margin);
        endRect.left = (int) context.getResources().getDimension(R.dimen.vc_edit_cover_left_margin);
        endRect.right = ScreenUtils.getScreenWidth()
                - (int) context.getResources().getDimension(R.dimen.vc_edit_cover_right_margin);
        Rect srcRect, dstRect;
        // Closing animates from endRect to a copy of startRect. Opening animates from startRect to
        // endRect and rounds the player's corners.
        if (!open) {
            srcRect = new Rect(startRect);
            dstRect = new Rect(endRect);
            startRect = srcRect;
        }
        else {
            srcRect = endRect;
            dstRect = startRect;

            OutlineUtils.setRoundCorners(player, SizeUtils.dp2px(5));
        }
        // RectEvaluator reuses evalRect for every interpolated value instead of allocating a new
        // Rect.
        Rect evalRect = new Rect();
        final ObjectAnimator anim;
        // ObjectAnimator calls this object's "rect" setter on every frame.
        rectAnim = new RectAnimObject(player, startRect);
        anim = ObjectAnimator.ofObject(rectAnim, "rect", new RectEvaluator(evalRect), dstRect, srcRect);

        anim.setDuration(500);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (open) {
                    openCoverEditor();
                    if (player != null) {
                        // Lines the selector up with the frame the player was on when the picker
                        // opened.
                        restoreSelectTime(player.getCurrentPlayTime());
                    }
                }
                else {
                    // On close this turns the listener's controls back on, ends the seeking state
                    // and resumes looping playback; on API 21 and later, clipping to the outline
                    // is also switched off.
                    SwitchListener listener = null;
                    if (listenerRef != null) {
                        listener = listenerRef.get();
                    }
                    if (listener != null) {
                        listener.onEnabledChanged(true);
                        listener.onSeekingChanged(false);
                    }
                    if (player != null) {
                        player.resume();
                        player.setPlayLoop(true);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        player.setClipToOutline(false);
                    }
                }
            }
        });
        anim.start();
    }

    public boolean isCoverVisible() {
        // True only once the bottom bar has been inflated and is visible.
        return coverBottomView != null && coverBottomView.getVisibility() == View.VISIBLE;
    }
    /**
     * Clears the thumbnails, stops receiving export callbacks and forgets the saved path.
     */
    public void release() {
        if (coverListView != null) {
            coverListView.resetThumbs();
        }
        if (player != null) {
            player.unregisterVideoExportListener(this);
        }
        coverPath = null;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
