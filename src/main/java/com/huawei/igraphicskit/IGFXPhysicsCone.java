/*
 * Wraps a native cone shape whose height and radius are read and written through JNI. getType asks
 * the native cone for its own type value and maps it to the shared enum.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsCone extends IGFXPhysicsShape {
  private transient long swigCPtr;

  protected IGFXPhysicsCone(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsCone_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsCone obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Sets the ownership flag before returning the pointer. With false, a later delete zeroes the
   * pointers without freeing the native cone. A null argument yields 0 and changes nothing.
   */
  protected static long getCPtrAndSetMemOwn(IGFXPhysicsCone obj, boolean memoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memoryOwn;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPhysicsCone(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public float getHeight() {
    return iGraphicsKitJNI.IGFXPhysicsCone_getHeight(swigCPtr);
  }

  public float getRadius() {
    return iGraphicsKitJNI.IGFXPhysicsCone_getRadius(swigCPtr);
  }

  public IGFXPhysicsShape.IGFXType getType() {
    return IGFXPhysicsShape.IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsCone_getType(swigCPtr));
  }

  public void setHeight(float pHeight) {
    iGraphicsKitJNI.IGFXPhysicsCone_setHeight(swigCPtr, pHeight);
  }

  public void setRadius(float pRadius) {
    iGraphicsKitJNI.IGFXPhysicsCone_setRadius(swigCPtr, pRadius);
  }

  public IGFXPhysicsCone() {
    this(iGraphicsKitJNI.new_IGFXPhysicsCone(), true);
  }

}
