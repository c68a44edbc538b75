/*
 * Renders each GL frame in two passes: a subclass draws into an offscreen target, then a GlFilter
 * draws that target's texture to the screen. The GLSurfaceView callbacks are final and create and
 * size the shared target and filter before forwarding to the abstract hooks. Before each frame,
 * queued runnables are drained on the render thread.
 */
package com.normemex.voice.common.alphaexoplayer;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.normemex.voice.common.alphaexoplayer.filter.GlFilter;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 *  draw each frame.
 * Override this class to customize your draw method.
 * overide the {@link GLSurfaceView.Renderer}.
 */

public abstract class AlphaRenderer implements GLSurfaceView.Renderer {

    /**
     * The queue is drained under its own lock at the start of every frame, so each task runs on
     * the GL thread with the context current.
     */
    private final Queue<Runnable> pendingTasks = new LinkedList<>();

    private OffscreenTarget offscreenTarget;
    private GlFilter filter;

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // The target and filter are created here because GL objects need the render thread's
        // current context, and onSurfaceChanged relies on both fields already being set.
        offscreenTarget = new OffscreenTarget();
        filter = new GlFilter();
        filter.setup();
        // Subclass setup runs only after the filter is ready.
        onSurfaceInit(config);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {

        offscreenTarget.setup(width, height);
        filter.setFrameSize(width, height);
        onSizeChanged(width, height);
    }

    @Override
    public final void onDrawFrame(GL10 gl) {

        synchronized (pendingTasks) {
            while (!pendingTasks.isEmpty()) {
                final Runnable task = pendingTasks.poll();
                task.run();
            }
        }

        // render into the offscreen target first, then draw its texture to the screen
        offscreenTarget.enable();
        GLES20.glViewport(0, 0, offscreenTarget.getWidth(), offscreenTarget.getHeight());
        // Both passes use the offscreen target's size, which onSurfaceChanged set to the surface
        // size.
        drawFrame(offscreenTarget);

        // Framebuffer 0 is the window surface, so the second pass draws to the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, offscreenTarget.getWidth(), offscreenTarget.getHeight());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        filter.draw(offscreenTarget.getTexName(), null);
    }

    @Override
    protected void finalize() throws Throwable {
    }

    public abstract void onSurfaceInit(EGLConfig config);

    public abstract void onSizeChanged(int width, int height);

    public abstract void drawFrame(OffscreenTarget offscreenTarget);

}
