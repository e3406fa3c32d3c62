/*
 * Binds one document row's container, name, size and arrow views into its ItemViewHolder, and
 * clears them on unbind. The binding holds the holder until unbind. Only the holder's four fields
 * are touched, and no listeners are attached.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.wow.debug.R;

public class DocumentManagementFragment$DocumentAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DocumentManagementFragment.DocumentAdapter.ItemViewHolder target;

  /**
   * source is the row's item view. Every id must be inside it, since each required lookup throws
   * on a missing view or one of the wrong type.
   */
  @UiThread
  public DocumentManagementFragment$DocumentAdapter$ItemViewHolder_ViewBinding(DocumentManagementFragment.DocumentAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'mContainer'", ViewGroup.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'mName'", TextView.class);
    target.sizeView = Utils.findRequiredViewAsType(source, R.id.textView_size, "field 'mSize'", TextView.class);
    target.arrowView = Utils.findRequiredViewAsType(source, R.id.imageView_right_arrow, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentManagementFragment.DocumentAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the binding is spent, and another unbind throws.
    this.target = null;

    target.container = null;
    target.nameView = null;
    target.sizeView = null;
    target.arrowView = null;
  }
}
