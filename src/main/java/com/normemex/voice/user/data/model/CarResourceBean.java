package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One car resource of the local car list (car_id, addtime as the server lists them).
 */
public class CarResourceBean extends BaseEntity {
    /**
     * An int id, unlike the string ids of most entities here; when unset it reads 0.
     */
    private int car_id;
    private long addtime;

    public int getCar_id() {
        return car_id;
    }

    public long getAddtime() {
        return addtime;
    }
}
