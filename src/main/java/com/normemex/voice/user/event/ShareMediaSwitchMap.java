/*
 * An empty final class with no members; it declares nothing usable.
 */
package com.normemex.voice.user.event;

public final class ShareMediaSwitchMap {
}
