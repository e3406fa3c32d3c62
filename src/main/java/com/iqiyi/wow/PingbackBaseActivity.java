package com.iqiyi.wow;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Base of the screens that send page pingbacks: the page's name (rpage), its view id (ce), and the
 * source page, block and seat that the opener put under the extras "s2", "s3" and "s4".
 */
public class PingbackBaseActivity extends AppBaseActivity {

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

    /**
     * The page's own pingback parameters; a screen adds its own by overriding this.
     */
    public Map<String, String> onGetPingbackParams() {
        return new HashMap<>();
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

    ToolbarHelper toolbarHelper;

    /**
     * Puts the default toolbar over the screen's content: a back arrow and the screen's title,
     * which follows setTitle.
     */
    public void setDefaultToolbar() {
        toolbarHelper = ToolbarHelper.install((ViewGroup) findViewById(android.R.id.content), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbarHelper.setTitle(getTitle());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbarHelper != null) {
            toolbarHelper.setTitle(title);
        }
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
