/*
 * Runs a height-measuring mode over an AR scene, driven once per frame by measureRendering and a
 * state machine that goes from idle, to measuring without a face, to measuring with faces, to
 * measured, with a picking state for manual adjustment. createAlgorithmPlane keeps a ground
 * collider on the furthest horizontal plane. A measure click hits the ground twice to build a
 * vertical height plane through the start point, and the crosshair ring then sets the head of the
 * first result on that plane. A detection thread delivers face screen positions into a
 * lock-guarded int array, which measureRendering turns into head points on the height plane and
 * drops onto the ground to get each foot. processUiStatus maps the state to tips and icons, and
 * touch events let the user drag a result's head along the height plane.
 */
package com.huawei.ar.measure.mode;

import android.content.Context;
import android.os.ConditionVariable;
import android.view.MotionEvent;

import com.huawei.ar.measure.DetectionThread;
import com.huawei.ar.measure.MeasureEventListener;
import com.huawei.ar.measure.R;
import com.huawei.ar.measure.heightdetect.HeightDetectAlgorithm;
import com.huawei.ar.measure.layerrender.SceneKitBaseRender;
import com.huawei.ar.measure.layerrender.SceneKitHeightRenderer;
import com.huawei.ar.measure.layerrender.SceneKitRulerPlaneCollider;
import com.huawei.ar.measure.layerrender.SceneKitRulerRenderer.HitResult;
import com.huawei.ar.measure.layerrender.SceneKitRulerRenderer.PickResult;
import com.huawei.ar.measure.layerrender.SceneKitUtils;
import com.huawei.ar.measure.measurestatus.HeightStatus;
import com.huawei.ar.measure.measurestatus.MeasureStatus;
import com.huawei.ar.measure.ui.UiButtonManager;
import com.huawei.ar.measure.utils.ArControlUtil;
import com.huawei.ar.measure.utils.DfxAutoMeasureUtils;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.ReporterWrap;
import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hms.scene.math.Vector3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HeightMeasureMode extends MeasureMode {
    private static final String TAG = "HeightMeasureMode";

    /**
     * Tolerance on the ground plane's centre y. refreshGroundPlane rebuilds the collider whenever
     * y moves by more than this, so in practice almost any vertical drift of the tracked plane
     * rebuilds it.
     */
    private static final float PLANE_Y_CHANGE_VALUE = 0.0000001f;

    /**
     * Minimum height above the ground, in scene units, before a head point counts as valid.
     * checkPointValid multiplies it by the distance scale of the point.
     */
    private static final float MIN_MOVING_DISTANCE = 0.02f;

    // 身高测量最大支持3个人
    private static final int HEIGHT_DETECT_MAX_SIZE = 3;

    private static final boolean IS_HEIGHT_SWITCH = false;

    /**
     * Name given to every height plane collider built by buildHeightPlane and rebuildHeightPlane.
     */
    private static final String HEIGHT_PLANE_NAME = "pHeight";

    // 人脸检测结果锁
    private final Lock mFaceResultLock = new ReentrantLock();

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP. Together with mStartTime and mEndTime it
     * decides whether a touch counts as a short tap that shows the result popup.
     */
    private boolean mIsClick;

    // 保存人脸检测结果
    private int[] mFaceDetectResult;

    /**
     * Camera pose recorded when a frame is handed to the detection thread. do2dImageDetect
     * compares it with the current pose and throws away results computed while the camera moved.
     */
    private ARPose mCameraPoseBeforeImageDetect;

    // 身高测量面
    private SceneKitRulerPlaneCollider mPlaneHeight = null;

    // 身高测量结果集-底图
    private SceneKitHeightRenderer mHeightBaseRenderer;

    // 身高测量结果集
    private List<SceneKitHeightRenderer> mHeightShowRenderers = new CopyOnWriteArrayList<>();

    // 身高测量状态
    private HeightStatus mMeasureStatus = HeightStatus.TYPE_IDLE;

    /**
     * Raised whenever setFaceDetectResult stores an array, including an empty one, and lowered
     * when getFaceDetectResult takes a usable result. measureRendering reads it without taking the
     * lock.
     */
    private volatile boolean mHasFaceDetectResult = false;

    /**
     * Head points on the height plane for the current frame, with index 0 being the point whose
     * foot is nearest the first result's foot. The list persists between frames, so a frame with
     * no new detection reuses the last points and count.
     */
    private ArrayList<Vector3> mFacePoints = new ArrayList<>(HEIGHT_DETECT_MAX_SIZE);

    // 多人同时身高测量结果集
    private SceneKitHeightRenderer[] mHeightDetectArray = new SceneKitHeightRenderer[HEIGHT_DETECT_MAX_SIZE];

    // 用户调节模式，选中调整点及线的下标
    private int mHeightPickIndex = -1;

    // 超过最大人数提示后的帧计数
    private int mPersonOutMaxFrameNum = 0;

    // 是否点击了测量按钮
    private boolean mIsMeasureClicking = false;

    // add for height algorithm calculate plane
    private MeasureMode.SceneKitPlane mGroundPlane = null;

    // 是否锁定地面
    private boolean mIsLockFootPlane = false;

    private long mStartTime = 0L;

    private long mEndTime = 0L;

    /**
     * Ground point under the ring. It is updated every idle frame, and at click time it becomes
     * the foot of the first result and the origin of the height plane.
     */
    private Vector3 mStartPointPosition;

    /**
     * Second ground hit, taken toward the screen edge at click time. The vector from the start
     * point to it sets the orientation of the height plane.
     */
    private Vector3 mEdgePointPosition;

    /**
     * Height algorithm that turns the session and camera into a face position. It is reset
     * whenever a detection is discarded, the status returns to idle, or the mode is torn down.
     */
    private HeightDetectAlgorithm mHeightDetectAlgorithm = new HeightDetectAlgorithm();

    /**
     * True when the orientation is an odd multiple of 90 degrees. It decides which screen axis
     * processMeasuringWithClick doubles for the second ground hit.
     */
    private boolean mIsHorizontal;

    /**
     * Whether the ring should be visible this frame. processUiStatus applies it, and several
     * states force it false.
     */
    private boolean mHasCircleRender = false;

    // 第一个测点用于设定地面及高度面后，等待圆环被移动到测点时才展示
    private boolean mIsNeedAddFirstRender = false;

    // 旋转状态
    private int mRotation = -1;

    /**
     * Start and edge anchors let reBuildRenderWorld rebuild the height plane from tracked poses
     * instead of the raw click positions.
     */
    private ARAnchor mStartPointAnchor = null;

    private ARAnchor mEdgePointAnchor = null;

    // 定义上一次悬浮点动画对应的屏幕方向，若与当前屏幕方向不同，则消失，出现
    private int mCurrentArrowAnimationRotation = -1;

    public HeightMeasureMode(MeasureEventListener measureEventListener) {
        super(measureEventListener);
    }

    /**
     * The point list and the algorithm are always cleared. The stored array is replaced only when
     * it holds data, and the flag is lowered after that store, because setFaceDetectResult raises
     * it even for an empty array.
     */
    private void clearFaceDetectResult() {
        mFacePoints.clear();
        mHeightDetectAlgorithm.reset();

        // 清空人脸识别结果
        mFaceResultLock.lock();
        try {
            if ((mFaceDetectResult == null) || (mFaceDetectResult.length == 0)) {
                return;
            }
            setFaceDetectResult(new int[] {});
            mHasFaceDetectResult = false;
        } finally {
            mFaceResultLock.unlock();
        }
    }

    /**
     * Reads the foot anchor's current tracked translation. The caller must already know the anchor
     * is non-null, as updateRender does.
     */
    private Vector3 refreshSceneKitFootPoint(SceneKitHeightRenderer sceneKitHeightRenderer) {
        return new Vector3(sceneKitHeightRenderer.getFootAnchor().getPose().tx(),
            sceneKitHeightRenderer.getFootAnchor().getPose().ty(),
            sceneKitHeightRenderer.getFootAnchor().getPose().tz());
    }

    /**
     * Same as the foot version, but for the head anchor. The caller must ensure the head anchor is
     * non-null.
     */
    private Vector3 refreshSceneKitHeadPoint(SceneKitHeightRenderer sceneKitHeightRenderer) {
        return new Vector3(sceneKitHeightRenderer.getHeadAnchor().getPose().tx(),
            sceneKitHeightRenderer.getHeadAnchor().getPose().ty(),
            sceneKitHeightRenderer.getHeadAnchor().getPose().tz());
    }

    // 地面高度变化时重建地面
    private void refreshGroundPlane(ARPlane arPlane) {
        // Example: stored y is -1.2000 and the new centre y is -1.2005. The difference 0.0005
        // exceeds the tolerance, so the old collider is removed and a new one is built from this
        // ARPlane and added to the base render.
        ARPose pt = arPlane.getCenterPose();

        if (mGroundPlane != null && Math.abs(mGroundPlane.getArPlaneTranslation().y - pt.ty()) > PLANE_Y_CHANGE_VALUE) {
            removeGroundPlane();
        }
        if (mGroundPlane == null) {
            Vector3 arPlaneTranslation = new Vector3(pt.tx(), pt.ty(), pt.tz());
            SceneKitRulerPlaneCollider collider = createSceneKitPlane(arPlane);
            mGroundPlane = new MeasureMode.SceneKitPlane(arPlaneTranslation, collider, arPlane);
            mBaseRender.addObject(mGroundPlane.getRulerPlane());
        }
    }

    private void removeGroundPlane() {
        if (mGroundPlane != null) {
            mBaseRender.removeObject(mGroundPlane.getRulerPlane(), true);
            mGroundPlane = null;
        }
    }

    /**
     * Returns the pick type of the renderer at index, or -1 in four cases: the index is out of
     * range, the entry is null, the base render hit test misses, or the renderer does not pick the
     * hit point. The hit point comes from the whole base render, and the chosen renderer then
     * decides which of its parts, if any, contains it.
     */
    private int heightPickTest(float x, float y, int index) {
        if ((mHeightShowRenderers == null) || (mHeightShowRenderers.size() <= index)) {
            Log.debug(TAG, "heightPickTest error!!" + mHeightShowRenderers);
            return -1;
        }
        if (mHeightShowRenderers.get(index) == null) {
            Log.debug(TAG, "heightPickTest error!!" + mHeightShowRenderers);
            return -1;
        }
        HitResult hitResultGround = mBaseRender.hitTest(x, y);
        if (hitResultGround.checkIsHit()) {
            PickResult pickResult = mHeightShowRenderers.get(index).pick(hitResultGround.getHitPoint());
            if (pickResult.checkIsPicked()) {
                // 返回被选中部件的类型
                return pickResult.getPickType();
            }
        }
        return -1;
    }

    /**
     * The click flag is consumed first, so a click is handled once even if it fails. A result is
     * started only when none exists yet. The first ground hit is taken at the view centre point.
     * The second doubles one coordinate: y in landscape, x in portrait. For example, if the centre
     * points hold (540, 1170) in portrait, the second hit is at (1080, 1170).
     */
    private void processMeasuringWithClick(SceneKitRulerPlaneCollider pGround) {
        mIsMeasureClicking = false;
        if (mHeightShowRenderers.size() == 0) {
            HitResult hitResultGround =
                getHitResultOfSceneKitPlane(pGround, mGlViewCenterPoints[0], mGlViewCenterPoints[1]).orElse(null);
            if (hitResultGround == null) {
                Log.debug(TAG, "hitResultGround check false");
                return;
            }
            HitResult hitResultGroundHeight;
            if (mIsHorizontal) {
                hitResultGroundHeight =
                    getHitResultOfSceneKitPlane(pGround, mGlViewCenterPoints[0], mGlViewCenterPoints[1] * 2)
                        .orElse(null);
            } else {
                hitResultGroundHeight =
                    getHitResultOfSceneKitPlane(pGround, mGlViewCenterPoints[0] * 2, mGlViewCenterPoints[1])
                        .orElse(null);
            }
            // The second hit is checked for checkIsHit, while the first is only checked for
            // presence.
            if ((hitResultGroundHeight == null) || (!hitResultGroundHeight.checkIsHit())) {
                Log.debug(TAG, "hitResultGround2 check false");
                return;
            }
            mStartPointPosition = hitResultGround.getHitPoint();
            mEdgePointPosition = hitResultGroundHeight.getHitPoint();

            // Also builds mPlaneHeight through buildHeightPlane, which the next hit test needs.
            initFirstHeightRenderer(pGround);
            ReporterWrap.atStartHeightPoint(1);
            // The ring moves onto the freshly built height plane at the viewport centre, so the
            // user starts raising it from the foot.
            HitResult hitResultHeight = getHitResultOfSceneKitPlane(mPlaneHeight, (float) mGlViewportWidth / 2,
                (float) mGlViewportHeight / 2).orElse(null);

            if ((mArCircleRenderer != null) && (hitResultHeight != null)) {
                updateCircleRendererNormal(mPlaneHeight);
                mHasCircleRender = true;
                mArCircleRenderer.update(hitResultHeight.getHitPoint(), hitResultHeight.getHitPoint());
            }

            // From the next frame, measureRendering routes to processMeasuringWithNoFace, where
            // the ring drives the head of slot 0.
            setMeasureStatus(HeightStatus.TYPE_MEASURING_NO_FACE);
        }

        // 显示悬浮点动画
        mMeasureEventListener.showHeightArrowAnimation(mRotation);
    }

    /**
     * Slot 0 is reused when present. The foot and head anchors are created from the same start
     * point, so the first result starts with zero height. The renderer joins mHeightShowRenderers
     * at once, but it is only added to the scene after the ring first lands on the height plane.
     */
    private void initFirstHeightRenderer(SceneKitRulerPlaneCollider pGround) {
        if (mHeightDetectArray[0] == null) {
            mHeightDetectArray[0] = new SceneKitHeightRenderer(mBaseRender);
        }

        mStartPointAnchor = createAnchorByPoint(mStartPointPosition).orElse(null);
        ARAnchor footAnchor = createAnchorByPoint(mStartPointPosition).orElse(null);
        ARAnchor headAnchor = createAnchorByPoint(mStartPointPosition).orElse(null);

        mEdgePointAnchor = createAnchorByPoint(mEdgePointPosition).orElse(null);

        // Yields null when the ground plane has no collider. mGroundPlane itself is non-null here,
        // because measureRendering returns earlier when it is null.
        Vector3 pHeight = buildHeightPlane(mStartPointPosition, mEdgePointPosition).orElse(null);

        mHeightDetectArray[0].setFootAnchor(footAnchor);
        mHeightDetectArray[0].setHeadAnchor(headAnchor);
        mHeightDetectArray[0].setGroundNormal(pGround.getNormalVector());
        mHeightDetectArray[0].setHeightNormal(pHeight);
        mHeightDetectArray[0].updateFootPoint(mStartPointPosition);
        mHeightDetectArray[0].setSolid(false);

        mHeightShowRenderers.add(mHeightDetectArray[0]);
        updateHeightRenderer(mHeightDetectArray[0], mStartPointPosition);

        mIsNeedAddFirstRender = true;
    }

    /**
     * Moves the head and then rebuilds the label from the renderer's own foot and head points. A
     * missing point is only logged; the label update still runs.
     */
    private void updateHeightRenderer(SceneKitHeightRenderer sceneKitHeightRenderer, Vector3 headPoint) {
        sceneKitHeightRenderer.updateHeightHead(headPoint);
        if (sceneKitHeightRenderer.getFootPoint() == null) {
            Log.debug(TAG, "Foot Point is null");
        }
        if (sceneKitHeightRenderer.getHeadPoint() == null) {
            Log.debug(TAG, "Head Point is null");
        }
        sceneKitHeightRenderer.updateHeightText(
            SceneKitUtils.getHeightDistanceInfo(sceneKitHeightRenderer.getFootPoint(),
                sceneKitHeightRenderer.getHeadPoint()));
    }

    /**
     * The ring follows the view centre projected onto the height plane, and once a result exists
     * its head follows the ring. If the hit fails, only the ring is hidden and the head stays
     * where it was.
     */
    private void processMeasuringWithNoFace() {
        if (mPlaneHeight == null) {
            Log.debug(TAG, "pHeight check false");
            return;
        }
        HitResult hitResultHeight = getHitResultOfSceneKitPlane(mPlaneHeight, mGlViewCenterPoints[0],
            mGlViewCenterPoints[1]).orElse(null);
        if (hitResultHeight == null) {
            mHasCircleRender = false;
            return;
        }

        // 圆环在高度面背面时翻转法线
        if (checkIsBehindHeightPlane(mPlaneHeight, hitResultHeight.getHitPoint())) {
            Vector3 normal = mPlaneHeight.getNormalVector();
            normal.x = -normal.x;
            normal.z = -normal.z;
            updateCircleRendererNormal(normal);
        } else {
            updateCircleRendererNormal(mPlaneHeight);
        }
        mHasCircleRender = true;
        mArCircleRenderer.update(hitResultHeight.getHitPoint(), hitResultHeight.getHitPoint());

        if (mHeightShowRenderers.size() == 0) {
            return;
        }

        // 第一个点等悬浮点移动后才展示出来
        if (mIsNeedAddFirstRender) {
            mBaseRender.addObject(mHeightShowRenderers.get(0));
            mIsLockFootPlane = true;
            mIsNeedAddFirstRender = false;
        }

        // 离地面太近的点无效
        if (!checkPointValid(hitResultHeight.getHitPoint())) {
            return;
        }

        mHeightShowRenderers.get(0).setSolid(false);

        // A fresh head anchor is created at the ring point every frame, so updateRender can keep
        // the head attached to tracking.
        mHeightShowRenderers.get(0)
            .setHeadAnchor(createAnchorByPoint(hitResultHeight.getHitPoint()).orElse(null));
        updateHeightRenderer(mHeightShowRenderers.get(0), hitResultHeight.getHitPoint());
    }

    // 点需高于地面一定距离才有效
    private boolean checkPointValid(Vector3 hitPoint) {
        // Uses the signed distance along the ground normal, so points under the plane fail too.
        // Example: a scale of 1.5 gives a threshold of 0.03, so a point 0.025 above the ground is
        // rejected. Without a ground collider every point passes.
        float distanceScale = getScaleByDistanceToCamera(hitPoint);
        if ((mGroundPlane == null) || (mGroundPlane.getRulerPlane() == null)) {
            return true;
        }
        float distanceToPlane = calculatePointToPlaneDistance(hitPoint, mGroundPlane.getRulerPlane());
        return !(distanceToPlane <= MIN_MOVING_DISTANCE * distanceScale);
    }

    /**
     * Rebuilds all results from scratch every time it runs. Every slot renderer is removed from
     * the list and from the scene. Then slots 0 up to min(faces, 3) minus 1 are refilled from
     * mFacePoints, with the foot projected onto the ground, anchors at both ends and a solid line.
     * A slot whose foot cannot be computed is skipped and not re-added.
     */
    private void processMeasuringWithFace(int detectFaceNum, SceneKitRulerPlaneCollider pGround) {
        int heightShowNum = mHeightShowRenderers.size();

        // 找不到头高平面算法面，不可以测量
        if ((mPlaneHeight == null) || (heightShowNum < 1)) {
            return;
        }

        if (detectFaceNum == 0) {
            Log.debug(TAG, "faceNum is 0, state:" + mMeasureStatus.toString());
            return;
        }
        mHasCircleRender = false;

        // 去掉历史的
        for (int i = 0; i < mHeightDetectArray.length; i++) {
            mHeightShowRenderers.remove(mHeightDetectArray[i]);
            if (mHeightDetectArray[i] != null) {
                mHeightDetectArray[i].detachAnchor();
                mBaseRender.removeObject(mHeightDetectArray[i], false);
            }
        }

        int indexFaceNum = 0;
        // indexFaceNum is 0, so the range is 0 to min(detectFaceNum, 3). Example: five points give
        // slots 0, 1 and 2, and the rest are ignored.
        for (int i = indexFaceNum; i < detectFaceNum + indexFaceNum && i < HEIGHT_DETECT_MAX_SIZE; i++) {
            if (mHeightDetectArray[i] == null) {
                mHeightDetectArray[i] = new SceneKitHeightRenderer(mBaseRender);
            }
            Vector3 heightHead = mFacePoints.get(i);
            Optional<Vector3> footPoint = calcFootPoint(heightHead);
            Vector3 heightFoot;
            if (footPoint.isPresent()) {
                heightFoot = footPoint.get();
            } else {
                continue;
            }
            mHeightDetectArray[i].setGroundNormal(pGround.getNormalVector());
            mHeightDetectArray[i].setHeightNormal(mPlaneHeight.getNormalVector());
            mHeightDetectArray[i].updateFootPoint(heightFoot);
            mHeightDetectArray[i].setSolid(true);
            mHeightDetectArray[i]
                .setFootAnchor(createAnchorByPoint(heightFoot).orElse(null));
            mHeightDetectArray[i]
                .setHeadAnchor(createAnchorByPoint(heightHead).orElse(null));
            updateHeightRenderer(mHeightDetectArray[i], heightHead);

            mHeightShowRenderers.add(mHeightDetectArray[i]);
            // 添加到渲染场景
            mBaseRender.addObject(mHeightDetectArray[i]);
        }
        // Each shown result is reported with a 1-based index and written out through
        // DfxAutoMeasureUtils.
        for (int j = 0, heightDetectNum = mHeightShowRenderers.size(); j < heightDetectNum; j++) {
            ReporterWrap.atDetectedFace(j + 1);
            DfxAutoMeasureUtils.writeResultInHeightMeasureMode(mHeightShowRenderers.get(j));
        }
    }

    /**
     * Signed distance from the plane to the point along the unit normal. Example: centre (0, -1,
     * 0) and normal (0, 2, 0) give the unit normal (0, 1, 0); the point (0.3, 0.5, 0) is then 1.5
     * above the plane.
     */
    private float calculatePointToPlaneDistance(Vector3 hitPoint, SceneKitRulerPlaneCollider plane) {
        Vector3 planeNormal = new Vector3(plane.getNormalVector());
        planeNormal.normalizeVector3();
        Vector3 planeOrigin = new Vector3(plane.getCenterPosition());
        Vector3 hitPlaneVector = new Vector3(hitPoint);
        hitPlaneVector.subtract(planeOrigin);
        return hitPlaneVector.dot(planeNormal);
    }

    /**
     * Orthogonal projection of the head onto the ground: head minus ((head minus centre) dot n)
     * times n, with n normalized first. Example: centre y is -1, n is (0, 1, 0) and the head is
     * (0.2, 0.7, 1), so d is 1.7 and the foot is (0.2, -1, 1). mGroundPlane must be non-null.
     */
    private Optional<Vector3> calcFootPoint(Vector3 headPoint) {
        if (mGroundPlane.getRulerPlane() == null) {
            Log.debug(TAG, "calcFootPoint hit pGround is error ");
            return Optional.empty();
        }
        SceneKitRulerPlaneCollider pGround = mGroundPlane.getRulerPlane();
        pGround.getNormalVector().normalizeVector3();
        Vector3 temp = new Vector3(pGround.getNormalVector());
        Vector3 a = new Vector3(headPoint.x - pGround.getCenterPosition().x,
            headPoint.y - pGround.getCenterPosition().y, headPoint.z - pGround.getCenterPosition().z);
        temp.multiply(a.dot(pGround.getNormalVector()));
        return Optional.of(new Vector3(headPoint.x - temp.x, headPoint.y - temp.y, headPoint.z - temp.z));
    }

    /**
     * The normal is (edge minus start) cross the ground normal. The plane therefore contains both
     * the edge direction and the ground normal, which makes it stand upright through the start
     * point. Example: start (0, 0, 0), edge (1, 0, 0) and ground normal (0, 1, 0) give the normal
     * (0, 0, 1). The normal is returned so the first renderer can take it.
     */
    private Optional<Vector3> buildHeightPlane(Vector3 startPoint, Vector3 edgePoint) {
        if (mGroundPlane.getRulerPlane() == null) {
            Log.debug(TAG, "buildHeightPlane: pGround is null");
            return Optional.empty();
        }
        // 以 startPoint 作为圆中点，以 (edgePoint - startPoint) 作为向量， 生成一个垂直于地面的面
        Vector3 temp = new Vector3(edgePoint.x - startPoint.x, edgePoint.y - startPoint.y, edgePoint.z - startPoint.z);
        Vector3 normal = temp.cross(mGroundPlane.getRulerPlane().getNormalVector());
        mPlaneHeight = new SceneKitRulerPlaneCollider(mBaseRender, startPoint, normal);
        mPlaneHeight.setName(HEIGHT_PLANE_NAME);
        mBaseRender.addObject(mPlaneHeight);

        return Optional.of(normal);
    }

    /**
     * Takes the camera position minus the point and dots it with the plane normal. A negative
     * result means the camera is behind the plane. A null plane counts as not behind.
     */
    private boolean checkIsBehindHeightPlane(SceneKitRulerPlaneCollider pHeight, Vector3 point) {
        if (pHeight == null) {
            return false;
        }
        Vector3 virtualToPlane = new Vector3(mCameraPose.tx(), mCameraPose.ty(), mCameraPose.tz());
        virtualToPlane.subtract(point);
        float dotProduct = virtualToPlane.dot(pHeight.getNormalVector());

        return dotProduct < 0.0f;
    }

    /**
     * While idle, the ring sits on the ground at the view centre, and mStartPointPosition follows
     * it, so a later click uses the last point that hit the ground.
     */
    private void processMeasuringWithIdle(SceneKitRulerPlaneCollider pGround) {
        HitResult hitResultGround =
            getHitResultOfSceneKitPlane(pGround, mGlViewCenterPoints[0], mGlViewCenterPoints[1]).orElse(null);
        if (hitResultGround == null) {
            mHasCircleRender = false;
        } else {
            updateCircleRendererNormal(pGround);
            mHasCircleRender = true;
            Vector3 point = hitResultGround.getHitPoint();
            mStartPointPosition = point;
            mArCircleRenderer.update(point, point);
        }
    }

    /**
     * The base setup runs first, then the status and height algorithm are reset so a re-entered
     * mode starts idle.
     */
    @Override
    public void init(Context context, SceneKitBaseRender baseRender, DetectionThread detectionThread) {
        super.init(context, baseRender, detectionThread);
        mMeasureStatus = HeightStatus.TYPE_IDLE;
        mHeightDetectAlgorithm.reset();
    }

    /**
     * 创建或刷新地面算法平面
     */
    @Override
    protected void createAlgorithmPlane() {
        // Misses are counted before anything is reset. The counter goes from 0 to 1, 2 and 3 over
        // three frames with no plane. On the fourth such frame the ground is dropped, but only
        // when idle, and the counter restarts at 0.
        ARPlane arPlane = getFurthestHorizontalPlane();
        // 连续多帧没有水平自由面，就重置状态
        if (arPlane == null) {
            if (mNoPlaneFrameNum < 3) {
                ++mNoPlaneFrameNum;
                return;
            }
            if (mMeasureStatus == HeightStatus.TYPE_IDLE) {
                removeGroundPlane();
                mHasCircleRender = false;
                mHasHitPlane = false;
            }
            mNoPlaneFrameNum = 0;
            return;
        }

        mNoPlaneFrameNum = 0;

        // 已经锁定地面，取上一次地面即可
        if (mIsLockFootPlane) {
            refreshGroundPlane(mHitArPlane);
        } else {
            mHitArPlane = arPlane;
            refreshGroundPlane(arPlane);
        }
        // While idle, the ring orientation follows the found plane. In any other state the height
        // plane and results are re-synced from their anchors every frame.
        if (mMeasureStatus == HeightStatus.TYPE_IDLE) {
            updateCircleRendererNormal(arPlane);
            mHasCircleRender = true;
            mHasHitPlane = true;
        } else {
            reBuildRenderWorld();
        }
    }

    // 根据锚点重建高度面并刷新渲染
    private void reBuildRenderWorld() {
        // Skipped while idle or picking, and while no click has set both points. Missing anchors
        // are created on demand. The height plane is only rebuilt when both anchors are tracking,
        // and it is then rebuilt from their current poses, so it follows tracking corrections
        // before updateRender refreshes the results.
        if (mMeasureStatus == HeightStatus.TYPE_IDLE || mMeasureStatus == HeightStatus.TYPE_PICKING) {
            return;
        }
        if (mStartPointPosition == null || mEdgePointPosition == null) {
            return;
        }
        if (mStartPointAnchor == null) {
            mStartPointAnchor = createAnchorByPoint(mStartPointPosition).orElse(null);
        }
        if (mEdgePointAnchor == null) {
            mEdgePointAnchor= createAnchorByPoint(mEdgePointPosition).orElse(null);
        }
        if (mStartPointAnchor == null || mEdgePointAnchor == null) {
            return;
        }
        if (!checkAnchorTrackingStatus(mStartPointAnchor) || !checkAnchorTrackingStatus(mEdgePointAnchor)) {
            return;
        }
        removeHeightAlgorithmPlane();
        rebuildHeightPlane(new Vector3(mStartPointAnchor.getPose().tx(), mStartPointAnchor.getPose().ty(), mStartPointAnchor.getPose().tz()),
            new Vector3(mEdgePointAnchor.getPose().tx(), mEdgePointAnchor.getPose().ty(), mEdgePointAnchor.getPose().tz()));
        if (mPlaneHeight == null) {
            return;
        }
        updateRender();
    }

    /**
     * Removes the height plane collider from the scene and clears the reference, so later code
     * sees no height plane.
     */
    private void removeHeightAlgorithmPlane() {
        if (mPlaneHeight != null) {
            mBaseRender.removeObject(mPlaneHeight, true);
            mPlaneHeight = null;
        }
    }

    // 重建高度测量面
    private void rebuildHeightPlane(Vector3 startPoint, Vector3 edgePoint) {
        // Same construction as buildHeightPlane, without returning the normal. It is used each
        // frame after removeHeightAlgorithmPlane has dropped the previous collider.
        if (mGroundPlane.getRulerPlane() == null) {
            Log.debug(TAG, "rebuildHeightPlane: pGround is null");
            return;
        }
        // 以 startPoint 作为圆中点，以 (edgePoint - startPoint) 作为向量， 生成一个垂直于地面的面
        Vector3 temp = new Vector3(edgePoint.x - startPoint.x, edgePoint.y - startPoint.y, edgePoint.z - startPoint.z);
        Vector3 normal = temp.cross(mGroundPlane.getRulerPlane().getNormalVector());
        mPlaneHeight = new SceneKitRulerPlaneCollider(mBaseRender, startPoint, normal);
        mPlaneHeight.setName(HEIGHT_PLANE_NAME);
        mBaseRender.addObject(mPlaneHeight);
    }

    // 删除测量结果
    private void clearHeightLines() {
        // Full teardown: the base renderer and every slot are detached, removed and nulled, so the
        // next measurement allocates new renderers. hideHeightLines, in contrast, keeps the slot
        // objects for reuse.
        if (mHeightBaseRenderer != null) {
            mHeightBaseRenderer.detachAnchor();
            mBaseRender.removeObject(mHeightBaseRenderer, true);
            mHeightBaseRenderer = null;
        }
        for (int i = 0; i < mHeightDetectArray.length; i++) {
            if (mHeightDetectArray[i] != null) {
                mHeightDetectArray[i].detachAnchor();
                mBaseRender.removeObject(mHeightDetectArray[i], true);
                mHeightDetectArray[i] = null;
            }
        }
        mHeightShowRenderers.clear();
    }

    /**
     * Each anchor is detached if present, and the field is nulled either way.
     */
    private void clearPointAnchor() {
        if (mStartPointAnchor != null) {
            mStartPointAnchor.detach();
        }
        mStartPointAnchor = null;
        if (mEdgePointAnchor != null) {
            mEdgePointAnchor.detach();
        }
        mEdgePointAnchor = null;
    }

    /**
     * For each result: if it has no foot anchor, one is created from the stored foot point and
     * nothing else happens for that result this frame. A foot anchor that is not tracking leaves
     * the result untouched. Otherwise the foot and both normals are refreshed. A missing head
     * anchor is created for a solid result, or the label is re-computed for a hollow one. A
     * tracking head anchor moves the head to the anchor's pose.
     */
    private void updateRender() {
        // 将所有的锚点刷新
        for (SceneKitHeightRenderer sceneKitHeightRenderer : mHeightShowRenderers) {
            if (sceneKitHeightRenderer.getFootAnchor() == null) {
                sceneKitHeightRenderer
                    .setFootAnchor(createAnchorByPoint(sceneKitHeightRenderer.getFootPoint()).orElse(null));
            } else {
                if (!checkAnchorTrackingStatus(sceneKitHeightRenderer.getFootAnchor())) {
                    // 锚点未处于跟踪状态
                    continue;
                }

                Vector3 footPoint = refreshSceneKitFootPoint(sceneKitHeightRenderer);
                sceneKitHeightRenderer.setGroundNormal(mGroundPlane.getRulerPlane().getNormalVector());
                sceneKitHeightRenderer.setHeightNormal(mPlaneHeight.getNormalVector());
                sceneKitHeightRenderer.updateFootPoint(footPoint);
                if (sceneKitHeightRenderer.getHeadAnchor() == null) {
                    if (sceneKitHeightRenderer.getSolid()) {
                        sceneKitHeightRenderer
                            .setHeadAnchor(createAnchorByPoint(sceneKitHeightRenderer.getHeadPoint()).orElse(null));
                    } else {
                        updateHeightRenderer(sceneKitHeightRenderer, sceneKitHeightRenderer.getHeadPoint());
                    }
                } else {
                    if (!checkAnchorTrackingStatus(sceneKitHeightRenderer.getHeadAnchor())) {
                        // 锚点未处于跟踪状态
                        continue;
                    }

                    Vector3 headPoint = refreshSceneKitHeadPoint(sceneKitHeightRenderer);
                    updateHeightRenderer(sceneKitHeightRenderer, headPoint);
                }
            }
        }
    }

    /**
     * True only in the measured state.
     */
    @Override
    public boolean getDetectStatus() {
        return mMeasureStatus == HeightStatus.TYPE_MEASURED;
    }

    /**
     * Ring visibility is applied first from mHasCircleRender. Individual states may then hide the
     * ring again, for example when it is too close to the camera.
     */
    @Override
    protected void processUiStatus() {
        boolean isNearCamera = checkCirclePositionNearCamera();
        if (mHasCircleRender) {
            setCircleRendererVisible(true);
        } else {
            setCircleRendererVisible(false);
        }

        // 根据当前模式设置按钮状态
        switch (mMeasureStatus) {
            // In idle, every result and the height plane are torn down on each call, and the ring
            // flag is cleared so the next frame's ground hit must raise it again.
            case TYPE_IDLE:
                processUiStatusOfIdle(isNearCamera);
                hideHeightLines();
                removeHeightAlgorithmPlane();
                mMeasureEventListener.hideHeightArrowAnimation();
                mHasCircleRender = false;
                break;
            case TYPE_MEASURING_NO_FACE:
                mMeasureEventListener.updateMeasureTipStatus(false, this);
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.MEASURING_WITHOUT_PLANE_STATUS);
                if (isNearCamera) {
                    // 离摄像头太近了
                    setCircleRendererVisible(false);
                    mMeasureEventListener
                        .showGuideTips(mContext.getResources().getString(R.string.text_movefartheraway));
                } else {
                    mMeasureEventListener
                        .showGuideTips(mContext.getResources().getString(R.string.popup_measure_height_moveup));
                }

                updateArrowAnimationImmediately();
                break;
            case TYPE_MEASURED:
                mMeasureEventListener.updateMeasureTipStatus(false, this);
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.SOLID_WITHOUT_PLANE_STATUS);
                // Entering the measured state makes every shown line solid.
                for (SceneKitHeightRenderer sceneKitHeightRenderer : mHeightShowRenderers) {
                    sceneKitHeightRenderer.setSolid(true);
                }
                mMeasureEventListener.hideHeightArrowAnimation();
                break;
            case TYPE_PICKING:
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.ADJUSTING_STATUS);
                // An invalid pick index leaves the state unchanged and skips the rest of the
                // method.
                if ((mHeightPickIndex == -1) || (mHeightPickIndex >= mHeightShowRenderers.size())) {
                    return;
                }
                mHeightShowRenderers.get(mHeightPickIndex).setSolid(false);
                break;
            default:
                break;
        }
    }

    // 空闲状态下根据是否命中地面及圆环位置更新提示和按钮
    private void processUiStatusOfIdle(boolean isNearCamera) {
        // Three outcomes. With no ground hit, the user is asked to aim at a surface. With a ground
        // hit and the ring too near the camera, the ring is hidden and the user is told to move
        // away. Otherwise the measure tip is enabled and the add-point tip is shown.
        if (mHasHitPlane) {
            if (mHasCircleRender) {
                if (isNearCamera) {
                    setCircleRendererVisible(false);
                    mMeasureEventListener
                        .showGuideTips(mContext.getResources().getString(R.string.text_movefartheraway));
                    mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.PREPARED_WITHOUT_MEASURE_STATUS);
                    mMeasureEventListener.updateMeasureTipStatus(false, this);
                } else {
                    mMeasureEventListener.updateMeasureTipStatus(true, this);
                    mMeasureEventListener
                        .showGuideTips(mContext.getResources().getString(R.string.text_measure_height_add));
                    mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.PREPARED_MEASURE_STATUS);
                }
            } else {
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.PREPARED_WITHOUT_MEASURE_STATUS);
            }
        } else {
            mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.PREPARED_WITHOUT_MEASURE_STATUS);
            mMeasureEventListener.updateMeasureTipStatus(false, this);
            mMeasureEventListener
                .showGuideTips(mContext.getResources().getString(R.string.text_pointasurface_height));
        }
    }

    /**
     * The animation is re-shown every frame. When the rotation differs from the one last animated,
     * it is hidden first and the new rotation is remembered. Both values start at -1, so before
     * any orientation change the animation is simply shown.
     */
    private void updateArrowAnimationImmediately() {
        if (mCurrentArrowAnimationRotation == mRotation) {
            // 屏幕方向未变化，直接显示动画
            mMeasureEventListener.showHeightArrowAnimation(mRotation);
        } else {
            // 屏幕方向变化，先隐藏再按新方向显示
            mMeasureEventListener.hideHeightArrowAnimation();
            mMeasureEventListener.showHeightArrowAnimation(mRotation);
            mCurrentArrowAnimationRotation = mRotation;
        }
    }

    // 只有已测量和调整中状态才处理拖动
    @Override
    protected void checkManualAdjust() {
        // Dragging is only processed in the measured and picking states. An X of Integer.MAX_VALUE
        // means no pending touch. ACTION_DOWN tries to pick a result and then clears the event,
        // ACTION_MOVE drags the picked head, and ACTION_UP or ACTION_CANCEL ends the adjustment.
        if (!(mMeasureStatus == HeightStatus.TYPE_MEASURED || mMeasureStatus == HeightStatus.TYPE_PICKING)) {
            return;
        }

        if ((mClickTapsX == Integer.MAX_VALUE) || (mHeightShowRenderers.size() == 0)) {
            clearMotionEvent();
            return;
        }

        switch (mClickTapsAction) {
            case MotionEvent.ACTION_DOWN:
                processManualAdjustActionDown();

                // processing down event, then clear the motion event
                clearMotionEvent();
                break;

            case MotionEvent.ACTION_MOVE:
                adjustHeadPointOfRenderer();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                processHeightAdjustResult();
                break;
            default:
                break;
        }
    }

    /**
     * Ends a drag. With nothing picked, only the event is cleared. Otherwise the pick index is
     * reset, the state returns to measured, and the camera's vertical distance to the ground is
     * logged.
     */
    private void processHeightAdjustResult() {
        if (mHeightPickIndex == -1) {
            Log.debug(TAG, "checkManualAdjust action cancel hit nothing");
            clearMotionEvent();
            return;
        }

        ReporterWrap.atAdjustMeasureResult(getModeName());
        mHeightPickIndex = -1;
        Log.debug(TAG,
            "ADJUST: mCamera distance:" + Math.abs(mGroundPlane.getArPlane().getCenterPose().ty() - mCameraPose
                .ty()));
        setMeasureStatus(HeightStatus.TYPE_MEASURED);
        clearMotionEvent();
    }

    /**
     * The touch point is projected onto the height plane. Points that miss, or that sit too close
     * to the ground, are ignored. A valid point gets a new head anchor and an updated label for
     * the picked result.
     */
    private void adjustHeadPointOfRenderer() {
        if (mHeightPickIndex == -1) {
            Log.debug(TAG, "checkManualAdjust action move hit nothing");
            return;
        }

        if (mHeightPickIndex >= mHeightShowRenderers.size()) {
            return;
        }

        HitResult hitHeight =
            getHitResultOfSceneKitPlane(mPlaneHeight, mClickTapsX, mClickTapsY).orElse(null);
        if (hitHeight == null) {
            return;
        }
        if (!checkPointValid(hitHeight.getHitPoint())) {
            return;
        }
        mHeightShowRenderers.get(mHeightPickIndex)
            .setHeadAnchor(createAnchorByPoint(hitHeight.getHitPoint()).orElse(null));
        updateHeightRenderer(mHeightShowRenderers.get(mHeightPickIndex), hitHeight.getHitPoint());
    }

    /**
     * Only acts when measured and nothing is picked yet. Results are tested in list order, and the
     * first one that returns pick type 1, 3 or 4 becomes the picked result, which switches the
     * state to picking.
     */
    private void processManualAdjustActionDown() {
        if (mMeasureStatus == HeightStatus.TYPE_MEASURED && mHeightPickIndex == -1) {
            int renNumber = mHeightShowRenderers.size();
            for (int i = 0; i < renNumber; i++) {
                int type = heightPickTest(mClickTapsX, mClickTapsY, i);
                if (type == 1 || type == 3 || type == 4) {
                    mHeightPickIndex = i;
                    setMeasureStatus(HeightStatus.TYPE_PICKING);
                    return;
                }
            }
        }
    }

    /**
     * Detaches and removes every slot from the scene but keeps the objects for reuse. It also
     * empties the shown list and drops the start and edge anchors, so reBuildRenderWorld has
     * nothing to rebuild from until the next click.
     */
    private void hideHeightLines() {
        for (SceneKitHeightRenderer sceneKitHeightRenderer : mHeightDetectArray) {
            if (sceneKitHeightRenderer != null) {
                sceneKitHeightRenderer.detachAnchor();
                mBaseRender.removeObject(sceneKitHeightRenderer, false);
            }
        }
        mHeightShowRenderers.clear();
        clearPointAnchor();
    }

    /**
     * True in every state except idle.
     */
    @Override
    public boolean hasMeasured() {
        return mMeasureStatus != HeightStatus.TYPE_IDLE;
    }

    /**
     * Unlocks the ground and returns to idle. The next processUiStatus call in the idle state then
     * hides the results and removes the height plane.
     */
    private void resetHeightMeasureStatus() {
        mHeightDetectAlgorithm.reset();
        mIsLockFootPlane = false;
        setMeasureStatus(HeightStatus.TYPE_IDLE);
    }

    @Override
    public void delete() {
        resetHeightMeasureStatus();
    }

    @Override
    public void revoke() {
        resetHeightMeasureStatus();
    }

    @Override
    protected void checkImageDetect(ARFrame arFrame) {
    }

    /**
     * A new frame is submitted only when the previous detection has finished. The camera pose is
     * recorded at the same moment, so do2dImageDetect judges motion over the detection's own time
     * span.
     */
    @Override
    protected void checkImageDetect(byte[] imageData, int imageWidth, int imageHeight) {
        if (mDetectionThread != null && mDetectionThread.isDetectedComplete()) {
            mCameraPoseBeforeImageDetect = mCamera.getPose();
            mDetectionThread.frameDetect(imageData, imageWidth, imageHeight);
        }
    }

    /**
     * The pose captured at submit time is read before any check. A result is dropped, and the
     * algorithm reset, when the mode is inactive, when checkCameraMoving reports motion beyond the
     * thresholds passed to it, or when the ring is too near the camera.
     */
    @Override
    public void do2dImageDetect(byte[] imageData, int imageWidth, int imageHeight) {
        ARPose poseBeforeDetect = mCameraPoseBeforeImageDetect;
        if (!mIsModeActive) {
            Log.debug(TAG, "do2DImageDetect failed! isModeActive is false");
            return;
        }
        if (checkCameraMoving(0.005, 0.04363323129985824, poseBeforeDetect, mCamera.getPose())) {
            Log.debug(TAG, "do2DImageDetect failed! checkCameraMoving failed!");
            mHeightDetectAlgorithm.reset();
            return;
        }
        if (checkCirclePositionNearCamera()) {
            Log.debug(TAG, "do2DImageDetect failed! checkCirclePositionNearCamera failed!");
            mHeightDetectAlgorithm.reset();
            return;
        }
        mHeightDetectAlgorithm.calcHumanHeight(mArSession, mCamera);
        float[] facePos = mHeightDetectAlgorithm.getManualHeightFacePos();
        // An empty result still raises the flag through setFaceDetectResult. getFaceDetectResult
        // then finds fewer than two values and produces no points.
        if (facePos.length == 0) {
            Log.debug(TAG, "do2DImageDetect facePos.length is 0.");
            setFaceDetectResult(new int[] {});
            return;
        }

        // 将归一化的人脸坐标转换为屏幕坐标
        int[] faceScreenPos = {mGlViewportWidth, mGlViewportHeight};
        // Only the first two normalized values are scaled, so at most one face position is
        // produced here. Example: a 1080 by 2340 viewport with (0.5, 0.25) gives (540, 585).
        for (int i = 0; i < 2; i++) {
            faceScreenPos[i] = (int) (faceScreenPos[i] * facePos[i]);
        }
        setFaceDetectResult(faceScreenPos);
        if (ArControlUtil.IS_SHOW_EDGE_POINT && mMeasureEventListener != null) {
            mMeasureEventListener.showAlgorithmView(faceScreenPos);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // Example: 90 divided by 90 is 1, which is odd, so the mode is horizontal. 180 gives 2,
        // which is even, so it is not. 270 gives 3, which is horizontal.
        mIsHorizontal = ((orientation / 90) % 2) != 0;
        mRotation = orientation;
        Log.debug(TAG, "onOrientationChanged mIsHorizontal" + mIsHorizontal + "orient" + orientation);
    }

    /**
     * Order matters. With no ground plane nothing runs. Face data is cleared when the mode is
     * inactive or idle. New face points are consumed only when flagged, otherwise last frame's
     * points are reused. upStatusByFaceDetectNum may change the state before the switch picks its
     * handler. A click is handled after the switch, so the no-face handler first runs on the
     * following frame.
     */
    @Override
    protected void measureRendering() {
        if (mGroundPlane == null) {
            Log.debug(TAG, "measureRendering mGroundPlane is null, state:" + mMeasureStatus.toString());
            return;
        }

        if (!mIsModeActive || (mMeasureStatus == HeightStatus.TYPE_IDLE)) {
            clearFaceDetectResult();
        }

        if (mHasFaceDetectResult) {
            mFacePoints = getFaceDetectResult();
        }
        int detectFaceNum = mFacePoints.size();
        upStatusByFaceDetectNum(detectFaceNum);

        SceneKitRulerPlaneCollider pGround = mGroundPlane.getRulerPlane();
        switch (mMeasureStatus) {
            case TYPE_IDLE:
                // 计算底图，用于捕捉地面
                // 更新底图起点
                processMeasuringWithIdle(pGround);
                break;
            case TYPE_MEASURING_NO_FACE:
                // 更新高度底图
                processMeasuringWithNoFace();
                break;
            case TYPE_MEASURING_HAS_FACE:

                // 更新高度面并同步
                // 注意这里save之后状态便已可以设置为已测量
                processMeasuringWithFace(detectFaceNum, pGround);

                Log.debug(TAG,
                    "mCamera distance:" + Math.abs(mGroundPlane.getArPlane().getCenterPose().ty() - mCameraPose
                        .ty()));

                setMeasureStatus(HeightStatus.TYPE_MEASURED);

                break;
            case TYPE_MEASURED:
                // 检查人数是否超限
                processMeasuringWithMeasured(detectFaceNum);
                break;
            case TYPE_PICKING:
                mHasCircleRender = false;
                break;
            default:
                break;
        }

        if (mIsMeasureClicking) {
            // 开始测量的点只第一次需要处理，后续根据测量状态进行Move，measuring with face
            processMeasuringWithClick(pGround);
        }
        printHeightModeInfo();
    }

    /**
     * Does nothing until a result exists. When faces are present, no-face moves to has-face, and a
     * count that differs from the number of results also forces has-face, even from measured.
     * Example: measured with one result and two faces forces a rebuild. When no faces are found
     * while measured, slots 1 and 2 are dropped and slot 0 becomes hollow, so the ring drives it
     * again.
     */
    private void upStatusByFaceDetectNum(int detectFaceNum) {
        int rendererNum = mHeightShowRenderers.size();

        Log.debug(TAG, "FaceDetectResult Renderer Num:" + rendererNum);

        if (rendererNum == 0) {
            return;
        }

        if (detectFaceNum != 0) {
            if (mMeasureStatus == HeightStatus.TYPE_MEASURING_NO_FACE) {
                setMeasureStatus(HeightStatus.TYPE_MEASURING_HAS_FACE);
            }
            if (rendererNum != detectFaceNum && mHeightShowRenderers.size() <= HEIGHT_DETECT_MAX_SIZE) {
                // 当检测到的人数和高度结果集数量不同时，需要更新结果集
                setMeasureStatus(HeightStatus.TYPE_MEASURING_HAS_FACE);
            }
            return;
        }

        if (mMeasureStatus == HeightStatus.TYPE_MEASURED) {
            // 没检测到人时只保留第一个身高结果
            for (int i = 1; i < mHeightDetectArray.length; i++) {
                Log.debug(TAG, "rmv height from heightShowRenderer:" + i);

                mHeightShowRenderers.remove(mHeightDetectArray[i]);
                if (mHeightDetectArray[i] != null) {
                    mHeightDetectArray[i].detachAnchor();
                    mBaseRender.removeObject(mHeightDetectArray[i], false);
                }
            }

            if (mHeightShowRenderers.size() > 0) {
                setMeasureStatus(HeightStatus.TYPE_MEASURING_NO_FACE);

                mHeightShowRenderers.get(0).setSolid(false);
                return;
            }
        } else {
            Log.debug(TAG, "not update Status by Detect Num");
            return;
        }
    }

    private void printHeightModeInfo() {
    }

    /**
     * True only when three results are already shown and more than three faces were found. For
     * example, two results with five faces still return false.
     */
    private boolean isOutMeasureMaxPeople(int detectFaceNum) {
        if ((mHeightShowRenderers.size() < HEIGHT_DETECT_MAX_SIZE) || (detectFaceNum <= HEIGHT_DETECT_MAX_SIZE)) {
            return false;
        }

        return true;
    }

    /**
     * While over the limit, the tip is shown every frame and the counter restarts. Otherwise the
     * counter climbs 0, 1, 2, 3, and on the frame it reads 3 the tip is hidden and the counter
     * reset. The tip therefore clears on the fourth frame after the crowd drops.
     */
    private void processMeasuringWithMeasured(int detectFaceNum) {
        boolean isOutMeasureMaxPeople = isOutMeasureMaxPeople(detectFaceNum);
        // 超过最大人数时每一帧都提示
        if (isOutMeasureMaxPeople) {
            mPersonOutMaxFrameNum = 0;
            mMeasureEventListener.showGuideTips(String
                .format(mContext.getResources().getString(R.string.toast_measure_morethan3person),
                    HEIGHT_DETECT_MAX_SIZE));
        } else {
            if (mPersonOutMaxFrameNum == HEIGHT_DETECT_MAX_SIZE) {
                mPersonOutMaxFrameNum = 0;
                mMeasureEventListener.hideGuideTips();
            } else {
                ++mPersonOutMaxFrameNum;
            }
        }
        mHasCircleRender = false;
    }

    /**
     * Writes are synchronized, but the many reads of mMeasureStatus elsewhere take no lock.
     */
    private synchronized void setMeasureStatus(HeightStatus state) {
        mMeasureStatus = state;
        Log.debug(TAG, "mMeasureStatus: " + mMeasureStatus);
    }

    /**
     * A null array is ignored. Any other array, empty ones included, is copied and raises the
     * flag.
     */
    private void setFaceDetectResult(int[] facePos) {
        mFaceResultLock.lock();
        try {
            if (facePos != null) {
                // Clone a copy to avoid external changes to the array
                mFaceDetectResult = facePos.clone();
                mHasFaceDetectResult = true;
            }
        } finally {
            mFaceResultLock.unlock();
        }
    }

    /**
     * The stored array is taken and cleared under the lock only when it holds at least one x and y
     * pair. Anything shorter stays stored with its flag unchanged. Conversion runs outside the
     * lock, and it yields an empty list when nothing was taken, no result exists, or the first
     * foot is unknown.
     */
    private ArrayList<Vector3> getFaceDetectResult() {
        int[] detectFacePosTmp = null;
        ArrayList<Vector3> pointArray = null;

        mFaceResultLock.lock();
        try {
            if ((mFaceDetectResult != null) && (mFaceDetectResult.length > 1)) {
                detectFacePosTmp = new int[mFaceDetectResult.length];
                for (int i = 0; i < detectFacePosTmp.length; i++) {
                    detectFacePosTmp[i] = mFaceDetectResult[i];
                }
                mFaceDetectResult = new int[] {};
                mHasFaceDetectResult = false;
            }
        } finally {
            mFaceResultLock.unlock();
        }

        pointArray = new ArrayList<Vector3>(HEIGHT_DETECT_MAX_SIZE);

        if ((detectFacePosTmp == null) || (mHeightShowRenderers.size() == 0)) {
            return pointArray;
        }
        // 选择距离起点足脚点最近算法处理
        Vector3 pointInitFoot = mHeightShowRenderers.get(0).getFootPoint();
        if (pointInitFoot == null) {
            return pointArray;
        }
        pointArray = getPointsByFaceDetectResult(detectFacePosTmp);

        // 没有有效的头部点时重置算法
        if (pointArray.size() == 0) {
            mHeightDetectAlgorithm.reset();
            return pointArray;
        }

        int pointArraySize = pointArray.size();

        double minDistance = Double.MAX_VALUE;
        int minIndex = 0;
        for (int index = 0; index < pointArraySize; index++) {
            Vector3 footPoint = null;
            Optional<Vector3> footPointOptional = calcFootPoint(pointArray.get(index));
            if (footPointOptional.isPresent()) {
                footPoint = footPointOptional.get();
            } else {
                continue;
            }
            double distance = SceneKitUtils.calcDistance(pointInitFoot, footPoint);
            if (distance < minDistance) {
                minDistance = distance;
                minIndex = index;
            }
        }

        // Example: foot distances of 0.8, 0.1 and 0.5 give minIndex 1, and the swap puts that
        // point first. Slot 0 therefore keeps following the person nearest the original foot.
        if (minIndex != 0) {
            Collections.swap(pointArray, 0, minIndex);
        }

        return pointArray;
    }

    /**
     * Reads x and y pairs. A pair whose x is 0 is skipped, and an odd trailing value is ignored.
     * Each remaining pair is hit-tested on the height plane and kept only if checkPointValid
     * accepts it. Example: [540, 585, 0, 300] has two pairs, and only the first is tested.
     */
    private ArrayList<Vector3> getPointsByFaceDetectResult(int[] detectFacePosTmp) {
        int indexStep = 2;
        ArrayList<Vector3> pointArray = new ArrayList<Vector3>(detectFacePosTmp.length / indexStep);
        int indexTmp = 0;
        while (indexTmp < detectFacePosTmp.length / indexStep) {
            if (detectFacePosTmp[2 * indexTmp] == 0) {
                indexTmp++;
                continue;
            }
            HitResult hitResultHeightTmp =
                getHitResultOfSceneKitPlane(mPlaneHeight, (float) detectFacePosTmp[2 * indexTmp],
                    (float) detectFacePosTmp[(2 * indexTmp) + 1]).orElse(null);

            if ((hitResultHeightTmp == null) || (!checkPointValid(hitResultHeightTmp.getHitPoint()))) {
                indexTmp++;
                continue;
            }
            pointArray.add(new Vector3(hitResultHeightTmp.getHitPoint()));
            indexTmp++;
        }
        return pointArray;
    }

    /**
     * Only raises the flag. The next measureRendering call performs the ground hits in
     * processMeasuringWithClick.
     */
    @Override
    public void onMeasureClick() {
        mIsMeasureClicking = true;
        mMeasureEventListener.invokeVibration(false);
    }

    @Override
    public int getMeasureType() {
        return 104;
    }

    /**
     * Only in the measured state. Labels are re-computed for every non-null slot, including slots
     * not currently in the shown list.
     */
    @Override
    public void updateMeasureUnit() {
        if (mMeasureStatus != HeightStatus.TYPE_MEASURED) {
            return;
        }
        for (int i = 0; i < mHeightDetectArray.length; i++) {
            SceneKitHeightRenderer sceneKitDistanceRenderer = mHeightDetectArray[i];
            if (sceneKitDistanceRenderer != null) {
                sceneKitDistanceRenderer
                    .updateHeightText(SceneKitUtils.getHeightDistanceInfo(sceneKitDistanceRenderer.getFootPoint(),
                        mHeightDetectArray[i].getHeadPoint()));
            }
        }
    }

    @Override
    public String getModeName() {
        return getClass().getSimpleName();
    }

    @Override
    public UiButtonManager.MeasureModeType getModeType() {
        return UiButtonManager.MeasureModeType.HEIGHT_MEASURE_MODE;
    }

    /**
     * The base teardown runs first, then the algorithm is reset and the arrow hidden. Renderers,
     * the height plane, the ground and the anchors are removed, and the ground lock is released so
     * a later init starts from a free ground.
     */
    @Override
    public void deInit(ConditionVariable condition) {
        super.deInit(condition);
        mHeightDetectAlgorithm.reset();
        mMeasureEventListener.hideHeightArrowAnimation();
        // 执行资源清理动作。
        // 测量模型、测量平面。
        clearHeightLines();
        removeHeightAlgorithmPlane();
        removeGroundPlane();
        clearPointAnchor();
        mIsLockFootPlane = false;
        Log.debug(TAG, "deInit out >>");
    }

    @Override
    public boolean needDetectionData() {
        // Detection frames are wanted only when the base class agrees, the camera is still, the
        // state is neither picking nor idle, and no replay is running.
        if (!super.needDetectionData()) {
            return false;
        }
        if (mCameraMovingState != CameraMovingState.NO_MOVING) {
            return false;
        }
        if ((mMeasureStatus == HeightStatus.TYPE_PICKING) || (mMeasureStatus == HeightStatus.TYPE_IDLE)) {
            return false;
        }
        return !DfxAutoMeasureUtils.IS_START_REPLAY;
    }

    @Override
    public String getCategoryName() {
        return TAG;
    }

    @Override
    public boolean isMeasuring() {
        // True in the no-face, has-face and picking states.
        return mMeasureStatus != HeightStatus.TYPE_IDLE && mMeasureStatus != HeightStatus.TYPE_MEASURED;
    }

    public boolean isMeasureClicking() {
        return mIsMeasureClicking;
    }

    /**
     * 处理手势触屏事件。
     *
     * @param event MotionEvent
     * @return
     * <ul>
     *     <li>true: 事件已处理</li>
     *     <li>false: 事件未处理或此模式无需处理</li>
     * </ul>
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are handled only in the measured and picking states, and only while the mode is
        // active. Once past these checks, every action is stored through restoreMotionEvent for
        // checkManualAdjust and reported as handled. A down and up within 500 ms also asks
        // showMeasureResultInfo for the popup.
        if (event == null) {
            return false;
        }
        // 如果模式非激活态，或当前不处于已测量状态，则不处理触屏事件。
        if ((mMeasureStatus != HeightStatus.TYPE_MEASURED) && (mMeasureStatus != HeightStatus.TYPE_PICKING)) {
            return false;
        }
        if (!mIsModeActive) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartTime = System.currentTimeMillis();
                mIsClick = true;
                break;

            case MotionEvent.ACTION_UP:
                mEndTime = System.currentTimeMillis();
                if (mEndTime - mStartTime < 500L && mIsClick) {
                    Log.debug(TAG, "display measure result HeightMode endTime - startTime: " + (mEndTime - mStartTime));
                    showMeasureResultInfo(event);
                }
                mIsClick = false;
                break;

            default:
                break;
        }
        restoreMotionEvent(event);
        return true;
    }

    private void showMeasureResultInfo(MotionEvent event) {
        if (mDisplayMeasureResult == null) {
            return;
        }

        // Only a finished tap in the measured state can show the popup.
        if ((event.getAction() != MotionEvent.ACTION_UP) || (mMeasureStatus != HeightStatus.TYPE_MEASURED)) {
            return;
        }

        int heightRenderSize = mHeightShowRenderers.size();
        int heightIndex = 0;
        boolean needPopUp = false;
        String distanceInfo = "";
        // distanceInfo and heightIndex keep the latest solid result seen so far, starting at index
        // 0. Each pass pick-tests heightIndex rather than i, and the first pick type of 0 shows
        // that text.
        for (int i = 0; i < heightRenderSize; i++) {
            if (mHeightShowRenderers.get(i).getSolid()) {
                distanceInfo = SceneKitUtils.getHeightDistanceInfo(mHeightShowRenderers.get(i).getHeadPoint(),
                    mHeightShowRenderers.get(i).getFootPoint());
                heightIndex = i;
            }
            if (heightPickTest(event.getX(), event.getY(), heightIndex) == 0) {
                needPopUp = true;
                break;
            }
        }
        if (needPopUp) {
            mDisplayMeasureResult.displayHeightModeResult(event, distanceInfo);
            ReporterWrap.atShowMeasureResult();
        }
    }

    /**
     * Returns a copy taken under the lock, or an empty array when nothing is stored.
     */
    public int[] getFaceResultForDfx() {
        mFaceResultLock.lock();
        try {
            if (mFaceDetectResult != null) {
                return mFaceDetectResult.clone();
            }
        } finally {
            mFaceResultLock.unlock();
        }
        return new int[] {};
    }

    /**
     * 手动设置识别得到的人脸点
     */
    public void setFaceResultForDfx(int[] facePos) {
        // Arrays with fewer than two values are ignored, since getFaceDetectResult would never
        // consume them.
        if (facePos != null && facePos.length > 1) {
            setFaceDetectResult(facePos);
        }
    }
}
