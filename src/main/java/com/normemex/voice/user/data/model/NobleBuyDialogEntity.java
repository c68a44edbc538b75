package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/**
 * Holds data for a noble purchase dialog: the user id, the noble id, a money string and a list of
 * price options. Each PriceListBean is one option, with its noble id, price, day count, giveAway,
 * giveScore, two double values (deduce and divide) and an isChecked selection flag.
 */
public class NobleBuyDialogEntity extends BaseEntity {
    private int uid;
    private int nobleId;

    /**
     * money is a String, while each option's price is an int, so comparing them needs a conversion
     * by the caller.
     */
    private String money;
    private List<PriceListBean> priceList;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getNobleId() {
        return nobleId;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<PriceListBean> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<PriceListBean> priceList) {
        this.priceList = priceList;
    }

    /**
     * The class is static and nested, so options can be created without a NobleBuyDialogEntity
     * instance.
     */
    public static class PriceListBean {
        private int nobleid;
        private int price;
        private int day;
        private int giveAway;
        private int giveScore;
        /**
         * deduce and divide are doubles, unlike the int price, day and score fields.
         */
        private double deduce;
        private double divide;
        /**
         * isChecked starts false and changes only through setChecked. This class does not limit
         * how many options in priceList can be checked at once.
         */
        private boolean isChecked;

        public double getDivide() {
            return divide;
        }

        public void setDivide(double divide) {
            this.divide = divide;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public int getNobleid() {
            return nobleid;
        }

        public void setNobleid(int nobleid) {
            this.nobleid = nobleid;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getGiveAway() {
            return giveAway;
        }

        public void setGiveAway(int giveAway) {
            this.giveAway = giveAway;
        }

        public int getGiveScore() {
            return giveScore;
        }

        public void setGiveScore(int giveScore) {
            this.giveScore = giveScore;
        }

        public double getDeduce() {
            return deduce;
        }

        public void setDeduce(double deduce) {
            this.deduce = deduce;
        }


        /**
         * Prints nobleid, price, day, giveAway, giveScore and deduce; divide and isChecked are not
         * included.
         */
        @Override
        public String toString() {
            return "PriceListBean{" +
                    "nobleid=" + nobleid +
                    ", price=" + price +
                    ", day=" + day +
                    ", giveAway=" + giveAway +
                    ", giveScore=" + giveScore +
                    ", deduce=" + deduce +
                    '}';
        }
    }
}
