/*
 * Binds feed posts to RecyclerView rows: author avatar, name styling and badges, topic tags, a
 * photo/video strip, an optional voice clip, text, and like, comment, follow, delete and report
 * actions. Full binds go through convert into bindDynamicContent. Partial refreshes send a String
 * payload key to convertWithPayloads, which redraws only the like icon, the countdown label or the
 * play state. Only one voice clip plays at a time, because every row shares one countdown timer,
 * the playingPosition index and the voiceCountdown/voiceDuration counters. Actions that change
 * server data are handed to the VoiceCallback set through setDynamicListener.
 */
package com.normemex.voice.user.ui.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.DynamicPhotoEntity;
import com.normemex.voice.user.data.model.DynamicTopicEntity;
import com.normemex.voice.user.data.model.DynamicVideoEntity;
import com.normemex.voice.user.data.model.DynamicVoiceEntity;
import com.normemex.voice.user.data.model.RoomInfo;
import com.normemex.voice.user.event.ViewAnimHelper;
import com.normemex.voice.user.ui.dynamic.DynamicDeatilActivity;
import com.normemex.voice.user.ui.dynamic.DynamicDialogs;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;
import com.normemex.voice.user.ui.dynamic.PhotoViewActivity;
import com.normemex.voice.user.ui.dynamic.TopicDetailFragment;
import com.normemex.voice.user.ui.dynamic.VoiceCallback;
import com.normemex.voice.user.widget.AutoSoftImgView;
import com.normemex.voice.user.widget.MyExpandableTextView;
import com.normemex.voice.user.widget.autoflow.AutoFlowAdapter;
import com.normemex.voice.user.widget.autoflow.AutoFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The item layout holds every optional section (voice, media, topics, badges), and each bind shows
 * or hides each one, so a reused holder never keeps the previous post's views.
 */
public class DynamicAdapter extends BaseQuickAdapter<DynamicEntity, BaseViewHolder> {


    private static final String TAG = "DynamicAdapter";
    /**
     * Payload keys for partial refreshes, matched in convertWithPayloads; any other key is ignored
     * by its switch.
     */
    private static final String PAYLOAD_PLAY_STATE = "PLAY_STATE";
    private static final String PAYLOAD_UPDATE_TIME = "UPDATE_TIME";
    /**
     * Seconds followed by a double-prime mark, e.g. 12 is shown as "12″".
     */
    private final String countFormat = "%d″";
    /**
     * A single timer shared by all rows; starting or stopping playback in any row cancels it.
     */
    private final RxTimer countDownTimer;
    private final Context context;
    /**
     * Full length in seconds of the clip last started; the PLAY_STATE refresh writes it back to
     * the label once playback is no longer flagged.
     */
    private int voiceDuration;
    /**
     * Adapter position of the playing row, header rows included, or -1 when nothing plays;
     * subtract getHeaderLayoutCount() before indexing getData().
     */
    private int playingPosition = -1;

    /**
     * Receives delete, follow and like requests; the like and follow handlers call it without a
     * null check, so it must be set before those rows can be tapped.
     */
    private VoiceCallback listener;
    /**
     * Seconds left on the playing clip; it counts down once per timer tick, and any row flagged as
     * playing shows this shared value.
     */
    private int voiceCountdown;
    private RoomClickListener roomClickListener;


    /**
     * BaseQuickAdapter treats the null list as an empty data set; rows arrive later through its
     * data methods.
     */
    public DynamicAdapter(Context context) {
        super(R.layout.item_dynamic_adapter, null);
        this.context = context;
        countDownTimer = new RxTimer();
    }

    /**
     * Every full bind, first-time or after a payload-less notify, ends up here.
     */
    @Override
    protected void convert(BaseViewHolder holder, DynamicEntity item) {
        bindDynamicContent(holder, item);

    }

