package org.velreren.basecore.widget.ptr.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.listener.PtrCallbacks;

/**
 * A pull-to-refresh layout around one content view: a refresh view above it that opens as the
 * user pulls the content down (released past the view's height, it asks onRefresh), and a load
 * view below it that shows while the next page loads (see loadMoreIfReady). stop() ends both.
 * Subclasses say when a pull may start (checkCanDoRefresh) and when the next page may load
 * (checkCanDoLoadMore).
 */
public class PtrContentLayout<V extends View> extends LinearLayout {

    protected V contentView;
    protected View refreshView;
    protected View loadView;
    protected boolean pullRefreshEnabled = true;
    protected boolean pullLoadEnabled = true;
    protected PtrIndicator indicator = new PtrIndicator();
    protected PtrCallbacks.OnRefreshListener refreshListener;
    boolean refreshing;
    boolean loading;
    int refreshHeight;
    int touchSlop;
    float downY;
    boolean dragging;

    public PtrContentLayout(Context context) {
        this(context, null);
    }

    public PtrContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PtrContentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    void initLayout(Context context) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
    }

    TextView createHintView(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        return view;
    }

    void setHint(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
    }

    /**
     * Puts view between the refresh view and the load view, which are made here if none is set.
     */
    public void setContentView(V view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, indexOfChild(refreshView) + 1, generateDefaultLayoutParams());
        if (refreshView == null || refreshView.getParent() != this) {
            setRefreshView(refreshView == null ? createHintView(getContext(), "下拉刷新") : refreshView);
        }
        if (loadView == null || loadView.getParent() != this) {
            setLoadView(loadView == null ? createHintView(getContext(), "正在加载…") : loadView);
        }
    }

    public V getContentView() {
        return contentView;
    }

    public void setRefreshView(View view) {
        if (refreshView != null && refreshView.getParent() == this) {
            removeView(refreshView);
        }
        refreshView = view;
        addView(view, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicator.getOffset()));
    }

    public void setLoadView(View view) {
        if (loadView != null && loadView.getParent() == this) {
            removeView(loadView);
        }
        loadView = view;
        view.setVisibility(loading ? VISIBLE : GONE);
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
    }

    public View getLoadView() {
        return loadView;
    }

    public void setOnRefreshListener(PtrCallbacks.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
    }

    /**
     * true: the user may start pulling the content down now.
     */
    public boolean checkCanDoRefresh() {
        return pullRefreshEnabled;
    }

    /**
     * true: the content shows its end, so the next page may load.
     */
    public boolean checkCanDoLoadMore() {
        return false;
    }

    /**
     * Asks onLoadMore, showing the load view, when checkCanDoLoadMore allows and no load or
     * refresh is under way.
     */
    protected void loadMoreIfReady() {
        if (!loading && !refreshing && refreshListener != null && checkCanDoLoadMore()) {
            loading = true;
            setHint(loadView, "正在加载…");
            loadView.setVisibility(VISIBLE);
            refreshListener.onLoadMore();
        }
    }

    /**
     * Opens the refresh view and asks onRefresh once the view's queue runs (so a screen may start it
     * before its loader exists), as a pull past the view's height does.
     */
    public void doAutoRefresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        setHint(refreshView, "正在刷新…");
        setRefreshOffset(refreshHeight);
        post(new Runnable() {
            @Override
            public void run() {
                refreshListener.onRefresh();
            }
        });
    }

    /**
     * Ends a refresh and a load.
     */
    public void stop() {
        refreshing = false;
        setRefreshOffset(0);
        stopLoading();
    }

    /**
     * Ends a refresh and a load, leaving hint (e.g. that there is no more) in the load view.
     */
    public void stop(String hint) {
        stop();
        setHint(loadView, hint);
        loadView.setVisibility(VISIBLE);
    }

    public void stopLoading() {
        loading = false;
        loadView.setVisibility(GONE);
    }

    void setRefreshOffset(int offset) {
        indicator.setOffset(offset);
        ViewGroup.LayoutParams params = refreshView.getLayoutParams();
        params.height = offset;
        refreshView.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && ev.getY() - downY > touchSlop && checkCanDoRefresh()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        int offset = (int) Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHint(refreshView, offset >= refreshHeight ? "松开刷新" : "下拉刷新");
                setRefreshOffset(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= refreshHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    doAutoRefresh();
                }
                if (!refreshing) {
                    setRefreshOffset(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
