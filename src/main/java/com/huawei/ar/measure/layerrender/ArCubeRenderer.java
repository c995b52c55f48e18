/*
 * Draws a measurement in AR as a line, a rectangle or a box from thirteen ArLineRenderer edges,
 * eight sphere corner nodes and a map of midpoint positions, all under one empty root node. The
 * public update picks the shape from the point count (2, 4 or 8) and resets when it drops to a
 * smaller shape. It then places spheres, midpoints and edges; for a box, sPointToEdgeMap, keyed by
 * a corner, decides which three edges carry the length, width and height text and which midpoint
 * keys the label getters return. updateCamera must supply a camera position before beforeDraw does
 * anything; beforeDraw then applies a pending solid-colour change, ranks text boxes by distance
 * and scales spheres with distance. pick searches corners (keys 0–7) and midpoints (keys 8–20) in
 * one key space, and destroy releases the edges and materials.
 */
package com.huawei.ar.measure.layerrender;

import android.graphics.Color;

import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.CollectionUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.igraphicskit.IGFXAssetBundle;
import com.huawei.igraphicskit.IGFXColor;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXObject;
import com.huawei.igraphicskit.IGFXPBRMetallicRoughnessMaterial;
import com.huawei.igraphicskit.IGFXVector3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Renderer of a measured line, rect or cube
 *
 */
public class ArCubeRenderer extends ArRulerRenderer {
    /**
     * length index of point list
     */
    private static final int POINT_LENGTH_INDEX = 3;

    /**
     * width index of point list
     */
    private static final int POINT_WIDTH_INDEX = 4;

    /**
     * height index of point list
     */
    private static final int POINT_HEIGHT_INDEX = 5;

    /**
     * height offset
     */
    private static final int OFFSET_HEIGHT = 2;

    /**
     * length offset
     */
    private static final int OFFSET_LENGTH = 0;

    /**
     * width offset
     */
    private static final int OFFSET_WIDTH = 1;

    /**
     * length index of line list
     */
    private static final int LINE_LENGTH_INDEX = 0;

    /**
     * width index of line list
     */
    private static final int LINE_WIDTH_INDEX = 1;

    /**
     * height index of line list
     */
    private static final int LINE_HEIGHT_INDEX = 2;

    /**
     * index of the length middle point label in an edge list
     */
    private static final int MID_LENGTH_INDEX = 6;

    /**
     * index of the width middle point label in an edge list
     */
    private static final int MID_WIDTH_INDEX = 7;

    /**
     * index of the height middle point label in an edge list
     */
    private static final int MID_HEIGHT_INDEX = 8;

    /**
     * Keys of mLineMap for the thirteen edges. As updateLineMap places them, DOWN edges join
     * spheres 0–3 (LEFT_DOWN 0–3, BOTTOM_DOWN 3–2, RIGHT_DOWN 2–1, TOP_DOWN 1–0), UP edges join
     * spheres 4–7 in the same pattern, the four MIDDLE edges join sphere k to sphere k+4, and
     * LINE_CENTER_UP runs between midpoints 15 and 13.
     */
    private static final int LINE_BOTTOM_DOWN = 1;

    private static final int LINE_BOTTOM_LEFT_MIDDLE = 9;

    private static final int LINE_BOTTOM_RIGHT_MIDDLE = 10;

    private static final int LINE_TOP_DOWN = 3;

    private static final int LINE_TOP_LEFT_MIDDLE = 8;

    private static final int LINE_TOP_RIGHT_MIDDLE = 11;

    /**
     * Also the only edge a two-point line uses, drawn between spheres 0 and 3.
     */
    private static final int LINE_LEFT_DOWN = 0;

    private static final int LINE_LEFT_UP = 4;

    private static final int LINE_RIGHT_DOWN = 2;

    private static final int LINE_RIGHT_UP = 6;

    private static final int LINE_BOTTOM_UP = 5;

    private static final int LINE_TOP_UP = 7;

    /**
     * The centre edge; loadLine disables its line, and its text is the fourth cubeInfo string.
     */
    private static final int LINE_CENTER_UP = 12;

    /**
     * drawing mode of the renderer
     */
    private enum PtMode {
        PT_MODE_LINE, PT_MODE_RECT, PT_MODE_CUBE
    }

    /**
     * accent color used for solid endpoints
     */
    private static final int AR_SOLID_COLOR = AppUtil.getAccentColor();

    /**
     * Accent colour split into 0–1 float channels, e.g. a channel of 255 gives 1.0 and 51 gives
     * 0.2; the shared sphere material takes this colour while the shape is solid.
     */
    private static final IGFXColor SOLID_COLOR = new IGFXColor(Color.red(AR_SOLID_COLOR) / 255.0f,
            Color.green(AR_SOLID_COLOR) / 255.0f, Color.blue(AR_SOLID_COLOR) / 255.0f, Color.alpha(AR_SOLID_COLOR)
            / 255.0f);

    /**
     * Opaque white, the sphere colour while not solid.
     */
    private static final IGFXColor INIT_COLOR = new IGFXColor(1, 1, 1, 1);

    /**
     * init scale for endpoint
     */
    private static final float INIT_ENDPOINT_SCALE = 0.002f;

    /**
     * number of line renderers
     */
    private static final int LINE_MAX = 13;

    /**
     * log tag of ArCubeRenderer
     */
    private static final String TAG = "ArCubeRenderer";

    /**
     * initial position of endpoints and middle points
     */
    private static final IGFXVector3 INIT_POSITION =
            new IGFXVector3(1000.0f, 1000.0f, 1000.0f);

    /**
     * Line Renderer List
     */
    private Map<Integer, ArLineRenderer> mLineMap = new HashMap<Integer, ArLineRenderer>();

    /**
     * Point Renderer List
     */
    private Map<Integer, IGFXNode> mSphereMap = new HashMap<Integer, IGFXNode>();

