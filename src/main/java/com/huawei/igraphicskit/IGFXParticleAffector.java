/*
 * Base wrapper for a native particle affector that holds its address and ownership flag;
 * subclasses pass an upcast address to its constructor. delete() frees the native object only when
 * owned and then zeroes the address.
 */
package com.huawei.igraphicskit;

public class IGFXParticleAffector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXParticleAffector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXParticleAffector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXParticleAffector obj, boolean ownership) {
    if (obj != null) {
      obj.swigCMemOwn = ownership;
    }

    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXParticleAffector(swigCPtr);
      }

      swigCPtr = 0;
    }
  }

  public String getTypeName() {
    return iGraphicsKitJNI.IGFXParticleAffector_getTypeName(swigCPtr);
  }

  /**
   * Both strings go to native code unchanged; no checks happen here.
   */
  public void setParameter(String pName, String pValue) {
    iGraphicsKitJNI.IGFXParticleAffector_setParameter(swigCPtr, pName, pValue);
  }
}
