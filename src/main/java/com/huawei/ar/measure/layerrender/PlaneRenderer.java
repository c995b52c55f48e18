package com.huawei.ar.measure.layerrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARTrackable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Collection;

/**
 * Draws the tracked planes as translucent grids (debug view). Each plane polygon is drawn as a
 * triangle fan in the plane's local XZ frame, textured with a repeating grid image. Call
 * createOnGlThread on the GL thread before drawPlanes.
 */
public class PlaneRenderer {
    private static final String TAG = "PlaneRenderer";

    private static final String VERTEX_SHADER = "uniform mat4 u_ModelViewProjection;\n"
            + "attribute vec2 a_Position;\n"
            + "varying vec2 v_TexCoord;\n"
            + "void main() {\n"
            + "    v_TexCoord = a_Position * 4.0;\n"
            + "    gl_Position = u_ModelViewProjection * vec4(a_Position.x, 0.0, a_Position.y, 1.0);\n"
            + "}\n";

    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D u_Texture;\n"
            + "uniform vec4 u_Color;\n"
            + "varying vec2 v_TexCoord;\n"
            + "void main() {\n"
            + "    gl_FragColor = vec4(u_Color.rgb, u_Color.a * texture2D(u_Texture, v_TexCoord).r);\n"
            + "}\n";

    /**
     * Grid color: white, half transparent.
     */
    private static final float[] PLANE_COLOR = {1.0f, 1.0f, 1.0f, 0.5f};

    private static final int COORDS_PER_VERTEX = 2;

    private static final int FLOAT_SIZE = 4;

    private static final int MATRIX_SIZE = 16;

    private int mProgram;

    private int mTextureId;

    private int mPositionAttribute;

    private int mModelViewProjectionUniform;

    private int mTextureUniform;

    private int mColorUniform;

    private ARPlane mExceptArPlane;

    private FloatBuffer mVertexBuffer = allocateFloats(COORDS_PER_VERTEX * 16);

    private final float[] mModelMatrix = new float[MATRIX_SIZE];

    private final float[] mViewMatrix = new float[MATRIX_SIZE];

    private final float[] mViewProjectionMatrix = new float[MATRIX_SIZE];

    private final float[] mModelViewProjectionMatrix = new float[MATRIX_SIZE];

    /**
     * Signed distance of the camera from the plane along the plane normal (the pose's Y axis);
     * positive when the camera is above the plane.
     *
     * @param planePose Pose on the plane.
     * @param cameraPose Camera pose.
     * @return Signed distance in meters.
     */
    public static float calculateDistanceToPlane(ARPose planePose, ARPose cameraPose) {
        return AppUtil.calculateDistanceToPlane(planePose, cameraPose);
    }

