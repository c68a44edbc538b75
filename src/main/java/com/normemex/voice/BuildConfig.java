package com.normemex.voice;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.voicechat";
  public static final String BUILD_TYPE = "release";
  public static final int TIMEOUT_MS = 2000;
  public static final String CHANNEL = "huawei";
  public static final String VERSION_NAME = "2.0.0";
}
