/*
 * Connects the debug screen's layout to DebugFragment. The constructor looks up each required view
 * by id, stores many of them into the fragment's fields, and attaches click listeners that call
 * back into the fragment, many of them to its shared onClick. The binding keeps its own reference
 * to every view that got a listener, because unbind needs those references to detach the listeners
 * after the fragment's fields are nulled. Construction must happen on the UI thread with an
 * inflated layout as source; a second unbind throws.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.debugdog.components.IOSSwitchView;
import com.iqiyi.wow.debug.R;

public class DebugFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses it as its already-cleared flag.
   */
  private DebugFragment target;

  /**
   * Views that carry a listener, kept so that unbind can detach it. Some are the same objects the
   * fragment also holds, such as the search button.
   */
  private View searchButton;
  private View selectHotFixButton;
  private View jsBridgeButton;
  private View schemaGetButton;
  private View schemaGoButton;
  /**
   * envLayout and the layout rows after it have no fragment field, so this binding holds the only
   * reference to them that this code makes.
   */
  private View envLayout;
  private View documentManagementLayout;
  private View newsFilterLayout;
  private View pluginLayout;
  private View moduleLayout;
  private View videoLayout;
  private View skinLayout;
  private View articleLayout;
  private View distributionBoxLayout;
  private View simulateLayout;
  private View updateHotfixButton;
  private View saveButton;
  private View deviceInfoButton;
  private View miniProgramEnvLayout;

  /**
   * Any failed lookup throws IllegalStateException naming the field or method from its quoted
   * description, so a layout missing one of these ids fails here rather than later at a null
   * field.
   */
  @UiThread
  public DebugFragment_ViewBinding(final DebugFragment target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and takes a listener: it is found once as a
    // plain View, cast for the field, and kept uncast for the listener.
    View view;
    target.newsIdInput = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mSearchContentView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_button, "field 'mSearchButton' and method 'onSearchButtonClick'");
    // castView checks that the view already found is a TextView. The same object then also goes
    // into the binding's searchButton for unbinding.
    target.searchButton = Utils.castView(view, R.id.search_button, "field 'mSearchButton'", TextView.class);
    searchButton = view;
    // Debounced listeners share one enabled flag: after any of them fires, clicks on all of them
    // are ignored until a posted re-enable runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchButtonClick();
      }
    });
    // Plain field lookups: these views take no listener, so the binding keeps no reference to them
    // and unbind only nulls the fragment's field.
    target.urlInput = Utils.findRequiredViewAsType(source, R.id.et_js_url, "field 'jsUrlEditText'", EditText.class);
    target.debugEnvText = Utils.findRequiredViewAsType(source, R.id.env_type_text, "field 'debugTypeTv'", TextView.class);
    target.miniProgramTypeText = Utils.findRequiredViewAsType(source, R.id.mini_program_type_text, "field 'miniProgramTypeTv'", TextView.class);
    // switchL through switchX must all be IOSSwitchView, and any other view type at these ids
    // fails the type check here.
    target.switchL = Utils.findRequiredViewAsType(source, R.id.json_debugview, "field 'json_debugview'", IOSSwitchView.class);
    target.newsFilterText = Utils.findRequiredViewAsType(source, R.id.p_pecker_filter_type_text, "field 'filterTypeTV'", TextView.class);
    target.switchN = Utils.findRequiredViewAsType(source, R.id.wifi_switch, "field 'wifiSwitch'", IOSSwitchView.class);
    target.switchO = Utils.findRequiredViewAsType(source, R.id.css_switch, "field 'CSSSwitch'", IOSSwitchView.class);
    target.switchP = Utils.findRequiredViewAsType(source, R.id.debug_mode_isv, "field 'debug_mode_isv'", IOSSwitchView.class);
    target.switchQ = Utils.findRequiredViewAsType(source, R.id.debug_log_mode, "field 'debug_log_mode'", IOSSwitchView.class);
    target.switchR = Utils.findRequiredViewAsType(source, R.id.debug_log_switch, "field 'debug_log_switch'", IOSSwitchView.class);
    target.switchS = Utils.findRequiredViewAsType(source, R.id.swipeback_view, "field 'swipeback_view'", IOSSwitchView.class);
    target.switchT = Utils.findRequiredViewAsType(source, R.id.show_content_view, "field 'showContentSource'", IOSSwitchView.class);
    // findRequiredView returns a plain View with no type check, so these three fields accept
    // whatever view sits at their ids.
    target.hotFixEntry = Utils.findRequiredView(source, R.id.ll_debug_json, "field 'll_debug_json'");
    target.hotFixDivider = Utils.findRequiredView(source, R.id.ll_debug_mode, "field 'll_debug_mode'");
    target.hotFixPanel = Utils.findRequiredView(source, R.id.ll_block_canary, "field 'll_block_canary'");
    target.switchX = Utils.findRequiredViewAsType(source, R.id.block_switch, "field 'block_switch'", IOSSwitchView.class);
    // This id serves twice: as the TextView field selectedFileText and as a button whose listener
    // passes the clicked view to the fragment.
    view = Utils.findRequiredView(source, R.id.debug_select_hotfix_file, "field 'hotFixFileET' and method 'selectHotFixFile'");
    target.selectedFileText = Utils.castView(view, R.id.debug_select_hotfix_file, "field 'hotFixFileET'", TextView.class);
    selectHotFixButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHotFixFile(p0);
      }
    });
    // jsBridgeLayout and the binding's jsBridgeButton are the same view. unbind nulls the first
    // and detaches the listener through the second.
    view = Utils.findRequiredView(source, R.id.debug_env_jsBridge, "field 'debugJSBridge' and method 'onClick'");
    target.jsBridgeLayout = view;
    jsBridgeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.schemaInput = Utils.findRequiredViewAsType(source, R.id.schema_content, "field 'mSchemaContentView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.schema_get_button, "field 'mSchemaGetButton' and method 'onSchemaGetButtonClick'");
    // Same pattern as the search button: one view fills schemaGetButton and gets a listener
    // calling onSchemaGetButtonClick, which takes no argument.
    target.schemaGetButton = Utils.castView(view, R.id.schema_get_button, "field 'mSchemaGetButton'", TextView.class);
    schemaGetButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSchemaGetButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.schema_go_button, "field 'mSchemaGoButton' and method 'onSchemaGoButtonClick'");
    target.schemaGoButton = Utils.castView(view, R.id.schema_go_button, "field 'mSchemaGoButton'", TextView.class);
    schemaGoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSchemaGoButtonClick();
      }
    });
    // From here, many rows call the same onClick, which gets the clicked view as its only
    // argument. Only that argument tells the rows apart, since the binding passes nothing else.
    view = Utils.findRequiredView(source, R.id.debug_env_document_management, "field 'mDocumentManagement' and method 'onClick'");
    // Cast to LinearLayout for fileLayout, so a different container type at this id throws here.
    target.fileLayout = Utils.castView(view, R.id.debug_env_document_management, "field 'mDocumentManagement'", LinearLayout.class);
    documentManagementLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This row and several after it are listener only: nothing is stored in the fragment, only in
    // the binding for unbind.
    view = Utils.findRequiredView(source, R.id.debug_news_filter, "method 'onClick'");
    newsFilterLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_env_layout, "method 'onClick'");
    envLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_mini_program_env_layout, "method 'onClick'");
    miniProgramEnvLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_env_plugin, "method 'onClick'");
    pluginLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_env_module, "method 'onClick'");
    moduleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_env_video, "method 'onClick' and method 'onDebugVideoClick'");
    videoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoDebugClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_env_skin, "method 'onClick'");
    skinLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_env_article, "method 'onClick'");
    articleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_distribution_box_layout, "method 'onClick'");
    distributionBoxLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_env_simulate, "method 'onClick'");
    simulateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_update_hotfix, "method 'updateHotFix'");
    updateHotfixButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateHotFix(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.js_save, "method 'save'");
    saveButton = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenUrlClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_device_info, "method 'onDeviceInfoClick'");
    deviceInfoButton = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceInfoClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind throw at the
    // check, instead of failing on listener fields already set to null.
    DebugFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields the constructor assigned are nulled here. Any other fragment state is left as it
    // is.
    target.newsIdInput = null;
    target.searchButton = null;
    target.urlInput = null;
    target.debugEnvText = null;
    target.miniProgramTypeText = null;
    target.switchL = null;
    target.newsFilterText = null;
    target.switchN = null;
    target.switchO = null;
    target.switchP = null;
    target.switchQ = null;
    target.switchR = null;
    target.switchS = null;
    target.switchT = null;
    target.hotFixEntry = null;
    target.hotFixDivider = null;
    target.hotFixPanel = null;
    target.switchX = null;
    target.selectedFileText = null;
    target.jsBridgeLayout = null;
    target.schemaInput = null;
    target.schemaGetButton = null;
    target.schemaGoButton = null;
    target.fileLayout = null;

    // Each setOnClickListener(null) needs the view reference still set, so every reference is
    // nulled only after its own detach, pair by pair.
    searchButton.setOnClickListener(null);
    searchButton = null;
    selectHotFixButton.setOnClickListener(null);
    selectHotFixButton = null;
    jsBridgeButton.setOnClickListener(null);
    jsBridgeButton = null;
    schemaGetButton.setOnClickListener(null);
    schemaGetButton = null;
    schemaGoButton.setOnClickListener(null);
    schemaGoButton = null;
    documentManagementLayout.setOnClickListener(null);
    documentManagementLayout = null;
    newsFilterLayout.setOnClickListener(null);
    newsFilterLayout = null;
    envLayout.setOnClickListener(null);
    envLayout = null;
    miniProgramEnvLayout.setOnClickListener(null);
    miniProgramEnvLayout = null;
    pluginLayout.setOnClickListener(null);
    pluginLayout = null;
    moduleLayout.setOnClickListener(null);
    moduleLayout = null;
    videoLayout.setOnClickListener(null);
    videoLayout.setOnClickListener(null);
    videoLayout = null;
    skinLayout.setOnClickListener(null);
    skinLayout = null;
    articleLayout.setOnClickListener(null);
    articleLayout = null;
    distributionBoxLayout.setOnClickListener(null);
    distributionBoxLayout = null;
    simulateLayout.setOnClickListener(null);
    simulateLayout = null;
    updateHotfixButton.setOnClickListener(null);
    updateHotfixButton = null;
    saveButton.setOnClickListener(null);
    saveButton = null;
    deviceInfoButton.setOnClickListener(null);
    deviceInfoButton = null;
  }
}
