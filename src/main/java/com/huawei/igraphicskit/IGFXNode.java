/*
 * Wraps a native scene-graph node in a Java handle. The handle stores the node's native address
 * and a flag that says whether delete should free it, and every method passes that address to a
 * static call in iGraphicsKitJNI. Tree edits move ownership: addChild and setParent with a parent
 * clear the child's flag, while removeChild and setParent(null) set it again. getParent, findChild
 * and findDescendant return non-owning handles, rewrapped as the subclass that the node's asset
 * type names. After delete the address is zero, so delete must be the last call on a handle.
 */
package com.huawei.igraphicskit;

public class IGFXNode {

/**
 * Handle to a native observer whose three notification methods call the native counterparts with
 * the stored address; a node registers it by address alone, so registering leaves this handle's
 * ownership flag as it was.
 */
public static class IGFXObserver {
  /**
   * Native address of the wrapped object; zero means there is none or it was already deleted.
   */
  private transient long swigCPtr;
  /**
   * When true, delete frees the native object; when false, another owner does.
   */
  protected transient boolean swigCMemOwn;

  protected IGFXObserver(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null handle yields 0, so native calls receive a null address rather than a Java exception.
   */
  protected static long getCPtr(IGFXObserver obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Flips the ownership flag before returning the address, for callers that hand the object to a
   * new native owner or take it back.
   */
  protected static long getCPtrAndSetMemOwn(IGFXObserver obj, boolean memoryOwn) {
    if (obj != null) { obj.swigCMemOwn = memoryOwn; }
    return getCPtr(obj);
  }

  /**
   * Synchronized so two threads cannot both free the object; the flag is cleared before the native
   * free and the address is zeroed after, so a second call does nothing and a non-owning handle
   * only forgets its address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXNode_IGFXObserver(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void nodeAttachedToScene() {
    iGraphicsKitJNI.IGFXNode_IGFXObserver_nodeAttachedToScene(swigCPtr);
  }

  public void nodeDestroyed() {
    iGraphicsKitJNI.IGFXNode_IGFXObserver_nodeDestroyed(swigCPtr);
  }

  public void nodeDetachedFromScene() {
    iGraphicsKitJNI.IGFXNode_IGFXObserver_nodeDetachedFromScene(swigCPtr);
  }

}
  /**
   * Same address and ownership pair as the observer, but for the node itself.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  protected IGFXNode(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXNode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXNode obj, boolean memoryOwn) {
    if (obj != null) { obj.swigCMemOwn = memoryOwn; }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXNode(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Wrapped with ownership false, so deleting the returned vector handle does not free the node's
   * native child list.
   */
  public NodeVector getChildren() {
    return new NodeVector(iGraphicsKitJNI.IGFXNode_getChildren(swigCPtr), false);
  }

  /**
   * The native call returns the vector value directly, so no handle or ownership is involved.
   */
  public IGFXVector3 getPosition() {
    return iGraphicsKitJNI.IGFXNode_getPosition(swigCPtr);
  }

  public IGFXQuaternion getOrientation() {
    return iGraphicsKitJNI.IGFXNode_getOrientation(swigCPtr);
  }

  public IGFXVector3 getScale() {
    return iGraphicsKitJNI.IGFXNode_getScale(swigCPtr);
  }

  /**
   * Non-owning wrapper around the node's own local transform.
   */
  public IGFXTransform getTransform() {
    return new IGFXTransform(iGraphicsKitJNI.IGFXNode_getTransform(swigCPtr), false);
  }

  /**
   * Unlike getTransform, this wrapper owns its native transform (true), so its own delete frees
   * it.
   */
  public IGFXTransform getWorldTransform() {
    return new IGFXTransform(iGraphicsKitJNI.IGFXNode_getWorldTransform(swigCPtr), true);
  }

  public void setVisible(boolean visible) {
    iGraphicsKitJNI.IGFXNode_setVisible(swigCPtr, visible);
  }

  public boolean isVisible() {
    return iGraphicsKitJNI.IGFXNode_isVisible(swigCPtr);
  }

  public void setShadowCaster(boolean shadowCaster) {
    iGraphicsKitJNI.IGFXNode_setShadowCaster(swigCPtr, shadowCaster);
  }

  public boolean isShadowCaster() {
    return iGraphicsKitJNI.IGFXNode_isShadowCaster(swigCPtr);
  }

  public void setName(String name) {
    iGraphicsKitJNI.IGFXNode_setName(swigCPtr, name);
  }

  public String getName() {
    return iGraphicsKitJNI.IGFXNode_getName(swigCPtr);
  }

  public IGFXNode getParent() {
    long cPtr = iGraphicsKitJNI.IGFXNode_getParent(swigCPtr);
    // A temporary non-owning base handle is made only so getAssetType can be queried on it.
    IGFXNode node = (cPtr == 0) ? null : new IGFXNode(cPtr, false);

    // Rewrap the node as its concrete subclass according to its asset type
    if (node != null) {
      IGFXAssetType assetType = node.getAssetType();
      switch (assetType) {
        // The same address is rewrapped and the temporary handle dropped; a CAMERA parent comes
        // back as a non-owning IGFXCamera, and a type with no case stays a plain IGFXNode.
        case OBJECT: node = new IGFXObject(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case CAMERA: node = new IGFXCamera(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case LIGHT: node = new IGFXLight(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case TEXT: node = new IGFXText(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case PARTICLE_SYSTEM: node = new IGFXParticleSystem(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case BONE: node = new IGFXBone(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case DEBUG_DRAWER: node = new IGFXDebugDrawer(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case LINE_RENDERER: node = new IGFXLineRenderer(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        default: break;
      }
    }

    return node;
  }

  // A node without a parent owns its native memory; with a parent, the parent owns it
  public void setParent(IGFXNode parent) {
    // setParent(null) sets this handle's flag to true and sends 0 as the parent; setParent(p) sets
    // it to false and sends p's address.
    iGraphicsKitJNI.IGFXNode_setParent(getCPtrAndSetMemOwn(this, parent == null), getCPtr(parent));
  }

  public void addChild(IGFXNode child) {
    // The child's flag is cleared before the native call, so a later delete on the child handle
    // will not free a node that now has a parent.
    iGraphicsKitJNI.IGFXNode_addChild(swigCPtr, getCPtrAndSetMemOwn(child, false));
  }

  public void removeChild(IGFXNode child) {
    // The child's flag is set to true, so after removal the child handle's own delete frees it.
    iGraphicsKitJNI.IGFXNode_removeChild(swigCPtr, getCPtrAndSetMemOwn(child, true));
  }

  public void removeAllChildren() {
    iGraphicsKitJNI.IGFXNode_removeAllChildren(swigCPtr);
  }

  public void reorderChildren(SWIGTYPE_p_std__vectorT_size_t_t newChildIndices) {
    // The index list travels by address, so the caller's vector handle keeps ownership of it.
    iGraphicsKitJNI.IGFXNode_reorderChildren(swigCPtr, SWIGTYPE_p_std__vectorT_size_t_t.getCPtr(newChildIndices));
  }

  public void addObserver(IGFXNode.IGFXObserver observer) {
    // Only the observer's address is passed; its handle keeps its ownership flag, so deleting an
    // owning observer frees the native observer even while it is registered.
    iGraphicsKitJNI.IGFXNode_addObserver(swigCPtr, IGFXNode.IGFXObserver.getCPtr(observer));
  }

  public void removeObserver(IGFXNode.IGFXObserver observer) {
    iGraphicsKitJNI.IGFXNode_removeObserver(swigCPtr, IGFXNode.IGFXObserver.getCPtr(observer));
  }

  public void setTransform(IGFXTransform transform) {
    iGraphicsKitJNI.IGFXNode_setTransform(swigCPtr, IGFXTransform.getCPtr(transform));
  }

  public void setWorldTransform(IGFXTransform transform) {
    iGraphicsKitJNI.IGFXNode_setWorldTransform(swigCPtr, IGFXTransform.getCPtr(transform));
  }

  public void setPosition(IGFXVector3 position) {
    iGraphicsKitJNI.IGFXNode_setPosition(swigCPtr, position);
  }

  public void setOrientation(IGFXQuaternion orientation) {
    iGraphicsKitJNI.IGFXNode_setOrientation(swigCPtr, orientation);
  }

  public void setScale(IGFXVector3 scale) {
    iGraphicsKitJNI.IGFXNode_setScale(swigCPtr, scale);
  }

  public void setPhysicsBody(IGFXPhysicsBody body) {
    // The body's flag is cleared first, so its Java handle will not free it once the node holds
    // it.
    iGraphicsKitJNI.IGFXNode_setPhysicsBody(swigCPtr, IGFXPhysicsBody.getCPtrAndSetMemOwn(body, false));
  }

  public void setUniformScale(float scale) {
    iGraphicsKitJNI.IGFXNode_setUniformScale(swigCPtr, scale);
  }

  public void setInitialTransform(IGFXTransform initialTransform) {
    // This overload and the no-argument form call different native entries, told apart by their
    // suffixes.
    iGraphicsKitJNI.IGFXNode_setInitialTransform__SWIG_1(swigCPtr, IGFXTransform.getCPtr(initialTransform));
  }

  public void setInitialTransform() {
    iGraphicsKitJNI.IGFXNode_setInitialTransform__SWIG_0(swigCPtr);
  }

  public void resetToInitial() {
    iGraphicsKitJNI.IGFXNode_resetToInitial(swigCPtr);
  }

  public boolean isInitialTransformSet() {
    return iGraphicsKitJNI.IGFXNode_isInitialTransformSet(swigCPtr);
  }

  public IGFXTransform getInitialTransform() {
    // Non-owning wrapper, so deleting it leaves the node's stored initial transform in place.
    return new IGFXTransform(iGraphicsKitJNI.IGFXNode_getInitialTransform(swigCPtr), false);
  }

  /**
   * Returns null when the native lookup yields address 0; otherwise it rewraps the result by asset
   * type in the same way as getParent.
   */
  public IGFXNode findChild(String childName) {
    long cPtr = iGraphicsKitJNI.IGFXNode_findChild(swigCPtr, childName);
    IGFXNode node = (cPtr == 0) ? null : new IGFXNode(cPtr, false);

    // Rewrap the node as its concrete subclass according to its asset type
    if (node != null) {
      IGFXAssetType assetType = node.getAssetType();
      switch (assetType) {
        case OBJECT: node = new IGFXObject(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case CAMERA: node = new IGFXCamera(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case LIGHT: node = new IGFXLight(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case TEXT: node = new IGFXText(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case PARTICLE_SYSTEM: node = new IGFXParticleSystem(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case BONE: node = new IGFXBone(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case DEBUG_DRAWER: node = new IGFXDebugDrawer(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case LINE_RENDERER: node = new IGFXLineRenderer(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        default: break;
      }
    }

    return node;
  }

  /**
   * The native call performs the search; the result gets the same null check and asset-type rewrap
   * as findChild.
   */
  public IGFXNode findDescendant(String descendantName) {
    long cPtr = iGraphicsKitJNI.IGFXNode_findDescendant(swigCPtr, descendantName);
    IGFXNode node = (cPtr == 0) ? null : new IGFXNode(cPtr, false);

    // Rewrap the node as its concrete subclass according to its asset type
    if (node != null) {
      IGFXAssetType assetType = node.getAssetType();
      switch (assetType) {
        case OBJECT: node = new IGFXObject(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case CAMERA: node = new IGFXCamera(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case LIGHT: node = new IGFXLight(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case TEXT: node = new IGFXText(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case PARTICLE_SYSTEM: node = new IGFXParticleSystem(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case BONE: node = new IGFXBone(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case DEBUG_DRAWER: node = new IGFXDebugDrawer(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        case LINE_RENDERER: node = new IGFXLineRenderer(IGFXNode.getCPtrAndSetMemOwn(node, false), false); break;
        default: break;
      }
    }

    return node;
  }

  public IGFXScene getScene() {
    long cPtr = iGraphicsKitJNI.IGFXNode_getScene(swigCPtr);
    // A node outside any scene gets address 0 and so returns null; otherwise the scene handle does
    // not own its native object.
    return (cPtr == 0) ? null : new IGFXScene(cPtr, false);
  }

  public IGFXPhysicsBody getPhysicsBody() {
    long cPtr = iGraphicsKitJNI.IGFXNode_getPhysicsBody(swigCPtr);
    return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
  }
  public IGFXAssetType getAssetType() {
      // The native call returns an integer, which swigToEnum maps to the IGFXAssetType constant
      // that the rewrap switches test.
      return IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXNode_getAssetType(swigCPtr));
    }
  public SWIGTYPE_p_std__vectorT_iGraphics__Animation_p_t getAnimations() {
    // Owning wrapper (true), so deleting the returned handle frees the native list of animations.
    return new SWIGTYPE_p_std__vectorT_iGraphics__Animation_p_t(iGraphicsKitJNI.IGFXNode_getAnimations(swigCPtr), true);
  }
}
