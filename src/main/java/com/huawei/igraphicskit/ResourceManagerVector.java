/*
 * Wraps a native vector of resource managers through a long handle that every iGraphicsKitJNI call
 * receives. Public constructors create the native vector and own it; the protected constructor
 * adopts a handle with the ownership the caller passes. add and set pass element handles, and get
 * turns a returned handle into a non-owning wrapper or null. delete frees the vector only when
 * owned and always leaves the handle at zero.
 */
package com.huawei.igraphicskit;

public class ResourceManagerVector {
  /**
   * Native address of the vector; zero after delete.
   */
  private transient long swigCPtr;
  /**
   * True if this wrapper must free the native vector in delete.
   */
  protected transient boolean swigCMemOwn;

  protected ResourceManagerVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResourceManagerVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns the handle with ownership updated, so that native code can take the vector without
   * delete freeing it afterwards.
   */
  protected static long getCPtrAndSetMemOwn(ResourceManagerVector obj, boolean cMemoryOwn) {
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
        iGraphicsKitJNI.delete_ResourceManagerVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(IGFXResourceManager value) {
    iGraphicsKitJNI.ResourceManagerVector_add(swigCPtr, IGFXResourceManager.getCPtr(value));
  }

  public long capacity() {
    return iGraphicsKitJNI.ResourceManagerVector_capacity(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.ResourceManagerVector_clear(swigCPtr);
  }

  public IGFXResourceManager get(int index) {
    long cPtr = iGraphicsKitJNI.ResourceManagerVector_get(swigCPtr, index);
    // Zero maps to null; otherwise the manager is wrapped without ownership and lives only as long
    // as the vector holds it.
    return (cPtr == 0) ? null : new IGFXResourceManager(cPtr, false);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.ResourceManagerVector_isEmpty(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.ResourceManagerVector_reserve(swigCPtr, n);
  }

  public void set(int index, IGFXResourceManager value) {
    iGraphicsKitJNI.ResourceManagerVector_set(swigCPtr, index, IGFXResourceManager.getCPtr(value));
  }

  public long size() {
    return iGraphicsKitJNI.ResourceManagerVector_size(swigCPtr);
  }

  public ResourceManagerVector() {
    this(iGraphicsKitJNI.new_ResourceManagerVector__SWIG_0(), true);
  }

  public ResourceManagerVector(long n) {
    this(iGraphicsKitJNI.new_ResourceManagerVector__SWIG_1(n), true);
  }
}
