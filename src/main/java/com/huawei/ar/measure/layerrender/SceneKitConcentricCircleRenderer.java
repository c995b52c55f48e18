/*
 * Shows a concentric-circle marker loaded from the "Concentric" bundle under this renderer's own
 * root entity. The constructor loads the model and finds its "ConcentricCircleRender" child. It
 * gives that child a render priority, scales it by INIT_SCALE and places it at INIT_POSITION until
 * update moves it. setNormal stores a unit normal that beforeDraw turns into a rotation from the
 * Z-axis normal each frame. setConcentricCircleScale multiplies the base scale, and destroy frees
 * the material and the loaded entity.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.constant.ConfigParameter;
import com.huawei.ar.measure.utils.Log;
import com.huawei.hms.scene.engine.component.Entity;
import com.huawei.hms.scene.engine.component.PriorityComponent;
import com.huawei.hms.scene.engine.component.RenderableComponent;
import com.huawei.hms.scene.engine.component.TransformComponent;
import com.huawei.hms.scene.engine.res.Material;
import com.huawei.hms.scene.engine.res.ResourceManager;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

public class SceneKitConcentricCircleRenderer extends SceneKitRulerRenderer {

    private static final String TAG = "SceneKitConcentricCircleRenderer";

    /**
     * Base scale on every axis; setConcentricCircleScale multiplies it, so a factor of 2 gives a
     * local scale of 5.0 per axis.
     */
    private static final float INIT_SCALE = 2.5f;

    /**
     * Local position the circle starts at until update supplies a real position.
     */
    private static final Vector3 INIT_POSITION = new Vector3(1000.0f, 1000.0f, 1000.0f);

    private Entity mConcentricCircleNode = null;

    private RenderableComponent mConcentricCircleRenderComponent = null;

    private TransformComponent mConcentricCircleTransformComponent = null;

    private PriorityComponent mConcentricCirclePriorityComponent = null;

    private Material mMaterial = null;

    private ResourceManager mResourceManager = null;

    /**
     * Unit normal the circle is turned to face; the constructor sets it to +Y after loading.
     */
    private Vector3 mNormalVector;

    private float mConcentricCircleScale = 1.0f;

    /**
     * A null base returns at once and leaves every field at its default value.
     */
    SceneKitConcentricCircleRenderer(SceneKitBaseRender base) {
        if (base == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }

        mKit = base.getKit();
        mScene = base.getScene();
        mBase = base;

        mResourceManager = mKit.getResourceManager();

        mRendererType = RendererType.CONCENTRIC_CIRCLE_RENDERER;
        mRulerRenderRootNode = mScene.createEntity("");

        // Loading needs mScene, mBase and mRulerRenderRootNode, so it must come after they are
        // assigned above.
        loadConcentricCircle();

        mNormalVector = new Vector3(0.0f, 1.0f, 0.0f);
    }

    private void loadConcentricCircle() {
        mConcentricCircleNode = mBase.getBundle("Concentric").loadToScene(mScene);
        // A failed bundle load leaves every component and the material null; beforeDraw and
        // destroy guard only the material and the node.
        if (mConcentricCircleNode == null) {
            return;
        }
        Entity renderEntity = SceneKitMaterialUtil.findEntityByName(mConcentricCircleNode, "ConcentricCircleRender")
                .orElse(null);
        // Without the named child, the loaded node stays in the scene but is never added under
        // mRulerRenderRootNode.
        if (renderEntity == null) {
            Log.warn(TAG, "loadConcentricCircle not find ConcentricCircleRender Entity");
            return;
        }
        mConcentricCircleRenderComponent = renderEntity.getRenderableComponent();
        mMaterial = mConcentricCircleRenderComponent.getMaterial();
        // The priority component must be added before getPriorityComponent can return it.
        renderEntity.addPriorityComponent();
        mConcentricCirclePriorityComponent = renderEntity.getPriorityComponent();
        mConcentricCirclePriorityComponent.setPriority(SceneKitRenderQueuePriority.CONCENTRIC_CIRCLE_PRIORITY);

        Vector3 scale = new Vector3(INIT_SCALE, INIT_SCALE, INIT_SCALE);
        mConcentricCircleTransformComponent = renderEntity.getTransformComponent();
        // Scale and position are set on the render child, not on the loaded root node, so update
        // and setConcentricCircleScale act on the same transform.
        mConcentricCircleTransformComponent.setLocalScale(scale);
        mConcentricCircleTransformComponent.setLocalPosition(INIT_POSITION);

        mRulerRenderRootNode.addChild(mConcentricCircleNode);
    }

    /**
     * draw before the process.
     */
    @Override
    public void beforeDraw() {
        // The rotation is rebuilt every frame from the stored normal, so a setNormal call takes
        // effect at the next draw.
        Quaternion attitude = SceneKitUtils.getRotateFromVectors(ConfigParameter.Z_AXIS_NORMAL_VECTOR, mNormalVector);
        mConcentricCircleTransformComponent.setLocalRotation(attitude);
        if (mMaterial != null) {
            // Depth writing is turned off and the material is set back on the renderable every
            // frame.
            mMaterial.setDepthWriteEnable(false);
            mConcentricCircleRenderComponent.setMaterial(mMaterial);
        }
    }

    /**
     * draw after the process.
     */
    @Override
    public void afterDraw() {

    }

    /**
     * release the resource.
     */
    @Override
    public void destroy() {
        // The parent's teardown runs first, then this renderer's own material and entity.
        super.destroy();
        if (mMaterial != null) {
            mResourceManager.destroyMaterial(mMaterial);
            mMaterial = null;
        }
        if (mConcentricCircleNode != null) {
            // Component references are cleared before the entity subtree is destroyed, so nothing
            // here keeps pointing at freed objects.
            mConcentricCircleNode.removePriorityComponent();
            mConcentricCircleTransformComponent = null;
            mConcentricCircleRenderComponent = null;
            mConcentricCirclePriorityComponent = null;
            mScene.destroyEntityFrom(mConcentricCircleNode);
            mConcentricCircleNode = null;
        }
    }

    /**
     * set the scale of concentric circle.
     *
     * @param scaleFactor the factor of concentric circle scale
     */
    public void setConcentricCircleScale(float scaleFactor) {
        // A zero factor is ignored, which keeps the circle from collapsing; negative values are
        // still applied.
        if (scaleFactor == 0.0f) {
            return;
        }
        mConcentricCircleScale = scaleFactor;

        Vector3 scale = new Vector3(INIT_SCALE * mConcentricCircleScale,
                INIT_SCALE * mConcentricCircleScale, INIT_SCALE * mConcentricCircleScale);
        mConcentricCircleTransformComponent.setLocalScale(scale);
    }

    /**
     * set normal vector.
     *
     * @param normal normal vector
     */
    public void setNormal(Vector3 normal) {
        if (normal == null) {
            Log.debug(TAG, "Normal vector is null");
            return;
        }
        // The input is copied before normalizing, so the caller's vector keeps its length.
        mNormalVector = new Vector3(normal.x, normal.y, normal.z);
        mNormalVector.normalizeVector3();
    }

    public void update(Vector3 position) {
        if (position == null) {
            Log.error(TAG, "update input null");
            return;
        }

        // Replaces INIT_POSITION on the render child's transform; it is a local position under the
        // root node.
        mConcentricCircleTransformComponent.setLocalPosition(position);
    }
}
