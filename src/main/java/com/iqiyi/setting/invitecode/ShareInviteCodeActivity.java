/*
 * Shows the user's invite code screen. onCreate asks RxInviteCode for the current code, and the
 * reply arrives on the main thread as a BaseDataEvent in onInviteCodeGetEvent. That handler stores
 * the code, its expiry in milliseconds and the share URL in fields. It then picks one of three
 * display states and passes it to showInviteState, which toggles views and installs the click
 * listener for that state. Every click path, both the annotated handlers and the nested listeners,
 * wraps its real work in an AspectJ join point and closure so that PingbackAspect runs around it.
 * The share dialog is created on demand and receives storage-permission results forwarded from
 * this activity.
 */
package com.iqiyi.setting.invitecode;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.App;
import com.iqiyi.datasource.event.base.BaseDataEvent;
import com.iqiyi.datasource.network.rxmethod.RxInviteCode;
import com.iqiyi.libraries.utils.DateUtils;
import com.iqiyi.libraries.utils.StringUtils;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.iqiyi.setting.R;
import com.iqiyi.setting.R2;
import com.iqiyi.ui.activity.BaseActivity;
import com.iqiyi.wow.ShareHelper;
import com.velreren.baselib.utils.ui.ClipboardUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.widget.ToastUtils;

import venus.invitecode.InviteCodeGetBean;
import venus.invitecode.InviteCodeGetEntity;

/**
 *  分享邀请码页面，处理邀请码创建，有效期，分享等。
 */
public class ShareInviteCodeActivity extends BaseActivity {

    /**
     * Display states chosen by onInviteCodeGetEvent: CREATE when a successful reply carries no
     * code, EXPIRE when the stored expiry is at or before the current time, and AVAILABLE
     * otherwise.
     */
    enum InviteCodeState{
        CREATE,
        EXPIRE,
        AVAILABLE;

        static InviteCodeState[] STATES = {CREATE,EXPIRE,AVAILABLE};
    }

    // join points handed to the pingback aspect around the click handlers
    static JoinPoint.StaticPart backClickStaticPart;
    /**
     * Built once in the static initializer and reused, so each click only has to create a fresh
     * dynamic join point from it.
     */
    static JoinPoint.StaticPart wechatFriendStaticPart;
    static JoinPoint.StaticPart wechatPYQStaticPart;

    static {
        initStaticParts();
    }

    /**
     * Filled in by the ViewBinding class; these fields are null before binding and after unbind,
     * which is why showInviteState null-checks them.
     */
    @BindView(R2.id.code_text)
    TextView code_text;
    @BindView(R2.id.desc_text)
    TextView desc_text;

    @BindView(R2.id.opt_btn)
    TextView opt_btn;
    @BindView(R2.id.created_opt_btn)
    View created_opt_btn;

    @BindView(R2.id.copy_btn)
    TextView copy_btn;
    @BindView(R2.id.create_share_btn)
    TextView create_share_btn;

    @BindView(R2.id.share_content)
    View share_content;

    /**
     * Expiry as epoch milliseconds, compared directly against System.currentTimeMillis().
     */
    long expireTime;
    /**
     * Copied from the latest event that carried a non-empty code; the share, copy and dialog paths
     * read them, so they stay null until such an event arrives.
     */
    String inviteCode,shareUrl;

    /**
     * Created on the first share-button click and kept for the activity's lifetime;
     * onRequestPermissionsResult also reads it.
     */
    ShareInviteCodeDialog shareDialog;

    private static void initStaticParts(){
        // The Factory records this source name and class so that the method signatures below
        // describe the annotated click handlers to the aspect.
        Factory factory = new Factory("ShareInviteCodeActivity.java", ShareInviteCodeActivity.class);
        backClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBackClick", "com.iqiyi.setting.invitecode.ShareInviteCodeActivity", "", "", "", "void"), 46);
        wechatFriendStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClickShareToWechatFriend", "com.iqiyi.setting.invitecode.ShareInviteCodeActivity", "", "", "", "void"), 78);
        wechatPYQStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClickShareToWechatPYQ", "com.iqiyi.setting.invitecode.ShareInviteCodeActivity", "", "", "", "void"), 82);
    }

