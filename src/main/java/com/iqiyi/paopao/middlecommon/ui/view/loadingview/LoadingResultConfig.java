package com.iqiyi.paopao.middlecommon.ui.view.loadingview;

import android.view.View;

/** What a LoadingResultPage shows beside its type: title, texts, listeners, divider and spacing. */
public class LoadingResultConfig {
    public String title;
    public String description;
    public String actionText;
    public View.OnClickListener actionListener;
    public String backText;
    public View.OnClickListener backListener;
    public int backColor;
    public int textColor;
    public boolean fitStatusBar;
    public boolean showDivider;
    public boolean showEmptyText;
    public int paddingTop;
    public int paddingBottom;
    public int contentTopMargin;
}
