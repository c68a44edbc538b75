package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A post's like count after a like / unlike.
 */
public class DynamicPraiseEntity extends BaseEntity {
    /**
     * A total rather than a change, so replace the shown count with it instead of adding it.
     */
    private int num;

    public int getNum() {
        return num;
    }
}
