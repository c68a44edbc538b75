/*
 * Shows a room-entry effect for each arriving user, one at a time. onEnterRoom drops hidden users
 * and low-level users without a noble rank, then enqueueOrShow either plays the effect at once or
 * queues it while the animating flag is set. showContent takes one of two paths: noble users get
 * an SVGA animation from assets with their name, icons and avatar drawn into it, and others get a
 * banner that slides across the screen. Both paths clear the flag when they finish and call
 * playNext, which takes the next queued entry, so the queue drains one effect after another.
 */
package com.normemex.voice.liveroom.event;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.widget.BitmapImageSpan;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.chat.EnterMsgBodyEntity;

import java.io.File;
import java.util.ArrayDeque;

/**
 * Works on views already inflated inside rootView, so it must be built and called on the main
 * thread, as it touches views and animators.
 */
public class EnterRoomEffectView {

    private final Context context;

    /**
     * 根布局
     */
    private final View rootView;
    /**
     * Shared parser from the SVGA library, used to decode the noble effect files from assets.
     */
    private final com.opensource.svgaplayer.SVGAParser svgaParser;
    private SVGAImageView svgaImageView;

    /**
     * Indexed by noble id minus one, so ids 1 to 8 map to these eight asset files in order; a
     * higher id finds no file and gets no animation.
     */
    private final String[] svgaFiles = {
            "qishi_approach_svga.svga",
            "nanjue_approach_svga.svga",
            "zijue_approach_svga.svga",
            "bojue_approach_svga.svga",
            "houjue_approach_svga.svga",
            "gongjue_approach_svga.svga",
            "qinwang_approach_svga.svga",
            "zhizun_approach_svga.svga",
    };

    private AnimatorSet animatorSet;

    /**
     * 入场文案
     */
    private TextView tvContent;

    /**
     * 带等级图标的入场文案
     */
    private TextView tvLevelContent;

    /**
     * 用户level 背景样式
     */
    private View flItemBg;

    /**
     * 用户level 图片
     */
    private ImageView ivLevel;

    /**
     * Placeholder text that setBadgeSpan covers with the car badge image; the text stays in the
     * string and the span draws over it.
     */
    private final String carTag = "[car]";

    /**
     * Entries waiting while an effect plays; enqueueOrShow caps its size.
     */
    private ArrayDeque<EnterMsgBodyEntity> pendingQueue;

    /**
     * True from the start of an effect until it ends or fails; it decides between playing now and
     * queueing.
     */
    private boolean animating = false;

    private final String enterTipFormat = "乘座着 " + carTag + " 进入房间";

    /**
     * Cache folder where car badge images are looked up as carId.png.
     */
    private final String badgeDir;


    public EnterRoomEffectView(Context context, View rootView) {
        this.context = context;
        this.pendingQueue = new ArrayDeque<>();
        this.rootView = rootView;
        this.svgaParser = com.opensource.svgaplayer.SVGAParser.Companion.shareParser();
        badgeDir = context.getCacheDir().getAbsolutePath() + "/badgeResource/";

        // initViews hides the root until the first effect and sets the SVGA view to play once, so
        // onFinished fires after a single loop.
        initViews();
    }

    private void initViews() {
        tvContent = rootView.findViewById(R.id.tv_enter_content);
        tvLevelContent = rootView.findViewById(R.id.tv_enter_level_content);
        flItemBg = rootView.findViewById(R.id.fl_item_bg);
        ivLevel = rootView.findViewById(R.id.iv_level);
        rootView.setVisibility(View.INVISIBLE);
        svgaImageView = rootView.findViewById(R.id.svgaImageView);
        svgaImageView.setLoops(1);
    }

    public void onEnterRoom(EnterMsgBodyEntity bodyEntity) {

        // level is true below wealth level 11, and nobleId is true when the user has no noble rank
        // (id 0).
        boolean level=bodyEntity.getUserinfo().getUser().getWealth_level()<11 ? true: false;
        boolean stealth=bodyEntity.getUserinfo().getUser().getStealth()==1? true:false;
        boolean nobleId =bodyEntity.getUserinfo().getUser().getNoble_id()==0? true:false;

        LogUtil.debugWithTag("EnterRoomEffectUtil","level:"+level);
        LogUtil.debugWithTag("EnterRoomEffectUtil","stealth:"+stealth);
        LogUtil.debugWithTag("EnterRoomEffectUtil","nobleId:"+nobleId);

        // 隐身的用户 进入不展示
        if (stealth){
            return;
        }
        // 财富等级低于11且无贵族不展示入场特效
        if (level && nobleId){
            // Reached only by users below level 11 with noble id 0; a level of 11 or more, or any
            // non-zero noble id, continues.
            return;
        }
        // 队列为空时重新创建
        if (pendingQueue == null) {
            pendingQueue = new ArrayDeque<>();
        }
        enqueueOrShow(bodyEntity);
    }

