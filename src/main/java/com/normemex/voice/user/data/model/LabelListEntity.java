/*
 * Groups labels by name, each group holding ChildrenBean labels. Only a child's check flag can be
 * changed, so picking labels alters that flag while ids and names stay as loaded.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * One label group and its labels.
 */
public class LabelListEntity extends BaseEntity {
    private String label_name;
    private List<ChildrenBean> children;

    public String getLabel_name() {
        return label_name;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * One label of a group; check marks it picked.
     */
    public static class ChildrenBean extends BaseEntity {
        private String id;
        private String label_name;
        private boolean check;

        public String getId() {
            return id;
        }

        public String getLabel_name() {
            return label_name;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * The only mutable state in this file; it starts false for each new child.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
