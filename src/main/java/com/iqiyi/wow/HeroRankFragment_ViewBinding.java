/*
 * Binds HeroRankFragment's views into its fields and routes clicks on the two week tabs to one
 * handler. unbind nulls every field it set and removes both click listeners.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import org.teldetix.android.widgets.springview.SpringView;

public class HeroRankFragment_ViewBinding implements Unbinder {
    private HeroRankFragment target;

    /**
     * The two tab views are kept here only so that unbind can detach their click listeners after
     * the fragment's fields are cleared.
     */
    private View thisWeekRankView;
    private View lastWeekRankView;

    @UiThread
    public HeroRankFragment_ViewBinding(final HeroRankFragment target, View source) {
        this.target = target;

        // The description strings are used only in the exception message when a required lookup
        // fails.
        target.springView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'mSpringView'", SpringView.class);
        target.rankRule = Utils.findRequiredViewAsType(source, R.id.rank_rule, "field 'rankRule'", ConstraintLayout.class);
        target.rankDate = Utils.findRequiredViewAsType(source, R.id.rank_date, "field 'rankDate'", ConstraintLayout.class);
        target.rankContainer = Utils.findRequiredViewAsType(source, R.id.rank_container, "field 'rankContainer'", FrameLayout.class);
        target.rankClose = Utils.findRequiredViewAsType(source, R.id.rank_close, "field 'rankClose'", TextView.class);
        target.rankRuleText = Utils.findRequiredViewAsType(source, R.id.rank_rule_text, "field 'rankRuleText'", TextView.class);
        target.viewRuleText = Utils.findRequiredViewAsType(source, R.id.view_rule_text, "field 'viewRuleText'", TextView.class);
        target.ruleDescText = Utils.findRequiredViewAsType(source, R.id.rule_desc_text, "field 'ruleDescText'", TextView.class);
        target.ruleImage = Utils.findRequiredViewAsType(source, R.id.rule_image, "field 'ruleImage'", SimpleDraweeView.class);
        View view;
        // The tab view is looked up and then cast in two steps, because the same untyped reference
        // also receives the click listener and is stored for unbind.
        view = Utils.findRequiredView(source, R.id.last_week_rank_text, "field 'lastWeekRankText' and method 'chooseWeek'");
        target.lastWeekRankText = Utils.castView(view, R.id.last_week_rank_text, "field 'lastWeekRankText'", TextView.class);
        lastWeekRankView = view;
        view.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both tabs call the same method, so onWeekTabClick has to tell them apart by the
                // view it receives.
                target.onWeekTabClick(v);
            }

        });

        view = Utils.findRequiredView(source, R.id.this_week_rank_text, "field 'thisWeekRankText' and method 'chooseWeek'");
        target.thisWeekRankText = Utils.castView(view, R.id.this_week_rank_text, "field 'thisWeekRankText'", TextView.class);
        thisWeekRankView = view;
        view.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWeekTabClick(v);
            }

        });

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollContainer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeroRankFragment target = this.target;
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.springView = null;
        target.rankRule = null;
        target.rankDate = null;
        target.rankContainer = null;
        target.rankClose = null;
        target.rankRuleText = null;
        target.viewRuleText = null;
        target.ruleDescText = null;
        target.ruleImage = null;

        target.lastWeekRankText = null;
        target.thisWeekRankText = null;
        target.scrollView = null;

        // The listeners are removed before the stored views are dropped. If this were reversed,
        // the listeners, which capture target, would stay attached to the views.
        lastWeekRankView.setOnClickListener(null);
        lastWeekRankView = null;

        thisWeekRankView.setOnClickListener(null);
        thisWeekRankView = null;
    }
}
