package com.normemex.voice.common.data.model.custom;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A custom IM message: {"type": int, "data": body}; the type picks the body class.
 */
public class CustomMsgEntity extends BaseEntity {
    /**
     * type is public and also has a setter; it selects the body class for data.
     */
    public int type;
    private BaseCustomMsgBodyEntity data;

    public void setData(BaseCustomMsgBodyEntity data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }
}
