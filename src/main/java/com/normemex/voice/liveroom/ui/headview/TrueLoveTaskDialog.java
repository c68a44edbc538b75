/*
 * Shows a viewer the true-love group of the anchor whose uid is passed to getTrueLoveInfo. It
 * covers the group badge, the viewer's intimacy, level and expiry, the daily task list, the top
 * three fans, and buttons to endorse the anchor, join the group or read the rules. The caller sets
 * a RoomViewModel, then calls getTrueLoveInfo, which stores the uid and room id and fires four
 * requests. Their replies arrive as LiveBus events and are drawn by the observers set up in the
 * constructor. The fields isSpo and isEndorsement carry the endorsement state between a click and
 * the server's reply.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.BuyTrueLoveEntity;
import com.normemex.voice.common.data.model.TrueLoveInfoEntity;
import com.normemex.voice.common.data.model.TrueLoveListEntity;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.TrueLoveTaskEntity;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.callback.RoomInfoView;
import com.normemex.voice.liveroom.ui.headview.adapter.TrueLoveTaskAdapter;
import com.normemex.voice.liveroom.ui.truelove.TrueLoveUserAdapter;

import java.text.SimpleDateFormat;

/**
 * Holder for the Builder; it has no members of its own.
 */
public class TrueLoveTaskDialog {


