/*
 * Handles the full editor's send button. Each click passes through ViewClickAspect's debounced
 * wrapper. handleClick reads the owner's trimmed text, removes the quote, validates it, and hands
 * text, selected image and forward checkbox state to the owner's InputDelegate before clearing the
 * input and leaving edit mode.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.iqiyi.comment.R;
import org.teldetix.android.widgets.TextToast;

class SendWithImageListener implements View.OnClickListener {

    private final static JoinPoint.StaticPart ajc$tjp_0;
    final CommentInputView owner;

    SendWithImageListener(CommentInputView inputView) {
        owner = inputView;
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);

        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] saObjsimpleOne = new Object[]{this, v, jp};
        aspect.aroundDebouncedOnClick(new SendWithImageClosure(saObjsimpleOne).linkClosureAndJoinPoint(69648));
    }

    final static void handleClick(SendWithImageListener th, View view, JoinPoint jp) {
        try {
            if (th.owner.delegate == null) {
                return;
            }
            // Text is trimmed twice, before and after the quote is removed. A reply consisting
            // only of its prefix therefore becomes empty.
            final String fullContent = th.owner.inputEditText.getText().toString().trim();
            String content = th.owner.stripQuote(fullContent).trim();
            // An image with no text is rejected with its own toast before the general checks run.
            if (th.owner.selectedImage != null && TextUtils.isEmpty(content)) {
                TextToast.makeText(th.owner.context, th.owner.context.getString(R.string.sign_in_text55), Toast.LENGTH_SHORT)
                         .show();
                return;
            }
            if (!th.owner.checkSendable(content)) {
                return;
            }

            // A missing or unchecked checkbox means the comment is not forwarded.
            boolean forwardSquare = th.owner.forwardingSquare != null && th.owner.forwardingSquare.isChecked();
            // real send
            th.owner.delegate.onSendWithImage(content, th.owner.selectedImage, forwardSquare);

            // The input is cleared only after a successful hand-off, so validation failures keep
            // the typed text.
            th.owner.clearInput();
            th.owner.switchInputMode(false);
        } finally {
            ViewClickAspect.getInstance().onClickFinished(jp);
        }
    }

    static {
        Factory fact = new Factory("InputHelperView.java", SendWithImageListener.class);
        ajc$tjp_0 = fact.makeSJP("method-execution", fact.makeMethodSig("1", "onClick", "com.iqiyi.comment.ui.InputHelperView$1",
                                                                          "android.view.View", "v", "", "void"), 222);
    }
}
