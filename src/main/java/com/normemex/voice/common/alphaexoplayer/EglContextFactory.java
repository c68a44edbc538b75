/*
 * Supplies the GLSurfaceView's EGL contexts: each one requests an OpenGL ES 2 client version,
 * shares objects with no other context, and is destroyed on the display it was made on.
 */
package com.normemex.voice.common.alphaexoplayer;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 建OpenGL ES 2.0的EGL上下文
 */
public class EglContextFactory implements GLSurfaceView.EGLContextFactory {

    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        // These are key-value pairs ended by EGL_NONE. Without the version pair, EGL makes an ES
        // 1.x context, in which the GLES20 calls fail.
        int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attributes);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
