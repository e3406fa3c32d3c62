/*
 * Binds DebugModuleFragment's module list, module file field and install button. The file field is
 * also clickable and calls selectModuleFile with the clicked view, while the install button calls
 * onModuleInstallClick with no arguments. Both listeners are debounced, and their views are kept
 * here so unbind can detach them after nulling the fragment's two fields.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.wow.debug.R;

public class DebugModuleFragment_ViewBinding implements Unbinder {
  private DebugModuleFragment target;

  private View selectModuleFileButton;
  private View installButton;

  @UiThread
  public DebugModuleFragment_ViewBinding(final DebugModuleFragment target, View source) {
    this.target = target;

    View view;
    target.moduleList = Utils.findRequiredViewAsType(source, R.id.debug_module_list, "field 'mRecyclerView'", RecyclerView.class);
    // Found once as a View, then cast to EditText for the field. The same object is kept in
    // selectModuleFileButton for the listener.
    view = Utils.findRequiredView(source, R.id.debug_select_module_file, "field 'mModuleFileSelectEt' and method 'selectModuleFile'");
    target.moduleFileEdit = Utils.castView(view, R.id.debug_select_module_file, "field 'mModuleFileSelectEt'", EditText.class);
    selectModuleFileButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectModuleFile(p0);
      }
    });
    // The install button has no fragment field; only this binding keeps it, for unbind.
    view = Utils.findRequiredView(source, R.id.module_install_button, "method 'onModuleInstallClick'");
    installButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModuleInstallClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the field before any other clearing means a second unbind throws at the check.
    DebugModuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moduleList = null;
    target.moduleFileEdit = null;

    selectModuleFileButton.setOnClickListener(null);
    selectModuleFileButton = null;
    installButton.setOnClickListener(null);
    installButton = null;
  }
}
