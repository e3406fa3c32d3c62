package org.velreren.video.qyskin.constants;

/** Where a skin comes from: the app's default look, a user-chosen theme, or an operation campaign. */
public enum SkinType {
    TYPE_DEFAULT,
    TYPE_THEME,
    TYPE_OPERATION
}
