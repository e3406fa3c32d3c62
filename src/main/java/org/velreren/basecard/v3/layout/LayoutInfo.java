package org.velreren.basecard.v3.layout;

/** A layout file of cards: its name and the theme that its styles belong to. */
public class LayoutInfo {

    final String mName;
    final String mThemeName;

    public LayoutInfo(String name, String themeName) {
        mName = name;
        mThemeName = themeName;
    }

    public String getName() {
        return mName;
    }

    public String getThemeName() {
        return mThemeName;
    }
}
