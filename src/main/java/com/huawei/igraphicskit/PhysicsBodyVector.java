/*
 * Holds a native list of IGFXPhysicsBody elements by its long address and forwards each call to
 * iGraphicsKitJNI. Body wrappers from get() are non-owning. The list is freed in delete() only
 * when this wrapper owns it.
 */
package com.huawei.igraphicskit;

public class PhysicsBodyVector {
  /**
   * Native address of the list, which is 0 after delete(). The other methods pass it on unchecked.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected PhysicsBodyVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(PhysicsBodyVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(PhysicsBodyVector obj, boolean newMemOwn) {
    if (obj != null) obj.swigCMemOwn = newMemOwn;
    return getCPtr(obj);
  }

  /**
   * After the first call the address is 0, so repeat calls skip the native free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_PhysicsBodyVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

    public void add(IGFXPhysicsBody x) {
    iGraphicsKitJNI.PhysicsBodyVector_add(swigCPtr, IGFXPhysicsBody.getCPtr(x));
  }

    public long capacity() {
    return iGraphicsKitJNI.PhysicsBodyVector_capacity(swigCPtr);
  }

    public void clear() {
    iGraphicsKitJNI.PhysicsBodyVector_clear(swigCPtr);
  }

    public IGFXPhysicsBody get(int index) {
    long cPtr = iGraphicsKitJNI.PhysicsBodyVector_get(swigCPtr, index);
    // A zero address gives null instead of a wrapper.
    return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
  }

    public boolean isEmpty() {
    return iGraphicsKitJNI.PhysicsBodyVector_isEmpty(swigCPtr);
  }

    public void reserve(long n) {
    iGraphicsKitJNI.PhysicsBodyVector_reserve(swigCPtr, n);
  }

    /**
     * The index is not checked here, and a null val is sent as address 0.
     */
    public void set(int index, IGFXPhysicsBody val) {
    iGraphicsKitJNI.PhysicsBodyVector_set(swigCPtr, index, IGFXPhysicsBody.getCPtr(val));
  }

    public long size() {
    return iGraphicsKitJNI.PhysicsBodyVector_size(swigCPtr);
  }

  public PhysicsBodyVector() {
    this(iGraphicsKitJNI.new_PhysicsBodyVector__SWIG_0(), true);
  }

  public PhysicsBodyVector(long n) {
    this(iGraphicsKitJNI.new_PhysicsBodyVector__SWIG_1(n), true);
  }

}
