/*
 * Draws a measurement outline that grows from a two-point line to a four-point rectangle to an
 * eight-corner box. It uses eight sphere entities for corners and thirteen line renderers for
 * edges, all under one root entity. The public update methods pick the mode from the point count,
 * and a move to a smaller shape first calls reload, which parks everything far away and resets
 * labels and solid state. Thirteen derived midpoints are kept alongside the corners, so pick can
 * return one key from 0 to 20 for either a corner or an edge midpoint. Each frame, beforeDraw
 * applies pending colouring, orders label text boxes by camera distance and rescales spheres; it
 * needs updateCamera to have run first.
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
import com.huawei.hms.scene.engine.res.LineRenderQueue;
import com.huawei.hms.scene.engine.res.Material;
import com.huawei.hms.scene.engine.res.ResourceManager;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.math.Vector4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Corner spheres are keyed 0 to 7 by the index of the point they show, and midpoints use keys 8 to
 * 20, so a single int identifies any pickable spot.
 */
public class SceneKitCubeRenderer extends SceneKitRulerRenderer {

    private static final String TAG = "SceneKitCubeRenderer";

    /**
     * Eight corner spheres; together with LINE_MAX this gives the 0 to 20 key space that
     * setCubeEndpointColor checks against.
     */
    private static final int POINT_MAX = 8;

    /**
     * Twelve box edges plus index 12, a line across the top face that loadLine creates disabled.
     */
    private static final int LINE_MAX = 13;

    /**
     * Positions inside each sPointToEdgeMap list: 3 to 5 hold the far corner of the length, width
     * and height edges, and 6 to 8 (the MID_ constants) hold the midpoint keys of those edges.
     */
    private static final int POINT_LENGTH_INDEX = 3;

    private static final int POINT_WIDTH_INDEX = 4;

    private static final int POINT_HEIGHT_INDEX = 5;

    private static final int MID_LENGTH_INDEX = 6;

    private static final int MID_WIDTH_INDEX = 7;

    private static final int MID_HEIGHT_INDEX = 8;

    /**
     * Positions 0 to 2 of each sPointToEdgeMap list, and the slots of mPointLabels and
     * mLineLabels, for length, width and height.
     */
    private static final int LINE_LENGTH_INDEX = 0;

    private static final int LINE_WIDTH_INDEX = 1;

    private static final int LINE_HEIGHT_INDEX = 2;

    /**
     * Edge indices into mLineMap: 0 to 3 form the bottom ring p0-p3-p2-p1 and 4 to 7 the top ring
     * p4-p7-p6-p5. The update methods also reuse these values as sphere keys, where key k always
     * shows point k.
     */
    private static final int LINE_LEFT_DOWN = 0;

    private static final int LINE_BOTTOM_DOWN = 1;

    private static final int LINE_RIGHT_DOWN = 2;

    private static final int LINE_TOP_DOWN = 3;

    private static final int LINE_LEFT_UP = 4;

    private static final int LINE_BOTTOM_UP = 5;

    private static final int LINE_RIGHT_UP = 6;

    private static final int LINE_TOP_UP = 7;

    private static final int LINE_BOTTOM_LEFT_MIDDLE = 9;

    private static final int LINE_BOTTOM_RIGHT_MIDDLE = 10;

    private static final int LINE_TOP_LEFT_MIDDLE = 8;

    private static final int LINE_TOP_RIGHT_MIDDLE = 11;

    /**
     * Line from the p7-p4 midpoint (key 15) to the p5-p6 midpoint (key 13); as a base it also
     * offsets midpoint keys 12 to 20.
     */
    private static final int LINE_CENTER_UP = 12;

    /**
     * Sphere scale at zero camera distance; cameraScale multiplies it by 1.25 times the distance
     * plus one.
     */
    private static final float INIT_ENDPOINT_SCALE = 0.002f;

    /**
     * Parking position for spheres and midpoints before the first update and after reload.
     */
    private static final Vector3 INIT_POSITION = new Vector3(1000.0f, 1000.0f, 1000.0f);

    /**
     * For each start corner 0 to 7 there are nine ints. Positions 0 to 2 are the mLineMap indices
     * of the three edges meeting there, read as length, width and height; 3 to 5 are the corners
     * at their far ends; 6 to 8 are the midpoint keys of those edges. Only keys 0 to 7 exist, so
     * any other startPoint finds no list. Example, corner 7: edges 5 (p7-p6), 4 (p4-p7) and 9
     * (p3-p7), far corners 6, 4, 3, midpoints 14, 15, 11.
     */
    private static Map<Integer, ArrayList<Integer>> sPointToEdgeMap = new HashMap<>(21);

