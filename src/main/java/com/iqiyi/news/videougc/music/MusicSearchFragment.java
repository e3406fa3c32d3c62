/*
 * Runs a paged music search screen. The IME search action resets pageNo to 1 and calls
 * MusicApiHelper.searchMusic2 tagged with the fragment's task ID; the reply later arrives as a
 * SearchMusicListEvent on the main thread, and only replies with a matching task ID replace or
 * extend the MusicItemAdapter list. pageNo is the shared cursor: a new search and removeState set
 * it to 1, each non-empty reply advances it, and load-more reuses it for the next request. Most
 * methods use views and objects that onViewCreated assigns, so they rely on it having run.
 */
package com.iqiyi.news.videougc.music;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.event.PlayMusicEvent;
import com.iqiyi.news.videougc.network.event.SearchMusicListEvent;
import com.iqiyi.news.videougc.venus.MusicListBean;
import com.iqiyi.news.videougc.venus.MusicListEntity;
import com.iqiyi.wow.BaseStatusBarFragment;
import com.iqiyi.wow.MusicApiHelper;
import com.iqiyi.wow.ItemExposureTracker;
import com.iqiyi.wow.EventBusHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.LoadingFooter;
import org.teldetix.android.widgets.springview.SpringView;

import venus.MusicEntity;

public class MusicSearchFragment extends BaseStatusBarFragment implements TextView.OnEditorActionListener, ISpringView.OnFreshListener {

    private SpringView contentSpring;

    private View emptyTip;

    private EditText searchInput;
    private MusicItemAdapter mMusicAdapter;
    private int pageNo;
    private View deleteAll;
    ItemExposureTracker pingBackTool;

    /**
     * Any touch on the result list hides the keyboard when a focused view with a window exists;
     * returning false lets the list still scroll and handle the touch.
     */
    View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Activity activity = getActivity();
            if (activity != null && activity.getCurrentFocus() != null &&
                    activity.getCurrentFocus().getWindowToken() != null) {
                handleSoftInput(false);
            }
            return false;
        }
    };

    /**
     * True focuses the input and asks for the keyboard on it; false hides the keyboard using the
     * input's window token.
     */
    final void handleSoftInput(boolean requestIn) {
        InputMethodManager imManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input method service nothing is shown or hidden.
        if (imManager == null) {
            return;
        }

        if (requestIn) {
            searchInput.requestFocusFromTouch();
            imManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imManager.hideSoftInputFromWindow(searchInput.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void performInputSearch() {
        String key = searchInput.getText().toString();
        // Empty text sends no request, so no reply comes and pageNo stays unchanged.
        if (!TextUtils.isEmpty(key)) {
            // The task ID lets onSearchMusicList recognise the reply to this request.
            MusicApiHelper.searchMusic2(getRxTaskID(), key, pageNo);
        }
    }

    final void removeState() {
        searchInput.setText("");
        mMusicAdapter.removeAllData();
        // With pageNo at 1 the next reply replaces the adapter's data instead of appending.
        pageNo = 1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vc_fragment_music_search_list, container, false);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register and the tracker creation in onViewCreated.
        EventBusHelper.unregister(mMusicAdapter);
        pingBackTool.cancelCheck();
        super.onDestroyView();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; other actions return false so the editor handles
        // them.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Reset so the reply replaces the current list rather than adding to it.
            pageNo = 1;
            performInputSearch();
            return true;
        }
        return false;
    }

    @Override
    public void onLoadMore() {
        // No request will be sent, so no reply would end the footer's loading state; it is ended
        // here instead.
        if (TextUtils.isEmpty(searchInput.getText().toString())) {
            contentSpring.onFinishFreshAndLoad();
            return;
        }
        // Uses pageNo as already advanced by the previous reply: after a first search whose page 1
        // came back non-empty, pageNo is 2, so this asks for page 2 and the reply is appended.
        performInputSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayMusicEvent(PlayMusicEvent event) {
        // Guards against events that arrive before onViewCreated creates the adapter.
        if (mMusicAdapter != null) {
            mMusicAdapter.findPlayItem(event.event);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchMusicList(SearchMusicListEvent singleEvent) {
        // Replies to requests tagged with a different task ID are ignored.
        if (singleEvent.taskId != getRxTaskID()) {
            return;
        }
        emptyTip.setVisibility(View.GONE);

        // The loading state ends on success and failure alike.
        contentSpring.onFinishFreshAndLoad();
        // Any failure or missing level of the nested reply shows the empty tip and leaves the list
        // and pageNo unchanged.
        if (!singleEvent.isSuccess() ||
                singleEvent.data == null ||
                singleEvent.data.data == null ||
                singleEvent.data.data.result == null) {
            emptyTip.setVisibility(View.VISIBLE);

        } else {
            List<MusicEntity> result = singleEvent.data.data.result;
            // Page 0 or 1 means a first page, which replaces the list; any later page is appended.
            if (pageNo == 0 || pageNo == 1) {
                mMusicAdapter.setDataset(result);
            } else {
                mMusicAdapter.addDataset(result);
            }
            // An empty page does not advance pageNo, so the next load-more asks for the same page
            // again.
            if (!result.isEmpty()) {
                pageNo += 1;
            }
            // The tip shows only when the list ends up empty, as with a first page of no results;
            // an empty later page keeps the earlier items visible.
            if (mMusicAdapter.getItemCount() == 0) {
                emptyTip.setVisibility(View.VISIBLE);
            }
        }
        // Every matching reply, failed or not, schedules an exposure check with a delay of 350.
        pingBackTool.scheduleCheck(350L);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchInput = (EditText) view.findViewById(R.id.music_search_search_content);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the input holds text.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    deleteAll.setVisibility(View.GONE);
                } else {
                    deleteAll.setVisibility(View.VISIBLE);
                }
            }
        });
        // Assigned after the watcher is added, but no text changes in between, so the watcher
        // never sees it unset.
        deleteAll = view.findViewById(R.id.music_search_search_content_del);
        deleteAll.setOnClickListener(new ClearSearchListener(this));
        view.findViewById(R.id.music_search_cancel_button).setOnClickListener(new CancelSearchListener(this));
        view.findViewById(R.id.music_search_search_ll).setOnClickListener(new ReopenInputListener(this));

        contentSpring = (SpringView) view.findViewById(R.id.music_search_contentSpring);
        contentSpring.setListener(this);
        contentSpring.setCanLoadmore(true);
        LoadingFooter footer = new LoadingFooter();
        contentSpring.setFooter(footer);

        RecyclerView content = (RecyclerView) view.findViewById(R.id.music_search_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        content.setLayoutManager(layoutManager);
        // Built on the same layout manager and list; onSearchMusicList schedules its checks and
        // onDestroyView cancels them.
        pingBackTool = new ItemExposureTracker(layoutManager, content, "search", null, "select_music", this);

        mMusicAdapter = new MusicItemAdapter(this);
        mMusicAdapter.setBlock("search_music");
        content.setAdapter(mMusicAdapter);
        mMusicAdapter.ignoreRankIndex(true);

        // Paired with the unregister in onDestroyView.
        EventBusHelper.register(mMusicAdapter);

        emptyTip = view.findViewById(R.id.music_search_empty_tip);
        emptyTip.setVisibility(View.GONE);

        content.setOnTouchListener(mOnTouchListener);

        // Opens the keyboard on the input as soon as the views are wired.
        handleSoftInput(true);
    }

}
