/*
 * ButterKnife binding for DeletePopupDialogHelper: the constructor looks up the required tv_text
 * view under source as a TextView and stores it in target.textView. unbind clears that field and
 * its own target reference, so a second unbind throws IllegalStateException.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeletePopupDialogHelper_ViewBinding implements Unbinder {
   private DeletePopupDialogHelper target;

   @UiThread
   public DeletePopupDialogHelper_ViewBinding(DeletePopupDialogHelper target, View source) {
      this.target = target;
      target.textView = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      DeletePopupDialogHelper target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.textView = null;
      }
   }
}
