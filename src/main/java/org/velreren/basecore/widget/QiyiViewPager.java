/*
 * A ViewPager subclass that only passes the code and XML constructors through to ViewPager, adding
 * no behaviour of its own.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager that the app's pagers extend.
 */
public class QiyiViewPager extends ViewPager {

    public QiyiViewPager(Context context) {
        super(context);
    }

    public QiyiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
