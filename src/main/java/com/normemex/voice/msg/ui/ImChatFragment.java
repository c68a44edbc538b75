/*
 * Runs the one-to-one chat screen. It reads a ChatInfo from the arguments, builds the chat panel,
 * and fills a header card with the peer's profile, voice intro and follow prompt. It also builds a
 * title-bar menu for follow, report and block, runs the truth-question game, and routes room
 * invitations into the live-room pages. initView starts view-model fetches and registers an IM
 * listener. The results come back as LiveBus events observed in dataObserver, which bind the views
 * and update shared fields such as user, relationInfo, truthQuestion, wordList and inviteMsg. The
 * truthAnswered flag is kept per peer and current user in Preferences: it is read in initView and
 * written back in onDestroy.
 */
package com.normemex.voice.msg.ui;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zhouwei.library.CustomPopWindow;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.qcloud.tim.uikit.base.SimpleIMEventListener;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.Preferences;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.adapter.UserJurisdictionAdapter;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.EventKeyHolder;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.BlackStatusEntity;
import com.normemex.voice.common.data.model.FollowStateEntity;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.data.model.RelationInfoEntity;
import com.normemex.voice.common.data.model.RelationMessageApplyEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.model.UserJurisdictionEntity;
import com.normemex.voice.common.data.model.custom.CustomMsgEntity;
import com.normemex.voice.common.data.model.custom.InvateMsgEntity;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.dialog.LockInputDialogs;
import com.normemex.voice.common.dialog.TipsDialogs;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.constant.EventKeys;
import com.normemex.voice.msg.data.UiEventKeys;
import com.normemex.voice.msg.data.model.TeaseEntity;
import com.normemex.voice.msg.data.model.TruthAnswerEntity;
import com.normemex.voice.msg.data.model.TruthQuestionEntity;
import com.normemex.voice.msg.data.notice.TruthQuestionManager;
import com.normemex.voice.msg.third.txim.TxImManager;
import com.normemex.voice.msg.third.txim.uihelper.ChatLayoutHelper;
import com.normemex.voice.msg.third.upush.handler.PushNotificationHandler;
import com.normemex.voice.msg.ui.chatmsg.IMMessageSender;
import com.normemex.voice.msg.ui.chatmsg.TruthWordMessageBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 聊天
 */
public class ImChatFragment extends AbsLifecycleFragment<ChatViewModel> implements View.OnClickListener {

    /**
     * Event key handed to ComponentRouter.follow and observed in dataObserver to receive the
     * follow result, so the follow request and its listener must use this same constant.
     */
    public static final String FOLLOW_KEY = "im_follow_key";
    private View rightButton;
    private TextView titleText;
    private CustomPopWindow popupWindow;
    private RecyclerView popupRecyclerView;
    /**
     * Entries of the title-bar popup menu. bindFollowState appends them in a fixed order: follow
     * or unfollow at 0, report at 1, block or unblock at 2. The hard-coded selectedIndex values 0
     * and 2 elsewhere rely on that order.
     */
    final List<UserJurisdictionEntity> userJurisdictionList = new ArrayList<>();
    private UserJurisdictionAdapter jurisdictionAdapter;

    /**
     * Adapter position that updateBlackItem and updateFollowItem read and refresh. It is set from
     * a menu click, or forced to 0 (follow entry) or 2 (block entry) just before those updates.
     */
    private int selectedIndex;

    /**
     * Target room id and room type for enterRoom and the lock-check flow. It is replaced by the
     * INVITE_MSG event, or created on demand and filled by handleInviteRoom and the in-room click.
     */
    private InvateMsgEntity inviteMsg;
    /**
     * Seconds still shown while the peer's voice intro plays. It is reset to the user's truth
     * duration when playback starts and lowered by one each timer tick.
     */
    private int voiceCountdown;

    /**
     * Duration label pattern, so a duration of 12 renders as "12″".
     */
    private final String voiceTimeFormat = "%d″";


    private UserEntity user;

    private ChatLayout chatLayout;
    private CircleImageView headImage;
    private TextView nameText;
    private TextView labelText;
    private TextView infoText;
    private ImageView sexIcon;
    private Group followGroup;
    private TextView inRoomText;
    private ImageView officialIcon;

    /**
     * 1 means block and 2 means unblock. It is set before showBlackConfirm and in the unblock
     * paths.
     */
    private int actionType;

    /**
     * One timer drives the voice countdown. It is cancelled when playback ends, when the close
     * button is tapped and in onStop, so only one countdown runs at a time.
     */
    private RxTimer countdownTimer = new RxTimer();
    private RelationInfoEntity relationInfo;
    /**
     * Whether a new truth question may be sent. It turns false after sending one and back to true
     * when the peer replies or TRUTH_ANSWERED says so. It is stored per peer and user across
     * visits.
     */
    private boolean truthAnswered;
    private ChatInfo chatInfo;
    private SimpleIMEventListener imListener;

    /**
     * Question to send next, supplied by the clearTag LiveData. When it is null, a random local
     * question is used instead. It is cleared after each send so the next one is freshly fetched.
     */
    private TruthQuestionEntity truthQuestion;
    private TipsDialogs.TipsDialog truthDialog;
    /**
     * Set once the user taps change in the word dialog, so a later WORD_LIST result refreshes the
     * open dialog's items.
     */
    private boolean wordDialogShown;
    /**
     * Latest topic list from WORD_LIST. The word dialog refuses to open while it is null or empty.
     */
    private List<String> wordList;

