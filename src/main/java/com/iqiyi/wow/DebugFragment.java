/*
 * A debug settings screen: it binds switches, labels and inputs from its layout, loads stored
 * choices for the API environment and the mini-program version, and builds three list dialogs that
 * share one layout through a helper class and two subclasses. onCreate must run before
 * onCreateView, because the environment index it loads drives both the label and the dialog's
 * preselected row. Dialog row clicks write back into the fragment's index fields and labels, and
 * two of them also persist the choice. Clicks on other rows open further debug pages or hand input
 * to DebugUtils. A file picked through the system chooser is kept in selectedFilePath until the
 * apply button sends it to DebugUtils.
 */
package com.iqiyi.wow;

import butterknife.ButterKnife;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnSingleClick;
import butterknife.Unbinder;

import com.iqiyi.debugdog.components.IOSSwitchView;
import com.iqiyi.debugdog.fragments.DebugBaseFragment;
import com.iqiyi.spkit.APIHostSPKit;
import com.iqiyi.spkit.SPKit;
import com.iqiyi.wow.debug.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as the change listener for every switch it binds, so one callback tells the switches apart
 * by view id.
 */
public class DebugFragment extends DebugBaseFragment implements IOSSwitchView.OnSwitchStateChangeListener{

    /**
     * Labels for the news filter dialog; newsFilterIndex indexes this array and the dialog rows
     * built from it.
     */
    public static final String[] newsFilterNames = {"不过滤", "视频", "图集"};
    public static long[] ids1 = {
            599550570L, 636650570L, 663060570L, 636360570L,
            634460570L, 665560570L, 610760570L, 639960570L,
            663070570L, 425070570L, 651270570L, 658870570L,
            659080570L, 634380570L, 635480570L, 636780570L,
            638880570L, 660290570L};
    public static long[] ids2 = {
            641800570L, 635310570L, 672610570L, 648230570L,
            635440570L, 665540570L, 636940570L, 639960570L,
            665070570L, 416270570L, 416970570L, 635180570L,
            639280570L};

    /**
     * Labels for the environment dialog; the index stored under "debug_env" selects one of these
     * two entries.
     */
    public static String[] envNames = {"测试", "线上"};
    /**
     * Labels for the mini-program dialog; the index stored under "INT_MINI_PROGRAM_TYPE" selects
     * one of these entries.
     */
    public static String[] miniProgramVersionNames = {"正式版", "测试版", "体验版"};
    public static int defaultDelay = 1000;
    static Random random = new Random();
    /**
     * Set by the first long press on the title, so the file layout is revealed only once.
     */
    boolean fileManagerUnlocked = false;
    /**
     * Id searched when the news id box is left empty.
     */
    long defaultNewsId = 284067980570L;

    @BindView(2131493784)
    IOSSwitchView switchN;
    @BindView(2131492956)
    IOSSwitchView switchO;
    @BindView(2131492990)
    IOSSwitchView switchP;
    @BindView(2131492987)
    IOSSwitchView switchQ;
    @BindView(2131492988)
    IOSSwitchView switchR;
    @BindView(2131493566)
    IOSSwitchView switchS;
    @BindView(2131493172)
    IOSSwitchView switchL;
    @BindView(2131492914)
    IOSSwitchView switchX;
    @BindView(2131493529)
    IOSSwitchView switchT;
    @BindView(2131493276)
    TextView newsFilterText;
    @BindView(2131493062)
    TextView debugEnvText;
    @BindView(2131493254)
    TextView miniProgramTypeText;
    @BindView(2131492974)
    LinearLayout fileLayout;
    @BindView(2131493001)
    TextView selectedFileText;
    @BindView(2131493503)
    EditText newsIdInput;
    @BindView(2131493081)
    EditText urlInput;
    @BindView(2131493501)
    TextView searchButton;
    @BindView(2131493491)
    EditText schemaInput;
    @BindView(2131493492)
    TextView schemaGetButton;
    @BindView(2131493493)
    TextView schemaGoButton;
    @BindView(2131493203)
    View hotFixPanel;
    @BindView(2131493209)
    View hotFixDivider;
    @BindView(2131493208)
    View hotFixEntry;
    @BindView(2131492975)
    View jsBridgeLayout;

