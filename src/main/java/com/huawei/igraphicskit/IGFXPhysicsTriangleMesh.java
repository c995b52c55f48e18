/*
 * Wraps a native triangle mesh shape that refers to an IGFXTriangleSoup. The mesh is fetched and
 * replaced by pointer through JNI, and getType reports this shape's own native type value.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsTriangleMesh extends IGFXPhysicsShape {
  private transient long swigCPtr;

  protected IGFXPhysicsTriangleMesh(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsTriangleMesh_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsTriangleMesh obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsTriangleMesh obj, boolean memoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memoryOwn;
    }
    return getCPtr(obj);
  }

  /**
   * Frees the native mesh shape only if it is owned, then lets the base delete zero its own
   * pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPhysicsTriangleMesh(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXTriangleSoup getMesh() {
    long cPtr = iGraphicsKitJNI.IGFXPhysicsTriangleMesh_getMesh(swigCPtr);
    // A zero native pointer returns null; any other pointer gets a soup wrapper created with
    // ownership false.
    return (cPtr == 0) ? null : new IGFXTriangleSoup(cPtr, false);
  }

  public IGFXPhysicsShape.IGFXType getType() {
    return IGFXPhysicsShape.IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsTriangleMesh_getType(swigCPtr));
  }

  public void setMesh(IGFXTriangleSoup pMesh) {
    iGraphicsKitJNI.IGFXPhysicsTriangleMesh_setMesh(swigCPtr, IGFXTriangleSoup.getCPtr(pMesh));
  }

  public IGFXPhysicsTriangleMesh() {
    this(iGraphicsKitJNI.new_IGFXPhysicsTriangleMesh(), true);
  }

}
