/*
 * Send actions the gift panel invokes. Single and multi sends share one parameter list and differ
 * only in taking one uid or a string of several.
 */
package com.normemex.voice.liveroom.ui.gift;

/**
 * 礼物面板的送出操作：单人送礼、多人（全麦）送礼、福利红包；结果交回GiftDialogNew
 */
public interface GiftSender {

    void sendGift(int rid, String dstUid, int gid, int count, int isStock, int os, int isRunway, int isAll);

    void sendMultiGift(int rid, String dstUids, int gid, int count, int isStock, int os, int isRunway, int isAll);

    void sendRedPack(String dstUids, int rid, String gid, int count, int userCount, int amount, int isAll);
}
