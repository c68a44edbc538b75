/*
 * Plays gift effects over a live room's mic area. Blind-box gifts first play a box-opening
 * animation and a halo, then reveal their contents; ordinary, multi-getter and box gifts fly an
 * icon from the screen centre to each receiving mic, pop a count and fade out. Messages come in
 * through enqueueGift, which serialises boxes with mBoxPlaying and mPendingQueue, and through
 * dispatchGift, which stores them in the GiftMsgDispatcher cache and calls playNext. playNext
 * sends request 1003 through the dispatcher, which was initialised with mHandler; case 1003 of the
 * handler then runs showGiftAnimation. Its chained animators end in the 1004 repeat-hit loop for
 * group gifts or in MSG_FLUSH_NEXT, and the fade-out end clears mIsAnimating and calls playNext
 * again, so mic rounds never overlap.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.bugly.crashreport.CrashReport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.anim.SimpleAnimatorListener;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.chat.BaseMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBoxBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgMoreBodyEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.event.SvgaResources;
import com.normemex.voice.liveroom.ui.roomcontent.LiveRoomMicListView;
import com.normemex.voice.liveroom.widget.svga.RoomGiftPlayView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 管理礼物显示的类
 */
public class GiftShowManager {


    /** 开始下一波动画 */
    public static final int MSG_FLUSH_NEXT = 101;
    /** 消息延时重发 */
    private static final int MSG_WAIT_TICK = 102;

    /** 礼物数量view的高度 */
    private final int mCountViewSize;
    /** 礼物数量view */
    private final SparseArray<View> mCountViews = new SparseArray<>();
    /** 礼物icon对应的imageview */
    private final SparseArray<ImageView> mGiftIcons = new SparseArray<>();
    /** 礼物count对应的text view */
    private final SparseArray<TextView> mCountTexts = new SparseArray<>();
    /** 光环 */
    private SVGAImageView mGuanghuanSvga;
    /** 开盒动画 */
    private SVGAImageView mBoxSvga;
    /** 麦位容器, 即主动画需要显示的父view */
    private FrameLayout mMicPosContainer;
    /** 全麦说明容器 */
    private FrameLayout mAllMicContainer;
    /** 全麦说明 */
    private View mAllMicView;
    public boolean mIsShowing = false;
    public boolean mIsBaoji = false;
    /** 礼物合并key */
    public String mGroupKey = "";
    /** 礼物合并的sender text */
    public String mSenderName = "";
    private ImageView mAllMicGiftIcon;
    private TextView mAllMicSenderName;
    private TextView mAllMicGiftInfo;
    /** 图标居中时的X轴位置 */
    private final int mCenterX;
    /** 底部Y轴位置 */
    private final int mStartY;
    /** 上升的Y轴偏移 */
    private final int mOffsetY;
    /** 图标位置修正值 */
    private final int mIconInset;
    /** 礼物icon的原始尺寸 */
    private final float mIconSize;
    /** 根视图 */
    private View mRootView;
    /** 爆炸属性 */
    private ValueAnimator mBoomAnimator;
    /** 麦位动画整体渐变消失 */
    private ValueAnimator mFadeOutAnimator;
    /** 全麦动画整体渐变消失 */
    private AnimatorSet mAllMicAnimatorSet;
    /**
     * Full-screen effect player fed by showGiftPlayView; release stops it and sets it to null,
     * which is why showGiftPlayView checks it first.
     */
    private RoomGiftPlayView mGiftPlayView;

    private SVGAImageView mBaojiSvga;
    /**
     * Dispatcher singleton that holds cached gift messages; it is initialised with mHandler, and
     * requests sent through it come back as handler cases 1003 and 1004 whose obj is a cached gift
     * or null.
     */
    private GiftMsgDispatcher mGiftManager;
    /**
     * Set by playBoxGift and cleared when a box round ends (isEnd), effects are off, or decoding
     * fails. While true, enqueueGift only queues, and onAnimationFinished hands queued boxes
     * straight to dispatchGift without opening a new box.
     */
    private boolean mBoxPlaying = false;
    /**
     * Box messages waiting for the current box; onAnimationFinished takes one after each finished
     * non-baoji item.
     */
    private final LinkedBlockingQueue<BaseMsgBodyEntity> mPendingQueue = new LinkedBlockingQueue<>();
    /**
     * Shared parser used for box and halo decoding; playBaojiSvga fetches the shared parser again
     * itself.
     */
    com.opensource.svgaplayer.SVGAParser mSvgaParser = com.opensource.svgaplayer.SVGAParser.Companion.shareParser();
    /**
     * Directory of downloaded .svga files named by gift id, built under the app's external movies
     * directory.
     */
    private String mGiftCacheDir;
    /** 是否正在播放麦位动画 */
    private boolean mIsAnimating = false;
    /** A gift came while a round or a poll was under way: an empty poll looks again. */
    private boolean mPollAgain = false;
    /** isGroup of the current round, read by the boom end listener */
    private boolean mBoomIsGroup = false;
    /** group key of the current round, read by the boom end listener */
    private String mBoomGroupKey = "";
    private final Context mContext;

