/*
 * Shows the suggested words as rows and reports a tap with its position and word. setSuggestions
 * copies the given list and refreshes every row, so the caller's list can change afterwards
 * without touching what is shown.
 */
package com.iqiyi.creation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.mp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggested words under the collection search box; a tap hands the word to the listener.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.WordHolder> {
    public interface OnSuggestionClickListener {
        void onSuggestionClick(int pos, String keyword);
    }

    Context context;
    String keyword;
    /**
     * Starts empty so getItemCount and binding work before any suggestions arrive.
     */
    List<String> words = new ArrayList<>();
    OnSuggestionClickListener listener;

    public SuggestionAdapter(Context context) {
        this.context = context;
    }

    public void setOnSuggestionClickListener(OnSuggestionClickListener listener) {
        this.listener = listener;
    }

    public void setSuggestions(String keyword, List<String> words) {
        this.keyword = keyword;
        // A copy, so rows never read a list that the caller goes on changing.
        this.words = new ArrayList<>(words);
        notifyDataSetChanged();
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordHolder(LayoutInflater.from(context).inflate(R.layout.mp_suggestion_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final WordHolder holder, int position) {
        // The word is captured at bind time, so a tap reports the word this row shows.
        final String word = words.get(position);
        holder.word.setText(word);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be -1 (NO_POSITION) while the row is being removed or
                    // the list is being replaced.
                    listener.onSuggestionClick(holder.getAdapterPosition(), word);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    static class WordHolder extends RecyclerView.ViewHolder {
        TextView word;

        WordHolder(View itemView) {
            super(itemView);
            word = itemView.findViewById(R.id.mp_suggestion_word);
        }
    }
}
