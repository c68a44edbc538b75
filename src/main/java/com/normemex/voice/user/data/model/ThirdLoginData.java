/*
 * Holds one user's account profile and session data: identity and contact fields, balances,
 * levels, anchor and certification codes, a token and two first-time flags. It is a plain holder
 * with a getter and setter for each field. Unlike the other models here, it does not extend
 * BaseEntity.
 */
package com.normemex.voice.user.data.model;

public class ThirdLoginData {

    private int is_perfect;
    private String uid;
    private String accountname;
    private String phone;
    private String nickname;
    private String sex;
    private String headimage;
    private String headimage120;
    /**
     * money, tokencoin and wealth are strings even though they look numeric, so callers must parse
     * them before any arithmetic and handle null when a value is absent.
     */
    private String money;
    private String tokencoin;
    private String wealth;
    /**
     * wealthlevel and creditlevel are ints that read as 0 when never set, which cannot be told
     * apart from a real level 0.
     */
    private int wealthlevel;
    private int creditlevel;
    private String credit;
    /**
     * is_anchor, rid, isCert and is_perfect are int codes rather than booleans, and this class
     * does not check their range.
     */
    private int is_anchor;
    private int rid;
    private int isCert;
    private String token;
    //是否为首次设置密码
    private boolean isEditedPwd;
    //是否为首次绑定手机号
    private boolean isFirstLogin;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getHeadimage120() {
        return headimage120;
    }

    public void setHeadimage120(String headimage120) {
        this.headimage120 = headimage120;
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

    public int getWealthlevel() {
        return wealthlevel;
    }

    public void setWealthlevel(int wealthlevel) {
        this.wealthlevel = wealthlevel;
    }

    public int getCreditlevel() {
        return creditlevel;
    }

    public void setCreditlevel(int creditlevel) {
        this.creditlevel = creditlevel;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public int getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(int is_anchor) {
        this.is_anchor = is_anchor;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getIsCert() {
        return isCert;
    }

    public void setIsCert(int isCert) {
        this.isCert = isCert;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The boolean getters carry a doubled is prefix (isIsEditedPwd), so callers must use these
     * exact names. Per the field note, this flag marks a first-time password setup.
     */
    public boolean isIsEditedPwd() {
        return isEditedPwd;
    }

    public void setIsEditedPwd(boolean isEditedPwd) {
        this.isEditedPwd = isEditedPwd;
    }

    /**
     * Per the field note, this flag marks a first-time phone binding despite its name, and an
     * unset value reads as false.
     */
    public boolean isIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public int getIs_perfect() {
        return is_perfect;
    }

    public void setIs_perfect(int is_perfect) {
        this.is_perfect = is_perfect;
    }
}
