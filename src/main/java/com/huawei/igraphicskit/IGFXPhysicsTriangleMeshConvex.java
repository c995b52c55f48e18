/*
 * Wraps a native convex shape built from an IGFXTriangleSoup mesh. It mirrors the plain triangle
 * mesh wrapper but calls the convex variant's native functions and reports its own type.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsTriangleMeshConvex extends IGFXPhysicsShape {
  private transient long swigCPtr;

  protected IGFXPhysicsTriangleMeshConvex(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPhysicsTriangleMeshConvex_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsTriangleMeshConvex obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsTriangleMeshConvex obj, boolean memoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memoryOwn;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPhysicsTriangleMeshConvex(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXTriangleSoup getMesh() {
    long cPtr = iGraphicsKitJNI.IGFXPhysicsTriangleMeshConvex_getMesh(swigCPtr);
    // Returns null for a zero native pointer, or else an IGFXTriangleSoup wrapper over the native
    // mesh that does not own it.
    return (cPtr == 0) ? null : new IGFXTriangleSoup(cPtr, false);
  }

  public IGFXPhysicsShape.IGFXType getType() {
    // Maps the native type value through IGFXType.swigToEnum, which throws
    // IllegalArgumentException if the value matches no constant.
    return IGFXPhysicsShape.IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsTriangleMeshConvex_getType(swigCPtr));
  }

  public void setMesh(IGFXTriangleSoup pMesh) {
    iGraphicsKitJNI.IGFXPhysicsTriangleMeshConvex_setMesh(swigCPtr, IGFXTriangleSoup.getCPtr(pMesh));
  }

  public IGFXPhysicsTriangleMeshConvex() {
    // Owns the new native object, so delete will free it.
    this(iGraphicsKitJNI.new_IGFXPhysicsTriangleMeshConvex(), true);
  }

}
