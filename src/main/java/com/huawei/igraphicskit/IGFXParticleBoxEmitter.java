/*
 * Wraps a native box emitter so Java code can create it, read and set its width, height and depth,
 * and release it. Each getter and setter hands the stored pointer to a matching iGraphicsKitJNI
 * call, and none of these values is kept on the Java side. The public constructor creates a native
 * object owned by this wrapper.
 */
package com.huawei.igraphicskit;

public class IGFXParticleBoxEmitter extends IGFXParticleEmitter {
  private transient long swigCPtr;

  protected IGFXParticleBoxEmitter(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXParticleBoxEmitter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXParticleBoxEmitter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXParticleBoxEmitter obj, boolean memoryOwn) {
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
        iGraphicsKitJNI.delete_IGFXParticleBoxEmitter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public float getDepth() {
    return iGraphicsKitJNI.IGFXParticleBoxEmitter_getDepth(swigCPtr);
  }

  public float getHeight() {
    return iGraphicsKitJNI.IGFXParticleBoxEmitter_getHeight(swigCPtr);
  }

  public float getWidth() {
    return iGraphicsKitJNI.IGFXParticleBoxEmitter_getWidth(swigCPtr);
  }

  public void setDepth(float depth) {
    iGraphicsKitJNI.IGFXParticleBoxEmitter_setDepth(swigCPtr, depth);
  }

  public void setHeight(float height) {
    iGraphicsKitJNI.IGFXParticleBoxEmitter_setHeight(swigCPtr, height);
  }

  public void setWidth(float width) {
    iGraphicsKitJNI.IGFXParticleBoxEmitter_setWidth(swigCPtr, width);
  }

  public IGFXParticleBoxEmitter() {
    this(iGraphicsKitJNI.new_IGFXParticleBoxEmitter(), true);
  }
}
