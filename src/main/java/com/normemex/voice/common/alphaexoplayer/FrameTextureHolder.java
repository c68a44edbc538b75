/*
 * Wraps a SurfaceTexture around a GL texture id so a producer can stream frames into it. It relays
 * each new-frame signal to an optional listener and exposes the texture's transform matrix and its
 * external OES target for drawing.
 */
package com.normemex.voice.common.alphaexoplayer;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;

/**
 *   corresponding to a external texture
 */

public class FrameTextureHolder implements SurfaceTexture.OnFrameAvailableListener {

    private final SurfaceTexture surfaceTexture;
    private SurfaceTexture.OnFrameAvailableListener frameListener;

    public FrameTextureHolder(int texId) {
        surfaceTexture = new SurfaceTexture(texId);
        // Registers itself so that frame signals pass through onFrameAvailable.
        surfaceTexture.setOnFrameAvailableListener(this);
    }

    public void setFrameListener(SurfaceTexture.OnFrameAvailableListener frameListener) {
        this.frameListener = frameListener;
    }

    public void updateTexture() {
        // Latches the latest frame into the texture, which SurfaceTexture requires to happen on
        // the thread whose GL context owns the texture.
        surfaceTexture.updateTexImage();
    }

    public void readTransformMatrix(float[] mtx) {
        // mtx must have 16 floats.
        surfaceTexture.getTransformMatrix(mtx);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (this.frameListener != null) {
            // With no listener set, the frame signal is dropped.
            this.frameListener.onFrameAvailable(this.surfaceTexture);
        }
    }

    public void release() {
        surfaceTexture.release();
    }

    public int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
}
