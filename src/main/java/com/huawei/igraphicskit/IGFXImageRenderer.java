/*
 * Wraps a native image renderer whose output is read back as an EGLImage. getLastRenderImage
 * fetches the latest image, and releaseRenderImage passes one back to the native side. The size is
 * set at construction and can be changed with resize, and every call forwards the stored native
 * pointer.
 */
package com.huawei.igraphicskit;

public class IGFXImageRenderer extends IGFXRenderer {
    private transient long swigCPtr;

    protected IGFXImageRenderer(long cPtr, boolean cMemoryOwn) {
        super(iGraphicsKitJNI.IGFXImageRenderer_SWIGUpcast(cPtr), cMemoryOwn);

        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXImageRenderer obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXImageRenderer obj, boolean memoryOwn) {
        if (obj != null) {
            obj.swigCMemOwn = memoryOwn;
        }

        return getCPtr(obj);
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                iGraphicsKitJNI.delete_IGFXImageRenderer(swigCPtr);
            }

            swigCPtr = 0;
        }

        super.delete();
    }

    public EGLImage getLastRenderImage() {
        return iGraphicsKitJNI.IGFXImageRenderer_getLastRenderImage(swigCPtr);
    }

    public void releaseRenderImage(EGLImage image) {
        iGraphicsKitJNI.IGFXImageRenderer_releaseRenderImage(swigCPtr, image);
    }

    /**
     * Takes int here, while the constructors take long for width and height.
     */
    public void resize(int width, int height) {
        iGraphicsKitJNI.IGFXImageRenderer_resize(swigCPtr, width, height);
    }

    public IGFXImageRenderer(IGFXKit kit, long width, long height, IGFXRenderer.IGFXAntiAliasingSamples aaSamples) {
        // Sends the anti-aliasing sample count as its int value. A null aaSamples throws
        // NullPointerException before the native object is created, which this wrapper then owns.
        this(iGraphicsKitJNI.new_IGFXImageRenderer__SWIG_0(IGFXKit.getCPtr(kit), width, height, aaSamples.swigValue()), true);
    }

    public IGFXImageRenderer(IGFXKit kit, long width, long height) {
        // Same as the overload above but without a sample count; the wrapper owns the new native
        // object.
        this(iGraphicsKitJNI.new_IGFXImageRenderer__SWIG_1(IGFXKit.getCPtr(kit), width, height), true);
    }

}