    /**
     * Compiles the shaders and loads the grid texture from the assets. Runs on the GL thread.
     *
     * @param context Context for the assets.
     * @param textureAssetName Asset name of the grid image.
     * @throws IOException If the grid image cannot be read.
     */
    public void createOnGlThread(Context context, String textureAssetName) throws IOException {
        mProgram = createProgram(TAG, VERTEX_SHADER, FRAGMENT_SHADER);
        mPositionAttribute = GLES20.glGetAttribLocation(mProgram, "a_Position");
        mModelViewProjectionUniform = GLES20.glGetUniformLocation(mProgram, "u_ModelViewProjection");
        mTextureUniform = GLES20.glGetUniformLocation(mProgram, "u_Texture");
        mColorUniform = GLES20.glGetUniformLocation(mProgram, "u_Color");

        Bitmap textureBitmap;
        try (InputStream inputStream = context.getAssets().open(textureAssetName)) {
            textureBitmap = BitmapFactory.decodeStream(inputStream);
        }
        if (textureBitmap == null) {
            throw new IOException("Cannot decode " + textureAssetName);
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        Bitmap rgbaBitmap = textureBitmap.copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer pixels = ByteBuffer.allocateDirect(rgbaBitmap.getByteCount());
        // ARGB_8888 pixels are stored as R, G, B, A bytes, the layout GL_RGBA expects.
        rgbaBitmap.copyPixelsToBuffer(pixels);
        pixels.position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, rgbaBitmap.getWidth(), rgbaBitmap.getHeight(), 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        textureBitmap.recycle();
        rgbaBitmap.recycle();
        ShaderHelper.checkGlError(TAG, "plane texture");
    }

    /**
     * Sets the plane that drawPlanes skips when asked to.
     *
     * @param exceptArPlane Plane drawn by another renderer.
     */
    public void setExceptArPlane(ARPlane exceptArPlane) {
        mExceptArPlane = exceptArPlane;
    }

    /**
     * Draws the tracked planes that are not subsumed and that the camera sees from above.
     *
     * @param planes Planes to draw.
     * @param cameraPose Camera pose, its inverse is the view matrix.
     * @param projection Projection matrix.
     * @param isSkipExceptPlane Whether the plane given to setExceptArPlane is left out.
     */
    public void drawPlanes(Collection<ARPlane> planes, ARPose cameraPose, float[] projection,
            boolean isSkipExceptPlane) {
        if (mProgram == 0 || planes == null || cameraPose == null) {
            return;
        }
        cameraPose.inverse().toMatrix(mViewMatrix, 0);
        Matrix.multiplyMM(mViewProjectionMatrix, 0, projection, 0, mViewMatrix, 0);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDepthMask(false);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        GLES20.glUniform1i(mTextureUniform, 0);
        GLES20.glUniform4fv(mColorUniform, 1, PLANE_COLOR, 0);
        GLES20.glEnableVertexAttribArray(mPositionAttribute);

        for (ARPlane plane : planes) {
            if (plane.getTrackingState() != ARTrackable.TrackingState.TRACKING || plane.getSubsumedBy() != null) {
                continue;
            }
            if (isSkipExceptPlane && plane.equals(mExceptArPlane)) {
                continue;
            }
            // 相机在平面背面时不绘制
            if (calculateDistanceToPlane(plane.getCenterPose(), cameraPose) < 0) {
                continue;
            }
            drawPlane(plane);
        }

        GLES20.glDisableVertexAttribArray(mPositionAttribute);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDepthMask(true);
        GLES20.glDisable(GLES20.GL_BLEND);
        ShaderHelper.checkGlError(TAG, "draw planes");
    }

    private void drawPlane(ARPlane plane) {
        FloatBuffer polygon = plane.getPlanePolygon();
        if (polygon == null || polygon.limit() < COORDS_PER_VERTEX * 3) {
            return;
        }
        int floatCount = polygon.limit();
        if (mVertexBuffer.capacity() < floatCount) {
            mVertexBuffer = allocateFloats(floatCount);
        }
        mVertexBuffer.clear();
        polygon.rewind();
        mVertexBuffer.put(polygon);
        mVertexBuffer.flip();

        plane.getCenterPose().toMatrix(mModelMatrix, 0);
        Matrix.multiplyMM(mModelViewProjectionMatrix, 0, mViewProjectionMatrix, 0, mModelMatrix, 0);
        GLES20.glUniformMatrix4fv(mModelViewProjectionUniform, 1, false, mModelViewProjectionMatrix, 0);
        GLES20.glVertexAttribPointer(mPositionAttribute, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, 0,
                mVertexBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, floatCount / COORDS_PER_VERTEX);
    }

    private static FloatBuffer allocateFloats(int count) {
        return ByteBuffer.allocateDirect(count * FLOAT_SIZE).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Compiles and links a program from shader source code.
     *
     * @param tag Module name for the logs.
     * @param vertexCode Vertex shader source.
     * @param fragmentCode Fragment shader source.
     * @return Program id.
     */
    static int createProgram(String tag, String vertexCode, String fragmentCode) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(tag, GLES20.GL_VERTEX_SHADER, vertexCode));
        GLES20.glAttachShader(program, compileShader(tag, GLES20.GL_FRAGMENT_SHADER, fragmentCode));
        GLES20.glLinkProgram(program);
        ShaderHelper.checkGlError(tag, "program creation");
        return program;
    }

    private static int compileShader(String tag, int type, String code) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            Log.error(tag, "Error compiling shader: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            throw new ArRenderRuntimeException("Error creating shader.");
        }
        return shader;
    }
}
