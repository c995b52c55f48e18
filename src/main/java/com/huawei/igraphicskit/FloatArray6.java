/*
 * Wraps a fixed-size float array in native memory. swigCMemOwn decides whether delete() frees it.
 * Reads and writes go through iGraphicsKitJNI using swigCPtr.
 */
package com.huawei.igraphicskit;

public class FloatArray6 {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected FloatArray6(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(FloatArray6 obj) {
        return (obj == null) ? 0L : obj.swigCPtr;
    }

    /**
     * Sets the ownership flag and then returns the pointer. Setting it to false stops delete()
     * from freeing the native array. A null obj gives 0L.
     */
    protected static long getCPtrAndSetMemOwn(FloatArray6 obj, boolean own) {
        if (obj != null) {
            obj.swigCMemOwn = own;
        }
        return getCPtr(obj);
    }

    /**
     * Frees the native array only while owned, then always zeroes the pointer, so repeated calls
     * do nothing.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                iGraphicsKitJNI.delete_FloatArray6(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    public FloatArray6() {
        this(iGraphicsKitJNI.new_FloatArray6__SWIG_0(), true);
    }

    /**
     * Creates a new native array owned by this object from other's pointer. A null other passes
     * 0L.
     */
    public FloatArray6(FloatArray6 other) {
        this(iGraphicsKitJNI.new_FloatArray6__SWIG_1(getCPtr(other)), true);
    }

    /**
     * The length is reported by the native side.
     */
    public long size() {
        return iGraphicsKitJNI.FloatArray6_size(this.swigCPtr);
    }

    public boolean isEmpty() {
        return iGraphicsKitJNI.FloatArray6_isEmpty(this.swigCPtr);
    }

    public void fill(float u) {
        iGraphicsKitJNI.FloatArray6_fill(this.swigCPtr, u);
    }

    public float get(int i) {
        return iGraphicsKitJNI.FloatArray6_get(this.swigCPtr, i);
    }

    public void set(int i, float val) {
        iGraphicsKitJNI.FloatArray6_set(this.swigCPtr, i, val);
    }
}
