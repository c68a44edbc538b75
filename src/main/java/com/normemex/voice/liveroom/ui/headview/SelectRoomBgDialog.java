/*
 * Shows a bottom dialog where the room host picks a room background from three tabs: free,
 * featured and "my" backgrounds, each a grid inside a ViewPager. Taps in the grids call
 * RoomViewModel to switch, buy or delete a background. The results come back as LiveBus events
 * handled in dataObsever. Those handlers write the chosen background into MicStatusManager's host
 * status and then re-mark the selected item in every list by comparing it with that status. The
 * fields pos, posTab and buyPosition carry the index of the pending request from the tap to its
 * result handler, and setRoomViewModel has to be called before any tap can send a request.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zhouwei.library.CustomPopWindow;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout;
import com.normemex.voice.common.widget.tablayout.listener.OnTabSelectListener;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.data.model.EssenceSelectRoomEntity;
import com.normemex.voice.liveroom.data.model.MyUserRoomBgEntity;
import com.normemex.voice.liveroom.data.model.RoomBgEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.headview.adapter.EssenceSelectRoomAdapter;
import com.normemex.voice.liveroom.ui.headview.adapter.MyRoomBgAdapter;
import com.normemex.voice.liveroom.ui.headview.adapter.RoomBgAdapter;
import com.normemex.voice.liveroom.ui.headview.adapter.RoomListViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 选择房间背景
 */
public class SelectRoomBgDialog {

