/*
 * Holds a native list of IndexWeightPair elements by its long address and forwards each call to
 * iGraphicsKitJNI. An owning instance frees the list once in delete(), and the address is 0
 * afterwards.
 */
package com.huawei.igraphicskit;

public class IndexFloatVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected IndexFloatVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Null gives 0, so a missing wrapper can still be passed to native calls.
   */
  protected static long getCPtr(IndexFloatVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Sets the flag before reading the address. With false, a later delete() on obj leaves the
   * native list alive.
   */
  protected static long getCPtrAndSetMemOwn(IndexFloatVector obj, boolean newMemOwn) {
    if (obj != null) obj.swigCMemOwn = newMemOwn;
    return getCPtr(obj);
  }

  /**
   * Resetting the flag and the address makes a second call do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IndexFloatVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

    public void add(IndexWeightPair x) {
    iGraphicsKitJNI.IndexFloatVector_add(swigCPtr, IndexWeightPair.getCPtr(x));
  }

    public long capacity() {
    return iGraphicsKitJNI.IndexFloatVector_capacity(swigCPtr);
  }

    public void clear() {
    iGraphicsKitJNI.IndexFloatVector_clear(swigCPtr);
  }

    public IndexWeightPair get(int index) {
    // The element is wrapped without ownership, so deleting the result never frees native memory.
    // The result is never null.
    return new IndexWeightPair(iGraphicsKitJNI.IndexFloatVector_get(swigCPtr, index), false);
  }

    public boolean isEmpty() {
    return iGraphicsKitJNI.IndexFloatVector_isEmpty(swigCPtr);
  }

    public void reserve(long n) {
    iGraphicsKitJNI.IndexFloatVector_reserve(swigCPtr, n);
  }

    public void set(int index, IndexWeightPair val) {
    iGraphicsKitJNI.IndexFloatVector_set(swigCPtr, index, IndexWeightPair.getCPtr(val));
  }

    public long size() {
    return iGraphicsKitJNI.IndexFloatVector_size(swigCPtr);
  }

  public IndexFloatVector() {
    this(iGraphicsKitJNI.new_IndexFloatVector__SWIG_0(), true);
  }

  public IndexFloatVector(long n) {
    this(iGraphicsKitJNI.new_IndexFloatVector__SWIG_1(n), true);
  }

}
