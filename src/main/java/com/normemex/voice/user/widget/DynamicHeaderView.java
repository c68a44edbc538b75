/*
 * Builds the profile header at the top of a user page. It inflates one layout, binds its child
 * views and then fills them from user, balance, voice, tag and visit-count data that the host
 * pushes in through the public update methods. The isSelf flag, set through setIsSelf, picks the
 * visible view group and changes how most update and click paths behave, so set it before the
 * update calls whose output depends on it. A single onClick dispatches on view id to the wallet,
 * settings, visitors, label editing, voice playback, avatar viewing, room jump, gift wall,
 * decoration store, noble page, fans and new-user pages. The current user entity, sound URL,
 * playing flag and label list are kept in fields so later clicks and tag-layout callbacks can
 * reuse them.
 */
package com.normemex.voice.user.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.model.UserInfoVoiceEntity;
import com.normemex.voice.common.utils.MainTabHelper;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DynamicPhotoEntity;
import com.normemex.voice.user.data.model.NewDressBean;
import com.normemex.voice.user.data.model.RoomInfo;
import com.normemex.voice.user.data.model.UserLabelListEntity;
import com.normemex.voice.user.ui.activity.MyLabelEditActivity;
import com.normemex.voice.user.ui.activity.NobleSpecialPowerActivity;
import com.normemex.voice.user.ui.activity.ToolsStoreActivity;
import com.normemex.voice.user.ui.activity.UserActivity;
import com.normemex.voice.user.ui.activity.UserSettingActivity;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;
import com.normemex.voice.user.ui.dynamic.FensFragment;
import com.normemex.voice.user.ui.dynamic.PhotoViewActivity;
import com.normemex.voice.user.ui.dynamic.fragmeent.HomeViewerFragment;
import com.normemex.voice.user.ui.mine.MineFragment;
import com.normemex.voice.user.ui.pay.MyWalletActivity;
import com.normemex.voice.user.widget.autoflow.AutoFlowAdapter;
import com.normemex.voice.user.widget.autoflow.OneAutoFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Also implements the OneAutoFlowLayout callbacks, so the tag layout can report add clicks, label
 * adds and expand or collapse back to this view.
 */
public class DynamicHeaderView extends LinearLayout implements View.OnClickListener, OneAutoFlowLayout.OnAddDownClickListener, OneAutoFlowLayout.OnItemClickListener {

    private View addMoneyView;
    private TextView moneyText;

    private View settingView;

    private ImageView avatarImage;
    private TextView userNameText;
    private TextView signText;
    private TextView userInfoText;
    private OneAutoFlowLayout userTagLayout;
    private View addTagContainer;
    private TextView fansCountText;
    private TextView visitCountText;
    private View visitContainer;
    private View redPointView;
    private View voiceSourceView;
    private TextView medalText;
    private ImageView voiceAnimateImage;
    private TextView voiceTimeText;

    private ImageView officialIcon;
    private View voiceAddTipPointView;
    private View userInRoomView;
    private ImageView trackRoomAnimImage;

    private Group personShowGroup;
    private Group selfShowGroup;
    private TextView giftWallSelfText;
    private TextView decorateText;
    private View newDressPoint;
    private SVGAImageView decorateImage;
    private TextView giftWallOthersText;
    private SVGAImageView nobleEntranceImage;
    private View newerGiftView;

    /**
     * Defaults to true, so a newly built header shows the own-profile group until setIsSelf says
     * otherwise.
     */
    private boolean isSelf = true;

    private VoicePlayListener voicePlayListener;

    /**
     * Set by updateVoice; onClick uses it to choose between playing the stored clip and opening
     * the recorder.
     */
    private boolean hasVoice;

    /**
     * Tracks whether the clip is playing, so a second tap on the voice entry stops playback
     * instead of restarting it.
     */
    private boolean voicePlaying;

    /**
     * Stays null until updateVoice gets a non-null entity; while it is null, setVoicePlaying
     * leaves the icon alone.
     */
    private String soundUrl;
    /**
     * Cleared and refilled by updateTags; both tag adapters index into it by position, so label
     * names and isTheSame flags stay aligned with the rendered items.
     */
    private final List<UserLabelListEntity> labelList = new ArrayList<>();
    private String handsomeNum;
    private ConstraintLayout.LayoutParams tagLayoutParams;
    private JumpToRoomListener jumpToRoomListener;
    private UserEntity userEntity;
    /**
     * Starts as an empty bean, so the decorate click passes a non-null value to the store even
     * before setHasNewDress runs.
     */
    private NewDressBean newDressBean = new NewDressBean();
    private ImageView coverImage;

