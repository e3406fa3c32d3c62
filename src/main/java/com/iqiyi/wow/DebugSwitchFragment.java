/*
 * Shows a list of debug switches that can be toggled in place. onViewCreated binds views, fills a
 * SwitchAdapter with entities from DebugTaskServiceImpl.getDistributionBoxData, and attaches it
 * with a vertical linear layout and dividers. Each SwitchViewHolder shows an entity's name,
 * description and status. Its switch listener writes the new status back into the bound entity, so
 * the adapter's entities reflect the user's toggles. onDestroy releases the view bindings.
 */
package com.iqiyi.wow;

import butterknife.ButterKnife;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.iqiyi.debugdog.components.IOSSwitchView;
import com.iqiyi.debugdog.debug.DebugSwitchEntity;
import com.iqiyi.debugger.DebugTaskServiceImpl;
import com.iqiyi.wow.debug.R;
import com.iqiyi.wow.debug.R2;

import java.util.ArrayList;
import java.util.List;

public class DebugSwitchFragment extends BaseFragment {
    @BindView(R2.id.content_list)
    RecyclerView contentList;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false, so the fragment framework attaches the view; the
        // container only supplies layout parameters.
        return LayoutInflater.from(getContext()).inflate(R.layout.p_debug_fragment_distribution_box, container, false);
    }

    private SwitchAdapter adapter;
    private Unbinder unbinder;
    @Override
    public void onDestroy() {
        // unbinder stays null if no view was ever created, since only onViewCreated sets it.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentList is null until this call, so it must precede every use below.
        unbinder = ButterKnife.bind(this, view);

        adapter = new SwitchAdapter();
        // Loaded once each time the view is created; nothing here refreshes the list later.
        adapter.entities.addAll(new DebugTaskServiceImpl().getDistributionBoxData());
        contentList.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        contentList.setLayoutManager(manager);
        contentList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    /**
     * A raw RecyclerView.Adapter, so the framework callbacks take plain ViewHolders and forward to
     * the typed createHolder and bindViewHolder with a cast.
     */
    class SwitchAdapter extends RecyclerView.Adapter {
        private List<DebugSwitchEntity> entities = new ArrayList<>();
        @NonNull
        public SwitchViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            return new SwitchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_debug_item_switch, parent, false));
        }

        public void bindViewHolder(@NonNull SwitchViewHolder holder, int position) {
            DebugSwitchEntity entity = entities.get(position);
            holder.bind(entity);
        }

        @Override
        public int getItemCount() {
            return entities.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns a SwitchViewHolder.
            bindViewHolder((SwitchViewHolder)holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }

    class SwitchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_switch_name)
        TextView nameView;
        @BindView(R2.id.item_switch_description)
        TextView descriptionView;
        @BindView(R2.id.item_switch_status)
        IOSSwitchView switchView;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Reads the entity field when the switch is toggled, so after recycling it updates
            // whichever entity was bound last. Before any bind the field is null and the toggle is
            // ignored.
            switchView.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onStateSwitched(View button, boolean open) {
                    if (entity != null) {
                        entity.switchStatus = open;
                    }
                }
            });
        }

        private DebugSwitchEntity entity;

        /**
         * Stores the entity before touching the views so the switch listener targets it. A null
         * entity unlinks the holder but leaves the previous texts and switch state on screen.
         */
        public void bind(DebugSwitchEntity entity) {
            this.entity = entity;
            if (this.entity != null) {
                nameView.setText(this.entity.Name);
                descriptionView.setText(this.entity.description);
                switchView.setOn(this.entity.switchStatus);
            }
        }
    }
}
