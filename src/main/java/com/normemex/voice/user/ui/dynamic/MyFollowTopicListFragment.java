/*
 * Lists the topics the user follows and opens a topic's detail page on tap. The view setup asks
 * the shared view model for the first page of followed topics. The result comes back through
 * LiveBus under the view model's follow-list key and replaces the adapter's rows. A tap reads the
 * tapped topic's id from the adapter data and opens TopicDetailFragment in a sub-page activity.
 */
package com.normemex.voice.user.ui.dynamic;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.TopicDetailEntity;
import com.normemex.voice.user.ui.dynamic.adapter.MyFollowTopicRVAdapter;

import java.util.List;

/**
 * 我关注的话题：点一项进入话题详情
 */
public class MyFollowTopicListFragment extends AbsLifecycleFragment<SquareViewModel> {

    private MyFollowTopicRVAdapter topicAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.common_recycler_list_yes_titlebar;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) getViewById(R.id.tv_fqbar_title)).setText("我关注的话题");
        // The back button closes the hosting activity rather than popping the fragment.
        getViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finishActivity());
        RecyclerView recyclerView = getViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        topicAdapter = new MyFollowTopicRVAdapter(R.layout.item_my_follow_topic);
        recyclerView.setAdapter(topicAdapter);
        topicAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // The detail page receives the topic id under the "topicId" key.
            bundle.putString("topicId", topicAdapter.getData().get(position).getId());
            SubPageActivity.startSubPageActivity(getActivity(), TopicDetailFragment.class, bundle);
        });
        // Loading starts here with page 0; no further pages are requested from this screen.
        mViewModel.loadFollowTopicList(0);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // The list arrives untyped and is cast unchecked to topic entities. A null result leaves
        // the current rows unchanged.
        LiveBus.getInstance().getEvent(mViewModel.keyFollowList, List.class).observe(this, list -> {
            if (list != null) {
                topicAdapter.setNewData((List<TopicDetailEntity>) list);
            }
        });
    }
}
