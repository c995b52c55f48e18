/*
 * Shared logic for box-volume measuring modes. It keeps eight cube vertices in mCubePoints, one AR
 * anchor per vertex, and six collider planes built from those vertices, and it lets the user drag
 * a vertex to reshape the box. Touch input enters through onTouchEvent, where short taps show
 * result labels, and is stored as click state. checkManualAdjust passes that state to
 * movingPointProcess: DOWN picks a vertex, MOVE hit-tests the matching plane and recomputes the
 * box, and UP or CANCEL re-anchors everything. Vertex numbering is rebuilt by sorting points by
 * world height and then by camera-view position, so planes, pick types and label distances all
 * rely on that order. Results become length, width, height and volume strings that are broadcast
 * or saved as records with a snapshot image.
 */
package com.huawei.ar.measure.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.Matrix;
import android.os.ConditionVariable;
import android.view.MotionEvent;

import com.huawei.ar.measure.DetectionThread;
import com.huawei.ar.measure.MeasureEventListener;
import com.huawei.ar.measure.layerrender.SceneKitBaseRender;
import com.huawei.ar.measure.layerrender.SceneKitCubeRenderer;
import com.huawei.ar.measure.layerrender.SceneKitRulerPlaneCollider;
import com.huawei.ar.measure.layerrender.SceneKitRulerRenderer;
import com.huawei.ar.measure.layerrender.SceneKitUtils;
import com.huawei.ar.measure.utils.ArControlUtil;
import com.huawei.ar.measure.utils.CollectionUtil;
import com.huawei.ar.measure.utils.DataBroadcast;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.ReporterWrap;
import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARFrame;
import com.huawei.hms.scene.math.Vector2;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.math.Vector4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply frame detection, the center hit height, the UI status hooks and rendering.
 * This class owns the shared vertex, anchor and plane state and the drag-editing flow.
 */
public abstract class VolumeMeasureMode extends MeasureMode {
    private static final String TAG = "VolumeMeasureMode";

    /**
     * Number of vertices per face. The sorted cube splits into two groups of this size: the lower
     * face at indices 0–3 and the upper face at 4–7.
     */
    protected static final int RECT_MAX_POINT_NUM = 4;
    protected static final int CUBE_MAX_POINT_NUM = 8;
    private static final int CUBE_MAX_STRING_NUM = 4;
    protected static final int CUBE_MAX_PLANE_NUM = 6;
    /**
     * Indices into mCubePlanes. createSceneKitPlaneByType builds each plane from a fixed pair of
     * vertices, and checkPointValid derives an opposite plane as index minus one, with bottom
     * mapping to front.
     */
    protected static final int CUBE_BOTTOM_PLANE = 0;
    protected static final int CUBE_BACK_PLANE = 1;
    protected static final int CUBE_UP_PLANE = 2;
    protected static final int CUBE_FRONT_PLANE = 3;
    protected static final int CUBE_LEFT_PLANE = 4;
    protected static final int CUBE_RIGHT_PLANE = 5;
    protected static final boolean IS_SHELTER_SWITCH = false;
    private static final String MEASURE_MODE_NAME = "mode";
    private static final String LENGTH_INFORMATION = "length";
    private static final String WIDTH_INFORMATION = "width";
    private static final String HEIGHT_INFORMATION = "height";
    private static final String VOLUME_INFORMATION = "volumeStr";
    private static final String RECORD_UNIQUE_ID = "id";
    private static final int ANGLE_90_DEGREES = 90;
    private static final int ANGLE_180_DEGREES = 180;
    private static final int ANGLE_270_DEGREES = 270;

    /**
     * Base clearance in world units kept between a dragged vertex and the planes checked in
     * checkPointValid. It is multiplied by a distance-based scale, so 0.020 at scale 1.5 becomes
     * 0.030.
     */
    private static final float MIN_MOVING_DISTANCE = 0.020f;
    private static final float MAX_COLOR_VALUE = 255.0f;
    private static final int COMPARE_DEFAULT_RETURN_VALUE = -1;
    /**
     * Orders Vector3 values by ascending y. Equal heights return -1 rather than 0, and any pair
     * that is not two Vector3 values compares as 0.
     */
    private static Comparator<Object> sortPointByY = new Comparator<Object>() {
        @Override
        public int compare(Object object1, Object object2) {
            if ((object1 instanceof Vector3) && (object2 instanceof Vector3)) {
                if (((Vector3) object1).y > ((Vector3) object2).y) {
                    return 1;
                }
                return -1;
            }
            return 0;
        }
    };
    /**
     * Orders SortPoint entries by ascending camera-view x (element 0 of the transformed vector),
     * so after sorting the first two are the leftmost in view.
     */
    private static Comparator<Object> sortPointByX = new Comparator<Object>() {
        @Override
        public int compare(Object object1, Object object2) {
            if ((object1 instanceof SortPoint) && (object2 instanceof SortPoint)) {
                if (((SortPoint) object1).pointInCameraView[0] > ((SortPoint) object2).pointInCameraView[0]) {
                    return 1;
                }
                return -1;
            }
            return 0;
        }
    };

    /**
     * Cube vertices. After sortCubePointInSceneKitOrder, indices 0–3 are the lower face and 4–7
     * the upper face; plane construction and label distances assume this numbering.
     */
    protected Vector3[] mCubePoints = new Vector3[CUBE_MAX_POINT_NUM];
    /**
     * One anchor per vertex index, parallel to mCubePoints. A null entry means no anchor is held
     * for that vertex, and readers then fall back to mCubePoints.
     */
    protected ARAnchor[] mRenderAnchors = new ARAnchor[CUBE_MAX_POINT_NUM];
    /**
     * Formatted length, width, height and volume in that order, as produced by calcCubeInfo.
     * Broadcasting requires exactly four entries.
     */
    protected ArrayList<String> mCubeInfo = new ArrayList<>(CUBE_MAX_STRING_NUM);
    /**
     * Collider planes indexed by the CUBE_*_PLANE constants. They serve as hit-test surfaces while
     * dragging and as limits in the clearance checks.
     */
    protected SceneKitRulerPlaneCollider[] mCubePlanes = new SceneKitRulerPlaneCollider[CUBE_MAX_PLANE_NUM];
    /**
     * True from a touch-down until the next touch-up, so a tap is reported at most once.
     */
    private boolean mIsClick;

