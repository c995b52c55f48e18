/*
 * Wraps a native particle-system object for Java. Each instance holds a raw native pointer, and
 * every getter, setter, add and remove call passes that pointer and its arguments to a static
 * method of iGraphicsKitJNI. Emitters and affectors are added by handing over their own native
 * pointers. They are read back by index as new non-owning wrappers, or as null when the native
 * side returns 0. The nested billboard-type enum converts between Java constants and native
 * integers on both the setter and getter paths, and delete() frees the native object only when
 * this wrapper owns it before handing on to the node base class.
 */
package com.huawei.igraphicskit;

public class IGFXParticleSystem extends IGFXNode {
    /**
     * Read from native code when the class initializes, so the native library must be loaded
     * before this class is first used; otherwise initialization fails with a link error.
     */
    public static final IGFXAssetType ASSET_TYPE = IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXParticleSystem_ASSET_TYPE_get());
    /**
     * Pointer to the particle system itself, kept apart from the base class's pointer because the
     * base receives the upcast address, which may differ; it is reset to 0 by delete().
     */
    private transient long swigCPtr;

    /**
     * A memoryOwn of true makes delete() free the native object; lookups such as
     * IGFXPhysicsBody.getAttachedNode pass false, so their wrappers never free it.
     */
    protected IGFXParticleSystem(long cPtr, boolean memoryOwn) {
        super(iGraphicsKitJNI.IGFXParticleSystem_SWIGUpcast(cPtr), memoryOwn);
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXParticleSystem obj) {
        // A null wrapper maps to pointer 0 instead of throwing.
        return obj == null ? 0L : obj.swigCPtr;
    }

    /**
     * Sets the ownership flag before returning the pointer; passing false means this wrapper's
     * delete() will no longer free the native object, so another wrapper can take over the same
     * address.
     */
    protected static long getCPtrAndSetMemOwn(IGFXParticleSystem obj, boolean memOwn) {
        if (obj != null) {
            obj.swigCMemOwn = memOwn;
        }
        return getCPtr(obj);
    }

    public void addAffector(IGFXParticleAffector affector) {
        // A null affector is sent to native code as pointer 0.
        iGraphicsKitJNI.IGFXParticleSystem_addAffector(this.swigCPtr, IGFXParticleAffector.getCPtr(affector));
    }

    public void addEmitter(IGFXParticleEmitter emitter) {
        iGraphicsKitJNI.IGFXParticleSystem_addEmitter(this.swigCPtr, IGFXParticleEmitter.getCPtr(emitter));
    }

    /**
     * The flag is cleared before the native free and the pointer is zeroed afterward, so a
     * repeated call frees nothing. Being synchronized, two threads cannot both pass the check. The
     * base class's delete() is then called in every case.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                iGraphicsKitJNI.delete_IGFXParticleSystem(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

        super.delete();
    }

    public IGFXParticleAffector getAffector(int index) {
        long affectorPtr = iGraphicsKitJNI.IGFXParticleSystem_getAffector(this.swigCPtr, index);
        // Each call builds a fresh non-owning wrapper, so two calls with the same index give
        // distinct Java objects, and deleting one does not free the affector.
        return affectorPtr == 0L ? null : new IGFXParticleAffector(affectorPtr, false);
    }

    public IGFXAssetType getAssetType() {
        // The native integer goes through swigToEnum, which throws IllegalArgumentException for a
        // value no constant carries.
        return IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXParticleSystem_getAssetType(this.swigCPtr));
    }

    public IGFXBillboardType getBillboardType() {
        return IGFXBillboardType.swigToEnum(iGraphicsKitJNI.IGFXParticleSystem_getBillboardType(this.swigCPtr));
    }

    public IGFXVector3 getCommonDirection() {
        return iGraphicsKitJNI.IGFXParticleSystem_getCommonDirection(this.swigCPtr);
    }

    public boolean getCullEach() {
        return iGraphicsKitJNI.IGFXParticleSystem_getCullEach(this.swigCPtr);
    }

    public int getEmitEmitterQuota() {
        return iGraphicsKitJNI.IGFXParticleSystem_getEmitEmitterQuota(this.swigCPtr);
    }

    public IGFXParticleEmitter getEmitter(int index) {
        long emitterPtr = iGraphicsKitJNI.IGFXParticleSystem_getEmitter(this.swigCPtr, index);
        // Like getAffector, this returns a new non-owning wrapper, or null for pointer 0.
        return emitterPtr == 0L ? null : new IGFXParticleEmitter(emitterPtr, false);
    }

    public boolean getLocalSpace() {
        return iGraphicsKitJNI.IGFXParticleSystem_getLocalSpace(this.swigCPtr);
    }

    public int getNumAffectors() {
        return iGraphicsKitJNI.IGFXParticleSystem_getNumAffectors(this.swigCPtr);
    }

    public int getNumEmitters() {
        return iGraphicsKitJNI.IGFXParticleSystem_getNumEmitters(this.swigCPtr);
    }

    public int getParticleHeight() {
        return iGraphicsKitJNI.IGFXParticleSystem_getParticleHeight(this.swigCPtr);
    }

    public int getParticleWidth() {
        return iGraphicsKitJNI.IGFXParticleSystem_getParticleWidth(this.swigCPtr);
    }

    public int getQuota() {
        return iGraphicsKitJNI.IGFXParticleSystem_getQuota(this.swigCPtr);
    }

    public boolean getSorted() {
        return iGraphicsKitJNI.IGFXParticleSystem_getSorted(this.swigCPtr);
    }

    public boolean isEmitting() {
        return iGraphicsKitJNI.IGFXParticleSystem_isEmitting(this.swigCPtr);
    }

    public void removeAffector(int index) {
        iGraphicsKitJNI.IGFXParticleSystem_removeAffector(this.swigCPtr, index);
    }

    public void removeAllAffectors() {
        iGraphicsKitJNI.IGFXParticleSystem_removeAllAffectors(this.swigCPtr);
    }

    public void removeAllEmitters() {
        iGraphicsKitJNI.IGFXParticleSystem_removeAllEmitters(this.swigCPtr);
    }

    public void removeEmitter(int index) {
        iGraphicsKitJNI.IGFXParticleSystem_removeEmitter(this.swigCPtr, index);
    }

    public void setBillboardType(IGFXBillboardType type) {
        // Sends the constant's native integer, so a null type throws NullPointerException before
        // any native call.
        iGraphicsKitJNI.IGFXParticleSystem_setBillboardType(this.swigCPtr, type.swigValue());
    }

    public void setCommonDirection(IGFXVector3 direction) {
        iGraphicsKitJNI.IGFXParticleSystem_setCommonDirection(this.swigCPtr, direction);
    }

    public void setCullEach(boolean cullEach) {
        iGraphicsKitJNI.IGFXParticleSystem_setCullEach(this.swigCPtr, cullEach);
    }

    public void setEmitEmitterQuota(int quota) {
        iGraphicsKitJNI.IGFXParticleSystem_setEmitEmitterQuota(this.swigCPtr, quota);
    }

    public void setEmitting(boolean emitting) {
        iGraphicsKitJNI.IGFXParticleSystem_setEmitting(this.swigCPtr, emitting);
    }

    public void setLocalSpace(boolean localSpace) {
        iGraphicsKitJNI.IGFXParticleSystem_setLocalSpace(this.swigCPtr, localSpace);
    }

    public void setParticleHeight(int height) {
        iGraphicsKitJNI.IGFXParticleSystem_setParticleHeight(this.swigCPtr, height);
    }

    public void setParticleWidth(int width) {
        iGraphicsKitJNI.IGFXParticleSystem_setParticleWidth(this.swigCPtr, width);
    }

    public void setQuota(int quota) {
        iGraphicsKitJNI.IGFXParticleSystem_setQuota(this.swigCPtr, quota);
    }

    public void setSorted(boolean sorted) {
        iGraphicsKitJNI.IGFXParticleSystem_setSorted(this.swigCPtr, sorted);
    }

    public IGFXParticleSystem(String first, String second, String third, String fourth) {
        // The three public constructors each create a native object that this wrapper owns; they
        // differ only in how many strings reach the native constructor.
        this(iGraphicsKitJNI.new_IGFXParticleSystem__SWIG_0(first, second, third, fourth), true);
    }

    public IGFXParticleSystem(String first, String second, String third) {
        this(iGraphicsKitJNI.new_IGFXParticleSystem__SWIG_1(first, second, third), true);
    }

    public IGFXParticleSystem(String first, String second) {
        this(iGraphicsKitJNI.new_IGFXParticleSystem__SWIG_2(first, second), true);
    }

    /**
     * Each constant's integer is fetched from native code when the enum initializes, not fixed in
     * Java.
     */
    public static enum IGFXBillboardType {
        POINT(iGraphicsKitJNI.IGFXParticleSystem_IGFXBillboardType_POINT_get()),
        ORIENTED_COMMON(iGraphicsKitJNI.IGFXParticleSystem_IGFXBillboardType_ORIENTED_COMMON_get()),
        ORIENTED_SELF(iGraphicsKitJNI.IGFXParticleSystem_IGFXBillboardType_ORIENTED_SELF_get()),
        PERPENDICULAR_COMMON(iGraphicsKitJNI.IGFXParticleSystem_IGFXBillboardType_PERPENDICULAR_COMMON_get()),
        PERPENDICULAR_SELF(iGraphicsKitJNI.IGFXParticleSystem_IGFXBillboardType_PERPENDICULAR_SELF_get());

        private final int swigValue;

        public final int swigValue() {
            return this.swigValue;
        }

        /**
         * The fast path treats value as an array index and accepts it only if the constant there
         * carries that value. Otherwise a linear scan searches all constants. If the native values
         * run 0 to 4, value 2 returns ORIENTED_SELF at once. If they do not, the scan finds the
         * match, and a value carried by none throws IllegalArgumentException.
         */
        public static IGFXBillboardType swigToEnum(int value) {
            IGFXBillboardType[] types = (IGFXBillboardType[])IGFXBillboardType.class.getEnumConstants();
            if (value < types.length && value >= 0 && types[value].swigValue == value) {
                return types[value];
            } else {
                for (IGFXBillboardType type : types) {
                    if (type.swigValue == value) {
                        return type;
                    }
                }

                throw new IllegalArgumentException("No enum " + IGFXBillboardType.class + " with value " + value);
            }
        }

        private IGFXBillboardType() {
            this.swigValue = SwigNext.next++;
        }

        private IGFXBillboardType(int swigValue) {
            this.swigValue = swigValue;
            SwigNext.next = this.swigValue + 1;
        }

        private IGFXBillboardType(IGFXParticleSystem.IGFXBillboardType type) {
            this.swigValue = type.swigValue;
            SwigNext.next = this.swigValue + 1;
        }

        private static class SwigNext {
            private static int next = 0;

            private SwigNext() {
            }
        }
    }
}
