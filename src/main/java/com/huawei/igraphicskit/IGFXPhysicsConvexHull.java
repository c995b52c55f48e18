/*
 * Wraps a native convex hull shape defined by a list of points. The list is read and replaced
 * through a vector wrapper that is passed by native pointer, and the native hull is freed when an
 * owning wrapper is deleted.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsConvexHull extends IGFXPhysicsShape {
  private transient long swigCPtr;

  protected IGFXPhysicsConvexHull(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsConvexHull_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsConvexHull obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsConvexHull obj, boolean memoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memoryOwn;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPhysicsConvexHull(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public PointListVector3Vector getPoints() {
    // Wraps the native point list with ownership false, so this vector wrapper does not take
    // charge of freeing it.
    return new PointListVector3Vector(iGraphicsKitJNI.IGFXPhysicsConvexHull_getPoints(swigCPtr), false);
  }

  public IGFXPhysicsShape.IGFXType getType() {
    return IGFXPhysicsShape.IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsConvexHull_getType(swigCPtr));
  }

  public void setPoints(PointListVector3Vector value) {
    iGraphicsKitJNI.IGFXPhysicsConvexHull_setPoints(swigCPtr, PointListVector3Vector.getCPtr(value));
  }

  /**
   * Allocates a native hull owned by this wrapper, so delete will free it.
   */
  public IGFXPhysicsConvexHull() {
    this(iGraphicsKitJNI.new_IGFXPhysicsConvexHull(), true);
  }

}
