/*
 * Holds one package-private rid string that only classes in this package can read or set.
 */
package com.normemex.voice.data.model;

public class RoomInfo {
    String rid;
}
