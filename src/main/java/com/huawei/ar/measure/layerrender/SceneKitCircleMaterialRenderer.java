/*
 * Draws one circle mesh whose asset bundle, entity name and colour depend on the renderer type,
 * either the dynamic circle or the solid circle. The constructor copies the kit and scene from the
 * base renderer, creates a root entity and calls loadCircle. loadCircle finds the render entity,
 * applies the PBR colour, sets the render priority, sets a rotation from the normal and uses a
 * zero scale, so nothing shows until setCircleScale runs. setNormal and setEnable only store
 * values. beforeDraw applies the stored values every frame. setCircleMaterialDelete recolours the
 * circle at once, and destroy frees the material and the loaded entity tree.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.constant.ConfigParameter;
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
import com.huawei.hms.scene.math.Vector4;

public class SceneKitCircleMaterialRenderer extends SceneKitRulerRenderer {
    private static final String TAG = "SceneKitCircleMaterialRenderer";

    /**
     * setCircleScale divides its argument by this value, so a requested scale of 2.12 becomes a
     * local scale of 1.0.
     */
    private static final float SCALE_PROPORTION = 2.12f;

    private ResourceManager mResourceManager = null;

    public SceneKitCircleMaterialRenderer(SceneKitBaseRender renderer,
                                       SceneKitRulerRenderer.RendererType type) {
        // With a null base, every component field stays null, so beforeDraw, update,
        // setCircleScale and setCircleMaterialDelete find nothing to act on and return.
        if (renderer == null) {
            com.huawei.ar.measure.utils.Log.error(TAG, "baseRender input null");
            return;
        }

        mKit = renderer.getKit();
        mScene = renderer.getScene();
        mBase = renderer;
        mResourceManager = mKit.getResourceManager();
        mRendererType = type;
        // The normal must be set before loadCircle, because loadCircle builds the circle's first
        // rotation from it; the default points along +Y.
        mNormalVector = new Vector3(0.0f, 1.0f, 0.0f);

        mRulerRenderRootNode = mScene.createEntity("");
        loadCircle();
    }

    @Override
    public void beforeDraw() {
        if (mCircleTransformComponent != null) {
            // The rotation is rebuilt every frame from the latest stored normal, turning the
            // Z-axis normal from ConfigParameter onto mNormalVector.
            Quaternion rotation = SceneKitUtils.getRotateFromVectors(ConfigParameter.Z_AXIS_NORMAL_VECTOR, mNormalVector);
            mCircleTransformComponent.setLocalRotation(rotation);
        }
        if (mMaterial != null) {
            // Depth writing is switched off on the stored material each frame, and the material is
            // then assigned to the component again.
            mMaterial.setDepthWriteEnable(false);
            mCircleRenderComponent.setMaterial(mMaterial);
        }
        if (mIsEnableNeedUpdate && mCircleNode != null) {
            // The enable flag is applied to the first child of the loaded node's first child, and
            // only when a setter has flagged a change. Clearing the flag afterwards keeps this
            // lookup out of the frames that follow.
            mCircleNode.getChildren().get(0).getChildren().get(0).setActive(mIsEnable);
            mIsEnableNeedUpdate = false;
        }
    }

    @Override
    public void afterDraw() {
            /* do nothing */
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mMaterial != null) {
            // The material is freed through the kit's resource manager and then set to null, so a
            // second destroy call skips it.
            mResourceManager.destroyMaterial(mMaterial);
            mMaterial = null;
        }
        if (mCircleNode != null) {
            // The priority component added in loadCircle is removed before the entity tree is
            // destroyed, and the cached component references are cleared so that no later call
            // uses them.
            mCircleNode.removePriorityComponent();
            mCircleTransformComponent = null;
            mCircleRenderComponent = null;
            mCirclePriorityComponent = null;
            mScene.destroyEntityFrom(mCircleNode);
            mCircleNode = null;
        }
    }

    /**
     * This needs loadCircle to have found the render entity. It also raises the update flag, so
     * the next beforeDraw re-applies the current enable state along with the new colour.
     */
    public void setCircleMaterialDelete(boolean isDelete) {
        if (mCircleRenderComponent == null) {
            com.huawei.ar.measure.utils.Log.error(TAG, "setCircleMaterialDelete mCircleRenderComponent is null");
            return;
        }
        mIsEnableNeedUpdate = true;
        mIsCircleMaterialDelete = isDelete;
        setCircleMaterial();
    }

    public void setCircleScale(float scale) {
        if (mCircleTransformComponent == null) {
            com.huawei.ar.measure.utils.Log.error(TAG, "mCircleTransformComponent is null");
            return;
        }
        // A requested scale of 4.24 gives 4.24 / 2.12 = 2.0 on every axis.
        scale = scale / SCALE_PROPORTION;
        Vector3 scaleVector = new Vector3(scale, scale, scale);
        mCircleTransformComponent.setLocalScale(scaleVector);
    }

    /**
     * Only records the request; beforeDraw applies it on the next frame.
     */
    public void setEnable(boolean isRenderEnable) {
        mIsEnableNeedUpdate = true;
        mIsEnable = isRenderEnable;
    }

    public void setNormal(Vector3 normal) {
        if (normal == null) {
            com.huawei.ar.measure.utils.Log.debug(TAG, "Normal vector is null");
            return;
        }
        // The components are copied into a new vector, so normalizing the copy leaves the caller's
        // vector unchanged. The result is used at the next beforeDraw.
        mNormalVector = new Vector3(normal.x, normal.y, normal.z);
        mNormalVector.normalizeVector3();
    }

    public void update(Vector3 position) {
        if (position == null || mCircleTransformComponent == null) {
            com.huawei.ar.measure.utils.Log.error(TAG, "update input is null or transform component is null");
            return;
        }
        mCircleTransformComponent.setLocalPosition(position);
    }

    /**
     * Any renderer type other than the two circle types returns null here, so loadCircle logs an
     * error and stops.
     */
    private AssetBundle getBundle() {
        AssetBundle bundle = null;
        switch (mRendererType) {
            case DYNAMIC_CIRCLE_RENDERER:
                bundle = mBase.getBundle("DynamicCircle");
                break;
            case SOLID_CIRCLE_RENDERER:
                bundle = mBase.getBundle("SolidCircleRender");
                break;
            default:
                break;
        }

        return bundle;
    }

    private Vector4 getColor() {
        Vector4 color = null;
        switch (mRendererType) {
            case DYNAMIC_CIRCLE_RENDERER:
                color = ConfigParameter.INIT_COLOR;
                break;
            case SOLID_CIRCLE_RENDERER:
                // The solid circle takes its colour from the delete flag, while the dynamic circle
                // always uses the initial colour.
                color = mIsCircleMaterialDelete ?
                        ConfigParameter.FINAL_DELETE_COLOR : ConfigParameter.FINAL_COLOR;
                break;
            default:
                break;
        }

        return color;
    }

    /**
     * The name returned here is the entity that loadCircle searches for inside the loaded node
     * tree.
     */
    private String getMaterialName() {
        String materialName = null;
        switch (mRendererType) {
            case DYNAMIC_CIRCLE_RENDERER:
                materialName = "DynamicCircleRender";
                break;
            case SOLID_CIRCLE_RENDERER:
                materialName = "SolidCircleRender";
                break;
            default:
                break;
        }
        return materialName;
    }

    private void loadCircle() {
        AssetBundle assetBundle = getBundle();
        if (assetBundle == null) {
            com.huawei.ar.measure.utils.Log.error(TAG, "getBundle failed");
            return;
        }

        mCircleNode = assetBundle.loadToScene(mScene);
        if (mCircleNode == null) {
            com.huawei.ar.measure.utils.Log.error(TAG, "mCircleNode is null");
            return;
        }

        String materialName = getMaterialName();
        Entity circleRenderEntity = SceneKitMaterialUtil.findEntityByName(mCircleNode, materialName).orElse(null);
        if (circleRenderEntity == null) {
            com.huawei.ar.measure.utils.Log.error(TAG, "circleRenderEntity is null");
            return;
        }
        mCircleRenderComponent = circleRenderEntity.getRenderableComponent();

        // The colour is written before the priority and transform are set up; setCircleMaterial
        // also stores the material that destroy frees later.
        setCircleMaterial();
        circleRenderEntity.addPriorityComponent();
        mCirclePriorityComponent = circleRenderEntity.getPriorityComponent();
        mCirclePriorityComponent.setPriority(SceneKitRenderQueuePriority.CONCENTRIC_CIRCLE_PRIORITY);
        mCircleTransformComponent = circleRenderEntity.getTransformComponent();
        Quaternion rotation = SceneKitUtils.getRotateFromVectors(ConfigParameter.Z_AXIS_NORMAL_VECTOR, mNormalVector);
        mCircleTransformComponent.setLocalRotation(rotation);
        // A zero scale keeps the circle invisible until setCircleScale gives it a size.
        Vector3 scaleVector = new Vector3(0.0f, 0.0f, 0.0f);
        mCircleTransformComponent.setLocalScale(scaleVector);
        mRulerRenderRootNode.addChild(mCircleNode);
    }

    private void setCircleMaterial() {
        // Reads the component's current material, then sets metallic 0, roughness 0.8 and the base
        // colour from getColor, and assigns the material back. mMaterial keeps this reference for
        // beforeDraw and destroy.
        mMaterial = mCircleRenderComponent.getMaterial();
        IPbrMaterial pbrProperties = new IPbrMaterial(mMaterial);
        pbrProperties.setMetallicFactor(0.0f);
        pbrProperties.setBaseColorFactor(getColor());
        pbrProperties.setRoughnessFactor(0.8f);
        mCircleRenderComponent.setMaterial(mMaterial);
    }

    /**
     * mIsEnableNeedUpdate and mIsEnable are written by the setters and read by beforeDraw, which
     * turns the stored state into a change on the scene entity.
     */
    private boolean mIsCircleMaterialDelete = false;
    private boolean mIsEnableNeedUpdate;
    private boolean mIsEnable;

    private Entity mCircleNode = null;
    private RenderableComponent mCircleRenderComponent = null;
    private TransformComponent mCircleTransformComponent = null;
    private PriorityComponent mCirclePriorityComponent = null;
    private Vector3 mNormalVector;
    private Material mMaterial = null;
}
