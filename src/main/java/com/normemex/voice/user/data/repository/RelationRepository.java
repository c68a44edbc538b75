/*
 * Wraps the relation endpoints of the inherited api: relation details, tasks, paged relation
 * lists, privileges, intimate types, frame medals and enter-room info, plus a relation action and
 * a frame-level update. Every method follows one shape: call api, compose with
 * SchedulerTransformer.applySchedulers(), subscribe an ApiObserver, and hand the subscription to
 * addDisposable. Results never come back as return values; they are posted with postEvent under
 * the caller's eventKey, so the caller must observe that key to get anything. On failure, all
 * methods except requestRelationAction only toast a non-empty message and post nothing. The class
 * holds no fields, so calls share no state.
 */
package com.normemex.voice.user.data.repository;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.RelationInfoEntity;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.user.data.UserBaseViewModel;
import com.normemex.voice.user.data.model.EnterRoomEntity;
import com.normemex.voice.user.data.model.FrameMedalEntity;
import com.normemex.voice.user.data.model.IntimateTypeEntity;
import com.normemex.voice.user.data.model.RelationPrivilegeEntity;
import com.normemex.voice.user.data.model.RelationTaskInfoEntity;

import java.util.List;

public class RelationRepository extends UserBaseViewModel {

    /**
     * Both ids go to api.getRelationInfo unchanged. On code 200 the response's data is posted as
     * is, with no null check, so if the data field is null the observer receives null.
     */
    public void queryRelationInfo(String userId, String targetId, String eventKey) {
        addDisposable(api.getRelationInfo(userId, targetId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<RelationInfoEntity>>() {
                    @Override
                    public void onFailure(String msg, int code) {
                        // TextUtils.isEmpty is true for both null and "", so a failure without
                        // text shows no toast; no event is posted either way, so an observer
                        // waiting on eventKey hears nothing.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<RelationInfoEntity> t) {
                        // Only code 200 forwards the data; a reply with any other code that
                        // reaches onSuccess is dropped with no toast and no event.
                        if (t.getCode() == 200) {
                            postEvent(eventKey, t.getData());
                        }
                    }
                }));
    }

