/*
 * Upgrade prompt dialog with two states switched by an animated ConstraintSet change. The
 * constructor shows the button group, and showProgress switches to the progress group, which
 * setProgress updates. A submit tap calls the caller's SubmitListener and a cancel tap cancels the
 * dialog. Every click passes through ViewClickAspect before onClickAdvice runs.
 */
package com.iqiyi.wow;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UpgradeDialog extends Dialog implements View.OnClickListener {
   /**
    * Static description of onClick, built once in the static initializer.
    */
   private static JoinPoint.StaticPart clickPointcut = null;
   /**
    * These views are assigned by ButterKnife.bind in the constructor; setProgress and
    * onDetachedFromWindow check them for null before use.
    */
   @BindView(2131820964)
   TextView progressDescTv;
   @BindView(2131820965)
   ProgressBar progressBar;
   @BindView(2131820961)
   ConstraintLayout container;
   @BindView(2131820967)
   ImageView headIv;
   @BindView(2131820969)
   TextView descTv;
   @BindView(2131820971)
   View submitBtn;
   @BindView(2131820970)
   View cancelBtn;
   /**
    * Null until setSubmitListener is called; a submit tap without a listener only reaches the
    * aspect call.
    */
   private UpgradeDialog.SubmitListener submitListener;
   /**
    * Snapshot of the container's constraints taken right after binding; each toggle starts from
    * it.
    */
   private final ConstraintSet baseConstraints = new ConstraintSet();

   static {
      initPointcuts();
   }

   public UpgradeDialog(Context context) {
      super(context, R.style.UpgradeDialog);
      // Content must be set before ButterKnife.bind, which searches the window's decor view.
      super.setContentView(2130968682);
      Window window = this.getWindow();
      if(window != null) {
         window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
      }

      ButterKnife.bind(this);
      // Needs the bound container, so it must follow bind.
      this.baseConstraints.clone(this.container);
      this.headIv.setImageDrawable(this.createHeadDrawable());
      // The dialog opens in the button state.
      this.showButtons();
      this.submitBtn.setOnClickListener(this);
      this.cancelBtn.setOnClickListener(this);
   }

   private static void initPointcuts() {
      Factory factory = new Factory("UpgradeDialog.java", UpgradeDialog.class);
      clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.upgrade.UpgradeDialog", "android.view.View", "v", "", "void"), 95);
   }

   // Body of onClick, run through the click aspect
   static final void onClickAdvice(UpgradeDialog dialog, View view, JoinPoint joinPoint) {
      try {
         // The case values are the ids bound to cancelBtn and submitBtn.
         switch(view.getId()) {
         case 2131820970:
            dialog.cancel();
            break;
         case 2131820971:
            if(dialog.submitListener != null) {
               dialog.submitListener.onSubmit();
            }
         }
      } finally {
         // Reports the click to ViewClickAspect even if cancel or the listener throws.
         ViewClickAspect.getInstance().onClick(joinPoint);
      }

   }

   private void setButtonsVisible(boolean visible) {
      // Started before applyTo so the visibility change animates instead of jumping.
      TransitionManager.beginDelayedTransition(this.container);
      ConstraintSet set = new ConstraintSet();
      // Copies the baseline rather than the current state, so repeated toggles do not accumulate.
      set.clone(this.baseConstraints);
      if(visible) {
         // The two ids are always set opposite to each other, so one group is shown and the other
         // gone.
         set.setVisibility(2131820962, View.VISIBLE);
         set.setVisibility(2131820963, View.GONE);
      } else {
         set.setVisibility(2131820962, View.GONE);
         set.setVisibility(2131820963, View.VISIBLE);
      }

      set.applyTo(this.container);
   }

   private Drawable createHeadDrawable() {
      RoundCornerDrawable drawable = new RoundCornerDrawable(this.getContext(), 2130837651);
      // 10dp converted with the system display metrics, e.g. 30px at density 3.
      float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, Resources.getSystem().getDisplayMetrics());
      // The first four entries get the radius and the last four stay 0.
      drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F});
      return drawable;
   }

   private void showButtons() {
      this.setButtonsVisible(true);
   }

   @Override
   public void onClick(View view) {
      JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
      ViewClickAspect aspect = ViewClickAspect.getInstance();
      Object[] state = new Object[]{this, view, joinPoint};
      aspect.aroundDebouncedOnClick((new UpgradeDialogClickClosure(state)).linkClosureAndJoinPoint(69648));
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if(this.container != null) {
         // Ends transitions still running on the container once the window is detached.
         TransitionManager.endTransitions(this.container);
      }

   }

   /**
    * Null or empty hides the text view. Non-empty text sets the text and shows the view.
    */
   public void setDesc(String desc) {
      if(TextUtils.isEmpty(desc)) {
         this.descTv.setVisibility(View.GONE);
      } else {
         this.descTv.setText(desc);
         this.descTv.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Ignored while either view is null. Worked case: 0.4567 gives text ending in "45.67%" (decimal
    * separator per default locale) and, with max 100, bar 45 because the cast truncates.
    */
   public void setProgress(@FloatRange(
      from = 0.0D,
      to = 1.0D
   ) float progress) {
      if(this.progressDescTv != null && this.progressBar != null) {
         this.progressDescTv.setText(String.format(Locale.getDefault(), "正在下载，请稍后... %.2f%%", new Object[]{Float.valueOf(100.0F * progress)}));
         this.progressBar.setProgress((int)((float)this.progressBar.getMax() * progress));
      }
   }

   public void setSubmitListener(UpgradeDialog.SubmitListener listener) {
      this.submitListener = listener;
   }

   public void showProgress() {
      this.setButtonsVisible(false);
   }

   /**
    * Implemented by the caller to react to a submit tap.
    */
   public interface SubmitListener {
      void onSubmit();
   }
}
