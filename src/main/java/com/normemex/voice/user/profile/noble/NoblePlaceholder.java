/*
 * Declares an empty class with no fields, methods or state.
 */
package com.normemex.voice.user.profile.noble;

public class NoblePlaceholder {
}
