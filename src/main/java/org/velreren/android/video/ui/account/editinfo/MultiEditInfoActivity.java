/*
 * Hosts the account edit-info screens as fragments inside R.id.container. onCreate starts with
 * MultiEditInfoNameIconUI, and every swap goes through replaceFragment. replaceFragment records
 * the shown fragment in currentFragment, and onKeyDown reads that field to decide who handles the
 * back key.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.iqiyi.editinfo.ui.MultiEditInfoNameIconUI;
import com.iqiyi.psdk.base.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.BaseAccountFragmentActivity;

public class MultiEditInfoActivity extends BaseAccountFragmentActivity {
    Fragment currentFragment;

    /**
     * Uses commitAllowingStateLoss, so a swap made after the activity saved its state still goes
     * through instead of throwing, though it may be lost on restore.
     */
    public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PsdkUtils.initActivity(this);
        setContentView(R.layout.psdk_fragments);

        Fragment fragment = new MultiEditInfoNameIconUI();
        // Not added to the back stack, so a back press cannot pop this first screen and leave an
        // empty container.
        replaceFragment(fragment, "MultiEditInfoNameIconUI", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the name/icon screen is current, that screen handles back and the key is
                // consumed. For any other fragment, the key falls through to the default handling.
                if (currentFragment instanceof MultiEditInfoNameIconUI) {
                    ((MultiEditInfoNameIconUI) currentFragment).handleBack();
                    return true;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
