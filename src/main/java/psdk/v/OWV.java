package psdk.v;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;

import org.velreren.android.video.ui.account.R;

/**
 * The other ways to sign in, offered by the account screen: QQ (11) or Weibo (12), whose auth
 * pages the passport agent opens.
 */
public class OWV {
    final Activity activity;
    AlertDialog dialog;

    public OWV(Activity activity) {
        this.activity = activity;
    }

    /** Signs in with Weibo, or else with QQ. */
    public void doOtherLogin(Activity activity, boolean weibo) {
        PassportAgent.getInstance().login(weibo ? 12 : 11, 0, null);
    }

    /** Lets the user pick the way; the screen closes as the agent takes over. */
    public void showOtherLogin(final Activity activity) {
        String[] ways = {activity.getString(R.string.psdk_sns_name_qq), activity.getString(R.string.psdk_sns_name_weibo)};
        dialog = new AlertDialog.Builder(activity).setItems(ways, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                doOtherLogin(activity, which == 1);
                activity.finish();
            }
        }).show();
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
