/*
 * Wraps a native cylinder particle emitter that adds no settings of its own. The public
 * constructor creates and owns a native object, and delete frees it at most once before calling
 * the parent emitter's delete.
 */
package com.huawei.igraphicskit;

public class IGFXParticleCylinderEmitter extends IGFXParticleEmitter {
  private transient long swigCPtr;

  protected IGFXParticleCylinderEmitter(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXParticleCylinderEmitter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXParticleCylinderEmitter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(
      IGFXParticleCylinderEmitter obj, boolean memoryOwn) {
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
        iGraphicsKitJNI.delete_IGFXParticleCylinderEmitter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXParticleCylinderEmitter() {
    this(iGraphicsKitJNI.new_IGFXParticleCylinderEmitter(), true);
  }
}