    protected SceneKitCubeRenderer mCubeRenderer = null;
    protected boolean mIsNeedClearRes = false;
    /**
     * Raised together with mIsNeedRecord when a vertex drag is released.
     */
    protected boolean mIsNeedBroadcast = false;
    protected boolean mIsNeedRecord = false;

    protected ConditionVariable mWaitMeasureClickProcess = new ConditionVariable(false);
    /**
     * True while a vertex drag is in progress. It makes getAllCubePoints return raw vertices
     * instead of anchor poses and gates MOVE and UP handling.
     */
    protected boolean mIsMovingCubePoint = false;
    /**
     * Gates touch handling and dragging; clearSceneKitRes resets it to false.
     */
    protected boolean mHasDrawSolidCube = false;
    /**
     * Decides which way camera-view y orders each vertex pair in sortRectPointTypeInSceneKitOrder
     * (see isCameraUpturned).
     */
    protected boolean mIsCameraUpturned = false;

    /**
     * Index of the vertex being dragged, 0–7, or -1 when none. It can change mid-drag because
     * re-sorting renumbers the vertices.
     */
    private int mCubeMovingPickType = -1;
    // 按下与抬起的时间，用于判断单击
    private long mStartTime = 0L;
    private long mEndTime = 0L;

    /**
     * Last display rotation in degrees from onOrientationChanged. It stays -1 until then, which
     * getTransformMatrix treats as no extra rotation.
     */
    private int mRotation = -1;

    public VolumeMeasureMode(MeasureEventListener listener) {
        super(listener);
    }

    @Override
    public void init(Context context, SceneKitBaseRender baseRender, DetectionThread dataThread) {
        super.init(context, baseRender, dataThread);
    }

    @Override
    public void delete() {
        // Only raises a flag. The cube, anchors and planes remain until clearSceneKitRes runs, as
        // deInit does.
        mIsNeedClearRes = true;
    }

    @Override
    public void deInit(ConditionVariable conditionVariable) {
        super.deInit(conditionVariable);
        // Runs after the superclass teardown and removes the planes, the cube renderer and every
        // anchor immediately.
        clearSceneKitRes();
        Log.debug(TAG, "deInit out >>");
    }

    @Override
    public String getCategoryName() {
        return TAG;
    }

    @Override
    protected abstract void checkImageDetect(ARFrame frame);

    @Override
    protected void checkImageDetect(byte[] cameraImageData, int width, int height) {
        // no need for volume measure
    }

    @Override
    protected abstract void createAlgorithmPlane();

    /**
     * Picks at the viewport center; a 1080 by 1920 viewport probes (540, 960). Pick types 11, 14,
     * 15 and 20 map to 2, 0, 1 and 3. Any other pick, a hidden circle renderer or a pending
     * picture yields -1.
     */
    int getHideInfoType() {
        int hideInfo = -1;
        if (getCircleRendererVisible() && !mIsNeedTakePicture) {
            int pickType = cubePointPick((float) mGlViewportWidth / 2, (float) mGlViewportHeight / 2);
            if (pickType == 11) {
                hideInfo = 2;
            } else if (pickType == 14) {
                hideInfo = 0;
            } else if (pickType == 15) {
                hideInfo = 1;
            } else if (pickType == 20) {
                hideInfo = 3;
            } else {
                Log.debug(TAG, "other Info Type");
            }
        }
        return hideInfo;
    }

    @Override
    public abstract boolean hasMeasured();

    protected abstract float getCenterHitPositionY();

    protected boolean isCameraUpturned() {
        // Float.MAX_VALUE from the subclass means there is no center hit, and that counts as not
        // upturned.
        float centerY = getCenterHitPositionY();
        if (centerY == Float.MAX_VALUE) {
            return false;
        }
        // True when the hit lies above the camera; for example, hit y 1.2 against camera y 1.0
        // gives true.
        return centerY > mCamera.getPose().ty();
    }

    @Override
    protected void processUiStatus() {
        // Computed once so all four hooks see the same near-camera result for this frame, and they
        // run in this fixed order.
        boolean isNearCamera = checkIsNearCamera();
        processCircleRendererVisible(isNearCamera);
        processMeasureTipStatus(isNearCamera);
        processUiToast(isNearCamera);
        processUiIconStatus(isNearCamera);
    }

    public abstract boolean checkIsNearCamera();

    public abstract void processCircleRendererVisible(boolean isNeedSetRes);

    public abstract void processMeasureTipStatus(boolean isNearCamera);

    public abstract void processUiToast(boolean isNearCamera);

    public abstract void processUiIconStatus(boolean isNearCamera);

    @Override
    public abstract boolean getDetectStatus();

    /**
     * Planes are removed before the cube and the anchors. Resetting mHasDrawSolidCube stops touch
     * handling and dragging until a cube is drawn again.
     */
    protected void clearSceneKitRes() {
        for (int planeNum = 0; planeNum < CUBE_MAX_PLANE_NUM; planeNum++) {
            deleteSceneKitPlaneByType(planeNum);
        }
        if (mCubeRenderer != null) {
            mBaseRender.removeObject(mCubeRenderer, false);
        }
        clearPointAnchor();
        mHasDrawSolidCube = false;
    }

    @Override
    public abstract boolean isMeasuring();

    void clearPointAnchor() {
        for (int pointNum = 0; pointNum < CUBE_MAX_POINT_NUM; pointNum++) {
            deletePointAnchor(pointNum);
        }
    }

    /**
     * A null point leaves any existing anchor at that index untouched. Otherwise the old anchor is
     * detached before the new one replaces it, and a failed creation leaves the slot null.
     */
    void createPointAnchor(Vector3 point, int pointNum) {
        if (point == null) {
            Log.debug(TAG, "point[" + pointNum + "] is null!");
            return;
        }
        if (mRenderAnchors[pointNum] != null) {
            deletePointAnchor(pointNum);
        }
        Optional<ARAnchor> arAnchor = createAnchorByPoint(point);
        mRenderAnchors[pointNum] = arAnchor.orElse(null);
    }