    @Override
    public int getLayoutResId() {
        return R.layout.msg_chat_fragment;
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        LogUtil.error("-------- ------ getIntentData ----------- ");
        chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Every later step needs the peer id and name from chatInfo, so without it the user is
        // told to re-enter, the page is finished, and the return stops the rest of setup.
        if (chatInfo == null) {
            ToastUtils.showShort("数据异常，请退出重进");
            CommUtils.finishPage(this);
            return;
        }

        if (AppContext.getCurrentUser() != null) {
            // The key is the peer id followed by the current uid, for example peer "123" and uid
            // "456" give "123456". onDestroy writes the same key. The default of true lets a
            // first-time chat send a question at once.
            truthAnswered = Preferences.getBoolean(chatInfo.getId() + AppContext.getCurrentUser().getUid(), true);
        }
        // Clears any pending chat notification now that the conversation is on screen.
        PushNotificationHandler.getInstance().cancelChatNotification(getContext());
        // 顶部标题栏

        initTitleBar();
        // 聊天面板组件
        mViewModel.fetchFollowState(chatInfo.getId());
        // initDefault must run before the styling and ChatInfo calls below. The panel's own title
        // bar is hidden because the fragment provides its own.
        chatLayout = getViewById(R.id.im_chat_layout);
        chatLayout.initDefault();
        chatLayout.getTitleBar().setVisibility(View.GONE);

        ImageView closeView = getViewById(R.id.iv_close);
        headImage = getViewById(R.id.iv_head);
        nameText = getViewById(R.id.tv_name);
        sexIcon = getViewById(R.id.iv_sex);
        labelText = getViewById(R.id.tv_label);
        infoText = getViewById(R.id.tv_label_s);
        followGroup = getViewById(R.id.followGroup);
        TextView followView = getViewById(R.id.tv_follow);
        inRoomText = getViewById(R.id.userInRoom);

        // These three views are dispatched by id in this fragment's onClick.
        closeView.setOnClickListener(this);
        inRoomText.setOnClickListener(this);
        followView.setOnClickListener(this);

        // 基于聊天面板组件的各种定制操作
        ChatLayoutHelper.applyStyle(getActivity(), chatLayout);

        // 传入ChatInfo，显示聊天内容
        chatLayout.setChatInfo(chatInfo);
        // 消息长按和头像点击事件监听
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Avatar taps on items without a MessageInfo do nothing, which avoids routing with
                // a null user.
                if (messageInfo == null) {
                    return;
                }
                ComponentRouter.openUserPage(messageInfo.getFromUser());
            }
        });

        // The input layout reports a send attempt toward a blocked peer. Type 2 opens the unblock
        // confirmation.
        chatLayout.getInputLayout().setListener(new InputLayout.IBlackOnClickListener() {
            @Override
            public void onClick() {
                actionType = 2;
                showBlackConfirm(actionType);
            }
        });

        // This is a separate listener interface from the black one above. A send blocked for an
        // unbound phone opens the bind-phone prompt.
        chatLayout.getInputLayout().setListener(new InputLayout.ISendMessageOnClickListener() {
            @Override
            public void onClick() {
                showBindPhoneDialog();
            }
        });

        chatLayout.getInputLayout().setChatTruthWordClickListener(new InputLayout.ChatTruthWordClickListener() {
            @Override
            public void sendTruth() {
                // Records the truth-word tap before the send check, so the event is logged even
                // when the send is refused.
                EventTracker.onEvent("F8");
                // Only one question may be outstanding. The prefetched question is used first and
                // the local random one second. If both are null, nothing is sent and truthAnswered
                // stays true.
                if (truthAnswered) {
                    if (truthQuestion == null) {
                        truthQuestion = TruthQuestionManager.getInstance().randomQuestion();
                    }
                    if (truthQuestion == null) {
                        return;
                    }
                    // Embeds the sender's avatar in the question payload. This reads the current
                    // user without a null check, unlike other places in this file.
                    truthQuestion.setHeadimage(AppContext.getCurrentUser().getHeadimage());
                    // Wraps the question JSON in a custom message, with "[真心话]" as its summary
                    // text for conversation lists.
                    MessageInfo info = MessageInfoUtil.buildCustomMessage(IMMessageSender.buildTruthQuestionJson(truthQuestion), chatInfo.getChatName(), "[真心话]");
                    info.setExtra("[真心话]");
                    chatLayout.sendMessage(info, false);
                    // Locks further questions until a reply arrives, and drops the used question
                    // so a fresh one is fetched next time.
                    truthAnswered = false;
                    truthQuestion = null;
                } else {
                    ToastUtil.toastShortMessage("别急，对方还没回答你刚才的真心话呢");
                }
            }
        });

        // Watches incoming IM messages to detect the peer answering a truth question. Only the
        // first message of a batch and its first element are inspected.
        imListener = new SimpleIMEventListener() {
            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                // Batches from other conversations are ignored by comparing the conversation peer
                // with this chat's id.
                if (msgs.get(0).getConversation() == null || !TextUtils.equals(chatInfo.getId(), msgs.get(0).getConversation().getPeer())) {
                    return;
                }
                TIMElem elem = msgs.get(0).getElement(0);
                // A non-custom element, such as plain text, counts as a reply. It re-enables
                // sending and prefetches the next question.
                if (elem.getType() != TIMElemType.Custom) {
                    truthAnswered = true;
                    mViewModel.fetchTruthQuestion(AppContext.getUserToken());
                } else {
                    TIMCustomElem custom = (TIMCustomElem) elem;
                    // The custom payload bytes are decoded with the platform default charset and
                    // parsed as JSON. Unparsable data yields null and is ignored.
                    CustomMsgEntity msgEntity = GsonUtils.fromJson(new String(custom.getData()), CustomMsgEntity.class);
                    if (msgEntity == null) {
                        return;
                    }
                    // Among custom messages, only type 5 counts as an answer. Other custom types
                    // leave truthAnswered unchanged.
                    if (msgEntity.type == 5) {
                        truthAnswered = true;
                        mViewModel.fetchTruthQuestion(AppContext.getUserToken());
                    }
                }
            }
        };
        // Registered here and removed in onDestroy. Both must stay paired, or the listener would
        // outlive the fragment.
        TxImManager.getInstance().addIMEventListener(imListener);

        // Initial loads for the truth question, the peer profile, the tease text, topics and
        // relation info. Each result arrives through a LiveBus observer registered in
        // dataObserver.
        mViewModel.fetchTruthQuestion(AppContext.getUserToken());
        mViewModel.fetchUserProfile(chatInfo.getId());
        mViewModel.fetchTease();
        mViewModel.fetchTopics();
        mViewModel.fetchRelationInfo(chatInfo.getId());


    }

    /**
     * Binds the voice intro card for the loaded user. bindUser calls it only after user is set. If
     * the user has no sound, the card is hidden. Otherwise a click toggles playback, an animation
     * and a per-second countdown label.
     */
    private void playVoice() {
        View voiceView = getViewById(R.id.cl_voice);
        ImageView playButton = getViewById(R.id.iv_play);
        ImageView voiceAnim = getViewById(R.id.iv_anim);
        TextView voiceTime = getViewById(R.id.tv_voice_time);
        // The cast requires the iv_anim image to hold an AnimationDrawable in the layout.
        AnimationDrawable animation = (AnimationDrawable) voiceAnim.getDrawable();

        if (user != null && TextUtils.isEmpty(user.getUser_sound())) {
            voiceView.setVisibility(View.GONE);
        } else {
            if (user != null) {
                // Shows the full duration before playback, for example 15 renders "15″".
                voiceTime.setText(String.format(Locale.CHINA, voiceTimeFormat, user.getTruthDuration()));
            }
            voiceView.setVisibility(View.VISIBLE);
            voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The stop branch resets the label to the full duration, because the countdown
                    // may have left it part-way.
                    if (user.isVoicePlaying()) {
                        //停止播放
                        user.setVoicePlaying(false);
                        animation.stop();
                        VoiceRecorderPlayer.getInstance().stopPlay();
                        playButton.setImageResource(R.mipmap.icon_dynamic_voice_play);
                        voiceTime.setText(String.format(Locale.CHINA, voiceTimeFormat, user.getTruthDuration()));

                    } else {
                        user.setVoicePlaying(true);
                        // Playback status is marked before starting so a second tap takes the stop
                        // branch. The two callbacks handle completion and the start of sound.
                        VoiceRecorderPlayer.getInstance().startPlay(user.getUser_sound(), new VoiceRecorderPlayer.RecordCallback() {
                            @Override
                            public void onRecordResult(Boolean success) {
                                // Runs when playback finishes or fails: the timer and animation
                                // stop and the play icon returns.
                                countdownTimer.cancel();
                                animation.stop();
                                playButton.setImageResource(R.mipmap.icon_dynamic_voice_play);
                            }
                        }, new VoiceRecorderPlayer.PlayCallback() {
                            @Override
                            public void onPlayStateChanged(boolean isPlaying) {
                                animation.start();
                                // The countdown restarts from the full duration each time playback
                                // starts, not from where the last run stopped.
                                voiceCountdown = user.getTruthDuration();

                                // The first tick comes after 1000 ms and then every 1000 ms. A
                                // duration of 3 shows 2, 1 and 0 at one, two and three seconds.
                                countdownTimer.startPeriodicDelayedInt(1000, 1000, aLong -> updateCountdown(voiceTime, animation, playButton, aLong));
                            }

                            private void updateCountdown(TextView time, AnimationDrawable animation, ImageView button, long aLong) {
                                voiceCountdown -= 1;
                                time.setText(String.format(Locale.CHINA, voiceTimeFormat, voiceCountdown));
                                // Stopping happens only on exact zero. It clears the playing flag
                                // so the next tap starts playback again.
                                if (voiceCountdown == 0) {
                                    countdownTimer.cancel();
                                    animation.stop();
                                    user.setVoicePlaying(false);
                                    button.setImageResource(R.mipmap.icon_dynamic_voice_play);
                                }
                            }
                        });
                        // The icon switches to pause as soon as playback is requested, before any
                        // callback fires.
                        playButton.setImageResource(R.mipmap.icon_dynamic_voice_pause);
                    }
                }
            });
        }


    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        // Relation info is handed to the chat panel together with the peer id and kept for the
        // OPEN_RELATION handler below.
        LiveBus.getDefault().getEvent(mViewModel.ignoreTag, RelationInfoEntity.class).observe(this, new Observer<RelationInfoEntity>() {
            @Override
            public void onChanged(RelationInfoEntity entity) {
                handleRelationInfo(entity);
            }

            private void handleRelationInfo(RelationInfoEntity relationInfoEntity) {
                chatLayout.setRelationInfoEntity(relationInfoEntity, chatInfo.getId());
                relationInfo = relationInfoEntity;
            }
        });
        // Another screen asks for a refresh, and the relation info is fetched again. The payload
        // value is not used.
        LiveBus.getDefault().getEvent(LiveBusKeys.REFRESH_RELATION, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshRelation(aBoolean);
            }

            public void refreshRelation(Boolean aBoolean) {
                mViewModel.fetchRelationInfo(chatInfo.getId());
            }
        });
        LiveBus.getDefault().getEvent(EventKeyHolder.OPEN_RELATION, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                onFollowAction(aBoolean);
            }

            public void onFollowAction(Boolean aBoolean) {
                // A non-empty relation other than "0" opens the existing relation's detail for its
                // two users. A null, empty or "0" relation opens the apply page for this peer.
                if (relationInfo != null && !TextUtils.isEmpty(relationInfo.getRelation()) && !relationInfo.getRelation().equals("0")) {
                    ComponentRouter.openRelationDetail(relationInfo.getUser_f(), relationInfo.getUser_s());
                } else {
                    ComponentRouter.openRelationApply(chatInfo.getId());
                }
            }
        });
        LiveBus.getDefault().getEvent(EventKeyHolder.RELATION_APPLY_FIRST, RelationMessageApplyEntity.class).observe(this, new Observer<RelationMessageApplyEntity>() {
            @Override
            public void onChanged(RelationMessageApplyEntity relationMessageApplyEntity) {
                handleApplyFirst(relationMessageApplyEntity);
            }

            public void handleApplyFirst(RelationMessageApplyEntity relationMessageApplyEntity) {
                // Forwards the first apply step to the view model as stage 1 with this peer id.
                mViewModel.handleRelationApply(chatInfo.getId(), 1, relationMessageApplyEntity);
            }
        });
        LiveBus.getDefault().getEvent(EventKeyHolder.RELATION_APPLY_SECOND, RelationMessageApplyEntity.class).observe(this, new Observer<RelationMessageApplyEntity>() {
            @Override
            public void onChanged(RelationMessageApplyEntity relationMessageApplyEntity) {
                handleApplySecond(relationMessageApplyEntity);
            }

            public void handleApplySecond(RelationMessageApplyEntity relationMessageApplyEntity) {
                // Same as the first step, but as stage 2.
                mViewModel.handleRelationApply(chatInfo.getId(), 2, relationMessageApplyEntity);
            }
        });


        // Web links are opened with the login token appended, through openWebUrl.
        LiveBus.getDefault().getEvent(EventKeyHolder.OPEN_WEB_URL, String.class).observe(this, ImChatFragment::openWebUrl);
        // Room invitations identified by a bare room id go through handleInviteRoom. Profile
        // results from recallTag bind the header through bindUser.
        LiveBus.getDefault().getEvent(EventKeyHolder.INVITE_ROOM, Integer.class).observe(this, this::handleInviteRoom);
        LiveBus.getDefault().getEvent(mViewModel.recallTag, UserEntity.class).observe(this, this::bindUser);
        LiveBus.getDefault().getEvent(EventKeys.INVITE_MSG, InvateMsgEntity.class).observe(this, new Observer<InvateMsgEntity>() {
            @Override
            public void onChanged(InvateMsgEntity entity) {
                handleInviteMsg(entity);
            }

            private void handleInviteMsg(InvateMsgEntity entity) {
                // The full invitation replaces any previous target before enterRoom decides
                // between lock check, exit prompt or navigation.
                ImChatFragment.this.inviteMsg = entity;
                enterRoom();
            }
        });
        LiveBus.getDefault().getEvent(mViewModel.sendTag, LockStatusEntity.class).observe(this, new Observer<LockStatusEntity>() {
            @Override
            public void onChanged(LockStatusEntity entity) {
                handleLockStatus(entity);
            }

            private void handleLockStatus(LockStatusEntity aBoolean) {
                // The lock status response from the room fetch is reduced to its is_lock string,
                // which handleInviteAnswer compares with "1".
                handleInviteAnswer(aBoolean.getIs_lock());
            }
        });
        LiveBus.getDefault().getEvent(mViewModel.groupTag, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                handleRoomResponse(baseResponse);
            }

            private void handleRoomResponse(BaseResponse atomicBoolean) {
                // Any non-null response moves into the room. It relies on inviteMsg having been
                // set by the invitation flow that led here.
                if (atomicBoolean != null) {
                    if (AppContext.isNetworkAvailable) {
                        ComponentRouter.closeRoomPlayer();
                        ComponentRouter.closeRoomPage();
                    }
                    // Returns to the current room when the target id equals
                    // AppContext.musicStatus. Otherwise it announces ENTER_OTHER_ROOM and enters
                    // the target with its room type, and the host activity is finished in both
                    // cases.
                    if (AppContext.musicStatus == inviteMsg.getRid()) {
                        ComponentRouter.backToRoom();
                    } else {
                        LiveBus.getDefault().post2(LiveBusKeys.ENTER_OTHER_ROOM, Boolean.valueOf(true));
                        ComponentRouter.enterRoom(inviteMsg.getRid(), inviteMsg.getRoom_type());
                    }
                    getActivity().finish();
                }

            }
        });
        // 关注结果
        LiveBus.getDefault().getEvent(FOLLOW_KEY, Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer follow) {
                handleFollowResult(follow);
            }

            private void handleFollowResult(Integer follow) {
                // The follow result uses -1 for failure, so any other value is treated as success.
                if (follow != -1) {
                    followGroup.setVisibility(View.GONE); //关注后就隐藏导流
                    ToastUtils.showShort("关注成功");
                    // Points selectedIndex at the follow entry (position 0), so updateFollowItem
                    // renames it to the unfollow label.
                    selectedIndex = 0;
                    updateFollowItem(true);
                    // Other screens learn about the new follow state through these two events.
                    LiveBus.getDefault().post2(LiveBusKeys.FOLLOW_CHANGED, true);
                    LiveBus.getDefault().post2(LiveBusKeys.FOLLOW_NOTICE, true);
                }
            }
        });

        // 取消关注结果
        LiveBus.getDefault().getEvent(LiveBusKeys.UNFOLLOW_RESULT, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse follow) {
                handleUnfollowResult(follow);
            }

            private void handleUnfollowResult(BaseResponse follow) {
                // Only a response code of 200 counts as a successful unfollow. Other codes leave
                // the menu unchanged.
                if (follow.getCode() == 200) {
                    ToastUtils.showShort("取关成功");
                    updateFollowItem(false);
                    LiveBus.getDefault().post2(LiveBusKeys.FOLLOW_CHANGED, false);
                    LiveBus.getDefault().post2(LiveBusKeys.FOLLOW_NOTICE, false);
                }
            }
        });
        //聊天获取被关注状态
        LiveBus.getDefault().getEvent(EventKeys.FOLLOW_STATE, FollowStateEntity.class).observe(this, new Observer<FollowStateEntity>() {
            @Override
            public void onChanged(FollowStateEntity follow) {
                handleFollowState(follow);
            }

            private void handleFollowState(FollowStateEntity follow) {
                // The follow prompt is hidden when the user already follows the peer or when the
                // peer id is one of the two fixed ids listed. It is shown otherwise.
                if (follow != null) {
                    if (follow.getIsFollow() == 1 || "10000010".equals(chatInfo.getId())
                            || "10037305".equals(chatInfo.getId())) {
                        followGroup.setVisibility(View.GONE);
                    } else {
                        followGroup.setVisibility(View.VISIBLE);
                    }
                    // Builds the popup menu from this state. Until this runs, jurisdictionAdapter
                    // stays null.
                    bindFollowState(follow);
                }
            }
        });

        // 获取黑名单状态结果
        LiveBus.getDefault().getEvent(LiveBusKeys.BLACK_RESULT, BlackStatusEntity.class).observe(this, new Observer<BlackStatusEntity>() {
            @Override
            public void onChanged(BlackStatusEntity blackStatus) {
                handleBlackStatus(blackStatus);
            }

            private void handleBlackStatus(BlackStatusEntity blackStatus) {
                // The block entry at position 2 is updated only if the menu exists. The block type
                // is still applied below in any case.
                if (jurisdictionAdapter != null) {
                    selectedIndex = 2;
                    updateBlackItem(UiUtils.isVoiceType(blackStatus.getType()));
                }
                // The type is stored on chatInfo and the input layout so sending is gated, then
                // re-posted so other screens can react.
                chatInfo.setIs_black(blackStatus.getType());
                chatLayout.getInputLayout().setBlackStatus(blackStatus.getType());
                LiveBus.getDefault().post2(LiveBusKeys.BLACK_TYPE_CHANGED, blackStatus.getType());
                LiveBus.getDefault().post2(LiveBusKeys.BLACK_TYPE_UPDATED, blackStatus.getType());
                // A blocking type also clears the follow entry, because the menu shows the peer as
                // unfollowed. It then asks the IM SDK to add the peer to its blacklist through
                // ADD_BLACK_LIST; a non-blocking type removes the peer through REMOVE_BLACK_LIST.
                if (UiUtils.isVoiceType(blackStatus.getType())) {
                    selectedIndex = 0;
                    if (jurisdictionAdapter != null) {
                        updateFollowItem(false);
                    }
                    LiveBus.getDefault().post3(LiveBusKeys.ADD_BLACK_LIST, chatInfo.getId()); // 添加黑名单
                } else {
                    LiveBus.getDefault().post3(LiveBusKeys.REMOVE_BLACK_LIST, chatInfo.getId()); // 移除黑名单
                }
            }
        });

        // 添加黑名单
        LiveBus.getDefault().getEvent(LiveBusKeys.ADD_BLACK_LIST, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String id) {
                addToBlackList(id);
            }

            // Adds the peer id, as a one-element list, to the IM SDK blacklist. Success is only
            // logged and an error is ignored.
            private void addToBlackList(String id) {
                List<String> identifierList = new ArrayList<String>();
                identifierList.add(id);
                TIMFriendshipManager.getInstance().addBlackList(identifierList, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> results) {
                        LogUtil.errorWithTag("ImChatFragment", "onSuccess: 2020/5/13拉黑成功");
                    }
                });
            }
        });

        // 移除黑名单
        LiveBus.getDefault().getEvent(LiveBusKeys.REMOVE_BLACK_LIST, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String id) {
                removeFromBlackList(id);
            }

            // Mirror of addToBlackList: removes the peer id from the IM SDK blacklist and logs
            // only on success.
            private void removeFromBlackList(String id) {
                List<String> identifierList = new ArrayList<String>();
                identifierList.add(id);
                TIMFriendshipManager.getInstance().deleteBlackList(identifierList, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> results) {
                        LogUtil.errorWithTag("ImChatFragment", "onSuccess: 2020/5/13删除拉黑成功");
                    }
                });
            }
        });

        // 关注状态变化
        LiveBus.getDefault().getEvent(LiveBusKeys.FOLLOW_STATUS, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean blackStatus) {
                handleBlackToggle(blackStatus);
            }

            public void handleBlackToggle(Boolean blackStatus) {
                // A true value means followed: the prompt is hidden and entry 0 shows unfollow. A
                // false value shows the prompt and the follow label, using whatever selectedIndex
                // currently holds.
                if (blackStatus) {
                    followGroup.setVisibility(View.GONE); //关注后就隐藏导流
                    selectedIndex = 0;
                    updateFollowItem(true);
                } else {
                    followGroup.setVisibility(View.VISIBLE);
                    updateFollowItem(false);
                }
            }
        });

        LiveBus.getDefault().getEvent(LiveBusKeys.BLACK_STATUS, Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer blackStatus) {
                handleBlackResult(blackStatus);
            }

            private void handleBlackResult(Integer blackStatus) {
                // Same sequence as the BLACK_RESULT handler, but driven by a bare status integer
                // and without re-posting the type-changed events.
                selectedIndex = 2;
                updateBlackItem(UiUtils.isVoiceType(blackStatus));
                chatInfo.setIs_black(blackStatus);
                chatLayout.getInputLayout().setBlackStatus(blackStatus);

                if (UiUtils.isVoiceType(blackStatus)) {
                    selectedIndex = 0;
                    updateFollowItem(false);
                    LiveBus.getDefault().post3(LiveBusKeys.ADD_BLACK_LIST, chatInfo.getId());
                } else {
                    LiveBus.getDefault().post3(LiveBusKeys.REMOVE_BLACK_LIST, chatInfo.getId()); // 移除黑名单
                }
            }
        });

        // Unlike the other observers, this uses getLiveData. It keeps the fetched question as the
        // one sent by the next truth-word tap.
        LiveBus.getDefault().getLiveData(mViewModel.clearTag, TruthQuestionEntity.class).observe(this, new Observer<TruthQuestionEntity>() {
            @Override
            public void onChanged(TruthQuestionEntity entity) {
                handleTruthQuestion(entity);
            }

            private void handleTruthQuestion(TruthQuestionEntity entity) {
                ImChatFragment.this.truthQuestion = entity;
            }
        });
        LiveBus.getDefault().getEvent(UiEventKeys.TRUTH_WORD_CLICK, TruthWordMessageBuilder.TruthWordClickEvent.class).observe(this, new Observer<TruthWordMessageBuilder.TruthWordClickEvent>() {
            @Override
            public void onChanged(TruthWordMessageBuilder.TruthWordClickEvent event) {
                handleTruthWordClick(event);
            }

            public void handleTruthWordClick(TruthWordMessageBuilder.TruthWordClickEvent event) {
                // 自定义消息
                TruthAnswerEntity entity = new TruthAnswerEntity();
                entity.setAnswer(event.content);
                if (AppContext.getCurrentUser() != null) {
                    entity.setHeadimage(AppContext.getCurrentUser().getHeadimage());
                }
                MessageInfo info = MessageInfoUtil.buildCustomMessage(IMMessageSender.buildTruthAnswerJson(entity),
                        chatInfo.getChatName(), event.content);
                info.setFromUser(chatInfo.getId());
                chatLayout.sendMessage(info, false);
                // Only an answer that isn't the user's own re-enables sending and prefetches the
                // next question.
                if (!event.isSelf) {
                    truthAnswered = true;
                    mViewModel.fetchTruthQuestion(AppContext.getUserToken());
                }
            }
        });

        LiveBus.getDefault().getEvent(LiveBusKeys.TRUTH_ANSWERED, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                setTruthAnswered(aBoolean);
            }

            public void setTruthAnswered(Boolean aBoolean) {
                // Another screen can set the truth flag directly. onDestroy persists whatever
                // value it last holds.
                truthAnswered = aBoolean;
            }
        });
        LiveBus.getDefault().getEvent(EventKeys.TEASE, TeaseEntity.class).observe(this, new Observer<TeaseEntity>() {
            @Override
            public void onChanged(TeaseEntity entity) {
                handleTease(entity);
            }

            private void handleTease(TeaseEntity entity) {
                // Empty tease text is skipped so the panel keeps its previous flirt text.
                if (!TextUtils.isEmpty(entity.getTease())) {
                    chatLayout.setFlirtText(entity.getTease());
                }
            }
        });
        LiveBus.getDefault().getEvent(EventKeys.WORD_LIST, List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List list) {
                handleWordList(list);
            }

            private void handleWordList(List list) {
                // The latest topic list is always kept. The open dialog is refreshed only after
                // the user has asked for new topics there.
                wordList = list;
                if (wordDialogShown) {
                    truthDialog.setItems(list).refresh();
                }
            }
        });

        LiveBus.getDefault().getEvent(LiveBusKeys.REFRESH_CHAT_DATA, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                reloadConversations(aBoolean);
            }

            private void reloadConversations(Boolean aBoolean) {
                // A chat data refresh only reloads the tease text. The Boolean payload is not
                // used.
                mViewModel.fetchTease();
            }
        });

        LiveBus.getDefault().getEvent(LiveBusKeys.SHOW_WORD_DIALOG, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isOpen) {
                showWordDialog(isOpen);
            }

            private void showWordDialog(Boolean isOpen) {
                // Without topics there is nothing to show, so the request is dropped.
                if (wordList == null || wordList.isEmpty()) {
                    return;
                }
                if (truthDialog == null) {
                    // The first open builds the dialog from wordList. Later opens reuse the
                    // underlying dialog and rely on WORD_LIST refreshes for new items. This cast
                    // requires the host context to be a FragmentActivity.
                    truthDialog = new TipsDialogs.TipsDialog((FragmentActivity) getContext());
                    truthDialog.setItems(wordList).refresh().show();
                } else {
                    truthDialog.getDialog().show();
                }
                // The listener is set again on every open. Change requests new topics and sets
                // wordDialogShown, and send posts the chosen text as a plain message and dismisses
                // the dialog.
                truthDialog.setListener(new TipsDialogs.TipsListener() {
                    @Override
                    public void onChange() {
                        mViewModel.fetchTopics();
                        wordDialogShown = true;
                    }

                    @Override
                    public void onSend(String txt, BaseDialog dialog) {
                        chatLayout.sendMessage(MessageInfoUtil.buildTextMessage(txt), false);
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Empty URLs are ignored. Otherwise the token is appended as a query, so "u" with token "t"
     * becomes "u?token=t", and the result is passed to the web page component.
     */
    private static void openWebUrl(String x) {
        if (!TextUtils.isEmpty(x)) {
            Bundle bundleWeb = new Bundle();
            bundleWeb.putString("url", x + "?token=" + AppContext.getUserToken());
            ComponentRouter.openWeb(bundleWeb);
        }
    }

    private void handleInviteRoom(Integer rid) {
        // Room id 0 is ignored. Any other id becomes the target with room type forced to 1, so
        // enterRoom checks the lock rather than returning directly.
        if (rid != 0) {
            if (inviteMsg == null) {
                inviteMsg = new InvateMsgEntity();
            }
            LogUtil.errorWithTag("----rid----", "" + rid);
            inviteMsg.setRid(rid);
            inviteMsg.setRoom_type(1);
            enterRoom();
        }


    }

    private void bindUser(UserEntity UserEntity) {
        // Binds the peer's profile into the header, voice card, chat avatars and title size. A
        // null result leaves the previous binding in place.
        if (UserEntity == null) {
            return;
        }
        this.user = UserEntity;

        playVoice();
        // When the peer is in a room, the in-room label is shown and the title shrinks to 14sp to
        // make space. Otherwise the title is 18sp.
        if (UserEntity.isInRoom()) {
            inRoomText.setVisibility(View.VISIBLE);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            inRoomText.setVisibility(View.GONE);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        chatLayout.getMessageLayout().setAvatarFrame(UserEntity.getAvatar_frame());
        chatLayout.getMessageLayout().setFrameRatio(UserEntity.getFrame_ratio());
        // 聊天中勋章
        chatLayout.getMessageLayout().setChatUserNobleId(UserEntity.getNoble_id());
        chatLayout.getMessageLayout().setNobleChatMessageColor(getActivity().getResources().getColor(R.color.white));
        hideOfficialIcon(UserEntity.getIdentity());

        // A preset message carried in ChatInfo is sent through the input layout each time the
        // profile is bound.
        if (chatLayout.getInputLayout() != null && chatInfo != null && !TextUtils.isEmpty(chatInfo.getChatMsg())) {
            chatLayout.getInputLayout().sendTextMessage(chatInfo.getChatMsg());
        }

        ImageLoader.getInstance().loadImage(this, UserEntity.getHeadimage(), headImage);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentRouter.openUserPage(chatInfo.getId());
            }
        });
        nameText.setText(UserEntity.getNickname());
        if (UserEntity.getLabel_list() != null && !UserEntity.getLabel_list().isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append("TA喜欢 ");
            for (UserEntity.Label label : UserEntity.getLabel_list()) {
                builder.append(label.getLabel_name()).append(" | ");
            }
            // Labels are joined as "TA喜欢 A | B | ", and the last three characters trim the
            // trailing separator, giving "TA喜欢 A | B".
            String labels = builder.substring(0, builder.length() - 3);

            SpannableStringBuilder style = new SpannableStringBuilder(labels);
            // Red starts at index 4, which is the space after the prefix, and runs to the end so
            // every label name is coloured.
            style.setSpan(new ForegroundColorSpan(Color.RED), 4, labels.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            labelText.setText(style);
        } else {
            labelText.setText(TextUtils.isEmpty(UserEntity.getSignature()) ? "对方非常可爱，敬请赶快关注~" : UserEntity.getSignature());
        }

        StringBuilder builder = new StringBuilder();
        // With neither birthday nor constellation the line is hidden and the builder stays empty.
        // With both, they are joined by " | ". With one, it follows "TA是 " directly.
        if (TextUtils.isEmpty(UserEntity.getBirthday_s()) && TextUtils.isEmpty(UserEntity.getConstellation())) {
            infoText.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(UserEntity.getBirthday_s()) && !TextUtils.isEmpty(UserEntity.getConstellation())) {
            builder.append("TA是 ");
            builder.append(UserEntity.getBirthday_s());
            builder.append(" | ");
            builder.append(UserEntity.getConstellation());
        } else {
            builder.append("TA是 ");
            if (!TextUtils.isEmpty(UserEntity.getBirthday_s())) {
                builder.append(UserEntity.getBirthday_s());
            }
            if (!TextUtils.isEmpty(UserEntity.getConstellation())) {
                builder.append(UserEntity.getConstellation());
            }
        }
        // 没有生日和星座时文字为空，不能从第3位开始着色
        if (builder.length() > 0) {
            SpannableStringBuilder style = new SpannableStringBuilder(builder);
            // Red starts at index 3, the space after "TA是", so the whole value part is coloured.
            style.setSpan(new ForegroundColorSpan(Color.RED), 3, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoText.setText(style);
        }

        // Sex "2" shows the woman icon. Any other value, including null, shows the man icon.
        if ("2".equals(UserEntity.getSex())) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.mipmap.ic_user_comm_woman);
        } else {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.mipmap.ic_user_comm_man);
        }

    }

    private void bindFollowState(FollowStateEntity name) {
        // The block state from this response is also pushed into chatInfo and the input layout, so
        // sending is gated before the menu is used.
        chatInfo.setIs_black(name.getIsBlack());
        chatLayout.getInputLayout().setBlackStatus(chatInfo.getIs_black());
        // The follow entry carries the unfollow label and the follow flag when isFollow is 1. It
        // keeps the same icon either way.
        userJurisdictionList.add(new UserJurisdictionEntity(
                name.getIsFollow() == 1 ? "取消关注" : "关注", R.mipmap.icon_user_add_follow
                , false, name.getIsFollow() == 1));

        userJurisdictionList.add(new UserJurisdictionEntity(
                "举报", R.mipmap.dialog_icon_user_report, false, false));

        String black_name = UiUtils.isVoiceType(name.getIsBlack()) ? "取消拉黑" : "拉黑";

        jurisdictionAdapter = new UserJurisdictionAdapter(getContext());
        // The block label comes from UiUtils.isVoiceType, but the entry's black flag is true only
        // for isBlack 1 or 3.
        userJurisdictionList.add(new UserJurisdictionEntity(
                black_name, R.mipmap.dialog_icon_user_report, name.getIsBlack() == 1 || name.getIsBlack() == 3, false));

        // A new adapter is built over the shared list each time. The popup only picks it up the
        // next time showUserMenu runs.
        jurisdictionAdapter.setNewData(userJurisdictionList);
        jurisdictionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeat taps are dropped. Otherwise the popup closes and the tapped
                // position is kept for the later update of that entry.
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                if (popupWindow != null) {
                    popupWindow.dissmiss();
                }
                selectedIndex = position;
                UserJurisdictionEntity item = (UserJurisdictionEntity) adapter.getData().get(position);
                // Dispatch is by label text, so these strings must match those set in
                // bindFollowState, updateBlackItem and updateFollowItem. Block asks for
                // confirmation first. Unblock, follow and unfollow call the router at once, and
                // their results return on BLACK_RESULT, FOLLOW_KEY and UNFOLLOW_RESULT.
                if (item.getName().equals("举报")) {
                    ComponentRouter.openReport(chatInfo.getId());
                } else if (item.getName().equals("拉黑")) { // 拉黑
                    actionType = 1;
                    showBlackConfirm(actionType);
                } else if (item.getName().equals("取消拉黑")) { // 取消拉黑
                    actionType = 2;
                    ComponentRouter.setBlack(chatInfo.getId(), 2, LiveBusKeys.BLACK_RESULT);
                } else if (item.getName().equals("取消关注")) {
                    ComponentRouter.unfollow(chatInfo.getId());
                } else if (item.getName().equals("关注")) {
                    ComponentRouter.follow(chatInfo.getId(), FOLLOW_KEY);
                }
            }
        });


    }

    /**
     * 显示当前用户的操作
     */
    private void showUserMenu() {
        // The popup height follows the entry count: 1 gives 62dp, 2 gives 123dp, and anything else
        // gives 175dp. The width is 108dp, and it drops below the right button shifted 72dp left
        // and 5dp up.
        if (userJurisdictionList.size() == 1) {
            popupHeight = 62;
        } else if (userJurisdictionList.size() == 2) {
            popupHeight = 123;
        } else {
            popupHeight = 175;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_user_jurisdiction, null);
        initPopupList(view);
        popupWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(view)
                .size(ConvertUtils.dp2px(108), ConvertUtils.dp2px(popupHeight))
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                }).create()
                .showAsDropDown(rightButton, -ConvertUtils.dp2px(72), -ConvertUtils.dp2px(5));
    }

    /**
     * This starting value of 76 is overwritten by each showUserMenu call before use.
     */
    private int popupHeight = 76;

    private void initPopupList(View contentView) {
        //设置RecyclerView
        popupRecyclerView = contentView.findViewById(R.id.rv_list);
        // The list shows whichever adapter bindFollowState last created, or none if the follow
        // state has not arrived yet.
        popupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        popupRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(getResources().getColor(R.color.room_color_F8F8F8)).build());
        popupRecyclerView.setAdapter(jurisdictionAdapter);
    }

    private void enterRoom() {
        // When the target id equals AppContext.musicStatus, type 1 goes through the lock check.
        // Type 2 closes the player and page if the network flag is set, returns to the room and
        // finishes the activity.
        if (AppContext.musicStatus == inviteMsg.getRid()) {
            if (inviteMsg.getRoom_type() == 1) {
                mViewModel.fetchLockStatus(inviteMsg.getRid() + "");
            }
            if (inviteMsg.getRoom_type() == 2) {
                if (AppContext.isNetworkAvailable) {
                    ComponentRouter.closeRoomPlayer();
                    ComponentRouter.closeRoomPage();
                }
                ComponentRouter.backToRoom();
                finishActivity();
            }

        } else {
            // When the target is another room and both musicStatus and scrollPosition are
            // non-zero, the user must confirm leaving first. Otherwise the lock check starts
            // directly.
            if (AppContext.musicStatus != 0 && AppContext.scrollPosition != 0) {
                showExitDialog();
            } else {
                mViewModel.fetchLockStatus(inviteMsg.getRid() + "");
            }
        }
    }

    private void showExitDialog() {
        // Buttons do not auto-dismiss, so each handler dismisses itself. Staying keeps everything
        // as is. Exiting clears AppContext.keepRoom and continues with the lock check for the
        // target room.
        new ConfirmDialogs.ConfirmDialog(getActivity()).setTitle((CharSequence) null).setMessage(getExitMessage()).setCancelText("退出").setConfirmText("留在直播间").setDismissOnClick(false). setListener(new ConfirmDialogs.ConfirmListener() {

            @Override
            public void onConfirm(BaseDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                AppContext.keepRoom = false;
                mViewModel.fetchLockStatus(inviteMsg.getRid() + "");
                dialog.dismiss();
            }
        }).show();
    }

    private String getExitMessage() {
        // Picks the warning text by scrollPosition: 1 warns that the mic link is dropped, 2 also
        // warns of the room closing after three minutes. 0 gives null and other values give an
        // empty message.
        switch (AppContext.scrollPosition) {
            case 0:
                return null;
            case 1:
                return "退出后将断开连麦，是否退出房间?";
            case 2:
                return "将断开连麦并于3分钟后关闭直播间，是否退出？";
            default:
                return "";
        }
    }

    private void handleInviteAnswer(String answer) {
        // A lock flag of "1" asks for a password and sends it with the room id to verifyRoomLock.
        // Cancelling just closes the dialog.
        if (TextUtils.equals("1", answer)) {
            new LockInputDialogs.LockInputDialog(getActivity())
                    .setListener(new LockInputDialogs.LockInputListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog, String pwd) {
                            mViewModel.verifyRoomLock(inviteMsg.getRid() + "", pwd);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // Unlocked rooms are entered directly, with the same sequence as the groupTag handler:
            // close the current player if the network flag is set, return or announce and enter,
            // then finish the activity.
            if (AppContext.isNetworkAvailable) {
                ComponentRouter.closeRoomPlayer();
                ComponentRouter.closeRoomPage();
            }
            if (inviteMsg.getRid() == AppContext.musicStatus) {
                ComponentRouter.backToRoom();
            } else {
                LiveBus.getDefault().post2(LiveBusKeys.ENTER_OTHER_ROOM, Boolean.valueOf(true));
                ComponentRouter.enterRoom(inviteMsg.getRid(), inviteMsg.getRoom_type());
            }
            finishActivity();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // If the panel has lost its conversation by the time the page resumes, chatInfo is bound
        // again so messages show.
        if (chatInfo != null && chatLayout.currentConversationIsNull()) {
            chatLayout.setChatInfo(chatInfo);
        }
    }

    private void hideOfficialIcon(String userId) {
        // The official badge is hidden for every caller, and the identity argument is not read.
        officialIcon.setVisibility(View.GONE);
    }

    private void initTitleBar() {
        rightButton = getViewById(R.id.iv_fqbar_right_btn);
        // The menu button is shown by default. It is hidden for the fixed id "10000010" and for
        // the assistant uid from resources, and the assistant gets the feedback text and icon
        // instead.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        titleText = getViewById(R.id.tv_fqbar_title);
        officialIcon = getViewById(R.id.iv_official);
        TextView tvFeedback = getViewById(R.id.tv_assistant_feedback);
        ImageView ivFeedback = getViewById(R.id.iv_assistant_feedback);
        tvFeedback.setOnClickListener(this);
        ivFeedback.setOnClickListener(this);


        titleText.setText(chatInfo.getChatName());
        if (TextUtils.equals(chatInfo.getId(), "10000010")) {
            rightButton.setVisibility(View.GONE);
        }
        if (TextUtils.equals(chatInfo.getId(), (getString(R.string.FAN_QIE_ASSISTANT_UID)))) {
            rightButton.setVisibility(View.GONE);
            ivFeedback.setVisibility(View.VISIBLE);
            tvFeedback.setVisibility(View.VISIBLE);
        }

        // initTitleBar must run before bindUser, because it assigns titleText and officialIcon,
        // which bindUser uses.
        hideOfficialIcon(chatInfo.getIdentity());
        getViewById(R.id.iv_fqbar_left_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id. The right button opens the menu, and the left button
        // closes the page.
        if (v.getId() == R.id.iv_fqbar_right_btn) {
            showUserMenu();
        } else if (v.getId() == R.id.iv_fqbar_left_btn) {
            CommUtils.finishPage(this);
        } else if (v.getId() == R.id.iv_fqbar_left_btn) {
            CommUtils.finishPage(this);
        } else if (v.getId() == R.id.iv_close) {
            // Closing the prompt also stops any playing voice intro and its countdown.
            followGroup.setVisibility(View.GONE); //点击关闭按钮直接关闭导流
            countdownTimer.cancel();
            VoiceRecorderPlayer.getInstance().stopPlay();
            EventTracker.onEvent("F3");
        } else if (v.getId() == R.id.tv_follow) {
            ComponentRouter.follow(chatInfo.getId(), FOLLOW_KEY);
            EventTracker.onEvent("F1");
        } else if (v.getId() == R.id.userInRoom) {
            // The in-room shortcut needs the loaded profile. The target room comes from the user's
            // track id and room type before going through enterRoom.
            if (user == null) {
                return;
            }
            EventTracker.onEvent("F2");
            if (inviteMsg == null) {
                inviteMsg = new InvateMsgEntity();
            }
            inviteMsg.setRid(user.getUser_track_id());
            inviteMsg.setRoom_type(user.getRoom_type());
            enterRoom();
        } else if (v.getId() == R.id.tv_assistant_feedback || v.getId() == R.id.iv_assistant_feedback) {
            ComponentRouter.openFeedback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with addIMEventListener in initView.
        TxImManager.getInstance().removeIMEventListener(imListener);
        // The live room is resumed when the network and notification flags are both set, or when
        // the chat was opened from a room. In both cases the notification flag is cleared
        // afterwards.
        if (AppContext.isNetworkAvailable && AppContext.isNotificationOn) {
            ComponentRouter.resumeRoom();
            AppContext.setIsNotificationOn(false);
        }
        if (AppContext.chatFromRoom) {
            ComponentRouter.resumeRoom();
            AppContext.setIsNotificationOn(false);
        }
        // The truth flag is saved under the same peer-plus-uid key that initView read.
        if (chatInfo != null && AppContext.getCurrentUser() != null) {
            Preferences.setBoolean(chatInfo.getId() + AppContext.getCurrentUser().getUid(), truthAnswered);
        }
    }

    @Override
    public void initImmersionBar() {
        // Fits the status bar to a white background with dark icons, and keeps the input above the
        // soft keyboard.
        ImmersionBar.with(this).fitsSystemWindows(true).
                statusBarDarkFont(true).keyboardEnable(true).statusBarColor(R.color.white).init();
    }

    private void updateBlackItem(boolean black) {
        // Reads the entry at selectedIndex and needs jurisdictionAdapter to exist. The label and
        // flag change only if it contains "拉黑", so a different entry is left as is, though the row
        // is still refreshed.
        final UserJurisdictionEntity entity = (UserJurisdictionEntity) jurisdictionAdapter.getItem(selectedIndex);
        if (entity != null && entity.getName().contains("拉黑")) {
            if (black) {
                entity.setName("取消拉黑");
            } else {
                entity.setName("拉黑");
            }
            entity.setBlack(black);
        }
        jurisdictionAdapter.notifyItemChanged(selectedIndex);
    }

    private void updateFollowItem(boolean follow) {
        // Same pattern for follow. "关注" matches both "关注" and "取消关注", so either form of the follow
        // entry is switched.
        final UserJurisdictionEntity entity = (UserJurisdictionEntity) jurisdictionAdapter.getItem(selectedIndex);
        if (entity != null && entity.getName().contains("关注")) {
            if (follow) {
                entity.setName("取消关注");
            } else {
                entity.setName("关注");
            }
            entity.setFollow(follow);
        }
        jurisdictionAdapter.notifyItemChanged(selectedIndex);
    }

    /**
     * 拉黑，取消拉黑
     *
     * @param type      1：拉黑 2：取消拉黑
     */
    private void showBlackConfirm(int type) {
        // Chooses the warning and the button labels by type. Confirming calls setBlack with type 1
        // or 2 and the BLACK_RESULT key, whose observer applies the returned status.
        String message = "";
        if (type == 1) {
            message = "拉黑后将不会收到对方发来的消息，可在”设置->黑名单”中解除，是否拉黑?";
        } else {
            message = "您已拉黑该用户，不可发送，是否取消拉黑";
        }
        new ConfirmDialogs.ConfirmDialog(getActivity()).setTitle((CharSequence) null)
                .setMessage(message)
                .setCancelText(type == 1 ? "取消" : "保持拉黑").setDismissOnClick(true)
                .setConfirmText(type == 1 ? "拉黑" : "取消拉黑").
                setListener(new ConfirmDialogs.ConfirmListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        //设置拉黑或者取消拉黑
                        if (type == 1) {// 拉黑
                            ComponentRouter.setBlack(chatInfo.getId(), 1, LiveBusKeys.BLACK_RESULT);
                        } else { // 取消拉黑
                            actionType = 2;
                            ComponentRouter.setBlack(chatInfo.getId(), 2, LiveBusKeys.BLACK_RESULT);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showBindPhoneDialog() {
        // The dialog dismisses on click. Confirm opens the bind-phone component, whose result is
        // not handled here.
        new ConfirmDialogs.ConfirmDialog(getActivity()).setTitle((CharSequence) null)
                .setMessage(getContext().getString(R.string.bind_phone_msg))
                .setCancelText("取消").setDismissOnClick(true)
                .setConfirmText("去验证").
                setListener(new ConfirmDialogs.ConfirmListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        ComponentRouter.bindPhone(new IComponentCallback() {
                            @Override
                            public void onResult(CC cc, CCResult result) {
                            }
                        });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onStop() {
        // The voice countdown and playback stop before the base onStop, so no audio continues once
        // the page leaves the screen.
        countdownTimer.cancel();
        VoiceRecorderPlayer.getInstance().stopPlay();
        super.onStop();
    }
}
