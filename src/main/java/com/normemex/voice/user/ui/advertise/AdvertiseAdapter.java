/*
 * Feeds a fixed array of strings to an AdapterView, one row per element, each row inflated from
 * the edit_popitem layout with its string shown in a single TextView. Rows are recycled: a holder
 * caching that TextView is stored as the row's tag, so only new rows pay for inflation and the
 * findViewById lookup.
 */
package com.normemex.voice.user.ui.advertise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normemex.voice.user.R;

/**
 * 广告申请 Adapter
 */
public class AdvertiseAdapter extends BaseAdapter {
    Context context;
    String[] items;

    public AdvertiseAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        // The row count is the array length, so items must not be null.
        return items.length;
    }

    /**
     * Returns the item at the index.
     */
    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AdvertiseItemHolder holder;
        if (convertView == null) {
            holder = new AdvertiseItemHolder();

            // Inflated with a null parent, so layout params declared on the row's root are not
            // applied from the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.edit_popitem, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.shop_mounth);

            convertView.setTag(holder);

        } else {
            // A recycled row already carries its holder from the branch above, so no lookup is
            // repeated.
            holder = (AdvertiseItemHolder) convertView.getTag();
        }
        holder.titleView.setText(items[i]);
        return convertView;
    }

    class AdvertiseItemHolder {
        TextView titleView;
    }
}
