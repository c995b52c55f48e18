/*
 * Draws a measured rectangle in an AR scene as six line renderers and four corner spheres, all
 * placed under one empty child of the render node. update turns four perimeter points into
 * corners, edge midpoints and a center, then positions the four edges, the two midline crosses and
 * the spheres, passing up to three text labels to the lines. The owner must call updateCamera
 * before beforeDraw does anything; beforeDraw then applies any pending solid-state change, orders
 * the labelled lines' text boxes by camera distance and rescales the spheres. Most other calls
 * forward to all six lines, and both pick overloads choose among seven indexed points.
 */
package com.huawei.ar.measure.layerrender;

import android.graphics.Color;

import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.CollectionUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.igraphicskit.IGFXAssetBundle;
import com.huawei.igraphicskit.IGFXColor;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXMaterial;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXObject;
import com.huawei.igraphicskit.IGFXPBRMetallicRoughnessMaterial;
import com.huawei.igraphicskit.IGFXVector3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ArRectRenderer extends ArRulerRenderer {
    private static final String TAG = "ArRectRenderer";

    /**
     * The only label-list length update accepts besides null; a list of any other length makes
     * update do nothing.
     */
    private static final int RECT_INFO_SIZE = 5;

    /**
     * Initial capacity for the pick maps, matching the seven candidate points (four corners, top
     * middle, right middle and center).
     */
    private static final int RECT_PICK_MAP_SIZE = 7;

    /**
     * Base color for the spheres while not solid: opaque white.
     */
    private static final IGFXColor INIT_COLOR = new IGFXColor(1.0f, 1.0f, 1.0f, 1.0f);

    private static final int AR_LINE_COLOR = AppUtil.getAccentColor();

    /**
     * Accent color converted from 0–255 channels to the 0–1 range IGFXColor uses, for example a
     * channel of 255 becomes 1.0 and 128 becomes about 0.502.
     */
    private static final IGFXColor FINAL_COLOR = new IGFXColor(
            Color.red(AR_LINE_COLOR) / 255.0f, Color.green(AR_LINE_COLOR) / 255.0f,
            Color.blue(AR_LINE_COLOR) / 255.0f, Color.alpha(AR_LINE_COLOR) / 255.0f);

    /**
     * Parking position far from any measured point, used before the first update and after reload.
     */
    private static final IGFXVector3 INIT_POSITION = new IGFXVector3(1000, 1000, 1000);

    /**
     * Base sphere scale; cameraScale multiplies it by a distance factor that is at least 1.
     */
    private static final float NODE_SCALE_VALUE = 0.002f;

    private IGFXAssetBundle mAssetBundle = null;

    /**
     * Unit-length copy of the last normal given to setNormal; built as a new vector so normalizing
     * it leaves the caller's vector unchanged.
     */
    private IGFXVector3 mNormalVector = null;

    private ArLineRenderer mRectFirstLine = null;

    private ArLineRenderer mRectSecondLine = null;

    private ArLineRenderer mRectThirdLine = null;

    private ArLineRenderer mRectForthLine = null;

    private ArLineRenderer mRectFirstLineCross = null;

    private ArLineRenderer mRectSecondLineCross = null;

    /**
     * Parent of all six line nodes and all four sphere nodes, so the whole rectangle hangs under
     * mRenderNode through this one node.
     */
    private IGFXEmptyNode mEmptyNode = null;

    /**
     * Corner copies set by updateRectPoints and cleared by reload; while null, cameraScale skips
     * that sphere and pick(IGFXVector3) reports no hit.
     */
    private IGFXVector3 mTopLeft = null;

    private IGFXVector3 mTopRight = null;

    private IGFXVector3 mBottomLeft = null;

    private IGFXVector3 mBottomRight = null;

    /**
     * Derived midpoints and center are recomputed on each successful update and are not cleared by
     * reload.
     */
    private IGFXVector3 mTopMiddle = null;

    private IGFXVector3 mBottomMiddle = null;

    private IGFXVector3 mLeftMiddle = null;

    private IGFXVector3 mRightMiddle = null;

    private IGFXVector3 mCenter = null;

    private IGFXNode mNodeTopLeft = null;

    private IGFXNode mNodeTopRight = null;

    private IGFXNode mNodeBottomLeft = null;

    private IGFXNode mNodeBottomRight = null;

    /**
     * Sphere objects found inside the four instantiated nodes; each may be null if the bundle has
     * no IGFXObject child named "Sphere".
     */
    private IGFXObject mObjTopLeft = null;

    private IGFXObject mObjTopRight = null;

    private IGFXObject mObjBottomLeft = null;

    private IGFXObject mObjBottomRight = null;

    /**
     * One material shared by all four spheres, so a color or depth-write change applies to every
     * corner at once.
     */
    private IGFXPBRMetallicRoughnessMaterial mMaterial = null;

    private boolean mIsSolid = false;

    /**
     * Set by setSolid and consumed in beforeDraw, so the material and render queue changes happen
     * during the draw pass.
     */
    private boolean mIsSolidNeedUpdate = false;

    /**
     * A null baseRender leaves every field unset, so every other method needs a successfully
     * constructed instance.
     */
    public ArRectRenderer(GraphicsKitBaseRender baseRender) {
        if (baseRender == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }
        mKit = baseRender.getKit();
        mScene = baseRender.getScene();
        mBase = baseRender;
        mRendererType = RendererType.RECT_RENDERER;
        // Scene objects are created between the switch to the iGraphicsKit context and the switch
        // back to the original context.
        mKit.SwitchContextToiGraphicsKit();
        mRenderNode = new IGFXEmptyNode();
        // mEmptyNode must exist before loadRectRender and loadCircle, which attach their nodes to
        // it.
        mEmptyNode = new IGFXEmptyNode();
        mRenderNode.addChild(mEmptyNode);
        loadRectRender(baseRender);
        loadCircle();
        mKit.SwitchContextToOrigin();
    }

    @Override
    public void afterAddObject() {
        mRectFirstLine.afterAddObject();
        mRectSecondLine.afterAddObject();
        mRectThirdLine.afterAddObject();
        mRectForthLine.afterAddObject();
        mRectFirstLineCross.afterAddObject();
        mRectSecondLineCross.afterAddObject();
    }

    @Override
    public void afterDraw() {
        mRectFirstLine.afterDraw();
        mRectSecondLine.afterDraw();
        mRectThirdLine.afterDraw();
        mRectForthLine.afterDraw();
        mRectFirstLineCross.afterDraw();
        mRectSecondLineCross.afterDraw();
    }

    @Override
    public void beforeDraw() {
        // Nothing is prepared until updateCamera has supplied a position, because distance scaling
        // and text ordering need it.
        if (mCameraPosition == null) {
            return;
        }
        if (mIsSolidNeedUpdate) {
            setSolidProperty();
            mIsSolidNeedUpdate = false;
        }
        textPriorityProcess();
        cameraScale();
        mRectFirstLine.beforeDraw();
        mRectSecondLine.beforeDraw();
        mRectThirdLine.beforeDraw();
        mRectForthLine.beforeDraw();
        mRectFirstLineCross.beforeDraw();
        mRectSecondLineCross.beforeDraw();
        // Depth writing on the shared sphere material is switched off again each frame and the
        // material is reassigned to each sphere object.
        setCircleDepthWriteEnable(mObjBottomLeft, mMaterial, false);
        setCircleDepthWriteEnable(mObjBottomRight, mMaterial, false);
        setCircleDepthWriteEnable(mObjTopLeft, mMaterial, false);
        setCircleDepthWriteEnable(mObjTopRight, mMaterial, false);
    }

    @Override
    public void destroy() {
        // Each line is destroyed and cleared after the base cleanup, so the forwarding methods
        // must not be called after destroy.
        super.destroy();
        mRectFirstLine.destroy();
        mRectFirstLine = null;
        mRectSecondLine.destroy();
        mRectSecondLine = null;
        mRectThirdLine.destroy();
        mRectThirdLine = null;
        mRectForthLine.destroy();
        mRectForthLine = null;
        mRectFirstLineCross.destroy();
        mRectFirstLineCross = null;
        mRectSecondLineCross.destroy();
        mRectSecondLineCross = null;
        mEmptyNode = null;
        mNodeTopLeft = null;
        mNodeTopRight = null;
        mNodeBottomLeft = null;
        mNodeBottomRight = null;
        // The shared material is deleted once here, not once per sphere.
        if (mMaterial != null) {
            mMaterial.delete();
            mMaterial = null;
        }
        mAssetBundle = null;
    }

    @Override
    public PickResult pick(IGFXVector3 hitResult) {
        // A failed pick is reported as PickResult(false, -1).
        PickResult pickRlt = new PickResult(false, -1);
        if (hitResult == null) {
            Log.error(TAG, "pick hit null");
            return pickRlt;
        }
        // All four corners and the three derived points must be set; after reload the corners are
        // null, so picking fails until the next update.
        if (mTopRight == null || mTopLeft == null) {
            Log.error(TAG, "pick topRight or topLeft null");
            return pickRlt;
        }
        if (mBottomRight == null || mBottomLeft == null) {
            Log.error(TAG, "pick bottomRight or bottomLeft null");
            return pickRlt;
        }
        if (mTopMiddle == null || mRightMiddle == null || mCenter == null) {
            Log.error(TAG, "pick topMiddle or rightMiddle or center null");
            return pickRlt;
        }
        // Keys are the indices reported to the caller: 0 top left, 1 top right, 2 bottom right, 3
        // bottom left, 4 top middle, 5 right middle, 6 center.
        Map<Integer, IGFXVector3> pickMap = new HashMap<>(RECT_PICK_MAP_SIZE);
        pickMap.put(1, mTopRight);
        pickMap.put(0, mTopLeft);
        pickMap.put(2, mBottomRight);
        pickMap.put(3, mBottomLeft);
        pickMap.put(4, mTopMiddle);
        pickMap.put(5, mRightMiddle);
        pickMap.put(6, mCenter);
        return GraphicsKitUtils.pickFromMap(pickMap, hitResult, mCameraPosition);
    }

    @Override
    public void reload() {
        mRectFirstLine.reload();
        mRectSecondLine.reload();
        mRectThirdLine.reload();
        mRectForthLine.reload();
        mRectFirstLineCross.reload();
        mRectSecondLineCross.reload();
        // The spheres are moved away instead of removed, so a later update can place them again.
        mNodeTopLeft.setPosition(INIT_POSITION);
        mNodeTopRight.setPosition(INIT_POSITION);
        mNodeBottomLeft.setPosition(INIT_POSITION);
        mNodeBottomRight.setPosition(INIT_POSITION);
        mTopLeft = null;
        mTopRight = null;
        mBottomLeft = null;
        mBottomRight = null;
        // Goes through setSolid, so the white material is applied at the next beforeDraw and only
        // if the rectangle was solid.
        setSolid(false);
    }

    /**
     * set line color
     *
     * @param lineColor lineColor
     */
    public void setColor(IGFXColor lineColor) {
        if (lineColor == null) {
            Log.error(TAG, "set color input null");
            return;
        }
        mRectFirstLine.setColor(lineColor);
        mRectSecondLine.setColor(lineColor);
        mRectThirdLine.setColor(lineColor);
        mRectForthLine.setColor(lineColor);
        mRectFirstLineCross.setColor(lineColor);
        mRectSecondLineCross.setColor(lineColor);
    }

    public void setNormal(IGFXVector3 normal) {
        if (normal == null) {
            Log.error(TAG, "set normal Vector input null");
            return;
        }
        mRectFirstLine.setNormal(normal);
        mRectSecondLine.setNormal(normal);
        mRectThirdLine.setNormal(normal);
        mRectForthLine.setNormal(normal);
        mRectFirstLineCross.setNormal(normal);
        mRectSecondLineCross.setNormal(normal);
        mNormalVector = new IGFXVector3(normal.x, normal.y, normal.z);
        mNormalVector.normalize();
    }

    public void setSolid(boolean isSolid) {
        // Unchanged state returns early, so the pending material update and the line calls happen
        // only on a real change.
        if (mIsSolid == isSolid) {
            return;
        }
        mIsSolid = isSolid;
        mIsSolidNeedUpdate = true;
        mRectFirstLine.setSolid(isSolid);
        mRectSecondLine.setSolid(isSolid);
        mRectThirdLine.setSolid(isSolid);
        mRectForthLine.setSolid(isSolid);
        mRectFirstLineCross.setSolid(isSolid);
        mRectSecondLineCross.setSolid(isSolid);
    }

    /**
     * set the corner points of the rect and the length and area labels.
     *
     * @param points rect corner points
     * @param lengthAndArea length and area
     */
    public void update(ArrayList<IGFXVector3> points, ArrayList<String> lengthAndArea) {
        if (points == null || points.size() != 4) {
            Log.error(TAG, "update points number error");
            return;
        }
        if (lengthAndArea == null) {
            lengthAndArea = new ArrayList<>(Arrays.asList("", "", ""));
            updateRect(points, lengthAndArea);
        } else if (lengthAndArea.size() == RECT_INFO_SIZE) {
            updateRect(points, lengthAndArea);
        }
    }

    @Override
    public void updateCamera(IGFXVector3 camera) {
        if (camera == null) {
            Log.error(TAG, "update camera input null");
            return;
        }
        mCameraPosition = camera;
        mRectFirstLine.updateCamera(camera);
        mRectSecondLine.updateCamera(camera);
        mRectThirdLine.updateCamera(camera);
        mRectForthLine.updateCamera(camera);
        mRectFirstLineCross.updateCamera(camera);
        mRectSecondLineCross.updateCamera(camera);
    }

    @Override
    public PickResult pick(float screenX, float screenY) {
        Map<Integer, GraphicsKitUtils.PickPair> pickMap = new HashMap<>(RECT_PICK_MAP_SIZE);
        pickMap.put(1,
                new GraphicsKitUtils.PickPair(mTopRight, 0.02f));
        pickMap.put(0,
                new GraphicsKitUtils.PickPair(mTopLeft, 0.02f));
        pickMap.put(2,
                new GraphicsKitUtils.PickPair(mBottomRight, 0.02f));
        pickMap.put(3,
                new GraphicsKitUtils.PickPair(mBottomLeft, 0.02f));
        pickMap.put(4,
                new GraphicsKitUtils.PickPair(mTopMiddle, 0.02f));
        pickMap.put(5,
                new GraphicsKitUtils.PickPair(mRightMiddle, 0.02f));
        pickMap.put(6,
                new GraphicsKitUtils.PickPair(mCenter, 0.02f));
        IGFXVector3 hit = mBase.screenPointToRay(screenX, screenY, -1f);
        return GraphicsKitUtils.pickFromMap(pickMap, hit);
    }

    /**
     * Each set corner's sphere is scaled by (distance × 1.25 + 1) × 0.002, so markers grow with
     * distance; for example at 2 units the factor is 3.5 and the scale is 0.007, while at distance
     * 0 it stays at the base 0.002.
     */
    private void cameraScale() {
        float cameraDistance;
        float scale;
        if (mTopLeft != null) {
            cameraDistance = GraphicsKitUtils.calculatePtV1ToV2(
                    mTopLeft, mCameraPosition).length();
            scale = cameraDistance * 1.25f + 1.0f;
            mNodeTopLeft.setUniformScale(scale * NODE_SCALE_VALUE);
        }
        if (mTopRight != null) {
            cameraDistance = GraphicsKitUtils.calculatePtV1ToV2(
                    mTopRight, mCameraPosition).length();
            scale = cameraDistance * 1.25f + 1.0f;
            mNodeTopRight.setUniformScale(scale * NODE_SCALE_VALUE);
        }
        if (mBottomLeft != null) {
            cameraDistance = GraphicsKitUtils.calculatePtV1ToV2(
                    mBottomLeft, mCameraPosition).length();
            scale = cameraDistance * 1.25f + 1.0f;
            mNodeBottomLeft.setUniformScale(scale * NODE_SCALE_VALUE);
        }
        if (mBottomRight != null) {
            cameraDistance = GraphicsKitUtils.calculatePtV1ToV2(
                    mBottomRight, mCameraPosition).length();
            scale = cameraDistance * 1.25f + 1.0f;
            mNodeBottomRight.setUniformScale(scale * NODE_SCALE_VALUE);
        }
    }

    private void loadCircle() {
        // The spheres come from the "Sphere" bundle with a material that has metallic factor 0,
        // roughness 0.8 and a white base color.
        mAssetBundle = mBase.getBundle("Sphere");
        mMaterial = new IGFXPBRMetallicRoughnessMaterial(
                mAssetBundle, "GLTF2DefaultMaterial");
        mMaterial.setMetallicFactor(0);
        mMaterial.setBaseColorFactor(INIT_COLOR);
        mMaterial.setRoughnessFactor(0.8f);
        // Four separate instances share one material, and each starts parked at INIT_POSITION with
        // the base scale.
        mNodeTopLeft = mAssetBundle.instantiateAllAssets();
        mNodeTopRight = mAssetBundle.instantiateAllAssets();
        mNodeBottomLeft = mAssetBundle.instantiateAllAssets();
        mNodeBottomRight = mAssetBundle.instantiateAllAssets();
        mObjTopLeft = setMaterial(mNodeTopLeft, ArRenderQueuePriority.WHITE_POINTER_PRIORITY);
        mObjTopRight = setMaterial(mNodeTopRight, ArRenderQueuePriority.WHITE_POINTER_PRIORITY);
        mObjBottomLeft = setMaterial(mNodeBottomLeft, ArRenderQueuePriority.WHITE_POINTER_PRIORITY);
        mObjBottomRight = setMaterial(mNodeBottomRight, ArRenderQueuePriority.WHITE_POINTER_PRIORITY);
        mNodeTopLeft.setPosition(INIT_POSITION);
        mNodeTopRight.setPosition(INIT_POSITION);
        mNodeBottomLeft.setPosition(INIT_POSITION);
        mNodeBottomRight.setPosition(INIT_POSITION);
        mNodeTopLeft.setUniformScale(NODE_SCALE_VALUE);
        mNodeTopRight.setUniformScale(NODE_SCALE_VALUE);
        mNodeBottomLeft.setUniformScale(NODE_SCALE_VALUE);
        mNodeBottomRight.setUniformScale(NODE_SCALE_VALUE);
        mEmptyNode.addChild(mNodeTopLeft);
        mEmptyNode.addChild(mNodeTopRight);
        mEmptyNode.addChild(mNodeBottomLeft);
        mEmptyNode.addChild(mNodeBottomRight);
    }

    private void loadRectRender(GraphicsKitBaseRender baseRender) {
        mRectFirstLine = new ArLineRenderer(baseRender,
                ArLineRenderer.EndType.LINE_NONE_END, ArLineRenderer.TextPos.TEXT_ON_LINE);
        mRectSecondLine = new ArLineRenderer(baseRender,
                ArLineRenderer.EndType.LINE_NONE_END, ArLineRenderer.TextPos.TEXT_ON_LINE);
        mRectThirdLine = new ArLineRenderer(baseRender,
                ArLineRenderer.EndType.LINE_NONE_END, ArLineRenderer.TextPos.TEXT_ON_LINE);
        mRectForthLine = new ArLineRenderer(baseRender,
                ArLineRenderer.EndType.LINE_NONE_END, ArLineRenderer.TextPos.TEXT_ON_LINE);
        mRectFirstLineCross = new ArLineRenderer(baseRender,
                ArLineRenderer.EndType.LINE_NONE_END, ArLineRenderer.TextPos.TEXT_ON_LINE);
        mRectSecondLineCross = new ArLineRenderer(baseRender,
                ArLineRenderer.EndType.LINE_NONE_END, ArLineRenderer.TextPos.TEXT_ON_LINE);
        mRectFirstLineCross.setLineWidth(0.5f);
        mRectSecondLineCross.setLineWidth(0.5f);
        // The six line nodes are attached only if mEmptyNode exists, which the constructor ensures
        // by creating it first.
        if (mEmptyNode != null) {
            mEmptyNode.addChild(mRectFirstLine.mRenderNode);
            mEmptyNode.addChild(mRectSecondLine.mRenderNode);
            mEmptyNode.addChild(mRectThirdLine.mRenderNode);
            mEmptyNode.addChild(mRectForthLine.mRenderNode);
            mEmptyNode.addChild(mRectFirstLineCross.mRenderNode);
            mEmptyNode.addChild(mRectSecondLineCross.mRenderNode);
        }
    }

    /**
     * Does nothing when the sphere object or material is missing, so a bundle without a usable
     * "Sphere" child does not stop drawing.
     */
    private void setCircleDepthWriteEnable(IGFXObject obj, IGFXMaterial material, boolean enable) {
        if (obj == null || material == null) {
            return;
        }
        material.setDepthWriteEnabled(enable);
        obj.setMaterial(0L, material);
    }

    private void setEndpointColorAndQueue(int queue) {
        setMaterial(mNodeTopLeft, queue);
        setMaterial(mNodeTopRight, queue);
        setMaterial(mNodeBottomLeft, queue);
        setMaterial(mNodeBottomRight, queue);
    }

    /**
     * Looks up the child named "Sphere" and, only if it is an IGFXObject, gives it the shared
     * material in slot 0 and the given render queue group; otherwise it returns null.
     */
    private IGFXObject setMaterial(IGFXNode circleNode, int queue) {
        IGFXNode obj = circleNode.findChild("Sphere");
        IGFXObject sphere = null;
        if (obj != null && obj instanceof IGFXObject) {
            sphere = (IGFXObject) obj;
            sphere.setMaterial(0L, mMaterial);
            sphere.setObjectRenderQueueGroup(queue);
        }
        return sphere;
    }

    /**
     * Solid rectangles use the accent color with the blue pointer queue, and others use white with
     * the white pointer queue; the change reaches all four spheres through the shared material.
     */
    private void setSolidProperty() {
        if (mIsSolid) {
            mMaterial.setBaseColorFactor(FINAL_COLOR);
            setEndpointColorAndQueue(ArRenderQueuePriority.BLUE_POINTER_PRIORITY);
        } else {
            mMaterial.setBaseColorFactor(INIT_COLOR);
            setEndpointColorAndQueue(ArRenderQueuePriority.WHITE_POINTER_PRIORITY);
        }
    }

    /**
     * Only the three lines that can carry labels are ordered: third edge (label 1), fourth edge
     * (label 0) and second cross (label 2).
     */
    private void textPriorityProcess() {
        if (mRectThirdLine == null || mRectForthLine == null || mRectSecondLineCross == null) {
            Log.error(TAG, "textPriority line is null");
            return;
        }
        ArLineRenderer[] line = {mRectThirdLine, mRectForthLine, mRectSecondLineCross};
        int length = line.length;
        // Swaps into descending camera distance, so index 0 ends up holding the farthest line.
        for (int i = 0; i < length; i++) {
            for (int j = i + 1; j < length; j++) {
                if (line[i].getDistanceToCamera() < line[j].getDistanceToCamera()) {
                    ArLineRenderer temp = line[i];
                    line[i] = line[j];
                    line[j] = temp;
                }
            }
        }
        // Priorities rise by 2 toward the camera; with distances 3, 1 and 2 the order becomes 3,
        // 2, 1 and the lines get base, base+2 and base+4.
        for (int i = 0; i < length; i++) {
            int textBoxRectPriority = ArRenderQueuePriority.BLUE_TEXT_BOX_RECT_PRIORITY + (2 * i);
            line[i].setTextBoxPriority(textBoxRectPriority);
        }
    }

    private void updateRect(ArrayList<IGFXVector3> points, ArrayList<String> lengthAndArea) {
        // Any null point or label aborts the update before any field changes, so the previous
        // rectangle stays intact.
        for (IGFXVector3 item : points) {
            if (item == null) {
                Log.error(TAG, "updateRect point is null");
                return;
            }
        }
        for (String item : lengthAndArea) {
            if (item == null) {
                Log.error(TAG, "updateRect rectInfo is null");
                return;
            }
        }
        // List index 3 is the bottom-left corner and index 2 the bottom-right, because the input
        // points run around the perimeter.
        updateRectPoints(CollectionUtil.getListPoint(points, 0),
                CollectionUtil.getListPoint(points, 1),
                CollectionUtil.getListPoint(points, 3),
                CollectionUtil.getListPoint(points, 2));
        // The left and bottom edges have no label; the right edge shows label 1 and the top edge
        // shows label 0.
        mRectFirstLine.update(mTopLeft, mBottomLeft, "");
        mRectSecondLine.update(mBottomLeft, mBottomRight, "");
        mRectThirdLine.update(mBottomRight, mTopRight, CollectionUtil.getListString(lengthAndArea, 1));
        mRectForthLine.update(mTopRight, mTopLeft, CollectionUtil.getListString(lengthAndArea, 0));
        // With corners (0,0,0), (2,0,0), (0,0,1) and (2,0,1), the top middle is (1,0,0), the
        // bottom middle (1,0,1), the right middle (2,0,0.5), the left middle (0,0,0.5) and the
        // center (1,0,0.5).
        mTopMiddle = new IGFXVector3(
                (mTopLeft.x + mTopRight.x) / 2.0f,
                (mTopLeft.y + mTopRight.y) / 2.0f,
                (mTopLeft.z + mTopRight.z) / 2.0f);
        mBottomMiddle = new IGFXVector3(
                (mBottomLeft.x + mBottomRight.x) / 2.0f,
                (mBottomLeft.y + mBottomRight.y) / 2.0f,
                (mBottomLeft.z + mBottomRight.z) / 2.0f);
        mRightMiddle = new IGFXVector3(
                (mTopRight.x + mBottomRight.x) / 2.0f,
                (mTopRight.y + mBottomRight.y) / 2.0f,
                (mTopRight.z + mBottomRight.z) / 2.0f);
        mLeftMiddle = new IGFXVector3(
                (mTopLeft.x + mBottomLeft.x) / 2.0f,
                (mTopLeft.y + mBottomLeft.y) / 2.0f,
                (mTopLeft.z + mBottomLeft.z) / 2.0f);
        mCenter = new IGFXVector3(
                (mRightMiddle.x + mLeftMiddle.x) / 2.0f,
                (mRightMiddle.y + mLeftMiddle.y) / 2.0f,
                (mRightMiddle.z + mLeftMiddle.z) / 2.0f);
        // The vertical cross line has no label, and the horizontal cross line shows label 2.
        mRectFirstLineCross.update(mTopMiddle, mBottomMiddle, "");
        mRectSecondLineCross.update(mRightMiddle, mLeftMiddle, CollectionUtil.getListString(lengthAndArea, 2));
        mNodeTopLeft.setPosition(mTopLeft);
        mNodeTopRight.setPosition(mTopRight);
        mNodeBottomLeft.setPosition(mBottomLeft);
        mNodeBottomRight.setPosition(mBottomRight);
    }

    private void updateRectPoints(IGFXVector3 topLeft, IGFXVector3 topRight,
                                  IGFXVector3 bottomLeft, IGFXVector3 bottomRight) {
        // Stores new vectors built from the given points rather than keeping the list's
        // references.
        mTopLeft = new IGFXVector3(topLeft);
        mTopRight = new IGFXVector3(topRight);
        mBottomLeft = new IGFXVector3(bottomLeft);
        mBottomRight = new IGFXVector3(bottomRight);
    }
}
