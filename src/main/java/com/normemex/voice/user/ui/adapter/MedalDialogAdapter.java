package com.normemex.voice.user.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.FrameMedalItemEntity;

/**
 * The avatar frames of a relationship to choose from; frames that can't be set yet are dimmed and
 * the selected one is marked.
 */
public class MedalDialogAdapter extends BaseQuickAdapter<FrameMedalItemEntity, BaseViewHolder> {

    /**
     * An index into the data list, not the adapter. -1 means no frame is selected.
     */
    private int selectedPosition = -1;

    public MedalDialogAdapter() {
        super(R.layout.item_frame_medal);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, so the mark leaves the old frame as well as reaching the new one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, FrameMedalItemEntity item) {
        ImageView image = helper.getView(R.id.iv_medal);
        ImageLoader.getInstance().load(mContext, item.getImg(), image);
        // Any can_set other than 1 draws the frame at 40% opacity.
        image.setAlpha(item.getCan_set() == 1 ? 1f : 0.4f);
        // Header rows are subtracted so the adapter position matches selectedPosition's data
        // index.
        helper.getView(R.id.iv_selected).setSelected(helper.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition);
    }
}