    static {
        sPointToEdgeMap.put(0,
            new ArrayList<Integer>() {
                private static final long serialVersionUID = 599945500704577843L;
                {
                    add(3);
                    add(0);
                    add(8);
                    add(1);
                    add(3);
                    add(4);
                    add(16);
                    add(19);
                    add(8);
                }
            });
        sPointToEdgeMap.put(1,
            new ArrayList<Integer>() {
                private static final long serialVersionUID = 8569627645268737626L;
                {
                    add(3);
                    add(2);
                    add(11);
                    add(0);
                    add(2);
                    add(5);
                    add(16);
                    add(17);
                    add(9);
                }
            });
        sPointToEdgeMap.put(2,
            new ArrayList<Integer>() {
                private static final long serialVersionUID = -5037104266696965048L;
                {
                    add(1);
                    add(2);
                    add(10);
                    add(3);
                    add(1);
                    add(6);
                    add(18);
                    add(17);
                    add(10);
                }
            });
        sPointToEdgeMap.put(3,
            new ArrayList<Integer>() {
                private static final long serialVersionUID = 7738422097747987731L;
                {
                    add(1);
                    add(0);
                    add(9);
                    add(2);
                    add(0);
                    add(7);
                    add(18);
                    add(19);
                    add(11);
                }
            });
        sPointToEdgeMap.put(4,
            new ArrayList<Integer>() {
                private static final long serialVersionUID = 8635368003080868376L;
                {
                    add(7);
                    add(4);
                    add(8);
                    add(5);
                    add(7);
                    add(0);
                    add(12);
                    add(15);
                    add(8);
                }
            });
        sPointToEdgeMap.put(5,
            new ArrayList<Integer>() {
                private static final long serialVersionUID = 8102662275664198560L;
                {
                    add(7);
                    add(6);
                    add(11);
                    add(4);
                    add(6);
                    add(1);
                    add(12);
                    add(13);
                    add(9);
                }
            });
        sPointToEdgeMap.put(6,
            new ArrayList<Integer>() {
                private static final long serialVersionUID = -4309902876211715385L;
                {
                    add(5);
                    add(6);
                    add(10);
                    add(7);
                    add(5);
                    add(2);
                    add(14);
                    add(13);
                    add(10);
                }
            });
        // Corner 7 is the default start used by update(pointList, cubeInfo).
        sPointToEdgeMap.put(7,
            new ArrayList<Integer>() {
                private static final long serialVersionUID = 1437827150366052489L;
                {
                    add(5);
                    add(4);
                    add(9);
                    add(6);
                    add(4);
                    add(3);
                    add(14);
                    add(15);
                    add(11);
                }
            });
    }

    /**
     * Shape drawn by the last accepted update; decides whether a smaller shape must reload first.
     */
    private static enum PtMode {
        PT_MODE_LINE, PT_MODE_RECT, PT_MODE_CUBE
    };

    private PtMode currentMode = PtMode.PT_MODE_LINE;

    /**
     * Taken from the kit in the constructor; destroy hands the sphere materials back to it.
     */
    private ResourceManager mResourceManager = null;

    /**
     * Selects FINAL_COLOR or INIT_COLOR, and blue or white render priority, for the spheres in
     * setSolidPriority.
     */
    private boolean mIsSolid = false;

    /**
     * Dirty flag read and cleared in beforeDraw, so sphere colours and priorities are reapplied
     * once per change rather than every frame.
     */
    private boolean mIsSolidNeedUpdate = false;

    /**
     * Set by setRecordDeletedState and cleared by setRecordSolidState; while set, spheres get
     * FINAL_DELETE_COLOR whatever mIsSolid says.
     */
    private boolean mIsVolumeDelete = false;

    private float[] mEndpointScaleArray = new float[POINT_MAX + LINE_MAX];

    /**
     * The four sphere maps share keys 0 to 7. The transform stored for each key is the one on the
     * bundle's SphereRender child, and that is what gets moved and scaled.
     */
    private Map<Integer, Entity> mSphereMap = new HashMap<>(POINT_MAX);

    private Map<Integer, TransformComponent> mSphereTransformComponentMap = new HashMap<>(POINT_MAX);

    private Map<Integer, RenderableComponent> mSphereRenderableComponentMap = new HashMap<>(POINT_MAX);

    private Map<Integer, PriorityComponent> mSpherePriorityComponentMap = new HashMap<>(POINT_MAX);

    private Map<Integer, SceneKitLineRenderer> mLineMap = new HashMap<>(LINE_MAX);

    /**
     * Midpoints keyed 8 to 20, filled with INIT_POSITION by loadSphere and recomputed by
     * updateSphereAndMiddleMap; in line and rect mode only key 20 is written.
     */
    private Map<Integer, Vector3> mMiddleMap = new HashMap<>(LINE_MAX);

    /**
     * Each sphere's material and its PBR view, used for recolouring in setSolidPriority and
     * setCubeEndpointColor and released in destroy.
     */
    private Map<Integer, Material> mMaterialMap = new HashMap<>(POINT_MAX);

    private Map<Integer, IPbrMaterial> mPbrMaterialMap = new HashMap<>(POINT_MAX);

    /**
     * Midpoint keys of the length, width and height edges for the current start corner, exposed by
     * getLengthLabel and its siblings; -1 until a cube update and after reload.
     */
    private int[] mPointLabels = {-1,-1,-1};

    /**
     * mLineMap indices of the length, width and height edges; while they are -1,
     * textPriorityProcess finds no line and returns early.
     */
    private int[] mLineLabels = {-1,-1,-1};

