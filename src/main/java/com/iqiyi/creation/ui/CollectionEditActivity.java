/*
 * An Android activity that collects a sequence of video clips, downloads them one at a time,
 * previews them in a player, and lets the user trim, reorder, delete and insert clips or
 * transitions before saving a draft or going to publish. onCreate calls bindViews and then
 * handleInit, which fill itemList, currentBatch and pendingQueue from the routed selection or from
 * a stored draft. advanceDownloadQueue then takes the head of pendingQueue and passes it to
 * downloadItem. The download callbacks post status updates and postDownload to the main-thread
 * handler, which calls advanceDownloadQueue again until the queue is empty. At that point
 * isEditEnabled turns true, and that flag gates almost every editing, saving and publishing
 * action.
 */
package com.iqiyi.creation.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.iqiyi.creation.callback.ClipDragCallback;
import com.iqiyi.creation.callback.ClipEditListener;
import com.iqiyi.creation.callback.DownloadCallback;
import com.iqiyi.creation.callback.RecyclerTouchListener;
import com.iqiyi.creation.draft.Draft;
import com.iqiyi.creation.draft.DraftManager;
import com.iqiyi.creation.helper.FailLogSaver;
import com.iqiyi.creation.event.PublishSuccessEvent;
import com.iqiyi.creation.event.SearchEvent;
import com.iqiyi.creation.model.Clip;
import com.iqiyi.creation.pingback.DraftAnalytics;
import com.iqiyi.creation.utils.ClipDownloader;
import com.iqiyi.creation.utils.ClipListUtils;
import com.iqiyi.creation.utils.DraftFileUtils;
import com.iqiyi.creation.utils.DraftRouter;
import com.iqiyi.creation.utils.EditorSupport;
import com.iqiyi.creation.utils.LogUtils;
import com.iqiyi.mp.R;
import com.iqiyi.reactnative.ReactView;
import com.iqiyi.reactnative.ReactViewFactory;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.baselib.utils.calc.ColorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.screen.ScreenUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;

/**
 * Registered with the router under the collection_edit path. The activity is its own click
 * listener, drag listener for ClipDragCallback and give-up listener for LoadingMaskView, so those
 * callbacks arrive in the methods below.
 */
@RouterMap(value = {"iqiyi://router/mp/collection_edit"}, registry = "113_12")
public class CollectionEditActivity extends Activity implements View.OnClickListener, ClipDragCallback.DragListener, LoadingMaskView.GiveUpListener {

    View playerMask;
    View noVideoTips;
    NLEVideoPlayer videoPlayer;
    View collectionLayer;
    View clipLayer;
    ImageButton backButton;
    TextView publishButton;
    TextView saveDraftButton;
    TextView clipTimeTips;
    TextView clipLoadingTip;
    RecyclerView collectionList;
    // Set first in onDestroy; updateDownloadStatus and advanceDownloadQueue check it, so late
    // download callbacks stop touching views and stop starting new downloads.
    boolean destroyed;

    ClipEditor clipEditor;
    AdapterUtils collectionAdapter;
    // Stays false while any queued download is running, and is set true only when
    // advanceDownloadQueue finds pendingQueue empty with shouldContinue true.
    boolean isEditEnabled = false;
    // True while the clip strip is visible; the player progress listener highlights the current
    // clip only when this is set.
    boolean isLayerShown;
    // Clips still waiting to be downloaded, in order; the head is removed just before downloadItem
    // starts it.
    List<Clip> pendingQueue = new ArrayList<>();
    Handler handler;
    // Log of the current download run; it is emptied after each failure once its text has been
    // copied into failLog.
    StringBuffer downloadLog;
    StringBuffer failLog;
    // Overall mask percentage for the current batch, recomputed on each status update.
    float loadProgress;

    Draft currentDraft;
    List<Clip> savedList;
    // Key under which this session's draft is looked up and saved; for new work it is built as
    // taskId, an underscore and the current time in milliseconds.
    String draftKey;

    // Master list of clips in display order; it is passed to the adapter, to ClipEditor and to the
    // transition dialog, and refreshPlayer rebuilds playback from it.
    List<Clip> itemList = new ArrayList<>();

    ItemTouchHelper dragHelper;
    Clip selectedItem;
    String taskId;
    // Allows checkFailedItems to show the retry dialog; it is cleared while that dialog or the
    // wait dialog is open, so only one prompt appears at a time.
    boolean promptAllowed = true;
    LoadingMaskView loadingMaskView;

    Dialog reactDialog;
    ReactView reactView;
    // Clips of the current loading round only, used to show "n of total" and overall progress on
    // the loading mask; it is reset to just the new or retried clips at the start of each round.
    List<Clip> currentBatch = new ArrayList<>();

    // Must run before handleInit, which writes to the adapter, player, mask and title views found
    // here. It also creates the handler that updateDownloadStatus and postDownload post to, on the
    // thread running onCreate.
    void bindViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        publishButton = findViewById(R.id.go_to_publish);
        publishButton.setOnClickListener(this);

        saveDraftButton = findViewById(R.id.save_draft);
        saveDraftButton.setOnClickListener(this);

        clipLoadingTip = findViewById(R.id.clip_loading_tip);
        clipLoadingTip.setVisibility(View.GONE);

        collectionList = findViewById(R.id.collection_list);

        collectionLayer = findViewById(R.id.collection_layer);
        collectionLayer.setVisibility(View.VISIBLE);
        isLayerShown = true;

        clipLayer = findViewById(R.id.clip_layer);
        clipLayer.setVisibility(View.GONE);

        clipTimeTips = findViewById(R.id.clip_time_tips);

