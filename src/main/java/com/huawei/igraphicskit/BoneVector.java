/*
 * Holds a list of IGFXBone objects in native memory, reached by a native pointer. swigCMemOwn
 * records whether this object is responsible for freeing that memory. Every operation passes
 * swigCPtr to iGraphicsKitJNI.
 */
package com.huawei.igraphicskit;

public class BoneVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected BoneVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(BoneVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Sets the ownership flag on obj and then returns its pointer. Passing false hands freeing over
   * to the native side, so a later delete() will not free the memory. A null obj yields 0.
   */
  protected static long getCPtrAndSetMemOwn(BoneVector obj, boolean own) {
    if (obj != null) { 
		obj.swigCMemOwn = own;
	}
    return getCPtr(obj);
  }

  /**
   * Can be called more than once. The native free happens only while the object owns the memory,
   * and the pointer is zeroed afterwards in either case.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_BoneVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public BoneVector() {
    this(iGraphicsKitJNI.new_BoneVector__SWIG_0(), true);
  }

  public BoneVector(long capacity) {
    this(iGraphicsKitJNI.new_BoneVector__SWIG_1(capacity), true);
  }

  public long size() {
    return iGraphicsKitJNI.BoneVector_size(swigCPtr);
  }

  public long capacity() {
    return iGraphicsKitJNI.BoneVector_capacity(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.BoneVector_reserve(swigCPtr, n);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.BoneVector_isEmpty(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.BoneVector_clear(swigCPtr);
  }

  public void add(IGFXBone x) {
    iGraphicsKitJNI.BoneVector_add(swigCPtr, IGFXBone.getCPtr(x));
  }

  /**
   * The returned bone is a non-owning view into the vector's element, so deleting it never frees
   * that element. A native 0 pointer becomes null.
   */
  public IGFXBone get(int i) {
    long cPtr = iGraphicsKitJNI.BoneVector_get(swigCPtr, i);
    return (cPtr == 0) ? null : new IGFXBone(cPtr, false);
  }

  public void set(int i, IGFXBone val) {
    iGraphicsKitJNI.BoneVector_set(swigCPtr, i, IGFXBone.getCPtr(val));
  }

}
