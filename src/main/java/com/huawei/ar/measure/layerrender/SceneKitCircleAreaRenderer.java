/*
 * Draws a circle-area measurement from three points: the centre, a point on the circle and the far
 * end of the diameter. It shows a radius line with its label, a diameter label, a non-solid or a
 * solid circle disc, and two marker spheres at the radius endpoints. The constructor builds the
 * scene graph: the root holds both circle renderers and an empty node, and that node holds both
 * line renderers and the spheres. Each frame, updateCamera stores the camera position, beforeDraw
 * applies pending colour changes, rescales the spheres and forwards to the child renderers, and
 * afterDraw forwards too. setSolid and the record-state methods only set the flags mIsSolid,
 * mIsCircleDelete and mIsSolidNeedUpdate, which beforeDraw later turns into sphere colours.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.constant.ConfigParameter;
import com.huawei.ar.measure.utils.CollectionUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.hms.scene.engine.component.Entity;
import com.huawei.hms.scene.engine.component.PriorityComponent;
import com.huawei.hms.scene.engine.component.RenderableComponent;
import com.huawei.hms.scene.engine.component.TransformComponent;
import com.huawei.hms.scene.engine.res.AssetBundle;
import com.huawei.hms.scene.engine.res.IPbrMaterial;
import com.huawei.hms.scene.engine.res.Material;
import com.huawei.hms.scene.engine.res.ResourceManager;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.math.Vector4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 根据两个点和中点绘制圆、半径和直径面积和线段
 */
public class SceneKitCircleAreaRenderer extends SceneKitRulerRenderer {
    /**
     * 日志标签
     */
    private static final String TAG = "SceneKitCircleAreaRenderer";

    /**
     * 隐藏状态的球位置
     */
    private static final Vector3 INIT_POSITION = new Vector3(1000.0f, 1000.0f, 1000.0f);
    /**
     * Base sphere scale; cameraScale multiplies it by a distance factor every frame.
     */
    private static final Vector3 NODE_SCALE_VALUE = new Vector3(0.002f, 0.002f, 0.002f);

    /**
     * Parent of both line renderers and both spheres; destroy removes the whole subtree through
     * this node.
     */
    private Entity mEmptyNode = null;
    /**
     * Key 0 holds the centre (positions[0]) and key 1 the circle point (positions[1]); the map is
     * empty until the first update and again after reload, and cameraScale and pick read it.
     */
    private Map<Integer, Vector3> mRadiusVectorMap = new HashMap<>();
    private SceneKitLineRenderer mRadius = null;
    /**
     * Holds keys 2 and 1 only, because the diameter runs from positions[2] to positions[1].
     */
    private Map<Integer, Vector3> mDiameterVectorMap = new HashMap<>();
    private SceneKitLineRenderer mDiameter = null;

    /**
     * setSolid enables exactly one of these two circle renderers at a time.
     */
    private SceneKitCircleMaterialRenderer mDynamicCircle = null;
    private SceneKitCircleMaterialRenderer mSolidCircle = null;

    private AssetBundle mAssetBundle = null;
    /**
     * The six sphere maps share the keys 0 and 1 and are filled together in loadSphere; if loading
     * stops early they hold fewer than two entries, which the size checks elsewhere detect.
     */
    private Map<Integer, Entity> mSphereMap = new HashMap<>();
    private Map<Integer, TransformComponent> mSphereTransformComponentMap = new HashMap<>();
    private Map<Integer, RenderableComponent> mSphereRenderableComponentMap = new HashMap<>();
    private Map<Integer, PriorityComponent> mSpherePriorityComponentMap = new HashMap<>();
    private Map<Integer, Material> mMaterialMap = new HashMap<>();
    private Map<Integer, IPbrMaterial> mPbrMaterialMap = new HashMap<>();
    /**
     * Used in destroy to free the sphere materials.
     */
    private ResourceManager mResourceManager = null;

    /**
     * 当前是实心还是虚心
     */
    private boolean mIsSolid = false;

    /**
     * 实心状态是否需要更新
     */
    private boolean mIsSolidNeedUpdate = false;

