/*
 * Lists the topics kept in the shared LoginResultHolder. Each row shows the name with a leading
 * "#", one image per mark resource, and a check when the topic is marked added. A tap passes the
 * row's position to the activity's selectTopic. The adapter keeps no list of its own: the count
 * and each row are read from the holder when asked, so the adapter has to be notified after the
 * holder changes.
 */
package com.velreren.shortvideo.videocap.publish.topic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.publish.entity.TopicSelectEntity;

/**
 * The picker's topics: name, marks and the check of the selected one. A tap picks the topic.
 */
class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.Holder> {
    final TopicSelectActivity activity;

    TopicAdapter(TopicSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_topic_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The position comes from getItemCount over the same holder list, so getTopic's null for
        // an out-of-range position is not hit here.
        TopicSelectEntity topic = LoginResultHolder.getInstance().getTopic(position);
        holder.name.setText("#" + topic.topicName);
        holder.selected.setVisibility(topic.added ? View.VISIBLE : View.GONE);
        // Rows are recycled, so the previous topic's mark images are removed first; without this,
        // marks would pile up across binds.
        holder.marks.removeAllViews();
        for (int res : topic.markResList) {
            ImageView mark = new ImageView(activity);
            mark.setImageResource(res);
            holder.marks.addView(mark);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so it stays
                // correct after rows shift; RecyclerView gives NO_POSITION (-1) if the row has
                // been removed.
                activity.selectTopic(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return LoginResultHolder.getInstance().getTopics().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout marks;
        View selected;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.sv_topic_name);
            marks = (LinearLayout) view.findViewById(R.id.sv_topic_marks);
            selected = view.findViewById(R.id.sv_topic_selected);
        }
    }
}
