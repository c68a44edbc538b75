// Stand-in for EasyPhotos 3.x: obfuscated name of engine.ImageEngine (the app's image loader for
// the picker; engine.ImageEngine extends this). The stand-in shows no picker, so it calls nothing.
package com.huantansheng.easyphotos.c;

public interface a_2 {
}
