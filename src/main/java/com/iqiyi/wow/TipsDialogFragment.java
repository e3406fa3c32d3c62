/*
 * Dialog that shows UserLevelManager's power description text with a close button. Views are bound
 * in onViewCreated and unbound in onDestroyView.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;
import butterknife.Unbinder;

public class TipsDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    @BindView(R.id.tvTipsContent)
    TextView tipsContent;

    @OnSingleClick(R.id.ivClose)
    public void onCloseClicked() {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container, because the DialogFragment puts it into its
        // dialog.
        View view = inflater.inflate(R.layout.p_user_level_view_dialog_fragment_tips, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // This guards the case where onViewCreated never ran and nothing was bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        if (getDialog().getWindow() != null) {
            // The background is transparent so only the layout's own background is drawn.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The text is read each time the view is created, so it reflects powerDesc at that moment.
        tipsContent.setText(UserLevelManager.powerDesc);
    }
}
