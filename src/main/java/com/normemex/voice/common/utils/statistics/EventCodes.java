/*
 * Holds event ID strings as public constants, and most values are the number in the constant's
 * name. The code shown here reads only the five connection codes 7100, 7104, 7108, 7200 and 7204,
 * in EventTracker.getConnStatusMessage, which compares them by string equality.
 */
package com.normemex.voice.common.utils.statistics;

/**
 * 友盟事件埋点码
 */
public class EventCodes {
    /**
     * getConnStatusMessage maps this value to index 1, chat conn success, so the string must stay
     * exactly as it is for that match to hold.
     */
    public static final String eventCode7100 = "7100";

    /**
     * Maps to index 2, chat conn fail, in getConnStatusMessage.
     */
    public static final String eventCode7104 = "7104";

    /**
     * Maps to index 5, chat dis conn, even though it falls between 7104 and 7200 by number.
     */
    public static final String eventCode7108 = "7108";

    /**
     * Maps to index 3, live conn success.
     */
    public static final String eventCode7200 = "7200";

    /**
     * Maps to index 4, live conn fail.
     */
    public static final String eventCode7204 = "7204";

    /**
     * 7205 to 7209 are not matched in getConnStatusMessage, so passing one there returns default
     * message.
     */
    public static final String eventCode7205 = "7205";

    public static final String eventCode7206 = "7206";

    public static final String eventCode7207 = "7207";

    public static final String eventCode7208 = "7208";

    public static final String eventCode7209 = "7209";

    public static final String eventCode901 = "901";
    public static final String eventCode902 = "902";
    public static final String eventCode903 = "903";
    public static final String eventCode904 = "904";
    public static final String eventCode905 = "905";
    public static final String eventCode906 = "906";
    public static final String eventCode907 = "907";
    /**
     * Holds the same string as eventCode907, so an event reported through either constant arrives
     * under one ID.
     */
    public static final String eventCode907Alt = "907";
    public static final String eventCode908 = "908";
    public static final String eventCode909 = "909";
    public static final String eventCode910 = "910";
    public static final String eventCode911 = "911";
    public static final String eventCode912 = "912";
    public static final String eventCode913 = "913";
    public static final String eventCode914 = "914";
    public static final String eventCode915 = "915";
    public static final String eventCode916 = "916";
    public static final String eventCode917 = "917";
    public static final String eventCode918 = "918";
    public static final String eventCode919 = "919";
    public static final String eventCode920 = "920";

    public static final String eventCode300001 = "300001";
    public static final String eventCode300002 = "300002";
    public static final String eventCode300003 = "300003";
    public static final String eventCode300004 = "300004";
    public static final String eventCode300005 = "300005";
    public static final String eventCode300006  = "300006";
    public static final String eventCode300007  = "300007";
    public static final String eventCode300008  = "300008";
    public static final String eventCode300009  = "300009";
    public static final String eventCode300010  = "300010";
    public static final String eventCode300011  = "300011";

}
