/*
 * Exposes a native material to Java through the pointer held in swigCPtr. Every accessor passes
 * that pointer and its arguments straight to a static iGraphicsKitJNI call. Enum arguments become
 * ints through swigValue(), and native int results become enums again through swigToEnum. Most
 * settings come in up to three arities (technique and pass, technique alone, or neither), and each
 * arity has its own native entry point. Whether delete() frees the native object depends on the
 * ownership flag set at construction or changed through getCPtrAndSetMemOwn.
 */
package com.huawei.igraphicskit;

public class IGFXMaterial extends IGFXResource {
  /**
   * Native address of the material as the material type sees it. Zero means there is no object,
   * which is the state after delete().
   */
  private transient long swigCPtr;

  /**
   * Wraps an existing native pointer. cMemoryOwn decides whether delete() on this wrapper frees
   * it, and the public constructor below passes true.
   */
  protected IGFXMaterial(long cPtr, boolean cMemoryOwn) {
    // The base class gets the pointer converted to its own native type, while this class keeps the
    // unconverted one. The two values may differ, and each level's native calls expect its own.
    super(iGraphicsKitJNI.IGFXMaterial_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Null-tolerant lookup used when a material is handed to native code: a null reference becomes 0
   * instead of throwing.
   */
  protected static long getCPtr(IGFXMaterial obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Changes who frees the native object before handing out its pointer. With false, a later
   * delete() here zeroes the pointer without freeing it; with true, this wrapper takes
   * responsibility. A null obj changes nothing and yields 0.
   */
  protected static long getCPtrAndSetMemOwn(IGFXMaterial obj, boolean memOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memOwn;
    }
    return getCPtr(obj);
  }

  /**
   * Synchronized so two threads cannot both see a nonzero pointer and free it twice. A repeated
   * call finds the pointer already zero and goes straight to the base class's delete().
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXMaterial(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs on every call, owned or not, so the base class's own cleanup is reached even when
    // nothing was freed here.
    super.delete();
  }

  /**
   * The native int is decoded by IGFXBlendMode.swigToEnum. A value the enum does not list raises
   * IllegalArgumentException rather than yielding null.
   */
  public IGFXBlendMode getBlendMode(int technique, int pass) {
    return IGFXBlendMode.swigToEnum(iGraphicsKitJNI.IGFXMaterial_getBlendMode__SWIG_0(swigCPtr, technique, pass));
  }

  public boolean getDepthWriteEnabled(int technique, int pass) {
    return iGraphicsKitJNI.IGFXMaterial_getDepthWriteEnabled__SWIG_0(swigCPtr, technique, pass);
  }

  public IGFXMaterialType getMaterialType() {
    return IGFXMaterialType.swigToEnum(iGraphicsKitJNI.IGFXMaterial_getMaterialType(swigCPtr));
  }

  /**
   * Both counts come straight from native code; nothing in this class checks technique or pass
   * indices against them.
   */
  public int getNumPasses(int technique) {
    return iGraphicsKitJNI.IGFXMaterial_getNumPasses(swigCPtr, technique);
  }

  public int getNumTechniques() {
    return iGraphicsKitJNI.IGFXMaterial_getNumTechniques(swigCPtr);
  }

  public IGFXResourceType getResourceType() {
    return IGFXResourceType.swigToEnum(iGraphicsKitJNI.IGFXMaterial_getResourceType(swigCPtr));
  }

  /**
   * shaderType.swigValue() is evaluated before the native call. A null shaderType therefore throws
   * NullPointerException in Java, as does a null enum in every other method here.
   */
  public String getShaderName(IGFXShaderType shaderType, int technique, int pass) {
    return iGraphicsKitJNI.IGFXMaterial_getShaderName__SWIG_0(swigCPtr, shaderType.swigValue(), technique, pass);
  }

  public String getShaderSourceCode(String name) {
    return iGraphicsKitJNI.IGFXMaterial_getShaderSourceCode(swigCPtr, name);
  }

  public void setBlendMode(IGFXBlendMode mode, int technique, int pass) {
    iGraphicsKitJNI.IGFXMaterial_setBlendMode__SWIG_0(swigCPtr, mode.swigValue(), technique, pass);
  }

  public void setDepthWriteEnabled(boolean enabled, int technique, int pass) {
    iGraphicsKitJNI.IGFXMaterial_setDepthWriteEnabled__SWIG_0(swigCPtr, enabled, technique, pass);
  }

  public void setShader(String name, String code, IGFXShaderType shaderType, int technique, int pass) {
    iGraphicsKitJNI.IGFXMaterial_setShader__SWIG_0(swigCPtr, name, code, shaderType.swigValue(), technique, pass);
  }

  public void setShaderAutoUniform(String name, IGFXAutoUniform autoUniform, IGFXShaderType shaderType, int technique, int pass) {
    iGraphicsKitJNI.IGFXMaterial_setShaderAutoUniform__SWIG_0(swigCPtr, name, autoUniform.swigValue(), shaderType.swigValue(), technique, pass);
  }

  /**
   * Sends the texture's native handle from IGFXTexture.getCPtr instead of the Java object. Vector
   * uniforms, by contrast, are handed over as Java objects.
   */
  public void setShaderSampler(String name, IGFXTexture texture, IGFXShaderType shaderType, int technique, int pass) {
    iGraphicsKitJNI.IGFXMaterial_setShaderSampler__SWIG_0(swigCPtr, name, IGFXTexture.getCPtr(texture), shaderType.swigValue(), technique, pass);
  }

  public void setShaderUniform(String name, IGFXVector2 values, IGFXShaderType shaderType, int technique, int pass) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_0(swigCPtr, name, values, shaderType.swigValue(), technique, pass);
  }

  public long supportsFeatures(IGFXObject object) {
    return iGraphicsKitJNI.IGFXMaterial_supportsFeatures(swigCPtr, IGFXObject.getCPtr(object));
  }

  /**
   * Technique-only overloads send no pass index, so the pass they affect is decided by their
   * native entry points.
   */
  public IGFXBlendMode getBlendMode(int technique) {
    return IGFXBlendMode.swigToEnum(iGraphicsKitJNI.IGFXMaterial_getBlendMode__SWIG_1(swigCPtr, technique));
  }

  public boolean getDepthWriteEnabled(int technique) {
    return iGraphicsKitJNI.IGFXMaterial_getDepthWriteEnabled__SWIG_1(swigCPtr, technique);
  }

  public String getShaderName(IGFXShaderType shaderType, int technique) {
    return iGraphicsKitJNI.IGFXMaterial_getShaderName__SWIG_1(swigCPtr, shaderType.swigValue(), technique);
  }

  public void setBlendMode(IGFXBlendMode mode, int technique) {
    iGraphicsKitJNI.IGFXMaterial_setBlendMode__SWIG_1(swigCPtr, mode.swigValue(), technique);
  }

  public void setDepthWriteEnabled(boolean enabled, int technique) {
    iGraphicsKitJNI.IGFXMaterial_setDepthWriteEnabled__SWIG_1(swigCPtr, enabled, technique);
  }

  public void setShader(String name, String code, IGFXShaderType shaderType, int technique) {
    iGraphicsKitJNI.IGFXMaterial_setShader__SWIG_1(swigCPtr, name, code, shaderType.swigValue(), technique);
  }

  public void setShaderAutoUniform(String name, IGFXAutoUniform autoUniform, IGFXShaderType shaderType, int technique) {
    iGraphicsKitJNI.IGFXMaterial_setShaderAutoUniform__SWIG_1(swigCPtr, name, autoUniform.swigValue(), shaderType.swigValue(), technique);
  }

  public void setShaderSampler(String name, IGFXTexture texture, IGFXShaderType shaderType, int technique) {
    iGraphicsKitJNI.IGFXMaterial_setShaderSampler__SWIG_1(swigCPtr, name, IGFXTexture.getCPtr(texture), shaderType.swigValue(), technique);
  }

  public void setShaderUniform(String name, IGFXVector2 values, IGFXShaderType shaderType, int technique) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_1(swigCPtr, name, values, shaderType.swigValue(), technique);
  }

