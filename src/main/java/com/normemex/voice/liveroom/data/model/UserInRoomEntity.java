/*
 * Plain data holder with eleven private fields named after the keys in the sample block. Each
 * field has one getter and one setter, and the class has no logic and no checks between fields.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Field names keep the snake_case keys of the sample block. A JSON mapper that matches by name
 * looks for exactly these spellings, so renaming a field changes which key fills it.
 */
public class UserInRoomEntity extends BaseEntity {

    /**
     * is_black : 0
     * is_follow : 0
     * is_manager : 0
     * is_banspeek : 0
     * is_truelove : 0
     * truelove_level : 0
     * truelove_brage : 0
     * is_guard : 0
     * guard_level : 0
     * guard_gid : 0
     * uid : 8
     */

    private int is_black;
    /**
     * The is_ fields are ints, not booleans, and each setter stores whatever it is given. Callers
     * compare against 0; nothing here limits these values to 0 and 1.
     */
    private int is_follow;
    private int is_manager;
    private int is_banspeek;
    private int is_truelove;
    private int truelove_level;
    /**
     * truelove_brage is the only String field, although the sample shows 0. It stays null until it
     * is set, while every int field starts at 0.
     */
    private String truelove_brage;
    private int is_guard;
    private int guard_level;
    private int guard_gid;
    /**
     * uid starts at 0 until it is set, so a reader cannot tell an unset entity from one whose uid
     * really is 0.
     */
    private int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public int getIs_banspeek() {
        return is_banspeek;
    }

    public void setIs_banspeek(int is_banspeek) {
        this.is_banspeek = is_banspeek;
    }

    public int getIs_truelove() {
        return is_truelove;
    }

    public void setIs_truelove(int is_truelove) {
        this.is_truelove = is_truelove;
    }

    public int getTruelove_level() {
        return truelove_level;
    }

    public void setTruelove_level(int truelove_level) {
        this.truelove_level = truelove_level;
    }

    public String getTruelove_brage() {
        return truelove_brage;
    }

    public void setTruelove_brage(String truelove_brage) {
        this.truelove_brage = truelove_brage;
    }

    public int getIs_guard() {
        return is_guard;
    }

    public void setIs_guard(int is_guard) {
        this.is_guard = is_guard;
    }

    public int getGuard_level() {
        return guard_level;
    }

    public void setGuard_level(int guard_level) {
        this.guard_level = guard_level;
    }

    public int getGuard_gid() {
        return guard_gid;
    }

    public void setGuard_gid(int guard_gid) {
        this.guard_gid = guard_gid;
    }
}
