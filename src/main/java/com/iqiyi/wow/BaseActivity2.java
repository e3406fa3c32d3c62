package com.iqiyi.wow;

import java.util.UUID;

/**
 * Base of the screens that send page pingbacks: the page's name (rpage), its view id (ce), and the
 * source page, block and seat that the opener put under the extras "s2", "s3" and "s4".
 */
public class BaseActivity2 extends BaseActivity3 {

    private String ce;

    public String getRpage() {
        return "";
    }

    public String getCe() {
        if (ce == null) {
            ce = UUID.randomUUID().toString().replace("-", "");
        }
        return ce;
    }

    public String getS2() {
        return getStringExtra("s2");
    }

    public String getS3() {
        return getStringExtra("s3");
    }

    public String getS4() {
        return getStringExtra("s4");
    }

    private String getStringExtra(String key) {
        String value = getIntent() == null ? null : getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    /**
     * colored: paints the status bar in color; darkFont: dark text and icons on it.
     */
    public void setStatusBarStyle(boolean colored, int color, boolean darkFont) {
        if (colored) {
            setStatusBarBackground(color);
        }
        setStatusBarFontStyle(darkFont);
    }
}
