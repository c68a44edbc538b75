/*
 * Groups the task rows of one answer into four lists (new-user, voice, dynamic,
 * video/invite-friends), each holding TaskListEntity rows. A list the answer omits stays null
 * rather than empty, so readers check before iterating.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * The user's task lists by group.
 */
public class TaskDataEntity extends BaseEntity {
    private List<TaskListEntity> new_user_task_list;
    private List<TaskListEntity> voice_task_list;
    private List<TaskListEntity> dynamic_task_list;
    private List<TaskListEntity> video_invitefriends_task_list;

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
}
