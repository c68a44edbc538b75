/*
 * Builds the bottom-sheet card that shows a room member's profile in a voice live room, and runs
 * the actions a viewer may take on that member. A caller creates Builder with the activity, hands
 * it the view model, the room info and the mic list, then calls getUserInfo, which asks the view
 * model for the profile and the mute state. The answers arrive as LiveBus events under the same
 * keys, and the observers registered in the constructor turn them into view updates. The user info
 * answer fills the header, the noble decoration, the level and badge line and the bottom cards,
 * and it rebuilds the menu items that the menu popup shows. Follow, kick, mute, ban, black-list
 * and mic actions go out through the view model or the router; their result events update the
 * matching menu row or close the card, sharing state such as the last tapped row and the kick
 * flags.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zhouwei.library.CustomPopWindow;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.BlackStatusEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.AgreementToastUtils;
import com.normemex.voice.common.widget.BitmapImageSpan;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.agora.AgoraManager;
import com.normemex.voice.liveroom.agora.RtcEventHandler;
import com.normemex.voice.liveroom.data.model.MicMuteStatusEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.SettingEntity;
import com.normemex.voice.liveroom.data.model.UserInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.callback.RoomInfoView;
import com.normemex.voice.liveroom.ui.headview.adapter.SettingAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only the listener contract and the card builder; all state lives in each Builder instance.
 */
public final class UserInfoDialog {

    /**
     * Supplied through setListener; onClick calls it when one of the two outside-tap views is
     * pressed while no menu popup is open.
     */
    public interface OnListener {

        /**
         * dialog 取消的时候回调
         */
        void onCancel(BaseDialog dialog);
    }

    /**
     * One Builder backs one shown card: the constructor finds the views, wires clicks and
     * subscribes to bus events, and the public setters must run before getUserInfo so that the
     * view model and the room info exist when answers arrive.
     */
    public static final class Builder
            extends DialogHelper.DialogBuilder<Builder>
            implements View.OnClickListener,
            RoomInfoView {


        private final SVGAImageView decorateImg;
        private final ImageView ivIdentity;

        private final CircleImageView ivHeadImg;
        private final TextView tvNikeName;
        private final TextView tvCity;
        private final TextView tvAge;
        private final TextView tvConstellation;

        private final TextView tvFens;

        private final TextView chatWith;

        private List<OnlineMicEntity> mMicOnlineList;
        private final TextView tvSign;

        /**
         * May stay null; both onCancel call sites check for null first, so without a listener the
         * outside-tap views do nothing.
         */
        private OnListener mListener;
        /**
         * True once the menu popup has been closed by an item tap or by its own dismiss callback;
         * initJurisdictionPopWindow sets it back to false whenever it opens a new popup.
         */
        private boolean isDisssmiss = false;
        private RecyclerView mRvList;
        private final ImageView ivSex;
        private final TextView tvUpMic;
        private final TextView tvCloseMic;
        private final TextView tvClosePosition;
        private final TextView tvKicking;
        private final TextView tvKickingManager;
        private final TextView mTvFollow;
        private final TextView mTvChat;
        private final ImageView ivUserMenu;
        private final TextView mTvGift;
        private final TextView mIvGrade;
        private TextView mTvId;
        /**
         * Set by setViewModel2 or setViewModel; every request in this class goes through it, so a
         * card used before either call fails on the first request.
         */
        private RoomViewModel roomViewModel;

        private TrueLoveHostDialog.Builder mTrueLoveHostDialog;
        private TrueLoveUserDialog.Builder mTrueLoveUserDialog;
        private TrueLoveTaskDialog.Builder mTrueLoveTaskDialog;
        private Group hostGroup;
        /**
         * 底部卡片
         */
        private final FrameLayout flyBottomNobleCard;

        /**
         * Menu rows for the popup, rebuilt from scratch by initData and handed to mAdapter; its
         * size also sets the popup height.
         */
        final List<SettingEntity> data = new ArrayList<>();
        private final ConstraintLayout mRlContent;
        /**
         * Latest mute state of the viewed user's seat; it stays null until a MIC_MUTE_STATUS
         * answer arrives, and the close-mic and close-position paths read its mic number.
         */
        private MicMuteStatusEntity mMicMuteStatusEntity;
        /**
         * The viewed user's id as passed to getUserInfo; getMicUid compares the mic list against
         * it, so it must be set before setMicOnLineList.
         */
        private String mUid;
        private final RelativeLayout mRlCon;
        private final View mViewClick;
        private final View mViewClick1;
        /**
         * Pending mute value sent by the close-mic click; the MIC_MUTE_RESULT observer copies it
         * into the label and into mMicMuteStatusEntity once the server answers.
         */
        private int isAnchorMute;
        /**
         * Profile from the last USER_INFO answer; it is null while loading, which is why the item
         * click and several buttons return early.
         */
        private UserInfoEntity mUserInfo;
        private String mRid;
        /**
         * Adapter position of the last tapped menu row; the update methods rewrite exactly this
         * row when a result comes back.
         */
        private int mPosition;
        /**
         * Marks that the last kick-down request came from the down-mic button, so its result
         * closes the card at once.
         */
        private boolean isKickMic;
        /**
         * 0 means this card has started no black-list action and blackStatusKey answers are
         * ignored; 1 and 2 record which request was sent last.
         */
        private int mBlackType;
        /**
         * Needed by initData for the room owner id and by most requests for the room id;
         * updateRoomInfo must set it before the user info answer arrives.
         */
        private RoomInfoEntity roomInfoEntity;
        /**
         * 1 or 2, the type of the last ban-speak request; the BAN_SPEAK observer treats 1 as
         * banned and anything else as unbanned.
         */
        private int mSpeakType;
        private final SettingAdapter mAdapter;
        /**
         * Marks a kick-down sent from the close-position confirmation; its result then triggers
         * closing the seat after a delay.
         */
        private boolean isCloseMic;
        private ImageView mIvHeadBgNoble, mIvImageNoble, mIvLabelNoble, mIvTagNoble;
        private SVGAImageView mIvSvgaNoble;
        private ConstraintLayout mClNoble;
        private SVGAImageView mIvTagSvagNoble;
        private TextView mTvNoble;
        /**
         * Stays null until the menu icon is tapped once; each tap replaces it with a newly built
         * popup.
         */
        private CustomPopWindow mPopWindow;
        /**
         * One menu row is 40 dp, converted to pixels in the constructor; the popup height is this
         * value times the row count.
         */
        private final int singleMenuHeight;
        /**
         * Directory in the app cache where badge images are read as <badge>.png; a missing file
         * triggers a download request.
         */
        private final String badgeFilePath;
        /**
         * Stored only when updateNoble gets a non-zero id; the noble click opens the store at
         * index nobleId - 1.
         */
        private int nobleId;
        private Bitmap mAvatarBitmap;

        /**
         * Placeholder text replaced by the level icon span; it is 7 characters long, which
         * setSrcNameTag's offsets rely on.
         */
        private final String levelTag = "[level]";
        /**
         * Placeholder for one badge icon, also 7 characters long, so each slot in the template
         * starts 8 characters after the previous one.
         */
        private final String badgeTag = "[badge]";
        /**
         * Full template "[level] [badge] [badge] [badge]": the level at 0, the badges at 8, 16 and
         * 24; removeTag trims it to the badge count.
         */
        private final String tag = levelTag + " " + badgeTag + " " + badgeTag + " " + badgeTag;
        /**
         * Overwritten on every popup open with singleMenuHeight times the row count; the 76 start
         * value is not read before that.
         */
        private int mPopWindowHeight = 76;
        /**
         * Each bus LiveData this card subscribed to, keyed by its observer, so the dismiss
         * listener can detach every one.
         */
        private final Map<Observer, LiveData> observers = new HashMap<>();

        /**
         * The order matters: the layout must be set before any findViewById, and the adapter must
         * exist before its click listener is attached; the observers are registered last so that
         * answers to getUserInfo are caught.
         */
        public Builder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_userinfo_new);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setCanceledOnTouchOutside(true);
            setGravity(Gravity.BOTTOM);


            mAdapter = new SettingAdapter(getContext());

            hostGroup = findViewById(R.id.hostGroup);

            mTvId = findViewById(R.id.tv_id);

            tvUpMic = findViewById(R.id.down_mic);
            tvUpMic.setOnClickListener(this);

            tvCloseMic = findViewById(R.id.close_mic);
            tvCloseMic.setOnClickListener(this);

            tvClosePosition = findViewById(R.id.tv_close_position);
            tvClosePosition.setOnClickListener(this);

            tvKicking = findViewById(R.id.tv_kicking);
            tvKicking.setOnClickListener(this);

            tvKickingManager = findViewById(R.id.tv_kicking_manager);
            tvKickingManager.setOnClickListener(this);

            mTvFollow = findViewById(R.id.tv_follow);
            mTvChat = findViewById(R.id.tv_private_chat);


            ivHeadImg = findViewById(R.id.iv_head_img);

