/*
 * Dialog showing one grade's icon and title plus the shared power description, read from the
 * serialized GradeEntity in the arguments. Views are bound in onViewCreated and filled last in
 * that method. They are unbound in onDestroyView before the view is torn down.
 */
package com.iqiyi.wow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;
import butterknife.Unbinder;

import venus.userlevel.GradeEntity;

public class PowerDialogFragment extends DialogFragment {
    @BindView(R.id.ivPowerIcon)
    ImageView powerIcon;

    @BindView(R.id.tvPowerTitle)
    TextView powerTitle;

    @BindView(R.id.tvPowerContent)
    TextView powerContent;

    private Unbinder unbinder;

    private GradeEntity gradeEntity;

    private void bindPowerInfo() {
        // The arguments must be set and hold the entity under "GradeEntity". Without an entity,
        // the views keep their layout defaults.
        gradeEntity = (GradeEntity) getArguments().getSerializable("GradeEntity");

        if (gradeEntity != null) {
            // level must be a numeric string. The parsed number picks the icon, while the raw
            // string goes to the title.
            int res = UserLevelManager.getGradeIcon(Integer.parseInt(gradeEntity.level));
            powerIcon.setImageResource(res);
            powerTitle.setText(UserLevelManager.getPowerText(gradeEntity.level));
            powerContent.setText(UserLevelManager.powerDesc);
        }
    }

    @OnSingleClick(R.id.ivClose)
    public void onCloseClicked() {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view in its dialog
        // itself.
        View view = inflater.inflate(R.layout.p_user_level_view_dialog_fragment_power, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // unbinder stays null if onViewCreated never ran, so unbind only follows a bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        if (getDialog().getWindow() != null) {
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The title divider is found by resource name. If the platform has no such divider, the
        // lookup finds no view and the null check skips it.
        int titleDividerId = getDialog().getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = getDialog().findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(0);
        }
        bindPowerInfo();
    }
}
