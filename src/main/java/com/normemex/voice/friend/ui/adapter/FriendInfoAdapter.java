/*
 * Binds friend entries to list rows, with at most one row drawn in a highlighted selected style.
 * bindItem first resets each row to the default look and builds an info line from sex, age and
 * province. applySelectionStyle then writes that line as it is. For the row whose adapter position
 * equals selectedPosition, it restyles the row and may replace the signature and info line with
 * hobby labels. Selection changes go through setSelectedPosition or refreshSelectedItem, which
 * trigger the rebinding.
 */
package com.normemex.voice.friend.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.FindFriendListEntity;
import com.normemex.voice.friend.R;

public class FriendInfoAdapter extends BaseQuickAdapter<FindFriendListEntity, BaseViewHolder> {
    /**
     * Adapter position of the selected row; -1 means none, so every row keeps the default style.
     */
    private int selectedPosition = -1;

    public FriendInfoAdapter() {
        super(R.layout.friend_home_recycle_item, null);
    }

    /**
     * Rebinds all rows, so the row selected before also returns to the default style.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the new position; the row selected before keeps its highlighted look until
     * something else rebinds it.
     */
    public void refreshSelectedItem(int position) {
        selectedPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Ignores positions at or past the end of the list. selectedPosition is left unchanged by the
     * removal.
     */
    public void removeItem(int position) {
        if (!CollectionUtils.isEmpty(mData) && mData.size() > position) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FindFriendListEntity item) {
        bindItem(helper, item);
    }

    /**
     * Every view property is set on each bind because row views are recycled; leaving one out
     * would show a previous entry's state.
     */
    protected void bindItem(BaseViewHolder helper, FindFriendListEntity dataBean1) {
        TextView mTvName = (TextView) helper.getView(R.id.tv_nike_name);
        ImageView ivHead = (ImageView) helper.getView(R.id.iv_head);
        mTvName.setText(dataBean1.getNickname());
        View ll = helper.getView(R.id.view_head);
        ImageView mIvSex = (ImageView) helper.getView(R.id.iv_sex);
        ImageView iv_online = (ImageView) helper.getView(R.id.iv_online);
        ImageView ivBorder = (ImageView) helper.getView(R.id.iv_border);
        ImageLoader.getInstance().loadImage(mContext, dataBean1.getHeadimage500(), ivHead, R.mipmap.find_friend_default_head_image);

        TextView tv_user_info = (TextView) helper.getView(R.id.tv_user_info);
        TextView tv_sign = (TextView) helper.getView(R.id.tv_sign);
        // A null or empty signature falls back to fixed placeholder text.
        if (!TextUtils.isEmpty(dataBean1.getSignature())) {
            tv_sign.setText(dataBean1.getSignature());
        } else {
            tv_sign.setText("这位朋友过于个性，还未签名~");
        }

        String sex = dataBean1.getSex();
        String province = dataBean1.getProvince();
        int age = dataBean1.getAge();
        String sexContent = "";
        // Sex "1" picks the man icon and label; any other value picks the woman ones.
        if (sex.equals("1")) {//男
            mIvSex.setImageResource(R.mipmap.ic_user_comm_man);
            sexContent = "男.";
        } else {
            mIvSex.setImageResource(R.mipmap.ic_user_comm_woman);
            sexContent = "女.";
        }
        // Default look for unselected rows: plain background and grey text.
        ll.setBackgroundResource(R.drawable.find_friend_item_shape_bg_default);
        mTvName.setTextColor(mContext.getResources().getColor(R.color.friend_BDBDBD));
        tv_sign.setTextColor(mContext.getResources().getColor(R.color.friend_BDBDBD));
        tv_user_info.setTextColor(mContext.getResources().getColor(R.color.friend_BDBDBD));
        StringBuffer buffer = new StringBuffer(sexContent);

        // Sex and online icons are hidden, and the border is made invisible but keeps its space,
        // so only the selected row shows them.
        mIvSex.setVisibility(View.GONE);
        iv_online.setVisibility(View.GONE);
        ivBorder.setVisibility(View.INVISIBLE);
        // Example: sex "1", age 25 and province "P" give the male label, then 25 with the age
        // suffix, then ".P". An empty province adds nothing.
        buffer.append(age + "岁");
        if (!TextUtils.isEmpty(province)) {
            buffer.append("." + province);
        }
        applySelectionStyle(helper, mIvSex, iv_online, ivHead, tv_user_info, tv_sign, mTvName, ivBorder, buffer, ll, dataBean1);
    }

    /**
     * Only the row at selectedPosition gets the selected look; every other row just receives the
     * info line built in bindItem.
     */
    private void applySelectionStyle(BaseViewHolder helper, ImageView mIvSex, ImageView iv_online, ImageView ivHead,
                                     TextView tv_user_info, TextView tv_sign, TextView mTvName, ImageView ivBorder,
                                     StringBuffer buffer, View ll, FindFriendListEntity dataBean1) {
        if (selectedPosition != -1) {
            if (selectedPosition == helper.getAdapterPosition()) {//当前选中的
                mIvSex.setVisibility(View.VISIBLE);
                iv_online.setVisibility(View.VISIBLE);
                ivBorder.setVisibility(View.VISIBLE);
                ll.setBackgroundResource(R.drawable.find_friend_item_shape_bg_select);
                mTvName.setTextColor(mContext.getResources().getColor(R.color.friend_FFFFFF));
                tv_sign.setTextColor(mContext.getResources().getColor(R.color.friend_FFFFFF));
                tv_user_info.setTextColor(mContext.getResources().getColor(R.color.friend_FFFFFF));
                if (dataBean1.getSex().equals("1")) {
                    ivBorder.setBackgroundResource(R.mipmap.find_friend_man_bg);
                } else {
                    ivBorder.setBackgroundResource(R.mipmap.find_friend_woman_bg);
                }
                // User status 1 shows the online shape; any other value shows the neutral one.
                if (dataBean1.getUser_status() == 1) {
                    iv_online.setImageResource(R.drawable.friend_online_shape);
                } else {
                    iv_online.setImageResource(R.drawable.friend_online_shape_nor);
                }
                // Hobby labels take priority. The first replaces the signature line, and a second,
                // when present, replaces the info line. Example: labels [a] give signature a and
                // the sex/age/province line; labels [a, b] give a and b.
                if (dataBean1.getUser_hobby_label() != null && !dataBean1.getUser_hobby_label().isEmpty()) {
                    helper.setText(R.id.tv_sign, dataBean1.getUser_hobby_label().get(0));
                    if (dataBean1.getUser_hobby_label().size() > 1) {
                        tv_user_info.setText(dataBean1.getUser_hobby_label().get(1));
                    } else {
                        tv_user_info.setText(buffer.toString());
                    }
                } else {
                    if (!TextUtils.isEmpty(dataBean1.getSignature())) {
                        helper.setText(R.id.tv_sign, dataBean1.getSignature());
                    } else {
                        helper.setText(R.id.tv_sign, "这位朋友过于个性，还未签名~");
                    }
                    tv_user_info.setText(buffer.toString());
                }
            } else {
                tv_user_info.setText(buffer.toString());
            }
        } else {
            tv_user_info.setText(buffer.toString());
        }
    }
}
