package com.huawei.igraphicskit;

/**
 * Keyframe used to build animation curves. A frame carries information about object' transform values, positions, scaling, rotation.
 */
public class IGFXKeyFrame {
  /**
   * This class has no parent, so it keeps the ownership flag itself and delete() calls no super.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IGFXKeyFrame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXKeyFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXKeyFrame obj, boolean memoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memoryOwn;
    }

    return getCPtr(obj);
  }

  /**
   * Frees the native key frame at most once and only when owned, then clears the handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXKeyFrame(swigCPtr);
      }

      swigCPtr = 0;
    }
  }

  /** Sets a rotation to be applied to the animated object when the keyframe is reached.
   * @param rotation a value describing a rotation in 3-dimensional space.*/
  public void setRotation(IGFXQuaternion rotation) {
    // The value object goes to the native call as is, not through getCPtr.
    iGraphicsKitJNI.IGFXKeyFrame_setRotation(swigCPtr, rotation);
  }

  /** Sets a scaling setting to be applied to the animated object when the keyframe is reached.
   * @param scale a scale description indicating the object should be scaled freely on the corresponding axis.*/
  public void setScale(IGFXVector3 scale) {
    iGraphicsKitJNI.IGFXKeyFrame_setScale(swigCPtr, scale);
  }

  /** Sets the new target translation value for the animated object when the keyframe is reached.
   * @param translation a vector describing the translation to be applied to the object's  translation.*/
  public void setTranslate(IGFXVector3 translation) {
    iGraphicsKitJNI.IGFXKeyFrame_setTranslate(swigCPtr, translation);
  }

  /**
   * Creates an owned key frame at the given time on track. A null track is passed as pointer 0.
   */
  public IGFXKeyFrame(float time, IGFXAnimationTrack track) {
    this(iGraphicsKitJNI.new_IGFXKeyFrame(time, IGFXAnimationTrack.getCPtr(track)), true);
  }

}
