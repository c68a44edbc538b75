/*
 * A bottom dialog for claiming a welfare red pack. bindRedPack or a bus update stores the pack id,
 * room id and user count, then asks the view model for details, which come back on uiEventKey172.
 * That reply fills the sender text and, by status, starts a countdown or reveals the claim button.
 * A tap allowed by the countdown plays the grab animation and calls receiveWelfareRedPack. The
 * outcome arrives on uiEventKey167 as a WelfareRedPackResult, as null, or as an Integer code.
 * setViewModel must run before bindRedPack or any tap. Dismissal stops the animation and timer and
 * removes three bus keys.
 */
package com.normemex.voice.liveroom.ui.redpack;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.AnimationUtils2;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.data.model.OpenRedPackArg;
import com.normemex.voice.liveroom.data.model.RedPackBean;
import com.normemex.voice.liveroom.data.model.RedPackDetail;
import com.normemex.voice.liveroom.data.model.WelfareRedPackResult;
import com.normemex.voice.liveroom.ui.RoomViewModel;

/**
 * 福利红包
 */

public class WelfareRedEnvelope {

    //抢福利红包
    public static class WelfareRedEnvelopeDialog extends DialogHelper.DialogBuilder<WelfareRedEnvelopeDialog> {

        /**
         * Taken from the activity, so the observers below outlive a dismissed dialog. That is why
         * every handler first checks that the dialog is showing.
         */
        private final LifecycleOwner lifecycleOwner;
        private TextView countTime;
        private TextView countDesc;
        private View obtainDesc;
        private View obtainButton;
        private RoomViewModel viewModel;
        private TextView titleView;
        /**
         * Set by bindRedPack or a bus update. It is passed to the result dialog and written into
         * the title after a successful grab.
         */
        private int userCount;
        //红包id
        private String redId;
        //房间id
        private int rid;

        /**
         * Set by startCountdown. When true, the tick at 10 reloads the details once.
         */
        private boolean refreshEnabled;
        /**
         * The last countdown tick. It starts at 0, so a tap is accepted before any countdown has
         * begun.
         */
        private long countdown;

        private RxTimer timer;
        private View obtainBg;
        private ImageView grabAnim;
        private AnimationDrawable grabAnimation;
        /**
         * Created once in initViews and reused for every successful grab.
         */
        private RedPackResultDialogs.ResultDialog resultDialog;

        public WelfareRedEnvelopeDialog(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_welfare_red_envelope);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);

            // Views and the timer must exist before the observers are attached, because the
            // handlers use them.
            initViews();

            lifecycleOwner = LifecycleUtils.getLifecycleOwner(getActivity());

            observeEvents(lifecycleOwner);

