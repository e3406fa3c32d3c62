/*
 * Title bar for the main page. As content scrolls, its background fades in and the title text
 * fades out; it also shows the user's avatar with a rank badge. A tap on the avatar sends a
 * pingback and calls gotoUserZone, which hands this view and a join point in a
 * UserZoneLoginClosure to LoginApsect.handleNeedLogin. The shrink icon follows the same path
 * through ShrinkIconLoginClosure. performUserZoneClick, which GotoUserZoneClosure runs, notifies
 * the listener, vibrates and plays a sound. init binds the views, and that must happen before any
 * method that touches titleView or shrinkTitleIcon.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnSingleClick;

import com.iqiyi.libraries.utils.ViewUtil;
import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MainPageTitleView extends RelativeLayout implements LoginParamProvider {
    /**
     * Both static parts are built once by initJoinPoints, and every call of the matching method
     * reuses them to make its join point.
     */
    private static JoinPoint.StaticPart shrinkTitleIconPart = null;
    private static JoinPoint.StaticPart gotoUserZonePart = null;
    private String ce;
    @BindView(com.iqiyi.card.R.id.tv_title)
    TextView titleView;
    @BindView(R.id.msg_layout)
    View msgLayout;
    @BindView(R.id.msg_icon)
    View msgIcon;
    @BindView(R.id.my_icon)
    LoginAvatarView avatarView;
    @BindView(R.id.shrink_title_icon)
    public ImageView shrinkTitleIcon;

    /**
     * The last alpha applied, from 0 to 255. It lets updateHeaderAlpha skip calls that would
     * change nothing.
     */
    float headerAlpha = 0;
    /**
     * 0 means the header dimension has not been loaded yet.
     */
    float headerHeightCache = 0;
    MainPageTitleViewListener titleViewListener;
    private String rpage;

    static {
        initJoinPoints();
    }

    public interface MainPageTitleViewListener {
        void onUserIconClicked();
    }

    public MainPageTitleView(Context context) {
        super(context);
        init();
    }

    public MainPageTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainPageTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * With no listener set, nothing happens at all: no callback, no vibration and no sound. The
     * join point is not read.
     */
    static final void performUserZoneClick(MainPageTitleView view, JoinPoint joinPoint) {
        if (view.titleViewListener != null) {
            view.titleViewListener.onUserIconClicked();
            view.vibrate(view.getContext(), 100L);
            SoundPlayer.playSound(view.getContext(), 2131230722);
        }
    }

    /**
     * Packs the view and join point into a GotoUserZoneClosure, whose run calls
     * performUserZoneClick with them, and passes it to ViewClickAspect.aroundBoundClick.
     */
    static final void adviseUserZoneClick(MainPageTitleView view, JoinPoint joinPoint) {
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] state = {view, joinPoint};
        aspect.aroundBoundClick(new GotoUserZoneClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void openUserZone(MainPageTitleView view, JoinPoint joinPoint) {
        // Both arguments are ignored; the user info route is built with null, three empty strings
        // and true, and then navigated to.
        PageRouter.userInfoPageWithSetting(null, "", "", "", true).navigation();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MainPageTitleView.java", MainPageTitleView.class);
        shrinkTitleIconPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onShrinkTitleIcon", "com.iqiyi.wow.MainPageTitleView", "", "", "", "void"), 68);
        gotoUserZonePart = factory.makeSJP("method-execution", factory.makeMethodSig("0", "gotoUserZone", "com.iqiyi.wow.MainPageTitleView", "", "", "", "void"), 89);
    }

    private void refreshAvatarLevel() {
        // A non-empty user id counts as logged in, and the badge then comes from the stored
        // UserLevelManager.powerValue. Without a user id the badge is cleared to 0.
        if (!TextUtils.isEmpty(PassportUtil.getUserId())) {
            int userLevelTemp = UserLevelManager.getGradeIcon2(UserLevelManager.powerValue);
            if (avatarView != null) {
                avatarView.setAvatarRankLevel(userLevelTemp);
            }
        } else {
            if (avatarView != null) {
                avatarView.setAvatarRankLevel(0);
            }
        }
    }

    /**
     * Ranks of 0 or below are treated as no badge rather than passed through getGradeIcon2.
     */
    private void setUserLevelIcon(int userRank) {
        if (userRank > 0) {
            userRank = UserLevelManager.getGradeIcon2(userRank);
            if (avatarView != null) {
                avatarView.setAvatarRankLevel(userRank);
            }
        } else {
            if (avatarView != null) {
                avatarView.setAvatarRankLevel(0);
            }
        }
    }

    void init() {
        setBackgroundResource(2130837641);
        // Inflates the layout into this view, then binds. Binding has to follow inflation so that
        // avatarView is set before the listener below is attached.
        inflate(getContext(), 2130969040, this);
        ButterKnife.bind(this);
        if (getBackground() != null) {
            // Alpha 0 keeps the header background transparent until updateHeaderAlpha raises it on
            // scroll.
            getBackground().setAlpha(0);
        }

        avatarView.setOnSetAvatarLevelIcon(new RankingAvatarView.AvatarLevelListener() {
            @Override
            public void showLevelIcon(int userLevel) {
                setUserLevelIcon(userLevel);
            }

            @Override
            public void hideLevelIcon() {
                refreshAvatarLevel();
            }
        });
        // Refreshes the badge once more, 1000 ms after construction, through the view's message
        // queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAvatarLevel();
            }
        }, 1000);
    }

    public void updateHeaderAlpha(int scrollY, boolean applyAlphaChangesBackground) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        float alpha;
        // scrollY is divided by a float, so nothing is truncated. With header height 150 and
        // scrollY 75, alpha = 0.5 * 255 = 127.5. Any scroll past the header height is capped at
        // 255.
        alpha = scrollY / getHeaderHeight() * 0xff;
        if (alpha > 0xff) {
            alpha = 0xff;
        }
        // Exact float comparison; repeated events at the capped 255 return here without touching
        // any view.
        if (headerAlpha == alpha) {
            return;
        }
        headerAlpha = alpha;
        //background
        if (applyAlphaChangesBackground) {
            if (getBackground() != null) {
                getBackground().setAlpha((int) alpha);
            }
        }
        //字体变色
        int textAlpha = (int) (255 - alpha);
        titleView.setTextColor(Color.argb(textAlpha, 0x22, 0x22, 0x22));
    }

    public void vibrate(Context context, long milliseconds) {
        if (context == null) {
            return;
        }
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Returns silently when the device has no vibrator service or no vibrator hardware.
        if (v == null || !v.hasVibrator()) {
            return;
        }
        v.vibrate(milliseconds);
    }

    @OnSingleClick(R.id.my_icon)
    public void onMyIconClick(View view) {
        // The pingback is sent before gotoUserZone, so it goes out whether or not the login step
        // lets the tap through.
        new ClickPbParam(view).setBlock("mine").setRseat("mine").send();
        gotoUserZone();
    }

    public void hideAll() {
        ViewUtil.setVisibility(msgLayout, View.INVISIBLE);
        ViewUtil.setVisibility(avatarView, View.INVISIBLE);
        ViewUtil.setVisibility(msgIcon, View.INVISIBLE);
        if (titleView != null) {
            // Besides hiding the three views, the title is reset to a fixed string resource.
            titleView.setText(2131296907);
        }
    }

    public void hideIfVisible() {
        if (getVisibility() == View.VISIBLE) {
            this.setVisibility(INVISIBLE);
        }
    }

    public void showIfHidden() {
        if (getVisibility() != View.VISIBLE) {
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * 切换样式，
     */
    public void applyDarkStyle() {
        titleView.setTextColor(getResources().getColor(com.iqiyi.message.R.color.color222222));
        getBackground().setAlpha(0);
    }

    @Override
    public String getCe() {
        return ce;
    }

    public float getHeaderHeight() {
        // Loads the dimension only while the cache is 0. If the context or its resources are
        // missing, 0 is returned and the load is tried again on the next call.
        if (headerHeightCache == 0) {
            if (getContext() != null && getContext().getResources() != null) {
                headerHeightCache = getContext().getResources().getDimension(
                        2131361987);
            } else {
                headerHeightCache = 0;
            }
        }
        return headerHeightCache;
    }

    @Override
    public String getRpage() {
        return rpage;
    }

    @NeedLogin
    void gotoUserZone() {
        // The method does no navigation itself. It packs this view and its join point into a
        // UserZoneLoginClosure and passes that to LoginApsect.handleNeedLogin.
        JoinPoint joinPoint = Factory.makeJP(gotoUserZonePart, this, this);
        LoginApsect apsect = LoginApsect.aspectOf();
        Object[] state = {this, joinPoint};
        apsect.handleNeedLogin(new UserZoneLoginClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void showShrinkIcon() {
        shrinkTitleIcon.setVisibility(VISIBLE);
    }

    @NeedLogin(strTitle = "登录后可查看我的圈子")
    @OnClick(R.id.shrink_title_icon)
    public void onShrinkTitleIcon() {
        // Works like gotoUserZone but uses its own join point and a ShrinkIconLoginClosure.
        JoinPoint joinPoint = Factory.makeJP(shrinkTitleIconPart, this, this);
        LoginApsect apsect = LoginApsect.aspectOf();
        Object[] state = {this, joinPoint};
        apsect.handleNeedLogin(new ShrinkIconLoginClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    public void setMainPageTitleViewInterface(MainPageTitleViewListener mainPageTitleViewListener) {
        titleViewListener = mainPageTitleViewListener;
    }

    public void setRPage(String rpage) {
        this.rpage = rpage;
    }

    public void setShrinkTitleIcon(boolean hasChecked) {
        // hasChecked picks between the two icon images.
        if (hasChecked) {
            shrinkTitleIcon.setImageResource(2130837814);
        } else {
            shrinkTitleIcon.setImageResource(2130837817);
        }
    }

}
