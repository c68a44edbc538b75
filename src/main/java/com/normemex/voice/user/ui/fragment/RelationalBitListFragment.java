/*
 * Lists relation entries for the user given by bind_uid. They are requested once with
 * queryRelationList and the base class's page, and received on the relationBitList LiveBus event.
 * The title is built from the first entry's F nickname. Tapping an entry opens
 * BindingRelationshipActivity with that entry's two user ids. Any closeRelationPage event finishes
 * the host activity.
 */
package com.normemex.voice.user.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractCommonViewFragment;
import com.normemex.voice.common.data.model.RelationInfoEntity;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.ui.activity.BindingRelationshipActivity;
import com.normemex.voice.user.ui.adapter.RelationalBitAdapter;
import com.normemex.voice.user.ui.vm.RelationshipViewModel;

import java.util.List;

public class RelationalBitListFragment extends AbstractCommonViewFragment<RelationshipViewModel> implements View.OnClickListener {

    private String bindUid;
    private TextView titleView;
    private RecyclerView recyclerView;
    private RelationalBitAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_relational_bit;
    }


    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this, true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white).
                fitsSystemWindows(true)

                .init();
    }


    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        bindUid = bundle.getString("bind_uid");

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleView = (TextView) getViewById(R.id.tv_fqbar_title);

        adapter = new RelationalBitAdapter();
        recyclerView = (RecyclerView) getViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);


        getViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter is fed only from the relationBitList observer, so its items are cast to
            // RelationInfoEntity.
            RelationInfoEntity entity = (RelationInfoEntity) adapter.getData().get(position);

            Intent intent = new Intent(getActivity(), BindingRelationshipActivity.class);
            // user_f goes under "bind_uid" and user_s under "bind_uid_s", the extras the binding
            // screen is opened with.
            intent.putExtra("bind_uid", entity.getUser_f());
            intent.putExtra("bind_uid_s", entity.getUser_s());
            getContext().startActivity(intent);
        });
        loadRelations();

    }


    private void loadRelations() {

        // Called only from initView here, so only the base class's current page is requested.
        mViewModel.queryRelationList(page, bindUid);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        // The event is typed with the raw List class, so elements are cast one by one when read.
        LiveBus.getInstance().getEvent(EventKeys.relationBitList, List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List relationInfoEntities) {
                LogUtil.errorWithTag("RelationalBitListFragment", "onChanged: " +
                        "2021/8/13====" + (relationInfoEntities == null ? 0 : relationInfoEntities.size()));
                // A null or empty list returns early, leaving the title and any earlier items
                // unchanged.
                if (relationInfoEntities == null || relationInfoEntities.isEmpty()) return;
                RelationInfoEntity fristItem = (RelationInfoEntity) relationInfoEntities.get(0);
                // The title uses only the first entry's nickname, on the basis that every entry in
                // the list shares it.
                titleView.setText(fristItem.getF_nickname() + "的关系位");
                adapter.setNewData(relationInfoEntities);

            }
        });

        LiveBus.getInstance().getEvent(LiveBusKeys.closeRelationPage, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Finishes on any value of the event, true or false.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onEmptyViewClick() {

    }
}
