/*
 * Overlay ad settings: shown by default, "full" mode, empty url.
 */
package org.velreren.android.corejar.model.cupid;

public class CommonOverlay {

    boolean show = true;
    String displayMode = "full"; // 默认全屏显示
    String url = "";

}
