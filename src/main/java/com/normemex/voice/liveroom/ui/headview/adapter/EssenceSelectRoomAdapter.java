/*
 * Binds each featured room card: a rounded cover image, a GIF badge and a selection mark, then
 * either an activity title or, for type "3" backgrounds, a diamond price with a collapsible picker
 * of up to three validity periods, and finally an action button whose label depends on type and
 * ownership. convert hides the optional views, draws the shared parts, branches on type, and for
 * backgrounds calls setSelectTimeUI to colour the chosen period. Taps on the cover, preview,
 * button and period controls are registered as child clicks. The item's isOpen,
 * mSelectTimePosition and isSelect are the only state a rebind reads to change the picker and
 * selection.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.EssenceSelectRoomEntity;
import com.normemex.voice.liveroom.data.model.PriceListEntity;
import com.normemex.voice.liveroom.event.RoomUtils;

import java.util.List;

/**
 * @desc: 直播间内精选-精选房间适配器
 */
public class EssenceSelectRoomAdapter extends BaseQuickAdapter<EssenceSelectRoomEntity.ListBean, BaseViewHolder> {
    /**
     * Passes null as the initial data, so the list stays empty until data is set.
     */
    public EssenceSelectRoomAdapter() {
        super(R.layout.item_live_room_selected_bg, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, EssenceSelectRoomEntity.ListBean item) {
        ConstraintLayout cl_bg = helper.getView(R.id.cl_bg);
        ImageView iv_content = helper.getView(R.id.iv_content);
        ImageView iv_preview = helper.getView(R.id.iv_preview);
        TextView tv_gift = helper.getView(R.id.tv_gift);//动态标识
        TextView tv_act = helper.getView(R.id.tv_act);//活动标题
        ImageView iv_diamonds = helper.getView(R.id.iv_diamonds);//钻石标识
        TextView tv_diamonds = helper.getView(R.id.tv_diamonds);//钻石数量
        TextView tv_time = helper.getView(R.id.tv_time);//选择有效时间
        ImageView iv_time = helper.getView(R.id.iv_time);//选择有效时间
        TextView tv_time_7 = helper.getView(R.id.tv_time_7);//时间七天
        View view_line1 = helper.getView(R.id.view_line1);//分隔线
        TextView tv_time_15 = helper.getView(R.id.tv_time_15);//时间15天
        View view_line2 = helper.getView(R.id.view_line2);//分隔线
        TextView tv_time_30 = helper.getView(R.id.tv_time_30);//时间30天
        TextView tv_get_bg = helper.getView(R.id.tv_get_bg);//是否获取
        ImageView iv_select = helper.getView(R.id.iv_select);//选中背景
        ConstraintLayout cl_time = helper.getView(R.id.cl_time);//时间框

        // Read only by the log line in the expanded branch.
        int mCurrentPos = helper.getAdapterPosition();
        String type = item.getType();
        // Views are recycled between rows, so every optional view is hidden first and each branch
        // below turns on only what its type needs.
        tv_act.setVisibility(View.GONE);
        iv_diamonds.setVisibility(View.GONE);
        tv_diamonds.setVisibility(View.GONE);
        tv_time.setVisibility(View.GONE);
        iv_time.setVisibility(View.GONE);
        cl_time.setVisibility(View.GONE);

        // getImg_extend must be non-null here; only the exact value "gif" shows the animated
        // badge.
        if (item.getImg_extend().equals("gif")) {//动态
            tv_gift.setVisibility(View.VISIBLE);
        } else {
            tv_gift.setVisibility(View.GONE);
        }
        if (item.isSelect()) {
            iv_select.setVisibility(View.VISIBLE);
        } else {
            iv_select.setVisibility(View.GONE);
        }
        // The cover is requested 153dp square, converted to pixels. The size string goes unchanged
        // into buildRoomHeadImgUrl, the placeholder shows while loading, and the corners are
        // rounded to 5dp.
        int width = ConvertUtils.dp2px(153f);
        int height = ConvertUtils.dp2px(153f);
        String size = "?imageView2/1/w/";
        ImageLoader.getInstance().loadRoundImageWithPlaceholder(mContext, RoomUtils.buildRoomHeadImgUrl(item.getId(), width, height, item.getImg_extend(), size), iv_content, DensityUtils.Converter2.dp2px(mContext, 5.0F), R.drawable.dialog_load_room_bg3);

        // Child clicks reach BaseQuickAdapter's item-child click listener along with the row
        // position. They are registered again on every bind.
        helper.addOnClickListener(R.id.iv_preview);
        helper.addOnClickListener(R.id.tv_get_bg);
        helper.addOnClickListener(R.id.iv_content);
        helper.addOnClickListener(R.id.tv_time);
        // type must be non-null; "3" takes the background branch and any other value shows the
        // activity title instead.
        if (type.equals("3")) {//背景
            iv_diamonds.setVisibility(View.VISIBLE);
            tv_diamonds.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            iv_time.setVisibility(View.VISIBLE);
            // mSelectTimePosition must be a valid index into the price list; an index past its
            // end throws here before the expanded-list checks below are reached. A null or empty
            // list skips these lines.
            if (item.getPriceList() != null && !item.getPriceList().isEmpty()) {
                // The back_price string must parse as a long, or Long.parseLong throws
                // NumberFormatException.
                tv_time.setText(item.getPriceList().get(item.getmSelectTimePosition()).getBack_validity() + "天");//选择天数
                tv_diamonds.setText(RoomUtils.formatCountWithUnit(Long.parseLong(item.getPriceList().get(item.getmSelectTimePosition()).getBack_price())));//设置钻石
            }
            // Period controls become clickable only in the background branch; rows of other types
            // never register them.
            helper.addOnClickListener(R.id.iv_time);
            helper.addOnClickListener(R.id.tv_time_7);
            helper.addOnClickListener(R.id.tv_time_15);
            helper.addOnClickListener(R.id.tv_time_30);
            //时间选择操作
            tv_time_7.setVisibility(View.GONE);
            tv_time_15.setVisibility(View.GONE);
            tv_time_30.setVisibility(View.GONE);

            // Styling runs even while collapsed, so the colours are already right when isOpen
            // flips and the row rebinds.
            setSelectTimeUI(item.getPriceList(), item, cl_time, tv_time_7, tv_time_15, tv_time_30);
            // isOpen chooses between the down-arrow icon with cl_time shown and the plain icon
            // with cl_time hidden.
            if (item.isOpen()) {//打开展开
                cl_time.setVisibility(View.VISIBLE);
                LogUtil.errorWithTag("EssenceSelectRoomAdapter", "convert: 2020/8/24======" + mCurrentPos);
                iv_time.setImageResource(R.mipmap.dialog_icon_select_time_down);
                //确认选择的时间
                if (item.getPriceList() != null && !item.getPriceList().isEmpty()) {
                    List<PriceListEntity> priceList = item.getPriceList();
                    // The number of slots follows the list size. One entry shows only the first
                    // slot with both dividers hidden, two show two slots with the first divider,
                    // and three show all. Each slot shows back_validity of the entry at its own
                    // index, whatever its view name says; a two-entry list with validities 7 and
                    // 30 puts "7天" in tv_time_7 and "30天" in tv_time_15.
                    if (priceList.size() == 1) {
                        tv_time_7.setText(priceList.get(0).getBack_validity() + "天");
                        view_line1.setVisibility(View.GONE);
                        view_line2.setVisibility(View.GONE);
                        tv_time_7.setVisibility(View.VISIBLE);
                        tv_time_15.setVisibility(View.GONE);
                        tv_time_30.setVisibility(View.GONE);
                    } else if (priceList.size() == 2) {
                        tv_time_7.setText(priceList.get(0).getBack_validity() + "天");
                        tv_time_15.setText(priceList.get(1).getBack_validity() + "天");
                        view_line1.setVisibility(View.VISIBLE);
                        view_line2.setVisibility(View.GONE);
                        tv_time_7.setVisibility(View.VISIBLE);
                        tv_time_15.setVisibility(View.VISIBLE);
                        tv_time_30.setVisibility(View.GONE);
                    } else if (priceList.size() == 3) {
                        tv_time_7.setText(priceList.get(0).getBack_validity() + "天");
                        tv_time_15.setText(priceList.get(1).getBack_validity() + "天");
                        tv_time_30.setText(priceList.get(2).getBack_validity() + "天");
                        view_line1.setVisibility(View.VISIBLE);
                        view_line2.setVisibility(View.VISIBLE);
                        tv_time_7.setVisibility(View.VISIBLE);
                        tv_time_15.setVisibility(View.VISIBLE);
                        tv_time_30.setVisibility(View.VISIBLE);
                    }
                }
            } else {//关闭展开
                iv_time.setImageResource(R.mipmap.dialog_icon_select_time);
                cl_time.setVisibility(View.GONE);
            }

        } else {//活动
            // The title is written only when non-empty; an empty title keeps whatever text the
            // recycled view held.
            tv_act.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getTitle())) {
                tv_act.setText(item.getTitle());
            }
        }
        //是否获取
        if (type.equals("1")) {//活动
            if (item.isIs_has()) {
                tv_get_bg.setText("已获取");
            } else {
                tv_get_bg.setText("去获取");
            }
        } else if (type.equals("3")) {//背景
            if (item.isIs_has()) {//是否获取 true 已获取 ，false 未获取
                tv_get_bg.setText("续费");
            } else {
                if (item.isGoBuy()) {//进入续费
                    tv_get_bg.setText("续费");
                } else {//去购买
                    tv_get_bg.setText("购买");
                }
            }
        } else if (type.equals("4")) {//贵族
            tv_get_bg.setText("开通贵族");
        }
    }

    //选择时间逻辑
    private void setSelectTimeUI(List<PriceListEntity> priceList, EssenceSelectRoomEntity.ListBean item, ConstraintLayout mCl_time, TextView tv_time_7, TextView tv_time_15, TextView tv_time_30) {
        if (item.getmSelectTimePosition() == 0) {
            tv_time_7.setBackgroundColor(mContext.getResources().getColor(R.color.fanqie_primary_color));//设置背景颜色
            tv_time_7.setTextColor(mContext.getResources().getColor(R.color.white));//设置字体颜色

            tv_time_15.setBackgroundColor(mContext.getResources().getColor(R.color.white));//设置背景颜色
            tv_time_15.setTextColor(mContext.getResources().getColor(R.color.fanqie_primary_color));//设置字体颜色

            tv_time_30.setBackground(mContext.getResources().getDrawable(R.drawable.room_bg_select_item_time_shape3));
            tv_time_30.setTextColor(mContext.getResources().getColor(R.color.fanqie_primary_color));//设置字体颜色

        } else if (item.getmSelectTimePosition() == 1) {
            tv_time_7.setBackground(mContext.getResources().getDrawable(R.drawable.room_bg_select_item_time_shape1));
            tv_time_7.setTextColor(mContext.getResources().getColor(R.color.fanqie_primary_color));//设置字体颜色

            tv_time_15.setBackgroundColor(mContext.getResources().getColor(R.color.fanqie_primary_color));//设置背景颜色
            tv_time_15.setTextColor(mContext.getResources().getColor(R.color.white));//设置字体颜色

            tv_time_30.setBackground(mContext.getResources().getDrawable(R.drawable.room_bg_select_item_time_shape3));
            tv_time_30.setTextColor(mContext.getResources().getColor(R.color.fanqie_primary_color));//设置字体颜色
        } else if (item.getmSelectTimePosition() == 2) {
            tv_time_7.setBackground(mContext.getResources().getDrawable(R.drawable.room_bg_select_item_time_shape1));
            tv_time_7.setTextColor(mContext.getResources().getColor(R.color.fanqie_primary_color));//设置字体颜色

            tv_time_15.setBackgroundColor(mContext.getResources().getColor(R.color.white));//设置背景颜色
            tv_time_15.setTextColor(mContext.getResources().getColor(R.color.fanqie_primary_color));//设置字体颜色

            tv_time_30.setBackgroundColor(mContext.getResources().getColor(R.color.fanqie_primary_color));//设置背景颜色
            tv_time_30.setTextColor(mContext.getResources().getColor(R.color.white));//设置字体颜色
        }
    }
}
