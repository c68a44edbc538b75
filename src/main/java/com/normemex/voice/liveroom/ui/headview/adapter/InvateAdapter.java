/*
 * Lists users who can be invited as room managers, each with an avatar, a name and an invite
 * button whose text and background follow is_invite. Tapping an uninvited button hands the item to
 * the registered listener, marks it invited locally and redraws the list, so later taps on it are
 * ignored.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.RoomManagerInvateEntity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @desc: 直播间-新增管理-邀请人适配器
 */
public class InvateAdapter extends BaseQuickAdapter<RoomManagerInvateEntity.ListBean, BaseViewHolder> {
    private final Context context;
    private invateClickListener invateClickListener;

    public InvateAdapter(Context context) {
        super(R.layout.item_room_invater, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomManagerInvateEntity.ListBean item) {
        CircleImageView civ_head = helper.getView(R.id.civ_head);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_invate = helper.getView(R.id.tv_invate);

        ImageLoader.getInstance().loadCircleImage(context, item.getHeadimage(), civ_head);
        tv_name.setText(item.getNickname());

        // Only 0 and 1 are styled; other values leave the recycled button's text and background
        // unchanged.
        if (item.getIs_invite() == 0) {//未邀请
            tv_invate.setText("邀请");
            tv_invate.setBackgroundResource(R.drawable.dialog_live_room_shape_bg_pre_25);
        }
        if (item.getIs_invite() == 1) {//已邀请
            tv_invate.setText("已邀请");
            tv_invate.setBackgroundResource(R.drawable.dialog_live_room_shape_bg_nor_25);
        }
        tv_invate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item when tapped rather than when bound, so this check sees the mark
                // set by an earlier tap.
                if (item.getIs_invite() == 1) {//已邀请--
                    return;
                }
                // A listener must be set before the first tap on an uninvited row, because it is
                // called with no null check.
                invateClickListener.invateClick(item);
                // The item is marked before the refresh so the rebind shows the invited style;
                // notifyDataSetChanged rebinds every row, not just this one.
                item.setIs_invite(1);
                notifyDataSetChanged();

            }
        });
    }

    public void setInvateClickListener(InvateAdapter.invateClickListener invateClickListener) {
        this.invateClickListener = invateClickListener;
    }

    public interface invateClickListener {
        void invateClick(RoomManagerInvateEntity.ListBean invateEntity);
    }
}
