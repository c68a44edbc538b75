/*
 * Package-private String fields with no accessors, readable only within this package.
 */
package com.normemex.voice.user.data.model;

public class ChargeRecord {
    String date,detailMoney,detailTime;
    String type ;
}
