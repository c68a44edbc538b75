/*
 * Shows the privileges of an existing relation between two users, using a RelationInfoEntity
 * passed serialized in the arguments. getIntentData reads that entity. initView finds the views,
 * sets up a three-column grid and a back button that finishes the host activity, and then calls
 * bindData. bindData fills the header and asks RelationshipViewModel for the relation's
 * privileges. The list comes back through the RELATION_PRIVILEGE_LIST event observed in
 * dataObserver and replaces the grid contents.
 */
package com.normemex.voice.user.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.RelationInfoEntity;
import com.normemex.voice.common.utils.RelationProgressUtils;
import com.normemex.voice.common.widget.LoveStatusView;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.ui.adapter.IntimacyPrivilegeAdapter;
import com.normemex.voice.user.ui.vm.RelationshipViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class IntimacyPrivilegeFragment extends AbsLifecycleFragment<RelationshipViewModel> {

    /**
     * Argument key holding the serialized RelationInfoEntity.
     */
    public static final String INFO_KEY = "info";

    private ImageView background, relationIcon,frameLeft,frameRight;
    private CircleImageView leftHead, rightHead;

    private TextView gradeText, titleText, titleBarText;

    private RecyclerView privilegeList;

    private LoveStatusView loveStatus;
    private IntimacyPrivilegeAdapter privilegeAdapter;

    private RelationInfoEntity relationInfo;

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        // Cast without a check; a missing key gives null, which bindData treats as nothing to
        // show.
        relationInfo= (RelationInfoEntity) bundle.getSerializable(INFO_KEY);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        background=  getViewById(R.id.iv_bg);
        leftHead = getViewById(R.id.iv_head_left);
        rightHead = getViewById(R.id.iv_head_right);
        relationIcon = getViewById(R.id.iv_relationship);
        gradeText = getViewById(R.id.tv_grade);
        titleText = getViewById(R.id.tv_title);
        privilegeList = getViewById(R.id.rv_list);
        loveStatus = getViewById(R.id.love);
        titleBarText = getViewById(R.id.tv_fqbar_title);
        // The title bar text is fixed here and does not depend on the relation shown.
        titleBarText.setText("亲密特权");
        frameLeft=getViewById(R.id.iv_frame_lift);
        frameRight=getViewById(R.id.iv_frame_right);
        privilegeAdapter=new IntimacyPrivilegeAdapter();
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),3);
        privilegeList.setLayoutManager(layoutManager);
        privilegeList.setAdapter(privilegeAdapter);
        // The title bar back button closes the whole host activity, not only this fragment.
        getViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        bindData();
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // Raw List event: the adapter takes the posted list as it is and replaces any earlier
        // data.
        LiveBus.getInstance().getEvent(EventKeys.RELATION_PRIVILEGE_LIST, List.class).observe(IntimacyPrivilegeFragment.this, new Observer() {
            @Override
            public void onChanged(Object t) {
                setPrivileges((List) t);
            }

            public void setPrivileges(List privilegeEntities) {
                privilegeAdapter.setNewData(privilegeEntities);
            }
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this, true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();
    }

    private void bindData() {
        // Without relation info no privilege request is made, and every header view keeps its
        // layout default.
        if (relationInfo==null){
            return;
        }
        // Privileges are requested by the value of getUser_s, and the response is handled by the
        // observer in dataObserver.
        mViewModel.getRelationPrivileges(relationInfo.getUser_s());
        // The same frame image is loaded into both the left and the right frame views.
        ImageLoader.getInstance().loadImage(this,relationInfo.getFrame_url(),frameLeft);
        ImageLoader.getInstance().loadImage(this,relationInfo.getFrame_url(),frameRight);
        ImageLoader.getInstance().loadAvatar(getActivity(),relationInfo.getF_head(),leftHead);
        ImageLoader.getInstance().loadAvatar(getActivity(),relationInfo.getS_head(),rightHead);
        // getRelation is parsed as a 1-based index into the RelationProgressUtils arrays: relation
        // "2" selects element 1 of the background, icon and name arrays alike.
        background.setImageResource(RelationProgressUtils.QMTQ_BG_ICONS[Integer.parseInt(relationInfo.getRelation()) -1]);
        relationIcon.setImageResource(RelationProgressUtils.QMGX_ICONS[Integer.parseInt(relationInfo.getRelation()) -1]);
        loveStatus.showProgress(RelationProgressUtils.toProgressViewEntity(relationInfo),7,8,true);
        // The grade label is the relation name followed by the level text, so the name comes from
        // the same relation index as the images.
        gradeText.setText(RelationProgressUtils.RELATION_NAMES[Integer.parseInt(relationInfo.getRelation()) -1] + relationInfo.getLevel_class_str());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_intimacy_privilege;
    }
}