    /**
     * With null input it only logs, leaving the renderer without lines or spheres. The root entity
     * is created before loadLine and loadSphere because both attach children to it.
     */
    public SceneKitCubeRenderer(SceneKitBaseRender baseRender) {
        if (baseRender == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }
        mKit = baseRender.getKit();
        mScene = baseRender.getScene();
        mBase = baseRender;
        mResourceManager = mKit.getResourceManager();
        mRendererType = RendererType.CUBE_RENDERER;
        mRulerRenderRootNode = mScene.createEntity("CubeRenderer");
        loadLine(baseRender);
        loadSphere();
        Arrays.fill(mEndpointScaleArray, 1.0f);
    }

    /**
     * Flags sphere colours for reapplication in the next beforeDraw and lifts the deleted
     * colouring.
     */
    @Override
    public void setRecordSolidState() {
        mIsSolidNeedUpdate = true;
        mIsVolumeDelete = false;
    }

    /**
     * Switches spheres to the delete colour on the next beforeDraw and forwards the deleted state
     * to every edge line.
     */
    @Override
    public void setRecordDeletedState() {
        mIsVolumeDelete = true;
        mIsSolidNeedUpdate = true;
        for (Map.Entry<Integer, SceneKitLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().setRecordDeletedState();
        }
    }

    @Override
    public boolean isDelete() {
        return mIsVolumeDelete;
    }

    /**
     * Scales each sphere with its distance d to the camera: scale = (1.25 * d + 1) * 0.002, so d =
     * 0 gives 0.002 and d = 2 gives 0.007. It reads mCameraPosition, so it runs only after
     * beforeDraw has checked that position for null.
     */
    private void cameraScale() {
        for (Map.Entry<Integer, TransformComponent> entry : mSphereTransformComponentMap.entrySet()) {
            TransformComponent transform = entry.getValue();
            if (null == transform) {
                continue;
            }
            Vector3 spherePosition = transform.getLocalPosition();
            Vector3 deltaCameraAndSphere = SceneKitUtils.calculatePtV1ToV2(spherePosition, mCameraPosition);
            final float calculateMagicNumber = 1.0f;
            final float calculateScale = (1.25f * deltaCameraAndSphere.length()) + calculateMagicNumber;
            float baseScale = calculateScale * INIT_ENDPOINT_SCALE;
            transform.setLocalScale(new Vector3(baseScale, baseScale, baseScale));
        }
    }

    private void edgeClipping() {
        // currently edge clipping have not deal with cube mode
    }

    private void loadLine(SceneKitBaseRender baseRender) {
        for (int i = 0; i < LINE_MAX; ++i) {
            SceneKitLineRenderer renderer = new SceneKitLineRenderer(baseRender,
                SceneKitLineRenderer.EndType.LINE_NONE_END, SceneKitLineRenderer.TextPos.TEXT_ON_LINE);
            mLineMap.put(i, renderer);
            mRulerRenderRootNode.addChild(renderer.mRulerRenderRootNode);
        }
        mLineMap.get(LINE_CENTER_UP).setLineEnable(false);
    }

    /**
     * Loads the Sphere bundle once per corner and needs a child named SphereRender in each. On the
     * first failure it returns, leaving later keys and every mMiddleMap entry unset. Each sphere
     * starts at scale 0.002, parked at INIT_POSITION.
     */
    private void loadSphere() {
        AssetBundle bundle = mBase.getBundle("Sphere");
        // load point
        for (int i = 0; i < POINT_MAX; ++i) {
            // Load to scene.
            Entity sphereEntity = bundle.loadToScene(mScene);
            if (null == sphereEntity) {
                return;
            }
            Optional<Entity> sphereRenderEntityOptional = SceneKitMaterialUtil.findEntityByName(sphereEntity,
                "SphereRender");
            Entity sphereRenderEntity = sphereRenderEntityOptional.orElse(null);
            if (sphereRenderEntity == null) {
                Log.warn(TAG, "loadSphere not find SphereRender Entity");
                return;
            }
            RenderableComponent renderComponent = sphereRenderEntity.getRenderableComponent();
            Material shareSphereMaterial = renderComponent.getMaterial();
            IPbrMaterial pbrMaterial = SceneKitUtils.pbrMaterialValue(shareSphereMaterial, renderComponent);
            PriorityComponent priorityComponent = SceneKitUtils.setRenderPriority(sphereRenderEntity);
            // render component set
            Vector3 initScale = new Vector3(INIT_ENDPOINT_SCALE, INIT_ENDPOINT_SCALE, INIT_ENDPOINT_SCALE);
            TransformComponent transform = sphereRenderEntity.getTransformComponent();
            transform.setLocalScale(initScale);
            transform.setLocalPosition(INIT_POSITION);
            mRulerRenderRootNode.addChild(sphereEntity);
            mSphereMap.put(i, sphereEntity);
            mMaterialMap.put(i, shareSphereMaterial);
            mPbrMaterialMap.put(i, pbrMaterial);
            mSphereRenderableComponentMap.put(i, renderComponent);
            mSphereTransformComponentMap.put(i, transform);
            mSpherePriorityComponentMap.put(i, priorityComponent);
        }

        // Midpoint keys run from 8 to 20, directly after the corner keys.
        for (int i = POINT_MAX; i < POINT_MAX + LINE_MAX; i++) {
            mMiddleMap.put(i, INIT_POSITION);
        }
    }

