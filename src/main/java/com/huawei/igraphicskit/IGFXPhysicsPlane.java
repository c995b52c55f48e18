/*
 * Wraps a native plane shape described by a normal vector and a float offset, each read and
 * written through JNI on the pointer held here.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsPlane extends IGFXPhysicsShape {
  private transient long swigCPtr;

  protected IGFXPhysicsPlane(long cPtr, boolean cMemoryOwn) {
    // Only the upcast pointer reaches the base class, which uses it for its transform and type
    // calls.
    super(iGraphicsKitJNI.IGFXPhysicsPlane_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsPlane obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsPlane obj, boolean memoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memoryOwn;
    }
    return getCPtr(obj);
  }

  /**
   * Zeroes the pointer even when the native plane is not owned, so a later call to delete never
   * reaches the native free again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPhysicsPlane(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXVector3 getNormal() {
    return iGraphicsKitJNI.IGFXPhysicsPlane_getNormal(swigCPtr);
  }

  public float getOffset() {
    return iGraphicsKitJNI.IGFXPhysicsPlane_getOffset(swigCPtr);
  }

  public IGFXPhysicsShape.IGFXType getType() {
    return IGFXPhysicsShape.IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsPlane_getType(swigCPtr));
  }

  public void setNormal(IGFXVector3 pNormal) {
    iGraphicsKitJNI.IGFXPhysicsPlane_setNormal(swigCPtr, pNormal);
  }

  public void setOffset(float pOffset) {
    iGraphicsKitJNI.IGFXPhysicsPlane_setOffset(swigCPtr, pOffset);
  }

  public IGFXPhysicsPlane() {
    this(iGraphicsKitJNI.new_IGFXPhysicsPlane(), true);
  }

}
