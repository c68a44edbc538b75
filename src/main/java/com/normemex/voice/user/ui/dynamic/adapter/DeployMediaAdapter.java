/*
 * Backs the list of media picked for a new post. Add tiles show an add icon. Picture tiles show a
 * delete icon. Video tiles show a start icon and a delete icon. refreshMedia replaces the list
 * with the picked items, and for pictures it appends an add tile while fewer than nine are picked.
 * Delete taps are forwarded by position to the DeleteMediaListener, which must do any removal
 * itself. Only the first row shows the header view.
 */
package com.normemex.voice.user.ui.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.normemex.voice.common.image.loader.ImageConfigs;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.LocalDeployMediaData;

import java.util.ArrayList;
import java.util.List;

public class DeployMediaAdapter extends BaseQuickAdapter<LocalDeployMediaData, BaseViewHolder> {

    /**
     * May stay null; delete taps are then ignored.
     */
    private DeleteMediaListener listener;

    public DeployMediaAdapter() {
        // Passing null starts the adapter with an empty list, which refreshMedia fills later.
        super(R.layout.dynamic_deploy_metia_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalDeployMediaData item) {
        bindMediaItem(helper, item);
    }

    protected void bindMediaItem(BaseViewHolder helper, LocalDeployMediaData item) {
        ImageView addIcon = helper.getView(R.id.iv_add_icon);
        View deleteIcon = helper.getView(R.id.iv_delete_icon);
        ImageView mediaView = helper.getView(R.id.iv_media);

        LogUtil.error("path = " + item.mediaPath);
        // Every tile, the add tile included, loads its uri into the media view before the type
        // picks which icons show.
        ImageConfigs.getInstance().loadUri(mContext, item.uri, mediaView);

        // A type other than the three constants leaves both icons as the recycled view had them.
        if (item.mediaType == LocalDeployMediaData.TYPE_ADD) {
            addIcon.setVisibility(View.VISIBLE);
            addIcon.setImageResource(R.mipmap.icon_deploy_media_add);
            deleteIcon.setVisibility(View.GONE);
        } else if (item.mediaType == LocalDeployMediaData.TYPE_PIC) {
            addIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.VISIBLE);
        } else if (item.mediaType == LocalDeployMediaData.TYPE_VIDEO) {
            addIcon.setVisibility(View.VISIBLE);
            addIcon.setImageResource(R.mipmap.ic_dynamic_video_start);
            deleteIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
        // Done after the base bind so the header state is set on every row, not only on fresh
        // ones.
        View view = holder.getView(R.id.vv_tap_header);
        if (positions == 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        // The position is the one given at bind time and is passed as is to the listener.
        holder.getView(R.id.iv_delete_icon).setOnClickListener(v -> {
            onDeleteClick(positions, v);
        });
    }

    private void onDeleteClick(int pos, View view) {
        if (listener != null)
            listener.deleteMedia(pos);
    }

    /**
     * 更新照片或者视频
     */
    public void refreshMedia(ArrayList<Photo> photos, int type) {
        List<LocalDeployMediaData> newDatas = new ArrayList<>();

        // An empty pick seeds a lone add tile only into an empty list; otherwise nothing is added
        // and the current items stay.
        if (CollectionUtils.isEmpty(photos)) {
            if (getData().size() == 0) {
                LocalDeployMediaData data = new LocalDeployMediaData();
                data.mediaType = LocalDeployMediaData.TYPE_ADD;
                newDatas.add(data);
            }

        } else {
            List<LocalDeployMediaData> lastDatas = getData();
            // A fresh add button is made for use after the new photos.
            LocalDeployMediaData addData = new LocalDeployMediaData();
            addData.mediaType = LocalDeployMediaData.TYPE_ADD;

            // getData() is the adapter's own list, so clearing it drops every earlier item, the
            // old add tile included, before the new items are appended.
            lastDatas.clear();
            notifyDataSetChanged();

            for (Photo photoData : photos) {
                LocalDeployMediaData data = new LocalDeployMediaData();
                data.mediaType = type;
                data.mediaPath = photoData.path;
                data.fileName = photoData.name;
                data.uri = photoData.uri;
                newDatas.add(data);
            }

            // lastDatas was cleared above, so size counts only the new items. For example, 3
            // pictures give size 3, so the add tile is appended for 4 rows; 9 pictures give 9 and
            // no add tile.
            int size = lastDatas.size() + newDatas.size();

            if (type == LocalDeployMediaData.TYPE_PIC && size < 9) {
                newDatas.add(addData);
            }
        }

        // addData appends the new rows and notifies the adapter.
        addData(newDatas);
    }

    public void setListener(DeleteMediaListener listener) {
        this.listener = listener;
    }

    public interface DeleteMediaListener {
        void deleteMedia(int pos);
    }
}
