/*
 * Lists albums as plain text rows. setData rebuilds the list from a ViewObject at data[0]: it
 * walks each card map's "idlist" in order, looks each id up in albumArray, and keeps the albums it
 * finds until maxCount is reached, then notifies the list. getView fills a TextView with the
 * album's _t and tags the row with the album itself.
 */
package org.velreren.android.video.adapters.program;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hessian.AlbumTag;
import hessian.ViewObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows of a program list: the albums of the cards of its data (data[0], a ViewObject), in
 * card order, at most maxCount of them; each row's tag is its album.
 */
public class ProgramAdapter extends BaseAdapter {
    final Context context;
    final int maxCount;
    final List<AlbumTag> albums = new ArrayList<>();

    public ProgramAdapter(Context context, Object[] data, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        setData(data);
    }

    @SuppressWarnings("unchecked")
    public void setData(Object[] data) {
        albums.clear();
        // Null or empty data, or a first element that is not a ViewObject, leaves the list empty,
        // and the list is still notified.
        if (data != null && data.length > 0 && data[0] instanceof ViewObject) {
            ViewObject view = (ViewObject) data[0];
            for (Map<String, Object> card : view.albumIdList) {
                // Each card needs an "idlist" of strings. An id that appears twice adds its album
                // twice.
                for (String id : (List<String>) card.get("idlist")) {
                    // Example: with maxCount 3 and id lists [a,b] and [c,d], all found, the rows
                    // are a, b and c. Ids not found in albumArray are skipped.
                    if (albums.size() < maxCount && view.albumArray.get(id) != null) {
                        albums.add(view.albumArray.get(id));
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row has its padding, text and tag all set again, so nothing from its old album
        // is left.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(24, 24, 24, 24);
        row.setText(albums.get(position)._t);
        row.setTag(albums.get(position));
        return row;
    }
}
