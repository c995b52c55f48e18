/*
 * Wraps a native particle affector configured by a colour image name, with a getter and setter for
 * that name and a constructor taking a path. Every call passes the native pointer and the String
 * straight to iGraphicsKitJNI.
 */
package com.huawei.igraphicskit;

public class IGFXParticleColorImageAffector extends IGFXParticleAffector {
  private transient long swigCPtr;

  protected IGFXParticleColorImageAffector(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXParticleColorImageAffector_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXParticleColorImageAffector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(
      IGFXParticleColorImageAffector obj, boolean memoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memoryOwn;
    }
    return getCPtr(obj);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXParticleColorImageAffector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getColorImageName() {
    return iGraphicsKitJNI.IGFXParticleColorImageAffector_getColorImageName(swigCPtr);
  }

  public void setColorImageName(String imageName) {
    iGraphicsKitJNI.IGFXParticleColorImageAffector_setColorImageName(swigCPtr, imageName);
  }

  /**
   * The path reaches the native constructor as given, with no Java-side check for null or empty
   * text, and the result is owned by this wrapper.
   */
  public IGFXParticleColorImageAffector(String filePath) {
    this(iGraphicsKitJNI.new_IGFXParticleColorImageAffector(filePath), true);
  }
}
