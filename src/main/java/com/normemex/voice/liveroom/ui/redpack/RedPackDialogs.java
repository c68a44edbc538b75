/*
 * Runs the bottom sheet for opening a true-love red pack. bindData stores the pack's ids, picks
 * the title art and asks the view model for detail under one of two bus keys. That reply, and
 * every later grab result, refresh and purchase, arrives through bus observers registered once in
 * the constructor. The detail decides whether a countdown runs or the pack can be opened. Once
 * canOpen is set, a tap sends the grab request, and the reply either swaps this sheet for the
 * result dialog or restores the open button. setViewModel must be called before bindData, which
 * uses the view model without a null check.
 */
package com.normemex.voice.liveroom.ui.redpack;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.BuyTrueLoveEntity;
import com.normemex.voice.common.utils.FrameAnimationUtils;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.data.model.RedPackBean;
import com.normemex.voice.liveroom.data.model.RedPackDetail;
import com.normemex.voice.liveroom.data.model.WelfareRedPackResult;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.headview.TrueLoveUserDialog;

public class RedPackDialogs {

    /**
     * Holds the sheet's state between bus callbacks: canOpen gates the grab tap, countdown keeps
     * the last tick, and isTrueLove with dstNickname drive the membership tip and button.
     */
    public static class OpenRedEnvelopeDialog extends DialogHelper.DialogBuilder<OpenRedEnvelopeDialog> {
        private ImageView srcAvatar;
        private ImageView dstAvatar;
        private TextView countTimeText;
        private TextView sendCountText;
        private TextView openTruthButton;
        private ImageView grabAnimView;
        private ImageView titleImage;
        /**
         * Set by onCountdown to false only when the countdown starts at 10, so the tick for 10
         * does not ask for detail again.
         */
        boolean autoOpen;
        /**
         * 倒计时
         */
        private RxTimer countDownHelper;
        private RoomViewModel viewModel;


        // 红包id
        private String redId;
        // 直播间id
        private int rid;
        /**
         * Built up front so the detail handler can hand it the sender before any grab; it is only
         * shown after a successful grab.
         */
        private RedPackResultDialogs.ResultDialog truthDialog;
        private View obtainDescView;
        private View obtainBgView;
        private View obtainRedPackView;
        private AnimationDrawable animDrawable;
        private boolean isTrueLove;
        private String dstNickname;
        private TextView tipText;
        /**
         * Stays false until detail reports status 0 or 2 or the countdown ticks to 1; onOpenClick
         * ignores taps until then.
         */
        private boolean canOpen;
        // 高级还是普通红包
        private boolean isSuper = false;


        public OpenRedEnvelopeDialog(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_open_truth_red_envelope);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            initViews();
            // The owner comes from the activity, not the dialog, so the observers registered next
            // outlive a dismissal; that is why every handler first checks isShowing.
            lifecycleOwner = LifecycleUtils.getOwner(getActivity());
            observeEvents(lifecycleOwner);
            addOnDismissListener(dialog -> onDismissed(dialog));
        }

        /**
         * Stops the countdown and removes the refresh, grab-result and detail keys from the bus;
         * the pending-detail and buy keys are not touched here.
         */
        private void onDismissed(BaseDialog dialog) {
            if (countDownHelper != null) {
                countDownHelper.cancel();
            }
            LiveBus.getInstance().remove(EventKeys.TRUE_LOVE_RED_PACK_REFRESH);
            LiveBus.getInstance().remove(EventKeys.TRUE_LOVE_RED_PACK_GRAB_RESULT);
            LiveBus.getInstance().remove(EventKeys.TRUE_LOVE_RED_PACK_DETAIL);
        }


        private void initViews() {

            truthDialog = new RedPackResultDialogs.ResultDialog(getActivity());
            truthDialog.applyType(0);


            obtainDescView = findViewById(R.id.obtainDesc);
            obtainBgView = findViewById(R.id.obtainBg);
            obtainRedPackView = findViewById(R.id.obtainRedPack);

            openTruthButton = findViewById(R.id.openTruth);
            countTimeText = findViewById(R.id.countTime);
            dstAvatar = findViewById(R.id.dstAvatar);
            srcAvatar = findViewById(R.id.srcAvatar);
            sendCountText = findViewById(R.id.sendCount);
            tipText = findViewById(R.id.tip1);
            grabAnimView = findViewById(R.id.grabAnim);
            titleImage = findViewById(R.id.title);

            // Frame animation shown in grabAnimView while a grab request is in flight; it is
            // stopped on success or on a final failure, while a 401 retry leaves it running.
            animDrawable = FrameAnimationUtils.loadFrameAnimation("anim_grab_", 6, 150, getContext());
            grabAnimView.setImageDrawable(animDrawable);

            countDownHelper = new RxTimer();

            // ---binding

            obtainBgView.setOnClickListener(view -> onOpenClick(view));
            // The background tap bound above starts a grab; this button opens the membership
            // dialog instead.
            openTruthButton.setOnClickListener(view -> onTrueLoveClick(view));
        }

