/*
 * Shows avatar URLs as circle-cropped images with single selection. selectedPosition holds the
 * chosen adapter position, or -1 for none. A tap moves the selection, rebinds the old and new rows
 * so only one check mark shows, and reports the position and URL to the listener. clearSelection
 * resets the selection to none.
 */
package com.normemex.voice.user.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.user.R;

import java.util.List;

public class UserAvatarAdapter extends BaseQuickAdapter {

    private AvatarClickListener clickListener;
    /**
     * Holds a position, not an item. Inserting or removing items without clearSelection can move
     * the mark onto a different avatar.
     */
    private int selectedPosition = -1;

    public UserAvatarAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object object) {
        convertAvatarItem(helper, (String) object);
    }

    protected void convertAvatarItem(BaseViewHolder holder, String item) {
        ImageView avatarView = holder.getView(R.id.avatar);
        ImageView selectImage = holder.getView(R.id.selectImage);
        Glide.with(mContext)
                .applyDefaultRequestOptions(RequestOptions.circleCropTransform().placeholder(R.mipmap.img_avatar_placeholder))
                .load(item)
                .into(avatarView);
        // Both visibilities are set, so a recycled row cannot keep a stale check mark. INVISIBLE
        // keeps the mark's space in the layout.
        if (holder.getAdapterPosition() == selectedPosition) {
            selectImage.setVisibility(View.VISIBLE);
        } else {
            selectImage.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(view -> onAvatarClicked(holder, item, view));
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
        if (holder.getAdapterPosition() != 0){
            // Every row but the first gets a 16 dp left margin. It is set on each bind because
            // recycled rows move between positions.
            lp.leftMargin = DensityUtils.Converter2.dpToPx(mContext,16.0F);
        }else{
            lp.leftMargin = 0;
        }
    }

    private void onAvatarClicked(BaseViewHolder holder, String item, View view) {
        // With no listener set, taps do nothing at all, not even moving the selection.
        if (clickListener == null) return;
        int adapterPosition = holder.getAdapterPosition();
        // Tapping the row that is already selected changes nothing and does not call the listener
        // again.
        if (selectedPosition != adapterPosition){
            // Rebinding the old row hides its mark. The new row is rebound after selectedPosition
            // changes, so it shows the mark.
            notifyItemChanged(selectedPosition);
            selectedPosition = adapterPosition;
            notifyItemChanged(selectedPosition);
            clickListener.onClick(selectedPosition, item);
        }
    }

    public void setOnAvatarClickListener(AvatarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void clearSelection(){
        selectedPosition = -1;
        // Rebinds every row, since the previously marked row is no longer tracked once the
        // position is reset to -1.
        notifyDataSetChanged();
    }

    public interface AvatarClickListener {
        void onClick(int position, String url);
    }

}
