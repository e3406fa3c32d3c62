/*
 * Shows the invite code screen by placing a CardViewComponent fragment into this activity's root
 * container, and registers an ARouter path so other pages can open it by route.
 */
package com.iqiyi.wow.invitecode;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 邀请码验证页面
 */
@Route(path = "/invitecode/1101")
public class VerifyInviteCodeActivity extends com.iqiyi.ui.base.BaseActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verifty_invite_code);
        // A new fragment is created on every onCreate, so after recreation replace swaps out any
        // copy the FragmentManager restored.
        Fragment inviteFragment = new com.iqiyi.wow.invitecode.fragment.CardViewComponent();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.verify_invite_code_root, inviteFragment)
                .commitAllowingStateLoss();
    }
}
