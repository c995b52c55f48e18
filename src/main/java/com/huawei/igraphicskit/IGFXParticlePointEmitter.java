/*
 * Creates and owns a point emitter. Every emitter setting is read or written through the accessors
 * inherited from the base, which holds the upcast handle.
 */
package com.huawei.igraphicskit;

/**
     * Class that derived from IGFXParticleEmitter and represents a emitter form of
     * a simple point.<br/>
 */
public class IGFXParticlePointEmitter extends IGFXParticleEmitter {
  private transient long swigCPtr;
  protected IGFXParticlePointEmitter(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXParticlePointEmitter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  protected static long getCPtr(IGFXParticlePointEmitter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  protected static long getCPtrAndSetMemOwn(IGFXParticlePointEmitter obj, boolean own) {
    if(obj != null) obj.swigCMemOwn = own;
    return getCPtr(obj);
  }
  @Override
  public synchronized void delete() {
    // When owned, the object is released under this class's own handle, and then super.delete()
    // zeroes the base handle. The flag is already false by then, so there is no second release.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXParticlePointEmitter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  /** Creates a point emitter */
  public IGFXParticlePointEmitter() {
    this(iGraphicsKitJNI.new_IGFXParticlePointEmitter(), true);
  }
}
