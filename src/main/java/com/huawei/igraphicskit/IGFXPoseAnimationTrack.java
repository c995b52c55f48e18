/*
 * Wraps a native pose animation track made for an IGFXObject. createKeyFrame asks native code for
 * a key frame at a time position and returns a non-owning IGFXPoseKeyFrame, or null when native
 * code returns 0.
 */
package com.huawei.igraphicskit;

public class IGFXPoseAnimationTrack {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXPoseAnimationTrack(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPoseAnimationTrack obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXPoseAnimationTrack obj, boolean takeOwnership) {
    if (obj != null) {
      obj.swigCMemOwn = takeOwnership;
    }
    return getCPtr(obj);
  }

  /**
   * The key frame is wrapped non-owning, so deleting the returned wrapper only clears its pointer.
   */
  public IGFXPoseKeyFrame createKeyFrame(float timePos) {
    long cPtr = iGraphicsKitJNI.IGFXPoseAnimationTrack_createKeyFrame(swigCPtr, timePos);
    return (cPtr == 0) ? null : new IGFXPoseKeyFrame(cPtr, false);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPoseAnimationTrack(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Passes the object's pointer to native code; the new track is owned by this wrapper and freed
   * by delete().
   */
  public IGFXPoseAnimationTrack(IGFXObject object) {
    this(iGraphicsKitJNI.new_IGFXPoseAnimationTrack(IGFXObject.getCPtr(object)), true);
  }
}
