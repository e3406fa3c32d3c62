/*
 * Shows a list of regions as rows of a name and a "+code". setData copies the given list into the
 * adapter's own list and redraws every row. A click on a row puts the region's code and name in a
 * result intent, sets RESULT_OK on the host activity and finishes it. The page that started this
 * one for a result then reads them in onActivityResult.
 */
package com.iqiyi.ui.areacode;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.psdk.baseui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the area code list: a region's name and its dialling code. Picking one hands it
 * back to the page that asked (extras KEY_AREA_CODE, KEY_AREA_NAME) and closes the list.
 */
public class AreaCodeAdapter extends RecyclerView.Adapter<AreaCodeAdapter.Holder> {
    public static final String KEY_AREA_CODE = "KEY_AREA_CODE";
    public static final String KEY_AREA_NAME = "KEY_AREA_NAME";

    private final Activity activity;
    private final List<Region> regions = new ArrayList<>();

    public AreaCodeAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<Region> data) {
        regions.clear();
        // Because the list is copied, later changes to the caller's list don't reach the adapter
        // until setData runs again. Passing null data throws.
        regions.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.psdk_areacode_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Each bind sets a fresh listener, so a recycled holder always returns the region now
        // shown at its position.
        final Region region = regions.get(position);
        holder.name.setText(region.regionName);
        // A code of 86 shows as "+86", while the extra carries the code without the plus.
        holder.code.setText("+" + region.regionCode);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(KEY_AREA_CODE, region.regionCode);
                data.putExtra(KEY_AREA_NAME, region.regionName);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView code;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.psdk_areacode_name);
            code = itemView.findViewById(R.id.psdk_areacode_code);
        }
    }
}
