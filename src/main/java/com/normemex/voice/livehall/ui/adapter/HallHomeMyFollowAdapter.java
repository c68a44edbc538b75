/*
 * Shows rooms as cards of a single view type, each with a rounded poster, title, host nickname and
 * user count, and tapping a card opens that room. The room list is the adapter's only state.
 * setRooms swaps in the caller's list and addRooms appends to the current one, each followed by a
 * full refresh. onCreateViewHolder and onBindViewHolder delegate to createFollowHolder and
 * bindFollowHolder, and the casts tie them to FollowViewHolder. A private helper maps a numeric
 * tag to a label and flag background.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;

import java.util.ArrayList;
import java.util.List;

public class HallHomeMyFollowAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Starts as an empty ArrayList; after setRooms it is the caller's own list object, so later
     * addRooms calls add into that list.
     */
    private List<HomeRoomEntity> rooms;

    public HallHomeMyFollowAdapter(Context context) {
        this.context = context;
        rooms = new ArrayList<>();
    }

    public void setRooms(List<HomeRoomEntity> rooms) {
        // No copy is made; items are read from this list at both bind time and click time.
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    public void addRooms(List<HomeRoomEntity> rooms) {
        // Appends without checking for rooms already present.
        this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFollowHolder(parent, viewType);
    }

    public FollowViewHolder createFollowHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the parent's layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.hall_recycle_item_home_friend_recommend, parent, false);
        return new FollowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFollowHolder((FollowViewHolder) holder, position);
    }

    public void bindFollowHolder(FollowViewHolder holder, final int position) {
        HomeRoomEntity entity = rooms.get(position);
        // Falls back to the head image when the poster is null or empty. For example, poster ""
        // with head image "a.png" loads "a.png".
        String url = TextUtils.isEmpty(entity.getPhone_hall_poster()) ? entity.getHeadimage() : entity.getPhone_hall_poster();
        ImageLoader.getInstance().loadRoundImage(context, url, holder.posterImage);

        holder.titleText.setText(entity.getMobile_live_title());
        holder.nicknameText.setText(entity.getNickname());
        // Concatenating with "" turns the count into a String for setText.
        holder.userCountText.setText(entity.getUsercount() + "");


        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room is read from the list when the click happens, using the position
                // captured at bind. It is serialised to JSON for the router.
                ComponentRouter.startRoom(JsonUtils.toJson2(rooms.get(position)));

            }
        });
    }

    /**
     * Tags 1 to 6 each set a label and flag background. Tags 5 and 6 reuse the labels of 3 and 2
     * with the emotion background. Any other value leaves both views unchanged.
     */
    private void setTagStyle(HomeRoomEntity item, TextView tvFlag, RelativeLayout rlFlag) {
        switch (item.getTag()) {
            case 1:
                tvFlag.setText("情感");
                rlFlag.setBackgroundResource(R.mipmap.hall_home_icon_item_flag_emotion);
                break;
            case 2:
                tvFlag.setText("陪聊");
                rlFlag.setBackgroundResource(R.mipmap.hall_home_icon_item_flag_chat);
                break;
            case 3:
                tvFlag.setText("歌唱");
                rlFlag.setBackgroundResource(R.mipmap.hall_home_icon_item_flag_sing);
                break;
            case 4:
                tvFlag.setText("交友");
                rlFlag.setBackgroundResource(R.mipmap.hall_home_icon_item_flag_friends);
                break;
            case 5:
                tvFlag.setText("歌唱");
                rlFlag.setBackgroundResource(R.mipmap.hall_home_icon_item_flag_emotion);
                break;
            case 6:
                tvFlag.setText("陪聊");
                rlFlag.setBackgroundResource(R.mipmap.hall_home_icon_item_flag_emotion);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Looks up the card's views once per inflated layout so binding avoids repeated findViewById
     * calls.
     */
    static class FollowViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView posterImage;
        public TextView titleText;
        public TextView nicknameText;
        public TextView userCountText;

        public FollowViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            posterImage = itemView.findViewById(R.id.iv_img);
            titleText = itemView.findViewById(R.id.tv_title);
            nicknameText = itemView.findViewById(R.id.tv_nike);
            userCountText = itemView.findViewById(R.id.tv_user_amount);
        }
    }

}
