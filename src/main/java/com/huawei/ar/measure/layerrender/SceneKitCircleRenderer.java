/*
 * Draws a marker in two parts: a small sphere at an inner position and a ring at an outer
 * position. Each part is loaded from its own asset bundle, coloured, given a render priority,
 * placed far away at INIT_POSITION and attached to one root entity. update moves the two parts.
 * Each beforeDraw then does one of two things. In face-camera mode it puts both parts on a ray
 * through the middle of the screen and turns the ring toward the camera. Otherwise it scales both
 * parts with their distance from the camera. setNormal and setRotation orient the ring only. The
 * adsorption point and status are stored here only for callers to read back.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.constant.ConfigParameter;
import com.huawei.ar.measure.utils.Log;
import com.huawei.hms.scene.engine.component.Entity;
import com.huawei.hms.scene.engine.component.PriorityComponent;
import com.huawei.hms.scene.engine.component.RenderableComponent;
import com.huawei.hms.scene.engine.component.TransformComponent;
import com.huawei.hms.scene.engine.res.AssetBundle;
import com.huawei.hms.scene.engine.res.IPbrMaterial;
import com.huawei.hms.scene.engine.res.Material;
import com.huawei.hms.scene.engine.res.ResourceManager;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

public class SceneKitCircleRenderer extends SceneKitRulerRenderer {
    private static final String TAG = "SceneKitCircleRenderer";

    /**
     * Starting value of mInitOutCircleScale; loadOuterCircle replaces it with 5.0 once the ring
     * entity is found.
     */
    private static final float OUT_CIRCLE_INIT_SCALE = 4.2f;

    private ResourceManager mResourceManager = null;

    private static final float CENTER_CIRCLE_SCALE = 0.55f;

    /**
     * Base size of the sphere, which is multiplied by mCenterCircleScale and, in cameraScale, by
     * the distance factor.
     */
    private static final float CENTER_CIRCLE_INIT_SCALE = 0.004f;

    /**
     * Both parts start here so that they stay out of view until the first update call places them.
     */
    private static final Vector3 INIT_POSITION = new Vector3(1000.0f, 1000.0f, 1000.0f);

    /**
     * The sphere is loaded before the ring. mNormalVector is set after both loads because neither
     * load reads it.
     */
    SceneKitCircleRenderer(SceneKitBaseRender base) {
        if (base == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }

        mKit = base.getKit();
        mScene = base.getScene();
        mBase = base;
        mResourceManager = mKit.getResourceManager();
        mRendererType = SceneKitRulerRenderer.RendererType.CIRCLE_RENDERER;

        mRulerRenderRootNode = mScene.createEntity(TAG);
        loadCenterCircle();
        loadOuterCircle();
        mNormalVector = new Vector3(0.0f, 1.0f, 0.0f);
    }

    @Override
    public void beforeDraw() {
        // The mode is checked every frame, so a setFaceCamera call takes effect on the next draw.
        if (mIsFaceCamera) {
            cameraFacingCamera();
        } else {
            cameraScale();
        }
    }

    @Override
    public void afterDraw() {
            /* do nothing */
    }

    @Override
    public void destroy() {
        super.destroy();
        // Resources are released in this order: the engine materials, then the IPbrMaterial
        // wrappers, then the entities. Each field is set to null so that repeated destroy calls
        // skip it.
        if (mCenterMaterial != null) {
            mResourceManager.destroyMaterial(mCenterMaterial);
            mCenterMaterial = null;
        }

        if (mOuterMaterial != null) {
            mResourceManager.destroyMaterial(mOuterMaterial);
            mOuterMaterial = null;
        }

        if (mCenterPbrMaterial != null) {
            mCenterPbrMaterial.delete();
            mCenterPbrMaterial = null;
        }

        if (mOuterPbrMaterial != null) {
            mOuterPbrMaterial.delete();
            mOuterPbrMaterial = null;
        }

        if (mCenterCircleNode != null) {
            // The priority component is removed before the entity tree is destroyed, mirroring the
            // addPriorityComponent call in the loader.
            mCenterCircleNode.removePriorityComponent();

            mCenterCircleTransformComponent = null;
            mCenterCircleRenderComponent = null;
            mCenterPriorityComponent = null;

            mScene.destroyEntityFrom(mCenterCircleNode);
            mCenterCircleNode = null;
        }

        if (mOuterCircleNode != null) {
            mOuterCircleNode.removePriorityComponent();

            mOuterCircleTransformComponent = null;
            mOuterCircleRenderComponent = null;
            mOuterPriorityComponent = null;

            mScene.destroyEntityFrom(mOuterCircleNode);
            mOuterCircleNode = null;
        }
    }

    public Vector3 getAdsorptionPoint() {
        return mAdsorptionPoint;
    }

    public boolean getFaceCamera() {
        return mIsFaceCamera;
    }

    public Vector3 getOuterPosition() {
        return mOuterPosition;
    }

    public boolean getPointAdsorptionStatus() {
        return mIsInnerPointAdsorption;
    }

    /**
     * Keeps the caller's reference rather than a copy, so later changes to that vector show
     * through getAdsorptionPoint.
     */
    public void setAdsorptionPoint(Vector3 adsorptionPoint) {
        if (adsorptionPoint == null) {
            Log.debug(TAG, "adsorption point input invalid");
            return;
        }

        mAdsorptionPoint = adsorptionPoint;
    }

    /**
     * A scale of zero is ignored. Otherwise the sphere's size becomes scale × 0.004, so 2 gives
     * 0.008. Outside face-camera mode, cameraScale overwrites this on the next frame with an added
     * distance factor. The sphere's transform component must come from a successful
     * loadCenterCircle.
     */
    public void setCenterPointerScale(float scale) {
        if (scale == 0.0f) {
            return;
        }
        mCenterCircleScale = scale;
        Vector3 scaleVector = new Vector3(
                mCenterCircleScale * mCenterCircleInitScale,
                mCenterCircleScale * mCenterCircleInitScale,
                mCenterCircleScale * mCenterCircleInitScale
        );
        mCenterCircleTransformComponent.setLocalScale(scaleVector);
    }

    public void setFaceCamera(boolean enable) {
        mIsFaceCamera = enable;
    }

    public void setNormal(Vector3 normal) {
        if (normal == null) {
            Log.error(TAG, "set normal input null");
            return;
        }

        mNormalVector = new Vector3(normal.x, normal.y, normal.z);
        mNormalVector.normalizeVector3();
        // The ring is turned from its rest normal (0, 0, -1) onto the normalized input; the sphere
        // keeps its rotation.
        Quaternion rotationQuaternion = SceneKitUtils.getRotateFromVectors(mOriginNormal, mNormalVector);
        mOuterCircleTransformComponent.setLocalRotation(rotationQuaternion);
    }

    public void setPointAdsorptionStatus(boolean isAdsorption) {
        mIsInnerPointAdsorption = isAdsorption;
    }

    public void setRotation(Quaternion outRotation, Vector3 normal) {
        if (outRotation == null || normal == null) {
            Log.debug(TAG, "setRotation input invalid");
            return;
        }

        // The normal here is used as given, without normalizing, and unlike setNormal it is not
        // stored in mNormalVector.
        Quaternion vectorRotaion = SceneKitUtils.getRotateFromVectors(mOriginNormal, normal);
        Quaternion normalRotation = new Quaternion(
                outRotation.w,
                outRotation.x,
                outRotation.y,
                outRotation.z
        );
        // The copy of outRotation is multiplied by the rest-to-normal rotation, applying the
        // caller's rotation on top of the normal alignment. The caller's quaternion stays
        // untouched.
        normalRotation.multiply(vectorRotaion);
        mOuterCircleTransformComponent.setLocalRotation(normalRotation);
    }

    public void update(Vector3 outerPosition, Vector3 innerPosition) {
        if (outerPosition == null || innerPosition == null) {
            Log.error(TAG, "update input null");
            return;
        }

        // The stored positions also act as a guard, because both beforeDraw modes do nothing until
        // update has run at least once.
        mInnerPosition = innerPosition;
        mOuterPosition = outerPosition;

        mOuterCircleTransformComponent.setLocalPosition(mOuterPosition);
        mCenterCircleTransformComponent.setLocalPosition(mInnerPosition);
    }

    private Vector3 mAdsorptionPoint;

    private boolean mIsInnerPointAdsorption;

    private float mInitOutCircleScale = OUT_CIRCLE_INIT_SCALE;

    private float mOutCircleScale = 1.0f;

    private float mCenterCircleInitScale = CENTER_CIRCLE_INIT_SCALE;

    private float mCenterCircleScale = 1.0f;

    private Vector3 mNormalVector = null;

    /**
     * The ring model's rest normal, which setNormal and setRotation measure their rotations from.
     */
    private Vector3 mOriginNormal = new Vector3(0.0f, 0.0f, -1.0f);

    private Vector3 mInnerPosition = null;

    private Vector3 mOuterPosition = null;

    private boolean mIsFaceCamera = false;

    private Entity mOuterCircleNode = null;

    private Entity mCenterCircleNode = null;

    private RenderableComponent mOuterCircleRenderComponent = null;

    private RenderableComponent mCenterCircleRenderComponent = null;

    private TransformComponent mOuterCircleTransformComponent = null;

    private TransformComponent mCenterCircleTransformComponent = null;

    private Material mOuterMaterial = null;

    private Material mCenterMaterial = null;

    private IPbrMaterial mOuterPbrMaterial = null;

    private IPbrMaterial mCenterPbrMaterial = null;

    private PriorityComponent mOuterPriorityComponent = null;

    private PriorityComponent mCenterPriorityComponent = null;

    private void cameraFacingCamera() {
        // Besides both positions, this needs mCameraPosition, which the shown code never sets
        // here, so it has to come from elsewhere.
        if (mOuterPosition == null || mInnerPosition == null || mCameraPosition == null) {
            return;
        }
        float textureWidth = mBase.getTextureWidth();
        float textureHeight = mBase.getTextureHeight();
        SceneKitUtils.Ray ray =
                mBase.screenPointToRay(textureWidth / 2.0f, textureHeight / 2.0f, 0.55f);
        update(ray.getEndPoint(), ray.getEndPoint());
        // The normal is the vector between the ray's end point and the camera, so setNormal turns
        // the ring to face the camera. The scales are not touched in this mode and keep their last
        // values.
        Vector3 normal =
                SceneKitUtils.calculatePtV1ToV2(ray.getEndPoint(), mCameraPosition);
        setNormal(normal);
    }

    private void cameraScale() {
        if (mOuterPosition == null || mInnerPosition == null || mCameraPosition == null) {
            return;
        }

        Vector3 vector = SceneKitUtils.calculatePtV1ToV2(mOuterPosition, mCameraPosition);
        // The factor grows linearly with the length of the vector from the ring to the camera. For
        // a length of 2, circleScale = 2 × 0.6 + 1 = 2.2, which gives a sphere of 0.5 × 0.004 ×
        // 2.2 = 0.0044 and a ring of 1 × 5 × 2.2 = 11 after loading.
        float circleScale = vector.length() * 0.6f + 1.0f;
        Vector3 centerCircleScale = new Vector3(
                mCenterCircleScale * mCenterCircleInitScale * circleScale,
                mCenterCircleScale * mCenterCircleInitScale * circleScale,
                mCenterCircleScale * mCenterCircleInitScale * circleScale
        );

        mCenterCircleTransformComponent.setLocalScale(centerCircleScale);
        Vector3 scaleVector = new Vector3(
                mOutCircleScale * mInitOutCircleScale * circleScale,
                mOutCircleScale * mInitOutCircleScale * circleScale,
                mOutCircleScale * mInitOutCircleScale * circleScale
        );
        mOuterCircleTransformComponent.setLocalScale(scaleVector);
    }

    private void loadCenterCircle() {
        AssetBundle assetBundle = mBase.getBundle("Sphere");
        mCenterCircleNode = assetBundle.loadToScene(mScene);
        if (mCenterCircleNode == null) {
            return;
        }

        // If the sphere's render entity is missing, its components stay null, which the other
        // methods do not check.
        Entity sphereRenderEntity =
                SceneKitMaterialUtil.findEntityByName(mCenterCircleNode, "SphereRender").orElse(null);
        if (sphereRenderEntity == null) {
            Log.warn(TAG, "loadCenterCircle not find SphereRender Entity");
            return;
        }

        mCenterCircleRenderComponent = sphereRenderEntity.getRenderableComponent();
        // The material is fetched from the component, given metallic 0, roughness 0.8 and a white
        // colour without alpha, then assigned back. The material and its wrapper are both kept for
        // destroy.
        mCenterMaterial = mCenterCircleRenderComponent.getMaterial();
        mCenterPbrMaterial = new IPbrMaterial(mCenterMaterial);
        mCenterPbrMaterial.setMetallicFactor(0.0f);
        mCenterPbrMaterial.setBaseColorFactor(ConfigParameter.WHITE_COLOR_WITHOUT_ALPHA);
        mCenterPbrMaterial.setRoughnessFactor(0.8f);
        mCenterCircleRenderComponent.setMaterial(mCenterMaterial);
        sphereRenderEntity.addPriorityComponent();
        mCenterPriorityComponent = sphereRenderEntity.getPriorityComponent();
        mCenterPriorityComponent.setPriority(SceneKitRenderQueuePriority.CIRCLE_PRIORITY);
        // This replaces the field's default of 1.0, so the sphere starts at 0.5 × 0.004 = 0.002.
        mCenterCircleScale = 0.5f;
        Vector3 scaleVector = new Vector3(
                mCenterCircleScale * mCenterCircleInitScale,
                mCenterCircleScale * mCenterCircleInitScale,
                mCenterCircleScale * mCenterCircleInitScale
        );
        mCenterCircleTransformComponent = sphereRenderEntity.getTransformComponent();
        mCenterCircleTransformComponent.setLocalScale(scaleVector);
        mCenterCircleTransformComponent.setLocalPosition(INIT_POSITION);
        mRulerRenderRootNode.addChild(mCenterCircleNode);
    }

    private void loadOuterCircle() {
        AssetBundle assetBundle = mBase.getBundle("Ring");
        mOuterCircleNode = assetBundle.loadToScene(mScene);
        if (mOuterCircleNode == null) {
            return;
        }

        Entity circleRenderEntity =
                SceneKitMaterialUtil.findEntityByName(mOuterCircleNode, "RingRender").orElse(null);
        if (circleRenderEntity == null) {
            Log.warn(TAG, "loadOuterCircle not find Plane Entity");
            return;
        }

        mOuterCircleRenderComponent = circleRenderEntity.getRenderableComponent();
        mOuterMaterial = mOuterCircleRenderComponent.getMaterial();
        mOuterPbrMaterial = new IPbrMaterial(mOuterMaterial);
        // Only the base colour is changed for the ring, set to white with alpha; metallic and
        // roughness keep the asset's values.
        mOuterPbrMaterial.setBaseColorFactor(ConfigParameter.WHITE_COLOR_WITH_ALPHA);
        mOuterCircleRenderComponent.setMaterial(mOuterMaterial);
        circleRenderEntity.addPriorityComponent();
        mOuterPriorityComponent = circleRenderEntity.getPriorityComponent();
        // The ring gets a different queue priority from the sphere, CIRCLE_OUTSIDE_RING_PRIORITY
        // against CIRCLE_PRIORITY, which sets the order in which the two parts are queued for
        // drawing.
        mOuterPriorityComponent.setPriority(SceneKitRenderQueuePriority.CIRCLE_OUTSIDE_RING_PRIORITY);
        // This replaces the 4.2 starting value, so the ring starts at 5.0 × 1.0 = 5.0, and
        // cameraScale later multiplies by 5.0 as well.
        mInitOutCircleScale = 5.0f;
        Vector3 scaleVector = new Vector3(
                mInitOutCircleScale * mOutCircleScale,
                mInitOutCircleScale * mOutCircleScale,
                mInitOutCircleScale * mOutCircleScale
        );
        mOuterCircleTransformComponent = circleRenderEntity.getTransformComponent();
        mOuterCircleTransformComponent.setLocalScale(scaleVector);
        mOuterCircleTransformComponent.setLocalPosition(INIT_POSITION);
        mRulerRenderRootNode.addChild(mOuterCircleNode);
    }
}
