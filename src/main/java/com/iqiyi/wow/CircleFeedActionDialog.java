/*
 * Shows a small centered menu of three buttons, either for a feed (model 0) or for a comment or
 * reply (any other model). It carries out copy, report, delete or block-author actions. Clicks go
 * from onClick through ClickAspect.aroundClick, which receives a closure that calls handleClick; a
 * report also passes the login aspect before onReportConfirmed runs. show stores model 1 and the
 * item through setParams, and onCreate can take model and the feed from an arguments bundle.
 * onViewCreated binds the buttons and then updateButtons sets labels and visibility from model and
 * ownership.
 */
package com.iqiyi.wow;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iqiyi.comment.R;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import java.io.Serializable;

import venus.FeedsInfo;
import venus.comment.CommentsEntity;
import venus.comment.ReplyListEntity;

import org.aspectj.lang.JoinPoint;
import org.velreren.basecore.widget.ToastUtils;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/comment/100601")
public class CircleFeedActionDialog extends DialogFragment implements View.OnClickListener, LoginParamProvider {
    /**
     * initJoinPoints fills these from the static block below. Because these declarations come
     * first, their null initializers run before that block and do not wipe its values.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    private static JoinPoint.StaticPart clickReportJoinPoint = null;

    TextView firstButton;
    TextView secondButton;
    TextView thirdButton;

    View firstDivider;
    View secondDivider;

    /**
     * Only read when model is not 0. Its data type decides between comment handling and reply
     * handling.
     */
    CommentItem item;
    /**
     * 0 selects the feed menu; every other value selects the comment menu.
     */
    int model;//传入的类型
    /**
     * position, pageType and feedType are only passed on to CommentApiHelper when deleting.
     */
    int position = 0;
    private int pageType = 0;
    private int feedType = 0;
    private String contId;
    private String rpage;
    private String ce;
    FeedsInfo feedInfo;

    static {
        initJoinPoints();
    }

    /**
     * Opens in comment mode (model 1). Note the argument order: pageType comes before position
     * here but after it in setParams.
     */
    public static void show(FragmentActivity activity, CommentItem item, int pageType, int position, int feedType, String contId, String rpage, String ce) {
        CircleFeedActionDialog dialog = new CircleFeedActionDialog();
        dialog.setParams(1, item, position, pageType, feedType, contId, rpage, ce);
        dialog.show(activity.getSupportFragmentManager(), "");
    }

