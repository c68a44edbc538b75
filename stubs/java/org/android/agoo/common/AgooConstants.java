// Stand-in for the Umeng push SDK 6.x (Taobao agoo) AgooConstants: the Intent extra key of a push
// message body.
package org.android.agoo.common;

public class AgooConstants {
    public static final String MESSAGE_BODY = "body";
}
