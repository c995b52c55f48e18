/*
 * Keeps a native handle as an opaque long with no operations and no ownership. Other classes read
 * it through getCPtr, which returns zero for a null object.
 */
package com.huawei.igraphicskit;

public class SWIGTYPE_p_std__vectorT_std__listT_int_t__iterator_t {
  private transient long swigCPtr;

  /**
   * The boolean argument is ignored, and since the class has no delete, the handle is never
   * released from here.
   */
  protected SWIGTYPE_p_std__vectorT_std__listT_int_t__iterator_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_std__listT_int_t__iterator_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorT_std__listT_int_t__iterator_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
