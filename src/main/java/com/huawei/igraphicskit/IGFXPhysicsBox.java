/*
 * Wraps a native box shape through JNI. The public constructor allocates the native object and
 * owns it. Extent reads and writes go straight to native calls, and delete frees the box before
 * the base class clears its own pointer.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsBox extends IGFXPhysicsShape {
  private transient long swigCPtr;

  protected IGFXPhysicsBox(long cPtr, boolean cMemoryOwn) {
    // The base class keeps the upcast pointer and this class keeps the original, because the two
    // addresses can differ.
    super(iGraphicsKitJNI.IGFXPhysicsBox_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsBox obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsBox obj, boolean memoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memoryOwn;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPhysicsBox(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXVector3 getExtents() {
    return iGraphicsKitJNI.IGFXPhysicsBox_getExtents(swigCPtr);
  }

  public IGFXPhysicsShape.IGFXType getType() {
    return IGFXPhysicsShape.IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsBox_getType(swigCPtr));
  }

  public void setExtents(IGFXVector3 pExtents) {
    iGraphicsKitJNI.IGFXPhysicsBox_setExtents(swigCPtr, pExtents);
  }

  public IGFXPhysicsBox() {
    this(iGraphicsKitJNI.new_IGFXPhysicsBox(), true);
  }

}