    /**
     * Ignores a null component or a priority outside 0 up to the queue's PRIORITY_MAX value,
     * keeping the old priority.
     */
    private void setObjectRenderQueueGroup(PriorityComponent priorityComponent, int priority) {
        if ((null != priorityComponent) && (priority >= 0) && (priority < LineRenderQueue.PRIORITY_MAX.getLineRenderQueueValue())) {
            priorityComponent.setPriority(priority);
        }
    }

    /**
     * Deletion takes precedence over solid state for the colour, but render priority follows
     * mIsSolid alone. The material is set on the renderable again after editing, and this replaces
     * any colour from setCubeEndpointColor.
     */
    private void setSolidPriority() {
        for (Integer i : mSphereMap.keySet()) {
            mMaterialMap.get(i).setDepthWriteEnable(false);
            if (mIsVolumeDelete) {
                mPbrMaterialMap.get(i).setBaseColorFactor(ConfigParameter.FINAL_DELETE_COLOR);
            } else {
                mPbrMaterialMap.get(i).setBaseColorFactor(mIsSolid ? ConfigParameter.FINAL_COLOR : ConfigParameter.INIT_COLOR);
            }
            mSphereRenderableComponentMap.get(i).setMaterial(mMaterialMap.get(i));
            setObjectRenderQueueGroup(mSpherePriorityComponentMap.get(i), mIsSolid ? SceneKitRenderQueuePriority.BLUE_POINTER_PRIORITY : SceneKitRenderQueuePriority.WHITE_POINTER_PRIORITY);
        }
    }

    /**
     * Collects the three labelled edges plus edge 3, sorts them farthest first with pairwise
     * swaps, then assigns base, base+2, base+4 and base+6, so nearer text boxes get higher values.
     * A label of -1 finds no line, so the method logs and returns. When edge 3 is itself a label,
     * as for start corner 0 (edges 3, 0, 8), it appears twice and keeps the priority of its later
     * slot.
     */
    private void textPriorityProcess() {
        SceneKitLineRenderer[] textRenderer = new SceneKitLineRenderer[4];
        textRenderer[0] = mLineMap.get(mLineLabels[LINE_LENGTH_INDEX]);
        textRenderer[1] = mLineMap.get(mLineLabels[LINE_WIDTH_INDEX]);
        textRenderer[2] = mLineMap.get(mLineLabels[LINE_HEIGHT_INDEX]);
        textRenderer[3] = mLineMap.get(LINE_TOP_DOWN);

        if (null == textRenderer[0] || null == textRenderer[1]) {
            Log.error(TAG, "line list left or bottom is null");
            return;
        }
        if (null == textRenderer[2] || null == textRenderer[3]) {
            Log.error(TAG, "line list right or top is null");
            return;
        }
        // 从大到小排序
        for (int i = 0; i < textRenderer.length; ++i) {
            for (int j = i + 1; j < textRenderer.length; ++j) {
                if (textRenderer[i].getDistanceToCamera() < textRenderer[j].getDistanceToCamera()) {
                    SceneKitLineRenderer swapRenderer = textRenderer[i];
                    textRenderer[i] = textRenderer[j];
                    textRenderer[j] = swapRenderer;
                }
            }
        }
        // 设置优先级
        for (int i = 0; i < textRenderer.length; ++i) {
            textRenderer[i].setTextBoxPriority(SceneKitRenderQueuePriority.BLUE_TEXT_BOX_RECT_PRIORITY + 2 * i);
        }
    }

    /**
     * Line mode: edge 0 runs from left to right with no text, sphere 0 sits at left and sphere 3
     * at right, and midpoint key 20 lies between them. Coming from rect or cube mode it reloads
     * first, which parks the extra spheres and lines and clears solid state.
     */
    private void update(Vector3 left, Vector3 right) {
        if (null == left || null == right) {
            Log.error(TAG, "point size 2 update input null");
            return;
        }
        if (currentMode == PtMode.PT_MODE_CUBE || currentMode == PtMode.PT_MODE_RECT) {
            reload();
        }
        currentMode = PtMode.PT_MODE_LINE;
        String shrinkText = "";
        mLineMap.get(LINE_LEFT_DOWN).update(left, right, shrinkText);
        mSphereTransformComponentMap.get(LINE_LEFT_DOWN).setLocalPosition(left);
        mSphereTransformComponentMap.get(LINE_TOP_DOWN).setLocalPosition(right);
        mMiddleMap.put(LINE_CENTER_UP + 8, SceneKitUtils.calculateMiddle(left, right));
    }

