/*
 * Binds share targets into list rows, showing each target's name and icon at full opacity with the
 * label in color dk_color_999999.
 */
package com.normemex.voice.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.R;
import com.normemex.voice.common.umeng.ShareBean;

public class LiveRoomShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {

	private final Context context;

	public LiveRoomShareAdapter(Context context) {
		// The adapter starts with no items, and the base adapter receives the data later.
		super(R.layout.common_item_share, null);
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, ShareBean item) {
		bindShareItem(helper, item);
	}

	protected void bindShareItem(BaseViewHolder helper, ShareBean item) {

		if (item == null) return;

		TextView tv_share_text = helper.getView(R.id.tv_share_text);
		// An empty name leaves whatever text the row's view already holds.
		if (!TextUtils.isEmpty(item.getShareName())) {
			tv_share_text.setText(item.getShareName());
		}

		ImageView iv_share_image = helper.getView(R.id.iv_share_image);
		iv_share_image.setImageResource(item.getShareIcon());
		// Opacity and text color are set on every bind, so a reused row always ends up with these
		// values whatever it showed before.
		iv_share_image.setAlpha(1f);
		tv_share_text.setAlpha(1f);
		tv_share_text.setTextColor(context.getResources().getColor(R.color.dk_color_999999));
	}
}
