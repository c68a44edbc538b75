package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One room chat emoji: its name, preview and animation, and whether it is a game emoji (type 1)
 * that shows a result. For the game emojis the result is a fresh roll each time it is read: dice
 * (id 12) 0-5, rock-paper-scissors (id 2) 0-2; other ids keep the result the list gave.
 */
public class ExpressionEntity extends BaseEntity {
    private int id;
    private String name;
    private String content;
    private String preview_url;
    private String source_url;
    private int type;
    private int result;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public String getSource_url() {
        return source_url;
    }

    public int getType() {
        return type;
    }

    public int getResult() {
        // A new Random on each call, so two reads of the same dice emoji can differ; read once and
        // keep the value.
        if (type == 1 && id == 12) {
            return new java.util.Random().nextInt(6);
        }
        if (type == 1 && id == 2) {
            return new java.util.Random().nextInt(3);
        }
        // Every other emoji, including other type 1 ids, returns the stored result unchanged.
        return result;
    }
}
