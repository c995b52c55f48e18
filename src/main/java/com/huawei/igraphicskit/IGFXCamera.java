/*
 * Wraps a native camera node for projection, view, aspect-ratio and clip settings, forwarding each
 * getter and setter to iGraphicsKitJNI with the camera pointer while the node base holds the
 * upcast pointer. Enum values cross as int codes through swigValue() and swigToEnum. Returned
 * matrices come back in new wrappers that own their native copies. delete() frees the camera only
 * when owned, then delegates to the base.
 */
package com.huawei.igraphicskit;

/**
 * Camera node: projection, view and clipping settings
 */
public class IGFXCamera extends IGFXNode {
  /**
   * Read once from the native side when the class initialises, so it stays fixed for the life of
   * the class.
   */
  public final static IGFXAssetType ASSET_TYPE = IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXCamera_ASSET_TYPE_get());
  private transient long swigCPtr;

  /**
   * The base receives the upcast pointer from IGFXCamera_SWIGUpcast; this class keeps the
   * unconverted camera pointer for its own calls.
   */
  protected IGFXCamera(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXCamera_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXCamera obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXCamera obj, boolean takeOwnership) {
    if (obj != null) {
      obj.swigCMemOwn = takeOwnership;
    }
    return getCPtr(obj);
  }

  /**
   * Clears the shared ownership flag before the native free, so super.delete() runs with it
   * already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXCamera(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public float getAspectRatio() {
    return iGraphicsKitJNI.IGFXCamera_getAspectRatio(swigCPtr);
  }

  public IGFXAssetType getAssetType() {
    return IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXCamera_getAssetType(swigCPtr));
  }

  public float getFarClipDistance() {
    return iGraphicsKitJNI.IGFXCamera_getFarClipDistance(swigCPtr);
  }

  /**
   * The JNI result is returned as is; no pointer wrapper is built here.
   */
  public IGFXRadians getFieldOfView() {
    return iGraphicsKitJNI.IGFXCamera_getFieldOfView(swigCPtr);
  }

  public float getNearClipDistance() {
    return iGraphicsKitJNI.IGFXCamera_getNearClipDistance(swigCPtr);
  }

  public float getOrthographicWindowHeight() {
    return iGraphicsKitJNI.IGFXCamera_getOrthographicWindowHeight(swigCPtr);
  }

  public float getOrthographicWindowWidth() {
    return iGraphicsKitJNI.IGFXCamera_getOrthographicWindowWidth(swigCPtr);
  }

  public IGFXPolygonMode getPolygonMode() {
    return IGFXPolygonMode.swigToEnum(iGraphicsKitJNI.IGFXCamera_getPolygonMode(swigCPtr));
  }

  /**
   * Each call builds a new owning wrapper, so every returned matrix must be released through its
   * own delete().
   */
  public IGFXMatrix getProjectionMatrix() {
    return new IGFXMatrix(iGraphicsKitJNI.IGFXCamera_getProjectionMatrix(swigCPtr), true);
  }

  public IGFXProjectionMode getProjectionMode() {
    return IGFXProjectionMode.swigToEnum(iGraphicsKitJNI.IGFXCamera_getProjectionMode(swigCPtr));
  }

  public IGFXMatrix getViewMatrix() {
    return new IGFXMatrix(iGraphicsKitJNI.IGFXCamera_getViewMatrix(swigCPtr), true);
  }

  public boolean isAutomaticAspectRatio() {
    return iGraphicsKitJNI.IGFXCamera_isAutomaticAspectRatio(swigCPtr);
  }

  public IGFXVector3 screenToWorld(IGFXVector3 point) {
    return iGraphicsKitJNI.IGFXCamera_screenToWorld(swigCPtr, point);
  }

  /**
   * Setter
   * @param value
   */
  public void setAspectRatio(float value) {
    iGraphicsKitJNI.IGFXCamera_setAspectRatio(swigCPtr, value);
  }

  /**
   * Automatically tied to the engine's window? if false, the camera will keep the ratio passed to setAspectRatio.
   * @param automatic
   */
  public void setAutomaticAspectRatio(boolean automatic) {
    iGraphicsKitJNI.IGFXCamera_setAutomaticAspectRatio(swigCPtr, automatic);
  }

  /**
   * Sets the near and far clip distances together
   */
  public void setDepthClipDistances(float near, float far) {
    iGraphicsKitJNI.IGFXCamera_setDepthClipDistances(swigCPtr, near, far);
  }

  public void setFarClipDistance(float value) {
    iGraphicsKitJNI.IGFXCamera_setFarClipDistance(swigCPtr, value);
  }

  public void setFieldOfView(IGFXRadians value) {
    iGraphicsKitJNI.IGFXCamera_setFieldOfView(swigCPtr, value);
  }

  public void setNearClipDistance(float value) {
    iGraphicsKitJNI.IGFXCamera_setNearClipDistance(swigCPtr, value);
  }

  public void setOrthographicWindowSize(float width, float height) {
    iGraphicsKitJNI.IGFXCamera_setOrthographicWindowSize(swigCPtr, width, height);
  }

  /**
   * A null mode throws NullPointerException from swigValue() before any native call is made.
   */
  public void setPolygonMode(IGFXPolygonMode value) {
    iGraphicsKitJNI.IGFXCamera_setPolygonMode(swigCPtr, value.swigValue());
  }

  /**
   * Set the projection matrix
   */
  public void setProjectionMatrix(IGFXMatrix matrix, boolean projection_requires_transpose_matrix) {
    // Overload with an explicit transpose flag; a null matrix reaches the native side as pointer 0
    // through getCPtr.
    iGraphicsKitJNI.IGFXCamera_setProjectionMatrix__SWIG_0(swigCPtr, IGFXMatrix.getCPtr(matrix), projection_requires_transpose_matrix);
  }

  public void setProjectionMode(IGFXProjectionMode value) {
    iGraphicsKitJNI.IGFXCamera_setProjectionMode(swigCPtr, value.swigValue());
  }

  public void setViewMatrix(IGFXMatrix matrix, boolean view_requires_transpose_matrix) {
    iGraphicsKitJNI.IGFXCamera_setViewMatrix__SWIG_0(swigCPtr, IGFXMatrix.getCPtr(matrix), view_requires_transpose_matrix);
  }

  public IGFXVector3 worldToScreen(IGFXVector3 point) {
    return iGraphicsKitJNI.IGFXCamera_worldToScreen(swigCPtr, point);
  }

  /**
   * Calls a separate native entry point that takes no transpose flag.
   */
  public void setProjectionMatrix(IGFXMatrix matrix) {
    iGraphicsKitJNI.IGFXCamera_setProjectionMatrix__SWIG_1(swigCPtr, IGFXMatrix.getCPtr(matrix));
  }

  public void setViewMatrix(IGFXMatrix matrix) {
    iGraphicsKitJNI.IGFXCamera_setViewMatrix__SWIG_1(swigCPtr, IGFXMatrix.getCPtr(matrix));
  }

  /**
   * Creates a new native camera that this wrapper owns.
   */
  public IGFXCamera() {
    this(iGraphicsKitJNI.new_IGFXCamera(), true);
  }

}
