/*
 * Renders each room tag as a row with its name, image, check mark and background. Every bound item
 * is cast to TagListEntity and handed to convertTag. That method fills in the text and image, then
 * picks the check mark, background and text colour from the entity's select flag. To move the
 * selection, callers change those flags and refresh the adapter.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.TagListEntity;

public class BuildRoomAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every item in the adapter's data is a TagListEntity; any other type
        // throws ClassCastException here.
        convertTag(helper, (TagListEntity) item);
    }

    public BuildRoomAdapter() {
        super(R.layout.hall_build_room_recycler_item,null);

    }
    protected void convertTag(BaseViewHolder helper, TagListEntity item) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (item == null)
            return;
        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(item.getName());
        ImageView ivContent = helper.getView(R.id.iv_content);
        ImageView ivSelect = helper.getView(R.id.iv_select);
        View viewBg = helper.getView(R.id.view_bg);
        ImageLoader.getInstance().loadImage(mContext, item.getTag_img(),ivContent);

        LogUtil.errorWithTag("BuildRoomAdapter", "convert: 2020/5/22=====>" + item.getTag_img());

        // Both branches set visibility, background and text colour, so a recycled row never keeps
        // the previous tag's selected look.
        if (item.isSelect()) {
            ivSelect.setVisibility(View.VISIBLE);
            viewBg.setBackgroundResource(R.drawable.hall_build_room_type_select);
            tvContent.setTextColor(mContext.getResources().getColor(R.color.white));

        } else {
            tvContent.setTextColor(mContext.getResources().getColor(R.color.hall_home_bdbdbd));
            ivSelect.setVisibility(View.INVISIBLE);
            viewBg.setBackgroundResource(R.drawable.hall_build_room_type_default);

        }
    }
}
