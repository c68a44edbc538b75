/*
 * Empty Serializable type with no fields, so instances carry no data.
 */
package com.normemex.voice.data.model;

import java.io.Serializable;

public class AdvertiseDataEntity implements Serializable{
}
