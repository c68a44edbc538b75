/*
 * Turns each gift record into one line of text plus its time. A single-recipient body names the
 * receiver with the gift name and count. A multi-recipient body names either all receivers'
 * nicknames or a fixed all-seats label. In both cases the sender's name goes through
 * RoomChatRecyclerAdapter.displayName with nickname, uid and stealth flag.
 */
package com.normemex.voice.liveroom.ui.roomcontent.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgMoreBodyEntity;
import com.normemex.voice.liveroom.ui.chat.RoomChatRecyclerAdapter;

/**
 * 房间礼物记录：单人送礼（8）显示“谁送给谁 礼物 x数量”，多人送礼（131）显示全麦或人数
 */
public class GiftListAdapter extends BaseQuickAdapter<ChatMsgEntity, BaseViewHolder> {

    public GiftListAdapter() {
        super(R.layout.item_live_room_gift_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMsgEntity item) {
        // Any other body type leaves the text empty, so the row shows only the time.
        String text = "";
        if (item.msgbody instanceof GiftMsgBodyEntity) {
            GiftMsgBodyEntity body = (GiftMsgBodyEntity) item.msgbody;
            text = RoomChatRecyclerAdapter.displayName(body.getSender().getNickname(), body.getSender().getUid(), body.getSender().getStealth())
                    + " 送给 " + body.getGetter().getNickname() + " " + body.getGift().getGiftname() + " x" + body.getGift().getGiftcount();
        } else if (item.msgbody instanceof GiftMsgMoreBodyEntity) {
            GiftMsgMoreBodyEntity body = (GiftMsgMoreBodyEntity) item.msgbody;
            // When is_all is set, the fixed label replaces the joined nicknames from
            // getAllNickName.
            String getter = body.isIs_all() ? "全麦" : body.getGetter().getAllNickName();
            text = RoomChatRecyclerAdapter.displayName(body.getSender().getNickname(), body.getSender().getUid(), body.getSender().getStealth())
                    + " 送给 " + getter + " " + body.getGift().getGiftname() + " x" + body.getGift().getOneUserGetGiftCount();
        }
        helper.setText(R.id.tv_content, text);
        helper.setText(R.id.tv_time, item.getTime());
    }
}
