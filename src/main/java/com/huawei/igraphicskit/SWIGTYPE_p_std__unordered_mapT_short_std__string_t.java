/*
 * Holds a native handle as an opaque long that offers no operations of its own and owns nothing.
 * Other classes pass it to native calls through getCPtr, which yields zero for a null object.
 */
package com.huawei.igraphicskit;

public class SWIGTYPE_p_std__unordered_mapT_short_std__string_t {
  private transient long swigCPtr;

  /**
   * The boolean argument is discarded, and since there is no delete, the handle is never freed
   * here.
   */
  protected SWIGTYPE_p_std__unordered_mapT_short_std__string_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__unordered_mapT_short_std__string_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__unordered_mapT_short_std__string_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
