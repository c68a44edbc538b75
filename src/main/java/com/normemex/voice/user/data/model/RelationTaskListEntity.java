/*
 * Holds one task row exactly as parsed, with no logic of its own. progress is read as sent and is
 * not worked out here from completed and max_complete, so nothing ties the three together.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One intimacy task: text, button label, how far it is (completed / max_complete, progress in
 * percent) and the score it adds.
 */
public class RelationTaskListEntity extends BaseEntity {
    private String title;
    private String content;
    private String description;
    private String button;
    /**
     * The score to add is kept as text, as sent, so it needs parsing before any arithmetic.
     */
    private String add_score;
    private int completed;
    private int max_complete;
    private int progress;
    private int task_type;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getButton() {
        return button;
    }

    public String getAdd_score() {
        return add_score;
    }

    public int getCompleted() {
        return completed;
    }

    public int getMax_complete() {
        return max_complete;
    }

    public int getProgress() {
        return progress;
    }

    public int getTask_type() {
        return task_type;
    }
}