    /**
     * 是否删除状态
     */
    private boolean mIsCircleDelete = false;

    /**
     * 构造函数
     *
     * @param baseRender : 基础渲染器
     */
    public SceneKitCircleAreaRenderer(SceneKitBaseRender baseRender) {
        // On null input the constructor logs and returns before any node or child renderer is
        // created.
        if (baseRender == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }
        mKit = baseRender.getKit();
        mScene = baseRender.getScene();
        mBase = baseRender;
        mRendererType = RendererType.AREA_CIRCLE_RENDERER;
        mResourceManager = mKit.getResourceManager();

        // 创建根节点
        mRulerRenderRootNode = mScene.createEntity("AreaCircleRenderer");

        // Circles attach to the root directly, while lines and spheres go under this node, so it
        // must exist before the load calls below.
        mEmptyNode = mScene.createEntity("mEmptyNode");
        mRulerRenderRootNode.addChild(mEmptyNode);

        // 创建子渲染节点
        loadRadiusRender(baseRender);
        // loadSphere runs last because it reads mBase and adds to mEmptyNode, both set above.
        loadDiameterRender(baseRender);
        loadDynamicCircle(baseRender);
        loadSolidCircle(baseRender);
        loadSphere();
    }

    /**
     * 相机镜头远近调节
     */
    private void cameraScale() {
        // Both spheres must have loaded, otherwise the loop below would find no transform for an
        // index.
        if (mSphereTransformComponentMap.size() != 2) {
            Log.error(TAG, "SphereTransformComponentMap size error");
            return;
        }
        for (int i = 0; i < 2; i++) {
            // Skips scaling until updateCircle has stored the sphere's point, i.e. before the
            // first update and after reload.
            if (mRadiusVectorMap.get(i) != null) {
                // 根据与相机的距离调整球的大小
                float scale = SceneKitUtils
                        .calculatePtV1ToV2(mRadiusVectorMap.get(i), mCameraPosition).length() * 1.25f + 1.0f;
                // The factor grows linearly with the length of the vector calculatePtV1ToV2
                // returns for the point and camera; a length of 2 gives 2 × 1.25 + 1 = 3.5, so
                // each axis becomes 0.002 × 3.5 = 0.007.
                Vector3 localScale = new Vector3(NODE_SCALE_VALUE.x * scale, NODE_SCALE_VALUE.y * scale,
                        NODE_SCALE_VALUE.z * scale);
                mSphereTransformComponentMap.get(i).setLocalScale(localScale);
            }
        }
    }

    /**
     * 加载直径节点
     *
     * @param baseRender : 引擎对象
     */
    private void loadDiameterRender(SceneKitBaseRender baseRender) {
        // The diameter has no end caps and places its text above the line; its line is disabled,
        // but its text position still serves as the area label position and as a pick target.
        mDiameter = new SceneKitLineRenderer(baseRender, SceneKitLineRenderer.EndType.LINE_NONE_END,
                SceneKitLineRenderer.TextPos.TEXT_UP_LINE);
        mDiameter.setLineEnable(false);
        if (mEmptyNode != null) {
            mEmptyNode.addChild(mDiameter.mRulerRenderRootNode);
        }
    }

    /**
     * 加载虚心圆
     *
     * @param baseRender : 引擎对象
     */
    private void loadDynamicCircle(SceneKitBaseRender baseRender) {
        mDynamicCircle = new SceneKitCircleMaterialRenderer(baseRender, RendererType.DYNAMIC_CIRCLE_RENDERER);
        mRulerRenderRootNode.addChild(mDynamicCircle.mRulerRenderRootNode);
    }

    /**
     * 加载半径节点
     *
     * @param baseRender : 引擎对象
     */
    private void loadRadiusRender(SceneKitBaseRender baseRender) {
        // The radius label sits on the line, which is drawn with width 0.3.
        mRadius = new SceneKitLineRenderer(baseRender, SceneKitLineRenderer.EndType.LINE_NONE_END,
                SceneKitLineRenderer.TextPos.TEXT_ON_LINE);
        mRadius.setLineWidth(0.3f);
        if (mEmptyNode != null) {
            mEmptyNode.addChild(mRadius.mRulerRenderRootNode);
        }
    }

