/*
 * Draws relation messages by sub_type. Sub_type 3 is an apply card with reject and accept icons,
 * whose layout depends on the side. Sub_type 2 is an auth card and sub_type 1 is a build-relation
 * card showing a score. Taps are not handled here: they post LiveBus events, and observers of
 * those keys carry out the action.
 */
package com.normemex.voice.msg.ui.chatmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.EventKeyHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.RelationMessageApplyEntity;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.msg.R;

public class RelationMessageDrawer {

    public static void drawRelationApplyView(ICustomMessageViewGroup parentView, RelationMessageApplyEntity data,
                                             Context context, boolean isSelf) {
        View view = null;
        // Sub_type 3 is the only branch where isSelf matters, choosing between the own-side and
        // left-side apply layouts.
        if (data.getSub_type() == 3) {
            if (isSelf) {
                view = LayoutInflater.from(context).inflate(R.layout.item_custom_mesage_apply, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_custom_mesage_apply_left, null);
            }

            ImageView ivContent = view.findViewById(R.id.iv_content);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvDesc = view.findViewById(R.id.tv_desc);
            ImageView ivNo = view.findViewById(R.id.iv_no);
            ImageView ivYes = view.findViewById(R.id.iv_yes);

            ImageLoader.getInstance().load(context, data.getIconimg(), ivContent);
            tvTitle.setText(data.getFirst_content());
            tvDesc.setText(data.getSecond_content());

            ivNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A tap is dropped whenever UiUtils.isFastClick() reports true, so a burst of
                    // taps posts at most the events it lets through.
                    if (UiUtils.isFastClick()) {
                        return;
                    }
                    // The whole entity is posted so the handler knows which application is being
                    // rejected. The accept path below does the same with its own key.
                    LiveBus.getInstance().post2(EventKeyHolder.RELATION_APPLY_REJECT, data);
                }
            });

            ivYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (UiUtils.isFastClick()) {
                        return;
                    }
                    LiveBus.getInstance().post2(EventKeyHolder.RELATION_APPLY_ACCEPT, data);
                }
            });
        } else if (data.getSub_type() == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.item_custom_mesage_auth, null);

            ConstraintLayout clRoot = view.findViewById(R.id.cl_root);
            ImageView ivContent = view.findViewById(R.id.iv_content);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvContent = view.findViewById(R.id.tv_content);

            ImageLoader.getInstance().load(context, data.getIconimg(), ivContent);
            tvTitle.setText(data.getFirst_content());
            tvContent.setText(data.getSecond_content());

            clRoot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This posts only true, so the handler learns that a relation card was tapped
                    // but not which one.
                    LiveBus.getInstance().post2(EventKeyHolder.RELATION_CARD_CLICK, true);
                }
            });
        } else if (data.getSub_type() == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_custom_mesage_build_relation, null);

            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvContent = view.findViewById(R.id.tv_content);
            TextView tvNum = view.findViewById(R.id.tv_num);

            tvTitle.setText(data.getFirst_content());
            tvContent.setText(data.getSecond_content());

            tvNum.setText(data.getR_score());

            // The lambda forwards to onRelationAuthClick, which posts the same RELATION_CARD_CLICK
            // key as the sub_type 2 card. Both cards therefore reach one handler.
            view.findViewById(R.id.cl_view).setOnClickListener(v -> onRelationAuthClick(v));

        }

        parentView.addMessageContentView(view);
    }

    /**
     * Shared click target for the build-relation card. It carries no data from the view or the
     * entity.
     */
    private static void onRelationAuthClick(View v) {
        LiveBus.getInstance().post2(EventKeyHolder.RELATION_CARD_CLICK, true);

    }
}
