/*
 * Wraps a native vector of physics shapes through a long handle that every iGraphicsKitJNI call
 * receives. The public constructors create and own the native vector, and the protected
 * constructor adopts a handle with the ownership the caller supplies. add and set pass shape
 * handles, and get returns a non-owning wrapper or null. delete frees the vector only when owned
 * and then zeroes the handle.
 */
package com.huawei.igraphicskit;

public class ShapeListVector {
  /**
   * Native address of the vector; zero after delete.
   */
  private transient long swigCPtr;
  /**
   * True when delete must free the native vector.
   */
  protected transient boolean swigCMemOwn;

  protected ShapeListVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ShapeListVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns the handle while updating ownership, so that native code can take the vector and
   * delete will not free it afterwards.
   */
  protected static long getCPtrAndSetMemOwn(ShapeListVector obj, boolean cMemoryOwn) {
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
        iGraphicsKitJNI.delete_ShapeListVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(IGFXPhysicsShape value) {
    iGraphicsKitJNI.ShapeListVector_add(swigCPtr, IGFXPhysicsShape.getCPtr(value));
  }

  public long capacity() {
    return iGraphicsKitJNI.ShapeListVector_capacity(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.ShapeListVector_clear(swigCPtr);
  }

  public IGFXPhysicsShape get(int index) {
    long cPtr = iGraphicsKitJNI.ShapeListVector_get(swigCPtr, index);
    // Zero becomes null; any other shape is wrapped without ownership and depends on the vector
    // staying alive.
    return (cPtr == 0) ? null : new IGFXPhysicsShape(cPtr, false);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.ShapeListVector_isEmpty(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.ShapeListVector_reserve(swigCPtr, n);
  }

  public void set(int index, IGFXPhysicsShape value) {
    iGraphicsKitJNI.ShapeListVector_set(swigCPtr, index, IGFXPhysicsShape.getCPtr(value));
  }

  public long size() {
    return iGraphicsKitJNI.ShapeListVector_size(swigCPtr);
  }

  public ShapeListVector() {
    this(iGraphicsKitJNI.new_ShapeListVector__SWIG_0(), true);
  }

  public ShapeListVector(long n) {
    this(iGraphicsKitJNI.new_ShapeListVector__SWIG_1(n), true);
  }
}
