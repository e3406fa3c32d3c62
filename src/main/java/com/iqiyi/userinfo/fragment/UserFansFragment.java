package com.iqiyi.userinfo.fragment;

import com.iqiyi.userinfo.presenter.UserListPresenter;

/** The fans of the user whose id the page was opened with. */
public class UserFansFragment extends UserListBaseFragment {

    @Override
    public String getNoDataText() {
        return "还没有粉丝";
    }

    @Override
    public UserListPresenter.LoadParams getRequestParams() {
        return new UserListPresenter.LoadParams(true, getUserId());
    }

    @Override
    public String getTitle() {
        return "粉丝";
    }
}
