package com.iqiyi.wow.rotateplayer;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import venus.xproject.Feed;

/**
 * A dialog over the rotate player, about one video (or none), carrying its pingback fields in its
 * arguments.
 */
public class PlayerDialog extends DialogFragment {
    protected Feed feed;

    /** Returns null if the dialog can't be made. */
    public static <T extends PlayerDialog> T show(FragmentActivity activity, Class<T> type, Feed feed,
                                                   String rpage, String block, String rseat, Bundle args) {
        T dialog;
        try {
            dialog = type.newInstance();
        } catch (Exception e) {
            return null;
        }
        Bundle arguments = args != null ? args : new Bundle();
        arguments.putString("rpage", rpage);
        arguments.putString("block", block);
        arguments.putString("rseat", rseat);
        dialog.setArguments(arguments);
        dialog.feed = feed;
        activity.getSupportFragmentManager().beginTransaction().add(dialog, type.getSimpleName()).commitAllowingStateLoss();
        return dialog;
    }
}
