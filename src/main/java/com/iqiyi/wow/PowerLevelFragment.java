/*
 * Shows one user grade as a card, in a reached look or a locked look depending on the user's
 * current level. The grade and the level string come from the fragment arguments set by
 * GradePagerAdapter. onViewCreated binds the views with ButterKnife and then calls showGrade, and
 * onDestroyView unbinds them. One button passes the grade to PowerDialogFragment and sends a click
 * pingback; the other opens a tips dialog.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import venus.userlevel.GradeEntity;

/**
 * 能量等级展示页，一个等级一页
 */
public class PowerLevelFragment extends BaseFragment {


    /**
     * Holds the ButterKnife binding made in onViewCreated; the bound view fields below are valid
     * only until onDestroyView releases it.
     */
    private Unbinder unbinder;

    @BindView(R.id.level_badge)
    ImageView levelBadge;
    @BindView(R.id.level_background)
    ImageView levelBackground;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.add_like_button)
    View addLikeButton;
    @BindView(R.id.energy_tips_button)
    View energyTipsButton;
    @BindView(R.id.level_icon)
    ImageView levelIcon;
    @BindView(R.id.like_delta)
    TextView likeDeltaText;

    @BindView(R.id.card_lock_icon)
    ImageView lockIcon;

    @BindView(R.id.card_image)
    SimpleDraweeView cardImage;


    private GradeEntity grade;
    private String currentLevel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wow_fragment_power_level, container, false);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        showGrade();
    }

    /**
     * Nothing is shown when the arguments are missing or hold no grade. Both currentLevel and
     * grade.level must be integer text, because these parseInt calls are not inside a try. A grade
     * counts as reached when its level is at most the current level. With current "3", level "2"
     * gets the active background and the card image, and level "5" gets the lock icon and the tips
     * button.
     */
    private void showGrade() {
        if (getArguments() != null) {
            grade = (GradeEntity) getArguments().getSerializable("gradeData");
            currentLevel = getArguments().getString("currentLevel");
            if (grade == null) {
                return;
            }
            int currentLevelValue = Integer.parseInt(currentLevel);
            int levelValue = Integer.parseInt(grade.level);
            int bgColor = UserLevelManager.getLikeTextColor(grade.level);
            if (levelValue <= currentLevelValue) {
                // 达成
                try {
                    // If the badge lookup fails, the stack trace is printed and the badge keeps
                    // its previous image; the locked branch handles this the same way.
                    levelBadge.setImageResource(UserLevelManager.getGradeIcon2(Integer.parseInt(grade.level)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                levelBackground.setImageResource(R.drawable.card_bg_active);
                levelIcon.setImageResource(UserLevelManager.getGradeBgRes(grade.level));

                lockIcon.setVisibility(View.GONE);
                cardImage.setVisibility(View.VISIBLE);
                // The grade's like-text colour is set as the card view's background, behind the
                // picture loaded from cardUrl.
                cardImage.setBackgroundColor(bgColor);
                cardImage.setImageURI(grade.cardUrl);

                energyTipsButton.setVisibility(View.GONE);
            } else {
                // 未达成
                try {
                    levelBadge.setImageResource(UserLevelManager.getGradeIconLight(Integer.parseInt(grade.level)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                levelBackground.setImageResource(R.drawable.card_bg_unactive);
                levelIcon.setImageResource(R.drawable.grade_card_icon_default);

                lockIcon.setVisibility(View.VISIBLE);
                cardImage.setVisibility(View.GONE);
                lockIcon.setImageResource(R.drawable.grade_card_default_image);

                energyTipsButton.setVisibility(View.VISIBLE);
            }

            // The title and like-delta text are set in both the reached and the locked case.
            titleText.setText(grade.title);
            likeDeltaText.setText(grade.likeDeltaDesc);
        }
    }

    /**
     * Passes the grade under the "GradeEntity" key to a PowerDialogFragment that cannot be
     * cancelled. The dialog is shown only when a fragment manager is attached, but the pingback is
     * sent either way.
     */
    @OnSingleClick(R.id.add_like_button)
    public void onAddLikeClick(View v) {
        Bundle param = new Bundle();
        param.putSerializable("GradeEntity", grade);
        PowerDialogFragment dialog = new PowerDialogFragment();
        dialog.setCancelable(false);
        dialog.setArguments(param);
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), "powerLevel");
        }
        new ClickPbParam(v).setBlock("prize").setRseat("add_like").send();
    }

    /**
     * Opens the energy tips dialog, which cannot be cancelled, again only when a fragment manager
     * is attached.
     */
    @OnSingleClick(R.id.energy_tips_button)
    public void onEnergyTipsClick() {
        TipsDialogFragment dialog = new TipsDialogFragment();
        dialog.setCancelable(false);
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), "energyIncreaseTips");
        }
    }

    @Override
    public String getRpage() {
        return "level_page ";
    }
}
