package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/**
 * Pairs one RelationUserEntity (user_s_info) with a daily_task list of RelationTaskListEntity. The
 * getters return the stored references, so either value is null until it is set.
 */
public class RelationTaskInfoEntity extends BaseEntity {
    private RelationUserEntity user_s_info;
    private List<RelationTaskListEntity> daily_task;

    public RelationUserEntity getUser_s_info() {
        return user_s_info;
    }

    public void setUser_s_info(RelationUserEntity user_s_info) {
        this.user_s_info = user_s_info;
    }

    public List<RelationTaskListEntity> getDaily_task() {
        return daily_task;
    }

    public void setDaily_task(List<RelationTaskListEntity> daily_task) {
        this.daily_task = daily_task;
    }
}