            tvNikeName = findViewById(R.id.tv_nike_name);

            tvCity = findViewById(R.id.tv_city);


            tvAge = findViewById(R.id.tv_age);
            tvConstellation = findViewById(R.id.tv_constellation);
            tvFens = findViewById(R.id.tv_fens);
            tvSign = findViewById(R.id.tv_sign);
            ivSex = findViewById(R.id.iv_sex);
            mRlContent = findViewById(R.id.rl_content);
            ivUserMenu = findViewById(R.id.iv_user_menu);
            mTvGift = findViewById(R.id.tv_gift);
            mIvGrade = findViewById(R.id.iv_grade);
            mRlCon = findViewById(R.id.rl_con);
            mViewClick = findViewById(R.id.view_click);
            mViewClick1 = findViewById(R.id.view_click1);
            decorateImg = findViewById(R.id.decorateImg);
            flyBottomNobleCard = findViewById(R.id.fly_bottom_noble_card);
            mTvFollow.setOnClickListener(this);
            ivIdentity = findViewById(R.id.iv_identity);
            mViewClick.setOnClickListener(this);
            mViewClick1.setOnClickListener(this);
            mTvChat.setOnClickListener(this);
            mRlContent.setOnClickListener(this);
            ivUserMenu.setOnClickListener(this);
            mTvGift.setOnClickListener(this);
            ivHeadImg.setOnClickListener(this);
            //加入贵族
            initNobleView();
            chatWith = findViewById(R.id.chatWith);
            chatWith.setOnClickListener(this);
            decorateImg.setOnClickListener(this);
            // Menu taps are ignored until the profile has loaded and when repeated too fast; a
            // valid tap closes the popup, records the row in mPosition and then dispatches on the
            // row's name.
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                    if (mUserInfo == null) {
                        return;
                    }
                    if (ClickUtils.isFastClick(view)) {
                        return;
                    }
                    // Closing the popup here and marking it closed means the next outside tap goes
                    // to the listener instead of trying to close the popup again.
                    if (mPopWindow != null) {
                        mPopWindow.dissmiss();
                        isDisssmiss = true;
                    }
                    mPosition = position;
                    // The item's name alone selects the action below; the first branch whose
                    // string equals it runs, so a row's name and its branch string must match
                    // exactly.
                    String name = ((SettingEntity) quickAdapter.getData().get(mPosition)).getName();
                    if (name.equals("")) {
                        // Inviting someone to a mic needs the host to be on the host mic or this
                        // viewer to be on a normal mic; otherwise a toast is shown and the card
                        // stays open.
                        if (!MicStatusManager.getInstance().getHostStatus().isHostOnMic() && !MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
                            ToastUtils.showShort("主持不在麦位上，不可抱人噢");
                            return;
                        }
                        EventTracker.trackEvent("");
                        // The uid must be a decimal integer string, because Integer.parseInt
                        // throws on anything else; the card closes right after the request without
                        // waiting for its answer.
                        roomViewModel.inviteUpMic(roomInfoEntity.getRid(), Integer.parseInt(mUserInfo.getUid()), "");
                        getDialog().dismiss();
                    } else if (name.equals("")) {
                        EventTracker.trackEvent("");
                        RoomNavigator.openReport(getContext(), mUserInfo.getUid());
                    } else if (name.equals("")) {
                        // Viewers who are neither admin nor super admin cannot kick a target whose
                        // noble id is 8 and only get a toast; admins skip that check. The
                        // KICK_OUT_ROOM observer closes the card on the answer.
                        if (!RoomUtils.isIdentityAdmin() && !RoomUtils.isIdentitySuperAdmin()) {
                            if (mUserInfo.getNoble_id() == 8) {
                                AgreementToastUtils.showToast("");
                            } else {
                                roomViewModel.kickOutRoom(roomInfoEntity.getRid(), Integer.parseInt(mUserInfo.getUid()));
                            }
                        } else {
                            roomViewModel.kickOutRoom(roomInfoEntity.getRid(), Integer.parseInt(mUserInfo.getUid()));
                        }

                    } else if (name.equals("")) {
                        // Same gating as the kick branch; mSpeakType is set to 1 before the
                        // request so that the BAN_SPEAK observer marks the row as banned.
                        if (!RoomUtils.isIdentityAdmin() && !RoomUtils.isIdentitySuperAdmin()) {
                            if (mUserInfo.getNoble_id() == 8) {
                                AgreementToastUtils.showToast("");
                            } else {
                                mSpeakType = 1;
                                roomViewModel.banSpeak(mSpeakType, roomInfoEntity.getRid(), Integer.parseInt(mUserInfo.getUid()));
                            }
                        } else {
                            mSpeakType = 1;
                            roomViewModel.banSpeak(mSpeakType, roomInfoEntity.getRid(), Integer.parseInt(mUserInfo.getUid()));
                        }
                    } else if (name.equals("")) {
                        // Type 2 has no noble gating; recording it makes the BAN_SPEAK observer
                        // pass false to updateBanspeek.
                        mSpeakType = 2;
                        roomViewModel.banSpeak(mSpeakType, roomInfoEntity.getRid(), Integer.parseInt(mUserInfo.getUid()));
                    } else if (name.equals("")) {
                        roomViewModel.setHost(Integer.parseInt(mUserInfo.getUid()), roomInfoEntity.getRid());
                    } else if (name.equals("")) {
                        roomViewModel.setManager(Integer.parseInt(mUserInfo.getUid()), roomInfoEntity.getRid());
                    } else if (name.equals("")) {
                        // Type 1 only opens a confirmation; the black-list request itself is sent
                        // from showBlackDialog when the user confirms.
                        mBlackType = 1;
                        showBlackDialog(mBlackType);
                    } else if (name.equals("")) {
                        // Type 2 is sent at once with blackStatusKey as the answer key; setting
                        // mBlackType lets the blackStatusKey observer process that answer.
                        ComponentRouter.setBlack(mUserInfo.getUid(), 2, LiveBusKeys.blackStatusKey);
                        mBlackType = 2;
                    } else if (name.equals("")) {
                        // Opens the unfollow confirmation; the unfollow request is sent only when
                        // it is confirmed.
                        showDialog();
                    } else if (name.equals("")) {
                        roomViewModel.setHost(Integer.parseInt(mUserInfo.getUid()), roomInfoEntity.getRid());
                    } else if (name.equals("")) {
                        roomViewModel.setManager(Integer.parseInt(mUserInfo.getUid()), roomInfoEntity.getRid());
                    }
                }
            });

            // Built once per card from the app cache directory; setSrcNameTag appends the badge
            // name and ".png".
            badgeFilePath = getContext().getCacheDir().getAbsolutePath() + "/badgeResource/";


            //注册数据监听
            dataObserver(activity);
            // A dismissed card stops listening; the room page makes a new card each time.
            addOnDismissListener(dialog -> {
                for (Map.Entry<Observer, LiveData> entry : observers.entrySet()) entry.getValue().removeObserver(entry.getKey());
            });


            // Converted here so that initJurisdictionPopWindow can size the popup from the row
            // count without touching resources.
            singleMenuHeight = DensityUtils.converter.dp2px(getContext(), 40);
        }

        /**
         * Looks up the noble header views once; updateNoble later only toggles their visibility
         * and images, and the noble container opens the noble store on click.
         */
        private void initNobleView() {
            mIvHeadBgNoble = findViewById(R.id.iv_noble);
            mIvImageNoble = findViewById(R.id.iv_noble_image);
            mIvSvgaNoble = findViewById(R.id.iv_noble_svag);
            mIvLabelNoble = findViewById(R.id.iv_noble_gradle);
            mIvTagNoble = findViewById(R.id.iv_noble_tag);
            mClNoble = findViewById(R.id.cl_noble);
            mClNoble.setOnClickListener(this);
            mIvTagSvagNoble = findViewById(R.id.iv_noble_svga_tag);
            mTvNoble = findViewById(R.id.tv_noble_tag);
        }

        /**
         * Inflates a fresh set of gift wall, true-love and noble cards for this profile and
         * appends it to the bottom container; the noble card is shown and the margins and
         * backgrounds change only when the noble entry flag is 1.
         */
        private void updateBottomCardView(UserInfoEntity userInfoEntity) {

            final View llParent = View.inflate(getActivity(), R.layout.dialog_user_info_bottom_no_noble, null);

            //礼物墙
            View clyIvBottomCardGiftWall = llParent.findViewById(R.id.cly_iv_bottom_card_gift_wall);
            //真爱榜
            View clyIvBottomCardLove = llParent.findViewById(R.id.cly_iv_bottom_card_love);
            //贵族
            View clyIvBottomCardNoble = llParent.findViewById(R.id.cly_iv_bottom_card_noble);

            ImageView ivBottomCardIconGiftWall = clyIvBottomCardGiftWall.findViewById(R.id.iv_bottom_card_icon);
            TextView ivBottomCardTitleGiftWall = clyIvBottomCardGiftWall.findViewById(R.id.iv_bottom_card_title);
            TextView ivBottomCardContentGiftWall = clyIvBottomCardGiftWall.findViewById(R.id.iv_bottom_card_content);
            ivBottomCardTitleGiftWall.setText("");
            //设置内容
            ivBottomCardContentGiftWall.setText(userInfoEntity.getGet_gift() + "/" + userInfoEntity.getGift_total());
            //设置内容颜色
            ivBottomCardTitleGiftWall.setTextColor(getColor(R.color.room_color_A94FEE));

            ivBottomCardContentGiftWall.setTextColor(getColor(R.color.room_color_A94FEE));
            ivBottomCardIconGiftWall.setBackgroundResource(R.mipmap.iv_dialog_user_info_bottom_gift_wall);
            ImageView ivBottomCardBgGiftWall = clyIvBottomCardGiftWall.findViewById(R.id.iv_bottom_card_bg);

            ImageView ivIconLove = clyIvBottomCardLove.findViewById(R.id.iv_bottom_card_icon);
            TextView ivTitleLove = clyIvBottomCardLove.findViewById(R.id.iv_bottom_card_title);
            TextView ivContentLove = clyIvBottomCardLove.findViewById(R.id.iv_bottom_card_content);
            ivTitleLove.setText("");
            // A love-fans count of 0 gets its own text instead of the number.
            if (userInfoEntity.getLove_fans() == 0) {
                ivContentLove.setText("");
            } else {
                ivContentLove.setText(userInfoEntity.getLove_fans() + "");
            }
            ivTitleLove.setTextColor(getColor(R.color.main_theme_blue));
            ivContentLove.setTextColor(getColor(R.color.main_theme_blue));
            ivIconLove.setBackgroundResource(R.mipmap.iv_dialog_user_info_bottom_love);
            ImageView ivBottomCardBgLove = clyIvBottomCardLove.findViewById(R.id.iv_bottom_card_bg);

            //礼物墙点击事件
            clyIvBottomCardGiftWall.setOnClickListener(view -> {
                dismiss();
                EventTracker.trackEvent("");
                startAdvertiseActivity();
            });
            //真爱榜点击事件
            clyIvBottomCardLove.setOnClickListener(view -> {
                // Chooses among three true-love dialogs: the host dialog on one's own card, the
                // task dialog when the profile's is_love is 1, otherwise the user dialog; the card
                // closes first in every case.
                if (AppContext.getCurrentUser().getUid().equals(userInfoEntity.getUid())) {//自己
                    dismiss();
                    showHostTrueLove();
                } else { // 用户
                    if (userInfoEntity.getIs_love() == 1) {// 判断是否是真爱
                        dismiss();
                        showTrueLoveTask();
                    } else {
                        dismiss();
                        showTrueLoveUser();
                    }
                }
            });

            //判断是否有贵族
            if (userInfoEntity.getNoble_entrance() == 1) {
                ImageView ivBottomCardIconNoble = clyIvBottomCardNoble.findViewById(R.id.iv_bottom_card_icon);
                ImageView ivBottomCardBgNoble = clyIvBottomCardNoble.findViewById(R.id.iv_bottom_card_bg);
                TextView ivBottomCardTitleNoble = clyIvBottomCardNoble.findViewById(R.id.iv_bottom_card_title);
                TextView ivBottomCardContentNoble = clyIvBottomCardNoble.findViewById(R.id.iv_bottom_card_content);
                ivBottomCardTitleNoble.setText("");
                ivBottomCardContentNoble.setText("");
                ivBottomCardTitleNoble.setTextColor(getColor(R.color.room_color_FF8C47));
                ivBottomCardContentNoble.setTextColor(getColor(R.color.room_color_FF8C47));
                ivBottomCardIconNoble.setBackgroundResource(R.mipmap.iv_dialog_user_info_bottom_noble);
                ivBottomCardBgGiftWall.setBackgroundResource(R.mipmap.iv_dialog_user_info_bottom_bg_gift_wall_have_noble);
                ivBottomCardBgLove.setBackgroundResource(R.mipmap.iv_dialog_user_info_bottom_bg_love_have_noble);
                ivBottomCardBgNoble.setBackgroundResource(R.mipmap.iv_dialog_user_info_bottom_bg_noble_have_noble);
                // With the noble card present the three cards share the width, so the titles move
                // to a 7 dp left margin instead of 10 dp.
                changeBottomCardTvMargin(7, ivBottomCardTitleGiftWall, ivTitleLove);
                setBottomCardTvMargin(7, ivBottomCardTitleNoble);
                clyIvBottomCardNoble.setVisibility(View.VISIBLE);
                //贵族点击
                clyIvBottomCardNoble.setOnClickListener(view -> {
                    dismiss();
                    // Opens the noble store for mUid, the uid given to getUserInfo, not for the
                    // viewer.
                    ComponentRouter.openNobleStoreByUid(mUid);
                });
            } else {
                changeBottomCardTvMargin(10, ivBottomCardTitleGiftWall, ivTitleLove);
                ivBottomCardBgGiftWall.setBackgroundResource(R.mipmap.iv_dialog_user_info_bottom_bg_gift_wall_no_noble);
                ivBottomCardBgLove.setBackgroundResource(R.mipmap.iv_dialog_user_info_bottom_bg_love_no_noble);
                clyIvBottomCardNoble.setVisibility(View.GONE);
            }
            // Added, not replaced, so every call to updateBottomCardView puts another card row
            // into the container.
            flyBottomNobleCard.addView(llParent);

        }

        /**
         * Creates a new dialog builder on each call and shows it before handing it the view model
         * and asking it for the true-love data of the viewed uid.
         */
        private void showHostTrueLove() {
            mTrueLoveHostDialog = new TrueLoveHostDialog.Builder((FragmentActivity) getContext());
            if (mTrueLoveHostDialog.getDialog() == null) {
                mTrueLoveHostDialog.show();
            } else {
                mTrueLoveHostDialog.getDialog().show();
            }
            mTrueLoveHostDialog.setViewModel(roomViewModel);
            mTrueLoveHostDialog.getTrueLoveInfo(mUid);
        }

        /**
         * Unlike the other two, this one receives the view model, room info and request before it
         * is shown.
         */
        private void showTrueLoveUser() {
            mTrueLoveUserDialog = new TrueLoveUserDialog.Builder((FragmentActivity) getContext());
            mTrueLoveUserDialog.setViewModel(roomViewModel);
            mTrueLoveUserDialog.updateRoomInfo(roomInfoEntity, false);
            LogUtil.errorWithTag("", mRid);
            mTrueLoveUserDialog.getTrueLoveInfo(mUid, mRid);
            if (mTrueLoveUserDialog.getDialog() == null) {
                mTrueLoveUserDialog.show();
            } else {
                mTrueLoveUserDialog.getDialog().show();
            }

        }

        private void showTrueLoveTask() {
            mTrueLoveTaskDialog = new TrueLoveTaskDialog.Builder((FragmentActivity) getContext());
            if (mTrueLoveTaskDialog.getDialog() == null) {
                mTrueLoveTaskDialog.show();
            } else {
                mTrueLoveTaskDialog.getDialog().show();
            }
            mTrueLoveTaskDialog.setViewModel(roomViewModel);
            mTrueLoveTaskDialog.getTrueLoveInfo(mUid, mRid);
        }

        /**
         * 修改有无贵族的时候-文字位置左边距
         */
        private void changeBottomCardTvMargin(int dp, TextView ivBottomCardTitleGiftWall, TextView ivContentLove) {
            // Applies the same left margin to both titles; the parameter names do not match the
            // views passed in, which are the gift wall title and the love title.
            setBottomCardTvMargin(dp, ivBottomCardTitleGiftWall);
            setBottomCardTvMargin(dp, ivContentLove);
        }

        /**
         * 修改文字距离左边的距离
         */
        private void setBottomCardTvMargin(int dp, TextView itemView) {
            // The view must sit in a ConstraintLayout, since the cast fails otherwise; the dp
            // value is converted to pixels and set as the left margin, then the params are
            // reapplied so the change takes effect.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) itemView.getLayoutParams();
            //设置左边距
            layoutParams.leftMargin = ConvertUtils.dp2px((float) dp);
            itemView.setLayoutParams(layoutParams);
        }


        /**
         * Stores the room info used by initData and by all requests that need the room id; it
         * returns the builder for chaining.
         */
        public Builder updateRoomInfo(RoomInfoEntity roomInfoEntity) {
            this.roomInfoEntity = roomInfoEntity;
            return this;
        }

        /**
         * Chainable form of setViewModel; the view model must be a RoomViewModel, since the cast
         * fails otherwise.
         */
        public Builder setViewModel2(AbsViewModel viewModel) {
            roomViewModel = (RoomViewModel) viewModel;
            return this;

        }

        /**
         * Only records whether mUid appears in the list, through getMicUid; mUid must be set
         * first, so this should be called after getUserInfo.
         */
        public Builder setMicOnLineList(List<OnlineMicEntity> micOnlineList) {
            getMicUid(micOnlineList);
            return this;
        }

        /**
         * Sends the profile and mute-status requests whose answers arrive under USER_INFO and
         * MIC_MUTE_STATUS; both ids must be decimal integer strings for Integer.parseInt, and the
         * view model must already be set.
         */
        public Builder getUserInfo(String uid, String rid) {
            roomViewModel.getUserInfo(EventKeys.USER_INFO, uid, rid);
            roomViewModel.getMicMuteStatus(Integer.parseInt(uid), Integer.parseInt(rid));
            mUid = uid;
            mRid = rid;
            return this;
        }

        /**
         * Builds and shows a new menu popup each time the menu icon is tapped.
         */
        private void initJurisdictionPopWindow() {
            // 展示位置
            int[] ivUserMenuLocation = new int[2];
            ivUserMenu.getLocationInWindow(ivUserMenuLocation);
            // For example 4 rows of 40 dp give a 160 dp popup body; 10 dp of padding is added when
            // the popup is sized below.
            mPopWindowHeight = singleMenuHeight * data.size();
            // 计算相对位置
            int mOffsetPx = DensityUtils.converter.dp2px(getContext(), 10);


            // 构建布局
            View menuView = LayoutInflater.from(getContext()).inflate(R.layout.pop_live_room_jurisdiction, null);
            handleOnClick(menuView);
            // 创建
            mPopWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                    .setView(menuView)
                    .size(ConvertUtils.dp2px(108), mPopWindowHeight + mOffsetPx)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            isDisssmiss = true;
                        }
                    })
                    .create();
            // showAsDropDown places the popup under the anchor, so the negative y offset of
            // padding, body height and icon height lifts it to end just above the icon; x is moved
            // 70 dp to the left.
            mPopWindow.showAsDropDown(ivUserMenu, -ConvertUtils.dp2px(70), -(mOffsetPx + mPopWindowHeight + ivUserMenu.getHeight()));
            // Cleared after showing so that the next outside tap closes this popup before it
            // reaches the listener.
            isDisssmiss = false;
        }

        /**
         * Each new popup gets its own RecyclerView bound to the shared mAdapter, so the rows from
         * initData and the item click handler carry over.
         */
        private void handleOnClick(View view) {
            mRvList = view.findViewById(R.id.rv_list);
            mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .color(getResources().getColor(R.color.room_color_F8F8F8))
                    .build());
            mRvList.setAdapter(mAdapter);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Fills the header from a fresh profile. mUserInfo is set first because updateJurisdiction
         * and updateStatus read it; updateStatus also rebuilds the menu through initData.
         */
        @SuppressLint("SetTextI18n")
        private void updateUserInfo(UserInfoEntity user) {
            LogUtil.errorWithTag("Builder", "updateUserInfo: 2019/12/3111111111111111111111");
            mUserInfo = user;
            //底部卡片显示
            updateBottomCardView(user);
            updateJurisdiction();
            //加载头像
            loadAvatarBitmap(user);

            tvNikeName.setText(user.getNickname());
            // An empty signature or city leaves the layout's text as it was, rather than blanking
            // it.
            if (!TextUtils.isEmpty(user.getSignature())) {
                tvSign.setText(user.getSignature());
            }
            // The two checks together show the identity badge for admin identity codes and hide it
            // for all others.
            if (RoomUtils.isAdminIdentityCode(user.getIdentity())) {//官方 identity
                ivIdentity.setVisibility(View.VISIBLE);
                ivIdentity.setImageResource(R.mipmap.icon_guanfang);
            }
            if (!RoomUtils.isAdminIdentityCode(user.getIdentity())) {
                ivIdentity.setVisibility(View.GONE);
            }
            tvFens.setText(user.getFanscount() + "");
            mTvId.setText(user.getUid() + "");
            // INVISIBLE rather than GONE keeps the space of the constellation label when it has no
            // value.
            if (TextUtils.isEmpty(user.getConstellation())) {
                tvConstellation.setVisibility(View.INVISIBLE);
            } else {
                tvConstellation.setText(user.getConstellation());
                tvConstellation.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(user.getCity())) {
                tvCity.setText(user.getCity());
            }
            tvAge.setText(user.getAge() + "");
            // Sex "1" gets the man icon on a blue pill; every other value, empty included, gets
            // the woman icon on a red pill, both with a 7 dp corner radius.
            if (TextUtils.equals("1", user.getSex())) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_match_man);
                tvAge.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                ViewBackgroundUtils.setRoundBackground(tvAge, getResources().getColor(R.color.color_00A7FF),
                        ConvertUtils.dp2px(7));
            } else {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_match_woman);
                tvAge.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                ViewBackgroundUtils.setRoundBackground(tvAge, getResources().getColor(R.color.room_color_fb5752),
                        ConvertUtils.dp2px(7));
            }
            setUserTag(user);

            updateStatus(user.getIs_follow());
            updateNoble(user.getNoble_id());
            setUserNameColor(user);
        }

        // 根据权限显示管理按钮
        private void updateJurisdiction() {
            // 当前选中用户 = 用户自己
            if (mUserInfo.getUid().equals(AppContext.getCurrentUser().getUid())) { // 当前登录用户 = 用户自己 不可踢人
                // A viewer looking at their own card sees neither the host controls nor the kick
                // button.
                hostGroup.setVisibility(View.GONE);
                tvKickingManager.setVisibility(View.GONE);
                return;
            }
            // 当前选中用户，在麦位
            if (isOnMic()) {
                // 我自己在主持麦位
                if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) {
                    // For a user on a mic, the host controls appear when the viewer is on the host
                    // mic, is manager or is super admin; in any other case the layout's visibility
                    // is left unchanged.
                    hostGroup.setVisibility(View.VISIBLE);
                    tvKickingManager.setVisibility(View.GONE);
                } else if (MicStatusManager.getInstance().getHostStatus().isManager() || RoomUtils.isIdentitySuperAdmin()) {
                    // 当前选中的用户，是否在麦上，并且我自己是管理员，可以抱上麦的人。
                    hostGroup.setVisibility(View.VISIBLE);
                    tvKickingManager.setVisibility(View.GONE);
                }
            } else {
                // 当前选中用户，不在麦位，我自己，是管理员或者主播，可以踢出房间。
                if (MicStatusManager.getInstance().getHostStatus().isManager() || RoomUtils.isIdentitySuperAdmin() || RoomUtils.isIdentityAdmin()) {
                    hostGroup.setVisibility(View.GONE);
                    tvKickingManager.setVisibility(View.VISIBLE);
                }
            }

        }


        /**
         * Stealth users keep the default name color. Noble ids below 6 do too; 6 and 7 get a solid
         * color from NobleUtils, and any higher id gets the gold gradient.
         */
        private void setUserNameColor(UserInfoEntity userEntity) {
            int nobleId = userEntity.getNoble_id();
            if (userEntity.getStealth() != 0)
                return;
            if (nobleId < 6)
                return;
            if (nobleId == 6 || nobleId == 7) {
                tvNikeName.setTextColor(getResources().getColor(NobleUtils.getNobleNameColor(nobleId)));
            } else {
                NobleUtils.applyGoldGradient(tvNikeName);
            }
        }


        /**
         * Id 0 hides every noble view; any other id shows them all and picks the images by id.
         */
        private void updateNoble(int nobleId) {
            if (nobleId == 0) {
                mIvHeadBgNoble.setVisibility(View.GONE);
                mIvImageNoble.setVisibility(View.GONE);
                mIvSvgaNoble.setVisibility(View.GONE);
                mIvLabelNoble.setVisibility(View.GONE);
                mIvTagNoble.setVisibility(View.GONE);
                mClNoble.setVisibility(View.GONE);
                mIvTagSvagNoble.setVisibility(View.GONE);
            } else {
                mIvHeadBgNoble.setVisibility(View.VISIBLE);
                mIvSvgaNoble.setVisibility(View.VISIBLE);
                mIvLabelNoble.setVisibility(View.VISIBLE);
                mClNoble.setVisibility(View.VISIBLE);
                mIvTagNoble.setVisibility(View.VISIBLE);
                mIvImageNoble.setVisibility(View.VISIBLE);
                mIvTagSvagNoble.setVisibility(View.VISIBLE);
                this.nobleId = nobleId;
                if (nobleId == 8) {
                    mTvNoble.setText("");
                } else {
                    // Title lookup is zero-based, so id 3 reads NOBLE_TITLES[2]; id 8 skips the
                    // table.
                    mTvNoble.setText("" + RoomUtils.NOBLE_TITLES[nobleId - 1]);
                }


                // Ids 5 and above use animated pendants from NOBLE_PENDANT_FILES[nobleId - 5], so
                // id 5 reads index 0 and id 8 index 3, and the static pendant image is hidden but
                // keeps its space.
                if (nobleId >= 5) {
                    mIvImageNoble.setVisibility(View.INVISIBLE);
                    setNobleSVGA(mIvSvgaNoble, RoomUtils.NOBLE_PENDANT_FILES[nobleId - 5]);
                    setNobleSVGA(mIvTagSvagNoble, RoomUtils.NOBLE_PENDANT_FILES[nobleId - 5]);
                }
                Bitmap labelIcon = BitmapFactory.decodeResource(getContext().getResources(), NobleUtils.getNobleIconId(getContext(), nobleId));
                mIvLabelNoble.setImageBitmap(labelIcon);

                // Ids 1 to 4 set a header background plus static pendant images; 5 to 8 set only
                // the background, since their pendants are the animations started above.
                switch (nobleId) {
                    case 1:
                        mIvHeadBgNoble.setImageResource(R.mipmap.icon_qishibk_normal);
                        mIvImageNoble.setImageResource(R.mipmap.noble_pendant_qishi);
                        mIvTagNoble.setImageResource(R.mipmap.noble_pendant_qishi);
                        break;
                    case 2:
                        mIvHeadBgNoble.setImageResource(R.mipmap.icon_nanjuebk_normal);
                        mIvImageNoble.setImageResource(R.mipmap.noble_pendant_nanjue);
                        mIvTagNoble.setImageResource(R.mipmap.noble_pendant_nanjue);
                        break;
                    case 3:
                        mIvHeadBgNoble.setImageResource(R.mipmap.icon_zijuebk_normal);
                        mIvImageNoble.setImageResource(R.mipmap.noble_pendant_zijue);
                        mIvTagNoble.setImageResource(R.mipmap.noble_pendant_zijue);
                        break;
                    case 4:
                        mIvHeadBgNoble.setImageResource(R.mipmap.icon_bojuebk_normal);
                        mIvImageNoble.setImageResource(R.mipmap.noble_pendant_bojue);
                        mIvTagNoble.setImageResource(R.mipmap.noble_pendant_bojue);
                        break;
                    case 5:
                        mIvHeadBgNoble.setImageResource(R.mipmap.icon_houjuebk_normal);
                        break;
                    case 6:
                        mIvHeadBgNoble.setImageResource(R.mipmap.icon_gongjuebk_normal);
                        break;
                    case 7:
                        mIvHeadBgNoble.setImageResource(R.mipmap.icon_qinwangbk_normal);
                        break;
                    case 8:
                        mIvHeadBgNoble.setImageResource(R.mipmap.icon_wangzhebk_normal);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Decodes the named asset with the shared SVGA parser and, once it is parsed, sets it as
         * the view's drawable and starts it; a parse error is only logged and leaves the view as
         * it was.
         */
        private void setNobleSVGA(SVGAImageView svgaImageView, String svgaUrl) {
            svgaImageView.setLoops(0);
            svgaImageView.setActivated(true);
            SVGAParser parser = SVGAParser.Companion.shareParser();
            parser.init(getActivity());
            parser.decodeFromAssets(svgaUrl, new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    LogUtil.error("error_svg");
                }

                @Override
                public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                    LogUtil.error("");
                    com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                }
            });
        }

        /**
         * Trims the template to the number of badges, then turns the placeholders into image spans
         * on mIvGrade.
         */
        private void setUserTag(UserInfoEntity userEntity) {
            String originStr = removeTag(userEntity.getUser_badge());
            setSrcNameTag(originStr, userEntity, new SpannableStringBuilder(originStr));
        }

        /**
         * 去除标签
         */
        private String removeTag(List<String> badgeWallList) {

            // Badge slots left in the template: none for a null or empty list, one for size 1, two
            // for size 2, and all three for three or more.
            String srcMsg = tag;

            boolean isEmpty = CollectionUtils.isEmpty(badgeWallList);

            if (isEmpty) {//没有徽章墙
                srcMsg = srcMsg.replace(badgeTag + " " + badgeTag + " " + badgeTag, "");
            } else {
                int size = badgeWallList.size();
                if (size == 0) {
                    srcMsg = srcMsg.replace(badgeTag + " " + badgeTag + " " + badgeTag, "");
                } else if (size == 1) {
                    // For size 1 the first two badge slots go, leaving "[level]  [badge]" with two
                    // spaces, so the remaining badge starts at index 9.
                    srcMsg = srcMsg.replace(badgeTag + " " + badgeTag, "");
                } else if (size == 2) {
                    srcMsg = srcMsg.replace(badgeTag + " " + badgeTag + " " + badgeTag, badgeTag + " " + badgeTag);
                }
            }
            return srcMsg;
        }

        /**
         * 设置等级和徽章墙图
         */
        public void setSrcNameTag(String originStr, UserInfoEntity userEntity, SpannableStringBuilder spannableStringBuilder) {
            // The level icon always covers characters 0 to 7, the first placeholder. Identity "2"
            // switches the level from wealth to credit.
            if (originStr.contains(levelTag)) {
                int levelWordLength = levelTag.length();
                int nameEnd = originStr.indexOf(levelTag) + levelWordLength;
                int identity = 0;
                if (TextUtils.equals(userEntity.getIdentity(), "2"))
                    identity = 1;
                int level = userEntity.getWealth_level();
                if (identity == 1) {
                    level = userEntity.getCredit_level();
                }
                setLevelDrawable(spannableStringBuilder, identity, level, 0, nameEnd, userEntity.getIs_new_user() == 1);
            }


            if (originStr.contains(badgeTag)) {
                List<String> badgeWallList = userEntity.getUser_badge();
                if (!CollectionUtils.isEmpty(badgeWallList)) {
                    // At most three badges are drawn. Searching from 7 + 7 * i finds the i-th
                    // placeholder: in the full template, 7, 14 and 21 find 8, 16 and 24.
                    for (int i = 0; i < Math.min(badgeWallList.size(), 3); i++) {
                        String badge = badgeWallList.get(i);
                        int start = originStr.indexOf(badgeTag, 7 + 7 * i);
                        String path2 = badgeFilePath + badge + ".png";
                        Bitmap badgeWall = BitmapFactory.decodeFile(path2);
                        // A missing cached image asks the router to download that badge and
                        // returns before the text is set, so mIvGrade keeps its old content until
                        // a later redraw.
                        if (badgeWall == null) {
                            //请求徽章下载
                            ComponentRouter.reloadBadge(badge);
                            return;
                        }
                        spannableStringBuilder.setSpan(new BitmapImageSpan(getContext(), badgeWall), start, start + badgeTag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            mIvGrade.setText(spannableStringBuilder);
        }

        /**
         * The icon comes from NobleUtils for the level and identity, except that a level of 0 or
         * below for a new user uses the new-user icon; it replaces characters nameStart to
         * nameEnd.
         */
        public void setLevelDrawable(SpannableStringBuilder spannableStringBuilder, int identity, int level, int nameStart, int nameEnd, boolean isNewUser) {
            Bitmap wealthLevel;
            if (level <= 0) {
                if (isNewUser) {//是否是新用户
                    //新用户
                    wealthLevel = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_live_room_new_user);
                } else {//老用户
                    wealthLevel = BitmapFactory.decodeResource(getResources(), NobleUtils.getLevelIconId(getContext(), level, identity));
                }
            } else {//正常
                wealthLevel = BitmapFactory.decodeResource(getResources(), NobleUtils.getLevelIconId(getContext(), level, identity));

            }
            spannableStringBuilder.setSpan(new BitmapImageSpan(getContext(), wealthLevel), nameStart, nameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        /**
         * Keeps the profile, the follow button's selected state and its label in step; any
         * non-zero status counts as followed, and the menu is rebuilt because the unfollow row
         * depends on it.
         */
        private void updateStatus(int status) {
            mUserInfo.setIs_follow(status);
            mTvFollow.setSelected(status != 0);
            if (status == 0) {// 0 未关注
                mTvFollow.setText("");
            } else {
                mTvFollow.setText("");
            }
            initData(roomInfoEntity);
        }

        /**
         * 同步主播麦位的关注状态
         */
        private void synHostStatus(boolean isFollow) {
            // Posts the new follow state only when the viewed user is the current host, so the
            // host seat view can update as well.
            if (mUserInfo.getUid().equals(MicStatusManager.getInstance().getHostStatus().getHostId())) {
                LiveBus.getInstance().post2(EventKeys.HOST_FOLLOW_STATUS, isFollow);
            }
        }

        /**
         * Handles every button on the card; fast repeated taps are dropped before any branch runs.
         */
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            if (v.getId() == R.id.iv_user_menu) {
                initJurisdictionPopWindow();
            } else if (v.getId() == R.id.tv_follow) {
                EventTracker.trackEvent("");
                // 加载中，无法关注
                if (mUserInfo == null) {
                    return;
                }
                // Following is sent at once; unfollowing goes through the confirmation in
                // showDialog. The answer arrives at the FOLLOW_USER or UNFOLLOW_USER observer.
                if (mUserInfo.getIs_follow() == 0) {// 是否关注，0 未关注
                    roomViewModel.followUser(EventKeys.FOLLOW_USER, mUserInfo.getUid());
                } else {
                    showDialog();
                }
            } else if (v.getId() == R.id.tv_private_chat) {
                EventTracker.trackEvent("");
                if (AppContext.getCurrentUser() == null)
                    return;
                if (mUserInfo == null)
                    return;
                if (AppContext.getCurrentUser().getUid().equals(mUserInfo.getUid())) {
                    ToastUtils.showShort("不能私聊自己");
                    return;
                }
                // Private chat opens only for a logged-in user with a phone number; otherwise a
                // login request is posted on the bus.
                if (!TextUtils.isEmpty(AppContext.getCurrentUser().getPhone())) {
                    ComponentRouter.startImChat(mUserInfo);
                } else {
                    LiveBus.getInstance().post2(LiveBusKeys.privateChatLoginKey, true);
                }

            } else if (v.getId() == R.id.view_click || v.getId() == R.id.view_click1) {
                // An outside tap first closes an open menu popup; once the popup is closed, or if
                // none was ever built, it goes to the listener's onCancel.
                if (!isDisssmiss) {
                    if (mPopWindow != null) {
                        mPopWindow.dissmiss();
                        isDisssmiss = true;
                    } else if (mListener != null) {
                        mListener.onCancel(getDialog());
                    }
                } else {
                    if (mListener != null) {
                        mListener.onCancel(getDialog());
                    }

                }
            } else if (v.getId() == R.id.tv_gift) {// 送礼物
                // The card closes before the profile check, so a tap during loading still closes
                // it but sends no gift event.
                getDialog().dismiss();
                if (mUserInfo == null) {
                    return;
                }
                // Wraps the profile in a mic entry so that the gift panel can address the user;
                // the mic number is set to "-1".
                OnlineMicEntity onlineMicEntity = new OnlineMicEntity();
                onlineMicEntity.setUid(mUserInfo.getUid());
                onlineMicEntity.setHeadimage(mUserInfo.getHeadimage());
                onlineMicEntity.setNickname(mUserInfo.getNickname());
                onlineMicEntity.setMicNum("-1");


                LiveBus.getInstance().post3(EventKeys.SEND_GIFT_TO_USER, onlineMicEntity);

                EventTracker.trackEvent("");
            } else if (v.getId() == R.id.iv_head_img || v.getId() == R.id.decorateImg) {
                // Opens the profile page for mUid, which works even before the profile answer has
                // arrived.
                ComponentRouter.openUserDynamic(mUid);
                dismiss();
                EventTracker.trackEvent("");
            } else if (v.getId() == R.id.cl_noble) {
                dismiss();
                // Uses the nobleId stored by updateNoble, so for noble id 3 the store opens at
                // index 2.
                ComponentRouter.openNobleStoreFragment(nobleId - 1);
            } else if (v.getId() == R.id.chatWith) {//去聊天
                if (mUserInfo == null) return;
                LiveBus.getInstance().post3(EventKeys.CHAT_WITH_USER, mUserInfo);
                dismiss();
            } else if (v.getId() == R.id.tv_kicking || v.getId() == R.id.tv_kicking_manager) { // 踢出房间
                // Kicking from this button always refuses a target with noble id 8, whatever the
                // viewer's identity, unlike the menu path.
                new ConfirmDialogs.ConfirmDialog(getActivity())
                        .setTitle(null)
                        .setMessage("是否确认踢出房间")
                        .setCancelText("")
                        .setConfirmText("")
                        .setDismissOnClick(false)
                        .setListener(new ConfirmDialogs.ConfirmListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                if (mUserInfo.getNoble_id() == 8) {
                                    AgreementToastUtils.showToast("");
                                } else {
                                    roomViewModel.kickOutRoom(roomInfoEntity.getRid(), Integer.parseInt(mUserInfo.getUid()));
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            } else if (v.getId() == R.id.down_mic) { // 下麦
                // Set before either request so that the KICK_DOWN_MIC_RESULT observer closes the
                // card when the kick-down answer comes.
                isKickMic = true;
                // On one's own card this asks to leave the mic, whose answer is handled by the
                // APPLY_DOWN_MIC observer; on another user's card it kicks that user off.
                if (mUserInfo.getUid().equals(AppContext.getCurrentUser().getUid())) { // 申请下麦
                    LogUtil.debugWithTag("SSSSSSSSSSSSSS", "申请下麦请求");
                    roomViewModel.applyDownMic(EventKeys.APPLY_DOWN_MIC, roomInfoEntity.getRid());
                } else {// 抱下麦
                    LogUtil.debugWithTag("SSSSSSSSSSSSSS", "");
                    roomViewModel.kickDownMic(Integer.parseInt(mRid), Integer.parseInt(mUid));
                }
            } else if (v.getId() == R.id.close_mic) { //关麦
                // Toggles the current state: 0 becomes 1 and any other value becomes 0. The state
                // must have arrived first, since mMicMuteStatusEntity is read without a null
                // check.
                isAnchorMute = (mMicMuteStatusEntity.getIsAnchorMute() == 0) ? 1 : 0;
                roomViewModel.setMicMute(roomInfoEntity.getRid(), mMicMuteStatusEntity.getMicNum(), isAnchorMute);
            } else if (v.getId() == R.id.tv_close_position) {//下麦并关闭麦位
                new ConfirmDialogs.ConfirmDialog(getActivity())
                        .setTitle(null)
                        .setMessage("")
                        .setCancelText("")
                        .setConfirmText("")
                        .setDismissOnClick(false)
                        .setListener(new ConfirmDialogs.ConfirmListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Marks the kick as the first step of closing the seat; the result
                                // observer then closes the seat.
                                isCloseMic = true;
                                roomViewModel.kickDownMic(Integer.parseInt(mRid), Integer.parseInt(mUid));
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

        }


        /**
         * Opens the gift wall web page with the session token and mUid as query parameters; the
         * title depends on whether the card is the viewer's own.
         */
        private void startAdvertiseActivity() {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://h5.giftwall.example/mobileapp/giftWall?token=" + AppContext.getUserToken() + "&uid=" + mUid);
            if (AppContext.getCurrentUser().getUid().equals(mUid)) {
                bundle.putString("title", "");
            } else {
                bundle.putString("title", "");
            }
            ComponentRouter.startAdvertisement(bundle);
        }

        private void showDialog() {
            new ConfirmDialogs.ConfirmDialog(getActivity())
                    .setTitle(null)
                    .setShowTitle(true)
                    .setTitle("@" + mUserInfo.getNickname())
                    .setMessage(getContext().getString(R.string.room_live_user_info_dialog_message, mUserInfo.getNickname()))
                    .setCancelText(getContext().getString(R.string.common_cancel))
                    .setDismissOnClick(true)
                    .setConfirmText(getContext().getString(R.string.common_confirm))
                    .setListener(new ConfirmDialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // The answer arrives at the UNFOLLOW_USER observer, which resets the
                            // button and the host seat; the dialog closes through
                            // setDismissOnClick.
                            roomViewModel.unfollowUser(EventKeys.UNFOLLOW_USER, mUserInfo.getUid());
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }


        /**
         * The view model must be a RoomViewModel, since the cast fails otherwise.
         */
        @Override
        public void setViewModel(AbsViewModel viewModel) {
            roomViewModel = (RoomViewModel) viewModel;
        }

        /**
         * The visibility flag is ignored; only the room info is kept.
         */
        @Override
        public void updateRoomInfo(RoomInfoEntity roomInfoEntity, boolean isVisibleChanged) {
            this.roomInfoEntity = roomInfoEntity;
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void resetRoomType(int roomType) {
            //重置房间模式
        }

        @Override
        public void refresh() {

        }


        /**
         * Rebuilds the menu rows. The room owner, the host on the host mic, managers, admins and
         * super admins get the invite row at the top and a ban row; everyone gets report and
         * black-list rows; following adds an unfollow row; the room owner also gets the host or
         * manager row.
         */
        private void initData(RoomInfoEntity entity) {
            if (mUserInfo == null) return;

            // Cleared first so that repeated calls, one per follow or black change, do not pile up
            // duplicate rows.
            data.clear();
            // entity must not be null, so updateRoomInfo must run before any profile or follow
            // answer arrives.
            if (AppContext.currentUser.getUid().equals(entity.getRoomowner_uid())) { // 主播用户
                data.add(0, new SettingEntity("",
                        R.mipmap.live_room_icon_baomai, false, false, false, false));
                // The four flags carry, in order, the manager, ban, black and host states, as the
                // calls here pass them; a ban row reflects whether is_banspeek is 1.
                data.add(new SettingEntity(mUserInfo.getIs_banspeek() == 1 ? "" : "", R.mipmap.live_room_icon_forbidden_words_nor, false, mUserInfo.getIs_banspeek() == 1, false, false));
            } else if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic() || // 我是否在主持麦位
                    MicStatusManager.getInstance().getHostStatus().isManager()) {
                // 我是主持或者管理员
                data.add(0, new SettingEntity("",
                        R.mipmap.live_room_icon_baomai, false, false, false, false));
                data.add(new SettingEntity(mUserInfo.getIs_banspeek() == 1 ? "" : "", R.mipmap.live_room_icon_forbidden_words_nor, false, mUserInfo.getIs_banspeek() == 1, false, false));
            } else {//其他登录用户
                if (RoomUtils.isIdentityAdmin() || RoomUtils.isIdentitySuperAdmin()) {// 管理员
                    data.add(0, new SettingEntity("",
                            R.mipmap.live_room_icon_baomai, false, false, false, false));
                    data.add(new SettingEntity(mUserInfo.getIs_banspeek() == 1 ? "" : "", R.mipmap.live_room_icon_forbidden_words_nor, false, mUserInfo.getIs_banspeek() == 1, false, false));
                } else if (RoomUtils.isIdentitySuperAdmin()) {
                    data.add(new SettingEntity(mUserInfo.getIs_banspeek() == 1 ? "" : "", R.mipmap.live_room_icon_forbidden_words_nor, false, mUserInfo.getIs_banspeek() == 1, false, false));
                }
            }
            data.add(new SettingEntity("", R.mipmap.dialog_icon_user_report, false, false, false, false));

            // The black row's label and flag follow UiUtils.isVoiceType of the profile's black
            // state.
            data.add(new SettingEntity(UiUtils.isVoiceType(mUserInfo.getIs_black()) ? "" : "", R.mipmap.common_icon_add_black, false, false, UiUtils.isVoiceType(mUserInfo.getIs_black()), false));

            if (mUserInfo.getIs_follow() == 1) {
                data.add(new SettingEntity("", R.mipmap.icon_user_cancel_follow, false, false, false, false));
            }
            if (AppContext.currentUser.getUid().equals(entity.getRoomowner_uid())) { // 主播用户
                data.add(new SettingEntity(
                        mUserInfo.getIs_host() == 1 ? "" : "",
                        R.mipmap.live_room_icon_setting_manager_nor,
                        mUserInfo.getIs_manager() == 1,
                        false,
                        false,
                        mUserInfo.getIs_host() == 1));
            }

            // Hides the menu icon on one's own card, so the popup cannot open there.
            if (mUserInfo.getUid().equals(AppContext.getCurrentUser().getUid())) {
                ivUserMenu.setVisibility(View.GONE);
            } else {
                ivUserMenu.setVisibility(View.VISIBLE);
            }
            // Replaces the adapter's rows, so a popup already open shows the new list.
            mAdapter.setNewData(data);
        }

        /** Observes the bus event and keeps the observer, so that dismissing the card removes it. */
        private <T> void observe(LifecycleOwner owner, String key, Class<T> type, Observer<T> observer) {
            // The observer is stored as the map key, so registering the same observer instance
            // twice keeps only the last LiveData.
            LiveData<T> event = LiveBus.getInstance().getEvent(key, type);
            event.observe(owner, observer);
            observers.put(observer, event);
        }

        /**
         * Registers every bus observer for this card; with no lifecycle owner found for the
         * context nothing is registered and the card never receives answers.
         */
        protected void dataObserver(Context context) {
            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(context);
            if (lifecycleOwner != null) {
                observe(lifecycleOwner, EventKeys.APPLY_DOWN_MIC, P2PMsgBodyEntity.class, new Observer<P2PMsgBodyEntity>() {
                    @Override
                    public void onChanged(final P2PMsgBodyEntity p2PMsgBodyEntiry) {
                        if (p2PMsgBodyEntiry != null) {
                            LogUtil.error("申请下麦成功");
                            LogUtil.debugWithTag("SSSSSSSSSSSSSS", "申请下麦成功1");
                            // After a successful leave request the RTC client role is switched
                            // with false; the two callbacks report the result to the server with 1
                            // or 2.
                            AgoraManager.getInstance().setClientRoleWithCallback(false, new RtcEventHandler() {
                                @Override
                                public void onClientRoleChanged(final int oldRole, final int newRole) {// 改变角色成功
                                    // The first kind of result is sent only when the leave
                                    // message's mic number equals "0".
                                    if (p2PMsgBodyEntiry.getMicNum().equals("0")) {
                                        LogUtil.debugWithTag("SSSSSSSSSSSSSS", "onClientRoleChanged 下麦成功响应1");
                                        roomViewModel.notifyDownMicResult(EventKeys.DOWN_MIC_RESULT, roomInfoEntity.getRid(), 1);
                                    }
                                }

                                @Override
                                public void onCallResult(int result) { // 下麦成功 响应
                                    LogUtil.debugWithTag("SSSSSSSSSSSSSS", "onCallResult 下麦成功响应");
                                    roomViewModel.notifyDownMicResult(EventKeys.DOWN_MIC_RESULT, roomInfoEntity.getRid(), 2);

                                }
                            });

                        }
                    }
                });
                // 获取用户基本信息
                observe(lifecycleOwner, EventKeys.USER_INFO, UserInfoEntity.class, new Observer<UserInfoEntity>() {
                    @Override
                    public void onChanged(UserInfoEntity userInfoEntity) {
                        LogUtil.errorWithTag("Builder", "onChanged: 2019/12/3==用户信息");
                        // 获取用户信息请求成功
                        mUserInfo = userInfoEntity;
                        // A stealth profile hides the whole content block and skips every view
                        // update and the menu rebuild.
                        if (userInfoEntity.getStealth() == 1) {// 是否隐身
                            mRlCon.setVisibility(View.GONE);
                        } else {
                            mRlCon.setVisibility(View.VISIBLE);
                            updateUserInfo(userInfoEntity);
                            // 获取房间菜单数据
                            initData(roomInfoEntity);
                        }
                    }
                });
                observe(lifecycleOwner, EventKeys.MIC_MUTE_STATUS, MicMuteStatusEntity.class, new Observer<MicMuteStatusEntity>() {
                    @Override
                    public void onChanged(MicMuteStatusEntity micMuteStatusEntity) {
                        // Stored even when null, which makes the MIC_MUTE_RESULT observer ignore
                        // later answers.
                        mMicMuteStatusEntity = micMuteStatusEntity;
                        if (micMuteStatusEntity != null) {
                            tvCloseMic.setText(micMuteStatusEntity.getIsAnchorMute() == 0 ? "" : "");
                            tvCloseMic.setSelected(micMuteStatusEntity.getIsAnchorMute() != 0);
                        }

                    }
                });
                // 关注用户通知
                observe(lifecycleOwner, EventKeys.FOLLOW_USER, BaseResponse.class, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        // An empty answer message is treated as failure and changes nothing;
                        // otherwise the button flips, the host seat is told and FOLLOW_CHANGED is
                        // posted.
                        if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                            ToastUtils.showShort(baseResponse.getMessage());
                            updateStatus(1);
                            synHostStatus(true);
                            LiveBus.getInstance().post2(EventKeys.FOLLOW_CHANGED, true);
                        }
                    }
                });
                // 取消关注用户通知
                observe(lifecycleOwner, EventKeys.UNFOLLOW_USER, BaseResponse.class, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                            ToastUtils.showShort("");
                            updateStatus(0);
                            synHostStatus(false);
                            LiveBus.getInstance().post2(EventKeys.FOLLOW_CHANGED, false);
                        }
                    }
                });
                // 踢出房间
                observe(lifecycleOwner, EventKeys.KICK_OUT_ROOM, BaseResponse.class, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                            ToastUtils.showShort(baseResponse.getMessage());
                        }
                        // The card closes on every kick answer, failed or not; only the toast
                        // depends on the message.
                        getDialog().dismiss();
                    }
                });
                //添加主持
                observe(lifecycleOwner, EventKeys.SET_HOST, BaseResponse.class, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                            ToastUtils.showShort(baseResponse.getMessage());
                            // Host and manager answers both update the manager flag of the row at
                            // mPosition, so the row tapped last must be the one that sent the
                            // request.
                            updateManager(true);

                        }
                    }
                });
                //取消主持
                observe(lifecycleOwner, EventKeys.CANCEL_HOST, BaseResponse.class, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                            ToastUtils.showShort(baseResponse.getMessage());
                            updateManager(false);
                        }
                    }
                });
                //添加管理员
                observe(lifecycleOwner, EventKeys.SET_MANAGER, BaseResponse.class, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                            ToastUtils.showShort(baseResponse.getMessage());
                            updateManager(true);

                        }
                    }
                });
                //取消管理员
                observe(lifecycleOwner, EventKeys.CANCEL_MANAGER, BaseResponse.class, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                            ToastUtils.showShort(baseResponse.getMessage());
                            updateManager(false);
                        }
                    }
                });

                //发言和禁言通知
                observe(lifecycleOwner, EventKeys.BAN_SPEAK, BaseResponse.class, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                            ToastUtils.showShort(baseResponse.getMessage());
                            // mSpeakType from the last tap decides whether the row now shows
                            // banned; type 1 gives true.
                            updateBanspeek(mSpeakType == 1);
                        }
                    }
                });

                //拉黑状态
                observe(lifecycleOwner, LiveBusKeys.blackStatusKey, BlackStatusEntity.class, new Observer<BlackStatusEntity>() {
                    @Override
                    public void onChanged(BlackStatusEntity blackStatusEntity) {
                        // Answers to black-list requests sent elsewhere are skipped while this
                        // card has sent none.
                        if (mBlackType == 0) {
                            return;
                        }
                        mUserInfo.setIs_black(blackStatusEntity.getType());
                        LogUtil.errorWithTag("BlackStatus", "onChanged: mBlackType===" + mBlackType + "----mUserInfo.getIs_follow()---" + mUserInfo.getIs_follow());
                        updateBlack(blackStatusEntity.getType() == 1);
                        // Type 1 also clears the follow state here and on the host seat.
                        if (blackStatusEntity.getType() == 1) {
                            updateStatus(0);
                            LogUtil.errorWithTag("BlackStatus", "onChanged: mBlackType=======>>>>>同步主持状态");
                            synHostStatus(false);
                        }

                    }
                });
                // A follow change reported from elsewhere is applied like a local one, menu
                // rebuild included.
                observe(lifecycleOwner, LiveBusKeys.followStatusKey, Boolean.class, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isFollow) {
                        updateStatus(isFollow ? 1 : 0);
                        synHostStatus(isFollow);
                    }
                });

                //拉黑状态
                observe(lifecycleOwner, LiveBusKeys.blackStateKey, Integer.class, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer type) {
                        // A black state that UiUtils.isVoiceType accepts also clears the follow
                        // state; the profile and the menu are updated either way.
                        if (UiUtils.isVoiceType(type)) {
                            //如果拉黑
                            updateStatus(0);
                            synHostStatus(false);
                        }
                        updateBlack(UiUtils.isVoiceType(type));
                        mUserInfo.setIs_black(type);
                        initData(roomInfoEntity);
                    }
                });
                //关闭麦克风
                observe(lifecycleOwner, EventKeys.MIC_MUTE_RESULT, BaseResponse.class, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        // the seat sheet's mute answers under this key too; a card of a user off the mic has no state
                        if (mMicMuteStatusEntity == null) return;
                        // The pending value from the last close-mic tap is applied only now, so a
                        // failed request still changes the label.
                        tvCloseMic.setText(isAnchorMute == 0 ? "" : "");
                        tvCloseMic.setSelected(isAnchorMute != 0);
                        mMicMuteStatusEntity.setIsAnchorMute(isAnchorMute);
                    }
                });
                //下麦成功
                observe(lifecycleOwner, EventKeys.KICK_DOWN_MIC_RESULT, BaseResponse.class, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        // isKickMic is checked first, so when both flags are set the card just
                        // closes and the seat is not closed.
                        if (isKickMic) {
                            getDialog().dismiss();
                            isKickMic = false;
                        } else if (isCloseMic) {
                            // Waits 500 ms on the main thread before closing the seat whose mic
                            // number came from the mute state, then closes the card and clears the
                            // flag.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //关闭麦位
                                    roomViewModel.closeMicPosition(roomInfoEntity.getRid(), mMicMuteStatusEntity.getMicNum(), 1);
                                    getDialog().dismiss();
                                    isCloseMic = false;
                                }
                            }, 500);
                        }

                    }
                });

            }
        }

        /**
         * 设置主持
         */
        private void updateHost(boolean isHost) {
            SettingEntity entity = mAdapter.getItem(mPosition);
            if (entity == null) {
                return;
            }
            String title = entity.getName();
            if (title.contains("")) {
                entity.setHost(isHost);
                if (isHost) {
                    entity.setName("");
                } else {
                    entity.setName("");
                }
            }
            mAdapter.notifyItemChanged(mPosition);
        }

        /**
         * 设置管理
         */
        private void updateManager(boolean isManager) {
            // Rewrites the name and manager flag of the row at mPosition and redraws only that
            // row; an empty position is ignored.
            SettingEntity entity = mAdapter.getItem(mPosition);
            if (entity == null) {
                return;
            }
            String title = entity.getName();
            if (title.contains("")) {
                entity.setManager(isManager);
                if (isManager) {
                    entity.setName("");
                } else {
                    entity.setName("");
                }
            }
            mAdapter.notifyItemChanged(mPosition);
        }


        /**
         * 禁言权限
         */
        private void updateBanspeek(boolean isBanspeek) {
            // Same pattern for the ban row at mPosition, setting its name and ban flag; here the
            // row must exist, since there is no null check.
            SettingEntity entity = mAdapter.getItem(mPosition);
            String title = entity.getName();
            if (title.contains("")) {
                if (isBanspeek) {
                    entity.setName("");
                } else {
                    entity.setName("");

                }
                entity.setForbiddenWords(isBanspeek);

            }
            mAdapter.notifyItemChanged(mPosition);
        }

        /**
         * 拉黑权限
         */
        private void updateBlack(boolean isBlack) {
            // Updates the row at mPosition and also keeps the profile's black state at 1 or 0, so
            // the next initData shows the same state.
            SettingEntity entity = mAdapter.getItem(mPosition);
            String title = entity.getName();
            if (title.contains("")) {
                if (isBlack) {
                    entity.setName("");
                    mUserInfo.setIs_black(1);
                } else {
                    mUserInfo.setIs_black(0);
                    entity.setName("");

                }
                entity.setBlack(isBlack);

            }
            mAdapter.notifyItemChanged(mPosition);
        }

        /**
         * 拉黑取消拉黑的弹框
         */
        private void showBlackDialog(int value) {
            // Only value 1 does anything on confirm: it records the type so the answer is not
            // ignored, and asks the router to black-list the user with blackStatusKey as the
            // answer key.
            String content = value == 1 ? "拉黑后将不会收到对方发来的消息，可在”设置->黑名单”中解除，是否拉黑?" : "您已拉黑该用户，不可发送，是否取消拉黑";
            new ConfirmDialogs.ConfirmDialog(getActivity())
                    .setTitle(null)
                    .setMessage(content)
                    .setCancelText(value == 1 ? "" : "")
                    .setDismissOnClick(true)
                    .setConfirmText(value == 1 ? "" : "")
                    .setListener(new ConfirmDialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            if (value == 1) {
                                mBlackType = 1;
                                ComponentRouter.setBlack(mUserInfo.getUid(), 1, LiveBusKeys.blackStatusKey);
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }

        /**
         * Loads the avatar as a circle cropped at 250 px; the default head image stands in while
         * loading and on error, and the avatar frame is loaded only after the avatar is ready and
         * only when the profile has one.
         */
        private void loadAvatarBitmap(UserEntity userEntity) {
            com.bumptech.glide.request.RequestOptions requestOptions = com.bumptech.glide.request.RequestOptions.circleCropTransform().override(250);
            com.bumptech.glide.Glide.with(getContext()).asBitmap()
                    .load(userEntity.getHeadimage())
                    .placeholder(R.mipmap.ic_comm_fanqie_default_head)
                    .error(R.mipmap.ic_comm_fanqie_default_head)
                    .apply(requestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            ivHeadImg.setVisibility(View.VISIBLE);
                            mAvatarBitmap = resource;
                            ivHeadImg.setImageBitmap(mAvatarBitmap);

                            if (!TextUtils.isEmpty(userEntity.getAvatar_frame())) {
                                // The frame animation is drawn 110 dp wide with the profile's
                                // frame ratio.
                                SvgaLoader.loadMedia(getContext(), userEntity.getAvatar_frame(), decorateImg,
                                        ConvertUtils.dp2px(110F), userEntity.getFrame_ratio());
                            }
                        }
                    });
        }

        /**
         * After the base dialog is shown, its window draws the status bar itself with a
         * transparent color, sits at the bottom and lays out under the status bar; a dialog
         * without a window is returned unchanged.
         */
        @Override
        public BaseDialog show() {
            BaseDialog baseDialog = super.show();
            Window baseDialogWindow = baseDialog.getWindow();
            if (baseDialogWindow == null)
                return baseDialog;
            baseDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            baseDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            baseDialogWindow.setStatusBarColor(Color.TRANSPARENT);
            WindowManager.LayoutParams attributes = baseDialogWindow.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            baseDialogWindow.setAttributes(attributes);
            return baseDialog;
        }


        /**
         * Non-empty only after getMicUid found mUid in a mic list; isOnMic treats any value as
         * being on the mic.
         */
        private String micUid;

        /**
         * Scans every entry, skips empty uids and copies the uid that equals mUid; when no entry
         * matches, the previous value is kept.
         */
        private String getMicUid(List<OnlineMicEntity> onMic) {
            for (int i = 0; i < onMic.size(); i++) {
                OnlineMicEntity entity = onMic.get(i);
                if (!TextUtils.isEmpty(entity.getUid())) {
                    if (TextUtils.equals(mUid, entity.getUid())) {
                        micUid = entity.getUid();
                    }
                }
            }
            return micUid;
        }

        private boolean isOnMic() {
            return !TextUtils.isEmpty(micUid);
        }
    }
}
