/*
 * Wraps a native glTF material reached through JNI. Each getter and setter hands the stored native
 * pointer to an iGraphicsKitJNI function, so once delete sets that pointer to 0 they pass 0
 * instead. Alpha mode crosses the boundary as an int: swigToEnum turns it into IGFXAlphaMode and
 * swigValue turns it back. Textures and colours travel as native pointers, and each getter decides
 * whether the Java wrapper it returns owns its native object.
 */
package com.huawei.igraphicskit;

public class IGFXGLTFMaterial extends IGFXMaterial {
    /**
     * Pointer to the native object as this type. The base class keeps its own upcast copy, so
     * delete clears this one and then the base's.
     */
    private transient long swigCPtr;

    protected IGFXGLTFMaterial(long cPtr, boolean cMemoryOwn) {
        // The base class receives the pointer converted to the base type by the native upcast,
        // while this class keeps the original, because the two addresses need not be equal.
        super(iGraphicsKitJNI.IGFXGLTFMaterial_SWIGUpcast(cPtr), cMemoryOwn);

        this.swigCPtr = cPtr;
    }

    /**
     * A null wrapper maps to pointer 0, so passing null to a setter sends a null native pointer.
     */
    protected static long getCPtr(IGFXGLTFMaterial obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Sets the ownership flag before returning the pointer. Passing false leaves freeing to the
     * native side, so a later delete on this wrapper only drops the pointer.
     */
    protected static long getCPtrAndSetMemOwn(IGFXGLTFMaterial obj, boolean memoryOwn) {
        if (obj != null) {
            obj.swigCMemOwn = memoryOwn;
        }

        return getCPtr(obj);
    }

    /**
     * Frees the native object only when this wrapper owns it. The flag is cleared before the call
     * so a repeat cannot free twice; the pointer is then zeroed and the base class does the same
     * for its copy. Synchronized so two threads cannot both pass the checks.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                iGraphicsKitJNI.delete_IGFXGLTFMaterial(swigCPtr);
            }

            swigCPtr = 0;
        }

        super.delete();
    }

    /**
     * Read from native code once, when the class is initialised, so loading this class already
     * calls into the native library.
     */
    public final static IGFXMaterialType MATERIAL_TYPE = IGFXMaterialType.swigToEnum(iGraphicsKitJNI.IGFXGLTFMaterial_MATERIAL_TYPE_get());

    /**
     * Each constant takes its number from native code rather than from its ordinal, so the Java
     * declaration order says nothing about the native values.
     */
    public enum IGFXAlphaMode {
        OPAQUE(iGraphicsKitJNI.IGFXGLTFMaterial_IGFXAlphaMode_OPAQUE_get()),
        MASK(iGraphicsKitJNI.IGFXGLTFMaterial_IGFXAlphaMode_MASK_get()),
        BLEND(iGraphicsKitJNI.IGFXGLTFMaterial_IGFXAlphaMode_BLEND_get());

        public final int swigValue() {
            return swigValue;
        }

        public static IGFXAlphaMode swigToEnum(int swigValue) {
            IGFXAlphaMode[] swigValues = IGFXAlphaMode.class.getEnumConstants();
            // Fast path: when the constant at index swigValue carries that same value, it is
            // returned without a scan. For example, 1 returns the second constant if its value is
            // 1. Bounds are checked first so that negative or large values fall through to the
            // loop.
            if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
                return swigValues[swigValue];
            }
            for (IGFXAlphaMode swigEnum : swigValues) {
                if (swigEnum.swigValue == swigValue) {
                    return swigEnum;
                }
            }
            // Any value that matches no constant ends here, so an unknown native value raises an
            // unchecked exception rather than returning null.
            throw new IllegalArgumentException("No enum " + IGFXAlphaMode.class + " with value " + swigValue);
        }

        private IGFXAlphaMode() {
            this.swigValue = SwigNext.next++;
        }

        private IGFXAlphaMode(int swigValue) {
            this.swigValue = swigValue;
            SwigNext.next = swigValue+1;
        }

        private IGFXAlphaMode(IGFXAlphaMode swigEnum) {
            this.swigValue = swigEnum.swigValue;
            SwigNext.next = this.swigValue+1;
        }

        private final int swigValue;

        /**
         * The counter sits in a nested class because an enum constructor may not read the enum's
         * own non-constant static fields. The holder is initialised on first use while the
         * constants are being created.
         */
        private static class SwigNext {
            private static int next = 0;
        }
    }

    public float getAlphaCutoff() {
        return iGraphicsKitJNI.IGFXGLTFMaterial_getAlphaCutoff(swigCPtr);
    }

