/*
 * Build constants for this library: its package name, a release build type, and debug switched
 * off.
 */
package com.normemex.voice.nschat.lib;

public final class NsChatConfig {
    public static final String PACKAGE_NAME = "com.normemex.voice.nschat.lib";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
