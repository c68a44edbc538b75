/*
 * Lets the user pick interest labels from category pages, shows the picks in a removable header
 * strip and saves them as a comma-joined id string. The user's existing labels are requested
 * first. That reply fills the title and id lists and then asks for the category list, so labels
 * the user already owns can be pre-selected when the categories arrive. Each page's LabelsView and
 * the header are rebuilt from the check flags in mLabels and the two selection lists, which must
 * stay index-aligned. A non-empty callid switches to profile-completion mode: it changes the
 * texts, shows skip and answers ComponentRouter after a skip or a successful save.
 */
package com.normemex.voice.user.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.donkingliang.labels.LabelsView;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.LabelListEntity;
import com.normemex.voice.user.data.model.UserLabelListEntity;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.common.adapter.CommonViewPagerAdapter;
import com.normemex.voice.user.ui.mine.MineViewModel;
import com.normemex.voice.user.widget.autoflow.AutoFlowAdapter;
import com.normemex.voice.user.widget.autoflow.AutoFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签编辑和设置标签的界面
 */
public class MyLabelEditActivity extends AbsLifecycleActivity<MineViewModel> {

    private SlidingTabLayout mTl;
    private ViewPager mViewPager;
    private ImageView ivLabelTitles;

    private CommonViewPagerAdapter mAdapter;

    /** 用户所拥有的标签 */
    private final List<UserLabelListEntity> userLabelList = new ArrayList<>();

    /** 所有类型的分类标签 */
    private final Map<Integer, List<LabelListEntity.ChildrenBean>> mLabels = new HashMap<>();

    /** 记录用户选中的标签的的title */
    private final ArrayList<String> mLabelTitleList = new ArrayList<>();
    /** 记录用户选中的标签的的Id */
    private final ArrayList<String> mLabelIdList = new ArrayList<>();
    /** key=label index */
    private final Map<Integer, LabelsView> mLabelView = new HashMap<>();

    /**
     * Scroll container for the header strip; it is shown only while at least one label is
     * selected, and ivLabelTitles is shown in its place otherwise.
     */
    private ScrollView scLabel;
    private AutoFlowLayout alLabel;
    private TextView mTvSave;
    /**
     * Callback id from the intent; when it is non-empty, isPerfect turns on profile-completion
     * mode, and the id is handed to ComponentRouter on skip or save.
     */
    private String mCallId;

