package com.iqiyi.wow;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.iqiyi.lite.page.LitePageRouter;
import com.iqiyi.lite.page.LiteSmsVerifyPage;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.baseui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import java.lang.reflect.Field;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A code pasted into the sign-in panel's code field goes to its code page. */
@RunWith(RobolectricTestRunner.class)
public class SmsEditTextTest {
    private Application app;
    /**
     * The value sContext held before the test, put back in tearDown.
     */
    private Object oldContext;
    private Field context;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The field is looked up by name at run time, so renaming it fails setUp with
        // NoSuchFieldException, not at compile time.
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        oldContext = context.get(null);
        // sContext is static, so get and set take null as the receiver.
        context.set(null, app);
        StandInServer.shared().pointAppAt(app);
        PsdkAccountManager.setCurrentUser(new UserInfo());
    }

    @After
    public void tearDown() throws Exception {
        context.set(null, oldContext);
        PsdkAccountManager.setCurrentUser(new UserInfo());
    }

    @Test
    public void pastedDigitsFillTheCodePageAndOtherTextIsLeftToTheField() {
        LiteAccountActivity activity = Robolectric.buildActivity(LiteAccountActivity.class,
                new Intent(app, LiteAccountActivity.class).putExtra("actionid", 1)).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", "13800000000");
        bundle.putString("areaCode", "86");
        // The code page gets a phone number and area code. executePendingTransactions commits its
        // fragment now, so et_sms_code can be found.
        LitePageRouter.open(activity, LiteSmsVerifyPage.NAME, bundle);
        activity.getSupportFragmentManager().executePendingTransactions();
        // The field is built on this activity but is never added to its layout.
        SmsEditText field = new SmsEditText(activity);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        clipboard.setPrimaryClip(ClipData.newPlainText("sms", "482913"));
        // A six-digit clip: the paste is handled (true), and the digits land in the code page's
        // field.
        assertTrue(field.onTextContextMenuItem(android.R.id.paste));
        assertEquals("482913", ((EditText) activity.findViewById(R.id.et_sms_code)).getText().toString());

        clipboard.setPrimaryClip(ClipData.newPlainText("sms", "code 11"));
        // A clip with other characters stays in the pasted field itself, and the code page keeps
        // the earlier code.
        assertTrue(field.onTextContextMenuItem(android.R.id.paste));
        assertEquals("code 11", field.getText().toString());
        assertEquals("482913", ((EditText) activity.findViewById(R.id.et_sms_code)).getText().toString());
    }
}
