/*
 * Holds a handle to a hollow-ellipsoid emitter. The no-argument constructor creates the object
 * through iGraphicsKitJNI and this wrapper owns it. The base class receives the upcast handle for
 * the shared emitter accessors.
 */
package com.huawei.igraphicskit;

/**
     * Class that derived from IGFXParticleEmitter and represents a emitter form of
     * a hollow ellipsoid.
 */
public class IGFXParticleHollowEllipsoidEmitter extends IGFXParticleEmitter {
  private transient long swigCPtr;
  protected IGFXParticleHollowEllipsoidEmitter(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXParticleHollowEllipsoidEmitter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  protected static long getCPtr(IGFXParticleHollowEllipsoidEmitter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  protected static long getCPtrAndSetMemOwn(IGFXParticleHollowEllipsoidEmitter obj, boolean own) {
    if(obj != null) obj.swigCMemOwn = own;
    return getCPtr(obj);
  }
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The flag is cleared before super.delete() runs, so the base only zeroes its own handle and
      // does not release the same object a second time.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXParticleHollowEllipsoidEmitter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXParticleHollowEllipsoidEmitter() {
    this(iGraphicsKitJNI.new_IGFXParticleHollowEllipsoidEmitter(), true);
  }
}
