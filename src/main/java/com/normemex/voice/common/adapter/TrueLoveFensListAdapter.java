/*
 * Renders a ranked fan list in which each row shows an avatar, a nickname, three text fields, a
 * badge title, a rank number and a love-level icon. The rank comes from the row's layout position,
 * not from the item. The first three rows get a medal image and a matching color on both the
 * avatar border and the rank number. Later rows hide the medal and use white and color_1a1a1a
 * instead.
 */
package com.normemex.voice.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.R;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.RankListBean;
import com.normemex.voice.common.utils.NobleUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 真爱粉
 */

public class TrueLoveFensListAdapter extends BaseQuickAdapter<RankListBean, BaseViewHolder> {

	public TrueLoveFensListAdapter() {
		super(R.layout.true_love_fens_recycle_item);
	}

	@Override
	protected void convert(BaseViewHolder helper, RankListBean item) {
		bindFanItem(helper, item);
	}

	protected void bindFanItem(BaseViewHolder helper, RankListBean item) {
		CircleImageView iv_head = helper.getView(R.id.iv_head);
		ImageLoader.getInstance().loadHeadImage(mContext,item.getHeadimage(), iv_head);

		TextView tv_ranking_name = helper.getView(R.id.tv_number);
		helper.setText(R.id.tv_nick_name, item.getNickname());
		helper.setText(R.id.tv_intimacy_month, item.getStr());
		helper.setText(R.id.tv_day_number, item.getStart_str());
		helper.setText(R.id.tv_group_name,item.getBadge_title());
		ImageView iv_level = helper.getView(R.id.iv_level);
		ImageView iv_ranking = helper.getView(R.id.iv_ranking);

		int position = helper.getLayoutPosition();
		// The rank is one more than the position, so the row at position 0 reads "1".
		tv_ranking_name.setText(position + 1 + "");

		// Every branch sets the medal, the border color and the rank text color, so a recycled row
		// never keeps the styling of the rank it showed before.
		if (position == 0) {
			iv_ranking.setImageResource(R.mipmap.live_room_icon_guard_1);
			iv_ranking.setVisibility(View.VISIBLE);
			iv_head.setBorderColor(mContext.getResources().getColor(R.color.room_color_f9bf46));
			tv_ranking_name.setTextColor(mContext.getResources().getColor(R.color.room_color_f9bf46));
		} else if (position == 1) {
			iv_ranking.setVisibility(View.VISIBLE);
			iv_ranking.setImageResource(R.mipmap.live_room_icon_guard_2);
			iv_head.setBorderColor(mContext.getResources().getColor(R.color.room_color_c3cbef));
			tv_ranking_name.setTextColor(mContext.getResources().getColor(R.color.room_color_c3cbef));
		} else if (position == 2) {
			iv_ranking.setImageResource(R.mipmap.live_room_icon_guard_3);
			iv_ranking.setVisibility(View.VISIBLE);
			iv_head.setBorderColor(mContext.getResources().getColor(R.color.room_color_de9368));
			tv_ranking_name.setTextColor(mContext.getResources().getColor(R.color.room_color_de9368));
		} else {
			// INVISIBLE rather than GONE keeps the medal's space in the layout for rows below the
			// top three.
			iv_ranking.setVisibility(View.INVISIBLE);
			iv_head.setBorderColor(mContext.getResources().getColor(R.color.white));
			tv_ranking_name.setTextColor(mContext.getResources().getColor(R.color.color_1a1a1a));
		}

		// The level is turned into a string, so level 3 becomes "3", and NobleUtils maps that
		// string to a drawable id.
		iv_level.setBackgroundResource(NobleUtils.getLoveIconId(mContext, item.getLove_level() + ""));
	}
}
