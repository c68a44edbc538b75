/*
 * Floating, draggable red-packet badge with two modes, truth and welfare. refresh() copies the
 * mode's list from RedPackCache into a local queue and shows its head. For status 1 it asks the
 * listener to load that packet; for status 2 it shows "开抢" and starts the protect timer.
 * bindRedPack takes the loaded packet: status 1 starts a countdown that ends by showing "开抢" and
 * starting a 16-second protect timer, status 2 starts the protect timer with the packet's
 * down_time, and status 0 moves on to the next packet. When the protect timer expires, a refresh
 * event is posted on LiveBus. Taps post events, and drags move the view vertically. Detaching
 * cancels both timers and drops the listener.
 */
package com.normemex.voice.liveroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.OpenRedPackArg;
import com.normemex.voice.liveroom.data.model.RedPackBean;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.redpack.RedPackCache;

import java.util.ArrayDeque;
import java.util.List;

public class RedPackView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Mode values for setRedType; they choose the images, the local queue and the cache list used.
     */
    public static final int TYPE_TRUTH = 0;
    public static final int TYPE_WELFARE = 1;
    public static String TAG = "RedPackView";
    /**
     * 真心话红包队列
     */
    private final ArrayDeque<RedPackBean.DataBean> truthQueue = new ArrayDeque<>();
    /**
     * 福利红包队列
     */
    private final ArrayDeque<RedPackBean.DataBean> welfareQueue = new ArrayDeque<>();
    /**
     * 移动的容器
     */
    private View moveContainer;
    /**
     * Defaults to truth; call setRedType before refresh to switch modes, because setRedType by
     * itself only swaps images.
     */
    private int redType = TYPE_TRUTH;
    private TextView countDownText, redPackCountText;
    private ImageView redBgImage, redCoverImage;
    /**
     * Holds the last countdown tick and starts at 0. showNextTruthPack and showNextWelfarePack do
     * nothing while it is above 1, and onClick passes it along.
     */
    private long countdownSeconds;
    /**
     * 保护红包定时器，如果倒计时结束之后，这么久都没点击开启，则刷新列表
     */
    private RxTimer protectTimer;
    /**
     * The packet shown now. It stays null until refresh or bindRedPack sets it, and onClick
     * ignores taps while it is null.
     */
    private RedPackBean.DataBean currentRedPack;
    private RedPackViewListener loadListener;
    /**
     * Largest finger travel between down and up that onTouch still treats as a tap.
     */
    private int touchSlop;
    private float touchDownY;
    private int screenHeight;
    private RxTimer countdownTimer;
    /**
     * Set on attach and detach; timer callbacks check it so they don't act once the view has left
     * the window.
     */
    private boolean detached;

    public RedPackView(Context context) {
        this(context, null);
    }

    public RedPackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_red_pack, this);

        findViewById(R.id.name);
        moveContainer = findViewById(R.id.moveContainer);
        countDownText = findViewById(R.id.countDownTime);
        redBgImage = findViewById(R.id.redBg);
        redCoverImage = findViewById(R.id.redCover2);
        redPackCountText = findViewById(R.id.redPackCount);

        // The count badge stays hidden until a list holds more than one packet.
        redPackCountText.setVisibility(INVISIBLE);
        // View.setOnClickListener marks the layout clickable even when given null, so taps on its
        // empty area are consumed here.
        setOnClickListener(null);
        moveContainer.setOnTouchListener(this);

        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        screenHeight = DensityUtils.Companion.getScreenHeight(getContext());
        // The container has both listeners: onTouch handles dragging and calls performClick on
        // short gestures, and that reaches onClick.
        moveContainer.setOnClickListener(this);
        // Applies the images for the default truth mode.
        setRedType(redType);
    }

    public void setRedType(int redType) {
        this.redType = redType;
        if (redType == TYPE_TRUTH) {
            redBgImage.setImageResource(R.mipmap.icon_truth_red_envelope);
            redCoverImage.setImageResource(R.mipmap.icon_mul_truth_envelope);
        } else {
            redBgImage.setImageResource(R.mipmap.icon_welfare_envelope);
            redCoverImage.setImageResource(R.mipmap.icon_mul_welfare_envelope);
        }
    }

    /**
     * 从缓存中取得红包数据进行显示
     */
    public void refresh() {
        if (redType == TYPE_TRUTH) {
            loadTruthPacks();
        } else {
            loadWelfarePacks();
        }
    }

    /**
     * A null or empty cache list hides the view. The queue is rebuilt from the cache on each call,
     * and the head is polled out of it. For the welfare mode the badge shows the packet's own
     * count, not the queue size. Statuses other than 1 and 2 leave the display unchanged.
     */
    private void loadWelfarePacks() {
        List<RedPackBean.DataBean> dataList = RedPackCache.getInstance().getWelfareList();
        if (CollectionUtils.isEmpty(dataList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        welfareQueue.clear();
        welfareQueue.addAll(dataList);
        RedPackBean.DataBean redPackInfo = welfareQueue.pollFirst();
        if (redPackInfo != null) {
            currentRedPack = redPackInfo;
            int red_status = redPackInfo.getRed_status();
            if (red_status == 1) {
                if (loadListener != null) {
                    loadListener.onWelfareRedPackReady(redPackInfo.getRed_id(), redPackInfo.getRid());
                }
            } else if (red_status == 2) {
                countDownText.setText("开抢");
                if (redPackInfo.getCount() > 1) {
                    redPackCountText.setVisibility(VISIBLE);
                    redCoverImage.setVisibility(VISIBLE);
                } else {
                    redPackCountText.setVisibility(INVISIBLE);
                    redCoverImage.setVisibility(INVISIBLE);
                }
                redPackCountText.setText(String.valueOf(redPackInfo.getCount()));
                // down_time is in seconds; a value of 0 starts no protect timer.
                startOpenTimer(redPackInfo.getDown_time());
            }
        }
    }

    private void loadTruthPacks() {
        List<RedPackBean.DataBean> truthLoveList = RedPackCache.getInstance().getTrueLoveList();
        if (CollectionUtils.isEmpty(truthLoveList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        truthQueue.clear();
        truthQueue.addAll(truthLoveList);
        // The truth badge shows the list size: three cached packets show "3" with the cover
        // visible, while a single packet hides both.
        redPackCountText.setText(String.valueOf(truthLoveList.size()));
        if (truthLoveList.size() > 1) {
            redCoverImage.setVisibility(VISIBLE);
            redPackCountText.setVisibility(VISIBLE);
        } else {
            redCoverImage.setVisibility(INVISIBLE);
            redPackCountText.setVisibility(INVISIBLE);
        }
        // Polling removes the head, so afterwards truthQueue holds only the packets waiting behind
        // the one shown.
        RedPackBean.DataBean redPackInfo = truthQueue.pollFirst();
        if (redPackInfo != null) {
            currentRedPack = redPackInfo;
            int redStatus = redPackInfo.getRed_status();
            if (redStatus == 1) {
                if (loadListener != null) {
                    loadListener.onTruthRedPackReady(redPackInfo.getRed_id(), redPackInfo.getRid());
                }
            } else if (redStatus == 2) {
                countDownText.setText("开抢");
                startOpenTimer(redPackInfo.getDown_time());
            }
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown(long seconds) {
        if (countdownTimer == null) {
            countdownTimer = new RxTimer();
        }
        // A countdown that starts at exactly 60 or 10 never posts at those ticks, because the flag
        // is set once per countdown. Example: starting at 90 posts at 60 and at 10; starting at 60
        // posts at neither.
        myCountdown = seconds != 60 && seconds != 10;
        // Any running countdown is cancelled first, so ticks from two countdowns don't mix.
        countdownTimer.cancel();
        countdownTimer.startCountdown(seconds, this::onCountdownTick);
    }

    boolean myCountdown;

    /**
     * 倒计时进行中
     */
    private void onCountdownTick(long tick) {
        // Each tick is stored for the tap and next-packet checks and shown as text such as "15s".
        countdownSeconds = tick;
        if (countDownText != null) {
            countDownText.setText(tick + "s");
        }
        if ((tick == 60) || (tick == 10)) {
            if (myCountdown) {
                // This is the same event that onProtectTimeout posts to ask for the packet list to
                // be refreshed.
                LiveBus.getInstance().post2(EventKeys.uiEventKey174, true);
            }
        }
        // At tick 1 the badge switches to the grab state and allows 16 seconds for a tap before
        // the list is refreshed; this is skipped once the view is detached.
        if (tick == 1 && !detached) {
            //开抢
            countDownText.setText("开抢");
            startOpenTimer(16);
        }
    }

    /**
     * 开启保护定时器
     */
    private void startOpenTimer(long downTime) {
        // If downTime is 0 the method returns before cancelling, so a protect timer that is
        // already running keeps running.
        if (downTime == 0) {
            return;
        }
        if (protectTimer == null) {
            protectTimer = new RxTimer();
        }
        protectTimer.cancel();
        // Seconds are converted to milliseconds: 16 becomes 16000. Any earlier protect timer was
        // cancelled first.
        protectTimer.postDelayed(downTime * 1000, this::onProtectTimeout);
    }

    /**
     * 超时时间到
     */
    private void onProtectTimeout(long tick) {
        // Fires when no tap happened in time after the grab state began; it asks for the list
        // again unless the view is detached.
        Log.d(TAG, "protectTime:" + tick);
        if (!detached) {
            //主动刷新，请求有没有红包可领取
            LogUtil.debugWithTag(TAG, "主动刷新红包列表");
            LiveBus.getInstance().post2(EventKeys.uiEventKey174, true);
        }
    }

    /**
     * 尝试进行下个真心话红包
     */
    public void showNextTruthPack() {
        // Does nothing while a countdown above 1 is still running. Otherwise it drops the cache
        // head to match the local queue, which already had its head polled.
        if (countdownSeconds > 1) {
            return;
        }
        cancelProtectTimer();
        RedPackCache.getInstance().removeFirstTrueLove();
        // Example: refresh with 3 packets leaves 2 in the queue. Here size is 2, the badge shows
        // "2", and the poll leaves 1 while the listener loads the next packet.
        int size = truthQueue.size();
        if (size == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        RedPackBean.DataBean nextWaitRedPack = truthQueue.pollFirst();
        if (nextWaitRedPack == null) {
            return;
        }
        redPackCountText.setText(String.valueOf(size));
        if (size > 1) {
            redCoverImage.setVisibility(VISIBLE);
            redPackCountText.setVisibility(VISIBLE);
        } else {
            redCoverImage.setVisibility(INVISIBLE);
            redPackCountText.setVisibility(INVISIBLE);
        }
        if (loadListener != null) {
            loadListener.onTruthRedPackReady(nextWaitRedPack.getRed_id(), nextWaitRedPack.getRid());
        }
    }

    /**
     * 尝试进行下个福利红包
     */
    public void showNextWelfarePack() {
        if (countdownSeconds > 1) {
            return;
        }
        cancelProtectTimer();
        RedPackCache.getInstance().removeFirstWelfare();
        if (welfareQueue.size() == 0) {
            setVisibility(GONE);
            // When nothing is left locally, the cached welfare list is cleared as well, so a later
            // refresh hides the view.
            RedPackCache.getInstance().setWelfareList(null);
            return;
        }
        setVisibility(VISIBLE);
        RedPackBean.DataBean nextWaitRedPack = welfareQueue.pollFirst();
        if (nextWaitRedPack == null) {
            return;
        }
        if (loadListener != null) {
            loadListener.onWelfareRedPackReady(nextWaitRedPack.getRed_id(), nextWaitRedPack.getRid());
        }
    }

    /**
     * 绑定红包数据
     */
    public void bindRedPack(RedPackBean.DataBean redPackInfo) {
        // Receives a packet's loaded details. In truth mode they replace the cache head. In
        // welfare mode they also update the badge from the packet's count and replace the welfare
        // head. Then the status picks countdown, grab state, or advancing to the next packet.
        if (redPackInfo != null) {
            currentRedPack = redPackInfo;
            if (redType == TYPE_TRUTH) {
                RedPackCache.getInstance().replaceFirstTrueLove(redPackInfo);
            } else {
                setVisibility(VISIBLE);
                if (redPackInfo.getCount() > 1) {
                    redPackCountText.setVisibility(VISIBLE);
                    redCoverImage.setVisibility(VISIBLE);
                } else {
                    redPackCountText.setVisibility(INVISIBLE);
                    redCoverImage.setVisibility(INVISIBLE);
                }
                redPackCountText.setText(String.valueOf(redPackInfo.getCount()));
                RedPackCache.getInstance().replaceFirstWelfare(redPackInfo);
            }
            int red_status = redPackInfo.getRed_status();
            if (red_status == 1) {
                startCountdown(redPackInfo.getDown_time());
            } else if (red_status == 2) {
                countDownText.setText("开抢");
                // currentRedPack was just set to redPackInfo, so this is that packet's down_time.
                startOpenTimer(currentRedPack.getDown_time());
            } else if (red_status == 0) {
                if (redType == TYPE_TRUTH) {
                    showNextTruthPack();
                } else {
                    showNextWelfarePack();
                }
            }
        }
    }

    /**
     * 取消保护定时器
     */
    public void cancelProtectTimer() {
        // The timer object is kept so startOpenTimer can reuse it.
        if (protectTimer != null) {
            protectTimer.cancel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch, the down event included, asks the parents not to intercept, so scrolling
        // parents can't take a drag that starts on the badge.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timers nulled on detach are recreated lazily by startCountdown and startOpenTimer
        // after the view is attached again.
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // The listener is dropped, so setOnLoadRedPackInfoListener must be called again after the
        // view is reattached.
        loadListener = null;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (protectTimer != null) {
            protectTimer.cancel();
            protectTimer = null;
        }
    }


    /**
     * 记录上次触摸的位置
     */
    int lastTouchY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Uses raw screen Y, which doesn't shift as the view is translated.
        int y2 = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move is ignored while the finger is within one view height of the top or
                // bottom of the screen. Returning early also skips updating lastTouchY, so the
                // next accepted move is measured from the last accepted point.
                if (event.getRawY() < getHeight() || event.getRawY() > screenHeight - getHeight()) {
                    return false;
                }
                // Example: lastTouchY 500 and y2 520 move the whole RedPackView down by 20 px,
                // even though the listener is on moveContainer.
                int dy = y2 - lastTouchY;
                setTranslationY(getTranslationY() + dy);
                break;
            case MotionEvent.ACTION_UP:
                float touchUpY = event.getRawY();
                // Total travel from down to up below touchSlop counts as a tap. Because this
                // method returns true, the container's own click handling never runs, so this is
                // its only click path.
                if (Math.abs(touchUpY - touchDownY) < touchSlop) {
                    moveContainer.performClick();
                }
                break;
            default:
                break;
        }
        // lastTouchY is updated on every accepted event, down included, which gives the first move
        // its base.
        lastTouchY = y2;
        return true;
    }

    @Override
    public void onClick(View v) {
        // Truth mode with packets still queued writes the current countdown into the cache head
        // and posts event 162; with none queued it posts event 161 with the current packet.
        // Welfare mode posts event 163 with the packet id, countdown, rid and user count.
        int id = v.getId();
        if (id == R.id.moveContainer) {
            if (redType == TYPE_TRUTH) {
                // 真心话，点击后显示红包列表，查看红包的信息。
                if (currentRedPack == null) {
                    return;
                }

                EventTracker.reportEventWithUserInfo("D48");
                // truthQueue excludes the packet shown, so a size of at least 1 means two or more
                // packets in all.
                if (truthQueue.size() >= 1) {
                    RedPackBean.DataBean dataBean = RedPackCache.getInstance().peekFirstTrueLove();
                    if (dataBean != null) {
                        dataBean.setDown_time((int) countdownSeconds);
                    }
                    LiveBus.getInstance().post2(EventKeys.uiEventKey162, true);
                } else {
                    LiveBus.getInstance().post2(EventKeys.uiEventKey161, currentRedPack);
                }
            } else {
                // 福利红包，发送开启红包事件
                if (currentRedPack == null) {
                    return;
                }
                EventTracker.reportEventWithUserInfo("D47");
                OpenRedPackArg openRedPackArg = new OpenRedPackArg(currentRedPack.getRed_id(), countdownSeconds, currentRedPack.getRid(), currentRedPack.getUserCount());
                LiveBus.getInstance().post2(EventKeys.uiEventKey163, openRedPackArg);
            }
        }
    }

    public void setOnLoadRedPackInfoListener(RedPackViewListener l) {
        // Only one listener is kept; a new call replaces it, and null stops the callbacks.
        this.loadListener = l;
    }

    /**
     * Called with the red_id and rid of a packet that needs its details loaded: a queue head with
     * status 1 on refresh, or the next packet when advancing.
     */
    public interface RedPackViewListener {
        void onTruthRedPackReady(String redId, int rid);

        void onWelfareRedPackReady(String redId, int rid);
    }
}
