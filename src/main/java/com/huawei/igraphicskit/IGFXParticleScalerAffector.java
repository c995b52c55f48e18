/*
 * Keeps a scaling affector that has one float rate. The constructor creates it with that rate and
 * owns it, and getRate and setRate read and change the value through iGraphicsKitJNI.
 */
package com.huawei.igraphicskit;

/**
     * Class that derived from
     * IGFXParticleAffector and represents a growing affector.
 */
public class IGFXParticleScalerAffector extends IGFXParticleAffector {
  private transient long swigCPtr;
  protected IGFXParticleScalerAffector(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXParticleScalerAffector_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  protected static long getCPtr(IGFXParticleScalerAffector obj) {
    // A null argument yields 0, so a missing affector is passed on as a zero handle.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  protected static long getCPtrAndSetMemOwn(IGFXParticleScalerAffector obj, boolean own) {
    if(obj != null) obj.swigCMemOwn = own;
    return getCPtr(obj);
  }
  @Override
  public synchronized void delete() {
    // The handle is zeroed even when it is not owned, so any later delete() call does nothing at
    // this level.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXParticleScalerAffector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  public float getRate() {
    return iGraphicsKitJNI.IGFXParticleScalerAffector_getRate(swigCPtr);
  }
  public void setRate(float value) {
    iGraphicsKitJNI.IGFXParticleScalerAffector_setRate(swigCPtr, value);
  }
  public IGFXParticleScalerAffector(float rate) {
    this(iGraphicsKitJNI.new_IGFXParticleScalerAffector(rate), true);
  }
}
