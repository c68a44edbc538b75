/*
 * Binds relationship privilege entries to the same row layout as IntimacyPrivilegeAdapter, in the
 * same way, except that the row background is never set, so it stays as the layout defines it.
 * convert casts each item to RelationPrivilegeEntity and hands it to bindItem.
 */
package com.normemex.voice.user.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.RelationPrivilegeEntity;

public class IntimacyPrivilegeAdapter2 extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (RelationPrivilegeEntity) item);
    }

    public IntimacyPrivilegeAdapter2() {
        super(R.layout.item_intimacy_privilege_list);
    }

    protected void bindItem(BaseViewHolder helper, RelationPrivilegeEntity item) {
        ImageView mImg = helper.getView(R.id.img);
        ImageView mIvDefaultImg = helper.getView(R.id.iv_default);
        LinearLayoutCompat llBg = helper.getView(R.id.ll_bg);
        // An empty title or description leaves the view's existing text in place.
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_title, item.getTitle());
        }
        if (!TextUtils.isEmpty(item.getDescription())) {
            helper.setText(R.id.tv_desc, item.getDescription());
        }
        ImageView mBadgeImg = helper.getView(R.id.badgeImg);
        // The type decides where the image goes: "frame" uses img and hides the badge, while
        // "notice" uses the badge and hides img. "coming_soon" shows iv_default and leaves the
        // others alone, and unknown types load nothing.
        if (TextUtils.equals(item.getType(), "frame")) {
            mImg.setVisibility(View.VISIBLE);
            mBadgeImg.setVisibility(View.GONE);
            ImageLoader.getInstance().load(mContext, item.getImg(), mImg);
        } else if (TextUtils.equals(item.getType(), "notice")) {
            mImg.setVisibility(View.GONE);
            mBadgeImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(mContext, item.getImg(), mBadgeImg);
        } else if (TextUtils.equals(item.getType(), "coming_soon")) {
            mIvDefaultImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(mContext, item.getImg(), mIvDefaultImg);
        }

    }
}
