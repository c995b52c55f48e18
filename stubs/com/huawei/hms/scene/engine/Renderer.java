/*
 * Stand-in for the 3D scene renderer's offscreen image renderer. It draws nothing: its output is a
 * real GL_TEXTURE_2D of the requested size in the current GL context, filled with the background
 * colour (premultiplied alpha), so the caller can blend it over the camera image.
 */
package com.huawei.hms.scene.engine;

import android.opengl.GLES20;

import com.huawei.hms.scene.math.Vector4;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Renderer {
    private static final int BYTES_PER_PIXEL = 4;
    private static final float COLOR_SCALE = 255.0f;

    private int mWidth;
    private int mHeight;
    private Vector4 mBackgroundColor = new Vector4(0.0f, 0.0f, 0.0f, 0.0f);
    private int mOutTexId = 0;
    private boolean mIsTextureDirty = true;

    Renderer(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setBackgroundColor(Vector4 color) {
        mBackgroundColor = new Vector4(color.x, color.y, color.z, color.w);
        mIsTextureDirty = true;
    }

    public void resize(int width, int height) {
        mWidth = width;
        mHeight = height;
        mIsTextureDirty = true;
    }

    /**
     * Must run with the GL context current. Nothing in the scene is drawn; the output texture is
     * (re)built only when its size or background changed.
     */
    public void renderOneFrame(Scene scene) {
        if (!mIsTextureDirty) {
            return;
        }
        if (mOutTexId == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            mOutTexId = ids[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mOutTexId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mWidth, mHeight, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, backgroundPixels());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        mIsTextureDirty = false;
    }

    public int getOutTexId() {
        return mOutTexId;
    }

    private ByteBuffer backgroundPixels() {
        ByteBuffer pixels = ByteBuffer.allocateDirect(mWidth * mHeight * BYTES_PER_PIXEL).order(ByteOrder.nativeOrder());
        Vector4 color = mBackgroundColor;
        byte red = (byte) Math.round(color.x * color.w * COLOR_SCALE);
        byte green = (byte) Math.round(color.y * color.w * COLOR_SCALE);
        byte blue = (byte) Math.round(color.z * color.w * COLOR_SCALE);
        byte alpha = (byte) Math.round(color.w * COLOR_SCALE);
        // A new direct buffer is already all zero, which is the transparent background.
        if (red != 0 || green != 0 || blue != 0 || alpha != 0) {
            while (pixels.hasRemaining()) {
                pixels.put(red).put(green).put(blue).put(alpha);
            }
            pixels.rewind();
        }
        return pixels;
    }
}
