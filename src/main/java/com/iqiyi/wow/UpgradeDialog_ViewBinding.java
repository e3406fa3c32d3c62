/*
 * ButterKnife binding for UpgradeDialog. The constructors look up each required view under a root
 * and assign it to the matching field, checking its type where a class is given. The one-argument
 * form searches the dialog window's decor view, so setContentView must have run. Each description
 * string names the field in the error a missing view produces. unbind drops its own target
 * reference before nulling all seven fields, so a second call throws IllegalStateException.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UpgradeDialog_ViewBinding implements Unbinder {
   private UpgradeDialog target;

   @UiThread
   public UpgradeDialog_ViewBinding(UpgradeDialog target) {
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public UpgradeDialog_ViewBinding(UpgradeDialog target, View source) {
      this.target = target;
      target.container = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'mContainer'", ConstraintLayout.class);
      target.headIv = Utils.findRequiredViewAsType(source, R.id.image, "field 'mHeadIv'", ImageView.class);
      target.descTv = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDescTv'", TextView.class);
      target.submitBtn = Utils.findRequiredView(source, R.id.submit, "field 'mSubmitBtn'");
      target.cancelBtn = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelBtn'");
      target.progressDescTv = Utils.findRequiredViewAsType(source, R.id.progress_desc, "field 'mProgressDescTv'", TextView.class);
      target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      UpgradeDialog target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.container = null;
         target.headIv = null;
         target.descTv = null;
         target.submitBtn = null;
         target.cancelBtn = null;
         target.progressDescTv = null;
         target.progressBar = null;
      }
   }
}