    /**
     * Rect mode, called with points 0, 1, 3 and 2 as left, right, top and bottom. Edges 0 to 3
     * then form the ring p0-p3-p2-p1, sphere k lands on point k, and key 20 gets the midpoint of
     * the p0-p2 diagonal. Only a cube reloads first; going from line to rect keeps existing state.
     */
    private void update(Vector3 left, Vector3 right, Vector3 top, Vector3 bottom) {
        if (null == left || null == right) {
            Log.error(TAG, "point top left right update input null");
            return;
        }
        if (null == top || null == bottom) {
            Log.error(TAG, "point bottom left right update input null");
            return;
        }
        if (currentMode == PtMode.PT_MODE_CUBE) {
            reload();
        }
        currentMode = PtMode.PT_MODE_RECT;
        mLineMap.get(LINE_LEFT_DOWN).update(left, top, "");
        mLineMap.get(LINE_BOTTOM_DOWN).update(top, bottom, "");
        mLineMap.get(LINE_RIGHT_DOWN).update(bottom, right, "");
        mLineMap.get(LINE_TOP_DOWN).update(right, left, "");
        mSphereTransformComponentMap.get(LINE_LEFT_DOWN).setLocalPosition(left);
        mSphereTransformComponentMap.get(LINE_BOTTOM_DOWN).setLocalPosition(right);
        mSphereTransformComponentMap.get(LINE_TOP_DOWN).setLocalPosition(top);
        mSphereTransformComponentMap.get(LINE_RIGHT_DOWN).setLocalPosition(bottom);
        mMiddleMap.put(LINE_CENTER_UP + 8, SceneKitUtils.calculateMiddle(left, bottom));
    }

    private void updateLineMap(ArrayList<Vector3> pointList, ArrayList<String> cubeInfo, int startPoint) {
        Map<Integer, String> shrinkMap = new HashMap<>(LINE_MAX);
        for (int i = 0; i < LINE_MAX; ++i) {
            shrinkMap.put(i, "");
        }
        ArrayList<Integer> indexList = sPointToEdgeMap.get(startPoint);
        mPointLabels[LINE_LENGTH_INDEX] = CollectionUtil.<Integer>getListInt(indexList, 6);
        mPointLabels[LINE_WIDTH_INDEX] = CollectionUtil.<Integer>getListInt(indexList, 7);
        mPointLabels[LINE_HEIGHT_INDEX] = CollectionUtil.<Integer>getListInt(indexList, 8);
        mLineLabels[LINE_LENGTH_INDEX] = CollectionUtil.<Integer>getListInt(indexList, LINE_LENGTH_INDEX);
        mLineLabels[LINE_WIDTH_INDEX] = CollectionUtil.<Integer>getListInt(indexList, LINE_WIDTH_INDEX);
        mLineLabels[LINE_HEIGHT_INDEX] = CollectionUtil.<Integer>getListInt(indexList, 2);
        String lengthText = CollectionUtil.getListString(cubeInfo, 0);
        String widthText = CollectionUtil.getListString(cubeInfo, 1);
        String heightText = CollectionUtil.getListString(cubeInfo, 2);
        String centerText = CollectionUtil.getListString(cubeInfo, 3);
        shrinkMap.put(mLineLabels[LINE_LENGTH_INDEX], lengthText);
        shrinkMap.put(mLineLabels[LINE_WIDTH_INDEX], widthText);
        shrinkMap.put(mLineLabels[LINE_HEIGHT_INDEX], heightText);
        shrinkMap.put(LINE_CENTER_UP, centerText);

        Vector3 point0 = CollectionUtil.getListPoint(pointList, 0);
        Vector3 point1 = CollectionUtil.getListPoint(pointList, 1);
        Vector3 point3 = CollectionUtil.getListPoint(pointList, 3);
        Vector3 point2 = CollectionUtil.getListPoint(pointList, 2);
        Vector3 point4 = CollectionUtil.getListPoint(pointList, 4);
        Vector3 point5 = CollectionUtil.getListPoint(pointList, 5);
        Vector3 point7 = CollectionUtil.getListPoint(pointList, 7);
        Vector3 point6 = CollectionUtil.getListPoint(pointList, 6);
        // 最底部
        mLineMap.get(LINE_LEFT_DOWN).update(point0, point3, shrinkMap.get(LINE_LEFT_DOWN));
        mLineMap.get(LINE_BOTTOM_DOWN).update(point3, point2, shrinkMap.get(LINE_BOTTOM_DOWN));
        mLineMap.get(LINE_RIGHT_DOWN).update(point2, point1, shrinkMap.get(LINE_RIGHT_DOWN));
        mLineMap.get(LINE_TOP_DOWN).update(point1, point0, shrinkMap.get(LINE_TOP_DOWN));
        // 第二层
        mLineMap.get(LINE_LEFT_UP).update(point4, point7, shrinkMap.get(LINE_LEFT_UP));
        mLineMap.get(LINE_BOTTOM_UP).update(point7, point6, shrinkMap.get(LINE_BOTTOM_UP));
        mLineMap.get(LINE_RIGHT_UP).update(point6, point5, shrinkMap.get(LINE_RIGHT_UP));
        mLineMap.get(LINE_TOP_UP).update(point5, point4, shrinkMap.get(LINE_TOP_UP));
        // up down
        mLineMap.get(LINE_TOP_LEFT_MIDDLE).update(point0, point4, shrinkMap.get(LINE_TOP_LEFT_MIDDLE));
        mLineMap.get(LINE_TOP_RIGHT_MIDDLE).update(point1, point5, shrinkMap.get(LINE_TOP_RIGHT_MIDDLE));
        mLineMap.get(LINE_BOTTOM_LEFT_MIDDLE).update(point3, point7, shrinkMap.get(LINE_BOTTOM_LEFT_MIDDLE));
        mLineMap.get(LINE_BOTTOM_RIGHT_MIDDLE).update(point2, point6, shrinkMap.get(LINE_BOTTOM_RIGHT_MIDDLE));
        // 顶部
        mLineMap.get(LINE_CENTER_UP).update(mMiddleMap.get(LINE_CENTER_UP + 3), mMiddleMap.get(LINE_CENTER_UP + 1), shrinkMap.get(LINE_CENTER_UP));
    }

