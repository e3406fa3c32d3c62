package org.velreren.basecard.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that hands the release of the back key to a listener before the input method handles it.
 */
@SuppressLint("AppCompatCustomView")
public class KeyBackEditText extends EditText {

    ImeBackListener imeBackListener;

    public KeyBackEditText(Context context) {
        super(context);
    }

    public KeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ImeBackListener {
        boolean onImeBack();
    }

    /**
     * Only the back key release goes to the listener, whose return value decides whether it is
     * consumed. The down event and all other keys are passed to the default onKeyPreIme.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (imeBackListener != null) {
                return imeBackListener.onImeBack();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnEditTextImeBackListener(ImeBackListener imeBackListener) {
        this.imeBackListener = imeBackListener;
    }
}