    /**
     * Detaches the tracked anchor and clears the slot. Afterwards getAllCubePoints reads
     * mCubePoints for that index, and refreshSceneKitSolidPoint creates a new anchor there.
     */
    void deletePointAnchor(int pointNum) {
        ARAnchor arAnchor = mRenderAnchors[pointNum];
        if (arAnchor == null) {
            return;
        }
        arAnchor.detach();
        mRenderAnchors[pointNum] = null;
    }

    /**
     * Used after the vertices change: every vertex gets a fresh anchor, then all six planes are
     * rebuilt from the new positions.
     */
    void refreshAnchorAndSceneKitPlane() {
        for (int pointNum = 0; pointNum < CUBE_MAX_POINT_NUM; pointNum++) {
            createPointAnchor(this.mCubePoints[pointNum], pointNum);
        }
        refreshSceneKitPlane();
    }

    /**
     * Any existing collider at the index is removed first, so repeated refreshes do not stack
     * planes. The caller stores the returned collider into mCubePlanes.
     */
    SceneKitRulerPlaneCollider createSceneKitPlaneByType(int planeNum) {
        SceneKitRulerPlaneCollider sceneKitRulerPlaneCollider = null;
        if (mCubePlanes[planeNum] != null) {
            deleteSceneKitPlaneByType(planeNum);
        }
        // Each normal runs from a vertex on one face toward a vertex on the opposite face: 0 to 4
        // and back, 0 to 3 and back, 3 to 2 and back. For a box-shaped point set, every normal
        // therefore points into the box.
        switch (planeNum) {
            case CUBE_BOTTOM_PLANE:
                sceneKitRulerPlaneCollider = createSceneKitPlaneByPoint("BottomPlane", mCubePoints[0], mCubePoints[4]);
                break;
            case CUBE_BACK_PLANE:
                sceneKitRulerPlaneCollider = createSceneKitPlaneByPoint("BackPlane", mCubePoints[0], mCubePoints[3]);
                break;
            case CUBE_UP_PLANE:
                sceneKitRulerPlaneCollider = createSceneKitPlaneByPoint("UpPlane", mCubePoints[4], mCubePoints[0]);
                break;
            case CUBE_FRONT_PLANE:
                sceneKitRulerPlaneCollider = createSceneKitPlaneByPoint("FrontPlane", mCubePoints[3], mCubePoints[0]);
                break;
            case CUBE_LEFT_PLANE:
                sceneKitRulerPlaneCollider = createSceneKitPlaneByPoint("LeftPlane", mCubePoints[3], mCubePoints[2]);
                break;
            case CUBE_RIGHT_PLANE:
                sceneKitRulerPlaneCollider = createSceneKitPlaneByPoint("RightPlane", mCubePoints[2], mCubePoints[3]);
                break;
            default:
                Log.error(TAG, "create plane failed! num:" + planeNum);
        }
        return sceneKitRulerPlaneCollider;
    }

    /**
     * Registers the collider with mBaseRender before returning; it stays there until
     * deleteSceneKitPlaneByType removes it.
     */
    private SceneKitRulerPlaneCollider createSceneKitPlaneByPoint(String planeName, Vector3 position, Vector3 normal) {
        // normal points from position towards the given point; the cube point itself stays unchanged
        Vector3 normalVector = new Vector3(normal);
        normalVector.subtract(position);
        SceneKitRulerPlaneCollider collider = new SceneKitRulerPlaneCollider(mBaseRender, position, normalVector);
        collider.setName(planeName);
        mBaseRender.addObject(collider);

        ArControlUtil.logVector3Point(planeName + " normal is ", normalVector);
        ArControlUtil.logVector3Point(planeName + " position is ", position);
        return collider;
    }

    void deleteSceneKitPlaneByType(int planeNum) {
        SceneKitRulerPlaneCollider planeCollider = mCubePlanes[planeNum];
        if (planeCollider == null) {
            return;
        }
        mBaseRender.removeObject(planeCollider, true);
        mCubePlanes[planeNum] = null;
    }

    /**
     * Compares every vertex with equals. The last match wins, and no match leaves
     * mCubeMovingPickType unchanged. This is needed because re-sorting can move the dragged vertex
     * to a different index.
     */
    private void refreshPickTypeByPickPoint(Vector3 pickPoint) {
        for (int pointNum = 0; pointNum < CUBE_MAX_POINT_NUM; pointNum++) {
            if (pickPoint.equals(mCubePoints[pointNum])) {
                Log.debug(TAG, "getPickTypeByPickPoint: pick type is " + pointNum);
                mCubeMovingPickType = pointNum;
            }
        }
    }

    @Override
    public void do2dImageDetect(byte[] bytes, int width, int height) {}