    public final static class Builder extends DialogHelper.DialogBuilder<Builder> implements View.OnClickListener {
        /**
         * buyPosition is the featured-list index of the last purchase request; the purchase result
         * handler reads that same index to find the item to mark as owned.
         */
        private int buyPosition, deletePosition;
        private View mFreeView, mSelectedView, mMyView;
        private RecyclerView mRvFree, mRvSelected, mRvMyView;
        private RoomBgAdapter mRvFreeAdapter;
        /**
         * Pages in tab order: free at 0, featured at 1, my at 2. posTab, setCurrentItem(1) and the
         * tab tracking rely on these indexes.
         */
        private List<View> views;
        private SlidingTabLayout tabLayout;
        private ViewPager viewpager;
        private RoomListViewPagerAdapter mRoomListViewPagerAdapter;
        /**
         * Must stay in the same order as views, because setViewPager pairs each title with the
         * page at the same index.
         */
        private final String[] mTitles = {
                "免费"
                , "精选"
                , "我的"
        };
        private final List<EssenceSelectRoomEntity.ListBean> mList = new ArrayList<>();
        private EssenceSelectRoomAdapter mEssenceSelectRoomAdapter;
        private MyRoomBgAdapter mMyRoomBgAdapter;
        /**
         * Set only through setRoomViewModel. Every click path that sends a request dereferences
         * it.
         */
        private RoomViewModel roomViewModel;
        private CustomPopWindow mPopWindow;
        /**
         * Each observer maps to the LiveData it watches. observe() fills this map, and the show
         * and dismiss listeners walk it to detach and reattach every observer together.
         */
        private final Map<Observer, LiveData> observers = new HashMap<>();

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_live_room_select_bg);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);
            // Registers the bus observers before initView creates the adapters and lists that
            // their handlers use.
            dataObsever(activity);
            initView();
            // A dismissed dialog stops listening, and listens again when it is shown again; the
            // room page makes a new dialog each time its tools are opened.
            addOnDismissListener(dialog -> {
                for (Map.Entry<Observer, LiveData> entry : observers.entrySet()) entry.getValue().removeObserver(entry.getKey());
            });
            addOnShowListener(dialog -> {
                for (Map.Entry<Observer, LiveData> entry : observers.entrySet()) {
                    // Removing first makes observe() create a new registration, so the latest
                    // value on each key is delivered again when the dialog is shown rather than
                    // being skipped as already seen.
                    entry.getValue().removeObserver(entry.getKey());
                    entry.getValue().observe(LifecycleUtils.getLifecycleOwner(activity), entry.getKey());
                }
            });
        }

        /**
         * Index of the last tapped item on the free tab or on the "my" tab. posTab records which
         * of those tabs it belongs to, and the style-switch result handler reads it against that
         * tab.
         */
        private int pos;
        private int posTab;

        /**
         * Inflates the same list layout three times. Each rv_list lookup runs inside its own
         * inflated page, so the shared id resolves to three separate RecyclerViews.
         */
        private void initView() {
            views = new ArrayList<>();
            tabLayout = findViewById(R.id.tabLayout);
            viewpager = findViewById(R.id.viewpager);
            mFreeView = View.inflate(getContext(), R.layout.dialog_recycler_list, null);
            mSelectedView = View.inflate(getContext(), R.layout.dialog_recycler_list, null);
            mMyView = View.inflate(getContext(), R.layout.dialog_recycler_list, null);
            mRvFree = mFreeView.findViewById(R.id.rv_list);
            mRvSelected = mSelectedView.findViewById(R.id.rv_list);
            mRvMyView = mMyView.findViewById(R.id.rv_list);
            views.add(mFreeView);
            views.add(mSelectedView);
            views.add(mMyView);

            //设置 Adapter
            GridLayoutManager manager0 = new GridLayoutManager(getContext(), 3);
            mRvFree.setHasFixedSize(true);
            mRvFree.setLayoutManager(manager0);
            mRvFreeAdapter = new RoomBgAdapter(getContext());
            mRvFree.setAdapter(mRvFreeAdapter);

            GridLayoutManager manager1 = new GridLayoutManager(getContext(), 2);
            mRvSelected.setHasFixedSize(true);
            mRvSelected.setLayoutManager(manager1);
            // With no item animator, notifyItemChanged (used to open the period picker and mark
            // purchases) rebinds the cell in place without the default change fade.
            mRvSelected.setItemAnimator(null);
            mEssenceSelectRoomAdapter = new EssenceSelectRoomAdapter();
            mRvSelected.setAdapter(mEssenceSelectRoomAdapter);

            GridLayoutManager manager2 = new GridLayoutManager(getContext(), 2);
            mRvMyView.setHasFixedSize(true);
            mRvMyView.setLayoutManager(manager2);
            mRvMyView.setItemAnimator(null);
            mMyRoomBgAdapter = new MyRoomBgAdapter();
            mRvMyView.setAdapter(mMyRoomBgAdapter);

            // Featured cell clicks: the time views toggle the period picker, each period option
            // stores a price index and closes it, the preview views open PreviewDialog, and
            // tv_get_bg acts according to the item's type.
            mEssenceSelectRoomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.iv_time
                            || view.getId() == R.id.tv_time
                    ) {
                        LogUtil.errorWithTag("Builder", "onItemChildClick: 2020/8/====" + position);
                        mEssenceSelectRoomAdapter.getData().get(position).setOpen(!mEssenceSelectRoomAdapter.getData().get(position).isOpen());
                        mEssenceSelectRoomAdapter.notifyItemChanged(position);
                    } else if (view.getId() == R.id.tv_time_7) {
                        EventTracker.trackEvent("E18");
                        // The stored index goes straight into getPriceList() at purchase time:
                        // tv_time_7 gives 0, tv_time_15 gives 1, tv_time_30 gives 2. The price
                        // list therefore needs at least as many entries as the option that was
                        // tapped.
                        mEssenceSelectRoomAdapter.getData().get(position).setmSelectTimePosition(0);
                        mEssenceSelectRoomAdapter.getData().get(position).setOpen(false);
                        mEssenceSelectRoomAdapter.notifyItemChanged(position);
                    } else if (view.getId() == R.id.tv_time_15) {
                        EventTracker.trackEvent("E18");
                        mEssenceSelectRoomAdapter.getData().get(position).setmSelectTimePosition(1);
                        mEssenceSelectRoomAdapter.getData().get(position).setOpen(false);
                        mEssenceSelectRoomAdapter.notifyItemChanged(position);
                    } else if (view.getId() == R.id.tv_time_30) {
                        EventTracker.trackEvent("E18");
                        mEssenceSelectRoomAdapter.getData().get(position).setmSelectTimePosition(2);
                        mEssenceSelectRoomAdapter.getData().get(position).setOpen(false);
                        mEssenceSelectRoomAdapter.notifyItemChanged(position);
                    } else if (view.getId() == R.id.iv_preview || view.getId() == R.id.iv_content) {
                        EventTracker.trackEvent("E19");
                        new PreviewDialog.Builder(getActivity()).setEssenceSelectRoomEntity(mEssenceSelectRoomAdapter.getData().get(position)).show();
                    } else if (view.getId() == R.id.tv_get_bg) {
                        // Type "3" is bought with the chosen period's price ids, "1" opens its
                        // jump URL or shows a toast when the URL is empty, and "4" opens the noble
                        // store. Any other type does nothing.
                        EssenceSelectRoomEntity.ListBean listBean = mEssenceSelectRoomAdapter.getData().get(position);
                        if (listBean != null) {
                            // Saved before the request so the purchase result, which carries no
                            // position, can be applied to this cell.
                            buyPosition = position;
                            if (listBean.getType().equals("3")) {
                                String id = listBean.getPriceList().get(listBean.getmSelectTimePosition()).getId();
                                String back_id = listBean.getPriceList().get(listBean.getmSelectTimePosition()).getBack_id();
                                // The room id is concatenated with an empty string to produce the
                                // String parameter.
                                roomViewModel.buyRoomBg(back_id, id, MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRid() + "");
                                EventTracker.trackEvent("E20");
                            } else if (listBean.getType().equals("1")) {
                                //活动
                                if (!TextUtils.isEmpty(listBean.getJump_url())) {
                                    ComponentRouter.startWebView(listBean.getJump_url(), "");
                                } else {
                                    ToastUtils.showShort("活动目前没有进行呢~");
                                }
                            } else if (listBean.getType().equals("4")) {
                                //贵族商店
                                ComponentRouter.openNobleStoreFragment(0);
                            }
                        }
                    }

                }
            });

            // My-list cell clicks: the close icon asks to delete that background, tv_buy sends the
            // user to wherever the background can be obtained again, and the content of the
            // placeholder cell asks for a custom upload.
            mMyRoomBgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.iv_close) {
                        // deleteRoomBg is sent with the item's back_id.
                        deletePosition = position;
                        roomViewModel.deleteRoomBg(((MyUserRoomBgEntity.ListBean) mMyRoomBgAdapter.getItem(position)).getBack_id());
                    } else if (view.getId() == R.id.tv_buy) {
                        MyUserRoomBgEntity.ListBean listBean = (MyUserRoomBgEntity.ListBean) mMyRoomBgAdapter.getData().get(position);
                        if (listBean.getBackInfo().getType().equals("3")) {
                            // For a featured-type item this switches to tab 1 and flags the
                            // featured entry whose id equals this back_id. parseInt throws
                            // NumberFormatException when back_id is not numeric.
                            viewpager.setCurrentItem(1);
                            updateRoomBgUI(Integer.parseInt(((MyUserRoomBgEntity.ListBean) mMyRoomBgAdapter.getItem(position)).getBack_id()));
                        } else if (listBean.getBackInfo().getType().equals("1")) {
                            //活动
                            if (!TextUtils.isEmpty(listBean.getBackInfo().getJump_url())) {
                                ComponentRouter.startWebView(listBean.getBackInfo().getJump_url(), listBean.getBackInfo().getTitle());
                            } else {
                                ToastUtils.showShort("活动目前没有进行呢~");
                            }
                        } else if (listBean.getBackInfo().getType().equals("4")) {
                            //贵族商店
                            ComponentRouter.openNobleStoreFragment(0);
                        }
                    } else if (view.getId() == R.id.iv_content) {
                        // Only the custom-add placeholder reacts here, by posting true on
                        // uiEventKey213. Taps on the content of a regular item do nothing in this
                        // listener.
                        if (mMyRoomBgAdapter.getData().get(position).isCustomAdd()) {
                            LiveBus.getInstance().post3(EventKeys.uiEventKey213, true);
                        }
                    }
                }
            });

            mRoomListViewPagerAdapter = new RoomListViewPagerAdapter(views);
            // A limit of 3 with three pages keeps every page attached, so each list keeps its data
            // and scroll position when tabs change.
            viewpager.setOffscreenPageLimit(views.size());
            viewpager.setAdapter(mRoomListViewPagerAdapter);
            tabLayout.setViewPager(viewpager, mTitles);

            mRvFreeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping the background that is already selected sends no request.
                    if (mRvFreeAdapter.getData().get(position).isSelect()) {
                        return;
                    }
                    // When ClickUtils reports a fast click on mRvFree within 2200 ms, a toast is
                    // shown and nothing is sent.
                    if (ClickUtils.isFastClick(mRvFree, 2200l)) {
                        ToastUtils.showShort("你点太快啦，每2秒换一次背景吧");
                        return;
                    }
                    // Recorded before the request so the style-switch result handler knows which
                    // free item to mark.
                    pos = position;
                    posTab = 0;
                    roomViewModel.setRoomBackImg(mRvFreeAdapter.getData().get(position).getId()
                            , MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRid());
                }
            });

            mMyRoomBgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MyUserRoomBgEntity.ListBean listBean = mMyRoomBgAdapter.getData().get(position);
                    if (listBean.isSelect()) {
                        return;
                    }
                    // The throttle check passes mRvFree here as well, the same view the free tab
                    // uses.
                    if (ClickUtils.isFastClick(mRvFree, 2200l)) {
                        ToastUtils.showShort("你点太快啦，每2秒换一次背景吧");
                        return;
                    }
                    // The placeholder cell posts the upload event instead of switching, and it
                    // leaves pos and posTab untouched.
                    if (listBean.isCustomAdd()) {
                        LiveBus.getInstance().post3(EventKeys.uiEventKey213, true);
                        return;
                    }
                    // pos is the adapter index including the placeholder at 0, and the result
                    // handler reads the same adapter, so the two indexes line up. For example, a
                    // tap on the first real background gives pos 1.
                    pos = position;
                    posTab = 2;
                    // is_ribbon 1 marks an uploaded background, which is switched by its
                    // upload_id; others are switched by back_id. The result handler checks the
                    // same flag to decide whether to store a URL or an id.
                    if (listBean.getIs_ribbon() == 1) {
                        roomViewModel.setCustomRoomBackImg(Integer.parseInt(listBean.getUpload_id())
                                , MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRid());
                    } else {
                        roomViewModel.setRoomBackImg(Integer.parseInt(listBean.getBack_id())
                                , MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRid());
                    }

                }
            });

            // Only opening the featured tab (1) and the my tab (2) is tracked; tab 0 and
            // reselection send nothing.
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    if (position == 1) {
                        EventTracker.trackEvent("E16");
                    } else if (position == 2) {
                        EventTracker.trackEvent("E17");
                    }

                }

                @Override
                public void onTabReselect(int position) {
                }
            });
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        /**
         * 选中精选的房间背景
         */
        private void updateRoomBgUI(int back_id) {
            // Sets goBuy only on entries whose id equals back_id and clears it on the rest. For
            // example, with back_id 12 and ids 5 and 12, only the second is flagged.
            for (EssenceSelectRoomEntity.ListBean listBean : mEssenceSelectRoomAdapter.getData()) {
                listBean.setGoBuy(listBean.getId() == back_id);
            }
            // Hands the adapter its own list again so that every cell rebinds with the new flags.
            mEssenceSelectRoomAdapter.setNewData(mEssenceSelectRoomAdapter.getData());
        }

        private void handleOnClick(View view) {
            view.findViewById(R.id.tv_time_7).setOnClickListener(this);
            view.findViewById(R.id.tv_time_15).setOnClickListener(this);
            view.findViewById(R.id.tv_time_30).setOnClickListener(this);
        }

        /** Observes the bus event and keeps the observer, so that dismissing the dialog removes it. */
        private <T> void observe(LifecycleOwner owner, String key, Class<T> type, Observer<T> observer) {
            // LiveBus returns the LiveData for the key, typed to the given class.
            LiveData<T> event = LiveBus.getInstance().getLiveData(key, type);
            event.observe(owner, observer);
            // Keyed by the observer, so registering the same observer instance again would replace
            // its entry instead of adding a second one.
            observers.put(observer, event);
        }

        /**
         * This takes the activity's lifecycle owner so the observers stop with it, or when the
         * dialog is dismissed. If there is no owner, no results are delivered to this dialog.
         */
        private void dataObsever(FragmentActivity activity) {
            LifecycleOwner owner = LifecycleUtils.getLifecycleOwner(activity);
            if (owner != null) {
                //免费
                observe(owner, EventKeys.liveEventKey62, RoomBgEntity.class, new Observer<RoomBgEntity>() {
                    @Override
                    public void onChanged(RoomBgEntity roomBgEntity) {
                        // A null or empty free list is ignored, and the grid keeps whatever it
                        // showed before.
                        if (roomBgEntity != null && roomBgEntity.getList().size() > 0) {
                            setRoomBg(roomBgEntity.getList());
                        }
                    }
                });

                //切换房间样式
                observe(owner, EventKeys.uiEventKey67, BaseResponse.class,
                        new Observer<BaseResponse>() {
                            @Override
                            public void onChanged(BaseResponse baseResponse) {
                                // Only tabs 0 and 2 apply a style switch. The tab is the one the
                                // last tapped item belongs to, not the one showing now.
                                int currentItem = posTab;
                                if (currentItem == 0) {
                                    for (RoomBgEntity.ListBean listBean : mRvFreeAdapter.getData()) {
                                        listBean.setSelect(false);
                                    }
                                    // The host status is updated before the other lists are
                                    // re-marked, because setMyRoomViewBg and
                                    // setEssenceSelectRoomRoomBg compare each item with
                                    // getBackId().
                                    MicStatusManager.getInstance().getHostStatus().setBackId(mRvFreeAdapter.getData().get(pos).getId());
                                    MicStatusManager.getInstance().getHostStatus().setImg_extend(mRvFreeAdapter.getData().get(pos).getImg_extend());
                                    mRvFreeAdapter.getData().get(pos).setSelect(true);
                                    mRvFreeAdapter.notifyDataSetChanged();

                                    // These pass the adapters' own lists. setMyRoomViewBg finds
                                    // its placeholder already at index 0, so it does not insert
                                    // another.
                                    setMyRoomViewBg(mMyRoomBgAdapter.getData());
                                    setEssenceSelectRoomRoomBg(mEssenceSelectRoomAdapter.getData());
                                } else if (currentItem == 2) {
                                    for (MyUserRoomBgEntity.ListBean listBean : mMyRoomBgAdapter.getData()) {
                                        listBean.setSelect(false);
                                    }
                                    // For an uploaded background the URL is stored and the back id
                                    // is left as it was; for the others back_id is parsed and
                                    // stored. setMyRoomViewBg later compares by URL or by id
                                    // following the same rule.
                                    MyUserRoomBgEntity.ListBean listBean = mMyRoomBgAdapter.getData().get(pos);
                                    if (listBean.getIs_ribbon() == 1) {
                                        MicStatusManager.getInstance().getHostStatus().setRoomBgUrl(listBean.getBackimg_url());
                                    } else {
                                        MicStatusManager.getInstance().getHostStatus().setBackId(Integer.parseInt(listBean.getBack_id()));
                                    }
                                    MicStatusManager.getInstance().getHostStatus().setImg_extend(listBean.getImg_extend());
                                    listBean.setSelect(true);
                                    mMyRoomBgAdapter.notifyDataSetChanged();
                                    // Re-marks the free list against the new back id. The free
                                    // entry that was selected before the switch is cleared if its
                                    // id no longer matches.
                                    setRoomBg(mRvFreeAdapter.getData());
                                    setEssenceSelectRoomRoomBg(mEssenceSelectRoomAdapter.getData());
                                }
                            }
                        });

                observe(owner, EventKeys.liveEventKey64, EssenceSelectRoomEntity.class,
                        new Observer<EssenceSelectRoomEntity>() {
                            @Override
                            public void onChanged(EssenceSelectRoomEntity essenceSelectRoomEntity) {
                                // A null or empty featured list is ignored.
                                if (essenceSelectRoomEntity != null && essenceSelectRoomEntity.getList().size() > 0) {
                                    setEssenceSelectRoomRoomBg(essenceSelectRoomEntity.getList());
                                }
                            }
                        });

                observe(owner, EventKeys.liveEventKey63, MyUserRoomBgEntity.class,
                        new Observer<MyUserRoomBgEntity>() {
                            @Override
                            public void onChanged(MyUserRoomBgEntity myUserRoomBgEntity) {
                                // A non-null entity is always passed on, even with an empty list,
                                // so the my tab then shows only the custom-add placeholder.
                                if (myUserRoomBgEntity != null) {
                                    setMyRoomViewBg(myUserRoomBgEntity.getList());
                                }
                            }
                        });
                observe(owner, EventKeys.liveEventKey65, BaseResponse.class, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        // Looked up by buyPosition, the cell recorded when the purchase was
                        // requested.
                        EssenceSelectRoomEntity.ListBean listBean = mEssenceSelectRoomAdapter.getData().get(buyPosition);
                        // On code 200 the item is marked as owned and refreshed in place, then
                        // loadMyRoomBg is called. Any server message is shown as a toast.
                        if (baseResponse.getCode() == 200) {
                            // Marks the item as owned, then reloads the my list so it includes the
                            // new background.
                            listBean.setIs_has(true);
                            mEssenceSelectRoomAdapter.notifyItemChanged(buyPosition);
                            roomViewModel.loadMyRoomBg();
                            if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                                ToastUtils.showShort(baseResponse.getMessage());
                            }
                        } else if (baseResponse.getCode() == 403) {
                            // Code 403 asks whether to recharge. On confirm, the recharge screen
                            // opens with the back_price of the period chosen for this item, parsed
                            // as a long.
                            new ConfirmDialogs.ConfirmDialog(getActivity())
                                    .setCancelText("取消")
                                    .setConfirmText("去充值")
                                    .setMessage("你的钻石余额不足")
                                    .setListener(new ConfirmDialogs.ConfirmListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {

                                            ComponentRouter.startRecharge(
                                                    Long.parseLong(listBean.getPriceList()
                                                            .get(listBean.getmSelectTimePosition()).getBack_price()));
                                            EventTracker.trackEvent("E15");
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                                ToastUtils.showShort(baseResponse.getMessage());
                            }
                        }
                    }
                });

                observe(owner, EventKeys.uiEventKey68, BaseResponse.class,
                        new Observer<BaseResponse>() {
                            @Override
                            public void onChanged(BaseResponse baseResponse) {
                                // Any result on this key just calls loadMyRoomBg.
                                roomViewModel.loadMyRoomBg();
                            }
                        });
            }
        }

        /**
         * Marks each free item whose id equals the host's back id and clears the others, then
         * replaces the adapter data with this list.
         */
        private void setRoomBg(List<RoomBgEntity.ListBean> list) {
            for (RoomBgEntity.ListBean listBean : list) {
                listBean.setSelect(listBean.getId() == MicStatusManager.getInstance().getHostStatus().getBackId());
            }
            mRvFreeAdapter.setNewData(list);
        }

        /**
         * Marks uploaded items by comparing URLs, using TextUtils.equals so that nulls compare
         * without throwing, and other items by their parsed back_id. The placeholder is skipped
         * because it has neither value.
         */
        private void setMyRoomViewBg(List<MyUserRoomBgEntity.ListBean> myUserRoomBgEntity) {
            for (MyUserRoomBgEntity.ListBean listBean : myUserRoomBgEntity) {
                if (listBean.isCustomAdd()) {
                    continue;
                }
                if (listBean.getIs_ribbon() == 1) {
                    listBean.setSelect(TextUtils.equals(listBean.getBackimg_url(), MicStatusManager.getInstance().getHostStatus().getRoomBgUrl()));
                } else {
                    listBean.setSelect(Integer.parseInt(listBean.getBack_id()) == MicStatusManager.getInstance().getHostStatus().getBackId());
                }
            }
            // The placeholder is inserted at index 0 only when it is not already there, so running
            // this again on the adapter's own list adds no second one. For example, [A, B] becomes
            // [+, A, B], and a second pass leaves it unchanged. The insertion writes into the
            // caller's list, so that list has to be mutable.
            if (!CollectionUtils.isEmpty(myUserRoomBgEntity)) {
                //列表首位插入自定义项
                if (!myUserRoomBgEntity.get(0).isCustomAdd()) {
                    MyUserRoomBgEntity.ListBean listBean = new MyUserRoomBgEntity.ListBean();
                    listBean.setCustomAdd(true);
                    myUserRoomBgEntity.add(0, listBean);
                }
                mMyRoomBgAdapter.setNewData(myUserRoomBgEntity);
            } else {
                // With an empty list the adapter gets a new list that holds only the placeholder.
                List<MyUserRoomBgEntity.ListBean> list = new ArrayList<>();
                MyUserRoomBgEntity.ListBean listBean = new MyUserRoomBgEntity.ListBean();
                listBean.setCustomAdd(true);
                list.add(0, listBean);
                mMyRoomBgAdapter.setNewData(list);
            }
        }

        /**
         * Works like setRoomBg, but for the featured list: only entries whose id matches the
         * host's back id are selected.
         */
        private void setEssenceSelectRoomRoomBg(List<EssenceSelectRoomEntity.ListBean> essenceSelectRoomEntity) {

            for (EssenceSelectRoomEntity.ListBean listBean : essenceSelectRoomEntity) {
                listBean.setSelect(listBean.getId() == MicStatusManager.getInstance().getHostStatus().getBackId());
            }
            mEssenceSelectRoomAdapter.setNewData(essenceSelectRoomEntity);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_time_7) {
            } else if (view.getId() == R.id.tv_time_15) {
            } else if (view.getId() == R.id.tv_time_30) {
            }
        }


        /**
         * Must be called before the dialog receives taps or results, since the click listeners and
         * the purchase handler call this view model.
         */
        public void setRoomViewModel(RoomViewModel roomViewModel) {
            this.roomViewModel = roomViewModel;
        }

        /**
         * Inflates a new view from the common no-result layout on each call, sets its title text
         * and returns it without a parent.
         */
        public View getEmptyView() {
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.common_dynamic_no_result_layout, null, false);
            TextView tv_content = (TextView) emptyView.findViewById(com.normemex.voice.common.R.id.tv_no_title);
            tv_content.setText("暂无评论呢，快来夸夸Ta吧~");
            return emptyView;
        }
    }
}
