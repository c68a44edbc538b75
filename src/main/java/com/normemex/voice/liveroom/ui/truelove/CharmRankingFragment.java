/*
 * Shows one charm ranking list that is handed in through the fragment arguments, and lets the user
 * follow or unfollow a ranked user from the row's follow control. getIntentData reads the list,
 * and initView builds the RecyclerView and fills it through refreshList. Follow actions go to
 * TrueLoveViewModel. The outcome comes back on the LiveBus event whose path matches the one passed
 * to follow or cancelFollow, and a non-empty message there triggers a fresh charm ranking fetch.
 */
package com.normemex.voice.liveroom.ui.truelove;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractCommonViewFragment;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.CharmRankingEntity;

import java.io.Serializable;
import java.util.List;

public class CharmRankingFragment extends AbstractCommonViewFragment<TrueLoveViewModel> {
    public static final String ARG_TYPE_KEY = "ARG_TYPE";

    private RecyclerView rvList;

    private CharmRankingAdapter charmAdapter;
    private int type;
    private List<CharmRankingEntity.CharmRankBean> charmList;
    private int clickedPosition;

    public static final String ARG_LIST_KEY = "ARG_LIST";

    /**
     * Packs the list and the index into the arguments. The list is cast to Serializable, so it
     * must be a serializable List implementation such as ArrayList, or the cast throws
     * ClassCastException.
     */
    public static CharmRankingFragment newInstance(List<CharmRankingEntity.CharmRankBean> rankList, int index) {

        final Bundle args = new Bundle();
        args.putInt(ARG_TYPE_KEY, index);
        args.putSerializable(ARG_LIST_KEY,(Serializable)rankList);
        CharmRankingFragment fragment = new CharmRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_charm_list;
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    public void onEmptyViewClick() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rvList = getViewById(R.id.rv_list);
        charmAdapter=new CharmRankingAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(charmAdapter);

        charmAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                // The row is taken from the adapter's current data at the clicked position, so it
                // reflects whichever list setNewData last installed.
                CharmRankingEntity.CharmRankBean item = (CharmRankingEntity.CharmRankBean) adapter.getData().get(position);
                // Only the child view with id ll_charm is handled; clicks on other child views
                // have no effect.
                if (view.getId() == R.id.ll_charm) {
                    //关注按钮
                    if (item.isIs_follow() == 1) {
                        // An is_follow value of 1 means the user is already followed, so
                        // unfollowing first asks for confirmation; any other value follows
                        // straight away with no dialog.
                        showUnfollowDialog(item);
                    } else {
                        // The path string is also the LiveBus event key, so it must equal the one
                        // observed in dataObserver or the result is never seen here.
                        mViewModel.follow("/ucenter/follow/addFollow", item.getUid() + "");
                    }
                }
            }
        });
        // 数据刷新
        refreshList();
    }

    private void showUnfollowDialog(CharmRankingEntity.CharmRankBean bean) {
        new ConfirmDialogs.ConfirmDialog(getActivity())
                .setTitle(null)
                .setHighlightEnabled(true)
                .setHighlightText("@" + bean.getNickname())
                .setMessage(getContext().getString(R.string.room_live_user_info_dialog_message, bean.getNickname()))
                .setCancelText(getContext().getString(R.string.common_cancel))
                .setDismissOnClick(true)
                .setConfirmText(getContext().getString(R.string.common_confirm))
                .setListener(new ConfirmDialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Confirm sends the unfollow and the dialog closes itself because
                        // dismiss-on-click is enabled, while cancel dismisses it explicitly.
                        mViewModel.cancelFollow("/ucenter/follow/cancleFollow", bean.getUid() + "");
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }



    /**
     * Replaces the adapter contents directly, without the empty-view handling that refreshList
     * applies.
     */
    public void setData(List<CharmRankingEntity.CharmRankBean> list){
        charmAdapter.setNewData(list);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getEvent("/ucenter/follow/addFollow", BaseResponse.class)
                .observe(this, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        handleResponse(baseResponse);
                    }

                    public void handleResponse(BaseResponse response) {
                        // A response with an empty message is ignored. Otherwise its message is
                        // toasted and the charm ranking is fetched again, and that fetch posts on
                        // the getCharmRank path rather than updating this adapter directly.
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            ToastUtils.showShort(response.getMessage());
                            mViewModel.fetchCharmRank();
                        }
                    }
                });

        LiveBus.getInstance().getEvent("/ucenter/follow/cancleFollow", BaseResponse.class)
                .observe(this, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        handleResponse(baseResponse);
                    }

                    public void handleResponse(BaseResponse response) {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            // Unlike the follow case, the toast shows fixed text instead of the
                            // server message; the message only decides whether anything happens.
                            ToastUtils.showShort("取关成功");
                            mViewModel.fetchCharmRank();
                        }
                    }
                });
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // A null or empty list from the arguments shows the empty view with a placeholder message
        // instead of an empty list.
        if (charmList == null || charmList.isEmpty()) {
            setEmptyView(charmAdapter,rvList,"没有数据噢~~",0);
        } else {
            charmAdapter.setNewData(charmList);
        }
    }

    @Override
    protected void getIntentData(Bundle intent) {
        super.getIntentData(intent);
        type = intent.getInt(ARG_TYPE_KEY);
        charmList =(List<CharmRankingEntity.CharmRankBean>) intent.getSerializable(ARG_LIST_KEY);
    }
}