    /**
     * Middle Point list
     */
    private Map<Integer, IGFXVector3> mMiddleMap = new HashMap<Integer, IGFXVector3>();

    /**
     * mapping from point renderer index to line renderer list
     */
    private static Map<Integer, ArrayList<Integer>> sPointToEdgeMap =
            new HashMap<Integer, ArrayList<Integer>>(21);

    /**
     * init point label
     *
     * All point labels should be 3 position value:
     * LINE_LENGTH_INDEX LINE_WIDTH_INDEX LINE_HEIGHT_INDEX
     */
    private int[] mPointLabels = {-1, -1, -1};

    /**
     * line label of length width and height
     */
    private int[] mLineLabels = {-1, -1, -1};

    /**
     * Material shared by the eight spheres; setSolidPriority changes its colour, so one change
     * recolours every sphere that uses it.
     */
    private IGFXPBRMetallicRoughnessMaterial mMaterial = null;

    /**
     * Most recent material handled by setCubeEndpointColor; the materials themselves are held by
     * mPointMaterialMap.
     */
    private IGFXPBRMetallicRoughnessMaterial mPointMaterial = null;

    /**
     * Per-sphere materials keyed like mSphereMap, created on first use by setCubeEndpointColor and
     * deleted in destroy.
     */
    private Map<Integer, IGFXPBRMetallicRoughnessMaterial> mPointMaterialMap =
            new HashMap<Integer, IGFXPBRMetallicRoughnessMaterial>();

    /**
     * Shape drawn last; it starts as line so the first two-point update needs no reset, and it
     * decides whether update calls reload before drawing a smaller shape.
     */
    private PtMode currentMode = PtMode.PT_MODE_LINE;

    /**
     * One slot for each pick key 0–20, filled with 1.0 in the constructor.
     */
    private float[] mEndpointScaleArray = new float[21];

    static {
        // Each corner list has nine entries: 0–2 are the mLineMap keys of the three edges meeting
        // at that sphere (read through LINE_*_INDEX), 3–5 are the sphere keys of its three
        // neighbours, written with LINE_ constants whose values equal them, and 6–8 are the
        // mMiddleMap keys of those edges' midpoints (read through MID_*_INDEX). For corner 0:
        // edges 3, 0, 8; neighbours 1, 3, 4; midpoints 16, 19, 8.
        sPointToEdgeMap.put(0, new ArrayList<Integer>() {
            /**
             * serial id
             */
            private static final long serialVersionUID = 599945500704577843L;

            {
                add(LINE_TOP_DOWN);
                add(LINE_LEFT_DOWN);
                add(LINE_TOP_LEFT_MIDDLE);
                // Entries 3–5 are neighbour sphere keys here: BOTTOM_DOWN is 1, TOP_DOWN is 3,
                // LEFT_UP is 4.
                add(LINE_BOTTOM_DOWN);
                add(LINE_TOP_DOWN);
                add(LINE_LEFT_UP);
                // Midpoint keys: 16 lies between spheres 0 and 1, 19 between spheres 3 and 0.
                add(16);
                add(19);
                add(LINE_TOP_LEFT_MIDDLE);
            }
        });

        sPointToEdgeMap.put(1, new ArrayList<Integer>() {
            /**
             * serial id
             */
            private static final long serialVersionUID = 8569627645268737626L;

            {
                add(LINE_TOP_DOWN);
                add(LINE_RIGHT_DOWN);
                add(LINE_TOP_RIGHT_MIDDLE);
                add(LINE_LEFT_DOWN);
                add(LINE_RIGHT_DOWN);
                add(LINE_BOTTOM_UP);
                add(16);
                add(17);
                // Read as a midpoint key: its value 9 is the midpoint of spheres 1 and 5, the
                // centre of edge TOP_RIGHT_MIDDLE.
                add(LINE_BOTTOM_LEFT_MIDDLE);
            }
        });

        sPointToEdgeMap.put(2, new ArrayList<Integer>() {
            /**
             * serial id
             */
            private static final long serialVersionUID = -5037104266696965048L;

            {
                add(LINE_BOTTOM_DOWN);
                add(LINE_RIGHT_DOWN);
                add(LINE_BOTTOM_RIGHT_MIDDLE);
                add(LINE_TOP_DOWN);
                add(LINE_BOTTOM_DOWN);
                add(LINE_RIGHT_UP);
                add(18);
                add(17);
                add(LINE_BOTTOM_RIGHT_MIDDLE);
            }
        });

        sPointToEdgeMap.put(3, new ArrayList<Integer>() {
            /**
             * serial id
             */
            private static final long serialVersionUID = 7738422097747987731L;

            {
                add(LINE_BOTTOM_DOWN);
                add(LINE_LEFT_DOWN);
                add(LINE_BOTTOM_LEFT_MIDDLE);
                add(LINE_RIGHT_DOWN);
                add(LINE_LEFT_DOWN);
                add(LINE_TOP_UP);
                add(18);
                add(19);
                add(LINE_TOP_RIGHT_MIDDLE);
            }
        });

        // Corners 4–7 repeat the layout on the UP face; the vertical neighbour of corner k+4 is
        // corner k.
        sPointToEdgeMap.put(4, new ArrayList<Integer>() {
            /**
             * serial id
             */
            private static final long serialVersionUID = 8635368003080868376L;

            {
                add(LINE_TOP_UP);
                add(LINE_LEFT_UP);
                add(LINE_TOP_LEFT_MIDDLE);
                add(LINE_BOTTOM_UP);
                add(LINE_TOP_UP);
                add(LINE_LEFT_DOWN);
                add(12);
                add(15);
                add(LINE_TOP_LEFT_MIDDLE);
            }
        });

        sPointToEdgeMap.put(5, new ArrayList<Integer>() {
            /**
             * serial id
             */
            private static final long serialVersionUID = 8102662275664198560L;

            {
                add(LINE_TOP_UP);
                add(LINE_RIGHT_UP);
                add(LINE_TOP_RIGHT_MIDDLE);
                add(LINE_LEFT_UP);
                add(LINE_RIGHT_UP);
                add(LINE_BOTTOM_DOWN);
                add(12);
                add(13);
                add(LINE_BOTTOM_LEFT_MIDDLE);
            }
        });

        sPointToEdgeMap.put(6, new ArrayList<Integer>() {
            /**
             * serial id
             */
            private static final long serialVersionUID = -4309902876211715385L;

            {
                add(LINE_BOTTOM_UP);
                add(LINE_RIGHT_UP);
                add(LINE_BOTTOM_RIGHT_MIDDLE);
                add(LINE_TOP_UP);
                add(LINE_BOTTOM_UP);
                add(LINE_RIGHT_DOWN);
                add(14);
                add(13);
                add(LINE_BOTTOM_RIGHT_MIDDLE);
            }
        });

        sPointToEdgeMap.put(7, new ArrayList<Integer>() {
            /**
             * serial id
             */
            private static final long serialVersionUID = 1437827150366052489L;

            {
                add(LINE_BOTTOM_UP);
                add(LINE_LEFT_UP);
                add(LINE_BOTTOM_LEFT_MIDDLE);
                add(LINE_RIGHT_UP);
                add(LINE_LEFT_UP);
                add(LINE_TOP_DOWN);
                add(14);
                add(15);
                add(LINE_TOP_RIGHT_MIDDLE);
            }
        });
    }

