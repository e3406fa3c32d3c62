/*
 * Butter Knife binding for FlowTypeAdapter.EditViewHolder. The constructor first runs the parent
 * ViewHolder binding, then finds the row's text field and select icon. unbind clears both before
 * calling the parent's unbind.
 */
package com.iqiyi.wow;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.iqiyi.wow.debug.R;

public class FlowTypeAdapter$EditViewHolder_ViewBinding extends FlowTypeAdapter$ViewHolder_ViewBinding {
	private FlowTypeAdapter.EditViewHolder holder;

	@UiThread
	public FlowTypeAdapter$EditViewHolder_ViewBinding(FlowTypeAdapter.EditViewHolder holder, View source) {
		super(holder, source);
		this.holder = holder;

		// findRequiredViewAsType throws if the id is absent or the view has another type.
		holder.editText = Utils.findRequiredViewAsType(source, R.id.flow_type_text, "field 'mFlowTypeText'", EditText.class);
		holder.selectIcon2 = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'mSelectIcon'", ImageView.class);
	}

	@Override
	public void unbind() {
		FlowTypeAdapter.EditViewHolder target = holder;
		// A second unbind fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		holder = null;

		target.editText = null;
		target.selectIcon2 = null;

		super.unbind();
	}
}
