package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * Head of the anchor's new-user chat page: the streak tasks with their reward and state.
 */
public class AnchorChatNewUserHeaderEntity extends BaseEntity {
    private List<StrickTaskListBean> strick_task_list;

    public List<StrickTaskListBean> getStrick_task_list() {
        return strick_task_list;
    }

    /**
     * One streak task: title, reward in diamonds (give_num) and state (task_staus 0 not done, 1 unlocking, 2 claimed).
     */
    public static class StrickTaskListBean extends BaseEntity {
        private String title;
        private Integer give_num;
        private Integer task_staus;

        public String getTitle() {
            return title;
        }

        public Integer getGive_num() {
            return give_num;
        }

        public Integer getTask_staus() {
            return task_staus;
        }
    }
}
