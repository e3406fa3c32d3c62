package com.iqiyi.routeapi.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import com.iqiyi.routeapi.router.page.PageRouter;
import com.iqiyi.routeapi.routerapi.RouteKey;

/**
 * Follows a route link (iqiyiwow://com.iqiyi.wow/route?...) that was copied to the clipboard, e.g.
 * from a shared message, once: the clipboard is cleared before the page opens.
 */
public class ClipBoardSchemaHelper {

    /**
     * @param checkDisabled when true, nothing happens on an activity marked
     *                      {@link DisableGoClipBoardSchema}
     */
    public static void goClipBoardSchema(Activity activity, boolean checkDisabled) {
        if (checkDisabled && activity.getClass().isAnnotationPresent(DisableGoClipBoardSchema.class)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
            return;
        }
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
        if (text == null) {
            return;
        }
        String link = text.toString().trim();
        if (!link.startsWith(RouteKey.SCHEME_FULL_PREFIX)) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        PageRouter.navigate(activity, Uri.parse(link));
    }
}
