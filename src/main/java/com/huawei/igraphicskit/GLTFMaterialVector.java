/*
 * Holds a list of IGFXGLTFMaterial objects in native memory, reached by a native pointer.
 * swigCMemOwn records whether delete() frees it. Each method forwards swigCPtr to iGraphicsKitJNI,
 * and elements cross as pointers taken from IGFXGLTFMaterial.getCPtr.
 */
package com.huawei.igraphicskit;

public class GLTFMaterialVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected GLTFMaterialVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(GLTFMaterialVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Sets ownership and then returns the pointer. Passing false hands freeing to the native side,
   * so delete() will skip the free. A null obj gives 0.
   */
  protected static long getCPtrAndSetMemOwn(GLTFMaterialVector obj, boolean own) {
    if (obj != null) { 
		obj.swigCMemOwn = own;
	}
    return getCPtr(obj);
  }

  /**
   * Frees the native vector only while owned, then always zeroes the pointer, so a second call
   * does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_GLTFMaterialVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GLTFMaterialVector() {
    this(iGraphicsKitJNI.new_GLTFMaterialVector__SWIG_0(), true);
  }

  public GLTFMaterialVector(long capacity) {
    this(iGraphicsKitJNI.new_GLTFMaterialVector__SWIG_1(capacity), true);
  }

  public long size() {
    return iGraphicsKitJNI.GLTFMaterialVector_size(swigCPtr);
  }

  public long capacity() {
    return iGraphicsKitJNI.GLTFMaterialVector_capacity(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.GLTFMaterialVector_reserve(swigCPtr, n);
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.GLTFMaterialVector_isEmpty(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.GLTFMaterialVector_clear(swigCPtr);
  }

  /**
   * A null material is passed to the native add as pointer 0.
   */
  public void add(IGFXGLTFMaterial x) {
    iGraphicsKitJNI.GLTFMaterialVector_add(swigCPtr, IGFXGLTFMaterial.getCPtr(x));
  }

  /**
   * The result wraps the element without owning it, so deleting the returned material does not
   * free the vector's element. A 0 pointer becomes null.
   */
  public IGFXGLTFMaterial get(int i) {
    long cPtr = iGraphicsKitJNI.GLTFMaterialVector_get(swigCPtr, i);
    return (cPtr == 0) ? null : new IGFXGLTFMaterial(cPtr, false);
  }

  public void set(int i, IGFXGLTFMaterial val) {
    iGraphicsKitJNI.GLTFMaterialVector_set(swigCPtr, i, IGFXGLTFMaterial.getCPtr(val));
  }

}
