/*
 * Full-screen progress dialog that cannot be cancelled at first; ProgressDialogStyle picks its
 * layout. The constructor inflates the layout and sizes the window to the display. show posts a
 * runnable that, after five seconds, lets a touch outside cancel the dialog, and dismiss removes
 * that runnable. Clicks go through onClick, which wraps the dialog, view and join point in a
 * ProgressDialogClickClosure for ViewClickAspect.aroundViewClick. onClickAdvice only forwards the
 * join point to ViewClickAspect.onClick.
 */
package com.iqiyi.wow;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 进度Dialog
 */
public class StyledProgressDialog extends Dialog implements View.OnClickListener {
	/**
	 * Built once by the static initializer and reused for the join point of each click.
	 */
	private static JoinPoint.StaticPart onClickStaticPart = null;

	/**
	 * Selects the dialog's layout; CENTER_DARK uses the dark layout.
	 */
	public enum ProgressDialogStyle {
		IDLE,
		CENTER_DARK
	}

	Context context;
	ProgressDialogStyle style;

	static {
		initJoinPoints();
	}

    /**
     * @param context 当前Dialog显示在哪个Activity（生命周期）中
     * @param theme Dialog的主题样式，就是使用哪个style
     */
	public StyledProgressDialog(Context context, int theme, ProgressDialogStyle style) {
		super(context, theme);
		this.context = context;
		this.style = style;
		setupWindow();
	}

	static final void onClickAdvice(StyledProgressDialog dialog, View view, JoinPoint joinPoint) {
		// Neither the dialog nor the view is used; only the join point is passed on.
		ViewClickAspect.getInstance().onClick(joinPoint);
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("ProgressDialog.java", StyledProgressDialog.class);
		onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.view.ProgressDialog", "android.view.View", "view", "", "void"),
				82);
	}

	void setupWindow() {
		// Any style other than CENTER_DARK, including IDLE or null, gets the second layout.
		@LayoutRes int layoutRes = style == ProgressDialogStyle.CENTER_DARK ? 2130968966 : 2130968977;
		View dialogView = LayoutInflater.from(context).inflate(layoutRes, null);
		super.setContentView(dialogView);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		// The size is read from the display metrics once, during construction.
		lp.width = d.widthPixels; // 宽度设置为全屏
		lp.height = d.heightPixels;
		dialogWindow.setAttributes(lp); //设置窗口属性
		setCancelable(false); //不可取消
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Removing the pending runnable keeps a dialog dismissed within five seconds from being
		// made touch-outside cancelable later.
		getWindow().getDecorView().removeCallbacks(dismissRunnable);
	}

	@Override
	public void onClick(View view) {
		JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
		ViewClickAspect aspect = ViewClickAspect.getInstance();
		Object[] state = {this, view, joinPoint};
		aspect.aroundViewClick(new ProgressDialogClickClosure(state).linkClosureAndJoinPoint(69648));
	}

	/**
	 * Set as a field initializer, so it already exists before the constructor calls setupWindow
	 * and before any show or dismiss.
	 */
	Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			setCanceledOnTouchOutside(true);
		}
	};

    @Override
    public void show() {
        super.show();
        // Posted on the decor view, so it runs on the UI thread 5000 ms after the show. Each show
        // without a dismiss in between posts another copy.
        getWindow().getDecorView().postDelayed(dismissRunnable, 5000);
    }
}
