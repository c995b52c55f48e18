/*
 * Draws a bitmap as a full-screen quad, using the same corner layout and ARFrame
 * texture-coordinate transform as the camera background. createOnGlThread must run first on the GL
 * thread to create the 2D texture, the buffers and the shader program. prepareDraw copies the
 * frame's display transform into the shared transformed coordinates when the geometry has changed.
 * draw then uploads the bitmap into the texture, draws the quad with those coordinates and passes
 * the bitmap to AppUtil.recycleBitmap. draw reads only coordinates that prepareDraw writes, so
 * prepareDraw has to run with a changed frame before draw can place the bitmap.
 */
package com.huawei.ar.measure.layerrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.hiar.ARFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BitmapRender {
    private static final int COORDINATE_PER_VERTEX = 3;

    private static final int FLOAT_SIZE = 4;

    /**
     * Clip-space corners in strip order: bottom-left, top-left, bottom-right, top-right.
     */
    private static final float[] QUADRILATERAL_COORDINATES =
        {-1.0f, -1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f};

    /**
     * Untransformed texture coordinates for each corner, with v flipped against y; prepareDraw
     * passes them to transformDisplayUvCoords.
     */
    private static final float[] QUADRILATERAL_TEXTURE_COORDINATES =
        {0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};

    private static final String TAG = "BitmapRender";

    private static final int TEXTURE_COORDINATE_PER_VERTEX = 2;

    private static final int INIT_TEXTURE_ID = -1;
    private static final int MAX_VERTEX_NUM = 4;

    private int mGlTextureId = INIT_TEXTURE_ID;
    /**
     * Plain 2D target, because draw uploads the bitmap itself with GLUtils.texImage2D.
     */
    private int mGlTextureTarget = GLES20.GL_TEXTURE_2D;

    private int mQuadGlProgram;
    private int mQuadPositionParam;
    private FloatBuffer mQuadTextureCoordinate;

    private int mQuadTextureCoordinateParam;
    /**
     * Coordinates that draw actually uses; only prepareDraw writes them, and only on a geometry
     * change.
     */
    private FloatBuffer mQuadTextureCoordinateTransformed;

    private FloatBuffer mQuadVertices;

    /**
     * Creates and initializes OpenGL ES 2.0 components. These must be created on
     * the OpenGL thread because OpenGL methods can only be called in that context.
     *
     * @param context context
     */
    public void createOnGlThread(Context context) {
        // Generate the background texture.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mGlTextureId = textures[0];
        GLES20.glBindTexture(mGlTextureTarget, mGlTextureId);
        GLES20.glTexParameteri(mGlTextureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(mGlTextureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A non-mipmap minification filter keeps the texture complete for any bitmap size.
        GLES20.glTexParameteri(mGlTextureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(mGlTextureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        int numVertices = QUADRILATERAL_COORDINATES.length / COORDINATE_PER_VERTEX;
        // 12 / 3 = 4 vertices, matching the 4-vertex strip in draw; any other count throws before
        // any buffer exists.
        if (MAX_VERTEX_NUM != numVertices) {
            throw new ArRenderRuntimeException("Unexpected number of vertices in BackgroundRenderer.");
        }
        ByteBuffer bbVertices = ByteBuffer.allocateDirect(QUADRILATERAL_COORDINATES.length * FLOAT_SIZE);
        // Native-order direct buffers so glVertexAttribPointer can read them from client memory.
        bbVertices.order(ByteOrder.nativeOrder());
        mQuadVertices = bbVertices.asFloatBuffer();
        mQuadVertices.put(QUADRILATERAL_COORDINATES);
        mQuadVertices.position(0);

        ByteBuffer bbTexCoords = ByteBuffer.allocateDirect(QUADRILATERAL_TEXTURE_COORDINATES.length * FLOAT_SIZE);
        bbTexCoords.order(ByteOrder.nativeOrder());
        mQuadTextureCoordinate = bbTexCoords.asFloatBuffer();
        mQuadTextureCoordinate.put(QUADRILATERAL_TEXTURE_COORDINATES);
        mQuadTextureCoordinate.position(0);

        ByteBuffer bbTexCoordsTransformed =
            ByteBuffer.allocateDirect(numVertices * TEXTURE_COORDINATE_PER_VERTEX * FLOAT_SIZE);
        bbTexCoordsTransformed.order(ByteOrder.nativeOrder());
        mQuadTextureCoordinateTransformed = bbTexCoordsTransformed.asFloatBuffer();

        int vertexShader = ShaderHelper.loadGlShader(TAG, context,
            GLES20.GL_VERTEX_SHADER, R.raw.background_vertex);
        int fragmentShader = ShaderHelper.loadGlShader(TAG, context,
            GLES20.GL_FRAGMENT_SHADER, R.raw.background_fragment_oes);
        mQuadGlProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mQuadGlProgram, vertexShader);
        GLES20.glAttachShader(mQuadGlProgram, fragmentShader);
        GLES20.glLinkProgram(mQuadGlProgram);
        GLES20.glUseProgram(mQuadGlProgram);

        ShaderHelper.checkGlError(TAG, "program creation");

        // Cached attribute locations that draw binds the vertex and coordinate buffers to.
        mQuadPositionParam = GLES20.glGetAttribLocation(mQuadGlProgram, "a_Position");
        mQuadTextureCoordinateParam = GLES20.glGetAttribLocation(mQuadGlProgram, "a_TexCoord");

        ShaderHelper.checkGlError(TAG, "program parameters");
    }

    /**
     * Draws the given bitmap as a full-screen quad and recycles it.
     *
     * @param bitmap Bitmap to draw
     */
    public void draw(Bitmap bitmap) {
        // A null bitmap is logged and skipped before any GL state changes, so nothing is passed on
        // for recycling.
        if (bitmap == null) {
            Log.debug(TAG, "draw input null");
            return;
        }

        ShaderHelper.checkGlError(TAG, "before drawTexture");

        // No need to test or clear the whole GL state. The user is expected to manage their own GL state.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // Depth testing and depth writes are off so the quad covers everything without writing
        // depth. Both are switched back on at the end, whatever their earlier state was.
        GLES20.glDepthMask(false);

        GLES20.glUseProgram(mQuadGlProgram);

        // Set the vertex positions.
        GLES20.glVertexAttribPointer(mQuadPositionParam, COORDINATE_PER_VERTEX, GLES20.GL_FLOAT, false, 0,
            mQuadVertices);

        // Set the texture coordinates.
        GLES20.glVertexAttribPointer(mQuadTextureCoordinateParam, TEXTURE_COORDINATE_PER_VERTEX,
            GLES20.GL_FLOAT, false, 0, mQuadTextureCoordinateTransformed);

        // Enable vertex arrays
        GLES20.glEnableVertexAttribArray(mQuadPositionParam);
        GLES20.glEnableVertexAttribArray(mQuadTextureCoordinateParam);
        // Binding before the upload makes texImage2D write into this renderer's texture.
        GLES20.glBindTexture(mGlTextureTarget, mGlTextureId);
        // The logged cost covers the texture upload.
        long beforeGenerateTime = System.currentTimeMillis();
        // Uploads the whole bitmap on every call and redefines level 0 at the bitmap's size and
        // format.
        GLUtils.texImage2D(mGlTextureTarget, 0, bitmap, 0);
        Log.info(TAG, "draw bitmap, cost = " + (System.currentTimeMillis() - beforeGenerateTime));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disable vertex arrays.
        GLES20.glDisableVertexAttribArray(mQuadPositionParam);
        GLES20.glDisableVertexAttribArray(mQuadTextureCoordinateParam);
        GLES20.glDepthMask(true);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // The bitmap reaches AppUtil.recycleBitmap only after texImage2D has copied its pixels
        // into the texture.
        AppUtil.recycleBitmap(bitmap);
        ShaderHelper.checkGlError(TAG, "after drawTexture");
    }

    public int getTextureId() {
        // Returns -1 until createOnGlThread has run.
        return mGlTextureId;
    }

    /**
     * Refreshes the shared transformed coordinates from the frame. A null frame or unchanged
     * geometry keeps the previous ones.
     */
    public void prepareDraw(ARFrame frame) {
        if (frame == null) {
            return;
        }
        if (frame.hasDisplayGeometryChanged()) {
            frame.transformDisplayUvCoords(mQuadTextureCoordinate, mQuadTextureCoordinateTransformed);
        }
    }
}
