/*
 * Wraps a native pick result that holds a node, a distance and an intersection point. getNode
 * rebuilds the stored node as the most specific Java subclass by reading its asset type, so
 * callers can cast the result. The other accessors forward directly to iGraphicsKitJNI. Wrappers
 * made by the public constructors own their native record and free it in delete().
 */
package com.huawei.igraphicskit;

public class IGFXPickResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXPickResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPickResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPickResult obj, boolean takeOwnership) {
    if (obj != null) {
      obj.swigCMemOwn = takeOwnership;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPickResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public float getDistance() {
    return iGraphicsKitJNI.IGFXPickResult_distance_get(swigCPtr);
  }

  public IGFXVector3 getIntersection() {
    return iGraphicsKitJNI.IGFXPickResult_intersection_get(swigCPtr);
  }

  public IGFXNode getNode() {
    // A temporary non-owning IGFXNode is built first because the asset type is read through a node
    // wrapper.
    long cPtr = iGraphicsKitJNI.IGFXPickResult_node_get(swigCPtr);
	// 转换成具体的子类
	IGFXNode node = (cPtr == 0) ? null : new IGFXNode(cPtr, false);
	
	if (node != null)
	{
		// Each case rewraps the same pointer, still non-owning; for example, an asset type of
		// CAMERA yields an IGFXCamera. Types not listed fall to default and remain a plain
		// IGFXNode.
		switch (node.getAssetType()) {
			case OBJECT:
				node = new IGFXObject(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
				break;
			case CAMERA:
				node = new IGFXCamera(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
				break;
			case LIGHT:
				node = new IGFXLight(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
				break;
			case TEXT:
				node = new IGFXText(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
				break;
			case PARTICLE_SYSTEM:
				node = new IGFXParticleSystem(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
				break;
			case BONE:
				node = new IGFXBone(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
				break;
			case DEBUG_DRAWER:
				node = new IGFXDebugDrawer(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
				break;
			case LINE_RENDERER:
				node = new IGFXLineRenderer(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
				break;
			default:
				break;
		}
	}

    return node;
  }

  public void setDistance(float distance) {
    iGraphicsKitJNI.IGFXPickResult_distance_set(swigCPtr, distance);
  }

  public void setIntersection(IGFXVector3 intersection) {
    iGraphicsKitJNI.IGFXPickResult_intersection_set(swigCPtr, intersection);
  }

  public void setNode(IGFXNode node) {
    iGraphicsKitJNI.IGFXPickResult_node_set(swigCPtr, IGFXNode.getCPtr(node));
  }

  public IGFXPickResult() {
    this(iGraphicsKitJNI.new_IGFXPickResult__SWIG_0(), true);
  }

  /**
   * Stores the node's pointer and the distance in a new owned record; a null node is stored as 0.
   */
  public IGFXPickResult(IGFXNode node, float distance) {
    this(iGraphicsKitJNI.new_IGFXPickResult__SWIG_1(IGFXNode.getCPtr(node), distance), true);
  }
}
