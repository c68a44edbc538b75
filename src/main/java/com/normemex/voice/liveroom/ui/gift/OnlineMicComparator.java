/*
 * Orders mic entities by their mic number, parsed as an integer, in ascending order.
 */
package com.normemex.voice.liveroom.ui.gift;

import com.normemex.voice.liveroom.data.model.OnlineMicEntity;

import java.util.Comparator;

/**
 * 送礼对象按麦位排序：主持麦（0）在前，没有麦位号的排最后
 */
public class OnlineMicComparator implements Comparator<OnlineMicEntity> {

    @Override
    public int compare(OnlineMicEntity o1, OnlineMicEntity o2) {
        return Integer.compare(seat(o1), seat(o2));
    }

    private static int seat(OnlineMicEntity entity) {
        try {
            // Surrounding spaces are trimmed. A null, empty or non-numeric value maps to
            // Integer.MAX_VALUE, e.g. " 2 " sorts as 2 but "" sorts after numbered seats.
            return Integer.parseInt(entity.getMicNum().trim());
        } catch (RuntimeException e) {
            return Integer.MAX_VALUE;
        }
    }
}
