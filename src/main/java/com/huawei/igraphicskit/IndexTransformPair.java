/*
 * Holds a native pair of a long and an IGFXTransform by address, and reads and writes both parts
 * through iGraphicsKitJNI. Pairs built by the public constructors own their native memory and free
 * it in delete().
 */
package com.huawei.igraphicskit;

public class IndexTransformPair {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected IndexTransformPair(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IndexTransformPair obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IndexTransformPair obj, boolean newMemOwn) {
    if (obj != null) obj.swigCMemOwn = newMemOwn;
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IndexTransformPair(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

    public long getFirst() {
    return iGraphicsKitJNI.IndexTransformPair_first_get(swigCPtr);
  }

    /**
     * A zero address yields null. Otherwise the transform wrapper is non-owning, so its delete()
     * frees nothing.
     */
    public IGFXTransform getSecond() {
    long cPtr = iGraphicsKitJNI.IndexTransformPair_second_get(swigCPtr);
    return (cPtr == 0) ? null : new IGFXTransform(cPtr, false);
  }

    public void setFirst(long first) {
    iGraphicsKitJNI.IndexTransformPair_first_set(swigCPtr, first);
  }

    /**
     * A null transform is passed as address 0.
     */
    public void setSecond(IGFXTransform second) {
    iGraphicsKitJNI.IndexTransformPair_second_set(swigCPtr, IGFXTransform.getCPtr(second));
  }

  public IndexTransformPair() {
    this(iGraphicsKitJNI.new_IndexTransformPair__SWIG_0(), true);
  }

  public IndexTransformPair(long _first, IGFXTransform _second) {
    this(iGraphicsKitJNI.new_IndexTransformPair__SWIG_1(_first, IGFXTransform.getCPtr(_second)), true);
  }

  /**
   * Builds a new native pair from x's address and owns it. x keeps its own ownership flag.
   */
  public IndexTransformPair(IndexTransformPair x) {
    this(iGraphicsKitJNI.new_IndexTransformPair__SWIG_2(IndexTransformPair.getCPtr(x)), true);
  }

}
