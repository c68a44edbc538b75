/*
 * Holds one hourly ranking entry (a rank number, a score gap and an icon URL) as a plain
 * BaseEntity data holder with no logic.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class HourRankInfo extends BaseEntity {
    private int rank;//排名
    /**
     * The gap is a String, so no numeric formatting or arithmetic happens here.
     */
    private String socre_gaps;//分数差距
    private String rank_url;//排名小图标

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getSocre_gaps() {
        return socre_gaps;
    }

    public void setSocre_gaps(String socre_gaps) {
        this.socre_gaps = socre_gaps;
    }

    public String getRank_url() {
        return rank_url;
    }

    public void setRank_url(String rank_url) {
        this.rank_url = rank_url;
    }
}