    /**
     * Throws IllegalArgumentException if native code returns a value that no constant carries.
     */
    public IGFXGLTFMaterial.IGFXAlphaMode getAlphaMode() {
        return IGFXGLTFMaterial.IGFXAlphaMode.swigToEnum(iGraphicsKitJNI.IGFXGLTFMaterial_getAlphaMode(swigCPtr));
    }

    /**
     * The colour wrapper is created as owner, so its delete frees the returned native colour.
     */
    public IGFXColor getEmissiveFactor() {
        return new IGFXColor(iGraphicsKitJNI.IGFXGLTFMaterial_getEmissiveFactor(swigCPtr), true);
    }

    public IGFXTexture getEmissiveTexture() {
        long cPtr = iGraphicsKitJNI.IGFXGLTFMaterial_getEmissiveTexture(swigCPtr);

        // A 0 pointer means no texture and yields null. Otherwise the wrapper is non-owning, so
        // deleting it does not free the native texture.
        return (cPtr == 0) ? null : new IGFXTexture(cPtr, false);
    }

    public IGFXMaterialType getMaterialType() {
        return IGFXMaterialType.swigToEnum(iGraphicsKitJNI.IGFXGLTFMaterial_getMaterialType(swigCPtr));
    }

    public float getNormalScale() {
        return iGraphicsKitJNI.IGFXGLTFMaterial_getNormalScale(swigCPtr);
    }

    public IGFXTexture getNormalTexture() {
        long cPtr = iGraphicsKitJNI.IGFXGLTFMaterial_getNormalTexture(swigCPtr);

        return (cPtr == 0) ? null : new IGFXTexture(cPtr, false);
    }

    public float getOcclusionStrength() {
        return iGraphicsKitJNI.IGFXGLTFMaterial_getOcclusionStrength(swigCPtr);
    }

    public IGFXTexture getOcclusionTexture() {
        long cPtr = iGraphicsKitJNI.IGFXGLTFMaterial_getOcclusionTexture(swigCPtr);

        return (cPtr == 0) ? null : new IGFXTexture(cPtr, false);
    }

    public boolean isDoubleSided() {
        return iGraphicsKitJNI.IGFXGLTFMaterial_isDoubleSided(swigCPtr);
    }

    public void setAlphaCutoff(float cutoff) {
        iGraphicsKitJNI.IGFXGLTFMaterial_setAlphaCutoff(swigCPtr, cutoff);
    }

    /**
     * A null mode throws NullPointerException before any native call is made.
     */
    public void setAlphaMode(IGFXGLTFMaterial.IGFXAlphaMode mode) {
        iGraphicsKitJNI.IGFXGLTFMaterial_setAlphaMode(swigCPtr, mode.swigValue());
    }

    public void setAnimatedUV(long slot, float speed, long sourceUVSet, long destinationUVSet) {
        iGraphicsKitJNI.IGFXGLTFMaterial_setAnimatedUV(swigCPtr, slot, speed, sourceUVSet, destinationUVSet);
    }

    public void setDoubleSided(boolean enabled) {
        iGraphicsKitJNI.IGFXGLTFMaterial_setDoubleSided(swigCPtr, enabled);
    }

    public void setEmissiveFactor(IGFXColor factor) {
        iGraphicsKitJNI.IGFXGLTFMaterial_setEmissiveFactor(swigCPtr, IGFXColor.getCPtr(factor));
    }

    /**
     * Passing null sends pointer 0; the texture wrapper's ownership flag is left unchanged.
     */
    public void setEmissiveTexture(IGFXTexture texture) {
        iGraphicsKitJNI.IGFXGLTFMaterial_setEmissiveTexture(swigCPtr, IGFXTexture.getCPtr(texture));
    }

    public void setNormalScale(float normalScale) {
        iGraphicsKitJNI.IGFXGLTFMaterial_setNormalScale(swigCPtr, normalScale);
    }

    public void setNormalTexture(IGFXTexture texture) {
        iGraphicsKitJNI.IGFXGLTFMaterial_setNormalTexture(swigCPtr, IGFXTexture.getCPtr(texture));
    }

    public void setOcclusionStrength(float strength) {
        iGraphicsKitJNI.IGFXGLTFMaterial_setOcclusionStrength(swigCPtr, strength);
    }

    public void setOcclusionTexture(IGFXTexture texture) {
        iGraphicsKitJNI.IGFXGLTFMaterial_setOcclusionTexture(swigCPtr, IGFXTexture.getCPtr(texture));
    }

    public long supportsFeatures(IGFXObject object) {
        return iGraphicsKitJNI.IGFXGLTFMaterial_supportsFeatures(swigCPtr, IGFXObject.getCPtr(object));
    }

}
