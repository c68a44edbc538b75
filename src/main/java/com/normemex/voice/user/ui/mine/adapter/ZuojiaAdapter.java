/*
 * Binds a flat list of strings through the quick-adapter base, handing each row to bindItem.
 * bindItem sets nothing, so rows display their layout as inflated.
 */
package com.normemex.voice.user.ui.mine.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZuojiaAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private final int mode;

    public ZuojiaAdapter(int layoutResId, @Nullable List<String> data, int mode) {
        super(layoutResId, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }



    /**
     * Empty hook. A subclass can override this protected method to fill each row.
     */
    protected void bindItem(BaseViewHolder holder, String item) {
    }

    /**
     * Null until setListener is called.
     */
    private OnSelectListener mListener;


    public void setListener(OnSelectListener listener) {
        this.mListener = listener;
    }

    public interface OnSelectListener {

        void onChecked(boolean checked);
    }
}
