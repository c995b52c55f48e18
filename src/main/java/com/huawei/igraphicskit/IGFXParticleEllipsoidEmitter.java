/*
 * Wraps a native ellipsoid particle emitter and exposes its inner width, height and depth as
 * floats. Nothing but the pointer is stored in Java, so each getter reads the current native value
 * and each setter writes through at once.
 */
package com.huawei.igraphicskit;

public class IGFXParticleEllipsoidEmitter extends IGFXParticleEmitter {
  /**
   * Becomes 0 once delete has run. The inherited swigCMemOwn flag decides whether that delete also
   * frees the native object.
   */
  private transient long swigCPtr;

  protected IGFXParticleEllipsoidEmitter(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXParticleEllipsoidEmitter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXParticleEllipsoidEmitter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(
      IGFXParticleEllipsoidEmitter obj, boolean memoryOwn) {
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
        iGraphicsKitJNI.delete_IGFXParticleEllipsoidEmitter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public float getInnerDepth() {
    return iGraphicsKitJNI.IGFXParticleEllipsoidEmitter_getInnerDepth(swigCPtr);
  }

  public float getInnerHeight() {
    return iGraphicsKitJNI.IGFXParticleEllipsoidEmitter_getInnerHeight(swigCPtr);
  }

  public float getInnerWidth() {
    return iGraphicsKitJNI.IGFXParticleEllipsoidEmitter_getInnerWidth(swigCPtr);
  }

  public void setInnerDepth(float value) {
    iGraphicsKitJNI.IGFXParticleEllipsoidEmitter_setInnerDepth(swigCPtr, value);
  }

  public void setInnerHeight(float value) {
    iGraphicsKitJNI.IGFXParticleEllipsoidEmitter_setInnerHeight(swigCPtr, value);
  }

  public void setInnerWidth(float value) {
    iGraphicsKitJNI.IGFXParticleEllipsoidEmitter_setInnerWidth(swigCPtr, value);
  }

  /**
   * Creates the native emitter with no arguments and passes ownership true, so calling delete on
   * this wrapper is what frees it.
   */
  public IGFXParticleEllipsoidEmitter() {
    this(iGraphicsKitJNI.new_IGFXParticleEllipsoidEmitter(), true);
  }
}