  /**
   * Creates a fresh native material through the resource manager's handle and owns it, so delete()
   * on this wrapper frees it.
   */
  public IGFXMaterial(IGFXResourceManager manager) {
    this(iGraphicsKitJNI.new_IGFXMaterial(IGFXResourceManager.getCPtr(manager)), true);
  }

  public IGFXBlendMode getBlendMode() {
    return IGFXBlendMode.swigToEnum(iGraphicsKitJNI.IGFXMaterial_getBlendMode__SWIG_2(swigCPtr));
  }

  public boolean getDepthWriteEnabled() {
    return iGraphicsKitJNI.IGFXMaterial_getDepthWriteEnabled__SWIG_2(swigCPtr);
  }

  public String getShaderName(IGFXShaderType shaderType) {
    return iGraphicsKitJNI.IGFXMaterial_getShaderName__SWIG_2(swigCPtr, shaderType.swigValue());
  }

  public void setBlendMode(IGFXBlendMode mode) {
    iGraphicsKitJNI.IGFXMaterial_setBlendMode__SWIG_2(swigCPtr, mode.swigValue());
  }

  public void setDepthWriteEnabled(boolean enabled) {
    iGraphicsKitJNI.IGFXMaterial_setDepthWriteEnabled__SWIG_2(swigCPtr, enabled);
  }

