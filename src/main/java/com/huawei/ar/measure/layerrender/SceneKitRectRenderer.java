/*
 * Draws a measured quadrilateral as six line renderers and four sphere markers, all parented under
 * one empty entity below the root. The six lines are four edges plus two lines crossing between
 * opposite edge midpoints, and the spheres sit on the corners. update checks for four corner
 * points and the label strings, then updateRect moves the edges, crossing lines and spheres and
 * caches the midpoints and centre used for picking and for the area label. beforeDraw does nothing
 * until updateCamera has supplied a camera position. Solid and deleted state is set by several
 * methods but turned into sphere colours only inside beforeDraw.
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

public class SceneKitRectRenderer extends SceneKitRulerRenderer {
    /**
     * Indices 0 to 3 are shared keys for the four corner points, the four corner spheres and the
     * four edge lines; 4 and 5 key only the two crossing lines.
     */
    private static final int LINE_BOTTOM = 1;

    private static final int LINE_CROSS_RIGHT = 5;

    private static final int LINE_CROSS_TOP = 4;

    private static final int LINE_LEFT = 0;

    private static final int LINE_RIGHT = 2;

    private static final int LINE_TOP = 3;

    /**
     * Serves as the highest line index, so six lines (0 to 5) are created, and in update as a size
     * check: RECT_INFO_SIZE - 1 = 4 points and exactly 5 label strings.
     */
    private static final int RECT_INFO_SIZE = 5;

    /**
     * Initial capacity of the pick maps, which hold seven candidates: four corners, the top and
     * right midpoints, and the centre under key 6.
     */
    private static final int RECT_PICK_MAP_SIZE = 7;

    private static final String TAG = "SceneKitRectRenderer";

    /**
     * Parking position for corner spheres before the first update and after reload.
     */
    private static final Vector3 INIT_POSITION = new Vector3(1000.0f, 1000.0f, 1000.0f);

    /**
     * Base sphere scale, multiplied by a distance factor in cameraScale.
     */
    private static final Vector3 NODE_SCALE_VALUE = new Vector3(0.002f, 0.002f, 0.002f);

    private AssetBundle mAssetBundle = null;

    private Vector3 mNormalVector = null;

    private Entity mEmptyNode = null;

    private Vector3 mTopMiddle = null;

    private Vector3 mBottomMiddle = null;

    private Vector3 mLeftMiddle = null;

    private Vector3 mRightMiddle = null;

    private boolean mIsRectDelete = false;

    private Vector3 mCenter = null;

    /**
     * Corner points keyed 0 to 3 in input list order; empty until the first accepted update and
     * again after reload.
     */
    private Map<Integer, Vector3> mVectorMap = new HashMap<>();

    private Map<Integer, Entity> mCircleMap = new HashMap<>();

    private Map<Integer, TransformComponent> mCircleTransformComponentMap = new HashMap<>();

    private Map<Integer, RenderableComponent> mCircleRenderableComponentMap = new HashMap<>();

    private Map<Integer, PriorityComponent> mCirclePriorityComponentMap = new HashMap<>();

    private Map<Integer, Material> mMaterialMap = new HashMap<>();

    private Map<Integer, IPbrMaterial> mPbrMaterialMap = new HashMap<>();

    private Map<Integer, SceneKitLineRenderer> mLineMap = new HashMap<>();

    private ResourceManager mResourceManager = null;

    private boolean mIsSolid = false;

    /**
     * Set whenever solid or deleted state changes; beforeDraw consumes it, so sphere materials are
     * recoloured once per change rather than every frame.
     */
    private boolean mIsSolidNeedUpdate = false;

    /**
     * A null base leaves every field except the maps unset. mEmptyNode is created before
     * loadRectRender because that method only keeps lines it can attach to mEmptyNode.
     */
    public SceneKitRectRenderer(SceneKitBaseRender base) {
        if (base == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }
        mKit = base.getKit();
        mScene = base.getScene();
        mBase = base;
        mResourceManager = mKit.getResourceManager();
        mRendererType = RendererType.RECT_RENDERER;
        mRulerRenderRootNode = mScene.createEntity("RectRenderer");
        mEmptyNode = mScene.createEntity("mEmptyNode");
        mRulerRenderRootNode.addChild(mEmptyNode);
        loadRectRender(base);
        loadCircle();
    }

    /**
     * Scale factor is 1 + 1.25 * len, where len is the length of the vector calculatePtV1ToV2
     * derives from the corner and camera position; e.g. len 2 gives 3.5, so each axis becomes
     * 0.002 * 3.5 = 0.007. Corners without a position are skipped.
     */
    private void cameraScale() {
        for (int i = LINE_LEFT; i <= LINE_TOP; i++) {
            if (mVectorMap.get(i) == null) {
                continue;
            }
            Vector3 position;
            position = SceneKitUtils.calculatePtV1ToV2(mVectorMap.get(i), mCameraPosition);
            float len = position.length();
            float scale = 1.0f + 1.25f * len;
            Vector3 scaleVec = new Vector3(NODE_SCALE_VALUE.x * scale, NODE_SCALE_VALUE.y * scale,
                NODE_SCALE_VALUE.z * scale);
            mCircleTransformComponentMap.get(i).setLocalScale(scaleVec);
        }
    }

    /**
     * Loads the Sphere bundle four times, once per corner, and caches the SphereRender child's
     * material, PBR material, renderable, transform and priority component under the corner index.
     * On a failed load or lookup it returns at once, so later indices stay absent from every map.
     */
    private void loadCircle() {
        mAssetBundle = mBase.getBundle("Sphere");
        for (int i = LINE_LEFT; i <= LINE_TOP; i++) {
            Entity root = mAssetBundle.loadToScene(mScene);
            if (root == null) {
                return;
            }
            Entity endpoint = SceneKitMaterialUtil.findEntityByName(root, "SphereRender").orElse(null);
            if (endpoint == null) {
                Log.warn(TAG, "loadCircle not find SphereRender Entity");
                return;
            }
            RenderableComponent component = endpoint.getRenderableComponent();
            Material material = component.getMaterial();
            IPbrMaterial pbrMaterial = SceneKitUtils.pbrMaterialValue(material, component);
            PriorityComponent priorityComponent = SceneKitUtils.setRenderPriority(endpoint);

            TransformComponent transformComponent = endpoint.getTransformComponent();
            // Keeps the sphere far away until updateRect places it on a corner.
            transformComponent.setLocalPosition(INIT_POSITION);
            transformComponent.setLocalScale(NODE_SCALE_VALUE);
            mEmptyNode.addChild(root);
            mCircleMap.put(i, root);
            mMaterialMap.put(i, material);
            mPbrMaterialMap.put(i, pbrMaterial);
            mCircleRenderableComponentMap.put(i, component);
            mCircleTransformComponentMap.put(i, transformComponent);
            mCirclePriorityComponentMap.put(i, priorityComponent);
        }
    }

    private void loadRectRender(SceneKitBaseRender base) {
        for (int i = LINE_LEFT; i <= RECT_INFO_SIZE; i++) {
            SceneKitLineRenderer line = new SceneKitLineRenderer(
                    base,
                SceneKitLineRenderer.EndType.LINE_NONE_END,
                SceneKitLineRenderer.TextPos.TEXT_ON_LINE);
            // The two crossing lines (indices 4 and 5) are drawn at half width.
            if (i == LINE_CROSS_TOP || i == LINE_CROSS_RIGHT) {
                line.setLineWidth(0.5f);
            }
            if (mEmptyNode != null) {
                mEmptyNode.addChild(line.mRulerRenderRootNode);
                mLineMap.put(i, line);
            }
        }
    }

    /**
     * Gives all four spheres one base colour and render priority, setting each material back on
     * its renderable after the colour change.
     */
    private void setEndpointProperty(Vector4 color, int priority) {
        for (int i = LINE_LEFT; i <= LINE_TOP; i++) {
            mPbrMaterialMap.get(i).setBaseColorFactor(color);
            mCircleRenderableComponentMap.get(i).setMaterial(mMaterialMap.get(i));
            mCirclePriorityComponentMap.get(i).setPriority(priority);
        }
    }

    /**
     * Solid and deleted uses the delete colour, and solid without deleted uses the final colour,
     * both at the blue pointer priority. Anything not solid uses the initial colour at the white
     * pointer priority, whatever the deleted flag says.
     */
    private void setSolidProperty() {
        if (mIsSolid && mIsRectDelete) {
            setEndpointProperty(ConfigParameter.FINAL_DELETE_COLOR,
                SceneKitRenderQueuePriority.BLUE_POINTER_PRIORITY);
        } else if (mIsSolid && (!mIsRectDelete)) {
            setEndpointProperty(ConfigParameter.FINAL_COLOR,
                SceneKitRenderQueuePriority.BLUE_POINTER_PRIORITY);
        } else {
            setEndpointProperty(ConfigParameter.INIT_COLOR,
                SceneKitRenderQueuePriority.WHITE_POINTER_PRIORITY);
        }
    }

    /**
     * Only the right edge, top edge and right crossing line carry text, so only these three get
     * label box priorities. They are spaced by 2 from BLUE_TEXT_BOX_RECT_PRIORITY, the same base
     * and step that SceneKitRenderQueuePriority.updatePriority uses.
     */
    private void textPriorityProcess() {
        if (mLineMap.get(LINE_RIGHT) == null || mLineMap.get(LINE_TOP) == null
                || mLineMap.get(LINE_CROSS_RIGHT) == null) {
            Log.error(TAG, "textPriority line is null");
            return;
        }
        SceneKitLineRenderer[] textPriorityLine = new SceneKitLineRenderer[3];
        textPriorityLine[0] = mLineMap.get(LINE_RIGHT);
        textPriorityLine[1] = mLineMap.get(LINE_TOP);
        textPriorityLine[2] = mLineMap.get(LINE_CROSS_RIGHT);
        // Sort the labelled lines so that the farthest one from the camera comes first
        for (int i = 0; i < 3; i++) {
            for (int j = i + 1; j < 3; j++) {
                boolean valdate = textPriorityLine[i].getDistanceToCamera()
                    < textPriorityLine[j].getDistanceToCamera();
                if (valdate) {
                    SceneKitLineRenderer temp = textPriorityLine[i];
                    textPriorityLine[i] = textPriorityLine[j];
                    textPriorityLine[j] = temp;
                }
            }
        }
        // E.g. distances 3, 1, 2 sort to 3, 2, 1, so the line at 3 gets the base, the line at 2
        // gets base + 2 and the nearest line gets base + 4.
        for (int i = 0; i < 3; i++) {
            textPriorityLine[i].setTextBoxPriority(SceneKitRenderQueuePriority.BLUE_TEXT_BOX_RECT_PRIORITY
                + i * 2);
        }
    }

    /**
     * Any null point or string rejects the whole call and keeps the previous geometry. Corners p0
     * to p3 are joined p0-p3, p3-p2, p2-p1 and p1-p0, so a list that goes round the shape in that
     * order gives a closed outline. Only p2-p1 and p1-p0 are labelled, with strings 1 and 0.
     */
    private void updateRect(ArrayList<Vector3> inputPoints, ArrayList<String> inputRectInfoList) {
        for (Vector3 elem: inputPoints) {
            if (elem == null) {
                Log.error(TAG, "updateRect point is null");
                return;
            }
        }
        for (String elem: inputRectInfoList) {
            if (elem == null) {
                Log.error(TAG, "updateRect rectInfo is null");
                return;
            }
        }
        for (int i = LINE_LEFT; i <= LINE_TOP; i++) {
            Vector3 item = CollectionUtil.getListPoint(inputPoints, i);
            mVectorMap.put(i, item);
        }
        mLineMap.get(LINE_LEFT).update(mVectorMap.get(LINE_LEFT), mVectorMap.get(LINE_TOP), "");
        mLineMap.get(LINE_BOTTOM).update(mVectorMap.get(LINE_TOP), mVectorMap.get(LINE_RIGHT), "");
        mLineMap.get(LINE_RIGHT).update(mVectorMap.get(LINE_RIGHT), mVectorMap.get(LINE_BOTTOM),
            CollectionUtil.getListString(inputRectInfoList, LINE_BOTTOM));
        mLineMap.get(LINE_TOP).update(mVectorMap.get(LINE_BOTTOM), mVectorMap.get(LINE_LEFT),
            CollectionUtil.getListString(inputRectInfoList, LINE_LEFT));

        // Each midpoint is named after the edge it halves: top is p0-p1, bottom p3-p2, right
        // p1-p2, left p0-p3. The centre lies halfway between the right and left midpoints.
        mTopMiddle = SceneKitUtils.calculateMiddle(mVectorMap.get(LINE_LEFT), mVectorMap.get(LINE_BOTTOM));
        mBottomMiddle = SceneKitUtils.calculateMiddle(mVectorMap.get(LINE_TOP), mVectorMap.get(LINE_RIGHT));
        mRightMiddle = SceneKitUtils.calculateMiddle(mVectorMap.get(LINE_BOTTOM), mVectorMap.get(LINE_RIGHT));
        mLeftMiddle = SceneKitUtils.calculateMiddle(mVectorMap.get(LINE_LEFT), mVectorMap.get(LINE_TOP));
        mCenter = SceneKitUtils.calculateMiddle(mRightMiddle, mLeftMiddle);
        // The crossing lines join opposite edge midpoints; only the right-to-left one is labelled,
        // with string 2.
        mLineMap.get(LINE_CROSS_TOP).update(mTopMiddle, mBottomMiddle, "");
        mLineMap.get(LINE_CROSS_RIGHT).update(mRightMiddle, mLeftMiddle,
            CollectionUtil.getListString(inputRectInfoList, LINE_RIGHT));
        // Moves each sphere onto its corner, replacing the INIT_POSITION parking spot.
        for (int i = LINE_LEFT; i <= LINE_TOP; i++) {
            mCircleTransformComponentMap.get(i).setLocalPosition(mVectorMap.get(i));
        }
    }

    @Override
    public void afterAddObject() {
        for (Map.Entry<Integer, SceneKitLineRenderer> item: mLineMap.entrySet()) {
            item.getValue().afterAddObject();
        }
    }

    @Override
    public void afterDraw() {
        SceneKitUtils.afterDrawValue(mLineMap);
    }

    /**
     * The pending solid change is applied before the per-frame work, so spheres take their new
     * colour in the same frame.
     */
    @Override
    public void beforeDraw() {
        if (mCameraPosition == null) {
            return;
        }
        if (mIsSolidNeedUpdate) {
            setSolidProperty();
            mIsSolidNeedUpdate = false;
        }
        textPriorityProcess();
        cameraScale();
        for (Map.Entry<Integer, SceneKitLineRenderer> item: mLineMap.entrySet()) {
            item.getValue().beforeDraw();
        }
        // Turns off depth writes on every sphere material each frame and sets the material back on
        // its renderable.
        for (int i = LINE_LEFT; i <= LINE_TOP; i++) {
            mMaterialMap.get(i).setDepthWriteEnable(false);
            mCircleRenderableComponentMap.get(i).setMaterial(mMaterialMap.get(i));
        }
    }

    /**
     * Releases the line renderers, then the materials through the resource manager, then the PBR
     * wrappers, then the sphere entities once their priority components are removed, and finally
     * the empty parent node.
     */
    @Override
    public void destroy() {
        super.destroy();
        for (Map.Entry<Integer, SceneKitLineRenderer> item: mLineMap.entrySet()) {
            item.getValue().destroy();
        }
        for (Map.Entry<Integer, Material> item: mMaterialMap.entrySet()) {
            if (item.getValue() != null) {
                mResourceManager.destroyMaterial(item.getValue());
            }
        }
        for (Map.Entry<Integer, IPbrMaterial> item: mPbrMaterialMap.entrySet()) {
            if (item.getValue() != null) {
                item.getValue().delete();
            }
        }
        for (Map.Entry<Integer, Entity> item: mCircleMap.entrySet()) {
            if (item.getValue() != null) {
                item.getValue().removePriorityComponent();
                mScene.destroyEntityFrom(item.getValue());
            }
        }
        mCircleRenderableComponentMap.clear();
        mCircleTransformComponentMap.clear();
        mCirclePriorityComponentMap.clear();
        mCircleMap.clear();
        mLineMap.clear();
        mScene.destroyEntityFrom(mEmptyNode);
        mAssetBundle = null;
    }

    /**
     * Null until the first accepted update.
     */
    public Vector3 getRectAreaLabelPosition() {
        return mCenter;
    }

    @Override
    public boolean isDelete() {
        return mIsRectDelete;
    }

    /**
     * Returns a miss with -1 unless all four corners, the top and right midpoints and the centre
     * are known. Candidates are keyed 0 to 3 for the corners, 4 for the top midpoint, 5 for the
     * right midpoint and 6 for the centre. SceneKitUtils.pickFromMap chooses among them using the
     * camera position.
     */
    @Override
    public PickResult pick(Vector3 ray) {
        if (ray == null) {
            Log.error(TAG, "pick hit null");
            return new PickResult(false, -1);
        }
        if (mVectorMap.get(LINE_BOTTOM) == null || mVectorMap.get(LINE_LEFT) == null) {
            Log.error(TAG, "pick topRight or topLeft null");
            return new PickResult(false, -1);
        }
        if (mVectorMap.get(LINE_RIGHT) == null || mVectorMap.get(LINE_TOP) == null) {
            Log.error(TAG, "pick bottomRight or bottomLeft null");
            return new PickResult(false, -1);
        }
        if (mTopMiddle == null || mRightMiddle == null || mCenter == null) {
            Log.error(TAG, "pick topMiddle or rightMiddle or center null");
            return new PickResult(false, -1);
        }
        Map<Integer, Vector3> pickMap = new HashMap<>(RECT_PICK_MAP_SIZE);
        for (int i = LINE_LEFT; i <= LINE_TOP; i++) {
            pickMap.put(i, mVectorMap.get(i));
        }
        pickMap.put(LINE_CROSS_TOP, mTopMiddle);
        pickMap.put(LINE_CROSS_RIGHT, mRightMiddle);
        pickMap.put(LINE_CROSS_RIGHT + 1, mCenter);
        return SceneKitUtils.pickFromMap(pickMap, ray, mCameraPosition);
    }

    /**
     * Lines are reset and spheres parked at INIT_POSITION. Corners are cleared, so cameraScale
     * skips every sphere until the next update. setSolid(false) also schedules a recolour when the
     * state was solid.
     */
    @Override
    public void reload() {
        for (Map.Entry<Integer, SceneKitLineRenderer> item: mLineMap.entrySet()) {
            item.getValue().reload();
        }
        for (Map.Entry<Integer, TransformComponent> item: mCircleTransformComponentMap.entrySet()) {
            item.getValue().setLocalPosition(INIT_POSITION);
        }
        mVectorMap.clear();
        setSolid(false);
    }

    public void setColor(Vector4 color) {
        if (color == null) {
            Log.error(TAG, "set color input null");
            return;
        }
        for (Map.Entry<Integer, SceneKitLineRenderer> item: mLineMap.entrySet()) {
            item.getValue().setColor(color);
        }
    }

    public void setNormal(Vector3 normal) {
        if (normal == null) {
            Log.error(TAG, "set normal Vector input null");
            return;
        }
        for (Map.Entry<Integer, SceneKitLineRenderer> item: mLineMap.entrySet()) {
            item.getValue().setNormal(normal);
        }
        // Keeps a normalised copy for this renderer, while the lines receive the vector as given.
        mNormalVector = new Vector3(normal.x, normal.y, normal.z);
        mNormalVector.normalizeVector3();
    }

    /**
     * Only flags the change; the spheres take the delete colour at the next beforeDraw, and only
     * while solid.
     */
    @Override
    public void setRecordDeletedState() {
        mIsRectDelete = true;
        mIsSolidNeedUpdate = true;
        for (Map.Entry<Integer, SceneKitLineRenderer> item: mLineMap.entrySet()) {
            item.getValue().setRecordDeletedState();
        }
    }

    @Override
    public void setRecordSolidState() {
        mIsSolidNeedUpdate = true;
        mIsRectDelete = false;
        for (Map.Entry<Integer, SceneKitLineRenderer> item: mLineMap.entrySet()) {
            item.getValue().setRecordSolidState();
        }
    }

    /**
     * A call with the current state does nothing. If the rect is marked deleted, the mark is
     * cleared through setRecordSolidState before the new solid flag is stored and passed to every
     * line.
     */
    @Override
    public void setSolid(boolean isSolid) {
        if (mIsSolid == isSolid) {
            return;
        }
        if (mIsRectDelete) {
            setRecordSolidState();
        }
        mIsSolid = isSolid;
        mIsSolidNeedUpdate = true;
        for (Map.Entry<Integer, SceneKitLineRenderer> item: mLineMap.entrySet()) {
            item.getValue().setSolid(isSolid);
        }
    }

    /**
     * Needs exactly four points. A null label list becomes three empty strings, enough for the
     * indices 0 to 2 that updateRect reads. A non-null list is used only when it holds exactly
     * five strings; any other size makes the call do nothing.
     */
    @Override
    public void update(ArrayList<Vector3> inputPoints, ArrayList<String> inputRectInfoList) {
        if (inputPoints == null || inputPoints.size() != RECT_INFO_SIZE - 1) {
            Log.error(TAG, "update points number error");
            return;
        }
        if (inputRectInfoList == null) {
            inputRectInfoList = new ArrayList<String>(Arrays.asList("", "", ""));
            updateRect(inputPoints, inputRectInfoList);
            return;
        }
        if (inputRectInfoList.size() == RECT_INFO_SIZE) {
            updateRect(inputPoints, inputRectInfoList);
        }
    }

    /**
     * Stores the caller's vector itself and forwards it to every line; beforeDraw stays a no-op
     * until this has run once.
     */
    @Override
    public void updateCamera(Vector3 cameraPosition) {
        if (cameraPosition == null) {
            Log.error(TAG, "update camera input null");
            return;
        }
        mCameraPosition = cameraPosition;
        for (Map.Entry<Integer, SceneKitLineRenderer> item: mLineMap.entrySet()) {
            item.getValue().updateCamera(cameraPosition);
        }
    }

    /**
     * Offers the same seven candidates as the ray overload, each wrapped in a PickPair with 0.02f.
     * The base renderer turns the screen point into the ray.
     */
    @Override
    public PickResult pick(float x, float y) {
        Map<Integer, SceneKitUtils.PickPair> pickMap = new HashMap<>(RECT_PICK_MAP_SIZE);
        for (int i = LINE_LEFT; i <= LINE_TOP; i++) {
            SceneKitUtils.PickPair pair = new SceneKitUtils.PickPair(mVectorMap.get(i), 0.02f);
            pickMap.put(i, pair);
        }
        SceneKitUtils.PickPair oPair = new SceneKitUtils.PickPair(mTopMiddle, 0.02f);
        pickMap.put(LINE_CROSS_TOP, oPair);
        oPair = new SceneKitUtils.PickPair(mRightMiddle, 0.02f);
        pickMap.put(LINE_CROSS_RIGHT, oPair);
        oPair = new SceneKitUtils.PickPair(mCenter, 0.02f);
        pickMap.put(LINE_CROSS_RIGHT + 1, oPair);
        SceneKitUtils.Ray ray = mBase.screenPointToRay(x, y, -1.0f);
        return SceneKitUtils.pickFromMap(pickMap, ray);
    }
}
