/*
 * Binds and clears the three views of DebugSwitchFragment.SwitchViewHolder.
 * ButterKnife.bind(holder, itemView) finds this class by the holder's binary name plus
 * _ViewBinding. Its constructor looks each view up by id and type, and unbind later nulls those
 * fields and marks the binding as spent.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.debugdog.components.IOSSwitchView;
import com.iqiyi.wow.debug.R;

public class DebugSwitchFragment$SwitchViewHolder_ViewBinding implements Unbinder {
    private DebugSwitchFragment.SwitchViewHolder holder;

    @UiThread
    public DebugSwitchFragment$SwitchViewHolder_ViewBinding(DebugSwitchFragment.SwitchViewHolder holder, View source) {
        this.holder = holder;

        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted text only names the field in that error message.
        holder.nameView = Utils.findRequiredViewAsType(source, R.id.item_switch_name, "field 'switchName'", TextView.class);
        holder.descriptionView = Utils.findRequiredViewAsType(source, R.id.item_switch_description, "field 'switchDescription'", TextView.class);
        holder.switchView = Utils.findRequiredViewAsType(source, R.id.item_switch_status, "field 'switchStatus'", IOSSwitchView.class);
    }

    @Override
    @CallSuper public void unbind() {
        DebugSwitchFragment.SwitchViewHolder target = holder;
        // Clearing holder first makes a second unbind throw instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        holder = null;

        target.nameView = null;
        target.descriptionView = null;
        target.switchView = null;
    }
}
