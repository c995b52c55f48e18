/*
 * Describes a rotation affector with four long values: a speed range and a rotation range, each
 * with a start and an end. The constructor sets all four values and owns the object, and the
 * getters and setters read or change each one through iGraphicsKitJNI.
 */
package com.huawei.igraphicskit;

/**
     * Class that derived from
     * IGFXParticleAffector and represents a rotation affector.
 */
public class IGFXParticleRotatorAffector extends IGFXParticleAffector {
  private transient long swigCPtr;
  protected IGFXParticleRotatorAffector(long cPtr, boolean cMemoryOwn) {
    // The base receives the upcast handle and the ownership flag, and this class and the base
    // share that flag through swigCMemOwn.
    super(iGraphicsKitJNI.IGFXParticleRotatorAffector_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  protected static long getCPtr(IGFXParticleRotatorAffector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  protected static long getCPtrAndSetMemOwn(IGFXParticleRotatorAffector obj, boolean own) {
    if(obj != null) obj.swigCMemOwn = own;
    return getCPtr(obj);
  }
  @Override
  public synchronized void delete() {
    // With ownership set, the first call releases the object and clears the flag. A second call
    // finds the handle already 0 and does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXParticleRotatorAffector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  public long getRotationRangeEnd() {
    return iGraphicsKitJNI.IGFXParticleRotatorAffector_getRotationRangeEnd(swigCPtr);
  }
  public long getRotationRangeStart() {
    return iGraphicsKitJNI.IGFXParticleRotatorAffector_getRotationRangeStart(swigCPtr);
  }
  public long getSpeedRangeEnd() {
    return iGraphicsKitJNI.IGFXParticleRotatorAffector_getSpeedRangeEnd(swigCPtr);
  }
  public long getSpeedRangeStart() {
    return iGraphicsKitJNI.IGFXParticleRotatorAffector_getSpeedRangeStart(swigCPtr);
  }
  public void setRotationRangeEnd(long value) {
    iGraphicsKitJNI.IGFXParticleRotatorAffector_setRotationRangeEnd(swigCPtr, value);
  }
  public void setRotationRangeStart(long value) {
    iGraphicsKitJNI.IGFXParticleRotatorAffector_setRotationRangeStart(swigCPtr, value);
  }
  public void setSpeedRangeEnd(long value) {
    iGraphicsKitJNI.IGFXParticleRotatorAffector_setSpeedRangeEnd(swigCPtr, value);
  }
  public void setSpeedRangeStart(long value) {
    iGraphicsKitJNI.IGFXParticleRotatorAffector_setSpeedRangeStart(swigCPtr, value);
  }
  public IGFXParticleRotatorAffector(long rotationSpeedRangeStart, long rotationSpeedRangeEnd, long rotationRangeStart, long rotationRangeEnd) {
    // Arguments are passed on in the order given: both speed bounds first, then both rotation
    // bounds.
    this(iGraphicsKitJNI.new_IGFXParticleRotatorAffector(rotationSpeedRangeStart, rotationSpeedRangeEnd, rotationRangeStart, rotationRangeEnd), true);
  }
}
