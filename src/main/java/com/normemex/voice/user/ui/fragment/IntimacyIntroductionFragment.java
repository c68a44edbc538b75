/*
 * Shows an introduction screen for intimate relations with the user whose uid arrives in the
 * fragment arguments. It has a three-column grid of privileges and a two-column grid of relation
 * types. initView wires both grids and asks RelationshipViewModel for the privilege list and for
 * the types available for that uid. The results come back through LiveBus events observed in
 * dataObserver. Tapping a type that can still be applied for sends an apply request, and the
 * APPLY_RELATION_RESULT observer uses the remembered selectedPosition to disable that type once
 * the server answers with code 200.
 */
package com.normemex.voice.user.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.IntimateTypeEntity;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.ui.adapter.IntimacyPrivilegeAdapter2;
import com.normemex.voice.user.ui.adapter.IntimateTypeAdapter;
import com.normemex.voice.user.ui.vm.RelationshipViewModel;

import java.util.List;

/**
 * 亲密关系介绍：特权列表与可申请的关系类型
 */
public class IntimacyIntroductionFragment extends AbsLifecycleFragment<RelationshipViewModel> implements View.OnClickListener {

    /**
     * Argument key written by newInstance and read back in getIntentData.
     */
    public static final String UID_KEY = "uid";

    private RecyclerView privilegeList,authenticationList;

    private IntimacyPrivilegeAdapter2 privilegeAdapter;
    private IntimateTypeAdapter typeAdapter;


    /**
     * Use this factory rather than the constructor, so the uid travels in the argument Bundle and
     * is available again when the system recreates the fragment.
     */
    public static IntimacyIntroductionFragment newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString(UID_KEY, uid);
        IntimacyIntroductionFragment fragment = new IntimacyIntroductionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String uid;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        privilegeList=getViewById(R.id.rv_privilege);
        authenticationList=getViewById(R.id.rv_authentication);
        privilegeAdapter=new IntimacyPrivilegeAdapter2();
        typeAdapter=new IntimateTypeAdapter();
        // Vertical scrolling is switched off for this grid, so it does not scroll by itself; the
        // same holds for the type grid below.
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        privilegeList.setLayoutManager(layoutManager);
        privilegeList.setAdapter(privilegeAdapter);

        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        authenticationList.setLayoutManager(gridLayoutManager);
        authenticationList.setAdapter(typeAdapter);

        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter data by position and cast, so the adapter is
                // expected to hold IntimateTypeEntity items.
                IntimateTypeEntity data= (IntimateTypeEntity) IntimacyIntroductionFragment.this.typeAdapter.getData().get(position);
                // Stored before the request is sent, because the APPLY_RELATION_RESULT observer
                // has no other way to know which type was applied for.
                selectedPosition=position;
                // Only types with can_apply equal to 1 send a request; a tap on any other type
                // only updates selectedPosition.
                if(data.getCan_apply()==1) {
                    mViewModel.requestRelationAction(uid, data.getType(), 0 );

                }
            }
        });
        loadData();
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // The event is registered with the raw List.class, so element types are not checked here,
        // and the adapter receives whatever list the view model posts.
        LiveBus.getInstance().getEvent(EventKeys.PRIVILEGE_LIST, List.class).observe(IntimacyIntroductionFragment.this, new Observer() {
            @Override
            public void onChanged(Object t) {
                setPrivileges((List) t);
            }

            public void setPrivileges(List privilegeEntities) {
                privilegeAdapter.setNewData(privilegeEntities);
            }
        });
        LiveBus.getInstance().getEvent(EventKeys.INTIMATE_TYPE_LIST, List.class).observe(IntimacyIntroductionFragment.this, new Observer() {
            @Override
            public void onChanged(Object t) {
                setTypes((List<IntimateTypeEntity>) t);
            }

            public void setTypes(List<IntimateTypeEntity> intimateTypeEntities) {
                typeAdapter.setNewData(intimateTypeEntities);
            }
        });

        LiveBus.getInstance().getEvent(EventKeys.APPLY_RELATION_RESULT, BaseResponse.class).observe(IntimacyIntroductionFragment.this, new Observer() {
            @Override
            public void onChanged(Object t) {
                handleApplyResult((BaseResponse)t);
            }

            public void handleApplyResult(BaseResponse response) {
                // On code 200 the applied type gets can_apply 0 and the grid redraws, so later
                // taps on it no longer send requests; other codes change nothing.
                if(response.getCode()==200){
                    IntimateTypeEntity item = typeAdapter.getItem(selectedPosition);
                    item.setCan_apply(0);

                    typeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Both requests go out at once, and their answers arrive independently through the
     * PRIVILEGE_LIST and INTIMATE_TYPE_LIST events.
     */
    private void loadData() {
        mViewModel.getAllPrivileges();
        mViewModel.getIntimateTypes(uid);
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        uid=bundle.getString(UID_KEY);
    }

    /**
     * Adapter position of the last tapped type, read by the apply-result observer.
     */
    private int selectedPosition;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_intimacy_introduction;
    }

    @Override
    public void onClick(View v) {

    }
}
