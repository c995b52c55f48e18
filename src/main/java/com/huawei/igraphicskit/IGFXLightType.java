/*
 * Maps light types to the int values used by native code; swigToEnum converts a native int to a
 * constant and swigValue goes the other way.
 */
package com.huawei.igraphicskit;

/**
 * Enumeration of different type lights (see IGFXLight).
 */
public enum IGFXLightType {
  /**
   * DIRECTIONAL, POINT and SPOT have no explicit value, so the SwigNext counter gives them 0, 1
   * and 2 in declaration order.
   */
  DIRECTIONAL,
  POINT,
  SPOT,
  /**
   * Only INVALID takes its value from native code, and its constructor sets the counter to that
   * value plus one.
   */
  INVALID(iGraphicsKitJNI.IGFXLightType_INVALID_get());

  public final int swigValue() {
    return swigValue;
  }

  public static IGFXLightType swigToEnum(int swigValue) {
    IGFXLightType[] swigValues = IGFXLightType.class.getEnumConstants();
    // For 0, 1 or 2 the constant at that index matches and is returned directly. INVALID is found
    // by the scan unless its native value equals its index, 3.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
      return swigValues[swigValue];
    }
    for (IGFXLightType swigEnum : swigValues) {
      if (swigEnum.swigValue == swigValue) {
        return swigEnum;
      }
    }
    throw new IllegalArgumentException("No enum " + IGFXLightType.class + " with value " + swigValue);
  }

  private IGFXLightType() {
    this.swigValue = SwigNext.next++;
  }

  private IGFXLightType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private IGFXLightType(IGFXLightType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
