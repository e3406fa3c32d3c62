/*
 * Sets up the publish screens: onCreate takes the support FragmentManager and registers with
 * EventBusHelper, onDestroy clears input-method view references and unregisters, and onResume and
 * onPause report page start and end to MobclickAgent under the concrete class name. showFragment
 * keeps one visible fragment at a time in p_pub_fl_frgcontainer, reusing a fragment already added
 * under the same tag. onResume also calls attachPageTracker, which subclasses may override.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.iqiyi.news.videougc.R;

import iqiyi.com.dynamic.umeng.MobclickAgent;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.BaseEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishBaseActivity extends BaseActivity {


    public static final int DELAY_MS = 300;

    protected Fragment currentFragment = null;
    protected FragmentManager fragmentManager;

    public static void hideKeyboard(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // Reads three private InputMethodManager fields by reflection and nulls each one that
        // holds a View of this context; any reflection error is printed and the next field is
        // tried.
        final String[]   INPUTMETHOD_NEEDSYNC_FILEDS = {"mCurRootView", "mServedView", "mNextServedView"};
        for (int i = 0; i < INPUTMETHOD_NEEDSYNC_FILEDS.length; i++) {
            Field field;
            try {
                field = inputMethodManager.getClass().getDeclaredField(INPUTMETHOD_NEEDSYNC_FILEDS[i]);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                Object obj = field.get(inputMethodManager);

                if (obj != null && obj instanceof View) {
                    // 被引用的view不属于当前context时停止清理
                    if ((((View) obj).getContext()) != context) {
                        // A view from another context ends the whole loop, so any later fields are
                        // left as they are.
                        break;
                    }
                    field.set(inputMethodManager, null);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Needs onCreate to have run; before that fragmentManager is null and nothing happens.
     */
    public void showFragment(Fragment fragment, String tag) {
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            Fragment fg = fragmentManager.findFragmentByTag(tag);
            // An unknown tag adds the given fragment; if the tag already exists the argument is
            // ignored and the existing fragment is shown.
            if (fg == null) {
                if (fragment == null) {
                    return;
                }
                transaction.add(R.id.p_pub_fl_frgcontainer, fragment, tag);

                fg = fragment;
            }
            // Hides the previous fragment so only one stays visible; asking for the current one
            // again just re-shows it.
            if (currentFragment != null && currentFragment != fg) {
                transaction.hide(currentFragment);
            }
            currentFragment = fg;
            transaction.show(fg);
            // commitAllowingStateLoss lets this run after state has been saved, at the cost that
            // the change may be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    protected void attachPageTracker() {
        TranslucentHelper.makeTranslucent(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = super.getSupportFragmentManager();
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard(this);
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNullEvent(BaseEvent event) {
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());

    }

    @Override
    public void onResume() {
        super.onResume();
        attachPageTracker();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }


}
