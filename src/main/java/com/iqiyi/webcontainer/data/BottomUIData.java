package com.iqiyi.webcontainer.data;

/** Colours (#rrggbb) and corner radius (dp) of the web panel's download button. */
public class BottomUIData {
    public String backgroundColor;
    public String backgroundCoverColor;
    public String textColor;
    public String textCoverColor;
    public int buttonRadius;

    public static BottomUIData getDefault() {
        BottomUIData data = new BottomUIData();
        data.backgroundColor = "#E6E6E6";
        data.backgroundCoverColor = "#00CC36";
        data.textColor = "#333333";
        data.textCoverColor = "#FFFFFF";
        data.buttonRadius = 4;
        return data;
    }
}
