/*
 * Wraps a native vector of physics constraints that is reached through a long handle, which every
 * method passes to iGraphicsKitJNI. The public constructors create the native vector and make this
 * wrapper its owner. The protected constructor adopts an existing handle with whatever ownership
 * flag the caller gives. Elements cross as handles: add and set pass the element's handle, and get
 * wraps the returned handle without ownership. After delete the handle is zero, and any later call
 * passes that zero on.
 */
package com.huawei.igraphicskit;

public class PhysicsConstraintVector {
  /**
   * Native address of the vector; reset to zero by delete.
   */
  private transient long swigCPtr;
  /**
   * When true, delete frees the native vector; when false, freeing is left to whoever else holds
   * it.
   */
  protected transient boolean swigCMemOwn;

  protected PhysicsConstraintVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PhysicsConstraintVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns the handle and records the new ownership. Passing false lets native code take the
   * vector over, so that a later delete only drops the handle.
   */
  protected static long getCPtrAndSetMemOwn(PhysicsConstraintVector obj, boolean cMemoryOwn) {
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
        iGraphicsKitJNI.delete_PhysicsConstraintVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(IGFXPhysicsConstraint value) {
    iGraphicsKitJNI.PhysicsConstraintVector_add(swigCPtr, IGFXPhysicsConstraint.getCPtr(value));
  }

  public long capacity() {
    return iGraphicsKitJNI.PhysicsConstraintVector_capacity(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.PhysicsConstraintVector_clear(swigCPtr);
  }

  public IGFXPhysicsConstraint get(int index) {
    long cPtr = iGraphicsKitJNI.PhysicsConstraintVector_get(swigCPtr, index);
    // A zero handle becomes null; any other handle is wrapped without ownership, so it must not
    // outlive the vector.
    return (cPtr == 0) ? null : new IGFXPhysicsConstraint(cPtr, false);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.PhysicsConstraintVector_isEmpty(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.PhysicsConstraintVector_reserve(swigCPtr, n);
  }

  public void set(int index, IGFXPhysicsConstraint value) {
    iGraphicsKitJNI.PhysicsConstraintVector_set(swigCPtr, index, IGFXPhysicsConstraint.getCPtr(value));
  }

  public long size() {
    return iGraphicsKitJNI.PhysicsConstraintVector_size(swigCPtr);
  }

  public PhysicsConstraintVector() {
    this(iGraphicsKitJNI.new_PhysicsConstraintVector__SWIG_0(), true);
  }

  public PhysicsConstraintVector(long n) {
    this(iGraphicsKitJNI.new_PhysicsConstraintVector__SWIG_1(n), true);
  }
}
