/*
 * Shows the medals in a three-column grid inside a centered dialog, and sends the chosen medal's
 * level class for a target id to the activity-scoped RelationshipViewModel. The caller passes the
 * medals through setMedals, which also highlights the dressed one, and the target id through
 * setTargetId. A tap on a settable cell records it and restyles the button, and the button click
 * then sends the update. The dialog closes when the dismiss event arrives on LiveBus.
 */
package com.normemex.voice.user.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.DialogHelper.DialogBuilder;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.FrameMedalItemEntity;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.ui.adapter.MedalDialogAdapter;
import com.normemex.voice.user.ui.vm.RelationshipViewModel;

import java.util.List;

public class FrameMedalDialog {

    /**
     * selectedItem, selectedIndex and selectionChanged are shared by the tap listener,
     * selectDressedItem and onClick, so the button only acts on state left by an earlier tap.
     */
    public static final class Builder extends DialogBuilder<Builder> implements View.OnClickListener {

        private RecyclerView medalList;
        private MedalDialogAdapter medalAdapter;

        private TextView settingButton;
        private FrameMedalItemEntity selectedItem;

        private boolean selectionChanged;
        /**
         * -1 (no cell highlighted) until a dressed wearable medal or a tap selects one.
         */
        private int selectedIndex = -1;

        private RelationshipViewModel viewModel;

        private String targetId;

        public Builder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_frame_medal);

            medalList = findViewById(R.id.rv_list);

            setGravity(Gravity.CENTER);

            medalAdapter = new MedalDialogAdapter();


            settingButton = findViewById(R.id.tv_setting);
            settingButton.setOnClickListener(this);


            // The button starts in the grey style, and the tap listener switches it to the primary
            // style once a new settable medal is picked.
            settingButton.setTextColor(getContext().getResources().getColor(R.color.color_999999));
            ViewBackgroundUtils.setRoundBackground(settingButton, getContext().getResources().getColor(R.color.color_ededed), ConvertUtils.dp2px(13.0F));

            // Vertical scrolling is turned off, so the grid relies on the dialog's layout to show
            // every row of three.
            medalList.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            medalList.setAdapter(medalAdapter);

            // The ViewModel comes from the activity's store, so it is the same instance that other
            // screens in this activity get.
            viewModel = new ViewModelProvider(activity).get(RelationshipViewModel.class);
            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(activity);
            // With no lifecycle owner, no observer is registered, and nothing in this class
            // dismisses the dialog.
            if (lifecycleOwner != null) {
                // Close the dialog when the bus reports the event
                Observer<Boolean> eventKey = new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        dismissDialog(aBoolean);
                    }

                    // The posted value is ignored, so any value on the event closes the dialog.
                    public void dismissDialog(Boolean event) {
                        Builder.this.getDialog().dismiss();
                    }
                };
                LiveBus.getInstance()
                        .getEvent(EventKeys.DISMISS_FRAME_MEDAL_DIALOG, Boolean.class)
                        .observe(lifecycleOwner, eventKey);
            }

            medalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FrameMedalItemEntity item = (FrameMedalItemEntity) adapter.getData().get(position);

                    int newQueryIndex;

                    // A cell with can_set other than 1 gives -1, so the earlier highlight is kept
                    // when setSelectedPosition is reapplied below.
                    if (item.getCan_set() == 1) {
                        newQueryIndex = position;
                        selectedItem = item;
                    } else {
                        newQueryIndex = -1;
                    }

                    LogUtil.errorWithTag(Builder.class.getSimpleName(), "onItemClick: 2021/8/23==============" + newQueryIndex);

                    // Tapping the cell that is already selected leaves selectionChanged and the
                    // button style as they are.
                    if (newQueryIndex != -1 && newQueryIndex != selectedIndex) {
                        selectionChanged = true;
                        selectedIndex = newQueryIndex;

                        settingButton.setText("佩戴");

                        settingButton.setTextColor(getContext().getResources().getColor(R.color.white));
                        ViewBackgroundUtils.setRoundBackground(settingButton, getContext().getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(13.0F));

                    }

                    medalAdapter.setSelectedPosition(selectedIndex);
                }
            });
        }

        public Builder setMedals(List<FrameMedalItemEntity> medals) {
            // The data is set before selectDressedItem runs, so the highlighted index points into
            // the new list.
            medalAdapter.setNewData(medals);
            selectDressedItem(medals);
            return this;
        }

        public Builder setTargetId(String toId) {
            this.targetId = toId;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_setting) {
                // selectionChanged is set only in the same branch that assigns selectedItem, so
                // selectedItem is not null here. Without a tap, a click does nothing.
                if (selectionChanged) {
                    viewModel.updateFrameMedal(targetId, selectedItem.getLevel_class());
                }
            }
        }


        public void selectDressedItem(List<FrameMedalItemEntity> list) {
            // Every item with can_set 1 and dressed 1 overwrites the index, so the last one wins.
            // For example, [can_set 0/dressed 1, can_set 1/dressed 1] gives 1. If none matches,
            // the index keeps its earlier value.
            for (int i = 0; i < list.size(); i++) {
                FrameMedalItemEntity entity = list.get(i);
                if (entity.getCan_set() == 1) {
                    if (entity.getDressed() == 1) {
                        selectedIndex = i;
                    }
                }
            }
            // Only the highlight is set here, not selectedItem or selectionChanged, so the dressed
            // medal is not sent again.
            medalAdapter.setSelectedPosition(selectedIndex);
        }
    }
}
