/*
 * Draws a vertical height measurement in an AR scene: a height line from a foot point to a head
 * point, a short crossing text line at the head that carries the measured value, and concentric
 * circles at the foot. Callers set the ground and height normals, then the foot point, then pass
 * hit points to updateHeightHead, which places the head on the ground normal through the foot.
 * Each frame, beforeDraw scales the circles and text line by camera distance and rebuilds the text
 * line around the head, but only once head, foot and camera are all set. Both pick methods test
 * the same five key points, keyed 0 to 4.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.utils.Log;
import com.huawei.hiar.ARAnchor;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXVector3;

import java.util.HashMap;
import java.util.Map;

public class ArHeightRenderer extends ArRulerRenderer {
    private static final String TAG = "ArHeightRenderer";

    /**
     * Exact zero used to detect a degenerate head-to-foot vector or ground normal.
     */
    private static final float ZERO_LENGTH = 0.0f;

    /**
     * Fallback head-to-foot vector length, along y, used when head and foot coincide.
     */
    private static final float MIN_HEIGHT = 0.01f;

    /**
     * Divides the text line into halves on either side of the head; it also appears as a factor in
     * the text scale in cameraScale.
     */
    private static final float HEIGHT_TEXT_DIVIDE_HALF = 2.0f;

    /**
     * Initial capacity of the pick maps, which each hold five entries.
     */
    private static final int HEIGHT_PICK_MAP_SIZE = 5;

    // 高度线法向量
    private IGFXVector3 mNormalVector = null;

    // 垂直于地面
    private IGFXVector3 mGroundVector = null;

    // 高度线
    private ArLineRenderer mHeight = null;

    // 高度文字线
    private ArLineRenderer mHeightText = null;

    // 同心圆
    private ArConcentricCircleRenderer mConcentricCircle = null;

    // 计算得出，放大倍数
    private float mHeightTextLength = 0.02f;

    // 垂足点
    private IGFXVector3 mFootPoint = null;

    // 高度点
    private IGFXVector3 mHeadPoint = null;

    // 起始点
    private IGFXVector3 mBeginPoint = null;

    // 终止点
    private IGFXVector3 mEndPoint = null;

    // 测量数值
    private String mMeters = "";

    // 实线虚线
    private boolean mIsSolid = false;

    // 高度锚点
    private ARAnchor mHeadAnchor;

    // 落点锚点
    private ARAnchor mFootAnchor;

    /**
     * 按相机距离缩放同心圆和文字线
     */
    private void cameraScale() {
        // Circle scale grows linearly with foot-to-camera distance, e.g. 2 m gives 1 + 1.25 * 2 =
        // 3.5.
        float distance = GraphicsKitUtils.calculatePtV1ToV2(mFootPoint, mCameraPosition).length();
        float concentricCircleLength = 1.0f + 1.25f * distance;
        mConcentricCircle.setConcentricCircleScale(concentricCircleLength);

        // Text line length uses head-to-camera distance instead, e.g. 2 m gives (1 + 2.75 * 2 * 2)
        // * 0.02 = 0.24.
        distance = GraphicsKitUtils.calculatePtV1ToV2(mHeadPoint, mCameraPosition).length();
        mHeightTextLength = 1.0f + 2.75f * HEIGHT_TEXT_DIVIDE_HALF * distance;
        mHeightTextLength *= 0.02f;
        // Text line endpoints depend on mHeightTextLength, so they are rebuilt right after it
        // changes.
        updateHorizontalLength();
    }

    /**
     * 加载同心圆
     *
     * @param baseRender GraphicsKit渲染基类
     */
    private void loadConcentricCircle(GraphicsKitBaseRender baseRender) {
        mConcentricCircle = new ArConcentricCircleRenderer(baseRender);
        mRenderNode.addChild(mConcentricCircle.mRenderNode);
    }

    /**
     * 加载直线
     *
     * @param baseRender GraphicsKit渲染基类
     */
    private void loadLine(GraphicsKitBaseRender baseRender) {
        // The height line shows its text on the line, while the text line shows it above; both are
        // added under this renderer's node so they move and draw with it.
        mHeight = new ArLineRenderer(baseRender, ArLineRenderer.EndType.LINE_DOUBLE_END,
                ArLineRenderer.TextPos.TEXT_ON_LINE);
        mHeightText = new ArLineRenderer(baseRender, ArLineRenderer.EndType.LINE_DOUBLE_END,
                ArLineRenderer.TextPos.TEXT_UP_LINE);
        mRenderNode.addChild(mHeight.mRenderNode);
        mRenderNode.addChild(mHeightText.mRenderNode);
    }

    /**
     * update line
     *
     * @param headPoint headPoint
     */
    private void updateHeight(IGFXVector3 headPoint) {
        if (headPoint == null) {
            Log.error(TAG, "update height input null");
            return;
        }
        if (mFootPoint == null) {
            Log.error(TAG, "update foot input first");
            return;
        }
        // Only the head is stored here; the foot must already be set because the line runs between
        // both points.
        mHeadPoint = headPoint;
        // The height line itself carries no text; the value is shown by mHeightText.
        mHeight.update(mHeadPoint, mFootPoint, "");
    }

    /**
     * update horizontalLength
     */
    private void updateHorizontalLength() {
        // Points from head to foot; it is crossed with the height normal so the text line runs
        // across the height line.
        IGFXVector3 vector = new IGFXVector3(mFootPoint.x - mHeadPoint.x, mFootPoint.y - mHeadPoint.y, mFootPoint.z - mHeadPoint.z);
        if (vector.length() == ZERO_LENGTH) {
            // Coincident head and foot would give a zero vector whose cross product cannot be
            // normalized, so a short upward vector stands in.
            vector = new IGFXVector3(ZERO_LENGTH, MIN_HEIGHT, ZERO_LENGTH);
        }
        // Needs setHeightNormal to have been called first, since mNormalVector starts null.
        IGFXVector3 textUp = vector.crossProduct(mNormalVector);
        textUp.normalize();
        textUp.multiply(mHeightTextLength);

        // Begin and end sit half the text length on either side of the head, e.g. a length of 0.24
        // puts each 0.12 from it.
        mBeginPoint = new IGFXVector3(
                mHeadPoint.x + textUp.x / HEIGHT_TEXT_DIVIDE_HALF,
                mHeadPoint.y + textUp.y / HEIGHT_TEXT_DIVIDE_HALF,
                mHeadPoint.z + textUp.z / HEIGHT_TEXT_DIVIDE_HALF
        );

        mEndPoint = new IGFXVector3(
                mHeadPoint.x - textUp.x / HEIGHT_TEXT_DIVIDE_HALF,
                mHeadPoint.y - textUp.y / HEIGHT_TEXT_DIVIDE_HALF,
                mHeadPoint.z - textUp.z / HEIGHT_TEXT_DIVIDE_HALF
        );

        // The measured text set by updateHeightText is applied here, so it shows up on the next
        // beforeDraw.
        mHeightText.update(mBeginPoint, mEndPoint, mMeters);
    }

    /**
     * Height Renderer Constructor
     *
     * @param baseRender GraphicsKit渲染基类
     */
    public ArHeightRenderer(GraphicsKitBaseRender baseRender) {
        // With a null base the renderer is left without kit, scene or child renderers.
        if (baseRender == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }
        mKit = baseRender.getKit();
        mScene = baseRender.getScene();
        mBase = baseRender;

        mRendererType = RendererType.HEIGHT_RENDERER;

        // Child nodes are created while the graphics kit context is current, and the original
        // context is restored afterwards.
        mKit.SwitchContextToiGraphicsKit();
        mRenderNode = new IGFXEmptyNode();

        // 加载对象
        loadLine(baseRender);
        loadConcentricCircle(baseRender);
        mKit.SwitchContextToOrigin();
    }

    @Override
    public void afterAddObject() {
        // Forwards to the two line renderers only.
        mHeight.afterAddObject();
        mHeightText.afterAddObject();
    }

    @Override
    public void afterDraw() {
        mConcentricCircle.afterDraw();
        mHeight.afterDraw();
        mHeightText.afterDraw();
    }

    @Override
    public void beforeDraw() {
        // Nothing is scaled or drawn until the foot, head and camera have been set, and again
        // after reload clears the points.
        if (mHeadPoint == null || mFootPoint == null || mCameraPosition == null) {
            return;
        }

        cameraScale();
        mConcentricCircle.beforeDraw();
        mHeight.beforeDraw();
        mHeightText.beforeDraw();
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then each child renderer is destroyed.
        super.destroy();

        mHeight.destroy();
        mHeightText.destroy();
        mConcentricCircle.destroy();
    }

    /**
     * detach anchor
     */
    public void detachAnchor() {
        // Both anchors are released, but the fields still hold them afterwards.
        if (mHeadAnchor != null) {
            mHeadAnchor.detach();
        }

        if (mFootAnchor != null) {
            mFootAnchor.detach();
        }
    }

    /**
     * @return anchor
     */
    public ARAnchor getFootAnchor() {
        return mFootAnchor;
    }

    /**
     * getFootPoint
     *
     * @return Foot Point
     */
    public IGFXVector3 getFootPoint() {
        return mFootPoint;
    }

    /**
     * @return anchor
     */
    public ARAnchor getHeadAnchor() {
        return mHeadAnchor;
    }

    /**
     * getHeadPoint
     *
     * @return Head Point
     */
    public IGFXVector3 getHeadPoint() {
        return mHeadPoint;
    }

    /**
     * getHeight
     *
     * @return String length
     */
    public String getHeight() {
        // Returns the length string held by the text line renderer, not mMeters directly.
        return mHeightText.getLength();
    }

    /**
     * getSolid
     *
     * @return Line solid or dash
     */
    public boolean getSolid() {
        return mIsSolid;
    }

    /**
     * 重置当前待测量数据
     */
    @Override
    public void reload() {
        // Clears the points and sets the lines back to dashed; anchors, normals and mMeters are
        // kept.
        mHeight.reload();
        mHeightText.reload();

        mFootPoint = null;
        mHeadPoint = null;
        mBeginPoint = null;
        mEndPoint = null;

        setSolid(false);
    }

    public void setFootAnchor(ARAnchor footAnchor) {
        // The previous anchor is detached before being replaced; passing null detaches it and
        // clears the field.
        if (mFootAnchor != null) {
            mFootAnchor.detach();
        }

        mFootAnchor = footAnchor;
    }

    /**
     * setGroundNormal
     *
     * @param groundNormal update ground normal
     */
    public void setGroundNormal(IGFXVector3 groundNormal) {
        if (groundNormal == null) {
            Log.error(TAG, "set ground normal input null");
            return;
        }
        // Copied and normalized, so updateHeightHead can treat it as a unit vector when
        // projecting.
        mGroundVector = new IGFXVector3(groundNormal.x, groundNormal.y, groundNormal.z);
        mGroundVector.normalize();

        // The circles lie in the ground plane given by this normal.
        mConcentricCircle.setNormal(mGroundVector);
    }

    public void setHeadAnchor(ARAnchor headAnchor) {
        // Same replace-and-detach rule as setFootAnchor.
        if (mHeadAnchor != null) {
            mHeadAnchor.detach();
        }

        mHeadAnchor = headAnchor;
    }

    /**
     * setNormal
     *
     * @param textUpLine update textUpLine Normal
     */
    public void setHeightNormal(IGFXVector3 textUpLine) {
        if (textUpLine == null) {
            Log.error(TAG, "set height normal input null");
            return;
        }
        // Copied and normalized; both lines use it to orient themselves, and
        // updateHorizontalLength crosses it with the head-to-foot vector.
        mNormalVector = new IGFXVector3(textUpLine.x, textUpLine.y, textUpLine.z);
        mNormalVector.normalize();

        mHeight.setNormal(mNormalVector);
        mHeightText.setNormal(mNormalVector);
    }

    /**
     * setSolid
     *
     * @param isSolid true for solid, otherwise for dash
     */
    public void setSolid(boolean isSolid) {
        mIsSolid = isSolid;

        mHeight.setSolid(isSolid);
        mHeightText.setSolid(isSolid);
    }

    /**
     * setTextBoxPriority
     *
     * @param priority text box priority
     */
    public void setTextBoxPriority(int priority) {
        // Each line is checked for null first, so this works even if the constructor returned
        // early.
        if (mHeight != null) {
            mHeight.setTextBoxPriority(priority);
        }
        if (mHeightText!= null) {
            mHeightText.setTextBoxPriority(priority);
        }
    }

    /**
     * setCamera Position
     *
     * @param cameraPt update camera Position
     */
    @Override
    public void updateCamera(IGFXVector3 cameraPt) {
        if (cameraPt == null) {
            Log.error(TAG, "update camera input null");
            return;
        }
        // Kept for cameraScale and both pick methods, and forwarded to every child.
        mCameraPosition = cameraPt;

        mConcentricCircle.updateCamera(cameraPt);
        mHeight.updateCamera(cameraPt);
        mHeightText.updateCamera(cameraPt);
    }

    /**
     * updateFootPoint
     *
     * @param footPoint update foot Point
     */
    public void updateFootPoint(IGFXVector3 footPoint) {
        if (footPoint == null) {
            Log.error(TAG, "update foot input null");
            return;
        }
        // The reference is stored as given; the head and height line are left unchanged until the
        // next updateHeightHead.
        mFootPoint = footPoint;
        mConcentricCircle.update(mFootPoint);
    }

    /**
     * update line
     *
     * @param hitDstWorld hitDstWorld
     */
    public void updateHeightHead(IGFXVector3 hitDstWorld) {
        if (hitDstWorld == null) {
            Log.error(TAG, "update height input null");
            return;
        }

        if (mFootPoint == null) {
            Log.error(TAG, "update foot input first");
            return;
        }
        // Offset from the foot to the hit point, which is then projected onto the ground normal.
        IGFXVector3 vector2Hit = new IGFXVector3(hitDstWorld.x - mFootPoint.x, hitDstWorld.y - mFootPoint.y,
                hitDstWorld.z - mFootPoint.z);
        // Copied so that scaling it below leaves mGroundVector unchanged; setGroundNormal must
        // have run first.
        IGFXVector3 groundNormal = new IGFXVector3(mGroundVector);

        if (groundNormal.length() == ZERO_LENGTH) {
            Log.debug(TAG, "update foot vector zero");
            return;
        }

        // Since the normal is a unit vector, this is the signed distance of the hit along it;
        // multiplying the normal by it gives the projection.
        float cosTheta = groundNormal.dotProduct(vector2Hit) / groundNormal.length();
        groundNormal.multiply(cosTheta);

        // Head is the foot plus that projection, so the line stays perpendicular to the ground,
        // e.g. foot (0,0,0), normal (0,1,0), hit (0.3,1.5,0.2) gives head (0,1.5,0).
        IGFXVector3 hitPoint = new IGFXVector3(mFootPoint.x + groundNormal.x, mFootPoint.y + groundNormal.y,
                mFootPoint.z + groundNormal.z);

        updateHeight(hitPoint);
    }

    /**
     * updateHeightText
     *
     * @param h update height text length
     */
    public void updateHeightText(String h) {
        if (h == null) {
            Log.error(TAG, "update text input null");
            return;
        }
        // Stored only; it reaches the text line on the next updateHorizontalLength.
        mMeters = h;
    }

    @Override
    public PickResult pick(IGFXVector3 re) {
        if (re == null) {
            Log.error(TAG, "pick input null");
            return new PickResult(false, -1);
        }

        IGFXVector3 reHeightText = mHeightText.getTextPosition();
        // Picking needs the text position, head and foot; otherwise it reports no hit with index
        // -1.
        if (mHeadPoint != null && mFootPoint != null && reHeightText != null) {
            Map<Integer, IGFXVector3> posMap = new HashMap<>(HEIGHT_PICK_MAP_SIZE);
            // Keys 0 to 4 are the text position, head, foot, text begin and text end; the returned
            // index refers to these keys.
            posMap.put(0, reHeightText);
            posMap.put(1, mHeadPoint);
            posMap.put(2, mFootPoint);
            posMap.put(3, mBeginPoint);
            posMap.put(4, mEndPoint);
            return GraphicsKitUtils.pickFromMap(posMap, re, mCameraPosition);
        }
        return new PickResult(false, -1);
    }

    @Override
    public PickResult pick(float x, float y) {
        IGFXVector3 reHeightText = mHeightText.getTextPosition();
        // Same keys as the point pick, each paired with the same 0.02 value, tested against a ray
        // cast from the screen point through the base renderer.
        Map<Integer, GraphicsKitUtils.PickPair> posMap = new HashMap<>(HEIGHT_PICK_MAP_SIZE);
        posMap.put(0, new GraphicsKitUtils.PickPair(reHeightText, 0.02f));
        posMap.put(1, new GraphicsKitUtils.PickPair(mHeadPoint, 0.02f));
        posMap.put(2, new GraphicsKitUtils.PickPair(mFootPoint, 0.02f));
        posMap.put(3, new GraphicsKitUtils.PickPair(mBeginPoint, 0.02f));
        posMap.put(4, new GraphicsKitUtils.PickPair(mEndPoint, 0.02f));
        return GraphicsKitUtils.pickFromMap(posMap, mBase.screenPointToRay(x, y, -1.0f));
    }
}