    /**
     * 加载实心圆
     *
     * @param baseRender : 引擎对象
     */
    private void loadSolidCircle(SceneKitBaseRender baseRender) {
        mSolidCircle = new SceneKitCircleMaterialRenderer(baseRender, RendererType.SOLID_CIRCLE_RENDERER);
        mRulerRenderRootNode.addChild(mSolidCircle.mRulerRenderRootNode);
    }


    /**
     * 加载可视化的球
     */
    private void loadSphere() {
        // The same bundle is loaded twice to give two separate sphere trees; a failed load or a
        // missing "SphereRender" child ends the loop early, leaving the maps with fewer than two
        // entries.
        mAssetBundle = mBase.getBundle("Sphere");
        for (int i = 0; i < 2; i++) {
            Entity loadSphereEntity = mAssetBundle.loadToScene(mScene);
            if (loadSphereEntity == null) {
                return;
            }
            Entity sphereRenderEntity = SceneKitMaterialUtil.findEntityByName(loadSphereEntity, "SphereRender").orElse(null);
            if (sphereRenderEntity == null) {
                Log.warn(TAG, "loadSphere not find SphereRender Entity");
                return;
            }

            // 设置材质
            RenderableComponent renderableComponent = sphereRenderEntity.getRenderableComponent();
            Material material = renderableComponent.getMaterial();
            // The material is edited through the PBR wrapper and then assigned back with
            // setMaterial, the same pattern setSphereProperty and beforeDraw follow after each
            // change.
            IPbrMaterial pbrMaterial = new IPbrMaterial(material);
            pbrMaterial.setMetallicFactor(0);
            pbrMaterial.setBaseColorFactor(ConfigParameter.INIT_COLOR);
            pbrMaterial.setRoughnessFactor(0.8f);
            renderableComponent.setMaterial(material);

            // 设置优先级
            sphereRenderEntity.addPriorityComponent();
            PriorityComponent priorityComponent = sphereRenderEntity.getPriorityComponent();
            priorityComponent.setPriority(SceneKitRenderQueuePriority.WHITE_POINTER_PRIORITY);

            // 设置位置缩放
            TransformComponent transformComponent = sphereRenderEntity.getTransformComponent();
            // Spheres start at a far-off position and stay there until updateCircle moves them
            // onto the measured points.
            transformComponent.setLocalPosition(INIT_POSITION);
            transformComponent.setLocalScale(NODE_SCALE_VALUE);
            mEmptyNode.addChild(loadSphereEntity);

            // All six maps are written with the same index so that entries for one sphere stay
            // aligned.
            mSphereMap.put(i, loadSphereEntity);
            mMaterialMap.put(i, material);
            mPbrMaterialMap.put(i, pbrMaterial);
            mSphereRenderableComponentMap.put(i, renderableComponent);
            mSphereTransformComponentMap.put(i, transformComponent);
            mSpherePriorityComponentMap.put(i, priorityComponent);
        }
    }

    /**
     * 设置可视化球的属性
     *
     * @param color       颜色值
     * @param priorVaule : 渲染优先级值
     */
    private void setSphereProperty(Vector4 color, int priorVaule) {
        // All three maps must hold both spheres before any of them is touched, so a partial load
        // changes nothing.
        if (mPbrMaterialMap.size() != 2) {
            Log.error(TAG, "setSphereProperty PbrMaterialMap size error");
            return;
        }
        if (mSphereRenderableComponentMap.size() != 2) {
            Log.error(TAG, "setSphereProperty SphereRenderableComponentMap size error");
            return;
        }
        if (mSpherePriorityComponentMap.size() != 2) {
            Log.error(TAG, "setSphereProperty SpherePriorityComponentMap size error");
            return;
        }
        for (int i = 0; i < 2; i++) {
            mPbrMaterialMap.get(i).setBaseColorFactor(color);
            mSphereRenderableComponentMap.get(i).setMaterial(mMaterialMap.get(i));
            mSpherePriorityComponentMap.get(i).setPriority(priorVaule);
        }
    }

