/*
 * Keeps a JSON array of place objects and the index of the chosen one, -1 for none. Each row shows
 * an entry's name, pink if chosen and gray if not. A tap writes the place into the shared
 * ShortVideoInfo and the location row, then moves the selection. Every selection change redraws
 * all rows through notifyDataSetChanged.
 */
package com.velreren.shortvideo.videocap.publish;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The strip of places near the phone on the publish page. Tapping one makes it the video's place
 * (ShortVideoInfo.curPoi and the location row); tapping it again clears it.
 */
class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.Holder> {
    final Activity activity;
    final ShortVideoInfo info;
    final TextView locationText;
    final ImageView locationIcon;
    /**
     * Starts empty, so the strip shows no rows before setPoiList.
     */
    JSONArray pois = new JSONArray();
    int selected = -1;

    LocationAdapter(Activity activity, ShortVideoInfo info, TextView locationText, ImageView locationIcon) {
        this.activity = activity;
        this.info = info;
        this.locationText = locationText;
        this.locationIcon = locationIcon;
    }

    /**
     * The list is swapped without a redraw; selectPosition or selectPoi brings the rows up to
     * date.
     */
    void setPoiList(JSONArray pois) {
        this.pois = pois;
    }

    void selectPosition(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    /**
     * Picks the first entry whose name matches, else clears the selection. Example: with names A
     * and B, "B" selects 1 and "C" selects -1.
     */
    void selectPoi(String name) {
        for (int i = 0; i < pois.length(); i++) {
            if (TextUtils.equals(name, pois.optJSONObject(i).optString("name"))) {
                selectPosition(i);
                return;
            }
        }
        selectPosition(-1);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        view.setPadding(24, 8, 24, 8);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final JSONObject poi = pois.optJSONObject(position);
        holder.name.setText(poi.optString("name"));
        // The color is read from selected at bind time, so it relies on the full redraw after each
        // selection change.
        holder.name.setTextColor(activity.getResources().getColor(position == selected ? R.color.header_pink : R.color.header_gray));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the position captured at bind time with selected as it is at click
                // time. Tapping the chosen row clears the place; tapping any other row replaces
                // it.
                boolean unselect = position == selected;
                info.curPoi = unselect ? null : poi.toString();
                info.poiName = unselect ? null : poi.optString("name");
                locationText.setText(unselect ? "" : info.poiName);
                locationText.setTypeface(Typeface.defaultFromStyle(unselect ? Typeface.NORMAL : Typeface.BOLD));
                locationIcon.setImageResource(R.drawable.sv_location_icon_unselected);
                selectPosition(unselect ? -1 : position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pois.length();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView view) {
            super(view);
            name = view;
        }
    }
}
