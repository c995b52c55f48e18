/*
 * Draws a height label as a line-less text bar centred on a head point, sized by camera distance
 * and turned to lie across the camera view. Callers supply the head point, height text, camera
 * position and camera rotation through the update methods. Each frame, beforeDraw turns these into
 * two endpoints and hands them to one child line renderer. That child also gets the draw lifecycle
 * calls, the solid state, the camera position and the picking. reload clears the head point, so
 * nothing is drawn until a new one arrives.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.utils.Log;
import com.huawei.hiar.ARPose;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws an automatic height result: a single text-only horizontal crossbar centred on the head
 * point, carrying the height text.
 */
public class SceneKitAutoHeightRenderer extends SceneKitRulerRenderer {

    private static final String TAG = "SceneKitAutoHeightRenderer";

    /**
     * Halves the bar vector so that each endpoint sits half the bar length away from the head
     * point.
     */
    private static final float HEIGHT_TEXT_DIVIDE_HALF = 2.0f;

    /**
     * Only the direction of this up vector matters, because the cross product is normalized
     * afterwards.
     */
    private static final float MIN_HEIGHT = 0.01f;

    /**
     * Initial capacity of the one-entry map built in pick.
     */
    private static final int HEIGHT_PICK_MAP_SIZE = 5;

    private boolean mIsSolid;

    /**
     * Camera forward direction, set by updateCameraRotation.
     */
    private Vector3 mNormalVector = null;

    private SceneKitLineRenderer mHeightText = null;

    /**
     * Full bar length in meters; cameraScale recomputes it from the camera distance every drawn
     * frame.
     */
    private float mHeightTextLength = 0.02f;

    private Vector3 mHeadPoint = null;

    private Vector3 mBeginPoint = null;

    private Vector3 mEndPoint = null;

    private String mMeters = "";

    public SceneKitAutoHeightRenderer(SceneKitBaseRender base) {
        // With a null base nothing is set up, including the text line and the root node.
        if (base == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }

        mKit = base.getKit();
        mScene = base.getScene();
        mBase = base;

        mRendererType = RendererType.HEIGHT_RENDERER;
        // The root node must exist before loadLine attaches the text node under it.
        mRulerRenderRootNode = mScene.createEntity("AutoHeightRenderer");

        loadLine(base);
    }

    private void cameraScale() {
        Vector3 direction = SceneKitUtils.calculatePtV1ToV2(mHeadPoint, mCameraPosition);
        // Example: a camera 1 m from the head point gives weight 5.5 and a bar length of 0.02 ×
        // 6.5 = 0.13 m, so the label grows with distance.
        float weight = direction.length() * 5.5f;
        mHeightTextLength = 0.02f * (1.0f + weight);
        updateHorizontalLength();
    }

    private void loadLine(SceneKitBaseRender base) {
        mHeightText = new SceneKitLineRenderer(base, SceneKitLineRenderer.EndType.LINE_NONE_END,
                SceneKitLineRenderer.TextPos.TEXT_ON_LINE);
        // Line drawing is switched off, so only the text of the child renderer shows.
        mHeightText.setLineEnable(false);
        mRulerRenderRootNode.addChild(mHeightText.mRulerRenderRootNode);
    }

    /**
     * Needs mNormalVector from updateCameraRotation first; beforeDraw skips drawing until it is set.
     */
    private void updateHorizontalLength() {
        Vector3 hLengthVector = new Vector3(0.0f, MIN_HEIGHT, 0.0f);
        // Crossing the world up axis with the camera forward gives a horizontal vector across the
        // view, so the bar stays level and faces the camera.
        Vector3 hFinalVector = hLengthVector.cross(mNormalVector);
        hFinalVector.normalizeVector3();
        hFinalVector.multiply(mHeightTextLength);
        // Example: a 0.13 m bar puts the begin and end points 0.065 m either side of the head
        // point along that vector.
        mBeginPoint = new Vector3(mHeadPoint.x + hFinalVector.x / HEIGHT_TEXT_DIVIDE_HALF,
                mHeadPoint.y + hFinalVector.y / HEIGHT_TEXT_DIVIDE_HALF,
                mHeadPoint.z + hFinalVector.z / HEIGHT_TEXT_DIVIDE_HALF);
        mEndPoint = new Vector3(mHeadPoint.x - hFinalVector.x / HEIGHT_TEXT_DIVIDE_HALF,
                mHeadPoint.y - hFinalVector.y / HEIGHT_TEXT_DIVIDE_HALF,
                mHeadPoint.z - hFinalVector.z / HEIGHT_TEXT_DIVIDE_HALF);
        // mMeters holds the latest text from updateHeightText, or an empty string until one is
        // set.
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
        if (mHeadPoint == null || mCameraPosition == null || mNormalVector == null) {
            return;
        }
        // cameraScale reads mCameraPosition, inherited state set by updateCamera.
        cameraScale();
        mHeightText.beforeDraw();
    }

    @Override
    public void destroy() {
        super.destroy();

        if (mHeightText != null) {
            mHeightText.destroy();
            mHeightText = null;
        }
    }

    public boolean getSolid() {
        return mIsSolid;
    }

    @Override
    public PickResult pick(Vector3 ray) {
        if (ray == null) {
            Log.error(TAG, "pick input null");
            return new PickResult(false, -1);
        }
        // Only the text position is tested, stored under key 0, so a hit always reports type 0.
        Vector3 centerPoint = mHeightText.getTextPosition();
        if (mHeadPoint == null || centerPoint == null) {
            return new PickResult(false, -1);
        }
        Map<Integer, Vector3> centerPointMap = new HashMap<>(HEIGHT_PICK_MAP_SIZE);
        centerPointMap.put(0, centerPoint);
        // The ray argument is used as a point. Its distance to the text centre must be under 0.02
        // × (1 + 1.25 × camera distance), for example 0.07 m at 2 m.
        return SceneKitUtils.pickFromMap(centerPointMap, ray, mCameraPosition);
    }

    @Override
    public void reload() {
        mHeightText.reload();
        // Camera position and rotation are kept, so drawing resumes as soon as updateHeadPoint is
        // called again.
        mHeadPoint = null;
        mBeginPoint = null;
        mEndPoint = null;
        setSolid(false);
    }

    @Override
    public void setSolid(boolean isSolid) {
        mIsSolid = isSolid;
        mHeightText.setSolid(isSolid);
    }

    @Override
    public void updateCamera(Vector3 position) {
        if (position == null) {
            Log.error(TAG, "update camera input null");
            return;
        }
        mCameraPosition = position;
        mHeightText.updateCamera(position);
    }

    public void updateCameraRotation(ARPose cameraPose) {
        if (cameraPose == null) {
            Log.debug(TAG, "updateCameraRotation cameraPose null");
            return;
        }
        // The pose quaternion is passed with w first.
        Quaternion cameraRotation = new Quaternion(cameraPose.qw(), cameraPose.qx(), cameraPose.qy(),
                cameraPose.qz());
        // Rotating the -Z axis by the camera rotation gives the direction the camera looks along.
        mNormalVector = cameraRotation.rotate(new Vector3(0.0f, 0.0f, -1.0f));
    }

    public void updateHeadPoint(Vector3 headPoint) {
        if (headPoint == null) {
            Log.error(TAG, "update height input null");
            return;
        }
        // The vector is stored as passed and read again at every beforeDraw.
        mHeadPoint = headPoint;
    }

    public void updateHeightText(String meters) {
        if (meters == null) {
            Log.error(TAG, "update text input null");
            return;
        }
        // Takes effect on the next beforeDraw, when the bar is rebuilt.
        mMeters = meters;
    }
}
