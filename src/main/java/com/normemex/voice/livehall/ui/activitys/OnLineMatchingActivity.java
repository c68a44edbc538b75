/*
 * Runs a timed matching screen. On open it checks the network, then starts a ripple animation,
 * sends a match request through the view model and starts a countdown that asks the view model for
 * the result near its end. The result comes back over LiveBus under the view model's blockKey; its
 * handler stops the ripple, stores the entity and calls matchResult, which swaps the searching
 * views for a result panel. After a failure the user can retry from that panel, which repeats the
 * request, animation and countdown. After a match, an SVGA animation with both avatars plays and,
 * 3000 ms later, a chat with the matched user opens and the screen closes. isBack, mType and
 * mMatchResultEntity are the state shared by the result handler, back presses and clicks.
 */
package com.normemex.voice.livehall.ui.activitys;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.dialog.OnlineSpeedDatingDialogs;
import com.normemex.voice.common.utils.MainTabHelper;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.WaveView;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.MatchResultEntity;
import com.normemex.voice.livehall.ui.vm.HallViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class OnLineMatchingActivity extends AbsLifecycleActivity<HallViewModel> implements View.OnClickListener {

    /**
     * Views shown while searching; hidden once a result arrives and shown again on retry.
     */
    private Group matchGroup;
    private WaveView mWaveView;
    private CircleImageView ivHead;
    private TextView tvClose;
    private ImageView mIvBack;
    private TextView tvMatching;
    private TextView tvMatchingSuccess;
    private View mViewMatchSuccess;
    private TextView tvChat;
    private ImageView ivEnterRoom;
    private ImageView ivChat;
    private TextView mTvOnLine;
    private ImageView ivMatchFail;

    /**
     * Drives both the result countdown and the delayed jump to chat; a new one is created by each
     * startCountDownTime call and cancelled in onDestroy.
     */
    private RxTimer mRxTimer;
    /**
     * Last match result, null after a failed match; the success branches of matchResult and
     * onClick read it.
     */
    private MatchResultEntity mMatchResultEntity;
    /**
     * Result kind set by matchResult: 0 for no match, 1 for a match whose getIn_room() is 0, 2 for
     * any other match.
     */
    private int mType;

    /**
     * Back presses are ignored while this is false, that is until a result panel is shown; a retry
     * sets it false again.
     */
    private boolean isBack = false;
    private SVGAImageView mSVGAImageView;
    private SVGAParser parser;

    @Override
    public int getLayoutId() {
        return R.layout.hall_activity_online_speed_dating;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        mTvOnLine = (TextView) findViewById(R.id.tv_online);
        mTvOnLine.setAlpha(0.6f);

        parser = SVGAParser.Companion.shareParser();
        mSVGAImageView = (SVGAImageView) findViewById(R.id.svga_match);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mTvOnLine.getLayoutParams();
        // Pushes the online label down by the base class's notchScreenHeight so it sits below the
        // status area.
        params.setMargins(0, notchScreenHeight, 0, 0);
        mTvOnLine.setLayoutParams(params);

        matchGroup = (Group) findViewById(R.id.match_group);
        mWaveView = (WaveView) findViewById(R.id.speech_water_ripple);
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        tvClose = (TextView) findViewById(R.id.tv_close);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        tvMatching = (TextView) findViewById(R.id.tv_matching);
        tvMatchingSuccess = (TextView) findViewById(R.id.tv_matching_success);
        tvChat = (TextView) findViewById(R.id.tv_chat);
        tvChat.setOnClickListener(this);
        ivEnterRoom = (ImageView) findViewById(R.id.iv_enter_room);
        ivEnterRoom.setOnClickListener(this);
        ivChat = (ImageView) findViewById(R.id.iv_chat);
        ivChat.setOnClickListener(this);
        mViewMatchSuccess = findViewById(R.id.layout_match);
        ivMatchFail = (ImageView) findViewById(R.id.iv_match_fail);
        // Shows the current user's avatar in the ripple centre; skipped when there is no user or
        // no avatar URL.
        if (AppContext.getCurrentUser() != null && !TextUtils.isEmpty(AppContext.getCurrentUser().getHeadimage()))
            ImageLoader.getInstance().loadImage(this, AppContext.getCurrentUser().getHeadimage(), ivHead);
        tvClose.setOnClickListener(v -> {
            new OnlineSpeedDatingDialogs.OnlineSpeedDatingDialog(this).show();
        });
        // With no connection no request is sent: the failure panel is shown at once, so its retry
        // button is the only way to search.
        if (!NetworkUtils.isConnected()) {
            // Clears the pending uid kept in AppContext, as a null match result does.
            AppContext.pendingAvatar = "";
            matchResult(0);
            ToastUtils.showShort("网络连接失败");
        } else {
            startAnim();
            startCountDownTime();
            // The match parameter from app config is sent as a string; the answer is not returned
            // here but published later on LiveBus.
            mViewModel.requestMatch(MainTabHelper.AppConfigPrefs.getInstance().getMatchParam() + "");
        }
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // Every value posted under blockKey is treated as a match result; passing this activity as
        // owner ties the observer to its lifecycle.
        LiveBus.getInstance().getLiveData(mViewModel.blockKey, MatchResultEntity.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleMatchResult((MatchResultEntity) o);
            }

            public void handleMatchResult(MatchResultEntity resultEntity) {
                stopAnim();
                mMatchResultEntity = resultEntity;
                if (resultEntity != null) {
                    // Keeps the matched uid and age in AppContext before choosing the panel type.
                    AppContext.pendingAvatar = resultEntity.getUid();
                    AppContext.pendingInt = resultEntity.getAge();
                    if (resultEntity.getIn_room() == 0) {
                        matchResult(1);
                    } else {
                        matchResult(2);
                    }
                } else {
                    // A null result counts as no match.
                    AppContext.pendingAvatar = "";
                    matchResult(0);
                }
            }
        });
    }


    /**
     * Asks the view model to publish the outcome of the earlier requestMatch on the blockKey
     * channel.
     */
    private void initData() {
        mViewModel.loadMatchResult();
    }

    @Override
    public void onBackPressed() {
        // Swallows back presses while a match is in progress; once a result panel is up, normal
        // back behaviour returns.
        if (isBack)
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so pending countdown and delayed-chat callbacks stop with the
        // activity.
        if (mRxTimer != null) {
            mRxTimer.cancel();
            mRxTimer = null;
        }
    }


    /**
     * Starts a 5-step countdown on a fresh timer, replacing the mRxTimer reference.
     */
    public void startCountDownTime() {
        mRxTimer = new RxTimer();

        // fetch the match result when the countdown reaches 1
        mRxTimer.startCountdown(5 + 0, l -> {
            if (l == 1) {
                initData();
            }
        });
    }

    /**
     * Switches from searching to the result panel and stores type in mType for onClick. Type 0
     * shows the failure image and a retry button; types 1 and 2 take the same branch, hide that
     * button, play the match animation and schedule the chat jump, so only mType tells them apart.
     */
    private void matchResult(int type) {
        // From here back presses work and the back arrow is shown.
        isBack = true;
        mIvBack.setVisibility(View.VISIBLE);
        mType = type;
        matchGroup.setVisibility(View.GONE);
        mViewMatchSuccess.setVisibility(View.VISIBLE);
        if (type == 0) {
            ivMatchFail.setVisibility(View.VISIBLE);
            tvChat.setVisibility(View.VISIBLE);
            tvMatching.setVisibility(View.GONE);
            tvChat.setText("继续匹配");
            tvMatchingSuccess.setText("骚瑞呀~ta可能还在骑马的路上..");
            tvChat.setBackgroundResource(R.drawable.hall_speed_dating_success_chat_shape_fail);
            ivEnterRoom.setVisibility(View.GONE);
            ivChat.setVisibility(View.GONE);
        } else {
            tvChat.setText("找ta聊天");
            tvChat.setVisibility(View.GONE);
            tvMatching.setVisibility(View.VISIBLE);
            tvMatchingSuccess.setText("找到ta了，快来聊天吧~.");
            tvChat.setBackgroundResource(R.drawable.hall_speed_dating_success_chat_shape_success);
            ivEnterRoom.setVisibility(View.GONE);
            ivChat.setVisibility(View.GONE);
            ivMatchFail.setVisibility(View.GONE);
            // Needs a current user and a non-null mMatchResultEntity; this branch is reached only
            // from the result handler with a non-null entity.
            loadMatchAnimation(AppContext.getCurrentUser().getHeadimage(), mMatchResultEntity.getHeadimage150());
            EventTracker.onEvent("P6");
            // After 3000 ms the P6 event is logged again, the chat with the matched uid opens and
            // the screen closes without any tap.
            mRxTimer.postDelayed(3000, l -> {
                EventTracker.onEvent("P6");
                ComponentRouter.startImChatByUid(mMatchResultEntity.getUid(), mMatchResultEntity.getNickname());
                finish();
            });
        }
    }

    /**
     * Ripple grows from 35dp to 180dp over 5000 ms as filled semi-transparent rings;
     * LinearOutSlowInInterpolator makes each ring start fast and slow down.
     */
    private void startAnim() {
        mWaveView.setInitialRadius(ConvertUtils.dp2px(35f));
        mWaveView.setMaxRadius(ConvertUtils.dp2px(180f));
        mWaveView.setDuration(5000);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setColor(getResources().getColor(R.color.color_4dffffff));
        mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
        mWaveView.start();
    }

    private void stopAnim() {
        mWaveView.stop();
    }

    @Override
    protected void initStatusBar() {
        // Light status bar icons for this screen.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public void onClick(View v) {
        // tv_chat serves as retry or chat: with mType 0 it restarts matching, otherwise it opens
        // the chat.
        if (v.getId() == R.id.tv_chat) {
            if (mType == 0) {
                // Retry is refused offline, leaving the failure panel in place.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("网络连接失败");
                    return;
                }
                // Repeats the startup sequence: searching views, request, ripple, new countdown,
                // and back blocked again.
                matchGroup.setVisibility(View.VISIBLE);
                mViewMatchSuccess.setVisibility(View.GONE);
                mViewModel.requestMatch(MainTabHelper.AppConfigPrefs.getInstance().getMatchParam() + "");
                startAnim();
                startCountDownTime();
                isBack = false;
            } else {
                ComponentRouter.startImChatByUid(mMatchResultEntity.getUid(), mMatchResultEntity.getNickname());
                finish();
            }
        } else if (v.getId() == R.id.iv_back) {
            // Each exit logs its own event before finishing: P4 for back, P5 for entering the
            // room, P6 for chat.
            EventTracker.onEvent("P4");
            finish();
        } else if (v.getId() == R.id.iv_enter_room) {
            EventTracker.onEvent("P5");
            RoomNavigator.enterRoom(this, mMatchResultEntity.getRid() + "");
            finish();
        } else if (v.getId() == R.id.iv_chat) {
            EventTracker.onEvent("P6");
            ComponentRouter.startImChatByUid(mMatchResultEntity.getUid(), mMatchResultEntity.getNickname());
            finish();
        }
    }


    // Puts both avatars into the "img_611" / "img_612" slots of the match animation
    private void loadMatchAnimation(String myAvatarUrl, String matchAvatarUrl) {
        // Once the asset decodes, both avatars are loaded as circle-cropped bitmaps into one
        // shared SVGADynamicEntity.
        SVGAParser.ParseCompletion callback = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                // Skips all image work if the activity is finishing or destroyed, since Glide
                // refuses to start a load for a destroyed activity.
                if (!isFinishing() && !isDestroyed()) {
                    Glide.with(OnLineMatchingActivity.this).asBitmap().load(myAvatarUrl)
                            .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(new SimpleTarget() {

                        @Override
                        public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                            handleBitmap((Bitmap)resource, transition);
                        }

                        // The own avatar only fills slot img_611 and does not start playback;
                        // playback starts from the match avatar's callbacks or from this load
                        // failing.
                        public void handleBitmap(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            dynamicEntity.setDynamicImage(bitmap, "img_611");
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // If the own avatar fails, the animation starts without it, using
                            // whatever the other load has set.
                            super.onLoadFailed(errorDrawable);
                            SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                            mSVGAImageView.setImageDrawable(drawable);
                            mSVGAImageView.startAnimation();
                        }
                    });
                    Glide.with(OnLineMatchingActivity.this).asBitmap().load(matchAvatarUrl)
                            .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(new SimpleTarget() {

                        @Override
                        public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                            handleBitmap((Bitmap)resource, transition);
                        }

                        // The match avatar's arrival starts the animation; if the own avatar lands
                        // later, it is set on the same entity after playback has begun.
                        public void handleBitmap(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            dynamicEntity.setDynamicImage(bitmap, "img_612");
                            SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                            mSVGAImageView.setImageDrawable(drawable);
                            mSVGAImageView.startAnimation();
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed match avatar still plays the animation, leaving slot
                            // img_612 unset.
                            super.onLoadFailed(errorDrawable);
                            SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                            mSVGAImageView.setImageDrawable(drawable);
                            mSVGAImageView.startAnimation();
                        }
                    });
                }
            }

            // A decode error shows no animation; the result text stays and the delayed chat jump
            // still runs.
            @Override
            public void onError() {
            }
        };
        // matchsuccess.svga is read from the app's assets.
        parser.decodeFromAssets("matchsuccess.svga", callback);
    }
}