    // 点击逻辑在 handleClick 中，由切面包裹执行
    @Override
    public void onClick(View view) {
        // The state order (dialog, view, join point) must match the indexes that
        // CircleFeedActionClickClosure.run reads.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new CircleFeedActionClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(CircleFeedActionDialog dialog, View view, JoinPoint joinPoint) {
        try {
            // Button 1 copies. Button 2 deletes only in comment mode when the user owns the item,
            // and reports otherwise. Button 3 acts only in feed mode; in comment mode
            // updateButtons hides it.
            if (view.getId() == R.id.button_icon_1) {
                dialog.copyText();
            } else if (view.getId() == R.id.button_icon_2) {
                if (dialog.model == 0 || !dialog.canManage()) {
                    dialog.clickReportButton();
                } else {
                    dialog.deleteComment();
                }
            } else if (view.getId() == R.id.button_icon_3 && dialog.model == 0) {
                dialog.openShieldDialog();
            }
        } finally {
            // afterClick runs in finally, so the aspect hears of every click, even one whose
            // action throws.
            ClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    // 登录检查由切面完成，实际逻辑在 onReportConfirmed 中
    @NeedLogin(strTitle = "注册登录后可举报")
    public void clickReportButton() {
        JoinPoint joinPoint = Factory.makeJP(clickReportJoinPoint, this, this);
        LoginApsect apsect = LoginApsect.aspectOf();
        Object[] state = {this, joinPoint};
        apsect.handleNeedLogin(new CircleFeedActionReportClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void openShieldDialog() {
        // The shield window gets this dialog's feedInfo before it is shown. This menu then closes
        // without a toast.
        CircleFeedShieldWindow window = new CircleFeedShieldWindow();
        window.setFeedInfo(feedInfo);
        window.show(getActivity().getSupportFragmentManager(), "");
        dismissAllowingStateLoss();
    }

    /**
     * Sends the delete by contentId for a comment or by id for a reply. It then sends a click
     * pingback whose rseat is delete_comment for comments and delete_reply for anything else. The
     * success toast follows directly, with no check of the call's outcome.
     */
    public void deleteComment() {
        if (isCommentEntity()) {
            CommentApiHelper.deleteComment2(feedType, position, pageType, ((CommentsEntity) item.data).contentId);
        } else if (isReplyEntity()) {
            CommentApiHelper.deleteReply2(feedType, position, pageType, ((ReplyListEntity) item.data).id);
        }

        boolean isSelected = item.selected;
        new ClickPbParam(getRpage())
                .setCe(getCe())
                .setBlock(isSelected ? "hot_comment" : ("comment"))
                .setRseat(isCommentEntity() ? "delete_comment" : "delete_reply")
                .setContid(contId == null ? "" : contId)
                .send();
        dismissAllowingStateLoss();
        ToastUtils.makeText(getActivity(), "删除成功", 0).show();
    }

    @Override
    public String getCe() {
        return ce;
    }

    @Override
    public String getRpage() {
        return rpage;
    }

    /**
     * In feed mode this shields the whole feed. In comment mode it reports the item's id with the
     * current user's name and id, then sends a pingback with rseat report. Both paths end with the
     * same toast and dismissal.
     */
    static final void onReportConfirmed(CircleFeedActionDialog dialog, JoinPoint joinPoint) {
        if (dialog.model == 0) {
            ShieldHelper.shieldFeed(dialog.feedInfo);
        } else {
            //举报评论或回复
            CommentApiHelper.reportComment2(-1, 0, dialog.getContentId(), PassportUtil.getUserName(), PassportUtil.getUserId());

            boolean isSelected = dialog.item.selected;
            new ClickPbParam(dialog.getRpage())
                    .setCe(dialog.getCe())
                    .setBlock(isSelected ? "hot_comment" : ("comment"))
                    .setRseat("report")
                    .setContid(dialog.contId == null ? "" : dialog.contId)
                    .send();
        }
        ToastUtils.makeText(dialog.getActivity(), "操作成功，请等待处理结果", 0).show();
        dialog.dismissAllowingStateLoss();
    }

    /**
     * 本人发布的评论或回复可以删除
     **/
    private boolean canManage() {
        // A logged-out user never manages. Any exception counts as not owned, so the menu falls
        // back to reporting.
        try {
            if (PassportAgent.getInstance().isLogin()) {
                return isOwnComment() || isOwnReply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isOwnComment() {
        try {
            // A null user id or a missing userInfo throws here and is caught, which gives false
            // instead of a crash.
            if (isCommentEntity() && PassportUtil.getUserId().equals(((CommentsEntity) item.data).userInfo.uid)){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isOwnReply() {
        try {
            if (isReplyEntity() && PassportUtil.getUserId().equals(((ReplyListEntity) item.data).userInfo.uid)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isCommentEntity() {
        return item != null && item.data instanceof CommentsEntity;
    }

    private boolean isReplyEntity() {
        return item != null && item.data instanceof ReplyListEntity;
    }

    /**
     * Comments use contentId and replies use their own id. Any other item yields an empty string,
     * and that string is then sent with the report.
     */
    private String getContentId() {
        if (isCommentEntity()) {
            return ((CommentsEntity) item.data).contentId;
        } else if (isReplyEntity()) {
            return ((ReplyListEntity) item.data).id;
        }
        return "";
    }


    /**
     * Must run after the views are bound. In comment mode the window becomes 170 dp tall (146 +
     * 24) and 250 dp wide, and the third button and firstDivider (the divide_2 view) are hidden.
     * The second label uses the same canManage test as handleClick, so the label matches the
     * action.
     */
    public void updateButtons() {
        if (model == 0) {
            secondButton.setText("举报");
            thirdButton.setText("屏蔽作者");
        } else { //评论布局
            setHeight(SizeUtils.dp2px(146 + 24));//隐藏屏蔽作者，高度缩小

            secondButton.setText(canManage() ? "删除" : "举报");

            thirdButton.setVisibility(View.GONE);
            firstDivider.setVisibility(View.GONE);
        }
    }

    public void setHeight(int height) {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = SizeUtils.dp2px(250);
        params.height = height;
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * Records the onClick and clickReportButton signatures once per class load. Each call's join
     * point reuses them.
     */
    private static void initJoinPoints(){
        Factory factory = new Factory("CircleFeedActionDialog.java", CircleFeedActionDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.comment.fragment.CircleFeedActionDialog", "android.view.View", "view", "", "void"), 232);
        clickReportJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "clickReportButton", "com.iqiyi.comment.fragment.CircleFeedActionDialog", "", "", "", "void"), 274);
    }

    /**
     * Only stores values, so call it before the view is created. onCreate may still replace model
     * from arguments.
     */
    public void setParams( int model, CommentItem item, int position, int pageType, int feedType, String contId, String rpage, String ce) {
        this.model = model;
        this.item = item;
        this.position = position;
        this.pageType = pageType;
        this.feedType = feedType;
        this.contId = contId;
        this.rpage = rpage;
        this.ce = ce;
    }

    /**
     * Feed mode copies the title entity's displayName, and comment mode copies the comment or
     * reply content. If neither applies, the clipboard is left alone, yet the success toast still
     * shows.
     */
    public void copyText() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        String text = null;
        if (model == 0) {
            text = FeedInfoUtils.getTitleEntity(feedInfo).displayName;
            clipboard.setText(text);
        } else if (isCommentEntity()) {
            text = ((CommentsEntity) item.data).content;
            clipboard.setText(text);
        } else if (isReplyEntity()) {
            text = ((ReplyListEntity) item.data).content;
            clipboard.setText(text);
        }
        dismissAllowingStateLoss();
        ToastUtils.makeText(getActivity(), "复制成功", 0).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is built, and DialogFragment builds it after
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.slide_out_dialog);

        // With arguments present, model always comes from them, replacing setParams' value; getInt
        // gives 0 for a missing key. feed_info wins over card_entity when both hold a FeedsInfo.
        if (getArguments() != null) {
            model = getArguments().getInt("model");
            Serializable data = getArguments().getSerializable("feed_info");
            Serializable card = getArguments().getSerializable("card_entity");
            if (data != null && data instanceof FeedsInfo) {
                feedInfo = (FeedsInfo) data;
            } else if (card != null && card instanceof FeedsInfo) {
                feedInfo = (FeedsInfo) card;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feed_action_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = SizeUtils.dp2px(250);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstButton = view.findViewById(R.id.button_icon_1);
        secondButton = view.findViewById(R.id.button_icon_2);
        thirdButton = view.findViewById(R.id.button_icon_3);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);

        firstDivider = view.findViewById(R.id.divide_2);
        secondDivider = view.findViewById(R.id.divide_1);
        // Runs last because it uses the buttons and the divider bound above.
        updateButtons();
    }
}