    /**
     * true if the cube is shown solid
     */
    private boolean mIsSolid = false;

    /**
     * Need update: true if solid state switched
     */
    private boolean mIsSolidNeedUpdate = false;

    /**
     * Construct function of ArCubeRenderer
     */
    public ArCubeRenderer(GraphicsKitBaseRender baseRender) {
        // Without a base renderer nothing is created and the maps stay empty.
        if (baseRender == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }
        mKit = baseRender.getKit();
        mScene = baseRender.getScene();
        mBase = baseRender;
        mRendererType = RendererType.CUBE_RENDERER;

        // Scene nodes and materials are created between this switch to the graphics-kit context
        // and the switch back at the end.
        mKit.SwitchContextToiGraphicsKit();
        mRenderNode = new IGFXEmptyNode();
        // Lines are loaded after mRenderNode exists because each line's node is added as its
        // child.
        loadLine(baseRender);
        loadSphere();
        // All 21 pick keys start at scale 1.0.
        for (int i = 0; i < 21; ++i) {
            mEndpointScaleArray[i] = 1.0f;
        }
        mKit.SwitchContextToOrigin();
    }

    /**
     * scale endpoint size along with camera position
     */
    private void cameraScale() {
        // Sphere size grows linearly with distance d to the camera, which offsets perspective
        // shrinking: scale = (d * 1.25 + 1) * 0.002, so d = 2 gives 0.007 and d = 0 gives 0.002.
        for (Map.Entry<Integer, IGFXNode> entry : mSphereMap.entrySet()) {
            IGFXNode sphere = entry.getValue();
            if (sphere != null) {
                IGFXVector3 ePos = sphere.getPosition();
                // d is the length of the vector calculatePtV1ToV2 forms between the sphere and
                // mCameraPosition.
                IGFXVector3 xAdd = GraphicsKitUtils.calculatePtV1ToV2(ePos, mCameraPosition);
                float xScale = xAdd.length();
                sphere.setUniformScale((xScale * 1.25f + 1.0f) * INIT_ENDPOINT_SCALE);
            }
        }
    }

    /**
     * @FuncName: edgeClipping
     * @FuncDesc: clipping edges base on current camera position.
     */
    private void edgeClipping() {
        // Only an eight-point box has the corner neighbours this test reads.
        if (currentMode != PtMode.PT_MODE_CUBE) {
            return;
        }

        // Every edge starts from the current solid state; the loop below then makes the edges of
        // qualifying corners non-solid.
        for (Map.Entry<Integer, ArLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().setSolid(mIsSolid);
        }

        // width, length, and height direction is fixed.
        // the first three edges' index stored in sPointToEdgeMap
        for (int i = 0; i <= 7; ++i) {
            IGFXVector3 point = mSphereMap.get(i).getPosition();
            IGFXVector3 vectorFront = new IGFXVector3(mCameraPosition);
            vectorFront.subtract(point);
            ArrayList<Integer> edgeIndex = sPointToEdgeMap.get(i);

            // vectorHeight, vectorWidth and vectorLength point from the neighbours listed at
            // entries 3–5 to this corner.
            IGFXVector3 vectorHeight = new IGFXVector3(point);
            vectorHeight.subtract(mSphereMap.get(edgeIndex.get(3)).getPosition());

            IGFXVector3 vectorWidth = new IGFXVector3(point);
            vectorWidth.subtract(mSphereMap.get(edgeIndex.get(4)).getPosition());

            IGFXVector3 vectorLength = new IGFXVector3(point);
            vectorLength.subtract(mSphereMap.get(edgeIndex.get(5)).getPosition());

            // A corner qualifies when the camera is not ahead of it along any of its three edges.
            // Example: corner (0,0,0), neighbours on the three unit axes, camera at (5,5,5); each
            // neighbour-to-corner vector is a negative unit axis, every dot product is -5, so that
            // corner's three edges go non-solid.
            if ((vectorFront.dotProduct(vectorHeight) <= 0.0)
                    && (vectorFront.dotProduct(vectorWidth) <= 0.0)
                    && (vectorFront.dotProduct(vectorLength) <= 0.0)) {
                mLineMap.get(edgeIndex.get(LINE_LENGTH_INDEX)).setSolid(false);
                mLineMap.get(edgeIndex.get(LINE_WIDTH_INDEX)).setSolid(false);
                mLineMap.get(edgeIndex.get(LINE_HEIGHT_INDEX)).setSolid(false);
            }
        }
    }

