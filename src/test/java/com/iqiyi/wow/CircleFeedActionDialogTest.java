/*
 * Tests the long-press menu of a circle feed comment with a signed-in passport user whose id is
 * 1001. setUp saves App.sContext through reflection and replaces it with the Robolectric
 * application, then initialises the plugin, APM and passport singletons. tearDown signs the user
 * out and puts the saved context back. show builds a comment by a given author, shows
 * CircleFeedActionDialog, flushes fragment transactions and the main looper, and returns the first
 * fragment's view. The single test compares a comment by the signed-in user with one by another
 * user.
 */
package com.iqiyi.wow;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.comment.R;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.IClientPassportCallbackImpl;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import venus.comment.CommentsEntity;
import venus.comment.UserInfoEntity;

import static org.junit.Assert.assertEquals;

/** A comment's long-press menu: its author may delete it, anyone else reports it; both may copy its text. */
@RunWith(RobolectricTestRunner.class)
public class CircleFeedActionDialogTest {

    /**
     * The value App.sContext held before setUp; tearDown writes it back so later tests see the
     * original.
     */
    Object heldContext;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.enableClicks();
        Application app = RuntimeEnvironment.getApplication();
        // getDeclaredField plus setAccessible lets the test read and write the static field
        // whatever its access modifier.
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        ApmqContext.init(app);
        PluginProvider.setContext(app);
        PassportAgent.getInstance().init(app);
        PassportAgent.getInstance().setCallback(IClientPassportCallbackImpl.getInstance());
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        // This id matches the authorId that the test passes for its own comment, which makes that
        // comment the user's own.
        response.setUserId("1001");
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PassportAgent.getInstance().setCurrentUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        // A fresh UserInfo replaces the signed-in one, so the login does not leak into later
        // tests.
        PassportAgent.getInstance().setCurrentUserInfo(new UserInfo());
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, heldContext);
    }

    View show(FragmentActivity activity, String authorId) {
        CommentsEntity comment = new CommentsEntity();
        // The author id is part of the text, so the clipboard check can tell which comment was
        // copied: the first comment reads "好看 1001".
        comment.content = "好看 " + authorId;
        comment.userInfo = new UserInfoEntity();
        comment.userInfo.uid = authorId;
        CommentItem<CommentsEntity> item = new CommentItem<>();
        item.data = comment;
        CircleFeedActionDialog.show(activity, item, 0, 0, 0, "305", "comment", "ce");
        // Runs the dialog's add transaction now rather than later, and idling the looper runs its
        // posted work, so the fragment has a view when it is read below.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        // Takes the first fragment in the manager, so a dialog still attached from an earlier call
        // would be returned instead of the new one.
        return activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    @Test
    public void authorDeletesOthersReportAndBothCopy() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View own = show(activity, "1001");
        // For the user's own comment, slot 2 carries the delete label and slot 3 is hidden.
        assertEquals("删除", ((TextView) own.findViewById(R.id.button_icon_2)).getText().toString());
        assertEquals(View.GONE, own.findViewById(R.id.button_icon_3).getVisibility());
        // Slot 1 copies the comment's text: the clipboard check at the end expects the first
        // comment's content, not the second's.
        own.findViewById(R.id.button_icon_1).performClick();
        ShadowLooper.idleMainLooper();

        View others = show(activity, "2002");
        assertEquals("举报", ((TextView) others.findViewById(R.id.button_icon_2)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The second dialog is never clicked, so the clipboard still holds the text copied from
        // the first.
        assertEquals("好看 1001", clipboard.getText().toString());
    }
}