    /**
     * 通过是否实心状态、当前是否删除设置球状态
     */
    private void setSphereSolidProperty() {
        // Solid and deleted gives the delete colour, solid alone gives the final colour, both with
        // blue priority; any non-solid state gives the initial colour with white priority,
        // whatever the delete flag.
        if (mIsSolid && mIsCircleDelete) {
            setSphereProperty(ConfigParameter.FINAL_DELETE_COLOR,
                    SceneKitRenderQueuePriority.BLUE_POINTER_PRIORITY);
        } else if (mIsSolid && !mIsCircleDelete) {
            setSphereProperty(ConfigParameter.FINAL_COLOR,
                    SceneKitRenderQueuePriority.BLUE_POINTER_PRIORITY);
        } else {
            setSphereProperty(ConfigParameter.INIT_COLOR,
                    SceneKitRenderQueuePriority.WHITE_POINTER_PRIORITY);
        }
    }

    /**
     * 设置文字框渲染优先级
     */
    private void textPriorityProcess() {
        // Runs every frame from beforeDraw, so both labels always use the blue text-box priority.
        mRadius.setTextBoxPriority(SceneKitRenderQueuePriority.BLUE_TEXT_BOX_RECT_PRIORITY);
        mDiameter.setTextBoxPriority(SceneKitRenderQueuePriority.BLUE_TEXT_BOX_RECT_PRIORITY);
    }

    /**
     * 更新圆信息
     *
     * @param positions : 圆心、圆上一点、直径另一端点
     * @param values    : 半径和直径的文字信息
     */
    private void updateCircle(ArrayList<Vector3> positions, ArrayList<String> values) {
        // 判断是否为空
        for (Vector3 vector3 : positions) {
            // A single null point or value aborts the whole update, keeping the previous geometry
            // on screen.
            if (vector3 == null) {
                Log.error(TAG, "updateCircle point is null");
                return;
            }
        }
        for (String value : values) {
            if (value == null) {
                Log.error(TAG, "updateCircle info is null");
                return;
            }
        }

        mRadiusVectorMap.put(0, CollectionUtil.getListPoint(positions, 0));
        mRadiusVectorMap.put(1, CollectionUtil.getListPoint(positions, 1));

        // 更新两个点之间距离数值
        mRadius.update(mRadiusVectorMap.get(0), mRadiusVectorMap.get(1),
                CollectionUtil.getListString(values, 0));
        // The two spheres mark the radius endpoints: the centre and the point on the circle.
        mSphereTransformComponentMap.get(0).setLocalPosition(mRadiusVectorMap.get(0));
        mSphereTransformComponentMap.get(1).setLocalPosition(mRadiusVectorMap.get(1));

        // The diameter label uses values[1], while the radius used values[0].
        mDiameterVectorMap.put(2, CollectionUtil.getListPoint(positions, 2));
        mDiameterVectorMap.put(1, CollectionUtil.getListPoint(positions, 1));

        // 更新两个点之间距离数值
        mDiameter.update(mDiameterVectorMap.get(2), mDiameterVectorMap.get(1),
                CollectionUtil.getListString(values, 1));

        // 根据实心状态更新对应圆的比例和位置
        if (!mIsSolid) {
            mDynamicCircle.setCircleScale((float)
                    SceneKitUtils.calcDistance(CollectionUtil.getListPoint(positions, 0),
                            CollectionUtil.getListPoint(positions, 1)));
            mDynamicCircle.update(CollectionUtil.getListPoint(positions, 0));
        } else {
            mSolidCircle.setCircleScale((float)
                    SceneKitUtils.calcDistance(CollectionUtil.getListPoint(positions, 0),
                            CollectionUtil.getListPoint(positions, 1)));
            mSolidCircle.update(CollectionUtil.getListPoint(positions, 0));
        }
    }

    /**
     * 添加新对象完成后的处理
     */
    @Override
    public void afterAddObject() {
        mRadius.afterAddObject();
        mDiameter.afterAddObject();
        mDynamicCircle.afterAddObject();
        mSolidCircle.afterAddObject();
    }

