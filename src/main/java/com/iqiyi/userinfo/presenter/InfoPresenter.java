package com.iqiyi.userinfo.presenter;

import com.iqiyi.datasource.network.api.ApiFactory;
import com.iqiyi.datasource.network.reqapi.UserInfoApi;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.userinfo.fragment.UserInfoFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import venus.xproject.User;

/**
 * Loads the head of a user's page (name, avatar, introduction, counts, follow state) and shows
 * it on the page; a failed load leaves the head as it is.
 */
public class InfoPresenter {
    UserInfoFragment view;
    public User user;

    public void attachView(UserInfoFragment view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadUserInfo() {
        if (view == null) {
            return;
        }
        ApiFactory.create(UserInfoApi.class).getHeadInfo(PassportUtil.getUserId(), view.getUserId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (view != null && response != null && response.data != null && response.data.user != null) {
                        user = response.data.user;
                        view.bindUserInfo(user);
                    }
                }, error -> {
                });
    }
}