    /**
     * Puts sphere k on point k, then stores midpoints: keys 8 to 11 hold the vertical edges in the
     * order p0-p4, p1-p5, p2-p6, p3-p7; 12 to 15 the top ring; 16 to 19 the bottom ring; and 20
     * the p4-p6 diagonal of the top face.
     */
    private void updateSphereAndMiddleMap(ArrayList<Vector3> pointList) {
        Vector3 point0 = CollectionUtil.getListPoint(pointList, 0);
        Vector3 point1 = CollectionUtil.getListPoint(pointList, 1);
        Vector3 point3 = CollectionUtil.getListPoint(pointList, 3);
        Vector3 point2 = CollectionUtil.getListPoint(pointList, 2);
        Vector3 point4 = CollectionUtil.getListPoint(pointList, 4);
        Vector3 point5 = CollectionUtil.getListPoint(pointList, 5);
        Vector3 point7 = CollectionUtil.getListPoint(pointList, 7);
        Vector3 point6 = CollectionUtil.getListPoint(pointList, 6);
        // render point
        mSphereTransformComponentMap.get(LINE_LEFT_DOWN).setLocalPosition(point0);
        mSphereTransformComponentMap.get(LINE_BOTTOM_DOWN).setLocalPosition(point1);
        mSphereTransformComponentMap.get(LINE_TOP_DOWN).setLocalPosition(point3);
        mSphereTransformComponentMap.get(LINE_RIGHT_DOWN).setLocalPosition(point2);
        mSphereTransformComponentMap.get(LINE_LEFT_UP).setLocalPosition(point4);
        mSphereTransformComponentMap.get(LINE_BOTTOM_UP).setLocalPosition(point5);
        mSphereTransformComponentMap.get(LINE_TOP_UP).setLocalPosition(point7);
        mSphereTransformComponentMap.get(LINE_RIGHT_UP).setLocalPosition(point6);
        // render line
        // up-down middle
        mMiddleMap.put(LINE_TOP_LEFT_MIDDLE, SceneKitUtils.calculateMiddle(point0, point4));
        mMiddleMap.put(LINE_BOTTOM_LEFT_MIDDLE, SceneKitUtils.calculateMiddle(point1, point5));
        mMiddleMap.put(LINE_BOTTOM_RIGHT_MIDDLE, SceneKitUtils.calculateMiddle(point2, point6));
        mMiddleMap.put(LINE_TOP_RIGHT_MIDDLE, SceneKitUtils.calculateMiddle(point3, point7));
        mMiddleMap.put(LINE_CENTER_UP, SceneKitUtils.calculateMiddle(point4, point5));
        mMiddleMap.put(LINE_CENTER_UP + 1, SceneKitUtils.calculateMiddle(point5, point6));
        mMiddleMap.put(LINE_CENTER_UP + 2, SceneKitUtils.calculateMiddle(point6, point7));
        mMiddleMap.put(LINE_CENTER_UP + 3, SceneKitUtils.calculateMiddle(point7, point4));
        mMiddleMap.put(LINE_CENTER_UP + 4, SceneKitUtils.calculateMiddle(point0, point1));
        mMiddleMap.put(LINE_CENTER_UP + 5, SceneKitUtils.calculateMiddle(point1, point2));
        mMiddleMap.put(LINE_CENTER_UP + 6, SceneKitUtils.calculateMiddle(point2, point3));
        mMiddleMap.put(LINE_CENTER_UP + 7, SceneKitUtils.calculateMiddle(point3, point0));
        mMiddleMap.put(LINE_CENTER_UP + 8, SceneKitUtils.calculateMiddle(point4, point6));
    }

    private void updateCube(ArrayList<Vector3> pointList, ArrayList<String> cubeInfo, int startPoint) {
        for (Vector3 point : pointList) {
            if (null == point) {
                Log.error(TAG, "update cube but point is null");
                return;
            }
        }
        for (String text : cubeInfo) {
            if (null == text) {
                Log.error(TAG, "update cube but cubeInfo is null");
                return;
            }
        }
        currentMode = PtMode.PT_MODE_CUBE;
        updateSphereAndMiddleMap(pointList);
        updateLineMap(pointList, cubeInfo, startPoint);
    }


    /**
     * Does nothing until updateCamera has supplied a position. After that it runs pending colour
     * changes, label ordering, sphere scaling and per-line preparation, then turns off depth write
     * on each sphere material and sets it on the renderable again every frame.
     */
    @Override
    public void beforeDraw() {
        if (null == mCameraPosition) {
            return;
        }
        edgeClipping();
        if (mIsSolidNeedUpdate) {
            setSolidPriority();
            mIsSolidNeedUpdate = false;
        }
        textPriorityProcess();
        cameraScale();
        for (Map.Entry<Integer, SceneKitLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().beforeDraw();
        }
        // render
        for (Integer i : mSphereMap.keySet()) {
            mMaterialMap.get(i).setDepthWriteEnable(false);
            mSphereRenderableComponentMap.get(i).setMaterial(mMaterialMap.get(i));
        }
    }

