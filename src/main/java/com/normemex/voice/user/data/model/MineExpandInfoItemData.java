/*
 * Describes one row of an info list: the display name, which defaults to empty, and isJump and
 * isChange flags, which both default to false.
 */
package com.normemex.voice.user.data.model;

public class MineExpandInfoItemData {
    public String itemName = "";
    public boolean isJump = false;
    public boolean isChange = false;
}
