/*
 * Draws the camera image as a full-screen quad and can read that image back as pixels.
 * createOnGlThread must run first on the GL thread. It creates the external texture, the vertex
 * and texture-coordinate buffers and the shader program that every later call uses. draw,
 * getResizeRgba and getViewBitmapData each refresh the shared transformed texture coordinates from
 * the ARFrame when its display geometry has changed, then draw through drawTexture. The two
 * read-back methods render into an offscreen RenderBuffer, copy the pixels out with glReadPixels
 * and then reset the viewport to the size the caller passes.
 */
package com.huawei.ar.measure.layerrender;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.huawei.ar.measure.R;
import com.huawei.hiar.ARFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class BackgroundRenderer {
    private static final int BACKGROUND_VERTICES_SIZE = 4;
    private static final int COORDINATES_PER_VERTEX = 3;
    /**
     * Four x, y, z clip-space corners in triangle-strip order (bottom-left, top-left,
     * bottom-right, top-right), so two triangles cover the whole viewport.
     */
    private static final float[] QUAD_COORDINATES =
            {-1.0f, -1.0f, 0.0f, -1.0f, +1.0f, 0.0f, +1.0f, -1.0f, 0.0f, +1.0f, +1.0f, 0.0f};

    /**
     * Texture coordinates for those four corners, with v running opposite to y: the bottom-left
     * vertex samples (0, 1) and the top-left samples (0, 0). These are the input that ARFrame
     * transforms for the current display.
     */
    private static final float[] QUAD_TEXTURE_COORDINATES =
            {0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};
    private static final String TAG = "BackgroundRenderer";

    private static final int TEXTURE_COORDINATES_PER_VERTEX = 2;

    private static final int TEXTURE_ID_INITIAL_VALUE = -1;
    /**
     * Bytes per float when sizing the direct buffers; getResizeRgba also uses it as the number of
     * bytes per RGBA pixel.
     */
    private static final int FLOAT_SIZE = 4;
    /**
     * Offscreen target for getViewBitmapData. It is created on the first call with that call's
     * size and reused on later calls.
     */
    private RenderBuffer mCameraBitmapFbo;

    /**
     * Offscreen target for getResizeRgba. It is rebuilt whenever the requested target size differs
     * from its current size.
     */
    private RenderBuffer mCameraFbo;
    private int mQuadPositionParam;
    private int mQuadProgram;

    private FloatBuffer mQuadTextureCoordinate;

    private int mQuadTextureCoordinateParam;
    /**
     * Texture coordinates that are actually drawn. Only transformDisplayUvCoords fills them, and
     * only when a frame reports a display geometry change.
     */
    private FloatBuffer mQuadTextureCoordinateTransformed;

    private FloatBuffer mQuadVertices;

    /**
     * Stays -1 until createOnGlThread generates the texture.
     */
    private int mTextureId = TEXTURE_ID_INITIAL_VALUE;

    /**
     * External OES target, which is why the oes fragment shader is loaded in createOnGlThread.
     */
    private int mTextureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

    /**
     * Creates and initializes OpenGL ES 2.0 components. These must be created on
     * the OpenGL thread because OpenGL methods can only be called in that context
     */
    public void createOnGlThread(Context context) {
        // Generate the background texture.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(mTextureTarget, mTextureId);
        // Clamp-to-edge wrapping and nearest filtering without mipmaps are set on the texture that
        // is bound just above.
        GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        int numVertices = QUAD_COORDINATES.length / COORDINATES_PER_VERTEX;
        // 12 coordinates / 3 per vertex = 4 vertices, matching the 4 that drawTexture passes to
        // glDrawArrays. Any other count throws before the buffers and program are built.
        if (BACKGROUND_VERTICES_SIZE != numVertices) {
            throw new ArRenderRuntimeException("Unexpected number of vertices in BackgroundRenderer.");
        }

        ByteBuffer bbVertices = ByteBuffer.allocateDirect(QUAD_COORDINATES.length * FLOAT_SIZE);
        // Direct buffers in native byte order let glVertexAttribPointer read the coordinates
        // straight from client memory.
        bbVertices.order(ByteOrder.nativeOrder());
        mQuadVertices = bbVertices.asFloatBuffer();
        mQuadVertices.put(QUAD_COORDINATES);
        // put leaves the position at the end, so rewinding makes GL read from the first
        // coordinate.
        mQuadVertices.position(0);

        ByteBuffer bbTexCoords = ByteBuffer.allocateDirect(QUAD_TEXTURE_COORDINATES.length * FLOAT_SIZE);
        bbTexCoords.order(ByteOrder.nativeOrder());
        mQuadTextureCoordinate = bbTexCoords.asFloatBuffer();
        mQuadTextureCoordinate.put(QUAD_TEXTURE_COORDINATES);
        mQuadTextureCoordinate.position(0);

        ByteBuffer bbTexCoordsTransformed =
                ByteBuffer.allocateDirect(numVertices * TEXTURE_COORDINATES_PER_VERTEX * FLOAT_SIZE);
        bbTexCoordsTransformed.order(ByteOrder.nativeOrder());
        mQuadTextureCoordinateTransformed = bbTexCoordsTransformed.asFloatBuffer();

        int vertexShader = ShaderHelper.loadGlShader(TAG, context,
                GLES20.GL_VERTEX_SHADER, R.raw.background_vertex);
        int fragmentShader = ShaderHelper.loadGlShader(TAG, context,
                GLES20.GL_FRAGMENT_SHADER, R.raw.background_fragment_oes);

        mQuadProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mQuadProgram, vertexShader);
        GLES20.glAttachShader(mQuadProgram, fragmentShader);
        GLES20.glLinkProgram(mQuadProgram);
        GLES20.glUseProgram(mQuadProgram);

        ShaderHelper.checkGlError(TAG, "program creation");

        // Attribute locations are cached here; drawTexture feeds the vertex and coordinate buffers
        // to them on every draw.
        mQuadPositionParam = GLES20.glGetAttribLocation(mQuadProgram, "a_Position");
        mQuadTextureCoordinateParam = GLES20.glGetAttribLocation(mQuadProgram, "a_TexCoord");

        ShaderHelper.checkGlError(TAG, "program parameters");
    }

    /**
     * Draws the AR background image.
     *
     * @param frame The frame that used to get background information.
     */
    public void draw(ARFrame frame) {
        // A null frame draws nothing and leaves the transformed coordinates as they were.
        if (frame == null) {
            return;
        }
        // If the display geometry changed, re-query the camera's UV coords.
        if (frame.hasDisplayGeometryChanged()) {
            // Coordinates are recomputed only on a change, so the values in the shared buffer
            // carry over to later frames.
            frame.transformDisplayUvCoords(mQuadTextureCoordinate, mQuadTextureCoordinateTransformed);
        }
        drawTexture();
    }

    /**
     * Renders the camera image into a targetWidth × targetHeight offscreen buffer and returns it
     * as RGBA bytes; a null frame returns an empty array without touching GL. Example: 640 × 480
     * gives 4 × 640 × 480 = 1,228,800 bytes, one byte each for R, G, B and A per pixel.
     */
    public byte[] getResizeRgba(ARFrame frame, int screenWidth, int screenHeight, int targetWidth, int targetHeight) {
        if (frame == null) {
            return new byte[0];
        }
        if (mCameraFbo == null || mCameraFbo.getWidth() != targetWidth || mCameraFbo.getHeight() != targetHeight) {
            mCameraFbo = new RenderBuffer(targetWidth, targetHeight, GLES20.GL_TEXTURE0);
        }
        // Binding first makes the viewport and draw below go to the offscreen buffer instead of
        // the screen.
        mCameraFbo.bind();
        if (frame.hasDisplayGeometryChanged()) {
            frame.transformDisplayUvCoords(mQuadTextureCoordinate, mQuadTextureCoordinateTransformed);
        }
        GLES20.glViewport(0, 0, targetWidth, targetHeight);
        drawTexture();
        // glReadPixels default order is the same with glVertexAttribPointer, here is bottomLeft of each picture
        byte[] cameraFrame = new byte[FLOAT_SIZE * targetWidth * targetHeight];
        GLES20.glReadPixels(0, 0, targetWidth, targetHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                ByteBuffer.wrap(cameraFrame));
        // Unbinding and resetting the viewport to the screen size give later screen drawing the
        // full surface again.
        mCameraFbo.unbind();
        ShaderHelper.checkGlError(TAG, "after draw");
        GLES20.glViewport(0, 0, screenWidth, screenHeight);
        return cameraFrame;
    }

    public int getTextureId() {
        return mTextureId;
    }

    /**
     * Renders a copy of the camera image scaled to 15% of width and height offscreen and returns
     * its pixels, one int per pixel. The result covers scaledWidth × scaledHeight, not width ×
     * height. A null frame gives an empty array.
     */
    public int[] getViewBitmapData(ARFrame frame, int width, int height) {
        if (frame == null) {
            return new int[0];
        }
        if (mCameraBitmapFbo == null) {
            mCameraBitmapFbo = new RenderBuffer(width, height, GLES20.GL_TEXTURE0);
        }
        mCameraBitmapFbo.bind();
        if (frame.hasDisplayGeometryChanged()) {
            frame.transformDisplayUvCoords(mQuadTextureCoordinate, mQuadTextureCoordinateTransformed);
        }

        // Render into a scaled-down viewport
        int scaledWidth = Math.round(width * 0.15f);
        // Example: 1080 × 2340 gives round(162.0) = 162 by round(351.0) = 351, so the read fills
        // 56,862 ints.
        int scaledHeight = Math.round(height * 0.15f);
        GLES20.glViewport(0, 0, scaledWidth, scaledHeight);

        drawTexture();

        int[] data = new int[scaledWidth * scaledHeight];
        IntBuffer imageBuffer = IntBuffer.wrap(data);
        imageBuffer.position(0);

        // The read covers only the scaled region, starting at the bottom-left corner of the
        // offscreen buffer.
        GLES20.glReadPixels(0, 0, scaledWidth, scaledHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                imageBuffer);

        mCameraBitmapFbo.unbind();
        ShaderHelper.checkGlError(TAG, "after getBitmap");
        // Restores the viewport using the width and height passed in, not a stored screen size.
        GLES20.glViewport(0, 0, width, height);
        return data;
    }

    /**
     * Shared draw step that relies on createOnGlThread having set the program, attribute locations
     * and buffers. The quad goes to whatever framebuffer and viewport the caller has bound.
     */
    private void drawTexture() {
        ShaderHelper.checkGlError(TAG, "before drawTexture");

        // No need to test or clear the whole GL state. The user is expected to manage their own GL state.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // With depth testing and depth writes off, the background fills every pixel and leaves the
        // depth buffer for content drawn over it. Both are switched back on afterwards, whatever
        // their earlier state was.
        GLES20.glDepthMask(false);

        GLES20.glUseProgram(mQuadProgram);

        // Set the vertex positions.
        GLES20.glVertexAttribPointer(mQuadPositionParam, COORDINATES_PER_VERTEX, GLES20.GL_FLOAT, false, 0,
                mQuadVertices);

        // Set the texture coordinates.
        GLES20.glVertexAttribPointer(mQuadTextureCoordinateParam, TEXTURE_COORDINATES_PER_VERTEX,
                GLES20.GL_FLOAT, false, 0, mQuadTextureCoordinateTransformed);

        // Enable vertex arrays
        GLES20.glEnableVertexAttribArray(mQuadPositionParam);
        GLES20.glEnableVertexAttribArray(mQuadTextureCoordinateParam);
        // The four strip vertices form two triangles that cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disable vertex arrays.
        GLES20.glDisableVertexAttribArray(mQuadPositionParam);
        GLES20.glDisableVertexAttribArray(mQuadTextureCoordinateParam);
        GLES20.glDepthMask(true);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        ShaderHelper.checkGlError(TAG, "after drawTexture");
    }
}
