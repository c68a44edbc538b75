/*
 * Draws the "likes me" profile card and adds it to the parent. It chooses a right or left
 * background, loads the avatar with only the top corners rounded, and shows the voice row only
 * when there is a sound URL. It also builds an age·province·constellation line and a signature
 * with a fixed fallback. Tapping the voice row toggles playback through the shared AudioPlayer and
 * animates the icon until completion. Tapping the card opens that user's dynamic page unless it is
 * the current user's own card.
 */
package com.normemex.voice.msg.ui.chatmsg;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.RoundedCornersTransformation;
import com.normemex.voice.msg.data.model.LikeMeEntity;

public class LikeMeMessageDrawer {

    public static void drawLikeMeView(ICustomMessageViewGroup parentView, LikeMeEntity.DataBean data, Context context, boolean isSelf) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_like_me_mesage, null, false);

        View ly_custom_like_me = view.findViewById(R.id.ly_custom_like_me);
        ImageView iv_custom_like_me_headimg = view.findViewById(R.id.iv_custom_like_me_headimg);
        LinearLayout ly_custom_like_me_souce = view.findViewById(R.id.ly_custom_like_me_souce);
        ImageView iv_custom_like_me_souce_animation = view.findViewById(R.id.iv_custom_like_me_souce_animation);
        TextView tv_custom_like_mesouce_time = view.findViewById(R.id.tv_custom_like_mesouce_time);
        LinearLayout ly_custom_like_me_info = view.findViewById(R.id.ly_custom_like_me_info);
        ImageView iv_custom_like_me_sex = view.findViewById(R.id.iv_custom_like_me_sex);
        TextView tv_custom_like_me_info = view.findViewById(R.id.tv_custom_like_me_info);

        if (isSelf) {
            ly_custom_like_me.setBackgroundResource(R.mipmap.im_custom_message_like_me_right_bg);
        } else {
            ly_custom_like_me.setBackgroundResource(R.mipmap.im_custom_message_like_me_left_bg);
        }
        TextView tv_custom_like_me_signature = view.findViewById(R.id.tv_custom_like_me_signature);

        // The transformation crops to fill, then rounds the top-left corner by 4dp and the
        // top-right by 10dp, leaving the bottom corners square. The placeholder shows while the
        // image loads.
        Glide.with(context)
                .load(data.getHeadimage())
                .centerCrop()
                .placeholder(R.mipmap.default_fanqie)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new RoundedCornersTransformation(SizeUtils.dp2px(4.0F), 0, RoundedCornersTransformation.CornerType.TOP_LEFT),
                        new RoundedCornersTransformation(SizeUtils.dp2px(10.0F), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT))))
                .into(iv_custom_like_me_headimg);


        if (TextUtils.isEmpty(data.getSound_url())) {
            // INVISIBLE keeps the row's space, so cards with and without voice keep the same
            // layout height.
            ly_custom_like_me_souce.setVisibility(View.INVISIBLE);
        } else {
            ly_custom_like_me_souce.setVisibility(View.VISIBLE);
            tv_custom_like_mesouce_time.setText(data.getDuration());
        }

        // Only the string "2" selects the woman icon; any other value, including null or empty,
        // shows the man icon.
        iv_custom_like_me_sex.setImageResource(TextUtils.equals(data.getSex(), "2") ? R.mipmap.ic_user_comm_woman : R.mipmap.ic_user_comm_man);
        // Each part brings its own separator, so missing later parts leave a trailing dot. For
        // example, age 25, province 广东 and no constellation give "25岁·广东·", and age 0 omits the
        // age entirely.
        String text = "";
        if (data.getAge() > 0) {
            text += data.getAge() + "岁·";
        }
        if (!TextUtils.isEmpty(data.getProvince())) {
            text += data.getProvince() + "·";
        }
        if (!TextUtils.isEmpty(data.getConstellation())) {
            text += data.getConstellation();
        }
        tv_custom_like_me_info.setText(text);

        if (TextUtils.isEmpty(data.getSignature())) {
            tv_custom_like_me_signature.setText("这个人很懒，连签名都懒得写。");
        } else {
            tv_custom_like_me_signature.setText(data.getSignature());
        }

        // The view is added before its listeners are set. That order is harmless because the
        // listeners capture data and the child views directly.
        parentView.addMessageContentView(view);


        ly_custom_like_me_souce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.getSound_url())) {
                    // AudioPlayer is a singleton, so if any audio is playing, even another
                    // message's, this tap only stops it. A second tap then starts this clip.
                    if (AudioPlayer.getInstance().isPlaying()) {
                        AudioPlayer.getInstance().stopPlay();
                    } else {
                        // The animation drawable is set on every start, so the cast on the next
                        // line always sees the frame animation rather than the static icon left by
                        // the completion reset.
                        iv_custom_like_me_souce_animation.setImageResource(R.drawable.user_info_play_souce_anim);
                        AnimationDrawable animation = (AnimationDrawable) iv_custom_like_me_souce_animation.getDrawable();
                        if (animation != null && !animation.isRunning()) {
                            animation.start();
                        }
                        AudioPlayer.getInstance().startPlay(data.getSound_url(), new AudioPlayer.Callback() {
                            @Override
                            public void onCompletion(Boolean success) {
                                // view.post runs the reset on the UI thread whichever thread
                                // delivers the callback. The icon is restored whether or not
                                // playback succeeded.
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (animation.isRunning()) {
                                            animation.stop();
                                        }
                                        iv_custom_like_me_souce_animation.setImageResource(R.mipmap.icon_user_info_souce_animation_1);
                                    }
                                });
                            }
                        });
                    }

                }
            }
        });

        ly_custom_like_me.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A tap on a card whose uid equals the signed-in user's does nothing. The F10
                // event is recorded only when navigation actually happens.
                if (!TextUtils.equals(data.getUid(), AppContext.getCurrentUser().getUid())) {
                    EventTracker.onEvent("F10");
                    ComponentRouter.openUserDynamic(data.getUid());
                }
            }
        });
    }
}
