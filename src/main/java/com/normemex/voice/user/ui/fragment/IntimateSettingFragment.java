/*
 * Runs the settings screen for a relation with the user given by bind_uid. It lists the relation
 * types the pair may still change to, shows the current frame medal, and lets the user dissolve
 * the relation. initView builds the views and hooks up the title bar, the dissolve dialog and the
 * type-change dialog. loadSettings then asks RelationshipViewModel for the types and frame medals,
 * and the results and action outcomes come back as LiveBus events handled in dataObserver. The
 * click handlers leave state for those observers: removeDialog, applyDialog and clickedPosition
 * are written when a dialog is confirmed and read when the matching result arrives.
 */
package com.normemex.voice.user.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.dialog.MessageDialogs;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.FrameMedalEntity;
import com.normemex.voice.user.data.model.FrameMedalItemEntity;
import com.normemex.voice.user.data.model.IntimateTypeEntity;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.ui.adapter.IntimateTypeAdapter2;
import com.normemex.voice.user.ui.vm.RelationshipViewModel;
import com.normemex.voice.user.widget.FrameMedalDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 亲密设置
 */
public class IntimateSettingFragment extends AbsLifecycleFragment<RelationshipViewModel> implements View.OnClickListener {


    private TextView titleText, rightActionText, title1Text,title2Text,frameText;
    private RecyclerView typeList, medalList;
    private IntimateTypeAdapter2 typeAdapter;
    private LinearLayoutCompat backgroundLayout;
    private ImageView frameImage,frameImage2;
    /**
     * Items of the first frame medal entity from the last FRAME_MEDAL_LIST event. It is null until
     * that event arrives and is handed to FrameMedalDialog when the background is tapped.
     */
    private List<FrameMedalItemEntity> frameItems;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleText = getViewById(R.id.tv_fqbar_title);
        titleText.setText("亲密设置");
        typeList = getViewById(R.id.rv_list);
        rightActionText = getViewById(R.id.iv_fqbar_right_text);
        rightActionText.setVisibility(View.VISIBLE);
        rightActionText.setText("解除关系");
        title1Text = getViewById(R.id.tv_title1);
        medalList = getViewById(R.id.rv_list);
        title2Text = getViewById(R.id.tv_title2);

        backgroundLayout=getViewById(R.id.ll_bg);
        // Tapping this background layout goes through onClick, which opens the frame medal dialog.
        backgroundLayout.setOnClickListener(this);

        frameImage=getViewById(R.id.iv_content);
        frameImage2=getViewById(R.id.iv_content2);
        frameText=getViewById(R.id.tv_content);

