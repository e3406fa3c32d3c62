/*
 * Pull-to-refresh layout whose content is a RelativeLayout taken from its inflated XML, with a
 * RefreshView as header. Pull-down is allowed whenever pull refresh is enabled. Pull-up needs the
 * recycler view passed to setFamiliarRecyclerView to be scrolled to its last item. onFinishInflate
 * must run before the color setters, since it creates the RefreshView they forward to.
 */
package com.iqiyi.paopao.middlecommon.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.middlecommon.ui.view.ptr.RefreshView;
import com.iqiyi.paopao.middlecommon.ui.view.recyclerview.PPFamiliarRecyclerView;
import org.velreren.basecore.widget.ptr.layout.PtrSimpleLayout;
import org.velreren.basecore.widget.ptr.util.PtrRecyclerUtils;

public class PtrVideoRecyclerView extends PtrSimpleLayout<RelativeLayout> {
    PPFamiliarRecyclerView familiarRecyclerView;
    RefreshView refreshView;

    public PtrVideoRecyclerView(Context context) {
        super(context);
    }

    public PtrVideoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrVideoRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PtrVideoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean isReadyForPullDown() {
           // Ignores scroll position: pulling down is allowed at any point as long as
           // pullRefreshEnabled is set.
           return pullRefreshEnabled;
    }

    @Override
    public boolean isReadyForPullUp() {
            return isAtBottom();
    }

    // True when the last adapter item is the last visible one
    boolean isAtBottom() {
        // Returns false until setFamiliarRecyclerView has been called; with 20 items, a last
        // visible position of 19 makes it true.
        return contentView != null && familiarRecyclerView != null && familiarRecyclerView.getLayoutManager() != null &&
                familiarRecyclerView.getAdapter() != null && (PtrRecyclerUtils.getLastVisiblePosition(familiarRecyclerView) == familiarRecyclerView.getAdapter().getItemCount() - 1);
    }

    public RefreshView getRefreshView() {
        return refreshView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The lookup must come before removeAllViews, which detaches the child so it can be added
        // back as the content view.
        contentView= (RelativeLayout) findViewById(R.id.base_video_rl);
        removeAllViews();
        setContentView(contentView);
        // Created only here, so getRefreshView returns null and the color setters fail for a view
        // that was never inflated.
        refreshView = new RefreshView(getContext());
        setRefreshView(refreshView);
    }

    public void setFamiliarRecyclerView(PPFamiliarRecyclerView familiarRecyclerView) {
        this.familiarRecyclerView = familiarRecyclerView;
    }

    public void setHintColor(@ColorInt int color){
        refreshView.setHintTvColor(color);
    }

    public void setLoadingColor(@ColorInt int color){
        refreshView.setAnimColor(color);
    }

}