        private void onOpenClick(View view) {
            EventTracker.track("D56");
            // Users below wealth level 6 are stopped with a toast; when there is no current user
            // the level check is skipped and only canOpen applies.
            if (AppContext.getCurrentUser() != null && AppContext.getCurrentUser().getWealth_level() < 6) {
                ToastUtils.showShort("6级以上才能领取～");
                return;
            }

            // Taps before canOpen is true do nothing. An accepted tap swaps the button area for
            // the running animation until a grab reply restores it or dismisses the sheet.
            if (canOpen) {
                obtainBgView.setVisibility(View.INVISIBLE);
                obtainRedPackView.setVisibility(View.GONE);
                grabAnimView.setVisibility(View.VISIBLE);
                if (!animDrawable.isRunning()) {
                    animDrawable.start();
                }
                // The grab request goes out through receiveWelfareRedPack. Its reply arrives as
                // TRUE_LOVE_RED_PACK_GRAB_RESULT: a WelfareRedPackResult on success or an Integer
                // code on failure.
                viewModel.receiveWelfareRedPack(redId, rid, true);
                if (isTrueLove) {
                    EventTracker.track("D66");
                } else {
                    EventTracker.track("D65");
                }
            }

        }


        private void onTrueLoveClick(View view) {
            showTrueLoveDialog();
        }

        /**
         * 显示真爱团弹框
         */
        private void showTrueLoveDialog() {
            if (viewModel == null) return;
            EventTracker.track("D63");
            TrueLoveUserDialog.Builder dialog = new TrueLoveUserDialog.Builder((FragmentActivity) getContext());
            dialog.setViewModel(viewModel);
            dialog.getTrueLoveInfo(String.valueOf(dstUid), String.valueOf(rid));

            if (dialog.getDialog() == null) {
                dialog.show();
            } else {
                dialog.getDialog().show();
            }
        }


        private final LifecycleOwner lifecycleOwner;

