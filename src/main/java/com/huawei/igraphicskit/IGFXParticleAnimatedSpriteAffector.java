/*
 * Wraps a native animated-sprite particle affector configured by frame count, frame rate, and
 * atlas width and height; each getter and setter is a direct native call on the stored address.
 * The public constructor creates and owns the native object. delete() frees it at this level and
 * then lets IGFXParticleAffector.delete() finish, with the ownership flag already cleared.
 */
package com.huawei.igraphicskit;

public class IGFXParticleAnimatedSpriteAffector extends IGFXParticleAffector {
  private transient long swigCPtr;

  /**
   * The parent receives the upcast address, and this class keeps the original for its own native
   * calls.
   */
  protected IGFXParticleAnimatedSpriteAffector(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXParticleAnimatedSpriteAffector_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXParticleAnimatedSpriteAffector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXParticleAnimatedSpriteAffector obj, boolean ownership) {
    if (obj != null) {
      obj.swigCMemOwn = ownership;
    }

    return getCPtr(obj);
  }

  /**
   * A repeated call is harmless here, because the address is zeroed after the first call.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXParticleAnimatedSpriteAffector(swigCPtr);
      }

      swigCPtr = 0;
    }

    super.delete();
  }

  /**
   * All four values are floats, frame count included, and are passed to native code unchanged; the
   * wrapper owns the result.
   */
  public IGFXParticleAnimatedSpriteAffector(float pNumFrames, float pFramesPerSecond, float pAtlasWidth, float pAtlasHeight) {
    this(iGraphicsKitJNI.new_IGFXParticleAnimatedSpriteAffector(pNumFrames, pFramesPerSecond, pAtlasWidth, pAtlasHeight), true);
  }

  public void setNumberFrames(float pNumFrames) {
    iGraphicsKitJNI.IGFXParticleAnimatedSpriteAffector_setNumberFrames(swigCPtr, pNumFrames);
  }

  public float getNumberFrames() {
    return iGraphicsKitJNI.IGFXParticleAnimatedSpriteAffector_getNumberFrames(swigCPtr);
  }

  public void setFramesPerSecond(float pFramesPerSecond) {
    iGraphicsKitJNI.IGFXParticleAnimatedSpriteAffector_setFramesPerSecond(swigCPtr, pFramesPerSecond);
  }

  public float getFramesPerSecond() {
    return iGraphicsKitJNI.IGFXParticleAnimatedSpriteAffector_getFramesPerSecond(swigCPtr);
  }

  public void setAtlasWidth(float pAtlasWidth) {
    iGraphicsKitJNI.IGFXParticleAnimatedSpriteAffector_setAtlasWidth(swigCPtr, pAtlasWidth);
  }

  public float getAtlasWidth() {
    return iGraphicsKitJNI.IGFXParticleAnimatedSpriteAffector_getAtlasWidth(swigCPtr);
  }

  public void setAtlasHeight(float pAtlasHeight) {
    iGraphicsKitJNI.IGFXParticleAnimatedSpriteAffector_setAtlasHeight(swigCPtr, pAtlasHeight);
  }

  public float getAtlasHeight() {
    return iGraphicsKitJNI.IGFXParticleAnimatedSpriteAffector_getAtlasHeight(swigCPtr);
  }
}
