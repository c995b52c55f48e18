/*
 * Maps projection modes to integer codes for native code and back. Both constants use the
 * no-argument constructor, so PERSPECTIVE is 0 and ORTHOGRAPHIC is 1.
 */
package com.huawei.igraphicskit;

public enum IGFXProjectionMode {
  PERSPECTIVE,
  ORTHOGRAPHIC;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Uses the code as an index when it lines up, then falls back to a scan. For example, 0 returns
   * PERSPECTIVE directly, while an unknown code such as -1 throws IllegalArgumentException.
   */
  public static IGFXProjectionMode swigToEnum(int swigValue) {
    IGFXProjectionMode[] swigValues = IGFXProjectionMode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IGFXProjectionMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IGFXProjectionMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IGFXProjectionMode() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * An explicit code also resets the counter, so the next constant would continue at swigValue+1.
   */
  @SuppressWarnings("unused")
  private IGFXProjectionMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IGFXProjectionMode(IGFXProjectionMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
