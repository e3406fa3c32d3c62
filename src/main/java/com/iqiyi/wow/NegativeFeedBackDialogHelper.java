/*
 * Shows the negative-feedback menu for one feed item, either as a floating Dialog beside an anchor
 * view or as a view inflated into a parent. Both paths register this helper on the event bus,
 * store the item and attach FeedBackClickListener to the buttons. A click passes through
 * ViewClickAspect, sends a click pingback, then marks the item uninteresting, opens the circle
 * shield window, or reports it through the login aspect. dismissAll closes both forms and
 * unregisters; it also runs when the dialog is cancelled or a FeedbackShieldUserEvent arrives.
 */
package com.iqiyi.wow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;

import venus.FeedsInfo;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NegativeFeedBackDialogHelper implements LoginParamProvider {
   /**
    * Static description of the onClickReport execution, built once by initPointcuts and reused for
    * each join point made in onClickReport.
    */
   private static JoinPoint.StaticPart joinPointStaticPart = null;
   /**
    * Used to build the dialog and to inflate the inline view; both show methods do nothing while
    * it is null.
    */
   Context context;
   /**
    * Inline menu view, inflated on the first showInline and reused afterwards.
    */
   View contentView;
   /**
    * Dialog from the latest showDialog; each show creates a new one.
    */
   Dialog dialog;
   /**
    * Feed item from the latest show call, read by every button action.
    */
   FeedsInfo feedInfo;
   /**
    * block, ce and rpage are the caller's pingback values; ce and rpage are also returned through
    * LoginParamProvider.
    */
   String block;
   String ce;
   /**
    * True while subscribed to the event bus, so register and unregister stay paired.
    */
   boolean registered;
   String rpage;

   static {
      initPointcuts();
   }

   public NegativeFeedBackDialogHelper(Context context, String ce, String rpage, String block) {
      this.context = context;
      this.ce = ce;
      this.rpage = rpage;
      this.block = block;
   }

   // Body of onClickReport, run by the login aspect once the user is logged in
   static final void reportFeedback(NegativeFeedBackDialogHelper helper, JoinPoint joinPoint) {
      // Reports the item, posts a FeedReportEvent with its news id, shows a toast and closes the
      // menu.
      FeedbackHelper.reportFeed(helper.feedInfo);
      EventBusHelper.post(new FeedReportEvent(FeedInfoUtils.getNewsId(helper.feedInfo)));
      TextToast.showShortToast(helper.context, "操作成功，请等待处理结果");
      helper.dismissAll();
   }

   private static void initPointcuts() {
      Factory factory = new Factory("NegativeFeedBackDialogHelper.java", NegativeFeedBackDialogHelper.class);
      joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("0", "onClickReport", "com.iqiyi.wow.ui.view.dialog.NegativeFeedBackDialogHelper", "", "", "", "void"), 195);
   }

   void hideContentView() {
      if (this.contentView != null) {
         // Hides rather than removes, so a later showInline can make the same view visible again.
         this.contentView.setVisibility(View.GONE);
      }
   }

   /**
    * The dialog's content must already be set, since the button lookups search it. Cancelling the
    * dialog goes through dismissAll, so the bus registration is released as well.
    */
   public void setupDialog(Dialog dialog) {
      dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
         @Override
         public void onCancel(DialogInterface dialogInterface) {
            NegativeFeedBackDialogHelper.this.dismissAll();
         }
      });

      // Unlike showInline, the container gets no listener here, so the container branch of
      // onClickAdvice is never reached from the dialog.
      dialog.findViewById(R.id.btn_block).setOnClickListener(new FeedBackClickListener(this));
      dialog.findViewById(R.id.btn_no_interest).setOnClickListener(new FeedBackClickListener(this));
      dialog.findViewById(R.id.btn_report).setOnClickListener(new FeedBackClickListener(this));
   }

   /**
    * Does nothing for a null dialog; anchor must be non-null.
    */
   public void positionDialog(Dialog dialog, View anchor) {
      if (dialog != null) {
         Window window = dialog.getWindow();
         // With TOP | LEFT gravity the window's x and y act as offsets from the top-left corner.
         window.setGravity(Gravity.TOP | Gravity.LEFT);
         Rect anchorRect = new Rect();
         anchor.getGlobalVisibleRect(anchorRect);
         boolean showAbove = false;
         int dialogWidth = (int)dialog.getContext().getResources().getDimension(R.dimen.neg_feedback_dialog_width);
         int dialogHeight = (int)dialog.getContext().getResources().getDimension(R.dimen.neg_feedback_dialog_height);
         int centerY = (anchorRect.top + anchorRect.bottom) / 2;
         float screenHeight = PPScreenUtils.getScreenHeight();
         float bottomOffset = dialog.getContext().getResources().getDimension(R.dimen.neg_feedback_dialog_portrait_bottom_offset);
         WindowManager.LayoutParams attributes = window.getAttributes();
         // Centres the dialog horizontally on the anchor, e.g. anchor left 100 and right 200 with
         // width 300 gives x = 150 - 150 = 0.
         attributes.x = (anchorRect.left + anchorRect.right) / 2 - dialogWidth / 2;
         // Show below the anchor if there is room, otherwise above it
         if (screenHeight - bottomOffset - centerY > dialogHeight) {
            // Worked case: screen 1920, bottom offset 100, anchor centre 530 and dialog height 400
            // leave 1290 > 400, so the dialog's top sits at 530. With centre 1500 only 320 is
            // left, and the else branch sets y to 1100.
            attributes.y = (anchorRect.top + anchorRect.bottom) / 2;
            window.setWindowAnimations(R.style.PopAnimBottomToTop);
         } else {
            // Moving up one dialog height puts the dialog's bottom edge at the anchor's vertical
            // centre.
            attributes.y = (anchorRect.top + anchorRect.bottom) / 2 - dialogHeight;
            window.setWindowAnimations(R.style.PopAnimTopWithProtrude);
            showAbove = true;
         }

         this.applyDialogBackground(dialog, showAbove);
         window.setAttributes(attributes);
      }
   }

   /**
    * Each side gets its own background resource, and the feedback_margin_20 and feedback_margin_16
    * paddings swap. The larger one sits on the edge facing the anchor: bottom when shown above,
    * top when shown below. The dialog's content must contain a view with id container.
    */
   public void applyDialogBackground(Dialog dialog, boolean showAbove) {
      if (dialog != null && dialog.getContext() != null && dialog.getContext().getResources() != null) {
         Resources resources = dialog.getContext().getResources();
         View container = dialog.findViewById(R.id.container);
         if (showAbove) {
            container.setBackgroundResource(2130837630);
            container.setPadding((int)resources.getDimension(R.dimen.feedback_margin_12), (int)resources.getDimension(R.dimen.feedback_margin_16), (int)resources.getDimension(R.dimen.feedback_margin_12), (int)resources.getDimension(R.dimen.feedback_margin_20));
         } else {
            container.setBackgroundResource(2130837628);
            container.setPadding((int)resources.getDimension(R.dimen.feedback_margin_12), (int)resources.getDimension(R.dimen.feedback_margin_20), (int)resources.getDimension(R.dimen.feedback_margin_12), (int)resources.getDimension(R.dimen.feedback_margin_16));
         }

      }
   }

   /**
    * Ignored while this helper's dialog is still showing, or when anchor or context is null. The
    * content is set before setupDialog and positionDialog, because both look up views in it.
    */
   public void showDialog(View anchor, FeedsInfo feedInfo) {
      if (anchor != null && this.context != null && (this.dialog == null || !this.dialog.isShowing())) {
         // The flag stops a second registration when one show follows another without dismissAll
         // in between.
         if (!this.registered) {
            EventBusHelper.register(this);
            this.registered = true;
         }

         this.feedInfo = feedInfo;
         // A previous dialog that is no longer showing is simply replaced.
         this.dialog = new Dialog(this.context, R.style.CyanTransDialogStyle);
         this.dialog.setContentView(2130968774);
         this.setupDialog(this.dialog);
         this.positionDialog(this.dialog, anchor);
         this.dialog.show();
      }
   }

   /**
    * Inflates only once. Later calls update the stored feed item and make the view visible again,
    * keeping the listeners attached by the first call.
    */
   public void showInline(ViewGroup parent, FeedsInfo feedInfo) {
      if (this.context != null && parent != null) {
         if (!this.registered) {
            EventBusHelper.register(this);
            this.registered = true;
         }

         this.feedInfo = feedInfo;
         if (this.contentView == null) {
            this.contentView = LayoutInflater.from(this.context).inflate(2130968774, null);
            View container = this.contentView.findViewById(R.id.container);
            container.setBackgroundResource(2131623988);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (params instanceof FrameLayout.LayoutParams) {
               ((FrameLayout.LayoutParams)params).gravity = 0x11;
            }

            container.setLayoutParams(params);
            // Inline form only: a tap on the container reaches the branch in onClickAdvice that
            // closes the menu.
            container.setOnClickListener(new FeedBackClickListener(this));
            this.contentView.findViewById(R.id.btn_block).setOnClickListener(new FeedBackClickListener(this));
            this.contentView.findViewById(R.id.btn_no_interest).setOnClickListener(new FeedBackClickListener(this));
            this.contentView.findViewById(R.id.btn_report).setOnClickListener(new FeedBackClickListener(this));
            parent.addView(this.contentView);
         } else {
            this.contentView.setVisibility(View.VISIBLE);
         }

      }
   }

   /**
    * Shows nothing unless context is a FragmentActivity, because the window needs its support
    * fragment manager.
    */
   public void showCircleShieldWindow(FeedsInfo feedInfo) {
      CircleFeedShieldWindow window = new CircleFeedShieldWindow();
      window.setFeedInfo(feedInfo);
      if (this.context instanceof FragmentActivity) {
         window.show(((FragmentActivity)this.context).getSupportFragmentManager(), "");
      }

   }

   /**
    * Can run repeatedly: the flag skips a second unregister, the last dialog gets dismiss even if
    * already closed, and the inline view is only hidden.
    */
   void dismissAll() {
      if (this.registered) {
         EventBusHelper.unregister(this);
         this.registered = false;
      }

      if (this.dialog != null) {
         this.dialog.dismiss();
      }

      this.hideContentView();
   }

   /**
    * These three getters supply ce, context and rpage through LoginParamProvider.
    */
   @Override
   public String getCe() {
      return this.ce;
   }

   @Override
   public Context getContext() {
      return this.context;
   }

   @Override
   public String getRpage() {
      return this.rpage;
   }

   @NeedLogin(
      strTitle = "注册登录后可举报"
   )
   void onClickReport() {
      // Nothing is reported here: this helper and a new join point are packed into an
      // OnClickReportClosure and handed to LoginApsect.handleNeedLogin.
      JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this);
      LoginApsect aspect = LoginApsect.aspectOf();
      Object[] state = new Object[]{this, joinPoint};
      aspect.handleNeedLogin((new OnClickReportClosure(state)).linkClosureAndJoinPoint(69648));
   }

   /**
    * Runs on the main thread, and only while registered, so a FeedbackShieldUserEvent closes the
    * menu only during a show.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onFeedbackShieldUser(FeedbackShieldUserEvent event) {
      this.dismissAll();
   }

   /**
    * One instance per button, all sharing the helper in outer. The click body lives in the static
    * onClickAdvice so the aspect can run it through FeedBackClickClosure.
    */
   static class FeedBackClickListener implements View.OnClickListener {
      /**
       * Static description of onClick, built once in the static initializer.
       */
      private static JoinPoint.StaticPart onClickStaticPart = null;
      final NegativeFeedBackDialogHelper outer;

      FeedBackClickListener(NegativeFeedBackDialogHelper outer) {
         this.outer = outer;
      }

      static {
         initPointcuts();
      }

      private static void initPointcuts() {
         Factory factory = new Factory("NegativeFeedBackDialogHelper.java", FeedBackClickListener.class);
         onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.view.dialog.NegativeFeedBackDialogHelper$FeedBackClickListener", "android.view.View", "v", "", "void"), 153);
      }

      // Body of onClick, run through the click aspect
      static final void onClickAdvice(FeedBackClickListener listener, View view, JoinPoint joinPoint) {
         // The finally block reports the click to ViewClickAspect even when a branch throws; for
         // any other view id, that report is the only action.
         try {
            int id = view.getId();
            // Container taps come only from the inline view, the one form with a listener on the
            // container.
            if (id == R.id.container) {
               listener.getOuter().dismissAll();
            } else if (id == R.id.btn_no_interest) {
               // Each pingback carries rpage, ce, block, the item's news id as contid and an rseat
               // naming the button.
               new ClickPbParam(listener.getOuter().rpage).setCe(listener.getOuter().ce).setContid(String.valueOf(FeedInfoUtils.getNewsId(listener.getOuter().feedInfo))).setBlock(listener.getOuter().block).setRseat("no_interest").send();
               FeedbackHelper.markNotInterested(FeedInfoUtils.getNewsId(listener.getOuter().feedInfo));
               EventBusHelper.post(new FeedbackShieldFeedEvent(FeedInfoUtils.getNewsId(listener.getOuter().feedInfo)));
               TextToast.showShortToast(listener.getOuter().context, "操作成功，将减少该类作品出现");
               listener.getOuter().dismissAll();
            } else if (id == R.id.btn_block) {
               new ClickPbParam(listener.getOuter().rpage).setCe(listener.getOuter().ce).setBlock(listener.getOuter().block).setContid(String.valueOf(FeedInfoUtils.getNewsId(listener.getOuter().feedInfo))).setRseat("block").send();
               // Dismisses first, so the menu and bus registration are gone before the shield
               // window opens; feedInfo is still held after dismissal.
               listener.getOuter().dismissAll();
               listener.getOuter().showCircleShieldWindow(listener.getOuter().feedInfo);
            } else if (id == R.id.btn_report) {
               new ClickPbParam(listener.getOuter().rpage).setCe(listener.getOuter().ce).setContid(String.valueOf(FeedInfoUtils.getNewsId(listener.getOuter().feedInfo))).setBlock(listener.getOuter().block).setRseat("report").send();
               // The pingback above is sent whether or not the report goes ahead after the login
               // step.
               listener.getOuter().onClickReport();
            }
         } finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
         }
      }

      private NegativeFeedBackDialogHelper getOuter() {
         return this.outer;
      }

      @Override
      public void onClick(View view) {
         // The body is not run directly: it is packed with a fresh join point into
         // FeedBackClickClosure and given to aroundDebouncedOnClick, and onClickAdvice runs only
         // through that closure.
         JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
         ViewClickAspect aspect = ViewClickAspect.getInstance();
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.aroundDebouncedOnClick((new FeedBackClickClosure(state)).linkClosureAndJoinPoint(69648));
      }
   }
}
