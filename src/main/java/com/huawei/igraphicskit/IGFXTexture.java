/*
 * Lets Java code create, load, configure and free a native texture through iGraphicsKitJNI, using
 * the long handle swigCPtr. Most getters and setters pass that handle straight to a JNI call and
 * convert enums with swigToEnum on the way in and swigValue on the way out.
 * setImage(SurfaceTexture, ...) is different because it keeps Java-side state. Across calls it
 * holds one OpenGL texture name and the attached SurfaceTexture, sets the same sampling options in
 * GL and in the native object, and then passes the texture name to the native setImage(long, ...).
 * The nested types wrap file info and the texture type, pixel format, wrap mode and filter mode
 * values.
 */
package com.huawei.igraphicskit;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps its own native address in swigCPtr, while the base class receives the upcast address.
 * delete() clears this address first and then calls the base delete().
 */
public class IGFXTexture extends IGFXResource {
    /**
     * Read once when the class initializes and mapped with swigToEnum. If the native value matched
     * no constant, the exception would make class initialization fail.
     */
    public static final IGFXResourceType RESOURCE_TYPE = IGFXResourceType.swigToEnum(iGraphicsKitJNI.IGFXTexture_RESOURCE_TYPE_get());
    /**
     * Stays null until the first setImage(SurfaceTexture) call. After that it is a one-element
     * array holding the GL texture name, which every later call reuses.
     */
    private int[] m_textureName = null;
    /**
     * The SurfaceTexture currently attached to the texture name. It is detached before a
     * replacement is attached.
     */
    private SurfaceTexture m_surfaceTexture = null;
    /**
     * Native address, set to 0 by delete(). Any method called after that passes 0 to JNI.
     */
    private transient long swigCPtr;