    /**
     * Builds the dialog, routes clicks on its buttons and list items, and leaves the RoomInfoView
     * callbacks empty.
     */
    public final static class Builder extends DialogHelper.DialogBuilder<Builder> implements View.OnClickListener, RoomInfoView {
        private final ImageView mIvHead;
        private final TextView mTvGroupName;
        private final TextView mTvUpdate;
        private final TextView mTvTips;
        private final TextView mTvRank;
        private final TextView mTvLoveNumber;
        private final TextView mTvLive;
        private final ConstraintLayout mClTask;
        private final TextView mTvTask;
        private final TextView mTvEndTime;
        private final RecyclerView mRvList;
        private final RecyclerView mRvListUser;
        private final TextView mTvGoGroup;
        private final TextView mTvendorsement;
        private final TextView mTvLevel;
        private final TextView mTvGroupName1;
        private final TrueLoveTaskAdapter mAdapter;
        /**
         * Room id, empty until getTrueLoveInfo sets it; it is sent along when joining the group.
         */
        private String mRid = "";
        /**
         * Sent as the "url" extra when the rules button opens the group page.
         */
        public static final String URL = "https://h5.voiceapp.example/mobileapp/mobile_love";
        private final TrueLoveUserAdapter mUserAdapter;
        private RoomViewModel roomViewModel;
        /**
         * 1 while the viewer endorses the anchor, 0 otherwise; the server seeds it,
         * updateEndorsementUi keeps it in step, and each click reads it to choose the action.
         */
        private int isSpo;
        /**
         * Anchor uid from getTrueLoveInfo, used by every request and by the fan row's click.
         */
        private String uid;
        /**
         * Endorsement state expected after the last click; it is only applied to the button when
         * the setRepresent reply arrives.
         */
        private boolean isEndorsement;

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        public Builder(FragmentActivity context) {
            super(context);
            setContentView(R.layout.dialog_true_love_task);
            mIvHead = findViewById(R.id.iv_head);
            mTvGroupName = findViewById(R.id.tv_group_name);

            mTvUpdate = findViewById(R.id.tv_update);
            mTvTips = findViewById(R.id.tv_tips);
            mTvRank = findViewById(R.id.tv_rank);
            mTvLoveNumber = findViewById(R.id.tv_love_number);
            mTvLive = findViewById(R.id.tv_live);
            mClTask = findViewById(R.id.cl_task);
            mTvTask = findViewById(R.id.tv_task);
            mTvEndTime = findViewById(R.id.tv_end_time);
            mRvList = findViewById(R.id.rv_list);
            mRvListUser = findViewById(R.id.rv_list_user);
            mTvGoGroup = findViewById(R.id.tv_go_group);
            mTvLevel = findViewById(R.id.tv_level);
            mTvLive.setOnClickListener(this);
            mTvendorsement = findViewById(R.id.tv_endorsement);
            mTvGroupName1 = findViewById(R.id.tv_group_name1);
            mTvendorsement.setOnClickListener(this);
            mTvGoGroup.setOnClickListener(this);
            mAdapter = new TrueLoveTaskAdapter();

            mRvList.setLayoutManager(new LinearLayoutManager(context));
            mRvList.setAdapter(mAdapter);
            // The fan row is horizontal with scrolling turned off; the observer never gives it
            // more than three items.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvListUser.setLayoutManager(linearLayoutManager);
            mUserAdapter = new TrueLoveUserAdapter();
            mRvListUser.setAdapter(mUserAdapter);

            mUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping any fan opens the anchor's intimacy ranking, not the tapped fan's
                    // page.
                    RoomNavigator.openIntimacyRanking(getContext(), uid);
                }
            });
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Task rows are handled by position. Row 0 shows a hint to listen for five
                    // minutes while its status is 0; row 2 posts uiEventKey30; rows 3 and 4 post
                    // uiEventKey29. Any other row only closes the dialog.
                    switch (position) {
                        case 0:
                            TrueLoveTaskEntity.ListBean bean = (TrueLoveTaskEntity.ListBean) adapter.getData().get(position);
                            if (bean.getStatus() == 0) {
                                ToastUtils.showShort("收听5分钟即可完成此任务噢");
                            }

                            break;
                        case 2:
                            LiveBus.getInstance().post3(EventKeys.uiEventKey30, true);
                            break;
                        case 3:
                        case 4:

                            LiveBus.getInstance().post3(EventKeys.uiEventKey29, true);

                            break;
                        default:
                            break;
                    }
                    // Every tap closes the dialog, including on rows that do nothing else.
                    getDialog().dismiss();
                }
            });
            dataObserver(context);

        }

        private void dataObserver(FragmentActivity context) {
            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(context);
            if (null != lifecycleOwner) {
                // uiEventKey50 matches the tag getTrueLoveInfo sends, so this observer only gets
                // this dialog's info request.
                LiveBus.getInstance().getEvent(EventKeys.uiEventKey50, TrueLoveInfoEntity.class)
                        .observe(lifecycleOwner, new Observer<TrueLoveInfoEntity>() {
                            @Override
                            public void onChanged(TrueLoveInfoEntity trueLoveEntity) {

                                updateTrueGroupUi(trueLoveEntity);
                            }
                        });


                LiveBus.getInstance().getEvent("/room/trueLove/setRepresent", BaseResponse.class)
                        .observe(lifecycleOwner, new Observer<BaseResponse>() {
                            @Override
                            public void onChanged(BaseResponse trueLoveEntity) {
                                if (!TextUtils.isEmpty(trueLoveEntity.getMessage())) {

                                    ToastUtils.showShort(trueLoveEntity.getMessage());
                                }
                                // The button is redrawn whatever the message says. For example,
                                // after a cancel click isEndorsement is false, so the button shows
                                // "为TA代言" and isSpo becomes 0.
                                updateEndorsementUi(isEndorsement);
                            }
                        });
                LiveBus.getInstance().getEvent(EventKeys.uiEventKey49, BuyTrueLoveEntity.class)
                        .observe(lifecycleOwner, new Observer<BuyTrueLoveEntity>() {
                            @Override
                            public void onChanged(BuyTrueLoveEntity trueLoveEntity) {
                                // The join reply's end time is in seconds, so it is multiplied by
                                // 1000 before being formatted as a date.
                                String endTime = TimeUtils.millis2String(trueLoveEntity.getEndtime() *
                                        1000L, new SimpleDateFormat("yyyy年MM月dd日"));
                                mTvEndTime.setText(getResources().getString(R.string.room_live_end_time, endTime));
                                LogUtil.errorWithTag("Builder", "onChanged: 2020/2/12时间=========>>>>>>>>>>>>" + endTime);
                            }
                        });

                LiveBus.getInstance().getEvent("/room/trueLove/taskList", TrueLoveTaskEntity.class)
                        .observe(lifecycleOwner, new Observer<TrueLoveTaskEntity>() {
                            @Override
                            public void onChanged(TrueLoveTaskEntity taskEntity) {
                                // Each task reply replaces the whole task list.
                                mAdapter.setNewData(taskEntity.getList());
                            }
                        });
            }


            // This is the same list key that TrueLoveHostDialog observes; here only page 0 is ever
            // requested, so the row shows the top of the ranking.
            LiveBus.getInstance().getEvent("/room/trueLove/fansRankList", TrueLoveListEntity.class)
                    .observe(lifecycleOwner, new Observer<TrueLoveListEntity>() {
                        @Override
                        public void onChanged(TrueLoveListEntity taskEntity) {
                            if (taskEntity.getRank_list() == null || taskEntity.getRank_list().isEmpty()) {
                                return;
                            }
                            // only the first three fans are shown
                            if (taskEntity.getRank_list().size() > 3) {
                                // subList(0, 3) keeps ranks one to three; a list of five shows its
                                // first three.
                                mUserAdapter.setNewData(taskEntity.getRank_list().subList(0, 3));

                                return;
                            }
                            mUserAdapter.setNewData(taskEntity.getRank_list());
                        }
                    });
        }

        /**
         * Sets the endorse button's text, colours and background for the given state, and sets
         * isSpo to match so the next click sends the opposite action.
         */
        private void updateEndorsementUi(boolean isEndorsement) {
            if (isEndorsement) {
                mTvendorsement.setText("取消代言");
                mTvendorsement.setTextColor(getContext().getResources().getColor(R.color.room_color_D2D2D2));
                mTvendorsement.setBackground(getContext().getDrawable(R.drawable.dialog_true_love_10dp_d2_shape_bg_nor));
                isSpo = 1;
            } else {
                mTvendorsement.setText("为TA代言");
                mTvendorsement.setBackground(getContext().getDrawable(R.drawable.dialog_true_love_10dp_d2_shape_bg_pre));
                mTvendorsement.setTextColor(getContext().getResources().getColor(R.color.fanqie_primary_color));
                isSpo = 0;
            }

        }


        /**
         * Draws the group info. The avatar and badge are written only when non-empty, and the
         * badge fills both name views. The viewer's endorsement state, intimacy, level icon and
         * expiry all come from user_data.
         */
        private void updateTrueGroupUi(TrueLoveInfoEntity list) {
            if (!TextUtils.isEmpty(list.getAnchor_headimage())) {
                ImageLoader.getInstance().loadHeadImage(getActivity(), list.getAnchor_headimage(), mIvHead);
            }
            if (!TextUtils.isEmpty(list.getBadge())) {
                mTvGroupName.setText(list.getBadge());
                mTvGroupName1.setText(list.getBadge());
            }
            // Seeded from the server so the first endorse click picks set or cancel correctly.
            isSpo = list.getUser_data().getIs_spo();
            updateEndorsementUi(list.getUser_data().getIs_spo() == 1);
            String content = "亲密度：" + list.getUser_data().getExper();
            SpannableStringBuilder nameString = UiUtils.highlightText(getContext(), content, list.getUser_data().getExper() +
                    "", R.color.fanqie_primary_color);
            mTvLoveNumber.setText(nameString);

            // The level number is passed as a string to look up its icon, which is drawn at the
            // right end of the level text.
            Drawable drawable1 = ContextCompat.getDrawable(getContext(), NobleUtils.getLoveIconId(getContext(), list.getUser_data().getLevel() + ""));
            mTvLevel.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
            // Expiry is in seconds and shown as a year-month-day date, the same format the join
            // reply uses.
            String endTime = TimeUtils.millis2String(list.getUser_data().getExpire() *
                    1000L, new SimpleDateFormat("yyyy年MM月dd日"));
            mTvEndTime.setText(getResources().getString(R.string.room_live_end_time, endTime));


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


        /**
         * setViewModel must come first. This stores uid and rid for later clicks, then requests
         * the group info (tagged uiEventKey50), the task list, and the first page of fans.
         */
        public void getTrueLoveInfo(String uid, String rid) {
            this.uid = uid;
            mRid = rid;
            roomViewModel.getTrueLoveInfo(EventKeys.uiEventKey50, uid);
            roomViewModel.getTaskList(uid);
            roomViewModel.getFansRankList(uid, 0);

        }

        @Override
        public void onClick(View view) {
            // Taps that come too fast in a row are dropped, so one tap cannot send the endorse or
            // join request twice.
            if (ClickUtils.isFastClick(view)) {
                return;
            }
            if (view.getId() == R.id.tv_endorsement) {
                // 2 cancels the current endorsement, 1 sets it
                roomViewModel.setRepresent(uid + "", isSpo == 1 ? 2 : 1);
                // Records the state the button should show after the reply. For example, isSpo 0
                // sends 1 and expects isEndorsement true, while isSpo 1 sends 2 and expects false.
                isEndorsement = isSpo != 1;
            } else if (view.getId() == R.id.tv_go_group) {
                // The join reply comes back under uiEventKey49, whose observer updates the
                // end-time text.
                roomViewModel.buyTrueLove(EventKeys.uiEventKey49, uid, mRid);
            } else if (view.getId() == R.id.tv_live) {
                // Opens the group's rules page in a web view through the router.
                Bundle bundle = new Bundle();
                bundle.putString("url", URL);
                bundle.putString("title", "真爱团");
                ComponentRouter.startAdvertisement(bundle);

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
