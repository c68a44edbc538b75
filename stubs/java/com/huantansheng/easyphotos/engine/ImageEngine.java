// Stand-in for EasyPhotos 3.x ImageEngine (one type with the obfuscated c.a_2).
package com.huantansheng.easyphotos.engine;

/**
 * Declares no loading methods, unlike the library's ImageEngine, which declares the picker's
 * image-loading calls.
 */
public interface ImageEngine extends com.huantansheng.easyphotos.c.a_2 {
}
