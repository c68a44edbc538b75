/*
 * Holds one framebuffer of a given size whose color goes into an RGBA texture and whose depth goes
 * into a 16-bit renderbuffer, so a frame can be drawn off screen and then sampled as a texture.
 * setup must run on the thread that has the GL context current, before enable or getTexName are
 * used. enable binds the framebuffer for the draws that follow, and the code drawing afterward
 * must bind another framebuffer itself. release deletes the three objects and zeroes their names.
 */
package com.normemex.voice.common.alphaexoplayer;

import android.opengl.GLES20;

/**
 * 离屏渲染目标：一个帧缓冲，颜色画到纹理上（getTexName），深度用渲染缓冲
 */
public class OffscreenTarget {

    private int width;
    private int height;
    private int framebufferName;
    private int renderbufferName;
    private int texName;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTexName() {
        return texName;
    }

    /** 按新尺寸重建帧缓冲，旧的先释放 */
    public void setup(int width, int height) {
        // Frees the objects from an earlier setup, so calling setup again on a resize does not
        // leak them.
        release();
        this.width = width;
        this.height = height;
        int[] names = new int[1];

        GLES20.glGenFramebuffers(1, names, 0);
        framebufferName = names[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferName);

        GLES20.glGenRenderbuffers(1, names, 0);
        renderbufferName = names[0];
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbufferName);
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderbufferName);

        GLES20.glGenTextures(1, names, 0);
        texName = names[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texName);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Null data only reserves storage of width*height*4 bytes (1280x720 gives 3,686,400
        // bytes); the draws made through the framebuffer fill it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texName, 0);

        // Unbinds all three objects, so setup leaves the default framebuffer bound and draws made
        // after it are not sent into this target by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** 之后的绘制都画到这个目标上 */
    public void enable() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferName);
    }

    public void release() {
        if (texName != 0) GLES20.glDeleteTextures(1, new int[]{texName}, 0);
        if (renderbufferName != 0) GLES20.glDeleteRenderbuffers(1, new int[]{renderbufferName}, 0);
        if (framebufferName != 0) GLES20.glDeleteFramebuffers(1, new int[]{framebufferName}, 0);
        // Zero means "no object" because GL never hands out name 0. Both the checks above and a
        // second release call rely on this.
        texName = renderbufferName = framebufferName = 0;
    }
}
