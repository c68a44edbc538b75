/*
 * Holds one score-protection record as three strings (a user id, the consumed noble score and an
 * end time), with plain getters and setters and a toString for logging.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * 积分守护
 */
public class ScoreProtectEntity extends BaseEntity {

    //uid
    private String uid;
    //消费积分数
    private String noble_score;
    //结束时间
    private String endtime;

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * The score is kept as a String, so any comparison or sum needs the caller to parse it first,
     * and an unset value comes back as null.
     */
    public String getNoble_score() {
        return noble_score;
    }

    public void setNoble_score(String noble_score) {
        this.noble_score = noble_score;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "ScoreProtectEntity{" +
                "uid=" + uid +
                ", noble_score=" + noble_score +
                ", endtime='" + endtime + '\'' +
                '}';
    }
}
