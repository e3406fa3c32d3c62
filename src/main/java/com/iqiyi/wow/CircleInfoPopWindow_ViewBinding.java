/*
 * Binds CircleInfoPopWindow's icon, name, description and join views by id under source, and sends
 * clicks on the join layout to onJoinClick. unbind undoes both and may run only once.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class CircleInfoPopWindow_ViewBinding implements Unbinder {
    private CircleInfoPopWindow target;
    /**
     * Kept so unbind can still remove the listener after target.joinLayout has been cleared.
     */
    private View joinClickView;

    @UiThread public CircleInfoPopWindow_ViewBinding(final CircleInfoPopWindow target, View source) {
        this.target = target;

        target.circleIcon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'mCircleIcon'", SimpleDraweeView.class);
        target.joinIcon = Utils.findRequiredViewAsType(source, R.id.join_icon, "field 'mJoinIv'", ImageView.class);
        target.joinText = Utils.findRequiredViewAsType(source, R.id.join_text, "field 'mJoinText'", TextView.class);
        target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'mCircleName'", TextView.class);
        target.circleDesc = Utils.findRequiredViewAsType(source, R.id.circle_desc, "field 'mCircleDesc'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.join, "field 'join' and method 'onClick'");
        target.joinLayout = Utils.castView(view, R.id.join, "field 'join'", LinearLayout.class);
        joinClickView = view;
        // DebouncingOnClickListener passes a click on only while its shared enabled switch is on.
        // Each click turns the switch off and posts a runnable to the view that turns it back on.
        // A second click on any view using such a listener is dropped until that runnable runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onJoinClick(v);
            }
        });
    }

    @Override
    @CallSuper public void unbind() {
        CircleInfoPopWindow target = this.target;
        if (target == null) {
            // The first unbind sets target to null before clearing anything, so a repeated call
            // ends here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.circleIcon = null;
        target.joinIcon = null;
        target.joinText = null;
        target.circleName = null;
        target.circleDesc = null;
        target.joinLayout = null;

        // The anonymous listener holds the pop window through target. Removing it stops the join
        // view from keeping the window reachable.
        joinClickView.setOnClickListener(null);
        joinClickView = null;
    }
}
