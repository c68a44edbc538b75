/*
 * Binds task rows showing a title, a coin reward, progress as have/need and an action label. Items
 * are cast to TaskListEntity in convert. The label's colours follow the task status: white text on
 * a 13dp rounded primary background for status 0 or 1, and white text on a grey rounded background
 * for status 2.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.TaskListEntity;

public class SelectTasksAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every item is a TaskListEntity; any other type throws
        // ClassCastException.
        convertTask(helper, (TaskListEntity) item);
    }

    public SelectTasksAdapter() {
        super(R.layout.hall_select_tasks_recycle_item);
    }

    protected void convertTask(BaseViewHolder helper, TaskListEntity item) {
        TextView tvReceiveTitle = helper.getView(R.id.tv_receive_title);
        TextView tvReceiveNum = helper.getView(R.id.tv_receive_num);
        TextView tvJump = helper.getView(R.id.tv_jump);
        TextView tvCoinNum = helper.getView(R.id.tv_coin_num);

        tvReceiveTitle.setText(item.getTitle());

       // %d needs an integer value. For example, a give count of 20 yields "20" followed by the
       // coin suffix.
       tvCoinNum.setText(String.format("%d金币",item.getGive_num()));
       // For example, have 2 and need 5 give "(2/5)".
       tvReceiveNum.setText(String.format("(%d/%d)", item.getHave_num(), item.getNeed_num()));
       tvJump.setText(item.getButton_title());

        // Statuses other than 0, 1 and 2 change neither the text colour nor the background.
        if (item.getTask_staus() == 0) {
            tvJump.setTextColor(mContext.getResources().getColor(R.color.white));
            ViewBackgroundUtils.setRoundedBackground(tvJump,mContext.getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(13));
        } else  if (item.getTask_staus() == 1) {
            tvJump.setTextColor(mContext.getResources().getColor(R.color.white));
            ViewBackgroundUtils.setRoundedBackground(tvJump,mContext.getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(13));
        } else if (item.getTask_staus() == 2) {
            tvJump.setTextColor(mContext.getResources().getColor(R.color.white));
            ViewBackgroundUtils.setRoundedBackground(tvJump, mContext.getResources().getColor(R.color.room_color_D2D2D2), ConvertUtils.dp2px(13));
        }

    }


}
