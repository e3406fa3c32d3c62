/*
 * Shows the saved drafts as a list and lets the user open one or, in an edit mode, select and
 * delete several at once. Each onResume rebuilds the drafts list from DraftManager and calls
 * refreshList, which switches between the list and an empty-state layout and hands the list to the
 * adapter. The title bar's right text toggles edit mode, which shows the bottom bar with the
 * select-all and delete buttons. Selection counts come back through UiHandler messages into
 * updateDeleteButton. That method also keeps the string tags "0" and "1" on the select-all and
 * delete views, and onClick reads the select-all tag as the current select-all state.
 */
package com.iqiyi.creation.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.commlib.utils.CommonUtils;
import com.iqiyi.creation.adapter.DraftAdapter;
import com.iqiyi.creation.draft.Draft;
import com.iqiyi.creation.draft.DraftManager;
import com.iqiyi.creation.model.DraftItem;
import com.iqiyi.creation.pingback.DraftAnalytics;
import com.iqiyi.creation.utils.DraftFileUtils;
import com.iqiyi.creation.utils.DraftRouter;
import com.iqiyi.mp.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;
import org.velreren.video.router.annotation.RouterMap;

// com/iqiyi/creation/ui/DraftBoxActivity

/**
 *  草稿箱
 */
@RouterMap(registry = "113_15",value="iqiyi://router/mp/draft_box")
public class DraftBoxActivity extends Activity implements View.OnClickListener, DraftAdapter.OnDraftActionListener{
    CommonTitleBar titleBar;
    PtrSimpleRecyclerView draftList;
    /**
     * Wrapped copies of DraftManager's drafts, refilled on every resume; adapter positions index
     * into this list, and the selection flags live on its items.
     */
    List<DraftItem> drafts;
    DraftAdapter adapter;
    UiHandler handler;
    /**
     * True while the list shows selection state and the bottom delete bar is visible; onClick
     * reads it to choose between entering and leaving this mode.
     */
    public boolean editMode = false;
    LinearLayout bottomLayout;
    /**
     * Its tag decides what a click does: "1" means every draft is selected and a click clears all,
     * "0" means a click selects all.
     */
    TextView chooseAllView;
    TextView deleteView;
    View emptyLayout;
    ImageView emptyImage;

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_draft_box_activity);
        initViews();
        setupList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded from the manager on every resume rather than once in onCreate, so drafts
        // changed or removed while another screen was open show up here; the same list object is
        // cleared and refilled.
        List<Draft> draftsList = DraftManager.getInstance().getDrafts();
        drafts.clear();
        for (int i = 0; i < draftsList.size(); i++) {
            DraftItem item = new DraftItem(draftsList.get(i));
            drafts.add(item);
        }
        refreshList();
        DraftAnalytics.sendPageShow("draftbox");
        DraftAnalytics.sendBlockShow("draftbox", "cg");
    }

    public void initViews() {
        titleBar = findViewById(R.id.draft_box_title_bar);
        titleBar.getLeftImage().setVisibility(View.VISIBLE);
        titleBar.getLeftImage().setOnClickListener(this);
        titleBar.setDividerVisible(false);
        titleBar.getCenterView().setText("草稿箱");
        titleBar.getRightTextView().setVisibility(View.VISIBLE);
        titleBar.getRightTextView().setOnClickListener(this);

        emptyLayout = findViewById(R.id.empty_layout);
        emptyImage = emptyLayout.findViewById(R.id.draft_box_empty_image);

        draftList = (PtrSimpleRecyclerView) findViewById(R.id.draft_list);
        draftList.setPullRefreshEnable(false);
        draftList.setPullLoadEnable(false);

        bottomLayout = findViewById(R.id.bottom_delete_choose_layout);
        bottomLayout.setVisibility(View.GONE);
        chooseAllView = findViewById(R.id.choose_all);
        // Both tags start at "0" because nothing is selected yet, so the first click on select-all
        // selects everything.
        chooseAllView.setTag("0");
        chooseAllView.setOnClickListener(this);
        deleteView = findViewById(R.id.delete_choosed);
        deleteView.setTag("0");
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onDraftItemClick(int position) {
        // Ignores positions past the end of the list, and any position when the list is empty.
        if (drafts != null && position < drafts.size() && drafts.size() > 0) {
            DraftItem draft = drafts.get(position);
            DraftRouter.openDraft(this, draft.draftId);
        }
    }

    public void updateDeleteButton(int selectedCount, int totalSize) {
        // Example: 2 of 5 selected gives "删除(2)" in the highlight color, the label "全选" and both
        // tags "0"; 5 of 5 gives "删除(5)", "取消全选" and both tags "1". Zero selected always gives the
        // plain labels, even when the list is empty and 0 equals 0.
        if (selectedCount > 0) {
            deleteView.setText("删除(" + selectedCount + ")");
            deleteView.setTextColor(getResources().getColor(R.color.mp_color_FE3B30));
        } else {
            deleteView.setText("删除");
            deleteView.setTextColor(getResources().getColor(R.color.mp_color_CCCCCC));
        }
        if (selectedCount > 0 && selectedCount == totalSize) {
            chooseAllView.setText("取消全选");
            chooseAllView.setTag("1");
            deleteView.setTag("1");
        } else {
            chooseAllView.setText("全选");
            chooseAllView.setTag("0");
            deleteView.setTag("0");
        }
    }

    @Override
    public void onDraftItemLongClick (View v, int position) {
        enterEditMode();
    }

    public void loadEmptyImage(String url) {
        // The URL reaches the loader only as the view's tag, and the listener only logs the
        // outcome.
        emptyImage.setTag(url);
        ImageLoader.loadImage(emptyImage, new AbstractImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(int errorCode) {
                CoreLog.log("DraftBoxActivity", "load image error");
            }

            @Override
            public void onSuccessResponse(Bitmap bitmap, String s) {
                CoreLog.log("DraftBoxActivity", "load image success");
            }
        });
    }

    public void setupList() {
        draftList.setLayoutManager(new LinearLayoutManager(this));
        handler = new UiHandler(this);
        adapter = new DraftAdapter(this, drafts, handler);
        adapter.setOnDraftActionListener(this);
        draftList.setAdapter(adapter);
        drafts = new ArrayList<>();
    }

    public void refreshList() {
        CommonUtils.log("DraftBoxActivity", "uiCallbackUpdate");
        // An empty list shows the empty layout and loads its image; any other size shows the list
        // and hides the empty layout.
        if (drafts.size() == 0) {
            draftList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            loadEmptyImage("https://static.example/pgc_patch_bundle/rnpgc/assets/c05471bcb94117da7838e27292ac0cd8.png");
        } else {
            draftList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        if (adapter != null) {
            // The current list is passed to the adapter each time before notifying it, so the
            // adapter renders the list this activity holds.
            adapter.setData(drafts);
            CommonUtils.log("DraftBoxActivity", "draft box List = ", Integer.valueOf(drafts.size()));
            adapter.notifyDataSetChanged();
        }
    }

    public void deleteSelected() {
        // With nothing selected, only a toast is shown: nothing is removed and edit mode stays on.
        if (adapter.getSelectedCount() == 0) {
            ToastUtils.makeText (this, "亲，请先选择需要删除的草稿噢～", Toast.LENGTH_SHORT).show();
            return;
        }
        if (drafts != null && drafts.size() > 0) {
            Iterator<DraftItem> iter = drafts.iterator();
            // Removing through the iterator lets the list shrink while it is walked; each removed
            // draft is also deleted from DraftManager and its directory is deleted on disk.
            while (iter.hasNext()) {
                DraftItem draft = iter.next();
                if (draft.selected) {
                    iter.remove();
                    DraftManager.getInstance().deleteDraft(draft.draftId, false);
                    DraftFileUtils.delete(DraftFileUtils.getDraftDir(this, draft.draftId));
                }
            }
            // The click label depends on what is left after removal: "delete" if any drafts
            // remain, "delete_all" if the list became empty.
            DraftAnalytics.sendClick("draftbox",
                    "cg", drafts != null && drafts.size() > 0 ? "delete" : "delete_all");
            // refreshList runs first, so an emptied list switches to the empty layout;
            // exitEditMode then clears the adapter's selection and scrolls back to the top.
            refreshList();
            exitEditMode();
        }
    }

    public void updateTitleText() {
        titleBar.getRightTextView().setText(editMode ? "取消" : "管理");
    }

    public void enterEditMode () {
        // Sets the right title text to "取消" and stops any pull in progress before the adapter
        // starts showing selection state.
        editMode = true;
        updateTitleText();
        if (draftList != null) {
            draftList.stop();
            draftList.getLoadView().setVisibility(View.INVISIBLE);
            draftList.setPullRefreshEnable(false);
        }
        if (adapter != null) {
            adapter.setEditMode(true);
        }
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public void exitEditMode() {
        editMode = false;
        updateTitleText();
        adapter.setEditMode(false);
        draftList.setPullLoadEnable(true);
        draftList.setPullRefreshEnable(true);
        adapter.clearSelection();
        draftList.scrollToPosition(0);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick (View view) {
        int id = view.getId();
        if (id == R.id.title_bar_back) {
            DraftAnalytics.sendClick("draftbox", "cg", "back");
            finish();
        } else if (id == R.id.title_bar_right_text) {
            // With no drafts, the manage button only shows a toast, so edit mode cannot be entered
            // on an empty box.
            if (drafts.size() == 0) {
                ToastUtils.makeText(this, "无可管理的草稿哦～", Toast.LENGTH_SHORT).show();
            } else if (editMode) {
                DraftAnalytics.sendClick("draftbox", "cg", "cancel");
                exitEditMode();
            } else {
                DraftAnalytics.sendClick("draftbox", "cg", "delete");
                enterEditMode();
            }
        } else if (id == R.id.choose_all) {
            // The tag and label are flipped here directly, and updateDeleteButton rewrites both
            // whenever a count message arrives.
            if ("1".equals(view.getTag())) {
                DraftAnalytics.sendClick("draftbox", "cg", "cancel_all");
                view.setTag("0");
                chooseAllView.setText("全选");
                adapter.setAllSelected(false);
            } else if ("0".equals(view.getTag())) {
                DraftAnalytics.sendClick("draftbox", "cg", "select_all");
                view.setTag("1");
                chooseAllView.setText("取消全选");
                adapter.setAllSelected(true);
            }
        } else if (id == R.id.delete_choosed) {
            deleteSelected();
        }
    }

    /**
     * Passes adapter messages to the activity on the handler's thread. The weak reference lets the
     * activity be collected while messages are still queued, and messages that arrive after that
     * are dropped.
     */
    public static class UiHandler extends Handler {
        WeakReference<DraftBoxActivity> activityRef;

        public UiHandler (DraftBoxActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.activityRef.get() == null || msg == null) {
                return;
            }
            switch (msg.what) {
                // Message 1 carries the selected count in arg1 and the total in arg2.
                case 1:
                    this.activityRef.get().updateDeleteButton(msg.arg1, msg.arg2);
                    break;
                default:
                    break;
            }
        }
    }
}