    /**
     * Advances the drag once per checkManualAdjust call. Integer.MAX_VALUE in mClickTapsX means no
     * pending event, and nothing is edited before a solid cube exists.
     */
    private void movingPointProcess() {
        if (mClickTapsX == Integer.MAX_VALUE || !mHasDrawSolidCube) {
            Log.warn(TAG, "movingPointProcess input wrong " + mHasDrawSolidCube);
            clearMotionEvent();
            return;
        }
        Log.debug(TAG, "movingPointProcess: Type: " + mClickTapsAction);
        // DOWN only selects a vertex; the event is then cleared so it is not handled twice.
        if (mClickTapsAction == MotionEvent.ACTION_DOWN) {
            processMovingPointDownEvent();
            clearMotionEvent();
            return;
        }
        // MOVE keeps the stored event, recomputes the box from the plane hit, rebuilds the planes
        // and re-finds the dragged vertex index, because sorting may renumber it. Anchors are not
        // touched until release.
        if (mClickTapsAction == MotionEvent.ACTION_MOVE) {
            if (!mIsMovingCubePoint) {
                Log.debug(TAG, "mIsMovingCubePoint is false, movingPointProcess end! ");
                // With no drag in progress, MOVE returns without clearing the stored event.
                return;
            }
            Optional<Vector3> hitPoint = getHitPointByType(mCubeMovingPickType);
            if (!hitPoint.isPresent()) {
                Log.debug(TAG, "hit Point null");
                return;
            }
            calcCubePointAfterMoving(mCubeMovingPickType, hitPoint.get());
            refreshSceneKitPlane();
            refreshPickTypeByPickPoint(hitPoint.get());
            setCubePointColor();
            return;
        }
        // Release commits the drag: anchors and planes are recreated at the final vertices, the
        // cube becomes solid again, and the broadcast and record flags are raised.
        if (mClickTapsAction == MotionEvent.ACTION_UP || mClickTapsAction == MotionEvent.ACTION_CANCEL) {
            if (!mIsMovingCubePoint) {
                clearMotionEvent();
                return;
            }
            ReporterWrap.atAdjustMeasureResult(getModeName());
            refreshAnchorAndSceneKitPlane();
            mCubeMovingPickType = -1;
            mIsMovingCubePoint = false;
            mCubeRenderer.setSolid(true);
            mIsNeedBroadcast = true;
            mIsNeedRecord = true;
            clearMotionEvent();
            Log.debug(TAG, "clear Moving flag!");
        } else {
            Log.debug(TAG, "other motion event");
            return;
        }
    }

    /**
     * Rebuilds planes 0 through 5 in index order, replacing each stored collider.
     */
    private void refreshSceneKitPlane() {
        for (int planeNum = 0; planeNum <= CUBE_RIGHT_PLANE; planeNum++) {
            mCubePlanes[planeNum] = createSceneKitPlaneByType(planeNum);
        }
    }

    /**
     * A second DOWN during a drag is ignored. Only pick types 0 to 7 start a drag; any other pick
     * result is left alone.
     */
    private void processMovingPointDownEvent() {
        if (mIsMovingCubePoint) {
            return;
        }
        Log.debug(TAG, "processMovingPointDownEvent start!");
        mCubeMovingPickType = cubePointPick(mClickTapsX, mClickTapsY);
        if (mCubeMovingPickType < 0 || mCubeMovingPickType > 7) {
            return;
        }
        Log.debug(TAG, "set mIsMovingCubePoint ture!");
        mIsMovingCubePoint = true;
        // The cube is drawn non-solid while dragging and set solid again on release.
        mCubeRenderer.setSolid(false);
        refreshCubePointsBySceneKitOrder(mCubeMovingPickType);
        Log.debug(TAG, "movingPointProcess pick is " + mCubeMovingPickType);
    }

    /**
     * Re-sorts the current vertices into canonical order before dragging, then re-anchors and
     * rebuilds the planes so hit tests match the new numbering. For example, if vertex 2 is picked
     * and sorting places it at index 5, the pick type becomes 5.
     */
    private void refreshCubePointsBySceneKitOrder(int pickType) {
        ArrayList<Vector3>  pointArrayList = new ArrayList<>(CUBE_MAX_POINT_NUM);
        for (int i = 0; i < CUBE_MAX_POINT_NUM; i++) {
            pointArrayList.add(new Vector3(mCubePoints[i]));
        }
        // Kept before sorting, because sorting replaces the array entries with new vectors; the
        // picked vertex is then found again by equals.
        Vector3 tempPickPoint = mCubePoints[pickType];
        sortCubePointInSceneKitOrder(pointArrayList);
        refreshAnchorAndSceneKitPlane();
        refreshPickTypeByPickPoint(tempPickPoint);
    }

    // 根据拖动点的序号选择用于命中测试的平面
    private Optional<Vector3> getHitPointByType(int type) {
        int planeNum = CUBE_BACK_PLANE;  // 序号：4,5
        if (type == 4 || type == 5) {
            planeNum = CUBE_BACK_PLANE;
        } else if (type == 0 || type == 1) {
            planeNum = CUBE_BOTTOM_PLANE; // 序号：0,1
        } else {
            planeNum = CUBE_FRONT_PLANE; // 序号：3,2
            if (type != 3 && type != 2) {
                if (type == 7 || type == 6) {
                    planeNum = CUBE_UP_PLANE;  // 序号：7,6
                } else {
                    Log.warn(TAG, "wrong plane pick type");
                    planeNum = CUBE_BOTTOM_PLANE;
                }
            }
        }
        // Hit-tests the chosen plane at the stored tap position. A miss, or a hit too close to the
        // limit planes, returns empty, and the caller then skips this move.
        SceneKitRulerRenderer.HitResult hitResult = mCubePlanes[planeNum].hitTest(mClickTapsX, mClickTapsY);
        if (!hitResult.checkIsHit()) {
            Log.debug(TAG, "movingPoint hit fail, type" + type);
            return Optional.empty();
        }
        if (!checkPointValid(hitResult.getHitPoint(), type, planeNum)) {
            Log.debug(TAG, "moved point is too near to the opposite plane:" + planeNum);
            return Optional.empty();
        }
        return Optional.ofNullable(hitResult.getHitPoint());
    }

    // 相机位姿按屏幕方向旋转后取逆，用于把世界坐标转换到相机视图
    private float[] getTransformMatrix() {
        float[] transformMT = new float[16];
        // After the display-oriented pose, rotates about the z axis only for 90, 180 or 270. Any
        // other value, including the initial -1, leaves the pose unchanged.
        mCamera.getDisplayOrientedPose().toMatrix(transformMT, 0);
        switch (mRotation) {
            case ANGLE_90_DEGREES:
                Matrix.rotateM(transformMT, 0, ANGLE_90_DEGREES, 0, 0, 1);
                break;
            case ANGLE_180_DEGREES:
                Matrix.rotateM(transformMT, 0, ANGLE_180_DEGREES, 0, 0, 1);
                break;
            case ANGLE_270_DEGREES:
                Matrix.rotateM(transformMT, 0, ANGLE_270_DEGREES, 0, 0, 1);
                break;
            default:
                break;
        }

        float[] transformResultMT = new float[16];
        // The inverse maps world points into this rotated camera frame for
        // sortRectPointTypeInSceneKitOrder.
        Matrix.invertM(transformResultMT, 0, transformMT, 0);
        return transformResultMT;
    }

