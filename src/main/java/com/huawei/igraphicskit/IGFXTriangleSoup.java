/*
 * Wraps a native triangle set built from a PointListVector3Vector. It can report its positions and
 * compute a bounding box. calculateBBox returns a new owning box on each call, while getPositions
 * returns a non-owning view. IGFXBoundingBox has the same handle and ownership scheme and gives
 * access to an origin and extents.
 */
package com.huawei.igraphicskit;

public class IGFXTriangleSoup {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IGFXTriangleSoup(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXTriangleSoup iGFXTriangleSoup) {
    return iGFXTriangleSoup == null ? 0 : iGFXTriangleSoup.swigCPtr;
  }

  /**
   * Setting the flag to false hands freeing to native code, so delete() will not free the soup.
   */
  protected static long getCPtrAndSetMemOwn(IGFXTriangleSoup iGFXTriangleSoup, boolean cMemoryOwn) {
    if (iGFXTriangleSoup != null) {
      iGFXTriangleSoup.swigCMemOwn = cMemoryOwn;
    }
    return getCPtr(iGFXTriangleSoup);
  }

  /**
   * Each call makes a new owning wrapper, so the caller frees each returned box with its own
   * delete().
   */
  public IGFXBoundingBox calculateBBox() {
    return new IGFXBoundingBox(iGraphicsKitJNI.IGFXTriangleSoup_calculateBBox(this.swigCPtr), true);
  }

  /**
   * The native free happens only for owning wrappers. swigCPtr then becomes 0 so later calls do
   * nothing.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXTriangleSoup(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  /**
   * The returned list does not own its native memory, so deleting it leaves the soup's positions
   * alone.
   */
  public PointListVector3Vector getPositions() {
    return new PointListVector3Vector(iGraphicsKitJNI.IGFXTriangleSoup_getPositions(this.swigCPtr), false);
  }

  /**
   * Passes the list's native address; a null list is sent as 0.
   */
  public IGFXTriangleSoup(PointListVector3Vector pointListVector3Vector) {
    this(iGraphicsKitJNI.new_IGFXTriangleSoup(PointListVector3Vector.getCPtr(pointListVector3Vector)), true);
  }

  /**
   * Describes a box by an origin and an extents vector, read and written through JNI field
   * accessors.
   */
  public static class IGFXBoundingBox {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected IGFXBoundingBox(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXBoundingBox iGFXBoundingBox) {
      return iGFXBoundingBox == null ? 0 : iGFXBoundingBox.swigCPtr;
    }

    /**
     * Setting the flag to false hands freeing to native code, so delete() will not free the box.
     */
    protected static long getCPtrAndSetMemOwn(IGFXBoundingBox iGFXBoundingBox, boolean cMemoryOwn) {
      if (iGFXBoundingBox != null) {
        iGFXBoundingBox.swigCMemOwn = cMemoryOwn;
      }
      return getCPtr(iGFXBoundingBox);
    }

    /**
     * After the first call swigCPtr is 0, so repeating delete() skips the native free.
     */
    public synchronized void delete() {
      if (this.swigCPtr != 0) {
        if (this.swigCMemOwn) {
          this.swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXTriangleSoup_IGFXBoundingBox(this.swigCPtr);
        }
        this.swigCPtr = 0;
      }
    }

    public IGFXVector3 getExtents() {
      return iGraphicsKitJNI.IGFXTriangleSoup_IGFXBoundingBox_extents_get(this.swigCPtr);
    }

    public IGFXVector3 getOrigin() {
      return iGraphicsKitJNI.IGFXTriangleSoup_IGFXBoundingBox_origin_get(this.swigCPtr);
    }

    public void setExtents(IGFXVector3 iGFXVector3) {
      iGraphicsKitJNI.IGFXTriangleSoup_IGFXBoundingBox_extents_set(this.swigCPtr, iGFXVector3);
    }

    public void setOrigin(IGFXVector3 iGFXVector3) {
      iGraphicsKitJNI.IGFXTriangleSoup_IGFXBoundingBox_origin_set(this.swigCPtr, iGFXVector3);
    }

    /**
     * Creates an owning native box with default fields.
     */
    public IGFXBoundingBox() {
      this(iGraphicsKitJNI.new_IGFXBoundingBox(), true);
    }
  }
}
