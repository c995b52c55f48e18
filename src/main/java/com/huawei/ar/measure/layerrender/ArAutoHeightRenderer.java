/*
 * Draws a height label as a text-only line segment centred on a head point, sized by distance to
 * the camera and laid out sideways to the camera's view direction. Callers feed it the head point,
 * camera position, camera rotation and label text through the update methods. Each beforeDraw
 * recomputes the segment's endpoints and hands them, with the text, to one inner ArLineRenderer.
 * Lifecycle calls are forwarded to that renderer, and picking tests only its text position. After
 * reload nothing is drawn until a new head point arrives, because the camera state and the normal
 * are kept but the head point is cleared.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.utils.Log;
import com.huawei.hiar.ARPose;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXQuaternion;
import com.huawei.igraphicskit.IGFXVector3;

import java.util.HashMap;
import java.util.Map;

/**
 * 高度标注渲染类
 *
 */
public class ArAutoHeightRenderer extends ArRulerRenderer {
    /**
     * Halves the sideways vector so the head point sits at the midpoint and the whole segment
     * spans mHeightTextLength.
     */
    private static final float HEIGHT_TEXT_DIVIDE_HALF = 2.0f;

    private static final String TAG = ArAutoHeightRenderer.class.getSimpleName();

    /**
     * Used as the Y of a vertical vector that is normalized later, so only its direction matters.
     */
    private static final float MIN_HEIGHT = 0.01f;

    private static final float ZERO_LENGTH = 0.0f;

    /**
     * Initial capacity for the pick maps; each map gets a single entry, key 0.
     */
    private static final int HEIGHT_PICK_MAP_SIZE = 5;

    private boolean mIsSolid;

    /**
     * View direction from updateCameraRotation; while it is null, beforeDraw skips drawing.
     */
    private IGFXVector3 mNormalVector = null;

    // 水平线
    private ArLineRenderer mHeightText = null;

    /**
     * Full segment length in scene units, recomputed from camera distance on every drawn frame.
     */
    private float mHeightTextLength = 0.02f;

    /**
     * Anchor of the label; null until updateHeadPoint and again after reload.
     */
    private IGFXVector3 mHeadPoint = null;

    private IGFXVector3 mBeginPoint = null;

    private IGFXVector3 mEndPoint = null;

    /**
     * Label text; stays empty until updateHeightText and is applied on the next drawn frame.
     */
    private String mMeters = "";

    public ArAutoHeightRenderer(GraphicsKitBaseRender baseRender) {
        if (baseRender == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }
        mKit = baseRender.getKit();
        mScene = baseRender.getScene();
        mBase = baseRender;
        mRendererType = RendererType.HEIGHT_RENDERER;
        // The render node and the line renderer are built between the two context switches, and
        // the original context is restored afterwards.
        mKit.SwitchContextToiGraphicsKit();

        // Must exist before loadLine, which adds the text's node as its child.
        mRenderNode = new IGFXEmptyNode();
        loadLine(baseRender);
        mKit.SwitchContextToOrigin();
    }

    private void cameraScale() {
        IGFXVector3 direction = GraphicsKitUtils.calculatePtV1ToV2(mHeadPoint, mCameraPosition);
        // Example: if the vector between head point and camera has length 2, weight is 11 and the
        // segment length becomes 0.02 × 12 = 0.24.
        float weight = direction.length() * 5.5f;
        mHeightTextLength = 0.02f * (1.0f + weight);
        updateHorizontalLength();
    }

    private void loadLine(GraphicsKitBaseRender baseRender) {
        // No end caps, text on the line, and the line itself disabled below, so only the text
        // shows.
        mHeightText = new ArLineRenderer(baseRender, ArLineRenderer.EndType.LINE_NONE_END,
                ArLineRenderer.TextPos.TEXT_ON_LINE);
        mHeightText.setLineEnable(false);
        mRenderNode.addChild(mHeightText.mRenderNode);
    }

    /**
     * Needs mNormalVector from updateCameraRotation first; beforeDraw waits until it is set.
     */
    private void updateHorizontalLength() {
        IGFXVector3 hLengthVector = new IGFXVector3(0.0f, MIN_HEIGHT, 0.0f);
        // Crossing a vertical vector with the view direction gives a horizontal direction across
        // the view. Normalizing it and scaling by mHeightTextLength gives the full span.
        IGFXVector3 hFinalVector = hLengthVector.crossProduct(mNormalVector);
        hFinalVector.normalize();
        hFinalVector.multiply(mHeightTextLength);
        // Begin and end sit half a span on either side of the head point; with length 0.24 each is
        // 0.12 away.
        mBeginPoint = new IGFXVector3(mHeadPoint.x + hFinalVector.x / HEIGHT_TEXT_DIVIDE_HALF,
                mHeadPoint.y + hFinalVector.y / HEIGHT_TEXT_DIVIDE_HALF,
                mHeadPoint.z + hFinalVector.z / HEIGHT_TEXT_DIVIDE_HALF);
        mEndPoint = new IGFXVector3(mHeadPoint.x - hFinalVector.x / HEIGHT_TEXT_DIVIDE_HALF,
                mHeadPoint.y - hFinalVector.y / HEIGHT_TEXT_DIVIDE_HALF,
                mHeadPoint.z - hFinalVector.z / HEIGHT_TEXT_DIVIDE_HALF);
        // The text renderer gets both endpoints and the string; getHeight reads its length back
        // from it.
        mHeightText.update(mBeginPoint, mEndPoint, mMeters);
    }

