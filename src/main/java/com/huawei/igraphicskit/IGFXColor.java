/*
 * Wraps a native RGBA color whose four float channels are read and written through
 * iGraphicsKitJNI. The five public constructors each call a separate native constructor and
 * produce owning wrappers. The static BLACK, WHITE and TRANSPARENT getters wrap shared native
 * values without ownership. delete() frees the native color only when owned and zeroes the pointer
 * in every case.
 */
package com.huawei.igraphicskit;

public class IGFXColor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXColor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns null if the native side reports pointer 0; the wrapper does not own the value, so
   * delete() on it only clears the pointer and never frees the shared color.
   */
  public static IGFXColor getBLACK() {
    long cPtr = iGraphicsKitJNI.IGFXColor_BLACK_get();
    return (cPtr == 0) ? null : new IGFXColor(cPtr, false);
  }

  protected static long getCPtr(IGFXColor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXColor obj, boolean takeOwnership) {
    if (obj != null) {
      obj.swigCMemOwn = takeOwnership;
    }
    return getCPtr(obj);
  }

  public static IGFXColor getTRANSPARENT() {
    long cPtr = iGraphicsKitJNI.IGFXColor_TRANSPARENT_get();
    return (cPtr == 0) ? null : new IGFXColor(cPtr, false);
  }

  public static IGFXColor getWHITE() {
    long cPtr = iGraphicsKitJNI.IGFXColor_WHITE_get();
    return (cPtr == 0) ? null : new IGFXColor(cPtr, false);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXColor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public float getA() {
    return iGraphicsKitJNI.IGFXColor_a_get(swigCPtr);
  }

  public float getB() {
    return iGraphicsKitJNI.IGFXColor_b_get(swigCPtr);
  }

  public float getG() {
    return iGraphicsKitJNI.IGFXColor_g_get(swigCPtr);
  }

  public float getR() {
    return iGraphicsKitJNI.IGFXColor_r_get(swigCPtr);
  }

  public void setA(float value) {
    iGraphicsKitJNI.IGFXColor_a_set(swigCPtr, value);
  }

  public void setB(float value) {
    iGraphicsKitJNI.IGFXColor_b_set(swigCPtr, value);
  }

  public void setG(float value) {
    iGraphicsKitJNI.IGFXColor_g_set(swigCPtr, value);
  }

  public void setR(float value) {
    iGraphicsKitJNI.IGFXColor_r_set(swigCPtr, value);
  }

  /**
   * Each overload goes to its own native constructor; how channels that are not passed get filled
   * is decided natively.
   */
  public IGFXColor() {
    this(iGraphicsKitJNI.new_IGFXColor__SWIG_0(), true);
  }

  public IGFXColor(float r, float g) {
    this(iGraphicsKitJNI.new_IGFXColor__SWIG_1(r, g), true);
  }

  public IGFXColor(float gray) {
    this(iGraphicsKitJNI.new_IGFXColor__SWIG_2(gray), true);
  }

  public IGFXColor(float r, float g, float b, float a) {
    this(iGraphicsKitJNI.new_IGFXColor__SWIG_3(r, g, b, a), true);
  }

  public IGFXColor(float r, float g, float b) {
    this(iGraphicsKitJNI.new_IGFXColor__SWIG_4(r, g, b), true);
  }

}
