/*
 * Edit text for an SMS code that intercepts paste. A pasted all-digit clip is handed to the page
 * that owns the field instead of going through the default paste. The receiver is found once, at
 * construction, from the hosting context.
 */
package com.iqiyi.wow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.iqiyi.lite.page.LiteSmsVerifyPage;
import com.iqiyi.passportsdk.utils.PassportLog;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class SmsEditText extends BaseEditText {

    private SmsController smsCallback;
    private LiteSmsVerifyPage fragmentCallback;
    private Context ctx;

    public SmsEditText(Context context) {
        super(context);
        ctx = context;
        bindHost(context);
    }

    public SmsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        bindHost(context);
    }

    /**
     * Two hosts are recognised: a ControllerHost whose controller is an SmsController, or a
     * LiteAccountActivity whose fragment tagged "LiteSmsVerifyUI" is a LiteSmsVerifyPage. The
     * lookup runs only in the constructors, so a fragment added later is not bound, and other
     * contexts bind nothing.
     */
    private void bindHost(Context ctx) {
        if (ctx instanceof ControllerHost) {
            Controller c = ((ControllerHost) ctx).getController();
            if (c != null && c instanceof SmsController) {
                smsCallback = (SmsController) c;
            }
        } else if (ctx instanceof LiteAccountActivity) {
            LiteAccountActivity ac = (LiteAccountActivity) ctx;
            Fragment f = ac.getSupportFragmentManager()
                    .findFragmentByTag("LiteSmsVerifyUI");
            if (f != null && f instanceof LiteSmsVerifyPage) {
                fragmentCallback = (LiteSmsVerifyPage) f;
            }
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Handles paste only. A non-empty, all-digit first clip item, e.g. "123456", goes to
        // whichever callbacks are bound and returns true. Every other case goes to the default
        // handler, including an exception while reading the clip.
        if (id == android.R.id.paste) {
            ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null && cm.hasPrimaryClip()) {
                try {
                    ClipData clipData = cm.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        ClipData.Item item = clipData.getItemAt(0);
                        CharSequence seq = item.coerceToText(ctx);
                        String txt = seq.toString();
                        PassportLog.log("SMSEditText", txt);
                        // The pattern also matches the empty string, so the length test is what
                        // rejects an empty clip.
                        if (txt.matches("[0-9]*") && txt != null && txt.length() > 0) {
                            if (smsCallback != null) {
                                smsCallback.fillSmsCode(txt);
                            }
                            if (fragmentCallback != null) {
                                fragmentCallback.fillSmsCode(txt);
                            }
                            // Returning true skips super.onTextContextMenuItem, so this view does
                            // not run the default paste for the digits.
                            return true;
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