    @Override
    public int getLayoutId() {
        return R.layout.my_activity_my_label_edit;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        mTl = findViewById(R.id.stl_my_label_edit);
        mViewPager = findViewById(R.id.vp_my_label_edit);
        ivLabelTitles = findViewById(R.id.iv_my_label_head_normel);

        scLabel = findViewById(R.id.sc_my_label_titls);
        alLabel = findViewById(R.id.al_my_label_titls);
        mTvSave = findViewById(R.id.btn_my_label_save);
        // The button text depends on mCallId, so initBundleData must already have set it.
        if (isPerfect()) {
            mTvSave.setText("开始邂逅");
        } else {
            mTvSave.setText("保存");
        }

        findViewById(R.id.btn_my_label_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent("919");
                EventTracker.onCodeEvent("B7");
                // Joins ids in selection order with commas and no trailing separator, e.g. ids 3
                // and 7 give "3,7". An empty selection gives an empty string, but the button is
                // disabled while nothing is selected once a page has been built.
                StringBuffer buffer = new StringBuffer();
                for (int j = 0; j < mLabelIdList.size(); j++) {
                    //拼接item的id
                    if (mLabelIdList.size() - 1 == j) {
                        buffer.append(mLabelIdList.get(j));
                    } else {
                        buffer.append(mLabelIdList.get(j) + ",");
                    }
                }
                Log.d("Other", "ids = " + buffer.toString());
                // The server reply comes back through saveLabelEvent, which is handled in
                // dataObserver.
                mViewModel.saveLabels(buffer.toString());
            }
        });


        initData();
    }

    @Override
    protected void initToolBar() {
        TextView title = findViewById(R.id.tv_fqbar_title);
        // Profile-completion mode gets its own title, a skip action and no back arrow; normal mode
        // gets the reverse.
        if (isPerfect()) {
            title.setText("选择兴趣标签");
            EventTracker.onEvent("917");
        } else {
            title.setText("我的标签");
            EventTracker.onCodeEvent("H6");
        }
        View ivLeftBack = findViewById(R.id.iv_fqbar_left_btn);
        TextView skip = findViewById(R.id.iv_fqbar_right_text);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onEvent("918");
                EventTracker.onCodeEvent("B6");
                // Skipping answers the router with the same callback id that a successful save
                // uses, then closes without saving.
                ComponentRouter.handleResultSafely(mCallId);
                finish();
            }
        });
        if (isPerfect()) {
            skip.setVisibility(View.VISIBLE);
            skip.setText("跳过");

            ivLeftBack.setVisibility(View.GONE);
        } else {
            skip.setVisibility(View.GONE);

            ivLeftBack.setVisibility(View.VISIBLE);
        }
        ivLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        // isPerfect depends on this value, so it must be set before initViews and initToolBar read
        // it.
        mCallId = getIntent().getStringExtra("callid");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without a logged-in uid nothing is requested. The category list is requested only from
        // the user-label observer, so in that case no pages are built.
        if (AppContext.getCurrentUser() != null && !TextUtils.isEmpty(AppContext.getCurrentUser().getUid())) {
            mViewModel.getUserLabels(AppContext.getCurrentUser().getUid());
        }

        // Tapping a header label deselects it: the owning category is found, its check flag is
        // cleared, both selection lists are trimmed at the same index and that page is redrawn.
        alLabel.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int itemIndex, View view) {
                // Falls back to the current page when no category holds the name. The break leaves
                // only the inner loop, so if several categories hold the name (compared
                // case-insensitively), the last one wins.
                int curLabelIndex = page;
                for (int i = 0; i < mLabels.size(); i++) {
                    List<LabelListEntity.ChildrenBean> listItems = mLabels.get(i);
                    for (int i1 = 0; i1 < listItems.size(); i1++) {
                        if (listItems.get(i1)
                                .getLabel_name()
                                .equalsIgnoreCase(mLabelTitleList.get(itemIndex))) {
                            curLabelIndex = i;
                            break;
                        }
                    }
                }
                for (int i1 = 0; i1 < mLabels.get(curLabelIndex).size(); i1++) {
                    LabelListEntity.ChildrenBean label = mLabels.get(curLabelIndex).get(i1);
                    if (mLabelTitleList.get(itemIndex).equals(label.getLabel_name())) {
                        //在把title标签点击选中的情况下，那么标签列表item的背景颜色选中状态也会触发，包括实体类中的状态isCheck.
                        mLabels.get(curLabelIndex).get(i1).setCheck(false);
                    }
                }
                // Titles and ids share indexes, so both are removed at itemIndex; e.g. titles [A,
                // B] with ids [3, 7], tapping B leaves [A] and [3].
                mLabelTitleList.remove(itemIndex);
                mLabelIdList.remove(itemIndex);
                alLabel.removeItem(itemIndex);
                // Redraws that category page, and through referHeadLabel rebuilds the header
                // adapter.
                refershLabelData(curLabelIndex, mLabelView.get(curLabelIndex));
            }
        });
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        LiveBus.getInstance()
                .getLiveData(mViewModel.labelListEvent, List.class)
                .observe(this, new Observer<List>() {
            @Override
            public void onChanged(@Nullable List list) {
                updateLabels(list);
            }

            /**
             *  DESC:更新所有类型的标签
             */
            public void updateLabels(List list) {
                // Collects one page view per loaded category.
                List<View> listViews = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    // Tab titles, indexed like the pages.
                    String[] labels = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        LabelListEntity entity = (LabelListEntity) list.get(i);
                        if (entity != null ) {
                            // 获取所有标签
                            mLabels.put(i, entity.getChildren());
                            // 获取所有标签
                            for (int j = 0; j < entity.getChildren().size(); j++) {
                                LabelListEntity.ChildrenBean childrenBean = entity.getChildren()
                                        .get(j);
                                // Flips the child's check flag once for each owned label with the
                                // same name, which pre-selects the user's existing labels on first
                                // load.
                                for (int k = 0; k < userLabelList.size(); k++) {
                                    UserLabelListEntity userLabelListEntity = userLabelList.get(k);
                                    if (userLabelListEntity != null && childrenBean != null) {
                                        if (TextUtils.equals(userLabelListEntity.getLabel_name(),
                                                childrenBean.getLabel_name())) {
                                            childrenBean.setCheck(!childrenBean.isCheck());
                                            mLabels.get(i).set(j, childrenBean);
                                        }
                                    }
                                }
                            }
                            // createListViews reads mLabels.get(i), so the put above must happen
                            // first.
                            listViews.add(createListViews(i));
                            labels[i] = entity.getLabel_name();
                        }
                    }

                    // Each delivery of the category list replaces any previous adapter.
                    mAdapter = new CommonViewPagerAdapter(listViews);
                    mViewPager.setAdapter(mAdapter);
                    // Keeps page in step with the visible page. page is the fallback category for
                    // header removals and the page refreshed after a label tap.
                    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            page = position;
                            mTl.setCurrentTab(position);
                        }
                    });

                    // Keeps up to six pages on each side of the current one instantiated.
                    mViewPager.setOffscreenPageLimit(6);
                    mTl.setViewPager(mViewPager, labels);


                }
            }
        });

        LiveBus.getInstance()
                .getEvent(mViewModel.userLabelListEvent, List.class)
                .observe(this, new Observer<List>() {
            @Override
            public void onChanged(@Nullable List list) {
                updateUserLabels(list);
            }

            /**
             *  DESC:获取后台用户所有标签
             */
            public void updateUserLabels(List list) {
                // The category request goes out first, but the code relies on its reply arriving
                // later through labelListEvent, after the lines below have filled userLabelList
                // for pre-selection.
                mViewModel.getLabelList();
                if (list != null && list.size() > 0) {
                    // Fills the header's title and id lists in server order, so they stay
                    // index-aligned.
                    userLabelList.addAll(list);
                    //标签列表
                    for (int i = 0; i < list.size(); i++) {
                        UserLabelListEntity bean = (UserLabelListEntity) list.get(i);
                        mLabelTitleList.add(bean.getLabel_name());
                        mLabelIdList.add(bean.getLabel_id());
                    }
                }
            }
        });

        LiveBus.getInstance()
                .getLiveData(mViewModel.saveLabelEvent, BaseResponse.class)
                .observe(this, new Observer<BaseResponse>() {

                    @Override
                    public void onChanged(@Nullable BaseResponse baseResponse) {
                        handleSaveResult(baseResponse);
                    }

                    /**
                     *  DESC:修改标签data
                     */
                    public void handleSaveResult(BaseResponse baseResponse) {
                        // Only code 200 counts as success; a null or other response leaves the
                        // screen open with no message.
                        if (baseResponse != null && baseResponse.getCode() == 200) {
                            ToastUtils.showShort("保存成功");
                            // Closes the screen, then posts LABELS_SAVED with true; in completion
                            // mode the router callback is answered as well.
                            finish();
                            LiveBus.getInstance().post2(EventKeys.LABELS_SAVED, true);

                            if (isPerfect()) {
                                ComponentRouter.handleResultSafely(mCallId);
                            }
                        }
                    }
                });
    }

    /**
     * 根据页数来生成不同出得标签
     */
    private View createListViews(int position) {
        // Inflates one category page, marks its checked labels and registers its LabelsView under
        // the category index. Taps on that view update the shared selection lists.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.item_my_lable_edit_lable, null);
        LabelsView labelsView = view.findViewById(R.id.labels);
        List<LabelListEntity.ChildrenBean> data = mLabels.get(position);
        ArrayList<String> lable1 = new ArrayList<>();
        List<Integer> select = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            LabelListEntity.ChildrenBean bean = data.get(i);
            lable1.add(bean.getLabel_name());
            if (bean.isCheck()) {
                select.add(i);
            }
        }
        // Also rebuilds the header, so pre-selected labels show there once the pages exist.
        referHeadLabel();

        labelsView.setLabels(lable1);
        labelsView.setSelects(select);
        // Stored so header removals and refreshes can redraw this page by its category index.
        mLabelView.put(position, labelsView);
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position_two) {
                // Ignores a tap index beyond the category's current children.
                if (mLabels.get(position).size() > position_two) {
                    LabelListEntity.ChildrenBean label1 = mLabels.get(position)
                            .get(position_two);
                    // 设置状态
                    label1.setCheck(!label1.isCheck());
                    // After the flip, a newly checked label is added only while fewer than 15 are
                    // selected. Otherwise it is flipped back and a toast is shown, e.g. with 15
                    // selected, tapping an unchecked label leaves it unchecked.
                    if (label1.isCheck()) {
                        if (mLabelTitleList.size() < 15) {
                            mLabelTitleList.add(label1.getLabel_name());
                            mLabelIdList.add(label1.getId());
                        } else {
                            label1.setCheck(false);
                            ToastUtils.showShort("最多设置15个");
                        }

                    } else {
                        // Unchecking removes the label's title and id from the header lists.
                        mLabelTitleList.remove(label1.getLabel_name());
                        mLabelIdList.remove(label1.getId());
                    }
                    // Redraws the visible page, which is the one that was tapped.
                    refershLabelData(page, mLabelView.get(page));
                }
            }
        });
        return view;
    }

    /**
     * 根据页数及View，更新标签
     */
    private void refershLabelData(int position, LabelsView labelsView) {
        // Categories that have not been loaded yet are ignored.
        List<LabelListEntity.ChildrenBean> data = mLabels.get(position);
        if (data == null) {
            return;
        }
        ArrayList<String> lable1 = new ArrayList<>();
        List<Integer> select = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            LabelListEntity.ChildrenBean bean = data.get(i);
            lable1.add(bean.getLabel_name());
            if (bean.isCheck()) {
                select.add(i);
            }
        }
        // Rebuilds the header from the selection lists as the caller has just left them.
        referHeadLabel();
        labelsView.setLabels(lable1);
        labelsView.setSelects(select);
    }

    /** Dec:刷新顶部标签 */
    private void referHeadLabel() {
        // Save is enabled only while something is selected; otherwise the placeholder image
        // replaces the header.
        if (mLabelTitleList.size() > 0) {
            scLabel.setVisibility(View.VISIBLE);
            ivLabelTitles.setVisibility(View.GONE);
            mTvSave.setEnabled(true);
        } else {
            scLabel.setVisibility(View.GONE);
            ivLabelTitles.setVisibility(View.VISIBLE);
            mTvSave.setEnabled(false);
        }

        // Sets a fresh adapter on every call instead of notifying changes; it reads
        // mLabelTitleList directly by position.
        alLabel.setAdapter(new AutoFlowAdapter(mLabelTitleList) {
            @Override
            public View getView(int position) {
                LayoutInflater inflater = LayoutInflater.from(MyLabelEditActivity.this);
                View view = inflater.inflate(R.layout.item_my_lable_head_lable, null);
                TextView tvLabel = view.findViewById(R.id.tv_item_label);
                tvLabel.setText(mLabelTitleList.get(position));

                return view;
            }
        });
        // The handler is null until the view is attached, and then no scroll happens. Otherwise
        // the scroll is posted so it runs after the new items are laid out, keeping the latest
        // label in view.
        if (scLabel.getHandler() != null) {
            scLabel.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    scLabel.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /** DESC: 是否是完善, 不为空就是完善资料 */
    private boolean isPerfect() {
        // True when a callback id was passed, which is the profile-completion flow.
        return !TextUtils.isEmpty(mCallId);
    }

    /**
     * Index of the visible category page, updated by the ViewPager listener; it starts at 0.
     */
    private int page = 0;
}
