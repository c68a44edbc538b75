/*
 * Binds one page of gift entities to rows and keeps at most one of them selected. A row tap goes
 * to select, which rewrites every entity's selected flag, redraws all rows and then calls the
 * registered listener. convert reads that flag to highlight the row and show the marker. The
 * selection lives in the entities themselves, so clearing it means rewriting the flags and
 * redrawing, as resetSelected does.
 */
package com.normemex.voice.liveroom.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.GiftEntity;

import java.util.List;

/**
 * 礼物面板一页（8个）礼物：图标、名字、价格，背包礼物显示数量；点中的礼物高亮，点击交给GiftClickListener
 */
public class GiftNewAdapter extends BaseQuickAdapter<GiftEntity, BaseViewHolder> {

    private GiftClickListener giftClickListener;

    public GiftNewAdapter(List<GiftEntity> data) {
        super(R.layout.room_live_gift_item_new, data);
        // The click listener is registered once here, so every row tap goes through select.
        setOnItemClickListener((adapter, view, position) -> select(position));
    }

    public void setGiftClickListener(GiftClickListener giftClickListener) {
        this.giftClickListener = giftClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftEntity item) {
        ImageLoader.getInstance().loadImage(helper.itemView.getContext(), item.getImg_url(), (ImageView) helper.getView(R.id.iv_gift));
        helper.setText(R.id.tv_gift_name, item.getName());
        // A null or empty price shows a blank label instead of a lone unit suffix.
        helper.setText(R.id.tv_gift_price, TextUtils.isEmpty(item.getPrice()) ? "" : item.getPrice() + "钻");
        TextView num = helper.getView(R.id.tv_gift_num);
        // The count badge shows only for a positive count, e.g. 3 gives "x3"; zero or less hides
        // it, though its text is still set.
        num.setVisibility(item.getNum() > 0 ? View.VISIBLE : View.GONE);
        num.setText("x" + item.getNum());
        helper.itemView.setSelected(item.isSelected());
        // INVISIBLE keeps the marker's space, so the row layout does not shift when the selection
        // changes.
        helper.getView(R.id.iv_gift_select).setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 选中一个礼物（本页只有一个选中），通知面板
     */
    private void select(int position) {
        // Out-of-range positions are ignored, and the listener is not called for them.
        if (position < 0 || position >= getData().size()) return;
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(i == position);
        }
        // The whole list is refreshed so that the previously selected row loses its highlight too.
        notifyDataSetChanged();
        // The listener runs after the flags are updated, so it already sees the new selection.
        if (giftClickListener != null) {
            giftClickListener.giftClick(this, position, getData().get(position));
        }
    }

    /**
     * 换到别的页选礼物时，取消本页的选中
     */
    public void resetSelected() {
        for (GiftEntity gift : getData()) {
            gift.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 背包礼物用完移除后清空选中
     */
    public void clearSelection() {
        resetSelected();
    }

    public interface GiftClickListener {
        void giftClick(GiftNewAdapter adapter, int position, GiftEntity giftEntity);
    }
}