        private void observeEvents(LifecycleOwner lifecycleOwner) {

            LiveBus.getInstance().getEvent(EventKeys.TRUE_LOVE_RED_PACK_REFRESH, Boolean.class).observe(lifecycleOwner, new Observer() {
                @Override
                public void onChanged(Object o) {
                    onTrueLoveChanged((Boolean) o);
                }

                public void onTrueLoveChanged(Boolean isTrueLove) {
                    if (getDialog().isShowing() == false) return;

                    if (viewModel == null) return;
                    // countdown is 0 until the first tick, so refreshes before that are ignored.
                    // Example: with countdown at 5, detail is reloaded, and its handler restarts
                    // the countdown from the server's down_time; at 1 or 0 nothing happens.
                    if (countdown > 1) {
                        viewModel.loadRedPackDetail(redId, OpenRedEnvelopeDialog.this.rid, EventKeys.TRUE_LOVE_RED_PACK_DETAIL);
                    }
                }
            });


            // 红包领取结果
            LiveBus.getInstance().getEvent(EventKeys.TRUE_LOVE_RED_PACK_GRAB_RESULT, WelfareRedPackResult.class).observe(lifecycleOwner, new Observer() {
                @Override
                public void onChanged(Object o) {
                    // The bus keeps one value per key: a failure code posted here is not a result.
                    if (o instanceof Integer) return;
                    onGrabSuccess((WelfareRedPackResult) o);
                }

                public void onGrabSuccess(WelfareRedPackResult result) {
                    LogUtil.debugWithTag("dddddddddddd", "真爱抢成功");
                    if (getDialog().isShowing() == false) return;

                    // A null result stops the animation and puts the open button back while
                    // keeping the sheet open.
                    if (result == null) {
                        animDrawable.stop();
                        obtainBgView.setVisibility(View.VISIBLE);
                        obtainRedPackView.setVisibility(View.VISIBLE);
                        grabAnimView.setVisibility(View.GONE);
                        return;
                    }
                    animDrawable.stop();
                    // The sheet is dismissed before the result dialog appears, and dismissal
                    // cancels the countdown through onDismissed.
                    dismiss();
                    int coin = result.getCoin();
                    truthDialog.setAdvanceTitle(isSuper);
                    truthDialog.showObtained(coin);
                    // An existing result dialog is dismissed and shown again so it appears with
                    // the coin amount just set.
                    if (truthDialog.getDialog() != null) {
                        truthDialog.getDialog().dismiss();
                        truthDialog.getDialog().show();
                    } else {
                        truthDialog.show();
                    }
                }
            });

            // 失败
            LiveBus.getInstance().getEvent(EventKeys.TRUE_LOVE_RED_PACK_GRAB_RESULT, Integer.class).observe(lifecycleOwner, new Observer() {
                @Override
                public void onChanged(Object o) {
                    // Both observers on this key receive values of either type, so this one
                    // ignores anything that is not an Integer, including null.
                    if (!(o instanceof Integer)) return;
                    onGrabFailed((Integer) o);
                }

                public void onGrabFailed(Integer code) {
                    LogUtil.debugWithTag("dddddddddddd", "真爱抢失败");
                    if (getDialog().isShowing() == false) return;

                    // Code 401 keeps the animation running and resends the grab after a delay of
                    // 300 on the shared timer; each 401 reply schedules another attempt, so
                    // retries go on while the reply stays 401 and the sheet is showing. Any other
                    // code restores the open button.
                    if (code == 401) {
                        countDownHelper.postDelayed(300, l -> retry(l));
                    } else {
                        animDrawable.stop();
                        obtainBgView.setVisibility(View.VISIBLE);
                        obtainRedPackView.setVisibility(View.VISIBLE);
                        grabAnimView.setVisibility(View.GONE);
                    }
                }

                private void retry(long l) {
                    // Checked again because the sheet may have closed during the delay.
                    if (getDialog().isShowing() == false) return;
                    viewModel.receiveWelfareRedPack(redId, OpenRedEnvelopeDialog.this.rid, true);
                }
            });


            // 倒计时信息
            LiveBus.getInstance().getEvent(EventKeys.TRUE_LOVE_RED_PACK_DETAIL, RedPackDetail.class).observe(lifecycleOwner, new Observer() {
                @Override
                public void onChanged(Object o) {
                    onDetailLoaded((RedPackDetail) o);
                }

                public void onDetailLoaded(RedPackDetail detail) {
                    if (getDialog().isShowing() == false) return;

                    // detail, its info and the sender nickname must be non-null here; the sender
                    // info is also handed to the result dialog.
                    RedPackBean.DataBean info = detail.getInfo();
                    truthDialog.showSender(info);

                    ImageLoader.getInstance().load(getContext(), info.getSrc_headimage(), srcAvatar);
                    ImageLoader.getInstance().load(getContext(), info.getDst_headimage(), dstAvatar);

                    String allText = String.format("%s发出,共%d人可抢", info.getSrc_nickname(), info.getUserCount());
                    SpannableString sp = new SpannableString(allText);
                    // Example: for sender "abc" and 5 users the text is "abc发出,共5人可抢", and the
                    // span 0 to 3 tints only the name.
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEA5E")), 0, info.getSrc_nickname().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    sendCountText.setText(sp);

                    isTrueLove = detail.getIstruelove();
                    dstNickname = info.getDst_nickname();
                    updateTrueLoveState();

                    // Status 1 blocks opening and counts down from down_time; statuses 2 and 0
                    // both allow opening at once; any other status leaves canOpen and the views as
                    // they were.
                    int red_status = info.getRed_status();
                    if (red_status == 1) {
                        canOpen = false;
                        OpenRedEnvelopeDialog.this.onCountdown(info.getDown_time());
                    } else if (red_status == 2) {
                        canOpen = true;
                        showObtainState(true);
                    } else if (red_status == 0) {
                        canOpen = true;
                        showObtainState(true);
                    }
                }
            });


            // 购买真爱团
            LiveBus.getInstance().getEvent(EventKeys.BUY_TRUE_LOVE, BuyTrueLoveEntity.class).observe(lifecycleOwner, new Observer() {
                @Override
                public void onChanged(Object o) {
                    onTrueLoveBought((BuyTrueLoveEntity) o);
                }

                public void onTrueLoveBought(BuyTrueLoveEntity entity) {
                    if (getDialog().isShowing() == false) return;
                    // Any purchase posted while the sheet is showing marks the user as a member,
                    // whatever the entity holds.
                    isTrueLove = true;
                    updateTrueLoveState();
                    EventTracker.track("D64");
                }
            });

            // 真爱团详情
            LiveBus.getInstance().getEvent(EventKeys.TRUE_LOVE_RED_PACK_PENDING_DETAIL, RedPackDetail.class).observe(lifecycleOwner, new Observer() {
                @Override
                public void onChanged(Object o) {
                    onTrueLoveDetail((RedPackDetail) o);
                }

                // Pending-detail replies, which bindData requests for status -1 packs, only update
                // membership; the countdown and open state stay as they are.
                public void onTrueLoveDetail(RedPackDetail detail) {
                    if (getDialog().isShowing() == false) return;
                    isTrueLove = detail.getIstruelove();
                    updateTrueLoveState();
                }
            });

        }

