/*
 * Wraps a native pose key frame that holds a float vector, read through getWeights and written
 * through setWeights. Wrappers from the public constructor own the native frame, while those
 * returned by a track do not.
 */
package com.huawei.igraphicskit;

public class IGFXPoseKeyFrame {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXPoseKeyFrame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPoseKeyFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPoseKeyFrame obj, boolean takeOwnership) {
    if (obj != null) {
      obj.swigCMemOwn = takeOwnership;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPoseKeyFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The FloatVector is built non-owning, so it views native storage and deleting it does not free
   * that storage.
   */
  public FloatVector getWeights() {
    return new FloatVector(iGraphicsKitJNI.IGFXPoseKeyFrame_getWeights(swigCPtr), false);
  }

  /**
   * Only the vector's pointer is passed; the caller's FloatVector keeps its own ownership.
   */
  public void setWeights(FloatVector weights) {
    iGraphicsKitJNI.IGFXPoseKeyFrame_setWeights(swigCPtr, FloatVector.getCPtr(weights));
  }

  public IGFXPoseKeyFrame(float timePos) {
    this(iGraphicsKitJNI.new_IGFXPoseKeyFrame(timePos), true);
  }
}
