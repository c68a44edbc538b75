/*
 * Lists who viewed the user's home page. Each row shows the viewer's avatar and nickname, a sex
 * icon after the name, the access count and the last access time.
 */
package com.normemex.voice.user.ui.dynamic.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.HomeViewerEntity;

/**
 * 说明： 谁看过我
 */
public class HomeViewerAdapter extends BaseQuickAdapter<HomeViewerEntity,BaseViewHolder> {

    public HomeViewerAdapter() {
        super(R.layout.home_viewer_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeViewerEntity item) {
        bindViewerItem(helper, item);
    }

    protected void bindViewerItem(BaseViewHolder holder,HomeViewerEntity entity){
        ImageView ivHeadImg = (ImageView)holder.getView(R.id.iv_viewer_headimg);

        TextView tvName = (TextView)holder.getView(R.id.tv_viewer_name);

        TextView tvCount = (TextView)holder.getView(R.id.tv_view_count);

        TextView tvLastTime = (TextView)holder.getView(R.id.tv_view_time);

        // With no head image the view is cleared, so a recycled row does not keep the avatar of
        // another user.
        if(!TextUtils.isEmpty(entity.getHeadimage()))
            ImageLoader.getInstance().loadAvatar(mContext,entity.getHeadimage(),ivHeadImg);
        else
            ivHeadImg.setImageDrawable(null);

        // Sex 1 picks ic_user_comm_man; any other value, 0 included, falls back to
        // ic_user_comm_woman.
        int resId = R.mipmap.ic_user_comm_woman;
        if(entity.getSex() == 1){
            resId = R.mipmap.ic_user_comm_man;
        }

        tvName.setText(entity.getNickname());

        Drawable drawable = mContext.getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to a
        // 17dp square; without bounds the icon would have no size.
        drawable.setBounds(0, 0, ConvertUtils.dp2px(17.0F), ConvertUtils.dp2px(17.0F));

        tvName.setCompoundDrawables(null, null, drawable, null);

        tvName.setCompoundDrawablePadding(ConvertUtils.dp2px(8.0F));

        // The access count is formatted into the home_viewer_access_count string resource.
        tvCount.setText(mContext.getResources().getString(R.string.home_viewer_access_count,entity.getAccess_count()));

        tvLastTime.setText(entity.getAccess_time());
    }
}
