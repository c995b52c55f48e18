/*
 * Base wrapper for native physics shapes: it holds the base-class pointer and the ownership flag
 * that every subclass shares, gives access to the shape transform, and maps native type numbers to
 * the IGFXType enum. Subclasses pass an upcast pointer here and keep their own typed pointer.
 * Their delete frees the native object first and then calls this delete, which only zeroes the
 * pointer because the flag is already false.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsShape {
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native object; subclass deletes and getCPtrAndSetMemOwn
   * change it.
   */
  protected transient boolean swigCMemOwn;

  protected IGFXPhysicsShape(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPhysicsShape obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPhysicsShape obj, boolean memoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memoryOwn;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPhysicsShape(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IGFXTransform getTransform() {
    // Returns a transform wrapper created with ownership false over the native transform.
    return new IGFXTransform(iGraphicsKitJNI.IGFXPhysicsShape_getTransform(swigCPtr), false);
  }

  public IGFXPhysicsShape.IGFXType getType() {
    return IGFXPhysicsShape.IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsShape_getType(swigCPtr));
  }

  public void setTransform(IGFXTransform transform) {
    iGraphicsKitJNI.IGFXPhysicsShape_setTransform(swigCPtr, IGFXTransform.getCPtr(transform));
  }

  public enum IGFXType {
    SPHERE(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_SPHERE_get()),
    BOX(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_BOX_get()),
    CYLINDER(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_CYLINDER_get()),
    CAPSULE(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_CAPSULE_get()),
    CONE(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_CONE_get()),
    CONVEX_HULL(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_CONVEX_HULL_get()),
    TRIANGLE_MESH_CONVEX(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_TRIANGLE_MESH_CONVEX_get()),
    TRIANGLE_MESH(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_TRIANGLE_MESH_get()),
    PLANE(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_PLANE_get()),
    INVALID(iGraphicsKitJNI.IGFXPhysicsShape_IGFXType_INVALID_get());

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Looks up by index first, then scans all constants, and throws IllegalArgumentException if
     * none match. For example, value 3 held by the constant at index 3 returns at once, while a
     * native value that fits no index is found by the loop.
     */
    public static IGFXPhysicsShape.IGFXType swigToEnum(int swigValue) {
      IGFXPhysicsShape.IGFXType[] swigValues = IGFXPhysicsShape.IGFXType.class.getEnumConstants();
      // Fast path when the native value matches the constant's position
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (IGFXPhysicsShape.IGFXType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + IGFXPhysicsShape.IGFXType.class + " with value " + swigValue);
    }

    /**
     * These constructors keep SwigNext.next one past the last assigned value, so a constant
     * without an explicit value would get the next number.
     */
    @SuppressWarnings("unused")
    private IGFXType() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private IGFXType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private IGFXType(IGFXPhysicsShape.IGFXType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

}
