/*
 * Wraps a native particle affector whose colour and time settings are held in FloatArray6 objects.
 * Getters wrap the returned native pointer in a new owning FloatArray6, while setters and the
 * constructor pass only the arrays' native pointers. ADJUST_SIZE is read from native code when the
 * class is initialised.
 */
package com.huawei.igraphicskit;

public class IGFXParticleColorInterpolatorAffector extends IGFXParticleAffector {
  private transient long swigCPtr;

  protected IGFXParticleColorInterpolatorAffector(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXParticleColorInterpolatorAffector_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXParticleColorInterpolatorAffector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(
      IGFXParticleColorInterpolatorAffector obj, boolean memoryOwn) {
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
        iGraphicsKitJNI.delete_IGFXParticleColorInterpolatorAffector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Each call yields a new FloatArray6 wrapper created with ownership true, so two calls give two
   * separate Java objects.
   */
  public FloatArray6 getColorAdjust() {
    return new FloatArray6(iGraphicsKitJNI.IGFXParticleColorInterpolatorAffector_getColorAdjust(swigCPtr), true);
  }

  public FloatArray6 getTimeAdjust() {
    return new FloatArray6(iGraphicsKitJNI.IGFXParticleColorInterpolatorAffector_getTimeAdjust(swigCPtr), true);
  }

  /**
   * Passes the array through FloatArray6.getCPtr, which does not change the ownership held by the
   * caller's wrapper.
   */
  public void setColorAdjust(FloatArray6 colorAdjustment) {
    iGraphicsKitJNI.IGFXParticleColorInterpolatorAffector_setColorAdjust(swigCPtr, FloatArray6.getCPtr(colorAdjustment));
  }

  public void setTimeAdjust(FloatArray6 stateTimeAdjustmentProportions) {
    iGraphicsKitJNI.IGFXParticleColorInterpolatorAffector_setTimeAdjust(swigCPtr, FloatArray6.getCPtr(stateTimeAdjustmentProportions));
  }

  public IGFXParticleColorInterpolatorAffector(FloatArray6 colorAtStates, FloatArray6 timeAtStates) {
    this(iGraphicsKitJNI.new_IGFXParticleColorInterpolatorAffector(FloatArray6.getCPtr(colorAtStates), FloatArray6.getCPtr(timeAtStates)), true);
  }

  /**
   * Read once during static initialisation, so a later change on the native side would not be seen
   * through this field.
   */
  public static final long ADJUST_SIZE = iGraphicsKitJNI.IGFXParticleColorInterpolatorAffector_ADJUST_SIZE_get();
}
