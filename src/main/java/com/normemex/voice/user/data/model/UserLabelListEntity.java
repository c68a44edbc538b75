package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One label the user picked; theSame marks a label the viewer has too.
 */
public class UserLabelListEntity extends BaseEntity {
    private String label_id;
    private String label_name;
    /**
     * An absent key reads as false, meaning the label is not shared with the viewer.
     */
    private boolean theSame;

    public String getLabel_id() {
        return label_id;
    }

    public String getLabel_name() {
        return label_name;
    }

    public boolean isTheSame() {
        return theSame;
    }
}
