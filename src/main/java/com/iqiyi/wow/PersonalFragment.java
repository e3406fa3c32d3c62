/*
 * Profile screen that hands view building and data loading to a ProfilePresenter, which is created
 * in onCreateView and released in onDestroyView. The fragment passes lifecycle points to it:
 * onViewBound after the view is created and onHostReady on every page start. Retry and user-change
 * events become refresh calls. A logout while viewing your own profile closes the activity and
 * opens the home page.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdkagent.client.login.LogoutEvent;
import com.iqiyi.passportsdkagent.client.login.UserChangeEvent;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页
 */
public class PersonalFragment extends BaseFragment {


    /**
     * Only set between onCreateView and onDestroyView; onErrorRetry is the only method here that
     * checks it for null.
     */
    ProfilePresenter presenter;




    public void refreshData() {
        presenter.refresh();
    }

    @Override
    public String getRpage() {
        // Gives "personal_object" for another user's profile and "personal_subject" for your own.
        return CountUtils.isOtherUser(presenter.userId) ? "personal_object" : "personal_subject";
    }

    @Override
    public String getS2() {
        // Gives "" only when there are no arguments; a missing key gives null.
        return getArguments() != null ? getArguments().getString("s2") : "";
    }

    @Override
    public String getS3() {
        return getArguments() != null ? getArguments().getString("s3") : "";
    }

    @Override
    public String getS4() {
        return getArguments() != null ? getArguments().getString("s4") : "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter must exist before the view, because it builds the view.
        presenter = new ProfilePresenter(this);
        return presenter.createView(inflater, container, savedInstanceState);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the presenter together with the view it built.
        presenter = null;
    }


    @Override
    public void onErrorRetry() {
        super.onErrorRetry();
        // Hides the overlay before refreshing, so the overlay is not left over the reloading
        // content.
        hideError();
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        return PingbackParamsBuilder.create()
                .put("rpage", getRpage())
                .put("s2", getS2())
                .put("s3", getS3())
                .put("s4", getS4()).build();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOut(LogoutEvent event) {
        // Reacts only to a logout on your own profile while an activity is attached, closing it
        // and routing to the home page.
        if (!CountUtils.isOtherUser(presenter.userId) && getActivity() != null) {
            getActivity().finish();
            PageRouter.homePage().navigation();
        }

    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // Called on every page start, not just the first one.
        presenter.onHostReady();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChange(UserChangeEvent event) {
        // Every user-change event triggers a full refresh through the presenter.
        refreshData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarFontStyle(false);
        // Lets the presenter bind its views after the base class has finished setting up the view.
        presenter.onViewBound(view, savedInstanceState);
    }

    @Override
    public void showError(int empty_layout_type) {
        super.showError(empty_layout_type);
        // Needs an attached context to read resources; when one exists, the overlay gets a white
        // background for every error type.
        if (getContext() != null) {
            getErrorOverlay().rootView.setBackgroundColor(getResources().getColor(com.iqiyi.comment.R.color.white));
        }
    }
}
