/*
 * Shows a list of style names, one text row each, for a horizontal list that tracks a center item.
 * The list calls onBindItem so the centered row gets the primary color and every other row gets
 * gray. getCenterView hands back the item view inflated most recently.
 */
package com.normemex.voice.user.ui.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.user.R;
import com.normemex.voice.user.widget.dynamic.LocateCenterHorizontalView;

import java.util.List;

public class VoiceStyleAdapter extends RecyclerView.Adapter implements LocateCenterHorizontalView.AutoLocateAdapter {

    private final Context context;
    private final List<String> items;
    /**
     * Overwritten on every inflate, so it holds the last created item view, which need not be the
     * centered one.
     */
    private View currentView;

    public VoiceStyleAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createStyleHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because createStyleHolder creates every holder in this adapter.
        bindStyle((StyleViewHolder) holder, position);
    }

    public StyleViewHolder createStyleHolder(ViewGroup parent, int viewType) {
        currentView = LayoutInflater.from(context).inflate(R.layout.item_voice_style, parent, false);
        return new StyleViewHolder(currentView);
    }

    public void bindStyle(StyleViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        // Read from the caller's list on every call, so the count reflects changes made to that
        // list.
        return items.size();
    }

    @Override
    public View getCenterView() {
        return currentView;
    }

    /**
     * The color depends only on isCenter; position and index are not used.
     */
    @Override
    public void onBindItem(boolean isCenter, int position, RecyclerView.ViewHolder holder, int index) {

        if (isCenter) {
            // 中心的 Item 使用主题色
            ((StyleViewHolder) holder).textView.setTextColor(context.getResources().getColor(R.color.fanqie_primary_color));
        } else {
            // 其他 Item 使用灰色
            ((StyleViewHolder) holder).textView.setTextColor(context.getResources().getColor(R.color.color_bdbdbd));
        }
    }

    static class StyleViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public StyleViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_style);
        }
    }
}
