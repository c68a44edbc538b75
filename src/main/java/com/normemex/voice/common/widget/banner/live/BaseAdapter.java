/*
 * Generic PagerAdapter that turns a list into a looping pager: two or more items report
 * Integer.MAX_VALUE pages, each mapped to an item by modulo, while zero or one item gives a plain
 * pager. Subclasses supply the layout for each type, the type of each item and the binding. This
 * class inflates and caches the views, scales them with ScreenAdapter, and drops them when the
 * pager destroys a page.
 */
package com.normemex.voice.common.widget.banner.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.normemex.voice.common.widget.banner.util.ScreenAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class BaseAdapter<T> extends PagerAdapter {
    private final List<T> items;
    /**
     * Keyed by raw pager position, not list index, and replaced whenever notifyDataSetChanged
     * runs.
     */
    private HashMap<Integer, View> itemViews;
    protected Context context;

    public View getItemView(int position) {
        if (items.size() == 0) {
            return null;
        }
        return itemViews.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public BaseAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
        itemViews = new HashMap<>(items.size());
    }

    @Override
    public void notifyDataSetChanged() {
        itemViews = new HashMap<>(items.size());
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }

        if (items.size() <= 1) {
            return items.size();
        }

        // A practically endless count lets the pager loop; instantiateItem folds positions back
        // with modulo.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // E.g. 3 items and position 302 give list index 2; an empty list never gets here because
        // the count is 0.
        int pos = position % items.size();
        int type = getItemType(pos);
        View itemView = itemViews.get(position);
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(getLayoutId(type), null);
            itemViews.put(position, itemView);
        }

        itemView.setTag(position);
        bindItem(itemView, pos);
        container.addView(itemView);

        // Runs after addView because the view was inflated without a parent and only gets the
        // layout params ScreenAdapter reads once the container adds it.
        ScreenAdapter.getInstance().adaptGroup((ViewGroup) itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        itemViews.remove(position);
    }


    protected abstract int getLayoutId(int type);

    protected abstract void bindItem(View itemView, int position);

    protected abstract int getItemType(int position);
}
