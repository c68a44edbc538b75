/*
 * Binds one AnchorUserEntity to each row of a BaseQuickAdapter list. convert hands every holder to
 * fillUserCard, which writes the name, constellation, signature, avatar, live flag, age and sex
 * icon, then registers the start-chat button for child clicks. A null item yields null texts and
 * the fallback icons.
 */
package com.normemex.voice.liveroom.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.AnchorUserEntity;

public final class AnchorChatNewUserRVAdapter extends BaseQuickAdapter<AnchorUserEntity, BaseViewHolder> {
    public AnchorChatNewUserRVAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, AnchorUserEntity item) {
        fillUserCard(helper, item);
    }

    protected void fillUserCard(BaseViewHolder helper, AnchorUserEntity item) {
        if (helper != null) {
            // The rounded-bottom drawable is used only when the holder's adapter position equals
            // the data size, e.g. position 5 with 5 items; any other row is plain white.
            // Constellation, not a city, goes into tvNewUserCity.
            helper.setBackgroundRes(R.id.itemRoot, helper.getAdapterPosition() == getData().size() ?
                    R.drawable.common_bottom_round_ten_dp_shape : R.color.white)
                    .setText(R.id.tvNewUserName, item == null ? null : item.getNickname())
                    .setText(R.id.tvNewUserCity, item == null ? null : item.getConstellation())
            ;
        }

        // The sign text is set on every bind, so a recycled holder does not keep the previous user's
        // signature.
        if (helper != null) {
            helper.setText(R.id.tvNewUserSign, item == null ? null : item.getSignature());
        }

        //头像
        if (helper != null) {
            ImageLoader.getInstance().load(mContext, item == null ? null : item.getHeadimage(), (ImageView) helper.getView(R.id.ivAnchorHeader));
        }


        /* 直播状态标识*/
        if (helper != null) {
            // setGone shows the view when its flag is true, so the live icon appears only for
            // status 1 and stays hidden for a null item.
            helper.setGone(R.id.ivLining, (item != null && item.getStatus() == 1));
            helper.setText(R.id.tv_age, String.valueOf(item == null ? null : item.getAge()));
            // Sex 1 picks the male icon; any other value, or a null item, picks the female one.
            helper.setBackgroundRes(R.id.iv_sex, item != null && item.getSex() == 1 ? R.mipmap.comm_user_man : R.mipmap.comm_user_woman);
        }

        if (helper != null) {
            // Taps on tvStartChat reach the adapter's item-child click listener instead of the row
            // click.
            helper.addOnClickListener(R.id.tvStartChat);
        }
    }
}
