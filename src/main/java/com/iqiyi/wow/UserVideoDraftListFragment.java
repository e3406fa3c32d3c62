/*
 * Shows the signed-in user's draft videos in pages of ten on the list screen inherited from
 * UserVideoListFragment. requestVideoPage and onRefresh send draft-list requests tagged with this
 * fragment's task id. The matching DraftListEvent arrives on the main thread and appends the
 * page's entries, updating hasMore, the total and the empty view. The back button's click body
 * runs inside a BackClickAction closure handed to ViewClickAspect.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.iqiyi.news.videougc.R;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.upload.entity.UserVideoDraftListWrapperEntity;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class UserVideoDraftListFragment extends UserVideoListFragment {

    /**
     * Starts true so the first page loads; each response that carries data overwrites it.
     */
    boolean hasMore = true;

    @Override
    public void requestVideoPage(long cursor) {
        // With no more pages, the spring view is still told that loading finished, but no request
        // is sent.
        if (hasMore) {
            UserVideoRequests.loadDraftList(getRxTaskID(), false, cursor, 10, PassportUtil.getUserId());
        } else {
            springView.onFinishFreshAndLoad();
        }
    }

    @Override
    public void trackDeleteVideo(Map<String, String> params) {
        PingbackHelper.sendClickEvent("", uploadPageName, "draft", "delete", params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUserVideoDraftListEvent(DraftListEvent event) {
        // Events carrying another task id answer other requests and are ignored.
        if (event.taskId != getRxTaskID()) {
            return;
        }
        springView.onFinishFreshAndLoad();

        // A failure shows a toast, but the method goes on, so hasLoaded is still set and the empty
        // view updated.
        if (!event.isSuccess()) {
            TextToast.makeText(getContext(), getString(R.string.p_pub_net_error_hint), Toast.LENGTH_SHORT).show();
        }

        if (entities == null) {
            entities = new ArrayList<>();
        }

        if (event.data != null) {
            hasMore = event.data.hasMore;
            // On refresh the removal helpers run before the new entries are appended, and the
            // total is replaced only then; later pages only append.
            if (event.isRefresh) {
                removeNormalEntities();
                removeFinishedUploads();
            }
            if (event.data.ugcInAir != null) {
                entities.addAll(event.data.ugcInAir);
            }
            if (event.isRefresh) {
                total = event.data.totalCount;
            }
            updateUploadCount();
            adapter.notifyDataSetChanged();
        }

        hasLoaded = true;
        updateEmptyView();
    }

    @Override
    public void onRefresh() {
        // Always starts at cursor 0 with the refresh flag and ignores hasMore, so only a response
        // to it or to a page request can set hasMore back to true.
        UserVideoRequests.loadDraftList(getRxTaskID(), true, 0L, 10, PassportUtil.getUserId());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView.setText("待发布");
        // Page name used by trackDeleteVideo's pingbacks.
        uploadPageName = "personal_to_be_announced";
        view.findViewById(R.id.p_pub_iv_back).setOnClickListener(new BackClickListener(this));
    }

    static class BackClickListener implements View.OnClickListener {

        private static JoinPoint.StaticPart clickStaticPart = null;

        final UserVideoDraftListFragment owner;

        static {
            initStaticParts();
        }

        BackClickListener(UserVideoDraftListFragment owner) {
            this.owner = owner;
        }

        private static void initStaticParts() {
            Factory factory = new Factory("UserVideoDraftListFragment.java", BackClickListener.class);
            clickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.upload.ui.fragment.UserVideoDraftListFragment$1",
                            "android.view.View", "v", "", "void"), 69);
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            ViewClickAspect aspect = ViewClickAspect.getInstance();
            BackClickAction action = new BackClickAction(new Object[]{this, view, joinPoint});
            aspect.aroundDebouncedOnClick(action.linkClosureAndJoinPoint(69648));
        }

        /**
         * The context event is sent before finishing, even when getActivity() returns null;
         * afterClick is reported in finally either way.
         */
        static final void handleBackClick(BackClickListener thisObject, View view, JoinPoint joinPoint) {
            try {
                PingbackHelper.sendContextEvent(thisObject.owner.getActivity(), PassportUtil.getUserId(), "", "", "");
                if (thisObject.owner.getActivity() != null) {
                    thisObject.owner.getActivity().finish();
                }
            } finally {
                ViewClickAspect.getInstance().afterClick(joinPoint);
            }
        }

    }

    /** Runs the back click's body with the listener, view and join point that onClick packs. */
    static class BackClickAction extends AroundClosure {
        BackClickAction(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            // Ignores args and reads the state captured at construction, in the order onClick
            // fills it.
            BackClickListener.handleBackClick((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
