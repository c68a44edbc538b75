/*
 * Binds a sectioned task list in which header entries show a progress view and ordinary entries
 * show one task row. For each row, the task status chooses the button text and colours, and video
 * tasks also show a "(have/4)" counter. A header passes its ProgressViewEntity payload straight to
 * CustomTaskProgressView.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.livehall.R;
import com.normemex.voice.common.data.model.ProgressViewEntity;
import com.normemex.voice.livehall.data.model.TaskListEntity;
import com.normemex.voice.livehall.ui.widget.CustomTaskProgressView;

public class TaskListAdapter1 extends BaseSectionQuickAdapter<TaskListEntity, BaseViewHolder> {

    public TaskListAdapter1() {
        // The first layout is for task rows and the second for section headers. The data starts
        // empty and is supplied later.
        super(R.layout.hall_task_recycle_item, R.layout.hall_recycle_item_custom_task_progress, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskListEntity item) {
        convertTask(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, TaskListEntity item) {
        convertHeadProgress(helper, item);
    }

    protected void convertTask(BaseViewHolder helper, TaskListEntity dataBean) {
        helper.getAdapterPosition();
        ImageView ivContent = helper.getView(R.id.iv_content);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvCoinNum = helper.getView(R.id.tv_coin_num);
        TextView tvJump = helper.getView(R.id.tv_jump);
        TextView tvReceiveNum = helper.getView(R.id.tv_receive_num);

        ImageLoader.getInstance().loadImage(mContext, dataBean.getImg_url(), ivContent);// 内容图片

        tvTitle.setText(dataBean.getTitle());// 标题
        // %d needs getGive_num to return an integral value; for example 50 shows "50金币".
        tvCoinNum.setText(String.format("%d金币", dataBean.getGive_num()));// 奖励的金币
        tvJump.setText(dataBean.getButton_title());// 按钮文字

        //任务进行中
        if (dataBean.getTask_staus() == 0) {
            // Only video_type 1 shows the counter; for example have_num 2 shows "(2/4)", with 4
            // fixed in the text.
            if (isVideoType(dataBean.getVideo_type())) {
                tvReceiveNum.setVisibility(View.VISIBLE);

                tvJump.setTextColor(mContext.getResources().getColor(R.color.white));
                tvReceiveNum.setText("(" + dataBean.getHave_num() + "/" + "4)");

                // ConvertUtils.dp2px(13) is the corner radius used for every button state.
                ViewBackgroundUtils.setRoundBackground(tvJump, mContext.getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(13));
            } else {
                tvReceiveNum.setVisibility(View.GONE);

                // Non-video tasks in progress use inverted colours: primary-colour text on a white
                // button.
                tvJump.setTextColor(mContext.getResources().getColor(R.color.fanqie_primary_color));
                ViewBackgroundUtils.setRoundBackground(tvJump, mContext.getResources().getColor(R.color.white), ConvertUtils.dp2px(13));
            }
        } else if (dataBean.getTask_staus() == 1) {//可领取
            if (isVideoType(dataBean.getVideo_type())) {
                tvReceiveNum.setVisibility(View.VISIBLE);
                tvReceiveNum.setText("(" + dataBean.getHave_num() + "/" + "4)"); // 领取了几次
            } else {
                tvReceiveNum.setVisibility(View.GONE);
            }
            // A claimable task replaces button_title with a fixed label.
            tvJump.setText("领取");
            tvJump.setTextColor(mContext.getResources().getColor(R.color.white));
            ViewBackgroundUtils.setRoundBackground(tvJump, mContext.getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(13));
        } else if (dataBean.getTask_staus() == 2) {//已领取
            // A claimed task uses a grey button and a fixed label.
            tvJump.setText("已领取");
            tvJump.setTextColor(mContext.getResources().getColor(R.color.white));
            ViewBackgroundUtils.setRoundBackground(tvJump, mContext.getResources().getColor(R.color.room_color_D2D2D2), ConvertUtils.dp2px(13));

            if (isVideoType(dataBean.getVideo_type())) {
                tvReceiveNum.setVisibility(View.VISIBLE);
                tvReceiveNum.setText("(" + dataBean.getHave_num() + "/" + "4)");
            } else {
                tvReceiveNum.setVisibility(View.GONE);
            }
        }
    }

    private boolean isVideoType(int type) {
        return type == 1;
    }

    protected void convertHeadProgress(final BaseViewHolder helper, TaskListEntity datas) {
        // The header entry carries its progress data in the section payload field t.
        ProgressViewEntity progressViewEntity = datas.t;

        CustomTaskProgressView customTaskProgressView = helper.getView(R.id.head_view);
        customTaskProgressView.bindProgress(progressViewEntity);
    }
}
