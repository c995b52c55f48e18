package com.huawei.igraphicskit;

/**
 * Class representing lights.
 */
public class IGFXLight extends IGFXNode {
  /**
   * Light node that keeps its own native pointer separate from the upcast one given to IGFXNode.
   */
  private transient long swigCPtr;

  protected IGFXLight(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXLight_SWIGUpcast(cPtr), cMemoryOwn);

    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXLight obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXLight obj, boolean memoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memoryOwn;
    }

    return getCPtr(obj);
  }

  /**
   * Frees the native light at most once and only when owned. IGFXNode's delete runs every time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXLight(swigCPtr);
      }

      swigCPtr = 0;
    }

    super.delete();
  }

  /** Asset type for IGFXLight objects. */
  public final static IGFXAssetType ASSET_TYPE = IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXLight_ASSET_TYPE_get());

  /** Retrieves the type of the asset (see IGFXAssetType). */
  public IGFXAssetType getAssetType() {
    return IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXLight_getAssetType(swigCPtr));
  }

  /** Gets the color of the light.
   * @return Returns color component.*/
  public IGFXColor getColor() {
    // The returned color wrapper owns its native object and must be deleted separately.
    return new IGFXColor(iGraphicsKitJNI.IGFXLight_getColor(swigCPtr), true);
  }

  /** Gets constant attenuation factor. The constant attenuation factor weakens the light intensity by a fixed amount, regardless of the distance between the light source and the surface.
   * @return Returns the constant attenuation factor.*/
  public float getConstantAttenuation() {
    return iGraphicsKitJNI.IGFXLight_getConstantAttenuation(swigCPtr);
  }

  /** Gets the direction of the light.
   * @return the direction of the light.*/
  public IGFXVector3 getDirection() {
    // The vector comes straight from the native call, not through a pointer-taking constructor.
    return iGraphicsKitJNI.IGFXLight_getDirection(swigCPtr);
  }

  /** Gets the light's emit intensity
   * @return the emit intensity*/
  public float getIntensity() {
    return iGraphicsKitJNI.IGFXLight_getIntensity(swigCPtr);
  }

  /** Gets the type of the light
   * @return the type of the light*/
  public IGFXLightType getLightType() {
    return IGFXLightType.swigToEnum(iGraphicsKitJNI.IGFXLight_getLightType(swigCPtr));
  }

  /** Gets linear attenuation factor. The linear attenuation factor weakens the light intensity linearly based on the distance between the light source and the surface.
   * @return Returns the linear attenuation factor.*/
  public float getLinearAttenuation() {
    return iGraphicsKitJNI.IGFXLight_getLinearAttenuation(swigCPtr);
  }

  /** Gets quadratic attenuation factor. The quadratic attenuation factor weakens the light intensity for exponentially based on the square of the distance between the light source and the surface.
   * @return Returns the quadratic attenuation factor.*/
  public float getQuadraticAttenuation() {
    return iGraphicsKitJNI.IGFXLight_getQuadraticAttenuation(swigCPtr);
  }

  /** Gets the maximum distance from the light source until which objects will cast shadows.
   * @return the shadow far clip distance.*/
  public float getShadowFarClipDistance() {
    return iGraphicsKitJNI.IGFXLight_getShadowFarClipDistance(swigCPtr);
  }

  /** Gets the shadow near clip distance.
   * @return the shadow near clip distance.*/
  public float getShadowNearClipDistance() {
    return iGraphicsKitJNI.IGFXLight_getShadowNearClipDistance(swigCPtr);
  }

  /** Gets the angle from the spotlight direction where the illumination will be maximum.
   * @return the angle of the inner illumination beam.*/
  public float getSpotlightInnerAngle() {
    return iGraphicsKitJNI.IGFXLight_getSpotlightInnerAngle(swigCPtr);
  }

  /** Gets the angle from the spotlight direction where the illuminated area will disappear.
   * @return the angle of the outer illumination beam.*/
  public float getSpotlightOuterAngle() {
    return iGraphicsKitJNI.IGFXLight_getSpotlightOuterAngle(swigCPtr);
  }

  /**
   * Set the attenuation factors for this light as a function of the distance from the light source to the surface.
   * The following formula defines the light attenuation
   \latexonly
     \[f_{att} = \frac{1.0}{K_c + K_l d + K_q d^2}\]
   \endlatexonly
   @htmlonly
   \[f_{att} = \dfrac {1.0} {K_c + K_l d + K_q d^2}\]
   @endhtmlonly
   where: \n
   \latexonly\(K_c\)\endlatexonly@htmlonly\(K_c\)@endhtmlonly is the constant attenuation factor \n
   \latexonly\(K_l\)\endlatexonly@htmlonly\(K_l\)@endhtmlonly is the linear attenuation factor \n
   \latexonly\(K_q\)\endlatexonly@htmlonly\(K_q\)@endhtmlonly is the quadratic attenuation factor \n
   d is the distance.
   @param constantFactor The constant attenuation factor weakens the light intensity by a fixed amount, regardless of the distance between the light source and the surface.
   @param linearFactor The linear attenuation factor weakens the light intensity linearly based on the distance between the light source and the surface.
   @param quadraticFactor The quadratic attenuation factor weakens the light intensity for exponentially based on the square of the distance between the light source and the surface.*/
  public void setAttenuation(float constantFactor, float linearFactor, float quadraticFactor) {
    // Example with Kc=1, Kl=0.1, Kq=0.01 at d=10: f = 1/(1 + 1 + 1) ≈ 0.333. With all three
    // factors at 0 the formula divides by zero. Nothing here checks the values.
    iGraphicsKitJNI.IGFXLight_setAttenuation(swigCPtr, constantFactor, linearFactor, quadraticFactor);
  }

  /** Sets the color of the light.
   * @param color the new color.*/
  public void setColor(IGFXColor color) {
    // A null color is passed as pointer 0.
    iGraphicsKitJNI.IGFXLight_setColor(swigCPtr, IGFXColor.getCPtr(color));
  }

  /** Sets the direction of the light. Only applicable to SPOT and DIRECTIONAL lights.
   * @param direction the light direction.*/
  public void setDirection(IGFXVector3 direction) {
    // No light-type check is made here, so the call goes through for every type.
    iGraphicsKitJNI.IGFXLight_setDirection(swigCPtr, direction);
  }

  /** Sets the emit intensity of the light.
   * @param intensity the new intensity*/
  public void setIntensity(float intensity) {
    iGraphicsKitJNI.IGFXLight_setIntensity(swigCPtr, intensity);
  }

  /** Sets the maximum distance from the light source until which objects will cast shadows.
   * @param farClipDistance the greatest distance at which shadows will be visible*/
  public void setShadowFarClipDistance(float farClipDistance) {
    iGraphicsKitJNI.IGFXLight_setShadowFarClipDistance(swigCPtr, farClipDistance);
  }

  /** Sets the shadow near clip distance.
   * @param nearClipDistance the shadow near clip distance.*/
  public void setShadowNearClipDistance(float nearClipDistance) {
    iGraphicsKitJNI.IGFXLight_setShadowNearClipDistance(swigCPtr, nearClipDistance);
  }

  /** Sets the angle from the spotlight direction where the illumination will be maximum and the total angle covered by the light.
   * @param innerAngle the angle of the inner illumination beam.
   * @param outerAngle the angle of the outer illumination beam where the area will disappear.*/
  public void setSpotlightRange(float innerAngle, float outerAngle) {
    // The two angles are passed unchecked, and no order between inner and outer is enforced here.
    iGraphicsKitJNI.IGFXLight_setSpotlightRange(swigCPtr, innerAngle, outerAngle);
  }

  /** Sets the type of the light
   * @param lightType the type of the light*/
  public void setType(IGFXLightType lightType) {
    // A null lightType throws NullPointerException before the native call.
    iGraphicsKitJNI.IGFXLight_setType(swigCPtr, lightType.swigValue());
  }

  public IGFXLight() {
    // Creates a new native light owned by this wrapper.
    this(iGraphicsKitJNI.new_IGFXLight(), true);
  }

}
