/*
 * An empty public class with no fields, methods or behavior.
 */
package com.normemex.voice.user.ui.adapter;

public class AdapterStub {}
