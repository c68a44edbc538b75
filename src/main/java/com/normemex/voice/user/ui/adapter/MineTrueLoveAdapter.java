package com.normemex.voice.user.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.data.model.RankListBean;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.user.R;

/**
 * The hosts the user is a true love of: head, name, fan badge and expiry; "设为代表"/"取消代表"
 * (is_spo "1" = the represented one) and "续费" are child clicks.
 */
public class MineTrueLoveAdapter extends BaseQuickAdapter<RankListBean, BaseViewHolder> {

    public MineTrueLoveAdapter(Context context) {
        super(R.layout.my_item_true_love);
        // Keeps the given context in mContext, which convert uses to load the avatar.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankListBean item) {
        ImageLoader.getInstance().loadAvatar(mContext, item.getHeadimage(), (ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_nick_name, item.getNickname());
        helper.setText(R.id.tv_badge, item.getBadge_title());
        helper.setText(R.id.tv_expire, item.getExpire_str());
        // is_spo is compared as a string. Only "1" counts as the represented one, so null or any
        // other value offers "设为代表".
        helper.setText(R.id.tv_endorsement, "1".equals(item.getIs_spo()) ? "取消代表" : "设为代表");
        helper.addOnClickListener(R.id.tv_endorsement);
        helper.addOnClickListener(R.id.tv_renew);
    }
}
