package com.normemex.voice.user.ui.dynamic;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical list of a topic's posts.
 */
public class TopicLinearLayoutManager extends LinearLayoutManager {

    public TopicLinearLayoutManager(Context context) {
        // Vertical and not reversed, so the first post is at the top.
        super(context, VERTICAL, false);
    }
}
