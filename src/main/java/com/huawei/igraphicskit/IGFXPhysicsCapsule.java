/*
 * Wraps a native capsule shape and exposes its height and radius as float properties, read and
 * written through JNI on the pointer held here.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsCapsule extends IGFXPhysicsShape {
  private transient long swigCPtr;

  protected IGFXPhysicsCapsule(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsCapsule_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsCapsule obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsCapsule obj, boolean memoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memoryOwn;
    }
    return getCPtr(obj);
  }

  /**
   * Frees the native capsule only when this wrapper owns it, and clears the flag first so that
   * super.delete finds it false and only zeroes the base pointer. A second call finds the pointer
   * already 0 and does nothing here.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPhysicsCapsule(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public float getHeight() {
    return iGraphicsKitJNI.IGFXPhysicsCapsule_getHeight(swigCPtr);
  }

  public float getRadius() {
    return iGraphicsKitJNI.IGFXPhysicsCapsule_getRadius(swigCPtr);
  }

  public IGFXPhysicsShape.IGFXType getType() {
    return IGFXPhysicsShape.IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsCapsule_getType(swigCPtr));
  }

  public void setHeight(float pHeight) {
    iGraphicsKitJNI.IGFXPhysicsCapsule_setHeight(swigCPtr, pHeight);
  }

  public void setRadius(float pRadius) {
    iGraphicsKitJNI.IGFXPhysicsCapsule_setRadius(swigCPtr, pRadius);
  }

  /**
   * Takes ownership of the newly allocated native capsule.
   */
  public IGFXPhysicsCapsule() {
    this(iGraphicsKitJNI.new_IGFXPhysicsCapsule(), true);
  }

}
