/*
 * Binds room rows for a BaseQuickAdapter from XwRoomListEntity items, showing the poster, game
 * tag, title, lock state and user count. When identity is "2", the row shows the host nickname.
 * Otherwise it shows a strip of online user avatars that addOnlineUsers builds in code. Each
 * avatar's border colour follows the user's sex field.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.OnlineUserEntity;
import com.normemex.voice.livehall.data.model.XwRoomListEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HallXWAdapter extends BaseQuickAdapter {
    private Context context;
    /**
     * Computed once per adapter from 25dp into pixels and used as both width and height of each
     * avatar.
     */
    private final int avatarSize = ConvertUtils.dp2px(25);

    public HallXWAdapter(Context context) {
        super(R.layout.hall_recycle_item_xw);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every item is an XwRoomListEntity; any other type throws
        // ClassCastException.
        convertRoom(helper, (XwRoomListEntity) item);
    }


    protected void convertRoom(BaseViewHolder helper, XwRoomListEntity item) {
        LinearLayout onlineList = helper.getView(R.id.onlineList);
        TextView nickname = helper.getView(R.id.nickname);
        ImageView ivLock = helper.getView(R.id.iv_lock);

        ImageView userAvatar = helper.getView(R.id.userAvatar);
        ImageView ivGameTag = helper.getView(R.id.iv_gameTag);
        TextView gameTag = helper.getView(R.id.gameTag);
        TextView onlineNum = helper.getView(R.id.onlineNum);

        // The poster gets 9dp rounded corners, and the tag background on the next line gets 3dp.
        ImageLoader.getInstance().loadRoundImageWithRadius(context, item.getPhone_hall_poster(), userAvatar ,ConvertUtils.dp2px(9) );
        ImageLoader.getInstance().loadRoundImageWithRadius(context, item.getTag_background(), ivGameTag ,ConvertUtils.dp2px(3) );
        if (!TextUtils.isEmpty(item.getTag_new_name()))
            gameTag.setText(item.getTag_new_name());

        helper.setText(R.id.roomTitle, item.getMobile_live_title());

        // Nickname and avatar strip swap visibility; INVISIBLE keeps the hidden view's space, so
        // the row layout does not shift between the two cases.
        if (TextUtils.equals("2",item.getIdentity())) {
            onlineList.setVisibility(View.INVISIBLE);
            nickname.setVisibility(View.VISIBLE);
            nickname.setText("主播：" + item.getNickname());

        } else {
            onlineList.setVisibility(View.VISIBLE);
            nickname.setVisibility(View.INVISIBLE);
            addOnlineUsers(onlineList, item.getOnlineUser());
        }

        // Locked rooms show the lock and hide the user count; otherwise the count is shown as
        // text.
        if (item.getIs_lock() == 1) {
            ivLock.setVisibility(View.VISIBLE);
            onlineNum.setVisibility(View.GONE);
        } else {
            ivLock.setVisibility(View.GONE);
            onlineNum.setVisibility(View.VISIBLE);
            onlineNum.setText("" + item.getUsercount());
        }
    }

    public void addOnlineUsers(LinearLayout linearLayout, List<OnlineUserEntity> onlineUsers) {
        // A recycled row is cleared first, so an empty list leaves no avatars; a null list throws.
        linearLayout.removeAllViews();
        if (onlineUsers.isEmpty())
            return;
        for (int i = 0; i < onlineUsers.size(); i++) {
            // Fresh params for each avatar, so one avatar's margin never carries over to another.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            // The first avatar has no start margin and later ones get 5dp. For example, three
            // avatars take 3×25dp + 2×5dp = 85dp.
            if (i == 0) {
                layoutParams.setMarginStart(0);
            } else {
                layoutParams.setMarginStart(ConvertUtils.dp2px(5));
            }
            CircleImageView avatarView = new CircleImageView(context);
            // Only "1" gets the first border colour; any other value, including null, gets the
            // second.
            if (TextUtils.equals("1",onlineUsers.get(i).getSex())) {
                avatarView.setBorderColor(context.getResources().getColor(R.color.color_00A7FF));
            } else {
                avatarView.setBorderColor(context.getResources().getColor(R.color.color_FF63A0));
            }
            OnlineUserEntity entity = onlineUsers.get(i);
            avatarView.setBorderWidth(ConvertUtils.dp2px(1));
            ImageLoader.getInstance().loadImage(context, entity.getHeadimage(), avatarView);
            linearLayout.addView(avatarView, layoutParams);
        }
    }
}
