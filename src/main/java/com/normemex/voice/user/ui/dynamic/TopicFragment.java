/*
 * Shows the recommended topics of the square and opens a topic's detail page on tap. The list is
 * fetched only when lazyLoad runs rather than during view setup. The rows come back through
 * LiveBus under the view model's topic-list key and replace the adapter data. A tap sends the
 * tapped topic's id to TopicDetailFragment in a sub-page activity.
 */
package com.normemex.voice.user.ui.dynamic;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.TopicDetailEntity;
import com.normemex.voice.user.ui.dynamic.adapter.TopicAdapter;

import java.util.List;

/**
 * 广场“话题”页：推荐话题列表，点一项进入话题详情
 */
public class TopicFragment extends AbsLifecycleFragment<SquareViewModel> {

    private TopicAdapter topicAdapter;

    /**
     * Stores the given type in the fragment arguments under "type", so it is available again if
     * the system re-creates the fragment.
     */
    public static TopicFragment newInstance(int type) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dynamic_topic_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RecyclerView recyclerView = getViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        topicAdapter = new TopicAdapter(R.layout.item_dynamic_topic);
        recyclerView.setAdapter(topicAdapter);
        // The position indexes the adapter data directly, and the id travels under the "topicId"
        // key.
        topicAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("topicId", topicAdapter.getData().get(position).getId());
            SubPageActivity.startSubPageActivity(getActivity(), TopicDetailFragment.class, bundle);
        });
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // The untyped list is cast unchecked to topic entities. A null result keeps the rows
        // already shown.
        LiveBus.getInstance().getEvent(mViewModel.keyTopicList, List.class).observe(this, list -> {
            if (list != null) {
                topicAdapter.setNewData((List<TopicDetailEntity>) list);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Fetching is deferred to this hook rather than initView, so the request waits until the
        // base fragment triggers the lazy load.
        mViewModel.loadTopicList();
    }
}
