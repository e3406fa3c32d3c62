/*
 * Shows the user's uploaded videos and in-progress uploads in one RecyclerView list, fed by
 * EventBus events delivered on the main thread. The shared entities list keeps upload-progress
 * entries at the front and normal video entries from paged server responses after them. Each
 * change is followed by updateUploadCount, updateEmptyView and an adapter refresh. onCreateView
 * binds views, wires the adapter and the pull listener, then asks for cached drafts and starts a
 * refresh. Clicks go through ViewClickAspect: onClick packs its arguments into a closure, and the
 * aspect later runs onBackClicked. Tapping an item opens a reused confirm dialog and sends a click
 * pingback.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.upload.ui.utils.DraftBridge;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.spkit.SettingSPKit;
import com.iqiyi.upload.entity.BaseUserVideoListEntity;
import com.iqiyi.upload.entity.UserVideoListEntity;
import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;
import com.iqiyi.upload.event.UserVideoDeleteEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.SpringView;

import venus.ImageItemEntity;

public class UserVideoListFragment extends TimedFragment implements View.OnClickListener, ISpringView.OnFreshListener {

    /**
     * Static description of the onClick join point, built once by initJoinPoint from the static
     * block below and reused for every click, so it exists before onClick can run.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initJoinPoint();
    }

    public final int firstPage = 1;
    /**
     * Page name passed as rpage in every pingback this screen sends.
     */
    public static String uploadPageName = "upload_page";

    static final String logTag = UserVideoListFragment.class.getSimpleName();
    VideoListAdapter adapter;
    RecyclerView recyclerView;
    SpringView springView;
    ConfirmDialog deleteDialog;
    View noContentContainer;
    View listContainer;
    View loadingView;
    TextView titleView;
    /**
     * False until the first list response arrives; updateEmptyView does nothing before then, so
     * the no-content view cannot flash while the first request is pending.
     */
    boolean hasLoaded = false;

    /**
     * Server-reported count of videos, set only from responses with success set; updateUploadCount
     * adds the local upload entries to it for the adapter header.
     */
    protected volatile int total = 0;
    /**
     * Single list shared with the adapter, which is given this same reference in initList, with
     * upload-progress entries at the front and normal video entries after them; each change must
     * be followed by adapter.notifyDataSetChanged to appear on screen.
     */
    List<BaseUserVideoListEntity> entities = new ArrayList<>();

    public UserVideoListFragment() {
    }

    private void bindViews(View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.p_pub_rv_user_video);
        springView = (SpringView) contentView.findViewById(R.id.p_pub_sv);
        noContentContainer = contentView.findViewById(R.id.p_pub_rl_no_content_container);
        listContainer = contentView.findViewById(R.id.p_pub_rl_list_container);
        loadingView = contentView.findViewById(R.id.p_pub_loading_view);
        titleView = (TextView) contentView.findViewById(R.id.video_title);
    }

    /**
     * Click body run by FragmentClickClosure.run. Only the back view finishes the host activity,
     * and only while the fragment is attached; the finally block still hands the join point to the
     * aspect's onClick if finishing throws.
     */
    static final void onBackClicked(UserVideoListFragment fragment, View view, JoinPoint joinPoint) {
        try {
            if (view.getId() == R.id.p_pub_iv_back && fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        } finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserVideoDeleteEvent(UserVideoDeleteEvent event) {
    }

    /**
     * Reached from the delete dialog for normal entries; entries with no t are ignored.
     */
    private void showLoadingView(UserVideoListEntity entity) {
        if (entity == null || entity.t == null) {
            return;
        }
        DensityUtils.setVisibilityIfChanged(loadingView, View.VISIBLE);
    }

    /**
     * Removes every upload entry with the same id unless its status is 8. For each entry removed,
     * it deletes the saved draft when the id is non-empty, cancels and deletes the upload task,
     * then refreshes the header count, the empty view and the adapter. A null argument does
     * nothing.
     */
    private void deleteUploadEntity(UserVideoUploadProgressEntity entity) {
        if (entity == null) {
            return;
        }
        if (entities != null) {
            Iterator<BaseUserVideoListEntity> iterator = entities.iterator();
            while (iterator.hasNext()) {
                BaseUserVideoListEntity next = iterator.next();
                if (next instanceof UserVideoUploadProgressEntity) {
                    UserVideoUploadProgressEntity uploadProgressEntity = (UserVideoUploadProgressEntity) next;
                    if (uploadProgressEntity.id != null && uploadProgressEntity.id.equals(entity.id)) {
                        if (uploadProgressEntity.status != 8) { //跳过已经发布的视频
                            iterator.remove();
                            if (!TextUtils.isEmpty(entity.id)) {
                                DraftBridge.getInstance().deleteDraft(PassportUtil.getUserId(), entity.id);
                            }
                            VideoUploadManager.getInstance().cancelUpload(entity);
                            VideoUploadManager.getInstance().deleteTask(entity);
                            updateUploadCount();
                            updateEmptyView();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    private void setAllUploadsDone(boolean allDone) {
    }

    /**
     * Drops existing upload entries whose id equals the given one, so onGetVideoUploadProgress
     * re-inserts the entry at a new position instead of duplicating it; an empty id removes
     * nothing.
     */
    private void removeUploadEntity(UserVideoUploadProgressEntity entity) {
        if (entities == null) {
            entities = new ArrayList<>();
        }
        Iterator<BaseUserVideoListEntity> iterator = entities.iterator();
        while (iterator.hasNext()) {
            BaseUserVideoListEntity next = iterator.next();
            if (next instanceof UserVideoUploadProgressEntity) {
                if (!TextUtils.isEmpty(entity.id) && entity.id.equals(((UserVideoUploadProgressEntity) next).id)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Needs bindViews first because it uses loadingView, recyclerView and springView. The adapter
     * holds the entities list itself, so later in-place changes only need notifyDataSetChanged.
     */
    private void initList() {
        loadingView.setOnClickListener(new LoadingViewClickListener(this));
        adapter = new VideoListAdapter(getContext(), entities);
        adapter.setItemClickListener(new VideoListAdapter.OnVideoItemClickListener() {
            @Override
            public void onVideoClick(final BaseUserVideoListEntity entity) {
                if (getContext() == null) {
                    return;
                }
                // The dialog is created once and reused; its listener is replaced on every tap, so
                // onConfirm acts on the entry tapped last.
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog(getContext());
                    deleteDialog.setTexts(getString(R.string.p_pub_sure_to_abort_upload), getString(R.string.p_pub_delete), getString(R.string.p_pub_cancel));
                }
                deleteDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                        if (getActivity() != null && !getActivity().isFinishing() && deleteDialog != null) {
                            deleteDialog.dismiss();
                        }
                    }

                    @Override
                    public void onConfirm() {
                        // Upload entries are deleted locally, while normal entries only get the
                        // loading view shown.
                        if (entity instanceof UserVideoUploadProgressEntity) {
                            deleteUploadEntity((UserVideoUploadProgressEntity) entity);
                        } else if (entity instanceof UserVideoListEntity) {
                            showLoadingView((UserVideoListEntity) entity);
                        }

                        if (getActivity() != null && !getActivity().isFinishing() && deleteDialog != null) {
                            deleteDialog.dismiss();
                        }
                    }
                });
                deleteDialog.show();

                // The pingback goes out when the dialog opens, not on confirm. Example: a normal
                // entry with t.status 0 sends block audit_failed with pu2 and contentid. A status
                // other than 0 or 1 sends delete_video through trackDeleteVideo instead, and a
                // missing t or status sends nothing. An upload entry sends block draft without
                // contentid.
                Map<String, String> map = new HashMap<String, String>();
                map.put("pu2", PassportUtil.getUserId());
                String rpage = "";
                String block = "";
                if (entity != null && entity instanceof UserVideoListEntity) {
                    map.put("contentid", "" + ((UserVideoListEntity) entity).newsId);
                    if (((UserVideoListEntity) entity).t != null && ((UserVideoListEntity) entity).t.status != null) {
                        Integer status = ((UserVideoListEntity) entity).t.status;
                        if(status != null && status == 1){ //审核中
                            rpage = uploadPageName;
                            block = "auditting";
                        } else if(status != null && status == 0){ //审核失败
                            rpage = uploadPageName;
                            block = "audit_failed";
                        } else {
                            trackDeleteVideo(map);
                            return;
                        }
                    } else {
                        return;
                    }
                } else if (entity != null && entity instanceof UserVideoUploadProgressEntity) {
                    rpage = uploadPageName;
                    block = "draft";
                } else {
                    return;
                }
                PingbackHelper.sendClickEvent("", rpage, block, "delete", map);
            }

            @Override
            public void onUploadProgressClick(UserVideoUploadProgressEntity entity) {
                // Tapping an upload's progress area asks the upload manager to restore that task.
                VideoUploadManager.getInstance().restoreTask(entity);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Makes this fragment's onRefresh and onLoadMore handle SpringView's pull gestures.
        springView.setListener(this);
    }

    /**
     * Builds the join-point description that onClick passes to Factory.makeJP; it is called once,
     * from the class's static block.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("UserVideoListFragment.java", UserVideoListFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.upload.ui.fragment.UserVideoListFragment", "android.view.View", "view", "", "void"), 175);
    }

    public void requestVideoPage(long time) {
        // Asks for 10 items keyed by time, passing false where onRefresh passes true.
        UserVideoRequests.loadVideoList(getRxTaskID(), false, time, 10);

    }

    public void trackDeleteVideo(Map<String, String> map) {
        PingbackHelper.sendClickEvent("", uploadPageName, "video_upload", "delete_video", map);
    }

    /**
     * Removes every normal video entry and keeps only upload entries, so a fresh page can replace
     * them.
     */
    protected void removeNormalEntities() {
        if (entities != null) {
            Iterator<BaseUserVideoListEntity> iterator = entities.iterator();
            while (iterator.hasNext()) {
                BaseUserVideoListEntity entity = iterator.next();
                if (entity instanceof UserVideoListEntity) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Removes upload entries with status 8 and also deletes their upload tasks; uploads in any
     * other status stay in the list.
     */
    protected void removeFinishedUploads() {
        if (entities != null) {
            Iterator<BaseUserVideoListEntity> iterator = entities.iterator();
            while (iterator.hasNext()) {
                BaseUserVideoListEntity entity = iterator.next();
                if (entity instanceof UserVideoUploadProgressEntity) {
                    UserVideoUploadProgressEntity progressEntity = (UserVideoUploadProgressEntity) entity;
                    if (progressEntity.status == 8) {
                        VideoUploadManager.getInstance().deleteTask(progressEntity);
                        iterator.remove();
                    }
                }
            }
        }
    }

    protected void updateEmptyView() {
        if (!hasLoaded) {
            return;
        }
        // A null or empty list shows the no-content container in place of the list.
        if (entities == null || entities.isEmpty()) {
            DensityUtils.setVisibilityIfChanged(listContainer, View.GONE);
            DensityUtils.setVisibilityIfChanged(noContentContainer, View.VISIBLE);
        } else {
            DensityUtils.setVisibilityIfChanged(listContainer, View.VISIBLE);
            DensityUtils.setVisibilityIfChanged(noContentContainer, View.GONE);
        }
    }

    /**
     * Counts upload entries and adds total to set the adapter header. Example: total 12 with three
     * upload entries gives 15. allDone turns false as soon as an upload has a status other than 8
     * or 1. The adapter must already exist, which onCreateView ensures.
     */
    protected void updateUploadCount() {
        if (entities != null) {
            int count = 0;
            boolean allDone = true;
            for (BaseUserVideoListEntity entity : entities) {
                if (entity instanceof UserVideoUploadProgressEntity) {
                    ++count;
                    int status = ((UserVideoUploadProgressEntity) entity).status;
                    if (status != 8 && status != 1) {
                        allDone = false;
                    }
                }
            }
            setAllUploadsDone(allDone);
            count = total + count;
            adapter.setHeaderState(count);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns picked items under extra_result_items; only the first one is
        // passed on to open the upload screen.
        if (requestCode == 1 && data != null) {
            List<ImageItemEntity> mImagePaths = data.getParcelableArrayListExtra("extra_result_items");
            if (mImagePaths != null && !mImagePaths.isEmpty()) {
                UserVideoUploadActivity.startWithVideoItem(getContext(), mImagePaths.get(0));
            }
        }
    }

    // The click body runs in onBackClicked, called by the aspect through the closure
    @Override
    public void onClick(View v) {
        // The state order {fragment, view, joinPoint} must match the indexes that
        // FragmentClickClosure.run casts; aroundClick gives the closure to the aspect, which
        // decides when the body runs.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new FragmentClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: bindViews sets the views that initList uses, and initList creates the
        // adapter and pull listener before initData loads drafts and starts a refresh.
        View contentView = inflater.inflate(R.layout.p_pub_fragment_user_video_list, container, false);
        bindViews(contentView);
        initList();
        initData();
        return contentView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUserVideoCacheEvent(UploadProgressList entity) {
        // Cached drafts arrive here and are placed ahead of the server entries.
        prependUploadEntities(entity.entities);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUserVideoListEvent(VideoListEvent entity) {
        // Responses carrying another task id are ignored, so only requests made with this
        // fragment's getRxTaskID reach the list.
        if (entity.taskId != getRxTaskID()) {
            return;
        }
        // Stops the refresh or load-more spinner whether or not the request succeeded; a failure
        // also shows the network error toast.
        springView.onFinishFreshAndLoad();
        if (!entity.isSuccess()) {
            TextToast.makeText(getContext(), getString(R.string.p_pub_net_error_hint), Toast.LENGTH_SHORT).show();
        }
        if (entities == null) {
            entities = new ArrayList<>();
        }
        // Entries are merged only when the response code equals A00000 and data is present. With
        // success set, normal entries and finished uploads are cleared first and total is updated,
        // so the new page replaces the list; otherwise the page is appended after the existing
        // entries.
        if (entity.data != null && "A00000".equals(entity.data.code) && entity.data.data != null) {
            if (entity.success) {
                removeNormalEntities();
                removeFinishedUploads();
            }
            if (entity.data.data.list != null) {
                entities.addAll(entity.data.data.list);
            }
            if (entity.success && entity.data.data.total != null) {
                total = entity.data.data.total;
            }

            updateUploadCount();
            adapter.notifyDataSetChanged();
        }

        // Set even on failure, so an error or empty response can still show the no-content view.
        hasLoaded = true;
        updateEmptyView();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetVideoUploadProgress(UploadProgressHolder holder) {
        if (holder.entity != null) {
            if (entities == null) {
                entities = new ArrayList<>();
            }
            // Removing the old copy first lets the loop below place the updated entry by its new
            // status and timestamp.
            removeUploadEntity(holder.entity);

            // Insert before the first non-upload entry or the first upload that sorts after the new one
            int i = 0;
            // Example: with [upload status 2 ts 50, upload status 2 ts 30, normal entry] and a new
            // upload with status 2 ts 40, index 0 fails 50 <= 40 and index 1 breaks on 30 <= 40,
            // so the entry lands at index 1. Uploads end up in ascending status, newest first
            // within a status.
            for (; i < entities.size(); i++) {
                if (entities.get(i) == null || !(entities.get(i) instanceof UserVideoUploadProgressEntity)) {
                    break;
                }
                if (((UserVideoUploadProgressEntity) entities.get(i)).status == holder.entity.status) {
                    if (((UserVideoUploadProgressEntity) entities.get(i)).timeStamp <= holder.entity.timeStamp) {
                        break;
                    }
                } else if (((UserVideoUploadProgressEntity) entities.get(i)).status > holder.entity.status) {
                    break;
                }
            }
            entities.add(i, holder.entity);
            updateUploadCount();
            updateEmptyView();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Reaching status 8 may open the one-time publish success dialog.
            if (holder.entity.status == 8) {
                showPublishSuccessDialog();
            }
        }
    }

    /**
     * Adding at index 0 keeps uploads ahead of normal entries; a null or empty list adds nothing
     * but still refreshes the count, the empty view and the adapter.
     */
    private void prependUploadEntities(List<UserVideoUploadProgressEntity> _entities) {
        if (entities == null) {
            entities = new ArrayList<>();
        }
        if (_entities != null && !_entities.isEmpty()) {
            entities.addAll(0, _entities);
        }
        updateUploadCount();
        updateEmptyView();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {

        loadCachedEntities();
        refreshList();
    }

    private void loadCachedEntities() {
        // Asks the upload manager for the current user's drafts; nothing is returned here.
        VideoUploadManager.getInstance().loadDrafts(PassportUtil.getUserId());
    }

    @Override
    public void onLoadMore() {
        // Uses the last entry's upload time as the page key: if that entry is a normal video with
        // t, its uploadTime is used, otherwise 0. Example: a last entry with uploadTime 1000
        // requests the page with time 1000.
        long time = 0;
        if (entities != null && !entities.isEmpty()) {
            BaseUserVideoListEntity entity = entities.get(entities.size() - 1);
            if (entity != null && entity instanceof UserVideoListEntity && ((UserVideoListEntity) entity).t != null) {
                time = ((UserVideoListEntity) entity).t.uploadTime;
            }
        }
        requestVideoPage(time);
    }

    @Override
    public void onRefresh() {
        // Requests the first page with time 0 and true.
        UserVideoRequests.loadVideoList(getRxTaskID(), true, 0L, 10);
    }

    private void refreshList() {
        // Triggers SpringView's refresh; initList registered this fragment as its listener.
        springView.callFresh();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shown at most once per stored setting: the flag is written false before the dialog opens, so
     * later status-8 events return early. onCancel dismisses the dialog and finishes the host
     * activity, while onConfirm only dismisses it.
     */
    private void showPublishSuccessDialog() {
        if (getContext() == null) {
            return;
        }
        if (!SettingSPKit.getInstance().getBoolean("should_show_dialog_after_upload_success", true)) {
            return;
        }
        SettingSPKit.getInstance().putBoolean("should_show_dialog_after_upload_success", false);
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setTexts(getString(R.string.p_pub_publish_sucess_go_to_main_page), getString(R.string.p_pub_stay_in_this_page), getString(R.string.p_pub_goto_main));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            }

            @Override
            public void onConfirm() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Click listener for the loading view that keeps a reference to its fragment; like the
     * fragment's own onClick, it routes the click through ViewClickAspect, here via
     * ViewClickClosure.
     */
    static class LoadingViewClickListener implements View.OnClickListener {

        LoadingViewClickListener(final UserVideoListFragment $this) {
            fragment = $this;
        }

        /**
         * Called by ViewClickClosure.run; its only work is to pass the join point to the aspect's
         * onClick.
         */
        static final void finishJoinPoint(final LoadingViewClickListener $this, final View v, final JoinPoint jcp) {
            ViewClickAspect.getInstance().onClick(jcp);
        }

        private static void initJoinPoint() {
            Factory factory = new Factory("UserVideoListFragment.java", LoadingViewClickListener.class);

            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.upload.ui.fragment.UserVideoListFragment$1", "android.view.View", "v", "", "void"), 100);
        }

        // The click body runs in finishJoinPoint, called by the aspect through the closure
        @Override
        public void onClick(final View view) {
            // The state order {listener, view, joinPoint} must match the indexes that
            // ViewClickClosure.run casts.
            JoinPoint joinPoint = Factory.makeJP(LoadingViewClickListener.onClickStaticPart, this, this, view);
            ViewClickAspect aspect = ViewClickAspect.getInstance();
            Object[] state = {this, view, joinPoint};
            aspect.aroundClick(new ViewClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        private static JoinPoint.StaticPart onClickStaticPart;

        static {
            // Runs once when the class loads, so onClickStaticPart is ready before any click.
            initJoinPoint();
        }

        final UserVideoListFragment fragment;

    }
}
