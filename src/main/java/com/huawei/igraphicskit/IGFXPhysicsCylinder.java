/*
 * Wraps a native cylinder shape sized by a three-component extents vector. Unlike the
 * pointer-wrapped values elsewhere, the vector comes back directly from the JNI call as an
 * IGFXVector3 object.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsCylinder extends IGFXPhysicsShape {
  private transient long swigCPtr;

  protected IGFXPhysicsCylinder(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsCylinder_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsCylinder obj) {
    // Returns 0 for null, so a missing cylinder reaches native code as a zero pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsCylinder obj, boolean memoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memoryOwn;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPhysicsCylinder(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXVector3 getExtents() {
    return iGraphicsKitJNI.IGFXPhysicsCylinder_getExtents(swigCPtr);
  }

  public IGFXPhysicsShape.IGFXType getType() {
    return IGFXPhysicsShape.IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsCylinder_getType(swigCPtr));
  }

  public void setExtents(IGFXVector3 pExtents) {
    iGraphicsKitJNI.IGFXPhysicsCylinder_setExtents(swigCPtr, pExtents);
  }

  /**
   * The true flag makes this wrapper responsible for freeing the new native cylinder in delete.
   */
  public IGFXPhysicsCylinder() {
    this(iGraphicsKitJNI.new_IGFXPhysicsCylinder(), true);
  }

}