    /**
     * Sends payload binds through convertWithPayloads instead of the base class, so the String
     * payload keys are handled here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        convertWithPayloads((BaseViewHolder) holder, position, payloads);
    }

    /**
     * Delegates to releaseViewHolder, which only runs the base recycling.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseViewHolder((BaseViewHolder) holder);
    }

    /**
     * Reads only the first payload, and it must be a String key. An empty list falls back to a
     * full bind through the two-argument onBindViewHolder.
     */
    public void convertWithPayloads(BaseViewHolder holder, int position, List<Object> payloads) {
        if (CollectionUtils.isEmpty(payloads)) {
            onBindViewHolder(holder, position);
            return;
        }
        // The RecyclerView position counts header rows and getData() does not, e.g. with one
        // header, position 3 maps to data index 2.
        position = position - getHeaderLayoutCount();
        String payload = (String) payloads.get(0);
        List<DynamicEntity> data = getData();
        switch (payload) {
            // Redraws the like icon and count from the entity, which the caller updates before
            // notifying with this key.
            case PAYLOAD_UPDATE_LIKE:
                DynamicEntity item = data.get(position);
                ImageView im2 = (ImageView) holder.getView(R.id.iv_praise);
                // Only 1 and 0 pick an icon; any other value leaves the current image.
                if (item.getIs_praise() == 1) {
                    LogUtil.error("---点赞----");
                    im2.setImageResource(R.mipmap.ic_dynamic_praise_success);
                } else if (item.getIs_praise() == 0) {
                    LogUtil.error("---取消点赞----");
                    im2.setImageResource(R.mipmap.ic_user_dynamic_like);
                }
                holder.setText(R.id.tv_like_count, item.getUpnum() + "");
                break;
            // The text comes from the shared voiceCountdown, not from the entity.
            case PAYLOAD_UPDATE_TIME:
                TextView tvTimer = holder.getView(R.id.tv_voice_time);
                Log.d(TAG, "UPDATE_TIME===> ");
                tvTimer.setText(String.format(countFormat, voiceCountdown));
                break;
            // Playback has either just started or just stopped, so the loading spinner started by
            // the click is hidden in both cases.
            case PAYLOAD_PLAY_STATE:
                ImageView ivPlay = holder.getView(R.id.iv_play);
                TextView tvDuration = holder.getView(R.id.tv_voice_time);
                DynamicEntity dynamicEntity = data.get(position);
                ImageView loadingImg = holder.getView(R.id.loadingImg);
                loadingImg.clearAnimation();
                loadingImg.setVisibility(View.GONE);
                Log.d(TAG, "PLAY_STATE===> " + dynamicEntity.isVoicePlaying());
                if (dynamicEntity.isVoicePlaying()) {
                    ivPlay.setImageResource(R.mipmap.icon_dynamic_voice_pause);
                } else {
                    ivPlay.setImageResource(R.mipmap.icon_dynamic_voice_play);
                    tvDuration.setText(String.format(countFormat, voiceDuration));
                }
                break;
        }
    }

    /**
     * Public so callers can request a like-only refresh with notifyItemChanged(position,
     * PAYLOAD_UPDATE_LIKE).
     */
    public static final String PAYLOAD_UPDATE_LIKE = "UPDATE_LIKE";
    /**
     * Id of the topic page this list is shown on; onTopicClick compares against it to avoid
     * reopening the same topic.
     */
    private String currentTopicId = "";

    public void setCurrentTopicId(String currentTopicId) {
        this.currentTopicId = currentTopicId;
    }

