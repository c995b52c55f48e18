/*
 * Wraps a native scene in a raw handle, swigCPtr, and an ownership flag, swigCMemOwn, and each
 * public method passes that handle, plus the handles of any wrapped arguments, to a static call on
 * iGraphicsKitJNI. Getters wrap the returned native pointers in new Java objects that do not own
 * them, while pick hands back a result vector the caller owns. Call delete() last, since any later
 * call would pass a zero handle. The nested IGFXObserver follows the same handle-and-owner pattern
 * for scene callbacks.
 */
package com.huawei.igraphicskit;

public
class IGFXScene {
  /**
   * Address of the native scene; it becomes 0 once delete() has run.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXScene(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXScene obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Sets the ownership flag before returning the handle, so passing take=false makes this
   * wrapper's later delete() leave the native object alone.
   */
  protected static long getCPtrAndSetMemOwn(IGFXScene obj, boolean take) {
    if (obj != null)
      obj.swigCMemOwn = take;
    return getCPtr(obj);
  }

  public
  IGFXScene(IGFXKit iGKit) {
    // The new native scene is built from the kit's handle and owned by this wrapper, so it has to
    // be released with delete().
    this(iGraphicsKitJNI.new_IGFXScene(IGFXKit.getCPtr(iGKit)), true);
  }

  public
  void SetSHLCoefficients(PointListVector3Vector coefficients) {
    iGraphicsKitJNI.IGFXScene_SetSHLCoefficients(swigCPtr, PointListVector3Vector.getCPtr(coefficients));
  }

  public
  void addObserver(IGFXObserver observer) {
    iGraphicsKitJNI.IGFXScene_addObserver(swigCPtr, IGFXObserver.getCPtr(observer));
  }

  public
  synchronized void delete() {
    // Synchronized and idempotent: the flag is cleared before the native free and the handle is
    // zeroed afterwards, so a second call, or a call on a non-owning wrapper, frees nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXScene(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public
  IGFXColor getAmbientColor() {
    // This getter and the others like it build a new non-owning wrapper on each call, so two calls
    // give distinct Java objects for the same native color and == cannot compare them.
    return new IGFXColor(iGraphicsKitJNI.IGFXScene_getAmbientColor(swigCPtr), false);
  }

  public
  IGFXAnimationManager getAnimationManager() {
    return new IGFXAnimationManager(iGraphicsKitJNI.IGFXScene_getAnimationManager(swigCPtr), false);
  }

  public
  IGFXColor getBackgroundColor() {
    return new IGFXColor(iGraphicsKitJNI.IGFXScene_getBackgroundColor(swigCPtr), false);
  }

  public
  IGFXCamera getDefaultCamera() {
    long returnT = iGraphicsKitJNI.IGFXScene_getDefaultCamera(swigCPtr);
    // Unlike the other getters, a zero handle maps to null here, so callers must check for a
    // missing camera.
    return (returnT == 0)? null : new IGFXCamera(returnT, false);
  }

  public
  IGFXKit getKit() {
    return new IGFXKit(iGraphicsKitJNI.IGFXScene_getKit(swigCPtr), false);
  }

  public
  IGFXPhysicsWorld getPhysicsWorld() {
    return new IGFXPhysicsWorld(iGraphicsKitJNI.IGFXScene_getPhysicsWorld(swigCPtr), false);
  }

  public
  IGFXNode getRootNode() {
    return new IGFXNode(iGraphicsKitJNI.IGFXScene_getRootNode(swigCPtr), false);
  }

  public
  void notifyNodeAttached(IGFXNode child) {
    iGraphicsKitJNI.IGFXScene_notifyNodeAttached(swigCPtr, IGFXNode.getCPtr(child));
  }

  public
  void notifyNodeDetached(IGFXNode child) {
    iGraphicsKitJNI.IGFXScene_notifyNodeDetached(swigCPtr, IGFXNode.getCPtr(child));
  }

  public
  PickResultVector pick(IGFXVector3 start, IGFXVector3 end) {
    // Ownership is true here, so the returned vector is the caller's to delete().
    return new PickResultVector(iGraphicsKitJNI.IGFXScene_pick(swigCPtr, start, end), true);
  }

  public
  void removeObserver(IGFXObserver observer) {
    iGraphicsKitJNI.IGFXScene_removeObserver(swigCPtr, IGFXObserver.getCPtr(observer));
  }

  public
  void setAmbientLight(IGFXColor ambientColor) {
    iGraphicsKitJNI.IGFXScene_setAmbientLight(swigCPtr, IGFXColor.getCPtr(ambientColor));
  }

  public
  void setBackgroundColor(IGFXColor backgroundColor) {
    iGraphicsKitJNI.IGFXScene_setBackgroundColor(swigCPtr, IGFXColor.getCPtr(backgroundColor));
  }

  public
  void setBackgroundTexture(IGFXTexture texture) {
    iGraphicsKitJNI.IGFXScene_setBackgroundTexture(swigCPtr, IGFXTexture.getCPtr(texture));
  }

  public
  void setBackgroundTransformation(IGFXMatrix transformation) {
    iGraphicsKitJNI.IGFXScene_setBackgroundTransformation(swigCPtr, IGFXMatrix.getCPtr(transformation));
  }

  public
  void setDefaultCamera(IGFXCamera camera) {
    iGraphicsKitJNI.IGFXScene_setDefaultCamera(swigCPtr, IGFXCamera.getCPtr(camera));
  }

  public
  void setShadowEnabled(boolean enabled) {
    iGraphicsKitJNI.IGFXScene_setShadowEnabled(swigCPtr, enabled);
  }

  public static
  class IGFXObserver {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IGFXObserver(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXObserver obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXObserver obj, boolean take) {
      if (obj != null)
        obj.swigCMemOwn = take;
      return getCPtr(obj);
    }

    public
    synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXScene_IGFXObserver(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public
    void nodeAttachedToScene(IGFXNode child) {
      iGraphicsKitJNI.IGFXScene_IGFXObserver_nodeAttachedToScene(swigCPtr, IGFXNode.getCPtr(child));
    }

    public
    void nodeDetachedFromScene(IGFXNode child) {
      iGraphicsKitJNI.IGFXScene_IGFXObserver_nodeDetachedFromScene(swigCPtr, IGFXNode.getCPtr(child));
    }

    public
    void sceneBackgroundColorChanged() {
      iGraphicsKitJNI.IGFXScene_IGFXObserver_sceneBackgroundColorChanged(swigCPtr);
    }

    public
    void sceneDestroyed() {
      iGraphicsKitJNI.IGFXScene_IGFXObserver_sceneDestroyed(swigCPtr);
    }
  }

}
