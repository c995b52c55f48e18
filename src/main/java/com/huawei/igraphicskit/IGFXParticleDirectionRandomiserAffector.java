/*
 * Wraps a native particle affector with a randomness value held as a long, a float scope and a
 * boolean keep-velocity flag. Each getter and setter forwards swigCPtr and the value to its
 * iGraphicsKitJNI counterpart, and delete releases the native object only when this wrapper owns
 * it.
 */
package com.huawei.igraphicskit;

public class IGFXParticleDirectionRandomiserAffector extends IGFXParticleAffector {
  private transient long swigCPtr;

  protected IGFXParticleDirectionRandomiserAffector(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXParticleDirectionRandomiserAffector_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXParticleDirectionRandomiserAffector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Changes ownership before returning the pointer. With memoryOwn false, for example, delete
   * later zeroes the pointer without freeing the native object.
   */
  protected static long getCPtrAndSetMemOwn(
      IGFXParticleDirectionRandomiserAffector obj, boolean memoryOwn) {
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
        iGraphicsKitJNI.delete_IGFXParticleDirectionRandomiserAffector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean getKeepVelocity() {
    return iGraphicsKitJNI.IGFXParticleDirectionRandomiserAffector_getKeepVelocity(swigCPtr);
  }

  public long getRandomness() {
    return iGraphicsKitJNI.IGFXParticleDirectionRandomiserAffector_getRandomness(swigCPtr);
  }

  public float getScope() {
    return iGraphicsKitJNI.IGFXParticleDirectionRandomiserAffector_getScope(swigCPtr);
  }

  public void setKeepVelocity(boolean value) {
    iGraphicsKitJNI.IGFXParticleDirectionRandomiserAffector_setKeepVelocity(swigCPtr, value);
  }

  public void setRandomness(long value) {
    iGraphicsKitJNI.IGFXParticleDirectionRandomiserAffector_setRandomness(swigCPtr, value);
  }

  public void setScope(float value) {
    iGraphicsKitJNI.IGFXParticleDirectionRandomiserAffector_setScope(swigCPtr, value);
  }

  /**
   * The three values go to the native constructor in order and unchanged, and ownership true makes
   * this wrapper responsible for freeing the result.
   */
  public IGFXParticleDirectionRandomiserAffector(long seedValue, float scopeByAngle, boolean adjustParticlesNotEmitter) {
    this(iGraphicsKitJNI.new_IGFXParticleDirectionRandomiserAffector(seedValue, scopeByAngle, adjustParticlesNotEmitter), true);
  }
}
