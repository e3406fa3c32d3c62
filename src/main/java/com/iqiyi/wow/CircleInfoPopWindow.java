/*
 * Shows a full-width popup with a community's icon, title and description, plus a join/quit button
 * that follows subscription results. A tap on the button goes through ViewClickAspect to
 * handleJoinClick. That method sends a click pingback, then calls subCircle or unSubCircle. Those
 * calls go through LoginApsect before doSubCircle or doUnSubCircle ask CircleRequests to change
 * the subscription. Results come back as EventBus events, which rewrite community.joined and
 * redraw the button. The popup registers with EventBusHelper in its constructor and unregisters
 * when it is dismissed.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.App;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.CommunityEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CircleInfoPopWindow extends PopupWindow implements LoginParamProvider {
    /**
     * These static join point parts are shared by every instance. The static initializer fills
     * them before any click or subscribe call builds a JoinPoint from them.
     */
    private static JoinPoint.StaticPart joinClickPoint;
    private static JoinPoint.StaticPart unSubCirclePoint;
    private static JoinPoint.StaticPart subCirclePoint;

    @BindView(R.id.circle_icon)
    SimpleDraweeView circleIcon;

    @BindView(R.id.join_icon)
    ImageView joinIcon;

    @BindView(R.id.join_text)
    TextView joinText;

    @BindView(R.id.circle_name)
    TextView circleName;

    @BindView(R.id.circle_desc)
    TextView circleDesc;

    @BindView(R.id.join)
    LinearLayout joinLayout;

    /**
     * The event handlers rewrite this entity's joined flag, so a later tap picks join or quit from
     * the latest result.
     */
    private CommunityEntity community;

    /**
     * Passed to CircleRequests, and compared with CircleUnSubEvent.code so that only unsubscribe
     * results with the same code update this popup.
     */
    private int fromType;
    String blockSource;
    /**
     * Copied into every join or quit click pingback.
     */
    Map<String, String> pingbackParams;

    static {
        initJoinPoints();
    }

    public CircleInfoPopWindow(Context context, int fromType, CommunityEntity communityEntity, String blockSource, Map<String, String> pingbackParams) {
        super(context);
        setContentView(View.inflate(context, R.layout.page_circle_info_popwindow, null));
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(SizeUtils.dp2px(105));
        setBackgroundDrawable(App.get().getResources().getDrawable(R.drawable.bg_circle_titlebar));
        // Views must be bound before bindCommunity runs, because it writes into them.
        ButterKnife.bind(this, getContentView());


        this.fromType = fromType;
        this.community = communityEntity;
        // Requires a non-null communityEntity, because bindCommunity reads its fields directly.
        bindCommunity();
        this.blockSource = blockSource;
        this.pingbackParams = pingbackParams;

        // Paired with the unregister in the dismiss listener. A popup that is never dismissed
        // stays registered.
        EventBusHelper.register(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBusHelper.unregister(CircleInfoPopWindow.this);
            }
        });
    }

    // Static parts of the join points for the woven onClick, unSubCircle and subCircle methods
    private static void initJoinPoints() {
        // Each static part records the method name, declaring type, parameter type and name, and
        // return type. The join points built in onJoinClick, unSubCircle and subCircle report
        // these values.
        Factory factory = new Factory("CircleInfoPopWindow.java", CircleInfoPopWindow.class);
        joinClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.circle.CircleInfoPopWindow", "android.view.View", "view", "",
                "void"), 95);
        unSubCirclePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "unSubCircle", "com.iqiyi.wow.ui.circle.CircleInfoPopWindow", "java.lang.String",
                "communityId", "", "void"), 109);
        subCirclePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "subCircle", "com.iqiyi.wow.ui.circle.CircleInfoPopWindow", "java.lang.String",
                "communityId", "", "void"), 115);
    }

    @Override
    public Context getContext() {
        // Returns the context passed to the constructor through View.inflate, not the application
        // context.
        return getContentView().getContext();
    }

    private void bindCommunity() {
        circleIcon.setImageURI(community.headImageUrl);
        circleName.setText(community.title);
        circleDesc.setText(community.desc);
        updateJoinState(community.joined);
    }

    // The click is routed through the click aspect, which runs handleJoinClick
    @OnClick(R.id.join)
    public void onJoinClick(View view) {
        // Packs this popup, the clicked view and the join point into the closure's state array.
        // JoinClickClosure.run unpacks them in this same order to call handleJoinClick.
        JoinPoint joinPoint = Factory.makeJP(joinClickPoint, this, this, view);
        ViewClickAspect clickAspect = ViewClickAspect.getInstance();
        Object[] state = {this, view, joinPoint};
        clickAspect.aroundButterKnifeClick(new JoinClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static, so the closure can call it with the popup as its first argument. When
     * community.joined is true it sends a small_info pingback with rseat quit and unsubscribes;
     * otherwise it sends rseat join and subscribes. Nothing happens when community is null.
     */
    static final void handleJoinClick(CircleInfoPopWindow popWindow, View view, JoinPoint joinPoint) {
        if (popWindow.community != null) {
            if (popWindow.community.joined) {
                new ClickPbParam(popWindow.joinLayout)
                        .setParams(popWindow.pingbackParams)
                        .setBlock("small_info")
                        .setRseat("quit")
                        .send();
                popWindow.unSubCircle(popWindow.community.communityId + "");
            } else {
                new ClickPbParam(popWindow.joinLayout)
                        .setParams(popWindow.pingbackParams)
                        .setBlock("small_info")
                        .setRseat("join")
                        .send();
                popWindow.subCircle(popWindow.community.communityId + "");
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleSubEvent(JsonMessageEvent event) {
        // Matches the event by comparing its message with the community id as text, ignoring case.
        // The value in event.success becomes the new joined state.
        if (event != null && (community.communityId + "").equalsIgnoreCase(event.message)) {
            if (community != null) {
                community.joined = event.success;
            }
            updateJoinState(community.joined);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleUnSubEvent(CircleUnSubEvent event) {
        // Updates only when the event's code equals fromType and the nested result is true. A null
        // at any level of event.data.data skips the update.
        if (event != null && event.data != null && event.data.data != null && event.code == fromType && event.data.data.result) {
            if (community != null) {
                community.joined = false;
            }
            updateJoinState(false);
        }
    }

    @Override
    public String getCe() {
        // Returns an empty string, as getRpage does.
        return "";
    }

    @Override
    public String getRpage() {
        return "";
    }

    // The login aspect runs doUnSubCircle once the user is logged in
    @NeedLogin
    private void unSubCircle(String communityId) {
        // Uses the same state layout as onJoinClick: popup, community id, join point.
        // UnSubCircleClosure hands them to doUnSubCircle.
        JoinPoint joinPoint = Factory.makeJP(unSubCirclePoint, this, this, communityId);
        LoginApsect apsect = LoginApsect.aspectOf();
        Object[] state = {this, communityId, joinPoint};
        apsect.handleNeedLogin(new UnSubCircleClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void doUnSubCircle(CircleInfoPopWindow popWindow, String communityId, JoinPoint joinPoint) {
        // Returns nothing. The button changes only when a matching event reaches the handlers
        // above.
        CircleRequests.unsubscribeCircle(popWindow.fromType, communityId);
    }

    // The login aspect runs doSubCircle once the user is logged in
    @NeedLogin(2131296918)
    public void subCircle(String communityId) {
        // Uses the same state layout as unSubCircle, but SubCircleClosure routes it to
        // doSubCircle.
        JoinPoint joinPoint = Factory.makeJP(subCirclePoint, this, this, communityId);
        LoginApsect apsect = LoginApsect.aspectOf();
        Object[] state = {this, communityId, joinPoint};
        apsect.handleNeedLogin(new SubCircleClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void doSubCircle(CircleInfoPopWindow popWindow, String communityId, JoinPoint joinPoint) {
        CircleRequests.subscribeCircle(popWindow.fromType, communityId);
    }

    /**
     * Changes the icon, label, label color and background together, so the button never mixes the
     * two states. Joined uses colora0a0a0 for the label; not joined uses color222222.
     */
    private void updateJoinState(boolean joined) {
        if (joined) {
            joinIcon.setImageResource(R.drawable.btn_createstar_fans);
            joinText.setText("已加入");
            joinText.setTextColor(getContext().getResources().getColorStateList(com.iqiyi.comment.R.color.colora0a0a0));
            joinLayout.setBackgroundResource(R.drawable.shape_circle_join_joined);
        } else {
            joinIcon.setImageResource(R.drawable.btn_createstar_add);
            joinText.setText("加入");
            joinText.setTextColor(getContext().getResources().getColorStateList(com.iqiyi.message.R.color.color222222));
            joinLayout.setBackgroundResource(R.drawable.shape_lz_input);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Does not show at all without a community. When it does show, it always uses Gravity.TOP
        // and ignores the gravity argument.
        if (community == null) return;
        super.showAtLocation(parent, Gravity.TOP, x, y);
    }
}