    /**
     * Same flow as queryRelationInfo, keyed by userId alone, and the event carries a
     * RelationTaskInfoEntity.
     */
    public void getRelationTask(String userId, String eventKey) {
        addDisposable(api.getRelationTask(userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<RelationTaskInfoEntity>>() {
                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<RelationTaskInfoEntity> t) {
                        if (t.getCode() == 200) {
                            postEvent(eventKey, t.getData());
                        }
                    }
                }));
    }

    /**
     * Here eventKey comes first in the parameter list, unlike its neighbours. The page size is
     * fixed at 20 and page is forwarded unchanged, so the caller must advance it; for example page
     * 3 requests the third batch of at most 20 entries.
     */
    public void queryRelationList(String eventKey, int page, String userId) {
        addDisposable(api.getRelationList(page, 20, userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<RelationInfoEntity>>>() {
                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<RelationInfoEntity>> t) {
                        if (t.getCode() == 200) {
                            postEvent(eventKey, t.getData());
                        }
                    }
                }));
    }

    /**
     * Privileges of the given user; the event carries a List of RelationPrivilegeEntity, the same
     * type getAllPrivileges posts.
     */
    public void getRelationPrivileges(String userId, String eventKey) {
        addDisposable(api.getRelationPrivileges(userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<RelationPrivilegeEntity>>>() {
                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<RelationPrivilegeEntity>> t) {
                        if (t.getCode() == 200) {
                            postEvent(eventKey, t.getData());
                        }
                    }
                }));
    }

    /**
     * Takes no user id; observers get the full privilege list in the same List type that
     * getRelationPrivileges posts.
     */
    public void getAllPrivileges(String eventKey) {
        addDisposable(api.getAllPrivileges()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<RelationPrivilegeEntity>>>() {
                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<RelationPrivilegeEntity>> t) {
                        if (t.getCode() == 200) {
                            postEvent(eventKey, t.getData());
                        }
                    }
                }));
    }

    /**
     * Intimate types for userId; the event on code 200 is a List of IntimateTypeEntity.
     */
    public void getIntimateTypes(String userId, String eventKey) {
        addDisposable(api.getIntimateTypes(userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<IntimateTypeEntity>>>() {
                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<IntimateTypeEntity>> t) {
                        if (t.getCode() == 200) {
                            postEvent(eventKey, t.getData());
                        }
                    }
                }));
    }

    /**
     * The only method here that posts on failure, so observers of eventKey get a BaseResponse on
     * either path. relationType and isChange are forwarded as plain ints. Trace: failure code 4602
     * with text "x" shows no toast and posts a response with code 4602; success code 300 with text
     * "y" posts nothing and shows "y".
     */
    public void requestRelationAction(String userId, int relationType, String eventKey, int isChange) {
        addDisposable(api.relationAction(userId, relationType, isChange)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onFailure(String msg, int code) {
                        // 4602 时不弹提示
                        if (!TextUtils.isEmpty(msg) && code != 4602) {
                            ToastUtils.showShort(msg);
                        }
                        // The synthetic response carries only the failure code; its message is
                        // left unset, so observers should branch on getCode().
                        BaseResponse response = new BaseResponse();
                        response.setCode(code);
                        postEvent(eventKey, response);
                    }

                    @Override
                    public void onSuccess(BaseResponse t) {
                        if (t.getCode() == 200) {
                            postEvent(eventKey, t);
                        }
                        // This check runs whatever the code, so a 200 reply with a message both
                        // posts the response and shows the toast, while code 4602 stays silent on
                        // this path too.
                        if (!TextUtils.isEmpty(t.getMessage()) && t.getCode() != 4602) {
                            ToastUtils.showShort(t.getMessage());
                        }
                    }
                }));
    }

    /**
     * Sends userId to api.checkRelation. On code 200 the event is Boolean true, not the response,
     * so observers get only a success signal; on failure nothing is posted.
     */
    public void unbindRelation(String userId, String eventKey) {
        addDisposable(api.checkRelation(userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse t) {
                        if (t.getCode() == 200) {
                            postEvent(eventKey, true);
                        }
                    }
                }));
    }

    /**
     * Frame medals for userId; on code 200 the event is a List of FrameMedalEntity.
     */
    public void getFrameMedals(String userId, String eventKey) {
        addDisposable(api.getFrameMedals(userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<FrameMedalEntity>>>() {
                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<FrameMedalEntity>> t) {
                        if (t.getCode() == 200) {
                            postEvent(eventKey, t.getData());
                        }
                    }
                }));
    }

    /**
     * frameLevel goes to api.updateRelationStatus. Code 200 posts Boolean true, and any non-empty
     * reply message is toasted afterwards whatever the code; unlike requestRelationAction, no code
     * is exempt from the toast.
     */
    public void updateFrameMedal(String userId, int frameLevel, String eventKey) {
        addDisposable(api.updateRelationStatus(userId, frameLevel)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse t) {
                        if (t.getCode() == 200) {
                            postEvent(eventKey, true);
                        }
                        if (!TextUtils.isEmpty(t.getMessage())) {
                            ToastUtils.showShort(t.getMessage());
                        }
                    }
                }));
    }

    /**
     * Enter-room info for userId; on code 200 the event is a single EnterRoomEntity, posted
     * without a null check.
     */
    public void getEnterRoomInfo(String userId, String eventKey) {
        addDisposable(api.getEnterRoomInfo(userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<EnterRoomEntity>>() {
                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<EnterRoomEntity> t) {
                        if (t.getCode() == 200) {
                            postEvent(eventKey, t.getData());
                        }
                    }
                }));
    }
}