    public void enqueueOrShow(final EnterMsgBodyEntity bodyEntity) {
        if (animating) {
            // 正在播放时加入队列，超出上限丢弃最早的一条
            if (pendingQueue.size() > 30) pendingQueue.pollFirst();
            pendingQueue.addLast(bodyEntity);
            return;
        }
        // Nothing is playing, so the entry is shown directly without going through the queue.
        showContent(bodyEntity);
    }

    private void showContent(final EnterMsgBodyEntity bodyEntity) {
        final UserEntity user = bodyEntity.getUserinfo().getUser();
        // Entries without a nickname are skipped and nothing is drawn for them.
        if (TextUtils.isEmpty(user.getNickname())) {
            return;
        }

        String name = user.getNickname();
        LogUtil.debugWithTag("EnterRoomEffectUtil", "name:"+name);
        String content;
        // A non-zero car id adds the [car] placeholder, which the badge image later covers.
        if (user.getCar_id() != 0) {
            content = name + "   " + enterTipFormat;
        } else {
            content = name + "     进入直播间";
        }
        LogUtil.debugWithTag("EnterRoomEffectUtil", "content:"+content);
        tvContent.setText(content);
        tvLevelContent.setText(content);

        int wealthLevel = user.getWealth_level();
        int nobleId = user.getNoble_id();


        // 判断是否 有贵族
        if (nobleId>0) {
            // Noble path: hides the level banner background and shows the root, which holds the
            // SVGA view.
            flItemBg.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
            // 需要播放动画
            final String svgaFile = nobleId <= svgaFiles.length ? svgaFiles[nobleId - 1] : null;
            if (TextUtils.isEmpty(svgaFile)) {
                return;
            }
            // Set before decoding, so entries that arrive during the asynchronous decode are
            // queued instead of starting a second effect.
            animating = true;
            svgaParser.decodeFromAssets(svgaFile, new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoEntity) {
                    final com.opensource.svgaplayer.SVGADynamicEntity videoItem = new com.opensource.svgaplayer.SVGADynamicEntity();
                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextSize(22);

                    int car_id = user.getCar_id();
                    String content = "";
                    if (car_id != 0) {
                        // The second format argument is the car tip when there is a car, otherwise
                        // the noble label.
                        content = context.getString(R.string.room_live_enter_room_tip, user.getNickname(), enterTipFormat);
                    } else {
                        content = context.getString(R.string.room_live_enter_room_tip, user.getNickname(), NobleUtils.getNobleLabel(nobleId, 0));
                    }

                    SpannableStringBuilder span = new SpannableStringBuilder(content);
                    // 等级icon
                    int imgId = NobleUtils.getLevelIconId(context, wealthLevel, 0);
                    Bitmap wealthBit = BitmapFactory.decodeResource(context.getResources(), imgId);
                    // Scales the wealth icon to 30 px high; for example, a 60 px icon is scaled by
                    // 0.5.
                    wealthBit = SvgaLoader.scaleBitmap(wealthBit, 30.0f / wealthBit.getHeight());
                    // Offsets 0 to 7 here, and 8 for the name colour below, are fixed positions in
                    // the formatted tip text, so a change to that string resource needs these
                    // numbers checked.
                    span.setSpan(new BitmapImageSpan(context, wealthBit),
                            0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // 称号Icon
                    if (content.contains(carTag)) {
                        int startIndex = content.indexOf(carTag);
                        setBadgeSpan(span, startIndex, startIndex + carTag.length(), car_id);
                    }
                    // 设置字体改变的效果
                    if (nobleId >= 6) {
                        // Noble ids 6 and up also colour the nickname and use text layer key
                        // Bitmap1; lower ids use Bitmap2.
                        int colorResId = NobleUtils.getNobleNameColor(nobleId);
                        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)), 8,
                                user.getNickname().length() + 8,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    // The key names the layer of the SVGA file that draws this text.
                    videoItem.setDynamicText(new StaticLayout(span, 0, span.length(), textPaint, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false), nobleId >= 6 ? "Bitmap1" : "Bitmap2");
                    // Glide rejects a load bound to a destroyed Activity, so the effect stops here
                    // if the screen has already closed.
                    if (context instanceof Activity) {
                        if (((Activity) context).isDestroyed()) {
                            return;
                        }
                    }
                    // Loads the avatar cropped to a circle; playback starts only once this load
                    // succeeds or fails.
                    Glide
                            .with(context)
                            .asBitmap()
                            .load(user.getHeadimage())
                            .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                            renderBitmap((Bitmap) resource, transition);
                        }

                        public void renderBitmap(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            // The fixed key names the image layer of the SVGA file that shows the
                            // avatar.
                            videoItem.setDynamicImage(resource, "4acb2115e02284d5f34086948a5ef7eb");
                            com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoEntity, videoItem);
                            svgaImageView.setImageDrawable(drawable);
                            svgaImageView.startAnimation();
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // If the avatar fails to load, the animation still plays, just without
                            // the avatar image.
                            com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoEntity, videoItem);
                            svgaImageView.setImageDrawable(drawable);
                            svgaImageView.startAnimation();
                        }
                    });

                }

                @Override
                public void onError() {
                    LogUtil.error("onError");
                    // A decode failure clears the flag so that the next arrival plays immediately.
                    animating = false;
                }
            });
            // Set each time a noble effect starts; onFinished hides the root, clears the flag and
            // moves on to the next queued entry.
            svgaImageView.setCallback(new SVGACallback() {
                @Override
                public void onStep(int i, double v) {

                }

                @Override
                public void onFinished() {
                    rootView.setVisibility(View.INVISIBLE);
                    animating = false;
                    playNext();
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onPause() {

                }
            });
        } else {

            // 没有贵族 且 car 不为空
            if (content.contains(carTag)) {
                // Non-noble path: the car badge goes into tvLevelContent and replaces the plain
                // text set above.
                int startIndex = content.indexOf(carTag);
                SpannableStringBuilder span = new SpannableStringBuilder(content);
                setBadgeSpan(span, startIndex, startIndex + carTag.length(), user.getCar_id());
                tvLevelContent.setText(span);
            }

            flItemBg.setVisibility(View.VISIBLE);
            tvLevelContent.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            ivLevel.setVisibility(View.VISIBLE);
            // The wealth level icon is shown as the background of ivLevel.
            ivLevel.setBackgroundResource(NobleUtils.getLevelIconId(context, wealthLevel, 0));

            LogUtil.errorWithTag("devp", "display: ====" + wealthLevel);

            // Banner background by wealth band: 11–18, 19–33 or 34–50. Any other level keeps
            // whatever background flItemBg already has and hides the text and the icon.
            if (wealthLevel >= 11 && wealthLevel <= 18) {
                flItemBg.setBackgroundResource(R.mipmap.ic_live_user_enter_room_11_18);
            } else if (wealthLevel >= 19 && wealthLevel <= 33) {
                flItemBg.setBackgroundResource(R.mipmap.ic_live_user_enter_room_19_33);
            } else if (wealthLevel >= 34 && wealthLevel <= 50) {
                flItemBg.setBackgroundResource(R.mipmap.ic_live_user_enter_room_34_50);
            }else {
                tvLevelContent.setVisibility(View.GONE);
                tvContent.setVisibility(View.GONE);
                ivLevel.setVisibility(View.GONE);
            }
            // Slides the banner in and out; the end listener then plays the next entry.
            startAnimation();
        }
    }

    /**
     * 创建横向滑动动画
     *
     * @param view 目标view
     */
    private AnimatorSet createSlideAnimator(final View view) {
        AnimatorSet set = new AnimatorSet();
        int screenWidth = DensityUtils.Companion.getScreenWidth(context);
        // Timeline: slide in from the right edge over 500 ms, wait 1500 ms, then slide out to the
        // left over 500 ms, 2500 ms in all.
        ObjectAnimator slideOne = ObjectAnimator.ofFloat(view, "translationX", screenWidth, 0);
        slideOne.setDuration(500);
        ObjectAnimator slideTwo = ObjectAnimator.ofFloat(view, "translationX", 0, -screenWidth);
        slideTwo.setDuration(500);
        slideTwo.setStartDelay(1500);
        set.playSequentially(slideOne, slideTwo);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the translation so the view sits in its normal place for the next run,
                // then plays the next entry.
                view.setVisibility(View.INVISIBLE);
                animating = false;
                view.setTranslationX(0);
                playNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel only clears the flag; the end callback that Android calls after a cancel
                // handles hiding and the next entry.
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return set;
    }


    private void setBadgeSpan(SpannableStringBuilder span, int start, int end, int carId) {

        // The badge is read from the cache folder by car id. A missing or unreadable file asks
        // ComponentRouter.reloadCar to fetch it again and leaves the text without an image.
        File badge = new File(badgeDir, carId + ".png");
        if (badge.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(badge.getAbsolutePath());
            if (bitmap == null) {
                ComponentRouter.reloadCar(carId, true);
                return;
            }
            // Scales the badge to 40 px high; for example, an 80 px badge is scaled by 0.5.
            float scale = 40.0f / bitmap.getHeight();
            //缩放
            bitmap = SvgaLoader.scaleBitmap(bitmap, scale);
            BitmapImageSpan imageSpan = new BitmapImageSpan(context, bitmap);
            // The span is set only when the placeholder is not at the very start of the text.
            if (start > 0) {
                span.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            ComponentRouter.reloadCar(carId, true);
        }

    }

    /**
     * 播放队列中的下一个
     */
    private void playNext() {
        if (pendingQueue == null) {
            return;
        }
        // Takes the oldest queued entry; an empty queue gives null, and playback stops until the
        // next arrival.
        EnterMsgBodyEntity next = pendingQueue.pollFirst();
        if (next != null) {
            showContent(next);
        }
    }

    public void startAnimation() {
        // Built once and restarted for each banner, so one listener stays attached to rootView.
        if (animatorSet == null) {
            animatorSet = createSlideAnimator(rootView);
        }
        animatorSet.start();
        rootView.setVisibility(View.VISIBLE);
    }
}
