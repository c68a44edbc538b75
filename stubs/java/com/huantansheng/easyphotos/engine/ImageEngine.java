// Stand-in for EasyPhotos 3.x ImageEngine (the app's image loader for the picker). The stand-in
// shows no picker, so it calls nothing.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
