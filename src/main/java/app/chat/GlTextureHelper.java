/*
 * Draws an external texture as a full-surface quad. The constructor packs the quad's vertices into
 * a native buffer. setup compiles and links the two shaders, looks up their attribute and uniform
 * handles, and creates the texture whose id a SurfaceTexture is built on. drawFrame then draws
 * whatever that texture holds, with the SurfaceTexture's transform applied. drawFrame does not
 * call updateTexImage, so the caller must latch each frame first, on the GL thread.
 */
package app.chat;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the frames of a decoder's SurfaceTexture (an external OES texture) onto the current GL
 * surface, filling it. setup must run on the thread that owns the GL context.
 */
public final class GlTextureHelper {

    /**
     * Positions pass through unchanged, while texture coordinates go through uSTMatrix, the
     * SurfaceTexture's transform, so the flip or crop of the decoder's buffer is applied.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uSTMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
                    + "}\n";

    /**
     * samplerExternalOES needs this extension line first; an external texture cannot be sampled as
     * a sampler2D.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    /** x, y, z, u, v of the two triangles that cover the surface. */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f, 0f,
            1f, -1f, 0f, 1f, 0f,
            -1f, 1f, 0f, 0f, 1f,
            1f, 1f, 0f, 1f, 1f,
    };

    /**
     * GL reads vertex data from native memory, so the buffer is direct and in native byte order,
     * at four bytes per float.
     */
    private final FloatBuffer vertices;
    /**
     * Refilled from the SurfaceTexture at the start of every drawFrame.
     */
    private final float[] stMatrix = new float[16];
    /**
     * program, textureId and the handles stay 0 until setup runs.
     */
    private int program;
    private int textureId;
    private int positionHandle;
    private int textureCoordHandle;
    private int stMatrixHandle;

    public GlTextureHelper() {
        vertices = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds after put, which left the position at the end, so that reads start at the first
        // vertex.
        vertices.put(QUAD).position(0);
    }

    public int getTextureId() {
        return textureId;
    }

    /** Builds the shader program and the external texture that the SurfaceTexture fills. */
    public void setup() {
        // compile and link throw IllegalStateException with the GL log when a step fails.
        program = link(compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER), compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        stMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // The external-image extension permits only clamp-to-edge wrapping on these textures.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /** Draws the SurfaceTexture's latest frame. */
    public void drawFrame(SurfaceTexture surfaceTexture) {
        // Gives the transform of the frame last latched by updateTexImage.
        surfaceTexture.getTransformMatrix(stMatrix);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        vertices.position(0);
        // Stride 20 is five floats of four bytes. Positions read x, y, z from float 0; for
        // example, the second vertex's position starts at float 5.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 20, vertices);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Moving to float 3 makes texture coordinates read u and v; the second vertex's u is float
        // 8.
        vertices.position(3);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 20, vertices);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);
        // A strip of four vertices makes two triangles, (0,1,2) and (1,2,3), which together cover
        // clip space from -1 to 1.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Blocks until GL has finished the draw, so the frame is complete when drawFrame returns.
        GLES20.glFinish();
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 means compiling failed; the shader is deleted before the throw.
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("shader: " + log);
        }
        return shader;
    }

    private static int link(int vertexShader, int fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A status of 0 means linking failed; the program is deleted before the throw.
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("program: " + log);
        }
        return program;
    }
}
