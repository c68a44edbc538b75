/*
 * Drives the room's header bar. It renders the room title, online count, heat, room id, gift-rank
 * heads and follow button from a RoomInfoEntity plus cached host state in MicStatusManager, and
 * writes updates back into that cache so reEnterRoomHead can rebuild the header later. Room
 * updates arrive through the RoomContentManager info listener and the
 * RoomInfoView/IUpdateHeadUiListener callbacks, while hour-rank and topic data arrive as LiveBus
 * events observed against the context's lifecycle owner. Taps post LiveBus events, open the
 * right-side function dialog, or show popups placed under the topic view, whose position initUi
 * measures into x and y. A shared RxTimer dismisses the topic popup 3000 ms after initUi.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.normemex.voice.common.utils.ClickUtils.OnDebouncingClickListener;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.GiftRankEntity;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.widget.ThreeHeadOverlapLayout;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.HourRankInfo;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.TopicEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.callback.RoomInfoView;
import com.normemex.voice.liveroom.ui.roomcontent.RoomContentManager;

import java.util.List;

/**
 * The widget is its own click listener, so one onClick dispatches on view id for six header views;
 * thl has its own debounced listener instead.
 */
public class RoomHeadWidget extends ConstraintLayout implements View.OnClickListener, RoomInfoView, IUpdateHeadUiListener {

    private static final String TAG = "RoomHeadWidget";
    private TextView mTvRoomTitle;
    private TextView mTvAmount;
    private TextView mTvUserHeart;
    private TextView mTvTopic;
    private TextView mTvRoomId;

    private RelativeLayout rlFollow;
    private TextView mTvFollow;

    private ThreeHeadOverlapLayout thl;
    private TextView tvHour;
    private ImageButton mIbLift;

    private RoomViewModel roomViewModel;
    private RoomInfoEntity roomInfoEntity;

    private ImageView ivRight;
    /**
     * Hour-rank popup, built anew on each showHourRankInfo call; the rank link inside it dismisses
     * it.
     */
    private PopupWindow rank;
    private PopupWindow topic;
    /**
     * Schedules the topic popup's auto-dismiss. It is created lazily in initUi, cancelled by the
     * topic popup's dismiss listener, and cancelled and set to null on detach.
     */
    private RxTimer timer;
    /**
     * Views inside the hour-rank popup, null until showHourRankInfo first inflates it; the
     * hour-rank observer ignores events while they are null.
     */
    private TextView tvPopHourContent;
    private TextView tvPopHourRank;
    /**
     * Views inside the topic popup, assigned by showTopic and filled by the topic observer.
     */
    private TextView tvPopTitle;
    private TextView tvPopContent;
    /**
     * Builder of the last right-side function dialog; null until iv_right is tapped.
     */
    private HeadRightFuncDialog.Builder builder;


    /**
     * Horizontal centre of the topic view, computed in initUi, which the popups align their arrow
     * image to; it stays 0 until initUi gets past its early returns.
     */
    private int x;
    /**
     * Top of the topic view, added to both popups' vertical offset.
     */
    private int y;
    private int tX;
    private int topicWidth;
    /**
     * Extra vertical offset for popups from setNotchScreenHeight; 0 when it is never set.
     */
    private int notchScreenHeight;

    public RoomHeadWidget(Context context) {
        this(context, null);
    }

