/*
 * Carries a native handle as an opaque long with no operations and no ownership; getCPtr reads it
 * back, giving zero for null.
 */
package com.huawei.igraphicskit;

public class SWIGTYPE_p_float {
  private transient long swigCPtr;

  /**
   * The boolean is not stored, and this class has no delete, so it never frees the handle.
   */
  protected SWIGTYPE_p_float(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_float() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_float obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
