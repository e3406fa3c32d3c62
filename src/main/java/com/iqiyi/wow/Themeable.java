package com.iqiyi.wow;

/**
 * A view that recolours itself to the configured theme when ThemeHelper walks the screen.
 */
public interface Themeable {
    void applyTheme();
}
