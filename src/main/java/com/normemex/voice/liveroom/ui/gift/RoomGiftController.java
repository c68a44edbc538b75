/*
 * Wires the room page's gift and red pack features onto the page's root view and the shared room
 * view model. The constructor adds overlay views, subscribes to LiveBus events tied to the page's
 * view lifecycle, and only then requests the room's red packs. Replies come back as events and are
 * routed to the gift panel, the gift animation manager, the headline banner or the red pack views.
 * As GiftLoader and GiftSender it forwards panel requests to the view model, passing its own event
 * keys where a reply must come back here. It must be created after the page view exists, and it
 * releases what it started when that view is destroyed.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.FollowStateEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.data.model.GiftEntity;
import com.normemex.voice.liveroom.data.model.HostStatusEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.OpenRedPackArg;
import com.normemex.voice.liveroom.data.model.RedPackBean;
import com.normemex.voice.liveroom.data.model.RedPackDetail;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.RoomRedPackEntity;
import com.normemex.voice.liveroom.data.model.SendGiftBackEntity;
import com.normemex.voice.liveroom.data.model.TruthRedPackArg;
import com.normemex.voice.liveroom.data.model.WelfareRedPackResult;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBoxBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgMoreBodyEntity;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.headview.LiveRoomHelper;
import com.normemex.voice.liveroom.ui.redpack.RedPackCache;
import com.normemex.voice.liveroom.ui.redpack.RedPackDialogs;
import com.normemex.voice.liveroom.ui.redpack.RedPackListDialogs;
import com.normemex.voice.liveroom.ui.redpack.SendRedPackDialogs;
import com.normemex.voice.liveroom.ui.redpack.WelfareRedEnvelope;
import com.normemex.voice.liveroom.widget.RedPackView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间页的礼物和红包：底栏点礼物打开礼物面板（GiftDialogNew，由这里加载礼物、送出），公屏转出来的礼物
 * 消息交给GiftShowManager播放麦位动画和特效，头条（送礼跑道）由LiveRoomHelper显示成横幅；房间里的红包显示在两个RedPackView上，点开抢红包，
 * 礼物面板选真爱红包时打开发红包的弹窗。房间页建好view后new一个即可，跟着页面的view生命周期走。
 */
public class RoomGiftController implements GiftLoader, GiftSender {

    private static final String TAG_GIFT_DIALOG = "GiftDialogNew";

    private final Fragment page;
    private final RoomViewModel viewModel;
    /**
     * These keys are created at construction and passed to the view model, and the observers in
     * observe listen on the same keys; that is how follow and red pack detail replies reach this
     * instance.
     */
    private final String followStateKey = IdGenerator.generateId("giftFollowState");
    private final String followKey = IdGenerator.generateId("giftFollow");
    private final String redPackDetailKey = IdGenerator.generateId("redPackDetail");
    /**
     * Replaced on every open. It counts as shown only while added, so an old, dismissed instance
     * gets no updates.
     */
    private GiftDialogNew giftDialog;
    private final GiftShowManager giftShowManager;
    private final RedPackView truthRedPackView;
    private final RedPackView welfareRedPackView;
    private final LiveRoomHelper headline;

