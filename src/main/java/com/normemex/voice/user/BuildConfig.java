package com.normemex.voice.user;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.normemex.voice.user";
  public static final String BUILD_TYPE = "release";
}
