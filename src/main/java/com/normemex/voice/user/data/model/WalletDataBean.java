package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One recharge amount offered in the wallet; check marks the picked one.
 */
public class WalletDataBean extends BaseEntity {
    private int money;
    /**
     * Nothing here keeps only one amount checked, so whoever sets one to true clears the others.
     */
    private boolean check;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
