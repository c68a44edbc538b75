/*
 * Lists tip strings with a status icon per row; the row at the position given to
 * setSelectedPosition shows the selected icon and every other row shows the default one.
 */
package com.normemex.voice.common.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.R;

public class TipsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;

	public TipsAdapter() {
		super(R.layout.dialog_tips_recycler_item, null);
	}

	@Override
	protected void convert(BaseViewHolder helper, String item) {
		bindTip(helper, item);
	}

	protected void bindTip(BaseViewHolder helper, String item) {

		helper.setText(R.id.tv_tips, item);

		ImageView iv_status = helper.getView(R.id.iv_status);
		if (selectedPosition != -1) {
			// The selection is compared with the holder's adapter position, so callers must pass a
			// position in that same numbering.
			if (helper.getAdapterPosition() == selectedPosition) {
				iv_status.setImageResource(R.mipmap.icon_im_tips_select);
			} else {
				iv_status.setImageResource(R.mipmap.icon_im_tips_default);
			}
		} else {
			iv_status.setImageResource(R.mipmap.icon_im_tips_default);
		}
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		// Rebinds every row so the previously selected row goes back to the default icon.
		notifyDataSetChanged();
	}
}
