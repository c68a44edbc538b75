/*
 * Plain mutable holder that pairs a double amount and a double rate with a String label. Each
 * getter returns its field unchanged, and each setter stores its argument without checks.
 */
package com.normemex.voice.common.data.model;

public class MeasureEntry {

    private double amount;//金额
    private double rate;//比列
    private String label;//名称

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
