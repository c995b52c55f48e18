/*
 * Wraps a native renderer that draws to an Android Surface, and extends IGFXRenderer. The subclass
 * keeps its own derived pointer while the base class receives an upcast pointer. delete() frees
 * the derived object first and then hands over to the base.
 */
package com.huawei.igraphicskit;

import android.view.Surface;

public class IGFXAndroidSurfaceRenderer extends IGFXRenderer {
  private transient long swigCPtr;
  
  protected IGFXAndroidSurfaceRenderer(long cPtr, boolean cMemoryOwn) {
    // The base class must hold the pointer converted to the base type, while this class keeps the
    // original cPtr for its own native calls.
    super(iGraphicsKitJNI.IGFXAndroidSurfaceRenderer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IGFXAndroidSurfaceRenderer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected static long getCPtrAndSetMemOwn(IGFXAndroidSurfaceRenderer obj, boolean own) {
    if (obj != null) { 
		obj.swigCMemOwn = own;
	}
    return getCPtr(obj);
  }

  /**
   * Clears the inherited swigCMemOwn flag before calling super.delete(), so ownership is settled
   * here first.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXAndroidSurfaceRenderer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXAndroidSurfaceRenderer(IGFXKit kit, Surface surface, IGFXRenderer.IGFXAntiAliasingSamples samples) {
    // The anti-aliasing enum is sent to the native side as its int swigValue.
    this(iGraphicsKitJNI.new_IGFXAndroidSurfaceRenderer__SWIG_0(IGFXKit.getCPtr(kit), surface, samples.swigValue()), true);
  }

  public IGFXAndroidSurfaceRenderer(IGFXKit kit, Surface surface) {
    this(iGraphicsKitJNI.new_IGFXAndroidSurfaceRenderer__SWIG_1(IGFXKit.getCPtr(kit), surface), true);
  }

}
