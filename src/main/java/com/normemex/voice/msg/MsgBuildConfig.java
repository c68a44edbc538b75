/*
 * Fixed build constants for this module: a release build with debugging off.
 */
package com.normemex.voice.msg;

public final class MsgBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.normemex.voice.msg";
  public static final String BUILD_TYPE = "release";
}
