/*
 * Shows a circle search page: a text field whose search action or load-more requests a page of
 * results, and a list that fills from results delivered as events on the main thread. pageIndex is
 * the shared paging state: a new search sets it to 1, each non-empty result advances it, and
 * resetSearch or destroying the view returns it to 1. Responses are matched to this fragment by
 * task id, and a failed response swaps the list for a retry page. Button clicks go through
 * separate listener classes that call back into toggleKeyboard, resetSearch and searchCircles.
 */
package com.iqiyi.wow;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.network.event.SearchCircleListEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.LoadingFooter;
import org.teldetix.android.widgets.springview.SpringView;

import venus.CommunityEntity;

/**
 * 搜索页面
 */
public class CircleSearchFragment extends BaseStatusBarFragment implements TextView.OnEditorActionListener, ISpringView.OnFreshListener {

    private CircleSearchAdapter adapter;
    private View emptyTip;

    private EditText searchInput;
    private View clearButton;
    private SpringView springView;

    private View contentContainer;
    private View errorPage;
    private ImageView errorIcon;
    private TextView errorTips;

    /**
     * Page to request next; page 1 (or 0) results replace the list instead of being appended.
     */
    private int pageIndex = 1;


    /**
     * Looks the input service up on each call and returns quietly if there is none. Showing first
     * takes touch focus on the input so the keyboard attaches to it; hiding uses the input's
     * window token.
     */
    void toggleKeyboard(boolean show) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager == null) {
            return;
        }

        if (show) {
            searchInput.requestFocusFromTouch();
            mInputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        } else {
            mInputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed, and it restarts paging at 1 so the result
        // replaces the list. Other actions return false and keep their default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                pageIndex = 1;
                searchCircles();
                return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // With no query nothing is requested and no result event will end the load, so the spring
        // view's loading state is ended here.
        if (TextUtils.isEmpty(searchInput.getText().toString())) {
            springView.onFinishFreshAndLoad();
            return;
        }
        searchCircles();
    }

    final void searchCircles() {
        String text = searchInput.getText().toString();
        // An empty query sends no request, so no event follows. The request carries the task id
        // that onSearchCircleList checks.
        if (!TextUtils.isEmpty(text)) {
            CircleApiHelper.searchCircles(getRxTaskID(), text, pageIndex);
        }
    }

    final void resetSearch() {
        // Clears the query, the list and the paging, so the next search starts again from page 1.
        searchInput.setText("");
        adapter.clear();
        pageIndex = 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchCircleList(SearchCircleListEvent event) {
        // Events from requests made under another task id are ignored.
        if (event.taskId != getRxTaskID()) {
            return;
        }

        emptyTip.setVisibility(View.GONE);

        // On failure the content is hidden behind the no-network page.
        if (!event.isSuccess()) {
            errorPage.setVisibility(View.VISIBLE);
            showNoNetwork();
            contentContainer.setVisibility(View.GONE);
            return;
        } else {
            contentContainer.setVisibility(View.VISIBLE);
            errorPage.setVisibility(View.GONE);
        }

        if (event.isSuccess()
                && null != event.data
                && null != event.data.data
                && null != event.data.data.result) {
            List<CommunityEntity> list = event.data.data.result;
            // Example: a new search at page 1 returns 20 items, which replace the list, and
            // pageIndex becomes 2. The next load-more asks for page 2; if that comes back empty,
            // the footer is changed and pageIndex stays 2.
            if (pageIndex == 0 || pageIndex == 1) {
                adapter.setItems(list);
            } else {
                if (list == null || list.isEmpty()) {
                    springView.changeFooter(6144);
                } else {
                    adapter.addItems(list);
                }
            }
            // An empty page does not advance pageIndex, so a later load-more asks for the same
            // page again.
            if (!list.isEmpty()) {
                pageIndex++;
            }

            // The empty tip shows when the list is still empty after this result, or when the
            // response carried no result list.
            if (adapter.getItemCount() == 0) {
                emptyTip.setVisibility(View.VISIBLE);
            }
        } else {
            emptyTip.setVisibility(View.VISIBLE);
        }

        springView.onFinishFreshAndLoad();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vc_fragment_circle_search_list, container, false);
    }

    /**
     * Hides the keyboard when the list is touched while some view has focus. Returning false
     * leaves the touch to the list, for example for scrolling.
     */
    View.OnTouchListener hideKeyboardOnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Activity activity = getActivity();
            if (activity != null) {
                if (activity.getCurrentFocus() != null
                        && activity.getCurrentFocus().getWindowToken() != null) {
                    toggleKeyboard(false);
                }
            }
            return false;
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentContainer = view.findViewById(R.id.content_container);
        searchInput = view.findViewById(R.id.circle_search_search_content);
        searchInput.setOnEditorActionListener(this);
        // Shows the clear button only while the input holds text. clearButton is assigned a few
        // lines below, before user typing can reach this watcher.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s != null && !TextUtils.isEmpty(s.toString()) ? View.VISIBLE : View.GONE);
            }
        });

        clearButton = view.findViewById(R.id.circle_search_search_content_del);
        clearButton.setOnClickListener(new ClearClickListener(this));

        view.findViewById(R.id.circle_search_cancel_button).setOnClickListener(new CancelClickListener(this));
        view.findViewById(R.id.circle_search_search_ll).setOnClickListener(new SearchBarClickListener(this));

        springView = view.findViewById(R.id.circle_search_contentSpring);
        springView.setListener(this);
        // Load-more is enabled with a loading footer. onRefresh is empty, so pulling to refresh
        // starts no search.
        springView.setCanLoadmore(true);
        springView.setFooter(new LoadingFooter());

        RecyclerView recyclerView = view.findViewById(R.id.circle_search_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CircleSearchAdapter(this, "", true);
        recyclerView.setAdapter(adapter);

        emptyTip = view.findViewById(R.id.circle_search_empty_tip);
        emptyTip.setVisibility(View.GONE);

        recyclerView.setOnTouchListener(hideKeyboardOnTouch);

        toggleKeyboard(true);

        errorPage = view.findViewById(R.id.vc_fragment_search_error_page);
        bindErrorViews(errorPage);
        // Tapping the error page repeats searchCircles with the current query and pageIndex.
        errorPage.setOnClickListener(new RetryClickListener(this));
        errorPage.setVisibility(View.GONE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment object can outlive its view, so paging is reset for when the view is
        // created again.
        pageIndex = 1;
    }

    private void bindErrorViews(View root) {
        errorIcon = root.findViewById(R.id.vc_error_errorIcon);
        errorTips = root.findViewById(R.id.vc_error_tips);
    }

    private void showNoNetwork() {
        errorIcon.setImageResource(R.drawable.vc_no_network);
        errorTips.setText(R.string.vc_no_network_info);
    }
}