    /**
     * load line from assets
     *
     * @param baseRender base render
     */
    private void loadLine(GraphicsKitBaseRender baseRender) {
        // Thirteen renderers keyed 0–12, each without end caps and with its text on the line;
        // their nodes become children of mRenderNode.
        for (int i = 0; i < LINE_MAX; i++) {
            ArLineRenderer lineRenderer = new ArLineRenderer(baseRender,
                    ArLineRenderer.EndType.LINE_NONE_END, ArLineRenderer.TextPos.TEXT_ON_LINE);
            mLineMap.put(i, lineRenderer);
            mRenderNode.addChild((lineRenderer.mRenderNode));
        }
        // Key 12 is LINE_CENTER_UP.
        mLineMap.get(12).setLineEnable(false);
    }

    /**
     * load sphere from assets
     */
    private void loadSphere() {
        // All eight spheres come from one bundle and share mMaterial: white, non-metallic,
        // roughness 0.8.
        IGFXAssetBundle bundle = mBase.getBundle("Sphere");
        // set material data
        mMaterial = new IGFXPBRMetallicRoughnessMaterial(bundle, "GLTF2DefaultMaterial");
        mMaterial.setMetallicFactor(0);
        mMaterial.setBaseColorFactor(INIT_COLOR);
        mMaterial.setRoughnessFactor(0.8f);
        // Sphere keys 0–7 are the box corners; a null instance is still stored under its key.
        for (int i = 0; i <= 7; i++) {
            IGFXNode sphere = bundle.instantiateAsset("Sphere");
            if (sphere != null) {
                if (sphere instanceof IGFXObject) {
                    IGFXObject obj = (IGFXObject) sphere;
                    obj.setMaterial(0, mMaterial);
                    setObjectRenderQueueGroup(obj, ArRenderQueuePriority.WHITE_POINTER_PRIORITY);
                }
                sphere.setUniformScale(INIT_ENDPOINT_SCALE);
                sphere.setPosition(INIT_POSITION);
            }
            mRenderNode.addChild(sphere);
            mSphereMap.put(i, sphere);
        }

        // Midpoint keys 8–20 continue after the sphere keys, so pick can merge both maps without
        // collisions; they start parked at INIT_POSITION like the spheres.
        for (int i = 8; i < 21; i++) {
            mMiddleMap.put(i, INIT_POSITION);
        }
    }

    /**
     * Null objects and priorities outside 0 up to, but not including, IGRAPHICS_PRIORITY_MAX are
     * ignored.
     */
    private void setObjectRenderQueueGroup(IGFXObject pObj, int priority) {
        if (pObj == null || priority < 0
                || priority >= IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_MAX.swigValue()) {
            return;
        }
        pObj.setObjectRenderQueueGroup(priority);
    }

    /**
     * Set the priority of vertex depend on solid state change.
     *
     */
    private void setSolidPriority() {
        // Runs from beforeDraw after setSolid has changed the state. Every sphere is given
        // mMaterial again, which replaces any colour set by setCubeEndpointColor, and its render
        // queue group switches between the blue and white pointer priorities.
        for (Map.Entry<Integer, IGFXNode> entry : mSphereMap.entrySet()) {
            // These material calls do not depend on the entry, so each iteration repeats the same
            // setting.
            mMaterial.setDepthWriteEnabled(false);
            mMaterial.setBaseColorFactor(mIsSolid ? SOLID_COLOR : INIT_COLOR);
            if (entry.getValue() instanceof IGFXObject) {
                IGFXObject obj = (IGFXObject) entry.getValue();
                obj.setMaterial(0, mMaterial);
                setObjectRenderQueueGroup(obj,
                        mIsSolid ? ArRenderQueuePriority.BLUE_POINTER_PRIORITY
                                : ArRenderQueuePriority.WHITE_POINTER_PRIORITY);
            }
        }
    }

    /**
     * update render node of line and position of sphere
     *
     */
    private void update(IGFXVector3 xFrontPos, IGFXVector3 xEndPos) {
        if (xFrontPos == null || xEndPos == null) {
            Log.error(TAG, "point size 2 update input null");
            return;
        }

        // When coming down from a rect or box, reload parks the extra spheres and resets every
        // edge, so no part of the larger shape stays placed.
        if (currentMode == PtMode.PT_MODE_CUBE || currentMode == PtMode.PT_MODE_RECT) {
            reload();
        }
        currentMode = PtMode.PT_MODE_LINE;

        // Edge 0 and spheres 0 and 3 are the same elements the box uses for its LEFT_DOWN edge, so
        // a line grows into a rect or box without reassigning keys.
        mLineMap.get(0).update(xFrontPos, xEndPos, "");

        mSphereMap.get(0).setPosition(xFrontPos);

        mSphereMap.get(3).setPosition(xEndPos);

        // Midpoint 20 is the only midpoint set for a line, halfway between the two ends.
        IGFXVector3 middle = GraphicsKitUtils.calculateMiddle(xFrontPos, xEndPos);
        mMiddleMap.put(20, middle);
    }

