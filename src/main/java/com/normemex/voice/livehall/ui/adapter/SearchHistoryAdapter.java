/*
 * Shows a list of search words as padded grey text rows and reports a tapped word to an optional
 * listener. The adapter reads the caller's list directly, and clearHistory empties that same list
 * without refreshing. The owner must call notifyDataSetChanged after any change to keep the rows
 * in step.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.livehall.R;

import java.util.List;

/**
 * The search history as tappable words. It shows the list it is given, so the owner's changes to
 * that list show after notifyDataSetChanged.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.Holder> {

    public interface OnHistoryClickListener {
        void onHistoryClick(String keyWord);
    }

    private final Context context;
    private final List<String> history;
    private OnHistoryClickListener listener;

    public SearchHistoryAdapter(Context context, List<String> history) {
        this.context = context;
        this.history = history;
    }

    public void setOnHistoryClickListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the data is cleared; the rows stay on screen until the owner notifies the adapter.
     */
    public void clearHistory() {
        history.clear();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code with no layout file, and viewType is ignored because every row
        // looks the same.
        TextView view = new TextView(context);
        // Converts 12dp and 5dp to pixels, truncating; at density 3 that gives 36px of horizontal
        // and 15px of vertical padding.
        int h = (int) (12 * context.getResources().getDisplayMetrics().density);
        int v = (int) (5 * context.getResources().getDisplayMetrics().density);
        view.setPadding(h, v, h, v);
        // A bare size is taken in sp, so the text follows the user's font scale.
        view.setTextSize(13);
        view.setTextColor(context.getResources().getColor(R.color.hall_home_999999));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final String word = history.get(position);
        holder.text.setText(word);
        // The word is captured at bind time, but listener is read at click time, so a listener set
        // after binding still gets the tap.
        holder.text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHistoryClick(word);
            }
        });
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
