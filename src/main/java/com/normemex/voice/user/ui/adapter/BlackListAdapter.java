/*
 * Binds blacklist entries to list rows: a circular avatar, nickname, age, signature and a sex icon
 * beside the age. convert casts each item to BlackLisEntity and hands it to bindItem. tv_black is
 * registered as a child click target, so the adapter's child-click listener receives taps on it.
 */
package com.normemex.voice.user.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.BlackLisEntity;

public class BlackListAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (BlackLisEntity) item);
    }

    public BlackListAdapter() {
        super(R.layout.item_recycler_black_list, null);
    }

    protected void bindItem(BaseViewHolder helper, BlackLisEntity item) {
        ImageView ivHead = helper.getView(R.id.iv_head);

        ImageLoader.getInstance().loadCircle(mContext, item.getHeadimage(), ivHead);
        TextView tvSign = helper.getView(R.id.tv_sign);
        TextView tvBlack = helper.getView(R.id.tv_black);
        helper.setText(R.id.tv_nick_name, item.getNickname());
        TextView tvAge = helper.getView(R.id.tv_age);
        // The age follows a middle-dot prefix; for example, age 20 shows as "· 20".
        tvAge.setText("· " + item.getAge());
        helper.addOnClickListener(R.id.tv_black);
        // An empty or null signature falls back to a fixed placeholder text.
        if (!TextUtils.isEmpty(item.getSignature())) {
            tvSign.setText(item.getSignature());
        } else {
            tvSign.setText("该用户过于个性还未签名");
        }
        // Sex "1" puts the man icon left of the age, and any other non-empty value gets the woman
        // icon; an empty or null value leaves the drawables unchanged.
        if (!TextUtils.isEmpty(item.getSex())) {
            if (item.getSex().equals("1")) {
                tvAge.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.comm_user_man), null, null, null);
            } else {
                tvAge.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.comm_user_woman), null, null, null);
            }
        }
    }
}
