/*
 * Wraps a native sphere shape with a single radius property, read and written through JNI.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsSphere extends IGFXPhysicsShape {
  private transient long swigCPtr;

  protected IGFXPhysicsSphere(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsSphere_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsSphere obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * A null sphere returns 0 and sets no flag.
   */
  protected static long getCPtrAndSetMemOwn(IGFXPhysicsSphere obj, boolean memoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memoryOwn;
    }
    return getCPtr(obj);
  }

  /**
   * Runs native cleanup at most once: the ownership flag is cleared before the native delete, and
   * the base delete then sees it false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPhysicsSphere(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public float getRadius() {
    return iGraphicsKitJNI.IGFXPhysicsSphere_getRadius(swigCPtr);
  }

  public IGFXPhysicsShape.IGFXType getType() {
    return IGFXPhysicsShape.IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsSphere_getType(swigCPtr));
  }

  public void setRadius(float pRadius) {
    iGraphicsKitJNI.IGFXPhysicsSphere_setRadius(swigCPtr, pRadius);
  }

  /**
   * The new native sphere is owned, so delete frees it.
   */
  public IGFXPhysicsSphere() {
    this(iGraphicsKitJNI.new_IGFXPhysicsSphere(), true);
  }

}
