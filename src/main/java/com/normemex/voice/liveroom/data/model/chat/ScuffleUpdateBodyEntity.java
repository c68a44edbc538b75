/*
 * A chat message body holding int and String forms of each side's score, plus three ranked lists
 * of RankResult: a combined one and one per side. objectFromData decodes it with Gson, and
 * RankResult is also used by ScufflePkBodyEntity.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

public class ScuffleUpdateBodyEntity extends BaseMsgBodyEntity {

    private String redScore_new;
    private String blueScore_new;
    private int redScore;
    private int blueScore;

    public String getRedScore_new() {
        return redScore_new;
    }

    public void setRedScore_new(String redScore_new) {
        this.redScore_new = redScore_new;
    }

    public String getBlueScore_new() {
        return blueScore_new;
    }

    public void setBlueScore_new(String blueScore_new) {
        this.blueScore_new = blueScore_new;
    }

    /**
     * Gson fills the private and public fields alike by JSON key, and any of the three lists is
     * null when its key is absent.
     */
    public static ScuffleUpdateBodyEntity objectFromData(String str) {

        return new Gson().fromJson(str, ScuffleUpdateBodyEntity.class);
    }

    private List<RankResult> userRank;

    public List<RankResult> getUserRank() {
        return userRank;
    }

    public void setUserRank(List<RankResult> userRank) {
        this.userRank = userRank;
    }

    public int getRedScore() {
        return redScore;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }

    public int getBlueScore() {
        return blueScore;
    }

    public void setBlueScore(int blueScore) {
        this.blueScore = blueScore;
    }

    public List<RankResult> getRedUserRank() {
        return redUserRank;
    }

    public void setRedUserRank(List<RankResult> redUserRank) {
        this.redUserRank = redUserRank;
    }

    public List<RankResult> getBlueUserRank() {
        return blueUserRank;
    }

    public void setBlueUserRank(List<RankResult> blueUserRank) {
        this.blueUserRank = blueUserRank;
    }

    /**
     * redUserRank and blueUserRank are public as well as having accessors, so callers may reach
     * them either way.
     */
    public List<RankResult> redUserRank;


    public List<RankResult> blueUserRank;



    /**
     * One ranked entry carrying both an int score and a score_new string; toString prints rank,
     * nickname, headimage, level and score only.
     */
    public static class RankResult  extends BaseEntity{

        public int rank;
        public String nickname;
        public String headimage;
        public int level;
        public int score;
        public String score_new;

        @Override
        public String toString() {
            return "RankResult{" +
                    "rank=" + rank +
                    ", nickname='" + nickname + '\'' +
                    ", headimage='" + headimage + '\'' +
                    ", level=" + level +
                    ", score=" + score +
                    '}';
        }
    }
}
