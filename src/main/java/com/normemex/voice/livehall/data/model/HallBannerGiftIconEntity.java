package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * The gift ranking shown on the hall banner.
 */
public class HallBannerGiftIconEntity extends BaseEntity {
    /**
     * Kept in the order the server sent it; may be null when the answer has none.
     */
    private List<RankBean> rank;

    public List<RankBean> getRank() {
        return rank;
    }

    /**
     * One ranked user.
     */
    public static class RankBean extends BaseEntity {
        /**
         * Only the avatar is kept for each ranked user.
         */
        private String headimage;

        public String getHeadimage() {
            return headimage;
        }
    }
}
