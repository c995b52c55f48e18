/*
 * Keeps a native handle as an opaque long that has no operations and owns nothing. getCPtr passes
 * it on to native calls, and a null object gives zero.
 */
package com.huawei.igraphicskit;

public class SWIGTYPE_p_std__vectorT_std__pairT_size_t_iGraphics__Vector3_t_t {
  private transient long swigCPtr;

  /**
   * The boolean is discarded. There is no delete, so this class leaves releasing the handle to
   * whatever created it.
   */
  protected SWIGTYPE_p_std__vectorT_std__pairT_size_t_iGraphics__Vector3_t_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_std__pairT_size_t_iGraphics__Vector3_t_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorT_std__pairT_size_t_iGraphics__Vector3_t_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
