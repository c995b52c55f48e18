/*
 * Wraps a native particle affector with one colour adjustment, readable and settable per red,
 * green, blue and alpha channel or as a whole IGFXColor. The only Java state is the native
 * pointer: each accessor forwards it to its iGraphicsKitJNI counterpart, and delete releases the
 * native object when this wrapper owns it.
 */
package com.huawei.igraphicskit;

public class IGFXParticleColorFaderAffector extends IGFXParticleAffector {
  private transient long swigCPtr;

  protected IGFXParticleColorFaderAffector(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXParticleColorFaderAffector_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXParticleColorFaderAffector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * For a null obj this returns 0 and sets no flag. Otherwise the flag is set first, so ownership
   * is decided before the pointer is handed out.
   */
  protected static long getCPtrAndSetMemOwn(
      IGFXParticleColorFaderAffector obj, boolean memoryOwn) {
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
        iGraphicsKitJNI.delete_IGFXParticleColorFaderAffector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public float getAlphaAdjust() {
    return iGraphicsKitJNI.IGFXParticleColorFaderAffector_getAlphaAdjust(swigCPtr);
  }

  public float getBlueAdjust() {
    return iGraphicsKitJNI.IGFXParticleColorFaderAffector_getBlueAdjust(swigCPtr);
  }

  /**
   * The returned IGFXColor is created with ownership true, independent of this affector's own
   * flag.
   */
  public IGFXColor getColorAdjust() {
    return new IGFXColor(iGraphicsKitJNI.IGFXParticleColorFaderAffector_getColorAdjust(swigCPtr),
        true);
  }

  public float getGreenAdjust() {
    return iGraphicsKitJNI.IGFXParticleColorFaderAffector_getGreenAdjust(swigCPtr);
  }

  public float getRedAdjust() {
    return iGraphicsKitJNI.IGFXParticleColorFaderAffector_getRedAdjust(swigCPtr);
  }

  public void setAlphaAdjust(float value) {
    iGraphicsKitJNI.IGFXParticleColorFaderAffector_setAlphaAdjust(swigCPtr, value);
  }

  public void setBlueAdjust(float value) {
    iGraphicsKitJNI.IGFXParticleColorFaderAffector_setBlueAdjust(swigCPtr, value);
  }

  public void setColorAdjust(IGFXColor color) {
    iGraphicsKitJNI.IGFXParticleColorFaderAffector_setColorAdjust(swigCPtr,
        IGFXColor.getCPtr(color));
  }

  public void setGreenAdjust(float value) {
    iGraphicsKitJNI.IGFXParticleColorFaderAffector_setGreenAdjust(swigCPtr, value);
  }

  public void setRedAdjust(float value) {
    iGraphicsKitJNI.IGFXParticleColorFaderAffector_setRedAdjust(swigCPtr, value);
  }

  /**
   * The colour is passed only as its native pointer, and the new native affector is owned by this
   * wrapper.
   */
  public IGFXParticleColorFaderAffector(IGFXColor color) {
    this(iGraphicsKitJNI.new_IGFXParticleColorFaderAffector(IGFXColor.getCPtr(color)), true);
  }
}