    @Override
    public void afterAddObject() {
        mHeightText.afterAddObject();
    }

    @Override
    public void afterDraw() {
        mHeightText.afterDraw();
    }

    /**
     * Skips drawing until a head point, a camera position and a camera rotation have arrived. cameraScale must
     * run before the text's beforeDraw so that it draws with this frame's endpoints.
     */
    @Override
    public void beforeDraw() {
        if (mHeadPoint == null
            || mCameraPosition == null
            || mNormalVector == null) {
            return;
        }
        // Endpoints are refreshed before the text's beforeDraw, so it draws with this frame's
        // positions.
        cameraScale();
        mHeightText.beforeDraw();
    }

    @Override
    public void destroy() {
        super.destroy();
        mHeightText.destroy();
    }

    public String getHeight() {
        // Returns the text renderer's value rather than mMeters directly.
        return mHeightText.getLength();
    }

    /**
     * 获取是否实心状态
     *
     * @return 标注显示的状态
     */
    public boolean getSolid() {
        return mIsSolid;
    }

    @Override
    public PickResult pick(IGFXVector3 ray) {
        if (ray == null) {
            Log.error(TAG, "pick input null");
            // A missing ray yields a miss with index -1.
            return new PickResult(false, -1);
        }
        IGFXVector3 centerPoint = mHeightText.getTextPosition();
        // Before any head point or text position exists, there is nothing to hit.
        if (mHeadPoint == null
            || centerPoint == null) {
            return new PickResult(false, -1);
        }
        Map<Integer, IGFXVector3> centerPointMap = new HashMap<>(HEIGHT_PICK_MAP_SIZE);
        centerPointMap.put(0, centerPoint);
        // The single text position is tested against the ray, with the camera position also passed
        // in.
        return GraphicsKitUtils.pickFromMap(centerPointMap, ray, mCameraPosition);
    }

    @Override
    public void reload() {
        mHeightText.reload();
        // Only the point state and the solid flag are reset. The camera position and normal
        // survive, so drawing resumes as soon as a new head point is set.
        mHeadPoint = null;
        mBeginPoint = null;
        mEndPoint = null;
        setSolid(false);
    }

    /**
     * 设置当前标注显示状态
     *
     * @param isSolid 标注显示状态
     */
    public void setSolid(boolean isSolid) {
        mIsSolid = isSolid;
        mHeightText.setSolid(isSolid);
    }

    /**
     * 设置高度标注文本框优先级
     *
     * @param priority 优先级
     */
    public void setTextBoxPriority(int priority) {
        if (mHeightText != null) {
            mHeightText.setTextBoxPriority(priority);
        }
    }

    @Override
    public PickResult pick(float x, float y) {
        IGFXVector3 centerPoint = mHeightText.getTextPosition();
        Map<Integer, GraphicsKitUtils.PickPair> centerPointMap = new HashMap<>(HEIGHT_PICK_MAP_SIZE);
        // Screen picking uses a fixed radius of 0.02 around the text position and a ray through
        // the screen point.
        GraphicsKitUtils.PickPair centerPickPair = new GraphicsKitUtils.PickPair(centerPoint, 0.02f);
        centerPointMap.put(0, centerPickPair);
        return GraphicsKitUtils.pickFromMap(centerPointMap, mBase.screenPointToRay(x, y, -1));
    }

    @Override
    public void updateCamera(IGFXVector3 cameraPos) {
        if (cameraPos == null) {
            Log.error(TAG, "update camera input null");
            return;
        }
        mCameraPosition = cameraPos;
        mHeightText.updateCamera(cameraPos);
    }

    public void updateCameraRotation(ARPose cameraPose) {
        if (cameraPose == null) {
            Log.debug(TAG, "updateCameraRotation cameraPose null");
            return;
        }
        // The pose quaternion rotates the default forward axis of -Z into the camera's current
        // view direction.
        IGFXQuaternion cameraRotation = new IGFXQuaternion(
                cameraPose.qx(),
                cameraPose.qy(),
                cameraPose.qz(),
                cameraPose.qw());
        IGFXVector3 originNormal = new IGFXVector3(0.0f, 0.0f, -1.0f);
        mNormalVector = cameraRotation.rotate(originNormal);
    }

    public void updateHeadPoint(IGFXVector3 heightPos) {
        if (heightPos == null) {
            Log.error(TAG, "update height input null");
            return;
        }
        // Stores the caller's vector itself; it is not copied.
        mHeadPoint = heightPos;
    }

    public void updateHeightText(String meters) {
        if (meters == null) {
            Log.error(TAG, "update text input null");
            return;
        }
        mMeters = meters;
    }
}
