/*
 * Drives the live-room marketing banner carousel. The constructor removes, in place, entries the
 * current user should no longer see from the caller's list; show() binds that list to the
 * BannerView with five-second auto-scroll and routes each tap by banner type; reload() reruns the
 * filter and refreshes the view; release() stops the view and clears the handler. Because the list
 * is shared and mutated, the view and the caller see the same removals.
 */
package com.normemex.voice.liveroom.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.AppConfigPrefs;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.banner.live.BannerBean;
import com.normemex.voice.common.widget.banner.live.BannerView;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.FirstChargeActivity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.OneChargeActivity;
import com.normemex.voice.liveroom.ui.game.LiveRoomH5ContainerActivity;

import java.util.List;

public class RoomMarketingManager {

    /**
     * The TYPE_ values are matched against BannerBean.getType() to route taps, and the SHOW_TYPE_
     * values against getShow_type() when filtering; TYPE_OTHER gets no action.
     */
    public static final int TYPE_ONE_CHARGE = 0;//一元超值礼包

    public static final int TYPE_FIRST_CHARGE = 1;//首充活动
    public static final int SHOW_TYPE_ONE_BAG = 0;//一元超值礼包icon
    public static final int SHOW_TYPE_CHARGE = 1;//首充活动icon


    public static final int TYPE_GAME = 2;//游戏
    public static final int TYPE_URL = 3;//跳转链接
    public static final int TYPE_OTHER = 4;//其他
    /**
     * Created on the constructing thread's looper; in this class it is only touched in release(),
     * where pending work is cleared.
     */
    private final Handler handler = new Handler();

    private final List<BannerBean> bannerList;
    private final BannerView bannerView;
    private final Context context;

    public RoomMarketingManager(List<BannerBean> bannerList, BannerView bannerView, Context context) {
        this.bannerList = bannerList;
        this.bannerView = bannerView;
        this.context = context;

        // Filtering before any show() keeps hidden entries from ever being displayed.
        filterBanners();
    }


    public void show() {
        // With nothing to show the view is hidden and no click listener is set.
        if (bannerList == null || bannerList.size() == 0) {
            bannerView.setVisibility(View.GONE);
            return;
        }

        bannerView.setVisibility(View.VISIBLE);
        bannerView.setData(bannerList);
        bannerView.setIndicatorImages(R.mipmap.select,R.mipmap.default_select);
        bannerView.startAutoScroll(5000);
        bannerView.setOnItemClickLinstener(new BannerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The tap position indexes bannerList directly, so it relies on the view showing
                // the same list in the same order.
                BannerBean bean=bannerList.get(position);
                // Both charge branches store the current time in AppConfigPrefs after opening
                // their page; game and charge branches also set AppContext.isSpeaking.
                if (bean.getType()==TYPE_ONE_CHARGE){
                    OneChargeActivity.open(context);
                    AppContext.isSpeaking = true;
                    AppConfigPrefs.getInstance().setOneChargeTime(System.currentTimeMillis());
                }else  if (bean.getType()==TYPE_FIRST_CHARGE){
                    FirstChargeActivity.open(context);
                    AppContext.isSpeaking = true;
                    AppContext.isRefreshing = true;
                    AppConfigPrefs.getInstance().setFirstChargeTime(System.currentTimeMillis());
                    EventTracker.trackEvent("D68");
                }else if (bean.getType()==TYPE_GAME){
                    startGameActivity(bean);
                    AppContext.isSpeaking = true;
                }else if (bean.getType()==TYPE_URL){
                    openUrl(bean);

                }
            }
        });


    }

    /**
     * 筛选
     */
    private void filterBanners() {

        // Without a current user nothing is removed.
        UserEntity user = AppContext.getCurrentUser();
        if (user != null) {
            if (bannerList != null) {
                BannerBean filterItem = null;
                BannerBean filterItem2 = null;
                for (BannerBean bean : bannerList) {
                    // Only the last matching entry of each kind is kept: for [one-bag A, one-bag
                    // B, charge C] and a user with is_one_bag 1 and is_charge 0, filterItem ends
                    // as B and the list becomes [A, C].
                    if (bean.getShow_type() == SHOW_TYPE_ONE_BAG&& user.getIs_one_bag()==1) {
                        filterItem = bean;
                    } else if (bean.getShow_type() == SHOW_TYPE_CHARGE&& user.getIs_charge()==1) {
                        filterItem2 = bean;
                    }
                }
                // Removing after the for-each loop avoids a ConcurrentModificationException from
                // changing the list while iterating it.
                if (filterItem != null) {
                    bannerList.remove(filterItem);
                }
                if (filterItem2 != null) {
                    this.bannerList.remove(filterItem2);
                }
            }

        }
    }

    /**
     * Filters the shared list again for the current user, then has the view refresh from that same
     * list.
     */
    public void reload() {
        filterBanners();
        bannerView.refresh();
    }

    /*** 游戏中心页面*/
    private void startGameActivity(BannerBean bean) {
        {
            LogUtil.errorWithTag("RoomMarketingManager", "startGameActivity");
            Intent intent = new Intent(context, LiveRoomH5ContainerActivity.class);
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("isGame", bean.isGame());
            bean.getShow_type();
            intent.putExtra("show_type",1);
            // The room id comes from the host status in MicStatusManager, with -1 passed when
            // there is no room info.
            if (MicStatusManager.getInstance().getHostStatus().getmRoomInfo() != null) {
                intent.putExtra("roomId", MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRid());
            } else {
                intent.putExtra("roomId", -1);
            }
            intent.putExtra("url", bean.getUrl());
            intent.putExtra("appName", bean.getTitle());
            context.startActivity(intent);
            ((FragmentActivity) context)
                    .overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
        }
    }

    /**
     * @param bean bean对象
     */
    private void openUrl(BannerBean bean) {
        Bundle bundle = new Bundle();
        // The query adds the user token and a fresh millisecond value, so a url "page" becomes
        // "page?token=T&v=N" with N the current time.
        bundle.putString("url", bean.url + "?token=" + AppContext.getUserToken() + "&v=" + System.currentTimeMillis());
        bundle.putString("title", bean.title);
        //跳转到广告开打页面
        bundle.putString("liveroom", "liveroom");
        ComponentRouter.startAdvertisement(bundle);

    }


    /**
     * 首充引导弹窗
     */
    private void showFirstChargeDialog(){

        LogUtil.errorWithTag("RoomMarketingManager", "firstCharge size = ");
       new RechargeGuideDialog(context).show3(new RechargeGuideDialog.Callback2() {
           @Override
           public void onFinish() {

           }
       });
    }

    /**
     * Stops the banner view and drops any pending handler callbacks or messages.
     */
    public void release() {
        if (bannerView != null) {
            bannerView.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
