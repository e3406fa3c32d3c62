/*
 * Shows a horizontal list of filters in a dialog and remembers the chosen index in UgcPreferences,
 * using a record index or an edit index depending on the recording flag. setFilters, setRecording
 * and setListener must be called before the view is created, because initAdapter copies filters
 * and recording into the adapter at that point. Tapping an item reports the filter, stores its
 * index at once and redraws the list. The index found when the list opened stays in
 * selectedPosition, and applyOnDismiss decides whether onDismiss restores it: cancel sets it true
 * and save sets it false.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videorecord.bean.FilterBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterOperateDialogFragment extends BaseOperateDialogFragment {
    /**
     * Gets its item count from the filters list, or 0 when that list is null, and creates
     * FilterViewHolder items; onCreateViewHolder and onBindViewHolder delegate to
     * createItemViewHolder and bindItem.
     */
    public static class FilterAdapter extends BaseOperateAdapter {
        protected List<FilterBean> filters;
        protected boolean recording;

        public FilterAdapter(Context context) {
            super(context);
        }

        @NonNull
        public OperateViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.vc_item_record_operater_filter, parent, false));
        }

        @Override
        public void bindItem(@NonNull OperateViewHolder holder, int position) {
            // super.bindItem runs first, then the filter at this position is bound; bind returns
            // early on a null bean.
            super.bindItem(holder, position);
            if (holder instanceof FilterViewHolder) {
                ((FilterViewHolder) holder).bind(ListUtils.getOrNull(filters, position));
            }
        }

        public void setFilters(List<FilterBean> filters) {
            this.filters = filters;
        }

        public void setRecording(boolean recording) {
            this.recording = recording;
        }

        /**
         * Compares the position with the index stored in UgcPreferences, the record index while
         * recording and the edit index otherwise, so the stored preference, not a field here,
         * decides which item matches.
         */
        @Override
        public boolean shouldShowItem(int position) {
            if (recording) {
                return UgcPreferences.getInstance(context).getRecordFilterIndex() == position;
            }
            return UgcPreferences.getInstance(context).getEditFilterIndex() == position;
        }

        @Override
        public int getItemCount() {
            return filters != null ? filters.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((OperateViewHolder) holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }
    }

    /**
     * onFilterSelected fires on every valid tap, and again on dismiss when applyOnDismiss is true;
     * onDismissed fires after that.
     */
    public interface FilterSelectListener {
        void onFilterSelected(FilterBean bean);

        void onDismissed();
    }

    public static class FilterViewHolder extends OperateViewHolder {
        protected SimpleDraweeView thumbnail;
        protected TextView nameText;

        public FilterViewHolder(View itemView) {
            super(itemView);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.img_filter);
            nameText = (TextView) itemView.findViewById(R.id.tv_filter);
        }

        /**
         * Null beans are skipped, which leaves a recycled view's earlier content in place; the
         * thumbnail loads from the local file path in filterThumbnail.
         */
        public void bind(FilterBean bean) {
            if (bean == null) {
                return;
            }
            DraweeStyleUtil.setCircleRounding(thumbnail);
            thumbnail.setImageURI(Uri.fromFile(new File(bean.filterThumbnail)));
            nameText.setText(bean.getFilterName());
        }

        /**
         * The border color is the same in both states and only its width changes: 3 when selected
         * and 0 otherwise, so unselected items show no ring.
         */
        @Override
        public void bindState(boolean selected, int position) {
            super.bindState(selected, position);
            if (selected) {
                nameText.setTextColor(Color.parseColor("#ffde3b"));
                DraweeStyleUtil.setCircleBorder(thumbnail, Color.parseColor("#ffde3b"), 3);
            } else {
                nameText.setTextColor(Color.parseColor("#afafaf"));
                DraweeStyleUtil.setCircleBorder(thumbnail, Color.parseColor("#ffde3b"), 0);
            }
        }
    }

    protected RecyclerView recyclerView;
    protected TextView saveButton;
    protected TextView cancelButton;
    protected FilterSelectListener listener;
    protected List<FilterBean> filters;
    protected boolean recording;
    /**
     * True by default, so any dismissal other than through the save button writes selectedPosition
     * back to preferences.
     */
    protected boolean applyOnDismiss = true;
    /**
     * The index stored in preferences when the list was built; item taps never change it.
     */
    protected int selectedPosition;
    protected FilterAdapter adapter;

    /**
     * Must run after setFilters and setRecording, because initAdapter copies those fields; it then
     * scrolls to the stored index so the current filter is in view.
     */
    protected void initRecyclerView(View parent) {
        recyclerView = (RecyclerView) parent.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        initAdapter();
        recyclerView.setAdapter(adapter);
        selectedPosition = recording ? UgcPreferences.getInstance(getContext()).getRecordFilterIndex() :
                UgcPreferences.getInstance(getContext()).getEditFilterIndex();
        recyclerView.scrollToPosition(selectedPosition);
    }

    public void setListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    public void setFilters(List<FilterBean> filters) {
        this.filters = filters;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    BaseActivity getRecordHost(){
        return getActivity() instanceof BaseActivity?(BaseActivity) getActivity():null;
    }
    /**
     * The click handler ignores taps on a position that has no filter. For a valid tap it notifies
     * the listener, saves the index to the record or edit preference, and sends a filter_bar click
     * pingback with the position. It then calls notifyDataSetChanged so every holder re-reads the
     * stored index.
     */
    protected void initAdapter() {
        adapter = new FilterAdapter(getContext());
        adapter.setFilters(filters);
        adapter.setRecording(recording);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(OperateViewHolder holder, View parent, int position) {
                if (ListUtils.getOrNull(filters, position) != null) {
                    if (listener != null) {
                        listener.onFilterSelected(ListUtils.getOrNull(filters, position));

                    }
                    if (recording) {
                        UgcPreferences.getInstance(getContext()).setRecordFilterIndex(position);
                    } else {
                        UgcPreferences.getInstance(getContext()).setEditFilterIndex(position);
                    }
                    Map<String, String> bizParams = new HashMap<>();
                    bizParams.put("position",String.valueOf(position));
                    // getRecordHost returns null when the activity is not a BaseActivity, and the
                    // ce and rpage arguments are then passed as null.
                    PingbackSender.sendClickPingback(getRecordHost()==null?null:getRecordHost().getCe(), getRecordHost() != null ? getRecordHost().getRpage():null, "filter_bar", "filter_type", bizParams);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Writes selectedPosition back to the matching preference and hands the filter at that index
     * to the listener. For example, if the edit index was 2 when the dialog opened and the user
     * tapped 5, cancelling stores 2 again and reports filter 2.
     */
    protected void applySelection() {
        if (recording) {
            UgcPreferences.getInstance(getContext()).setRecordFilterIndex(selectedPosition);
        } else {
            UgcPreferences.getInstance(getContext()).setEditFilterIndex(selectedPosition);
        }
        if (listener != null) {
            listener.onFilterSelected(ListUtils.getOrNull(filters, selectedPosition));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vc_dialog_record_operate, container, false);
        setDialogAlpha(0.9f);
        return view;
    }

    /**
     * Does nothing more once the fragment is no longer attached. Otherwise it restores and reports
     * the original selection when applyOnDismiss is true, and then calls onDismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!attached) {
            return;
        }
        if (applyOnDismiss) {
            applySelection();
        }
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!attached) {
            return;
        }
        // Taps outside the dialog do not cancel it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * The list is set up before the buttons are wired; cancel and save both dismiss the dialog and
     * differ only in the applyOnDismiss value they set. A pingback records that the filter panel
     * opened, tagged rec_video or edit_video according to the recording flag.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
        ViewUtils.applyTitleStyle(view.findViewById(R.id.tv_top_filter));
        cancelButton = (TextView) view.findViewById(R.id.vc_dialog_record_operate_cancel);
        saveButton = (TextView) view.findViewById(R.id.vc_dialog_record_operate_save);
        cancelButton.setOnClickListener(new FilterCancelListener(this));
        saveButton.setOnClickListener(new FilterSaveListener(this));
        DeprecatedPingbackHelper.sendPingback("", recording ? "rec_video" : "edit_video", "filter", "0");
    }
}