    /**
     * Only the edge lines take part in post-draw work; the spheres have none here.
     */
    @Override
    public void afterDraw() {
        SceneKitUtils.afterDrawValue(mLineMap);
    }

    @Override
    public void afterAddObject() {
        for (Map.Entry<Integer, SceneKitLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().afterAddObject();
        }
    }

    /**
     * Destroy the renderer, removing the entity from the scene.
     */
    @Override
    public void destroy() {
        // Parent cleanup runs first. Sphere materials then go back to the resource manager, PBR
        // handles are deleted, each sphere's priority component is removed before its entity is
        // destroyed, and each line destroys itself.
        super.destroy();
        for (Map.Entry<Integer, Material> entry : mMaterialMap.entrySet()) {
            if (null != entry.getValue()) {
                mResourceManager.destroyMaterial(entry.getValue());
            }
        }
        for (Map.Entry<Integer, IPbrMaterial> entry : mPbrMaterialMap.entrySet()) {
            if (null != entry.getValue()) {
                entry.getValue().delete();
            }
        }
        for (Map.Entry<Integer, Entity> entry : mSphereMap.entrySet()) {
            if (null != entry.getValue()) {
                entry.getValue().removePriorityComponent();
                mScene.destroyEntityFrom(entry.getValue());
            }
        }
        for (Map.Entry<Integer, SceneKitLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().destroy();
        }
        mSphereRenderableComponentMap.clear();
        mSphereTransformComponentMap.clear();
        mSpherePriorityComponentMap.clear();
        mSphereMap.clear();
        mLineMap.clear();
        mMiddleMap.clear();
    }

    /**
     * Puts corners under keys 0 to 7 and midpoints under 8 to 20 in one candidate map, and
     * SceneKitUtils.pickFromMap chooses among them using the camera position. Result keys use the
     * same numbering as mPointLabels. Any null position aborts with (false, -1).
     */
    @Override
    public PickResult pick(Vector3 pickPosition) {
        if (null == pickPosition) {
            Log.error(TAG, "pick input null");
            return new PickResult(false, -1);
        }
        Map<Integer, Vector3> pickPointMap = new HashMap<>(LINE_MAX + POINT_MAX);
        for (Map.Entry<Integer, TransformComponent> entry : mSphereTransformComponentMap.entrySet()) {
            Vector3 spherePosition = entry.getValue().getLocalPosition();
            if (null == spherePosition) {
                Log.error(TAG, "pick spherePosition is null");
                return new PickResult(false, -1);
            } else {
                pickPointMap.put(entry.getKey(), spherePosition);
            }
        }
        for (Map.Entry<Integer, Vector3> entry : mMiddleMap.entrySet()) {
            Vector3 middlePosition = entry.getValue();
            if (null == middlePosition) {
                Log.error(TAG, "pick middlePosition is null");
                return new PickResult(false, -1);
            } else {
                pickPointMap.put(entry.getKey(), middlePosition);
            }
        }
        return SceneKitUtils.pickFromMap(pickPointMap, pickPosition, mCameraPosition);
    }

    /**
     * Uses the same key space as the position overload but tests against a ray through the screen
     * point, pairing every candidate with the same 0.02f value; unlike that overload it makes no
     * null checks.
     */
    @Override
    public PickResult pick(float screenPointX, float screenPointY) {
        SceneKitUtils.Ray ray = mBase.screenPointToRay(screenPointX, screenPointY, -1.0f);
        Map<Integer, SceneKitUtils.PickPair> pickPointMap = new HashMap<>(LINE_MAX + POINT_MAX);
        for (Map.Entry<Integer, TransformComponent> entry : mSphereTransformComponentMap.entrySet()) {
            SceneKitUtils.PickPair pickPair = new SceneKitUtils.PickPair(entry.getValue().getLocalPosition(), 0.02f);
            pickPointMap.put(entry.getKey(), pickPair);
        }
        for (Map.Entry<Integer, Vector3> entry : mMiddleMap.entrySet()) {
            SceneKitUtils.PickPair pickPair = new SceneKitUtils.PickPair(entry.getValue(), 0.02f);
            pickPointMap.put(entry.getKey(), pickPair);
        }
        return SceneKitUtils.pickFromMap(pickPointMap, ray);
    }

    /**
     * Start corner 7, computed as LINE_TOP_LEFT_MIDDLE - 1 = 8 - 1.
     */
    @Override
    public void update(ArrayList<Vector3> pointList, ArrayList<String> cubeInfo) {
        update(pointList, cubeInfo, LINE_TOP_LEFT_MIDDLE - 1);
    }

    /**
     * Passes no texts, so an eight-point cube shows empty labels.
     */
    public void update(ArrayList<Vector3> pointList) {
        update(pointList, null);
    }

