/*
 * Two-button alert dialog fragment. The static helpers store the message and button texts in the
 * arguments and add the fragment by tag with commitAllowingStateLoss. They then set cancelable and
 * the click listeners directly on the instance. onCreateDialog reads the texts back from the
 * arguments, builds an AlertDialog and attaches the two listeners held in fields.
 */
package com.iqiyi.wow;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

public class SelectDialogFragment extends DialogFragment {
    public static final String KEY_TITLE_MESSAGE = "KEY_TITLE_MESSAGE";
    public static final String KEY_POSITION_MESSAGE = "KEY_POSITION_MESSAGE";
    public static final String KEY_NEGATIVE_MESSAGE = "KEY_NEGATIVE_MESSAGE";

    protected String messageText;
    protected String positiveText;
    protected String negativeText;

    protected DialogInterface.OnClickListener positiveListener;
    protected DialogInterface.OnClickListener negativeListener;

    /**
     * Returns null without showing anything when the activity or its fragment manager is null;
     * otherwise returns the given fragment. The commit is asynchronous, so the dialog has not been
     * created yet when this returns.
     */
    public static SelectDialogFragment showFragment(FragmentActivity context, SelectDialogFragment fragment, String tag) {
        if (context == null) {
            return null;
        }
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        if (fragmentManager == null) {
            return null;
        }
        fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Same as showSelectDialogCancelable with cancelable true.
     */
    public static void showSelectDialog(FragmentActivity context, String text, String positiveString, DialogInterface.OnClickListener positive, String negativeString, DialogInterface.OnClickListener negative) {
        showSelectDialogCancelable(context, text, positiveString, positive, negativeString, negative, true);
    }

    public static void showSelectDialogCancelable(FragmentActivity context, String text, String positiveString, DialogInterface.OnClickListener positive, String negativeString, DialogInterface.OnClickListener negative, boolean cancelable) {
        SelectDialogFragment fragment = new SelectDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE_MESSAGE, text);
        args.putString(KEY_POSITION_MESSAGE, positiveString);
        args.putString(KEY_NEGATIVE_MESSAGE, negativeString);
        fragment.setArguments(args);
        showFragment(context, fragment, "SelectDialogFragment");
        // These calls run after the asynchronous commit was queued, and they still take effect
        // because onCreateDialog reads the listeners only once the transaction runs. They are also
        // made when showFragment returned null, in which case nothing is shown.
        fragment.setCancelable(cancelable);
        fragment.setListeners(positive, negative);
    }

    /**
     * With no arguments, the three texts keep their current values, which are null on a new
     * fragment.
     */
    protected void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        positiveText = arguments.getString(KEY_POSITION_MESSAGE);
        negativeText = arguments.getString(KEY_NEGATIVE_MESSAGE);
        messageText = arguments.getString(KEY_TITLE_MESSAGE);
    }

    public void setListeners(DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        positiveListener = positive;
        negativeListener = negative;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        readArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(messageText);
        // A null listener still shows the button; clicking it only dismisses the dialog.
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);
        return builder.create();
    }
}
