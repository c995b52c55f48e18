/*
 * Wraps a native bundle of assets and resources, lists their names and builds Java objects from
 * them. Name queries return StringVector wrappers that own the returned native vectors. The
 * instantiate methods share one pattern: wrap the native pointer in a base class, ask it for its
 * runtime type, then move ownership into the matching subclass wrapper with getCPtrAndSetMemOwn,
 * leaving the base wrapper without ownership. Types with no case in a switch keep the base
 * wrapper, which then holds whatever ownership it was created with.
 */
package com.huawei.igraphicskit;

public class IGFXAssetBundle extends IGFXResourceManager {
	/**
	 * The base class gets the upcast pointer and the same ownership flag; swigCPtr keeps the
	 * bundle's own pointer.
	 */
	protected IGFXAssetBundle(long cPtr, boolean cMemoryOwn) {
		super(iGraphicsKitJNI.IGFXAssetBundle_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(IGFXAssetBundle obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected static long getCPtrAndSetMemOwn(IGFXAssetBundle obj,
			boolean memOwn) {
		if(obj!=null){
			obj.swigCMemOwn = memOwn;
		}
		return getCPtr(obj);
	}

	/**
	 * Only an owning wrapper frees the bundle; bundles from IGFXAssetManager are wrapped without
	 * ownership, so for them this only zeroes the pointer and calls the base delete.
	 */
	@Override
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				iGraphicsKitJNI.delete_IGFXAssetBundle(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public String getName() {
		return iGraphicsKitJNI.IGFXAssetBundle_getName(swigCPtr);
	}

	/**
	 * This overload lists every asset name; the overload below sends the type's int code to filter
	 * by it, and a null type throws NullPointerException before the native call.
	 */
	public StringVector getAssetNames() {
		return new StringVector(iGraphicsKitJNI.IGFXAssetBundle_getAssetNames__SWIG_1(swigCPtr), true);
	}

	public StringVector getAssetNames(IGFXAssetType assetType) {
		return new StringVector(iGraphicsKitJNI.IGFXAssetBundle_getAssetNames__SWIG_0(swigCPtr, assetType.swigValue()), true);
	}

	/**
	 * Resource names follow the same pair of overloads: all names, or only those of the given
	 * type's code.
	 */
	public StringVector getResourceNames() {
		return new StringVector(iGraphicsKitJNI.IGFXAssetBundle_getResourceNames__SWIG_1(swigCPtr), true);
	}

	public StringVector getResourceNames(IGFXResourceType resourceType) {
		return new StringVector(iGraphicsKitJNI.IGFXAssetBundle_getResourceNames__SWIG_0(swigCPtr, resourceType.swigValue()), true);
	}

	/**
	 * Returned in a new owned vector like the other name listings.
	 */
	public StringVector getRootNames() {
		return new StringVector(iGraphicsKitJNI.IGFXAssetBundle_getRootNames(swigCPtr), true);
	}

	/**
	 * The base wrapper starts owning the native resource; for ANIMATION, say, it then gives up
	 * ownership and the new IGFXAnimation takes it, while any resource type without a case is
	 * returned as the plain IGFXResource, still owning.
	 */
	public IGFXResource instantiateResource(String name,
			IGFXResourceType resourceType) {
		long cPtr = iGraphicsKitJNI.IGFXAssetBundle_instantiateResource__SWIG_0(swigCPtr, name, resourceType.swigValue());
		if (cPtr == 0)
			return null;
		IGFXResource result = new IGFXResource(cPtr, true);
		switch (result.getResourceType()) {
			case ANIMATION:
				result = new IGFXAnimation(IGFXResource.getCPtrAndSetMemOwn(result, false), true);
				break;
			case TEXTURE:
				result = new IGFXTexture(IGFXResource.getCPtrAndSetMemOwn(result, false), true);
				break;
			// Materials take a second step: the IGFXMaterial wrapper takes ownership first, then
			// its material type picks a more specific subclass that takes ownership in turn; ANY
			// keeps the plain IGFXMaterial.
			case MATERIAL:
				IGFXMaterial material = new IGFXMaterial(IGFXResource.getCPtrAndSetMemOwn(result,
								false), true);
				switch (material.getMaterialType()) {
					case ANY:
						result = material;
						break;
					case GLTF:
						result = new IGFXGLTFMaterial(IGFXMaterial.getCPtrAndSetMemOwn(material, false),
								true);
						break;
					case GLTF_MULTIPASS:
						result = new IGFXGLTFMultiPassMaterial(IGFXMaterial
								.getCPtrAndSetMemOwn(material, false), true);
						break;
					case PBR_METALLIC_ROUGHNESS:
						result = new IGFXPBRMetallicRoughnessMaterial(IGFXMaterial
								.getCPtrAndSetMemOwn(material, false), true);
						break;
				}
				break;
		}
		return result;
	}

	/**
	 * Same dispatch and ownership moves as the overload above, but the native lookup gets only the
	 * name.
	 */
	public IGFXResource instantiateResource(String name) {
		long cPtr = iGraphicsKitJNI.IGFXAssetBundle_instantiateResource__SWIG_1(swigCPtr, name);
		if (cPtr == 0)
			return null;
		IGFXResource result = new IGFXResource(cPtr, true);
		switch (result.getResourceType()) {
			case ANIMATION:
				result = new IGFXAnimation(IGFXResource.getCPtrAndSetMemOwn(result, false), true);
				break;
			case TEXTURE:
				result = new IGFXTexture(IGFXResource.getCPtrAndSetMemOwn(result, false), true);
				break;
			case MATERIAL:
				IGFXMaterial material = new IGFXMaterial(IGFXResource
						.getCPtrAndSetMemOwn(result, false), true);
				switch (material.getMaterialType()) {
					case ANY:
						result = material;
						break;
					case GLTF:
						result = new IGFXGLTFMaterial(IGFXMaterial.getCPtrAndSetMemOwn(material, false),
								true);
						break;
					case GLTF_MULTIPASS:
						result = new IGFXGLTFMultiPassMaterial(IGFXMaterial
								.getCPtrAndSetMemOwn(material, false), true);
						break;
					case PBR_METALLIC_ROUGHNESS:
						result = new IGFXPBRMetallicRoughnessMaterial(IGFXMaterial
								.getCPtrAndSetMemOwn(material, false), true);
						break;
				}
				break;
		}
		return result;
	}

	/**
	 * Returns an owned node; an asset of type CAMERA, for example, ends up as an IGFXCamera
	 * holding ownership, with the plain IGFXNode left without it. INVALID, ANY, RECT_RENDERER,
	 * CUBE_RENDERER and ROOT have no case and come back as the plain IGFXNode, still owning.
	 */
	public IGFXNode instantiateAsset(String name, IGFXAssetType assetType) {
		long cPtr = iGraphicsKitJNI.IGFXAssetBundle_instantiateAsset__SWIG_0(swigCPtr, name, assetType.swigValue());
		if (cPtr == 0)
			return null;
		IGFXNode node = new IGFXNode(cPtr, true);
		switch (node.getAssetType()) {
			case BONE:
				node = new IGFXBone(IGFXNode.getCPtrAndSetMemOwn(node, false), true);
				break;
			case CAMERA:
				node = new IGFXCamera(IGFXNode.getCPtrAndSetMemOwn(node, false), true);
				break;
			case DEBUG_DRAWER:
				node = new IGFXDebugDrawer(IGFXNode.getCPtrAndSetMemOwn(node, false),
						true);
				break;
			case LIGHT:
				node = new IGFXLight(IGFXNode.getCPtrAndSetMemOwn(node, false), true);
				break;
			case LINE_RENDERER:
				node = new IGFXLineRenderer(IGFXNode.getCPtrAndSetMemOwn(node, false),
						true);
				break;
			case OBJECT:
				node = new IGFXObject(IGFXNode.getCPtrAndSetMemOwn(node, false), true);
				break;
			case PARTICLE_SYSTEM:
				node = new IGFXParticleSystem(IGFXNode.getCPtrAndSetMemOwn(node, false),
						true);
				break;
			case TEXT:
				node = new IGFXText(IGFXNode.getCPtrAndSetMemOwn(node, false), true);
				break;
		}
		return node;
	}

	/**
	 * Same mapping and ownership moves as the overload above, with the asset picked by name alone.
	 */
	public IGFXNode instantiateAsset(String name) {
		long cPtr = iGraphicsKitJNI.IGFXAssetBundle_instantiateAsset__SWIG_1(swigCPtr, name);
		if (cPtr == 0)
			return null;
		IGFXNode node = new IGFXNode(cPtr, true);
		switch (node.getAssetType()) {
			case BONE:
				node = new IGFXBone(IGFXNode.getCPtrAndSetMemOwn(node, false), true);
				break;
			case CAMERA:
				node = new IGFXCamera(IGFXNode.getCPtrAndSetMemOwn(node, false), true);
				break;
			case DEBUG_DRAWER:
				node = new IGFXDebugDrawer(IGFXNode.getCPtrAndSetMemOwn(node, false),
						true);
				break;
			case LIGHT:
				node = new IGFXLight(IGFXNode.getCPtrAndSetMemOwn(node, false), true);
				break;
			case LINE_RENDERER:
				node = new IGFXLineRenderer(IGFXNode.getCPtrAndSetMemOwn(node, false),
						true);
				break;
			case OBJECT:
				node = new IGFXObject(IGFXNode.getCPtrAndSetMemOwn(node, false), true);
				break;
			case PARTICLE_SYSTEM:
				node = new IGFXParticleSystem(IGFXNode.getCPtrAndSetMemOwn(node, false),
						true);
				break;
			case TEXT:
				node = new IGFXText(IGFXNode.getCPtrAndSetMemOwn(node, false), true);
				break;
		}
		return node;
	}

	/**
	 * Unlike the single-asset methods, every wrapper here is created with ownership false, so
	 * delete on the returned node does not free the native node.
	 */
	public IGFXNode instantiateAllAssets() {
		long cPtr = iGraphicsKitJNI.IGFXAssetBundle_instantiateAllAssets(swigCPtr);
		if (cPtr == 0)
			return null;
		IGFXNode node = new IGFXNode(cPtr, false);
		switch (node.getAssetType()) {
			case BONE:
				node = new IGFXBone(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
				break;
			case CAMERA:
				node = new IGFXCamera(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
				break;
			case DEBUG_DRAWER:
				node = new IGFXDebugDrawer(IGFXNode.getCPtrAndSetMemOwn(node, false),
						false);
				break;
			case LIGHT:
				node = new IGFXLight(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
				break;
			case LINE_RENDERER:
				node = new IGFXLineRenderer(IGFXNode.getCPtrAndSetMemOwn(node, false),
						false);
				break;
			case OBJECT:
				node = new IGFXObject(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
				break;
			case PARTICLE_SYSTEM:
				node = new IGFXParticleSystem(IGFXNode.getCPtrAndSetMemOwn(node, false),
						false);
				break;
			case TEXT:
				node = new IGFXText(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
				break;
		}
		return node;
	}

	/**
	 * The scene is wrapped with ownership true, unlike the bundles returned by IGFXAssetManager; a
	 * native result of 0 becomes null.
	 */
	public IGFXScene instantiateDefaultScene() {
		long cPtr = iGraphicsKitJNI.IGFXAssetBundle_instantiateDefaultScene(swigCPtr);
		return (cPtr == 0) ? null : new IGFXScene(cPtr, true);
	}

	/**
	 * These two calls return nothing to Java; a null scene is sent as pointer 0.
	 */
	public void instantiateEnvironmentMaps(IGFXScene targetScene) {
		iGraphicsKitJNI.IGFXAssetBundle_instantiateEnvironmentMaps(swigCPtr, IGFXScene.getCPtr(targetScene));
	}

	public void instantiateAnimations(IGFXScene targetScene) {
		iGraphicsKitJNI.IGFXAssetBundle_instantiateAnimations(swigCPtr, IGFXScene.getCPtr(targetScene));
	}

	public void releaseCache() {
		iGraphicsKitJNI.IGFXAssetBundle_releaseCache(swigCPtr);
	}

	/**
	 * transient keeps the native address out of Java serialization.
	 */
	transient private long swigCPtr;

}