    public RoomHeadWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers with RoomContentManager for room info callbacks, sets up the LiveBus observers,
     * then inflates the layout and binds views and listeners, in that order.
     */
    public RoomHeadWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RoomContentManager.getInstance().addInfoListener(this);
        dataObsever();
        initView();
    }

    private void dataObsever() {
        // Without a lifecycle owner for this context no observers are attached, so hour-rank and
        // topic events never reach the header.
        LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(getContext());
        if (lifecycleOwner != null) {
            //监听小时榜数据更新
            LiveBus.getInstance().getEvent(EventKeys.uiEventKey5, HourRankInfo.class).observe(lifecycleOwner, new Observer<HourRankInfo>() {
                @Override
                public void onChanged(HourRankInfo hourRankInfo) {
                    // Events are dropped unless the score gap is non-empty and the popup views
                    // exist, which needs showHourRankInfo to have run at least once.
                    if (hourRankInfo != null && !TextUtils.isEmpty(hourRankInfo.getSocre_gaps()) && tvPopHourContent != null && tvPopHourRank != null) {
                        // Rank 1 shows only the rank; any other rank also shows the score gap. For
                        // example, rank 3 with gap "120" shows both numbers in the colour markup.
                        if (hourRankInfo.getRank() == 1) {
                            tvPopHourContent.setText(Html.fromHtml("当前小时榜排名第 <font color='#FE5454'>" + hourRankInfo.getRank() + "</font> 位"));
                        } else {
                            tvPopHourContent.setText(Html.fromHtml("当前小时榜排名第 <font color='#FE5454'>" + hourRankInfo.getRank() + "</font> 位，距上一名还差 <font color='#FE5454'>" + hourRankInfo.getSocre_gaps() + "</font> 积分"));
                        }
                        // The listener is replaced on each event, so a click always uses the
                        // latest rank URL.
                        tvPopHourRank.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                // Appends the user's token as a query parameter to the rank URL
                                // before routing to it; the popup is then closed if it is showing.
                                bundle.putString("url", hourRankInfo.getRank_url() + "?token=" + AppContext.getUserToken());
                                ComponentRouter.startAdvertisement(bundle);
                                if (rank != null && rank.isShowing()) {
                                    rank.dismiss();
                                }
                            }
                        });
                    }
                }
            });

            //监听话题通知
            LiveBus.getInstance().getEvent(EventKeys.uiEventKey14, TopicEntity.class).observe(lifecycleOwner, new Observer<TopicEntity>() {
                @Override
                public void onChanged(TopicEntity entity) {
                    // Applies only when both title and content are non-empty, and writes into the
                    // views from the latest showTopic call.
                    if (entity != null && !TextUtils.isEmpty(entity.getTopic_title()) && !TextUtils.isEmpty(entity.getTopic_content())) {
                        tvPopTitle.setText(entity.getTopic_title());
                        tvPopContent.setText(entity.getTopic_content());
                    }
                }
            });
        }
    }

    private void initView() {
        // Inflating with this widget as the root attaches the layout as children, so the
        // findViewById calls below find its views.
        LayoutInflater.from(getContext()).inflate(R.layout.activity_live_room_head, this);
        mTvRoomTitle = findViewById(R.id.tv_room_title);
        mTvAmount = findViewById(R.id.tv_user_amount);
        mTvUserHeart = findViewById(R.id.tv_user_heat);
        mTvTopic = findViewById(R.id.tv_topic);
        mTvRoomId = findViewById(R.id.tv_room_id);
        rlFollow = findViewById(R.id.rl_follow);
        ivRight = findViewById(R.id.iv_right);
        mTvFollow = findViewById(R.id.tv_follow);
        thl = findViewById(R.id.thl);
        tvHour = findViewById(R.id.tv_user_heat_list);
        mIbLift = findViewById(R.id.ib_lift);
        initListener();
    }

    private void initListener() {
        mTvTopic.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        rlFollow.setOnClickListener(this);

        // The gift-rank heads bypass this.onClick and only post uiEventKey4 with true through a
        // debouncing listener.
        thl.setOnClickListener(new OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                LiveBus.getInstance().post3(EventKeys.uiEventKey4, true);
            }
        });
        tvHour.setOnClickListener(this);
        mIbLift.setOnClickListener(this);
        mTvAmount.setOnClickListener(this);
    }

    /**
     * Does nothing when roomInfoEntity is null. isTop chooses the online count source: the
     * entity's user_count when true, or the count cached by updateOnLineNumberUI when false.
     */
    private void initUi(boolean isTop) {
        if (roomInfoEntity == null)
            return;
        if (!TextUtils.isEmpty(roomInfoEntity.getTopic_title())) {
            mTvRoomTitle.setText(roomInfoEntity.getTopic_title());
        }
        if (isTop) {
            mTvAmount.setText(String.valueOf(roomInfoEntity.getUser_count()));
        } else {
            int onLineCount = MicStatusManager.getInstance().getHostStatus().getOnLineCount();
            mTvAmount.setText(String.valueOf(onLineCount));
        }
        // Caches the heat as a string so reEnterRoomHead can restore it.
        MicStatusManager.getInstance().getHostStatus().setHotPrice(String.valueOf(roomInfoEntity.getHot_price()));

        mTvUserHeart.setText(RoomUtils.formatCountWithUnit(roomInfoEntity.getHot_price()));
        // Prefers the short room id when it is positive; for example, short_rid 0 and rid 123456
        // shows "ID:123456".
        if (roomInfoEntity.getShort_rid() > 0) {
            mTvRoomId.setText(String.format("ID:%s", roomInfoEntity.getShort_rid()));
        } else {
            mTvRoomId.setText(String.format("ID:%s", roomInfoEntity.getRid()));
        }
        // Status 0 in a game team room returns here, which skips the topic measurement, the topic
        // popup and the auto-dismiss timer; any nonzero status sets the live status to 1.
        if (roomInfoEntity.getStatus() == 0) {
            //未开播
            if (RoomUtils.isGameModeTeam(roomInfoEntity.getRoom_type())) {
                return;
            } else {
                Log.d(TAG, "send initUi getStatus==0:roomInfoEntity:" + roomInfoEntity.getNickname());
            }
        } else {
            MicStatusManager.getInstance().setLiveStatus(1);
        }
        // Measures the topic view, which reads 0 before layout; getX 200 with width 120 gives x =
        // 260.
        tX = (int) mTvTopic.getX();
        topicWidth = mTvTopic.getWidth();
        x = tX + topicWidth / 2;
        y = (int) mTvTopic.getY();
        // The topic popup opens only for isTop while attached, because showAtLocation places it in
        // this view's window.
        if (isTop && isAttachedToWindow()) {
            showTopic();
        }
        if (timer == null) {
            timer = new RxTimer();
        }
        // Each initUi call schedules a dismiss after 3000 ms, and it acts only if the popup is
        // still showing and the view is still attached.
        timer.postDelayed(3000, new RxTimer.TimerCallback() {

            @Override
            public void action(long count) {
                if (topic != null && topic.isShowing() && isAttachedToWindow()) {
                    topic.dismiss();
                }
            }
        });
    }

    @Override
    public void updateRoomInfo(RoomInfoEntity info, boolean isTop) {
        if (info != null)
            roomInfoEntity = info;
        initUi(true);
        LogUtil.errorWithTag(TAG, "updateRoomInfo");
    }

    /**
     * 设置ViewModel
     *
     * @param viewModels viewModels
     */
    @Override
    public void setViewModel(AbsViewModel viewModels) {
        this.roomViewModel = (RoomViewModel) viewModels;
    }

    /**
     * Rebuilds the header from the host status cached in MicStatusManager. The cached heat
     * overrides the entity's hot_price, then topic, heat and gift ranks are re-applied before
     * initUi and the follow state. Because initUi runs after updateLiveTopic, a non-empty entity
     * topic_title replaces the cached topic in the title.
     */
    public void reEnterRoomHead(RoomInfoEntity roomInfoEntity, boolean isTop) {
        if (roomInfoEntity != null)
            this.roomInfoEntity = roomInfoEntity;
        String price = MicStatusManager.getInstance().getHostStatus().getHotPrice();
        if (!TextUtils.isEmpty(price)) {
            long parseLong = Long.parseLong(price);
            this.roomInfoEntity.setHot_price(parseLong);
        }
        updateLiveTopic(MicStatusManager.getInstance().getHostStatus().getTopicTilte());
        updateHeartUI(MicStatusManager.getInstance().getHostStatus().getHotPrice());
        updateGiftRankList(MicStatusManager.getInstance().getHostStatus().getmList());
        initUi(isTop);
        updateFollowUI();
    }

    /**
     * Shows heat 0 and the no-host title, and hides the follow area.
     */
    public void closeRoom() {
        mTvUserHeart.setText("0");
        mTvRoomTitle.setText("主持人暂未上麦");
        rlFollow.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void updateBeckoning(int status) {

    }

    @Override
    public void updateUpMicUI() {
        LogUtil.errorWithTag(TAG, "主持人上麦了");
        try {
            if (!TextUtils.isEmpty(MicStatusManager.getInstance().getHostStatus().getHostOnline().getTopic_title())) {
                mTvRoomTitle.setText(MicStatusManager.getInstance().getHostStatus().getHostOnline().getTopic_title());
            } else {
                mTvRoomTitle.setText(MicStatusManager.getInstance().getHostStatus().getHostOnline().getNickname());
            }
            rlFollow.setVisibility(VISIBLE);
            updateFollowUI();
        } catch (Exception e) {
            LogUtil.errorWithTag(TAG, e.getMessage());
        }
    }

    @Override
    public void updateDownUI() {
    }

    @Override
    public void updateMuteUI() {

    }

    @Override
    public void updateLiveEndUI() {
    }

    @Override
    public void updateOnLineNumberUI(int value) {
        // Caches the count so a later initUi(false) shows the same number.
        MicStatusManager.getInstance().getHostStatus().setOnLineCount(value);
        mTvAmount.setText(String.valueOf(value));
    }

    @Override
    public void updateHeartUI(String hotvalue) {
        // Empty values are ignored; otherwise the string is cached and shown through
        // RoomUtils.formatCountWithUnit.
        if (TextUtils.isEmpty(hotvalue)) {
            return;
        }
        MicStatusManager.getInstance().getHostStatus().setHotPrice(hotvalue);

        // Long.parseLong throws NumberFormatException for text that is not a plain integer.
        mTvUserHeart.setText(RoomUtils.formatCountWithUnit(Long.parseLong(hotvalue)));
    }

    @Override
    public void resetRoomType(int roomType) {
    }

    /**
     * Only refreshes the follow state; when the host is off mic it just logs.
     */
    public void updateTopUI() {

        updateFollowUI();

        if (!MicStatusManager.getInstance().getHostStatus().isHostOnMic()) {
            Log.d(TAG, "send updateTopUI isHostOnMic==false");
        }
    }

    @Override
    public void updateFollowUI() {
        if (!MicStatusManager.getInstance().getHostStatus().isSelfRoom()) {
            //不是自己的房间
            if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic() || MicStatusManager.getInstance().getHostStatus().isCollection()) {
                //关注了主持人 或者 自己上麦了
                followedHost();
            } else {
                //没关注   没上麦 ==> 显示未收藏
                rlFollow.setBackgroundResource(R.drawable.room_head_follow_normal_bg);
                rlFollow.setVisibility(VISIBLE);
                mTvFollow.setVisibility(VISIBLE);
            }
        } else {
            //自己的房间
            rlFollow.setVisibility(GONE);
            mTvFollow.setVisibility(GONE);
        }
    }

    private void followedHost() {
        // The followed background is set, but the whole follow area is then hidden, so a followed
        // host shows no button.
        rlFollow.setBackgroundResource(R.mipmap.ic_live_room_followed);
        mTvFollow.setVisibility(GONE);
        rlFollow.setVisibility(View.GONE);
    }

    @Override
    public void updateLiveTopic(String topic) {
        // Caches the topic for reEnterRoomHead and shows it as the room title.
        MicStatusManager.getInstance().getHostStatus().setTopicTilte(topic);
        mTvRoomTitle.setText(topic);
    }

    @Override
    public void updateGiftRankList(List<GiftRankEntity> mList) {
        // Caches the list for reEnterRoomHead and passes it to the overlapping head layout.
        MicStatusManager.getInstance().getHostStatus().setmList(mList);
        thl.setData(mList);
    }

    public int getRoomEffectState() {
        // Reads from the builder created by the last iv_right tap; isHeadDialogNull reports
        // whether one exists yet.
        return builder.getEffectState();
    }

    public boolean isHeadDialogNull() {
        if (builder == null) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_right) {
            if (roomInfoEntity == null) {
                return;
            }
            int effectState = RoomUtils.getEffectState(getContext());
            // Each tap creates and shows a new builder, replacing the stored one; the cast
            // requires the context to be a FragmentActivity.
            builder = new HeadRightFuncDialog.Builder((FragmentActivity) getContext());
            builder.show();
            builder.setRoomViewModel(roomViewModel);
            builder.setFuncUi(MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic(), MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic(), roomInfoEntity.getRoom_type(), roomInfoEntity.getRid(), roomInfoEntity.getGameId(), effectState, roomInfoEntity.getChaosBattleIsShow() == 1);
        } else if (v.getId() == R.id.tv_topic) {
            if (roomInfoEntity == null) {
                return;
            }
            showTopic();
        } else if (v.getId() == R.id.rl_follow) {
            dealWithFollow();
        } else if (v.getId() == R.id.tv_user_heat_list) {
            if (roomInfoEntity == null) {
                return;
            }
            showHourRankInfo();
        } else if (v.getId() == R.id.ib_lift) {
            LiveBus.getInstance().post2(LiveBusKeys.ROOM_LIFT_CLICK, true);
        } else if (v.getId() == R.id.tv_user_amount) {
            LiveBus.getInstance().post2(EventKeys.uiEventKey43, true);
        }
    }

    private void dealWithFollow() {
        // Fast repeat taps and taps while you are on the host mic do nothing. Only an uncollected
        // room posts uiEventKey207 with its rid; an already collected room does nothing.
        if (ClickUtils.isFastClick(this)) {
            return;
        }
        if (roomInfoEntity == null) {
            return;
        }
        if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) {
            //自己在麦上
            return;
        }
        if (!MicStatusManager.getInstance().getHostStatus().isCollection()) {
            //未关注
            LiveBus.getInstance().post2(EventKeys.uiEventKey207, roomInfoEntity.getRid());
        }
    }

    /**
     * Shows the dialog, reusing the builder's existing dialog if it has one, then passes the view
     * model and room, and loads data for the host id and rid.
     */
    private void showTrueLoveUser() {
        TrueLoveUserDialog.Builder build = new TrueLoveUserDialog.Builder((FragmentActivity) getContext());
        if (build.getDialog() == null) {
            build.show();
        } else {
            build.getDialog().show();
        }
        build.setViewModel(roomViewModel);
        build.updateRoomInfo(roomInfoEntity, false);
        build.getTrueLoveInfo(MicStatusManager.getInstance().getHostStatus().getHostId(), String.valueOf(roomInfoEntity.getRid()));
    }

    /**
     * Same flow as showTrueLoveUser but without passing the room entity.
     */
    private void showTrueLoveTask() {
        TrueLoveTaskDialog.Builder build = new TrueLoveTaskDialog.Builder((FragmentActivity) getContext());
        if (build.getDialog() == null) {
            build.show();
        } else {
            build.getDialog().show();
        }
        build.setViewModel(roomViewModel);
        build.getTrueLoveInfo(MicStatusManager.getInstance().getHostStatus().getHostId(), String.valueOf(roomInfoEntity.getRid()));
    }

    /**
     * Same flow, loading data by host id only.
     */
    private void showHostTrueLove() {
        TrueLoveHostDialog.Builder build = new TrueLoveHostDialog.Builder((FragmentActivity) getContext());
        if (build.getDialog() == null) {
            build.show();
        } else {
            build.getDialog().show();
        }
        build.setViewModel(roomViewModel);
        build.getTrueLoveInfo(MicStatusManager.getInstance().getHostStatus().getHostId());
    }

    /**
     * 展示小时榜信息
     */
    private void showHourRankInfo() {
        // Inflates a fresh popup and its views each time, then requests loadHourRank; the
        // hour-rank observer fills the text when an HourRankInfo event arrives.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_live_room_hour_rank, null, false);
        ImageView ivTopic = view.findViewById(R.id.iv_topic);
        tvPopHourContent = view.findViewById(R.id.tv_content);
        tvPopHourRank = view.findViewById(R.id.tv_rank);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivTopic.getLayoutParams();
        // Puts the arrow 94dp left of the topic centre: at density 2 with x = 260 the margin is
        // 260 - 188 = 72 px.
        params.leftMargin = x - DensityUtils.Converter2.dp2px(getContext(), 94);
        ivTopic.setLayoutParams(params);
        // The width is the screen width minus 16dp on each side, and the height wraps the content.
        rank = new PopupWindow(view, DensityUtils.Converter2.getScreenWidth(getContext()) - DensityUtils.Converter2.dp2px(getContext(), 16) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        rank.setClippingEnabled(true);
        // Gives the popup a background, which PopupWindow needs on older Android versions for
        // outside touches to dismiss it.
        rank.setBackgroundDrawable(new ColorDrawable());
        rank.setOutsideTouchable(true);
        rank.setFocusable(true);
        // Placed from the window top at 27dp plus the notch height plus y; at density 2 with no
        // notch and y = 40, that is 54 + 0 + 40 = 94 px.
        rank.showAtLocation(this, Gravity.TOP, 0, DensityUtils.Converter2.dp2px(getContext(), 27) + notchScreenHeight + y);
        roomViewModel.loadHourRank(roomInfoEntity.getRid());
    }

    /**
     * 展示房间话题
     */
    private void showTopic() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_live_room_topic, null, false);
        ImageView ivTopic = view.findViewById(R.id.iv_topic);
        tvPopTitle = view.findViewById(R.id.tv_title);
        tvPopContent = view.findViewById(R.id.tv_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivTopic.getLayoutParams();
        // Same alignment as the hour-rank arrow but with a 23.5dp offset; x = 260 at density 2
        // gives 260 - 47 = 213 px.
        params.leftMargin = x - DensityUtils.Converter2.dp2px(getContext(), 23.5F);
        ivTopic.setLayoutParams(params);
        // Dismisses the old topic popup before the field is replaced, so only one topic popup is
        // on screen.
        if (topic != null && topic.isShowing()) {
            topic.dismiss();
        }
        topic = new PopupWindow(view, DensityUtils.Converter2.getScreenWidth(getContext()) - DensityUtils.Converter2.dp2px(getContext(), 16) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        topic.setClippingEnabled(true);
        topic.setBackgroundDrawable(new ColorDrawable());
        topic.setOutsideTouchable(true);
        topic.setFocusable(true);

        // Any dismissal cancels the timer, which drops a pending auto-dismiss.
        topic.setOnDismissListener(() -> {
            if (timer != null) {
                timer.cancel();
            }
        });

        topic.showAtLocation(this, Gravity.TOP, 0, DensityUtils.Converter2.dp2px(getContext(), 27) + notchScreenHeight + y);
        // Requests the room topic, which the topic observer writes into the popup views assigned
        // above.
        roomViewModel.loadTopic(roomInfoEntity.getRid());
    }

    /**
     * It must be set before a popup is shown, because both popups add it to their vertical offset.
     */
    public void setNotchScreenHeight(int notchScreenHeight) {
        this.notchScreenHeight = notchScreenHeight;
    }
}