    /**
     * update rect
     *
     */
    private void update(IGFXVector3 xFrontTopPos, IGFXVector3 xEndTopPos, IGFXVector3 xFrontBtPos,
            IGFXVector3 xEndBtPos) {
        if (xFrontTopPos == null || xEndTopPos == null) {
            Log.error(TAG, "point top left right update input null");
            return;
        }
        if (xFrontBtPos == null || xEndBtPos == null) {
            Log.error(TAG, "point bottom left right update input null");
            return;
        }

        // Only a box needs resetting; a rect reuses every element a line uses.
        if (currentMode == PtMode.PT_MODE_CUBE) {
            reload();
        }
        currentMode = PtMode.PT_MODE_RECT;

        // Edges 0–3 form the loop frontTop→frontBt→endBt→endTop→frontTop, the same keys as the
        // box's DOWN face.
        mLineMap.get(0).update(xFrontTopPos, xFrontBtPos, "");
        mLineMap.get(1).update(xFrontBtPos, xEndBtPos, "");
        mLineMap.get(2).update(xEndBtPos, xEndTopPos, "");
        mLineMap.get(3).update(xEndTopPos, xFrontTopPos, "");

        // With the argument order the public update passes, each sphere key equals the point's
        // list index.
        mSphereMap.get(0).setPosition(xFrontTopPos);
        mSphereMap.get(1).setPosition(xEndTopPos);
        mSphereMap.get(3).setPosition(xFrontBtPos);
        mSphereMap.get(2).setPosition(xEndBtPos);

        // Midpoint 20 is the centre of the frontTop–endBt diagonal.
        IGFXVector3 middle = GraphicsKitUtils.calculateMiddle(xFrontTopPos, xEndBtPos);
        mMiddleMap.put(20, middle);

    }

