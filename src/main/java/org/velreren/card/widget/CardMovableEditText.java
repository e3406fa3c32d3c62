/*
 * Turns an EditText into a field that lifts its row above the soft keyboard by setting bottom
 * padding on a row view. A tap (touch-up) starts the work. If no keyboard height is cached in the
 * field or in shared preferences, a transparent full-screen KeyboardDialog opens the keyboard over
 * itself. It measures how much its visible area shrank, saves that height and calls back into
 * adjustForKeyboard. Otherwise the keyboard is shown at once and the cached height is used. While
 * the field has focus, the window's soft-input mode is set to adjust nothing, so the padding alone
 * moves the content.
 */
package org.velreren.card.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velreren.baselib.utils.device.KeyboardUtils;
import com.velreren.baselib.utils.ui.ScreenTool;

import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CustomProgressView;
import org.velreren.basecard.common.utils.ViewUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * 可移动的文本输入框
 *
 */
@SuppressLint("AppCompatCustomView")
public class CardMovableEditText extends EditText {

    /**
     * Optional callback, notified after this class's own touch and focus handling.
     */
    KeyboardListener listener;
    /**
     * View whose bottom padding is changed to lift the field; while it is null, adjustForKeyboard
     * does nothing.
     */
    View rowView;
    /**
     * 失去焦点时恢复的软键盘模式
     */
    int defaultInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    /**
     * 缓存的软键盘高度,小于0表示未知
     */
    int keyboardHeight = -1;

    /**
     * Returns false so the EditText's normal touch handling (focus, cursor placement) still runs
     * after the keyboard logic.
     */
    View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                showKeyboardAndAdjust(view);
            }

            if (listener != null) {
                listener.onTouched(view, motionEvent);
            }
            return false;
        }
    };

    /**
     * 获得焦点时窗口不随软键盘调整,失去焦点时恢复默认模式
     */
    OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        // Casts the context to Activity, so the view must be created with an Activity context.
        // With ADJUST_NOTHING the window no longer pans or resizes, which leaves the padding in
        // adjustForKeyboard as the only adjustment.
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            ((Activity) view.getContext()).getWindow().setSoftInputMode(hasFocus ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING : defaultInputMode);
            if (listener != null) {
                listener.onFocusChanged(view, hasFocus);
            }
        }
    };

    /**
     * 透明Dialog用于模拟键盘来获取可弹出软键盘高度.
     */
    static class KeyboardDialog extends Dialog {
        /**
         * Field whose adjustForKeyboard receives the measured height.
         */
        CardMovableEditText editText;

        KeyboardDialog(@NonNull Context context, CardMovableEditText editText) {
            super(context, CardStatics.getInstance().getStyleId("ContentOverlay"));
            this.editText = editText;
        }

        /**
         * initialRect is filled once, before the keyboard appears; currentRect is refilled on
         * every layout pass and compared against it.
         */
        Rect initialRect = new Rect();
        Rect currentRect = new Rect();
        View decorView;

        /**
         * decorView is assigned only inside the window null check but is used unconditionally
         * below, so build relies on the dialog having a window. Tapping anywhere on the
         * full-screen layout dismisses the dialog.
         */
        KeyboardDialog build() {
            final KeyboardDialog dialog = this;
            RelativeLayout rl  = new RelativeLayout(getContext());
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            setContentView(rl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (getWindow() != null) {
                getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                getWindow().setWindowAnimations(0);
                decorView = getWindow().getDecorView();
            }

            // Posted so the rect is read after the dialog's first layout; the empty check keeps
            // later posts from overwriting the keyboard-free size.
            rl.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog.initialRect.isEmpty()) {
                        dialog.decorView.getDrawingRect(dialog.initialRect);
                    }
                }
            });

            /**
             * 监听布局变化,由可见区域高度的减少得到软键盘高度并保存
             */
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    dialog.decorView.getDrawingRect(currentRect);
                    int initialHeight = dialog.initialRect.height();
                    // For example, a first height of 1920 and a current height of 1100 give 820,
                    // which is saved and applied. A zero or negative difference (no keyboard yet)
                    // is ignored.
                    int diffHeight = initialHeight - currentRect.height();
                    if (diffHeight > 0) {
                        SharedPreferencesFactory.set(getContext(), "card_sp_keyboard_height", diffHeight);
                        dialog.editText.adjustForKeyboard(diffHeight);
                    }
                }
            });
            this.setOnKeyListener(new OnKeyListener() {
                //返回键关闭对话框
                @Override
                public boolean onKey(DialogInterface dialogInterface, int code, KeyEvent keyEvent) {
                    if (code == KeyEvent.KEYCODE_BACK && dialogInterface != null) {
                        dialogInterface.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            return this;
        }

        /**
         * The keyboard is requested 500 ms after showing, which gives the posted first measurement
         * a chance to record the full, keyboard-free height.
         */
        @Override
        public void show() {
            super.show();
            final KeyboardDialog dialog = this;
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
            KeyboardUtils.showSoftInput(dialog.getContext());
                }
            }, 500L);
        }
    }

    public interface KeyboardListener {

        boolean onTouched(View view, MotionEvent event);

        void onFocusChanged(View view, boolean hasFocus);

    }

    public CardMovableEditText(Context context) {
        this(context, null);
    }

    public CardMovableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardMovableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindListeners();
    }

    void bindListeners() {
        setOnTouchListener(touchListener);
        setOnFocusChangeListener(focusListener);
    }

    /**
     * Padding is screen height minus keyboard height minus (field bottom plus 50dp). With a 1920
     * screen, an 800 keyboard, a field bottom of 900 and 50dp = 150 px, this gives 1920 − 800 −
     * 1050 = 70. The result can be negative when the field already sits low.
     */
    void adjustForKeyboard(int mDiffHeight) {
        if (rowView != null) {
            Rect rectF = new Rect();
            getGlobalVisibleRect(rectF);
            int paddingBottom = ScreenTool.getHeight(getContext()) - mDiffHeight - (rectF.bottom + CustomProgressView.dip2px(50));
            ViewUtils.setPaddingBottom(rowView, paddingBottom);
        }
    }

    /**
     * The dialog only stores the height in preferences, not in keyboardHeight, so the next tap
     * reloads it from there. Until a value exists, each tap opens the measuring dialog again.
     */
    void showKeyboardAndAdjust(View view) {
        if (keyboardHeight < 0) {
            keyboardHeight = SharedPreferencesFactory.get(getContext(), "card_sp_keyboard_height", -1);
        }

        if (keyboardHeight < 0) {
             new KeyboardDialog(getContext(), this).build().show();
        } else {
            setFocusable(true);
            setFocusableInTouchMode(true);
            KeyboardUtils.showKeyboard(view);
            adjustForKeyboard(keyboardHeight);
        }
    }

    public void setListenerInterface(KeyboardListener listenerInterface) {
        this.listener = listenerInterface;
    }

    public void setRowViewGroup(View rowV) {
        this.rowView = rowV;
    }
}
