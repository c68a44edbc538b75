/*
 * Binds action rows that each have a name and an icon, then switches the icon and the name color
 * between add and cancel variants according to the item's blacklist and follow flags.
 */
package com.normemex.voice.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.R;
import com.normemex.voice.common.data.model.UserJurisdictionEntity;

public class UserJurisdictionAdapter extends BaseQuickAdapter<UserJurisdictionEntity, BaseViewHolder> {

	private final Context context;

	public UserJurisdictionAdapter(Context context) {
		super(R.layout.pop_setting_recycle_item_jurisdiction);
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, UserJurisdictionEntity item) {
		bindJurisdictionItem(helper, item);
	}

	protected void bindJurisdictionItem(BaseViewHolder helper, UserJurisdictionEntity item) {

		// A null item leaves the row untouched.
		if (item == null) return;

		TextView tv_name = helper.getView(R.id.tv_name);

		if (!TextUtils.isEmpty(item.getName())) {
			tv_name.setText(item.getName());
		}

		ImageView iv_icon = helper.getView(R.id.iv_icon);
		// The entity's own icon is set first and may then be replaced by the flag-based icons
		// below.
		iv_icon.setImageResource(item.getIcon());

		if (item.getName().contains("")) {
			// Blacklisted items get the cancel icon with color_ff7747 text, and all others get the
			// add icon with color_333333 text.
			if (item.isBlack()) {
				iv_icon.setImageResource(R.mipmap.common_icon_cancel_black);
				tv_name.setTextColor(context.getResources().getColor(R.color.color_ff7747));
			} else {
				iv_icon.setImageResource(R.mipmap.common_icon_add_black);
				tv_name.setTextColor(context.getResources().getColor(R.color.color_333333));
			}

		}
		if(item.getName().contains("")){
					// This block makes the same switch for follow state, and because it runs after
					// the block above, its icon and color are the ones left on the row when both
					// run.
					if (item.isFollow()) {
						iv_icon.setImageResource(R.mipmap.icon_user_cancel_follow);
						tv_name.setTextColor(context.getResources().getColor(R.color.color_ff7747));
					} else {
						iv_icon.setImageResource(R.mipmap.icon_user_add_follow);
						tv_name.setTextColor(context.getResources().getColor(R.color.color_333333));
					}
		}
	}
}
