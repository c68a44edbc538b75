/*
 * Builds and runs a room dialog about the host's fan group. It shows the host's head image, the
 * group name and badge, the top three fans and a guard-card count, and lets the user join the
 * group, redeem a guard card or open a page with more. The constructor binds the views and the fan
 * list, then registers LiveBus observers; getTrueLoveInfo later asks the RoomViewModel for data,
 * and the replies reach the views only through those observers. Purchase and redemption results
 * mark the stored RoomInfoEntity and the host status as joined, then close the dialog.
 * setViewModel must run before getTrueLoveInfo or any click, since both use roomViewModel.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.BuyTrueLoveEntity;
import com.normemex.voice.common.data.model.TrueLoveInfoEntity;
import com.normemex.voice.common.data.model.TrueLoveListEntity;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.GuardBuyTrueEntity;
import com.normemex.voice.liveroom.data.model.GuardCardEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.callback.RoomInfoView;
import com.normemex.voice.liveroom.ui.truelove.TrueLoveUserAdapter;

public class TrueLoveUserDialog {

    /**
     * Owns the dialog's views and state. As a RoomInfoView it receives the room entity and the
     * view model from outside, and as the click listener it handles taps on the nickname, the more
     * link, the join area and the guard area.
     */
    public static final class Builder extends DialogHelper.DialogBuilder<Builder> implements View.OnClickListener, RoomInfoView {


        private final ImageView mIvHead;
        private final TextView mTvGroupName;
        private final ConstraintLayout mClPrivilege;
        private final TextView mTvPrivilege;
        private final TextView mTvMore;
        private final ImageView mIvFansMedal;
        private final ImageView mIvExclusiveGift;
        private final ImageView mIvRomanticSpeech;
        private final TextView mTvNickName;
        private final RecyclerView mRvList;
        private final TrueLoveUserAdapter mAdapter;

        /**
         * Page opened by the more link; it is passed to the router together with a fixed title.
         */
        public static final String URL = "https://h5.liveapp.example/mobileapp/mobile_love";
        private final FragmentActivity mContext;

        /**
         * Set only through setViewModel and null until then; every fetch, purchase and balance
         * reload goes through it.
         */
        private RoomViewModel roomViewModel;

        /**
         * Host uid and room id, recorded by getTrueLoveInfo and sent with the purchase, redemption
         * and ranking requests; both are null until that call.
         */
        private String mUid;
        private String mRid;
        /**
         * Supplied by updateRoomInfo; the purchase observers set its is_truelove flag and the
         * redemption observer reads its rid.
         */
        private RoomInfoEntity mRoomInfoEntity;   //房间信息

        public Builder(FragmentActivity context) {
            super(context);
            setContentView(R.layout.dialog_true_love_privilege);
            mContext = context;
            mIvHead = findViewById(R.id.iv_head);
            mTvGroupName = findViewById(R.id.tv_group_name);
            mClPrivilege = findViewById(R.id.cl_privilege);
            mTvPrivilege = findViewById(R.id.tv_privilege);
            mTvMore = findViewById(R.id.tv_more);
            mIvFansMedal = findViewById(R.id.iv_fans_medal);
            mIvExclusiveGift = findViewById(R.id.iv_exclusive_gift);
            mIvRomanticSpeech = findViewById(R.id.iv_romantic_speech);
            mTvNickName = findViewById(R.id.tv_nick_name);

            mTvNickName.setOnClickListener(this);
            mTvMore.setOnClickListener(this);

            // The fields declared further down are final, so each one must be assigned here in the
            // constructor.
            clGoGroup = findViewById(R.id.cl_go_group);
            clGoGroup.setOnClickListener(this);
            tvGroupContent1 = findViewById(R.id.tv_group_content1);

            tvGuardContent2 = findViewById(R.id.tv_guard_content2);
            clGuard = findViewById(R.id.cl_guard);
            clGuard.setOnClickListener(this);
            tvGuardContent1 = findViewById(R.id.tv_guard_content1);
            vGuardContent2 = findViewById(R.id.v_guard_content2);

            mRvList = findViewById(R.id.rv_list);
            // Horizontal layout with scrolling turned off, so the user sees only the items that
            // fit; the rank observer caps the list at three entries anyway.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mRvList.setLayoutManager(layoutManager);

            mAdapter = new TrueLoveUserAdapter();
            mRvList.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Any item opens the intimacy ranking for the current host uid; the tapped
                    // position is ignored.
                    RoomNavigator.openIntimacyRanking(getContext(), mUid);
                }
            });
            dataObserver(context);
        }

        /**
         * Subscribes to six LiveBus events with the lifecycle owner resolved from the context. The
         * callbacks therefore follow that owner's lifecycle rather than the dialog's, and they
         * keep firing after dismissal while the owner is active.
         */
        private void dataObserver(Context context) {
            LifecycleOwner owner = LifecycleUtils.getLifecycleOwner(context);
            // Without an owner nothing is observed, so fetched data never fills the dialog's
            // views.
            if (owner == null)
                return;
            LiveBus.getInstance().getLiveData(EventKeys.TRUE_LOVE_INFO, TrueLoveInfoEntity.class)
                    .observe(owner, new Observer<TrueLoveInfoEntity>() {
                        @Override
                        public void onChanged(TrueLoveInfoEntity trueLoveInfoEntity) {
                            updateTrueGroupUi(trueLoveInfoEntity);
                        }
                    });
            //获得真爱团结果
            LiveBus.getInstance().getLiveData(EventKeys.BUY_TRUE_LOVE, BuyTrueLoveEntity.class)
                    .observe(owner, new Observer<BuyTrueLoveEntity>() {
                        @Override
                        public void onChanged(BuyTrueLoveEntity buyTrueLoveEntity) {

                            // A successful purchase marks the room as joined and sets the host's
                            // level to 1, then closes the dialog and reloads the balance.
                            if (mRoomInfoEntity != null)
                                mRoomInfoEntity.setIs_truelove(1);

                            MicStatusManager.getInstance().getHostStatus().setTrueLoveLevel(1);

                            getDialog().dismiss();
                            // When a balance event arrives, the BALANCE observer below copies the
                            // new money values into AppContext.
                            roomViewModel.loadBalance();
                        }
                    });
            //获取粉丝列表
            LiveBus.getInstance().getLiveData("/room/trueLove/fansRankList", TrueLoveListEntity.class)
                    .observe(owner, new Observer<TrueLoveListEntity>() {
                        @Override
                        public void onChanged(TrueLoveListEntity trueLoveListEntity) {
                            // A null or empty list leaves the adapter's current rows untouched.
                            // Example: six entries are cut to subList(0, 3), the first three; two
                            // entries are shown as they are.
                            if (trueLoveListEntity.getRank_list() != null && !trueLoveListEntity.getRank_list().isEmpty()) {
                                if (trueLoveListEntity.getRank_list().size() > 3) {   //列表数据只显示前3个
                                    mAdapter.setNewData(trueLoveListEntity.getRank_list().subList(0, 3));
                                } else {
                                    mAdapter.setNewData(trueLoveListEntity.getRank_list());
                                }
                            }
                        }
                    });
            //获取余额
            LiveBus.getInstance().getLiveData(EventKeys.BALANCE, BalanceData.class)
                    .observe(owner, new Observer<BalanceData>() {
                        @Override
                        public void onChanged(BalanceData balanceData) {
                            // A null event is ignored; otherwise money and token coin are passed
                            // on as strings.
                            if (balanceData == null) return;
                            //更新余额
                            AppContext.updateAccountMoney(String.valueOf(balanceData.getMoney()), String.valueOf(balanceData.getTokencoin()));
                        }
                    });

            //获取守护卡信息
            LiveBus.getInstance().getLiveData(EventKeys.GUARD_CARD_INFO, GuardCardEntity.class)
                    .observe(owner, new Observer<GuardCardEntity>() {
                        @Override
                        public void onChanged(GuardCardEntity guardCardEntity) {
                            // The guard count is shown only when it is present; otherwise the text
                            // keeps whatever it showed before.
                            if (null != guardCardEntity && !TextUtils.isEmpty(guardCardEntity.getGuardNum())) {
                                vGuardContent2.setText(getResources().getString(
                                        R.string.v_guard_str, guardCardEntity.getGuardNum()));
                            }


                        }
                    });

            //守护卡兑换真爱团
            LiveBus.getInstance().getLiveData(EventKeys.GUARD_BUY_TRUE_LOVE, GuardBuyTrueEntity.class)
                    .observe(owner, new Observer<GuardBuyTrueEntity>() {
                        @Override
                        public void onChanged(GuardBuyTrueEntity guardBuyTrueEntity) {
                            LogUtil.errorWithTag("Builder22", "onChanged: 2021/2/23守护卡开通真爱成功。。。");
                            // Unlike the purchase path, this raises the host level only when the
                            // redeemed group belongs to the current host, while the room flag is
                            // set in every case.
                            if (mRoomInfoEntity != null)
                                mRoomInfoEntity.setIs_truelove(1);
                            //成功开通主持人真爱团
                            if (TextUtils.equals(guardBuyTrueEntity.getLove_uid(), MicStatusManager.getInstance().getHostStatus().getHostId()))
                                MicStatusManager.getInstance().getHostStatus().setTrueLoveLevel(1);
                            getDialog().dismiss();
                            // After closing, a TrueLoveTaskDialog is opened for the redeemed uid.
                            // It gets the view model before its getTrueLoveInfo call, the same
                            // order this builder relies on.
                            TrueLoveTaskDialog.Builder builder = new TrueLoveTaskDialog.Builder(((FragmentActivity) getContext()));
                            // A builder that has no dialog yet is shown through show(); otherwise
                            // its existing dialog is shown again.
                            if (builder.getDialog() == null) {
                                builder.show();
                            } else {
                                builder.getDialog().show();
                            }
                            builder.setViewModel(roomViewModel);
                            // The room id comes from the stored room entity, so updateRoomInfo
                            // must have run before a redemption result arrives.
                            builder.getTrueLoveInfo(guardBuyTrueEntity.getLove_uid(), String.valueOf(mRoomInfoEntity.getRid()));
                        }
                    });
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }


        /**
         * Each field is written only when it is non-empty, so a partial reply never blanks what is
         * already shown. The badge goes both to the shared host status and to the group-name
         * label.
         */
        private void updateTrueGroupUi(TrueLoveInfoEntity trueLoveInfoEntity) {
            if (!TextUtils.isEmpty(trueLoveInfoEntity.getBadge())) {
                MicStatusManager.getInstance().getHostStatus().setTrue_love_brage(trueLoveInfoEntity.getBadge());
            }
            if (!TextUtils.isEmpty(trueLoveInfoEntity.getAnchor_headimage())) {
                ImageLoader.getInstance().loadImage(this.getActivity(), trueLoveInfoEntity.getAnchor_headimage(), mIvHead);
            }

            if (!TextUtils.isEmpty(trueLoveInfoEntity.getAnchor_nickname())) {
                // The nickname is wrapped in fixed text; for example, X becomes 主持人X的粉丝团.
                mTvNickName.setText("主持人" + trueLoveInfoEntity.getAnchor_nickname() + "的粉丝团");
            }
            if (!TextUtils.isEmpty(trueLoveInfoEntity.getBadge())) {
                mTvGroupName.setText(trueLoveInfoEntity.getBadge());
            }
        }

        private final ConstraintLayout clGoGroup;
        private final TextView tvGroupContent1;

        private final ConstraintLayout clGuard;
        private final TextView tvGuardContent1;
        private final TextView vGuardContent2;
        private final TextView tvGuardContent2;

        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view id. The nickname opens a tips dialog with
            // auto-dismiss off, so its confirm handler dismisses it explicitly; the cancel button
            // is passed null and its callback does nothing.
            if (view.getId() == R.id.tv_nick_name) {//粉丝团说明
                new MessageTipsDialog.Builder(mContext)
                        .setTitle("真爱团")
                        .setMessage(getString(R.string.true_love_group_tips))
                        .setCancel(null)
                        .setConfirm("我知道了")
                        .setAutoDismiss(false)
                        .setListener(new MessageTipsDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
            } else if (view.getId() == R.id.cl_go_group) {//开通创建真爱团

                LogUtil.errorWithTag("---mY-UID---", mUid);
                LogUtil.errorWithTag("---mY-RID---", mRid);
                // The BUY_TRUE_LOVE key passed here is the one the purchase observer above listens
                // on. mUid and mRid are still null if getTrueLoveInfo has not run.
                roomViewModel.buyTrueLove(EventKeys.BUY_TRUE_LOVE, mUid, mRid);

            } else if (view.getId() == R.id.tv_more) {
                // Opens the more page through the router, passing the URL constant and a fixed
                // title in a Bundle.
                Bundle bundle = new Bundle();
                bundle.putString("url", URL);
                bundle.putString("title", "真爱团");
                ComponentRouter.startAdvertisement(bundle);
            } else if (view.getId() == R.id.cl_guard){  //守护卡兑换真爱
                // Guard-card redemption goes through buyGuard with (rid, uid), the reverse
                // of the buyTrueLove argument order.
                roomViewModel.buyGuard(mRid,mUid);
            }
        }


        /**
         * 获取真爱团信息
         */
        public void getTrueLoveInfo(String uid, String rid) {
            // Fires the info, fans-rank and guard-card requests, then records uid and rid for
            // later clicks; the results reach the views only through the constructor's observers.
            roomViewModel.fetchTrueLoveInfo(EventKeys.TRUE_LOVE_INFO, uid);
            roomViewModel.fetchFansRank(uid, 0);
            roomViewModel.loadGuardCard();
            mUid = uid;
            mRid = rid;
        }

        @Override
        public void updateRoomInfo(RoomInfoEntity data, boolean isAttent) {
            // Stored for the purchase and redemption observers; the attention flag is ignored.
            mRoomInfoEntity = data;
        }

        @Override
        public void setViewModel(AbsViewModel viewModel) {
            // The cast is unchecked, so passing any other AbsViewModel subtype throws
            // ClassCastException here.
            roomViewModel = (RoomViewModel) viewModel;
        }

        /**
         * Room type changes and refresh need no work in this dialog.
         */
        @Override
        public void resetRoomType(int type) {

        }

        @Override
        public void refresh() {

        }
    }
}
