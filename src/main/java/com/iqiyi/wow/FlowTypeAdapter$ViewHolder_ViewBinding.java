/*
 * Binds textView and selectIcon of FlowTypeAdapter.ViewHolder by id and type when ButterKnife.bind
 * runs for that holder. unbind nulls both fields, and a second unbind throws
 * IllegalStateException.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.wow.debug.R;

public class FlowTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
	private FlowTypeAdapter.ViewHolder holder;

	@UiThread
	public FlowTypeAdapter$ViewHolder_ViewBinding(FlowTypeAdapter.ViewHolder holder, View source) {
		this.holder = holder;

		// findRequiredViewAsType throws if the row layout lacks either id or holds a different
		// view type there.
		holder.textView = Utils.findRequiredViewAsType(source, R.id.flow_type_text, "field 'mFlowTypeText'", TextView.class);
		holder.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'mSelectIcon'", ImageView.class);
	}

	@Override
	@CallSuper public void unbind() {
		FlowTypeAdapter.ViewHolder target = holder;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		holder = null;

		target.textView = null;
		target.selectIcon = null;
	}
}
