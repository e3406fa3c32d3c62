/*
 * Full-screen page for one grade. It looks up the grade named by the "to" extra in
 * UserLevelManager.gradeMap, shows its upgrade image over the grade's background, reports a page
 * view and refreshes the user's level. Tapping the image opens UserLevelActivity, and the close
 * button finishes the page.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.pingbackapi.pingback.params.PageShowPbParam;

import venus.userlevel.GradeEntity;

public class LevelActivity extends FragmentActivity
{

    @BindView(R.id.sdvLevel)
    SimpleDraweeView levelImage;

    public static void start(Context context, String to) {
        Intent intent = new Intent(context, LevelActivity.class);
        intent.putExtra("to", to);
        // NEW_TASK lets callers start this page from a non-Activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_user_level_activity_level);
        // Binding must follow setContentView, since the bound views come from that layout.
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            getIntent().getExtras().getString("viewType");
            getIntent().getExtras().getString("subType");
            getIntent().getExtras().getString("popViewType");
            getIntent().getExtras().getString("from");
            String to = getIntent().getExtras().getString("to");
            getIntent().getExtras().getString("uid");

            // An unknown grade key leaves the image empty, but the page report and level fetch
            // below still run.
            GradeEntity gradeEntity = UserLevelManager.gradeMap.get(to);
            if(gradeEntity != null) {
                // The grade's background drawable.
                int bg = UserLevelManager.getGradeBgRes(gradeEntity.level);
                levelImage.setImageURI(gradeEntity.upgradeUrl);
                levelImage.setBackgroundResource(bg);
            }

            // The page name is "level" plus the raw key, so to = "3" gives "level3".
            PageShowPbParam param = new PageShowPbParam("level" + to);
            param.send();

            UserLevelRequests.fetchCurrentUserLevel();
        }
    }

    @OnSingleClick(R.id.ivClose)
    public void onCloseClicked()
    {
        this.finish();
    }

    @OnSingleClick(R.id.sdvLevel)
    public void onLevelImageClicked(final View view)
    {
        Intent intent = new Intent(view.getContext(), UserLevelActivity.class);
        intent.putExtra("userId", PassportUtil.getUserId());
        // currentLevel carries UserLevelManager's cached powerValue, not the grade shown on this
        // page.
        intent.putExtra("currentLevel", UserLevelManager.powerValue);
            view.getContext().startActivity(intent);
     }
}
