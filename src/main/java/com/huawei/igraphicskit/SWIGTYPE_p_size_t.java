/*
 * Carries a native handle as an opaque long with no operations or ownership; getCPtr returns it,
 * or zero for null.
 */
package com.huawei.igraphicskit;

public class SWIGTYPE_p_size_t {
  private transient long swigCPtr;

  /**
   * The boolean is ignored, and nothing in this class frees the handle.
   */
  protected SWIGTYPE_p_size_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_size_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_size_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
