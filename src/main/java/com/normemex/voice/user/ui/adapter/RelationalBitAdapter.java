/*
 * Binds relation entries: nickname, avatar and frame images, and a level border colour, icon and
 * grade text chosen by relation type. It also sets a sex icon beside the name and drives a
 * LoveStatusView with progress built by RelationProgressUtils. It uses mContext, which it inherits
 * from BaseQuickAdapter.
 */
package com.normemex.voice.user.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.RelationInfoEntity;
import com.normemex.voice.common.utils.RelationProgressUtils;
import com.normemex.voice.common.widget.LoveStatusView;
import com.normemex.voice.user.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RelationalBitAdapter extends BaseQuickAdapter {

    public RelationalBitAdapter() {
        super(R.layout.item_relational_bit);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object object) {
        convertRelationItem(helper, (RelationInfoEntity) object);
    }

    protected void convertRelationItem(BaseViewHolder holder, RelationInfoEntity item) {

        ImageView gxwLevelImg = holder.getView(R.id.iv_content);
        TextView tvNickName = holder.getView(R.id.tv_nick_name);
        TextView tvGrade = holder.getView(R.id.tv_grade);
        LoveStatusView love = holder.getView(R.id.love);

        tvNickName.setText(item.getS_nickname());
        CircleImageView PortraitImage = holder.getView(R.id.iv_head);
        ImageLoader.getInstance().loadImage(mContext, item.getS_head(), PortraitImage);
        ImageView IvFrame = holder.getView(R.id.iv_frame);
        ImageLoader.getInstance().loadImage(mContext, item.getFrame_url(), IvFrame);

        // The relation string is parsed as a 1-based number and reduced by 1 to index three
        // parallel arrays, so "1" selects index 0 of LEVEL_STROKE_COLORS, GXW_ICONS and
        // LEVEL_TEXT_COLORS. A non-numeric value throws NumberFormatException. "0" or a value past
        // the array length throws ArrayIndexOutOfBoundsException.
        PortraitImage.setBorderColor(mContext.getResources().getColor(RelationProgressUtils.LEVEL_STROKE_COLORS[Integer.parseInt(item.getRelation()) - 1]));
        gxwLevelImg.setImageResource(RelationProgressUtils.GXW_ICONS[Integer.parseInt(item.getRelation()) - 1]);
        // The grade text is the level class string followed by "阶". A null value would show as
        // "null阶".
        tvGrade.setText(item.getLevel_class_str() + "阶");
        tvGrade.setTextColor(mContext.getResources().getColor(RelationProgressUtils.LEVEL_TEXT_COLORS[Integer.parseInt(item.getRelation()) - 1]));
        // TextUtils.equals is null-tolerant. Only "1" gets the man icon, and every other value,
        // null included, gets the woman icon. The icon goes in the right-hand compound drawable
        // slot.
        if (TextUtils.equals("1", item.getSex())) {
            tvNickName.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_user_comm_man), null);
        } else {
            tvNickName.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_user_comm_woman), null);
        }

        // The progress data is rebuilt from the whole entity on every bind.
        love.showProgress(RelationProgressUtils.toProgressViewEntity(item), 8f, 9f, false);
    }
}
