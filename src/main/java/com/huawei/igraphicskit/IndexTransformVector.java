/*
 * Holds a native list of IndexTransformPair elements by its long address and forwards each call to
 * iGraphicsKitJNI. An owning instance frees the list in delete() and then zeroes the address, so
 * later deletes do nothing.
 */
package com.huawei.igraphicskit;

public class IndexTransformVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected IndexTransformVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IndexTransformVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Updates the ownership flag first. Passing false means obj's delete() will no longer free the
   * native list.
   */
  protected static long getCPtrAndSetMemOwn(IndexTransformVector obj, boolean newMemOwn) {
    if (obj != null) obj.swigCMemOwn = newMemOwn;
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IndexTransformVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

    public void add(IndexTransformPair x) {
    iGraphicsKitJNI.IndexTransformVector_add(swigCPtr, IndexTransformPair.getCPtr(x));
  }

    public long capacity() {
    return iGraphicsKitJNI.IndexTransformVector_capacity(swigCPtr);
  }

    public void clear() {
    iGraphicsKitJNI.IndexTransformVector_clear(swigCPtr);
  }

    /**
     * The pair wrapper is created without ownership and is never null. Deleting it only clears its
     * own address.
     */
    public IndexTransformPair get(int index) {
    return new IndexTransformPair(iGraphicsKitJNI.IndexTransformVector_get(swigCPtr, index), false);
  }

    public boolean isEmpty() {
    return iGraphicsKitJNI.IndexTransformVector_isEmpty(swigCPtr);
  }

    public void reserve(long n) {
    iGraphicsKitJNI.IndexTransformVector_reserve(swigCPtr, n);
  }

    /**
     * No bounds check happens here: index goes straight to the native call, and a null val becomes
     * address 0.
     */
    public void set(int index, IndexTransformPair val) {
    iGraphicsKitJNI.IndexTransformVector_set(swigCPtr, index, IndexTransformPair.getCPtr(val));
  }

    public long size() {
    return iGraphicsKitJNI.IndexTransformVector_size(swigCPtr);
  }

  public IndexTransformVector() {
    this(iGraphicsKitJNI.new_IndexTransformVector__SWIG_0(), true);
  }

  public IndexTransformVector(long n) {
    this(iGraphicsKitJNI.new_IndexTransformVector__SWIG_1(n), true);
  }

}
