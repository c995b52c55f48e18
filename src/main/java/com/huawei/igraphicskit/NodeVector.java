/*
 * Holds a native list of IGFXNode elements by its long address and forwards each call to
 * iGraphicsKitJNI. Its get() asks each node for its asset type and returns the matching subtype
 * wrapper, so callers can downcast the result. The list is freed in delete() only when this
 * wrapper owns it.
 */
package com.huawei.igraphicskit;

public class NodeVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected NodeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(NodeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(NodeVector obj, boolean newMemOwn) {
    if (obj != null) obj.swigCMemOwn = newMemOwn;
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_NodeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

    public void add(IGFXNode x) {
    iGraphicsKitJNI.NodeVector_add(swigCPtr, IGFXNode.getCPtr(x));
  }

    public long capacity() {
    return iGraphicsKitJNI.NodeVector_capacity(swigCPtr);
  }

    public void clear() {
    iGraphicsKitJNI.NodeVector_clear(swigCPtr);
  }

    /**
     * Every wrapper made here is non-owning, so none of them ever frees the node.
     */
    public IGFXNode get(int index) {
    long cPtr = iGraphicsKitJNI.NodeVector_get(swigCPtr, index);
    if (cPtr == 0) {
        return null;
    }
    // A base wrapper is needed first in order to read the asset type.
    IGFXNode scriptNode = new IGFXNode(cPtr, false);
    // Re-wrap the native node as its concrete subtype
    switch (scriptNode.getAssetType()) {
        case OBJECT:
            // getCPtrAndSetMemOwn keeps the base wrapper non-owning and returns the same address,
            // so both wrappers point at one node. For an OBJECT node the caller gets an
            // IGFXObject.
            scriptNode = new IGFXObject(IGFXNode.getCPtrAndSetMemOwn(scriptNode, false), false);
            break;
        case LIGHT:
            scriptNode = new IGFXLight(IGFXNode.getCPtrAndSetMemOwn(scriptNode, false), false);
            break;
        case CAMERA:
            scriptNode = new IGFXCamera(IGFXNode.getCPtrAndSetMemOwn(scriptNode, false), false);
            break;
        case TEXT:
            scriptNode = new IGFXText(IGFXNode.getCPtrAndSetMemOwn(scriptNode, false), false);
            break;
        case PARTICLE_SYSTEM:
            scriptNode = new IGFXParticleSystem(IGFXNode.getCPtrAndSetMemOwn(scriptNode, false), false);
            break;
        case BONE:
            scriptNode = new IGFXBone(IGFXNode.getCPtrAndSetMemOwn(scriptNode, false), false);
            break;
        case DEBUG_DRAWER:
            scriptNode = new IGFXDebugDrawer(IGFXNode.getCPtrAndSetMemOwn(scriptNode, false), false);
            break;
        case LINE_RENDERER:
            scriptNode = new IGFXLineRenderer(IGFXNode.getCPtrAndSetMemOwn(scriptNode, false), false);
            break;
        // Any other asset type keeps the plain IGFXNode wrapper.
        default:
               break;
    }
    return scriptNode;
   }

    public boolean isEmpty() {
    return iGraphicsKitJNI.NodeVector_isEmpty(swigCPtr);
  }

    public void reserve(long n) {
    iGraphicsKitJNI.NodeVector_reserve(swigCPtr, n);
  }

    /**
     * Takes the base type, so any subtype wrapper can be stored. Null becomes address 0.
     */
    public void set(int index, IGFXNode val) {
    iGraphicsKitJNI.NodeVector_set(swigCPtr, index, IGFXNode.getCPtr(val));
  }

    public long size() {
    return iGraphicsKitJNI.NodeVector_size(swigCPtr);
  }

  public NodeVector() {
    this(iGraphicsKitJNI.new_NodeVector__SWIG_0(), true);
  }

  public NodeVector(long n) {
    this(iGraphicsKitJNI.new_NodeVector__SWIG_1(n), true);
  }

}
