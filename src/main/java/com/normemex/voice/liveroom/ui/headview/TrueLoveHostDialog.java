/*
 * Shows the host's own true-love group: a header with the group's avatar, name, intimacy and fan
 * count, plus a paged list of fans, and lets the host rename the group title. The caller builds
 * the dialog, hands it a RoomViewModel through setViewModel, then calls getTrueLoveInfo. Replies
 * come back as LiveBus events, which the observers registered in the constructor apply to the
 * views. The field mPage is shared by the load-more listener, the list observer and
 * updateUserList, and it decides whether a reply replaces or extends the list.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.adapter.TrueLoveFensListAdapter;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.RankListBean;
import com.normemex.voice.common.data.model.TrueLoveInfoEntity;
import com.normemex.voice.common.data.model.TrueLoveListEntity;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.callback.RoomInfoView;

import java.util.List;

/**
 * Holder for the Builder; it has no members of its own.
 */
public class TrueLoveHostDialog {


    /**
     * Builds the dialog and handles its own clicks; the RoomInfoView callbacks are implemented as
     * no-ops.
     */
    public final static class Builder extends DialogHelper.DialogBuilder<Builder> implements View.OnClickListener, RoomInfoView {
        private final FragmentActivity mContext;
        private final ImageView mIvHead;
        private final TextView mTvNickName;
        private final TextView mTvUpdate;
        private final ImageView mIvMedal;
        private final TextView mTvLove;
        private final TextView mTvFensNum;
        private final TextView mTvCharm;
        private final TextView mTvRank;
        private final RecyclerView mRvList;
        private final SmartRefreshLayout mSmartRefreshLayout;
        private final TrueLoveFensListAdapter mAdapter;
        private final ImageView mIvTips;
        /**
         * Sent as the "url" extra when the tips icon opens the group's info page.
         */
        public static final String URL = "https://h5.voiceapp.example/mobileapp/mobile_love";
        private RoomInfoEntity mRoomInfoEntity;

