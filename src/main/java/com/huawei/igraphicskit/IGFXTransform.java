/*
 * Wraps a native transform made of a position, an orientation and a scale. Getters and setters
 * pass the handle to JNI field accessors, which exchange IGFXVector3 and IGFXQuaternion objects
 * directly. Constructed instances own their native object. The shared identity transform is handed
 * out without ownership, so deleting it never frees the native value.
 */
package com.huawei.igraphicskit;

public class IGFXTransform {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IGFXTransform(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXTransform iGFXTransform) {
    return iGFXTransform == null ? 0 : iGFXTransform.swigCPtr;
  }

  /**
   * Setting the flag to false hands freeing to native code, so delete() will not free the
   * transform.
   */
  protected static long getCPtrAndSetMemOwn(IGFXTransform iGFXTransform, boolean cMemoryOwn) {
    if (iGFXTransform != null) {
      iGFXTransform.swigCMemOwn = cMemoryOwn;
    }
    return getCPtr(iGFXTransform);
  }

  /**
   * Builds a new non-owning wrapper on each call and returns null if the native address is 0.
   */
  public static IGFXTransform getIDENTITY() {
    long identityPtr = iGraphicsKitJNI.IGFXTransform_IDENTITY_get();
    return identityPtr == 0 ? null : new IGFXTransform(identityPtr, false);
  }

  /**
   * The native free happens only for owning wrappers. swigCPtr then becomes 0 so later calls do
   * nothing.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXTransform(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  public IGFXQuaternion getOrientation() {
    return iGraphicsKitJNI.IGFXTransform_orientation_get(this.swigCPtr);
  }

  public IGFXVector3 getPosition() {
    return iGraphicsKitJNI.IGFXTransform_position_get(this.swigCPtr);
  }

  public IGFXVector3 getScale() {
    return iGraphicsKitJNI.IGFXTransform_scale_get(this.swigCPtr);
  }

  public void setOrientation(IGFXQuaternion iGFXQuaternion) {
    iGraphicsKitJNI.IGFXTransform_orientation_set(this.swigCPtr, iGFXQuaternion);
  }

  public void setPosition(IGFXVector3 iGFXVector3) {
    iGraphicsKitJNI.IGFXTransform_position_set(this.swigCPtr, iGFXVector3);
  }

  public void setScale(IGFXVector3 iGFXVector3) {
    iGraphicsKitJNI.IGFXTransform_scale_set(this.swigCPtr, iGFXVector3);
  }

  /**
   * Each of the three constructors creates an owning native transform: with defaults, from all
   * three parts, or from an orientation only.
   */
  public IGFXTransform() {
    this(iGraphicsKitJNI.new_IGFXTransform__SWIG_0(), true);
  }

  public IGFXTransform(IGFXVector3 position, IGFXQuaternion orientation, IGFXVector3 scale) {
    this(iGraphicsKitJNI.new_IGFXTransform__SWIG_1(position, orientation, scale), true);
  }

  public IGFXTransform(IGFXQuaternion iGFXQuaternion) {
    this(iGraphicsKitJNI.new_IGFXTransform__SWIG_2(iGFXQuaternion), true);
  }
}
