package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * Head of the anchor's new-user chat page: the streak tasks with their reward and state, and the
 * two chat rewards (reward_list, same fields).
 */
public class AnchorChatNewUserHeaderEntity extends BaseEntity {
    private List<StrickTaskListBean> strick_task_list;
    private List<StrickTaskListBean> reward_list;

    public List<StrickTaskListBean> getStrick_task_list() {
        return strick_task_list;
    }

    public List<StrickTaskListBean> getReward_list() {
        return reward_list;
    }

    /**
     * One streak task: title, reward in diamonds (give_num) and state (task_staus 0 not done, 1 unlocking, 2 claimed).
     */
    public static class StrickTaskListBean extends BaseEntity {
        private String task_id;
        private String title;
        private Integer give_num;
        /**
         * These are boxed, so a field never set stays null, and unboxing it to int throws.
         */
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

        /**
         * The state is the only field that can change after parsing, for example to 2 after a
         * claim.
         */
        public void setTask_staus(Integer task_staus) {
            this.task_staus = task_staus;
        }

        public String getTask_id() {
            return task_id;
        }
    }
}