    /**
     * Rejects a hit that would bring the dragged vertex within minDistance of the derived opposite
     * plane or of a side plane. Because the distances are signed, a point on the wrong side of a
     * plane is rejected too.
     */
    private boolean checkPointValid(Vector3 hitPoint, int type, int hitPlane) {
        float scale = getScaleByDistanceToCamera(hitPoint);
        float minDistance = MIN_MOVING_DISTANCE * scale;
        Log.debug(TAG, "checkPointValid scale " + scale + " min dis " + minDistance);
        // Opposite plane is index minus one, with bottom (0) mapping to front (3). So back checks
        // bottom, up checks back, and front checks up.
        int oppositePlane = hitPlane > 0 ? hitPlane - 1 : CUBE_FRONT_PLANE;
        Log.debug(TAG, "checkPointValid pointType:" + type + " planeType:" + hitPlane);
        float validDis = calcPointToPlaneDistance(hitPoint, oppositePlane);
        Log.debug(TAG, "checkPointValid dis = " + validDis);
        if (validDis <= minDistance) {  //moving point cannot too close to the opposite plane
            return false;
        }

        // Vertices 0, 3, 4 and 7 are checked against the right plane; every other vertex is
        // checked against the left plane.
        int leftOrRight = CUBE_LEFT_PLANE;
        if (type == 4 || type == 0 || type == 3 || type == 7) {
            leftOrRight = CUBE_RIGHT_PLANE;
        }
        validDis = calcPointToPlaneDistance(hitPoint, leftOrRight);
        Log.debug(TAG, "checkPointValid dis to left or right = " + validDis);
        return !(validDis <= minDistance);
    }

    /**
     * Signed distance: the offset from the plane's center to the point, projected on the unit
     * normal. Example: normal (0,2,0) normalizes to (0,1,0); with center y 0.5 and point y 0.8 the
     * result is 0.3.
     */
    private float calcPointToPlaneDistance(Vector3 point, int planeType) {
        Vector3 normal = new Vector3(this.mCubePlanes[planeType].getNormalVector());
        normal.normalizeVector3();
        Vector3 lineToPoint = new Vector3(point);
        lineToPoint.subtract(this.mCubePlanes[planeType].getCenterPosition());
        return lineToPoint.dot(normal);
    }

    /**
     * Each case names the dragged index, its opposite index, and a fixed vertex and a diagonal
     * vertex from the current numbering. The rebuilt eight points are then re-sorted back into
     * mCubePoints; unknown types change nothing.
     */
    private void calcCubePointAfterMoving(int pickType, Vector3 hitPoint) {
        ArrayList<Vector3> pointArrayList;
        switch (pickType) {
            case 0:
                pointArrayList = calcCubePointAfterMoving(hitPoint, pickType, 4,
                        mCubePoints[6], mCubePoints[2]);
                break;
            case 1:
                pointArrayList = calcCubePointAfterMoving(hitPoint, pickType, 5,
                        mCubePoints[7], mCubePoints[3]);
                break;
            case 2:
                pointArrayList = calcCubePointAfterMoving(hitPoint, pickType, 1,
                        mCubePoints[4], mCubePoints[7]);
                break;
            case 3:
                pointArrayList = calcCubePointAfterMoving(hitPoint, pickType, 0,
                        mCubePoints[5], mCubePoints[6]);
                break;
            case 4:
                pointArrayList = calcCubePointAfterMoving(hitPoint, pickType, 7,
                        mCubePoints[2], mCubePoints[1]);
                break;
            case 5:
                pointArrayList = calcCubePointAfterMoving(hitPoint, pickType, 6,
                        mCubePoints[3], mCubePoints[0]);
                break;
            case 6:
                pointArrayList = calcCubePointAfterMoving(hitPoint, pickType, 2,
                        mCubePoints[0], mCubePoints[4]);
                break;
            case 7:
                pointArrayList = calcCubePointAfterMoving(hitPoint, pickType, 3,
                        mCubePoints[1], mCubePoints[5]);
                break;
            default:
                Log.debug(TAG, "hit err, don't process! type:" + pickType);
                return;
        }
        sortCubePointInSceneKitOrder(pointArrayList);
    }

    /**
     * The first four points form a parallelogram, where the fourth is fixedPoint minus
     * diagonalPoint plus movingPoint. Example: moving (0,0,0), fixed (1,1,0) and diagonal (0,1,0)
     * give (1,0,0).
     */
    private ArrayList<Vector3> calcCubePointAfterMoving(Vector3 movingPoint,
            int movingType, int oppositeType, Vector3 fixedPoint, Vector3 diagonalPoint) {
        ArrayList<Vector3> pointArrayList = new ArrayList<>(CUBE_MAX_POINT_NUM);
        pointArrayList.add(new Vector3(movingPoint));
        pointArrayList.add(new Vector3(fixedPoint));
        pointArrayList.add(new Vector3(diagonalPoint));
        Vector3 oppositePoint = new Vector3(fixedPoint);
        oppositePoint.subtract(diagonalPoint);
        oppositePoint.add(movingPoint);
        pointArrayList.add(oppositePoint);
        // 其余顶点投影到经过移动点的对应直线上
        for (int i = 0; i < CUBE_MAX_POINT_NUM; i++) {
            Vector3 point = new Vector3(mCubePoints[i]);
            // Skips the dragged and opposite indices and any vertex equal to the fixed or diagonal
            // point, which normally leaves four vertices and eight points in total. If the count
            // is not eight, sortCubePointInSceneKitOrder returns without changing mCubePoints.
            if ((movingType == i) || (oppositeType == i)
                    || (point.equals(fixedPoint)) || (point.equals(diagonalPoint))) {
                continue;
            }
            // Tests against the vertex's old dragged position. If the vectors from this vertex to
            // it and to diagonalPoint are perpendicular, the vertex goes onto the line through the
            // new moving point and diagonalPoint; otherwise onto the line through the moving point
            // and fixedPoint.
            if (isThreePointVertical(point, mCubePoints[movingType], diagonalPoint)) {
                pointArrayList.add(calcFootOfPerpendicular(movingPoint, diagonalPoint, point));
                Log.debug(TAG, "calcCubePointAfterMoving calc point by fixedPoint:" + i);
            } else {
                pointArrayList.add(calcFootOfPerpendicular(movingPoint, fixedPoint, point));
                Log.debug(TAG, "calcCubePointAfterMoving calc point by diagonalPoint:" + i);
            }
        }
        return pointArrayList;
    }

