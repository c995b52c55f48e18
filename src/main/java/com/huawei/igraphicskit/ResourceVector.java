/*
 * Wraps a native vector of resources through a long handle used by every iGraphicsKitJNI call.
 * Public constructors create and own the native vector, and the protected one adopts a handle with
 * the ownership the caller gives. add and set pass element handles. get rebuilds each element as
 * its most specific Java wrapper by reading type tags from the native object. None of these
 * wrappers owns the element, which stays inside the vector. delete frees the vector only when
 * owned, then zeroes the handle.
 */
package com.huawei.igraphicskit;

public class ResourceVector {
  /**
   * Native address of the vector; zero after delete.
   */
  private transient long swigCPtr;
  /**
   * Decides whether delete frees the native vector.
   */
  protected transient boolean swigCMemOwn;

  protected ResourceVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResourceVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns the handle with ownership changed, so that native code can take the vector without
   * delete freeing it again.
   */
  protected static long getCPtrAndSetMemOwn(ResourceVector obj, boolean cMemoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = cMemoryOwn;
    }

    return getCPtr(obj);
  }

  @SuppressWarnings("deprecation")
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_ResourceVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(IGFXResource value) {
    iGraphicsKitJNI.ResourceVector_add(swigCPtr, IGFXResource.getCPtr(value));
  }

  public long capacity() {
    return iGraphicsKitJNI.ResourceVector_capacity(swigCPtr);
  }

  public void clear() {
    iGraphicsKitJNI.ResourceVector_clear(swigCPtr);
  }

  public IGFXResource get(int index) {
    // A zero handle returns null before any type is read.
    long cPtr = iGraphicsKitJNI.ResourceVector_get(swigCPtr, index);
    if (cPtr == 0) return null;

    // This base wrapper is built only to query the resource type, and it is returned unchanged
    // when no narrower case applies.
    IGFXResource superobj = new IGFXResource(cPtr, false);
    long childCPtr;
    IGFXResource baseobj;
    switch(superobj.getResourceType()) {
    case TEXTURE:
      // The handle is reused for the subclass wrapper, and the base wrapper is kept non-owning so
      // that no wrapper ever owns the element.
      childCPtr = IGFXResource.getCPtrAndSetMemOwn(superobj, false);
      baseobj = new IGFXTexture(childCPtr, false);
      break;
    case ANIMATION:
      childCPtr = IGFXResource.getCPtrAndSetMemOwn(superobj, false);
      baseobj = new IGFXAnimation(childCPtr, false);
      break;
    case MATERIAL:
      childCPtr = IGFXResource.getCPtrAndSetMemOwn(superobj, false);
      IGFXMaterial material = new IGFXMaterial(childCPtr, false);
      // Materials are narrowed a second time by their material type. For example, a GLTF material
      // comes back as an IGFXGLTFMaterial that shares the same handle.
      switch(material.getMaterialType()) {
      case PBR_METALLIC_ROUGHNESS:
        childCPtr = IGFXMaterial.getCPtrAndSetMemOwn(material, false);
        baseobj = new IGFXPBRMetallicRoughnessMaterial(childCPtr, false);
        break;
      case GLTF:
        childCPtr = IGFXMaterial.getCPtrAndSetMemOwn(material, false);
        baseobj = new IGFXGLTFMaterial(childCPtr, false);
        break;
      case GLTF_MULTIPASS:
        childCPtr = IGFXMaterial.getCPtrAndSetMemOwn(material, false);
        baseobj = new IGFXGLTFMultiPassMaterial(childCPtr, false);
        break;
      case ANY:
        // ANY keeps the plain IGFXMaterial wrapper.
        baseobj = material;
        break;
      default:
        // Other material types fall back to the base resource wrapper, not to the material one.
        baseobj = superobj;
        break;
      }
      break;
    default:
      baseobj = superobj;
    }
    return baseobj;
  }

  public boolean isEmpty() {
    return iGraphicsKitJNI.ResourceVector_isEmpty(swigCPtr);
  }

  public void reserve(long n) {
    iGraphicsKitJNI.ResourceVector_reserve(swigCPtr, n);
  }

  public void set(int index, IGFXResource value) {
    iGraphicsKitJNI.ResourceVector_set(swigCPtr, index, IGFXResource.getCPtr(value));
  }

  public long size() {
    return iGraphicsKitJNI.ResourceVector_size(swigCPtr);
  }

  public ResourceVector() {
    this(iGraphicsKitJNI.new_ResourceVector__SWIG_0(), true);
  }

  public ResourceVector(long n) {
    this(iGraphicsKitJNI.new_ResourceVector__SWIG_1(n), true);
  }
}
