package com.normemex.voice.user.data.model;

/**
 * Describes one menu row: its name, which defaults to empty, and an int held in itemDrawadleId.
 */
public class MineItemData {
    public String itemName = "";
    public int itemDrawadleId;
}