            // Cleanup runs on every dismissal, including the one the success handler triggers.
            addOnDismissListener(this::onDialogDismissed);
        }

        private void onDialogDismissed(BaseDialog dialog) {
            if (grabAnimation!=null){
                grabAnimation.stop();
            }
            if(timer!=null)
                timer.cancel();;//关闭红包倒计时
            // Drops the bus entries for the check, grab-outcome and detail keys. The update key
            // uiEventKey164 is left in place.
            LiveBus.getInstance().remove(EventKeys.uiEventKey174);
            LiveBus.getInstance().remove(EventKeys.uiEventKey167);
            LiveBus.getInstance().remove(EventKeys.uiEventKey172);
        }

        private void initViews() {

            resultDialog = new RedPackResultDialogs.ResultDialog(getActivity());
            resultDialog.applyType(1);

            obtainDesc = findViewById(R.id.obtainDesc);
            obtainButton = findViewById(R.id.obtainRedPack);
            countTime = findViewById(R.id.countTime);

            titleView = findViewById(R.id.welfareTitle);

            countDesc = findViewById(R.id.welfareCountDesc);

            timer = new RxTimer();


            obtainBg = findViewById(R.id.welfareObtainBg);

            grabAnim = findViewById(R.id.grabAnim);

            grabAnimation = AnimationUtils2.loadFrameAnimation("anim_grab_", 6, 150, getContext());
            grabAnim.setImageDrawable(grabAnimation);

            // The background view is the tap target; no listener is set on obtainButton itself
            // here.
            obtainBg.setOnClickListener(this::onObtainClick);
        }

        private void onObtainClick(View v) {
            //倒计时高于1秒不能点击
            if (countdown > 1) {
                return;
            }
            EventTracker.onEvent("D55");
            // When there is no current user, the wealth-level check is skipped.
            if (AppContext.getCurrentUser() != null && AppContext.getCurrentUser().getWealth_level() < 6) {
                ToastUtils.showShort("6\u7ea7\u4ee5\u4e0a\u624d\u80fd\u9886\u53d6\uff5e");
                return;
            }
            // This check comes before any view change, so an unbound dialog never switches to the
            // grab animation.
            if (TextUtils.isEmpty(redId) || rid == 0) {
                return;
            }

            // Swaps the button for the animation. The failure paths in the uiEventKey167 observers
            // swap them back.
            grabAnim.setVisibility(View.VISIBLE);
            obtainBg.setVisibility(View.INVISIBLE);
            obtainButton.setVisibility(View.GONE);

            if (!grabAnimation.isRunning()){
                grabAnimation.start();
            }

            // The reply arrives on uiEventKey167, either as a result object or as an Integer code.
            viewModel.receiveWelfareRedPack(redId, rid, false);
        }

        private void observeEvents(LifecycleOwner o) {
            //福利红包验证
            LiveBus.getInstance().getLiveData(EventKeys.uiEventKey174, Boolean.class).observe(o, new Observer() {
                @Override
                public void onChanged(Object o) {
                    onRedPackCheck((Boolean) o);
                }

                public void onRedPackCheck(Boolean aBoolean) {
                    if (!getDialog().isShowing()) {
                        return;
                    }
                    if (viewModel != null) {
                        LogUtil.debugWithTag("dddddddddddd", "\u798f\u5229\u7ea2\u5305\u6821\u9a8c");
                        viewModel.loadRedPackDetail(redId, rid, EventKeys.uiEventKey172);
                    }
                }
            });
            //更新红包数据
            LiveBus.getInstance().getLiveData(EventKeys.uiEventKey164, RedPackBean.DataBean.class).observe(o, new Observer<RedPackBean.DataBean>() {
                @Override
                public void onChanged(RedPackBean.DataBean dataBean) {
                    onRedPackUpdated(dataBean);
                }

                // Replaces the pack identity, so later taps and reloads target the new pack.
                // dataBean is read without a null check.
                public void onRedPackUpdated(RedPackBean.DataBean dataBean) {
                    if (!getDialog().isShowing()) {
                        return;
                    }
                    redId = dataBean.getRed_id();
                    rid = dataBean.getRid();
                    userCount = dataBean.getUserCount();
                    //请求福利红包信息
                    if (viewModel != null) {
                        LogUtil.debugWithTag("dddddddddddd", "\u66f4\u65b0\u798f\u5229\u7ea2\u5305");
                        viewModel.loadRedPackDetail(redId, rid, EventKeys.uiEventKey172);
                    }
                }
            });
            //抢福利红包结果
            LiveBus.getInstance().getLiveData(EventKeys.uiEventKey167, WelfareRedPackResult.class)
                    .observe(o, new Observer() {
                        @Override
                        public void onChanged(Object value) {
                            // The bus keeps one value per key: an error code posted here is not a result.
                            if (value != null && !(value instanceof WelfareRedPackResult)) return;
                            WelfareRedPackResult redPackResult = (WelfareRedPackResult) value;
                            if (!getDialog().isShowing()) {
                                return;
                            }
                            // Restores the button and background so the user can tap again.
                            if (redPackResult==null){
                                grabAnimation.stop();
                                obtainBg.setVisibility(View.VISIBLE);
                                obtainButton.setVisibility(View.VISIBLE);
                                grabAnim.setVisibility(View.GONE);
                                return;
                            }
                            LogUtil.debugWithTag("dddddddddddd", "\u798f\u5229\u62a2\u6210\u529f");
                            grabAnimation.stop();
                            // Dismissing first runs onDialogDismissed, which stops the timer and
                            // removes the bus keys, before the result dialog opens.
                            dismiss();
                            int coin = redPackResult.getCoin();
                            resultDialog.showResult(coin, userCount);
                            // If the result dialog was already built, it is dismissed and shown
                            // again to bring it back up; otherwise show() builds it.
                            if (resultDialog.getDialog() != null) {
                                resultDialog.getDialog().dismiss();
                                resultDialog.getDialog().show();
                            } else {
                                resultDialog.show();
                            }
                            titleView.setText(String.format("\u5171%d\u4e2a\u7ea2\u5305", userCount));
                        }
                    });
            //福利抢失败
            LiveBus.getInstance().getLiveData(EventKeys.uiEventKey167, Integer.class)
                    .observe(o, new Observer() {
                        @Override
                        public void onChanged(Object o) {
                            // The bus keeps one value per key: a grab result posted here is not a code.
                            if (!(o instanceof Integer)) return;
                            onGrabError((Integer) o);
                        }

                        public void onGrabError(Integer integer) {
                            LogUtil.debugWithTag("dddddddddddd", "\u771f\u7231\u62a2\u5931\u8d25");
                            if (!getDialog().isShowing()) {
                                return;
                            }
                            // Code 401 schedules a new grab after 300 on the timer while the
                            // animation keeps playing. Any other code restores the button.
                            if (integer == 401) {//延迟后重新抢
                                timer.postDelayed(300, this::retryGrab);
                            } else {
                                grabAnimation.stop();
                                obtainBg.setVisibility(View.VISIBLE);
                                obtainButton.setVisibility(View.VISIBLE);
                                grabAnim.setVisibility(View.GONE);
                            }
                        }

                        // The dialog may close during the delay, so this checks again. Another 401
                        // repeats the cycle until a different code arrives or the dialog closes.
                        private void retryGrab(long aLong) {
                            if (!getDialog().isShowing()) {
                                return;
                            }
                            viewModel.receiveWelfareRedPack(redId, rid, false);
                        }
                    });
            //获取福利红包信息
            LiveBus.getInstance().getLiveData(EventKeys.uiEventKey172, RedPackDetail.class)
                    .observe(o, new Observer() {
                        @Override
                        public void onChanged(Object o) {
                            onRedPackDetail((RedPackDetail) o);
                        }

                        public void onRedPackDetail(RedPackDetail detail) {
                            if (!getDialog().isShowing()) {
                                return;
                            }
                            LogUtil.debugWithTag("ddddddddddd", "\u83b7\u53d6\u798f\u5229\u7ea2\u5305\u8be6\u60c5");

                            // info is read without a null check. The sender's nickname opens the
                            // string, so its length bounds the colour span; for a nickname "Ann"
                            // the span covers characters 0 to 3.
                            RedPackBean.DataBean info = detail.getInfo();

                            String s = String.format("%s\u53d1\u51fa,\u5171%d\u4eba\u53ef\u62a2", info.getSrc_nickname(),
                                    info.getUserCount());

                            SpannableString spannableString = new SpannableString(s);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEA5E")),
                                    0, info.getSrc_nickname().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            countDesc.setText(spannableString);

                            // Status 1 hides the button and starts a countdown, while 0 and 2 show
                            // the button. Any other status leaves visibility as it was.
                            switch (info.getRed_status()) {
                                case 1:
                                    setObtainVisible(false);

                                    // startCountdown applies its own visibility afterwards, so a
                                    // down_time of 1 shows the button despite the line above.
                                    startCountdown(info.getDown_time());
                                    break;
                                case 0:
                                case 2:
                                    setObtainVisible(true);
                                    break;

                            }
                        }
                    });
        }

        public void setViewModel(RoomViewModel viewModel) {
            this.viewModel = viewModel;
        }

        /**
         * viewModel is used without a null check, so setViewModel must come first.
         */
        public void bindRedPack(OpenRedPackArg args) {
            redId = args.getRedPackId();
            rid = args.getRoomId();
            userCount = args.getCount();

            viewModel.loadRedPackDetail(redId, rid, EventKeys.uiEventKey172);
        }

        public void startCountdown(long down_time) {
            // With a down_time of 1 the button shows at once. A down_time of 10 disables the
            // reload, so the first tick does not refetch right away; with 30 the reload fires when
            // the tick reaches 10.
            setObtainVisible(down_time == 1);
            refreshEnabled = down_time != 10;

            // Cancels any running countdown so that repeated detail replies do not stack two
            // timers.
            timer.cancel();
            timer.startCountdown(down_time, this::onCountdownTick);
        }

        /**
         * The tick value is kept in countdown, where it gates taps in onObtainClick and is shown
         * with an "s" suffix.
         */
        private void onCountdownTick(long aLong) {
            countdown = aLong;

            countTime.setText(countdown + "s");

            // The reload comes back on uiEventKey172. A status of 1 then calls startCountdown
            // again with fresh data, which restarts the timer.
            if (countdown == 10 && refreshEnabled) {
                viewModel.loadRedPackDetail(redId, rid, EventKeys.uiEventKey172);
            }

            // Reveals the button at the same tick value that onObtainClick starts accepting.
            if (countdown == 1) {
                setObtainVisible(true);
            }
        }

        /**
         * Shows either the button alone or the countdown text with its description, never both.
         */
        private void setObtainVisible(boolean visible) {
            if (visible) {
                obtainButton.setVisibility(View.VISIBLE);
                obtainDesc.setVisibility(View.GONE);
                countTime.setVisibility(View.GONE);
            } else {
                obtainButton.setVisibility(View.GONE);
                countTime.setVisibility(View.VISIBLE);
                obtainDesc.setVisibility(View.VISIBLE);
            }
        }

    }
}
