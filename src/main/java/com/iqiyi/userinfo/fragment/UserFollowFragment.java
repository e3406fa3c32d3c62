package com.iqiyi.userinfo.fragment;

import com.iqiyi.userinfo.presenter.UserListPresenter;

/** The users that the user whose id the page was opened with follows. */
public class UserFollowFragment extends UserListBaseFragment {

    @Override
    public String getNoDataText() {
        return "还没有关注的人";
    }

    @Override
    public UserListPresenter.LoadParams getRequestParams() {
        return new UserListPresenter.LoadParams(false, getUserId());
    }

    @Override
    public String getTitle() {
        return "关注";
    }
}
