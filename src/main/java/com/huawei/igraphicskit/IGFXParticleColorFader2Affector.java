/*
 * Exposes a native particle affector that holds two colour adjustments, each readable per channel
 * or as an IGFXColor, plus a state-change value. Nothing is cached in Java: every accessor passes
 * swigCPtr to a matching iGraphicsKitJNI call, so reads reflect the native object. Instances come
 * from the public constructor, which creates and owns a native object, or from the protected
 * constructor, which wraps an existing pointer with the ownership the caller states.
 */
package com.huawei.igraphicskit;

public class IGFXParticleColorFader2Affector extends IGFXParticleAffector {
  /**
   * Native address of this object as its own class, while the parent holds a separately upcast
   * address. 0 marks a wrapper that has been released.
   */
  private transient long swigCPtr;

  /**
   * The pointer is upcast for the parent before being stored here, so each level of the hierarchy
   * holds the address suited to its own type.
   */
  protected IGFXParticleColorFader2Affector(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXParticleColorFader2Affector_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXParticleColorFader2Affector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Sets the ownership flag before returning the pointer. Passing false, for example, means a
   * later delete on obj no longer frees the native object.
   */
  protected static long getCPtrAndSetMemOwn(
      IGFXParticleColorFader2Affector obj, boolean memoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memoryOwn;
    }
    return getCPtr(obj);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXParticleColorFader2Affector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public float getAlphaAdjust1() {
    return iGraphicsKitJNI.IGFXParticleColorFader2Affector_getAlphaAdjust1(swigCPtr);
  }

  public float getAlphaAdjust2() {
    return iGraphicsKitJNI.IGFXParticleColorFader2Affector_getAlphaAdjust2(swigCPtr);
  }

  public float getBlueAdjust1() {
    return iGraphicsKitJNI.IGFXParticleColorFader2Affector_getBlueAdjust1(swigCPtr);
  }

  public float getBlueAdjust2() {
    return iGraphicsKitJNI.IGFXParticleColorFader2Affector_getBlueAdjust2(swigCPtr);
  }

  /**
   * Wraps the returned pointer with ownership true, so deleting the returned IGFXColor frees that
   * native colour.
   */
  public IGFXColor getColorAdjust1() {
    return new IGFXColor(iGraphicsKitJNI.IGFXParticleColorFader2Affector_getColorAdjust1(swigCPtr),
        true);
  }

  public IGFXColor getColorAdjust2() {
    return new IGFXColor(iGraphicsKitJNI.IGFXParticleColorFader2Affector_getColorAdjust2(swigCPtr),
        true);
  }

  public float getGreenAdjust1() {
    return iGraphicsKitJNI.IGFXParticleColorFader2Affector_getGreenAdjust1(swigCPtr);
  }

  public float getGreenAdjust2() {
    return iGraphicsKitJNI.IGFXParticleColorFader2Affector_getGreenAdjust2(swigCPtr);
  }

  public float getRedAdjust1() {
    return iGraphicsKitJNI.IGFXParticleColorFader2Affector_getRedAdjust1(swigCPtr);
  }

  public float getRedAdjust2() {
    return iGraphicsKitJNI.IGFXParticleColorFader2Affector_getRedAdjust2(swigCPtr);
  }

  public float getStateChange() {
    return iGraphicsKitJNI.IGFXParticleColorFader2Affector_getStateChange(swigCPtr);
  }

  public void setAlphaAdjust1(float value) {
    iGraphicsKitJNI.IGFXParticleColorFader2Affector_setAlphaAdjust1(swigCPtr, value);
  }

  public void setAlphaAdjust2(float value) {
    iGraphicsKitJNI.IGFXParticleColorFader2Affector_setAlphaAdjust2(swigCPtr, value);
  }

  public void setBlueAdjust1(float value) {
    iGraphicsKitJNI.IGFXParticleColorFader2Affector_setBlueAdjust1(swigCPtr, value);
  }

  public void setBlueAdjust2(float value) {
    iGraphicsKitJNI.IGFXParticleColorFader2Affector_setBlueAdjust2(swigCPtr, value);
  }

  /**
   * Uses getCPtr rather than getCPtrAndSetMemOwn, so this call leaves the caller's IGFXColor with
   * whatever ownership it had.
   */
  public void setColorAdjust1(IGFXColor color) {
    iGraphicsKitJNI.IGFXParticleColorFader2Affector_setColorAdjust1(swigCPtr,
        IGFXColor.getCPtr(color));
  }

  public void setColorAdjust2(IGFXColor color) {
    iGraphicsKitJNI.IGFXParticleColorFader2Affector_setColorAdjust2(swigCPtr,
        IGFXColor.getCPtr(color));
  }

  public void setGreenAdjust1(float value) {
    iGraphicsKitJNI.IGFXParticleColorFader2Affector_setGreenAdjust1(swigCPtr, value);
  }

  public void setGreenAdjust2(float value) {
    iGraphicsKitJNI.IGFXParticleColorFader2Affector_setGreenAdjust2(swigCPtr, value);
  }

  public void setRedAdjust1(float value) {
    iGraphicsKitJNI.IGFXParticleColorFader2Affector_setRedAdjust1(swigCPtr, value);
  }

  public void setRedAdjust2(float value) {
    iGraphicsKitJNI.IGFXParticleColorFader2Affector_setRedAdjust2(swigCPtr, value);
  }

  /**
   * The value is forwarded unchanged, with no unit conversion or range check on the Java side.
   */
  public void setStateChange(float timePeriodMillis) {
    iGraphicsKitJNI.IGFXParticleColorFader2Affector_setStateChange(swigCPtr, timePeriodMillis);
  }

  /**
   * Both colours go to the native constructor as pointers along with the period. The resulting
   * pointer is wrapped with ownership true, so delete frees it.
   */
  public IGFXParticleColorFader2Affector(IGFXColor adjustmentAtState1, IGFXColor adjustmentAtState2,
      float timePeriodMillis) {
    this(iGraphicsKitJNI.new_IGFXParticleColorFader2Affector(IGFXColor.getCPtr(adjustmentAtState1),
        IGFXColor.getCPtr(adjustmentAtState2), timePeriodMillis), true);
  }
}
