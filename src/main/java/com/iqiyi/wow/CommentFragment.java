/*
 * Builds the comment list screen. onViewCreated finds the recycler, input and content views, reads
 * a CommentInputParams from the arguments, and wires adapter, presenter and input view to the
 * recycler before asking it for the first page. setAdapter and setListener only take effect when
 * called before the view is created. setHelper, setPresenterPosition and setInputLineY act on
 * objects that exist only afterwards, and do nothing before then. onResume rebinds the input view
 * to the current context and root, and onDestroy releases the recycler.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.comment.R;

import java.util.HashMap;
import java.util.Map;

public class CommentFragment extends LazyLoadFragment {
    ViewGroup contentView;
    CommentListPresenter presenter;

    CommentHeaderAdapter adapter;
    CommentInputView inputHelperView;

    WowCommentRecycleView recyclerView;
    long newsId;

    CommentInputParams helper;

    // 需要弹出键盘时，延迟重置输入框状态
    private void scheduleInputRefresh() {
        if (helper != null && helper.showKeyboard) {
            // Posted to run 300 ms later on the input view's queue. It is scheduled only when the
            // arguments asked for the keyboard, and the field is checked again when it runs.
            inputHelperView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (inputHelperView != null) {
                        inputHelperView.resetInputState();
                    }
                }
            }, 300);
        }
    }

    public WowCommentRecycleView getRecyclerView() {
        return recyclerView;
    }

    public void setInputLineY(float y) {
        if (inputHelperView != null) {
            inputHelperView.setLineY(y);
        }
    }

    public void setPresenterPosition(int position) {
        if (presenter != null) {
            presenter.setPageIndex(position);
        }
    }

    CommentListener listener;
    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public void setAdapter(CommentHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Copies into the existing params object instead of replacing it. Before onViewCreated, helper
     * is null and the call is dropped.
     */
    public void setHelper(CommentInputParams inputParams) {
        if (helper != null) {
            helper.copyFrom(inputParams);
        }
    }

    public interface CommentListener {
        void onBind(CommentFragment view);
        void onSend(String text);
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    public CommentInputView getInputHelperView() {
        return inputHelperView;
    }

    public void hideInputHelper() {
        if (inputHelperView != null) {
            inputHelperView.showKeyboard();
        }
    }


    @Override
    public String getRpage() {
        // The parent id is the Rx task id set in onViewCreated. Before the view exists, this
        // returns an empty string.
        return helper != null ? helper.getParentId() : "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // -1 marks a missing key; onGetPingbackParams skips both -1 and 0.
            newsId = getArguments().getLong("newsid", -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.activity_comment_layout, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(recyclerView != null){
            recyclerView.release();
        }
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        Map<String, String> params = new HashMap<>();
        // Example: with no newsid argument, newsId stays -1 (or 0 if the arguments were null) and
        // the map is returned empty.
        if (newsId != 0 && newsId != -1) {
            params.put("contid", newsId + "");
        }

        return params;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes onViewCreated already assigned both views. They are re-sent on every resume so
        // the input view works against the current context and root view.
        inputHelperView.setContextAndRoot(getContext(), getView());
        inputHelperView.setDelegate(recyclerView);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStatusBarFontStyle(false);

        recyclerView = (WowCommentRecycleView) view.findViewById(R.id.comment_recycler);
        inputHelperView = (CommentInputView) view.findViewById(R.id.comment_inputhelperview);
        contentView = (ViewGroup) view.findViewById(R.id.rl_comment_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The params are built per view, read from the same arguments each time; the parent id and
        // pingback info are then set on top.
        helper = new CommentInputParams(getContext());
        helper.readFromBundle(getArguments());
        helper.setParentId("" + getRxTaskID());
        helper.setPingbackInfo(this);

        recyclerView.setInputView(inputHelperView);

        // An adapter passed in through setAdapter before this point is kept; otherwise a plain
        // CommentHeaderAdapter is created.
        if (adapter == null) {
            adapter = new CommentHeaderAdapter(getContext());
        }
        presenter = new CommentListPresenter(helper);
        presenter.setActions(new CommentActionsImpl());

        adapter.setCommentAboutListener(recyclerView);
        adapter.setLoadMoreListener(recyclerView);

        recyclerView.setAdapter(adapter).setPresenter(presenter);

        inputHelperView.hideFooterViews();
        inputHelperView.setForceForwardingSquareViewGone(true);

        presenter.setListener(new CommentPresenter.StateListener() {
            @Override
            public void onStateChanged(boolean isLoading, boolean isRefreshing,
                    boolean isLoadingMore) {
                // Share views stay hidden while a refresh is running. They come back for any other
                // state, including plain loading or loading more.
                if (isRefreshing) {
                    if (inputHelperView == null) {
                        return;
                    }
                    inputHelperView.setShareViewsVisible(false);
                } else {
                    if (inputHelperView == null) {
                        return;
                    }

                    inputHelperView.setShareViewsVisible(true);
                }

            }
        });

        // The listener sees a fully wired fragment here, before the first fetch starts.
        if (listener != null) {
            listener.onBind(this);
        }

        // first try to fetch the data
        recyclerView.getCommentList();

        // Text sent from the input view is also forwarded to the outside listener, if one was set.
        inputHelperView.setExtraSenderCallback(new CommentInputView.SenderCallback() {
            @Override
            public void onSend(String text) {
                if (listener != null) {
                    listener.onSend(text);
                }
            }
        });

        scheduleInputRefresh();
    }
}
