/*
 * Lists the comments on a dynamic. Each row shows the commenter's avatar, name, time and text. A
 * reply's text is built from a string resource and coloured by fixed character ranges. A tap goes
 * to the CommActionListener. A tap on the avatar opens PersonDynamicActivity. A long press is
 * allowed only on the user's own comment, or on any comment when canDeleteAll is set. It opens a
 * delete/cancel sheet, then a confirm dialog, and only then calls commDelete.
 */
package com.normemex.voice.user.ui.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DynamicCommEntity;
import com.normemex.voice.user.ui.dynamic.DynamicDialogs;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/** 说明： 动态评论列表
 */
public class DynamicCommAdapter extends BaseQuickAdapter<DynamicCommEntity, BaseViewHolder> {

    /**
     * Is cast to FragmentActivity when dialogs are built, so it must be one, or a long press
     * throws ClassCastException.
     */
    private final Context context;
    private CommActionListener commListener;
    /**
     * Lets the current user delete comments by others; false by default, so only their own
     * comments qualify.
     */
    private boolean canDeleteAll;

    public DynamicCommAdapter(Context context) {
        super(R.layout.item_dynamic_common, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCommEntity item) {
        bindCommItem(helper, item);
    }

    public void setCanDeleteAll(boolean canDeleteAll) {
        this.canDeleteAll = canDeleteAll;
    }

    protected void bindCommItem(BaseViewHolder holder, DynamicCommEntity entity) {
        CircleImageView civHead = holder.getView(R.id.civ_head);

        // The avatar is requested at size 150.
        ImageLoader.getInstance().loadImageWithSize(this.context, entity.getHeadimage(), civHead, 150);

        TextView tvNikeName = holder.getView(R.id.tv_nike_name);
        tvNikeName.setText(entity.getNickname());

        TextView tvCommTime = holder.getView(R.id.tv_time);
        tvCommTime.setText(entity.getAddtime());

        TextView tvCommContent = holder.getView(R.id.tv_comm_content);
        // A touid of 0 shows the content as is. Any other value builds reply text from the string
        // resource with the target's nickname.
        if (entity.getTouid() == 0) {
            tvCommContent.setText(entity.getContent());
        } else {
            String content = this.context.getString(R.string.dynamic_comm_content,
                    entity.getTonickname(),
                    entity.getContent());

            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            // Characters 0 and 1 turn grey, and characters 3 up to nickname length + 4 take the
            // primary colour. For a 4-letter nickname that is characters 3 to 7, since the end
            // index 8 is exclusive.
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fanqie_primary_color)), 3, entity.getTonickname().length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            tvCommContent.setText(builder);
        }

        // Taps are dropped while commListener is null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commListener != null)
                    commListener.commClick(entity);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Compares the logged-in user's uid with the comment's uid as strings.
                boolean isSelf = TextUtils.equals(AppContext.getCurrentUser().getUid(), entity.getUid());
                // Returning true consumes the long press even when deletion is not allowed, so the
                // row's normal click does not fire after it.
                if (!isSelf && !canDeleteAll) return true;

                DynamicDialogs.DynamicCommonDialog commDialog = new DynamicDialogs.DynamicCommonDialog((FragmentActivity) context);

                commDialog.setTopText("删除");
                commDialog.setTopIcon(R.mipmap.ic_dynamic_delete_my);
                commDialog.setTopTextColor(R.color.color_ff7747);

                commDialog.setBottomText("取消");
                commDialog.setBottomIcon(0);

                commDialog.setClickListener(new DynamicDialogs.DialogClickListener() {
                    @Override
                    public void onTopClick() {
                        new ConfirmDialogs.ConfirmDialog((FragmentActivity) context)
                                .setMessage("确认删除此条评论?")
                                .setInputListener(new ConfirmDialogs.ConfirmInputListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog, String content) {
                                        // The position is read when the user confirms, not at bind
                                        // time, so rows that moved meanwhile still report their
                                        // current index.
                                        commListener.commDelete(entity.getCommentid(), holder.getAdapterPosition());
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                        // The action sheet is closed as soon as the confirm dialog is shown; the
                        // confirm dialog lives on by itself.
                        commDialog.getDialog().dismiss();
                    }

                    @Override
                    public void onBottomClick() {
                        commDialog.getDialog().dismiss();
                    }
                });
                commDialog.show();
                return true;
            }
        });

        // The commenter's uid goes to the profile screen as the user_id extra.
        civHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonDynamicActivity.class);
                intent.putExtra("user_id", entity.getUid());
                context.startActivity(intent);
            }
        });
    }

    public void setCommListener(CommActionListener commListener) {
        this.commListener = commListener;
    }

    /**
     * commClick gets the tapped comment; commDelete gets the comment id and the row position to
     * remove.
     */
    public interface CommActionListener {
        void commClick(DynamicCommEntity entity);

        void commDelete(String commId, int pos);
    }
}
