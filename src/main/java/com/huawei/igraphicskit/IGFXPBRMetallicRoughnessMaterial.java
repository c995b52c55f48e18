/*
 * Wraps a native metallic-roughness PBR material, a subclass of IGFXGLTFMaterial, and forwards
 * base color, texture, metallic, roughness and spherical-harmonic coefficient accessors to
 * iGraphicsKitJNI using the stored native address. The public constructor creates the native
 * material from a resource manager and a name and owns it, so delete() frees it before passing to
 * the parent's delete(). Texture getters return borrowed wrappers or null, while
 * getBaseColorFactor returns a color the caller owns.
 */
package com.huawei.igraphicskit;

public class IGFXPBRMetallicRoughnessMaterial extends IGFXGLTFMaterial {
  /**
   * Address at this class's level; the parent holds the upcast address.
   */
  private transient long swigCPtr;

  protected IGFXPBRMetallicRoughnessMaterial(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXPBRMetallicRoughnessMaterial obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Sets the inherited ownership flag and then returns the address; null yields 0 and changes
   * nothing.
   */
  protected static long getCPtrAndSetMemOwn(IGFXPBRMetallicRoughnessMaterial obj, boolean ownership) {
    if (obj != null) {
      obj.swigCMemOwn = ownership;
    }

    return getCPtr(obj);
  }

  public IGFXPBRMetallicRoughnessMaterial(IGFXResourceManager pResourceManager, String pMaterialName) {
    this(iGraphicsKitJNI.new_IGFXPBRMetallicRoughnessMaterial(IGFXResourceManager.getCPtr(pResourceManager), pMaterialName), true);
  }

  /**
   * These three values come from native code at class initialization, so the native library must
   * be loaded first.
   */
  public static final IGFXMaterialType MATERIAL_TYPE = IGFXMaterialType.swigToEnum(iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_MATERIAL_TYPE_get());
  public static final long HAVE_FEATURE = iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_HAVE_FEATURE_get();
  public static final long NONE_FEATURE = iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_NONE_FEATURE_get();

  /**
   * Frees the native object only when owned and clears the flag before the native delete, so a
   * repeated call does not free twice; the parent's delete() then runs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPBRMetallicRoughnessMaterial(swigCPtr);
      }

      swigCPtr = 0;
    }

    super.delete();
  }

  public IGFXMaterialType getMaterialType() {
    return IGFXMaterialType.swigToEnum(iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_getMaterialType(swigCPtr));
  }

  /**
   * Returns an owned color that the caller must delete().
   */
  public IGFXColor getBaseColorFactor() {
    return new IGFXColor(iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_getBaseColorFactor(swigCPtr), true);
  }

  public void setBaseColorFactor(IGFXColor pBaseColorFactor) {
    iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_setBaseColorFactor(swigCPtr, IGFXColor.getCPtr(pBaseColorFactor));
  }

  public void setBaseColorTexture(IGFXTexture pBaseColorTexture) {
    iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_setBaseColorTexture(swigCPtr, IGFXTexture.getCPtr(pBaseColorTexture));
  }

  /**
   * Borrowed texture, or null when native code returns address 0.
   */
  public IGFXTexture getBaseColorTexture() {
    long cPtr = iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_getBaseColorTexture(swigCPtr);

    if (cPtr != 0) {
      return new IGFXTexture(cPtr, false);
    } else {
      return null;
    }
  }

  /**
   * The vector object itself is passed, not a native address.
   */
  public void setBaseColorTexturesMix(IGFXVector4 pBaseColorTextureMixVector) {
    iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_setBaseColorTexturesMix(swigCPtr, pBaseColorTextureMixVector);
  }

  public void setMultipleBaseColorTextures(IGFXTexture pBaseTexture, long pTextureUnit) {
    iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_setMultipleBaseColorTextures(swigCPtr, IGFXTexture.getCPtr(pBaseTexture), pTextureUnit);
  }

  public IGFXVector4 getBaseColorTexturesMix() {
    return iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_getBaseColorTexturesMix(swigCPtr);
  }

  /**
   * Texture for the given unit as a borrowed wrapper, or null when native code returns address 0.
   */
  public IGFXTexture getMultipleBaseColorTextures(long pTextureUnit) {
    long cPtr = iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_getMultipleBaseColorTextures(swigCPtr, pTextureUnit);

    if (cPtr != 0) {
      return new IGFXTexture(cPtr, false);
    } else {
      return null;
    }
  }

  /**
   * Returns the raw native result as a long; a null pObject passes address 0.
   */
  public long supportsFeatures(IGFXObject pObject) {
    return iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_supportsFeatures(swigCPtr, IGFXObject.getCPtr(pObject));
  }

  public IGFXTexture getMetallicRoughnessTexture() {
    long cPtr = iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_getMetallicRoughnessTexture(swigCPtr);

    if (cPtr != 0) {
      return new IGFXTexture(cPtr, false);
    } else {
      return null;
    }
  }

  public void setMetallicRoughnessTexture(IGFXTexture pMetallicRoughnessTexture) {
    iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_setMetallicRoughnessTexture(swigCPtr, IGFXTexture.getCPtr(pMetallicRoughnessTexture));
  }

  public float getMetallicFactor() {
    return iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_getMetallicFactor(swigCPtr);
  }

  public void setMetallicFactor(float pMetallicFactor) {
    iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_setMetallicFactor(swigCPtr, pMetallicFactor);
  }

  public float getRoughnessFactor() {
    return iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_getRoughnessFactor(swigCPtr);
  }

  public void setRoughnessFactor(float pRoughnessFactor) {
    iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_setRoughnessFactor(swigCPtr, pRoughnessFactor);
  }

  public void SetSHLCoefficients(PointListVector3Vector coefficients) {
    iGraphicsKitJNI.IGFXPBRMetallicRoughnessMaterial_SetSHLCoefficients(swigCPtr, PointListVector3Vector.getCPtr(coefficients));
  }
}
