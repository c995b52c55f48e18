/*
 * Wraps a native vector of strings reached through the address in swigCPtr, and passes every
 * operation on to a matching iGraphicsKitJNI call with that address. swigCMemOwn records whether
 * this wrapper is responsible for freeing the native vector. The public constructors set it to
 * true.
 */
package com.huawei.igraphicskit;

@SuppressWarnings({"unchecked", "deprecation"})
public class StringVector {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected StringVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    // Maps a null wrapper to address 0, so callers can pass null where a native address is
    // expected.
    protected static long getCPtr(StringVector obj) {
        if (obj == null) {
            return 0;
        }
        return obj.swigCPtr;
    }

    // Sets the ownership flag before reading the address. Passing false hands freeing to the
    // receiver, so this wrapper's delete() will then only zero its address.
    protected static long getCPtrAndSetMemOwn(StringVector obj, boolean ownership) {
        if (obj != null) {
            obj.swigCMemOwn = ownership;
        }
        return getCPtr(obj);
    }

    public void add(String value) {
        iGraphicsKitJNI.StringVector_add(this.swigCPtr, value);
    }

    public long capacity() {
        return iGraphicsKitJNI.StringVector_capacity(this.swigCPtr);
    }

    public void clear() {
        iGraphicsKitJNI.StringVector_clear(this.swigCPtr);
    }

    // Frees at most once: clearing the flag before the native delete, and zeroing the address
    // afterwards, make repeat calls do nothing. Later calls then forward address 0.
    public synchronized void delete() {
        if (this.swigCPtr != 0 && this.swigCMemOwn) {
            this.swigCMemOwn = false;
            iGraphicsKitJNI.delete_StringVector(this.swigCPtr);
        }
        this.swigCPtr = 0;
    }

    public String get(int index) {
        return iGraphicsKitJNI.StringVector_get(this.swigCPtr, index);
    }

    public boolean isEmpty() {
        return iGraphicsKitJNI.StringVector_isEmpty(this.swigCPtr);
    }

    public void reserve(long n) {
        iGraphicsKitJNI.StringVector_reserve(this.swigCPtr, n);
    }

    public void set(int index, String value) {
        iGraphicsKitJNI.StringVector_set(this.swigCPtr, index, value);
    }

    public long size() {
        return iGraphicsKitJNI.StringVector_size(this.swigCPtr);
    }

    public StringVector() {
        this(iGraphicsKitJNI.new_StringVector__SWIG_0(), true);
    }

    public StringVector(long n) {
        this(iGraphicsKitJNI.new_StringVector__SWIG_1(n), true);
    }
}
