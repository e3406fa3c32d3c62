/*
 * Hosts one debug fragment, chosen by class name and shown under a title; both arrive as intent
 * extras written by start or startInNewTask. onCreate inflates the layout, binds views, reads the
 * extras and then shows the fragment through showFragment and createFragment. The back button does
 * not act directly. onBackClick wraps the activity and a fresh join point in a closure and hands
 * it to ViewClickAspect. Only a closure's run calls handleBackClick, which finishes the activity
 * unless a close listener is set.
 */
package com.iqiyi.wow;

import butterknife.ButterKnife;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.wow.debug.R;
import com.iqiyi.wow.debug.R2;

public class DebugPluginActivity extends AppBaseActivity {

    @BindView(R2.id.p_pecker_title)
    TextView titleView;
    @BindView(R2.id.p_pecker_titlebar)
    RelativeLayout titleBar;


    /**
     * When set, the back button calls this instead of finishing the activity.
     */
    OnCloseListener closeListener;
    Fragment currentFragment;
    String targetFragment;
    Bundle argument;
    String title;
    static final String TITLE_EXTRA = "title";
    static final String ARGUMENT_EXTRA = "argument";
    static final String TARGET_FRAGMENT_EXTRA = "target_fragment";


    /**
     * Throws IllegalArgumentException for a null context. Unlike startInNewTask it adds no intent
     * flags, so the context should be an activity.
     */
    public static void start(Context context, String targetFragment, String title, Bundle argument) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        Intent intent = new Intent(context, DebugPluginActivity.class);
        intent.putExtra(TARGET_FRAGMENT_EXTRA, targetFragment);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(ARGUMENT_EXTRA, argument);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before ButterKnife.bind. Binding must come before
        // readIntent, because readIntent calls setTitle, which writes to titleView.
        super.setContentView(R.layout.p_debug_activity_debug_plugin);
        ButterKnife.bind(this);
        readIntent(getIntent());
        // Any exception while creating or adding the fragment is printed and swallowed, so the
        // activity stays open with its title bar.
        try {
            showFragment(targetFragment, argument);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setStatusBarBackground(Color.WHITE);
        setStatusBarFontStyle(true);
    }

    /**
     * Assigned by the static block further down. Static initializers run in textual order, so this
     * null initializer must stay above that block or it would overwrite the join point.
     */
    static private JoinPoint.StaticPart joinPointStaticPart = null;

    /**
     * Missing extras leave title, argument and targetFragment null.
     */
    private void readIntent(Intent intent) {
        title = intent.getStringExtra(TITLE_EXTRA);
        setTitle(title);
        argument = intent.getBundleExtra(ARGUMENT_EXTRA);
        targetFragment = intent.getStringExtra(TARGET_FRAGMENT_EXTRA);
    }

    @OnClick(R2.id.toolbar_back_btn)
    public void onBackClick() {
        // Builds the join point for this click with the activity as both the executing object and
        // the target, paired with the static part from initJoinPoints.
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this);
        ViewClickAspect aspectOf = ViewClickAspect.getInstance();
        // Inside this class the name refers to the nested BackClickClosure below, which unpacks
        // the same two-slot state: activity, then join point.
        BackClickClosure clickClosure = new BackClickClosure(new Object[]{this, joinPoint});
        // handleBackClick is reached only through a closure's run, so whether and when the back
        // action happens is decided inside aroundOnClick.
        aspectOf.aroundOnClick(clickClosure.linkClosureAndJoinPoint(69648));
    }

    // Actual back-click body, run by the aspect through BackClickClosure
    static final void handleBackClick(DebugPluginActivity thisObj, JoinPoint joinPoint) {
        // With no listener the activity finishes. With one, closing is left to onClose, and the
        // activity stays open unless that callback finishes it.
        if (thisObj.closeListener == null) {
            thisObj.finish();
        } else {
            thisObj.closeListener.onClose();
        }
    }

    /**
     * Same extras as start, plus FLAG_ACTIVITY_NEW_TASK, which lets a non-activity context such as
     * the application context launch the activity.
     */
    public static void startInNewTask(Context context, String targetFragment, String title, Bundle argument) {
        Intent intent = new Intent(context, DebugPluginActivity.class);
        intent.putExtra(TARGET_FRAGMENT_EXTRA, targetFragment);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(ARGUMENT_EXTRA, argument);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the static part of the back-click join point once per class load; onBackClick reuses
     * it for every click.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("DebugActivity.java", DebugPluginActivity.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBackClick", "com.iqiyi.debugdog.DebugActivity", "", "", "", "void"), 89);
    }

    static {
        initJoinPoints();
    }

    /**
     * The null check makes this a no-op if it is called before the views are bound.
     */
    public void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * This is an overload taking String, so readIntent's call resolves here rather than to
     * Activity.setTitle(CharSequence). titleView must already be bound.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Looks the fragment up by its class-name tag first, so if the fragment manager already holds
     * one, for example after recreation, no second copy is added and argument is not reapplied.
     * Otherwise a new fragment is created, given argument and placed in m_content_holder under
     * that tag.
     */
    void showFragment(String target, Bundle argument) {
        currentFragment = super.getSupportFragmentManager().findFragmentByTag(target);
        if (currentFragment == null) {
            FragmentTransaction ft = super.getSupportFragmentManager().beginTransaction();
            currentFragment = createFragment(target);
            currentFragment.setArguments(argument);
            ft.replace(R.id.m_content_holder, currentFragment, target);
            ft.commit();
        }
    }

    /**
     * Matches by exact string comparison. For example, VideoDebugFragment.class.getName() yields a
     * new VideoDebugFragment, while null or any unlisted name falls through to DebugFragment.
     */
    public Fragment createFragment(String fragmentClassName) {
        return TextUtils.equals(fragmentClassName, DebugFragment.class.getName()) ? new DebugFragment() :
                TextUtils.equals(fragmentClassName, DocumentManagementFragment.class.getName()) ? new DocumentManagementFragment() :
                        TextUtils.equals(fragmentClassName, DebugModuleFragment.class.getName()) ? new DebugModuleFragment() :
                                TextUtils.equals(fragmentClassName, NewsArticleDebugFragment.class.getName()) ? new NewsArticleDebugFragment() :
                                        TextUtils.equals(fragmentClassName, VideoDebugFragment.class.getName()) ? new VideoDebugFragment() :
                                                TextUtils.equals(fragmentClassName, DeviceInfoFragment.class.getName()) ? new DeviceInfoFragment() :
                                                        TextUtils.equals(fragmentClassName, DebugSwitchFragment.class.getName()) ? new DebugSwitchFragment() :
                                                                new DebugFragment();
    }

    /** Runs handleBackClick with the activity and join point that onBackClick packs. */
    static class BackClickClosure extends AroundClosure {
        BackClickClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            // The args array is ignored; only the state captured at construction is used.
            handleBackClick((DebugPluginActivity) state[0], (JoinPoint) state[1]);
            return null;
        }
    }
}