    public RoomGiftController(Fragment page, RoomViewModel viewModel) {
        this.page = page;
        this.viewModel = viewModel;
        // The page's root view must be a FrameLayout, or this cast fails.
        FrameLayout root = (FrameLayout) page.requireView();
        // 礼物动画盖在整个房间页上
        ViewStub stub = new ViewStub(page.requireContext());
        // Children are added in this order: stub, headline, fly view, then the two red pack views.
        // The FrameLayout draws the later ones on top.
        root.addView(stub, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        giftShowManager = new GiftShowManager(page.requireContext(), stub);
        // Ties the animation manager to the view lifecycle rather than the fragment's, which
        // matches every observer below.
        giftShowManager.bindLifecycle(page.requireContext(), page.getViewLifecycleOwner());
        // 头条（送礼跑道）横幅和飞屏
        View headlineView = LayoutInflater.from(page.requireContext()).inflate(R.layout.room_live_headline, root, false);
        FrameLayout.LayoutParams headlineLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // The banner sits 8% of the screen height down, e.g. 160 px on a 2000 px tall screen.
        headlineLp.topMargin = (int) (page.getResources().getDisplayMetrics().heightPixels * 0.08f);
        root.addView(headlineView, headlineLp);
        FrameLayout flyView = new FrameLayout(page.requireContext());
        flyView.setVisibility(View.GONE);
        root.addView(flyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        headline = new LiveRoomHelper(page.requireActivity());
        headline.setHeadlineContainer(headlineView);
        headline.setTopGiftFly(flyView);
        // Tapping a headline opens the room whose id it carries.
        headline.setOnJumpRoomListener(rid -> RoomNavigator.openRoom(page.requireContext(), String.valueOf(rid)));
        // The truth and welfare views are placed at 40% and 55% of the screen height, e.g. 800 px
        // and 1100 px on a 2000 px screen.
        truthRedPackView = addRedPackView(root, RedPackView.TYPE_TRUTH, 0.4f);
        welfareRedPackView = addRedPackView(root, RedPackView.TYPE_WELFARE, 0.55f);
        // Observers are registered before the red pack request because values posted before
        // subscribing are not delivered, so the reply would otherwise be lost.
        observe();
        RoomInfoEntity info = roomInfo();
        if (info != null) {
            viewModel.loadRoomRedPack(info.getRid());
        }
    }

    /**
     * Creates one hidden red pack view of the given type, anchored to the top end corner, with its
     * top margin at the given fraction of screen height.
     */
    private RedPackView addRedPackView(FrameLayout root, int type, float top) {
        RedPackView view = new RedPackView(page.requireContext());
        view.setRedType(type);
        view.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        lp.topMargin = (int) (page.getResources().getDisplayMetrics().heightPixels * top);
        root.addView(view, lp);
        // Both ready callbacks request details on the same key, so replies from either view arrive
        // at one observer, which picks the target view by gift id.
        view.setOnLoadRedPackInfoListener(new RedPackView.RedPackViewListener() {
            @Override
            public void onTruthRedPackReady(String redId, int rid) {
                viewModel.loadRedPackDetail(redId, rid, redPackDetailKey);
            }

            @Override
            public void onWelfareRedPackReady(String redId, int rid) {
                viewModel.loadRedPackDetail(redId, rid, redPackDetailKey);
            }
        });
        return view;
    }

    private static RoomInfoEntity roomInfo() {
        // May return null when no room is loaded, and every caller checks for that before use.
        return MicStatusManager.getInstance().getHostStatus().getmRoomInfo();
    }

    private FragmentActivity activity() {
        return page.requireActivity();
    }

    private void observe() {
        // Every subscription below uses the view lifecycle owner, so it follows the page's view
        // rather than the fragment.
        LifecycleOwner owner = page.getViewLifecycleOwner();
        onEvent(owner, EventKeys.OPEN_GIFT, v -> openGiftPanel());

        // 礼物面板的数据
        onEvent(owner, EventKeys.EVENT_UI_SHOW_ROOM_GIFT_LIST, list -> {
            // Gift lists that arrive while no panel is shown are dropped.
            if (dialogShown()) giftDialog.buildGiftContentView((List<List<GiftEntity>>) list);
        });
        // Subscribed directly instead of through onEvent so that a null list still arrives; it is
        // passed on as an empty list.
        LiveBus.getInstance().getEvent(EventKeys.EVENT_UI_SHOW_GIFT_LIST_BY_TYPE, Object.class).observe(owner, list -> {
            if (dialogShown()) giftDialog.updateStockGift(list == null ? new ArrayList<>() : (List<GiftEntity>) list);
        });
        // Send results are handled even with the panel closed, so the stored user balance still
        // updates.
        onEvent(owner, EventKeys.EVENT_UI_SHOW_ROOM_OPERATION_RESULT, response -> onSendResult((BaseResponse) response));
        LiveBus.getInstance().getEvent(followStateKey, FollowStateEntity.class).observe(owner, state -> {
            if (dialogShown()) giftDialog.updateFollowState(state);
        });
        LiveBus.getInstance().getEvent(followKey, BaseResponse.class).observe(owner, response -> {
            // A null reply is reported as false, and any non-null response is reported as true.
            if (dialogShown()) giftDialog.updateFollowResult(response != null);
        });

        // 公屏不显示的礼物消息（RoomChatRecyclerAdapter转出来）播麦位动画和特效
        onEvent(owner, EventKeys.uiEventKey155, msg -> onChatMsg((ChatMsgEntity) msg));
        // 长连接消息：盲盒礼物开盒，红包消息刷新房间红包，头条上横幅
        LiveBus.getInstance().getEvent(EventKeys.chatEventKey2, ChatMsgEntity.class).observe(owner, msg -> {
            // Only ids 146, 137 and 25 are taken from this stream. Gift ids 8, 11 and 131 reach
            // onChatMsg through the uiEventKey155 subscription instead.
            if (msg != null && msg.msghead != null && (msg.msghead.getMsgid() == 146 || msg.msghead.getMsgid() == 137
                    || msg.msghead.getMsgid() == 25)) {
                onChatMsg(msg);
            }
        });

        // 红包
        onEvent(owner, EventKeys.EVENT_UI_SHOW_ROOM_REDPACK, entity -> {
            // The cache is written first, and then both views refresh, whichever pack type
            // changed.
            RedPackCache.getInstance().setRedPackEntity((RoomRedPackEntity) entity);
            truthRedPackView.refresh();
            welfareRedPackView.refresh();
        });
        // The value itself is unused; any non-null value triggers a reload.
        onEvent(owner, EventKeys.uiEventKey174, v -> reloadRedPacks());
        LiveBus.getInstance().getEvent(redPackDetailKey, RedPackDetail.class).observe(owner, detail -> {
            // Empty details are dropped. Otherwise a gid of 3 goes to the truth view and any other
            // gid goes to the welfare view.
            if (detail == null || detail.getInfo() == null) return;
            (detail.getInfo().getGid() == 3 ? truthRedPackView : welfareRedPackView).bindRedPack(detail.getInfo());
        });
        // Both events open the same grab dialog for the given red pack.
        onEvent(owner, EventKeys.uiEventKey161, bean -> openRedPack((RedPackBean.DataBean) bean));
        onEvent(owner, EventKeys.RED_PACK_SELECTED, bean -> openRedPack((RedPackBean.DataBean) bean));
        onEvent(owner, EventKeys.uiEventKey162, v -> new RedPackListDialogs.RedPackListDialog(activity()).show());
        onEvent(owner, EventKeys.uiEventKey163, arg -> {
            WelfareRedEnvelope.WelfareRedEnvelopeDialog dialog = new WelfareRedEnvelope.WelfareRedEnvelopeDialog(activity());
            dialog.setViewModel(viewModel);
            dialog.show();
            dialog.bindRedPack((OpenRedPackArg) arg);
        });
        onEvent(owner, EventKeys.uiEventKey165, arg -> {
            SendRedPackDialogs.SendRedPackDialog dialog = new SendRedPackDialogs.SendRedPackDialog(activity());
            dialog.setViewModel(viewModel);
            dialog.setTruthArg((TruthRedPackArg) arg);
            dialog.show();
        });
        // 抢到红包后，房间里还能抢的红包重新取一次
        onEvent(owner, EventKeys.TRUE_LOVE_RED_PACK_GRAB_RESULT, result -> {
            // Only WelfareRedPackResult payloads trigger a reload, and any other type is ignored.
            if (result instanceof WelfareRedPackResult) reloadRedPacks();
        });
        // The same rule applies to this second result event.
        onEvent(owner, EventKeys.uiEventKey167, result -> {
            if (result instanceof WelfareRedPackResult) reloadRedPacks();
        });

        // Cleanup runs at ON_DESTROY of the view lifecycle, once for each page view this
        // controller was built on.
        owner.getLifecycle().addObserver(new androidx.lifecycle.LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
                if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                    giftShowManager.release();
                    headline.clearState();
                    // RedPackCache is reached through getInstance rather than owned by this page,
                    // so it is cleared here explicitly.
                    RedPackCache.getInstance().clear();
                    truthRedPackView.cancelProtectTimer();
                    welfareRedPackView.cancelProtectTimer();
                }
            }
        });
    }

    /**
     * 事件的值不为空时处理（LiveBus只把订阅之后发的值交给观察者）
     */
    private static void onEvent(LifecycleOwner owner, String key, Observer<Object> action) {
        // Null values never reach the action, so handlers cast their value without a null check.
        LiveBus.getInstance().getEvent(key, Object.class).observe(owner, value -> {
            if (value != null) action.onChanged(value);
        });
    }

    private boolean dialogShown() {
        // A dismissed DialogFragment is no longer added, so a stale reference counts as not shown.
        return giftDialog != null && giftDialog.isAdded();
    }

    private void reloadRedPacks() {
        RoomInfoEntity info = roomInfo();
        if (info != null) viewModel.loadRoomRedPack(info.getRid());
    }

    private void onChatMsg(ChatMsgEntity msg) {
        // Dispatches by message id. Ids 8 and 11 carry a GiftMsgBodyEntity, 131 a
        // GiftMsgMoreBodyEntity, and 146 a box body, which is queued rather than dispatched. Id
        // 137 reloads red packs, 25 shows a headline, and any other id is ignored.
        switch (msg.msghead.getMsgid()) {
            case 8:
            case 11:
                // A body of another type, or one without a gift, is skipped.
                if (msg.msgbody instanceof GiftMsgBodyEntity && ((GiftMsgBodyEntity) msg.msgbody).getGift() != null) {
                    giftShowManager.dispatchGift((GiftMsgBodyEntity) msg.msgbody);
                }
                break;
            case 131:
                if (msg.msgbody instanceof GiftMsgMoreBodyEntity && ((GiftMsgMoreBodyEntity) msg.msgbody).getGift() != null) {
                    giftShowManager.dispatchGift((GiftMsgMoreBodyEntity) msg.msgbody);
                }
                break;
            case 146:
                if (msg.msgbody instanceof GiftMsgBoxBodyEntity) {
                    giftShowManager.enqueueGift((GiftMsgBoxBodyEntity) msg.msgbody);
                }
                break;
            case 137:
                reloadRedPacks();
                break;
            case 25:
                headline.showHeadLine(msg);
                break;
            default:
                break;
        }
    }

    // ------------------------------------------------------------------ gift panel

    /**
     * 打开礼物面板：送礼对象是麦上的人（主持麦和八个麦位）
     */
    private void openGiftPanel() {
        RoomInfoEntity info = roomInfo();
        // Returns early when there is no room info or a panel is already shown, so repeated taps
        // do not stack dialogs.
        if (info == null || dialogShown()) return;
        giftDialog = GiftDialogNew.Companion.newInstance(info);
        // The panel calls back into this controller for loading and sending.
        giftDialog.setGiftLoader(this);
        giftDialog.setGiftSender(this);
        HostStatusEntity status = MicStatusManager.getInstance().getHostStatus();
        List<OnlineMicEntity> onMic = new ArrayList<>();
        OnlineMicEntity host = status.getHostOnline();
        if (host != null && !TextUtils.isEmpty(host.getUid())) {
            // An empty host mic number is set to "0" on the host entity itself, so the host
            // carries seat 0.
            if (TextUtils.isEmpty(host.getMicNum())) host.setMicNum("0");
            onMic.add(host);
        }
        for (OnlineMicEntity seat : status.getmMicList()) {
            // Seats that are null, have no uid, or are equal to an entry already added are
            // skipped, e.g. host A with seats [null, B with an empty uid, C] gives [A, C].
            if (seat != null && !TextUtils.isEmpty(seat.getUid()) && !onMic.contains(seat)) onMic.add(seat);
        }
        giftDialog.setMicListData(onMic);
        giftDialog.show(page.getChildFragmentManager(), TAG_GIFT_DIALOG);
    }

    private void onSendResult(BaseResponse response) {
        // Only a 200 code with a SendGiftBackEntity payload updates balances, and an empty
        // srcmoney leaves both the user and the panel unchanged.
        if (response.getCode() == 200 && response.getData() instanceof SendGiftBackEntity) {
            String money = ((SendGiftBackEntity) response.getData()).getSrcmoney();
            UserEntity me = AppContext.getCurrentUser();
            if (me != null && !TextUtils.isEmpty(money)) me.setMoney(money);
            if (dialogShown() && !TextUtils.isEmpty(money)) giftDialog.updateAccount(money);
        }
        // Every result, including failed ones, is passed to a shown panel.
        if (dialogShown()) giftDialog.updateSendResult(response);
    }

    @Override
    public void loadGifts(String token) {
        viewModel.loadGiftsByType(token);
    }

    @Override
    public void loadCategory(int roomType) {
        viewModel.loadGiftList(roomType);
    }

    @Override
    public void queryFollowState(String uid) {
        // The reply arrives on followStateKey and reaches the panel through its observer.
        viewModel.loadFollowState(uid, followStateKey);
    }

    @Override
    public void followUser(String uid) {
        // The key comes first here, unlike in loadFollowState.
        viewModel.followUser(followKey, uid);
    }

    @Override
    public void sendGift(int rid, String dstUid, int gid, int count, int isStock, int os, int isRunway, int isAll) {
        // Single and multi sends share one view model call, and the leading flag (false here, true
        // below) is the only difference.
        viewModel.sendGift(false, rid, dstUid, gid, count, isStock, os, isRunway, isAll);
    }

    @Override
    public void sendMultiGift(int rid, String dstUids, int gid, int count, int isStock, int os, int isRunway, int isAll) {
        viewModel.sendGift(true, rid, dstUids, gid, count, isStock, os, isRunway, isAll);
    }

    @Override
    public void sendRedPack(String dstUids, int rid, String gid, int count, int userCount, int amount, int isAll) {
        viewModel.sendRedPacket(dstUids, rid, gid, count, userCount, amount, isAll);
    }

    // ------------------------------------------------------------------ red packs

    private void openRedPack(RedPackBean.DataBean bean) {
        // A new dialog is created for each open, and its data is bound after show.
        RedPackDialogs.OpenRedEnvelopeDialog dialog = new RedPackDialogs.OpenRedEnvelopeDialog(activity());
        dialog.setViewModel(viewModel);
        dialog.show();
        dialog.bindData(bean);
    }
}
