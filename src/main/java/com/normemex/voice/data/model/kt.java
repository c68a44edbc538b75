/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.normemex.voice.data.model;

public class kt {
}
