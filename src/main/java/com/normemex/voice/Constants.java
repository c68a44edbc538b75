/*
 * Holds one shared integer constant whose value is zero.
 */
package com.normemex.voice;

public class Constants {
    public static final int ZERO = 0;

}
