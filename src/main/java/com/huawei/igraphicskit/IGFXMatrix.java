/*
 * Wraps a native matrix pointer together with an ownership flag. Wrappers from the public
 * constructors or from Transpose own their object and free it in delete(). Afterwards swigCPtr is
 * zero, so later deletes do nothing.
 */
package com.huawei.igraphicskit;

public class IGFXMatrix {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXMatrix(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXMatrix obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXMatrix obj, boolean memOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memOwn;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXMatrix(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void Swap(IGFXMatrix other) {
    iGraphicsKitJNI.IGFXMatrix_Swap(swigCPtr, IGFXMatrix.getCPtr(other));
  }

  public IGFXMatrix Transpose() {
    // Returns a new owned wrapper, so the transposed result needs its own delete() call.
    return new IGFXMatrix(iGraphicsKitJNI.IGFXMatrix_Transpose(swigCPtr), true);
  }

  public void setM(FloatArray16 value) {
    iGraphicsKitJNI.IGFXMatrix_m_set(swigCPtr, FloatArray16.getCPtr(value));
  }

  public FloatArray16 getM() {
    long cPtr = iGraphicsKitJNI.IGFXMatrix_m_get(swigCPtr);
    // The wrapper for the 16 floats does not own its pointer, and a native 0 yields null.
    return (cPtr == 0) ? null : new FloatArray16(cPtr, false);
  }

  public IGFXMatrix() {
    this(iGraphicsKitJNI.new_IGFXMatrix__SWIG_0(), true);
  }

  public IGFXMatrix(IGFXMatrix other) {
    this(iGraphicsKitJNI.new_IGFXMatrix__SWIG_1(IGFXMatrix.getCPtr(other)), true);
  }

  public IGFXMatrix(SWIGTYPE_p_float values) {
    this(iGraphicsKitJNI.new_IGFXMatrix__SWIG_2(SWIGTYPE_p_float.getCPtr(values)), true);
  }

}
