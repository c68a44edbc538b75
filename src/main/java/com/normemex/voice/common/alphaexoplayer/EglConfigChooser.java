/*
 * Picks an EGL config for a GLSurfaceView. It asks EGL for every config that matches a spec, which
 * requests OpenGL ES 2 rendering when the client version is 2. From those, it returns the first
 * config with exactly the requested color and alpha bits and at least the requested depth and
 * stencil bits. The default constructor asks for 8-bit RGB from API 17 on and 5/6/5 below that,
 * with no alpha, depth or stencil.
 */
package com.normemex.voice.common.alphaexoplayer;

import android.opengl.GLSurfaceView;
import android.os.Build;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

    private static final int glClientVersion = 2;
    // EGL_OPENGL_ES2_BIT
    private static final int es2RenderableBit = 0x0004;
    /**
     * JELLY_BEAN_MR1 is API 17.
     */
    private static final boolean hasHighColorDepth = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    private final int[] configSpec;
    private final int redSize;
    private final int greenSize;
    private final int blueSize;
    private final int alphaSize;
    private final int depthSize;
    private final int stencilSize;

    public EglConfigChooser() {
        // On API 17 and up this requests r=8, g=8, b=8, a=0, and on older devices it requests r=5,
        // g=6, b=5, a=0.
        this(hasHighColorDepth ? 8 : 5, hasHighColorDepth ? 8 : 6, hasHighColorDepth ? 8 : 5, 0, 0, 0, glClientVersion);
    }

    public EglConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize, int glClientVersion) {

        // The glClientVersion parameter shadows the static constant, so only the passed value
        // decides whether the ES 2 bit is added.
        configSpec = appendRenderableType(new int[]{EGL10.EGL_NONE}, glClientVersion);
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
    }

    /**
     * Inserts the renderable-type pair before the closing EGL_NONE. Starting from {EGL_NONE}, len
     * is 1, dest has 3 slots and the copy moves 0 elements, giving {EGL_RENDERABLE_TYPE, ES2 bit,
     * EGL_NONE}.
     */
    private int[] appendRenderableType(int[] configSpec, int glClientVersion) {

        if (glClientVersion == 2) {
            final int len = configSpec.length;
            final int[] dest = new int[len + 2];
            System.arraycopy(configSpec, 0, dest, 0, len - 1);
            dest[len - 1] = EGL10.EGL_RENDERABLE_TYPE;
            dest[len] = es2RenderableBit;
            dest[len + 1] = EGL10.EGL_NONE;
            return dest;
        } else {
            // For any other version the spec stays {EGL_NONE}, which puts no constraint on the
            // configs EGL returns.
            return configSpec;
        }
    }


    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

        int[] numConfigArray = new int[1];

        // The first call passes no array and only learns how many configs match.
        if (!egl.eglChooseConfig(display, configSpec, null, 0, numConfigArray)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        int numConfigs = numConfigArray[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[numConfigs];
        // The second call fills an array of exactly the counted size.
        if (!egl.eglChooseConfig(display, configSpec, configs, numConfigs, numConfigArray)) {
            throw new IllegalArgumentException("");
        }
        EGLConfig config = findMatchingConfig(egl, display, configs);
        if (config == null) {
            throw new IllegalArgumentException("No config chosen");
        }
        return config;
    }


    private EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {

        for (EGLConfig config : configs) {
            int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
            int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
            // Depth and stencil may exceed the request, but color and alpha sizes must match
            // exactly. With the default request, for example, an RGBA8888 config is skipped
            // because its alpha is 8, not 0.
            if ((d >= depthSize) && (s >= stencilSize)) {
                int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
                if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
                    return config;
                }
            }
        }
        return null;
    }


    /**
     * Returns defaultValue when EGL cannot report the attribute, so findMatchingConfig treats an
     * unreadable size as 0.
     */
    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {

        int [] value = new int[1];
        if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
            return value[0];
        }
        return defaultValue;
    }

}
