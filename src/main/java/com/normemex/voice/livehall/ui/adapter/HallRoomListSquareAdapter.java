/*
 * Displays rooms as cards with a poster, title, user count, lock overlay and category tag, plus
 * either an hourly rank badge or a custom tag image. Taps are reported through
 * OnRoomClickListener. The adapter owns one mutable room list. setRooms replaces its contents and
 * addRooms appends only rooms not already present. getVisibleRooms builds a filtered copy and
 * recomputes selectedPosition to match it. Stable ids are enabled, and each id is the row's
 * position. useAltTitle chooses which title field the cards show.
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

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;

import java.util.ArrayList;
import java.util.List;

public class HallRoomListSquareAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Final and created in the constructor; setRooms and addRooms copy items into it, so the lists
     * callers pass in are not kept.
     */
    private final List<HomeRoomEntity> rooms;
    /**
     * May stay null; a tap then does nothing.
     */
    private OnRoomClickListener clickListener;
    /**
     * When true, cards show getMobilelivetitle, otherwise getMobile_live_title; the change shows
     * on the next bind.
     */
    private boolean useAltTitle;
    /**
     * Written only by getVisibleRooms, where it becomes the selected room's index inside the
     * filtered list that method returns.
     */
    private int selectedPosition;

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.clickListener = listener;
    }

    public HallRoomListSquareAdapter(Context context) {
        this.context = context;
        rooms = new ArrayList<>();
        // Ids come from getItemId, which returns the position, so an id names a slot rather than a
        // room.
        setHasStableIds(true);
    }

    public void setUseAltTitle(boolean useAltTitle) {
        this.useAltTitle = useAltTitle;
    }

    public void setRooms(List<HomeRoomEntity> rooms) {
        LogUtil.errorWithTag("Adapter", "----homeRoomEntiryList---" + rooms.size());
        if (this.rooms != null) {
            // Old contents are cleared before the new rooms are copied in, and
            // notifyDataSetChanged then redraws every row.
            this.rooms.clear();
            if (rooms == null)
                return;
            this.rooms.addAll(rooms);
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    // Keeps the selected room plus unlocked rooms with status "1"; the selected index shifts down for each room skipped before it.
    public List<HomeRoomEntity> getVisibleRooms(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        List<HomeRoomEntity> visibleRooms = new ArrayList<>();
        for (int i = 0; i < this.rooms.size(); i++) {
            HomeRoomEntity room = rooms.get(i);
            // The selected room is kept even when locked or when its status is not "1", so while
            // selectedPosition is in range, the adjusted index still points at it.
            if (selectedPosition == i || (room.getIs_lock() != 1 && TextUtils.equals(room.getStatus(), "1"))) {
                visibleRooms.add(room);
            } else if (i < selectedPosition) {
                // Example: with selectedPosition 3 and rooms 0 and 2 filtered out, the counter
                // drops twice, giving 1, which is room 3's index in the result [room 1, room 3].
                this.selectedPosition--;
            }
        }
        return visibleRooms;
    }

    public void addRooms(List<HomeRoomEntity> rooms) {
        List<HomeRoomEntity> roomsAddedList = new ArrayList<>();
        for (HomeRoomEntity room : rooms) {
            // contains relies on HomeRoomEntity.equals and checks only the existing list, so
            // duplicates inside the passed list are all added.
            if (!this.rooms.contains(room)) {
                roomsAddedList.add(room);
            }
        }
        this.rooms.addAll(roomsAddedList);
        // A full refresh follows even when nothing new was added.
        notifyDataSetChanged();
        roomsAddedList.clear();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRoomHolder(parent, viewType);
    }

    public RoomViewHolder createRoomHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_room_list_new, parent, false);
        return new RoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindRoomHolder((RoomViewHolder) holder, position);
    }

    public void bindRoomHolder(RoomViewHolder holder, final int position) {
        HomeRoomEntity room = rooms.get(position);
        room.isIs_have_redpack();

        // An empty or null poster falls back to the head image, as in the other room adapters.
        String url = TextUtils.isEmpty(room.getPhone_hall_poster()) ? room.getHeadimage() : room.getPhone_hall_poster();
        // 500 is passed to the loader as the requested image size.
        ImageLoader.getInstance().loadImageWithSize(context, url, holder.posterImage, 500);

        holder.titleText.setText(useAltTitle ? room.getMobilelivetitle() : room.getMobile_live_title());
        holder.countText.setText(room.getUsercount() + "");
        holder.rootView.setTag(position);
        // A new listener is set on every bind, capturing this row's room and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onRoomClick(room, position);
            }
        });
        // Both branches set the lock icon and mask, so a recycled card never keeps another room's
        // lock state.
        if (room.getIs_lock() == 1) {
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.lockMask.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
            holder.lockMask.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(room.getTag_new_name()))
            holder.tagText.setText(room.getTag_new_name());
        if (!TextUtils.isEmpty(room.getTag_background())) {
            // The tag background gets 3dp rounded corners and is shown only when its URL is
            // non-empty.
            ImageLoader.getInstance().loadRoundImageWithRadius(context, room.getTag_background(), holder.tagIcon, ConvertUtils.dp2px(3));
            holder.tagIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tagIcon.setVisibility(View.GONE);
        }
        // The voice animation GIF is reloaded into the card on every bind.
        Glide.with(context).asGif().load(R.drawable.hall_home_anim_voice_gif_new).into(holder.animIcon);
        // Both badges are hidden first. At most one is then shown: the rank badge when hour_rank
        // is nonzero, otherwise the custom tag when present.
        holder.hourTagIcon.setVisibility(View.GONE);
        holder.diyTagIcon.setVisibility(View.GONE);
        if (room.getHour_rank() != 0) {
            holder.hourTagIcon.setVisibility(View.VISIBLE);
            holder.diyTagIcon.setVisibility(View.GONE);
            LogUtil.errorWithTag("HallRoomListSquareAdapter", "-----" + room.getHour_rank());
            // Ranks 1 to 5 each map to their own badge image.
            switch (room.getHour_rank()) {
                case 1://第一名
                    holder.hourTagIcon.setBackgroundResource(R.mipmap.ic_hour_tag_1);
                    break;
                case 2://第二名
                    holder.hourTagIcon.setBackgroundResource(R.mipmap.ic_hour_tag_2);
                    break;
                case 3://第三名
                    holder.hourTagIcon.setBackgroundResource(R.mipmap.ic_hour_tag_3);
                    break;
                case 4://第四名
                    holder.hourTagIcon.setBackgroundResource(R.mipmap.ic_hour_tag_4);
                    break;
                case 5://第五名
                    holder.hourTagIcon.setBackgroundResource(R.mipmap.ic_hour_tag_5);
                    break;
            }
        } else {
            holder.hourTagIcon.setVisibility(View.GONE);
            if (room.getDiy_tag() != null) {
                holder.diyTagIcon.setVisibility(View.VISIBLE);
                int dt_width = room.getDiy_tag().getDt_width();
                int dt_height = room.getDiy_tag().getDt_height();
                // The custom tag's width and height are used directly as pixel sizes. The new
                // RelativeLayout params replace any rules the layout file gave this view.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dt_width, dt_height);
                holder.diyTagIcon.setLayoutParams(layoutParams);
                ImageLoader.getInstance().loadImage(holder.itemView.getContext(), room.getDiy_tag().getDt_img(), holder.diyTagIcon);
            } else {
                holder.diyTagIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public long getItemId(int position) {
        // Unique per row, but a room's id changes whenever items before it are added or removed.
        return position;
    }

    /**
     * Views are looked up once per inflated card. The private fields are still readable from the
     * enclosing adapter because it is a nested class.
     */
    static class RoomViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView posterImage;
        public TextView titleText;
        public TextView countText;
        private final ImageView lockIcon;
        private final TextView tagText;
        private final ImageView hourTagIcon;
        private final ImageView animIcon;
        private final ImageView diyTagIcon;
        private final View lockMask;
        private ImageView tagIcon;

        public RoomViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            posterImage = itemView.findViewById(R.id.iv_img);
            titleText = itemView.findViewById(R.id.tv_title);
            countText = itemView.findViewById(R.id.tv_user_amount);
            lockIcon = itemView.findViewById(R.id.iv_lock);
            lockMask = itemView.findViewById(R.id.view_lock);
            tagText = itemView.findViewById(R.id.tv_tag);
            animIcon = itemView.findViewById(R.id.iv_anim);
            hourTagIcon = itemView.findViewById(R.id.tv_hour_tag);
            diyTagIcon = itemView.findViewById(R.id.iv_diy_tag);
            tagIcon = itemView.findViewById(R.id.iv_tag);
        }
    }

    /**
     * Receives the tapped room and the position it was bound at.
     */
    public interface OnRoomClickListener {
        void onRoomClick(HomeRoomEntity room, int position);
    }

}
