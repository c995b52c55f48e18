/*
 * Holds a list of IGFXPhysicsWorld.IGFXCollision values in native memory, reached by a native
 * pointer. swigCMemOwn marks whether delete() must free that memory. Each method forwards swigCPtr
 * to iGraphicsKitJNI.
 */
package com.huawei.igraphicskit;

public class CollisionVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CollisionVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CollisionVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Sets the ownership flag and then returns the pointer. Passing false means this wrapper's
   * delete() will no longer free the native vector. A null obj gives 0.
   */
  protected static long getCPtrAndSetMemOwn(CollisionVector obj, boolean own) {
    if (obj != null) { 
		obj.swigCMemOwn = own;
	}
    return getCPtr(obj);
  }

  /**
   * Safe to call more than once: only the first call while owning frees memory, and every call
   * leaves swigCPtr at 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_CollisionVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CollisionVector() {
    this(iGraphicsKitJNI.new_CollisionVector__SWIG_0(), true);
  }

  public CollisionVector(long capacity) {
    this(iGraphicsKitJNI.new_CollisionVector__SWIG_1(capacity), true);
  }

  public long size() {
    return iGraphicsKitJNI.CollisionVector_size(swigCPtr);
  }

  public long capacity() {
    return iGraphicsKitJNI.CollisionVector_capacity(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.CollisionVector_reserve(swigCPtr, n);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.CollisionVector_isEmpty(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.CollisionVector_clear(swigCPtr);
  }

  /**
   * A null collision is passed as pointer 0.
   */
  public void add(IGFXPhysicsWorld.IGFXCollision x) {
    iGraphicsKitJNI.CollisionVector_add(swigCPtr, IGFXPhysicsWorld.IGFXCollision.getCPtr(x));
  }

  /**
   * Unlike the other vectors, this never returns null. It always wraps the returned pointer in a
   * non-owning collision, even when that pointer is 0.
   */
  public IGFXPhysicsWorld.IGFXCollision get(int i) {
    return new IGFXPhysicsWorld.IGFXCollision(iGraphicsKitJNI.CollisionVector_get(swigCPtr, i), false);
  }

  public void set(int i, IGFXPhysicsWorld.IGFXCollision val) {
    iGraphicsKitJNI.CollisionVector_set(swigCPtr, i, IGFXPhysicsWorld.IGFXCollision.getCPtr(val));
  }

}
