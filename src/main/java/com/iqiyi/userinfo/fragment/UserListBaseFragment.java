/*
 * Base screen for a list of users tied to a userId; subclasses supply the title, the empty-state
 * text and the request parameters. onCreate reads the userId argument and creates and initializes
 * a UserListPresenter. onViewCreated then sets up the list, back button and retry handler, and
 * requests the first load. After that, load-more and retry reload with fresh parameters, and the
 * show methods switch among the list, empty view and error view.
 */
package com.iqiyi.userinfo.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.commonRes.NetworkErrorLayout;
import com.iqiyi.ui.base.BaseFragment;
import com.iqiyi.userinfo.R;
import com.iqiyi.userinfo.adapter.UserListAdapter;
import com.iqiyi.userinfo.presenter.UserListPresenter;

import java.util.List;

import org.velreren.basecore.widget.ptr.internal.RefreshLayout;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

import venus.xproject.User;

public abstract class UserListBaseFragment extends BaseFragment implements RefreshLayout.OnRefreshListener {
    public View rootView;

    @BindView(2131430346)
    public PtrSimpleRecyclerView list_view;

    @BindView(2131431156)
    public View no_data_content;

    @BindView(2131431158)
    public TextView no_data_text;

    @BindView(2131434424)
    public TextView title_text;

    /**
     * Set from the "userId" argument in readArguments; stays null if the fragment has no
     * arguments.
     */
    public String userId;

    public UserListAdapter adapter;

    public UserListPresenter presenter;

    @BindView(2131431162)
    NetworkErrorLayout no_network_content;

    /**
     * getRequestParams is called afresh for the first load, for each load-more and for each retry.
     */
    public abstract String getNoDataText();

    public abstract UserListPresenter.LoadParams getRequestParams();

    public abstract String getTitle();

    public String getUserId() {
        return this.userId;
    }

    /**
     * Dereferences title_text, no_data_text, list_view and no_network_content without null checks,
     * so the views must already be bound; onViewCreated calls it before the first load.
     */
    void initViews() {
        getContentView().setBackgroundColor(Color.parseColor("#1A1A1A"));
        this.title_text.setText(getTitle());
        this.no_data_text.setText(getNoDataText());
        this.adapter = new UserListAdapter(this);
        this.list_view.setAdapter(this.adapter);
        this.list_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more starts enabled; showData later switches it on or off from its canLoadMore
        // argument.
        this.list_view.setPullLoadEnable(true);
        this.list_view.setPullRefreshEnable(false);
        this.list_view.setOnRefreshListener(this);
        this.no_network_content.setRetryListener(new NetworkErrorLayout.RetryListener() {
            @Override
            public void onRetry() {
                if (UserListBaseFragment.this.presenter != null) {
                    UserListBaseFragment.this.presenter.load(UserListBaseFragment.this.getRequestParams());
                }
            }
        });
    }

    // Pull-up on the list requests the next page.
    @Override
    public void onLoadMore() {
        if (this.presenter != null) {
            this.presenter.load(getRequestParams());
        }
    }

    /**
     * Does nothing; initViews turns pull-to-refresh off, and paging goes through onLoadMore.
     */
    @Override
    public void onRefresh() {
    }

    @OnClick({2131427619})
    public void onBackClick() {
        // Skips finish if the fragment is detached or its activity is already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOptionEnabled(true);
        // readArguments runs before the presenter is created, so getUserId already returns the
        // argument value when the presenter is built.
        readArguments();
        this.presenter = new UserListPresenter(this);
        this.presenter.init();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_user_list, null);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No null check, because onCreate assigns presenter before this can run.
        this.presenter.destroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // The first page is requested only after initViews, so the adapter exists when results are
        // passed to showData.
        this.presenter.load(getRequestParams());
    }

    void readArguments() {
        if (getArguments() != null) {
            this.userId = getArguments().getString("userId");
        }
    }

    /**
     * A null users list is ignored entirely, leaving any loading indicator running. Otherwise
     * loading stops, the list is shown and canLoadMore sets whether more can be loaded; for
     * example, showData(false, users) shows users and disables load-more.
     */
    public void showData(boolean canLoadMore, List<User> users) {
        if (users != null) {
            if (this.list_view != null) {
                this.list_view.stopLoading();
            }
            showList();
            if (canLoadMore) {
                if (this.list_view != null) {
                    this.list_view.setPullLoadEnable(true);
                }
            } else if (this.list_view != null) {
                this.list_view.setPullLoadEnable(false);
            }
            if (this.adapter != null) {
                this.adapter.setData(canLoadMore, users);
            }
        }
    }

    /**
     * showList, showNetworkError and showNoData each make one of the three areas visible and hide
     * the other two, null-checking each view first.
     */
    public void showList() {
        if (this.list_view != null) {
            this.list_view.setVisibility(View.VISIBLE);
        }
        if (this.no_data_content != null) {
            this.no_data_content.setVisibility(View.GONE);
        }
        if (this.no_network_content != null) {
            this.no_network_content.setVisibility(View.GONE);
        }
    }

    public void showNetworkError() {
        if (this.list_view != null) {
            this.list_view.setVisibility(View.GONE);
        }
        if (this.no_data_content != null) {
            this.no_data_content.setVisibility(View.GONE);
        }
        if (this.no_network_content != null) {
            this.no_network_content.setVisibility(View.VISIBLE);
        }
    }

    public void showNoData() {
        if (this.list_view != null) {
            this.list_view.setVisibility(View.GONE);
        }
        if (this.no_data_content != null) {
            this.no_data_content.setVisibility(View.VISIBLE);
        }
        if (this.no_network_content != null) {
            this.no_network_content.setVisibility(View.GONE);
        }
    }
}
