/*
 * A screen that shows a user's level and energy; it opens through the router path with an injected
 * userId or through start with intent extras. onCreate works out whose level to show and the
 * current level, starts two requests, and builds either the own-profile mode (tabs, pager, energy
 * bar) or the visitor mode (a container for a fragment). The fetched level arrives later as a
 * FetchUserLevelEvent on the main thread. onFetchUserLevel then fills the header and, depending on
 * the mode, updates the energy bar or adds a PowerLevelFragment. EventBus registration in onCreate
 * is paired with unregistration in onDestroy.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.pingbackapi.pingback.params.PageShowPbParam;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.userlevel.FetchUserLevelBean;
import venus.userlevel.GradeEntity;
import venus.userlevel.UserLevelEntity;

@Route(path = "/app/1008", extras = Intent.FLAG_ACTIVITY_NEW_TASK)
public class UserLevelActivity extends AppBaseActivity {

    /**
     * True when no userId was given or it matches the signed-in user. It is fixed in onCreate and
     * read by both setupLayout and onFetchUserLevel.
     */
    private boolean isSelf;

    @BindView(R.id.status_bar_space)
    View statusBarSpace;
    @BindView(R.id.header_img)
    SimpleDraweeView headerImg;
    @BindView(R.id.icon_small)
    ImageView iconSmall;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.energy_des)
    TextView energyDes;
    @BindView(R.id.energy_progress)
    EnergyProgressView energyProgress;
    @BindView(R.id.energy_max_text)
    TextView energyMaxText;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.visitor_content_view)
    FrameLayout visitorContentView;

    /**
     * Injected from the route's userId parameter. onCreate falls back to the intent extra when
     * this is empty.
     */
    public @Autowired(name = "userId")
    String userId;

    private GradePagerAdapter pagerAdapter;

    /**
     * Used to preselect the pager page (index currentLevel - 1) and to tag page-show pingbacks. It
     * is -1 when a visitor's level extra is missing or cannot be parsed.
     */
    private int currentLevel;

    /**
     * Passes the level as a String extra. onCreate also accepts an int extra when no String extra
     * is present.
     */
    public static void start(Context context, String userId, String currentLevel) {
        Intent intent = new Intent(context, UserLevelActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("currentLevel", currentLevel);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_level);

        setStatusBarFontStyle(false);

        ButterKnife.bind(this);
        // Registered before initUserData starts the requests, so onFetchUserLevel can receive
        // events from this point on.
        EventBusHelper.register(this);

        if (TextUtils.isEmpty(userId)) {
            userId = getIntent().getStringExtra("userId");
        }

        // An empty userId means the user's own profile, so launches with no user given also take
        // the self path.
        isSelf = TextUtils.isEmpty(userId) ? true : TextUtils.equals(userId, PassportUtil.getUserId());

        if (isSelf) {
            // In the self case the level comes from UserLevelManager, and userId becomes the
            // signed-in id, so the uid check in onFetchUserLevel compares against that id.
            currentLevel = UserLevelManager.powerValue;
            userId = PassportUtil.getUserId();
        } else {
            String levelExtra = getIntent().getStringExtra("currentLevel");
            try {
                // A String extra is used when present: " 7 " trims and parses to 7, while "abc"
                // throws and gives -1. With no String extra, an int extra is read, defaulting to
                // -1.
                currentLevel = levelExtra == null ? getIntent().getIntExtra("currentLevel", -1) : Integer.parseInt(levelExtra.trim());
            } catch (NumberFormatException e) {
                currentLevel = -1;
            }
        }

        initUserData();

        // Runs after currentLevel is set, because setupLayout preselects the pager page and sends
        // the level pingback from it.
        setupLayout();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so no event reaches this activity after it is
        // destroyed.
        EventBusHelper.getInstance().unregister(this);

        super.onDestroy();
    }

    private void initUserData() {
        UserLevelRequests.fetchUserLevel2(userId);
        UserLevelRequests.fetchUserLevelConfig2();

    }

    private void setupLayout() {

        int actionBarHeight = -1;

        // Looks up the platform's status_bar_height dimension by name. If it is not found, the
        // height stays -1.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            actionBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        Log.d("devlog", "statusH:" + actionBarHeight);

        // The spacer takes the status bar's height, so the content below starts under the status
        // bar.
        statusBarSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionBarHeight));

        if (isSelf) {

            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            energyProgress.setVisibility(View.VISIBLE);
            visitorContentView.setVisibility(View.GONE);

            energyDes.setVisibility(View.VISIBLE);

            pagerAdapter = new GradePagerAdapter(getSupportFragmentManager(), currentLevel);

            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            pagerAdapter.setGrades(UserLevelManager.gradeList);
            // Page indices start at 0, so level 1 is the first page. With currentLevel 3, the
            // third page is selected.
            viewPager.setCurrentItem(currentLevel - 1);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Positions start at 0, so selecting position 2 sends a show pingback for
                    // level3.
                    new PageShowPbParam("level" + (position + 1)).send();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            energyProgress.setVisibility(View.GONE);
            visitorContentView.setVisibility(View.VISIBLE);

            energyDes.setVisibility(View.GONE);
        }

        // Sent in both modes. A visitor whose level could not be read reports "level-1".
        new PageShowPbParam("level" + currentLevel).send();

    }

    @OnSingleClick(R.id.level_close)
    public void onClickClose() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchUserLevel(FetchUserLevelEvent event) {

        // An event with no bean or no data is ignored, and so is one for another uid, so a reply
        // about a different user never changes this screen.
        if (event == null || event.data == null) {
            return;
        }

        FetchUserLevelBean data = event.data;

        if (data.data == null) {
            return;
        }

        if(!TextUtils.equals(event.data.data.uid, userId)) {
            return;
        }

        UserLevelEntity levelEntity = data.data;

        headerImg.setImageURI(data.data.icon);

        // The small grade icon is hidden first and shown only for a nonzero resource id, so a
        // level without an icon leaves no old image behind.
        int resId = UserLevelManager.getGradeIcon(data.data.userLevel);

        iconSmall.setVisibility(View.GONE);

        if (resId != 0) {
            iconSmall.setVisibility(View.VISIBLE);
            iconSmall.setImageResource(resId);
        }

        // The grade is looked up by the level's decimal string, for example key "5" for level 5.
        // The result can be null, and only the visitor branch checks for that.
        GradeEntity gradeEntity = UserLevelManager.gradeMap.get("" + (levelEntity.userLevel));

        // Whether the title is added depends on the signed-in user's powerValue, not on the level
        // in this event.
        if (UserLevelManager.isShowTitle(UserLevelManager.powerValue)) {
            SpannableStringBuilder spannableStringBuilder = UserLevelManager.appendGradeTitle(levelEntity.nickname, "" + (levelEntity.userLevel));
            nickName.setText(spannableStringBuilder);
        } else {
            nickName.setText(levelEntity.nickname);
        }

        int maxEnergy = UserLevelManager.getMaxEnergy(levelEntity.userLevel);
        int minEnergy = UserLevelManager.getMinEnergy(levelEntity.userLevel);

        if (isSelf) {

            energyMaxText.setVisibility(View.GONE);
            energyProgress.setVisibility(View.GONE);

            // Below the level's max, the bar shows progress measured from the level's min. For
            // example, energy 150 with min 100 and max 300 fills 50 of 200. At or above max, only
            // the max text is shown.
            if (levelEntity.energy < maxEnergy) {
                energyProgress.setVisibility(View.VISIBLE);
                Pair pair = UserLevelManager.getLevelPair(levelEntity.userLevel);
                if (pair != null) {
                    energyProgress.setStartString((String)pair.first);
                    energyProgress.setNextString((String)pair.second);
                }
                energyProgress.updateEnergy(levelEntity.energy, maxEnergy, minEnergy);
                // The label shows current over max, for example "150/300", not the amount above
                // the min.
                energyProgress.setEnergyString(levelEntity.energy + "/" + maxEnergy);
            } else {
                energyMaxText.setVisibility(View.VISIBLE);
            }

            // Reselects the page for currentLevel, which onCreate took from UserLevelManager, not
            // from this event.
            viewPager.setCurrentItem(currentLevel - 1);

            energyDes.setText(UserLevelManager.getEnergyUpgradeText(levelEntity.energy, maxEnergy));

        } else {
            // Visitor mode shows the grade's level text only when the grade is known. It then
            // gives the grade and currentLevel, as a String, to a new PowerLevelFragment.
            if (gradeEntity != null) {
                energyMaxText.setVisibility(View.VISIBLE);
                energyMaxText.setText("等级Lv" + gradeEntity.level);
            }

            Bundle bundle = new Bundle();

            bundle.putSerializable("gradeData", gradeEntity);
            bundle.putString("currentLevel", currentLevel + "");

            PowerLevelFragment fragment = new PowerLevelFragment();
            fragment.setArguments(bundle);

            // The fragment goes into visitor_content_view, which setupLayout made visible only in
            // visitor mode.
            getSupportFragmentManager().beginTransaction().add(R.id.visitor_content_view, fragment).commit();
        }

    }

}