    void initView(){
        setTitleBarEnabled(true);
        getTitleBarView().setBackgroundColor(Color.parseColor("#1A1A1A"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_invite_code);
        initView();
        // The first request passes flag 0, while the create and renew buttons pass 1; the reply is
        // matched back to this screen through the same Rx task id.
        RxInviteCode.requestInviteCode(getRxTaskID(),0);
    }

    /**
     * Each branch sets the text, visibility and listeners for one state; calling this again
     * overwrites the previous state's listeners with new instances.
     */
    void showInviteState(final InviteCodeState state){
        String date_str = "";
        if(state == InviteCodeState.CREATE){
            if(code_text != null){
                code_text.setText("");
            }
            if(desc_text != null){
                desc_text.setText("您未获取邀请码，如需使用请点击按钮创建邀请码");
            }
            if(opt_btn != null){
                opt_btn.setVisibility(View.VISIBLE);
                opt_btn.setText("点击创建");
                opt_btn.setOnClickListener(new CreateInviteClickListener(this));
            }
            if(created_opt_btn != null){
                created_opt_btn.setVisibility(View.GONE);
            }
            if(share_content != null){
                share_content.setVisibility(View.GONE);
            }
        }else if(state == InviteCodeState.AVAILABLE){
            if(code_text != null){
                code_text.setText(inviteCode);
            }
            if(desc_text != null){
                try {
                    // expireTime is divided by 1000 before formatting, so 1700000000000 ms becomes
                    // 1700000000; if the conversion throws, date_str stays empty and the sentence
                    // is still shown.
                    date_str = DateUtils.convertTimestampToString(this.expireTime /1000L,"yyyy-MM-dd");
                }catch (Exception e){}
                desc_text.setText("此邀请码将于"+date_str+"过期，过期后如您希望继续使用，将需要来此重新续期。");
            }
            if(opt_btn != null){
                opt_btn.setVisibility(View.GONE);
            }
            if(created_opt_btn != null){
                created_opt_btn.setVisibility(View.VISIBLE);
                // The copy and share buttons sit inside created_opt_btn, so they receive listeners
                // only in this state.
                copy_btn.setOnClickListener(new CopyClickListener(this));
                create_share_btn.setOnClickListener(new ShareClickListener(this));
            }
            if(share_content != null){
                share_content.setVisibility(View.VISIBLE);
            }
        }else if(state == InviteCodeState.EXPIRE){
            if(code_text != null){
                code_text.setText(inviteCode);
            }
            if(desc_text != null){
                desc_text.setText("此邀请码已过期，如需使用请点击按钮续期");
            }
            if(opt_btn != null){
                opt_btn.setVisibility(View.VISIBLE);
                opt_btn.setText("点击续期");
                opt_btn.setOnClickListener(new ExtendInviteClickListener(this));
            }
            if(created_opt_btn != null){
                created_opt_btn.setVisibility(View.GONE);
            }
            if(share_content != null){
                share_content.setVisibility(View.GONE);
            }
        }
    }

    void shareInvite(String channel){
        // The link appends the code as a query parameter, so shareUrl "S" with code "AB" gives
        // "S?code=AB" for both URL arguments; the title and description are fixed, and the
        // remaining arguments are empty or zero.
        ShareHelper.shareWithSettings(App.get(), "", "", channel, "来自新世界的邀请函", "生活无味又疲惫，何不一起来晃呗！", shareUrl + "?code=" + inviteCode, "", shareUrl + "?code=" + inviteCode, null, 0L, 0L, "", false, false, (byte) 0);
    }

    @OnClick(R2.id.back_btn)
    public void onBackClick(){
        // The join point carries this activity as both this and target; the closure captures the
        // activity and the join point, and the aspect decides when to run the body.
        JoinPoint joinPoint = Factory.makeJP(backClickStaticPart, this, this);
        PingbackAspect.getInstance().around(new BackClickClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Holds the actual back behaviour and is reached only through the closure; the isFinishing
     * check avoids calling finish a second time on repeated taps.
     */
    static void onBackClickBody(ShareInviteCodeActivity activity, JoinPoint joinPoint){
        if(!activity.isFinishing()){
            activity.finish();
        }
    }

    @OnClick(R2.id.share_to_wechat_friend)
    public void onClickShareToWechatFriend(){
        JoinPoint joinPoint = Factory.makeJP(wechatFriendStaticPart, this, this);
        PingbackAspect.getInstance().around(new WechatFriendClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static void onClickShareToWechatFriendBody(ShareInviteCodeActivity activity, JoinPoint joinPoint){
        // The channel string tells ShareHelper where to share; the other share button passes
        // "WechatMoments" instead.
        activity.shareInvite("Wechat");
    }

    @OnClick(R2.id.share_to_boom_friend_pool)
    public void onClickShareToWechatPYQ(){
        JoinPoint joinPoint = Factory.makeJP(wechatPYQStaticPart, this, this);
        PingbackAspect.getInstance().around(new WechatPYQClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static void onClickShareToWechatPYQBody(ShareInviteCodeActivity activity, JoinPoint joinPoint){
        activity.shareInvite("WechatMoments");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteCodeGetEvent(BaseDataEvent event){
        // Other requests can post BaseDataEvent too; only events tagged with this activity's Rx
        // task id are handled.
        if(event.taskId != getRxTaskID()){
            return;
        }
        // Starts as CREATE, so a successful reply without a code falls through to the create
        // prompt.
        InviteCodeState targetState = InviteCodeState.CREATE;
        if(event.code == 0){
            if(event.data == null || ((InviteCodeGetBean) event.data).data == null ||
                    StringUtils.isEmpty(((InviteCodeGetEntity) ((InviteCodeGetBean) event.data).data).inviteCode)){
                //inviteCode doesn't exist
            }else{
                expireTime = ((InviteCodeGetEntity) ((InviteCodeGetBean) event.data).data).expireTime;
                inviteCode = ((InviteCodeGetEntity) ((InviteCodeGetBean) event.data).data).inviteCode;
                shareUrl = ((InviteCodeGetEntity) ((InviteCodeGetBean) event.data).data).url;
                // The boundary counts as expired: an expiry equal to the current millisecond gives
                // EXPIRE.
                if(expireTime <= System.currentTimeMillis()){
                    targetState = InviteCodeState.EXPIRE;
                }else{
                    targetState = InviteCodeState.AVAILABLE;
                }
            }
        }else{
            // On a non-zero code with no usable invite code, the method returns early and the
            // screen keeps whatever it last showed; when a code is present, it is handled exactly
            // like a success.
            if(event.data == null || ((InviteCodeGetBean) event.data).data == null ||
                    StringUtils.isEmpty(((InviteCodeGetEntity) ((InviteCodeGetBean) event.data).data).inviteCode)){
                return;
            }else{
                expireTime = ((InviteCodeGetEntity) ((InviteCodeGetBean) event.data).data).expireTime;
                inviteCode = ((InviteCodeGetEntity) ((InviteCodeGetBean) event.data).data).inviteCode;
                shareUrl = ((InviteCodeGetEntity) ((InviteCodeGetBean) event.data).data).url;
                if(expireTime <= System.currentTimeMillis()){
                    targetState = InviteCodeState.EXPIRE;
                }else{
                    targetState = InviteCodeState.AVAILABLE;
                }
            }
        }

        showInviteState(targetState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and only while the dialog is on screen; any other result
        // goes no further than the superclass.
        if(shareDialog != null && shareDialog.isShowing() && requestCode == 1 && permissions != null && permissions.length > 0
                && grantResults != null && grantResults.length > 0){
            // Only the first permission in the result is inspected, and its grant is forwarded as
            // a boolean.
            if(permissions[0].equals("android.permission.WRITE_EXTERNAL_STORAGE")){
                shareDialog.setPermissionGranted(grantResults[0] == PackageManager.PERMISSION_GRANTED);
            }
        }
    }

    /**
     * Installed in the CREATE state. A click requests a new code with flag 1, and the reply
     * returns through onInviteCodeGetEvent, which redraws the screen.
     */
    static class CreateInviteClickListener implements View.OnClickListener {
      /**
       * Static, so every instance shares one static part, built when the class is initialized.
       */
      static JoinPoint.StaticPart clickStaticPart;
      ShareInviteCodeActivity activity;

      static {
        initStaticParts();
      }

      CreateInviteClickListener(ShareInviteCodeActivity activity) {
        this.activity = activity;
      }

      private static void initStaticParts() {
        Factory factory = new Factory("ShareInviteCodeActivity.java", CreateInviteClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.setting.invitecode.ShareInviteCodeActivity$CreateInviteClickListener", "android.view.View", "v", "", "void"), 113);
      }

      // requests creation of a new invite code
      static void onClickBody(CreateInviteClickListener listener, View paramView, JoinPoint joinPoint) {
        // The finally block makes afterClick report the click even if the request throws.
        try {
          RxInviteCode.requestInviteCode(listener.activity.getRxTaskID(), 1);
        } finally {
          PingbackAspect.getInstance().afterClick(joinPoint);
        }
      }

      @Override
      public void onClick(View paramView) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, paramView);
        // The array order (listener, view, join point) is the order the closure's run method reads
        // back by index.
        PingbackAspect.getInstance().aroundClick(new CreateInviteClickClosure(new Object[] { this, paramView, joinPoint }).linkClosureAndJoinPoint(69648));
      }

      /**
       * The aspect invokes this closure to perform the click; run ignores its args and uses only
       * the captured state.
       */
      public static class CreateInviteClickClosure extends AroundClosure {
          public CreateInviteClickClosure(Object[] state) {
              super(state);
          }

          @Override
          public Object run(Object[] args) {
              Object[] state = this.state;
              // The order of state must match the array built in CreateInviteClickListener.onClick.
              CreateInviteClickListener.onClickBody((CreateInviteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
              return null;
          }
      }
    }

    /**
     * Installed in the EXPIRE state; it sends the same flag-1 request as the create button, so
     * both paths end in onInviteCodeGetEvent.
     */
    static class ExtendInviteClickListener implements View.OnClickListener {
      static JoinPoint.StaticPart clickStaticPart;
      ShareInviteCodeActivity activity;

      static {
        initStaticParts();
      }

      ExtendInviteClickListener(ShareInviteCodeActivity activity) {
        this.activity = activity;
      }

      private static void initStaticParts() {
        Factory factory = new Factory("ShareInviteCodeActivity.java", ExtendInviteClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.setting.invitecode.ShareInviteCodeActivity$ExtendInviteClickListener", "android.view.View", "v", "", "void"), 136);
      }

      // requests renewal of the expired invite code
      static void onClickBody(ExtendInviteClickListener listener, View paramView, JoinPoint joinPoint) {
        try {
          // Same task id as the initial load, so the renewed code passes the taskId filter and
          // redraws the screen.
          RxInviteCode.requestInviteCode(listener.activity.getRxTaskID(), 1);
        } finally {
          PingbackAspect.getInstance().afterClick(joinPoint);
        }
      }

      @Override
      public void onClick(View paramView) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, paramView);
        PingbackAspect.getInstance().aroundClick(new ExtendInviteClickClosure(new Object[] { this, paramView, joinPoint }).linkClosureAndJoinPoint(69648));
      }

      public static class ExtendInviteClickClosure extends AroundClosure {
          public ExtendInviteClickClosure(Object[] state) {
              super(state);
          }

          @Override
          public Object run(Object[] args) {
              Object[] state = this.state;
              // The order of state must match the array built in ExtendInviteClickListener.onClick.
              ExtendInviteClickListener.onClickBody((ExtendInviteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
              return null;
          }
      }
    }

    /**
     * Attached only in the AVAILABLE state, which is reached only after inviteCode has been set
     * from an event.
     */
    static class CopyClickListener implements View.OnClickListener {
      static JoinPoint.StaticPart clickStaticPart;
      ShareInviteCodeActivity activity;

      static {
        initStaticParts();
      }

      CopyClickListener(ShareInviteCodeActivity activity) {
        this.activity = activity;
      }

      private static void initStaticParts() {
        Factory factory = new Factory("ShareInviteCodeActivity.java", CopyClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.setting.invitecode.ShareInviteCodeActivity$CopyClickListener", "android.view.View", "v", "", "void"), 166);
      }

      // copies the invite code to the clipboard
      static void onClickBody(CopyClickListener listener, View paramView, JoinPoint joinPoint) {
        try {
          // Copies whatever inviteCode holds at click time, which is the value from the latest
          // event that carried a code.
          ClipboardUtils.copyText(listener.activity.inviteCode);
          ToastUtils.makeText(listener.activity, "已复制", 0).show();
        } finally {
          PingbackAspect.getInstance().afterClick(joinPoint);
        }
      }

      @Override
      public void onClick(View paramView) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, paramView);
        PingbackAspect.getInstance().aroundClick(new CopyClickClosure(new Object[] { this, paramView, joinPoint }).linkClosureAndJoinPoint(69648));
      }

      public static class CopyClickClosure extends AroundClosure {
          public CopyClickClosure(Object[] state) {
              super(state);
          }

          @Override
          public Object run(Object[] args) {
              Object[] state = this.state;
              // The order of state must match the array built in CopyClickListener.onClick.
              CopyClickListener.onClickBody((CopyClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
              return null;
          }
      }
    }

    /**
     * Opens the share dialog; the dialog is built from the code and URL held at the first click.
     */
    static class ShareClickListener implements View.OnClickListener {
      static JoinPoint.StaticPart clickStaticPart;
      ShareInviteCodeActivity activity;

      static {
        initStaticParts();
      }

      ShareClickListener(ShareInviteCodeActivity activity) {
        this.activity = activity;
      }

      private static void initStaticParts() {
        Factory factory = new Factory("ShareInviteCodeActivity.java", ShareClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.setting.invitecode.ShareInviteCodeActivity$ShareClickListener", "android.view.View", "v", "", "void"), 173);
      }

      // lazily creates the share dialog and shows it
      static void onClickBody(ShareClickListener listener, View paramView, JoinPoint joinPoint) {
        try {
          // Lazy creation keeps a single dialog per activity, reused on later clicks.
          if (listener.activity.shareDialog == null) {
            listener.activity.shareDialog = new ShareInviteCodeDialog(listener.activity, listener.activity.inviteCode, listener.activity.shareUrl);
          }
          // The isShowing guard stops repeated taps from showing the dialog again while it is
          // open.
          if (!listener.activity.shareDialog.isShowing()) {
            listener.activity.shareDialog.show();
          }
        } finally {
          PingbackAspect.getInstance().afterClick(joinPoint);
        }
      }

      @Override
      public void onClick(View paramView) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, paramView);
        PingbackAspect.getInstance().aroundClick(new ShowDialogClosure(new Object[] { this, paramView, joinPoint }).linkClosureAndJoinPoint(69648));
      }

      public static class ShowDialogClosure extends AroundClosure {
          public ShowDialogClosure(Object[] state) {
              super(state);
          }

          @Override
          public Object run(Object[] args) {
              Object[] state = this.state;
              // The order of state must match the array built in ShareClickListener.onClick.
              ShareClickListener.onClickBody((ShareClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
              return null;
          }
      }
    }
}
