package com.huawei.ar.measure.layerrender;

import android.opengl.GLES20;

/**
 * Off-screen framebuffer with a width x height RGBA color texture. While it is bound, drawing goes
 * into the texture instead of the screen. Create and use it on the GL thread.
 */
public class RenderBuffer {
    private static final String TAG = "RenderBuffer";

    private final int mWidth;

    private final int mHeight;

    private final int mFrameBufferId;

    /**
     * Creates the color texture on the given texture unit and attaches it to a new framebuffer.
     *
     * @param width Buffer width in pixels.
     * @param height Buffer height in pixels.
     * @param textureUnit Texture unit used while creating the texture, e.g. GLES20.GL_TEXTURE0.
     */
    public RenderBuffer(int width, int height, int textureUnit) {
        mWidth = width;
        mHeight = height;

        int[] ids = new int[1];
        GLES20.glActiveTexture(textureUnit);
        GLES20.glGenTextures(1, ids, 0);
        int textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        GLES20.glGenFramebuffers(1, ids, 0);
        mFrameBufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                textureId, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        ShaderHelper.checkGlError(TAG, "create render buffer");
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Directs drawing and glReadPixels to this buffer.
     */
    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
    }

    /**
     * Restores the default framebuffer (the screen).
     */
    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
