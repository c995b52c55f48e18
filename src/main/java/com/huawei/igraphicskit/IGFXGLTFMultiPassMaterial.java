/*
 * Wraps a native material that holds a list of glTF material passes. The passes are read and
 * replaced as a whole through GLTFMaterialVector, and every call forwards the stored native
 * pointer over JNI. The public constructor creates the native object through a resource manager.
 */
package com.huawei.igraphicskit;

public class IGFXGLTFMultiPassMaterial extends IGFXMaterial {
    private transient long swigCPtr;

    protected IGFXGLTFMultiPassMaterial(long cPtr, boolean cMemoryOwn) {
        super(iGraphicsKitJNI.IGFXGLTFMultiPassMaterial_SWIGUpcast(cPtr), cMemoryOwn);

        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXGLTFMultiPassMaterial obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXGLTFMultiPassMaterial obj, boolean memoryOwn) {
        if (obj != null) {
            obj.swigCMemOwn = memoryOwn;
        }

        return getCPtr(obj);
    }

    /**
     * Clears this class's pointer first; the base delete then handles the upcast copy.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                iGraphicsKitJNI.delete_IGFXGLTFMultiPassMaterial(swigCPtr);
            }

            swigCPtr = 0;
        }

        super.delete();
    }

    public final static IGFXMaterialType MATERIAL_TYPE = IGFXMaterialType.swigToEnum(iGraphicsKitJNI.IGFXGLTFMultiPassMaterial_MATERIAL_TYPE_get());

    public IGFXMaterialType getMaterialType() {
        return IGFXMaterialType.swigToEnum(iGraphicsKitJNI.IGFXGLTFMultiPassMaterial_getMaterialType(swigCPtr));
    }

    public GLTFMaterialVector getPasses() {
        // The returned vector wrapper owns its native object, so its delete frees that object.
        return new GLTFMaterialVector(iGraphicsKitJNI.IGFXGLTFMultiPassMaterial_getPasses(swigCPtr), true);
    }

    public void setPasses(GLTFMaterialVector passes) {
        // Replaces the pass list with the native vector behind passes; null sends 0.
        iGraphicsKitJNI.IGFXGLTFMultiPassMaterial_setPasses(swigCPtr, GLTFMaterialVector.getCPtr(passes));
    }

    public IGFXGLTFMultiPassMaterial(IGFXResourceManager resourceManager, String name) {
        // The new native object is owned by this wrapper, so delete frees it.
        this(iGraphicsKitJNI.new_IGFXGLTFMultiPassMaterial(IGFXResourceManager.getCPtr(resourceManager), name), true);
    }

}
