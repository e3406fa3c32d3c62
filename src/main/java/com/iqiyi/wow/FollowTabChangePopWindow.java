/*
 * Small drop-down with two follow-tab choices, where the choice currently in use is drawn bold.
 * Each tab's listener goes through ViewClickAspect, reports the choice to the TabChangeListener
 * and dismisses the popup. Size, focus and background are set in showAsDropDown, not in the
 * constructor.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.App;

public class FollowTabChangePopWindow extends PopupWindow {
    TextView secondTab;
    TextView firstTab;

    public FollowTabChangePopWindow(Context context, boolean isHomeTabFollow) {
        super(context);

        setContentView(View.inflate(context, R.layout.page_circle_header_change_follow_tab, null));

        firstTab = (TextView) getContentView().findViewById(R.id.tab_follow_true);
        secondTab = (TextView) getContentView().findViewById(R.id.tab_follow_false);

        // secondTab is bold when isHomeTabFollow is true, and firstTab when it is false, so
        // exactly one tab is emphasised. Clicking secondTab reports true; clicking firstTab
        // reports false.
        styleTab(secondTab, isHomeTabFollow);
        styleTab(firstTab, !isHomeTabFollow);
        secondTab.setOnClickListener(new FollowTabTrueClickListener(this));
        firstTab.setOnClickListener(new FollowTabFalseClickListener(this));
    }

    /**
     * Bold style is 14dp, bold typeface and color222222. Normal style is 13dp, regular typeface
     * and colora0a0a0.
     */
    void styleTab(TextView tab, boolean bold) {
        if (bold) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setTextColor(getContentView().getContext().getResources().getColorStateList(R.color.color222222));
        } else {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tab.setTypeface(Typeface.DEFAULT);
            tab.setTextColor(getContentView().getContext().getResources().getColorStateList(R.color.colora0a0a0));
        }
    }


    public interface TabChangeListener {
        void onTabChanged(boolean isFollow);
    }

    /**
     * Optional. The click handlers check it for null and still dismiss the popup without it.
     */
    TabChangeListener listener;

    public void setListener(TabChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Reapplied on every show. The size is converted from 147 by 91 dp.
        setFocusable(true);
        setWidth(DensityUtils.dp2px(App.get(), 147));
        setHeight(DensityUtils.dp2px(App.get(), 91));
        setBackgroundDrawable(App.get().getResources().getDrawable(R.drawable.shape_circle_dialog));
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
