/*
 * Binds each dynamic post in a list: the time, the counts, photos or a video, topic chips, the
 * content, an options menu and one voice clip per post, which it plays with a per-second
 * countdown. Full binds end in convert, while bindPartial handles three string payloads that
 * redraw only the like views, the play state or the remaining time. Playback state is shared by
 * all rows: playingPosition holds the adapter position of the playing row or -1, one RxTimer
 * drives the countdown, and remainingSeconds and totalSeconds feed the payload binds. Delete, pin,
 * follow and like taps are passed to the VoiceCallback instead of changing data here.
 */
package com.normemex.voice.user.ui.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.DynamicTopicEntity;
import com.normemex.voice.user.data.model.DynamicVoiceEntity;
import com.normemex.voice.user.event.ViewAnimHelper;
import com.normemex.voice.user.ui.dynamic.DynamicDeatilActivity;
import com.normemex.voice.user.ui.dynamic.DynamicDialogs;
import com.normemex.voice.user.ui.dynamic.PhotoViewActivity;
import com.normemex.voice.user.ui.dynamic.TopicDetailFragment;
import com.normemex.voice.user.ui.dynamic.VoiceCallback;
import com.normemex.voice.user.widget.AutoSoftImgView;
import com.normemex.voice.user.widget.MyExpandableTextView;
import com.normemex.voice.user.widget.autoflow.AutoFlowAdapter;
import com.normemex.voice.user.widget.autoflow.AutoFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserDynamicAdapter extends BaseQuickAdapter<DynamicEntity, BaseViewHolder> {

    private final Context context;
    /**
     * Renders a whole number of seconds followed by a double-prime mark, so 12 becomes 12″.
     */
    private final String durationFormat = "%d″";
    /**
     * When true the post shows addtime; otherwise it shows datetime.
     */
    private final boolean showAddTime;
    /**
     * Adapter position of the row whose clip is playing, header rows included, or -1 when none.
     * Subtract getHeaderLayoutCount before using it as an index into getData(), but pass it
     * unchanged to notifyItemChanged.
     */
    private int playingPosition = -1;
    private VoiceCallback listener;
    /**
     * Clip length captured when playback starts. The PLAY_STATE bind shows it once a row is no
     * longer playing.
     */
    private int totalSeconds;
    /**
     * One timer shared by all rows for the playback countdown.
     */
    private final RxTimer timer;
    /**
     * Reused for every topic tap. Each tap overwrites its topicId before the bundle is passed to
     * the topic page.
     */
    private final Bundle args = new Bundle();

    /**
     * Payload strings sent through notifyItemChanged and matched in bindPartial. The like payload
     * is public so code outside the adapter can request a like-only redraw.
     */
    public static final String UPDATE_LIKE_PAYLOAD = "UPDATE_LIKE";
    private static final String PLAY_STATE_PAYLOAD = "PLAY_STATE";
    /**
     * Seconds left in the current clip. Each timer tick lowers it by one, and both the UPDATE_TIME
     * bind and a full bind of a playing row display it.
     */
    private int remainingSeconds;
    private static final String UPDATE_TIME_PAYLOAD = "UPDATE_TIME";

    public UserDynamicAdapter(Context context, boolean showAddTime) {
        super(R.layout.item_person_dynamic, null);
        this.context = context;
        this.showAddTime = showAddTime;
        this.timer = new RxTimer();
    }


    /**
     * A true flag selects item_person_dynamic, the same layout as the two-argument constructor,
     * and false selects item_person_dynamic_new. Either layout must hold every view id looked up
     * in convert and bindPartial.
     */
    public UserDynamicAdapter(Context context, boolean showAddTime, boolean isUseDouban) {
        super(isUseDouban ? R.layout.item_person_dynamic : R.layout.item_person_dynamic_new, null);
        this.context = context;
        this.showAddTime = showAddTime;
        this.timer = new RxTimer();
    }

    /**
     * Receives delete, pin, follow and like requests. When it is null those requests go nowhere,
     * and reporting a user still works.
     */
    public void setVoiceCallback(VoiceCallback listener) {
        this.listener = listener;
    }

    /**
     * Sends every bind, with or without payloads, through bindPartial.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindPartial(holder, position, payloads);
    }

    // 在适配器中处理局部更新
    public void bindPartial(BaseViewHolder holder, int position, List<Object> payloads) {
        // With no payloads the row falls back to the full bind, which ends in convert. Otherwise
        // only the first payload is read, and it must be a String. A payload that matches none of
        // the three cases leaves the row unchanged.
        if (CollectionUtils.isEmpty(payloads)) {
            onBindViewHolder(holder, position);
        } else {
            // Data index equals adapter position minus header rows. For example, position 3 with
            // one header reads getData().get(2).
            int itemPosition = position - getHeaderLayoutCount();
            String string = (String) payloads.get(0);
            List<DynamicEntity> data = getData();
            switch (string) {
                case UPDATE_LIKE_PAYLOAD:

                    // 局部更新点赞相关视图
                    DynamicEntity entity = data.get(itemPosition);
                    ImageView ivPraise = holder.getView(R.id.iv_praise);

                    // Only 1 and 0 change the icon. Any other value leaves the icon the view
                    // already had.
                    if (entity.getIs_praise() == 1) {
                        ivPraise.setImageResource(R.mipmap.ic_dynamic_praise_success);
                    } else if (entity.getIs_praise() == 0) {
                        ivPraise.setImageResource(R.mipmap.ic_user_dynamic_like);
                    }
                    holder.setText(R.id.tv_like_count, entity.getUpnum() + "");
                    break;
                case PLAY_STATE_PAYLOAD:
                    ImageView ivPlay = holder.getView(R.id.iv_play);
                    TextView tv_voice_time = holder.getView(R.id.tv_voice_time);
                    DynamicEntity item = data.get(itemPosition);
                    ImageView loadingImg = holder.getView(R.id.loadingImg);

                    // 清除之前的动画结果
                    loadingImg.clearAnimation();
                    // This payload is sent both when playback actually begins and when the user
                    // stops a clip, and the loader must be hidden in both cases.
                    loadingImg.setVisibility(View.GONE);

                    Log.d(TAG, "PLAY_STATE===> " + item.isVoicePlaying());
                    // The frame animation is not touched here. The click and timer handlers start
                    // and stop it directly.
                    if (item.isVoicePlaying()) {
                        ivPlay.setImageResource(R.mipmap.icon_dynamic_voice_pause);
                    } else {
                        ivPlay.setImageResource(R.mipmap.icon_dynamic_voice_play);
                        // Shows totalSeconds, the length captured when the last playback began,
                        // rather than reading this row's own voice entry.
                        tv_voice_time.setText(String.format(durationFormat, totalSeconds));
                    }
                    break;
                case UPDATE_TIME_PAYLOAD:
                    Log.d(TAG, "UPDATE_TIME===> ");
                    TextView tvVoiceTime = holder.getView(R.id.tv_voice_time);
                    // Uses the shared remainingSeconds, so the value only fits the row at
                    // playingPosition.
                    tvVoiceTime.setText(String.format(durationFormat, remainingSeconds));
                    break;
            }
        }
    }

    /**
     * Full bind of one post. Listeners are set again on every bind and capture this holder, this
     * entity and the views found here, so a recycled holder's handlers act on the entity from its
     * latest bind.
     */
    @Override
    protected void convert(BaseViewHolder holder, DynamicEntity entity) {

        TextView tv_time = holder.getView(R.id.tv_time);
        ImageView iv_praise = holder.getView(R.id.iv_praise); // 点赞

        LinearLayout llLike = holder.getView(R.id.ll_like);// 点赞

        LinearLayout ll_comment = holder.getView(R.id.ll_comment); // 评论
        LinearLayout ll_top = holder.getView(R.id.ll_top); // 置顶

        // 时间
        String addtime = showAddTime ? entity.getAddtime() : entity.getDatetime();
        // The first two characters are drawn at 22dp and bold. The text must therefore have at
        // least two characters, because setSpan rejects an end beyond the length. The size goes
        // through dp2px because the span is told the value is in pixels.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(addtime); // 创建一个 SpannableStringBuilder
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.Companion.dp2px(context, 22.0F), false); // 第二个参数表示尺寸是否以 dip 为单位
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD); // 创建一个 StyleSpan 表示加粗
        spannableString.setSpan(sizeSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 将 AbsoluteSizeSpan 应用于文本的前两个字符
        spannableString.setSpan(boldSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 将 StyleSpan 应用于文本的前两个字符
        tv_time.setText(spannableString);
        // 评论
        holder.setText(R.id.tv_comm_count, String.valueOf(entity.getReplynum()));
        // 点赞
        holder.setText(R.id.tv_like_count, String.valueOf(entity.getUpnum()));
        tv_time.setVisibility(View.VISIBLE);
        // 图片，视频
        AutoSoftImgView asiv = holder.getView(R.id.asiv);
        //话题
        AutoFlowLayout autoflylayout = holder.getView(R.id.dynamic_topic_fly);
        ArrayList<DynamicTopicEntity> topic_list = entity.getTopic_list();

        // 图片，视频点击
        asiv.setAsivClickListener(new AutoSoftImgView.OnAsivClickListener() {
            @Override
            public void onItemClick(int position, String videoUrl, boolean isVideo) {

                // A video tap opens PhotoViewActivity with only the first entry of getVideo(). A
                // photo tap sends the full photo list and the tapped index, so the viewer starts
                // at that photo.
                if (isVideo) {

                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putExtra("is_video", true);
                    intent.putExtra("video_url", (Serializable) entity.getVideo().get(0));
                    context.startActivity(intent);

                } else {
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putParcelableArrayListExtra("photo_urls", entity.getPhoto());
                    intent.putExtra("photo_pos", position);
                    context.startActivity(intent);
                }
            }
        });
        // A null or empty topic list hides the chip row. Otherwise each chip is inflated from
        // topic_list, and a tap goes to onTopicClick with the chip index.
        if (CollectionUtils.isEmpty(topic_list)) {
            autoflylayout.setVisibility(View.GONE);
        } else {
            autoflylayout.setVisibility(View.VISIBLE);
            autoflylayout.setAdapter(new AutoFlowAdapter(topic_list) {
                @Override
                public View getView(int position) {
                    View topicView = LayoutInflater.from(context).inflate(R.layout.dynamic_topic_autofly_item_view, null);
                    TextView textView = topicView.findViewById(R.id.tv_topic_name);
                    ImageView ivRightIcon = topicView.findViewById(R.id.ivRightIcon);
                    textView.setText(topic_list.get(position).getTopic_name());
                    // Topics whose type is the string "1" hide the trailing icon. Every other
                    // type, including null, shows it.
                    if (TextUtils.equals("1", topic_list.get(position).getType())) {
                        ivRightIcon.setVisibility(View.GONE);
                    } else {
                        ivRightIcon.setVisibility(View.VISIBLE);
                    }
                    return topicView;
                }
            });
            autoflylayout.setOnItemClickListener((position, pos) -> onTopicClick(topic_list, position, pos));
        }
        // 声音
        View cl_voice = holder.getView(R.id.cl_voice); // 播放声音
        ImageView iv_play = holder.getView(R.id.iv_play); // 播放按钮
        ImageView iv_anim = holder.getView(R.id.iv_anim); // 播放动画

        TextView tv_voice_time = holder.getView(R.id.tv_voice_time);
        // The iv_anim drawable in the layout must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_anim.getDrawable();
        // 加载图动画
        ImageView loadingImg = holder.getView(R.id.loadingImg);
        Animation animation = ViewAnimHelper.createFadeAnimation(holder.itemView.getContext());
        // Reset on every bind, because a recycled holder may still show the loader it had for
        // another row.
        loadingImg.setVisibility(View.GONE);

        // Only the first voice entry is used. A playing row starts the bars, shows the pause icon
        // and the shared countdown value. An idle row stops them and shows its full duration.
        if (!CollectionUtils.isEmpty(entity.getVoice())) {
            DynamicVoiceEntity dynamicVoiceEntity = entity.getVoice().get(0);
            cl_voice.setVisibility(View.VISIBLE);
            tv_voice_time.setText(String.format(durationFormat, dynamicVoiceEntity.getTruthDuration()));
            Log.d(TAG, "重新绑定  " + entity.isVoicePlaying());
            if (entity.isVoicePlaying()) {
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
                iv_play.setImageResource(R.mipmap.icon_dynamic_voice_pause);
                tv_voice_time.setText(String.format(durationFormat, remainingSeconds));
            } else {
                animationDrawable.stop();
                iv_play.setImageResource(R.mipmap.icon_dynamic_voice_play);
                tv_voice_time.setText(String.format(durationFormat, dynamicVoiceEntity.getTruthDuration()));
            }
            View.OnClickListener clickListener;
            cl_voice.setOnClickListener(clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than bind time, so it stays current
                    // after items above it are inserted or removed.
                    int adapterPos = holder.getAdapterPosition();
                    // Tapping the playing row stops it. The PLAY_STATE payload then swaps back to
                    // the play icon and shows totalSeconds.
                    if (entity.isVoicePlaying()) {
                        entity.setVoicePlaying(false);
                        notifyItemChanged(adapterPos, PLAY_STATE_PAYLOAD);
                        animationDrawable.stop();
                        VoiceRecorderPlayer.getInstance().stopPlay();
                    } else {
                        // Another row is playing. Clear that row's flag through its data index and
                        // fully rebind it so its icon resets, then stop the player before this
                        // clip starts.
                        if (playingPosition != -1) {
                            getData().get(playingPosition - getHeaderLayoutCount()).setVoicePlaying(false);
                            notifyItemChanged(playingPosition);
                            animationDrawable.stop();
                            VoiceRecorderPlayer.getInstance().stopPlay();
                        }
                        // Set before startPlay so that both callbacks and the timer refer to this
                        // row.
                        playingPosition = adapterPos;
                        entity.setVoicePlaying(true);
                        loadingImg.startAnimation(animation);
                        loadingImg.setVisibility(View.VISIBLE);
                        // stopPlay is called before every startPlay, including when no other row
                        // was playing.
                        VoiceRecorderPlayer.getInstance().stopPlay();
                        VoiceRecorderPlayer.getInstance().startPlay(dynamicVoiceEntity.getVoiceurl(), new VoiceRecorderPlayer.RecordCallback() {
                            // Treated as the end of playback. It cancels the countdown, clears the
                            // flag, fully rebinds the row so it shows the play icon and full
                            // duration again, and resets playingPosition to -1.
                            @Override
                            public void onRecordResult(Boolean res) {
                                timer.cancel();
                                entity.setVoicePlaying(false);
                                animationDrawable.stop();
                                notifyItemChanged(playingPosition);
                                playingPosition = -1;
                            }
                        }, new VoiceRecorderPlayer.PlayCallback() {
                            // Runs when the player reports a state change. It hides the loader
                            // directly and through the payload, starts the bars, and sets both
                            // counters to the clip length before the countdown begins.
                            @Override
                            public void onPlayStateChanged(boolean isPlaying) {
                                loadingImg.setVisibility(View.GONE);
                                loadingImg.clearAnimation();
                                notifyItemChanged(playingPosition, PLAY_STATE_PAYLOAD);
                                animationDrawable.start();

                                // 按语音时长倒计时
                                remainingSeconds = dynamicVoiceEntity.getTruthDuration();
                                totalSeconds = dynamicVoiceEntity.getTruthDuration();
                                // First tick comes after one second, then one per second. With a
                                // 3-second clip the ticks show 2, 1 and 0. On the third tick the
                                // timer is cancelled, the bars stop and the row is fully rebound
                                // as idle.
                                timer.startPeriodicDelayedInt(1000, 1000, new RxTimer.TimerCallback() {
                                    @Override
                                    public void action(long number) {
                                        remainingSeconds--;
                                        // UI线程更新剩余时间
                                        notifyItemChanged(playingPosition, UPDATE_TIME_PAYLOAD);
                                        // The view captured at bind time is set directly as well
                                        // as through the payload, but only while its holder is
                                        // still bound to the playing position.
                                        if (holder.getAdapterPosition() == playingPosition) {
                                            tv_voice_time.setText(String.format(durationFormat, remainingSeconds));
                                        }
                                        if (remainingSeconds == 0) {
                                            timer.cancel();
                                            animationDrawable.stop();
                                            entity.setVoicePlaying(false);
                                            notifyItemChanged(playingPosition);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });
        } else {
            cl_voice.setVisibility(View.GONE);
        }

        // 加载图片，视频
        if (!CollectionUtils.isEmpty(entity.getPhoto()) || !CollectionUtils.isEmpty(entity.getVideo())) {
            // Photos or a video make the media view visible. Its width follows the orientation of
            // the single photo or the first video.
            asiv.setVisibility(View.VISIBLE);
            // 调整asiv的宽度
            LinearLayout.LayoutParams layout =
                    (LinearLayout.LayoutParams) asiv.getLayoutParams();
            // Here -2 is WRAP_CONTENT and -1 is MATCH_PARENT. A single portrait photo wraps, for
            // example one 600 wide by 900 high gives -2. A landscape or square photo, or any
            // multi-photo set, fills the width.
            if (entity.getPhoto() != null && entity.getPhoto().size() == 1) {
                // 高大于宽，竖图
                if (entity.getPhoto().get(0).getPhoto_height() > entity.getPhoto().get(0).getPhoto_width()) {
                    layout.width = -2;
                } else {
                    layout.width = -1;
                }
            } else {
                layout.width = -1;
            }
            // 视频高大于宽，竖屏
            if (entity.getVideo() != null && entity.getVideo().size() > 0) {
                // This check runs second, so a video's orientation overrides the photo decision.
                if (entity.getVideo().get(0).getVideo_height() > entity.getVideo().get(0).getVideo_width()) {
                    layout.width = -2;
                } else {
                    layout.width = -1;
                }
            }
            asiv.setLayoutParams(layout);

            // When both exist, the view receives the photos first and then the video.
            if (entity.getPhoto() != null && entity.getPhoto().size() > 0) {
                asiv.setPhotos(entity.getPhoto(), true);
            }
            if (entity.getVideo() != null && entity.getVideo().size() > 0) {
                asiv.setVideo(entity.getVideo().get(0));
            }
        } else {
            asiv.setVisibility(View.GONE);
        }

        // An is_sticky of 2 shows the pinned badge and 1 hides it. Any other value keeps whatever
        // visibility the recycled view had.
        if (entity.getIs_sticky() == 2) {
            ll_top.setVisibility(View.VISIBLE);
        }
        if (entity.getIs_sticky() == 1) {
            ll_top.setVisibility(View.GONE);
        }
        // 内容
        MyExpandableTextView myExpandableTextView = holder.getView(R.id.tv_content);
        if (TextUtils.isEmpty(entity.getContent())) {
            myExpandableTextView.setVisibility(View.GONE);
        } else {
            myExpandableTextView.setVisibility(View.VISIBLE);
            myExpandableTextView.setText(entity.getContent());
        }
        // Clicking the text stops any clip this adapter started and opens the detail page with the
        // whole entity.
        myExpandableTextView.setmListener(new MyExpandableTextView.ExpandClickListener() {
            @Override
            public void click() {
                stopVoicePlaying();
                Intent intent = new Intent(context, DynamicDeatilActivity.class);
                intent.putExtra("dynamic_detail", entity);
                context.startActivity(intent);
            }
        });

        // 更多
        ImageView iv_func = holder.getView(R.id.iv_func);
        iv_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialogs cast context to FragmentActivity, so this adapter must be built with
                // one. For your own post, the top action deletes after confirmation and the bottom
                // one pins (is_sticky 1) or unpins (is_sticky 2). For another user's post, the top
                // action follows or unfollows and the bottom one reports.
                DynamicDialogs.DynamicCommonDialog dynamicCommonDialog = new DynamicDialogs.DynamicCommonDialog((FragmentActivity) context);
                // 判断用户id
                if (TextUtils.equals(entity.getInfo().getUid(), AppContext.getCurrentUser().getUid())) { // 自己的动态
                    dynamicCommonDialog.setTopTextColor(R.color.color_ff7747);
                    dynamicCommonDialog.setTopIcon(R.mipmap.ic_dynamic_delete_my);
                    dynamicCommonDialog.setTopText("删除");
                    if (entity.getIs_sticky() == 1) { // 置顶
                        dynamicCommonDialog.setBottomText("置顶");
                        dynamicCommonDialog.setBottomTextColor(R.color.color_333333);
                        dynamicCommonDialog.setBottomIcon(R.mipmap.ic_dynamic_top_black);
                    } else if (entity.getIs_sticky() == 2) { // 取消置顶
                        dynamicCommonDialog.setBottomText("取消置顶");
                        dynamicCommonDialog.setBottomTextColor(R.color.color_ff7747);
                        dynamicCommonDialog.setBottomIcon(R.mipmap.ic_dynamic_cancle_sticky);
                    }

                    dynamicCommonDialog.setClickListener(new DynamicDialogs.DialogClickListener() {
                        @Override
                        public void onTopClick() {
                            // Without a listener the delete confirmation never appears, but the
                            // menu still closes.
                            if (listener != null) {
                                new ConfirmDialogs.ConfirmDialog((FragmentActivity) context).setMessage("是否确认删除此动态?").setListener(new ConfirmDialogs.ConfirmListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        // The position is read at confirm time, and removing the
                                        // item is left to the listener. Long.parseLong throws if
                                        // the id is not a decimal number.
                                        listener.onFinished(holder.getAdapterPosition(), Long.parseLong(entity.getDynamicid()));
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                            dynamicCommonDialog.getDialog().dismiss();
                        }

                        @Override
                        public void onBottomClick() {
                            if (listener != null) {
                                // Passes the current is_sticky so the listener can tell a pin from
                                // an unpin.
                                listener.onProgress(entity.getIs_sticky(), Long.parseLong(entity.getDynamicid()));
                            }
                            dynamicCommonDialog.getDialog().dismiss();
                        }
                    });
                } else { // 不是自己
                    // Only is_follow 0 and 1 configure the top entry here. Other values leave it
                    // as the dialog sets it.
                    if (entity.getIs_follow() == 0) {
                        dynamicCommonDialog.setTopTextColor(R.color.color_333333);
                        dynamicCommonDialog.setTopIcon(R.mipmap.ic_dynamic_add);
                        dynamicCommonDialog.setTopText("关注");
                    }
                    if (entity.getIs_follow() == 1) {
                        dynamicCommonDialog.setTopTextColor(R.color.color_ff7747);
                        dynamicCommonDialog.setTopIcon(R.mipmap.ic_dynamic_cancle_follow);
                        dynamicCommonDialog.setTopText("取消关注");
                    }
                    dynamicCommonDialog.setBottomTextColor(R.color.color_333333);
                    dynamicCommonDialog.setBottomIcon(R.mipmap.ic_dynamic_report);
                    dynamicCommonDialog.setBottomText("举报");
                    dynamicCommonDialog.setClickListener(new DynamicDialogs.DialogClickListener() {
                        @Override
                        public void onTopClick() {
                            // Unfollowing asks for confirmation first, while following goes
                            // straight to the listener. Both pass the current is_follow so the
                            // listener knows which way to switch.
                            if (entity.getIs_follow() == 1) {
                                new ConfirmDialogs.ConfirmDialog((FragmentActivity) context).setMessage("确认不在关注@" + entity.getInfo().getNickname() + "了吗？").setListener(new ConfirmDialogs.ConfirmListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        if (listener != null) {
                                            listener.onFailed(entity.getIs_follow(), entity.getInfo().getUid(), holder.getAdapterPosition());
                                            // 取消关注
                                            EventTracker.track("G12");
                                        }
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            } else {
                                if (listener != null) {
                                    listener.onFailed(entity.getIs_follow(), entity.getInfo().getUid(), holder.getAdapterPosition());
                                }
                            }
                            dynamicCommonDialog.getDialog().dismiss();
                        }

                        @Override
                        public void onBottomClick() {
                            // Reporting does not depend on the listener.
                            ComponentRouter.reportUser(entity.getInfo().getUid());
                            dynamicCommonDialog.getDialog().dismiss();
                        }
                    });
                }
                dynamicCommonDialog.show();
            }
        });
        // 文章点击
        holder.itemView.setOnClickListener(v -> onContentClick(entity, v));
        // 评论点击
        ll_comment.setOnClickListener(v -> onCommentClick(entity, v));
        // 点赞
        if (entity.getIs_praise() == 1) {
            // A value of 1 shows the liked icon and 0 the unliked one. Other values leave the
            // recycled icon unchanged, the same rule as the UPDATE_LIKE payload.
            iv_praise.setImageResource(R.mipmap.ic_dynamic_praise_success);
        }
        if (entity.getIs_praise() == 0) {
            iv_praise.setImageResource(R.mipmap.ic_user_dynamic_like);
        }
        ImageView ivPraise = iv_praise;
        // A like tap only reports to the listener; this adapter changes neither the icon nor the
        // count on tap. Taps on the row or the comment area stop playback and open the detail
        // page.
        llLike.setOnClickListener(v -> onLikeClick(ivPraise, entity, holder, v));
    }

    /**
     * Puts the tapped topic's id into the shared args bundle and opens TopicDetailFragment inside
     * a sub-page activity. The pos view is not used.
     */
    private void onTopicClick(ArrayList<DynamicTopicEntity> topic_list, int position, View pos) {
        EventTracker.trackClick("G22");
        args.putString("topicId", topic_list.get(position).getTopic_id());
        SubPageActivity.startSubPageActivity(context, TopicDetailFragment.class, args);
    }

    /**
     * Stops any clip this adapter started and calls ComponentRouter.closeVoice before opening the
     * detail page with the entity.
     */
    private void onContentClick(DynamicEntity entity, View v) {
        stopVoicePlaying();
        ComponentRouter.closeVoice();
        Intent intent = new Intent(context, DynamicDeatilActivity.class);
        intent.putExtra("dynamic_detail", entity);
        context.startActivity(intent);
    }

    /**
     * Does the same as onContentClick, for taps on the comment area.
     */
    private void onCommentClick(DynamicEntity entity, View v) {
        stopVoicePlaying();
        ComponentRouter.closeVoice();
        Intent intent = new Intent(context, DynamicDeatilActivity.class);
        intent.putExtra("dynamic_detail", entity);
        context.startActivity(intent);
    }

    /**
     * Sends the praise state, the numeric id, the current adapter position, and the icon's window
     * coordinates and size. location[0] is x and location[1] is y.
     */
    private void onLikeClick(ImageView v, DynamicEntity entity, BaseViewHolder holder, View view) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        if (listener != null) {
            listener.onDataReady(entity.getIs_praise(), Long.parseLong(entity.getDynamicid()), holder.getAdapterPosition(), location, v.getWidth(), v.getHeight());
        }
    }

    /**
     * Adapter position including header rows, or -1 when nothing plays. Subtract
     * getHeaderLayoutCount to index getData().
     */
    public int getPlayingPosition() {
        return playingPosition;
    }


    /**
     * Clears the playing row's flag and rebinds it when its data index is in range. The player is
     * stopped whenever a position is recorded, even if the index check fails.
     */
    private void stopVoicePlaying() {
        if (playingPosition != -1) {
            int index = playingPosition - getHeaderLayoutCount();
            // Guards against a stored position that no longer fits a data list that has shrunk.
            if (index >= 0 && index < getData().size()) {
                getData().get(index).setVoicePlaying(false);
                notifyItemChanged(playingPosition);
            }
            VoiceRecorderPlayer.getInstance().stopPlay();
        }
    }
}
