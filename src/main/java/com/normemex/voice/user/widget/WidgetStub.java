/*
 * Declares an empty public class with no fields or methods in this package.
 */
package com.normemex.voice.user.widget;

public class WidgetStub {

}