  public void setShader(String name, String code, IGFXShaderType shaderType) {
    iGraphicsKitJNI.IGFXMaterial_setShader__SWIG_2(swigCPtr, name, code, shaderType.swigValue());
  }

  public void setShaderAutoUniform(String name, IGFXAutoUniform autoUniform, IGFXShaderType shaderType) {
    iGraphicsKitJNI.IGFXMaterial_setShaderAutoUniform__SWIG_2(swigCPtr, name, autoUniform.swigValue(), shaderType.swigValue());
  }

  public void setShaderSampler(String name, IGFXTexture texture, IGFXShaderType shaderType) {
    iGraphicsKitJNI.IGFXMaterial_setShaderSampler__SWIG_2(swigCPtr, name, IGFXTexture.getCPtr(texture), shaderType.swigValue());
  }

  public void setShaderUniform(String name, IGFXVector2 values, IGFXShaderType shaderType) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_2(swigCPtr, name, values, shaderType.swigValue());
  }

  public void setShaderSampler(String name, IGFXTexture texture) {
    iGraphicsKitJNI.IGFXMaterial_setShaderSampler__SWIG_3(swigCPtr, name, IGFXTexture.getCPtr(texture));
  }

  public void setShaderUniform(String name, IGFXVector3 values, IGFXShaderType shaderType, int technique, int pass) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_3(swigCPtr, name, values, shaderType.swigValue(), technique, pass);
  }

  public void setShaderUniform(String name, IGFXVector3 values, IGFXShaderType shaderType, int technique) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_4(swigCPtr, name, values, shaderType.swigValue(), technique);
  }

  public void setShaderUniform(String name, IGFXVector3 values, IGFXShaderType shaderType) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_5(swigCPtr, name, values, shaderType.swigValue());
  }

  public void setShaderUniform(String name, IGFXVector4 values, IGFXShaderType shaderType, int technique, int pass) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_6(swigCPtr, name, values, shaderType.swigValue(), technique, pass);
  }

  public void setShaderUniform(String name, IGFXVector4 values, IGFXShaderType shaderType, int technique) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_7(swigCPtr, name, values, shaderType.swigValue(), technique);
  }

  public void setShaderUniform(String name, IGFXVector4 values, IGFXShaderType shaderType) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_8(swigCPtr, name, values, shaderType.swigValue());
  }

  /**
   * Overload resolution picks among the scalar variants by static type. A float such as 1.0f lands
   * here, while a double literal like 1.0 matches none of them and does not compile.
   */
  public void setShaderUniform(String name, float value, IGFXShaderType shaderType, int technique, int pass) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_9(swigCPtr, name, value, shaderType.swigValue(), technique, pass);
  }

  public void setShaderUniform(String name, float value, IGFXShaderType shaderType, int technique) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_10(swigCPtr, name, value, shaderType.swigValue(), technique);
  }

  public void setShaderUniform(String name, float value, IGFXShaderType shaderType) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_11(swigCPtr, name, value, shaderType.swigValue());
  }

  /**
   * An int argument resolves here rather than to the long family, because Java prefers an exact
   * match over widening. Pass 5L to reach the long variants below.
   */
  public void setShaderUniform(String name, int value, IGFXShaderType shaderType, int technique, int pass) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_12(swigCPtr, name, value, shaderType.swigValue(), technique, pass);
  }

  public void setShaderUniform(String name, int value, IGFXShaderType shaderType, int technique) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_13(swigCPtr, name, value, shaderType.swigValue(), technique);
  }

  public void setShaderUniform(String name, int value, IGFXShaderType shaderType) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_14(swigCPtr, name, value, shaderType.swigValue());
  }

  public void setShaderUniform(String name, long value, IGFXShaderType shaderType, int technique, int pass) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_15(swigCPtr, name, value, shaderType.swigValue(), technique, pass);
  }

  public void setShaderUniform(String name, long value, IGFXShaderType shaderType, int technique) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_16(swigCPtr, name, value, shaderType.swigValue(), technique);
  }

  public void setShaderUniform(String name, long value, IGFXShaderType shaderType) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_17(swigCPtr, name, value, shaderType.swigValue());
  }

  public void setShaderUniform(String name, IGFXColor value, IGFXShaderType shaderType, int technique, int pass) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_18(swigCPtr, name, IGFXColor.getCPtr(value), shaderType.swigValue(), technique, pass);
  }

  public void setShaderUniform(String name, IGFXColor value, IGFXShaderType shaderType, int technique) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_19(swigCPtr, name, IGFXColor.getCPtr(value), shaderType.swigValue(), technique);
  }

  public void setShaderUniform(String name, IGFXColor value, IGFXShaderType shaderType) {
    iGraphicsKitJNI.IGFXMaterial_setShaderUniform__SWIG_20(swigCPtr, name, IGFXColor.getCPtr(value), shaderType.swigValue());
  }

  /**
   * Both constants are fetched from native code during class initialization. The native library
   * must already be linked when IGFXMaterial is first used, or initialization fails.
   */
  public final static IGFXResourceType RESOURCE_TYPE = IGFXResourceType.swigToEnum(iGraphicsKitJNI.IGFXMaterial_RESOURCE_TYPE_get());
  public final static IGFXMaterialType MATERIAL_TYPE = IGFXMaterialType.swigToEnum(iGraphicsKitJNI.IGFXMaterial_MATERIAL_TYPE_get());

  /**
   * Every constant uses the no-argument constructor, so the numbers follow declaration order:
   * TRANSPARENT_ALPHA is 0 and TRANSPARENT_ALPHA_ADVANCE is 5. These ints are what native code
   * sends and receives.
   */
  public enum IGFXBlendMode {
    TRANSPARENT_ALPHA,
    TRANSPARENT_COLOR,
    ADD,
    MODULATE,
    REPLACE,
    TRANSPARENT_ALPHA_ADVANCE;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * The fast path uses the value as an array index when the constant there carries that same
     * number, so 3 gives MODULATE at once. Otherwise a linear scan covers constants numbered out
     * of order. With the current numbering, 6 or -1 fails both and throws.
     */
    public static IGFXBlendMode swigToEnum(int swigValue) {
      IGFXBlendMode[] swigValues = IGFXBlendMode.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (IGFXBlendMode swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + IGFXBlendMode.class + " with value " + swigValue);
    }

    /**
     * The counter lives in the nested SwigNext class because an enum constructor may not read the
     * enum's own non-constant static fields. Each call takes the current count and advances it.
     */
    @SuppressWarnings("unused")
    private IGFXBlendMode() {
      this.swigValue = SwigNext.next++;
    }

    /**
     * An explicit number also resets the counter to one past it, so later no-argument constants
     * continue from there. For example, a constant given 10 makes the next one 11.
     */
    @SuppressWarnings("unused")
    private IGFXBlendMode(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private IGFXBlendMode(IGFXBlendMode swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

}
