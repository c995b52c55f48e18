/*
 * Wraps a native plane-deflector particle affector defined by a point, a normal and a bounce
 * value. Unlike the colour affectors, the vectors pass through iGraphicsKitJNI as IGFXVector3
 * objects rather than native pointers, and the getters return whatever object that layer builds.
 */
package com.huawei.igraphicskit;

public class IGFXParticleDeflectorPlaneAffector extends IGFXParticleAffector {
  private transient long swigCPtr;

  protected IGFXParticleDeflectorPlaneAffector(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXParticleDeflectorPlaneAffector_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXParticleDeflectorPlaneAffector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(
      IGFXParticleDeflectorPlaneAffector obj, boolean memoryOwn) {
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
        iGraphicsKitJNI.delete_IGFXParticleDeflectorPlaneAffector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public float getBounce() {
    return iGraphicsKitJNI.IGFXParticleDeflectorPlaneAffector_getBounce(swigCPtr);
  }

  /**
   * Returns the IGFXVector3 from the JNI call as it is. No ownership flag is set here because no
   * pointer wrapper is created.
   */
  public IGFXVector3 getPlaneNormal() {
    return iGraphicsKitJNI.IGFXParticleDeflectorPlaneAffector_getPlaneNormal(swigCPtr);
  }

  public IGFXVector3 getPlanePoint() {
    return iGraphicsKitJNI.IGFXParticleDeflectorPlaneAffector_getPlanePoint(swigCPtr);
  }

  public void setBounce(float value) {
    iGraphicsKitJNI.IGFXParticleDeflectorPlaneAffector_setBounce(swigCPtr, value);
  }

  public void setPlaneNormal(IGFXVector3 vec3_First) {
    iGraphicsKitJNI.IGFXParticleDeflectorPlaneAffector_setPlaneNormal(swigCPtr, vec3_First);
  }

  public void setPlanePoint(IGFXVector3 vec3_First) {
    iGraphicsKitJNI.IGFXParticleDeflectorPlaneAffector_setPlanePoint(swigCPtr, vec3_First);
  }

  /**
   * All three arguments go to the native constructor unchanged, and the new native object is owned
   * by this wrapper.
   */
  public IGFXParticleDeflectorPlaneAffector(IGFXVector3 planePoint, IGFXVector3 planeNormal, float bounceCoeffecient) {
    this(iGraphicsKitJNI.new_IGFXParticleDeflectorPlaneAffector(planePoint, planeNormal, bounceCoeffecient), true);
  }
}
