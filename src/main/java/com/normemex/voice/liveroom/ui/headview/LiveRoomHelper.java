/*
 * Drives the live-room top banner: a text headline that slides across `headlineContainer` and a
 * larger "fly" card that slides across `flyTopGiftShowAll`, both fed by chat messages.
 * `showHeadLine` either shows a message at once or queues it while either animation flag is set.
 * `display` builds styled text into the shared `builder` through one of the `set*Content` methods
 * and starts the headline animation when any text came out. `disFlyGiftPlay` inflates a card for
 * high-value gifts, activity and wall messages and starts the fly animation. Each animation's end
 * listener calls `getNextMsg`, so the next queued message waits until the other animation has
 * stopped running. `setHeadlineContainer` (or `setTvHeadLine`) and `setTopGiftFly` must run before
 * the first message, because the listeners read both animator sets.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.GameInfoEntity;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.FileUtils2;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.ResourceBitmapLoader;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.widget.BitmapImageSpan;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.GiftEntity;
import com.normemex.voice.liveroom.data.model.chat.ActivityRunway;
import com.normemex.voice.liveroom.data.model.chat.BuyNobleRunwayMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMoreRunwayMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMoreRunwayUserEntity;
import com.normemex.voice.liveroom.data.model.chat.HeadLineMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.UpWallMsgBodyEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Random;

public class LiveRoomHelper {

    /**
     * Log tag used by every `LogUtil.errorWithTag` call here.
     */
    private static final String TAG = "LiveRoomHelper";

    /**
     * Prefix for gift images; the gift id and ".png" are appended to it, so gid 12 gives the
     * prefix + "12.png".
     */
    private static final String BASE_GIFT_IMAGE_URL = "http://upload.media.example/resource/mobile/image/gift/mgift";

    /**
     * Used for inflating, resources, strings and image loading; the loaders are skipped once it is
     * destroyed.
     */
    private final FragmentActivity mActivity;

    /**
     * Digit glyphs indexed by the digit value: `setGiftCount` maps the character '7' to index 7.
     */
    private final Integer[] giftNumImage = {
            R.mipmap.gift_num_0, R.mipmap.gift_num_1, R.mipmap.gift_num_2,
            R.mipmap.gift_num_3, R.mipmap.gift_num_4, R.mipmap.gift_num_5,
            R.mipmap.gift_num_6, R.mipmap.gift_num_7, R.mipmap.gift_num_8,
            R.mipmap.gift_num_9,
    };
    /**
     * People-count glyphs starting at one; `disFlyGiftPlay` indexes with `size - 1`, so two
     * recipients pick gift_peo_num2.
     */
    private final Integer[] giftPeoNumImage = {
            R.mipmap.gift_peo_num1, R.mipmap.gift_peo_num2, R.mipmap.gift_peo_num3,
            R.mipmap.gift_peo_num4, R.mipmap.gift_peo_num5, R.mipmap.gift_peo_num6,
            R.mipmap.gift_peo_num7, R.mipmap.gift_peo_num8, R.mipmap.gift_peo_num9
    };

    /**
     * Noble titles indexed by `noble_id - 1`, covering ids 1 through 8, used by
     * `setBuyNobleRunwayContent`.
     */
    private final String[] RUNWAY_BUY_NOBLE_NAME = {"骑士", "男爵", "子爵", "伯爵", "侯爵", "公爵", "亲王", "至尊王者"};
    /**
     * The two top titles, indexed by `nobleId - 7`, so id 7 gives the first entry and id 8 the
     * second.
     */
    private final String[] NOBLE_NAME = {"亲王", "至尊王者"};


    /**
     * Host for the fly card; `disFlyGiftPlay` adds views to it, and the fly animation's end and
     * cancel listeners empty it again.
     */
    private FrameLayout flyTopGiftShowAll;
    /**
     * Built once by `initTopGiftFlyAnim`; the headline end listener checks `isRunning()` on it to
     * decide whether to hide and advance.
     */
    private AnimatorSet flyGiftAnimSet;
    /**
     * FIFO of messages that arrived while an animation flag was set; created lazily by
     * `showHeadLine` and drained one message per call by `getNextMsg`.
     */
    private ArrayDeque<ChatMsgEntity> headlineQue = null;
    /**
     * One builder reused for every headline; each content method clears it first and returns the
     * same instance, which then becomes the TextView's text.
     */
    private SpannableStringBuilder builder = null;

    private TextView tvHeadLine;
    private AnimatorSet headLineAnimSet;
    private View headlineContainer;
    private ImageView headlineImage;

    /**
     * Set from the fly animation's start to its end or cancel, and also cleared by the card close
     * buttons; together with `isAnimPlaying` it decides whether `showHeadLine` queues.
     */
    private boolean isFlyAnimPlaying = false;
    /**
     * Set at the headline animation's start and cleared at its end, unless the fly set was still
     * running then, or at cancel.
     */
    private boolean isAnimPlaying = false;

    /**
     * Looks up the mipmap id by name with a one-based suffix: randomInt 0 gives "ic_emoj_dice_1".
     * `getIdentifier` returns 0 when no resource has that name.
     */
    public static int getDiceResult(Context context, int randomInt) {
        int i = randomInt + 1;
        String result = "ic_emoj_dice_" + i;
        return context.getResources().getIdentifier(result, "mipmap", context.getPackageName());
    }

    //get the caiquan result
    public static int getCaiquanResult(Context context, int randomInt) {
        // Same lookup as `getDiceResult` with the morra prefix: randomInt 2 resolves
        // "ic_emoj_morra_3".
        int i = randomInt + 1;
        String result = "ic_emoj_morra_" + i;
        return context.getResources().getIdentifier(result, "mipmap", context.getPackageName());
    }

    //get the ball result
    public static int getBallResult(Context context, int randomInt) {
        // Same lookup with the ball prefix, so a value from `getRandomResult(bound)` maps to
        // suffixes 1 through bound.
        int i = randomInt + 1;
        String result = "ic_emoj_ball_" + i;
        return context.getResources().getIdentifier(result, "mipmap", context.getPackageName());
    }


    public LiveRoomHelper(FragmentActivity activity) {
        mActivity = activity;
    }

    public void setTvHeadLine(TextView tvHeadLine) {
        // Unlike `setHeadlineContainer`, this does not touch `headlineContainer` or
        // `headlineImage`, so the animation built next targets whatever container is already
        // stored.
        this.tvHeadLine = tvHeadLine;
        builder = new SpannableStringBuilder();
        initHeadLineAnim();
    }

    public void setHeadlineContainer(View headlineContainer) {
        this.headlineContainer = headlineContainer;
        // The text and icon views are looked up inside the container, so the container layout must
        // hold `tv_headline` and `headLineImage`.
        tvHeadLine = headlineContainer.findViewById(R.id.tv_headline);
        headlineImage = headlineContainer.findViewById(R.id.headLineImage);
        // A fresh builder and animator set replace the old ones on every call; the container must
        // be assigned before `initHeadLineAnim` binds it.
        builder = new SpannableStringBuilder();
        initHeadLineAnim();
    }

    public void setTopGiftFly(FrameLayout topGiftFly) {
        flyTopGiftShowAll = topGiftFly;
        // The animator binds to the current `flyTopGiftShowAll`, so replacing the frame means
        // calling this again.
        initTopGiftFlyAnim();
    }

    private void initTopGiftFlyAnim() {
        flyGiftAnimSet = new AnimatorSet();
        // The screen width in pixels is the travel distance, so the card starts fully off the
        // right edge and leaves fully off the left edge.
        int splash = DensityUtils.converter.getScreenWidth(mActivity);
        ObjectAnimator animIn = ObjectAnimator.ofFloat(flyTopGiftShowAll, "translationX", splash, 0);
        animIn.setDuration(800);
        ObjectAnimator animOut = ObjectAnimator.ofFloat(flyTopGiftShowAll, "translationX", 0, -splash);
        animOut.setDuration(800);
        // A 0-to-0 animator is only a 5000 ms hold between slide-in and slide-out, so the full
        // sequence lasts 800 + 5000 + 800 = 6600 ms.
        ObjectAnimator animStill = ObjectAnimator.ofFloat(flyTopGiftShowAll, "translationX", 0, 0);
        animStill.setDuration(5000);
        flyGiftAnimSet.playSequentially(animIn, animStill, animOut);
        flyGiftAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is revealed only when the set actually starts, after it has been
                // positioned off-screen.
                flyTopGiftShowAll.setVisibility(View.VISIBLE);
                isFlyAnimPlaying = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the children means each message's card is discarded after it plays, and
                // the next `disFlyGiftPlay` starts from an empty frame.
                flyTopGiftShowAll.setVisibility(View.GONE);
                flyTopGiftShowAll.removeAllViews();
                isFlyAnimPlaying = false;
                // When the headline is still moving, its own end listener advances the queue
                // instead; this keeps a single `getNextMsg` per pair of animations.
                if (headLineAnimSet.isRunning()) return;
                getNextMsg();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // AnimatorSet.cancel also invokes onAnimationEnd afterwards, so hiding the view
                // and advancing the queue happen there and are not repeated here.
                LogUtil.errorWithTag(TAG, "onAnimationCancel: 2021/7/14====");
                isFlyAnimPlaying = false;
                flyTopGiftShowAll.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    private void initHeadLineAnim() {
        headLineAnimSet = new AnimatorSet();
        int splash = DensityUtils.converter.getScreenWidth(mActivity);
        // Same slide-in, hold, slide-out pattern as the fly card but slower: 1200 + 5000 + 1200 =
        // 7400 ms in total.
        ObjectAnimator animIn = ObjectAnimator.ofFloat(headlineContainer, "translationX", splash, 0);
        animIn.setDuration(1200);
        ObjectAnimator animOut = ObjectAnimator.ofFloat(headlineContainer, "translationX", 0, -splash);
        animOut.setDuration(1200);
        ObjectAnimator animStill = ObjectAnimator.ofFloat(headlineContainer, "translationX", 0, 0);
        animStill.setDuration(5000);
        headLineAnimSet.playSequentially(animIn, animStill, animOut);
        headLineAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                headlineContainer.setVisibility(View.VISIBLE);
                isAnimPlaying = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If the fly card is still running, the headline stays visible and `isAnimPlaying`
                // stays set; the fly end listener then sees the headline stopped and calls
                // `getNextMsg`.
                if (flyGiftAnimSet.isRunning()) return;
                headlineContainer.setVisibility(View.GONE);
                isAnimPlaying = false;
                getNextMsg();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Only the flag is reset here; the end callback that follows a cancel does the
                // hiding and the queue advance.
                isAnimPlaying = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 展示消息
     */
    public void showHeadLine(ChatMsgEntity msg) {
        // Null messages are dropped before the queue is created. With neither flag set, the
        // message goes to both the text path and the fly path in that order, and either path may
        // produce nothing for a given body type.
        if (msg == null) return;
        if (headlineQue == null) {
            headlineQue = new ArrayDeque<>();
        }
        if (isAnimPlaying || isFlyAnimPlaying) {
            // Queued messages are replayed in arrival order by `getNextMsg` once both animations
            // have ended.
            headlineQue.addLast(msg);
        } else {
            display(builder, msg);
            disFlyGiftPlay(msg);
        }
    }


    private void display(SpannableStringBuilder builder, ChatMsgEntity msg) {
        // Wall messages have no headline text; they appear only as a fly card built in
        // `disFlyGiftPlay`.
        if (msg.msgbody instanceof UpWallMsgBodyEntity) {
            return;
        }


        LogUtil.errorWithTag(TAG, "display: 2021/9/18========start========");
        // Each branch clears and refills the shared builder; a body of any other type leaves the
        // builder holding the previous message's text.
        if (msg.msgbody instanceof HeadLineMsgBodyEntity) {
            builder = setHeadlineContent(builder, (HeadLineMsgBodyEntity) msg.msgbody);
        } else if (msg.msgbody instanceof GiftMoreRunwayMsgBodyEntity) {
            builder = setGiftMoreRunwayContent(builder, (GiftMoreRunwayMsgBodyEntity) msg.msgbody);

        } else if (msg.msgbody instanceof BuyNobleRunwayMsgBodyEntity) {
            builder = setBuyNobleRunwayContent(builder, (BuyNobleRunwayMsgBodyEntity) msg.msgbody);

        }
        // An empty builder, for example a gift of 500000 or more that is shown only as a fly card,
        // starts no headline animation.
        if (builder.length() > 0) {
            tvHeadLine.setText(builder);
            LogUtil.errorWithTag(TAG, "display:==msg= 2021/5/13============ ");
            startHeadlinAnim();
        }
    }

    private void disFlyGiftPlay(ChatMsgEntity msg) {
        LogUtil.errorWithTag(TAG, "disFlyGiftPlay:  msg 2021/5/130");
        // Chooses a card layout from the message body and fills it; when nothing was added to
        // `flyTopGiftShowAll`, the final check starts no animation.
        if (msg.getMsgbody() instanceof HeadLineMsgBodyEntity) {
            HeadLineMsgBodyEntity headLineMsgBodyEntity = (HeadLineMsgBodyEntity) msg.getMsgbody();
            // Type 18 is a gift; only gifts with a total price of at least 500000 get a card,
            // while cheaper ones are shown only as headline text.
            if (headLineMsgBodyEntity.getType() == 18) {  //送礼物 的飞屏特效
                GiftEntity giftEntity = headLineMsgBodyEntity
                        .getGift();
                if (giftEntity.getTotal_price() >= 500000) {
                    View view =
                            View.inflate(mActivity, R.layout.live_room_fly_gift, null);
                    CircleImageView ivGiftSender = view.findViewById(R.id.iv_gift_sender);
                    CircleImageView ivGiftAccpter = view.findViewById(R.id.iv_gift_accpter);
                    ImageView ivGift = view.findViewById(R.id.iv_gift);
                    TextView tvGiftSender = view.findViewById(R.id.tv_gift_sender);
                    TextView tvGiftAccpter = view.findViewById(R.id.tv_gift_accpter);
                    TextView tvGiftCount = view.findViewById(R.id.tv_gift_count);
                    ImageView ivCancel = view.findViewById(R.id.iv_cancel);
                    ImageView ivGiftIcon = view.findViewById(R.id.iv_gift_icon);
                    int rid = headLineMsgBodyEntity.getRoominfo().getRid();
                    // The room id is captured when the card is built, so a later tap jumps to the
                    // room of this message.
                    ivGiftIcon.setOnClickListener(v -> {
                        if (onJumpRoomListener != null) {
                            onJumpRoomListener.jumpRoom(rid);
                        }
                    });
                    // Unlike the other close buttons, this one cancels the set, which runs the
                    // cancel and end listeners: the frame is emptied and, if the headline is idle,
                    // the next message is pulled.
                    ivCancel.setOnClickListener(v -> {
                        isFlyAnimPlaying = false;
                        flyTopGiftShowAll.clearAnimation();
                        flyTopGiftShowAll.setVisibility(View.GONE);
                        flyGiftAnimSet.cancel();
                    });
                    // When `AppContext.musicStatus` equals this message's room id, the jump icon
                    // is hidden.
                    if (AppContext.musicStatus == rid) {
                        ivGiftIcon.setVisibility(View.GONE);
                    }
                    String sender = headLineMsgBodyEntity.getSender().getNickname();
                    String senderImg = headLineMsgBodyEntity.getSender().getHeadimage();
                    String accepter = headLineMsgBodyEntity.getGetter().getNickname();
                    String accpterImg =
                            headLineMsgBodyEntity.getGetter().getHeadimage();
                    int gifT = headLineMsgBodyEntity.getGift().getCount();
                    String giftstr = BASE_GIFT_IMAGE_URL + headLineMsgBodyEntity.getGift().getGid() + ".png";
                    // Image loads are skipped for a destroyed activity; the text fields are still
                    // filled below.
                    if (mActivity != null && !mActivity.isDestroyed()) {
                        ImageLoader.getInstance().load(mActivity, accpterImg, ivGiftAccpter);
                        ImageLoader.getInstance().load(mActivity, senderImg, ivGiftSender);
                        ImageLoader.getInstance().load(mActivity, giftstr, ivGift);
                    }
                    tvGiftSender.setText(sender);
                    tvGiftAccpter.setText(accepter);
                    // The count becomes a row of digit images; see `setGiftCount`.
                    tvGiftCount.setText(setGiftCount(gifT));

                    flyTopGiftShowAll.addView(view);

                }
            } else if (headLineMsgBodyEntity.getType() == 33) {
                // Type 33 shows an activity card whose text and highlights come from
                // `getRunwayNew()`.
                View view =
                        View.inflate(mActivity, R.layout.live_room_fly_activity_all, null);
                setActivityNotifyData(view, headLineMsgBodyEntity);
            } else if (headLineMsgBodyEntity.getType() == 34) {
                View view = null;
                // Type 34 selects its layout by show type; only values 1, 2 and 3 inflate a view.
                switch (headLineMsgBodyEntity.getShow_type()) {
                    default:
                        break;
                    case 1:
                        view = View.inflate(mActivity, R.layout.live_room_fly_new_year_activity, null);
                        break;
                    case 2:
                        view = View.inflate(mActivity, R.layout.live_room_fly_qingrenjie_activity, null);
                        break;
                    case 3:
                        view = View.inflate(mActivity, R.layout.live_room_fly_qingrenjie_award_activity, null);
                        break;
                }

                // For any other show type the method returns before the animation check, so no
                // card plays for this message.
                if (view == null) return;

                CircleImageView senderUserHead = view.findViewById(R.id.iv_gift_sender);
                CircleImageView giftUserHead = view.findViewById(R.id.iv_gift_accpter);
                ImageView giftImage = view.findViewById(R.id.iv_gift);
                TextView senderName = view.findViewById(R.id.tv_gift_sender);
                TextView giftUserName = view.findViewById(R.id.tv_gift_accpter);
                TextView giftNunber = view.findViewById(R.id.tv_gift_count);
                TextView action = view.findViewById(R.id.action);
                GiftEntity gift = headLineMsgBodyEntity.getGift();
                // Built with the same prefix-plus-gid pattern as the other gift images.
                String giftUrl = BASE_GIFT_IMAGE_URL + gift.getGid() + ".png";

                if (mActivity != null && !mActivity.isDestroyed()) {
                    ImageLoader.getInstance().load(mActivity, headLineMsgBodyEntity.getGetter().getHeadimage(), giftUserHead);
                    ImageLoader.getInstance().load(mActivity, headLineMsgBodyEntity.getSender().getHeadimage(), senderUserHead);
                    ImageLoader.getInstance().load(mActivity, giftUrl, giftImage);
                }
                senderName.setText(headLineMsgBodyEntity.getSender().getNickname());
                giftUserName.setText(headLineMsgBodyEntity.getGetter().getNickname());
                giftNunber.setText(setGiftCount(headLineMsgBodyEntity.getGift().getCount()));
                // The action button jumps to the room without comparing it to
                // `AppContext.musicStatus`, unlike the gift card above.
                action.setOnClickListener(v -> {
                    if (onJumpRoomListener != null) {
                        onJumpRoomListener.jumpRoom(headLineMsgBodyEntity.getRoominfo().getRid());
                    }
                });

                flyTopGiftShowAll.addView(view);

            }
        } else if (msg.getMsgbody() instanceof GiftMoreRunwayMsgBodyEntity) {
            GiftMoreRunwayMsgBodyEntity data = (GiftMoreRunwayMsgBodyEntity) msg.getMsgbody();

            // The is_all flag selects the whole-mic layout; both branches require a total price of
            // at least 500000, matching the early return in `setGiftMoreRunwayContent`.
            if (data.isIs_all() && data.getGift().getTotal_price() >= 500000) {
                View view =
                        View.inflate(mActivity, R.layout.live_room_fly_gift_all, null);
                setActivityNotifyData(view, data);
            } else if (!data.isIs_all() && data.getGift().getTotal_price() >= 500000) {
                View view =
                        View.inflate(mActivity, R.layout.live_room_fly_gift_many, null);
                // A multi-recipient card needs at least two recipient ids; with fewer the method
                // returns and no animation starts.
                int size = data.getGetter().getUid().size();
                if (size <= 1) {
                    return;
                }
                ImageView ivPeopleNum = view.findViewById(R.id.iv_people_num);
                // The people-count image comes from `size - 1`, so three recipients show
                // gift_peo_num3.
                ivPeopleNum.setImageResource(giftPeoNumImage[size - 1]);

                setActivityNotifyData(view, data);

            }
        } else if (msg.getMsgbody() instanceof UpWallMsgBodyEntity) {
            LogUtil.errorWithTag(TAG, "disFlyGiftPlay:msg 2021/5/13上墙11111");
            // Wall posts always produce a card, with no price threshold.
            UpWallMsgBodyEntity data = (UpWallMsgBodyEntity) msg.getMsgbody();
            View view =
                    View.inflate(mActivity, R.layout.live_room_fly_up_wall_activity, null);

            ImageView ivHead = view.findViewById(R.id.iv_head);

            TextView tvContent = view.findViewById(R.id.tv_content);
            ImageView ivSee = view.findViewById(R.id.iv_see);
            TextView tvName = view.findViewById(R.id.tv_name);
            if (mActivity != null && !mActivity.isDestroyed()) {
                ImageLoader.getInstance().loadHeadImage(mActivity, data.getSender().getHeadimage(), ivHead);

            }

            int rid = data.getRoominfo().getRid();
            // Tapping "see" inside the room named by the message shows a short toast instead of
            // jumping.
            ivSee.setOnClickListener(v -> {
                if (onJumpRoomListener != null) {

                    if (AppContext.musicStatus == rid) {
                        ToastUtils.showShort("在本房间哦");
                    } else {
                        onJumpRoomListener.jumpRoom(rid);
                    }

                }
            });
            tvName.setText(data.getSender().getNickname());

            tvContent.setText(data.getSender().getContent());

            flyTopGiftShowAll.addView(view);
        }
        // Every branch that filled the frame adds exactly one child, so a count of at least one
        // means a card is ready to play.
        if (null != flyTopGiftShowAll && flyTopGiftShowAll.getChildCount() >= 1) {
            LogUtil.errorWithTag(TAG, "disFlyGiftPlay:msg 2021/5/13上墙22222");
            startFlyGiftAnim();
        }
    }

    /**
     * Fills the shared parts of the gift-all and gift-many layouts and adds the view to the fly
     * frame, which the caller's final check then animates.
     */
    private void setActivityNotifyData(View view, GiftMoreRunwayMsgBodyEntity data) {
        CircleImageView senderUserHead = view.findViewById(R.id.iv_gift_sender);

        ImageView giftImage = view.findViewById(R.id.iv_gift);
        TextView senderName = view.findViewById(R.id.tv_gift_sender);
        TextView giftNunber = view.findViewById(R.id.tv_gift_count);
        ImageView ivCancel = view.findViewById(R.id.iv_cancel);
        ImageView ivGiftIcon = view.findViewById(R.id.iv_gift_icon);
        int rid = data.getRoominfo().getRid();
        ivGiftIcon.setOnClickListener(v -> {
            if (onJumpRoomListener != null) {
                onJumpRoomListener.jumpRoom(rid);
            }
        });
        // This close button hides the frame and clears the flag without cancelling
        // `flyGiftAnimSet`, so the set keeps its timing and its end listener still empties the
        // frame and advances the queue.
        ivCancel.setOnClickListener(v -> {
            isFlyAnimPlaying = false;
            flyTopGiftShowAll.clearAnimation();
            flyTopGiftShowAll.setVisibility(View.GONE);
        });
        if (AppContext.musicStatus == rid) {
            ivGiftIcon.setVisibility(View.GONE);
        }
        String sender = data.getSender().getNickname();
        String senderImg = data.getSender().getHeadimage();
        int peopleNum = data.getGetter().getUid().size();
        int giftCount = data.getGift().getCount();
        String giftstr = BASE_GIFT_IMAGE_URL + data.getGift().getGid() + ".png";
        if (mActivity != null && !mActivity.isDestroyed()) {

            ImageLoader.getInstance().load(mActivity, senderImg, senderUserHead);
            ImageLoader.getInstance().load(mActivity, giftstr, giftImage);
        }
        senderName.setText(sender);
        // The shown count is per recipient: 30 gifts to 3 recipients displays 10.
        giftNunber.setText(setGiftCount(giftCount / peopleNum));
        flyTopGiftShowAll.addView(view);
    }

    /**
     * Builds an activity card from `getRunwayNew()`: white text with highlighted ranges, an
     * avatar, a close button and a go-to button that runs the activity's link action.
     */
    private void setActivityNotifyData(View view, HeadLineMsgBodyEntity data) {

        ActivityRunway runwayNew = data.getRunwayNew();
        CircleImageView senderUserHead = view.findViewById(R.id.iv_gift_sender);

        TextView tvContent = view.findViewById(R.id.tv_content);

        String content = runwayNew.getContent();

        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        // The base colour spans the whole content; the highlight spans set afterwards take
        // precedence on their ranges.
        builder.setSpan(
                new ForegroundColorSpan(mActivity.getResources().getColor(R.color.white)),
                0
                , runwayNew.getContent().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        String[] highlight = runwayNew.getHighlight();
        if (highlight != null && highlight.length > 0) {
            for (String s : highlight) {
                // Each highlight is "start_end" in character offsets, so "0_4" colours characters
                // 0 through 3; `Integer.parseInt` throws NumberFormatException on a non-numeric
                // part.
                String[] temp = s.split("_");
                builder.setSpan(
                        new ForegroundColorSpan(mActivity.getResources().getColor(R.color.mb_live_chat_user_name)),
                        Integer.parseInt(temp[0])
                        , Integer.parseInt(temp[1]), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        tvContent.setText(builder);

        ImageView ivCancel = view.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(v -> {
            flyTopGiftShowAll.clearAnimation();
            flyTopGiftShowAll.setVisibility(View.GONE);
            isFlyAnimPlaying = false;
        });
        String headimage = runwayNew.getHeadimage();

        // Unlike the other loaders, this check does not test `mActivity` for null first.
        if (!mActivity.isDestroyed()) {
            ImageLoader.getInstance().load(mActivity, headimage, senderUserHead);
        }

        // Runs the activity's link before hiding the card, so the link action happens whatever the
        // animation state.
        view.findViewById(R.id.iv_go_to).setOnClickListener(v -> {
            handleActivityAction(runwayNew);
            flyTopGiftShowAll.clearAnimation();
            flyTopGiftShowAll.setVisibility(View.GONE);
            isFlyAnimPlaying = false;
        });
        flyTopGiftShowAll.addView(view);
    }

    private SpannableString setGiftCount(final int gifT) {
        // The string is "*", the digits, then a space; the asterisk and each digit are then
        // covered by image spans. For 25 this gives "*25 " with gift_num_x on 0–1, gift_num_2 on
        // 1–2 and gift_num_5 on 2–3.
        SpannableString ss = new SpannableString("*" + gifT + " ");
        ImageSpan imageSpan = new ImageSpan(mActivity, R.mipmap.gift_num_x);
        ss.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        int i = 0;
        char[] chars = String.valueOf(gifT).toCharArray();
        while (i < chars.length) {
            // Character arithmetic turns '0'..'9' into indexes 0..9 of `giftNumImage`.
            int index = chars[i] - '0';
            ImageSpan span = new ImageSpan(mActivity, giftNumImage[index]);
            ss.setSpan(span, i + 1, i + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            i++;
        }
        return ss;
    }


    private void startFlyGiftAnim() {
        // The view is made visible right away as well as in the start listener, so the card is
        // shown even when the set starts with a delay.
        flyGiftAnimSet.start();
        flyTopGiftShowAll.setVisibility(View.VISIBLE);
    }

    private void startHeadlinAnim() {
        // Only the text view is made visible here; the container itself becomes visible in the
        // headline start listener.
        headLineAnimSet.start();
        tvHeadLine.setVisibility(View.VISIBLE);
    }

    //购买贵族
    public SpannableStringBuilder setBuyNobleRunwayContent(SpannableStringBuilder builder, BuyNobleRunwayMsgBodyEntity info) {
        // Clears the shared builder, then writes either the for-someone or the for-self noble
        // purchase template. Both use the same icon and look up the title with `noble_id - 1`.
        builder.clear();
        if (info.getGetter() != null && !TextUtils.isEmpty(info.getGetter().getNickname())) {

            headlineImage.setImageBitmap(ResourceBitmapLoader.INSTANCE.tryLoadBitmap(mActivity, R.mipmap.ic_live_room_headline_buy_noble));
            String sender = info.getSender().getNickname();
            String getter = info.getGetter().getNickname();
            int nobleId = info.getGift().getNoble_id();
            // `noble_id` 3 selects the third entry of `RUNWAY_BUY_NOBLE_NAME`; the id must lie
            // between 1 and 8.
            String nobleName = RUNWAY_BUY_NOBLE_NAME[nobleId - 1];
            String content = mActivity.getString(R.string.room_headline_buy_noble_spokesperson, sender, getter, nobleName);
            builder.append(content);
            builder.setSpan(
                    new ForegroundColorSpan(mActivity.getResources().getColor(R.color.room_color_8B3B0B)),
                    0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            // The red span covers the last `nobleName.length() + 9` characters, which assumes the
            // template puts exactly nine characters of its own around the title at the end of the
            // string.
            builder.setSpan(
                    new ForegroundColorSpan(mActivity.getResources().getColor(R.color.room_color_FF3939)),
                    content.length() - (nobleName.length() + 9), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The offsets assume three template characters before the sender name and nine between
            // the sender and the getter, so a sender of length 4 underlines 3–7 and the getter
            // starts at 16.
            builder.setSpan(new UnderlineSpan(), 3, 3 + sender.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.setSpan(new UnderlineSpan(), 3 + sender.length() + 9, 3 + sender.length() + 9 + getter.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            headlineImage.setImageBitmap(ResourceBitmapLoader.INSTANCE.tryLoadBitmap(mActivity, R.mipmap.ic_live_room_headline_buy_noble));

            String sender = info.getSender().getNickname();
            int nobleId = info.getGift().getNoble_id();

            String nobleName = RUNWAY_BUY_NOBLE_NAME[nobleId - 1];
            // Used when the getter is missing or has an empty nickname, so only the sender is
            // underlined.
            String content = mActivity.getString(R.string.room_headline_buy_noble_myself, sender, nobleName);
            builder.append(content);
            builder.setSpan(
                    new ForegroundColorSpan(mActivity.getResources().getColor(R.color.room_color_8B3B0B)),
                    0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.setSpan(
                    new ForegroundColorSpan(mActivity.getResources().getColor(R.color.room_color_FF3939)),
                    content.length() - (nobleName.length() + 9), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.setSpan(new UnderlineSpan(), 3, 3 + sender.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }


        return builder;
    }


    private SpannableStringBuilder setHeadlineContent(final SpannableStringBuilder builder, final HeadLineMsgBodyEntity info) {
        // Builds headline text only for a non-null gift whose total price is below 500000;
        // otherwise the builder stays empty and `display` starts no headline animation.
        builder.clear();
        LogUtil.error("type = " + info.getType());
        GiftEntity gift = info.getGift();
        // Higher-priced gifts are left to the fly card in `disFlyGiftPlay`.
        if (gift != null && gift.getTotal_price() < 500000) {
            switch (info.getType()) {
                case 2: {
                    String name = info.getSender().getNickname();
                    headlineImage.setImageBitmap(ResourceBitmapLoader.INSTANCE.tryLoadBitmap(mActivity, R.mipmap.gift_icon_game));
                    String result = mActivity.getString(R.string.runway_egg, name, gift.getCount() + "", gift.getGiftname());
                    builder.append(result);
                    builder.setSpan(
                            new ForegroundColorSpan(mActivity.getResources().getColor(R.color.white)),
                            0, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int length = name.length();
                    builder.setSpan(
                            new ForegroundColorSpan(mActivity.getResources().getColor(R.color.mb_live_chat_user_name)),
                            0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    String number = gift.getCount() + "";

                    // The gift image replaces two characters that start `length + 9 +
                    // number.length()` into the text, an offset fixed by the `runway_egg`
                    // template's wording around the name and the count.
                    int startIndex = length + 9 + number.length();
                    File cacheDir = FileUtils2.getGiftDir(mActivity);
                    // The gift bitmap is read from the gift cache directory as "mgift" + gid;
                    // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                    // decoded.
                    Bitmap loacalBitmap = BitmapFactory.decodeFile(new File(cacheDir, "/mgift" + gift.getGid()).getAbsolutePath());
                    BitmapImageSpan colorImage =
                            new BitmapImageSpan(mActivity, loacalBitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                    builder.setSpan(colorImage, startIndex, startIndex + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    break;
                }
                case 17: {
                    int totalPrice = gift.getTotal_price();
                    // The icon follows the price tier: 50000–99999 and 100000–499999 each have
                    // one; below 50000 the icon from the previous headline remains.
                    if (totalPrice >= 50000 && totalPrice < 100000) {
                        headlineImage.setImageBitmap(ResourceBitmapLoader.INSTANCE.tryLoadBitmap(mActivity, R.mipmap.ic_live_room_headline));
                    } else if (totalPrice >= 100000 && totalPrice < 500000) {
                        headlineImage.setImageBitmap(ResourceBitmapLoader.INSTANCE.tryLoadBitmap(mActivity, R.mipmap.gift_icon_mid));
                    }
                    String nobleName = info.getSender().getNickname();
                    String result = mActivity.getString(R.string.room_headline_award, nobleName, gift.getGiftname(),
                            gift.getMultiple() + "", gift.getNumber() + "", totalPrice + "");
                    builder.append(result);
                    //整体设置颜色
                    builder.setSpan(
                            new ForegroundColorSpan(mActivity.getResources().getColor(R.color.white)),
                            0, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //名字设置颜色
                    int startIndex = "中奖了".length();
                    // The name span starts after the three-character literal, so a sender of
                    // length 5 is coloured 3–8.
                    int endIndex = info.getSender().getNickname().length() + startIndex;
                    builder.setSpan(
                            new ForegroundColorSpan(mActivity.getResources().getColor(R.color.room_live_chat_user_name)),
                            startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    break;
                }
                case 18: {
                    int nobleId = info.getSender().getNoble_id();
                    int totalPrice = gift.getTotal_price();
                    String nobleName = info.getSender().getNickname();
                    String getterName = info.getGetter().getNickname();
                    int gid = gift.getGid();
                    // Only gift ids 3 and 4 make the headline tappable to jump rooms; other gifts
                    // clear the listener so an earlier message's jump is not kept.
                    if (gid == 3 || gid == 4) {
                        tvHeadLine.setOnClickListener(v -> {
                            if (onJumpRoomListener != null) {
                                onJumpRoomListener.jumpRoom(info.getRoominfo().getRid());
                            }
                        });
                    } else {
                        tvHeadLine.setOnClickListener(null);
                    }
                    setGiftTvBg(nobleId, totalPrice, tvHeadLine);

                    String result;
                    // Ids below 7 use the plain template; 7 and 8 add the title taken from
                    // `NOBLE_NAME[nobleId - 7]`.
                    if (nobleId < 7) {
                        result = mActivity.getString(R.string.room_headline_sendgift
                                , nobleName, getterName, gift.getCount() + "", gift.getGiftname());
                    } else {
                        result = mActivity.getString(R.string.room_headline_noble_sendgift
                                , nobleName, NOBLE_NAME[nobleId - 7], getterName, gift.getCount() + "", gift.getGiftname());
                    }
                    builder.append(result);
                    builder.setSpan(
                            new ForegroundColorSpan(mActivity.getResources().getColor(R.color.white)),
                            0, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    LogUtil.errorWithTag(TAG, "200-------------" + result);
                    //名字设置颜色
                    int startIndex;
                    int endIndex = 0;
                    if (nobleId < 7) {
                        startIndex = 0;
                        endIndex = info.getSender().getNickname().length();
                        builder.setSpan(
                                new ForegroundColorSpan(mActivity.getResources().getColor(R.color.room_live_chat_user_name)),
                                startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // In the plain template four characters separate the sender and the
                        // getter, so a sender of length 3 puts the getter's highlight at 7.
                        startIndex = endIndex + 4;
                        endIndex = startIndex + info.getGetter().getNickname().length();
                    } else {
                        // For titled senders the highlight starts one character after the name and
                        // spans a fixed width: 10 for id 7 and 12 for id 8.
                        startIndex = info.getSender().getNickname().length() + 1;
                        if (nobleId == 7) {
                            endIndex = startIndex + 10;
                        } else if (nobleId == 8) {
                            endIndex = startIndex + 12;
                        }
                    }

                    builder.setSpan(
                            new ForegroundColorSpan(mActivity.getResources().getColor(R.color.room_live_chat_user_name)),
                            startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                }
                case 40: {
                    headlineImage.setImageBitmap(ResourceBitmapLoader.INSTANCE.tryLoadBitmap(mActivity, R.mipmap.gift_icon_game));
                    String name = info.getSender().getNickname();
                    String count = gift.getCount() + "";
                    String type = gift.getGiftname();
                    File cacheDir = FileUtils2.getGiftDir(mActivity);
                    File file = new File(cacheDir, "/mgift" + gift.getGid());
                    String content;
                    // When the cached gift image exists, "00" is appended as two placeholder
                    // characters for the image span set below.
                    if (file.exists()) {
                        content = info.getContent() + "00";
                    } else {
                        content = info.getContent();
                    }
                    LogUtil.errorWithTag(TAG, "setHeadlineContent: 2021/9/3====》" + content);

                    builder.append(content);

                    builder.setSpan(
                            new ForegroundColorSpan(mActivity.getResources().getColor(R.color.white)),
                            0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int length = name.length();
                    builder.setSpan(
                            new ForegroundColorSpan(mActivity.getResources().getColor(R.color.mb_live_chat_user_name)),
                            0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // The image span is skipped when the content has no '0' or contains the
                    // literal 钻石.
                    if (content.contains("0")&&!content.contains("钻石")) {
                        // With the cached file, the span covers the two appended placeholder
                        // characters; without it, the span starts at the first '0' in the content.
                        int i = file.exists() ? content.length() - 2 : content.indexOf("0");
                        Bitmap loacalBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        BitmapImageSpan colorImage =
                                new BitmapImageSpan(mActivity, loacalBitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                        builder.setSpan(colorImage, i, i + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    break;
                }
                case 19: {//动感足球
                    LogUtil.errorWithTag(TAG, "setHeadlineContent: 2021/9/18动感足球");
                    headlineImage.setImageBitmap(ResourceBitmapLoader.INSTANCE.tryLoadBitmap(mActivity, R.mipmap.gift_icon_game));
                    String name = info.getSender().getNickname();
                    String count = gift.getCount() + "";
                    String type = gift.getGiftname();
                    String content = mActivity.getString(R.string.runway_football, name, count, type);
                    builder.append(content);

                    builder.setSpan(
                            new ForegroundColorSpan(mActivity.getResources().getColor(R.color.white)),
                            0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int length = name.length();
                    builder.setSpan(
                            new ForegroundColorSpan(mActivity.getResources().getColor(R.color.mb_live_chat_user_name)),
                            0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Same layout as case 2, but with the `runway_football` template the image
                    // starts `length + 14 + count.length()` characters in.
                    int startIndex = length + 14 + count.length();

                    File cacheDir = FileUtils2.getGiftDir(mActivity);
                    Bitmap loacalBitmap = BitmapFactory.decodeFile(new File(cacheDir, "/mgift" + gift.getGid()).getAbsolutePath());
                    BitmapImageSpan colorImage =
                            new BitmapImageSpan(mActivity, loacalBitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                    builder.setSpan(colorImage, startIndex, startIndex + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                }
                case 26: {
                    headlineImage.setImageBitmap(ResourceBitmapLoader.INSTANCE.tryLoadBitmap(mActivity, R.mipmap.gift_icon_game));
                    String name = info.getSender().getNickname();
                    String count = gift.getCount() + "";
                    String type = gift.getGiftname();
                    String content = mActivity.getString(R.string.runway_big_sailing, name, count, type);
                    builder.append(content);
                    //整体设置白色
                    builder.setSpan(
                            new ForegroundColorSpan(mActivity.getResources().getColor(R.color.white)),
                            0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //名字设置颜色
                    int length = name.length();
                    builder.setSpan(
                            new ForegroundColorSpan(mActivity.getResources().getColor(R.color.mb_live_chat_user_name)),
                            0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // For the `runway_big_sailing` template the image offset is `length + 13 +
                    // count.length()`.
                    int startIndex = length + 13 + count.length();

                    File cacheDir = FileUtils2.getGiftDir(mActivity);
                    Bitmap loacalBitmap = BitmapFactory.decodeFile(new File(cacheDir, "/mgift" + gift.getGid()).getAbsolutePath());
                    BitmapImageSpan colorImage =
                            new BitmapImageSpan(mActivity, loacalBitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                    builder.setSpan(colorImage, startIndex, startIndex + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                }
                case 29: {
                    String name = info.getSender().getNickname();
                    headlineImage.setImageBitmap(ResourceBitmapLoader.INSTANCE.tryLoadBitmap(mActivity, R.mipmap.gift_icon_game));
                    String content = mActivity.getString(R.string.runway_shoot_darts, name, gift.getCount() + "", gift.getGiftname());
                    builder.append(content);
                    builder.setSpan(
                            new ForegroundColorSpan(mActivity.getResources().getColor(R.color.white)),
                            0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int length = info.getSender().getNickname().length();
                    builder.setSpan(
                            new ForegroundColorSpan(mActivity.getResources().getColor(R.color.mb_live_chat_user_name)),
                            0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // For `runway_shoot_darts` the image offset is `length + 11` plus the count's
                    // digit count; a name of length 4 and count 10 puts the image at 17–19.
                    int startIndex = length + 11 + (gift.getCount() + "").length();

                    File cacheDir = FileUtils2.getGiftDir(mActivity);
                    Bitmap loacalBitmap = BitmapFactory.decodeFile(new File(cacheDir, "/mgift" + gift.getGid()).getAbsolutePath());
                    BitmapImageSpan colorImage =
                            new BitmapImageSpan(mActivity, loacalBitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                    builder.setSpan(colorImage, startIndex, startIndex + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                }
                case 32: { //活动类型跑道
                    LogUtil.errorWithTag(TAG, "活动类型跑道展示");
                    //获取活动信息
                    headlineImage.setImageBitmap(ResourceBitmapLoader.INSTANCE.tryLoadBitmap(mActivity, R.mipmap.ic_live_room_headline));
                    ActivityRunway info1 = info.getRunwayNew();
                    // The activity text is taken whole from the message, with highlight ranges
                    // given as "start_end" character offsets.
                    builder.append(info1.getContent());

                    builder.setSpan(
                            new ForegroundColorSpan(mActivity.getResources().getColor(R.color.white)),
                            0, info1.getContent().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    String[] highlight = info1.getHighlight();
                    if (highlight != null && highlight.length > 0) {
                        for (String s : highlight) {
                            String[] temp = s.split("_");

                            LogUtil.errorWithTag(TAG, Arrays.toString(temp));

                            builder.setSpan(
                                    new ForegroundColorSpan(mActivity.getResources().getColor(R.color.mb_live_chat_user_name)),
                                    Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    // Tapping the headline runs the same link handling as the activity card's
                    // go-to button.
                    tvHeadLine.setOnClickListener(v -> {
                        handleActivityAction(info1);
                    });
                    break;
                }
                default:
                    break;
            }
        }
        return builder;
    }

    private void handleActivityAction(ActivityRunway info) {
        // Link type 1 opens the link in the advertisement screen with the user token appended as a
        // query string; 2 treats the link as a numeric room id; 3 opens the game screen. Any other
        // value does nothing.
        switch (info.getLinkType()) {
            case 1:  //h5跳转
                ToastUtils.showShort("进入活动");

                Bundle bundle = new Bundle();
                // The token is joined with "?token=", so the link must not already contain a query
                // string.
                bundle.putString("url", info.getLink() + "?token=" + AppContext.getUserToken());
                ComponentRouter.startAdvertisement(bundle);

                break;
            case 2:
                if (onJumpRoomListener != null) {
                    String link = info.getLink();
                    // An empty link ends the call here; a non-numeric link makes
                    // `Integer.parseInt` throw NumberFormatException.
                    if (TextUtils.isEmpty(link)) return;
                    int roomId = Integer.parseInt(link);
                    onJumpRoomListener.jumpRoom(roomId);
                }
                break;
            case 3:
                // The game screen receives the entity as JSON with game type and show type both
                // fixed at 1 and the link as the game URL.
                GameInfoEntity gameInfoEntity = new GameInfoEntity();
                gameInfoEntity.setGame_type(1);
                gameInfoEntity.setShow_type(1);
                gameInfoEntity.setGame_name(info.getLinkTitle());
                gameInfoEntity.setGame_url(info.getLink());
                ComponentRouter.openGameActivity(GsonUtils.toJson(gameInfoEntity));
                break;
        }
    }


    //多人赠送礼物的跑道文字
    public SpannableStringBuilder setGiftMoreRunwayContent(SpannableStringBuilder builder, GiftMoreRunwayMsgBodyEntity info) {
        // A null body returns the builder untouched, without clearing it.
        if (info == null) return builder;
        builder.clear();
        GiftMoreRunwayUserEntity getter = info.getGetter();
        int person_num = 0;
        int gift_price = 0;
        if (getter != null && getter.getUid() != null && getter.getUid().size() > 0) {
            person_num = getter.getUid().size();
            // Despite its name, `gift_price` holds the gift count per recipient: a count of 20
            // over 4 recipient ids gives 5; with no recipients it stays 0.
            gift_price = info.getGift().getCount() / person_num;
        }
        // Gifts of 500000 or more return an empty builder and are shown by the multi-gift fly card
        // instead.
        if (info.getGift().getTotal_price() >= 500000) {
            return builder;
        } else {
            int noble_id = info.getSender().getNoble_id();
            int totalPrice = info.getGift().getTotal_price();
            String nobleName = info.getSender().getNickname();
            String getterName = "";
            String result;
            if (info.isIs_all()) {
                //全麦赠送
                setGiftTvBg(noble_id, totalPrice, tvHeadLine);
                if (noble_id < 7) {
                    // The whole-mic template gets an empty string where a getter name would go.
                    result = mActivity.getString(R.string.room_headline_sendgift_all_mic
                            , nobleName, "", gift_price + "", info.getGift().getGiftname());
                } else {
                    result = mActivity.getString(R.string.room_headline_noble_sendgift_all_mic
                            , nobleName, NOBLE_NAME[noble_id - 7], "", gift_price + "", info.getGift().getGiftname());
                }
            } else {
                //多人赠送
                setGiftTvBg(noble_id, totalPrice, tvHeadLine);
                if (getter != null) {
                    // The nickname list of all recipients, as the getter entity joins it, is the
                    // only getter text in the multi-recipient template.
                    getterName = getter.getAllNickName();
                }
                if (noble_id < 7) {
                    result = mActivity.getString(R.string.room_headline_sendgift_more
                            , nobleName, getterName, gift_price + "", info.getGift().getGiftname());
                } else {
                    result = mActivity.getString(R.string.room_headline_noble_sendgift_more
                            , nobleName, NOBLE_NAME[noble_id - 7], getterName, gift_price + "", info.getGift().getGiftname());
                }


            }
            builder.append(result);
            builder.setSpan(
                    new ForegroundColorSpan(mActivity.getResources().getColor(R.color.white)),
                    0, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            //名字设置颜色
            int startIndex;
            int endIndex = 0;
            if (noble_id < 7) {
                startIndex = 0;
                endIndex = info.getSender().getNickname().length();

                builder.setSpan(
                        new ForegroundColorSpan(
                                mActivity.getResources().getColor(R.color.room_live_chat_user_name)),
                        startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // In the plain templates six characters separate the sender and the getters, so a
                // sender of length 2 starts the getter highlight at 8; for whole-mic sends the
                // getter name is empty and the span is zero-length.
                startIndex = endIndex + 6;
                endIndex = startIndex + getterName.length();
            } else {
                // For titled senders the highlighted width after the name depends on both the
                // template and the id: 16 or 18 for whole-mic, 12 or 14 for multiple recipients.
                startIndex = info.getSender().getNickname().length() + 1;
                if (info.isIs_all()) {
                    if (noble_id == 7) {
                        endIndex = startIndex + 16;
                    } else if (noble_id == 8) {
                        endIndex = startIndex + 18;
                    }
                } else {
                    if (noble_id == 7) {
                        endIndex = startIndex + 12;
                    } else if (noble_id == 8) {
                        endIndex = startIndex + 14;
                    }
                }
            }
            builder.setSpan(
                    new ForegroundColorSpan(mActivity.getResources().getColor(R.color.room_live_chat_user_name)),
                    startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return builder;

    }

    /**
     * 设置顶部广播条背景
     *
     * @param nobleId    is_noble 是否贵族 使用贵族等级
     * @param totalPrice 礼物总钻石
     * @param tvHeadLine 广播文字
     */
    private void setGiftTvBg(int nobleId, int totalPrice, TextView tvHeadLine) {
        // Noble ids 7 and 8 get their own icon regardless of price; ids above 8 keep the current
        // icon. Below 7 the price picks the headline or mid icon, and prices under 50000 or of
        // 500000 and more leave the icon unchanged. The `tvHeadLine` parameter is not used.
        if (nobleId > 6) {
            if (nobleId == 7) {
                headlineImage.setImageBitmap(ResourceBitmapLoader.INSTANCE.tryLoadBitmap(mActivity, R.mipmap.ic_live_room_gift_runaway_noble_qinwang));
            } else if (nobleId == 8) {
                headlineImage.setImageBitmap(ResourceBitmapLoader.INSTANCE.tryLoadBitmap(mActivity, R.mipmap.ic_live_room_gift_runaway_noble_wangzhe));
            }

        } else if (totalPrice >= 50000 && totalPrice < 100000) {//50000-99999 礼物
            headlineImage.setImageBitmap(ResourceBitmapLoader.INSTANCE.tryLoadBitmap(mActivity, R.mipmap.ic_live_room_headline));
        } else if (totalPrice >= 100000 && totalPrice < 500000) {//100000-499999 礼物
            headlineImage.setImageBitmap(ResourceBitmapLoader.INSTANCE.tryLoadBitmap(mActivity, R.mipmap.gift_icon_mid));
        }

    }


    /**
     * 获取下一次展示消息
     */
    private void getNextMsg() {
        // Takes at most one message per call and sends it down both display paths, just as an
        // unqueued message in `showHeadLine`.
        if (headlineQue != null) {
            ChatMsgEntity msg = headlineQue.pollFirst();
            // An empty queue makes `pollFirst` return null, leaving both banners idle until the
            // next `showHeadLine`.
            if (msg != null) {
                display(builder, msg);
                disFlyGiftPlay(msg);
            }
        }

    }

    /**
     * 随机获取 0-bound 范围内的值
     */
    public int getRandomResult(int bound) {
        // A new Random is created on each call; `nextInt` returns 0 through bound − 1 and throws
        // IllegalArgumentException when bound is zero or negative.
        Random random = new Random();
        int resultid = random.nextInt(bound);
        LogUtil.errorWithTag(TAG, resultid + "");
        return resultid;
    }

    /**
     * Receives every room-jump request from headline and card taps; each tap checks it for null,
     * and `clearState` resets it.
     */
    private LiveRoomHelper.OnJumpRoomListener onJumpRoomListener;


    public void setOnJumpRoomListener(OnJumpRoomListener onJumpRoomListener1) {
        this.onJumpRoomListener = onJumpRoomListener1;
    }

    /**
     * Implemented by the host to move to the room whose id the tap carries.
     */
    public interface OnJumpRoomListener {
        void jumpRoom(int roomId);
    }

    /**
     * Empties the fly frame and cancels any running set. Cancelling runs each end listener: the
     * fly listener returns while the headline is still running, but the headline listener may then
     * call `getNextMsg` and start a queued message. The queue itself is not emptied.
     */
    public void clearState() {
        if (flyTopGiftShowAll != null) {
            flyTopGiftShowAll.clearAnimation();
            flyTopGiftShowAll.removeAllViews();
        }
        if (flyGiftAnimSet != null && flyGiftAnimSet.isRunning()) {
            flyGiftAnimSet.cancel();
        }
        if (headLineAnimSet != null && headLineAnimSet.isRunning()) {
            headLineAnimSet.cancel();
        }

        // Cleared last, so any jump started after this call is ignored.
        onJumpRoomListener = null;

    }
}
