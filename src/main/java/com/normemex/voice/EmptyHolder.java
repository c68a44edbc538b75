/*
 * Declares an empty class with no fields or methods.
 */
package com.normemex.voice;

public class EmptyHolder {

}
