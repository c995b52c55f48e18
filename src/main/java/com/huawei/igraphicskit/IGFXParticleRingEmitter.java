/*
 * Represents a ring emitter that the constructor creates and owns. The inner width and height
 * accessors pass this class's own handle to iGraphicsKitJNI, and the other emitter settings go
 * through the base with the upcast handle.
 */
package com.huawei.igraphicskit;

/**
     * Class that derived from IGFXParticleEmitter and represents a emitter form of
     * a ring.
 */
public class IGFXParticleRingEmitter extends IGFXParticleEmitter {
  private transient long swigCPtr;
  protected IGFXParticleRingEmitter(long cPtr, boolean cMemoryOwn) {
    // The base gets the upcast handle while this class keeps the original one, so each accessor
    // uses the handle that belongs to its own class.
    super(iGraphicsKitJNI.IGFXParticleRingEmitter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  protected static long getCPtr(IGFXParticleRingEmitter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  /**
   * Passing own=false hands ownership away, so a later delete() zeroes both handles without
   * releasing the object.
   */
  protected static long getCPtrAndSetMemOwn(IGFXParticleRingEmitter obj, boolean own) {
    if(obj != null) obj.swigCMemOwn = own;
    return getCPtr(obj);
  }
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXParticleRingEmitter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  /** Returns an inner height */
  public float getInnerHeight() {
    return iGraphicsKitJNI.IGFXParticleRingEmitter_getInnerHeight(swigCPtr);
  }
  /** Returns an inner width */
  public float getInnerWidth() {
    return iGraphicsKitJNI.IGFXParticleRingEmitter_getInnerWidth(swigCPtr);
  }
  public void setInnerHeight(float value) {
    iGraphicsKitJNI.IGFXParticleRingEmitter_setInnerHeight(swigCPtr, value);
  }
  public void setInnerWidth(float value) {
    iGraphicsKitJNI.IGFXParticleRingEmitter_setInnerWidth(swigCPtr, value);
  }
  public IGFXParticleRingEmitter() {
    this(iGraphicsKitJNI.new_IGFXParticleRingEmitter(), true);
  }
}
