/*
 * Draws a texture across the whole viewport with a pass-through shader pair: each fragment takes
 * the texture color at its interpolated coordinate. setup compiles and links the program and
 * uploads the four vertices into a buffer object. It must run on the GL thread with a context
 * current before draw is called. draw binds the target's framebuffer when one is given and draws a
 * triangle strip. It leaves the array buffer and texture unbound, but the program and framebuffer
 * stay bound. release deletes everything setup made.
 */
package com.normemex.voice.common.alphaexoplayer.filter;

import android.opengl.GLES20;

import com.normemex.voice.common.alphaexoplayer.OffscreenTarget;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 把一张2D纹理铺满画到当前帧缓冲（或给定的离屏目标）上
 */
public class GlFilter {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTextureCoord = aTextureCoord.xy;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "uniform lowp sampler2D sTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    /** x, y, z, u, v：铺满屏幕的两个三角形（条带） */
    private static final float[] VERTICES = {
            -1f, 1f, 0f, 0f, 1f,
            1f, 1f, 0f, 1f, 1f,
            -1f, -1f, 0f, 0f, 0f,
            1f, -1f, 0f, 1f, 0f
    };
    /**
     * Each vertex is five floats (x, y, z, u, v), so vertices are 20 bytes apart, and u,v starts
     * 12 bytes into each one.
     */
    private static final int FLOAT_SIZE = 4;
    private static final int STRIDE = 5 * FLOAT_SIZE;

    private int program;
    private int vertexShader;
    private int fragmentShader;
    private int vertexBufferName;

    /** 在GL线程上编译着色器、上传顶点 */
    public void setup() {
        // Deletes the program and buffer from any earlier setup, so a second call does not leak
        // them.
        release();
        vertexShader = loadShader(VERTEX_SHADER, GLES20.GL_VERTEX_SHADER);
        fragmentShader = loadShader(FRAGMENT_SHADER, GLES20.GL_FRAGMENT_SHADER);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // The log is read before release deletes the program. Everything made so far is then freed
        // before the exception is thrown.
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            release();
            throw new IllegalStateException("Could not link program: " + log);
        }
        // glBufferData takes a direct buffer in native byte order; the 20 floats make 80 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(VERTICES.length * FLOAT_SIZE).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put moves the position to the end of the data. Resetting it to 0 makes GL read from the
        // first float.
        buffer.put(VERTICES).position(0);
        int[] names = new int[1];
        GLES20.glGenBuffers(1, names, 0);
        vertexBufferName = names[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferName);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, VERTICES.length * FLOAT_SIZE, buffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Nothing here depends on the frame size, because the quad always spans the viewport.
     */
    public void setFrameSize(int width, int height) {
    }

    /**
     * 用纹理texName绘制；target不为null时画到它上面，否则画到当前绑定的帧缓冲
     */
    public void draw(int texName, OffscreenTarget target) {
        if (target != null) target.enable();
        GLES20.glUseProgram(program);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferName);
        // Locations are looked up on every draw; they stay fixed once the program is linked.
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int textureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        // While a buffer is bound, the last argument is a byte offset into it: 0 for the position
        // and 12 for u,v.
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, STRIDE, 0);
        GLES20.glEnableVertexAttribArray(textureCoord);
        GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, STRIDE, 3 * FLOAT_SIZE);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texName);
        // Points the sampler at texture unit 0, the unit activated above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        // A strip of four vertices makes two triangles, (0,1,2) and (1,2,3), which together cover
        // -1..1 on both axes.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disables the arrays and unbinds the buffer and texture, so later GL code does not pick
        // up this quad's attributes.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(textureCoord);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void release() {
        if (program != 0) GLES20.glDeleteProgram(program);
        if (vertexShader != 0) GLES20.glDeleteShader(vertexShader);
        if (fragmentShader != 0) GLES20.glDeleteShader(fragmentShader);
        if (vertexBufferName != 0) GLES20.glDeleteBuffers(1, new int[]{vertexBufferName}, 0);
        program = vertexShader = fragmentShader = vertexBufferName = 0;
    }

    private static int loadShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A status of 0 means compilation failed. The log is read before the shader is deleted,
        // and the exception reports both the type and the log.
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("Could not compile shader " + type + ": " + log);
        }
        return shader;
    }
}
