/*
 * Holds a native handle as an opaque long with no operations and no ownership. getCPtr yields it,
 * or zero when given null.
 */
package com.huawei.igraphicskit;

public class SWIGTYPE_p_std__vectorT_size_t_t {
  private transient long swigCPtr;

  /**
   * The boolean is not kept, and no method here frees the handle.
   */
  protected SWIGTYPE_p_std__vectorT_size_t_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_size_t_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorT_size_t_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