    /**
     * Absolute dot-product test with tolerance 1e-5 on unnormalized vectors. For example,
     * (0.1,0,0) and (0,0.2,0) give 0 and count as perpendicular.
     */
    private boolean isThreePointVertical(Vector3 originPoint, Vector3 endPoint1, Vector3 endPoint2) {
        Vector3 p1 = new Vector3(endPoint1);
        Vector3 p2 = new Vector3(endPoint2);
        p1.subtract(originPoint);
        p2.subtract(originPoint);
        float dotValue = p1.dot(p2);
        return Math.abs(dotValue) < 1e-05F;
    }

    /**
     * Null input, or any size other than eight, is ignored. Points are split by height into the
     * lowest four and the highest four, and each group is numbered by camera-view position,
     * writing new vectors into mCubePoints from base 0 and base 4.
     */
    void sortCubePointInSceneKitOrder(ArrayList<Vector3> pointArrayList) {
        if (pointArrayList == null) {
            return;
        }
        int pointNum = pointArrayList.size();
        if (pointNum != CUBE_MAX_POINT_NUM) {
            return;
        }
        Collections.sort(pointArrayList, sortPointByY); // up is larger. now the index is 0~3 down, then 4~7 up
        ArrayList<Vector3> bottomRectPointArray = new ArrayList<>(RECT_MAX_POINT_NUM);
        ArrayList<Vector3> topRectPointArray = new ArrayList<>(RECT_MAX_POINT_NUM);
        for (int i = 0; i < RECT_MAX_POINT_NUM; i++) {
            bottomRectPointArray.add(pointArrayList.get(i));
            topRectPointArray.add(pointArrayList.get(i + RECT_MAX_POINT_NUM));
        }
        sortRectPointTypeInSceneKitOrder(bottomRectPointArray, CUBE_BOTTOM_PLANE);
        sortRectPointTypeInSceneKitOrder(topRectPointArray, RECT_MAX_POINT_NUM);
    }

    /**
     * type is the base index, 0 or 4. Sorting by view x gives a left pair and a right pair, and
     * within each pair camera-view y picks which point goes first, reversed when
     * mIsCameraUpturned. The left pair fills base+0 and base+3, the right pair base+1 and base+2,
     * giving a ring order around the face.
     */
    void sortRectPointTypeInSceneKitOrder(ArrayList<Vector3> pointArrayList, int type) {
        int pointNum = pointArrayList.size();
        if (pointNum != RECT_MAX_POINT_NUM) {
            Log.debug(TAG, "sortRectPointTypeInSceneKitOrder rect num is: " + pointNum);
            return;
        }
        ArrayList<SortPoint> sortPoints = new ArrayList<>(pointNum);
        float[] vector4 =  new float[4];
        float[] viewPoint;
        // Computed once per call from the current camera pose and mRotation.
        float[] transformMatrix = getTransformMatrix();
        // 转换到camera view，判断点在近似相机左右方
        for (int i = 0; i < pointNum; i++) {
            vector4[0] = pointArrayList.get(i).x;
            vector4[1] = pointArrayList.get(i).y;
            vector4[2] = pointArrayList.get(i).z;
            // w is 1 so the inverse pose's translation applies.
            vector4[3] = 1.0f;
            // A fresh array for each point, because SortPoint keeps the reference.
            viewPoint = new float[4];
            Matrix.multiplyMV(viewPoint, 0, transformMatrix, 0, vector4, 0);
            sortPoints.add(new SortPoint(pointArrayList.get(i), viewPoint));
        }
        Collections.sort(sortPoints, sortPointByX);

        for (int i = 0; i < RECT_MAX_POINT_NUM; i += 2) {
            int frontIndex = i + 1;
            int backIndex = i;
            // Example with mIsCameraUpturned false: view y values 0.3 and 0.1 in a pair put the
            // 0.3 point first. When upturned, the 0.1 point comes first.
            if ((sortPoints.get(i).pointInCameraView[1] < sortPoints.get(i + 1).pointInCameraView[1]
                    && mIsCameraUpturned) || (sortPoints.get(i).pointInCameraView[1]
                    > sortPoints.get(i + 1).pointInCameraView[1] && !mIsCameraUpturned)) {
                frontIndex = i;
                backIndex = i + 1;
            }
            if (i < 2) {
                mCubePoints[type + 0] = new Vector3(sortPoints.get(frontIndex).point);
                mCubePoints[type + 3] = new Vector3(sortPoints.get(backIndex).point);
            } else {
                mCubePoints[type + 1] = new Vector3(sortPoints.get(frontIndex).point);
                mCubePoints[type + 2] = new Vector3(sortPoints.get(backIndex).point);
            }
        }
    }

    /**
     * Copies tracked anchor poses back into mCubePoints so the vertices follow tracking. A vertex
     * without an anchor gets one created at its current position instead.
     */
    void refreshSceneKitSolidPoint() {
        if (mRenderAnchors.length != CUBE_MAX_POINT_NUM) {
            return;
        }
        for (int pointNum = 0; pointNum < CUBE_MAX_POINT_NUM; pointNum++) {
            ARAnchor arAnchor = mRenderAnchors[pointNum];
            if (arAnchor != null) {
                mCubePoints[pointNum] = new Vector3(arAnchor.getPose().tx(),
                        arAnchor.getPose().ty(), arAnchor.getPose().tz());
            } else {
                createPointAnchor(mCubePoints[pointNum], pointNum);
            }
        }
    }