    /**
     * Index into newsFilterNames; it is not stored, so each new fragment starts at 0.
     */
    int newsFilterIndex;
    /**
     * Index into envNames; loaded in onCreate and persisted by DebugDialogHelper.onItemClick.
     */
    int debugEnvIndex;
    int debugEnvValue;
    ArrowTipDialog newsFilterDialog;
    SoftInputDialog debugEnvDialog;
    /**
     * Index into miniProgramVersionNames; loaded in onCreateView and persisted by
     * DebugDialogMiniProgramHelper.onItemClick.
     */
    int miniProgramTypeIndex;
    DebugDialog miniProgramDialog;
    /**
     * Path of the picked file; it is set in onActivityResult and read by updateHotFix.
     */
    String selectedFilePath;

    boolean flowFlagOn;
    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release it.
     */
    Unbinder unbinder;

    /**
     * Reads the file path for a content Uri through the media DATA column, using only the first
     * row. Returns null when the query gives no cursor, no rows or no DATA column.
     */
    public String getPathFromUri(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
        if(cursor!=null && cursor.moveToFirst()){;
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0) {
                res = cursor.getString(column_index);
            }
        }
        // The cursor is closed whether or not a row or column was found, so the null check stands
        // apart from the read above.
        if (cursor != null) {
            cursor.close();
        }
        return res;
    }

    /**
     * Initial states are set before the listener is attached, so these setOn calls don't reach
     * onStateSwitched.
     */
    void initSwitches() {
        switchN.setOn(flowFlagOn);
        // Uses debugEnvValue, which is a separate field from the debugEnvIndex that onCreate reads
        // from preferences.
        switchO.setOn(debugEnvValue == 1);
        switchQ.setOn(!LevelLogger.isDebug());
        switchR.setOn(false);
        switchS.setOn(true);

        switchN.setOnSwitchStateChangeListener(this);
        switchO.setOnSwitchStateChangeListener(this);
        switchP.setOnSwitchStateChangeListener(this);
        switchL.setOnSwitchStateChangeListener(this);
        switchX.setOnSwitchStateChangeListener(this);
        switchS.setOnSwitchStateChangeListener(this);
        switchT.setOnSwitchStateChangeListener(this);
        switchQ.setOnSwitchStateChangeListener(this);
        switchR.setOnSwitchStateChangeListener(this);
    }

    @Override
    public void onStateSwitched(View switchView, boolean isOn) {
        try {
            switch (switchView.getId()) {
                case R.id.debug_log_switch:
                    // Log switch: verbose level when on, assert-only when off
                    LevelLogger.setDebug(isOn);
                    if(isOn){
                        // Level 2 and level 7 match the verbose and assert levels of
                        // android.util.Log.
                        LevelLogger.setLevel(2);
                    }else{
                        LevelLogger.setLevel(7);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to index 1 when nothing has been stored, so a fresh install shows the second
        // envNames entry.
        debugEnvIndex = APIHostSPKit.getInstance().getInt("debug_env", 1);

        if (getActivity() != null && getActivity().getWindow() != null) {
            // Keeps the soft keyboard as it is when this screen opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding has to happen right after inflation, because every following line uses bound
        // views.
        View view = inflater.inflate(R.layout.p_debug_debug_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // newsFilterIndex is still 0 at this point, so the label starts on the first filter name.
        newsFilterText.setText(newsFilterNames[newsFilterIndex]);

        // The helper marks the row that matches newsFilterIndex, so the index must be set before
        // this line.
        FlowDialogHelper dialogHelper = new FlowDialogHelper(newsFilterNames);
        newsFilterDialog = new ArrowTipDialog(super.getActivity())
                .setAnchorView(dialogHelper.getDialogView())
                .setContentColor(super.getActivity().getResources().getColor(R.color.p_debug_white))
                .setMode(1)
                .setShowTriangle(false)
                .setOutsideTouchable(true)
                .setFullWidth(true)
                .setFadeMode(true)
                .setMargins(40, 40)
                .setOutsideColor(super.getActivity().getResources().getColor(R.color.p_debug_dialog_bg_black));

        // Read before the helper is built, since its constructor preselects the row that matches
        // this index.
        miniProgramTypeIndex = SPKit.getInstance().getSettingSharedPrefs().getInt("INT_MINI_PROGRAM_TYPE", 0);
        DebugDialogMiniProgramHelper miniProgramDialogHelper = new DebugDialogMiniProgramHelper(miniProgramVersionNames);
        miniProgramDialog = new DebugDialog(super.getActivity());
        miniProgramDialog
                .setCustomView(miniProgramDialogHelper.getDialogView())
                .setContentColor(super.getActivity().getResources().getColor(R.color.p_debug_white))
                .setOutsideColor(super.getActivity().getResources().getColor(R.color.p_debug_dialog_bg_black))
                .setHorizontalMargin(40, 40);

        // A stored index outside the array, for example 5 with three names, leaves the layout's
        // default text instead of throwing ArrayIndexOutOfBoundsException.
        if (miniProgramTypeIndex >= 0 && miniProgramTypeIndex < miniProgramVersionNames.length)
            miniProgramTypeText.setText(miniProgramVersionNames[miniProgramTypeIndex]);

        // The same bounds guard is applied to the environment index that onCreate loaded.
        if (debugEnvIndex >= 0 && debugEnvIndex < envNames.length)
            debugEnvText.setText(envNames[debugEnvIndex]);
        DebugDialogHelper debugDialogHelper = new DebugDialogHelper(envNames);
        debugEnvDialog = new SoftInputDialog(super.getActivity());
        debugEnvDialog
                .setCustomView(debugDialogHelper.getDialogView())
                .setContentColor(super.getActivity().getResources().getColor(R.color.p_debug_white))
                .setOutsideColor(super.getActivity().getResources().getColor(R.color.p_debug_dialog_bg_black))
                .setMargins(40, 40);

        // The panel and its divider start hidden; nothing shown here makes them visible again.
        hotFixPanel.setVisibility(View.GONE);
        hotFixDivider.setVisibility(View.GONE);
        // Runs after binding, because it uses the bound switches.
        initSwitches();
        // Long-pressing the title reveals the file management entry once
        TextView titleText = (TextView) getActivity().findViewById(R.id.p_pecker_title);
        // The title view belongs to the hosting activity, not to this fragment's layout, so it is
        // looked up through getActivity().
        titleText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The first long press unlocks the layout and returns true to consume the event;
                // later presses return false, so the view's normal long-press handling goes on.
                if (!fileManagerUnlocked) {
                    fileManagerUnlocked = true;
                    fileLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), "已打开文件管理功能", Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    @OnClick({2131492992, 2131492976, 2131492989, 2131492978, 2131492977, 2131492981, 2131492980, 2131492975,
            2131492974, 2131492973, 2131492971, 2131492979})
    public void onClick(View view) {
        if (view.getId() == R.id.debug_news_filter) {
            // The news filter dialog is centered vertically each time before it is shown.
            newsFilterDialog.centerVertically().show();
        }  else if (view.getId() == R.id.debug_env_layout) {
            debugEnvDialog.show();
        } else if (view.getId() == R.id.debug_mini_program_env_layout) {
            miniProgramDialog.show();
        } else if (view.getId() == R.id.debug_env_module) {
            DebugPluginActivity.start(getActivity(), DebugModuleFragment.class.getName(), "组件调试", null);
        } else if (view.getId() == R.id.debug_env_video) {
            DebugPluginActivity.start(getActivity(), VideoDebugFragment.class.getName(), "视频调试", null);
        } else if (view.getId() == R.id.debug_env_jsBridge) {
            DebugUtils.reportPatch(getActivity(), "http://static.debug-tools.example/ext/news_tool/NewsJsBridgeDebug.html");
        } else if (view.getId() == R.id.debug_env_document_management) {
            DebugPluginActivity.start(getActivity(), DocumentManagementFragment.class.getName(), "文件管理", null);
        } else if (view.getId() == R.id.debug_env_article) {
            DebugPluginActivity.start(getActivity(), NewsArticleDebugFragment.class.getName(), "图文图集页调试", null);
        } else if (view.getId() == R.id.debug_distribution_box_layout) {
            DebugPluginActivity.start(getActivity(), DebugSwitchFragment.class.getName(), "配电箱", null);
        }
    }


    @OnClick(2131493001)
    public void selectHotFixFile(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            // Request code 100 is the value onActivityResult checks to recognize this pick.
            startActivityForResult(Intent.createChooser(intent, "选择修复包"), 100);
        } catch (ActivityNotFoundException ex) {
            // startActivityForResult throws ActivityNotFoundException when no app can handle the
            // chooser intent; it is caught here and turned into a toast.
            Toast.makeText(view.getContext(), "先安装文件管理器吧", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; a cancelled pick normally comes back with no data and
        // lands in the no-file toast.
        if (requestCode == 100) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                // The content scheme needs a lookup to turn the Uri into a path. The file scheme
                // already carries the path. Any other scheme leaves the previous selectedFilePath
                // unchanged.
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // content://***
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        selectedFilePath = DebugUtils.getPathFromUri(getContext(), uri);
                    } else {
                        selectedFilePath = getPathFromUri(uri);
                    }
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    //　file:///***
                    selectedFilePath = uri.getPath();
                }
                // Shows whatever path resolved, which may be null or the earlier selection.
                selectedFileText.setText(selectedFilePath);
            } else {
                Toast.makeText(getContext(), "没有选择文件", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @OnClick(2131493007)
    public void updateHotFix(View v) {
        // Checks in this order: the path is set, the file exists, and it can be read. Any failure
        // shows a toast instead of applying.
        if (TextUtils.isEmpty(selectedFilePath) || !new File(selectedFilePath).exists() || !new File(selectedFilePath).canRead()) {
            Toast.makeText(v.getContext(), "文件不存在或者没有读写权限", Toast.LENGTH_SHORT).show();
        } else {
            DebugUtils.applyPatch(getContext(), selectedFilePath);
        }
    }

    @OnSingleClick(2131493171)
    public void onOpenUrlClick() {
        // The raw text is passed on without any check, so an empty box is forwarded too.
        String data = urlInput.getText().toString();
        DebugUtils.onPatchLoaded(getContext(), data);
    }

    /**
     * Called after a failed search: empties the box and uses the hint to explain why.
     */
    void clearNewsIdInput() {
        newsIdInput.setText("");
        newsIdInput.setHint("搜索请求失败，请输入正确的news_id");
    }

    @OnClick(2131493501)
    public void onSearchButtonClick() {
        try {
            // Three cases follow. An empty box searches defaultNewsId. Text with any non-digit,
            // such as "12a", returns silently. Digits only are parsed.
            String newsIdString = newsIdInput.getText().toString();
            long id;
            if (TextUtils.isEmpty(newsIdString) || !TextUtils.isDigitsOnly(newsIdString)) {
                if (!TextUtils.isEmpty(newsIdString)) {
                    return;
                }
                id = defaultNewsId;
            } else {
                // A digit string too large for a long, such as "99999999999999999999", makes
                // parseLong throw NumberFormatException, which the catch below handles by clearing
                // the input.
                id = Long.parseLong(newsIdString);
            }
            DebugUtils.reportTiming(getRxTaskID(), id);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from parsing or from reportTiming clears the box and shows the failure
            // hint.
            clearNewsIdInput();
        }
    }

    @OnSingleClick(2131492970)
    public void onDeviceInfoClick(View view) {
        DebugPluginActivity.start(super.getActivity(), DeviceInfoFragment.class.getName(), "设备信息", null);
    }

    /**
     * Opens the same video debug page as the video branch of onClick.
     */
    @OnSingleClick(2131492981)
    public void onVideoDebugClick(View view) {
        DebugPluginActivity.start(getActivity(), VideoDebugFragment.class.getName(), "视频调试", null);
    }

    @OnClick(2131493492)
    public void onSchemaGetButtonClick() {
        DebugUtils.reportPatch(getContext(), "http://static.debug-tools.example/ext/news_tool/appGuideTest.html");
    }

    @OnClick(2131493493)
    public void onSchemaGoButtonClick() {
        String schema = schemaInput.getText().toString();
        // An empty schema is rejected with a toast; any other text is forwarded exactly as typed.
        if (TextUtils.isEmpty(schema)) {
            Toast.makeText(getContext(), "Schema不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        DebugUtils.reportPatch(getContext(), schema);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView. The null check covers a view that was never
        // created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Builds the news filter dialog's content: a titled RecyclerView of FlowType rows in which the
     * row at the fragment's current index is marked. Subclasses reuse its fields and layout and
     * change the title, which index they mark, and what a selection does.
     */
    class FlowDialogHelper implements FlowTypeAdapter.OnItemClickListener {
        protected List<FlowTypeAdapter.FlowType> items;
        @BindView(2131493104)
        TextView titleText;
        @BindView(2131493438)
        RecyclerView recyclerView;
        protected View dialogView;

        protected FlowTypeAdapter adapter;
        LinearLayoutManager layoutManager;

        /**
         * Subclass constructors call this empty constructor implicitly, then inflate and fill the
         * shared fields themselves.
         */
        public FlowDialogHelper() {
        }

        public FlowDialogHelper(String[] values) {
            // The layout is inflated with no parent because the dialog hosts it as a custom view.
            dialogView = LayoutInflater.from(DebugFragment.this.getContext()).inflate(R.layout.p_debug_flow_type_dialog_layout, null);
            ButterKnife.bind(this, dialogView);
            titleText.setText("新闻过滤");
            // One row per label in the same order, so a row position equals its index into the
            // labels array.
            items = new ArrayList<>(values.length);
            for (int i = 0; i < values.length; ++i) {
                if (i == newsFilterIndex) {
                    items.add(new FlowTypeAdapter.FlowType(values[i], true));
                } else {
                    items.add(new FlowTypeAdapter.FlowType(values[i], false));
                }
            }
            adapter = new FlowTypeAdapter(DebugFragment.super.getActivity(),
                    items);
            adapter.setOnItemClickListener(this);
            layoutManager = new LinearLayoutManager(DebugFragment.super.getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // Adds a divider decoration; orientation value 0 is passed straight to
            // ListDividerDecoration.
            recyclerView.addItemDecoration(new ListDividerDecoration(
                    DebugFragment.super.getActivity(), 0));
        }

        public View getDialogView() {
            return dialogView;
        }

        @Override
        public void onItemClick(int position) {
            // The position is used directly as the new index and then to fetch the label, so it
            // must be a valid row index.
            newsFilterIndex = position;
            newsFilterDialog.dismissIfShowing();
            newsFilterText.setText(items.get(position).getText());
            // Exactly one row stays selected: the clicked one is set and every other row is
            // cleared, then the adapter redraws.
            for (int i = 0; i < items.size(); ++i) {
                if (i == newsFilterIndex) {
                    items.get(i).setSelected(true);
                } else {
                    items.get(i).setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
        }

        @OnClick(2131493101)
        public void onCancel(View view) {
            newsFilterDialog.dismissIfShowing();
        }
    }

    class DebugDialogHelper extends FlowDialogHelper {
        /**
         * Repeats the parent's setup, but with a different title and with the row matching
         * debugEnvIndex preselected.
         */
        DebugDialogHelper(String[] values) {
            dialogView = LayoutInflater.from(DebugFragment.this.getContext()).inflate(R.layout.p_debug_flow_type_dialog_layout, null);
            ButterKnife.bind(this, dialogView);
            titleText.setText("调试环境");
            items = new ArrayList<>(values.length);
            for (int i = 0; i < values.length; ++i) {
                if (i == debugEnvIndex) {
                    items.add(new FlowTypeAdapter.FlowType(values[i], true));
                } else {
                    items.add(new FlowTypeAdapter.FlowType(values[i], false));
                }
            }
            adapter = new FlowTypeAdapter(DebugFragment.super.getActivity(),
                    items);
            adapter.setOnItemClickListener(this);
            layoutManager = new LinearLayoutManager(DebugFragment.super.getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new ListDividerDecoration(DebugFragment.super.getActivity(), 0));
        }

        @Override
        public void onItemClick(int position) {
            // A position outside 0..size-1, such as -1 when nothing is selected, returns before
            // any state or preference changes.
            if (items == null || position < 0 || position >= items.size()) return;
            debugEnvIndex = position;
            // Persisted under the same "debug_env" key that onCreate reads, so the choice survives
            // a restart.
            APIHostSPKit.getInstance().putInt("debug_env", debugEnvIndex);
            debugEnvText.setText(items.get(position).getText());

            for (int i = 0; i < items.size(); ++i) {
                if (i == debugEnvIndex) {
                    items.get(i).setSelected(true);
                } else {
                    items.get(i).setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
            // This dialog hosts a soft input view, so the keyboard is hidden as part of
            // dismissing.
            debugEnvDialog.hideKeyboardAndDismiss();
        }

        @Override
        @OnClick(2131493101)
        public void onCancel(View view) {
            debugEnvDialog.hideKeyboardAndDismiss();
        }

        @OnClick(2131493102)
        public void onOK(View view) {
            // OK applies whatever row the adapter reports as selected, going through the same
            // guarded path as a row click.
            onItemClick(adapter.getSelectedPosition());
        }
    }

    class DebugDialogMiniProgramHelper extends FlowDialogHelper {
        /**
         * Same setup as the parent, but titled for the mini-program version and preselecting the
         * row at miniProgramTypeIndex.
         */
        DebugDialogMiniProgramHelper(String[] values) {
            dialogView = LayoutInflater.from(DebugFragment.this.getContext()).inflate(R.layout.p_debug_flow_type_dialog_layout, null);
            ButterKnife.bind(this, dialogView);
            titleText.setText("小程序版本");
            items = new ArrayList<>(values.length);
            for (int i = 0; i < values.length; ++i) {
                if (i == miniProgramTypeIndex) {
                    items.add(new FlowTypeAdapter.FlowType(values[i], true));
                } else {
                    items.add(new FlowTypeAdapter.FlowType(values[i], false));
                }
            }
            adapter = new FlowTypeAdapter(DebugFragment.super.getActivity(),
                    items);
            adapter.setOnItemClickListener(this);
            layoutManager = new LinearLayoutManager(DebugFragment.super.getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new ListDividerDecoration(DebugFragment.super.getActivity(), 0));
        }

        @Override
        public void onItemClick(int position) {
            // The range guard leaves the stored type unchanged when the position is invalid.
            if (items == null || position < 0 || position >= items.size()) return;
            miniProgramTypeIndex = position;
            // Written to the same settings key that onCreateView reads, so the label and
            // preselected row are restored on the next view creation.
            SPKit.getInstance().getSettingSharedPrefs().putInt("INT_MINI_PROGRAM_TYPE", miniProgramTypeIndex);
            miniProgramTypeText.setText(items.get(position).getText());
            for (int i = 0; i < items.size(); ++i) {
                if (i == miniProgramTypeIndex) {
                    items.get(i).setSelected(true);
                } else {
                    items.get(i).setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
            // Closes the dialog together with any open keyboard, both after a pick and on cancel.
            miniProgramDialog.dismissWithKeyboard();
        }

        @Override
        @OnClick(2131493101)
        public void onCancel(View view) {
            miniProgramDialog.dismissWithKeyboard();
        }

        @OnClick(2131493102)
        public void onOK(View view) {
            // Commits the adapter's current selection through onItemClick, so the bounds guard
            // also covers OK.
            onItemClick(adapter.getSelectedPosition());
        }
    }

}
