/*
 * A FrameLayout holding up to four child views, for content, loading, empty and error, that shows
 * one of them according to viewState. State views come from XML attributes in initFromAttributes,
 * or from inflateStateView or setStateView. Any other child added becomes the content view,
 * because every addView override goes through shouldBeContent. setViewState changes the state, and
 * refreshViewVisibility then shows the matching view and hides the rest. onAttachedToWindow runs
 * the first refresh and requires a content view.
 */
package com.iqiyi.paopao.middlecommon.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iqiyi.paopao.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MultiStateView extends FrameLayout {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewState {
        int CONTENT = 0;
        int ERROR = 1;
        int EMPTY = 2;
        int LOADING = 3;
    }

    /**
     * CONTENT unless the msv_viewState attribute sets another state.
     */
    @ViewState
    int viewState = ViewState.CONTENT;
    View contentView;
    View loadingView;
    View errorView;
    View emptyView;
    LayoutInflater inflater;

    public MultiStateView(Context context) {
        // Delegates with null attrs, so initFromAttributes still runs and reads default attribute
        // values.
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    @Nullable
    public View getStateView(@ViewState int viewState) {
        // Returns null for an unknown state or for a state whose view was never set.
        switch (viewState) {
            case ViewState.CONTENT:
                return contentView;
            case ViewState.LOADING:
                return loadingView;
            case ViewState.EMPTY:
                return emptyView;
            case ViewState.ERROR:
                return errorView;
        }
        return null;
    }

    void refreshViewVisibility() {
        // Each branch throws if the view for the target state is missing, then hides whichever of
        // the other views exist.
        switch (viewState) {
            // Any state other than error, empty or loading shows the content view
            default:
            case ViewState.CONTENT:
                if (contentView == null) {
                    throw new NullPointerException("Content View");
                }
                contentView.setVisibility(VISIBLE);

                if(errorView != null) {
                    errorView.setVisibility(GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(GONE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
                break;
            case ViewState.EMPTY:
                if (emptyView == null) {
                    throw new NullPointerException("Empty View");
                }
                emptyView.setVisibility(VISIBLE);

                if(loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(GONE);
                }
                if (contentView != null) {
                    contentView.setVisibility(GONE);
                }
                break;
            case ViewState.ERROR:
                if (errorView == null) {
                    throw new NullPointerException("Error View");
                }
                errorView.setVisibility(VISIBLE);

                if(loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
                if(contentView != null) {
                    contentView.setVisibility(GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(GONE);
                }
                break;
            case ViewState.LOADING:
                if (loadingView == null) {
                    throw new NullPointerException("Loading View");
                }
                if(contentView != null) {
                    contentView.setVisibility(GONE);
                }
                if(errorView != null) {
                    errorView.setVisibility(GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(GONE);
                }
                // The loading view appears one message later, and only if the state is still
                // LOADING then, so a quick switch back to another state never shows the loader.
                loadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (viewState == ViewState.LOADING) {
                            loadingView.setVisibility(VISIBLE);
                        }
                    }
                });
                break;
        }
    }


    public void inflateStateView(@LayoutRes int layout, @ViewState int viewState) {
        inflateStateView(layout, viewState, false);
    }

    public void inflateStateView(@LayoutRes int layout, @ViewState int viewState, boolean toState) {
        if(inflater == null)
            inflater = LayoutInflater.from(getContext());

        // Inflates with this as the parent for layout params but does not attach; setStateView
        // adds the view.
        View v = inflater.inflate(layout, this, false);
        setStateView(v, viewState, toState);
    }

    void initFromAttributes(AttributeSet attrs) {
        inflater = LayoutInflater.from(getContext());
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MultiStateView);

        // Takes any existing first child as the content view; msv_contentView below replaces it.
        contentView = getChildAt(0);
        // Get view attributes
        int contentId = a.getResourceId(R.styleable.MultiStateView_msv_contentView, -1);
        // getResourceId returns -1 when the attribute is absent, so only attributes that are set
        // inflate a view.
        if (contentId > -1) {
            contentView = inflater.inflate(contentId, this, false);
            if(getChildCount() > 0) {
                // Clears existing children so the inflated content is the only child before the
                // other state views are added.
                removeAllViews();
            }
            addView(contentView, contentView.getLayoutParams());
        }

        int loadingId = a.getResourceId(R.styleable.MultiStateView_msv_loadingView, -1);
        if (loadingId > -1) {
            loadingView = inflater.inflate(loadingId, this, false);
            // loadingView is assigned before addView, so shouldBeContent refuses it and the view
            // is not also taken as content; the same holds for empty and error below.
            addView(loadingView, loadingView.getLayoutParams());
        }

        int emptyId = a.getResourceId(R.styleable.MultiStateView_msv_emptyView, -1);
        if (emptyId > -1) {
            emptyView = inflater.inflate(emptyId, this, false);
            addView(emptyView, emptyView.getLayoutParams());
        }

        int errorId = a.getResourceId(R.styleable.MultiStateView_msv_errorView, -1);
        if (errorId > -1) {
            errorView = inflater.inflate(errorId, this, false);
            addView(errorView, errorView.getLayoutParams());
        }

        @ViewState int viewState = a.getInt(R.styleable.MultiStateView_msv_viewState,
                ViewState.CONTENT);
        // Only the four known values are copied; any other attribute value leaves viewState at
        // CONTENT.
        switch (viewState) {
            case ViewState.CONTENT:
                this.viewState = ViewState.CONTENT;
                break;
            case ViewState.ERROR:
                this.viewState = ViewState.ERROR;
                break;
            case ViewState.EMPTY:
                this.viewState = ViewState.EMPTY;
                break;
            case ViewState.LOADING:
                this.viewState = ViewState.LOADING;
                break;
        }


        // Releases the TypedArray, which must not be read after this.
        a.recycle();
    }

    public void setStateView(View view, @ViewState int viewState) {
        setStateView(view, viewState, false);
    }

    public void setStateView(View view, @ViewState int viewState, boolean transitionTo) {
        // Replaces any earlier view for the state, removing the old one from the layout first.
        switch (viewState) {
            case ViewState.CONTENT:
                if(contentView != null) {
                    removeView(contentView);
                }
                contentView = view;
                addView(contentView);
                break;
            case ViewState.LOADING:
                if(loadingView != null) {
                    removeView(loadingView);
                }
                // Assigning before addView stops shouldBeContent from also claiming this view as
                // content.
                loadingView = view;
                addView(loadingView);
                break;
            case ViewState.EMPTY:
                if(emptyView != null) {
                    removeView(emptyView);
                }
                emptyView = view;
                addView(emptyView);
                break;
            case ViewState.ERROR:
                if(errorView != null) {
                    removeView(errorView);
                }
                errorView = view;
                addView(errorView);
                break;
        }

        // With transitionTo, the state is applied through setViewState, which skips the refresh
        // when the state is unchanged. Without it, a view for any state other than the current one
        // is hidden at once.
        if(transitionTo) {
            setViewState(viewState);
        } else if(viewState != this.viewState) {
            view.setVisibility(GONE);
        }
    }

    /**
     * A child becomes content only when no other content view exists and it is not the assigned
     * loading, error or empty view; re-adding the current content view returns true.
     */
    boolean shouldBeContent(View view) {
        if(contentView != null && contentView != view) {
            return false;
        }
        return view != loadingView && view != errorView && view != emptyView;
    }

    @Override
    public void addView(View child) {
        // Every addView and addViewInLayout override applies the same rule, so with two children
        // declared in XML the first becomes content and the second is only added.
        if(shouldBeContent(child)) {
            contentView = child;
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if(shouldBeContent(child)) {
            contentView = child;
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        if(shouldBeContent(child)) {
            contentView = child;
        }
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if(shouldBeContent(child)) {
            contentView = child;
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if(shouldBeContent(child)) {
            contentView = child;
        }
        super.addView(child, params);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        if(shouldBeContent(child)) {
            contentView = child;
        }
        return super.addViewInLayout(child, index, params);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        if(shouldBeContent(child)) {
            contentView = child;
        }
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @ViewState
    public int getViewState() {
        return viewState;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view for loading, empty or error alone is not enough; content is required before the
        // first refresh.
        if(contentView == null) {
            throw new IllegalArgumentException("Content view is not defined");
        }
        // First visibility pass; until the view is attached, each child keeps its own visibility.
        refreshViewVisibility();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setViewState(@ViewState int viewState) {
        // Setting the current state again does nothing. Otherwise the refresh can run even before
        // attachment, and it throws if the new state's view is missing.
        if(viewState != this.viewState) {
            this.viewState = viewState;
            refreshViewVisibility();
        }
    }
}
