/*
 * Holds a native pair of a long and a float by address. Its getters and setters read and write
 * each part through iGraphicsKitJNI.
 */
package com.huawei.igraphicskit;

public class IndexWeightPair {
  private transient long swigCPtr;
  /**
   * True when delete() should free the native pair. The public constructors set it to true.
   */
  protected transient boolean swigCMemOwn;
  
  protected IndexWeightPair(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IndexWeightPair obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IndexWeightPair obj, boolean newMemOwn) {
    if (obj != null) obj.swigCMemOwn = newMemOwn;
    return getCPtr(obj);
  }

  /**
   * Synchronized so that two threads cannot both see the flag set and free the pair twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IndexWeightPair(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

    public long getFirst() {
    return iGraphicsKitJNI.IndexWeightPair_first_get(swigCPtr);
  }

    public float getSecond() {
    return iGraphicsKitJNI.IndexWeightPair_second_get(swigCPtr);
  }

    public void setFirst(long first) {
    iGraphicsKitJNI.IndexWeightPair_first_set(swigCPtr, first);
  }

    public void setSecond(float second) {
    iGraphicsKitJNI.IndexWeightPair_second_set(swigCPtr, second);
  }

  public IndexWeightPair() {
    this(iGraphicsKitJNI.new_IndexWeightPair__SWIG_0(), true);
  }

  public IndexWeightPair(long _first, float _second) {
    this(iGraphicsKitJNI.new_IndexWeightPair__SWIG_1(_first, _second), true);
  }

  /**
   * Creates a separate native pair from x's address, owned by the new wrapper.
   */
  public IndexWeightPair(IndexWeightPair x) {
    this(iGraphicsKitJNI.new_IndexWeightPair__SWIG_2(IndexWeightPair.getCPtr(x)), true);
  }

}
