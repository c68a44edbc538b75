/*
 * Binds the true-love task list. Title and content come from the item, while the icon, point
 * reward and action label come from the row's position. The list must therefore hold the five
 * tasks in a fixed order for each row to match its task.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.TrueLoveTaskEntity;

public class TrueLoveTaskAdapter extends BaseQuickAdapter<TrueLoveTaskEntity.ListBean, BaseViewHolder> {
    public TrueLoveTaskAdapter() {
        super(R.layout.dialog_true_love_recycle_task_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrueLoveTaskEntity.ListBean item) {
        helper.setText(R.id.tv_title, item.getSimple_title());
        helper.setText(R.id.tv_content, item.getTask_title());
        ImageView ivTask = helper.getView(R.id.iv_task);
        TextView tvTask = helper.getView(R.id.tv_task);
        TextView tvAddNumber = helper.getView(R.id.tv_add_number);
        int layoutPosition = helper.getLayoutPosition();
        // Status 1 means done: the button gets the _nor background and the done label, and the
        // per-position label below is skipped. Any other status gets the _pre background and the
        // action label.
        if (item.getStatus() == 1) {
            tvTask.setBackgroundResource(R.drawable.dialog_true_love_11_shape_bg_nor);
            tvTask.setText("已完成");
        } else {
            tvTask.setBackgroundResource(R.drawable.dialog_true_love_11_shape_bg_pre);
        }
        // Positions 0 to 4 give +2, +2, +5, +10 and +5, each with its own icon, and positions 3
        // and 4 share the send-gift label. A position past 4 matches no case, so only title,
        // content and the status background are set.
        switch (layoutPosition) {
            case 0:
                ivTask.setImageResource(R.mipmap.dialog_true_love_task1);
                tvAddNumber.setText("+2");
                if (item.getStatus() != 1) {
                    tvTask.setText("去收听");
                }
                break;
            case 1:
                ivTask.setImageResource(R.mipmap.dialog_true_love_task2);
                tvAddNumber.setText("+2");
                if (item.getStatus() != 1) {
                    tvTask.setText("去互动");
                }
                break;
            case 2:
                ivTask.setImageResource(R.mipmap.dialog_true_love_task3);
                tvAddNumber.setText("+5");
                if (item.getStatus() != 1) {
                    tvTask.setText("去分享");
                }
                break;
            case 3:
                ivTask.setImageResource(R.mipmap.dialog_true_love_task4);
                tvAddNumber.setText("+10");
                if (item.getStatus() != 1) {
                    tvTask.setText("去送礼");
                }
                break;
            case 4:
                ivTask.setImageResource(R.mipmap.dialog_true_love_task5);
                tvAddNumber.setText("+5");
                if (item.getStatus() != 1) {
                    tvTask.setText("去送礼");
                }
                break;
        }
    }
}
