/*
 * Builds native dialogs from JSON arguments sent by React Native and reports which button was
 * picked. showActionSheet turns an otherTitles array and an optional destructiveTitle into
 * ActionSheet items, each wired to its own click listener. showAlertView maps type, width, button
 * titles and a highlighted index onto a ReactAlertDialog builder. Both call fail with no arguments
 * when args is null, and on a tap they pass success a map holding the title and the index.
 */
package com.iqiyi.reactnative.reflectmodule;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.iqiyi.reactnative.widget.dialog.ActionSheet;
import com.iqiyi.reactnative.widget.dialog.ReactAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PGCReactDialogModule {
    public static void showActionSheet(Activity activity, final JSONObject args, final Callback success, final Callback fail) {
        if (args == null) {
            fail.invoke();
            return;
        }
        // optString yields an empty string for a missing key, which is what the isEmpty check
        // below relies on to leave out the destructive item.
        String destructiveTitle = args.optString("destructiveTitle");
        String title = args.optString("title");
        JSONArray array = args.optJSONArray("otherTitles");
        if (array == null) {
            array = new JSONArray();
        }
        String[] options = new String[array.length()];
        // A conversion error is only printed; fail is not called for it.
        try {
            for (int i = 0; i < array.length(); i++) {
                options[i] = array.getString(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ActionSheet.ActionSheetItem> items = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            ActionSheet.ActionSheetItem item = new ActionSheet.ActionSheetItem();
            // Every listener shares the same options array and keeps its own position i in it.
            item.setText(options[i]).setIndex(i).setOnClickListener(new ActionSheetClickListener(options, i, success));
            items.add(item);
        }
        // The destructive item goes last, with index options.length; with three other titles it
        // gets index 3, right after indices 0 to 2.
        if (!destructiveTitle.isEmpty()) {
            ActionSheet.ActionSheetItem destructiveItem = new ActionSheet.ActionSheetItem();
            destructiveItem.setText(destructiveTitle).setIndex(options.length).setOnClickListener(new DestructiveClickListener(destructiveTitle, options.length, success));
            items.add(destructiveItem);
        }
        new ActionSheet.ActionSheetBuilder().setTitle(title).setItems(items).show(activity);
    }

    public static void showAlertView(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        if (args == null) {
            fail.invoke();
            return;
        }
        int type = args.optInt("type");
        // Type 0 or a missing type keeps -25, type 3 picks -65, and any other value picks -75.
        int alertViewType = -25;
        if (type == 3) {
            alertViewType = -65;
        } else if (type != 0) {
            alertViewType = -75;
        }
        int alertViewWidth = args.optInt("width", 270);
        final String title = args.optString("title");
        String message = args.optString("message");
        // optInt defaults to 0, so without activityIndex the first button is highlighted whenever
        // there is one.
        final int cancelIndex = args.optInt("activityIndex");
        boolean needCloseBtn = args.optInt("needCloseBtn", 0) == 1;
        int mode = args.optInt("mode", 0);
        JSONArray buttonTitles = args.optJSONArray("buttonTitles");
        if (buttonTitles == null) {
            buttonTitles = new JSONArray();
        }
        String[] buttons = new String[buttonTitles.length()];
        boolean[] buttonColors = new boolean[buttonTitles.length()];
        try {
            for (int i = 0; i < buttonTitles.length(); i++) {
                buttons[i] = buttonTitles.getString(i);
                buttonColors[i] = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only an in-range index is highlighted; with two buttons, 1 marks the second, while -1 or
        // 2 marks none.
        if (cancelIndex >= 0 && cancelIndex < buttons.length) {
            buttonColors[cancelIndex] = true;
        }

        final String[] alertButtons = buttons;
        ReactAlertDialog.AlertDialogBuilder alertDialogBuilder = new ReactAlertDialog.AlertDialogBuilder().setTitle(title).setMessage((CharSequence) message)
                .setButtons(alertButtons).setNeedCloseButton(needCloseBtn).setAlertType(alertViewType).setWidth(alertViewWidth).setButtonColors(buttonColors).setButtonClickListener(new ReactAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClick(Context context, int which) {
                        WritableMap event = Arguments.createMap();
                        // which is used directly as an index into alertButtons, so it has to match
                        // the button's position in buttonTitles.
                        event.putString("title", alertButtons[which]);
                        event.putInt("index", which);
                        success.invoke(event);
                    }
                });
        // Only mode 1 changes the button layout; other values keep the builder's default.
        if (mode == 1) {
            alertDialogBuilder.setButtonLayout(3);
        }
        alertDialogBuilder.show(activity);
    }
}
