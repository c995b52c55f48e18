/*
 * Wraps a native list of IGFXVector3 points through a long handle used by every iGraphicsKitJNI
 * call. Unlike the handle-based vectors, add, set and get pass IGFXVector3 objects straight to
 * iGraphicsKitJNI rather than element handles. Public constructors create and own the native list,
 * while the protected one adopts a handle with the caller's ownership. delete frees the list only
 * if owned, then zeroes the handle.
 */
package com.huawei.igraphicskit;

public class PointListVector3Vector {
  /**
   * Native address of the list; zero after delete.
   */
  private transient long swigCPtr;
  /**
   * True when delete must free the native list.
   */
  protected transient boolean swigCMemOwn;

  protected PointListVector3Vector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PointListVector3Vector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns the handle and sets ownership in one step, so that handing the list to native code can
   * clear it before delete runs.
   */
  protected static long getCPtrAndSetMemOwn(PointListVector3Vector obj, boolean cMemoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = cMemoryOwn;
    }

    return getCPtr(obj);
  }

  @SuppressWarnings("deprecation")
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_PointListVector3Vector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(IGFXVector3 value) {
    iGraphicsKitJNI.PointListVector3Vector_add(swigCPtr, value);
  }

  public long capacity() {
    return iGraphicsKitJNI.PointListVector3Vector_capacity(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.PointListVector3Vector_clear(swigCPtr);
  }

  public IGFXVector3 get(int index) {
    // The IGFXVector3 comes straight from iGraphicsKitJNI, with no handle wrapping in this class.
    return iGraphicsKitJNI.PointListVector3Vector_get(swigCPtr, index);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.PointListVector3Vector_isEmpty(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.PointListVector3Vector_reserve(swigCPtr, n);
  }

  public void set(int index, IGFXVector3 value) {
    iGraphicsKitJNI.PointListVector3Vector_set(swigCPtr, index, value);
  }

  public long size() {
    return iGraphicsKitJNI.PointListVector3Vector_size(swigCPtr);
  }

  public PointListVector3Vector() {
    this(iGraphicsKitJNI.new_PointListVector3Vector__SWIG_0(), true);
  }

  public PointListVector3Vector(long n) {
    this(iGraphicsKitJNI.new_PointListVector3Vector__SWIG_1(n), true);
  }
}
