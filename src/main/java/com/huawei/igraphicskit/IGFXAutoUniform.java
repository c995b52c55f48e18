/*
 * Lists the automatic uniform kinds and pairs each with an int code used when crossing to native
 * code. Every constant uses the no-argument constructor, which takes and increments a counter, so
 * WORLD_MATRIX is 0, WORLDVIEW_MATRIX is 1 and WORLDVIEWPROJ_MATRIX is 2.
 */
package com.huawei.igraphicskit;

public enum IGFXAutoUniform {
  WORLD_MATRIX,
  WORLDVIEW_MATRIX,
  WORLDVIEWPROJ_MATRIX;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the code as an array index first, which hits when codes match declaration order, then
   * scans every constant; an unmatched code such as 3 throws IllegalArgumentException.
   */
  public static IGFXAutoUniform swigToEnum(int swigValue) {
    IGFXAutoUniform[] swigValues = IGFXAutoUniform.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IGFXAutoUniform swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IGFXAutoUniform.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IGFXAutoUniform() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IGFXAutoUniform(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IGFXAutoUniform(IGFXAutoUniform swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because enum constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
