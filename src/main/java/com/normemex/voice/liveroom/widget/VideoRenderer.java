/*
 * Renders video whose frames carry color in the left half and alpha in the right half.
 * onSurfaceInit builds the shader program, an external texture and a Surface over its
 * SurfaceTexture, then hands that Surface to the player on the main thread. setSimpleExoPlayer
 * also attaches it if the Surface already exists. Each new frame is flagged by onFrameAvailable,
 * which asks the view to render. drawFrame then latches the frame, draws a full-screen quad with
 * blending, and runs the optional GlFilter over the offscreen target. release frees the filter,
 * surface and texture holder.
 */
package com.normemex.voice.liveroom.widget;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.normemex.voice.common.alphaexoplayer.AlphaRenderer;
import com.normemex.voice.common.alphaexoplayer.FrameTextureHolder;
import com.normemex.voice.common.alphaexoplayer.OffscreenTarget;
import com.normemex.voice.common.alphaexoplayer.filter.GlFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * EPlayerView的渲染器：ExoPlayer把视频解到一张外部纹理上，每帧左半边取颜色、右半边取透明度画出来，
 * 设置了GlFilter时再用它画一遍
 */
public class VideoRenderer extends AlphaRenderer implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Texture x is halved so color comes from the left half, and the same point shifted by 0.5
     * gives alpha from the right half. For example, x 0.4 samples color at 0.2 and alpha at 0.7,
     * and both then pass through the SurfaceTexture transform.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uSTMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vColorCoord;\n" +
            "varying vec2 vAlphaCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vColorCoord = (uSTMatrix * vec4(aTextureCoord.x * 0.5, aTextureCoord.y, 0.0, 1.0)).xy;\n" +
            "  vAlphaCoord = (uSTMatrix * vec4(aTextureCoord.x * 0.5 + 0.5, aTextureCoord.y, 0.0, 1.0)).xy;\n" +
            "}\n";

    /**
     * Output alpha is the red channel of the right-half sample, so a white alpha pixel is opaque
     * and a black one transparent.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vColorCoord;\n" +
            "varying vec2 vAlphaCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "  vec4 color = texture2D(sTexture, vColorCoord);\n" +
            "  gl_FragColor = vec4(color.rgb, texture2D(sTexture, vAlphaCoord).r);\n" +
            "}\n";

    /**
     * Four vertices of a triangle strip covering clip space, five floats each: x, y, z, then
     * texture u, v.
     */
    private static final float[] VERTICES = {
            -1f, -1f, 0f, 0f, 0f,
            1f, -1f, 0f, 1f, 0f,
            -1f, 1f, 0f, 0f, 1f,
            1f, 1f, 0f, 1f, 1f
    };

    private final EPlayerView glView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled from the SurfaceTexture each time a frame is latched, and left at its initial
     * contents until the first one.
     */
    private final float[] stMatrix = new float[16];
    private final FloatBuffer vertices;
    private SimpleExoPlayer player;
    private FrameTextureHolder textureHolder;
    private Surface surface;
    private GlFilter glFilter;
    /**
     * Cleared by setGlFilter and release, so setup and sizing run again inside the next drawFrame,
     * where the GL calls are made.
     */
    private boolean filterReady;
    private int program;
    private int texName;
    /**
     * Shared by the frame callback and drawFrame, and both touch it only while holding this
     * object's lock.
     */
    private boolean updateSurface;

    public VideoRenderer(EPlayerView glView) {
        this.glView = glView;
        // A direct buffer in native byte order at 4 bytes per float, so GL can read the vertex
        // data straight from it.
        vertices = ByteBuffer.allocateDirect(VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(VERTICES).position(0);
    }

    public void setSimpleExoPlayer(SimpleExoPlayer player) {
        this.player = player;
        // surface is still null before onSurfaceInit, and the post made there attaches the player
        // later.
        if (surface != null && player != null) {
            player.setVideoSurface(surface);
        }
    }

    public void setGlFilter(GlFilter glFilter) {
        this.glFilter = glFilter;
        filterReady = false;
    }

    @Override
    public void onSurfaceInit(EGLConfig config) {
        program = buildProgram();
        int[] names = new int[1];
        GLES20.glGenTextures(1, names, 0);
        texName = names[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texName);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        textureHolder = new FrameTextureHolder(texName);
        textureHolder.setFrameListener(this);
        surface = new Surface(textureHolder.getSurfaceTexture());
        // 播放器只能在主线程上换输出
        mainHandler.post(() -> {
            // Both fields are checked again inside the post, since either may change before it
            // runs.
            if (player != null && surface != null) player.setVideoSurface(surface);
        });
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Only a filter that already exists is resized here. A filter set later gets its size in
        // drawFrame.
        if (glFilter != null) glFilter.setFrameSize(width, height);
    }

    @Override
    public void drawFrame(OffscreenTarget offscreenTarget) {
        synchronized (this) {
            // The texture is updated only when a frame was flagged, and the flag is cleared under
            // the same lock. A frame signalled after this block therefore sets it again for the
            // next draw.
            if (updateSurface) {
                textureHolder.updateTexture();
                textureHolder.readTransformMatrix(stMatrix);
                updateSurface = false;
            }
        }
        // Clears to transparent black, so pixels the video marks with zero alpha stay transparent
        // after blending.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int textureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        vertices.position(0);
        // A stride of 20 bytes is five floats. Positions read three floats from offset 0, and
        // texture coordinates read two floats from float offset 3.
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 20, vertices);
        GLES20.glEnableVertexAttribArray(position);
        vertices.position(3);
        GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, 20, vertices);
        GLES20.glEnableVertexAttribArray(textureCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uSTMatrix"), 1, false, stMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texName);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(textureCoord);
        // The filter reads the offscreen target's texture, so it has to run after the video has
        // been drawn into it.
        if (glFilter != null) {
            if (!filterReady) {
                glFilter.setup();
                glFilter.setFrameSize(offscreenTarget.getWidth(), offscreenTarget.getHeight());
                filterReady = true;
            }
            glFilter.draw(offscreenTarget.getTexName(), offscreenTarget);
        }
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        updateSurface = true;
        glView.requestRender();
    }

    public void release() {
        // After this the filter must be set up again before its next draw.
        if (glFilter != null) {
            glFilter.release();
            filterReady = false;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (textureHolder != null) {
            textureHolder.release();
            textureHolder = null;
        }
    }

    /**
     * Called from onSurfaceInit while a GL context is current, and every drawFrame uses the
     * returned program id.
     */
    private static int buildProgram() {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
