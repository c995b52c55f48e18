/*
 * Wraps a native vector of ray trace results, the nested IGFXPhysicsWorld.IGFXRayTraceResult type,
 * through a long handle passed to every iGraphicsKitJNI call. Public constructors create and own
 * the native vector, and the protected constructor adopts a handle with the ownership the caller
 * supplies. add and set send element handles, and get wraps the returned handle without ownership.
 * delete frees the vector only when it is owned, then sets the handle to zero.
 */
package com.huawei.igraphicskit;

public class RayTraceResultVector {
  /**
   * Native address of the vector; zero once delete has run.
   */
  private transient long swigCPtr;
  /**
   * Controls whether delete frees the native vector.
   */
  protected transient boolean swigCMemOwn;

  protected RayTraceResultVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RayTraceResultVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Changes ownership while returning the handle, so that native code can take the vector and a
   * later delete will not free it.
   */
  protected static long getCPtrAndSetMemOwn(RayTraceResultVector obj, boolean cMemoryOwn) {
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
        iGraphicsKitJNI.delete_RayTraceResultVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(IGFXPhysicsWorld.IGFXRayTraceResult value) {
    iGraphicsKitJNI.RayTraceResultVector_add(swigCPtr, IGFXPhysicsWorld.IGFXRayTraceResult.getCPtr(value));
  }

  public long capacity() {
    return iGraphicsKitJNI.RayTraceResultVector_capacity(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.RayTraceResultVector_clear(swigCPtr);
  }

  public IGFXPhysicsWorld.IGFXRayTraceResult get(int index) {
    // Wraps any handle returned, with no zero check, as a non-owning result that depends on the
    // vector staying alive.
    return new IGFXPhysicsWorld.IGFXRayTraceResult(iGraphicsKitJNI.RayTraceResultVector_get(swigCPtr, index), false);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.RayTraceResultVector_isEmpty(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.RayTraceResultVector_reserve(swigCPtr, n);
  }

  public void set(int index, IGFXPhysicsWorld.IGFXRayTraceResult value) {
    iGraphicsKitJNI.RayTraceResultVector_set(swigCPtr, index, IGFXPhysicsWorld.IGFXRayTraceResult.getCPtr(value));
  }

  public long size() {
    return iGraphicsKitJNI.RayTraceResultVector_size(swigCPtr);
  }

  public RayTraceResultVector() {
    this(iGraphicsKitJNI.new_RayTraceResultVector__SWIG_0(), true);
  }

  public RayTraceResultVector(long n) {
    this(iGraphicsKitJNI.new_RayTraceResultVector__SWIG_1(n), true);
  }
}
