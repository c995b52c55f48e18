/*
 * Wraps a native resource manager, which is named and may have a parent, forming a tree reachable
 * through getParent and getChildren. Each lookup gets a native address, wraps it as a non-owning
 * IGFXResource, reads its resource type and, for materials, its material type, then returns a
 * wrapper of the matching subclass over the same address. Lookups return null when the native side
 * returns 0. Vector results own their native lists, and only the public constructor creates a
 * manager that owns its native object.
 */
package com.huawei.igraphicskit;

/**
 * Manage resource and resource group.
 */
public class IGFXResourceManager {
  protected transient boolean swigCMemOwn;
  /**
   * Native address of the manager; 0 after delete.
   */
  private transient long swigCPtr;

  protected IGFXResourceManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXResourceManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXResourceManager obj, boolean ownMemory) {
    if (obj != null) {
      obj.swigCMemOwn = ownMemory;
    }
    return getCPtr(obj);
  }

  public void Validate() {
    iGraphicsKitJNI.IGFXResourceManager_Validate(swigCPtr);
  }

  /**
   * Frees only owned managers; wrappers returned by getParent are non-owning, so delete on them
   * just clears the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXResourceManager(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ResourceManagerVector getChildren() {
    // The returned vector owns its native list and should be deleted by the caller.
    return new ResourceManagerVector(iGraphicsKitJNI.IGFXResourceManager_getChildren(swigCPtr), true);
  }

  /**
   * Get a resource by resource type.
   *
   * @param type The resource type.
   * @return The resource to get.
   */
  public IGFXResource getDefaultResource(IGFXResourceType type) {
    // The type travels as its native integer from swigValue; a 0 result means no default resource
    // and yields null.
    long cPtr = iGraphicsKitJNI.IGFXResourceManager_getDefaultResource(swigCPtr, type.swigValue());
    if (cPtr == 0) {
      return null;
    }
    // A non-owning base wrapper, built first only so the resource type can be read before picking
    // a subclass.
    IGFXResource resource = new IGFXResource(cPtr, false);
    switch (resource.getResourceType())
    {
      case TEXTURE:
        // getCPtrAndSetMemOwn returns the same address; both the base wrapper and the new subtype
        // wrapper are non-owning, so the native side keeps the resource.
        return new IGFXTexture(IGFXResource.getCPtrAndSetMemOwn(resource, false), false);
      case ANIMATION:
        return new IGFXAnimation(IGFXResource.getCPtrAndSetMemOwn(resource, false), false);
      case MATERIAL:
        IGFXMaterial material = new IGFXMaterial(IGFXResource.getCPtrAndSetMemOwn(resource, false), false);
        // Materials get a second dispatch on their material type; ANY returns the plain
        // IGFXMaterial wrapper.
        switch (material.getMaterialType())
        {
          case ANY:
            return material;
          case GLTF_MULTIPASS:
            return new IGFXGLTFMultiPassMaterial(IGFXMaterial.getCPtrAndSetMemOwn(material, false), false);
          case GLTF:
            return new IGFXGLTFMaterial(IGFXMaterial.getCPtrAndSetMemOwn(material, false), false);
          case PBR_METALLIC_ROUGHNESS:
            return new IGFXPBRMetallicRoughnessMaterial(IGFXMaterial.getCPtrAndSetMemOwn(material, false), false);
          default:
            // An unlisted material type breaks out of the inner switch and falls into the outer
            // default, so the base IGFXResource wrapper is returned, not the IGFXMaterial one.
            break;
        }
      default:
        break;
    }
    // Reached for ANY resources and for unlisted types; the caller gets the base wrapper.
    return resource;
  }

  public IGFXKit getKit() {
    // Wrapped without ownership, so deleting the kit handle does not free the native kit.
    return new IGFXKit(iGraphicsKitJNI.IGFXResourceManager_getKit(swigCPtr), false);
  }

  public IGFXResourceManager getParent() {
    long cPtr = iGraphicsKitJNI.IGFXResourceManager_getParent(swigCPtr);
    // A 0 address, as for a manager with no parent, yields null.
    return (cPtr == 0) ? null : new IGFXResourceManager(cPtr, false);
  }

  public IGFXResource getResource(String name, IGFXResourceType type) {
    // Filters by both name and type, then applies the same subclass dispatch as
    // getDefaultResource.
    long cPtr = iGraphicsKitJNI.IGFXResourceManager_getResource__SWIG_0(swigCPtr, name, type.swigValue());
    if (cPtr == 0)
      return null;
    IGFXResource resource = new IGFXResource(cPtr, false);
    switch (resource.getResourceType())
    {
      case TEXTURE:
        return new IGFXTexture(IGFXResource.getCPtrAndSetMemOwn(resource, false), false);
      case ANIMATION:
        return new IGFXAnimation(IGFXResource.getCPtrAndSetMemOwn(resource, false), false);
      case MATERIAL:
        IGFXMaterial material = new IGFXMaterial(IGFXResource.getCPtrAndSetMemOwn(resource, false), false);
        switch (material.getMaterialType())
        {
          case ANY:
            return material;
          case GLTF_MULTIPASS:
            return new IGFXGLTFMultiPassMaterial(IGFXMaterial.getCPtrAndSetMemOwn(material, false), false);
          case GLTF:
            return new IGFXGLTFMaterial(IGFXMaterial.getCPtrAndSetMemOwn(material, false), false);
          case PBR_METALLIC_ROUGHNESS:
            return new IGFXPBRMetallicRoughnessMaterial(IGFXMaterial.getCPtrAndSetMemOwn(material, false), false);
          default:
            break;
        }
      default:
        break;
    }
    return resource;
  }

  public String getResourceGroupName() {
    return iGraphicsKitJNI.IGFXResourceManager_getResourceGroupName(swigCPtr);
  }

  public ResourceVector getResources(IGFXResourceType type, boolean includeInherited) {
    // The three getResources overloads differ only in the filters passed and the native variant
    // called; each result owns its vector.
    return new ResourceVector(iGraphicsKitJNI.IGFXResourceManager_getResources__SWIG_0(swigCPtr, type.swigValue(), includeInherited), true);
  }

  public void removeAllResources() {
    iGraphicsKitJNI.IGFXResourceManager_removeAllResources(swigCPtr);
  }

  public ResourceVector getResources(IGFXResourceType type) {
    return new ResourceVector(iGraphicsKitJNI.IGFXResourceManager_getResources__SWIG_1(swigCPtr, type.swigValue()), true);
  }

  public ResourceVector getResources() {
    return new ResourceVector(iGraphicsKitJNI.IGFXResourceManager_getResources__SWIG_2(swigCPtr), true);
  }

  public IGFXResourceManager(String name, IGFXResourceManager parent) {
    // A null parent is passed as address 0; the new manager is created owning its native object,
    // so delete frees it.
    this(iGraphicsKitJNI.new_IGFXResourceManager(name, IGFXResourceManager.getCPtr(parent)), true);
  }

  /**
   * Get a resource by resource name.
   *
   * @param name The resource name.
   * @return The resource to get
   */
  public IGFXResource getResource(String name) {
    // Looks up by name alone and uses the same subclass dispatch, so a material may come back as a
    // GLTF or PBR subclass.
    long cPtr = iGraphicsKitJNI.IGFXResourceManager_getResource__SWIG_1(swigCPtr, name);
    if (cPtr == 0) {
      return null;
    }
    IGFXResource resource = new IGFXResource(cPtr, false);
    switch (resource.getResourceType())
    {
      case TEXTURE:
        return new IGFXTexture(IGFXResource.getCPtrAndSetMemOwn(resource, false), false);
      case ANIMATION:
        return new IGFXAnimation(IGFXResource.getCPtrAndSetMemOwn(resource, false), false);
      case MATERIAL:
        IGFXMaterial material = new IGFXMaterial(IGFXResource.getCPtrAndSetMemOwn(resource, false), false);
        switch (material.getMaterialType())
        {
          case ANY:
            return material;
          case GLTF_MULTIPASS:
            return new IGFXGLTFMultiPassMaterial(IGFXMaterial.getCPtrAndSetMemOwn(material, false), false);
          case GLTF:
            return new IGFXGLTFMaterial(IGFXMaterial.getCPtrAndSetMemOwn(material, false), false);
          case PBR_METALLIC_ROUGHNESS:
            return new IGFXPBRMetallicRoughnessMaterial(IGFXMaterial.getCPtrAndSetMemOwn(material, false), false);
          default:
            break;
        }
      default:
        break;
    }
    return resource;
  }

}
