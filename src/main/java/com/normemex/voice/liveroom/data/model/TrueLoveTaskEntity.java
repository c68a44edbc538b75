package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * The true-love tasks of a room.
 */
public class TrueLoveTaskEntity extends BaseEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One task: short and full title and its state (0 not done, 1 done).
     */
    public static class ListBean extends BaseEntity {
        private String simple_title;
        private String task_title;
        /**
         * An int, not a boolean: 0 not done, 1 done; an item missing the field reads 0, not done.
         */
        private int status;

        public String getSimple_title() {
            return simple_title;
        }

        public String getTask_title() {
            return task_title;
        }

        public int getStatus() {
            return status;
        }
    }
}
