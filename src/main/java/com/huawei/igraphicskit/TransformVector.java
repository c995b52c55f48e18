/*
 * Wraps a native vector of IGFXTransform elements, held by the address in swigCPtr. Each method
 * forwards to a matching iGraphicsKitJNI call, and elements cross the boundary as native addresses
 * obtained through IGFXTransform.getCPtr. swigCMemOwn decides whether delete() frees the native
 * vector. The public constructors create owning wrappers.
 */
package com.huawei.igraphicskit;

@SuppressWarnings({"unchecked", "deprecation"})
public class TransformVector {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected TransformVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(TransformVector obj) {
        if (obj == null) {
            return 0;
        }
        return obj.swigCPtr;
    }

    // Sets the ownership flag, then returns the address. A null object gives 0, and no flag is
    // changed.
    protected static long getCPtrAndSetMemOwn(TransformVector obj, boolean ownership) {
        if (obj != null) {
            obj.swigCMemOwn = ownership;
        }
        return getCPtr(obj);
    }

    // Sends the element's native address rather than the Java object. A null value is sent as
    // address 0.
    public void add(IGFXTransform value) {
        iGraphicsKitJNI.TransformVector_add(this.swigCPtr, IGFXTransform.getCPtr(value));
    }

    public long capacity() {
        return iGraphicsKitJNI.TransformVector_capacity(this.swigCPtr);
    }

    public void clear() {
        iGraphicsKitJNI.TransformVector_clear(this.swigCPtr);
    }

    // Frees only when this wrapper owns a nonzero address. It then always zeroes swigCPtr, so a
    // second call frees nothing.
    public synchronized void delete() {
        if (this.swigCPtr != 0 && this.swigCMemOwn) {
            this.swigCMemOwn = false;
            iGraphicsKitJNI.delete_TransformVector(this.swigCPtr);
        }
        this.swigCPtr = 0;
    }

    // Wraps the returned element address with ownership false. The result is therefore a
    // non-owning view of that native element.
    public IGFXTransform get(int index) {
        return new IGFXTransform(iGraphicsKitJNI.TransformVector_get(this.swigCPtr, index), false);
    }

    public boolean isEmpty() {
        return iGraphicsKitJNI.TransformVector_isEmpty(this.swigCPtr);
    }

    public void reserve(long n) {
        iGraphicsKitJNI.TransformVector_reserve(this.swigCPtr, n);
    }

    public void set(int index, IGFXTransform value) {
        iGraphicsKitJNI.TransformVector_set(this.swigCPtr, index, IGFXTransform.getCPtr(value));
    }

    public long size() {
        return iGraphicsKitJNI.TransformVector_size(this.swigCPtr);
    }

    public TransformVector() {
        this(iGraphicsKitJNI.new_TransformVector__SWIG_0(), true);
    }

    // Passes n to the native constructor that takes a count.
    public TransformVector(long n) {
        this(iGraphicsKitJNI.new_TransformVector__SWIG_1(n), true);
    }
}
