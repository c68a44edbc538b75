/*
 * Data holder for a user's balance and withdrawal figures. It carries counts of gold, money and
 * tokencoin, a pay flag, a withdrawal ratio, monthly income, withdrawable and non-withdrawable
 * amounts, and three texts shown with withdrawals. Accessors store and return values unchanged;
 * monthincome alone has two setters.
 */
package com.normemex.voice.common.data.model;

public class BalanceData extends BaseEntity {
    /**
     * gold is an int, while money and tokencoin are longs and hold values above 2147483647.
     */
    private int gold;
    private long money;
    private long tokencoin;
    /**
     * Its getter is named isIs_pay because bean naming prefixes boolean getters with "is".
     */
    private boolean is_pay;
    private int withdraw_ratio;

    //月收益
    private float monthincome;

    //可提现金额
    private float can_withdraw;
    /**
     * This is an int, while can_withdraw is a float, so the two amounts cannot hold the same
     * fractions.
     */
    private int unable_withdraw;

    //存儲 文本提現介紹 服務協議 提現手續費
    private String withdraw_introduce;
    /**
     * withdraw_pact and withdraw_base have no separate comments. The comment above lists three
     * texts (introduction, service agreement, withdrawal fee) for these three fields in that
     * order.
     */
    private String withdraw_pact;
    private String withdraw_base;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public long getTokencoin() {
        return tokencoin;
    }

    public void setTokencoin(long tokencoin) {
        this.tokencoin = tokencoin;
    }

    public boolean isIs_pay() {
        return is_pay;
    }

    public void setIs_pay(boolean is_pay) {
        this.is_pay = is_pay;
    }

    public int getWithdraw_ratio() {
        return withdraw_ratio;
    }

    public void setWithdraw_ratio(int withdraw_ratio) {
        this.withdraw_ratio = withdraw_ratio;
    }

    public float getMonthincome() {
        return monthincome;
    }

    /**
     * This int overload widens to float. Above 16777216 a float cannot hold every int, so 16777217
     * is stored as 16777216.
     */
    public void setMonthincome(int monthincome) {
        this.monthincome = monthincome;
    }

    public float getCan_withdraw() {
        return can_withdraw;
    }

    public void setCan_withdraw(float can_withdraw) {
        this.can_withdraw = can_withdraw;
    }

    /**
     * This float overload stores the value unchanged. A call with an int literal picks the int
     * overload above instead.
     */
    public void setMonthincome(float monthincome) {
        this.monthincome = monthincome;
    }

    public String getWithdraw_introduce() {
        return withdraw_introduce;
    }

    public void setWithdraw_introduce(String withdraw_introduce) {
        this.withdraw_introduce = withdraw_introduce;
    }

    public String getWithdraw_pact() {
        return withdraw_pact;
    }

    public void setWithdraw_pact(String withdraw_pact) {
        this.withdraw_pact = withdraw_pact;
    }

    public String getWithdraw_base() {
        return withdraw_base;
    }

    public void setWithdraw_base(String withdraw_base) {
        this.withdraw_base = withdraw_base;
    }

    public int getUnable_withdraw() {
        return unable_withdraw;
    }

    public void setUnable_withdraw(int unable_withdraw) {
        this.unable_withdraw = unable_withdraw;
    }


    /**
     * Lists every field except gold and unable_withdraw.
     */
    @Override
    public String toString() {
        return "BalanceData{" +
                "money=" + money +
                ", tokencoin=" + tokencoin +
                ", is_pay=" + is_pay +
                ", withdraw_ratio=" + withdraw_ratio +
                ", monthincome=" + monthincome +
                ", can_withdraw=" + can_withdraw +
                ", withdraw_introduce='" + withdraw_introduce + '\'' +
                ", withdraw_pact='" + withdraw_pact + '\'' +
                ", withdraw_base='" + withdraw_base + '\'' +
                '}';
    }
}
