package org.velreren.video.mvp;

import android.os.Bundle;

import com.velreren.video.base.BaseActivity;

/** A page with a presenter: the one that getPresenter gives at creation is bound for the page's life. */
public abstract class BaseMvpActivity extends BaseActivity {
    BasePresenter boundPresenter;

    public abstract BasePresenter getPresenter();

    public BasePresenter getBoundPresenter() {
        return boundPresenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boundPresenter = getPresenter();
        boundPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        boundPresenter.detachView();
        super.onDestroy();
    }
}
