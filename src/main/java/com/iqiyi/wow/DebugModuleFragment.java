/*
 * Debug screen that lists dynamic modules with their stored integer values and lets the user pick
 * an APK file whose path is then recorded under a name taken from the file. The picker result is
 * turned into a filesystem path in selectedPath, which the install button reads later. Installing
 * first checks read-storage permission; if the permission has to be requested, the install resumes
 * in onRequestPermissionsResult. Both button handlers and the list item click are wrapped as
 * AspectJ join points and run through ViewClickAspect, with small closure classes calling back
 * into the static bodies. The list reloads whenever a MessageCodeEvent arrives on the main thread.
 */
package com.iqiyi.wow;

import butterknife.ButterKnife;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.iqiyi.libraries.utils.PermissionUtils;
import com.iqiyi.spkit.DefaultSPKit;
import com.iqiyi.wow.debug.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DebugModuleFragment extends BaseFragment {
  @BindView(R.id.debug_module_list)
  RecyclerView moduleList;

  @BindView(R.id.debug_select_module_file)
  EditText moduleFileEdit;

  /**
   * Filesystem path of the chosen file, set only by onActivityResult and read by both the install
   * click and the permission callback; null until a file has been picked.
   */
  String selectedPath;
  ModuleAdapter adapter;

  Unbinder unbinder;

  final int moduleRequestCode = 202;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Only request code 102, the code openFilePicker starts the chooser with, is handled; any
    // other result is ignored.
    switch (requestCode) {
      case 102:
        if (intent == null || intent.getData() == null) {
          Toast.makeText(getContext(), "没有选择文件", Toast.LENGTH_SHORT).show();
          return;
        }
        Uri uri = intent.getData();
        // A content URI has to be resolved to a path: above API 19 through
        // DebugUtils.getPathFromUri, otherwise by reading the DATA column directly.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
          selectedPath = Build.VERSION.SDK_INT > 19
              ? DebugUtils.getPathFromUri(getContext(), uri)
              : getDataColumn(uri);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
          selectedPath = uri.getPath();
        }
        // For a scheme other than content or file, selectedPath keeps its previous value and that
        // old value is shown again.
        moduleFileEdit.setText(selectedPath);
        break;
    }
  }

  @OnClick(R.id.debug_select_module_file)
  public void selectModuleFile(final View v) {
    JoinPoint joinPoint = Factory.makeJP(selectModuleFileJoinPoint, this, this, v);
    ViewClickAspect aspect = ViewClickAspect.getInstance();
    Object[] state = new Object[] { this, v, joinPoint };
    // The state array order, fragment then view then join point, must match the indices
    // SelectModuleFileAction.run reads back before it calls openFilePicker.
    aspect.aroundClick(new SelectModuleFileAction(state).linkClosureAndJoinPoint(69648));
  }

  // Body of selectModuleFile, run through the click aspect
  static final void openFilePicker(DebugModuleFragment fragment, final View v, JoinPoint joinPoint) {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    // CATEGORY_OPENABLE asks only for URIs that can be opened as streams, so the result can be
    // read as a file.
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("*/*");//无类型限制
    try {
      // Request code 102 routes the chosen URI to the matching case in onActivityResult.
      fragment.startActivityForResult(Intent.createChooser(intent, "选择修复包"), 102);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(v.getContext(), "先安装文件管理器吧", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Returns null when the query yields no cursor or no rows. The cursor is closed on both of those
   * paths. Null is also returned, after closing the cursor, if the provider lacks the DATA column.
   */
  public String getDataColumn(Uri uri) {
    String[] projection = new String[] { MediaStore.Files.FileColumns.DATA };
    String result = null;
    Cursor cursor =
        getActivity().getContentResolver().query(uri, projection, null, null, null);
    // Only the first row is read, even if the provider returns several.
    if (cursor != null && cursor.moveToFirst()) {
      int column_index = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
      if (column_index >= 0) {
        result = cursor.getString(column_index);
      }
      cursor.close();
    } else if (cursor != null) {
      cursor.close();
    }
    return result;
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.p_debug_debug_module_fragment,
        container, false);
    // Binding must happen before moduleList is used below; the returned Unbinder is released in
    // onDestroyView.
    unbinder = ButterKnife.bind(this, root);
    adapter = new ModuleAdapter();

    moduleList.setLayoutManager(new LinearLayoutManager(super.getContext()));
    moduleList.setAdapter(adapter);
    // Fills the adapter right away so the list shows the current values on first display.
    loadModules();
    return root;
  }

  void loadModules() {
    List<Pair<String, Integer>> items = new ArrayList<>();
    for (String key : DebugUtils.getKeys()) {
      // A key with no stored int shows as 0; for example, key "player" stored as 3 gives the pair
      // ("player", 3).
      Pair<String, Integer> item = new Pair<>(key, DefaultSPKit.getInstance().getInt(key, 0));
      items.add(item);
    }
    adapter.setItems(items);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // unbinder stays null if onCreateView never ran for this instance.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // A denied or cancelled request, which gives empty results, stops here without installing.
    if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
      return;
    }

    switch (requestCode) {
      case 203:
        // Resumes the install that installModule deferred by requesting permission with code 203,
        // using whatever selectedPath holds at this moment.
        installModuleFromPath(selectedPath);
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateDynamicModules(MessageCodeEvent event) {
    loadModules();
    adapter.notifyDataSetChanged();
  }

  @OnClick(R.id.module_install_button)
  public void onModuleInstallClick() {
    JoinPoint joinPoint = Factory.makeJP(installModuleJoinPoint, this, this);
    ViewClickAspect aspect = ViewClickAspect.getInstance();
    Object[] state = new Object[] { this, joinPoint };
    // State order, fragment then join point, matches the indices ModuleInstallAction.run reads.
    aspect.aroundClick(new ModuleInstallAction(state).linkClosureAndJoinPoint(69648));
  }

  // Body of onModuleInstallClick, run through the click aspect
  static final void installModule(DebugModuleFragment fragment, JoinPoint joinPoint) {
    // A null or empty path means no file has been picked yet, so a toast is shown and nothing is
    // installed.
    if (fragment.selectedPath == null || fragment.selectedPath.isEmpty()) {
      Toast.makeText(fragment.getContext(), "请选择组件", Toast.LENGTH_SHORT).show();
      return;
    }
    // With read-storage permission the install runs at once; otherwise the permission is requested
    // with code 203 and the install finishes in onRequestPermissionsResult.
    if (PermissionUtils.isGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
      fragment.installModuleFromPath(fragment.selectedPath);
    } else {
      fragment.requestPermissions(new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE }, 203);
    }
  }

  void installModuleFromPath(String path) {
    // The suffix check is case-sensitive, so a name ending in .APK is rejected.
    if (path == null || !path.endsWith(".apk")) {
      Toast.makeText(getContext(), "请选择正确的组件", Toast.LENGTH_SHORT).show();
      return;
    }
    File apk = new File(path);
    String filename = apk.getName();
    // Drops the four-character .apk suffix; for /sdcard/demo.apk the file name is demo.apk and the
    // module name is demo.
    String moduleName = filename.substring(0, filename.length() - 4);
    Toast.makeText(getContext(), moduleName + "  " + path, Toast.LENGTH_SHORT).show();
    // Stores the path under the module name; this method does not reload the list itself.
    DebugUtils.putValue(moduleName, path);
  }

  public static class ModuleViewHolder extends RecyclerView.ViewHolder {

    TextView textView;

    ModuleViewHolder(View v) {
      super(v);
      // The cast requires the item view to be a TextView, which createItemViewHolder always
      // supplies.
      this.textView = (TextView) v;
      v.setOnClickListener(new ItemClickListener(this));
    }

    static class ItemClickListener implements View.OnClickListener {
      private static JoinPoint.StaticPart clickJoinPoint = null;
      final ModuleViewHolder holder;

      static {
        // Runs once when the class loads, so clickJoinPoint is set before any onClick builds a
        // join point from it.
        initJoinPoints();
      }

      ItemClickListener(ModuleViewHolder holder) {
        this.holder = holder;
      }

      private static void initJoinPoints() {
        Factory factory = new Factory("DebugModuleFragment.java", ItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.debugdog.fragments.DebugModuleFragment$ModuleViewHolder$1", "android.view.View", "v", "", "void"), 279);
      }

      // Body of onClick, run through the click aspect
      static final void handleItemClick(ItemClickListener listener, View v, final JoinPoint joinPoint) {
        // Only the join point is passed on to the aspect's onClick; the listener and view are not
        // used here.
        ViewClickAspect.getInstance().onClick(joinPoint);
      }

      @Override
      public void onClick(final View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] state = new Object[] { this, v, joinPoint };
        // Unlike the fragment's buttons, item clicks go through aroundDebouncedOnClick; the state
        // order listener, view, join point matches ModuleViewHolderClickAction.run.
        aspect.aroundDebouncedOnClick(new ModuleViewHolderClickAction(state).linkClosureAndJoinPoint(69648));
      }
    }
  }

  public static class ModuleAdapter extends RecyclerView.Adapter {

    /**
     * Backing list, replaced as a whole by setItems; each pair holds a key and its stored int.
     */
    ArrayList<Pair<String, Integer>> items = new ArrayList<>();

    public ModuleViewHolder createItemViewHolder(ViewGroup parent, int pos) {
      TextView textView = new TextView(parent.getContext());
      textView.setBackgroundColor(parent.getResources().getColor(R.color.p_debug_setting_bg));
      textView.setPadding(0, 5, 0, 5);
      return new ModuleViewHolder(textView);
    }

    public void bindItemViewHolder(ModuleViewHolder holder, int i) {
      // Joins key and value with "_v:", so ("player", 3) is shown as player_v:3.
      holder.textView.setText(items.get(i).first + "_v:" + String.valueOf(items.get(i).second));
    }

    public void setItems(List<Pair<String, Integer>> newItems) {
      // A null list is ignored and the current items stay on screen.
      if (newItems != null) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
      }
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
      // The cast holds because onCreateViewHolder only creates ModuleViewHolder instances.
      bindItemViewHolder((ModuleViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      return createItemViewHolder(viewGroup, i);
    }
  }

  private static JoinPoint.StaticPart selectModuleFileJoinPoint = null;
  private static JoinPoint.StaticPart installModuleJoinPoint = null;
  static {
    // Runs at class initialization so both static parts exist before either click handler builds
    // its join point.
    initJoinPoints();
  }
  private static void initJoinPoints() {
    Factory factory = new Factory("DebugModuleFragment.java", DebugModuleFragment.class);
    selectModuleFileJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "selectModuleFile", "com.iqiyi.debugdog.fragments.DebugModuleFragment", "android.view.View", "v", "", "void"), 148);
    installModuleJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onModuleInstallClick", "com.iqiyi.debugdog.fragments.DebugModuleFragment", "", "", "", "void"), 161);
  }
}