    /**
     * Acts only when ArControlUtil.IS_SHOW_EDGE_POINT is set. Endpoints 0 and 4 get the first
     * color and 1 and 5 the second; the other endpoints are not recolored here.
     */
    void setCubePointColor() {
        if (!ArControlUtil.IS_SHOW_EDGE_POINT) {
            return;
        }
        Vector4 color1 = new Vector4(MAX_COLOR_VALUE, MAX_COLOR_VALUE, 0, 1);
        Vector4 color2 = new Vector4(0, MAX_COLOR_VALUE, 0, 1);
        mCubeRenderer.setCubeEndpointColor(4, color1);
        mCubeRenderer.setCubeEndpointColor(5, color2);
        mCubeRenderer.setCubeEndpointColor(0, color1);
        mCubeRenderer.setCubeEndpointColor(1, color2);
    }

    /**
     * Index of the point closest to the camera position. Null or empty input returns 0, and ties
     * keep the earlier index.
     */
    int getNearestPointType(ArrayList<Vector3> hitPoint) {
        if (hitPoint == null) {
            return 0;
        }
        int nearestPointType = 0;
        double minDistance = Double.MAX_VALUE;
        Vector3 cameraPosition = new Vector3(mCamera.getPose().tx(), mCamera.getPose().ty(), mCamera.getPose().tz());
        int pointNum = hitPoint.size();
        for (int i = 0; i < pointNum; i++) {
            double distance = SceneKitUtils.calcDistance(cameraPosition, hitPoint.get(i));
            if (distance < minDistance) {
                minDistance = distance;
                nearestPointType = i;
            }
        }
        return nearestPointType;
    }

    // 不在移动顶点时取锚点位置，否则取当前顶点
    ArrayList<Vector3> getAllCubePoints() {
        ArrayList<Vector3> points = new ArrayList<>(CUBE_MAX_POINT_NUM);
        for (int pointNum = 0; pointNum < CUBE_MAX_POINT_NUM; pointNum++) {
            if (!mIsMovingCubePoint && mRenderAnchors[pointNum] != null) {
                points.add(new Vector3(mRenderAnchors[pointNum].getPose().tx(),
                        mRenderAnchors[pointNum].getPose().ty(), mRenderAnchors[pointNum].getPose().tz()));
            } else {
                points.add(new Vector3(mCubePoints[pointNum]));
            }
        }
        return points;
    }

    /**
     * Fewer than eight points gives an empty list, which showMeasureResultInfo and
     * volumeResultBroadcast both treat as having no result. Length, width and height use the edges
     * from vertex 0 to vertices 1, 3 and 4 of the sorted numbering.
     */
    ArrayList<String> calcCubeInfo(ArrayList<Vector3> pointArrayList) {
        ArrayList<String> stringArrayList = new ArrayList<>(CUBE_MAX_STRING_NUM);
        if (pointArrayList.size() < CUBE_MAX_POINT_NUM) {
            return stringArrayList;
        }
        stringArrayList.add(SceneKitUtils.getDistanceInfo(CollectionUtil.getListPoint(pointArrayList, 0),
                CollectionUtil.getListPoint(pointArrayList, 1))); // length
        stringArrayList.add(SceneKitUtils.getDistanceInfo(CollectionUtil.getListPoint(pointArrayList, 0),
                CollectionUtil.getListPoint(pointArrayList, 3))); // width
        stringArrayList.add(SceneKitUtils.getDistanceInfo(CollectionUtil.getListPoint(pointArrayList, 0),
                CollectionUtil.getListPoint(pointArrayList, 4))); // height
        stringArrayList.add(SceneKitUtils.getVolumeInfo(pointArrayList));
        return stringArrayList;
    }

    /**
     * Acts only when a solid cube is drawn and the mode is active, and always returns true,
     * consuming the event either way. A DOWN followed by an UP within 500 ms counts as a tap and
     * shows the result labels.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (mHasDrawSolidCube && mIsModeActive && motionEvent != null) {
            Log.debug(TAG, "onTouchEvent: Type:" + motionEvent.getAction());
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartTime = System.currentTimeMillis();
                    mIsClick = true;
                    // 算法平面显示状态下，点击屏幕，展示算法平面状态
                    if (ArControlUtil.IS_SHOW_PLANE) {
                        int[] centerPosition = {(int) motionEvent.getX(), (int) motionEvent.getY()};
                        mMeasureEventListener.showAlgorithmView(centerPosition);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mEndTime = System.currentTimeMillis();
                    // Example: DOWN at t and UP at t+350 ms shows labels, while UP at t+600 ms
                    // only resets mIsClick.
                    if ((mEndTime - mStartTime) < 500 && mIsClick) {
                        Log.debug(TAG, "display measure result VolumeMeasureMode endTime - startTime: "
                                + (mEndTime - mStartTime));
                        showMeasureResultInfo(motionEvent);
                        mIsClick = false;
                    } else {
                        mIsClick = false;
                    }
                    break;
                default:
                    break;
            }
            // Every event that passes the guard, including MOVE, goes to restoreMotionEvent.
            // movingPointProcess later acts on mClickTapsAction and the tap coordinates.
            restoreMotionEvent(motionEvent);
        }
        return true;
    }

    /**
     * Needs a drawn cube, a result display, computed info and a renderer not marked deleted, and a
     * tap that picks nothing is ignored. The pick type and the current length, width and height
     * label ids go to setVolumeModeResult.
     */
    private void showMeasureResultInfo(MotionEvent motionEvent) {
        if (!mHasDrawSolidCube || mDisplayMeasureResult == null || mCubeInfo.size() == 0) {
            return;
        }
        if (mCubeRenderer.isDelete()) {
            return;
        }
        int cubePickType = cubePointPick(motionEvent.getX(), motionEvent.getY());
        Log.debug(TAG, "cubePointPick pick type :" + cubePickType);
        if (cubePickType == -1) {
            return;
        }
        ArrayList<Integer> barTypeList = new ArrayList<>(3);
        barTypeList.add(mCubeRenderer.getLengthLabel());
        barTypeList.add(mCubeRenderer.getWidthLabel());
        barTypeList.add(mCubeRenderer.getHeightLabel());
        mDisplayMeasureResult.setVolumeModeResult(motionEvent, cubePickType, mCubeInfo, barTypeList);
        ReporterWrap.atShowMeasureResult();
    }