        /**
         * Zero-based page of the fan list: 0 for the first request, raised by one on each
         * load-more, and read by the observers to choose between replacing and appending.
         */
        private int mPage;
        public static final int PAGE_SIZE = 10;
        private RoomViewModel roomViewModel;
        /**
         * Last title typed in the rename dialog; copied into the name view only once the edit
         * reply carries a message.
         */
        private String mEdText;

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        public Builder(FragmentActivity context) {
            super(context);
            this.mContext = context;
            // The layout has to be set before any findViewById call below can find its views.
            setContentView(R.layout.dialog_true_love_host_list);
            mIvHead = findViewById(R.id.iv_head);
            mTvNickName = findViewById(R.id.tv_nick_name);
            mTvUpdate = findViewById(R.id.tv_update);
            mIvMedal = findViewById(R.id.iv_medal);
            mTvLove = findViewById(R.id.tv_love);
            mTvFensNum = findViewById(R.id.tv_fens_num);
            mTvCharm = findViewById(R.id.tv_charm);
            mTvRank = findViewById(R.id.tv_rank);
            mRvList = findViewById(R.id.rv_list);
            mSmartRefreshLayout = findViewById(R.id.srf);
            mIvTips = findViewById(R.id.iv_tips);
            mTvUpdate.setOnClickListener(this);
            mSmartRefreshLayout.setRefreshFooter(new TomatoFooter(getActivity()));
            mAdapter = new TrueLoveFensListAdapter();
            mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRvList.setAdapter(mAdapter);
            // Pull-to-refresh is off, so the footer's load-more is the only way to fetch more
            // fans.
            mSmartRefreshLayout.setEnableRefresh(false);
            mIvTips.setOnClickListener(this);
            mTvCharm.setOnClickListener(this);
            // load the next page of fans when scrolled to the bottom
            mSmartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
                mPage++;
                // Load-more always asks for the current user's fans, whatever uid was passed to
                // getTrueLoveInfo.
                roomViewModel.getFansRankList(AppContext.getCurrentUser().getUid(), mPage);
                // Closes the footer as unsuccessful after 10000 ms unless a reply closes it
                // sooner; an empty later page never reaches updateUserList, so this timer is what
                // stops its spinner.
                mSmartRefreshLayout.finishLoadMore(10000, false, false);
            });
            // Observers are registered last, after the views and adapter they write to already
            // exist.
            dataObserver(context);

        }


        private void dataObserver(FragmentActivity context) {
            // With no lifecycle owner, no observer is registered and the dialog never shows any
            // reply.
            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(context);
            if (null != lifecycleOwner) {
                LiveBus.getInstance().getEvent(EventKeys.uiEventKey52, TrueLoveInfoEntity.class).
                        observe(lifecycleOwner, new Observer<TrueLoveInfoEntity>() {
                            @Override
                            public void onChanged(TrueLoveInfoEntity trueLoveEntity) {
                                updateTrueGroupUi(trueLoveEntity);
                            }
                        });
                LiveBus.getInstance().getEvent("/room/trueLove/fansRankList", TrueLoveListEntity.class)
                        .observe(lifecycleOwner, new Observer<TrueLoveListEntity>() {
                            @Override
                            public void onChanged(TrueLoveListEntity trueLoveEntity) {
                                if (trueLoveEntity.getRank_list() == null || trueLoveEntity.getRank_list().isEmpty()) {
                                    // Only an empty first page counts as "no fans": the rank
                                    // header is hidden, an empty view is shown and load-more is
                                    // turned off. An empty later page changes nothing.
                                    if (mPage == 0) {
                                        mTvRank.setVisibility(View.GONE);
                                        setEmptyView(mAdapter, mRvList, "你还没有真爱粉噢~", 0);
                                        mSmartRefreshLayout.setEnableLoadMore(false);
                                    }
                                    return;
                                }
                                mTvRank.setVisibility(View.VISIBLE);
                                updateUserList(trueLoveEntity.getRank_list());
                            }
                        });

                LiveBus.getInstance().getEvent("/room/trueLove/editFanTitle", BaseResponse.class)
                        .observe(lifecycleOwner, new Observer<BaseResponse>() {
                            @Override
                            public void onChanged(BaseResponse trueLoveEntity) {
                                if (!TextUtils.isEmpty(trueLoveEntity.getMessage())) {
                                    ToastUtils.showShort(trueLoveEntity.getMessage());
                                    if (!TextUtils.isEmpty(mEdText)) {
                                        mTvNickName.setText(mEdText);
                                    }
                                }
                            }
                        });

            }
        }

        /**
         * Page 0 replaces the list and re-enables load-more; later pages append, close the footer,
         * and turn load-more off when short. For example, page 1 returning 7 items (7 < 10) ends
         * paging.
         */
        private void updateUserList(List<RankListBean> rankListBeans) {
            if (mPage == 0) {
                mAdapter.setNewData(rankListBeans);
                mSmartRefreshLayout.setEnableLoadMore(true);
                return;
            }
            mAdapter.addData(rankListBeans);
            mSmartRefreshLayout.finishLoadMore();
            if (rankListBeans.size() < PAGE_SIZE) {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }

        }

        /**
         * Fills the header from the group info; the avatar, name and intimacy are written only
         * when non-empty, so old values stay, while the fan count is always written.
         */
        private void updateTrueGroupUi(TrueLoveInfoEntity list) {
            if (!TextUtils.isEmpty(list.getAnchor_headimage())) {
                ImageLoader.getInstance().loadHeadImage(getActivity(), list.getAnchor_headimage(), mIvHead);
            }
            if (!TextUtils.isEmpty(list.getAnchor_nickname())) {
                mTvNickName.setText(list.getBadge());
            }
            if (!TextUtils.isEmpty(list.getPoints())) {
                String content = "亲密值：" + list.getPoints();
                // Colours just the points part of the label, e.g. the digits in "亲密值：120".
                SpannableStringBuilder nameString = UiUtils.highlightText(getContext(), content, list.getPoints(), R.color.fanqie_primary_color);
                mTvLove.setText(nameString);
            }
            String content = "粉丝数：" + list.getFans();
            // The fan count is turned into a string so the same digits can be matched and
            // highlighted.
            SpannableStringBuilder nameString = UiUtils.highlightText(getContext(), content, list.getFans() + "", R.color.fanqie_primary_color);
            mTvFensNum.setText(nameString);
        }

        /**
         * setViewModel must come first. The info request is tagged uiEventKey52, the key
         * dataObserver listens on, and the list request uses the current mPage, which is 0 on the
         * first call.
         */
        public void getTrueLoveInfo(String uid) {
            roomViewModel.getTrueLoveInfo(EventKeys.uiEventKey52, uid);
            roomViewModel.getFansRankList(uid, mPage);
        }


        @Override
        public void updateRoomInfo(RoomInfoEntity info, boolean refresh) {
        }

        @Override
        public void resetRoomType(int mRoomType) {

        }

        @Override
        public void refresh() {

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_update) {
                // Opens an input dialog for the new group title; it cannot be dismissed by tapping
                // outside.
                ConfirmDialogs.ConfirmDialog confirmDialog = new ConfirmDialogs.ConfirmDialog(getActivity());
                confirmDialog.setTitle((CharSequence) null).setInputMode(true).setMessage("修改团名")
                        .setCancelText("取消").setConfirmText("完成").setCancelable(false).setInputListener(new ConfirmDialogs.ConfirmInputListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String content) {
                        // The text is kept before the request so the edit observer can show it
                        // once the server replies.
                        mEdText = content;
                        roomViewModel.editFanTitle(AppContext.getCurrentUser().getUid(), content);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            } else if (view.getId() == R.id.iv_tips) {

                // Opens the group info page in a web view through the router, using the url and
                // title extras.
                Bundle bundle = new Bundle();
                bundle.putString("url", URL);
                bundle.putString("title", "真爱团");
                ComponentRouter.startAdvertisement(bundle);
            } else if (view.getId() == R.id.tv_charm) {
                // Charm ranking is opened for the current user.
                RoomNavigator.openCharmRanking(getContext(), AppContext.getCurrentUser().getUid());
            }
        }

        /**
         * The model must be a RoomViewModel, or the cast throws ClassCastException.
         */
        @Override
        public void setViewModel(AbsViewModel viewModel) {
            this.roomViewModel = (RoomViewModel) viewModel;
        }
    }
}