        collectionAdapter = new AdapterUtils(this);
        collectionList.setAdapter(collectionAdapter);
        collectionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Touches go to dispatchTouchAction; a long press starts a drag.
        collectionList.addOnItemTouchListener(new RecyclerTouchListener(collectionList) {
            @Override
            public void onItemTouch(final int position, final MotionEvent event) {
                RecyclerView.ViewHolder item = collectionList.findViewHolderForAdapterPosition(position);
                // The view holder is null when the row at this position has no bound view, so the
                // touch is ignored.
                if (item == null) {
                    return;
                }
                AdapterUtils.ItemHolder holder = (AdapterUtils.ItemHolder) item;
                dispatchTouchAction(holder, position, event);
            }

            @Override
            public void onItemLongPress(final int position, MotionEvent e) {
                // Reordering is refused while clips are still loading.
                if (!isEditEnabled) {
                    ToastUtils.defaultToast(CollectionEditActivity.this, R.string.mp_creation_collection_edit_frozen_tips);
                    return;
                }
                // The last adapter position is never dragged.
                if (position == collectionAdapter.getItemCount() - 1) {
                    return;
                }
                videoPlayer.play();
                collectionAdapter.setDragging(true);
                // The drag starts 300 ms later and looks up the holder again, because the row may
                // have been recycled meanwhile. If it is gone, the dragging flag set just above is
                // cleared, so the adapter does not stay in drag mode.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.ViewHolder holder = collectionList.findViewHolderForAdapterPosition(position);
                        if (holder == null) {
                            collectionAdapter.setDragging(false);
                        } else {
                            dragHelper.startDrag(holder);
                        }
                    }
                }, 300);
            }

        });
        initDragHelper();

        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setStatsInfo("spbj", "bfqp");
        videoPlayer.setLoop(false);

        playerMask = findViewById(R.id.player_mask);
        playerMask.setVisibility(View.VISIBLE);
        playerMask.setOnClickListener(this);

        noVideoTips = findViewById(R.id.player_no_video_tips);
        noVideoTips.setVisibility(View.GONE);
        noVideoTips.setOnClickListener(this);

        handler = new Handler();

        loadingMaskView = findViewById(R.id.loading_mask_view);
        loadingMaskView.setOnClickListener(this);
        loadingMaskView.setOnItemClickListener(this);
        // The mask is shown from the start because handleInit queues every clip for download;
        // shadeStartTime marks when it appeared so the give-up dialog can report how long the user
        // waited.
        loadingMaskView.setProgress(3000);
        shadeStartTime = System.currentTimeMillis();
        DraftAnalytics.track("spbj", "shade");

        DraftAnalytics.track("spbj", "pic");

    }

    // Hit-tests the touch against the regions of the item in a fixed order: insert-before, delete,
    // select, then insert-after. Only the first region that matches acts.
    void dispatchTouchAction(final AdapterUtils.ItemHolder holder, final int position, MotionEvent e) {
        if (holder.isInsertBefore(e)) {//insertNode before
            showAddPopup(position, false);
        } else if (holder.isDelete(e)) {// delete node holder
            confirmDelete(position);
        } else if (holder.isSelect(e)) {// select node holder
            selectedItem = itemList.get(position);
            // While loading, only clips that are already downloaded can be opened. Otherwise
            // downloadItem runs without chaining, and the editor opens only if the clip is already
            // downloaded, because openClipEditor returns early for any other clip.
            if (!isEditEnabled && !selectedItem.isDownloaded()) {
                ToastUtils.defaultToast(CollectionEditActivity.this, R.string.mp_creation_collection_edit_frozen_tips);
                DraftAnalytics.track("spbj", "pic", "down_loading");
                return;
            }
            downloadItem(selectedItem, false);
            openClipEditor(selectedItem, position);
        } else if (holder.isInsertAfter(e)) {
            showAddPopup(position, true);
        }
    }

    void initDragHelper() {
        dragHelper = new ItemTouchHelper(new ClipDragCallback(this));
        dragHelper.attachToRecyclerView(collectionList);
    }

    // Must run after handleInit so ClipEditor receives the filled itemList. The listener maps the
    // playback progress to a clip index through ClipListUtils.positionAt and highlights that index
    // in the strip.
    void initPlayer() {
        clipEditor = new ClipEditor(this, clipLayer, videoPlayer, itemList);
        videoPlayer.addProgressListener(new NLEVideoPlayer.ProgressListener() {
            @Override
            public void onProgressChanged(float progress, int startCutTime, int endCutTime) {
                CoreLog.log(TAG, "onProgressChanged:" + progress);
                if (isLayerShown) {
                    int pos = ClipListUtils.positionAt(progress, videoPlayer.getDuration(), itemList);
                    collectionAdapter.highlight(pos);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads reg_key from the returned intent and parses it with the router, the same way
        // handleInit reads the launch intent, and logs the selected list and task id it finds.
        if (requestCode == 11312 && resultCode == RESULT_OK) {
            String keyField = "reg_key";
            String key = IntentUtils.getStringExtra(data, keyField);
            if (!TextUtils.isEmpty(key)) {
                RouteResult route = RouterManager.parse(key);
                if (route != null) {
                    CoreLog.log(TAG, route.params.toString());
                    String selectedList = StringUtils.decoding(route.params.get("selectedList"));
                    String taskId = StringUtils.decoding(route.params.get("downloadFragmentsTaskId"));
                    CoreLog.logArgs(TAG, "selectedList:", selectedList, "downloadFragmentsTaskId:", taskId);
                }
            }

        }
    }

    // Resets the lists and logs, then fills itemList from one of two sources. If reg_key is
    // present, the routed selectedList and task id are used; if not, the draft named by draft_id
    // is used. Every clip loaded is also added to pendingQueue, so the initial download round
    // covers the whole list. The mask counter starts at 1 of itemList.size().
    void handleInit() {
        itemList.clear();
        pendingQueue.clear();
        downloadLog = new StringBuffer();
        failLog = new StringBuffer();
        String keyField = "reg_key";
        String uuidField = "draft_id";
        String key = IntentUtils.getStringExtra(getIntent(), keyField);
        String draftID = IntentUtils.getStringExtra(getIntent(), uuidField);

        if (!TextUtils.isEmpty(IntentUtils.getStringExtra(getIntent(), "reg_key"))) {
            RouteResult route = RouterManager.parse(key);
            if (route != null) {
                CoreLog.log(TAG, route.params.toString());
                String selectedList = StringUtils.decoding(route.params.get("selectedList"));
                // Route parameters are decoded with StringUtils.decoding before use; the task id
                // is later passed to every parseClips call and becomes the prefix of draftKey.
                taskId = StringUtils.decoding(route.params.get("downloadFragmentsTaskId"));
                //时间唯一区分
                draftKey = taskId + "_" + System.currentTimeMillis();

                itemList.addAll(ClipListUtils.parseClips(selectedList, taskId));
                currentBatch.addAll(ClipListUtils.parseClips(selectedList, taskId));
                CoreLog.logArgs(TAG, "selectedList:", selectedList, "downloadFragmentsTaskId:", taskId);
            }
        } else if (!TextUtils.isEmpty(draftID)) {
            // Recovers the task id as the text before the first underscore of the draft id,
            // matching how draftKey is built above; for example, "abc_123" gives "abc".
            taskId = draftID.split("_")[0];
            draftKey = draftID;
            currentDraft = DraftManager.getInstance().getDraft(draftID);
            if (currentDraft != null) {
                List<Clip> draftClip = currentDraft.getClips();
                itemList.addAll(draftClip);
                currentBatch.addAll(draftClip);
            } else {
                ToastUtils.defaultToast(this, "草稿数据已损坏!");
                // finish() does not leave this method, so the remaining lines still run with an
                // empty itemList.
                finish();
            }

        }
        collectionAdapter.setItems(itemList);

        pendingQueue.addAll(itemList);
        videoPlayer.setLoop(false);
        clipTimeTips.setText(ClipListUtils.buildTitle(CollectionEditActivity.this, itemList));
        // With no clips, an empty string is passed as the thumbnail path.
        videoPlayer.setThumbnailImage(itemList.size() > 0 ? itemList.get(0).getCoverPath() : "");
        loadingMaskView.setNumbers(1, itemList.size());

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Editing is refused below API 18, and also when EditorSupport reports it is not ready;
        // both checks return before any view is bound.
        if (Build.VERSION.SDK_INT < 18) {
            ToastUtils.defaultToast(this, "当前系统低于4.3版本不能编辑，请升级后再试哦~");
            finish();
            return;
        }
        if (!EditorSupport.isReady()) {
            ToastUtils.defaultToast(this, "编辑工具尚未准备就绪，请退出应用然后重试哦~");
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.mp_layout_creation_edit_activity);

        bindViews();
        handleInit();
        // downloadLog exists only after handleInit, so this log line and the first
        // advanceDownloadQueue call must follow it. Passing true starts the chained download of
        // the whole queue.
        appendLog(downloadLog, "[Begin collection download], Sequence.size:" + pendingQueue.size());
        advanceDownloadQueue(true, null);
        initPlayer();
        EventBus.getDefault().register(this);
    }

    /**
     * The function for returning the position of item in itemList
     */
    int indexInList(Clip clip) {
        // Matches clips by id, not by object identity, so an equal-id copy is also found; when
        // nothing matches, 0 is returned, the same as the first position.
        for (int i = 0; i < itemList.size(); ++i) {
            if (TextUtils.equals(clip.getId(), itemList.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    // Same id search over currentBatch; the result is the clip's place in the current loading
    // round and drives the "n of total" counter on the mask.
    int indexInBatch(Clip clip) {
        for (int i = 0; i < currentBatch.size(); ++i) {
            if (TextUtils.equals(clip.getId(), currentBatch.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Appends a time-stamped line to the given download log.
     */
    void appendLog(StringBuffer buffer, String message) {
        if (buffer == null) {
            buffer = new StringBuffer();
        }
        // The timestamp comes from LogUtils, and each entry ends with a newline, so the buffer
        // reads as one entry per line.
        buffer.append(LogUtils.timestamp());
        buffer.append(" ");
        buffer.append(message);
        buffer.append("\n");
    }

    /**
     * The function for downloading
     */
    void updateDownloadStatus(final Clip clip, final Clip.Status status, final float progress, final String path) {
        // All changes happen inside a runnable posted to the handler, so clip state, the adapter
        // and the mask are only touched on the handler's thread, in the order the callbacks
        // arrived.
        if (destroyed) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                clip.setStatus(status);
                clip.setProgress(progress);
                clip.setVideoPath(path);
                //Notify here
                collectionAdapter.refreshItem(indexInList(clip));
                loadingMaskView.setNumbers(indexInBatch(clip) + 1, currentBatch.size());
                // Combines finished clips and the current clip's fraction into a batch percentage;
                // for example, with 4 clips in the batch and the second clip (index 1) at progress
                // 0.5, (1 + 0.5) / 4 * 100 = 37.5, shown as 37.
                loadProgress =  (indexInBatch(clip) + progress) / currentBatch.size() * 100;
                loadingMaskView.setGestureProgress((int) loadProgress);
            }
        });
    }

    // shouldContinue true means this download is part of the queue chain and its end advances the
    // queue; false is a single download from a tap, whose end only rebuilds the player. A clip
    // that is already downloading is never started a second time.
    void downloadItem(final Clip clip, final boolean shouldContinue) {
        if (clip.isDownloading()) {
            DraftAnalytics.track("spbj", "pic", "down_loading");
            return;
        }//如果已经下载成功，直接使用
        // Outside the chain, a clip that is already downloaded needs no work, and the player mask
        // is hidden. Inside the chain, even a downloaded clip goes on to ClipDownloader.start,
        // because the chain only advances from its callbacks.
        if (clip.isDownloaded() && !shouldContinue) {
            playerMask.setVisibility(View.GONE);
            return;
        }

        // A failed clip is reset to the start status with zero progress before it is retried, so
        // the strip stops showing it as failed.
        if (clip.isFailed()) {
            updateDownloadStatus(clip, Clip.Status.STATUS_START, 0f, "");
            DraftAnalytics.track("spbj", "pic", "down_fail");
        }
        appendLog(downloadLog, "[downloadItem]" + clip.toString());
        ClipDownloader.start(this, clip, downloadLog, new DownloadCallback() {
            @Override
            public void onCancel() {
                CoreLog.log(TAG, "onCancel");
                appendLog(downloadLog, "[downloadItem onCancel]");
                updateDownloadStatus(clip, Clip.Status.STATUS_FAILED, 0, "");
                postDownload(shouldContinue, clip);
            }

            @Override
            public void onProgress(float progress) {
                CoreLog.log(TAG, "onProgress, progress:" + progress);
                appendLog(downloadLog, "[downloadItem onProgress] progress:" + progress);
                updateDownloadStatus(clip, Clip.Status.STATUS_DOWNLOADING, progress, "");
            }

            @Override
            public void onStart(String taskurl) {
                CoreLog.log(TAG, "onStart, taskurl:" + taskurl);
                appendLog(downloadLog, "[downloadItem onStart] taskurl:" + taskurl);
                // Remembered so removeItemAt can cancel the download that is in progress.
                taskUrl = taskurl;
                updateDownloadStatus(clip, Clip.Status.STATUS_START, 0, "");

            }

            @Override
            public void onComplete(String path) {
                CoreLog.log(TAG, "onComplete, path:" + path);
                appendLog(downloadLog, "[downloadItem onComplete]");
                updateDownloadStatus(clip, Clip.Status.STATUS_FINISH, 1.0f, path);
                postDownload(shouldContinue, clip);
            }

            @Override
            public void onFailed(String error) {
                CoreLog.logError(TAG, "onFailed, error:", error);
                appendLog(downloadLog, "[downloadItem onFailed, error:]" + error);
                // The run's log is saved under "fragment_download" and appended to failLog, then
                // cleared, so the next clip's log starts empty.
                FailLogSaver.getInstance().saveLog(downloadLog.toString(), "fragment_download");
                failLog.append(downloadLog.toString());
                downloadLog.setLength(0);
                updateDownloadStatus(clip, Clip.Status.STATUS_FAILED, 0f, "");
                postDownload(shouldContinue, clip);
            }
        });
    }

    // Posted instead of called directly, so the status update that was posted just before it runs
    // first. The clip is therefore already marked finished or failed when the next queue step
    // reads the list.
    void postDownload(final boolean shouldContinue, final Clip clip) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                advanceDownloadQueue(shouldContinue, clip);
            }
        });
    }

    String taskUrl;

    // Handles only download bookkeeping and analytics for the clip being deleted. The caller
    // removes the row from the adapter afterwards.
    void removeItemAt(int position) {
        Clip removedItem = itemList.get(position);
        // While a round is running, the clip that is downloading has its download cancelled, and a
        // clip that is still waiting is taken out of pendingQueue by id.
        if (pendingQueue.size() > 0) {
            DraftAnalytics.track("spbj", "pic", "delete_loading");
            if (removedItem.isDownloading()) {
                ClipDownloader.cancel(taskUrl);
            } else if (removedItem.isPending()) {
                for (int i = 0; i < pendingQueue.size(); ++i) {
                    Clip clip = pendingQueue.get(i);
                    if (TextUtils.equals(clip.getId(), removedItem.getId())) {
                        pendingQueue.remove(i);
                    }
                }
            }
        } else {
            if (removedItem.isDownloaded()) {
                // When no round is running, a downloaded clip is reported as "delete_out" if its
                // adapter progress is below 1.0, and as "delete" otherwise.
                float progress = collectionAdapter.getProgress(position);
                if (progress < 1.0f) {
                    DraftAnalytics.track("spbj", "pic", "delete_out");
                } else {
                    DraftAnalytics.track("spbj", "pic", "delete");
                }
            } else if (removedItem.isFailed()) {
                DraftAnalytics.track("spbj", "pic", "delete_fail");
            }
        }
    }

    void confirmDelete(final int position) {
        final CustomProgressView deleteDialog = new CustomProgressView(this);
        itemList.get(position).getVideoPath();

        deleteDialog.setType(125)
                .setMessage(getResources().getString(R.string.mp_creation_collection_delete_tips))
                .setLeftButton(getResources().getString(R.string.mp_creation_collection_delete_tips_left))
                .setRightButton(getResources().getString(R.string.mp_creation_collection_delete_tips_right))
                .setListener(new CustomProgressView.ActionListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        // Bookkeeping runs before the adapter removal, so itemList.get(position)
                        // in removeItemAt still returns the clip being deleted. The title, the
                        // publish color, the empty-state tip and the player are then rebuilt from
                        // the shorter list.
                        removeItemAt(position);
                        collectionAdapter.removeItem(position);
                        clipTimeTips.setText(ClipListUtils.buildTitle(CollectionEditActivity.this, itemList));
                        setPublishEnabled(itemList.size() == 0);
                        if (itemList.size() == 0) {
                            noVideoTips.setVisibility(View.VISIBLE);
                        }
                        refreshPlayer(itemList);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    // Each chained step ends in postDownload, which calls this method again, so clips download one
    // after another. When the queue is empty, the round ends: editing is enabled, the publish
    // button is colored, the mask is dismissed and failed clips are reported.
    void advanceDownloadQueue(boolean shouldContinue, Clip clip) {
        if (destroyed) {
            return;
        }
        if (shouldContinue) {
            //如果加载下一集还能够加载若干集，就加载下一集，否则认为全部加载完毕
            if (pendingQueue.size() == 0) {
                isEditEnabled = true;
                setPublishEnabled(false);

                playerMask.setVisibility(View.GONE);
                refreshPlayer(itemList);
                //表示下载结束
                loadingMaskView.cancel();
                loadingMaskView.setVisibility(View.GONE);
                checkFailedItems();
            } else {
                Clip head = pendingQueue.remove(0);
                downloadItem(head, true);
            }
        } else {
            refreshPlayer(itemList);
        }
    }

    // Counts clips whose status is failed and shows the retry dialog once; for example, 2 failed
    // clips give "2个片段加载失败". promptAllowed is cleared at the same time, so further calls show
    // nothing until a dialog button sets it again.
    public void checkFailedItems() {
        if (promptAllowed) {
            int count = 0;
            for (Clip it : itemList) {
                if (it.getStatus() == Clip.Status.STATUS_FAILED) {
                    count++;
                }
            }
            if (count > 0) {
                showRetryDialog(count);
                promptAllowed = false;
            }
        }
    }
    /**
     * The function for UI oprations
     */

    public void showRetryDialog(int failedCount) {
        CustomProgressView retryDialog = new CustomProgressView(this);
        retryDialog.setType(147)
                .setMessage(failedCount + "个片段加载失败，是否继续加载")
                .setLeftButton("继续加载")
                .setRightButton("去编辑")
                .setListener(new CustomProgressView.ActionListener() {
                    // Requeues every failed clip and makes them the new batch, so the mask counts
                    // from 1 over only those clips. It then disables editing and restarts the
                    // chain with the first one.
                    @Override
                    public void onLeftClick() {
                        promptAllowed = true;
                        DraftAnalytics.track("spbj", "failtc", "retry");
                        for (Clip item : itemList) {
                            if (item.getStatus() == Clip.Status.STATUS_FAILED) {
                                pendingQueue.add(item);
                            }
                        }
                        currentBatch.clear();
                        currentBatch.addAll(pendingQueue);

                        loadingMaskView.setVisibility(View.VISIBLE);
                        shadeStartTime = System.currentTimeMillis();
                        DraftAnalytics.track("spbj", "shade");
                        if (pendingQueue.size() > 0) {
                            isEditEnabled = false;
                            setPublishEnabled(true);
                            Clip head = pendingQueue.remove(0);
                            downloadItem(head, true);
                        }
                    }

                    @Override
                    public void onRightClick() {
                        promptAllowed = true;
                        DraftAnalytics.track("spbj", "failtc", "bj");
                        if (itemList != null && itemList.size() > 0) {
                            Iterator iterator = itemList.iterator();
                            while (iterator.hasNext()) {
                                Clip item = (Clip) iterator.next();
                                if (item.getStatus() == Clip.Status.STATUS_FAILED) {
                                    iterator.remove();
                                }
                            }
                            collectionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
        DraftAnalytics.track("spbj", "failtc");
    }

    // Only downloaded clips open. setLoadingState(true) swaps the strip for the clip layer and
    // clears isLayerShown, which pauses the progress highlight until the editor closes.
    void openClipEditor(final Clip clip, final int pos) {
        if (!clip.isDownloaded()) {
            return;
        }
        setLoadingState(true);

        clipEditor.openEditor(pos, itemList);
        clipEditor.setListener(new ClipEditListener() {
            @Override
            public void onCancel() {
                clipEditor.setEditing(false);
                setLoadingState(false);
                videoPlayer.showBottomView();
                refreshPlayer(itemList);
                // On cancel the player is rebuilt from the unchanged itemList and seeks to the
                // start.
                videoPlayer.previewSeek(0);

                DraftAnalytics.track("spbj", "pic");
                DraftAnalytics.track("spbj", "cut", "cancel");
            }

            @Override
            public void onSave(List<Clip> newItems) {
                clipEditor.setEditing(false);
                // The list is refilled in place so the same object given to ClipEditor and the
                // adapter holds the edited clips.
                itemList.clear();
                itemList.addAll(newItems);
                setLoadingState(false);

                DraftAnalytics.track("spbj", "pic");
                videoPlayer.showBottomView();
                // Rebuilds the title, the strip and the player from the edited list.
                refreshTimeText();
                videoPlayer.previewSeek(0);
                DraftAnalytics.track("spbj", "cut", "save");
            }
        });
    }


    void refreshTimeText() {
        clipTimeTips.setText(ClipListUtils.buildTitle(CollectionEditActivity.this, itemList));
        collectionAdapter.notifyDataSetChanged();
        refreshPlayer(itemList);
    }

    // true shows the clip-editing layer and hides the strip and the top buttons; false restores
    // them. Each call also updates isLayerShown, which the progress listener reads.
    void setLoadingState(boolean loading) {
        if (loading) {
            clipLayer.setVisibility(View.VISIBLE);
            collectionLayer.setVisibility(View.GONE);
            publishButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            saveDraftButton.setVisibility(View.GONE);
            isLayerShown = false;
        } else {
            clipLayer.setVisibility(View.GONE);
            collectionLayer.setVisibility(View.VISIBLE);
            publishButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            saveDraftButton.setVisibility(View.VISIBLE);
            isLayerShown = true;
        }
    }

    /**
     * Shows the publish button grayed out when {@code grayOut} is true.
     */
    void setPublishEnabled(boolean grayOut) {
        TextView button;
        String color;
        if (grayOut) {
            button = publishButton;
            color = "#666666";
        } else {
            button = publishButton;
            color = "#23D41E";
        }
        // Only the text color changes; the button stays clickable, and onPublishClick checks
        // isEditEnabled itself.
        button.setTextColor(Color.parseColor(color));
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // After the adapter moves the item, the player is rebuilt so playback follows the new
        // order.
        collectionAdapter.moveItem(fromPosition, toPosition);
        refreshPlayer(itemList);
    }

    @Override
    public void onDragStart() {
        // Clears the dragging flag that the long-press handler set before the drag started.
        collectionAdapter.setDragging(false);
        DraftAnalytics.track("spbj", "pic", "drag_pic");
    }

    // Hides the top buttons while the transition dialog is open. On dismiss, the buttons come
    // back, the player and title are rebuilt from itemList, the dialog is released and playback
    // returns to the start.
    void openTransition(final int insetPos) {
        videoPlayer.play();
        final TransitionDialog transitionDialog = new TransitionDialog(this, videoPlayer, itemList, insetPos);
        transitionDialog.show();
        backButton.setVisibility(View.INVISIBLE);
        publishButton.setVisibility(View.INVISIBLE);
        saveDraftButton.setVisibility(View.INVISIBLE);
        DraftAnalytics.track("spbj", "transition");
        transitionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshPlayer(itemList);
                backButton.setVisibility(View.VISIBLE);
                publishButton.setVisibility(View.VISIBLE);
                saveDraftButton.setVisibility(View.VISIBLE);
                clipTimeTips.setText(ClipListUtils.buildTitle(CollectionEditActivity.this, itemList));
                transitionDialog.release();
                videoPlayer.previewSeek(0);
            }
        });
    }

    // Refused while loading, and also when the summed end-minus-start length of all clips reaches
    // 600000; for example, three clips of 200000 each add up to exactly 600000 and are refused.
    // Because isEditEnabled is false for the whole of a queued round, a new insert only starts
    // after the previous round has finished.
    void insertCollection(final int position, final boolean atEnd) {
        if (!isEditEnabled) {
            ToastUtils.defaultToast(CollectionEditActivity.this, R.string.mp_creation_collection_edit_frozen_tips);
            DraftAnalytics.track("spbj", "pic", "add_grey");
            return;
        }
        int totalDuration = 0;
        for (Clip clip : itemList) {
            totalDuration += clip.getEndTime() - clip.getStartTime();
        }
        if (totalDuration >= 600000) {
            ToastUtils.defaultToast(CollectionEditActivity.this, getResources().getString(R.string.mp_creation_collection_video_add_maxmin_tips));
            DraftAnalytics.track("spbj", "pic", "add_grey");
            return;
        }
        DraftAnalytics.track("spbj", "pic", "add");
        videoPlayer.play();
        String selectJsonString = ClipListUtils.toJson(itemList);
        CoreLog.logArgs(TAG, "selectJsonString:", selectJsonString);
        // Any earlier selector view is paused and destroyed before a new one is created, so only
        // one React view is alive at a time.
        if (reactView != null) {
            reactView.onPause();
            reactView.onDestroy();
            reactView = null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("pageName", "BLCollectionEditorView");
        // The current list is sent as JSON under previousList, so the selector receives the clips
        // already chosen.
        bundle.putString("previousList", selectJsonString);
        reactView = ReactViewFactory.create(this, bundle);
        reactView.setViewCallback(new ReactView.ReactViewCallback() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onEvent(String eventName, JSONObject params) {
                if (TextUtils.equals("selected", eventName)) {
                    if (params != null) {
                        JSONArray selectedList = params.optJSONArray("selectedList");
                        CoreLog.logArgs(TAG, "addCollection:", selectedList.toString());
                        // Only a "selected" event with a non-empty list changes anything; the new
                        // clips are parsed with the same task id as the existing ones.
                        List<Clip> newItems = ClipListUtils.parseClips(selectedList.toString(), taskId);
                        if (newItems.size() > 0) {
                            // When the list was empty, the first new clip supplies the thumbnail
                            // and the empty-state tip is hidden.
                            if (itemList.size() == 0) {
                                videoPlayer.setThumbnailImage(newItems.get(0).getCoverPath());
                                noVideoTips.setVisibility(View.GONE);
                            }
                            // atEnd appends; otherwise the new clips go in at position, ahead of
                            // the clip that was there.
                            if (atEnd) {
                                itemList.addAll(newItems);
                            } else {
                                itemList.addAll(position, newItems);
                            }

                            // The new clips become the only batch and are queued, then editing is
                            // frozen and the mask is shown again. downloadItem is then started on
                            // the queue head with chaining on.
                            currentBatch.clear();
                            currentBatch.addAll(newItems);

                            pendingQueue.addAll(newItems);
                            isEditEnabled = false;

                            loadingMaskView.setVisibility(View.VISIBLE);
                            DraftAnalytics.track("spbj", "shade");
                            loadingMaskView.setNumbers(1, currentBatch.size());
                            loadingMaskView.setProgress(3000);
                            shadeStartTime = System.currentTimeMillis();
                            setPublishEnabled(true);
                            collectionAdapter.notifyDataSetChanged();
                            playerMask.setVisibility(View.VISIBLE);
                            downloadItem(pendingQueue.remove(0), true);
                            clipTimeTips.setText(ClipListUtils.buildTitle(CollectionEditActivity.this, itemList));
                        }
                    }

                }
            }

            @Override
            public void onClose() {
                if (reactDialog != null) {
                    reactDialog.dismiss();
                }
            }
        });
        reactView.onResume();
        reactDialog = new Dialog(this, R.style.MPRNDialog);
        reactDialog.setContentView(reactView);
        // The window is shown while it is not focusable and is made focusable right after show, so
        // the dialog can take input once it is visible; the selector is then told to pop up.
        reactDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        reactDialog.show();
        reactDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        reactView.emitEvent("popup", null);
    }

    // Builds the play list only from clips that are downloaded and have a non-empty video path;
    // clips that are still loading or have failed are left out. The duration text is the sum of
    // getLength over that list; for example, lengths 3000 and 4500 give 7500.
    void refreshPlayer(List<Clip> clips) {
        playList.clear();
        for (int i = 0; i < clips.size(); ++i) {
            Clip clip = clips.get(i);
            if (clip.isDownloaded() && !TextUtils.isEmpty(clip.getVideoPath())) {
                playList.add(clip.toPlayClip());
            }
        }
        videoPlayer.setClips(playList);
        videoPlayer.setLoop(false);
        int totalTime = 0;
        for (Clip clip : playList) {
            totalTime += clip.getLength();
        }
        videoPlayer.setDurationText(totalTime);
        // While loading, the mask is put back over the player, because rebuilding could otherwise
        // leave it hidden.
        if (!isEditEnabled) {
            playerMask.setVisibility(View.VISIBLE);
        }
    }

    List<Clip> playList = new ArrayList<>();
    PopupWindow addPopup;
    ImageView addFragmentButton;
    ImageView addTransitionButton;
    TextView addTransitionText;
    View addPopupView;
    View activityRootView;
    TextView abortButton;

    // The popup offers a new fragment or a transition at position, with atEnd passed on to
    // insertCollection. Top controls are hidden while it is open and restored by its dismiss
    // listener.
    public void showAddPopup(final int position, final boolean atEnd) {
        DraftAnalytics.track("spbj", "add");
        setControlsHidden(true);

        addPopupView = LayoutInflater.from(this).inflate(R.layout.mp_add_mask_view, null, false);
        // The window's decor view serves only as the anchor passed to showAtLocation.
        activityRootView = getWindow().getDecorView();
        addFragmentButton = addPopupView.findViewById(R.id.add_new_fragment);
        addTransitionButton = addPopupView.findViewById(R.id.add_new_transition);
        addTransitionText = addPopupView.findViewById(R.id.tv_add_new_transition);
        // A transition is only offered between two clips; for example, with 3 clips, positions 0
        // and 3 are grayed and positions 1 and 2 are allowed.
        if (position == 0 || position == itemList.size()) {//头和尾的时候置灰
            addTransitionButton.setImageResource(R.drawable.mp_add_transition_gray);
            addTransitionText.setTextColor(Color.parseColor("#4DFFFFFF"));
        } else {
            addTransitionButton.setImageResource(R.drawable.mp_add_transition);
            addTransitionText.setTextColor(Color.parseColor("#FFFFFF"));
        }

        abortButton = addPopupView.findViewById(R.id.abort);

        // The click listeners read the addPopup field, which is assigned below before the popup is
        // shown, so it is never null when a click arrives.
        addFragmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DraftAnalytics.track("spbj", "add", "add_pd");
                insertCollection(position, atEnd);

                addPopup.dismiss();
            }
        });
        addTransitionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String statsTag = "grey_zc";
                // Tapping the grayed transition only records the event and leaves the popup open.
                if (position == 0 || position == itemList.size()) {//头和尾的时候置灰
                    statsTag = "grey_zc";
                } else {
                    addPopup.dismiss();
                    openTransition(position);
                    statsTag = "add_zc";
                }
                DraftAnalytics.track("spbj", "add", statsTag);

            }
        });
        abortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPopup.dismiss();
                DraftAnalytics.track("spbj", "add", "cancel");
            }
        });
        addPopup = new PopupWindow(addPopupView);
        addPopup.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        addPopup.setHeight(ScreenUtils.dpToPx(292));
        // The background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it; focusable lets it take the back key.
        addPopup.setBackgroundDrawable(new BitmapDrawable());
        addPopup.setOutsideTouchable(true);
        addPopup.setFocusable(true);
        addPopup.showAtLocation(activityRootView, Gravity.BOTTOM, 0, 0);
        addPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setControlsHidden(false);
            }
        });
    }

    // Hides or shows the top buttons, the player's bottom bar, the title and the strip together,
    // and switches the layer background between black and #131313.
    public void setControlsHidden(boolean hidden) {
        backButton.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        saveDraftButton.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        publishButton.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        videoPlayer.setBottomVisible(!hidden);
        clipTimeTips.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        collectionList.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        collectionLayer.setBackgroundColor(hidden ? 0xFF000000 : ColorUtil.parseColor("#131313"));
    }

    private static final String TAG = "CollectionEditActivity";


    @Override
    public void onResume() {
        super.onResume();
        // resumeTime is where onStop starts measuring visible time.
        resumeTime = System.currentTimeMillis();
        // A stopped player, such as after stopPlayer on publish, gets its clips and first-clip
        // thumbnail rebuilt here.
        if (videoPlayer.isStopped()) {
            refreshPlayer(itemList);
            if (itemList.size() > 0) {
                videoPlayer.setThumbnailImage(itemList.get(0).getCoverPath());
            }
        }
        if (reactView != null) {
            reactView.onResume();
        }
        DraftAnalytics.track("spbj");
        DraftAnalytics.track("spbj", "topbar");
        DraftAnalytics.track("spbj", "bfqp");

    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.play();
        if (reactView != null) {
            reactView.onPause();
        }
    }

    long resumeTime;

    @Override
    public void onStop() {
        super.onStop();
        // A clip editor that is still open is hidden when the activity leaves the screen.
        if (clipEditor != null && clipEditor.isShowing()) {
            clipEditor.hide();
        }
        DraftAnalytics.trackDuration("spbj", String.valueOf(System.currentTimeMillis() - resumeTime));
    }

    @Override
    public void onDestroy() {
        // Set before anything is released, so queue steps posted later find the flag and do
        // nothing.
        destroyed = true;
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        super.onDestroy();
        if (reactView != null) {
            reactView.onDestroy();
        }
        if (loadingMaskView != null) {
            loadingMaskView.setOnItemClickListener(null);
        }
        if (clipEditor != null) {
            clipEditor.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open clip editor first; only then does it go through the exit flow.
        if (clipEditor != null && clipEditor.isShowing()) {
            clipEditor.dismiss();
        } else {
            onBackAction();
        }
    }

    // buildDraft runs first so isModified compares a current snapshot. The save prompt appears
    // only when something changed and loading has finished. In that prompt, selection 1 leaves
    // without saving, selection 0 saves and leaves, and any other value stays.
    void onBackAction() {
        final Draft draft = buildDraft();
        if (DraftManager.getInstance().isModified(draft) && isEditEnabled) {
            new ExitConfirmDialog(this).setListener(new ExitConfirmDialog.ExitConfirmListener() {
                @Override
                public void onOptionSelected(int selection) {
                    String statsTag = "cancel";
                    if (selection == 1) {
                        statsTag = "not_save";
                        finish();

                    } else if (selection == 0) {
                        statsTag = "save";
                        saveDraft(draft);
                        finish();
                    }
                    DraftAnalytics.track("spbj", "fhtc", statsTag);
                }

            }).show();
            DraftAnalytics.track("spbj", "fhtc");
        } else {
            String statsTag = "return";
            // Leaving before the downloads finish stores the accumulated logs under
            // "fragment_downloading" and clears failLog.
            if (!isEditEnabled) {
                failLog.append(downloadLog.toString());
                appendLog(failLog, "[go back] without download finish!");
                CoreLog.log(TAG, "go back without download finished!");
                FailLogSaver.getInstance().saveLog(failLog.toString(), "fragment_downloading");
                failLog.setLength(0);
                statsTag = "return_loading";
            }
            DraftAnalytics.track("spbj", "topbar", statsTag);
            finish();
        }

    }

    // Publishing requires finished loading, a non-empty list and no invalid clips. With a timeout
    // clip, the user must confirm in a dialog; otherwise ClipListUtils.canPublish must pass. Both
    // paths stop the player and then route to publish with draftKey.
    void onPublishClick() {
        if (!isEditEnabled) {
            //未准备就绪发布按钮无动作
            DraftAnalytics.track("spbj", "topbar", "next_grey");
            ToastUtils.defaultToast(this, R.string.mp_creation_collection_publish_loading);
            return;
        }
        if (itemList.size() == 0 || ClipListUtils.hasInvalid(itemList)) {
            ToastUtils.defaultToast(this, R.string.mp_creation_collection_no_collection_tips);
            return;
        }
        String statsTag = "next";
        if (ClipListUtils.hasTimeout(itemList)) {
            final CustomProgressView dialog = new CustomProgressView(this, false);
            dialog.setType(147)
                    .setMessage(getResources().getString(R.string.mp_creation_collection_publish_tips))
                    .setLeftButton(getResources().getString(R.string.mp_creation_collection_publish_tips_left_btn))
                    .setRightButton(getResources().getString(R.string.mp_creation_collection_back_publish_tips_right))
                    .setListener(new CustomProgressView.ActionListener() {
                        @Override
                        public void onLeftClick() {
                            DraftAnalytics.track("spbj", "nexttc", "cancel");
                        }

                        @Override
                        public void onRightClick() {
                            videoPlayer.stopPlayer();
                            DraftRouter.goToPublish(CollectionEditActivity.this, itemList, draftKey);
                            DraftAnalytics.track("spbj", "nexttc", "confirm");
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
            DraftAnalytics.track("spbj", "nexttc");
            // The timeout tag is recorded once the dialog is shown, whatever the user picks.
            statsTag = "next_timeout";
        } else {
            if (!ClipListUtils.canPublish(itemList)) {
                ToastUtils.defaultToast(this, R.string.mp_creation_collection_publish_short_tips);
                return;
            }
            videoPlayer.stopPlayer();
            DraftRouter.goToPublish(CollectionEditActivity.this, itemList, draftKey);
        }
        DraftAnalytics.track("spbj", "topbar", statsTag);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == backButton.getId()) {
            onBackAction();
        } else if (view.getId() == publishButton.getId()) {
            onPublishClick();
        } else if (view.getId() == playerMask.getId()) {
            // Once loading is done, a tap on the mask does nothing; while loading, it shows the
            // loading toast.
            if (isEditEnabled) {
                return;
            }
            DraftAnalytics.track("spbj", "bfqp", "play_1");
            ToastUtils.defaultToast(this, R.string.mp_creation_collection_video_loading_tips);
        } else if (view.getId() == saveDraftButton.getId()) {
            if (itemList.size() == 0) {
                ToastUtils.defaultToast(this, R.string.mp_creation_collection_no_collection_tips);
            } else if (!isEditEnabled) {
                ToastUtils.defaultToast(this, R.string.mp_creation_collection_video_loading_tips);
            } else {
                Draft draft = buildDraft();
                // Nothing is saved when the snapshot equals the stored draft; the "already saved"
                // toast is shown instead.
                if (DraftManager.getInstance().isModified(draft)) {
                    String statsTag = "save_fail";
                    if (saveDraft(draft)) {
                        statsTag = "save";

                    }
                    DraftAnalytics.track("spbj", "topbar", statsTag);

                } else {
                    ToastUtils.defaultToast(this, R.string.mp_creation_collection_have_saved_draft_tips);
                }

            }
        }
    }

    // Reuses the stored draft for draftKey, or creates a new one, and fills in the clips returned
    // by DraftFileUtils, the id, the update time and the cover. The cover is the first saved
    // clip's cover, or empty when there are none. savedList is kept in a field because saveDraft
    // needs it, so this must run before saveDraft.
    Draft buildDraft() {
        currentDraft = DraftManager.getInstance().getDraft(draftKey);
        if (currentDraft == null) {
            currentDraft = new Draft();
        }
        savedList = DraftFileUtils.copyClipsToDraft(this, itemList, draftKey);
        currentDraft.setClips(savedList);
        currentDraft.setDraftId(draftKey);
        currentDraft.setUpdateTime(System.currentTimeMillis());
        currentDraft.setCover(savedList == null || savedList.size() <= 0 ? "" : savedList.get(0).getCoverPath());
        return currentDraft;
    }

    boolean saveDraft(Draft draft) {
        // The toast reports the manager's result; syncClipFiles runs whether or not the save
        // succeeded.
        boolean res = DraftManager.getInstance().saveDraft(draft, false);
        DraftFileUtils.syncClipFiles(itemList, savedList);
        ToastUtils.defaultToast(CollectionEditActivity.this,
                res ? R.string.mp_creation_collection_saved_draft_success_tips : R.string.mp_creation_collection_saved_draft_failed_tips);
        return res;
    }

    @Override
    public void onGiveUp() {
        DraftAnalytics.track("spbj", "shade", "cancel");
        showWaitDialog();
    }

    long shadeStartTime;

    void showWaitDialog() {
        // The retry prompt is blocked while this dialog is open. Choosing to wait allows it again
        // and checks for failed clips straight away, in case the round ended meanwhile; giving up
        // records how long the mask was shown and closes the activity.
        promptAllowed = false;
        CustomProgressView dialog = new CustomProgressView(this);
        dialog.setType(147)
                .setMessage("好作品要耐得住寂寞的等待")
                .setLeftButton("放弃")
                .setRightButton("再等等")
                .setListener(new CustomProgressView.ActionListener() {
                    @Override
                    public void onLeftClick() {
                        DraftAnalytics.track("spbj", "fqtc", "return");
                        DraftAnalytics.trackDuration("shade", String.valueOf(System.currentTimeMillis() - shadeStartTime));
                        finish();
                    }

                    @Override
                    public void onRightClick() {
                        promptAllowed = true;
                        DraftAnalytics.track("spbj", "fqtc", "wait");
                        checkFailedItems();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
        DraftAnalytics.track("spbj", "fqtc");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchEvent event) {
        if (event.type == 1) {
            // instanceof is false for null, so a search event without a keyword is not forwarded
            // to the selector.
            if (event.keyword instanceof String) {
                String keyword = event.keyword;
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("keyword", keyword);
                reactView.emitEvent("QYBLFragmentSearchKeyEvent", writableMap);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishSuccessEvent event) {
        // A publish that succeeds from this session's clips closes the editor.
        this.finish();
    }

}
