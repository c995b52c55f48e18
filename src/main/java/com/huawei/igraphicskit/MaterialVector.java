/*
 * Holds a native list of IGFXMaterial elements by its long address and forwards each call to
 * iGraphicsKitJNI. Material wrappers returned by get() do not own native memory. The list itself
 * is freed in delete() when this wrapper owns it.
 */
package com.huawei.igraphicskit;

public class MaterialVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected MaterialVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MaterialVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(MaterialVector obj, boolean newMemOwn) {
    if (obj != null) obj.swigCMemOwn = newMemOwn;
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_MaterialVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

    /**
     * The material's address is passed, or 0 for null. The material wrapper's ownership flag is
     * left unchanged.
     */
    public void add(IGFXMaterial x) {
    iGraphicsKitJNI.MaterialVector_add(swigCPtr, IGFXMaterial.getCPtr(x));
  }

    public long capacity() {
    return iGraphicsKitJNI.MaterialVector_capacity(swigCPtr);
  }

    public void clear() {
    iGraphicsKitJNI.MaterialVector_clear(swigCPtr);
  }

    public IGFXMaterial get(int index) {
    long cPtr = iGraphicsKitJNI.MaterialVector_get(swigCPtr, index);
    // Zero comes back as null. Otherwise the material wrapper is non-owning, so its delete() frees
    // nothing.
    return (cPtr == 0) ? null : new IGFXMaterial(cPtr, false);
  }

    public boolean isEmpty() {
    return iGraphicsKitJNI.MaterialVector_isEmpty(swigCPtr);
  }

    public void reserve(long n) {
    iGraphicsKitJNI.MaterialVector_reserve(swigCPtr, n);
  }

    public void set(int index, IGFXMaterial val) {
    iGraphicsKitJNI.MaterialVector_set(swigCPtr, index, IGFXMaterial.getCPtr(val));
  }

    public long size() {
    return iGraphicsKitJNI.MaterialVector_size(swigCPtr);
  }

  public MaterialVector() {
    this(iGraphicsKitJNI.new_MaterialVector__SWIG_0(), true);
  }

  /**
   * The count n goes unchanged to the native constructor, and the new wrapper owns the result.
   */
  public MaterialVector(long n) {
    this(iGraphicsKitJNI.new_MaterialVector__SWIG_1(n), true);
  }

}
