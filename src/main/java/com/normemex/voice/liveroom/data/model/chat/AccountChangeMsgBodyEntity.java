/*
 * Message body carrying a user's account figures (uid, money, tokencoin, wealth and credit), all
 * kept as strings. objectFromData builds it from JSON, and callers read the values through the
 * getters.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

public class AccountChangeMsgBodyEntity extends BaseMsgBodyEntity {

    private String uid;
    /**
     * Amounts stay as text, so any arithmetic or comparison needs parsing first. A missing key
     * leaves its field null rather than zero.
     */
    private String money;
    private String tokencoin;
    private String wealth;
    private String credit;

    /**
     * A fresh Gson is built per call. Malformed JSON makes fromJson throw instead of returning a
     * partly filled object.
     */
    public static AccountChangeMsgBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, AccountChangeMsgBodyEntity.class);
    }
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTokencoin() {
        return tokencoin;
    }

    public void setTokencoin(String tokencoin) {
        this.tokencoin = tokencoin;
    }

    public String getWealth() {
        return wealth;
    }

    public void setWealth(String wealth) {
        this.wealth = wealth;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }
}
