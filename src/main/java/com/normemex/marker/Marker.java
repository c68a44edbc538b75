/*
 * Declares an empty interface with no methods for types to implement.
 */
package com.normemex.marker;

public interface Marker {

}
