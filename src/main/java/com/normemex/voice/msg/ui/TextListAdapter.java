/*
 * Binds a fixed array of strings to a list widget, one row per element. Rows are recycled: the
 * label view is looked up once per inflated row and kept in a holder stored as the view's tag.
 */
package com.normemex.voice.msg.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normemex.voice.msg.R;

public class TextListAdapter extends BaseAdapter {

    /**
     * The backing strings, indexed by position in getView and counted by getCount, so the array
     * must be non-null before the list asks for rows.
     */
    String[] items;
    Context context;

    public TextListAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse, so one is inflated and its label is
        // cached in the tag. Otherwise the holder stored earlier is read back, which skips
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.edit_popitem, null);
            ViewHolder viewHolder = holder;
            viewHolder.label = (TextView) convertView.findViewById(R.id.shop_mounth);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ((ViewHolder) holder).label.setText(items[position]);

        return convertView;
    }

    class ViewHolder {
        TextView label;
    }

}
