/*
 * Extends BaseCustomMsgBodyEntity with mutable fields, each reached through a plain getter and
 * setter, with no checks or conversions. Many names repeat those in RelationInfoEntity (score,
 * up_score, star, level_class, level_class_str, relation, relation_str). The two classes share no
 * type, though, and nothing copies values between them. Unset Strings are null and unset ints are
 * 0.
 */
package com.normemex.voice.common.data.model;

import com.normemex.voice.common.data.model.custom.BaseCustomMsgBodyEntity;

public class RelationMessageApplyEntity extends BaseCustomMsgBodyEntity {
    
    private String apply_id;
    private int sub_type;
    private String first_content;
    private String second_content;
    /**
     * r_type is an int and r_score is a String. Both are stored apart from sub_type and score, and
     * none is derived from another.
     */
    private int r_type;
    private String r_score;
    /**
     * head_img and iconimg are two separate Strings, and setting one leaves the other unchanged.
     */
    private String head_img;
    private String iconimg;
    
    /**
     * frameUrl is the only camelCase field here, and its accessors are getFrameUrl and
     * setFrameUrl.
     */
    private String frameUrl;
    /**
     * score is a String while up_score is an int, so comparing them means parsing score, which
     * throws on null or non-numeric text.
     */
    private String score;
    private int up_score;
    private int star;
    private int level_class;
    private String level_class_str;
    private String relation;
    private String relation_str;
    
    public String getApply_id() {
        return apply_id;
    }
    
    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }
    
    public String getR_score() {
        return r_score;
    }
    
    public void setR_score(String r_score) {
        this.r_score = r_score;
    }
    
    public String getScore() {
        return score;
    }
    
    public void setScore(String score) {
        this.score = score;
    }
    
    public int getUp_score() {
        return up_score;
    }
    
    public void setUp_score(int up_score) {
        this.up_score = up_score;
    }
    
    public int getStar() {
        return star;
    }
    
    public void setStar(int star) {
        this.star = star;
    }
    
    public int getLevel_class() {
        return level_class;
    }
    
    public void setLevel_class(int level_class) {
        this.level_class = level_class;
    }
    
    public String getLevel_class_str() {
        return level_class_str;
    }
    
    public void setLevel_class_str(String level_class_str) {
        this.level_class_str = level_class_str;
    }
    
    public String getRelation() {
        return relation;
    }
    
    public void setRelation(String relation) {
        this.relation = relation;
    }
    
    public String getRelation_str() {
        return relation_str;
    }
    
    public void setRelation_str(String relation_str) {
        this.relation_str = relation_str;
    }
    
    public int getSub_type() {
        return sub_type;
    }
    
    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }
    
    public String getFirst_content() {
        return first_content;
    }
    
    public void setFirst_content(String first_content) {
        this.first_content = first_content;
    }
    
    public String getSecond_content() {
        return second_content;
    }
    
    public void setSecond_content(String second_content) {
        this.second_content = second_content;
    }
    
    public int getR_type() {
        return r_type;
    }
    
    public void setR_type(int r_type) {
        this.r_type = r_type;
    }
    
    public String getHead_img() {
        return head_img;
    }
    
    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
    
    public String getFrameUrl() {
        return frameUrl;
    }
    
    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }
    
    public String getIconimg() {
        return iconimg;
    }
    
    public void setIconimg(String iconimg) {
        this.iconimg = iconimg;
    }
}
