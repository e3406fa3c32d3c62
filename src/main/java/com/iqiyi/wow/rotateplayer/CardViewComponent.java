/*
 * A player dialog with four choices, whose topic row shows only when the video has tags. Each tap
 * dismisses the dialog first and then calls the matching listener method. The listener also hears
 * when the dialog starts and when it is dismissed.
 */
package com.iqiyi.wow.rotateplayer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.libraries.utils.ViewUtil;

/**
 * The more dialog of a rotate player page: the video's topics (if it has any), play again, not interested, report.
 * A choice closes the dialog.
 */
public class CardViewComponent extends PlayerDialog implements View.OnClickListener {
    MoreActionListener listener;

    public void setListener(MoreActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rotate_player_more, container, false);
        View topic = view.findViewById(R.id.player_more_topic);
        // Hidden when feed or its tag list is null or the list is empty; PlayerDialog.show sets
        // feed before the dialog is added.
        ViewUtil.setVisibility(topic, feed != null && feed.tags != null && !feed.tags.isEmpty() ? View.VISIBLE : View.GONE);
        topic.setOnClickListener(this);
        view.findViewById(R.id.player_more_replay).setOnClickListener(this);
        view.findViewById(R.id.player_more_dislike).setOnClickListener(this);
        view.findViewById(R.id.player_more_report).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onDialogShow();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the listener check, so a tap closes the dialog even when no
        // listener is set.
        dismissAllowingStateLoss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.player_more_topic) {
            listener.onTopicClick();
        } else if (v.getId() == R.id.player_more_replay) {
            listener.onReplayClick();
        } else if (v.getId() == R.id.player_more_dislike) {
            listener.onDislikeClick();
        } else {
            // Any other id, which here is the report row, goes to onReportClick.
            listener.onReportClick();
        }
    }
}