    /**
     *
     * @param pointList : point list
     * @param cubeInfo : length width height string
     * @param startPoint : start point index
     */
    public void update(ArrayList<Vector3> pointList, ArrayList<String> cubeInfo, int startPoint) {
        if (null == pointList) {
            Log.error(TAG, "update cube pointList null");
            return;
        }
        // Point count selects the mode: 2 for line, 4 for rect, 8 for cube; any other size only
        // logs. A four-point list is passed on in the order 0, 1, 3, 2.
        if (2 == pointList.size()) {
            update(CollectionUtil.<Vector3>getListPoint(pointList, 0), CollectionUtil.<Vector3>getListPoint(pointList, 1));
        } else if (4 == pointList.size()) {
            update(CollectionUtil.<Vector3>getListPoint(pointList, 0), CollectionUtil.<Vector3>getListPoint(pointList, 1),
            CollectionUtil.<Vector3>getListPoint(pointList, 3), CollectionUtil.<Vector3>getListPoint(pointList, 2));
        } else if (8 == pointList.size()) {
            // A null cubeInfo becomes four empty strings for length, width, height and centre.
            if (null == cubeInfo) {
                final String[] defaultContainer = {"", "", "", ""};
                updateCube(pointList, new ArrayList<>(Arrays.asList(defaultContainer)), startPoint);
            } else {
                updateCube(pointList, cubeInfo, startPoint);
            }
        } else {
            Log.error(TAG, "update cube pointList size error");
        }
    }

    /**
     * The argument is stored as the camera position that beforeDraw, cameraScale and pick rely on,
     * and is forwarded to every line.
     */
    @Override
    public void updateCamera(Vector3 normal) {
        if (null == normal) {
            Log.error(TAG, "update camera input null");
            return;
        }

        mCameraPosition = normal;

        for (Map.Entry<Integer, SceneKitLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().updateCamera(normal);
        }
    }

    /**
     * Only the lines take the normal; the spheres are unaffected.
     */
    public void setNormal(Vector3 normal) {
        if (null == normal) {
            Log.error(TAG, "set normal input null");
            return;
        }
        for (Map.Entry<Integer, SceneKitLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().setNormal(normal);
        }
    }

    /**
     * The range check admits 0 to 20, but only corner keys 0 to 7 have a renderable and material,
     * so midpoint keys return silently. The next setSolidPriority run replaces this colour.
     */
    public void setCubeEndpointColor(int endPointIndex, Vector4 colorVector4) {
        if (endPointIndex >= (POINT_MAX + LINE_MAX) || endPointIndex < 0 || null == colorVector4) {
            Log.error(TAG, "CubeEndpointColor setting parameter error");
            return;
        }
        RenderableComponent renderableComponent = mSphereRenderableComponentMap.get(endPointIndex);
        if (null == renderableComponent || null == mPbrMaterialMap.get(endPointIndex)) {
            return;
        }
        mPbrMaterialMap.get(endPointIndex).setMetallicFactor(0.0f);
        mPbrMaterialMap.get(endPointIndex).setBaseColorFactor(colorVector4);
        mPbrMaterialMap.get(endPointIndex).setRoughnessFactor(0.8f);
        renderableComponent.setMaterial(mMaterialMap.get(endPointIndex));
    }

    /**
     * Restores the freshly loaded look: lines reloaded, spheres and midpoints parked at
     * INIT_POSITION, labels reset to -1, and solid cleared through setSolid(false), which also
     * flags a colour refresh if the state changed.
     */
    @Override
    public void reload() {
        for (Map.Entry<Integer, SceneKitLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().reload();
        }
        for (Map.Entry<Integer, TransformComponent> entry : mSphereTransformComponentMap.entrySet()) {
            entry.getValue().setLocalPosition(INIT_POSITION);
        }
        for (Map.Entry<Integer, Vector3> entry : mMiddleMap.entrySet()) {
            entry.setValue(INIT_POSITION);
        }
        Arrays.fill(mPointLabels, -1);
        Arrays.fill(mLineLabels, -1);
        setSolid(false);
    }

    /**
     * Does nothing when the state is unchanged. If the shape is marked deleted, a change lifts
     * that mark through setRecordSolidState, so the next refresh uses the solid or initial colour.
     * The new state is forwarded to every line.
     */
    @Override
    public void setSolid(boolean isSolid) {
        if (mIsSolid == isSolid) {
            return;
        } else if (mIsVolumeDelete) {
            // to deal with delete function
            setRecordSolidState();
        }
        mIsSolid = isSolid;
        mIsSolidNeedUpdate = true;
        for (Map.Entry<Integer, SceneKitLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().setSolid(isSolid);
        }
    }

    /**
     * Midpoint pick key of the length edge, or -1 before a cube update or after reload.
     */
    public int getLengthLabel() {
        return mPointLabels[LINE_LENGTH_INDEX];
    }
    public int getWidthLabel() {
        return mPointLabels[LINE_WIDTH_INDEX];
    }
    public int getHeightLabel() {
        return mPointLabels[LINE_HEIGHT_INDEX];
    }
    public Vector3 getVolumeLabelCenter() {
        Vector3 positionLeft = new Vector3(mMiddleMap.get(LINE_CENTER_UP + 3));
        Vector3 positionRight = new Vector3(mMiddleMap.get(LINE_CENTER_UP + 1));
        return SceneKitUtils.calculateMiddle(positionLeft, positionRight);
    }
}
