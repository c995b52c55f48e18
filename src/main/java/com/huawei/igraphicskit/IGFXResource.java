package com.huawei.igraphicskit;

/**
 * Represents a resource that can be loaded.
 */
public class IGFXResource {
  /**
   * Proxy for a native resource. Only an owning wrapper frees it in delete, and wrappers returned
   * by the manager never own.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IGFXResource(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXResource obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXResource obj, boolean ownMemory) {
    if (obj != null) {
      obj.swigCMemOwn = ownMemory;
    }
    return getCPtr(obj);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXResource(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Get the name of the resource.
   *
   * @return The name of a resource.
   */
  public String getName() {
    return iGraphicsKitJNI.IGFXResource_getName(swigCPtr);
  }

  /**
   * Get the resource type.
   *
   * @return The resource type.
   */
  public IGFXResourceType getResourceType() {
    // Throws IllegalArgumentException if the native value matches no IGFXResourceType constant.
    return IGFXResourceType.swigToEnum(iGraphicsKitJNI.IGFXResource_getResourceType(swigCPtr));
  }

  /**
   * Set the name for the resource.
   *
   * @param name Name to set.
   */
  public void setName(String name) {
    iGraphicsKitJNI.IGFXResource_setName(swigCPtr, name);
  }

  public void validateResource() {
    iGraphicsKitJNI.IGFXResource_validateResource(swigCPtr);
  }
}
