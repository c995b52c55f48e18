package com.huawei.ar.measure.layerrender;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.huawei.hiar.ARPointCloud;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the feature points of the current frame (debug view). Each point is (x, y, z, confidence)
 * in world space. Call createOnGlThread on the GL thread before update and draw.
 */
public class PointCloudRenderer {
    private static final String TAG = "PointCloudRenderer";

    private static final String VERTEX_SHADER = "uniform mat4 u_ModelViewProjection;\n"
            + "uniform float u_PointSize;\n"
            + "attribute vec4 a_Position;\n"
            + "void main() {\n"
            + "    gl_Position = u_ModelViewProjection * vec4(a_Position.xyz, 1.0);\n"
            + "    gl_PointSize = u_PointSize;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform vec4 u_Color;\n"
            + "void main() {\n"
            + "    gl_FragColor = u_Color;\n"
            + "}\n";

    /**
     * Point color: cyan.
     */
    private static final float[] POINT_COLOR = {31.0f / 255.0f, 188.0f / 255.0f, 210.0f / 255.0f, 1.0f};

    private static final float POINT_SIZE = 5.0f;

    private static final int FLOATS_PER_POINT = 4;

    private static final int FLOAT_SIZE = 4;

    private static final int MATRIX_SIZE = 16;

    private int mProgram;

    private int mPositionAttribute;

    private int mModelViewProjectionUniform;

    private int mColorUniform;

    private int mPointSizeUniform;

    private int mNumPoints = 0;

    private FloatBuffer mPoints = allocateFloats(FLOATS_PER_POINT * 1000);

    private final float[] mModelViewProjectionMatrix = new float[MATRIX_SIZE];

    /**
     * Compiles the shaders. Runs on the GL thread.
     *
     * @param context Context.
     */
    public void createOnGlThread(Context context) {
        mProgram = PlaneRenderer.createProgram(TAG, VERTEX_SHADER, FRAGMENT_SHADER);
        mPositionAttribute = GLES20.glGetAttribLocation(mProgram, "a_Position");
        mModelViewProjectionUniform = GLES20.glGetUniformLocation(mProgram, "u_ModelViewProjection");
        mColorUniform = GLES20.glGetUniformLocation(mProgram, "u_Color");
        mPointSizeUniform = GLES20.glGetUniformLocation(mProgram, "u_PointSize");
    }

    /**
     * Copies the points of the cloud, so the cloud may be released after this call.
     *
     * @param pointCloud Point cloud of the current frame.
     */
    public void update(ARPointCloud pointCloud) {
        if (pointCloud == null || pointCloud.getPoints() == null) {
            mNumPoints = 0;
            return;
        }
        FloatBuffer points = pointCloud.getPoints();
        points.rewind();
        int floatCount = points.remaining();
        if (mPoints.capacity() < floatCount) {
            mPoints = allocateFloats(floatCount);
        }
        mPoints.clear();
        mPoints.put(points);
        mPoints.flip();
        mNumPoints = floatCount / FLOATS_PER_POINT;
    }

    /**
     * Draws the points given to the last update.
     *
     * @param view View matrix.
     * @param projection Projection matrix.
     */
    public void draw(float[] view, float[] projection) {
        if (mProgram == 0 || mNumPoints == 0) {
            return;
        }
        Matrix.multiplyMM(mModelViewProjectionMatrix, 0, projection, 0, view, 0);
        GLES20.glUseProgram(mProgram);
        GLES20.glEnableVertexAttribArray(mPositionAttribute);
        GLES20.glVertexAttribPointer(mPositionAttribute, FLOATS_PER_POINT, GLES20.GL_FLOAT, false, 0, mPoints);
        GLES20.glUniform4fv(mColorUniform, 1, POINT_COLOR, 0);
        GLES20.glUniformMatrix4fv(mModelViewProjectionUniform, 1, false, mModelViewProjectionMatrix, 0);
        GLES20.glUniform1f(mPointSizeUniform, POINT_SIZE);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, mNumPoints);
        GLES20.glDisableVertexAttribArray(mPositionAttribute);
        ShaderHelper.checkGlError(TAG, "draw point cloud");
    }

    private static FloatBuffer allocateFloats(int count) {
        return ByteBuffer.allocateDirect(count * FLOAT_SIZE).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
