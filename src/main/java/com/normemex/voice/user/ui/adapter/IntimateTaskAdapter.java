/*
 * Binds relationship task entries to progress rows: reward text, score gain, a completed-of-max
 * counter, a progress bar and an action button whose look depends on progress. convert casts each
 * item to RelationTaskListEntity and hands it to bindItem. tv_jump is registered as a child click
 * target, so the adapter's child-click listener receives taps on it.
 */
package com.normemex.voice.user.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.RelationTaskListEntity;
import com.normemex.voice.user.widget.TaskProgressView;

public class IntimateTaskAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (RelationTaskListEntity) item);
    }

    public IntimateTaskAdapter() {
        super(R.layout.task_progress_recycle_item);
    }

    protected void bindItem(BaseViewHolder helper, RelationTaskListEntity item) {
        TaskProgressView view_task_progress = helper.getView(R.id.view_task_progress);
        TextView tv_progress1 = helper.getView(R.id.tv_progress1);
        TextView tv_progress2 = helper.getView(R.id.tv_progress2);
        TextView tv_price_desc = helper.getView(R.id.tv_price_desc);
        TextView tv_price = helper.getView(R.id.tv_price);
        TextView tv_gradle_num = helper.getView(R.id.tv_gradle_num);
        helper.addOnClickListener(R.id.tv_jump);
        tv_price.setText(item.getContent());
        // Only task type 1 shows the description line, with a fixed hint when the description is
        // empty. Other types make the line INVISIBLE, which keeps its space in the layout.
        if (item.getTask_type()==1) {
            tv_price_desc.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getDescription())) {
                tv_price_desc.setText(item.getDescription());
            } else {
                tv_price_desc.setText("只计算私聊中的对话");
            }

        }else{
            tv_price_desc.setVisibility(View.INVISIBLE);
        }
        tv_gradle_num.setText("+" + item.getAdd_score());
        // The progress view is reset to 0 of 0 here and given the real counts at the end of
        // bindItem.
        view_task_progress.setProgress(0, 0,item.getTask_type());
        if (item.getCompleted() == 0) {
            tv_progress1.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        } else {
            tv_progress1.setTextColor(mContext.getResources().getColor(R.color.color_FA5752));
        }
        // The counter is split over two views: 3 completed of 5 shows "3/" then "5", and the first
        // part is grey only while completed is 0.
        tv_progress1.setText(item.getCompleted() + "/");
        tv_progress2.setText(item.getMax_complete() + "");
        TextView tv_jump = helper.getView(R.id.tv_jump);
        tv_jump.setText(item.getButton());
        helper.setText(R.id.tv_title, item.getTitle());
        // Below 100, the button keeps the entity's label in red on a transparent background with
        // 12dp corners. At 100 or more, the label is replaced by a fixed done text in grey, on a
        // background with a grey outline.
        if (item.getProgress() < 100) {
            tv_jump.setTextColor(mContext.getResources().getColor(R.color.color_FA5752));
            ViewBackgroundUtils.setSolidBackground(tv_jump, mContext.getResources().getColor(R.color.transparent), ConvertUtils.dp2px(12.0F));
        } else {
            tv_jump.setText("已完成");
            tv_jump.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            ViewBackgroundUtils.setStrokeBackground(tv_jump, mContext.getResources().getColor(R.color.transparent), ConvertUtils.dp2px(12.0F), mContext.getResources().getColor(R.color.color_999999));
        }
        view_task_progress.setProgress(item.getCompleted(), item.getMax_complete(),item.getTask_type());


    }
}
