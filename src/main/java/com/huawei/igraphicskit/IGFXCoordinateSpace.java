/*
 * Picks the space a transform is expressed in and pairs each choice with an int code used in
 * native calls. Both constants use the no-argument constructor, which takes and increments a
 * counter, so WORLD is 0 and LOCAL is 1.
 */
package com.huawei.igraphicskit;

/**
 * Transform coordinate space
 */
public enum IGFXCoordinateSpace {
  WORLD /**< World space, relative to the root of the SceneGraph. */,
  LOCAL /**< Local space, relative to the parent SceneNode. */;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Uses the code as an array index when it matches declaration order, otherwise scans the
   * constants; an unknown code such as 5 throws IllegalArgumentException.
   */
  public static IGFXCoordinateSpace swigToEnum(int swigValue) {
    IGFXCoordinateSpace[] swigValues = IGFXCoordinateSpace.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IGFXCoordinateSpace swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IGFXCoordinateSpace.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IGFXCoordinateSpace() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * Pins a code explicitly and moves the counter past it, so a constant declared after it would
   * continue from that value plus one.
   */
  @SuppressWarnings("unused")
  private IGFXCoordinateSpace(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IGFXCoordinateSpace(IGFXCoordinateSpace swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the counter outside the enum because enum constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
