/*
 * A comment list view that sits between the row callbacks, a CommentPresenter and a
 * CommentInputView. Row clicks and likes enter through public methods annotated @NeedLogin. Each
 * packs its arguments into a closure and hands it to LoginApsect, and that closure calls a static
 * do* method holding the real behaviour. The do* methods and the long-click handlers record
 * currentPosition and replyType. Later callbacks such as onSendWithImage and the reply events use
 * those two fields to decide where new content goes. Paging runs through presenter.load, guarded
 * by loading and hasMore. EventBus subscribers on the main thread apply publish and delete results
 * only when the event's task id matches the presenter's.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import com.iqiyi.App;
import org.teldetix.android.widgets.TextToast;
import com.iqiyi.comment.viewholder.CommentBaseHolder;
import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.ImageItemEntity;
import venus.comment.CommentDeleteEntity;
import venus.comment.TtImageInfo;
import venus.comment.UserInfoEntity;

public class WowCommentRecycleView extends BaseCommentRecycleView implements LoginParamProvider, CommentListAdapter.LoadMoreListener, CommentListCallback, CommentActionListener, CommentInputView.InputDelegate {
    // Join point descriptions of the methods guarded by @NeedLogin
    private static JoinPoint.StaticPart loginPart = null;
    private static JoinPoint.StaticPart commentBtnClickPart = null;
    private static JoinPoint.StaticPart commentLikeClickPart = null;
    private static JoinPoint.StaticPart commentItemClickPart = null;
    private static JoinPoint.StaticPart replyBtnClickPart = null;
    private static JoinPoint.StaticPart replyLikeClickPart = null;
    private static JoinPoint.StaticPart replyItemClickPart = null;
    private static JoinPoint.StaticPart noCommentItemClickPart = null;
    /**
     * Set through setInputView and may stay null, so most callers check it before use.
     */
    protected CommentInputView inputView;
    /**
     * When false, translateInput leaves the input view's translation untouched, so the input does
     * not follow the keyboard panel.
     */
    public boolean followKeyboard = true;
    final String commentLoginTip = "注册登录后可评论";
    final String replyLoginTip = "注册登录后可回复";
    final String likeLoginTip = "注册登录后可喜欢";
    /**
     * Adapter position of the row last acted on. Likes, long clicks and showReplyInput set it, and
     * for a new top-level comment syncPosition sets it to presenter.getCount(). Delete events must
     * carry this same position to be applied.
     */
    public int currentPosition = 0;
    /**
     * onLoadFailed, onListRefreshed and onCommentsEmpty clear it, and refresh sets it again.
     * onLoadMore, getCommentList and onListAppended read it.
     */
    protected boolean hasMore = true;
    /**
     * Milliseconds that onLoadMore waits before calling presenter.load.
     */
    int refreshDelay = 1000;
    /**
     * Target of the next send, which onSendWithImage switches on. 1 means a new top-level comment
     * and is set by doLogin and onEditModeChanged. 2 is set when the input opens from a comment
     * button or comment row. 3 is set when it opens from a reply button or reply row.
     */
    int replyType = 1;
    ImageView loadingView;
    /**
     * True from getCommentList until onLoadComplete. While it is set, refresh and getCommentList
     * return at once.
     */
    boolean loading = false;

    /**
     * Optional outer delegate set by setRecycleViewInputHelperViewDelegate. onPanelOffset and
     * onPanelHidden forward to it before their own handling.
     */
    private CommentInputView.InputDelegate inputCallback = null;

    /**
     * The single pending pre-draw listener from scheduleInputLayout. Each call replaces it, and it
     * is cleared once the keyboard is visible.
     */
    private ViewTreeObserver.OnPreDrawListener inputPreDrawListener = null;

    static {
        // Builds the static join-point parts once at class load, before any @NeedLogin method
        // passes them to Factory.makeJP.
        initJoinPoints();
    }

    /**
     * Runs once the login gate lets replyItemClick through. An isSubItem of 1 only reopens the
     * keyboard on the existing input, leaving replyType and currentPosition as they were. Any
     * other value opens a reply input for position with replyType 3.
     */
    static final void doReplyItemClick(WowCommentRecycleView target, View view, CommentBaseHolder holder, int position, int isSubItem, JoinPoint joinPoint) {
        if (isSubItem == 1) {
            if (target.inputView != null)
                target.inputView.showKeyboard();
            return;
        }
        target.showReplyInput(position, false);
    }

    /**
     * Opens a reply to the comment at position. isLong true makes replyType 2 and takes the reply
     * header from presenter.getTitle.
     */
    static final void doCommentBtnClick(WowCommentRecycleView target, View view, CommentBaseHolder holder, int position, JoinPoint joinPoint) {
        target.showReplyInput(position, true);
    }

    /**
     * Records the position first so that later callbacks refer to this row. It then flips the like
     * state on the holder at once through updateHolder, and only after that lets the presenter
     * handle the like.
     */
    static final void doCommentLikeClick(WowCommentRecycleView target, View view, CommentBaseHolder holder, int position, JoinPoint joinPoint) {
        target.currentPosition = position;
        target.updateHolder(holder);
        target.presenter.commentLikeClick(view, holder, position);
    }

    /**
     * Behaves the same as doCommentBtnClick: tapping a comment row opens a reply to that comment.
     */
    static final void doCommentItemClick(WowCommentRecycleView target, View view, CommentBaseHolder holder, int position, JoinPoint joinPoint) {
        target.showReplyInput(position, true);
    }

    /**
     * Sets replyType to 1 before resetInputState because syncPosition inside it only moves
     * currentPosition to presenter.getCount() when replyType is 1. It then sends a click pingback
     * with block "detail" and rseat "reply_comment".
     */
    static final void doLogin(WowCommentRecycleView target, JoinPoint joinPoint) {
        target.replyType = 1;
        target.resetInputState();
        new ClickPbParam(target)
                .setBlock("detail")
                .setRseat("reply_comment")
                .setContid(CommentUtils.getContentId(target.presenter)).send();
    }

    /**
     * Does anything only when NetworkMonitor reports a connection: it then resets the input and
     * sends a "comment"/"sofa" click pingback. replyType is not changed here, so syncPosition
     * updates currentPosition only if replyType is already 1.
     */
    static final void doNoCommentClick(WowCommentRecycleView target, View view, CommentBaseHolder holder, int position, JoinPoint joinPoint) {
        if (NetworkMonitor.isConnected()) {
            target.resetInputState();
            new ClickPbParam(target)
                    .setBlock("comment")
                    .setRseat("sofa")
                    .setContid(CommentUtils.getContentId(target.presenter)).send();
        }
    }

    /**
     * Unlike doCommentLikeClick, it does not toggle the holder locally; the presenter alone
     * handles a reply like.
     */
    static final void doReplyLikeClick(WowCommentRecycleView target, View view, CommentBaseHolder holder, int position, JoinPoint joinPoint) {
        target.currentPosition = position;
        target.presenter.replyLikeClick(view, holder, position);
    }

    /**
     * Opens a reply input with replyType 3 and takes the header from presenter.getSubtitle.
     */
    static final void doReplyBtnClick(WowCommentRecycleView target, View view, CommentBaseHolder holder, int position, JoinPoint joinPoint) {
        target.showReplyInput(position, false);
    }

    /**
     * Each StaticPart describes one method execution: its modifiers, name, declaring type,
     * colon-separated parameter types and names, and return type. Factory.makeJP later combines it
     * with the target and the actual arguments.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("WowCommentRecycleView.java", WowCommentRecycleView.class);
        loginPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "login", "com.iqiyi.comment.fragment.WowCommentRecycleView", "", "", "", "void"), 195);
        commentBtnClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "commentBtnClick", "com.iqiyi.comment.fragment.WowCommentRecycleView",
                "android.view.View:com.iqiyi.comment.viewholder.CommentBaseHolder:int", "view:holder:position", "",
                "void"), 220);
        commentLikeClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "commentLikeClick", "com.iqiyi.comment.fragment.WowCommentRecycleView",
                "android.view.View:com.iqiyi.comment.viewholder.CommentBaseHolder:int", "view:holder:position", "",
                "void"), 226);
        commentItemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "commentItemClick", "com.iqiyi.comment.fragment.WowCommentRecycleView",
                "android.view.View:com.iqiyi.comment.viewholder.CommentBaseHolder:int", "view:holder:position", "",
                "void"), 253);
        replyBtnClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "replyBtnClick", "com.iqiyi.comment.fragment.WowCommentRecycleView",
                "android.view.View:com.iqiyi.comment.viewholder.CommentBaseHolder:int", "view:holder:position", "",
                "void"), 260);
        replyLikeClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "replyLikeClick", "com.iqiyi.comment.fragment.WowCommentRecycleView",
                "android.view.View:com.iqiyi.comment.viewholder.CommentBaseHolder:int", "view:holder:position", "",
                "void"), 266);
        replyItemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "replyItemClick", "com.iqiyi.comment.fragment.WowCommentRecycleView",
                "android.view.View:com.iqiyi.comment.viewholder.CommentBaseHolder:int:int",
                "view:holder:position:isSubItem", "", "void"), 285);
        noCommentItemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onNoCommentItemClick", "com.iqiyi.comment.fragment.WowCommentRecycleView",
                "android.view.View:com.iqiyi.comment.viewholder.CommentBaseHolder:int", "view:holder:position", "",
                "void"), 301);
    }

    public WowCommentRecycleView(Context context) {
        this(context, null);
    }

    public WowCommentRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WowCommentRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only WowCommentHolder rows are toggled here; other holder types are left unchanged by this
     * method.
     */
    private void updateHolder(CommentBaseHolder holder) {
        if (holder instanceof WowCommentHolder) {
            WowCommentHolder wowCommentHolder = (WowCommentHolder) holder;
            wowCommentHolder.toggleLike();
        }
    }


    /**
     * Keeps the adapter in the field that onListAppended, onListUpdated and refresh use, then
     * installs it with swapAdapter. Returns this for chaining.
     */
    public WowCommentRecycleView setAdapter(CommentListAdapter adapter) {
        this.adapter = adapter;
        this.swapAdapter(adapter, true);
        return this;
    }

    /**
     * Links the two both ways, since the presenter receives this view through setView. It must be
     * set before clicks, sends or loads reach the presenter.
     */
    public WowCommentRecycleView setPresenter(CommentPresenter presenter) {
        this.presenter = presenter;
        this.presenter.setView(this);
        return this;
    }

    public WowCommentRecycleView setInputView(CommentInputView inputView) {
        this.inputView = inputView;
        return this;
    }

    @Override
    @NeedLogin(strTitle = "注册登录后可评论")
    public void login() {
        // The body lives in doLogin and is reached only through the LoginClosure given to
        // LoginApsect.handleNeedLogin; login itself changes no state.
        JoinPoint joinPoint = Factory.makeJP(loginPart, this, this);
        LoginApsect apsect = LoginApsect.aspectOf();
        Object[] state = {this, joinPoint};
        apsect.handleNeedLogin(new LoginClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    @NeedLogin(strTitle = "注册登录后可评论")
    public void commentBtnClick(View view, CommentBaseHolder holder, int position) {
        // The join point's argument array boxes position with Conversions.intObject, mirroring the
        // state array below.
        JoinPoint joinPoint = Factory.makeJP(commentBtnClickPart, this, this, new Object[]{view, holder, Conversions.intObject(position)});
        LoginApsect apsect = LoginApsect.aspectOf();
        // The state order must match the indexes CommentBtnClosure.run reads: target, view,
        // holder, boxed position, join point.
        Object[] state = {this, view, holder, Conversions.intObject(position), joinPoint};
        apsect.handleNeedLogin(new CommentBtnClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    @NeedLogin(strTitle = "注册登录后可喜欢")
    public void commentLikeClick(View view, CommentBaseHolder holder, int position) {
        // Uses the like prompt as its title, unlike the comment and reply entry points.
        JoinPoint joinPoint = Factory.makeJP(commentLikeClickPart, this, this, new Object[]{view, holder, Conversions.intObject(position)});
        LoginApsect apsect = LoginApsect.aspectOf();
        Object[] state = {this, view, holder, Conversions.intObject(position), joinPoint};
        apsect.handleNeedLogin(new CommentLikeClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    @NeedLogin(strTitle = "注册登录后可评论")
    public void commentItemClick(View view, CommentBaseHolder holder, int position) {
        JoinPoint joinPoint = Factory.makeJP(commentItemClickPart, this, this, new Object[]{view, holder, Conversions.intObject(position)});
        LoginApsect apsect = LoginApsect.aspectOf();
        Object[] state = {this, view, holder, Conversions.intObject(position), joinPoint};
        apsect.handleNeedLogin(new CommentItemClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    @NeedLogin(strTitle = "注册登录后可评论")
    public void onNoCommentItemClick(View view, CommentBaseHolder holder, int position) {
        JoinPoint joinPoint = Factory.makeJP(noCommentItemClickPart, this, this, new Object[]{view, holder, Conversions.intObject(position)});
        LoginApsect apsect = LoginApsect.aspectOf();
        Object[] state = {this, view, holder, Conversions.intObject(position), joinPoint};
        // Wrapped in NoCommentClosure with the same five-slot layout as the other row clicks.
        apsect.handleNeedLogin(new NoCommentClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    @NeedLogin(strTitle = "注册登录后可回复")
    public void replyBtnClick(View view, CommentBaseHolder holder, int position) {
        JoinPoint joinPoint = Factory.makeJP(replyBtnClickPart, this, this, new Object[]{view, holder, Conversions.intObject(position)});
        LoginApsect apsect = LoginApsect.aspectOf();
        Object[] state = {this, view, holder, Conversions.intObject(position), joinPoint};
        apsect.handleNeedLogin(new ReplyBtnClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    @NeedLogin(strTitle = "注册登录后可回复")
    public void replyItemClick(View view, CommentBaseHolder holder, int position, int isSubItem) {
        JoinPoint joinPoint = Factory.makeJP(replyItemClickPart, this, this, new Object[]{view, holder, Conversions.intObject(position), Conversions.intObject(isSubItem)});
        LoginApsect apsect = LoginApsect.aspectOf();
        // isSubItem is boxed into slot 4, so ReplyItemClosure reads the join point from slot 5.
        Object[] state = {this, view, holder, Conversions.intObject(position), Conversions.intObject(isSubItem), joinPoint};
        apsect.handleNeedLogin(new ReplyItemClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    @NeedLogin(strTitle = "注册登录后可喜欢")
    public void replyLikeClick(View view, CommentBaseHolder holder, int position) {
        JoinPoint joinPoint = Factory.makeJP(replyLikeClickPart, this, this, new Object[]{view, holder, Conversions.intObject(position)});
        LoginApsect apsect = LoginApsect.aspectOf();
        Object[] state = {this, view, holder, Conversions.intObject(position), joinPoint};
        apsect.handleNeedLogin(new ReplyLikeClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onLoadMore() {
        // Ignored once hasMore is false; otherwise it loads the next page after refreshDelay ms.
        // Unlike getCommentList it neither checks nor sets loading, and presenter is checked when
        // the runnable fires, not when it is posted.
        if (hasMore) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.load();
                    }
                }
            }, refreshDelay);
        }
    }

    public void translateInput(int translation) {
        // Moves the input view vertically by translation pixels. onPanelOffset passes the panel
        // offset, and onPanelHidden passes 0 to put it back.
        if (!followKeyboard || inputView == null) {
            return;
        }

        inputView.setTranslationY(translation);
    }

    @Override
    public void onPositionSelected(int position, int listMode) {
        // listMode 1 does nothing.
        if (listMode == 1) {
            return;
        }
        // A position above 1 is shifted up one row before scrolling, so 5 scrolls to 4, while 0
        // and 1 stay as they are.
        if (position > 1) {
            position -= 1;
        }
        final int target = position;
        CommentUtils.scrollToPosition((LinearLayoutManager)getLayoutManager(), target, getContext());
    }

    @Override
    public void onCommentListLoaded(int position, int listMode, List<CommentItem> data) {
        // Only hides the loading view; the counts and items are not used here.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(GONE);
    }

    @Override
    public void onReplyUserSelected(int position, UserInfoEntity userInfo) {
        // Scrolls only when the layout manager is a LinearLayoutManager. The reply header is set
        // to the user's uname only when userInfo is present and presenter.params.showKeyboard is
        // true.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            CommentUtils.scrollToPosition((LinearLayoutManager)getLayoutManager(), position, getContext());
            if (userInfo != null && presenter != null && presenter.params != null &&
                    presenter.params.showKeyboard)
                inputView.setReplyLayout(userInfo.uname);
        }
    }

    @Override
    public void onPanelOffset(int offset, boolean visible) {
        // Forwards to inputCallback first. When the panel shows, it switches the input into input
        // mode and lifts it by offset through translateInput, which followKeyboard can turn off.
        // When visible is false nothing more happens here.
        if (inputCallback != null)
            inputCallback.onPanelOffset(offset, visible);
        if (visible) {
            if (inputView != null)
                inputView.switchInputMode(true);
            translateInput(offset);
        }
    }

    @Override
    public void onShowImage(Activity activity, final TtImageInfo info,
                            final int vw, final int vh, final int loc1, final int loc2) {
        presenter.showImageDetail(activity, info, vw, vh, loc1, loc2);
    }

    @Override
    public void onInsertMedia(View view, View moreView, View visiableView,
                              CommentBaseHolder holder, int position,
                              final String rpage, final String contentId, final String eventId) {
        // Arguments pass through by position. The parameter names here differ from those in
        // CommentActionListener, but the order is the same.
        presenter.onInsertMedia(view, moreView, visiableView, holder, position, rpage, contentId, eventId);
    }

    @Override
    public void onPictureAction(final View action, final CommentItem comm, Activity token,
                                TtImageInfo images, int drawableIndex, int height, int x, int y) {
        presenter.onPictureAction(action, comm, token, images, drawableIndex, height, x, y);
    }

    @Override
    public void onLoadFailed(String msg) {
        // Stops further paging by clearing hasMore, until refresh sets it again. The message is
        // not shown.
        hasMore = false;
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(GONE);
    }

    @Override
    public void onSendWithImage(String text, ImageItemEntity entity, boolean isShort) {
        // Reopens the keyboard, and shows a toast only while presenter.isLoading is true.
        if (inputView != null)
            inputView.showKeyboard();
        if (presenter.isLoading) {
            CommentUtils.showToast("发布成功！", getContext());
        }
        // Routes by replyType: 1 uploads a new comment, while 2 and 3 attach the text and image to
        // the row at currentPosition through showImage or updateImage. Any other value sends
        // nothing, but afterPublish still runs.
        switch (replyType) {
            case 1:
                presenter.uploadImage(text, entity, isShort);
                break;
            case 2:
                presenter.showImage(currentPosition, text, entity);
                break;
            case 3:
                presenter.updateImage(currentPosition, text, entity);
                break;
        }
        CommentUtils.afterPublish(this, presenter);
    }

    @Override
    public void onListRefreshed(List<CommentItem> list) {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(GONE);
        // Clears hasMore, so after a refresh result onLoadMore and getCommentList load nothing
        // more until refresh is called again.
        hasMore = false;
    }

    @Override
    public void onListAppended(List<CommentItem> list, boolean hasMore) {
        // The bare hasMore is the parameter and this.hasMore is the field, and both must be true.
        // A load-more row is appended to the list in place only when it holds more than 2 items.
        // For example, 3 items become 4 with the marker last, after refreshAdapter resets the
        // adapter's load-more state.
        if (list.size() > 2 && this.hasMore && hasMore) {
            list.add(CommentUtils.createLoadMoreItem());
            refreshAdapter();
        }
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEditModeChanged(boolean isInput) {
        // Any change of edit mode, on or off, resets the target to a new top-level comment.
        replyType = 1;
        CommentPresenter presenter = this.presenter;
    }

    @Override
    public boolean onCommentLongClick(View view, CommentBaseHolder holder, int position) {
        // Negative positions are ignored, and currentPosition is left as it was.
        if (position < 0)
            return false;

        currentPosition = position;
        presenter.onCommentLongClick(view, holder, position);
        return false;
    }

    @Override
    public void onCommentsEmpty(int position) {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(GONE);
        // An empty result also ends paging, the same way a failed load does.
        hasMore = false;
    }

    public void showReplyInput(int position, boolean isLong) {
        currentPosition = position;
        String layout;
        if(presenter != null) {
            // isLong picks the comment flavour (replyType 2, header from getTitle) over the reply
            // flavour (replyType 3, header from getSubtitle).
            if (isLong) {
                replyType = 2;
            } else {
                replyType = 3;
            }
        }
        if (isLong) {
            replyType = 2;
            layout = presenter.getTitle(position, false);
        } else {
            replyType = 3;
            layout = presenter.getSubtitle(position, false);
        }
        // The header is applied after scheduleInputLayout resets the input.
        // CommentUtils.onReplyInputShown is then told which row and which flavour opened the
        // input.
        if (!scheduleInputLayout())
            return;
        if (inputView != null)
            inputView.setReplyLayout(layout);
        CommentUtils.onReplyInputShown(this, position, presenter, isLong);
    }

    @Override
    public void onListUpdated(List<CommentItem> list) {
        // Replaces the adapter's items and redraws everything. No load-more row is added here,
        // unlike onListAppended.
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onReplyLongClick(View view, CommentBaseHolder holder, int position) {
        // Same rule as onCommentLongClick: negative positions are ignored, and the result is
        // always false.
        if (position < 0)
            return false;
        currentPosition = position;
        presenter.onReplyLongClick(view, holder, position);
        return false;
    }

    @Override
    public void onCommentMenuClick(View view, CommentBaseHolder holder, int position) {
        presenter.onCommentMenuClick(view, holder, position);
    }

    public void refresh() {
        // Skipped while a load started by getCommentList is still in flight.
        if (loading) {
            return;
        }

        if (presenter != null) {
            // Restarts paging from page 1: hasMore becomes true, and the data is cleared and the
            // adapter told so before presenter.load fetches the first page. loading is not set
            // here.
            hasMore = true;
            presenter.pageIndex = 1;
            presenter.clearData();
            adapter.notifyDataSetChanged();
            presenter.load();
        }
    }

    @Override
    public void onPanelHidden() {
        // Forwards to inputCallback, then leaves input mode and restores translation 0.
        if (inputCallback != null)
            inputCallback.onPanelHidden();
        if (inputView != null) {
            inputView.switchInputMode(false);
            translateInput(0);
        }
    }

    @Override
    public void onCameraClick() {
        // Only sends a click pingback with block "comment" and rseat "insert_pic" when a presenter
        // is set.
        if (presenter != null) {
            new ClickPbParam(this)
                    .setBlock("comment")
                    .setRseat("insert_pic")
                    .setContid(CommentUtils.getContentId(presenter)).send();
        }
    }

    @Override
    public String getCe() {
        return PingbackGlobals.getParamHelper().getCe(this);
    }

    public void getCommentList() {
        // Sets loading before presenter.load, and onLoadComplete clears it again. Does nothing
        // once hasMore is false or no presenter is set.
        if (loading) {
            return;
        }
        if (hasMore && presenter != null) {
            loading = true;
            presenter.load();
        }
    }

    @Override
    public String getRpage() {
        return CommentUtils.getRpage(presenter);
    }

    @Override
    public void onLoadComplete() {
        // Ends the load window opened by getCommentList, so refresh and getCommentList may run
        // again.
        loading = false;
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(GONE);
    }

    @Override
    public void onPullRefresh() {
        // Only sends the show pingbacks; no reload is started here.
        sendShowPingbacks();
    }

    public void syncPosition() {
        // For a new top-level comment it points currentPosition at presenter.getCount(). Other
        // reply types keep the row chosen by showReplyInput.
        if (replyType == 1) {
            if (presenter != null)
                currentPosition = presenter.getCount();
        }
    }

    public void resetInputState() {
        // Order matters: syncPosition reads replyType, so callers set replyType first, as doLogin
        // does.
        syncPosition();
        scheduleInputLayout();
    }

    /**
     * Resets the input now, then again before every draw until the keyboard is visible. Only one
     * such listener is kept, and onPreDraw never cancels a frame. Every path
     * returns true.
     */
    public boolean scheduleInputLayout() {
        if (inputView != null) {
            inputView.resetInputState();
            // Drops the previous listener so that repeated calls never leave two of them running.
            if (inputPreDrawListener != null)
                inputView.getViewTreeObserver().removeOnPreDrawListener(inputPreDrawListener);
            inputPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    inputView.resetInputState();
                    if (inputView.isKeyboardVisible()) {
                        inputView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Clears the field only if no newer listener has replaced this one in the
                        // meantime.
                        if (inputPreDrawListener == this)
                            inputPreDrawListener = null;
                    }
                    return true;
                }
            };
            inputView.getViewTreeObserver().addOnPreDrawListener(inputPreDrawListener);
        }
        return true;
    }

    void refreshAdapter() {
        // Resets the adapter's load-more state before onListAppended adds a fresh load-more row.
        if (adapter instanceof CommentListAdapter) {
            adapter.resetLoadingMore();
        }
    }

    public boolean isInputShown() {
        // Reports false when no input view is attached.
        if (inputView != null)
            return inputView.isInputMode();
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDeleteEvent(CommentDeleteEvent event) {
        // Applies a comment delete only when the event's task id matches the presenter's and its
        // position equals currentPosition. An event for any other row is therefore ignored.
        if (!(CommentUtils.getTaskId(presenter) == event.taskId)) {
            return;
        }
        if (event.data == null || event.position != currentPosition)
            return;

        // The item is removed only when the response code is "A00000". The description toast below
        // appears whenever data.data exists, whether or not the item was removed.
        if (event.data.code != null && event.data.code.equals("A00000") && presenter != null) {
            presenter.removeItem(event.position);
        }
        if (event.data.data != null) { //删除评论的描述信息
            TextToast.makeText(App.get(), event.data.data.desc, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentPublishRemoteEvent(CommentPublishSuccessEvent event) {
        if (event.data == null||presenter==null){
            return ;
        }
        if(!(event.taskId == CommentUtils.getTaskId(presenter))){
            return;
        }
        // A new top-level comment is inserted at presenter.getCount() with the flag true. The
        // reply handlers use getCountAt(currentPosition) with false instead.
        presenter.addPublishedItem(presenter.getCount(), event.data, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentReplyRemoteEvent(CommentReplyResultEvent event) {
        if (event.data == null||presenter==null){
            return ;
        }
        if(!(event.taskId == CommentUtils.getTaskId(presenter))){
            return;
        }
        // The reply lands under the row recorded in currentPosition, so that row must not change
        // between opening the input and this event.
        presenter.addPublishedItem(presenter.getCountAt(currentPosition), event.data, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublicBack(CommentPublishEvent event) {
        if (event.data == null ||presenter == null) {
            return;
        }
        if(!(event.taskId == CommentUtils.getTaskId(presenter))){
            return;
        }

        // Mirrors onCommentPublishRemoteEvent for CommentPublishEvent.
        presenter.addPublishedItem(presenter.getCount(), event.data, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyBack(CommentReplyEvent event) {
        if (event.data == null ||presenter == null) {
            return;
        }
        if(!(event.taskId == CommentUtils.getTaskId(presenter))){
            return;
        }

        // Mirrors onCommentReplyRemoteEvent for CommentReplyEvent, also keyed on currentPosition.
        presenter.addPublishedItem(presenter.getCountAt(currentPosition), event.data, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyeleteEvent(CommentDeleteAckEvent event) {
        // Same filter as onCommentDeleteEvent, but it removes a reply and toasts only when desc is
        // also non-null.
        if (!(CommentUtils.getTaskId(presenter) == event.taskId))
            return;

        if (event.data == null || event.position != currentPosition)
            return;

        if (event.data.code != null && event.data.code.equals("A00000") && presenter != null) {
            presenter.removeReply(event.position);
        }

        if (event.data.data != null && event.data.data.desc != null) { //删除评论的描述信息
            TextToast.makeText(App.get(), event.data.data.desc, Toast.LENGTH_SHORT).show();
        }

    }

    public void setRecycleViewInputHelperViewDelegate(CommentInputView.InputDelegate callback) {
        // A null callback simply stops forwarding, since onPanelOffset and onPanelHidden check for
        // it.
        inputCallback = callback;
    }

}