    /**
     * 屏幕绘制完成后进行回调
     */
    @Override
    public void afterDraw() {
        mRadius.afterDraw();
        mDiameter.afterDraw();
        mDynamicCircle.afterDraw();
        mSolidCircle.afterDraw();
    }

    /**
     * 屏幕绘制开始前进行回调
     */
    @Override
    public void beforeDraw() {
        // Nothing runs, including the child renderers' beforeDraw, until updateCamera has supplied
        // a position.
        if (mCameraPosition == null) {
            return;
        }
        // 实心状态变化后更新球的属性
        if (mIsSolidNeedUpdate) {
            // The flag limits the colour and priority change to once per state change instead of
            // every frame.
            setSphereSolidProperty();
            mIsSolidNeedUpdate = false;
        }
        // 设置文字框优先级
        textPriorityProcess();
        cameraScale();

        mRadius.beforeDraw();
        mDiameter.beforeDraw();
        mDynamicCircle.beforeDraw();
        mSolidCircle.beforeDraw();

        // 让球不被遮挡
        for (int i = 0; i < 2; i++) {
            // Depth writing is switched off and the material reassigned each frame so the spheres
            // draw over other geometry.
            mMaterialMap.get(i).setDepthWriteEnable(false);
            mSphereRenderableComponentMap.get(i).setMaterial(mMaterialMap.get(i));
        }
    }

