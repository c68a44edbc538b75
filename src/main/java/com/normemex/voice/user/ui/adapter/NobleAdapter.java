/*
 * Draws a fixed grid of noble privilege tiles, each either unlocked or locked depending on the
 * noble level given at construction. The constructor turns that level into an unlocked count
 * through UserLevelUtils. Binding then compares each tile's position with this count to choose the
 * icon and name colour. The adapter is the click listener for every tile: each tile's position is
 * stored as its view tag, and a tap passes that position to the registered NobleClickListener.
 */
package com.normemex.voice.user.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.profile.noble.NobleConfig;
import com.normemex.voice.user.event.UserLevelUtils;
import com.normemex.voice.user.data.model.NobleBean;

import java.util.ArrayList;
import java.util.List;

public class NobleAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Filled by setNobles. The tile count and the tile content come from NobleConfig arrays, not
     * from this list.
     */
    private final List<NobleBean> nobleList = new ArrayList<>();
    private final Context context;
    private int nobleLevel;
    private int unlockedCount;
    private String nobleName;
    private NobleClickListener clickListener;

    public NobleAdapter(Context context) {
        this.context = context;
        // Without a level the grid is drawn for level 0, whose count unlocks the first 8 tiles.
        this.unlockedCount = UserLevelUtils.getInstance().getLevelCode(nobleLevel);
        // Stable ids are the positions themselves (see getItemId), so each tile keeps its id
        // across notifyDataSetChanged.
        setHasStableIds(true);
    }

    public NobleAdapter(Context context, int nobleLevel) {
        this.context = context;
        this.nobleLevel = nobleLevel;
        // Tiles with an index below this count are drawn as unlocked. Every level's count is at
        // least 8, as only the tiles from 8 on have a locked icon.
        this.unlockedCount = UserLevelUtils.getInstance().getLevelCode(nobleLevel);
        this.nobleName = UserLevelUtils.getInstance().getLevelTitle(nobleLevel);
        setHasStableIds(true);
    }


    @Override
    public void onClick(View view) {
        // Taps within 1500 ms of the previous accepted tap on this view are dropped, so one tile
        // cannot fire twice in quick succession.
        if (ClickUtils.isFastClick(view, 1500L)) return;
        // The tag is the Integer position set in bindHolder. A view that was never bound here has
        // no tag, and unboxing it would throw.
        int i = (Integer) view.getTag();
        if (this.clickListener != null) {
            this.clickListener.onNobleClick(i);
        }
    }

    /**
     * Replaces the whole content and redraws every tile. The grid size still follows
     * NobleConfig.OPEN_ICONS.
     */
    public void setNobles(List<NobleBean> list) {
        this.nobleList.clear();
        this.nobleList.addAll(list);
        notifyDataSetChanged();
    }


    public ContentViewHolder createContentHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.noble_fragment_recy_item, viewGroup, false);
        return new ContentViewHolder(inflate);
    }

    /**
     * The tag is set again on every bind, so a recycled view always reports its current position.
     * The same adapter instance serves as the listener for all tiles.
     */
    public void bindHolder(ContentViewHolder holder, int position) {
        bindNobleItem(holder, unlockedCount, position);
        holder.rootView.setTag(position);
        holder.rootView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // One tile per entry in NobleConfig.OPEN_ICONS, whatever setNobles was given.
        return NobleConfig.OPEN_ICONS.length;
    }

    public void setOnNobleClickListener(NobleClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    private final String identityFormat = "%s身份";

    private void bindNobleItem(ContentViewHolder holder, int unlockedLevel, int position) {
        // Tile 0 always gets a fixed label. Every other tile takes its name from PRIVILEGE_NAMES
        // at the same index, so that array must be at least as long as OPEN_ICONS.
        if (position == 0) {
            holder.nameText.setText("贵族身份");
        }else{
            holder.nameText.setText(NobleConfig.PRIVILEGE_NAMES[position]);
        }
        // Both branches set the icon and the colour, because a recycled holder may still show the
        // other state.
        if (position < unlockedLevel) {
            holder.bgImage.setImageResource(NobleConfig.OPEN_ICONS[position]);
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.color_noble_name_open));
        } else {
            // The index simplifies to position - 8: position 8 uses CLOSE_ICONS[0] and position 17
            // uses CLOSE_ICONS[9]. A locked tile below position 8 would give a negative index and
            // throw.
            holder.bgImage.setImageResource(NobleConfig.CLOSE_ICONS[9 - (17 - position)]);
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.color_noble_name_close));
        }
    }


    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public ImageView bgImage;
        public TextView nameText;
        public View rootView;

        public ContentViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.bgImage = (ImageView) view.findViewById(R.id.item_iv_bg);
            this.nameText = (TextView) view.findViewById(R.id.item_tv_name);
        }
    }



    public interface NobleClickListener {
        void onNobleClick(int i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every position, so viewType is only passed along and never chooses a
        // layout.
        return createContentHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ContentViewHolder) holder, position);
    }
}
