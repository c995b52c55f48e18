/*
 * Represents a linear force affector built from a force vector and an application mode, and owns
 * the object it creates. Getters and setters pass this class's handle to iGraphicsKitJNI, and the
 * nested enum converts the mode to and from the integer those calls carry.
 */
package com.huawei.igraphicskit;

/**
     * Class that derived from
     * IGFXParticleAffector and represents a linear force affector.
 */
public class IGFXParticleLinearForceAffector extends IGFXParticleAffector {
  private transient long swigCPtr;
  protected IGFXParticleLinearForceAffector(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXParticleLinearForceAffector_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  protected static long getCPtr(IGFXParticleLinearForceAffector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  protected static long getCPtrAndSetMemOwn(IGFXParticleLinearForceAffector obj, boolean own) {
    if(obj != null) obj.swigCMemOwn = own;
    return getCPtr(obj);
  }
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing the shared flag first means the following super.delete() only zeroes the base
      // handle, so the object is released once.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXParticleLinearForceAffector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  public IGFXVector3 getForce() {
    return iGraphicsKitJNI.IGFXParticleLinearForceAffector_getForce(swigCPtr);
  }
  public IGFXForceApplication getForceApplication() {
    return IGFXForceApplication.swigToEnum(iGraphicsKitJNI.IGFXParticleLinearForceAffector_getForceApplication(swigCPtr));
  }
  public void setForce(IGFXVector3 value) {
    iGraphicsKitJNI.IGFXParticleLinearForceAffector_setForce(swigCPtr, value);
  }
  public void setForceApplication(IGFXForceApplication value) {
    // A null value throws NullPointerException here, before any call is made.
    iGraphicsKitJNI.IGFXParticleLinearForceAffector_setForceApplication(swigCPtr, value.swigValue());
  }
  public IGFXParticleLinearForceAffector(IGFXVector3 force, IGFXForceApplication forceApplication) {
    this(iGraphicsKitJNI.new_IGFXParticleLinearForceAffector(force, forceApplication.swigValue()), true);
  }
  public enum IGFXForceApplication {
    AVERAGE,
    ADD;
    public final int swigValue() {
      return swigValue;
    }
    public static IGFXForceApplication swigToEnum(int swigValue) {
      IGFXForceApplication[] swigValues = IGFXForceApplication.class.getEnumConstants();
      // The value is tried as an index first. For 1, swigValues[1] is ADD, whose value is 1, so
      // ADD is returned at once.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      // Otherwise every constant is scanned. A value such as 5 matches none and reaches the
      // exception.
      for (IGFXForceApplication swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + IGFXForceApplication.class + " with value " + swigValue);
    }
    private IGFXForceApplication() {
      this.swigValue = SwigNext.next++;
    }
    private IGFXForceApplication(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }
    private IGFXForceApplication(IGFXForceApplication swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }
    private final int swigValue;
    /**
     * The counter sits in a nested class because an enum constructor may not read the enum's own
     * non-constant static fields. It starts at 0, so AVERAGE gets 0 and ADD gets 1.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }
}