        /**
         * Swaps between the member tip with a blank, disabled button and the join tip with an
         * enabled button. The span starts match the prefix lengths, 3 for 已加入 and 2 for 加入, so the
         * tint covers exactly dstNickname, which must be non-null.
         */
        private void updateTrueLoveState() {
            if (isTrueLove) {
                openTruthButton.setText("");
                openTruthButton.setEnabled(false);
                String allText = String.format("已加入%s真爱团，可以领取~", dstNickname);
                SpannableString sp = new SpannableString(allText);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEA5E")), 3, 3 + dstNickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tipText.setText(sp);
            } else {
                openTruthButton.setText("马上开通>");
                openTruthButton.setEnabled(true);
                String allText = String.format("加入%s真爱团即可领取", dstNickname);
                SpannableString sp = new SpannableString(allText);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEA5E")), 2, 2 + dstNickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tipText.setText(sp);
            }
        }

        public void setViewModel(RoomViewModel roomViewModel) {
            this.viewModel = roomViewModel;
        }


        /**
         * Must follow setViewModel. A status -1 pack is drawn as waiting from its own data and
         * only its membership is fetched; every other status fetches full detail, whose handler
         * sets the countdown or open state.
         */
        public void bindData(RedPackBean.DataBean data) {
            redId = data.getRed_id();
            rid = data.getRid();
            dstUid = data.getDstUid();
            dstNickname = data.getDst_nickname();

            isSuper = data.isIs_super();
            if (isSuper) {
                titleImage.setImageResource(R.mipmap.ic_advance_red_title);
            } else {//normal
                titleImage.setImageResource(R.mipmap.ic_truth_red_open);
            }

            if (data.getRed_status() == -1) {// 等待开启
                canOpen = false;

                ImageLoader.getInstance().load(getContext(), data.getSrc_headimage(), srcAvatar);
                ImageLoader.getInstance().load(getContext(), data.getDst_headimage(), dstAvatar);

                String allText = String.format("%s发出,共%d人可抢", data.getSrc_nickname(), data.getUserCount());
                SpannableString sp = new SpannableString(allText);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEA5E")), 0, data.getSrc_nickname().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                sendCountText.setText(sp);
                countTimeText.setText("待开启");
                obtainDescView.setVisibility(View.GONE);
                openTruthButton.setText("");


                viewModel.loadRedPackDetail(data.getRed_id(), data.getRid(), EventKeys.TRUE_LOVE_RED_PACK_PENDING_DETAIL);
            } else {
                viewModel.loadRedPackDetail(data.getRed_id(), data.getRid(), EventKeys.TRUE_LOVE_RED_PACK_DETAIL);
            }
        }

        /**
         * Starts or restarts the countdown from time, cancelling any earlier one first so two
         * never tick together. With time 1 the open state shows at once, but canOpen only turns
         * true when the tick for 1 arrives.
         */
        public void onCountdown(long time) {
            if (time == 1) {
                showObtainState(true);
            } else {
                showObtainState(false);
            }

            // Example: starting at 30 leaves autoOpen true, so the tick for 10 reloads detail; if
            // that reply restarts the countdown from 10, autoOpen becomes false and the tick for
            // 10 does not reload again.
            autoOpen = (time != 10);
            countDownHelper.cancel();
            countDownHelper.startCountdown(time, aLong -> onCountdownTick(aLong));
        }

        private int dstUid;
        /**
         * Last tick value, 0 before the first tick; the refresh handler uses it to skip reloads
         * near the end.
         */
        private long countdown;

        private void onCountdownTick(long aLong) {
            countdown = aLong;
            countTimeText.setText(aLong + "s");

            if (countdown == 10 && autoOpen) {
                viewModel.loadRedPackDetail(redId, OpenRedEnvelopeDialog.this.rid, EventKeys.TRUE_LOVE_RED_PACK_DETAIL);
            }

            if (countdown == 1) {
                canOpen = true;
                showObtainState(true);
            }
        }

        /**
         * true shows the grab image and hides the countdown and its caption; false does the
         * reverse.
         */
        private void showObtainState(boolean obtained) {
            if (obtained) {
                obtainRedPackView.setVisibility(View.VISIBLE);
                obtainDescView.setVisibility(View.GONE);
                countTimeText.setVisibility(View.GONE);
            } else {
                obtainRedPackView.setVisibility(View.GONE);
                countTimeText.setVisibility(View.VISIBLE);
                obtainDescView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public BaseDialog create() {
            return super.create();
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }


    }


}
