/*
 * An empty class with no fields or methods, so it carries no data or behaviour of its own.
 */
package com.normemex.voice.common.data.placeholder;

public class Placeholder {
}
