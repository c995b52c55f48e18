/*
 * Wraps a native vector of pick results through a long handle that every method passes to
 * iGraphicsKitJNI. Public constructors create and own the native vector, and the protected one
 * adopts a handle with the ownership the caller gives. add and set pass element handles, and get
 * wraps whatever handle comes back. delete frees the vector only when this wrapper owns it, then
 * zeroes the handle.
 */
package com.huawei.igraphicskit;

public class PickResultVector {
  /**
   * Native address of the vector; zero after delete.
   */
  private transient long swigCPtr;
  /**
   * Decides whether delete frees the native vector or only drops the handle.
   */
  protected transient boolean swigCMemOwn;

  protected PickResultVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PickResultVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Hands out the handle while changing ownership, e.g. false so that delete will not free a
   * vector that native code now holds.
   */
  protected static long getCPtrAndSetMemOwn(PickResultVector obj, boolean cMemoryOwn) {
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
        iGraphicsKitJNI.delete_PickResultVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(IGFXPickResult value) {
    iGraphicsKitJNI.PickResultVector_add(swigCPtr, IGFXPickResult.getCPtr(value));
  }

  public long capacity() {
    return iGraphicsKitJNI.PickResultVector_capacity(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.PickResultVector_clear(swigCPtr);
  }

  public IGFXPickResult get(int index) {
    // No zero check here; every returned handle is wrapped, and the wrapper never owns the
    // element.
    return new IGFXPickResult(iGraphicsKitJNI.PickResultVector_get(swigCPtr, index), false);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.PickResultVector_isEmpty(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.PickResultVector_reserve(swigCPtr, n);
  }

  public void set(int index, IGFXPickResult value) {
    iGraphicsKitJNI.PickResultVector_set(swigCPtr, index, IGFXPickResult.getCPtr(value));
  }

  public long size() {
    return iGraphicsKitJNI.PickResultVector_size(swigCPtr);
  }

  public PickResultVector() {
    this(iGraphicsKitJNI.new_PickResultVector__SWIG_0(), true);
  }

  public PickResultVector(long n) {
    this(iGraphicsKitJNI.new_PickResultVector__SWIG_1(n), true);
  }
}
