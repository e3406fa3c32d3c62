/*
 * Template-rendered ad holding a "full" display mode and an empty url.
 */
package org.velreren.android.corejar.model.cupid;

public class TemplateRenderAD {

    String displayMode = "full"; // 默认全屏显示
    String url = "";

}