    /**
     * cMemoryOwn decides whether delete() frees the native texture or only drops the handle.
     */
    protected IGFXTexture(long cPtr, boolean cMemoryOwn) {
        super(iGraphicsKitJNI.IGFXTexture_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    /**
     * Maps null to 0 so a missing texture reaches native code as a null pointer. For example,
     * IGFXTextureRenderer.setTexture(null) sends 0.
     */
    protected static long getCPtr(IGFXTexture iGFXTexture) {
        return iGFXTexture == null ? 0 : iGFXTexture.swigCPtr;
    }

    /**
     * Returns null when the native load yields 0. The wrapper is built with ownership false, so
     * delete() drops the handle without freeing the native texture.
     */
    public static IGFXTexture load(IGFXAssetBundle iGFXAssetBundle, String str) {
        long load = iGraphicsKitJNI.IGFXTexture_load(IGFXAssetBundle.getCPtr(iGFXAssetBundle), str);
        return load == 0 ? null : new IGFXTexture(load, false);
    }

    /**
     * Synchronized, and it can be called more than once: after the first call swigCPtr is 0, so
     * later calls skip the native delete and go straight to the base delete().
     */
    public synchronized void delete() {
        long cPtr = this.swigCPtr;
        if (cPtr != 0) {
            // The ownership flag is cleared before the native delete, so the native object is
            // released at most once even if delete() runs again.
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                iGraphicsKitJNI.delete_IGFXTexture(cPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public IGFXFileInfo getFileInfo() {
        // Wraps the result without ownership and does not check it for 0.
        return new IGFXFileInfo(iGraphicsKitJNI.IGFXTexture_getFileInfo(this.swigCPtr), false);
    }

    public long getHeight() {
        return iGraphicsKitJNI.IGFXTexture_getHeight(this.swigCPtr);
    }

    public IGFXFilterMode getMagFilterMode() {
        return IGFXFilterMode.swigToEnum(iGraphicsKitJNI.IGFXTexture_getMagFilterMode(this.swigCPtr));
    }

    public IGFXFilterMode getMinFilterMode() {
        return IGFXFilterMode.swigToEnum(iGraphicsKitJNI.IGFXTexture_getMinFilterMode(this.swigCPtr));
    }

    public IGFXFilterMode getMipmapFilterMode() {
        return IGFXFilterMode.swigToEnum(iGraphicsKitJNI.IGFXTexture_getMipmapFilterMode(this.swigCPtr));
    }

    public IGFXResourceType getResourceType() {
        return IGFXResourceType.swigToEnum(iGraphicsKitJNI.IGFXTexture_getResourceType(this.swigCPtr));
    }

    public IGFXWrapMode getUWrapMode() {
        return IGFXWrapMode.swigToEnum(iGraphicsKitJNI.IGFXTexture_getUWrapMode(this.swigCPtr));
    }

    public IGFXWrapMode getVWrapMode() {
        return IGFXWrapMode.swigToEnum(iGraphicsKitJNI.IGFXTexture_getVWrapMode(this.swigCPtr));
    }

    public long getWidth() {
        return iGraphicsKitJNI.IGFXTexture_getWidth(this.swigCPtr);
    }

    public boolean isMipmappingEnabled() {
        return iGraphicsKitJNI.IGFXTexture_isMipmappingEnabled(this.swigCPtr);
    }

    /**
     * Must run on a thread where the GL context is current, because every step issues GLES calls.
     * The two ints are passed unchanged to setImage(long, ...).
     */
    public void setImage(SurfaceTexture surfaceTexture, int i, int i2) {
        // Only the first call creates the texture. It uses the external OES target that a
        // SurfaceTexture needs, with nearest minification, linear magnification and edge clamping
        // on both axes.
        if (m_textureName == null) {
            m_textureName = new int[1];
            GLES20.glGenTextures(1, m_textureName, 0);
            // glGetError returns the pending error code and resets it, so each log line shows
            // errors raised since the previous check. The method continues whatever value is
            // logged.
            Log.i("Texture", "glGenTextures " + GLES20.glGetError());
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, m_textureName[0]);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        // The previous SurfaceTexture is detached before the field is replaced, so the texture
        // name is not attached to two SurfaceTextures at once.
        SurfaceTexture surfaceTexture2 = this.m_surfaceTexture;
        if (surfaceTexture2 != null) {
            surfaceTexture2.detachFromGLContext();
            Log.i("Texture", "detachFromGLContext " + GLES20.glGetError());
        }
        // With a null argument, the previous SurfaceTexture is detached, the field is cleared and
        // the native texture is not touched.
        this.m_surfaceTexture = surfaceTexture;
        if (this.m_surfaceTexture != null) {
            // Native sampling is set to match the GL parameters from the first call: nearest
            // minification, linear magnification, mipmapping off and clamping on both axes.
            setMinFilterMode(IGFXFilterMode.NEAREST);
            setMagFilterMode(IGFXFilterMode.LINEAR);
            setMipmapFilterMode(false, IGFXFilterMode.NONE);
            setUWrapMode(IGFXWrapMode.CLAMP_TO_EDGE);
            setVWrapMode(IGFXWrapMode.CLAMP_TO_EDGE);
            this.m_surfaceTexture.attachToGLContext(m_textureName[0]);
            Log.i("Texture", "attachToGLContext " + GLES20.glGetError());
            // The GL texture name is widened from int to long and handed to the native texture.
            // Example: a name of 5 becomes the long 5.
            setImage(m_textureName[0], i, i2);
        }
    }

    public void setMagFilterMode(IGFXFilterMode iGFXFilterMode) {
        iGraphicsKitJNI.IGFXTexture_setMagFilterMode(this.swigCPtr, iGFXFilterMode.swigValue());
    }

    public void setMinFilterMode(IGFXFilterMode iGFXFilterMode) {
        iGraphicsKitJNI.IGFXTexture_setMinFilterMode(this.swigCPtr, iGFXFilterMode.swigValue());
    }

    /**
     * enabled turns mipmapping on or off, and the mode is sent as its native int value.
     */
    public void setMipmapFilterMode(boolean enabled, IGFXFilterMode iGFXFilterMode) {
        iGraphicsKitJNI.IGFXTexture_setMipmapFilterMode(this.swigCPtr, enabled, iGFXFilterMode.swigValue());
    }

    public void setUWrapMode(IGFXWrapMode iGFXWrapMode) {
        iGraphicsKitJNI.IGFXTexture_setUWrapMode(this.swigCPtr, iGFXWrapMode.swigValue());
    }

    public void setVWrapMode(IGFXWrapMode iGFXWrapMode) {
        iGraphicsKitJNI.IGFXTexture_setVWrapMode(this.swigCPtr, iGFXWrapMode.swigValue());
    }

    /**
     * Each of the three public constructors creates a native texture that this wrapper owns. They
     * differ only in how many of the arguments they pass to native code.
     */
    public IGFXTexture(IGFXResourceManager iGFXResourceManager, String str, IGFXType iGFXType, boolean flag) {
        this(iGraphicsKitJNI.new_IGFXTexture__SWIG_0(IGFXResourceManager.getCPtr(iGFXResourceManager), str, iGFXType.swigValue(), flag), true);
    }

    public IGFXTexture(IGFXResourceManager iGFXResourceManager, String str, IGFXType iGFXType) {
        this(iGraphicsKitJNI.new_IGFXTexture__SWIG_1(IGFXResourceManager.getCPtr(iGFXResourceManager), str, iGFXType.swigValue()), true);
    }

    public IGFXTexture(IGFXResourceManager iGFXResourceManager, String str) {
        this(iGraphicsKitJNI.new_IGFXTexture__SWIG_2(IGFXResourceManager.getCPtr(iGFXResourceManager), str), true);
    }

    /**
     * Wraps native file info that has an extension and a size. It is either an owning copy made by
     * its constructors or a non-owning view returned by getFileInfo().
     */
    public static class IGFXFileInfo {
        protected transient boolean swigCMemOwn;
        private transient long swigCPtr;

        protected IGFXFileInfo(long cPtr, boolean cMemoryOwn) {
            this.swigCMemOwn = cMemoryOwn;
            this.swigCPtr = cPtr;
        }

        protected static long getCPtr(IGFXFileInfo iGFXFileInfo) {
            return iGFXFileInfo == null ? 0 : iGFXFileInfo.swigCPtr;
        }

        /**
         * Sets the ownership flag and returns the address. Passing false hands freeing to native
         * code, so this wrapper's delete() will not free the object.
         */
        protected static long getCPtrAndSetMemOwn(IGFXFileInfo iGFXFileInfo, boolean cMemoryOwn) {
            if (iGFXFileInfo != null) {
                iGFXFileInfo.swigCMemOwn = cMemoryOwn;
            }
            return getCPtr(iGFXFileInfo);
        }

        public synchronized void delete() {
            long cPtr = this.swigCPtr;
            if (cPtr != 0) {
                if (this.swigCMemOwn) {
                    this.swigCMemOwn = false;
                    iGraphicsKitJNI.delete_IGFXTexture_IGFXFileInfo(cPtr);
                }
                this.swigCPtr = 0;
            }
        }

        public String getFileExtension() {
            return iGraphicsKitJNI.IGFXTexture_IGFXFileInfo_fileExtension_get(this.swigCPtr);
        }

        public long getFileSize() {
            return iGraphicsKitJNI.IGFXTexture_IGFXFileInfo_fileSize_get(this.swigCPtr);
        }

        public void setFileExtension(String str) {
            iGraphicsKitJNI.IGFXTexture_IGFXFileInfo_fileExtension_set(this.swigCPtr, str);
        }

        public void setFileSize(long fileSize) {
            iGraphicsKitJNI.IGFXTexture_IGFXFileInfo_fileSize_set(this.swigCPtr, fileSize);
        }

        public IGFXFileInfo() {
            this(iGraphicsKitJNI.new_IGFXTexture_IGFXFileInfo__SWIG_0(), true);
        }

        /**
         * Creates an owning native copy of the given info. A null source sends 0 to the copy call.
         */
        public IGFXFileInfo(IGFXFileInfo iGFXFileInfo) {
            this(iGraphicsKitJNI.new_IGFXTexture_IGFXFileInfo__SWIG_1(getCPtr(iGFXFileInfo)), true);
        }
    }

    /**
     * Each constant uses the no-arg constructor, which numbers them from 0 in order: TEX_2D is 0,
     * TEX_CUBE_MAP is 1 and EXTERNAL is 2.
     */
    public enum IGFXType {
        TEX_2D,
        TEX_CUBE_MAP,
        EXTERNAL
        ;

        private final int swigValue;

        IGFXType() {
            this.swigValue = SwigNext.next++;
        }

        /**
         * First tries the array slot at index i, then scans every constant, then throws. Example:
         * 1 hits TEX_CUBE_MAP in the slot directly, while 5 fails both checks and raises
         * IllegalArgumentException.
         */
        public static IGFXType swigToEnum(int i) {
            IGFXType[] iGFXTypeArr = (IGFXType[]) IGFXType.class.getEnumConstants();
            if (i < iGFXTypeArr.length && i >= 0 && iGFXTypeArr[i].swigValue == i) {
                return iGFXTypeArr[i];
            }
            for (IGFXType iGFXType : iGFXTypeArr) {
                if (iGFXType.swigValue == i) {
                    return iGFXType;
                }
            }
            throw new IllegalArgumentException("No enum " + IGFXType.class + " with value " + i);
        }

        public final int swigValue() {
            return this.swigValue;
        }

        /**
         * Sets the counter to i + 1, so a following no-arg constant continues from this value.
         */
        IGFXType(int i) {
            this.swigValue = i;
            SwigNext.next = i + 1;
        }

        IGFXType(IGFXType iGFXType) {
            this.swigValue = iGFXType.swigValue;
            SwigNext.next = this.swigValue + 1;
        }

        /**
         * Holds the numbering counter in its own class because Java forbids enum constructors from
         * reading the enum's own non-constant static fields.
         */
        private static class SwigNext {
            private static int next = 0;

            private SwigNext() {
            }
        }
    }

    /**
     * Values come from native getters when the enum initializes, so swigValue can differ from the
     * ordinal. When it does, swigToEnum falls back to its linear scan.
     */
    public enum IGFXPixelFormat {
        UNKNOWN(iGraphicsKitJNI.IGFXTexture_IGFXPixelFormat_UNKNOWN_get()),
        RGB_565(iGraphicsKitJNI.IGFXTexture_IGFXPixelFormat_RGB_565_get()),
        BGR_565(iGraphicsKitJNI.IGFXTexture_IGFXPixelFormat_BGR_565_get()),
        RGB_888(iGraphicsKitJNI.IGFXTexture_IGFXPixelFormat_RGB_888_get()),
        BGR_888(iGraphicsKitJNI.IGFXTexture_IGFXPixelFormat_BGR_888_get()),
        ARGB_8888(iGraphicsKitJNI.IGFXTexture_IGFXPixelFormat_ARGB_8888_get()),
        ABGR_8888(iGraphicsKitJNI.IGFXTexture_IGFXPixelFormat_ABGR_8888_get()),
        BGRA_8888(iGraphicsKitJNI.IGFXTexture_IGFXPixelFormat_BGRA_8888_get()),
        RGBA_8888(iGraphicsKitJNI.IGFXTexture_IGFXPixelFormat_RGBA_8888_get()),
        XRGB_8888(iGraphicsKitJNI.IGFXTexture_IGFXPixelFormat_XRGB_8888_get()),
        XBGR_8888(iGraphicsKitJNI.IGFXTexture_IGFXPixelFormat_XBGR_8888_get()),
        ETC1_RGB8(iGraphicsKitJNI.IGFXTexture_IGFXPixelFormat_ETC1_RGB8_get()),
        ETC2_RGB8(iGraphicsKitJNI.IGFXTexture_IGFXPixelFormat_ETC2_RGB8_get()),
        ETC2_RGBA8(iGraphicsKitJNI.IGFXTexture_IGFXPixelFormat_ETC2_RGBA8_get()),
        ETC2_RGB8A1(iGraphicsKitJNI.IGFXTexture_IGFXPixelFormat_ETC2_RGB8A1_get());
        
        private final int swigValue;

        public static IGFXPixelFormat swigToEnum(int i) {
            IGFXPixelFormat[] iGFXPixelFormatArr = (IGFXPixelFormat[]) IGFXPixelFormat.class.getEnumConstants();
            if (i < iGFXPixelFormatArr.length && i >= 0 && iGFXPixelFormatArr[i].swigValue == i) {
                return iGFXPixelFormatArr[i];
            }
            for (IGFXPixelFormat iGFXPixelFormat : iGFXPixelFormatArr) {
                if (iGFXPixelFormat.swigValue == i) {
                    return iGFXPixelFormat;
                }
            }
            throw new IllegalArgumentException("No enum " + IGFXPixelFormat.class + " with value " + i);
        }
        private IGFXPixelFormat() {
            this.swigValue = SwigNext.next++;
        }

        public final int swigValue() {
            return this.swigValue;
        }

        IGFXPixelFormat(int i) {
            this.swigValue = i;
            SwigNext.next = i + 1;
        }

        IGFXPixelFormat(IGFXPixelFormat iGFXPixelFormat) {
            this.swigValue = iGFXPixelFormat.swigValue;
            SwigNext.next = this.swigValue + 1;
        }

        private static class SwigNext {
            private static int next = 0;

            private SwigNext() {
            }
        }
    }

    /**
     * Passes a native or GL image handle. setImage(SurfaceTexture, ...) uses this overload with
     * the GL texture name.
     */
    public void setImage(long image, int i, int i2) {
        iGraphicsKitJNI.IGFXTexture_setImage__SWIG_0(this.swigCPtr, image, i, i2);
    }

    /**
     * Sends the raw bytes with the pixel format stated explicitly as its native value. The
     * overload below leaves the format to native code.
     */
    public void setImage(byte[] bytes, int i, int i2, IGFXPixelFormat iGFXPixelFormat) {
        iGraphicsKitJNI.IGFXTexture_setImage__SWIG_1(this.swigCPtr, bytes, i, i2, iGFXPixelFormat.swigValue());
    }

    public void setImage(byte[] bytes, int i, int i2) {
        iGraphicsKitJNI.IGFXTexture_setImage__SWIG_2(this.swigCPtr, bytes, i, i2);
    }

    /**
     * Wrap modes with values read from native code and looked up the same way as the other enums.
     */
    public enum IGFXWrapMode {
        CLAMP_TO_EDGE(iGraphicsKitJNI.IGFXTexture_IGFXWrapMode_CLAMP_TO_EDGE_get()),
        MIRRORED_REPEAT(iGraphicsKitJNI.IGFXTexture_IGFXWrapMode_MIRRORED_REPEAT_get()),
        REPEAT(iGraphicsKitJNI.IGFXTexture_IGFXWrapMode_REPEAT_get());
        
        private final int swigValue;

        public static IGFXWrapMode swigToEnum(int i) {
            IGFXWrapMode[] iGFXWrapModeArr = (IGFXWrapMode[]) IGFXWrapMode.class.getEnumConstants();
            if (i < iGFXWrapModeArr.length && i >= 0 && iGFXWrapModeArr[i].swigValue == i) {
                return iGFXWrapModeArr[i];
            }
            for (IGFXWrapMode iGFXWrapMode : iGFXWrapModeArr) {
                if (iGFXWrapMode.swigValue == i) {
                    return iGFXWrapMode;
                }
            }
            throw new IllegalArgumentException("No enum " + IGFXWrapMode.class + " with value " + i);
        }
        private IGFXWrapMode() {
            this.swigValue = SwigNext.next++;
        }

        public final int swigValue() {
            return this.swigValue;
        }

        IGFXWrapMode(int i) {
            this.swigValue = i;
            SwigNext.next = i + 1;
        }

        IGFXWrapMode(IGFXWrapMode iGFXWrapMode) {
            this.swigValue = iGFXWrapMode.swigValue;
            SwigNext.next = this.swigValue + 1;
        }

        private static class SwigNext {
            private static int next = 0;

            private SwigNext() {
            }
        }
    }

    /**
     * Filter modes. setImage(SurfaceTexture, ...) uses NONE to turn off mipmap filtering.
     */
    public enum IGFXFilterMode {
        NONE(iGraphicsKitJNI.IGFXTexture_IGFXFilterMode_NONE_get()),
        NEAREST(iGraphicsKitJNI.IGFXTexture_IGFXFilterMode_NEAREST_get()),
        LINEAR(iGraphicsKitJNI.IGFXTexture_IGFXFilterMode_LINEAR_get());
        
        private final int swigValue;

        public static IGFXFilterMode swigToEnum(int i) {
            IGFXFilterMode[] iGFXFilterModeArr = (IGFXFilterMode[]) IGFXFilterMode.class.getEnumConstants();
            if (i < iGFXFilterModeArr.length && i >= 0 && iGFXFilterModeArr[i].swigValue == i) {
                return iGFXFilterModeArr[i];
            }
            for (IGFXFilterMode iGFXFilterMode : iGFXFilterModeArr) {
                if (iGFXFilterMode.swigValue == i) {
                    return iGFXFilterMode;
                }
            }
            throw new IllegalArgumentException("No enum " + IGFXFilterMode.class + " with value " + i);
        }
        private IGFXFilterMode() {
            this.swigValue = SwigNext.next++;
        }

        public final int swigValue() {
            return this.swigValue;
        }

        IGFXFilterMode(int i) {
            this.swigValue = i;
            SwigNext.next = i + 1;
        }

        IGFXFilterMode(IGFXFilterMode iGFXFilterMode) {
            this.swigValue = iGFXFilterMode.swigValue;
            SwigNext.next = this.swigValue + 1;
        }

        private static class SwigNext {
            private static int next = 0;

            private SwigNext() {
            }
        }
    }
}