    /**
     * 销毁渲染器对象
     */
    @Override
    public void destroy() {
        // PBR wrappers are deleted before their underlying materials are destroyed, and each
        // sphere's priority component is removed before its entity is destroyed.
        super.destroy();
        mRadius.destroy();
        mDiameter.destroy();
        mDynamicCircle.destroy();
        mSolidCircle.destroy();
        for (Map.Entry<Integer, IPbrMaterial> entry : mPbrMaterialMap.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().delete();
            }
        }
        for (Map.Entry<Integer, Material> entry : mMaterialMap.entrySet()) {
            if (entry.getValue() != null) {
                mResourceManager.destroyMaterial(entry.getValue());
            }
        }
        for (Map.Entry<Integer, Entity> entry : mSphereMap.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().removePriorityComponent();
                mScene.destroyEntityFrom(entry.getValue());
            }
        }
        mSphereRenderableComponentMap.clear();
        mSphereTransformComponentMap.clear();
        mSpherePriorityComponentMap.clear();
        mSphereMap.clear();

        // Removes the empty node together with anything still attached below it.
        mScene.destroyEntityFrom(mEmptyNode);
    }

    /**
     * 返回面积的文字位置
     *
     * @return Vector3 : 文字中心位置
     */
    public Vector3 getAreaTextPosition() {
        if (mDiameter == null) {
            Log.warn(TAG, "getAreaTextPosition mDiameter is null");
            return null;
        }
        return mDiameter.getTextPosition();
    }
    
    /**
     * 返回圆是否删除状态
     *
     * @return boolean : true 圆被删除
     */
    @Override
    public boolean isDelete() {
        return mIsCircleDelete;
    }

    /**
     * 是否可以进行拾取，根据点、线、文字区域
     *
     * @param pickRay : 拾取点
     * @return PickResult : 拾取结果
     */
    @Override
    public PickResult pick(Vector3 pickRay) {
        // A null ray, or a call before the first update while the radius map is empty, reports no
        // hit with index -1.
        if (pickRay == null) {
            Log.error(TAG, "pick input null");
            return new PickResult(false, -1);
        }
        Vector3 textPosition = mDiameter.getTextPosition();
        Vector3 textRadiusPosition = mRadius.getTextPosition();
        Vector3 pointInit = mRadiusVectorMap.get(0);
        Vector3 pointSecond = mRadiusVectorMap.get(1);
        if (textPosition == null || textRadiusPosition == null || pointInit == null || pointSecond == null) {
            Log.error(TAG, "pick points is null");
            return new PickResult(false, -1);
        }
        Map<Integer, Vector3> pickPointMap = new HashMap<>();
        // The diameter text, radius text, centre and circle point are passed to
        // SceneKitUtils.pickFromMap under the integer keys 8, 7, 0 and 1.
        pickPointMap.put(8, textPosition);
        pickPointMap.put(7, textRadiusPosition);
        pickPointMap.put(0, pointInit);
        pickPointMap.put(1, pointSecond);
        return SceneKitUtils.pickFromMap(pickPointMap, pickRay, mCameraPosition);
    }

    /**
     * Screen-coordinate picking always reports no hit.
     */
    @Override
    public PickResult pick(float x, float y) {
        return new PickResult(false, -1);
    }

    /**
     * 渲染器重新加载
     */
    @Override
    public void reload() {
        // 属性置空
        mRadius.reload();
        // Clearing the vector maps makes cameraScale skip the spheres and pick report no hit until
        // the next update.
        mRadiusVectorMap.clear();
        mDiameter.reload();
        mDiameterVectorMap.clear();
        mDynamicCircle.reload();
        mSolidCircle.reload();
        for (Map.Entry<Integer, TransformComponent> entry : mSphereTransformComponentMap.entrySet()) {
            // Spheres go back to the far-off start position rather than being destroyed.
            entry.getValue().setLocalPosition(INIT_POSITION);
        }
        // setSolid returns at once if the circle is already non-solid, so in that case a reload
        // leaves the delete flag and sphere colours unchanged.
        setSolid(false);
    }

    /**
     * 每次执行删除操作后要进行的操作
     */
    @Override
    public void setRecordDeletedState() {
        // Sphere colours change only at the next beforeDraw, through mIsSolidNeedUpdate.
        mIsCircleDelete = true;
        mIsSolidNeedUpdate = true;
        mSolidCircle.setCircleMaterialDelete(true);
        mRadius.setRecordDeletedState();
        mDiameter.setRecordDeletedState();
    }

    /**
     * 每次执行生产圆操作后要进行的操作
     */
    @Override
    public void setRecordSolidState() {
        mIsSolidNeedUpdate = true;
        mIsCircleDelete = false;
        mSolidCircle.setCircleMaterialDelete(false);
        mRadius.setRecordSolidState();
        mDiameter.setRecordSolidState();
    }

    /**
     * 设置是否为实心状态
     * 要保证是先判断是否是删除状态、是否是实心状态，
     * 再设置实心状态，最后才设置对应值为实心状态
     *
     * @param isSolid : 是否实心
     */
    @Override
    public void setSolid(boolean isSolid) {
        // Repeating the current state does nothing, so no recolouring is queued.
        if (mIsSolid == isSolid) {
            return;
        }
        // A change in solidity first clears the deleted state, so the spheres cannot keep the
        // delete colour after switching.
        if (mIsCircleDelete) {
            setRecordSolidState();
        }
        mIsSolid = isSolid;
        mIsSolidNeedUpdate = true;
        mRadius.setSolid(isSolid);
        mDiameter.setSolid(isSolid);
        // Exactly one disc is shown: the dynamic circle while not solid, the solid circle while
        // solid.
        mDynamicCircle.setEnable(!isSolid);
        mSolidCircle.setEnable(isSolid);
    }

    /**
     * 根据传入的几个点重新更新当前渲染
     *
     * @param points : 根据放置区域得到的点
     * @param values : 显示的文字信息
     */
    @Override
    public void update(ArrayList<Vector3> points, ArrayList<String> values) {
        // 判断入参是否有误
        if (points == null || points.size() != 3) {
            Log.error(TAG, "update points number error");
            return;
        }
        if (values == null) {
            // Null values become two empty labels so updateCircle's null check passes and both
            // label indexes exist.
            values = new ArrayList<>(Arrays.asList("", ""));
        }
        updateCircle(points, values);
    }

    /**
     * 根据刷新前得到的相机位置与矩阵更新渲染器
     *
     * @param position : 相机位置
     */
    @Override
    public void updateCamera(Vector3 position) {
        if (position == null) {
            Log.error(TAG, "update camera input null");
            return;
        }
        // The stored position feeds cameraScale, pick and the early-return guard in beforeDraw.
        mCameraPosition = position;
        mRadius.updateCamera(position);
        mDiameter.updateCamera(position);
        mDynamicCircle.updateCamera(position);
        mSolidCircle.updateCamera(position);
    }
}
