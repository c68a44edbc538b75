/*
 * Adapter for a list of String items with a layout chosen by the caller; its bindItem leaves each
 * row as inflated.
 */
package com.normemex.voice.user.ui.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CoverAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (String) item);
    }

    public CoverAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 0) {
            mLayoutResId = 1;
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }


    /**
     * Every position reports type 0, so every holder is created with view type 0 and the layout
     * given to the constructor.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    protected void bindItem(BaseViewHolder helper, String item) {

    }
}
