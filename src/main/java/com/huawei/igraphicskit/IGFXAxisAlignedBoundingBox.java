/*
 * Wraps a native axis-aligned box and reads or writes its minimum and maximum corners through
 * iGraphicsKitJNI using the held pointer. The no-argument constructor makes a new native box that
 * this wrapper owns. delete() frees it only when owned, and always zeroes the pointer, so later
 * delete() calls do nothing.
 */
package com.huawei.igraphicskit;

public class IGFXAxisAlignedBoundingBox {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXAxisAlignedBoundingBox(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXAxisAlignedBoundingBox obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Hands out the pointer while setting who owns the native box; a null box yields 0 and changes
   * nothing.
   */
  protected static long getCPtrAndSetMemOwn(IGFXAxisAlignedBoundingBox obj, boolean takeOwnership) {
    if (obj != null) {
      obj.swigCMemOwn = takeOwnership;
    }
    return getCPtr(obj);
  }

  /**
   * The ownership flag is cleared before the native free, so even a second caller reaching here
   * cannot free the box twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXAxisAlignedBoundingBox(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IGFXVector3 getMaximum() {
    return iGraphicsKitJNI.IGFXAxisAlignedBoundingBox_maximum_get(swigCPtr);
  }

  public IGFXVector3 getMinimum() {
    return iGraphicsKitJNI.IGFXAxisAlignedBoundingBox_minimum_get(swigCPtr);
  }

  public void setMaximum(IGFXVector3 value) {
    iGraphicsKitJNI.IGFXAxisAlignedBoundingBox_maximum_set(swigCPtr, value);
  }

  public void setMinimum(IGFXVector3 value) {
    iGraphicsKitJNI.IGFXAxisAlignedBoundingBox_minimum_set(swigCPtr, value);
  }

  public IGFXAxisAlignedBoundingBox() {
    this(iGraphicsKitJNI.new_IGFXAxisAlignedBoundingBox(), true);
  }

}
