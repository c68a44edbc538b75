/*
 * Shows a bottom dialog of expressions split into pages of up to ten, each page a five-column grid
 * inside a ViewPager with a circle indicator. The list arrives on LiveBus under uiEventKey15,
 * observed on the context's lifecycle owner, and each non-null delivery rebuilds all pages. A tap
 * is limited to one per 3200 ms, then tracked. The tapped expression goes to the selection
 * listener if one is set, and is otherwise posted to LiveBus under liveEventKey60.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper.DialogBuilder;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.ExpressionEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.widget.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ExpressionDialogs {


    public static final class ExpressionDialog extends DialogBuilder<ExpressionDialog> {

        /**
         * Ten items in five columns fill two rows per page.
         */
        public static final int PAGE_SIZE = 10;
        private final ViewPager viewPager;
        private final CirclePageIndicator pageIndicator;
        private List<ExpressionEntity> expressions;
        private OnExpressionSelectListener selectListener;

        public ExpressionDialog(FragmentActivity context) {
            super(context);
            setContentView(R.layout.dialog_live_room_expression);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);
            setBackgroundDimAmount(0f);
            viewPager = findViewById(R.id.vp_emoj);
            pageIndicator = findViewById(R.id.cpi);
            // If no lifecycle owner is found, nothing is observed and the pager stays empty.
            final LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(context);
            if (lifecycleOwner != null)
                LiveBus.getInstance()
                        .getLiveData(EventKeys.uiEventKey15, List.class)
                        .observe(lifecycleOwner, new Observer<List>() {
                            @Override
                            public void onChanged(@Nullable List value) {
                                onExpressionsChanged(value);
                            }

                            void onExpressionsChanged(@Nullable List value) {
                                if (value != null)
                                    showExpressions(value);
                            }
                        });
        }

        private void showExpressions(List value) {
            expressions = value;
            List<View> pagerViews = new ArrayList<>();
            // Ceiling division: 23 items give 2 + 1 = 3 pages, 20 give exactly 2, and an empty
            // list gives no pages.
            int totalPage = expressions.size() / PAGE_SIZE + (expressions.size() % PAGE_SIZE > 0 ? 1 : 0);
            for (int i = 0; i < totalPage; i++) {
                List<ExpressionEntity> expressionEntityList = new ArrayList<>();
                View rvView = View.inflate(getContext(), R.layout.dialog_live_room_expression_rv, null);
                RecyclerView rvEmoj = rvView.findViewById(R.id.rv_emoj);
                // Page i takes indices i*10 through i*10+9, bounded by the list size; with 23
                // items the last page gets 20 to 22.
                for (int j = i * PAGE_SIZE; j < (i + 1) * PAGE_SIZE; j++) {
                    if (j < expressions.size()) {
                        expressionEntityList.add(expressions.get(j));
                    }
                }
                rvEmoj.setLayoutManager(new GridLayoutManager(getContext(), 5));
                rvEmoj.setHasFixedSize(true);
                ExpressionAdapter adapter = new ExpressionAdapter(getContext());
                ((SimpleItemAnimator) rvEmoj.getItemAnimator()).setSupportsChangeAnimations(false);
                rvEmoj.setAdapter(adapter);
                adapter.addData(expressionEntityList);
                // Each listener holds only its page's sublist, so position is an index within that
                // page.
                adapter.setOnItemClickListener(new ExpressionItemClickListener(expressionEntityList));
                pagerViews.add(rvView);
            }
            // A fresh pager adapter replaces all earlier pages on every delivery.
            com.normemex.voice.liveroom.ui.roomfooter.ExpressionVPAdapter adapter = new com.normemex.voice.liveroom.ui.roomfooter.ExpressionVPAdapter(pagerViews);
            viewPager.setAdapter(adapter);
            pageIndicator.setViewPager(viewPager);
        }

        public ExpressionDialog setOnExpressionSelectListener(OnExpressionSelectListener selectListener) {
            this.selectListener = selectListener;
            return this;
        }

        public interface OnExpressionSelectListener {
            void onExpressionSelected(ExpressionEntity expressionEntity);
        }

        private class ExpressionItemClickListener implements BaseQuickAdapter.OnItemClickListener {

            private final List<ExpressionEntity> items;

            public ExpressionItemClickListener(List<ExpressionEntity> expressionEntityList) {
                this.items = expressionEntityList;
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The fast-click window is keyed on viewPager, so one 3200 ms limit covers taps on
                // every page.
                if (ClickUtils.isFastClick(viewPager, 3200L)) {
                    ToastUtils.showShort("三秒后才能发哦");
                    return;
                }
                // The event is tracked before the bounds check, so it is counted even when the
                // position is out of range.
                EventTracker.trackEvent("C2");
                if (items == null || position >= items.size())
                    return;
                ExpressionEntity expressionEntity = items.get(position);
                if (expressionEntity != null) {
                    EventTracker.trackClickEvent("hdemoj-" + expressionEntity.getId());
                    // A registered listener takes precedence; the bus post happens only when none
                    // is set.
                    if (selectListener == null) {
                        LiveBus.getInstance().post3(EventKeys.liveEventKey60, expressionEntity);
                    } else {
                        selectListener.onExpressionSelected(expressionEntity);
                    }
                }
            }
        }
    }
}
