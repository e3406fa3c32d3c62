package com.iqiyi.wow.rotateplayer;

/**
 * The choices of the more dialog, and its showing and closing.
 */
public interface MoreActionListener {
    void onReplayClick();

    void onDislikeClick();

    void onReportClick();

    void onTopicClick();

    void onDialogShow();

    void onDialogDismiss();
}
