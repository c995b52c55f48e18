/*
 * Wraps a native EGL image handle. A handle of 0 means invalid, and the native toTexture overloads
 * bind or create textures from the image.
 */
package com.huawei.igraphicskit;

public final class EGLImage
{
    private long handle = 0;

    public EGLImage(long handle)
    {
        this.handle = handle;
    }

    public boolean isValid()
    {
        return (handle != 0);
    }

    public native void toTexture(int textureId, int target);

    public native int toTexture();

    public native void toTexture(int textureId);
}
