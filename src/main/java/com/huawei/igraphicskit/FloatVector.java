/*
 * Holds a growable list of floats in native memory, reached by a native pointer. swigCMemOwn
 * records whether delete() must free it. Every operation forwards swigCPtr to iGraphicsKitJNI.
 */
package com.huawei.igraphicskit;

public class FloatVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected FloatVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(FloatVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Sets ownership and then returns the pointer. With false, this wrapper's delete() leaves the
   * native vector alone. A null obj gives 0.
   */
  protected static long getCPtrAndSetMemOwn(FloatVector obj, boolean own) {
    if (obj != null) { 
		obj.swigCMemOwn = own;
	}
    return getCPtr(obj);
  }

  /**
   * Frees the native vector only while owned, and zeroes the pointer on every call that finds it
   * non-zero.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_FloatVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FloatVector() {
    this(iGraphicsKitJNI.new_FloatVector__SWIG_0(), true);
  }

  /**
   * The constructor taking capacity passes that value to the native constructor.
   */
  public FloatVector(long capacity) {
    this(iGraphicsKitJNI.new_FloatVector__SWIG_1(capacity), true);
  }

  public long size() {
    return iGraphicsKitJNI.FloatVector_size(swigCPtr);
  }

  public long capacity() {
    return iGraphicsKitJNI.FloatVector_capacity(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.FloatVector_reserve(swigCPtr, n);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.FloatVector_isEmpty(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.FloatVector_clear(swigCPtr);
  }

  public void add(float x) {
    iGraphicsKitJNI.FloatVector_add(swigCPtr, x);
  }

  /**
   * Values are copied across JNI as primitives, so no wrapper or ownership is involved.
   */
  public float get(int i) {
    return iGraphicsKitJNI.FloatVector_get(swigCPtr, i);
  }

  public void set(int i, float val) {
    iGraphicsKitJNI.FloatVector_set(swigCPtr, i, val);
  }

}
