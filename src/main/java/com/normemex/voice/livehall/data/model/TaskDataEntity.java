/*
 * Groups the task centre's tasks into four lists of TaskListEntity plus one int flag, all
 * read-only. The lists are not created here, so an absent group is null rather than empty, and
 * invite_new reads 0 when missing.
 */
package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * The task centre's task lists by group, and whether the invite-new task is on (invite_new 1).
 */
public class TaskDataEntity extends BaseEntity {
    private List<TaskListEntity> new_user_task_list;
    private List<TaskListEntity> voice_task_list;
    private List<TaskListEntity> dynamic_task_list;
    private List<TaskListEntity> video_invitefriends_task_list;
    private int invite_new;

    public List<TaskListEntity> getNew_user_task_list() {
        return new_user_task_list;
    }

    public List<TaskListEntity> getVoice_task_list() {
        return voice_task_list;
    }

    public List<TaskListEntity> getDynamic_task_list() {
        return dynamic_task_list;
    }

    public List<TaskListEntity> getVideo_invitefriends_task_list() {
        return video_invitefriends_task_list;
    }

    public int getInvite_new() {
        return invite_new;
    }
}
