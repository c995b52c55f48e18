/*
 * Draws a height measurement made of three child renderers. mHeight is a line from foot to head,
 * mHeightText is a short bar across the head that carries the text, and a concentric circle marks
 * the foot. updateFootPoint must be called before updateHeightHead, which projects the head onto
 * the ground normal so the line runs along it. Each beforeDraw, once head, foot and camera are
 * known, rescales the circle and the bar by camera distance and then lets the children prepare.
 * The children's root nodes hang under this renderer's root, and draw, pick, solid, priority,
 * camera and destroy calls are forwarded to them.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.utils.Log;
import com.huawei.hiar.ARAnchor;
import com.huawei.hms.scene.math.Vector3;

import java.util.HashMap;
import java.util.Map;

public class SceneKitHeightRenderer extends SceneKitRulerRenderer {

    private static final String TAG = "SceneKitHeightRenderer";

    private static final float HEIGHT_TEXT_DIVIDE_HALF = 2.0f;

    /**
     * Initial capacity for the five pick targets.
     */
    private static final int HEIGHT_PICK_MAP_SIZE = 5;

    private static final float ZERO_LENGTH = 0.0f;

    /**
     * Fallback head-to-foot length used when head and foot coincide, so the cross product still
     * gets a non-zero first vector.
     */
    private static final float MIN_HEIGHT = 0.01f;

    /**
     * Unit normal given to both lines; updateHorizontalLength crosses it with the line direction
     * to orient the bar.
     */
    private Vector3 mNormalVector = null;

    /**
     * Unit ground normal from setGroundNormal; updateHeightHead projects the head onto it.
     */
    private Vector3 mGroundVector = null;

    private SceneKitLineRenderer mHeight = null;

    private SceneKitLineRenderer mHeightText = null;

    private SceneKitConcentricCircleRenderer mConcentricCircle = null;

    /**
     * Full bar length in world units; cameraScale recomputes it every draw.
     */
    private float mHeightTextLength = 0.02f;

    private Vector3 mFootPoint = null;

    private Vector3 mHeadPoint = null;

    /**
     * The bar's two ends sit half a bar length on either side of the head point.
     */
    private Vector3 mBeginPoint = null;

    private Vector3 mEndPoint = null;

    private ARAnchor mHeadAnchor;

    private ARAnchor mFootAnchor;

    private boolean mIsSolid;

    /**
     * Text for the bar; it is applied only when updateHorizontalLength next runs.
     */
    private String mMeters = "";

    public SceneKitHeightRenderer(SceneKitBaseRender base) {
        if (base == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }

        mKit = base.getKit();
        mScene = base.getScene();
        mBase = base;

        mRendererType = RendererType.HEIGHT_RENDERER;
        mRulerRenderRootNode = mScene.createEntity("HeightRenderer");

        loadLine(base);

        loadConcentricCircle(base);
    }

    /**
     * Grows both markers with distance. A foot 2 m from the camera gives 2*1.25+1 = 3.5, so the
     * circle's local scale is 8.75. A head 1 m away gives 6.5, so the bar is 0.13 long.
     */
    private void cameraScale() {
        Vector3 vectorTmp = SceneKitUtils.calculatePtV1ToV2(mFootPoint, mCameraPosition);
        float scale = vectorTmp.length() * 1.25f + 1.0f;
        mConcentricCircle.setConcentricCircleScale(scale);

        vectorTmp = SceneKitUtils.calculatePtV1ToV2(mHeadPoint, mCameraPosition);
        float heightScale = vectorTmp.length() * 5.5f + 1.0f;
        mHeightTextLength = heightScale * 0.02f;
        updateHorizontalLength();
    }

    private void loadConcentricCircle(SceneKitBaseRender base) {
        mConcentricCircle = new SceneKitConcentricCircleRenderer(base);
        // The circle's root is placed under this renderer's root node.
        mRulerRenderRootNode.addChild(mConcentricCircle.mRulerRenderRootNode);
    }

    private void loadLine(SceneKitBaseRender base) {
        SceneKitLineRenderer.EndType type = SceneKitLineRenderer.EndType.LINE_DOUBLE_END;
        mHeight = new SceneKitLineRenderer(base, type, SceneKitLineRenderer.TextPos.TEXT_ON_LINE);
        mHeightText = new SceneKitLineRenderer(base, type, SceneKitLineRenderer.TextPos.TEXT_UP_LINE);
        mRulerRenderRootNode.addChild(mHeight.mRulerRenderRootNode);
        mRulerRenderRootNode.addChild(mHeightText.mRulerRenderRootNode);
    }

    private void updateHeight(Vector3 head) {
        if (head == null) {
            Log.error(TAG, "update height input null");
            return;
        }
        if (mFootPoint == null) {
            Log.error(TAG, "update foot input first");
            return;
        }
        mHeadPoint = head;
        // The height line is drawn with empty text; the value is shown on the bar instead.
        mHeight.update(mHeadPoint, mFootPoint, "");
    }

    private void updateHorizontalLength() {
        Vector3 footHead = new Vector3(mFootPoint.x - mHeadPoint.x,
                mFootPoint.y - mHeadPoint.y, mFootPoint.z - mHeadPoint.z);

        // Only an exact zero length triggers the fallback; near-zero vectors pass through.
        if (footHead.length() == ZERO_LENGTH) {
            footHead = new Vector3(0.0f, MIN_HEIGHT, 0.0f);
        }

        // The cross product is perpendicular to both the line and the height normal, so the bar
        // lies across the line. After normalizing and scaling to 0.13, each end lies 0.065 from
        // the head, one on each side.
        Vector3 horizontal = footHead.cross(mNormalVector);

        horizontal.normalizeVector3();
        horizontal.multiply(mHeightTextLength);
        mBeginPoint = new Vector3(mHeadPoint.x + horizontal.x / 2.0f,
                mHeadPoint.y + horizontal.y / 2.0f, mHeadPoint.z + horizontal.z / 2.0f);

        mEndPoint = new Vector3(mHeadPoint.x - horizontal.x / 2.0f,
                mHeadPoint.y - horizontal.y / 2.0f, mHeadPoint.z - horizontal.z / 2.0f);

        mHeightText.update(mBeginPoint, mEndPoint, mMeters);
    }

    /**
     * after the commands are added,do something.
     */
    @Override
    public void afterAddObject() {
        mHeight.afterAddObject();
        mHeightText.afterAddObject();
    }

    /**
     * draw after the process.
     */
    @Override
    public void afterDraw() {
        mConcentricCircle.afterDraw();
        mHeight.afterDraw();
        mHeightText.afterDraw();
    }

    /**
     * draw before the process.
     */
    @Override
    public void beforeDraw() {
        // cameraScale reads head, foot and camera, so drawing preparation waits until all three
        // are set.
        if (mHeadPoint == null || mFootPoint == null || mCameraPosition == null) {
            return;
        }
        // Rescaling runs before the children's beforeDraw so they use this frame's scale and bar
        // ends.
        cameraScale();

        mConcentricCircle.beforeDraw();
        mHeight.beforeDraw();
        mHeightText.beforeDraw();
    }

    /**
     * release the resources.
     */
    @Override
    public void destroy() {
        super.destroy();

        // Each child is destroyed once and then cleared, so a second destroy skips it.
        if (mHeight != null) {
            mHeight.destroy();
            mHeight = null;
        }
        if (mHeightText != null) {
            mHeightText.destroy();
            mHeightText = null;
        }
        if (mConcentricCircle != null) {
            mConcentricCircle.destroy();
            mConcentricCircle = null;
        }
    }

    /**
     * detachAnchor.
     */
    public void detachAnchor() {
        // Both anchors are detached, but the references are kept for the getters.
        if (mHeadAnchor != null) {
            mHeadAnchor.detach();
        }
        if (mFootAnchor != null) {
            mFootAnchor.detach();
        }
    }

    public ARAnchor getFootAnchor() {
        return mFootAnchor;
    }

    public Vector3 getFootPoint() {
        return mFootPoint;
    }

    public ARAnchor getHeadAnchor() {
        return mHeadAnchor;
    }

    public Vector3 getHeadPoint() {
        return mHeadPoint;
    }

    /**
     * Returns the length string held by the bar renderer, not a value computed here.
     */
    public String getHeight() {
        return mHeightText.getLength();
    }

    public boolean getSolid() {
        return mIsSolid;
    }

    /**
     * return a pick result.
     *
     * @param ray ray to pick
     * @return pair result and type
     */
    @Override
    public PickResult pick(Vector3 ray) {
        // Returns a failed result of type -1 when the ray or any target point is missing.
        if (ray == null) {
            Log.error(TAG, "pick input null");
            return new PickResult(false, -1);
        }

        Vector3 heightText = mHeightText.getTextPosition();

        if (mHeadPoint == null || mFootPoint == null || mBeginPoint == null
                || mEndPoint == null || heightText == null) {
            Log.error(TAG, "pick points is null");
            return new PickResult(false, -1);
        }

        // Keys 0 to 4 label the text, head, foot, bar start and bar end targets given to
        // pickFromMap with the camera position.
        Map<Integer, Vector3> map = new HashMap<>(HEIGHT_PICK_MAP_SIZE);
        map.put(0, heightText);
        map.put(1, mHeadPoint);
        map.put(2, mFootPoint);
        map.put(3, mBeginPoint);
        map.put(4, mEndPoint);

        return SceneKitUtils.pickFromMap(map, ray, mCameraPosition);
    }

    @Override
    public void reload() {
        // Clears the child lines and all points, so beforeDraw and pick(ray) do nothing until new
        // points arrive; anchors and normals are kept.
        mHeight.reload();
        mHeightText.reload();
        mFootPoint = null;
        mHeadPoint = null;
        mBeginPoint = null;
        mEndPoint = null;
        setSolid(false);
    }

    public void setFootAnchor(ARAnchor anchor) {
        // The previous anchor is detached before it is replaced, so passing the same anchor again
        // detaches it and still stores it.
        if (mFootAnchor != null) {
            mFootAnchor.detach();
        }
        mFootAnchor = anchor;
    }

    public void setGroundNormal(Vector3 normal) {
        if (normal == null) {
            Log.error(TAG, "set ground normal input null");
            return;
        }
        mGroundVector = new Vector3(normal.x, normal.y, normal.z);
        mGroundVector.normalizeVector3();
        // The circle gets the same normalized ground normal, so it lies flat on that plane.
        mConcentricCircle.setNormal(mGroundVector);
    }

    public void setHeadAnchor(ARAnchor anchor) {
        if (mHeadAnchor != null) {
            mHeadAnchor.detach();
        }
        mHeadAnchor = anchor;
    }

    public void setHeightNormal(Vector3 normal) {
        if (normal == null) {
            Log.error(TAG, "set height normal input null");
            return;
        }
        mNormalVector = new Vector3(normal.x, normal.y, normal.z);
        mNormalVector.normalizeVector3();
        // Both lines share one normal, which updateHorizontalLength also uses for the bar
        // direction.
        mHeight.setNormal(mNormalVector);
        mHeightText.setNormal(mNormalVector);
    }

    @Override
    public void setSolid(boolean isSolid) {
        mIsSolid = isSolid;
        mHeight.setSolid(isSolid);
        mHeightText.setSolid(isSolid);
    }

    /**
     * set text box priority.
     *
     * @param priority text box priority
     */
    public void setTextBoxPriority(int priority) {
        if (mHeight != null) {
            mHeight.setTextBoxPriority(priority);
        }
        if (mHeightText != null) {
            mHeightText.setTextBoxPriority(priority);
        }
    }

    /**
     * update camera position.
     *
     * @param position camera position
     */
    @Override
    public void updateCamera(Vector3 position) {
        if (position == null) {
            Log.error(TAG, "update camera input null");
            return;
        }
        mCameraPosition = position;
        mConcentricCircle.updateCamera(position);
        mHeight.updateCamera(position);
        mHeightText.updateCamera(position);
    }

    public void updateFootPoint(Vector3 foot) {
        if (foot == null) {
            Log.error(TAG, "update foot input null");
            return;
        }
        mFootPoint = foot;
        mConcentricCircle.update(foot);
    }

    public void updateHeightHead(Vector3 head) {
        if (head == null) {
            Log.error(TAG, "update height input null");
            return;
        }
        if (mFootPoint == null) {
            Log.error(TAG, "update foot input first");
            return;
        }
        // Vector from foot to head.
        Vector3 headFoot = new Vector3(head.x - mFootPoint.x, head.y - mFootPoint.y, head.z - mFootPoint.z);
        Vector3 tempVec = new Vector3(mGroundVector);

        float tmpLength = tempVec.length();
        // The stored ground normal is unit length, so this is zero only if a zero normal was
        // given.
        if (tmpLength == 0.0f) {
            Log.debug(TAG, "update foot vector zero");
            return;
        }

        // Projects foot-to-head onto the ground normal. With normal (0,1,0), foot (0,0,0) and head
        // (0.3,1.2,0.1), the dot product is 1.2, so the aligned head is (0,1.2,0).
        tempVec.multiply(tempVec.dot(headFoot) / tempVec.length());
        Vector3 headAlign = new Vector3(mFootPoint.x + tempVec.x,
                mFootPoint.y + tempVec.y, mFootPoint.z + tempVec.z);

        updateHeight(headAlign);
    }

    public void updateHeightText(String text) {
        if (text == null) {
            Log.error(TAG, "update text input null");
            return;
        }
        // The text is held here until the next beforeDraw rebuilds the bar through cameraScale.
        mMeters = text;
    }

    /**
     * convert the screen click site to a world picking.
     *
     * @param xPos x position of screen
     * @param yPos y position of screen
     * @return pair result and type
     */
    @Override
    public PickResult pick(float xPos, float yPos) {
        // Pairs each of the same five targets with 0.02 and picks by screen position through the
        // base renderer. Points are passed as they are, without the null checks of pick(ray).
        Vector3 heightText = mHeightText.getTextPosition();
        Map<Integer, SceneKitUtils.PickPair> map = new HashMap<>(HEIGHT_PICK_MAP_SIZE);
        map.put(0, new SceneKitUtils.PickPair(heightText, 0.02f));
        map.put(1, new SceneKitUtils.PickPair(mHeadPoint, 0.02f));
        map.put(2, new SceneKitUtils.PickPair(mFootPoint, 0.02f));
        map.put(3, new SceneKitUtils.PickPair(mBeginPoint, 0.02f));
        map.put(4, new SceneKitUtils.PickPair(mEndPoint, 0.02f));
        return SceneKitUtils.pickPoint(mBase, map, xPos, yPos);
    }
}
