/*
 * Holds a native handle as an opaque long with no operations and no ownership. getCPtr exposes it
 * to other classes, with zero standing for a null object.
 */
package com.huawei.igraphicskit;

public class SWIGTYPE_p_std__vectorT_iGraphics__Animation_p_t {
  private transient long swigCPtr;

  /**
   * The boolean is dropped, and this class never frees the handle because it has no delete.
   */
  protected SWIGTYPE_p_std__vectorT_iGraphics__Animation_p_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_iGraphics__Animation_p_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorT_iGraphics__Animation_p_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
