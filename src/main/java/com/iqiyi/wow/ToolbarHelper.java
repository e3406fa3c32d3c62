package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A page's default toolbar: a back arrow and the page's title in a white bar across the top of the
 * page. Until a screen sets its own back handling, the arrow finishes the hosting activity.
 */
public class ToolbarHelper {

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface NavigationListener {
        void onNavigationClick();
    }

    final Toolbar toolbar;

    ToolbarHelper(Context context) {
        toolbar = new Toolbar(context);
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setTitleTextColor(Color.parseColor("#222222"));
        toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
    }

    /**
     * Puts a toolbar at the top of page: first in a vertical LinearLayout; in any other layout over
     * the content, which is moved down by the toolbar's height.
     */
    public static ToolbarHelper install(ViewGroup page, View.OnClickListener defaultBack) {
        ToolbarHelper helper = new ToolbarHelper(page.getContext());
        int height = (int) (56 * page.getResources().getDisplayMetrics().density);
        if (page instanceof LinearLayout && ((LinearLayout) page).getOrientation() == LinearLayout.VERTICAL) {
            page.addView(helper.toolbar, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            for (int i = 0; i < page.getChildCount(); i++) {
                ViewGroup.LayoutParams lp = page.getChildAt(i).getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).topMargin += height;
                }
            }
            page.addView(helper.toolbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        helper.toolbar.setNavigationOnClickListener(defaultBack);
        return helper;
    }

    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    public void setOnBackClickListener(final OnBackClickListener listener) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick();
            }
        });
    }

    public void setNavigationListener(final NavigationListener listener) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNavigationClick();
            }
        });
    }
}