    @Override
    public abstract void onMeasureClick();

    /**
     * Returns the renderer's pick type, or -1 when nothing is picked. processMovingPointDownEvent
     * treats 0–7 as draggable vertices.
     */
    private int cubePointPick(float xPixel, float yPixel) {
        SceneKitRulerRenderer.PickResult pickResult = mCubeRenderer.pick(xPixel, yPixel);
        int pickType = -1;
        if (pickResult.checkIsPicked()) {
            pickType = pickResult.getPickType();
        }
        return pickType;
    }

    @Override
    public abstract void measureRendering();

    /**
     * Logs a warning but still returns null when no cube renderer exists.
     */
    private SceneKitCubeRenderer getMeasuredVolume() {
        if (mCubeRenderer == null) {
            Log.warn(TAG, "getMeasuredVolume mCubeRenderer is null");
        }
        return mCubeRenderer;
    }

    @Override
    public abstract void revoke();

    /**
     * Skipped when no invoker package is set or mCubeInfo does not hold exactly four strings. On
     * JSONException the partly filled object is still sent.
     */
    void volumeResultBroadcast() {
        if (DataBroadcast.getInvokerApk() == null) {
            return;
        }
        if (mCubeInfo.size() != CUBE_MAX_STRING_NUM) {
            Log.error(TAG, "volumeResultBroadcast: CubeInfo err");
            return;
        }
        JSONObject volumeJsonRecord = new JSONObject();
        try {
            volumeJsonRecord.put(MEASURE_MODE_NAME, TAG);
            volumeJsonRecord.put(LENGTH_INFORMATION, CollectionUtil.getListString(mCubeInfo, 0));
            volumeJsonRecord.put(WIDTH_INFORMATION, CollectionUtil.getListString(mCubeInfo, 1));
            volumeJsonRecord.put(HEIGHT_INFORMATION, CollectionUtil.getListString(mCubeInfo, 2));
            volumeJsonRecord.put(VOLUME_INFORMATION, CollectionUtil.getListString(mCubeInfo, 3));
        } catch (JSONException e) {
            Log.error(TAG, "volumeResultBroadcast exception");
        }
        DataBroadcast.sendMeasureResultBroadcast(volumeJsonRecord.toString());
    }

    /**
     * Assigns a fresh unique id to the cube renderer before writing the record.
     * saveMeasureModeRecordImage reads the same id, so the record and its image match when this
     * runs first.
     */
    public void addVolumeResultRecord() {
        Log.info(TAG, " addVolumeResultRecord");
        JSONObject recordInfo = new JSONObject();
        try {
            recordInfo.put(MEASURE_MODE_NAME, getModeName());
            mCubeRenderer.setSolidRenderId(getRecordUniqueId());
            recordInfo.put(RECORD_UNIQUE_ID, mCubeRenderer.getSolidRenderId());
            recordInfo.put(LENGTH_INFORMATION, CollectionUtil.getListString(mCubeInfo, 0));
            recordInfo.put(WIDTH_INFORMATION, CollectionUtil.getListString(mCubeInfo, 1));
            recordInfo.put(HEIGHT_INFORMATION, CollectionUtil.getListString(mCubeInfo, 2));
            recordInfo.put(VOLUME_INFORMATION, CollectionUtil.getListString(mCubeInfo, 3));
        } catch (JSONException e) {
            Log.error(TAG, "addVolumeResultRecord json Exception");
        }
        mMeasureEventListener.saveMeasureRecord(recordInfo);
    }

    /**
     * Projects the volume label center to screen space to place the image. A missing base renderer
     * or label center, or getImageTop returning -1, means nothing is saved.
     */
    @Override
    public void saveMeasureModeRecordImage(Bitmap bitmap) {
        SceneKitCubeRenderer cubeRenderer = getMeasuredVolume();
        Vector3 centerPointV3 = cubeRenderer.getVolumeLabelCenter();
        if (mBaseRender == null || centerPointV3 == null) {
            Log.warn(TAG, "saveVolumeModeRecord mBaseRender || centerPointV3 == null");
            return;
        }
        Vector2 v2 = mBaseRender.convertWorldPointToScreen(centerPointV3);
        int recordId = cubeRenderer.getSolidRenderId();
        int imageTop = getImageTop(v2);
        if (imageTop == -1) {
            return;
        }

        Drawable cornerRectDrawable = roundScaledDrawable(imageTop, bitmap);
        mMeasureEventListener.saveRecordImage(cornerRectDrawable, recordId);
    }

    @Override
    public void setRecordDelete(int recordId) {
        // Id 0 is ignored; otherwise the cube is marked deleted only when its solid render id
        // matches.
        if (recordId == 0) {
            return;
        }
        if (mCubeRenderer != null && mHasDrawSolidCube) {
            if (mCubeRenderer.getSolidRenderId() == recordId) {
                mCubeRenderer.setRecordDeletedState();
            }
        }
    }

    @Override
    public void setRecordAllDelete() {
        // Marks the current cube deleted regardless of id, provided one has been drawn.
        if (mCubeRenderer != null && mHasDrawSolidCube) {
            mCubeRenderer.setRecordDeletedState();
        }
    }

    @Override
    public boolean needDetectionData() {
        return super.needDetectionData();
    }

    @Override
    public void checkManualAdjust() {
        // Each call advances the drag handling by the one stored event.
        movingPointProcess();
    }

    @Override
    public abstract String getModeName();

    @Override
    public void onOrientationChanged(int rotation) {
        super.onOrientationChanged(rotation);
        // Stored for getTransformMatrix, which rotates the camera pose by this amount when
        // ordering vertices.
        mRotation = rotation;
        Log.debug(TAG, "onOrientationChanged orient" + rotation);
    }

    /**
     * Pairs a world point with its camera-view coordinates, so sorting by view position still
     * yields the original point.
     */
    private static class SortPoint {
        private final Vector3 point;
        private final float[] pointInCameraView;

        SortPoint(Vector3 point, float[] pointInViewCoordinate) {
            this.point = point;
            this.pointInCameraView = pointInViewCoordinate;
        }
    }
}
