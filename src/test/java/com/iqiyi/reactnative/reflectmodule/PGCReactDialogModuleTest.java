/*
 * Checks the dialogs PGCReactDialogModule builds from JSON options. The action sheet lists the
 * title, the other titles, the destructive title and a cancel entry, in that order. The alert
 * shows title, message and buttons, with the chosen button coloured differently. Each callback
 * made by callback adds its name to calls, so tests see which of success and fail ran. texts walks
 * the dialog's view tree depth first and collects every TextView's text in child order, which is
 * the order the assertions compare.
 */
package com.iqiyi.reactnative.reflectmodule;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PGCReactDialogModuleTest {

    /**
     * Names of the callbacks that ran, in order.
     */
    final List<String> calls = new ArrayList<>();

    Callback callback(final String name) {
        return new Callback() {
            @Override
            public void invoke(Object... args) {
                calls.add(name);
            }
        };
    }

    static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        // Starts at the window's decor view, so the whole window is searched.
        collect((ViewGroup) dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    static void collect(ViewGroup group, List<String> into) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // TextView is checked before ViewGroup, so a TextView subclass is taken as text and
            // not searched further. Views of any other kind are skipped.
            if (group.getChildAt(i) instanceof TextView) {
                into.add(((TextView) group.getChildAt(i)).getText().toString());
            } else if (group.getChildAt(i) instanceof ViewGroup) {
                collect((ViewGroup) group.getChildAt(i), into);
            }
        }
    }

    @Test
    public void theActionSheetListsTheOptionsWithTheDestructiveOneLast() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PGCReactDialogModule.showActionSheet(activity,
                new JSONObject("{\"title\":\"Video\",\"otherTitles\":[\"Save\",\"Share\"],\"destructiveTitle\":\"Delete\"}"),
                callback("success"), callback("fail"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Cancel comes after the destructive title even though the JSON has no cancel entry.
        assertEquals("[Video, Save, Share, Delete, Cancel]", texts(sheet).toString());

        // Null options make showAlertView answer through the fail callback only.
        PGCReactDialogModule.showAlertView(activity, null, callback("success"), callback("fail"));
        assertEquals("[fail]", calls.toString());
    }

    @Test
    public void theAlertShowsItsButtonsAndHighlightsTheChosenOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PGCReactDialogModule.showAlertView(activity,
                new JSONObject("{\"title\":\"Leave?\",\"message\":\"Your draft is kept\",\"buttonTitles\":[\"Stay\",\"Leave\"],\"activityIndex\":1}"),
                callback("success"), callback("fail"));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("[Leave?, Your draft is kept, Stay, Leave]", texts(alert).toString());
        // The button row is the last child of the first child of the content view.
        ViewGroup content = (ViewGroup) ((ViewGroup) alert.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup row = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // activityIndex 1 picks the second button, whose text colour differs from the first
        // button's.
        assertTrue(((TextView) row.getChildAt(1)).getCurrentTextColor() != ((TextView) row.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void aSheetWithOnlyTheDestructiveOptionOpens() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With only destructiveTitle, no title or other titles appear, and no callback runs just
        // because the sheet opens.
        PGCReactDialogModule.showActionSheet(activity, new JSONObject("{\"destructiveTitle\":\"Delete\"}"),
                callback("success"), callback("fail"));
        assertEquals("[Delete, Cancel]", texts(ShadowDialog.getLatestDialog()).toString());
        assertTrue(calls.isEmpty());
    }
}
