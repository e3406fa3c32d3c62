/*
 * Shows a one-line guide as a dialog: onCreateView inflates the guide layout as a TextView, fills
 * it with the string from guideText and closes the dialog on a tap anywhere on that text.
 */
package com.iqiyi.wow.rotateplayer.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.wow.rotateplayer.PlayerDialog;
import com.iqiyi.wow.rotateplayer.R;

/**
 * The first rotatable video's hint: turn the phone to turn the video. A tap closes it.
 */
public class RotateGuideDialog extends PlayerDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.rotate_player_guide, container, false);
        view.setText(guideText());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the tap close the dialog even after the host has saved
                // its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * Package-private hook for the guide's string resource; overriding it changes the text without
     * touching the view setup.
     */
    int guideText() {
        return R.string.rotate_player_rotate_guide;
    }
}
