package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * Intimacy (charm) ranking of this month and of all time, each with the current user's own place.
 */
public class CharmRankingEntity extends BaseEntity {
    /**
     * Both lists and both own-rank entries stay null until filled; check each before use.
     */
    private List<CharmRankBean> month_rank;
    private List<CharmRankBean> all_rank;
    private MyRankBean month_user_rank;
    private MyRankBean all_user_rank;

    public List<CharmRankBean> getMonth_rank() {
        return month_rank;
    }

    public List<CharmRankBean> getAll_rank() {
        return all_rank;
    }

    public MyRankBean getMonth_user_rank() {
        return month_user_rank;
    }

    public MyRankBean getAll_user_rank() {
        return all_user_rank;
    }

    /**
     * One ranked user; is_follow is 1 when the current user follows them.
     */
    public static class CharmRankBean extends BaseEntity {
        private int uid;
        private String nickname;
        private String headimage;
        /**
         * Points are kept as text, so parse them before sorting or adding.
         */
        private String points;
        private int is_follow;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimage() {
            return headimage;
        }

        public String getPoints() {
            return points;
        }

        /**
         * Returns an int despite the is-prefix; compare with 1 rather than treating it as a
         * boolean.
         */
        public int isIs_follow() {
            return is_follow;
        }
    }

    /**
     * The current user's own place in the ranking.
     */
    public static class MyRankBean extends BaseEntity {
        private String headimage;
        private String points;
        /**
         * The rank is text as well; parse it before comparing numerically.
         */
        private String rank;

        public String getHeadimage() {
            return headimage;
        }

        public String getPoints() {
            return points;
        }

        public String getRank() {
            return rank;
        }
    }
}
