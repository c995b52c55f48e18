package com.huawei.igraphicskit;

/**
 * Provides common interface for specifying particle emitter on different source.<br/>
 */
public class IGFXParticleEmitter {
  /**
   * When true, delete() frees the native object; getCPtrAndSetMemOwn can clear it so native code
   * takes over freeing.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address of this emitter, set to 0 by delete(). Each subclass keeps its own pointer, and
   * this field holds the upcast base pointer.
   */
  private transient long swigCPtr;
  /**
   * Stores the pointer and ownership flag only. Nothing is allocated here, so the caller decides
   * who frees the object.
   */
  protected IGFXParticleEmitter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  /**
   * A null wrapper maps to 0, so an absent emitter can be handed to native code as a null pointer.
   */
  protected static long getCPtr(IGFXParticleEmitter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  /**
   * Changes ownership before the pointer is returned. Passing false means delete() will no longer
   * free the object. A null wrapper changes nothing and yields 0.
   */
  protected static long getCPtrAndSetMemOwn(IGFXParticleEmitter obj, boolean own) {
    if(obj != null) obj.swigCMemOwn = own;
    return getCPtr(obj);
  }
  /**
   * Synchronized, and the flag is cleared before the native delete, so two calls never free the
   * object twice. The pointer is zeroed even when not owned, so any later accessor passes 0 to
   * native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXParticleEmitter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  /** Returns particle influence angle */
  public float getAngle() {
    // No accessor checks swigCPtr, so calls after delete() reach native code with a 0 pointer.
    return iGraphicsKitJNI.IGFXParticleEmitter_getAngle(swigCPtr);
  }
  /** If colour range is being used, this operator method returns the end range
     * colour. */
  public IGFXVector3 getColorRangeEnd() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getColorRangeEnd(swigCPtr);
  }
  /** if colour range is being used, this operator method returns the start range
     * colour. */
  public IGFXVector3 getColorRangeStart() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getColorRangeStart(swigCPtr);
  }
  /** Returns a particle emission direction. */
  public IGFXVector3 getDirection() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getDirection(swigCPtr);
  }
  /** Returns a bind position within the scene graph reference frame. */
  public IGFXVector3 getDirectionPositionReference() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getDirectionPositionReference(swigCPtr);
  }
  /** Returns maximum emission duration. */
  public float getDurationMax() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getDurationMax(swigCPtr);
  }
  /** Returns minimum emission duration. */
  public float getDurationMin() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getDurationMin(swigCPtr);
  }
  /** Returns average particle emission rate. */
  public float getEmissionRate() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getEmissionRate(swigCPtr);
  }
  /** Returns an emitter name to create particles from. */
  public String getEmitEmitter() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getEmitEmitter(swigCPtr);
  }
  /** Returns an emitter name */
  public String getName() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getName(swigCPtr);
  }
  /**
   * Returns the range of scalars applied to particle width and height.
   */
  public IGFXVector3 getParticleSizeScalarRange() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getParticleSizeScalarRange(swigCPtr);
  }
  /** Returns a world position in scene graph. */
  public IGFXVector3 getPosition() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getPosition(swigCPtr);
  }
  /** Returns maximum repeat delay */
  public float getRepeatDelayMax() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getRepeatDelayMax(swigCPtr);
  }
  /** Returns minimum repeat delay */
  public float getRepeatDelayMin() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getRepeatDelayMin(swigCPtr);
  }
  /** Returns maximum particle's time to live */
  public float getTimeToLiveMax() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getTimeToLiveMax(swigCPtr);
  }
  /** Returns minimum particle's time to live */
  public float getTimeToLiveMin() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getTimeToLiveMin(swigCPtr);
  }
  /** Returns particle source emitter type name */
  public String getTypeName() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getTypeName(swigCPtr);
  }
  /** Returns the 'up' vector */
  public IGFXVector3 getUp() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getUp(swigCPtr);
  }
  /** Returns maximum particle's velocity */
  public float getVelocityMax() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getVelocityMax(swigCPtr);
  }
  /** Returns minimum particle's velocity */
  public float getVelocityMin() {
    return iGraphicsKitJNI.IGFXParticleEmitter_getVelocityMin(swigCPtr);
  }
  /**
   * Setters pass values through unchecked. For example, a minimum above its maximum is not
   * rejected on this side.
   */
  public void setAngle(float value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setAngle(swigCPtr, value);
  }
  public void setColorRangeEnd(IGFXVector3 value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setColorRangeEnd(swigCPtr, value);
  }
  public void setColorRangeStart(IGFXVector3 value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setColorRangeStart(swigCPtr, value);
  }
  public void setDirection(IGFXVector3 value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setDirection(swigCPtr, value);
  }
  public void setDirectionPositionReference(IGFXVector3 value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setDirectionPositionReference(swigCPtr, value);
  }
  public void setDurationMax(float value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setDurationMax(swigCPtr, value);
  }
  public void setDurationMin(float value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setDurationMin(swigCPtr, value);
  }
  public void setEmissionRate(float value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setEmissionRate(swigCPtr, value);
  }
  public void setEmitEmitter(String value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setEmitEmitter(swigCPtr, value);
  }
  public void setName(String name) {
    iGraphicsKitJNI.IGFXParticleEmitter_setName(swigCPtr, name);
  }
  /** Generic function to allow particle emitter extensions to specify additional
     * params. */
  public void setParameter(String name, String value) {
    // Name and value are passed as plain strings, and their meaning is decided by the native
    // emitter type.
    iGraphicsKitJNI.IGFXParticleEmitter_setParameter(swigCPtr, name, value);
  }
  public void setParticleSizeScalarRange(IGFXVector3 value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setParticleSizeScalarRange(swigCPtr, value);
  }
  public void setPosition(IGFXVector3 value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setPosition(swigCPtr, value);
  }
  public void setRepeatDelayMax(float value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setRepeatDelayMax(swigCPtr, value);
  }
  public void setRepeatDelayMin(float value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setRepeatDelayMin(swigCPtr, value);
  }
  public void setTimeToLiveMax(float value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setTimeToLiveMax(swigCPtr, value);
  }
  public void setTimeToLiveMin(float value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setTimeToLiveMin(swigCPtr, value);
  }
  public void setUp(IGFXVector3 value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setUp(swigCPtr, value);
  }
  public void setVelocityMax(float value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setVelocityMax(swigCPtr, value);
  }
  public void setVelocityMin(float value) {
    iGraphicsKitJNI.IGFXParticleEmitter_setVelocityMin(swigCPtr, value);
  }
}