    /**
     * Called from onViewRecycled; it adds nothing beyond the base class behaviour.
     */
    public void releaseViewHolder(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Sets every view of the row from the entity and attaches fresh click listeners that capture
     * this holder and entity; many listeners read holder.getAdapterPosition() at click time,
     * because the bound position can change.
     */
    protected void bindDynamicContent(BaseViewHolder holder, DynamicEntity dynamicEntity) {
        CircleImageView civ_head = (CircleImageView) holder.getView(R.id.civ_head);
        ImageLoader.getInstance().loadImage(context, dynamicEntity.getInfo().getHeadimage(), civ_head, 150);
        TextView tv_nike_name = holder.getView(R.id.tv_nike_name);
        tv_nike_name.setText(dynamicEntity.getInfo().getNickname());

        ImageView iv_sex = holder.getView(R.id.iv_sex);
        ImageView iv_official = holder.getView(R.id.iv_official);
        View userInRoom = holder.getView(R.id.userInRoom);
        ImageView trackRoomAnim = holder.getView(R.id.trackRoomAnim);
        AutoFlowLayout autoFlowLayout = holder.getView(R.id.dynamic_topic_fly);

        ArrayList<DynamicTopicEntity> topics = dynamicEntity.getTopic_list();

        // With this BaseViewHolder, setGone(id, true) makes the view visible. Sticky is applied
        // after featured, so a post that is both shows the sticky icon.
        if (dynamicEntity.getIs_feat() == 1 || dynamicEntity.getIs_sticky() == 1) {
            holder.setGone(R.id.ivTitleRightIcon, true);
            if (dynamicEntity.getIs_feat() == 1) {
                holder.setBackgroundRes(R.id.ivTitleRightIcon, R.mipmap.iv_dynamic_title_recommend_icon);
            }
            if (dynamicEntity.getIs_sticky() == 1) {
                holder.setBackgroundRes(R.id.ivTitleRightIcon, R.mipmap.iv_dynamic_topic_set_top_first);
            }
        } else {
            holder.setGone(R.id.ivTitleRightIcon, false);
        }


        // A new AutoFlowAdapter is built on every bind over this post's topic list, so tags from a
        // reused row never linger.
        if (CollectionUtils.isEmpty(topics)) {
            autoFlowLayout.setVisibility(View.GONE);
        } else {
            autoFlowLayout.setVisibility(View.VISIBLE);

            autoFlowLayout.setAdapter(new AutoFlowAdapter(topics) {
                @Override
                public View getView(int pos) {
                    View inflate = LayoutInflater.from(context).inflate(R.layout.dynamic_topic_autofly_item_view, null);
                    TextView tv_topic_name = inflate.findViewById(R.id.tv_topic_name);
                    ImageView ivRightIcon = inflate.findViewById(R.id.ivRightIcon);
                    tv_topic_name.setText(topics.get(pos).getTopic_name());
                    // Topics whose type is "1" hide the trailing icon; every other type shows it.
                    if (TextUtils.equals("1", topics.get(pos).getType())) {
                        ivRightIcon.setVisibility(View.GONE);
                    } else {
                        ivRightIcon.setVisibility(View.VISIBLE);
                    }
                    return inflate;
                }
            });
            // The click passes the tapped index into the same list the tags were built from.
            autoFlowLayout.setOnItemClickListener((position, view) -> onTopicClick(topics, position, view));
        }
        // 贵族等级 >= 6 且未隐身：6、7 级使用专属颜色，更高等级使用流光效果
        int nobleId = dynamicEntity.getInfo().getNoble_id();
        if (nobleId >= 6 && dynamicEntity.getInfo().getStealth() == 0) {
            if (nobleId == 6 || nobleId == 7) {
                tv_nike_name.setTextColor(mContext.getResources().getColor(NobleUtils.getNobleNameColor(nobleId)));
            } else {
                NobleUtils.applyGoldGradient(tv_nike_name);
            }
        } else {
            // Resetting the gradient and colour here matters because holders are reused; otherwise
            // a row could keep a previous author's noble styling.
            NobleUtils.clearGradient(tv_nike_name);
            tv_nike_name.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }

        // Sex 1 gets the male icon on a blue pill; every other value gets the female icon on a red
        // one, both with a 7dp corner radius.
        if (dynamicEntity.getInfo().getSex() == 1) {
            iv_sex.setImageResource(R.mipmap.icon_match_man);
            ViewBackgroundUtils.setRoundBackground(holder.getView(R.id.sexContainer), mContext.getResources().getColor(R.color.color_00A7FF), ConvertUtils.dp2px(7.0F));
        } else {
            iv_sex.setImageResource(R.mipmap.icon_match_woman);
            ViewBackgroundUtils.setRoundBackground(holder.getView(R.id.sexContainer), mContext.getResources().getColor(R.color.room_color_fb5752), ConvertUtils.dp2px(7.0F));
        }
        // Identity values 3 and 4 show the official badge.
        if (dynamicEntity.getInfo().getIdentity() == 3 || dynamicEntity.getInfo().getIdentity() == 4) {
            iv_official.setVisibility(View.VISIBLE);
        } else {
            iv_official.setVisibility(View.GONE);
        }
        // The layout must give trackRoomAnim an AnimationDrawable, or this cast fails; it is
        // stopped as well as hidden so off-screen frames don't keep running.
        AnimationDrawable inRoomAnimation = (AnimationDrawable) trackRoomAnim.getDrawable();
        if (dynamicEntity.getInfo().isInRoom()) {
            trackRoomAnim.setVisibility(View.VISIBLE);
            inRoomAnimation.start();
            userInRoom.setVisibility(View.VISIBLE);
        } else {
            inRoomAnimation.stop();
            trackRoomAnim.setVisibility(View.GONE);
            userInRoom.setVisibility(View.GONE);
        }
        // Does nothing until setRoomClickListener has been called; otherwise it logs event "F2"
        // and passes the author's tracked room id, room type and uid.
        userInRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomClickListener == null) return;
                EventTracker.trackEvent("F2");
                roomClickListener.onRoomClick(new RoomInfo(
                        dynamicEntity.getInfo().getUser_track_rid(),
                        dynamicEntity.getInfo().getRoom_type(),
                        dynamicEntity.getInfo().getUid()
                ));
            }
        });


        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_point = holder.getView(R.id.tv_point);
        TextView tv_age = holder.getView(R.id.tv_age);
        TextView tv_loca = holder.getView(R.id.tv_loca);
        ImageView iv_praise = holder.getView(R.id.iv_praise);

        LinearLayout ll_like = holder.getView(R.id.ll_like);
        LinearLayout ll_comment = holder.getView(R.id.ll_comment);

        // With no address, both the location text and its separator are hidden.
        if (TextUtils.isEmpty(dynamicEntity.getInfo().getAddress())) {
            tv_loca.setVisibility(View.GONE);
            tv_point.setVisibility(View.GONE);
        } else {
            tv_loca.setVisibility(View.VISIBLE);
            tv_point.setVisibility(View.VISIBLE);
        }
        tv_age.setText(String.valueOf(dynamicEntity.getInfo().getAge()));
        tv_time.setText(dynamicEntity.getAddtime());
        tv_loca.setText(dynamicEntity.getInfo().getAddress());
        holder.setText(R.id.tv_comm_count, dynamicEntity.getReplynum() + "");
        holder.setText(R.id.tv_like_count, dynamicEntity.getUpnum() + "");

        AutoSoftImgView asiv = holder.getView(R.id.asiv);
        asiv.setAsivClickListener(new AutoSoftImgView.OnAsivClickListener() {

            @Override
            public void onItemClick(int position, String url, boolean isVideo) {
                // Videos open with only the first video item; photos open with the whole list and
                // the tapped index, so the viewer can start on that photo.
                Intent intent = new Intent(context, PhotoViewActivity.class);
                if (isVideo) {
                    intent.putExtra("is_video", true);
                    intent.putExtra("video_url", (Serializable) dynamicEntity.getVideo().get(0));
                } else {
                    intent.putParcelableArrayListExtra("photo_urls", dynamicEntity.getPhoto());
                    intent.putExtra("photo_pos", position);
                }
                context.startActivity(intent);
            }
        });


        // The strip is hidden only when the post has neither photos nor video.
        if (CollectionUtils.isEmpty(dynamicEntity.getPhoto()) && CollectionUtils.isEmpty(dynamicEntity.getVideo())) {
            asiv.setVisibility(View.GONE);
        } else {
            asiv.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams asivLayoutParams = (LinearLayout.LayoutParams) asiv.getLayoutParams();
            // A single portrait photo (height above width, e.g. 600x800) wraps its content;
            // landscape, square or multiple photos fill the width.
            if (dynamicEntity.getPhoto() != null && dynamicEntity.getPhoto().size() == 1) {
                if (dynamicEntity.getPhoto().get(0).getPhoto_height() > dynamicEntity.getPhoto().get(0).getPhoto_width()) {
                    asivLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                } else {
                    asivLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                }
            } else {
                asivLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            // Checked after the photo rule, so a video's orientation decides the width whenever
            // the post has one.
            if (!CollectionUtils.isEmpty(dynamicEntity.getVideo())) {
                if (dynamicEntity.getVideo().get(0).getVideo_height() > dynamicEntity.getVideo().get(0).getVideo_width()) {
                    asivLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                } else {
                    asivLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                }
            }
            asiv.setLayoutParams(asivLayoutParams);
            // Photos are set before the video; with both present the view receives both.
            if (dynamicEntity.getPhoto() != null && dynamicEntity.getPhoto().size() > 0) {
                asiv.setPhotos(dynamicEntity.getPhoto(), true);
            }
            if (dynamicEntity.getVideo() != null && dynamicEntity.getVideo().size() > 0) {
                asiv.setVideo(dynamicEntity.getVideo().get(0));
            }
        }
        View cl_voice = holder.getView(R.id.cl_voice);
        ImageView iv_play = holder.getView(R.id.iv_play);
        ImageView iv_anim = holder.getView(R.id.iv_anim);

        TextView tv_voice_time = holder.getView(R.id.tv_voice_time);

        ImageView loadingImg = holder.getView(R.id.loadingImg);
        // The spinner is hidden on each bind; it is shown only between a play tap and the player's
        // start callback.
        Animation loadingAnim = ViewAnimHelper.getLoadingAnimation(holder.itemView.getContext());
        loadingImg.setVisibility(View.GONE);

        // The layout must give iv_anim an AnimationDrawable; this instance is captured by the
        // listeners below.
        final AnimationDrawable animationDrawable = (AnimationDrawable) iv_anim.getDrawable();

        // Only the first voice entry is used.
        if (!CollectionUtils.isEmpty(dynamicEntity.getVoice())) {
            DynamicVoiceEntity dynamicVoiceEntity = dynamicEntity.getVoice().get(0);
            cl_voice.setVisibility(View.VISIBLE);
            tv_voice_time.setText(String.format(countFormat, dynamicVoiceEntity.getTruthDuration()));
            Log.d("DynamicAdapter", "重新绑定  " + dynamicEntity.isVoicePlaying());
            // A re-bound playing row resumes the animation and shows the shared countdown instead
            // of the full length.
            if (dynamicEntity.isVoicePlaying()) {
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
                iv_play.setImageResource(R.mipmap.icon_dynamic_voice_pause);
                tv_voice_time.setText(String.format(countFormat, voiceCountdown));
            } else {
                animationDrawable.stop();
                iv_play.setImageResource(R.mipmap.icon_dynamic_voice_play);
                tv_voice_time.setText(String.format(countFormat, dynamicVoiceEntity.getTruthDuration()));
            }
            // Clicking toggles this row's clip: a playing row stops; otherwise any other playing
            // clip is stopped first and this one starts.
            cl_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so it matches the row's current place in the list; it
                    // includes header rows, like playingPosition.
                    int position = holder.getAdapterPosition();
                    // Stopping only needs a PLAY_STATE refresh, which puts back the play icon and
                    // the full-length label.
                    if (dynamicEntity.isVoicePlaying()) {
                        dynamicEntity.setVoicePlaying(false);
                        countDownTimer.cancel();
                        notifyItemChanged(position, PAYLOAD_PLAY_STATE);
                        animationDrawable.stop();
                        VoiceRecorderPlayer.getInstance().stopPlay();
                        return;
                    }
                    // playingPosition includes headers, so it is adjusted before indexing
                    // getData(); the previous row gets a full rebind to reset its views.
                    if (playingPosition != -1) {
                        DynamicEntity preAd = getData().get(playingPosition - getHeaderLayoutCount());
                        preAd.setVoicePlaying(false);
                        countDownTimer.cancel();
                        notifyItemChanged(playingPosition);
                        animationDrawable.stop();
                        VoiceRecorderPlayer.getInstance().stopPlay();
                    }
                    // The row is flagged before playback actually begins, so a rebind in the
                    // meantime already shows it as playing.
                    playingPosition = position;
                    dynamicEntity.setVoicePlaying(true);

                    // The spinner stays visible until onPlayStateChanged fires.
                    loadingImg.startAnimation(loadingAnim);
                    loadingImg.setVisibility(View.VISIBLE);
                    VoiceRecorderPlayer.getInstance().startPlay(dynamicVoiceEntity.getVoiceurl(), new VoiceRecorderPlayer.RecordCallback() {
                        @Override
                        public void onRecordResult(Boolean status) {
                            LogUtil.debugWithTag(TAG, "播放完成  " + status);
                            countDownTimer.cancel();
                            dynamicEntity.setVoicePlaying(false);
                            animationDrawable.stop();
                            notifyItemChanged(playingPosition);
                            playingPosition = -1;
                        }
                    }, new VoiceRecorderPlayer.PlayCallback() {
                        @Override
                        public void onPlayStateChanged(boolean status) {
                            loadingImg.setVisibility(View.GONE);
                            loadingImg.clearAnimation();
                            notifyItemChanged(playingPosition, PAYLOAD_PLAY_STATE);
                            animationDrawable.start();
                            voiceCountdown = dynamicVoiceEntity.getTruthDuration();
                            voiceDuration = dynamicVoiceEntity.getTruthDuration();
                            // 每秒回调一次，刷新剩余时长
                            countDownTimer.startPeriodicDelayedInt(1000, 1000L, count -> tickCountdown(tv_voice_time, animationDrawable, dynamicEntity, count));
                        }

                        // Each tick lowers the shared countdown by one and redraws the label, e.g.
                        // a 3-second clip shows 2, 1, then 0, and at 0 the timer is cancelled and
                        // the row redrawn as stopped.
                        private void tickCountdown(TextView tvTimer, AnimationDrawable animation, DynamicEntity dynamicEntity, long count) {
                            voiceCountdown--;
                            notifyItemChanged(playingPosition, PAYLOAD_UPDATE_TIME);
                            // Also writes the captured TextView directly, besides the payload
                            // refresh above.
                            tvTimer.setText(String.format(countFormat, voiceCountdown));
                            // Checks for exactly 0, so the countdown must start at a positive
                            // length; playingPosition is cleared later by onRecordResult, not
                            // here.
                            if (voiceCountdown == 0) {
                                Log.d(TAG, "播放完成  倒计时完成");
                                countDownTimer.cancel();
                                animation.stop();
                                dynamicEntity.setVoicePlaying(false);
                                notifyItemChanged(playingPosition);
                            }
                        }
                    });
                }
            });
        } else {
            cl_voice.setVisibility(View.GONE);
        }
        MyExpandableTextView tv_content = holder.getView(R.id.tv_content);
        // The detail callback is attached even when the text is hidden.
        if (TextUtils.isEmpty(dynamicEntity.getContent())) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(dynamicEntity.getContent());
        }
        tv_content.setmListener(() -> {
            openDynamicDetail(dynamicEntity);
        });

        ImageView iv_func = holder.getView(R.id.iv_func);
        iv_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context given to the constructor must be a FragmentActivity, or these casts
                // throw.
                DynamicDialogs.DynamicCommonDialog dialog = new DynamicDialogs.DynamicCommonDialog((FragmentActivity) context);

                String id = AppContext.getCurrentUser().getUid();
                // The author's uid is compared with the signed-in user to choose between the
                // delete sheet and the follow/report sheet.
                if (TextUtils.equals(dynamicEntity.getInfo().getUid(), id)) {
                    dialog.setTopIcon(R.mipmap.ic_dynamic_delete_my);
                    dialog.setTopText("删除");
                    dialog.setTopTextColor(R.color.color_ff7747);
                    dialog.hideBottomRow();
                    // The bottom row is hidden for own posts, so only the top delete action is
                    // reachable.
                    dialog.setClickListener(new DynamicDialogs.DialogClickListener() {
                        @Override
                        public void onTopClick() {
                            // Without a listener the confirm dialog is never shown, yet the action
                            // sheet is still dismissed below.
                            if (null != listener) {
                                new ConfirmDialogs.ConfirmDialog((FragmentActivity) context).setMessage("是否确认删除此动态?").setListener(new ConfirmDialogs.ConfirmListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        // Passes the header-adjusted data index and the post id
                                        // parsed as a long; an id that is not numeric throws here.
                                        listener.onFinished(holder.getAdapterPosition() - getHeaderLayoutCount(), Long.parseLong(dynamicEntity.getDynamicid()));
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                            // Closes the action sheet right away; the confirm dialog lives on its
                            // own.
                            dialog.getDialog().dismiss();
                        }

                        @Override
                        public void onBottomClick() {
                            ToastUtils.showShort("");
                        }
                    });
                } else {
                    // Only 0 and 1 set the top row; any other value keeps the dialog's defaults.
                    if (dynamicEntity.getIs_follow() == 0) {
                        dialog.setTopIcon(R.mipmap.ic_dynamic_add);
                        dialog.setTopText("关注");
                        dialog.setTopTextColor(R.color.color_333333);
                    }
                    if (dynamicEntity.getIs_follow() == 1) {
                        dialog.setTopIcon(R.mipmap.ic_dynamic_cancle_follow);
                        dialog.setTopText("取消关注");
                        dialog.setTopTextColor(R.color.color_ff7747);
                    }
                    dialog.setClickListener(new DynamicDialogs.DialogClickListener() {
                        @Override
                        public void onTopClick() {
                            // Unfollowing asks for confirmation first, while following goes
                            // straight to the listener.
                            if (dynamicEntity.getIs_follow() == 1) {
                                new ConfirmDialogs.ConfirmDialog((FragmentActivity) context).setMessage("确认不在关注@" + dynamicEntity.getInfo().getNickname() + "了吗？").setListener(new ConfirmDialogs.ConfirmListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        // Unlike delete and like, this passes the raw adapter
                                        // position, header rows included.
                                        listener.onFailed(dynamicEntity.getIs_follow(), dynamicEntity.getInfo().getUid(), holder.getAdapterPosition());
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            } else {
                                listener.onFailed(dynamicEntity.getIs_follow(), dynamicEntity.getInfo().getUid(), holder.getAdapterPosition());
                            }
                            dialog.getDialog().dismiss();
                        }

                        @Override
                        public void onBottomClick() {
                            // Reporting is routed by the author's uid.
                            ComponentRouter.reportUser(dynamicEntity.getInfo().getUid());
                            dialog.getDialog().dismiss();
                        }
                    });
                }
                dialog.show();
            }
        });

        // The fast-click guard stops repeated taps from opening several detail screens, and any
        // playing clip is stopped before leaving.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtils.isFastClick()) return;
                stopVoicePlaying();
                Intent intent = new Intent(context, DynamicDeatilActivity.class);
                intent.putExtra("dynamic_detail", dynamicEntity);
                context.startActivity(intent);
            }
        });
        // Same as the row click, plus logging event "G3".
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtils.isFastClick()) return;
                stopVoicePlaying();
                Intent intent = new Intent(context, DynamicDeatilActivity.class);
                intent.putExtra("dynamic_detail", dynamicEntity);
                context.startActivity(intent);
                EventTracker.trackEvent("G3");
            }
        });

        // Only 1 and 0 change the icon, as in the UPDATE_LIKE payload branch.
        if (dynamicEntity.getIs_praise() == 1) {
            iv_praise.setImageResource(R.mipmap.ic_dynamic_praise_success);
        } else if (dynamicEntity.getIs_praise() == 0) {
            iv_praise.setImageResource(R.mipmap.ic_user_dynamic_like);
        }
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the icon's window position and size with the praise state, post id and
                // header-adjusted index; a non-numeric id throws in parseLong.
                int[] location = new int[2];
                iv_praise.getLocationInWindow(location);
                listener.onDataReady(dynamicEntity.getIs_praise(), Long.parseLong(dynamicEntity.getDynamicid()), holder.getAdapterPosition() - getHeaderLayoutCount(), location, iv_praise.getWidth(), iv_praise.getHeight());
            }
        });
        // Opens the author's page by uid after stopping any clip, then logs event "G4".
        civ_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVoicePlaying();
                Intent intent = new Intent(context, PersonDynamicActivity.class);
                intent.putExtra("user_id", dynamicEntity.getInfo().getUid());
                context.startActivity(intent);
                EventTracker.trackEvent("G4");
            }
        });
    }

    /**
     * Logs event "G22" on every tap; a tap on the topic already shown only gives a toast,
     * otherwise the topic page opens with its id under "topicId".
     */
    private void onTopicClick(ArrayList<DynamicTopicEntity> topics, int position, View view) {
        EventTracker.trackEvent("G22");
        if (TextUtils.equals(currentTopicId, topics.get(position).getTopic_id())) {
            ToastUtils.showShort("您已在此话题");
            return;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("topicId", topics.get(position).getTopic_id());
            SubPageActivity.startSubPageActivity(context, TopicDetailFragment.class, bundle);
        }
    }

    /**
     * Backs the text view's expand callback and matches the row click: fast-click guard, stop
     * audio, open detail with the entity.
     */
    private void openDynamicDetail(DynamicEntity dynamicEntity) {
        if (UiUtils.isFastClick()) return;
        stopVoicePlaying();
        Intent intent = new Intent(context, DynamicDeatilActivity.class);
        intent.putExtra("dynamic_detail", dynamicEntity);
        context.startActivity(intent);
    }

    /**
     * The listener must be set before rows can be tapped, since several handlers call it directly.
     */
    public void setDynamicListener(VoiceCallback listener) {
        this.listener = listener;
    }

    /**
     * The value counts header rows; -1 means nothing is playing.
     */
    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * Used before leaving the list; the bounds check skips the data update when the list has
     * changed since playback started, while the player is stopped in either case.
     */
    private void stopVoicePlaying() {
        if (playingPosition != -1) {
            int index = playingPosition - getHeaderLayoutCount();
            if (index >= 0 && index < getData().size()) {
                DynamicEntity preData = getData().get(index);
                preData.setVoicePlaying(false);
                notifyItemChanged(playingPosition);
            }
            VoiceRecorderPlayer.getInstance().stopPlay();
        }
    }

    /**
     * Without it, taps on the in-room indicator are ignored.
     */
    public void setRoomClickListener(RoomClickListener roomClickListener) {
        this.roomClickListener = roomClickListener;
    }

    /**
     * Receives the room id, room type and uid of the author whose in-room indicator was tapped.
     */
    public interface RoomClickListener {
        void onRoomClick(RoomInfo roomInfo);
    }
}