    /**
     * Ranks the three labelled edges from the last box update, plus LINE_TOP_DOWN, by distance to
     * the camera and spaces their text box priorities two apart. Until a box update has run,
     * mLineLabels hold -1, no renderer is found, and the method logs and returns.
     */
    private void textPriorityProcess() {
        ArLineRenderer[] lineRenderers = new ArLineRenderer[4];
        lineRenderers[0] = mLineMap.get(mLineLabels[0]);
        lineRenderers[1] = mLineMap.get(mLineLabels[1]);
        lineRenderers[2] = mLineMap.get(mLineLabels[2]);
        // For corners 0 and 1, LINE_TOP_DOWN is also a labelled edge, so one renderer fills two
        // slots and keeps the priority set last.
        lineRenderers[3] = mLineMap.get(LINE_TOP_DOWN);
        ArLineRenderer temp;

        if (lineRenderers[0] == null || lineRenderers[1] == null) {
            Log.error(TAG, "line list left or bottom is null");
            return;
        }

        if (lineRenderers[2] == null || lineRenderers[3] == null) {
            Log.error(TAG, "line list right or top is null");
            return;
        }

        // descending order
        int size = lineRenderers.length;
        // Exchange sort into descending distance, farthest first: distances 3, 1, 2, 4 end up as
        // 4, 3, 2, 1.
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                if (lineRenderers[i].getDistanceToCamera() < lineRenderers[j]
                        .getDistanceToCamera()) {
                    temp = lineRenderers[i];
                    lineRenderers[i] = lineRenderers[j];
                    lineRenderers[j] = temp;
                }
            }
        }

        // The farthest edge gets BLUE_TEXT_BOX_RECT_PRIORITY + 0, then +2 and +4, and the nearest
        // +6.
        for (int i = 0; i < size; i++) {
            lineRenderers[i]
                    .setTextBoxPriority(ArRenderQueuePriority.BLUE_TEXT_BOX_RECT_PRIORITY + 2 * i);
        }
    }

    /**
     * update render node of lines and their texts
     *
     */
    private void updateLineMap(ArrayList<IGFXVector3> pointList, ArrayList<String> cubeInfo,
            int pos) {
        // Every edge starts with empty text; only the three labelled edges of corner pos and the
        // centre edge get strings.
        Map<Integer, String> textMap = new HashMap<>(LINE_MAX);

        for (int i = 0; i < LINE_MAX; i++) {
            textMap.put(i, "");
        }

        // pos must be a corner key 0–7 for this lookup to find a list.
        ArrayList<Integer> index = sPointToEdgeMap.get(pos);

        // mPointLabels receive the midpoint keys of the three edges; pos 7 gives 14, 15, 11.
        mPointLabels[LINE_LENGTH_INDEX] = CollectionUtil.getListInt(index, MID_LENGTH_INDEX);
        mPointLabels[LINE_WIDTH_INDEX] = CollectionUtil.getListInt(index, MID_WIDTH_INDEX);
        mPointLabels[LINE_HEIGHT_INDEX] = CollectionUtil.getListInt(index, MID_HEIGHT_INDEX);

        // mLineLabels receive the edge keys; pos 7 gives 5, 4, 9, so BOTTOM_UP shows cubeInfo[0],
        // LEFT_UP shows cubeInfo[1] and BOTTOM_LEFT_MIDDLE shows cubeInfo[2].
        mLineLabels[LINE_LENGTH_INDEX] = CollectionUtil.getListInt(index, LINE_LENGTH_INDEX);
        mLineLabels[LINE_WIDTH_INDEX] = CollectionUtil.getListInt(index, LINE_WIDTH_INDEX);
        mLineLabels[LINE_HEIGHT_INDEX] = CollectionUtil.getListInt(index, LINE_HEIGHT_INDEX);

        textMap.put(mLineLabels[LINE_LENGTH_INDEX],
                CollectionUtil.getListString(cubeInfo, LINE_LENGTH_INDEX));
        textMap.put(mLineLabels[LINE_WIDTH_INDEX],
                CollectionUtil.getListString(cubeInfo, LINE_WIDTH_INDEX));
        textMap.put(mLineLabels[LINE_HEIGHT_INDEX],
                CollectionUtil.getListString(cubeInfo, LINE_HEIGHT_INDEX));
        // POINT_HEIGHT_INDEX - LINE_HEIGHT_INDEX is 5 - 2 = 3, so the centre edge shows the fourth
        // string.
        textMap.put(LINE_CENTER_UP,
                CollectionUtil.getListString(cubeInfo, POINT_HEIGHT_INDEX - LINE_HEIGHT_INDEX));

        // Each ePos local is named independently of its list index; the list index equals the
        // sphere key the point is placed at (ePos2 is point 3, ePos3 point 2, ePos6 point 7, ePos7
        // point 6), matching updateSphereAndMiddleMap.
        IGFXVector3 ePos0 = CollectionUtil.getListPoint(pointList, 0);
        IGFXVector3 ePos1 = CollectionUtil.getListPoint(pointList, 1);
        IGFXVector3 ePos2 = CollectionUtil.getListPoint(pointList, 3);
        IGFXVector3 ePos3 = CollectionUtil.getListPoint(pointList, 2);
        IGFXVector3 ePos4 = CollectionUtil.getListPoint(pointList, 4);
        IGFXVector3 ePos5 = CollectionUtil.getListPoint(pointList, 5);
        IGFXVector3 ePos6 = CollectionUtil.getListPoint(pointList, 7);
        IGFXVector3 ePos7 = CollectionUtil.getListPoint(pointList, 6);

        mLineMap.get(LINE_LEFT_DOWN).update(ePos0, ePos2, textMap.get(LINE_LEFT_DOWN));
        mLineMap.get(LINE_BOTTOM_DOWN).update(ePos2, ePos3, textMap.get(LINE_BOTTOM_DOWN));
        mLineMap.get(LINE_RIGHT_DOWN).update(ePos3, ePos1, textMap.get(LINE_RIGHT_DOWN));
        mLineMap.get(LINE_TOP_DOWN).update(ePos1, ePos0, textMap.get(LINE_TOP_DOWN));
        mLineMap.get(LINE_LEFT_UP).update(ePos4, ePos6, textMap.get(LINE_LEFT_UP));
        mLineMap.get(LINE_BOTTOM_UP).update(ePos6, ePos7,
                textMap.get(LINE_BOTTOM_UP));
        mLineMap.get(LINE_RIGHT_UP).update(ePos7, ePos5,
                textMap.get(LINE_RIGHT_UP));
        mLineMap.get(LINE_TOP_UP).update(ePos5, ePos4,
                textMap.get(LINE_TOP_UP));
        mLineMap.get(LINE_TOP_LEFT_MIDDLE).update(ePos0, ePos4, textMap.get(LINE_TOP_LEFT_MIDDLE));
        mLineMap.get(LINE_TOP_RIGHT_MIDDLE).update(ePos1, ePos5,
                textMap.get(LINE_TOP_RIGHT_MIDDLE));
        mLineMap.get(LINE_BOTTOM_LEFT_MIDDLE).update(ePos2, ePos6,
                textMap.get(LINE_BOTTOM_LEFT_MIDDLE));
        mLineMap.get(LINE_BOTTOM_RIGHT_MIDDLE).update(ePos3, ePos7,
                textMap.get(LINE_BOTTOM_RIGHT_MIDDLE));
        // The centre edge spans midpoints 15 and 13, which updateSphereAndMiddleMap must set
        // first; updateCube calls it before this method.
        mLineMap.get(LINE_CENTER_UP)
                .update(mMiddleMap.get(15),
                        mMiddleMap.get(13),
                        textMap.get(LINE_CENTER_UP));
    }

    /**
     * update position of spheres and middle points
     *
     */
    private void updateSphereAndMiddleMap(ArrayList<IGFXVector3> pointList) {
        IGFXVector3 ePos0 = CollectionUtil.getListPoint(pointList, 0);
        IGFXVector3 ePos1 = CollectionUtil.getListPoint(pointList, 1);
        IGFXVector3 ePos2 = CollectionUtil.getListPoint(pointList, 3);
        IGFXVector3 ePos3 = CollectionUtil.getListPoint(pointList, 2);
        IGFXVector3 ePos4 = CollectionUtil.getListPoint(pointList, 4);
        IGFXVector3 ePos5 = CollectionUtil.getListPoint(pointList, 5);
        IGFXVector3 ePos6 = CollectionUtil.getListPoint(pointList, 7);
        IGFXVector3 ePos7 = CollectionUtil.getListPoint(pointList, 6);

        mSphereMap.get(0).setPosition(ePos0);
        mSphereMap.get(1).setPosition(ePos1);
        mSphereMap.get(3).setPosition(ePos2);
        mSphereMap.get(2).setPosition(ePos3);
        mSphereMap.get(4).setPosition(ePos4);
        mSphereMap.get(5).setPosition(ePos5);
        mSphereMap.get(7).setPosition(ePos6);
        mSphereMap.get(6).setPosition(ePos7);

        // Midpoints 8–11 lie on the edges joining corner k to k+4: 8 on 0–4, 9 on 1–5, 10 on 2–6,
        // 11 on 3–7.
        mMiddleMap.put(8, GraphicsKitUtils.calculateMiddle(ePos0, ePos4));
        mMiddleMap.put(9, GraphicsKitUtils.calculateMiddle(ePos1, ePos5));
        mMiddleMap.put(10, GraphicsKitUtils.calculateMiddle(ePos3, ePos7));
        mMiddleMap.put(11, GraphicsKitUtils.calculateMiddle(ePos2, ePos6));
        // Midpoints 12–15 lie on the UP face edges 4–5, 5–6, 6–7, 7–4, and 16–19 on the DOWN face
        // edges 0–1, 1–2, 2–3, 3–0.
        mMiddleMap.put(12, GraphicsKitUtils.calculateMiddle(ePos4, ePos5));
        mMiddleMap.put(13, GraphicsKitUtils.calculateMiddle(ePos5, ePos7));
        mMiddleMap.put(14, GraphicsKitUtils.calculateMiddle(ePos7, ePos6));
        mMiddleMap.put(15, GraphicsKitUtils.calculateMiddle(ePos6, ePos4));

        mMiddleMap.put(16, GraphicsKitUtils.calculateMiddle(ePos0, ePos1));
        mMiddleMap.put(17, GraphicsKitUtils.calculateMiddle(ePos1, ePos3));
        mMiddleMap.put(18, GraphicsKitUtils.calculateMiddle(ePos3, ePos2));
        mMiddleMap.put(19, GraphicsKitUtils.calculateMiddle(ePos2, ePos0));
        // Midpoint 20 is the centre of the UP face diagonal from sphere 4 to sphere 6.
        IGFXVector3 middle = GraphicsKitUtils.calculateMiddle(ePos4, ePos7);
        mMiddleMap.put(20, middle);

    }

    /**
     * update ArCubeRenderer
     *
     */
    private void updateCube(ArrayList<IGFXVector3> pointList, ArrayList<String> cubeInfo,
            int pointPos) {
        // All inputs are checked before currentMode changes, so a rejected update leaves the
        // previous shape and mode in place.
        for (IGFXVector3 point : pointList) {
            if (point == null) {
                Log.error(TAG, "update cube but point is null");
                return;
            }
        }

        for (String info : cubeInfo) {
            if (info == null) {
                Log.error(TAG, "update cube but cubeInfo is null");
                return;
            }
        }
        // No reload is needed here, because the box rewrites all eight spheres, midpoints 8–20 and
        // all thirteen edges.
        currentMode = PtMode.PT_MODE_CUBE;

        updateSphereAndMiddleMap(pointList);
        updateLineMap(pointList, cubeInfo, pointPos);
    }

    /**
     * return list index of length.
     */
    public int getLengthLabel() {
        // Midpoint key of the length edge at the corner of the last box update, in the same key
        // space pick uses; -1 before any box update.
        return this.mPointLabels[OFFSET_LENGTH];
    }

    /**
     * return list index of width.
     */
    public int getWidthLabel() {
        // Midpoint key of the width edge, -1 before any box update.
        return this.mPointLabels[OFFSET_WIDTH];
    }

    /**
     * return list index of height.
     */
    public int getHeightLabel() {
        // Midpoint key of the height edge, -1 before any box update.
        return this.mPointLabels[OFFSET_HEIGHT];
    }

    /**
     * clear ArCubeRenderer's point, rotation, position and so on
     */
    @Override
    public void reload() {
        // Lines, spheres and middle points are reset. setSolid(false) also clears any solid state
        // carried over from before.
        for (Map.Entry<Integer, ArLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().reload();
        }

        for (Map.Entry<Integer, IGFXNode> entry : mSphereMap.entrySet()) {
            entry.getValue().setPosition(INIT_POSITION);
        }
        for (int i = 8; i < 21; i++) {
            mMiddleMap.put(i, INIT_POSITION);
        }
        // setSolid returns early when the state is unchanged, so resetting a non-solid shape
        // leaves mIsSolidNeedUpdate as it was.
        setSolid(false);
    }

    /**
     * update camera position
     *
     */
    @Override
    public void updateCamera(IGFXVector3 xPointCamera) {
        if (xPointCamera == null) {
            Log.error(TAG, "update camera input null");
            return;
        }
        // The position is kept for cameraScale, edgeClipping and pick; once it is set, beforeDraw
        // stops returning early.
        mCameraPosition = xPointCamera;
        // Each edge gets the camera too, for its own distance and text handling.
        for (Map.Entry<Integer, ArLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().updateCamera(xPointCamera);
        }
    }

    /**
     * update ArCubeRenderer, auto choose update point or update cube
     *
     */
    public void update(ArrayList<IGFXVector3> points, ArrayList<String> cubeInfo, int pos) {
        if (points == null) {
            Log.error(TAG, "update cube pointList null");
            return;
        }

        // The point count selects the shape: 2 gives a line, 4 a rect and 8 a box; any other count
        // is logged and ignored.
        if (points.size() == 2) {
            update(CollectionUtil.getListPoint(points, 0), CollectionUtil.getListPoint(points, 1));
        } else if (points.size() == 4) {
            // Points 3 and 2 are passed as the front and end bottom corners, so in the rect each
            // sphere key ends up equal to its list index.
            update(CollectionUtil.getListPoint(points, 0), CollectionUtil.getListPoint(points, 1),
                    CollectionUtil.getListPoint(points, 3), CollectionUtil.getListPoint(points, 2));
        } else if (points.size() == 8) {
            if (cubeInfo == null) {
                // Four empty strings give updateLineMap the indices 0–3 it reads, so a box without
                // text still draws.
                ArrayList<String> text = new ArrayList<>(
                        Arrays.asList("", "", "", ""));
                updateCube(points, text, pos);
            } else {
                updateCube(points, cubeInfo, pos);
            }
        } else {
            Log.error(TAG, "update cube pointList size error");
        }
    }

    public void update(ArrayList<IGFXVector3> points, ArrayList<String> cubeInfo) {
        // Corner 7 is the default label corner.
        update(points, cubeInfo, 7);
    }

    public void update(ArrayList<IGFXVector3> points) {
        // Without text, the box's edges are drawn unlabelled.
        update(points, null);
    }

    public void setNormal(IGFXVector3 xPointNormal) {
        if (xPointNormal == null) {
            Log.error(TAG, "set normal input null");
            return;
        }
        // The normal is forwarded to every edge; the spheres do not use it.
        for (Map.Entry<Integer, ArLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().setNormal(xPointNormal);
        }
    }

    public void setSolid(boolean lSolid) {
        // An unchanged state is a no-op, so the sphere material is recoloured only on a real
        // change.
        if (mIsSolid == lSolid) {
            return;
        }
        mIsSolid = lSolid;
        // Sphere colours wait for the next beforeDraw, while the edges switch at once.
        mIsSolidNeedUpdate = true;
        for (Map.Entry<Integer, ArLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().setSolid(lSolid);
        }
    }

    @Override
    public PickResult pick(IGFXVector3 rayPoint) {
        if (rayPoint == null) {
            Log.error(TAG, "pick input null");
            return new PickResult(false, -1);
        }
        // Sphere keys 0–7 and midpoint keys 8–20 share one map, so the picked key tells a corner
        // from a midpoint; elements parked at INIT_POSITION are still in the map.
        Map<Integer, IGFXVector3> pointList = new HashMap<Integer, IGFXVector3>(21);
        for (Map.Entry<Integer, IGFXNode> entry : mSphereMap.entrySet()) {
            pointList.put(entry.getKey(), entry.getValue().getPosition());
        }
        for (Map.Entry<Integer, IGFXVector3> entry : mMiddleMap.entrySet()) {
            pointList.put(entry.getKey(), entry.getValue());
        }

        return GraphicsKitUtils.pickFromMap(pointList, rayPoint, mCameraPosition);
    }

    @Override
    public PickResult pick(float xScreenPos, float yScreenPos) {
        // The screen position becomes a ray through the base renderer; each candidate point is
        // paired with the same value 0.02.
        GraphicsKitUtils.Ray ray =
                mBase.screenPointToRay(xScreenPos, yScreenPos, -1.0f);

        Map<Integer, GraphicsKitUtils.PickPair> pointList = new HashMap<>(21);

        for (Map.Entry<Integer, IGFXNode> entry : mSphereMap.entrySet()) {
            pointList.put(entry.getKey(), new GraphicsKitUtils.PickPair(
                    entry.getValue().getPosition(), 0.02f));
        }
        for (Map.Entry<Integer, IGFXVector3> entry : mMiddleMap.entrySet()) {
            pointList.put(entry.getKey(),
                    new GraphicsKitUtils.PickPair(entry.getValue(), 0.02f));
        }

        return GraphicsKitUtils.pickFromMap(pointList, ray);
    }

    @Override
    public void destroy() {
        // Edges are destroyed before the maps are cleared, and both the shared material and the
        // per-sphere materials are deleted.
        super.destroy();
        for (Map.Entry<Integer, ArLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().destroy();
        }
        if (mMaterial != null) {
            mMaterial.delete();
            mMaterial = null;
        }
        for (IGFXPBRMetallicRoughnessMaterial pointMaterial : mPointMaterialMap.values()) {
            pointMaterial.delete();
        }
        mPointMaterialMap.clear();
        mPointMaterial = null;

        mLineMap.clear();
        mSphereMap.clear();
        mMiddleMap.clear();
    }

    public void setCubeEndpointColor(int pointPos, IGFXColor color) {
        // Keys 0–20 pass this check, but only keys 0–7 have spheres; a midpoint key returns
        // silently at the null check below.
        if (pointPos >= 21 || pointPos < 0 || color == null) {
            Log.error(TAG, "CubeEndpointColor setting parameter error");
            return;
        }
        IGFXNode sphere = mSphereMap.get(pointPos);
        if (sphere == null) {
            return;
        }
        // Material creation needs the graphics-kit context; no path after this line returns before
        // switching back.
        mKit.SwitchContextToiGraphicsKit();
        IGFXAssetBundle bundle = mBase.getBundle("Sphere");
        // Each sphere recoloured here has its own material instance, which is created once and
        // reused.
        mPointMaterial = mPointMaterialMap.get(pointPos);
        if (mPointMaterial == null) {
            mPointMaterial =
                    new IGFXPBRMetallicRoughnessMaterial(bundle, "GLTF2DefaultMaterial");
            mPointMaterialMap.put(pointPos, mPointMaterial);
        }
        // The colour goes on this sphere's own material, so other spheres keep theirs;
        // setSolidPriority later puts mMaterial back on every sphere.
        mPointMaterial.setMetallicFactor(0);
        mPointMaterial.setBaseColorFactor(color);
        mPointMaterial.setRoughnessFactor(0.8f);

        if (sphere instanceof IGFXObject) {
            IGFXObject obj = (IGFXObject) sphere;
            obj.setMaterial(0, mPointMaterial);
        }

        mKit.SwitchContextToOrigin();
    }

    @Override
    public void afterAddObject() {
        // Forwarded to each edge so its nodes can finish setup after being added to the scene.
        for (Map.Entry<Integer, ArLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().afterAddObject();
        }
    }

    @Override
    public void beforeDraw() {
        // Nothing is prepared until updateCamera has supplied a position, since distances and
        // scales depend on it.
        if (mCameraPosition == null) {
            return;
        }

        // Solid colour changes are applied here once per change, then the flag is cleared.
        if (mIsSolidNeedUpdate) {
            setSolidPriority();
            mIsSolidNeedUpdate = false;
        }

        // Text priorities come first, then sphere scaling, then each edge's own beforeDraw.
        textPriorityProcess();

        cameraScale();

        for (Map.Entry<Integer, ArLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().beforeDraw();
        }
        // No matter the model has been being necessary to draw with self depth
        // test off,
        // we must remove it in priority management for the further precision concerning about
        // depth.
        for (Map.Entry<Integer, IGFXNode> entry : mSphereMap.entrySet()) {
            // Depth writing on the shared sphere material is switched off again every frame.
            mMaterial.setDepthWriteEnabled(false);
            if (entry instanceof IGFXObject) {
                IGFXObject obj = (IGFXObject) entry;
                obj.setMaterial(0, mMaterial);
            }
        }
    }

    @Override
    public void afterDraw() {
        // Forwarded to each edge after the frame is drawn.
        for (Map.Entry<Integer, ArLineRenderer> entry : mLineMap.entrySet()) {
            entry.getValue().afterDraw();
        }
    }
}
