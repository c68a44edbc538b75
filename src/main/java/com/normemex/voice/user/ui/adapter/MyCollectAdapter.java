package com.normemex.voice.user.ui.adapter;

/**
 * The rooms the user collected, drawn like the user's own rooms.
 */
public class MyCollectAdapter extends MyRoomAdapter {
}