    private View postView;

    /**
     * Only the group visibility refreshes right away; the voice, tag and in-room views read isSelf
     * again only on their next update call.
     */
    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
        updateShowGroups();
    }

    /**
     * Name, signature and info line share this listener, which opens the user page only in self
     * mode.
     */
    private final View.OnClickListener headerClickListener = (view -> openUserPage(view));

    /**
     * A null balance shows 0. Otherwise the money and tokencoin values are copied into the shared
     * current user as strings, when one exists, before the formatted money is shown.
     */
    public void updateBalance(BalanceData balanceData) {
        if (balanceData == null) {
            moneyText.setText(String.valueOf(0));
        } else {
            if (AppContext.currentUser != null) {
                AppContext.currentUser.setMoney(balanceData.getMoney() + "");
                AppContext.currentUser.setTokencoin(balanceData.getTokencoin() + "");
            }
            String moneyStr = UiUtils.formatCount(balanceData.getMoney());
            moneyText.setText(moneyStr);
        }
    }

    /**
     * 个人信息底部圆角背景
     */
    public void showBottomBackground() {
        postView.setBackgroundResource(R.drawable.drawable_login_bottom_conner_bg);
    }

    /**
     * 个人信息底部圆角灰色背景
     */
    public void showGrayBottomBackground() {
        postView.setBackgroundResource(R.drawable.drawable_login_bottom_conner_gray_bg);
    }

    /**
     * Inflation happens here; the one- and two-argument constructors both chain into this one.
     */
    public DynamicHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DynamicHeaderView(Context context) {
        this(context, null);
    }

    public DynamicHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Inflating with attachToRoot false and then calling addView makes the layout root the
        // single child of this LinearLayout, with its layout params resolved against this parent.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.include_user_header_info, this, false);
        addView(headerView);

        addMoneyView = headerView.findViewById(R.id.addMoney);
        moneyText = headerView.findViewById(R.id.money);


        settingView = headerView.findViewById(R.id.setting);
        // A second view with the settings action; onClick treats the setting and settingPlace ids
        // the same.
        View setting = headerView.findViewById(R.id.settingPlace);
        setting.setOnClickListener(this);

        avatarImage = headerView.findViewById(R.id.userAvatar);
        coverImage = headerView.findViewById(R.id.cover);
        userNameText = headerView.findViewById(R.id.userName);
        signText = headerView.findViewById(R.id.signTv);
        userInfoText = headerView.findViewById(R.id.userInfo);
        userTagLayout = headerView.findViewById(R.id.userTag);
        addTagContainer = headerView.findViewById(R.id.addTagContainer);
        fansCountText = headerView.findViewById(R.id.fansCount);
        visitCountText = headerView.findViewById(R.id.visitCount);
        visitContainer = headerView.findViewById(R.id.visitContainer);
        redPointView = headerView.findViewById(R.id.redPoint);
        voiceSourceView = headerView.findViewById(R.id.voiceSource);
        medalText = headerView.findViewById(R.id.tv_bf_medal);
        voiceAnimateImage = headerView.findViewById(R.id.voiceAnimate);
        voiceTimeText = headerView.findViewById(R.id.voiceTime);
        officialIcon = headerView.findViewById(R.id.iv_official);
        voiceAddTipPointView = headerView.findViewById(R.id.voiceAddTipPoint);
        userInRoomView = headerView.findViewById(R.id.userInRoom);
        trackRoomAnimImage = headerView.findViewById(R.id.trackRoomAnim);
        personShowGroup = headerView.findViewById(R.id.personShowGroup);
        selfShowGroup = headerView.findViewById(R.id.selfShowGroup);
        giftWallSelfText = headerView.findViewById(R.id.tv_mine_gift_wall);
        decorateText = headerView.findViewById(R.id.decorate);
        newDressPoint = headerView.findViewById(R.id.newDressPoint);
        decorateImage = headerView.findViewById(R.id.decorateImg);
        postView = headerView.findViewById(R.id.post);
        // Keeping the drawable after detachment lets onAttachedToWindow restart the avatar frame
        // through recycleSvga.
        decorateImage.setClearsAfterDetached(false);
        giftWallOthersText = headerView.findViewById(R.id.tv_others_gift_wall);
        nobleEntranceImage = headerView.findViewById(R.id.svga_noble_entrance);
        newerGiftView = headerView.findViewById(R.id.newerGift);


        // The voice entry and medal stay hidden until updateVoice and updateUserInfo decide
        // whether they have content.
        voiceSourceView.setVisibility(View.GONE);

        medalText.setVisibility(View.GONE);


        // Listeners are bound only after every lookup above, and updateShowGroups then applies the
        // default isSelf value.
        bindClickListeners();
        updateShowGroups();
    }

    /**
     * Most views route to onClick. The three header texts use headerClickListener, and the tag
     * layout reports item and add clicks through this view's interface methods.
     */
    private void bindClickListeners() {
        userInRoomView.setOnClickListener(this);
        addMoneyView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        voiceSourceView.setOnClickListener(this);
        visitContainer.setOnClickListener(this);
        fansCountText.setOnClickListener(this);

        userNameText.setOnClickListener(headerClickListener);
        signText.setOnClickListener(headerClickListener);
        userInfoText.setOnClickListener(headerClickListener);

        avatarImage.setOnClickListener(this);
        decorateImage.setOnClickListener(this);
        addTagContainer.setOnClickListener(this);

        userTagLayout.setOnItemClickListener(this);
        userTagLayout.setmOnAddDownClickListener(this);

        giftWallSelfText.setOnClickListener(this);
        decorateText.setOnClickListener(this);
        giftWallOthersText.setOnClickListener(this);
        nobleEntranceImage.setOnClickListener(this);
        newerGiftView.setOnClickListener(this);
    }

    /**
     * A null entity is ignored and the previous contents stay. The entity is stored for later
     * clicks, the avatar goes through the Glide path with its frame, and the cover loads through
     * ImageLoader.
     */
    public void updateUserInfo(UserEntity userEntity) {
        if (userEntity == null) {
            return;
        }
        this.userEntity = userEntity;
        loadAvatar(userEntity);
        ImageLoader.getInstance().load(getContext(), userEntity.getHeadimage(), coverImage);

        userNameText.setText(userEntity.getNickname());
        setUserNameColor(userEntity);
        // A null or empty signature shows a fixed placeholder text.
        if (!TextUtils.isEmpty(userEntity.getSignature())) {
            signText.setText(userEntity.getSignature());
        } else {
            signText.setText("该用户过于个性还未签名");
        }

        // Only the value "1" maps to the first gender label; any other value, including null or
        // empty, gets the second.
        String gender = TextUtils.equals(userEntity.getSex(), "1") ? "男" : "女";

        // Identities "2", "3" and "4" show the official icon, but only "3" and "4" set its image.
        // For "2" the icon shows whatever image the layout or an earlier call left there.
        if ((!TextUtils.isEmpty(userEntity.getIdentity()) && TextUtils.equals(userEntity.getIdentity(), "3")) || TextUtils.equals(userEntity.getIdentity(), "4") || TextUtils.equals(userEntity.getIdentity(), "2")) {
            if (!TextUtils.equals(userEntity.getIdentity(), "2")) {
                officialIcon.setImageResource(R.mipmap.icon_guanfang);
            }
            officialIcon.setVisibility(View.VISIBLE);
        } else {
            officialIcon.setVisibility(View.GONE);
        }
        StringBuilder builder = new StringBuilder();
        // Joins the gender label, a dot separator and the age with its unit, then adds
        // constellation and city only when they are non-empty, each with the same separator. An
        // empty city simply leaves off the final segment.
        builder.append(gender).append("⋅").append(userEntity.getAge()).append("岁");

        if (!TextUtils.isEmpty(userEntity.getConstellation())) {
            builder.append("⋅").append(userEntity.getConstellation());
        }
        if (!TextUtils.isEmpty(userEntity.getCity())) {
            builder.append("⋅").append(userEntity.getCity());
        }
        userInfoText.setText(builder.toString());

        fansCountText.setText("粉丝 " + userEntity.getFanscount());


        // The own profile never shows the in-room indicator. For others, the image drawable must
        // be an AnimationDrawable, because it is cast before starting or stopping the animation.
        if (isSelf) {
            userInRoomView.setVisibility(View.GONE);
        } else {
            AnimationDrawable animationDrawable = (AnimationDrawable) trackRoomAnimImage.getDrawable();

            if (this.userEntity.isInRoom()) {
                animationDrawable.start();
                userInRoomView.setVisibility(View.VISIBLE);
                trackRoomAnimImage.setVisibility(View.VISIBLE);
            } else {
                animationDrawable.stop();
                userInRoomView.setVisibility(View.GONE);
                trackRoomAnimImage.setVisibility(View.GONE);
            }
        }

        // Shows the medal number with a left padding based on its length: 3 characters gives
        // dp2px(3 + 20) = 23 dp, 4 gives 22, 5 gives 21 and 6 gives 20. Any other length keeps the
        // current padding.
        if (!TextUtils.isEmpty(this.userEntity.getHandsome_num())) {
            handsomeNum = this.userEntity.getHandsome_num();
            medalText.setText(handsomeNum);
            // The same params object is read and set back, which asks for a new layout pass after
            // the padding change.
            tagLayoutParams = (ConstraintLayout.LayoutParams) medalText.getLayoutParams();
            if (handsomeNum.length() == 3) {
                medalText.setPadding(ConvertUtils.dp2px(handsomeNum.length() + 20f), 0, 0, 0);
            } else if (handsomeNum.length() == 4) {
                medalText.setPadding(ConvertUtils.dp2px(handsomeNum.length() + 18f), 0, 0, 0);
            } else if (handsomeNum.length() == 5) {
                medalText.setPadding(ConvertUtils.dp2px(handsomeNum.length() + 16f), 0, 0, 0);
            } else if (handsomeNum.length() == 6) {
                medalText.setPadding(ConvertUtils.dp2px(handsomeNum.length() + 14f), 0, 0, 0);
            }
            medalText.setLayoutParams(tagLayoutParams);
            medalText.setVisibility(View.VISIBLE);
        } else {
            medalText.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the noble entrance animation from assets once and keeps its last frame, because of
     * Forward fill and no clearing after stop. The drawable also survives detachment, so
     * recycleSvga can replay it. A parse error leaves the view unchanged.
     */
    public void loadNobleEntrance() {
        nobleEntranceImage.setLoops(1);
        nobleEntranceImage.setClearsAfterStop(false);
        nobleEntranceImage.setClearsAfterDetached(false);
        nobleEntranceImage.setFillMode(SVGAImageView.FillMode.Forward);
        SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                nobleEntranceImage.setImageDrawable(drawable);
                nobleEntranceImage.startAnimation();
            }

            @Override
            public void onError() {

            }
        };

        SVGAParser.Companion.shareParser().decodeFromAssets("svga_noble_entrance.svga", parseCompletion);
    }

    /**
     * Works like updateUserInfo, but avatar and cover come from femaleAvatar when isFemaleChatRoom
     * is exactly "true" and femaleAvatar is non-empty. Both go through ImageLoader, so no avatar
     * frame is loaded, and the official icon and medal are not touched. isFemaleChatRoom must be
     * non-null, since equals is called on it.
     */
    public void updateUserInfoWithAvatar(UserEntity userEntity, String isFemaleChatRoom, String femaleAvatar) {
        if (userEntity == null) {
            return;
        }
        this.userEntity = userEntity;
        if (isFemaleChatRoom.equals("true") && !TextUtils.isEmpty(femaleAvatar)) {
            ImageLoader.getInstance().load(getContext(), femaleAvatar, avatarImage);
            ImageLoader.getInstance().load(getContext(), femaleAvatar, coverImage);
        } else {
            ImageLoader.getInstance().load(getContext(), userEntity.getHeadimage(), avatarImage);
            ImageLoader.getInstance().load(getContext(), userEntity.getHeadimage(), coverImage);
        }

        userNameText.setText(userEntity.getNickname());
        setUserNameColor(userEntity);
        if (!TextUtils.isEmpty(userEntity.getSignature())) {
            signText.setText(userEntity.getSignature());
        } else {
            signText.setText("该用户过于个性还未签名");
        }

        String gender = TextUtils.equals(userEntity.getSex(), "1") ? "男" : "女";
        StringBuilder builder = new StringBuilder();
        builder.append(gender).append("⋅").append(userEntity.getAge()).append("岁");

        if (!TextUtils.isEmpty(userEntity.getConstellation())) {
            builder.append("⋅").append(userEntity.getConstellation());
        }
        if (!TextUtils.isEmpty(userEntity.getCity())) {
            builder.append("⋅").append(userEntity.getCity());
        }
        userInfoText.setText(builder.toString());

        fansCountText.setText("粉丝 " + userEntity.getFanscount());

        if (isSelf) {
            userInRoomView.setVisibility(View.GONE);
        } else {
            AnimationDrawable animationDrawable = (AnimationDrawable) trackRoomAnimImage.getDrawable();

            if (this.userEntity.isInRoom()) {
                animationDrawable.start();
                userInRoomView.setVisibility(View.VISIBLE);
                trackRoomAnimImage.setVisibility(View.VISIBLE);
            } else {
                animationDrawable.stop();
                userInRoomView.setVisibility(View.GONE);
                trackRoomAnimImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null entity hides the entry for other users and shows the add-voice prompt with its tip
     * dot for self. It also clears hasVoice but keeps any soundUrl from an earlier call.
     */
    public void updateVoice(UserInfoVoiceEntity userInfoVoiceEntity) {
        if (userInfoVoiceEntity == null) {
            if (!isSelf) {
                voiceSourceView.setVisibility(View.GONE);
                //隐藏
            } else {
                voiceSourceView.setVisibility(View.VISIBLE);
                voiceAnimateImage.setImageResource(R.mipmap.icon_user_info_souce_add);
                voiceTimeText.setText("添加语音");
                voiceAddTipPointView.setVisibility(View.VISIBLE);
                //显示添加语音
            }
            hasVoice = false;

            return;
        }
        // Stored even when empty. An empty but non-null URL still lets setVoicePlaying switch the
        // icon.
        soundUrl = userInfoVoiceEntity.getSound_url();

        // With no clip, self gets the add prompt and hasVoice stays false, while other users get
        // the entry hidden.
        if (TextUtils.isEmpty(soundUrl)) {
            if (isSelf) {
                voiceAnimateImage.setImageResource(R.mipmap.icon_user_info_souce_add);
                voiceTimeText.setText("添加语音");
                hasVoice = false;
                voiceAddTipPointView.setVisibility(View.VISIBLE);
                voiceSourceView.setVisibility(View.VISIBLE);
            } else {
                voiceAddTipPointView.setVisibility(View.GONE);
                voiceSourceView.setVisibility(View.GONE);
            }
        } else {
            // The duration gets a double-prime suffix, so a duration of 12 shows as 12″.
            voiceSourceView.setVisibility(View.VISIBLE);
            voiceAnimateImage.setImageResource(R.mipmap.icon_voice_play);
            voiceTimeText.setText(userInfoVoiceEntity.getDuration() + "″");
            hasVoice = true;
            voiceAddTipPointView.setVisibility(View.GONE);
        }

    }

    /**
     * Always records the flag, but changes the play or pause icon only when soundUrl is non-null.
     */
    public void setVoicePlaying(boolean playing) {
        this.voicePlaying = playing;
        if (soundUrl == null) {

            return;
        }

        if (playing) {
            voiceAnimateImage.setImageResource(R.mipmap.icon_voice_pause);
        } else {
            voiceAnimateImage.setImageResource(R.mipmap.icon_voice_play);
        }

    }

    /**
     * A null or empty list hides the flow layout and shows the add-tag entry only for self. It
     * returns before labelList is touched, so the previous labels stay in the list.
     */
    public void updateTags(List<UserLabelListEntity> datas) {

        if (CollectionUtils.isEmpty(datas)) {
            userTagLayout.setVisibility(View.GONE);
            if (isSelf) {
                addTagContainer.setVisibility(View.VISIBLE);
            } else {
                addTagContainer.setVisibility(View.GONE);
            }
            return;
        }
        userTagLayout.setVisibility(View.VISIBLE);
        addTagContainer.setVisibility(View.GONE);

        labelList.clear();
        labelList.addAll(datas);
        // Renders the collapsed form, which is also what onCollapse returns to.
        refreshSelfTags();
        Log.e("DynamicHeaderView", "updateTag");
    }

    /**
     * -1 is a sentinel that only hides the red dot and leaves the text as it is. For self, the dot
     * shows when the count is above the stored last count, and the stored value is raised to
     * match. For example, stored 5 and count 8 saves 8 and shows the dot, and a later call with 8
     * hides it. For other users only the text changes.
     */
    public void updateVisitCount(int visitCount) {
        if (visitCount == -1) {
            redPointView.setVisibility(GONE);
        } else {
            if (!isSelf) {
                visitCountText.setText("访客 " + visitCount);
            } else {
                visitCountText.setText("访客 " + visitCount);
                int lastCount = MainTabHelper.AppConfigPrefs.getInstance().getLastVisitCount();
                if (lastCount < visitCount) {
                    MainTabHelper.AppConfigPrefs.getInstance().setLastVisitCount(visitCount);
                    redPointView.setVisibility(VISIBLE);
                } else {
                    redPointView.setVisibility(GONE);
                }
            }
        }

    }

    /**
     * Swaps the self and other-user groups. The other-user branch also hides the new-user gift
     * entry, while the self branch leaves it to setNewerGiftVisible.
     */
    public void updateShowGroups() {
        if (isSelf) {
            personShowGroup.setVisibility(View.GONE);
            selfShowGroup.setVisibility(View.VISIBLE);
        } else {
            newerGiftView.setVisibility(View.GONE);
            personShowGroup.setVisibility(View.VISIBLE);
            selfShowGroup.setVisibility(View.GONE);
        }
    }

    public void setNewerGiftVisible(boolean isNewer) {
        if (isNewer)
            newerGiftView.setVisibility(VISIBLE);
        else
            newerGiftView.setVisibility(GONE);
    }

    /**
     * Reattaching restarts SVGA animations whose drawables were kept through detachment.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        recycleSvga();
    }

    /**
     * Only views that already hold an SVGADrawable are restarted; views never loaded are skipped.
     */
    public void recycleSvga() {
        if (decorateImage != null) {
            if (decorateImage.getDrawable() != null && (decorateImage.getDrawable() instanceof SVGADrawable)) {
                decorateImage.startAnimation();
            }
        }

        if (nobleEntranceImage != null) {
            if (nobleEntranceImage.getDrawable() != null && (nobleEntranceImage.getDrawable() instanceof SVGADrawable)) {
                nobleEntranceImage.startAnimation();
            }
        }
    }

    /**
     * Opens the label editor in self mode only; the index and view are not used.
     */
    @Override
    public void onAddClick(int i, View view) {
        if (isSelf) {
            Intent intent = new Intent(getContext(), MyLabelEditActivity.class);
            getContext().startActivity(intent);
        }
    }

    /**
     * Expanding re-renders every label with room for up to 10 lines.
     */
    @Override
    public void onExpand() {
        refreshOtherTags();
    }

    @Override
    public void onCollapse() {
        refreshSelfTags();
    }

    @Override
    public void onAddLabel() {
        if (isSelf) {
            Intent intent = new Intent(getContext(), MyLabelEditActivity.class);
            getContext().startActivity(intent);
        }
    }

    /**
     * Collapsed rendering allows 1 line for self and 2 for other users. For other users each label
     * gets a background from its isTheSame flag; self labels keep the item layout's own
     * background.
     */
    private void refreshSelfTags() {
        if (isSelf) {
            userTagLayout.setMaxLines(1);
        } else {
            userTagLayout.setMaxLines(2);
        }

        List<String> labels = new ArrayList<>();
        for (int i = 0; i < labelList.size(); i++) {
            labels.add(labelList.get(i).getLabel_name());
        }

        userTagLayout.setAdapter(new AutoFlowAdapter<String>(labels) {
            @Override
            public View getView(int position) {
                // Inflating with a null parent drops the root layout params of the item layout.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_self_tag, null);
                TextView textView = view.findViewById(R.id.tv_tag);
                textView.setText(labels.get(position));
                if (!isSelf) {
                    if (labelList.get(position).isTheSame()) {
                        textView.setBackgroundResource(R.drawable.drawable_user_info_tag_bg_samel);
                    } else {
                        textView.setBackgroundResource(R.drawable.drawable_self_info_tag_bg_normal);
                    }

                }
                return view;
            }
        }, true, isSelf);
    }

    /**
     * Expanded rendering first sets the normal background, then for other users swaps in the
     * shared-label background when isTheSame is set.
     */
    private void refreshOtherTags() {
        userTagLayout.setMaxLines(10);

        List<String> labels = new ArrayList<>();
        for (int i = 0; i < labelList.size(); i++) {
            labels.add(labelList.get(i).getLabel_name());
        }

        userTagLayout.setAdapter(new AutoFlowAdapter<String>(labels) {
            @Override
            public View getView(int position) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_self_tag, null);
                TextView textView = view.findViewById(R.id.tv_tag);
                textView.setText(labels.get(position));
                textView.setBackgroundResource(R.drawable.drawable_self_info_tag_bg_normal);
                if (!isSelf) {
                    if (labelList.get(position).isTheSame()) {
                        textView.setBackgroundResource(R.drawable.drawable_user_info_tag_bg_samel);
                    } else {
                        textView.setBackgroundResource(R.drawable.drawable_self_info_tag_bg_normal);
                    }
                }
                return view;
            }
        }, false, false);
    }

    /**
     * Does nothing for other users; in self mode it opens the current user's page by uid.
     */
    private void openUserPage(View view) {
        if (isSelf) {
            UserActivity.open(getContext(), AppContext.getCurrentUser().getUid());
        }
    }

    /**
     * Dispatches on view id, so each branch runs only for the ids it names.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.addMoney) {
            Intent intent = new Intent(getContext(), MyWalletActivity.class);
            getContext().startActivity(intent);
            EventTracker.track("H2");
        } else if (id == R.id.setting || id == R.id.settingPlace) {
            Intent intent = new Intent(getContext(), UserSettingActivity.class);
            getContext().startActivity(intent);
            EventTracker.track("H3");
        } else if (id == R.id.visitContainer) {
            EventTracker.track("H9");
            // Clears the dot locally; updateVisitCount has already saved the latest count as seen.
            redPointView.setVisibility(GONE);
            SubPageActivity.startSubPageActivity(getContext(), HomeViewerFragment.class, null);
        } else if (id == R.id.addTagContainer) {
            Intent intent = new Intent(getContext(), MyLabelEditActivity.class);
            getContext().startActivity(intent);
        } else if (id == R.id.voiceSource) {
            EventTracker.track("H4");
            // With a clip, a tap toggles playback. Without one, the tap opens voice recording.
            if (hasVoice) {
                if (voicePlaying) {
                    VoiceRecorderPlayer.getInstance().stopPlay();
                    setVoicePlaying(false);
                } else {
                    UiUtils.showPlaybackToast();
                    // Stopping first ends any playback already in progress. The callback resets
                    // the state when the player reports a result, and the playing state is set
                    // right after starting, so the icon shows pause at once.
                    VoiceRecorderPlayer.getInstance().stopPlay();
                    VoiceRecorderPlayer.getInstance().startPlay(soundUrl, new VoiceRecorderPlayer.RecordCallback() {
                        @Override
                        public void onRecordResult(Boolean result) {
                            setVoicePlaying(false);
                        }
                    });
                    setVoicePlaying(true);

                    if (voicePlayListener != null) {
                        voicePlayListener.onPlay();
                    }
                }
            } else {
                ComponentRouter.goRecordVoice("user_info_record_event");
            }
        } else if (id == R.id.userAvatar || id == R.id.decorateImg) {
            if (isSelf) {
                if (AppContext.getCurrentUser() != null) {
                    MineFragment.startUserPage(getContext(), AppContext.getCurrentUser().getUid());
                }
            } else {
                if (userEntity == null) return;

                DynamicPhotoEntity photoEntity = new DynamicPhotoEntity();
                photoEntity.setPhotobigurl(userEntity.getHeadimage500());
                photoEntity.setPhotothumburl(userEntity.getHeadimage());
                ArrayList<DynamicPhotoEntity> photos = new ArrayList<>();
                photos.add(photoEntity);

                Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                intent.putParcelableArrayListExtra("photo_urls", photos);
                intent.putExtra("photo_pos", 0);
                getContext().startActivity(intent);
            }
        } else if (id == R.id.userInRoom) {
            // Without a listener or a loaded entity, a toast is shown and no jump happens.
            if (jumpToRoomListener == null || userEntity == null) {
                ToastUtils.showShort("跳转数据异常！请联系客服或重新打开页面");
                return;
            }
            // The host does the jump, using the displayed user's track id, room type and uid.
            jumpToRoomListener.onJumpToRoom(new RoomInfo(userEntity.getUser_track_id(), userEntity.getRoom_type(), userEntity.getUid()));
        } else if (id == R.id.tv_mine_gift_wall || id == R.id.tv_others_gift_wall) {
            EventTracker.track("H36");
            EventTracker.track("I1");


            // Both tracking events fire before this check, so they are logged even when no entity
            // is loaded.
            if (userEntity == null) return;

            openGiftWall();

        } else if (id == R.id.decorate) {
            EventTracker.track("H35");
            EventTracker.track("I3");
            // Hides the new-dress dot right away and hands the store the latest bean.
            newDressPoint.setVisibility(GONE);
            ToolsStoreActivity.Companion.start(getContext(), newDressBean);
        } else if (id == R.id.svga_noble_entrance) {
            EventTracker.track("I11");
            getContext().startActivity(new Intent(getContext(), NobleSpecialPowerActivity.class));
        } else if (id == R.id.fansCount) {
            // Opens the fans page with showType 2 in its arguments.
            Bundle bundle = new Bundle();
            bundle.putInt("showType", 2);
            SubPageActivity.startSubPageActivity(getContext(), FensFragment.class, bundle);
        } else if (id == R.id.newerGift) {
            // Appending the current time gives each open a distinct URL.
            AdvertiseActivity.open(getContext(), "http://h5.host.example/v2/invite2021/newuser.html?v=" + System.currentTimeMillis(), "");
        }
    }

    /**
     * Builds the gift-wall URL from the session token and the displayed user's uid. The title is
     * the own-wall title only when the current user's uid is non-empty and equals the displayed
     * uid; otherwise it is the other-user title.
     */
    private void openGiftWall() {
        Bundle args = new Bundle();
        args.putString("url", "https://h5.host.example/mobileapp/giftWall" + "?token=" + AppContext.getUserToken() + "&uid=" + userEntity.getUid());
        if (AppContext.getCurrentUser() != null && !TextUtils.isEmpty(AppContext.getCurrentUser().getUid()) && AppContext.getCurrentUser().getUid().equals(userEntity.getUid())) {
            args.putString("title", "我的礼物墙");
        } else {
            args.putString("title", "Ta的礼物墙");
        }
        ComponentRouter.startAdvertisement(args);
    }

    /**
     * The listener is told only when playback starts from the voice entry, not when it stops.
     */
    public void setListener(VoicePlayListener voicePlayListener) {
        this.voicePlayListener = voicePlayListener;
    }

    public interface VoicePlayListener {
        void onPlay();
    }

    /**
     * The bean must be non-null. It is kept for the decorate click, and its hasNewDress flag
     * drives the dot.
     */
    public void setHasNewDress(NewDressBean bean) {
        newDressBean = bean;
        newDressPoint.setVisibility(bean.hasNewDress() ? VISIBLE : GONE);
    }

    /**
     * Loads a circle-cropped bitmap with a placeholder. On success it shows the bitmap and, when
     * the entity has an avatar frame, loads that frame into decorateImage at 113 dp with the
     * entity's frame ratio; otherwise it hides the frame. On failure it shows the error drawable
     * and leaves the frame view as it was. Inside the target, userEntity is the parameter captured
     * at request time, not the field.
     */
    private void loadAvatar(UserEntity userEntity) {
        com.bumptech.glide.request.RequestOptions requestOptions = com.bumptech.glide.request.RequestOptions.circleCropTransform();
        Glide.with(getContext()).asBitmap().load(userEntity.getHeadimage())
                .placeholder(R.mipmap.ic_comm_fanqie_default_head)
                .apply(requestOptions).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                showAvatar((Bitmap) resource, transition);
            }

            public void showAvatar(Bitmap resource, Transition<? super Bitmap> transition) {
                avatarImage.setVisibility(VISIBLE);
                avatarImage.setImageBitmap(resource);
                if (!TextUtils.isEmpty(userEntity.getAvatar_frame())) {
                    decorateImage.setVisibility(VISIBLE);
                    SvgaLoader.loadMedia(getContext(), userEntity.getAvatar_frame(), decorateImage, ConvertUtils.dp2px(113.0F), userEntity.getFrame_ratio());
                } else {
                    decorateImage.setVisibility(GONE);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);

                avatarImage.setVisibility(VISIBLE);
                avatarImage.setImageDrawable(errorDrawable);
            }
        });
    }


    /**
     * 根据贵族等级刷新用昵称颜色
     */
    private void setUserNameColor(UserEntity userInfo) {
        // Stealth users and noble ids below 6 return early without resetting the color, so a color
        // from an earlier call stays. Ids 6 and 7 get a solid color from NobleUtils, and any
        // higher id gets the gold gradient.
        int nobleId = userInfo.getNoble_id();
        if (userInfo.getStealth() != 0 || nobleId < 6) {
            return;
        }
        if (nobleId == 6 || nobleId == 7) {
            userNameText.setTextColor(getResources().getColor(NobleUtils.getNobleNameColor(nobleId)));
        } else {
            NobleUtils.applyGoldGradient(userNameText);
        }
    }

    public void setTopPadding(int padding) {
        // Sets the given top padding on the settings view and zero on its other three sides.
        settingView.setPadding(0, padding, 0, 0);
    }

    /**
     * Implemented by the host to perform the room jump; without one, in-room clicks only show an
     * error toast.
     */
    public interface JumpToRoomListener {
        void onJumpToRoom(RoomInfo roomInfo);
    }

    public void setJumpToRoom(JumpToRoomListener jumpToRoomListener) {
        this.jumpToRoomListener = jumpToRoomListener;
    }
}
