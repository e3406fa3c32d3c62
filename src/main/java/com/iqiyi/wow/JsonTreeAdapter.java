/*
 * Each data constructor flattens one level into two parallel lists, labels and values. Binding
 * turns a row into a single TextView that shows the label and a short form of the value. A click
 * sends the raw value to the listener, so a caller can open a nested adapter for it. The
 * context-only constructor builds an adapter with no rows and no listener.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One level of a JSON tree: a row per member of the object (key: value) or per element of the
 * array ([index]: value). Tapping a row hands its value to the listener: nested objects and arrays
 * as such, anything else as text.
 */
public class JsonTreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface JsonValueListener {
        void onText(@NonNull String v);

        void onJsonArray(@NonNull JSONArray jsonArray);

        void onJsonObject(@NonNull JSONObject jsonObject);
    }

    private final Context context;
    private final JsonValueListener listener;
    /**
     * labels.get(i) and values.get(i) describe the same row, and both lists are filled only in the
     * constructors.
     */
    private final List<String> labels = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public JsonTreeAdapter(Context context) {
        this.context = context;
        this.listener = null;
    }

    public JsonTreeAdapter(Context context, JSONObject object, JsonValueListener listener) {
        this.context = context;
        this.listener = listener;
        // Rows follow the order that keys() yields. opt returns JSONObject.NULL for a JSON null,
        // and that row later shows as null.
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            labels.add(key);
            values.add(object.opt(key));
        }
    }

    public JsonTreeAdapter(Context context, JSONArray array, JsonValueListener listener) {
        this.context = context;
        this.listener = listener;
        for (int i = 0; i < array.length(); i++) {
            // Example: ["a", {"b":1}] gives the rows "[0]: a" and "[1]: {...}".
            labels.add("[" + i + "]");
            values.add(array.opt(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass. Every row uses a bare
        // TextView.
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object value = values.get(position);
        String shown = value instanceof JSONObject ? "{...}" : value instanceof JSONArray ? "[...]" : String.valueOf(value);
        ((TextView) holder.itemView).setText(labels.get(position) + ": " + shown);
        // The listener is set again on each bind, so a recycled view dispatches the value of its
        // current row, not the row it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (value instanceof JSONObject) {
                    listener.onJsonObject((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    listener.onJsonArray((JSONArray) value);
                } else {
                    listener.onText(String.valueOf(value));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return values.size();
    }
}