        rightActionText.setTextColor(getContext().getResources().getColor(R.color.fanqie_primary_color));
        typeAdapter = new IntimateTypeAdapter2();
        // Three columns with vertical scrolling switched off, so the type grid does not scroll by
        // itself.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        typeList.setLayoutManager(layoutManager);
        typeList.setAdapter(typeAdapter);
        getViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        rightActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setDismissOnClick(false) keeps this dialog open after confirming; it closes only
                // through the cancel button or the REMOVE_RELATION_RESULT observer.
                new ConfirmDialogs.ConfirmDialog(getActivity())
                        .setTitle(null)
                        .setMessage("解除关系后将清空你们的亲密度 已使用的头像框和相伴的一切记录")
                        .setCancelText("我在想想")
                        .setConfirmText("狠心解除")
                        .setDismissOnClick(false)
                        .setListener(new ConfirmDialogs.ConfirmListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // The dialog is kept in removeDialog so the result observer can
                                // dismiss it once the server answers.
                                mViewModel.unbindRelation(bindUid);
                                removeDialog=dialog;

                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        loadSettings();

        typeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                IntimateTypeEntity item = typeAdapter.getItem(position);
                // Types whose can_change is 0 ignore taps, and the result observer sets this after
                // a successful change request, so a type cannot be requested twice.
                if (item.getCan_change()==0) return;
                // Remembered for the APPLY_RELATION_RESULT observer, which marks this row once the
                // server accepts.
                clickedPosition=position;
                new MessageDialogs.MessageDialog(getActivity())
                        .setTitle("消耗99k钻石转化为" + item.getText())
                        .setMessage("邀请24小时内有效，对方未同意或超时未处理 钻石不予退还")
                        .setCancelText("取消")
                        .setConfirmText("99k")
                        .setDismissOnClick(false)
                        .setRootHeight(140)
                        .setListener(new MessageDialogs.MessageActionListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // The third argument is 1 here, while the introduction screen
                                // sends 0 for the same call. The confirmed dialog is stored so the
                                // result observer can close it.
                                mViewModel.requestRelationAction(bindUid, item.getType(),1 );
                                applyDialog=dialog;

                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

    }

    /**
     * Both requests go out together and answer through the INTIMATE_TYPE_LIST and FRAME_MEDAL_LIST
     * events; the back-key hook is installed in the same step.
     */
    private void loadSettings() {
        mViewModel.getIntimateTypes(bindUid);
        mViewModel.getFrameMedals(bindUid);
        bindKeyListener();
    }

    private void bindKeyListener() {
        // The root view must be focusable in touch mode and hold focus, or it never receives the
        // key events that onBackKey handles.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(this::onBackKey);
    }

    // 返回键直接关闭页面
    private boolean onBackKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of the back key is consumed, and it finishes the activity; the
        // matching key-up and all other keys return false and pass on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                getActivity().finish();
                return true;
            }
        }
        return false;
    }


    @Override
    protected void dataObserver() {
        super.dataObserver();
        // Each delivery replaces the grid with only the entries that can still be changed, through
        // updateChangeableTypes.
        LiveBus.getInstance().getEvent(EventKeys.INTIMATE_TYPE_LIST, List.class).observe(IntimateSettingFragment.this, new Observer() {
            @Override
            public void onChanged(Object t) {
                setTypes((List<IntimateTypeEntity>) t);
            }

            public void setTypes(List<IntimateTypeEntity> intimateTypeEntities) {
                LogUtil.error("IntimateSettingFragment", "onChanged: 2021/8/191111122222=======");
                updateChangeableTypes(intimateTypeEntities);
            }
        });
        LiveBus.getInstance().getEvent(EventKeys.REMOVE_RELATION_RESULT, Boolean.class).observe(IntimateSettingFragment.this, new Observer() {
            @Override
            public void onChanged(Object t) {
                handleRemoveResult((Boolean)t);
            }

            public void handleRemoveResult(Boolean success) {
                // The dialog is closed for both outcomes; on false nothing else happens and the
                // screen stays open.
                removeDialog.dismiss();
                if (success){
                    ToastUtils.showShort("解除成功");
                    getActivity().finish();
                    // After finishing, the removal is broadcast on RELATION_REMOVED so other
                    // screens listening on that key can react. finish does not stop the rest of
                    // this method.
                    LiveBus.getInstance().post2(LiveBusKeys.RELATION_REMOVED,true);
                }
            }
        });
        LiveBus.getInstance().getEvent(EventKeys.FRAME_MEDAL_UPDATED, Boolean.class).observe(IntimateSettingFragment.this, new Observer() {
            @Override
            public void onChanged(Object t) {
                refreshEntity((Boolean) t);
            }

            public void refreshEntity(Boolean success) {
                // The Boolean payload is ignored: any post of this event reloads the frame medals,
                // which then arrive through FRAME_MEDAL_LIST.
                mViewModel.getFrameMedals(bindUid);
            }
        });
        LiveBus.getInstance().getEvent(EventKeys.FRAME_MEDAL_LIST, List.class).observe(IntimateSettingFragment.this, new Observer() {
            @Override
            public void onChanged(Object t) {
                showMedal((List<FrameMedalEntity>) t);
            }

            public void showMedal(List<FrameMedalEntity> frameMedalEntityList) {
                // Only the first entity of the list is shown, and its items are kept for the medal
                // dialog; later entities are not used.
                showFrameMedal(frameMedalEntityList.get(0));
                frameItems = frameMedalEntityList.get(0).getLists();
            }
        });
        LiveBus.getInstance().getEvent(EventKeys.APPLY_RELATION_RESULT, BaseResponse.class).observe(IntimateSettingFragment.this, new Observer() {

            @Override
            public void onChanged(Object t) {
                handleResponse((BaseResponse)t);
            }

            public void handleResponse(BaseResponse baseResponse) {
                // The apply dialog is closed before the code is examined, whatever the outcome.
                applyDialog.dismiss();
                if (baseResponse.getCode() == 200) {
                    // Code 200 sets can_change to 0 on the tapped row. The row stays in the grid,
                    // but its taps are ignored from now on.
                    IntimateTypeEntity item = typeAdapter.getData().get(clickedPosition);
                    item.setCan_change(0);
                    typeAdapter.notifyDataSetChanged();
                } else if (baseResponse.getCode() == 4602) {
                    new ConfirmDialogs.ConfirmDialog(getActivity())
                            .setTitle(null)
                            .setMessage("你的钻石不足了、是否去购买钻石")
                            .setCancelText("取消")
                            .setConfirmText("去充值")
                            .setDismissOnClick(false)
                            .setListener(new ConfirmDialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // Opens the recharge screen with the argument 0L, then closes
                                    // this prompt.
                                    ComponentRouter.startRecharge(0L);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });
    }
    /**
     * Fills the medal area from one entity: its text goes into the label and its image into
     * frameImage2.
     */
    private void showFrameMedal(FrameMedalEntity entity) {
        frameText.setText(entity.getText());
        ImageLoader.getInstance().displayImage(getContext(),entity.getImg(),frameImage2);
        frameText.setTextColor(getContext().getResources().getColor(R.color.white));
        // This draws a rounded primary-color background behind the label, with a 13 corner value
        // converted by ConvertUtils.dp2px.
        ViewBackgroundUtils.setRoundBackground((View) frameText,getContext().getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(13.0F));
    }

    /**
     * Set in the dissolve dialog's onConfirm and dismissed by the REMOVE_RELATION_RESULT observer.
     */
    private BaseDialog removeDialog;
    /**
     * Adapter position of the type whose change dialog was opened last, read by the apply-result
     * observer.
     */
    private int clickedPosition;
    /**
     * Set in the change dialog's onConfirm and dismissed by the APPLY_RELATION_RESULT observer.
     */
    private BaseDialog applyDialog;

    /**
     * 取出可用类型
     */
    public void updateChangeableTypes(List<IntimateTypeEntity> types) {

        // The shared list is cleared first so repeated deliveries do not pile up. For types with
        // can_change 1, 0, 1, the grid ends up with the first and third.
        changeableTypes.clear();
        for (int i = 0; i < types.size(); i++) {
            IntimateTypeEntity typeEntity = types.get(i);
            if (typeEntity.getCan_change()==1) {
                changeableTypes.add(typeEntity);
            }
        }
        typeAdapter.setNewData(changeableTypes);
    }

    private String bindUid;

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        // Read from the key bind_uid; every view model request and the frame medal dialog use this
        // value as the target id.
        bindUid = bundle.getString("bind_uid");
    }

    /**
     * Filtered list passed to the adapter, refilled by updateChangeableTypes on each type-list
     * event.
     */
    private List<IntimateTypeEntity> changeableTypes = new ArrayList<>();


    @Override
    public int getLayoutResId() {
        return R.layout.intimate_setting_fragment;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this, true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onClick(View v) {
        // Opens the frame medal dialog with the stored items and bindUid as its target; frameItems
        // holds whatever the latest FRAME_MEDAL_LIST event delivered.
        if (v.getId() == R.id.ll_bg) {
            new FrameMedalDialog.Builder(getActivity())
                    .setMedals(frameItems)
                    .setTargetId(bindUid)
                    .show();
        }
    }
}