    /**
     * Runs on the looper of the thread that builds this manager. Case 1003 starts a round for the
     * next cached gift, 1004 repeats the count pop for a group gift, MSG_WAIT_TICK retries a 1004
     * that found nothing, and MSG_FLUSH_NEXT fades out and drops the cache key.
     */
    private final Handler mHandler = new Handler() {
        /** 重发次数 */
        private int tickCount = 0;

        // Retries a 1004 that found no gift. The "key" string from the message data becomes the
        // new obj. Up to 8 times it waits 150 ms and sends MSG_WAIT_TICK, which asks the
        // dispatcher for 1004 again. On the ninth miss in a row it sends MSG_FLUSH_NEXT at once,
        // so a group round waits at most about 8 × 150 = 1200 ms for a follow-up hit. tickCount
        // goes back to 0 only when a 1004 carries a gift.
        private void requeueMessage(Message msg) {
            Message acquire = mHandler.obtainMessage();
            Bundle bundle = msg.getData();
            if (bundle != null) {
                acquire.obj = bundle.getString("key");
            }
            if (tickCount < 8) {
                acquire.what = MSG_WAIT_TICK;
                mHandler.sendMessageDelayed(acquire, 150L);
                tickCount++;
            } else {
                acquire.what = MSG_FLUSH_NEXT;
                mHandler.sendMessage(acquire);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.errorWithTag("mShowGiftHandler", "-----handleMessage---- " + msg.what);
            switch (msg.what) {
                case 1003:
                    LogUtil.errorWithTag("createAnim", "-----MSG_GIFT_ANIM_2_BIG_AND_PATH----------- ");
                    // A null obj means the dispatcher had nothing cached for the key, so no round
                    // starts.
                    if (msg.obj == null) {
                        mIsAnimating = false;
                        // The gift may have been queued after this poll looked: look once more.
                        if (mPollAgain) playNext("");
                        return;
                    }
                    if (msg.obj instanceof GiftMsgBodyEntity) {
                        GiftMsgBodyEntity giftMessage = ((GiftMsgBodyEntity) msg.obj);
                        // A negative micnum means the getter is not on a mic; the round is skipped
                        // and the next gift is polled.
                        if (giftMessage.getGetter() != null && giftMessage.getGetter().getMicnum() >= 0) {
                            List<Integer> list = new ArrayList<>();
                            list.add(giftMessage.getGetter().getMicnum());
                            int count = giftMessage.getGift().getGiftcount();
                            // Group gifts show the streamer count instead of the gift count. For
                            // example, giftcount 10 with isGroup and streamerNum 3 gives a count
                            // of 3.
                            boolean isGroup = (giftMessage.getGift().getIsGroup() == 1);
                            count = isGroup ? giftMessage.getGift().getStreamerNum() : count;
                            // Group gifts get a cache key from the dispatcher so later 1004 hits
                            // can find the same group; the mic list holds only the getter's mic.
                            showGiftAnimation(GiftMsgDispatcher.getInstance().getGiftKey(giftMessage, isGroup), list, count, giftMessage.getGift().getGid(),
                                    isGroup, false, giftMessage.getGift().getGiftname(), "", false, false, null);
                        } else {
                            mIsAnimating = false;
                            playNext("");
                        }
                    } else if (msg.obj instanceof GiftMsgMoreBodyEntity) {
                        GiftMsgMoreBodyEntity giftMessage = ((GiftMsgMoreBodyEntity) msg.obj);
                        List<Integer> list = new ArrayList<>();
                        Map<String, Integer> micnum = giftMessage.getGetter().getMicnum();
                        if (micnum != null) {
                            for (String key : micnum.keySet()) {
                                // Getters whose mic is null or at most -1 are left out, so {a:2,
                                // b:-1, c:5} gives [2, 5]. If every getter is dropped the list is
                                // empty, and showGiftAnimation fades out right after the rise.
                                if (micnum.get(key) == null || micnum.get(key) <= -1) continue;
                                list.add(micnum.get(key));
                            }
                            int count = giftMessage.getGift().getOneUserGetGiftCount();
                            boolean isGroup = giftMessage.getGift().isGroupGift();
                            // Same rule as for single gifts: a group gift shows its per-stream
                            // count instead of the per-user count.
                            count = isGroup ? giftMessage.getGift().getSingleStreamNum() : count;
                            showGiftAnimation(GiftMsgDispatcher.getInstance().getGiftMoreKey(giftMessage, isGroup),
                                    list, count, giftMessage.getGift().getGid(), isGroup, giftMessage.isIs_all(),
                                    giftMessage.getGift().getGiftname(), giftMessage.getSender().getNickname(), false, false, null);
                        } else {
                            mIsAnimating = false;
                            playNext("");
                        }
                    } else if (msg.obj instanceof GiftMsgBoxBodyEntity) {
                        GiftMsgBoxBodyEntity giftMessage = ((GiftMsgBoxBodyEntity) msg.obj);
                        if (giftMessage.getGetter() != null && giftMessage.getGetter().getMicnum() >= 0) {
                            List<Integer> list = new ArrayList<>();
                            list.add(giftMessage.getGetter().getMicnum());
                            int count = giftMessage.getGift().getGiftcount();
                            // Box items pass no group key and carry their own baoji and end flags
                            // plus the item itself, so onAnimationFinished can chain the next item
                            // or box.
                            showGiftAnimation("", list, count, giftMessage.getGift().getGid(), false, false, giftMessage.getGift().getGiftname(), "",
                                    giftMessage.getGift().isBaoji(), giftMessage.getGift().isEnd(), giftMessage);
                        }
                    }

                    // Runs for every non-null gift, including those whose mic round was skipped
                    // above, so the full-screen effect still plays.
                    dispatchSenderView((BaseMsgBodyEntity) msg.obj);
                    break;
                case 1004:
                    if (msg.obj == null) {
                        LogUtil.errorWithTag("createAnim", "-----DOUBLE_HIT------------------- null ----------- ");
                        // The dispatcher had no further hit for this group; retry shortly instead
                        // of ending the round at once.
                        requeueMessage(msg);
                        return;
                    }
                    // A hit arrived, so the retry budget starts over.
                    tickCount = 0;
                    // count2 keeps -1 and isAll keeps false for any case not matched below.
                    int count2 = -1;
                    boolean isAll = false;
                    if (msg.obj instanceof GiftMsgBodyEntity) {
                        GiftMsgBodyEntity giftMessage = ((GiftMsgBodyEntity) msg.obj);
                        if (giftMessage.getGetter() != null && giftMessage.getGetter().getMicnum() >= 0) {
                            count2 = giftMessage.getGift().getGiftcount();
                            boolean isGroup = (giftMessage.getGift().getIsGroup() == 1);
                            count2 = isGroup ? giftMessage.getGift().getStreamerNum() : count2;
                        }
                    } else if (msg.obj instanceof GiftMsgMoreBodyEntity) {
                        GiftMsgMoreBodyEntity giftMessage = ((GiftMsgMoreBodyEntity) msg.obj);
                        count2 = giftMessage.getGift().getOneUserGetGiftCount();
                        boolean isGroup = giftMessage.getGift().isGroupGift();
                        count2 = isGroup ? giftMessage.getGift().getSingleStreamNum() : count2;
                        isAll = giftMessage.isIs_all();
                    }
                    LogUtil.errorWithTag("createAnim", "-----DOUBLE_HIT---- " + count2);
                    // A repeat hit only replays the all-mic banner fade and the count pop on views
                    // already placed; no icons fly again.
                    startAllMicFade(isAll);
                    showBoomCounts(count2);
                    break;
                case MSG_WAIT_TICK:
                    // Asks the dispatcher again for the same key; a second miss comes back through
                    // requeueMessage.
                    sendHandlerMessage(1004, (String) msg.obj);
                    break;
                case MSG_FLUSH_NEXT:
                    // Starts the fade whose end polls the next gift, then removes the key from the
                    // dispatcher cache. The key is null when this message came from the non-group
                    // boom end.
                    startFadeOut();
                    String key = (String) msg.obj;
                    sendGroupMessage(key);
                    break;
            }
        }
    };
    /**
     * Cleared by release; the boom end listener checks it, so no 1004 or flush is sent after
     * release.
     */
    public boolean mIsActive;

    /**
     * Inflates the gift layout into the stub, binds its views and hooks the dispatcher to
     * mHandler. Both null checks pass here because the fields start out null. The geometry used by
     * every round is computed once.
     */
    public GiftShowManager(Context context, ViewStub viewStub) {
        mContext = context;
        if (mRootView == null) {
            viewStub.setLayoutResource(R.layout.room_live_showgift_layout);
            mRootView = viewStub.inflate();
            initViews(mRootView);
        }
        if (mGiftManager == null) {
            mGiftManager = GiftMsgDispatcher.getInstance();
            mGiftManager.init(mHandler);
        }

        mCountViewSize = AppContext.appContext.getResources().getDimensionPixelSize(R.dimen.sw_48dp);
        // Left edge that centres a 68dp-wide icon. For example, a 1080 px screen and sw_68dp = 204
        // px give 540 − 102 = 438.
        mCenterX = DensityUtils.Companion.getScreenWidth(AppContext.appContext) / 2 - AppContext.appContext.getResources().getDimensionPixelSize(R.dimen.sw_68dp) / 2;
        mStartY = DensityUtils.Companion.dp2px(AppContext.appContext, 540.0F);
        // Icons rise from mStartY to mStartY − mOffsetY (540dp to 380dp) before flying to their
        // mics.
        mOffsetY = DensityUtils.Companion.dp2px(AppContext.appContext, 160.0F);
        mIconInset = DensityUtils.Companion.dp2px(AppContext.appContext, 50.0F);
        mIconSize = AppContext.appContext.getResources().getDimensionPixelSize(R.dimen.sw_68dp);

        mIsActive = true;
        mGiftCacheDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/u_cache/mp4/gift/";
    }

    /**
     * Entry point for box gifts. With effects off (state 0), or for a box without a target mic
     * (dst_micnum < 0), no animation runs and only the result text is posted through
     * notifyGiftBoxContent. Otherwise the message is queued, and the head of the queue starts at
     * once if no box is playing. A message that arrives while a box plays waits until
     * onAnimationFinished takes it. A null argument only triggers a poll.
     */
    public void enqueueGift(BaseMsgBodyEntity baseMsgBodyEntity) {
        if (RoomUtils.getEffectState(mContext) == 0) {
            notifyGiftBoxContent(baseMsgBodyEntity);
            return;
        }
        if (baseMsgBodyEntity instanceof GiftMsgBoxBodyEntity)
            if (((GiftMsgBoxBodyEntity) baseMsgBodyEntity).getDst_micnum() < 0) {
                notifyGiftBoxContent(baseMsgBodyEntity);
                return;
            }

        if (baseMsgBodyEntity != null)
            mPendingQueue.add(baseMsgBodyEntity);
        if (!mBoxPlaying) {
            BaseMsgBodyEntity take = mPendingQueue.poll();
            if (take == null) {
                return;
            }
            // playBoxGift casts the message to GiftMsgBoxBodyEntity.
            playBoxGift(take);
        }
    }

    /**
     * 盲盒礼物播放
     *
     * @param b
     */
    private void playBoxGift(BaseMsgBodyEntity b) {
        // Marks the box pipeline busy before any asynchronous step, so further enqueueGift calls
        // queue instead of starting a second box. Stopping the box view and clearing the halo
        // drops the previous box's frames.
        mBoxPlaying = true;
        mBoxSvga.stopAnimation(true);
        mGuanghuanSvga.clear();
        String gid = ((GiftMsgBoxBodyEntity) b).getGid();
        // The halo file id is the gift id with its first character replaced by '9', so "1234"
        // becomes "9234".
        String subId = '9' + gid.substring(1);
        String path = mGiftCacheDir + gid + ".svga";
        String guanghuanPath = mGiftCacheDir + subId + ".svga";
        LogUtil.errorWithTag("startBoxPlay", "gid=" + gid + "  subId=" + subId);
        File file = new File(path);
        // A downloaded box animation is decoded on the cached thread pool; otherwise the bundled
        // openbox.svga asset is used.
        if (file.exists()) {
            LogUtil.errorWithTag("startBoxPlay", "文件存在");
            ThreadUtils.getCachedPool().execute(() -> playBoxSvga(path, guanghuanPath, b));
        } else {
            LogUtil.errorWithTag("startBoxPlay", "文件bu存在");
            mSvgaParser.decodeFromAssets("openbox.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    // A failed decode frees the box pipeline for the next enqueueGift; this
                    // message is not dispatched.
                    mBoxPlaying = false;
                }

                @Override
                public void onComplete(SVGAVideoEntity e) {
                    mBoxSvga.setLoops(1);
                    mBoxSvga.setFillMode(SVGAImageView.FillMode.Forward);
                    mBoxSvga.setVideoItem(e);
                    mBoxSvga.startAnimation();
                    // The contents are revealed 800 ms into the box animation. The attach check
                    // skips the reveal if the room view was detached in the meantime.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mRootView.isAttachedToWindow()) return;
                            playGuanghuan(guanghuanPath);
                            dispatchGift(b);
                        }
                    }, 800);
                }
            });
        }

    }

    /**
     * Same reveal sequence as the asset path in playBoxGift, but decoded from the cached file
     * through a stream from SvgaResources. A null stream skips decoding entirely.
     */
    private void playBoxSvga(String boxPath, String guanghuanPath, BaseMsgBodyEntity b) {
        InputStream inputStream = SvgaResources.openFileStream(boxPath);
        if (inputStream != null) {
            mSvgaParser.decodeFromInputStream(inputStream, boxPath, new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    mBoxSvga.setLoops(1);
                    mBoxSvga.setVideoItem(videoItem);
                    mBoxSvga.startAnimation();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mRootView.isAttachedToWindow()) return;
                            playGuanghuan(guanghuanPath);
                            dispatchGift(b);
                        }
                    }, 800);
                }

                @Override
                public void onError() {
                    mBoxPlaying = false;
                }
            }, true);

        }
    }


    /**
     * Plays the halo behind the box, from the cached halo file if present (decoded on the pool) or
     * else from the bundled guanghuan.svga. Decode errors are ignored, so a missing halo never
     * holds up the box flow.
     */
    void playGuanghuan(String guanghuanPath) {
        File file = new File(guanghuanPath);
        if (file.exists()) {
            ThreadUtils.getCachedPool().execute(() -> loadGuanghuan(guanghuanPath));
        } else
            mSvgaParser.decodeFromAssets("guanghuan.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity e) {
                    mGuanghuanSvga.setVideoItem(e);
                    mGuanghuanSvga.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
    }


    /**
     * Pool-thread helper for playGuanghuan; a null stream leaves the halo empty.
     */
    private void loadGuanghuan(String guanghuanPath) {
        InputStream inputStream = SvgaResources.openFileStream(guanghuanPath);
        if (inputStream != null) {
            mSvgaParser.decodeFromInputStream(inputStream, guanghuanPath, new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    mGuanghuanSvga.setVideoItem(videoItem);
                    mGuanghuanSvga.startAnimation();
                }

                @Override
                public void onError() {
                }
            }, true);

        }
    }

    /**
     * 消息分发
     */
    public void dispatchGift(BaseMsgBodyEntity message) {
        // A box with contents is split into one cache entry per item, each aimed at the box's
        // target mic. The items share the box's sender and getter nicknames.
        if (message instanceof GiftMsgBoxBodyEntity && CollectionUtils.isNotEmpty(((GiftMsgBoxBodyEntity) message).getGift_arr())) {
            GiftMsgBoxBodyEntity e = (GiftMsgBoxBodyEntity) message;
            StringBuilder content = new StringBuilder();
            for (int i = 0; i < e.getGift_arr().size(); i++) {
                GiftMsgBoxBodyEntity giftMsgBoxBodyEntity = new GiftMsgBoxBodyEntity();
                GiftMsgBoxBodyEntity.BoxGiftEntity gift = e.getGift_arr().get(i);
                // Every item but the last is flagged baoji, so onAnimationFinished plays the burst
                // for it and does not take from mPendingQueue; the queue moves on only after the
                // last item. This changes the items of the original array.
                if (i < e.getGift_arr().size() - 1) {
                    gift.setBaoji(true);
                }
                giftMsgBoxBodyEntity.setGift(gift);
                UserEntity userEntity = new UserEntity();
                userEntity.setMicnum(((GiftMsgBoxBodyEntity) message).getDst_micnum());
                giftMsgBoxBodyEntity.setGetter(userEntity);
                giftMsgBoxBodyEntity.setSrc_nick(e.getSrc_nick());
                giftMsgBoxBodyEntity.setDst_nick(e.getDst_nick());
                content.append(gift.getGiftname());
                content.append("x").append(gift.getGiftcount()).append("，");
                // Only the last item carries the joined content text, with the trailing comma
                // removed. For example, [A x1, B x3] gives "Ax1，Bx3".
                if (i == e.getGift_arr().size() - 1) {
                    if (content.toString().endsWith("，")) {
                        content.delete(content.length() - 1, content.length());
                    }
                    giftMsgBoxBodyEntity.setGift_content(content.toString());
                }
                getGiftManager().addToCache(giftMsgBoxBodyEntity);
            }
        } else if (message instanceof GiftMsgBodyEntity) {
            // Gifts with this id are not cached, so they get no mic animation, but playNext still
            // runs below.
            if (((GiftMsgBodyEntity) message).getGift().getGid() != 2000620) {
                getGiftManager().addToCache(message);
            }
        } else if (message instanceof GiftMsgMoreBodyEntity) {
            if (((GiftMsgMoreBodyEntity) message).getGift().getGid() != 2000620) {
                getGiftManager().addToCache(message);
            }
        }

        // The key is computed from the original message, even for split boxes, and is passed to
        // playNext.
        String key = getGiftManager().getCacheKey(message);

        playNext(key);
    }

    /**
     * 播放礼物动效
     */
    public void showGiftPlayView(BaseMsgBodyEntity baseMessage, UserEntity getter) {
        // Does nothing once release has cleared the view.
        if (mGiftPlayView != null) {
            mGiftPlayView.enqueueAndPlay(baseMessage, getter);
        }

    }

    /**
     * Joins the items as "name" + "x" + count with full-width commas and posts the box to
     * BOX_GIFT_RESULT once, when the last item is appended; [A×2] gives "Ax2". Boxes without items
     * and non-box messages post nothing.
     */
    public void notifyGiftBoxContent(BaseMsgBodyEntity b) {
        if (b == null)
            return;
        if (b instanceof GiftMsgBoxBodyEntity) {
            GiftMsgBoxBodyEntity boxBodyEntity = (GiftMsgBoxBodyEntity) b;
            if (CollectionUtils.isNotEmpty(boxBodyEntity.getGift_arr())) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < boxBodyEntity.getGift_arr().size(); i++) {
                    builder.append(boxBodyEntity.getGift_arr().get(i).getGiftname());
                    builder.append("x").append(boxBodyEntity.getGift_arr().get(i).getGiftcount()).append("，");
                    if (i == boxBodyEntity.getGift_arr().size() - 1) {
                        if (builder.toString().endsWith("，")) {
                            builder.delete(builder.length() - 1, builder.length());
                        }
                        boxBodyEntity.setGift_content(builder.toString());
                        LiveBus.getInstance().post3(EventKeys.BOX_GIFT_RESULT, b);
                    }
                }
            }
        }
    }

    private void initViews(View root) {
        mGuanghuanSvga = root.findViewById(R.id.guanghuan_svga);
        mBoxSvga = root.findViewById(R.id.box_svga);
        mMicPosContainer = root.findViewById(R.id.fl_mic_pos_anim_container);
        mAllMicContainer = root.findViewById(R.id.fl_all_mic_anim_container);
        mGiftPlayView = root.findViewById(R.id.csv_svga);
        // The play view's finish callback does nothing, so mic rounds do not wait for the
        // full-screen effect.
        mGiftPlayView.setCallback(new RoomGiftPlayView.PlayFinishListener() {
            @Override
            public void onFinished() {
            }
        });
        mBaojiSvga = root.findViewById(R.id.baoji_svga);
    }

    /**
     * Must run before release, which sets mGiftPlayView to null.
     */
    public void bindLifecycle(Context context, LifecycleOwner lifecycleOwner) {
        mGiftPlayView.bindLifecycle(context, lifecycleOwner);
    }


    /**
     * Returns the dispatcher, fetching it and hooking it to mHandler if it is still null.
     */
    public GiftMsgDispatcher getGiftManager() {
        if (mGiftManager == null) {
            mGiftManager = GiftMsgDispatcher.getInstance();
            mGiftManager.init(mHandler);
        }
        return mGiftManager;
    }

    /**
     * Forwards a 1003 or 1004 request with its cache key to the dispatcher; it does nothing while
     * the dispatcher is null.
     */
    public void sendHandlerMessage(int id, String key) {
        if (mGiftManager != null)
            mGiftManager.dispatchGiftMsg(id, key);
    }

    /**
     * Drops the key's entries from the dispatcher cache.
     */
    private void sendGroupMessage(String key) {
        if (mGiftManager != null)
            mGiftManager.removeCacheKey(key);
    }

    /**
     * 对于多人同时得同一个礼物仅替换送礼対象头像
     */
    public void dispatchSenderView(BaseMsgBodyEntity baseMessage) {
        // Single gifts play with their own getter. Multi-getter gifts use a new UserEntity that
        // holds only the head image of the first key the map yields. When that map is missing, a
        // caught exception is reported to crash reporting and no effect plays. Box items play only
        // for restype 2 or 3, with no getter.
        if (baseMessage instanceof GiftMsgBodyEntity) {
            showGiftPlayView(baseMessage, ((GiftMsgBodyEntity) baseMessage).getGetter());
        } else if (baseMessage instanceof GiftMsgMoreBodyEntity) {
            GiftMsgMoreBodyEntity message = (GiftMsgMoreBodyEntity) baseMessage;
            UserEntity entity = new UserEntity();
            Map<String, String> headerImage = message.getGetter().getHeadimage();
            if (headerImage != null) {
                entity.setHeadimage(headerImage.get(headerImage.keySet().iterator().next()));
                showGiftPlayView(baseMessage, entity);
            } else {
                CrashReport.postCatchedException(new Throwable("多人送礼headimage数据为空,sender uid := " + message.getSender().getUid()));
            }
        } else if (baseMessage instanceof GiftMsgBoxBodyEntity) {
            if (((GiftMsgBoxBodyEntity) baseMessage).getGift().getRestype() == 2 || ((GiftMsgBoxBodyEntity) baseMessage).getGift().getRestype() == 3)
                showGiftPlayView(baseMessage, null);
        }
    }

    /**
     * Marks the manager inactive, clears the dispatcher cache and the public round state, stops
     * and drops the full-screen player, and removes every pending handler message so retries and
     * flushes do not fire. Running animators are not cancelled; the boom end listener checks
     * mIsActive instead.
     */
    public void release() {
        mIsActive = false;
        if (mGiftManager != null) {
            mGiftManager.clearAll();
            mIsShowing = false;
            mGroupKey = "";
            mSenderName = "";
            mIsBaoji = false;
        }
        if (mGiftPlayView != null) {
            mGiftPlayView.stopPlayback();
            mGiftPlayView = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * With effects off (state 0), this empties the dispatcher cache and stops any box instead of
     * playing. Otherwise it sends 1003 with the key only when no round is running, and sets
     * mIsAnimating at once so a second call cannot start a parallel round.
     */
    public void playNext(String key) {
        if (RoomUtils.getEffectState(mContext) == 0) {//关闭特效时
            if (mGiftManager != null)
                mGiftManager.clearCache();
            mGuanghuanSvga.clear();
            mBoxSvga.stopAnimation(true);
            mBoxPlaying = false;
            return;
        }
        // A call during a round sets mPollAgain to true. If the poll at the fade-out end finds
        // nothing, case 1003 polls once more; that second playNext sees mIsAnimating false and
        // clears the flag, so an empty cache is polled at most twice.
        mPollAgain = mIsAnimating;
        if (!mIsAnimating) {
            sendHandlerMessage(1003, key);
            mIsAnimating = true;
        }
    }


    /**
     * 创建麦位礼物view
     */
    private void showMicGiftViews(List<Integer> micPositions, int gid, int giftCount, String giftName, String senderName, boolean isAll) {
        // Views are reused by slot index i, not by mic number. A view still attached from an
        // earlier round is detached first, because addView rejects a child that already has a
        // parent. Slots beyond the current mic count stay cached but unattached.
        mAllMicContainer.removeAllViews();
        for (int i = 0; i < micPositions.size(); i++) {
            ImageView iconView = mGiftIcons.get(i);
            if (null == iconView) {
                iconView = new ImageView(mContext);
                iconView.setScaleType(ImageView.ScaleType.FIT_START);
                iconView.setAdjustViewBounds(true);
                mGiftIcons.put(i, iconView);
            } else if (iconView.getParent() != null) {
                mMicPosContainer.removeView(iconView);
            }

            FrameLayout.LayoutParams giftLp = new FrameLayout
                    .LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.sw_68dp), ViewGroup.LayoutParams.WRAP_CONTENT);
            giftLp.leftMargin = mCenterX;
            mMicPosContainer.addView(iconView, giftLp);
            // The icon image is loaded by gift id from a fixed remote image path.
            String url = "http://cdn.example/resource/mobile/image/gift/mgift" + gid + ".png";
            ImageLoader.getInstance().load(mContext, url, iconView);
            iconView.invalidate();
            View countView = mCountViews.get(i);
            if (null == countView) {
                countView = View.inflate(mContext, R.layout.room_live_showgift_gift_count, null);
                mCountViews.put(i, countView);
                mCountTexts.put(i, countView.findViewById(R.id.tv_gift_count));
            } else if (countView.getParent() != null) {
                mMicPosContainer.removeView(countView);
            }
            // remapLevel turns the mic number into a row of micPositions. The count badge is
            // centred vertically on that mic: a mic y of 600 with a 144 px badge gives topMargin
            // 528.
            int index = DoubleHitSpans.remapLevel(micPositions.get(i));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, mCountViewSize);
            lp.leftMargin = LiveRoomMicListView.micPositions[index][0];
            lp.topMargin = LiveRoomMicListView.micPositions[index][1] - (mCountViewSize / 2);
            mMicPosContainer.addView(countView, lp);
        }
        // The all-mic banner is inflated once and reused. It is added hidden and made visible only
        // when the banner fade set starts.
        if (isAll) {
            if (null == mAllMicView) {
                mAllMicView = View.inflate(mContext, R.layout.room_live_showgift_all_mic_item, null);
                mAllMicGiftIcon = mAllMicView.findViewById(R.id.iv_gift_icon);
                mAllMicSenderName = mAllMicView.findViewById(R.id.tv_sender_name);
                mAllMicGiftInfo = mAllMicView.findViewById(R.id.tv_send_gift_info);
            }
            String url = "http://cdn.example/resource/mobile/image/gift/mgift" + gid + ".png";
            ImageLoader.getInstance().load(mContext, url, mAllMicGiftIcon);
            mAllMicSenderName.setText(senderName);
            mAllMicGiftInfo.setText(mContext.getString(R.string.gift_show_all_mic_tips_gift_info, giftName, giftCount));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            // Positioned from a fixed mic row of micPositions, raised by sw_36dp.
            lp.topMargin = LiveRoomMicListView.micPositions[5][1] - AppContext.appContext.getResources()
                    .getDimensionPixelSize(R.dimen.sw_36dp);
            mAllMicView.setVisibility(View.INVISIBLE);
            mAllMicContainer.addView(mAllMicView, lp);
        }
    }


    /**
     * 显示单个麦的动画过程
     * 麦上涨=>停留=>
     */
    public void showGiftAnimation(String groupKey, final List<Integer> micPoss, final int giftCount, final int gid,
                                  boolean isGroup, boolean isAll, String giftName, String senderName, final boolean isBaoji, final boolean isEnd, GiftMsgBoxBodyEntity b) {
        // Places the views and prepares the animators, with the boom animator taking this round's
        // group flag and key. It then runs the rise (300 ms), the flight to the mics (280 ms), and
        // finally the count pop, banner fade and finish handling. mIsAnimating is already true
        // from playNext and stays true until the fade-out ends.
        Log.e("TAG", "groupKey: " + groupKey + " micPoss: " + micPoss.toString() + " giftCount: " + giftCount + " gid: " +
                gid + " isGroup: " + isGroup + " isAllMic: " + isAll + " giftName: " + giftName + " senderName: " + senderName);

        showMicGiftViews(micPoss, gid, giftCount, giftName, senderName, isAll);
        prepareBoomAnim(isGroup, groupKey);
        prepareFadeOut();
        prepareAllMicFade();

        ValueAnimator up = ValueAnimator.ofFloat(0f, 1f);
        up.setInterpolator(new OvershootInterpolator());
        up.setDuration(300);
        up.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // The rise moves every cached icon, while the flight below moves only as many as
                // micPoss holds; the extra icons are unattached.
                for (int i = 0; i < mGiftIcons.size(); i++) {
                    updateIconScale(mGiftIcons.get(i), mStartY, fraction);
                }
            }
        });
        ValueAnimator delay = ValueAnimator.ofFloat(0f, 1f);
        delay.setDuration(280);
        delay.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                for (int i = 0; i < micPoss.size(); i++) {
                    updateIconPosition(mGiftIcons.get(i), DoubleHitSpans.remapLevel(micPoss.get(i)), mCenterX, mStartY,
                            fraction);
                }
            }
        });
        up.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Without a seated first mic there is nowhere to fly, so the round fades out
                // straight after the rise.
                if (micPoss.size() > 0 && micPoss.get(0) >= 0) {
                    delay.start();
                } else {
                    startFadeOut();
                    onAnimationFinished(isBaoji, isEnd, b);
                }
            }
        });
        delay.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Pops the count on every badge; the boom end then decides between another group
                // hit and the flush.
                showBoomCounts(giftCount);
                startAllMicFade(isAll);
                onAnimationFinished(isBaoji, isEnd, b);
            }
        });
        up.start();
    }

    /**
     * A baoji item plays the burst and stops there. Any other item posts b to BOX_GIFT_RESULT and
     * may start the next queued box. The box is torn down on the last item or when effects are
     * off.
     */
    private void onAnimationFinished(boolean isBaoji, boolean isEnd, GiftMsgBoxBodyEntity b) {
        if (isBaoji) {
            playBaojiSvga();
        } else {
            Log.d("GiftShowManager", "animationEnd");
            // b is null for non-box gifts, so the post carries null.
            LiveBus.getInstance().post3(EventKeys.BOX_GIFT_RESULT, b);
        }
        if (isEnd || RoomUtils.getEffectState(mContext) == 0) {
            mGuanghuanSvga.clear();
            mBoxSvga.stopAnimation(true);
            mBoxPlaying = false;
        }
        // Baoji items, meaning all but a box's last, never take from the queue. While a box is
        // still open, the next message goes straight to dispatchGift without a new box animation.
        if (mPendingQueue.size() > 0 && !isBaoji) {
            BaseMsgBodyEntity take = mPendingQueue.poll();
            if (take == null) {
                mGuanghuanSvga.clear();
                mBoxSvga.stopAnimation(true);
                mBoxPlaying = false;
                return;
            }
            if (mBoxPlaying) {
                dispatchGift(take);
            } else playBoxGift(take);
        }

        LogUtil.debugWithTag("GiftShowManager", "boxPlaying == " + mBoxPlaying);
    }

    /**
     * Moves the icon from the rise's end point to the mic. x goes linearly from centerX to ltX,
     * where ltX = mic x − (mIconSize − mIconInset)/2. The y expression reduces to startY − (startY
     * − ltY) × fraction, with startY already raised by mOffsetY. Scale shrinks from 1 to 0.55. For
     * example, centerX 438, ltX 138 and fraction 0.5 give x 288 and scale 0.775.
     */
    public void updateIconPosition(ImageView image, int position, int centerX, int startY,
                                   float fraction) {
        startY = startY - mOffsetY;
        float ltX = (LiveRoomMicListView.micPositions[position][0] -
                (mIconSize - mIconInset) / 2f);
        float ltY = (LiveRoomMicListView.micPositions[position][1] -
                (mIconSize - mIconInset) / 2f);
        image.setX(centerX - (centerX - ltX) * fraction);
        image.setY(startY - (startY - (startY - (startY - ltY))) * fraction);
        float scale = 1f - 0.45f * fraction;
        image.setScaleX(scale);
        image.setScaleY(scale);
    }

    /**
     * Rises by mOffsetY while scaling by fraction squared, so 0.5 gives 0.25. The overshoot
     * interpolator can carry fraction briefly above 1.
     */
    public void updateIconScale(ImageView image, int startY, float fraction) {
        image.setY(startY - mOffsetY * fraction);
        image.setScaleX(fraction * fraction);
        image.setScaleY(fraction * fraction);
    }

    public void setViewScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }


    /**
     * 准备消失动画，只创建一次，可重复使用
     */
    private void prepareFadeOut() {
        if (mFadeOutAnimator != null) return;
        mFadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
        mFadeOutAnimator.setDuration(280);
        // Icons are indexed by the count-view count; showMicGiftViews adds to both arrays
        // together, so their sizes match.
        mFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                for (int i = 0; i < mCountViews.size(); i++) {
                    mGiftIcons.get(i).setAlpha(fraction);
                    mCountViews.get(i).setAlpha(fraction);
                }
            }
        });
        // Removes the views from both containers, hides the counts, puts every slot back at the
        // centre start point at full alpha and clears mIsAnimating. Only then does it poll the
        // next gift.
        mFadeOutAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mMicPosContainer.removeAllViews();
                mAllMicContainer.removeAllViews();
                mIsAnimating = false;
                for (int i = 0; i < mGiftIcons.size(); i++) {
                    mCountTexts.get(i).setVisibility(View.INVISIBLE);
                    mGiftIcons.get(i).setX(mCenterX);
                    mGiftIcons.get(i).setY(mStartY);
                    mGiftIcons.get(i).setAlpha(1.0f);
                    mCountViews.get(i).setAlpha(1.0f);
                }
                LogUtil.debugWithTag("GiftShowManager", "触发下一轮");
                playNext("");
            }
        });
    }

    private void startFadeOut() {
        if (null != mFadeOutAnimator) {
            mFadeOutAnimator.start();
        }
    }

    /**
     * Built once: a 500 ms hold with no updates, then a 200 ms alpha fade of mAllMicView. The
     * start listener makes the view visible, so it needs an isAll round to have created it;
     * startAllMicFade runs the set only for isAll.
     */
    public void prepareAllMicFade() {
        if (mAllMicAnimatorSet != null) return;
        mAllMicAnimatorSet = new AnimatorSet();
        ValueAnimator hideDelay = ValueAnimator.ofFloat(1f, 0f);
        hideDelay.setDuration(500);
        ValueAnimator hideFade = ValueAnimator.ofFloat(1f, 0f);
        hideFade.setDuration(200);
        hideFade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                mAllMicView.setAlpha(fraction);
            }
        });
        mAllMicAnimatorSet.play(hideDelay).before(hideFade);
        mAllMicAnimatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAllMicView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void startAllMicFade(boolean isAll) {
        if (isAll && null != mAllMicAnimatorSet) {
            mAllMicAnimatorSet.start();
        }
    }

    /**
     * 礼物数字的放大回弹动画
     */
    private void prepareBoomAnim(boolean isGroup, String groupKey) {
        // Built once; isGroup and groupKey are kept in fields so the end listener uses the
        // current round's values.
        mBoomIsGroup = isGroup;
        mBoomGroupKey = groupKey;
        if (mBoomAnimator != null) return;
        // The count text scales 1 → 1.8 → 1 over 250 ms with an overshoot.
        mBoomAnimator = ValueAnimator.ofFloat(1f, 1.8f, 1f);
        mBoomAnimator.setDuration(250);
        mBoomAnimator.setInterpolator(new OvershootInterpolator());
        mBoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                for (int i = 0; i < mCountTexts.size(); i++) {
                    setViewScale(mCountTexts.get(i), fraction);
                }
            }
        });
        mBoomAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After release, the round chain ends here.
                if (!mIsActive) return;

                // A group round asks the dispatcher for another hit with the same key; a single
                // round flushes after 50 ms with no key.
                if (mBoomIsGroup) {
                    sendHandlerMessage(1004, mBoomGroupKey);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_FLUSH_NEXT, 50);
                }
            }
        });
    }

    /**
     * Plays the bundled burst animation once and holds its last frame; decode errors are ignored.
     */
    private void playBaojiSvga() {
        com.opensource.svgaplayer.SVGAParser.Companion.shareParser().decodeFromAssets("baoji.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity e) {
                com.opensource.svgaplayer.SVGADrawable e1 = new com.opensource.svgaplayer.SVGADrawable(e);
                mBaojiSvga.setLoops(1);
                mBaojiSvga.setFillMode(SVGAImageView.FillMode.Forward);
                mBaojiSvga.setImageDrawable(e1);
                mBaojiSvga.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }


    /**
     * 展示礼物数字的爆炸动画
     *
     * @param count 当前爆炸的数值
     */
    private void showBoomCounts(int count) {
        // For each count slot, the frame animation restarts from a freshly fetched drawable and
        // the text is shown and set through DoubleHitSpans. The shared boom animator is started
        // inside the loop, so with several slots it restarts once per slot, and its update
        // listener scales all texts together.
        for (int i = 0; i < mCountViews.size(); i++) {
            ImageView iconView = mCountViews.get(i).findViewById(R.id.iv_boom_bg);
            iconView.clearAnimation();
            AnimationDrawable resource = (AnimationDrawable) AppContext.appContext.getResources()
                    .getDrawable(R.drawable.gift_count_boom);
            iconView.setImageDrawable(resource);
            resource.start();
            mCountTexts.get(i).setVisibility(View.VISIBLE);
            mCountTexts.get(i).setText(DoubleHitSpans.buildSpannable(count + ""));
            if (mBoomAnimator != null) {
                mBoomAnimator.start();
            }
        }
    }
}
