package com.normemex.voice.livehall.ui.vm;

import com.normemex.voice.arch.mvvm.event.IdGenerator;

/**
 * Event keys of the task centre: what TaskListViewModel's requests post on and TaskListActivity
 * observes.
 */
public class HallEventUtil {

    /**
     * This comes from HallKeys, so code posting on HallKeys.taskListKey reaches the same
     * observers.
     */
    public static final String EVENT_TASK_LIST = HallKeys.taskListKey;
    /**
     * Keys are made when the class loads, so posters and observers must both read these fields and
     * never rebuild the strings.
     */
    public static final String EVENT_BALANCE = IdGenerator.generateShortId("task");
    public static final String EVENT_SIGN_IN_INFO = IdGenerator.generateShortId("task");
    /** Today's sign-in. */
    public static final String EVENT_SIGN_IN_RESULT = IdGenerator.generateShortId("task");
    /** Make-up sign-in of an earlier day. */
    public static final String EVENT_SIGN_IN_DAY_RESULT = IdGenerator.generateShortId("task");
    public static final String EVENT_SIGN_IN_REWARD = IdGenerator.generateShortId("task");
    public static final String EVENT_SIGN_IN_REWARD_SELECT_TASK = IdGenerator.generateShortId("task");
    public static final String EVENT_ROOM_LOCK_STATUS = IdGenerator.generateShortId("task");
    public static final String EVENT_ROOM_PASSWORD = IdGenerator.generateShortId("task");
}
