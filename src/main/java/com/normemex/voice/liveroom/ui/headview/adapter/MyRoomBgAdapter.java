/*
 * Binds the user's own room background tiles in three forms: an "add custom" tile, a ribbon
 * background loaded from its own URL, and a catalogue background whose cover is built from
 * backInfo. A catalogue tile shows either its expired state, with a close icon and possibly a
 * renew button, or a valid-until line with the date coloured. Taps on the buy button and close
 * icon go out as child clicks.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MyUserRoomBgEntity;
import com.normemex.voice.liveroom.event.RoomUtils;

/**
 * @desc: 直播间内精选-我的房间背景适配器
 */
public class MyRoomBgAdapter extends BaseQuickAdapter<MyUserRoomBgEntity.ListBean, BaseViewHolder> {


    public MyRoomBgAdapter() {
        super(R.layout.item_live_room_bg_my, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyUserRoomBgEntity.ListBean item) {
        ImageView iv_content = helper.getView(R.id.iv_content);
        TextView tv_gift = helper.getView(R.id.tv_gift);//动态标记
        TextView tv_be_overdue = helper.getView(R.id.tv_be_overdue);//过期或有效期提示
        ImageView iv_close = helper.getView(R.id.iv_close);
        TextView tv_tips = helper.getView(R.id.tv_tips);
        TextView tv_buy = helper.getView(R.id.tv_buy);
        // These are registered before any early return, so a tile without backInfo still reports
        // the taps.
        helper.addOnClickListener(R.id.tv_buy);
        helper.addOnClickListener(R.id.iv_close);
        ImageView iv_select = helper.getView(R.id.iv_select);

        if (item.isSelect()) {
            iv_select.setVisibility(View.VISIBLE);
        } else {
            iv_select.setVisibility(View.GONE);
        }
        // The add tile takes precedence over is_ribbon and hides the selection mark even when
        // isSelect is true.
        if (item.isCustomAdd()) {
            iv_select.setVisibility(View.GONE);
            tv_gift.setVisibility(View.GONE);
            tv_buy.setVisibility(View.GONE);
            tv_tips.setVisibility(View.GONE);
            iv_close.setVisibility(View.GONE);
            tv_be_overdue.setVisibility(View.VISIBLE);
            tv_be_overdue.setText("自定义背景");
            iv_content.setImageResource(R.drawable.bg_room_add);
        }else if (item.getIs_ribbon() == 1) {
            tv_gift.setVisibility(View.GONE);
            tv_buy.setVisibility(View.GONE);
            tv_tips.setVisibility(View.GONE);
            iv_close.setVisibility(View.GONE);
            tv_be_overdue.setVisibility(View.VISIBLE);
            tv_be_overdue.setText("自定义背景");
            iv_content.setImageResource(R.drawable.bg_room_add);
            ImageLoader.getInstance().loadRoundImage(mContext, item.getBackimg_url(), iv_content, DensityUtils.Converter2.dp2px(mContext, 8.0F));
        } else {
            // A missing backInfo returns early and leaves the remaining views as the recycled
            // holder had them.
            if (item == null || item.getBackInfo() == null) {
                return;
            }
            //设置图片
            if (item.getBackInfo().getImg_extend().equals("gif")) {//动态
                tv_gift.setVisibility(View.VISIBLE);
            } else {
                tv_gift.setVisibility(View.GONE);
            }
            int width = ConvertUtils.dp2px(153f);
            int height = ConvertUtils.dp2px(153f);
            String size = "?imageView2/1/w/";
            ImageLoader.getInstance().loadRoundImage(mContext, RoomUtils.buildRoomHeadImgUrl(item.getBackInfo().getId(), width, height, item.getBackInfo().getImg_extend(), size), iv_content, DensityUtils.Converter2.dp2px(mContext, 8.0F));
            //判断是否过期
            if (item.getIs_overdue() == 1) {//过期--显示已过期
                tv_tips.setVisibility(View.VISIBLE);
                tv_be_overdue.setVisibility(View.GONE);
                iv_close.setVisibility(View.VISIBLE);
                if (item.getBackInfo().getType().equals("3")) {//背景
                    tv_buy.setVisibility(View.VISIBLE);
                    tv_buy.setText("去续费");
                    tv_tips.setText("已过期,请续费~");
                } else if (item.getBackInfo().getType().equals("1")) {//去获取
                    tv_be_overdue.setVisibility(View.VISIBLE);
                    tv_be_overdue.setText("已过期");
                    tv_tips.setText("已过期~");
                } else if (item.getBackInfo().getType().equals("4")) {
                    tv_tips.setText("已过期~");
                    tv_be_overdue.setVisibility(View.VISIBLE);
                    tv_be_overdue.setText("已过期");
                }

            } else {
                tv_buy.setVisibility(View.GONE);
                tv_tips.setVisibility(View.GONE);
                tv_be_overdue.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.GONE);
                //显示有效期
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("有效期至").append(item.getEnd_time_str());
                spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fanqie_primary_color)), 4, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_be_overdue.setText(spannableStringBuilder);
            }
        }
    }
}
