/*
 * Carries one relation record in mutable fields with plain getters and setters. No method
 * computes, validates or converts a value. Strings stay null and ints stay 0 until set, so callers
 * must handle both. Some values come as a raw field plus a _str String (relation and relation_str,
 * level_class and level_class_str). Each is stored independently, so updating one leaves its
 * partner as it was.
 */
package com.normemex.voice.common.data.model;

public class RelationInfoEntity extends BaseEntity {
    
    private String user_f;
    private String user_s;
    /**
     * score is a String, while up_score, up_surplus_score and next_level_need_score are ints.
     * Arithmetic across them requires parsing score first, and Integer.parseInt throws on a null
     * or non-numeric score.
     */
    private String score;
    private String relation;
    private String created_at;
    private String relation_str;
    /**
     * The int fields from here down default to 0, which cannot be told apart from a real zero sent
     * by a caller.
     */
    private int level;
    private int star;
    /**
     * level_class is an int and level_class_str, below, is a separate String. Neither is derived
     * from the other.
     */
    private int level_class;
    private int up_surplus_score;
    private int up_score;
    private int know_days;
    /**
     * f_nickname and f_head form one pair, and s_nickname and s_head a parallel pair. Each field
     * is set on its own, with no link to user_f or user_s in this code.
     */
    private String f_nickname;
    private String f_head;
    private String s_nickname;
    private String s_head;
    private String sex;
    private int next_level_need_score;
    
    /**
     * relation_id is a String distinct from relation, and nothing here ties the two together.
     */
    private String relation_id;
    private String level_class_str;
    
    private String frame_url;
    
    public String getFrame_url() {
        return frame_url;
    }
    
    public void setFrame_url(String frame_url) {
        this.frame_url = frame_url;
    }
    
    public String getLevel_class_str() {
        return level_class_str;
    }
    
    public void setLevel_class_str(String level_class_str) {
        this.level_class_str = level_class_str;
    }
    
    public String getUser_f() {
        return user_f;
    }
    
    public void setUser_f(String user_f) {
        this.user_f = user_f;
    }
    
    public String getUser_s() {
        return user_s;
    }
    
    public void setUser_s(String user_s) {
        this.user_s = user_s;
    }
    
    public String getScore() {
        return score;
    }
    
    public void setScore(String score) {
        this.score = score;
    }
    
    public String getRelation() {
        return relation;
    }
    
    public void setRelation(String relation) {
        this.relation = relation;
    }
    
    public String getCreated_at() {
        return created_at;
    }
    
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
    
    public String getRelation_str() {
        return relation_str;
    }
    
    public void setRelation_str(String relation_str) {
        this.relation_str = relation_str;
    }
    
    public int getLevel() {
        return level;
    }
    
    public void setLevel(int level) {
        this.level = level;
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
    
    public int getUp_surplus_score() {
        return up_surplus_score;
    }
    
    public void setUp_surplus_score(int up_surplus_score) {
        this.up_surplus_score = up_surplus_score;
    }
    
    public int getUp_score() {
        return up_score;
    }
    
    public void setUp_score(int up_score) {
        this.up_score = up_score;
    }
    
    public int getKnow_days() {
        return know_days;
    }
    
    public void setKnow_days(int know_days) {
        this.know_days = know_days;
    }
    
    public String getF_nickname() {
        return f_nickname;
    }
    
    public void setF_nickname(String f_nickname) {
        this.f_nickname = f_nickname;
    }
    
    public String getF_head() {
        return f_head;
    }
    
    public void setF_head(String f_head) {
        this.f_head = f_head;
    }
    
    public String getS_nickname() {
        return s_nickname;
    }
    
    public void setS_nickname(String s_nickname) {
        this.s_nickname = s_nickname;
    }
    
    public String getS_head() {
        return s_head;
    }
    
    public void setS_head(String s_head) {
        this.s_head = s_head;
    }
    
    public String getSex() {
        return sex;
    }
    
    public void setSex(String sex) {
        this.sex = sex;
    }
    
    public int getNext_level_need_score() {
        return next_level_need_score;
    }
    
    public void setNext_level_need_score(int next_level_need_score) {
        this.next_level_need_score = next_level_need_score;
    }
    
    public String getRelation_id() {
        return relation_id;
    }
    
    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }
}
