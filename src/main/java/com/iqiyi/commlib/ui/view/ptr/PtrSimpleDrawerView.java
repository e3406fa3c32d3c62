/*
 * Pull-to-refresh container whose content is the QZDrawerView found among its inflated children
 * and whose header is a RefreshView created in onFinishInflate. Until onFinishInflate runs, both
 * fields are null, so checkCanDoRefresh and the color setters need it to have run first. Refresh
 * is allowed only when the drawer header is fully open, pullRefreshEnabled is set and the drawer
 * cannot scroll up; load-more stays off unless hasLoadMoreEnabled is overridden.
 */
package com.iqiyi.commlib.ui.view.ptr;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;

import com.iqiyi.commlib.ui.view.pullrefresh.QZDrawerView;
import com.iqiyi.mp.R;
import com.iqiyi.paopao.middlecommon.ui.view.ptr.RefreshView;

import org.velreren.basecore.widget.ptr.layout.PtrContentLayout;

/**
 * 重写{@link #checkCanDoRefresh()} 与 {@link #checkCanDoLoadMore()}
 * 添加了 {@link #setHintColor(int)} 与 {@link #setLoadingColor(int)}
 */

public class PtrSimpleDrawerView extends PtrContentLayout<QZDrawerView> {

    QZDrawerView drawerView;
    RefreshView refreshView;

    public PtrSimpleDrawerView(Context context) {
        super(context);
    }

    public PtrSimpleDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrSimpleDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PtrSimpleDrawerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean checkCanDoRefresh() {
        // Because of short-circuit order, the enabled flag and the scroll check are read only once
        // the header is fully open.
        return !drawerView.isHeaderNotFullyOpen() && pullRefreshEnabled && !drawerView.canChildScrollUp();
    }

    @Override
    public boolean checkCanDoLoadMore() {
        return hasLoadMoreEnabled();
    }

    /**
     * Package-private hook; returning false here is what keeps checkCanDoLoadMore false in this
     * class.
     */
    boolean hasLoadMoreEnabled() {
        return false;
    }

    public RefreshView getRefreshView() {
        return refreshView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // drawerView is looked up before removeAllViews, which detaches every child including this
        // one, and the kept reference is then handed to setContentView.
        drawerView = (QZDrawerView) findViewById(R.id.drawer_view);
        this.removeAllViews();
        setContentView(drawerView);

        refreshView = new RefreshView(this.getContext());
        setRefreshView(refreshView);
    }

    public void setHintColor(@ColorInt int color) {
        // Forwards straight to the RefreshView, so calling it before onFinishInflate throws a
        // NullPointerException.
        refreshView.setHintTvColor(color);
    }

    public void setLoadingColor(@ColorInt int color) {
        refreshView.setAnimColor(color);
    }
}
