/*
 * Wraps a native bone as a node subclass, giving its asset type, the object it belongs to and its
 * world transform. The wrapper keeps the bone pointer for its own calls while the node base holds
 * an upcast pointer. delete() releases the bone side first and then delegates to the base.
 */
package com.huawei.igraphicskit;

/**
 * Bone is essentially a special SceneNode
 */
public class IGFXBone extends IGFXNode {
  private transient long swigCPtr;

  protected IGFXBone(long cPtr, boolean cMemoryOwn) {
    // The base wrapper gets the pointer converted by IGFXBone_SWIGUpcast, while this class keeps
    // the unconverted bone pointer.
    super(iGraphicsKitJNI.IGFXBone_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXBone obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXBone obj, boolean takeOwnership) {
    if (obj != null) {
      obj.swigCMemOwn = takeOwnership;
    }
    return getCPtr(obj);
  }

  /**
   * Frees the native bone only if owned, clearing the inherited ownership flag first, so
   * super.delete() runs with that flag already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXBone(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXAssetType getAssetType() {
    return IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXBone_getAssetType(swigCPtr));
  }

  /**
   * Get the object this bone belongs to
   */
  public IGFXObject getObject() {
    // The returned wrapper does not own its object, so calling delete() on it only clears its
    // pointer.
    return new IGFXObject(iGraphicsKitJNI.IGFXBone_getObject(swigCPtr), false);
  }

  /**
   * Get world transform
   */
  public IGFXTransform getWorldTransform() {
    // The returned transform wrapper owns its native object, so releasing it through delete() is
    // left to the caller.
    return new IGFXTransform(iGraphicsKitJNI.IGFXBone_getWorldTransform(swigCPtr), true);
  }

  /**
   * Set world transform
   * @param value
   */
  public void setWorldTransform(IGFXTransform value) {
    iGraphicsKitJNI.IGFXBone_setWorldTransform(swigCPtr, IGFXTransform.getCPtr(value));
  }

}
