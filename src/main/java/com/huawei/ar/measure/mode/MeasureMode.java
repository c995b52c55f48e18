/*
 * Runs the shared per-frame work for AR measurement modes and leaves the mode-specific steps to
 * subclass hooks. The host passes the session, frame and viewport to updateDrawFramePara;
 * onDrawFrame then classifies camera motion, creates the circle renderer on first use, and calls
 * the hooks for algorithm planes, manual adjustment, image detection, rendering and UI before
 * drawing. Tracking AR planes are mirrored as ruler-plane colliders in mSceneKitPlanes, which
 * refreshSceneKitPlanes keeps in step with the session. Center-screen hit tests accept a plane
 * when the hit lies inside its polygon or within a margin of its edges that grows with distance.
 * Touch events are stored for the render thread, and ConditionVariables keep a pending down, up or
 * cancel from being overwritten.
 */
package com.huawei.ar.measure.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.Matrix;
import android.os.ConditionVariable;
import android.view.MotionEvent;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.huawei.ar.measure.DetectionThread;
import com.huawei.ar.measure.MeasureEventListener;
import com.huawei.ar.measure.layerrender.PlaneRenderer;
import com.huawei.ar.measure.layerrender.SceneKitBaseRender;
import com.huawei.ar.measure.layerrender.SceneKitCircleRenderer;
import com.huawei.ar.measure.layerrender.SceneKitRulerPlaneCollider;
import com.huawei.ar.measure.layerrender.SceneKitRulerRenderer;
import com.huawei.ar.measure.layerrender.SceneKitUtils;
import com.huawei.ar.measure.ui.UiButtonManager;
import com.huawei.ar.measure.utils.ArControlUtil;
import com.huawei.ar.measure.utils.DfxAutoMeasureUtils;
import com.huawei.ar.measure.utils.DisplayMeasureResult;
import com.huawei.ar.measure.utils.Log;
import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARCamera;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARHitResult;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARSession;
import com.huawei.hiar.ARTrackable;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector2;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.math.Vector4;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/**
 * generic measure mode class
 */
public abstract class MeasureMode {
    /**
     * camera moving states
     */
    public enum CameraMovingState {
        /**
         * no moving
         */
        NO_MOVING,

        /**
         * slow moving
         */
        MOVING_SLOWLY,

        /**
         * fast moving
         */
        MOVING_FAST,
    }

    /**
     * Base edge margin, in world units, for accepting a hit just outside a plane polygon.
     * checkHitArPlaneExtentDistrict multiplies it by getScaleByDistanceToCamera: a hit 2 units
     * from the camera gets scale 2 * 1.25 + 1 = 3.5, so the margin is 0.07.
     */
    private static final float ARPLANE_EXTENT_DISTRICT_DISTANCE = 0.02f;

    // world coordinate sys offset
    protected static final int COORDINATE_SYS_OFFSET = 3;

    // world coordinate sys num
    protected static final int MAX_COORDINATE_SYS_NUM = 4;

    // world coordinate sys identifier
    protected static final int COORDINATE_SYS_X = 0;

    protected static final int COORDINATE_SYS_Y = 1;

    protected static final int COORDINATE_SYS_Z = 2;

    protected static final int COORDINATE_SYS_W = 3;

    // position matrix size
    protected static final int MAX_POSITION_MATRIX_NUM = 16;

    // define delta float data to be seemed as the same data
    protected static final float EQUAL_PRECISION = 0.00001f;

    protected static final float POINT_MOVING_DISTANCE = 0.001f;    // target point move 1 mm per unit(wcs)

    protected static final int PICK_NO_POINT = -1;

    /**
     * Frame-to-frame change in camera position at or above which the camera counts as moving
     * slowly. detectCameraMovingState doubles it for AutoVolumeMeasureMode, giving 0.002.
     */
    protected static final double CAMERA_MOVING_DISTANCE = 0.001;

    /**
     * Position change that marks fast movement. With the AutoVolumeMeasureMode multiple applied it
     * becomes 0.01.
     */
    protected static final double CAMERA_FAST_MOVING_DISTANCE = 0.005;

    /**
     * Largest change in any one of the three Euler angles from SceneKitUtils.calcEulerAngles that
     * still counts as not moving. A larger change marks slow movement, unless the position check
     * already decided.
     */
    protected static final double CAMERA_MOVING_ANGLE = 0.008726646259971648;

    /**
     * Per-axis Euler-angle change above which the camera counts as moving fast.
     * AutoVolumeMeasureMode never reaches this check, because it looks only at position.
     */
    protected static final double CAMERA_FAST_MOVING_ANGLE = 0.04363323129985824;

    // imu algorithm mesh camera moving multiple
    protected static final double MESH_CAMERA_MOVING_MULTIPLE = 2.0;

    protected static final int POINT_MAX_VALUE = 2;

    protected static final double MOVING_FAST_MULTIPLE = 5.0;

    /**
     * Distance from the camera, in world units, below which checkCirclePositionNearCamera reports
     * the circle's outer position as too close.
     */
    protected static final double CIRCLE_INVISIBLE_DISTANCE = 0.15;

    /**
     * Value getRecordUniqueId restarts from once the counter has reached MAX_INDEX.
     */
    private static final int INITIAL_INDEX = 1;

    protected static final int SHOW_RESULT_TOUCH_TIME = 500;

    private static final int MAX_INDEX = Integer.MAX_VALUE;

    /**
     * Used only as the initial capacity of the plane lists. It is not a limit, and the lists grow
     * past it.
     */
    private static final int MAX_AXIS_NUM = 3;

    /**
     * Timeout in milliseconds for every ConditionVariable.block call in this class. A wait always
     * ends after this long, even if nothing opens the condition.
     */
    public static final int MAX_WAIT_GL_PROCESS_TIME = 100;

    /**
     * needed width/height in scaled picture 75%
     */
    private static final float TARGET_IMAGE_HEIGHT_TO_WIDTH_RATIO = 0.75f;

    /**
     * corner radius of the rounded image
     */
    private static final int ROUND_SCALE_RADIUS = 8;

    /**
     * needDetectionData answers true on at most every second call.
     */
    private static final int DETECT_INTERVAL = 2;

    /**
     * Once getDetectStatus reports a detection, this many eligible calls must pass before true is
     * returned again.
     */
    private static final int DETECT_INTERVAL_AFTER_DETECTED = 2;

    private static final int FIRST_POINT_Z = 1;

    private static final int SECOND_POINT_X = 2;

    private static final int SECOND_POINT_Z = 3;

    /**
     * Divisor that halves the crop height when getImageTop centers the strip.
     */
    private static final int HALF_SCREEN_NUM = 2;

    private static final float CIRCLE_INIT_SCALE_VALUE = 1.0f;

    private static final String TAG = "MeasureMode";

    /**
     * Static, so all mode instances share one sequence of record ids.
     */
    private static int sRecordUniqueId = 0;

    protected ARSession mArSession;

    protected ARFrame mFrame;

    protected ARCamera mCamera;

    /**
     * Camera pose seen on the previous frame. detectCameraMovingState replaces it at the end of
     * each frame, and it stays null until the first frame has been processed.
     */
    protected ARPose mCameraPose;

    protected SceneKitBaseRender mBaseRender;

    protected Context mContext;

    /**
     * Viewport size in pixels, written only by updateViewport. Center-screen hit tests and image
     * cropping read it.
     */
    protected int mGlViewportWidth = 0;

    protected int mGlViewportHeight = 0;

    /**
     * Viewport center as {x, y} in pixels, kept in step with the width and height.
     */
    protected float[] mGlViewCenterPoints = new float[2];

    /**
     * Makes the first detectCameraMovingState call only store a pose, because there is nothing to
     * compare it with yet.
     */
    protected boolean mIsFirstCameraPose = true;

    protected CameraMovingState mCameraMovingState = CameraMovingState.NO_MOVING;

    protected boolean mHasHitPlane = false;

    /**
     * When set, onDrawFrame hides the circle after the subclass hooks have run, so the reticle is
     * not drawn on that frame.
     */
    protected boolean mIsNeedTakePicture = false;

    /**
     * Set by init and cleared by deInit. onDrawFrame does nothing while it is false.
     */
    protected boolean mIsModeActive = false;

    protected int mNoPlaneFrameNum;

    protected ARPlane mHitArPlane;

    /**
     * Integer.MAX_VALUE in these three tap fields means no tap is pending. restoreMotionEvent
     * fills them and clearMotionEvent resets them.
     */
    protected int mClickTapsX = Integer.MAX_VALUE;

    protected int mClickTapsY = Integer.MAX_VALUE;

    protected int mClickTapsAction = Integer.MAX_VALUE;

    protected DetectionThread mDetectionThread;

    protected SceneKitCircleRenderer mArCircleRenderer = null;

    protected DisplayMeasureResult mDisplayMeasureResult = null;

    protected MeasureEventListener mMeasureEventListener = null;

    /**
     * Counts needDetectionData calls. Only calls where the count is a multiple of DETECT_INTERVAL
     * are considered.
     */
    private int mCounterOfDetect = 0;

    /**
     * Counts eligible calls since a detection was reported, and is reset each time
     * needDetectionData returns past the throttle.
     */
    private int mCounterAfterDetected = 0;

    /**
     * Pairs each mirrored ARPlane with its collider. refreshSceneKitPlanes rebuilds it and
     * clearSceneKitPlanes empties it, and each entry's collider is added to mBaseRender.
     */
    private ArrayList<SceneKitPlane> mSceneKitPlanes = new ArrayList<>(MAX_AXIS_NUM);

    // block onTouchEvent
    private ConditionVariable mMotionEventCondition = new ConditionVariable(false);

    // onTouchEvent must process one click
    private boolean mIsMotionEventMustProcess = false;

    // block ondrawframe
    private ConditionVariable mWaitGlInitCondition;

    /**
     * measure mode type
     * @return mode type
     */
    public abstract UiButtonManager.MeasureModeType getModeType();

    /**
     * saveMeasureModeRecordImage
     */
    public void saveMeasureModeRecordImage(Bitmap imageBitmap) {
    }

    /**
     * revoke
     */
    public abstract void revoke();

    /**
     * isMeasuring
     * @return whether measuring
     */
    public abstract boolean isMeasuring();

    /**
     * hasMeasured
     * @return whether measured
     */
    public abstract boolean hasMeasured();

    /**
     * getDetectStatus
     * @return detect status
     */
    public abstract boolean getDetectStatus();

    /**
     * do2dImageDetect
     * @param imageData image data
     * @param width picture width
     * @param height picture height
     */
    public abstract void do2dImageDetect(byte[] imageData, int width, int height);

    /**
     * getModeName
     * @return mode name
     */
    public abstract String getModeName();

    /**
     * getCategoryName
     * @return category name
     */
    public abstract String getCategoryName();

    /**
     * processUiStatus
     */
    protected abstract void processUiStatus();

    /**
     * createAlgorithmPlane
     */
    protected abstract void createAlgorithmPlane();

    /**
     * checkManualAdjust
     */
    protected abstract void checkManualAdjust();

    /**
     * checkImageDetect
     * @param imageData image data
     * @param width picture width
     * @param height picture height
     */
    protected abstract void checkImageDetect(byte[] imageData, int width, int height);

    /**
     * checkImageDetect
     * @param frame current frame
     */
    protected abstract void checkImageDetect(ARFrame frame);

    /**
     * measureRendering
     */
    protected abstract void measureRendering();

    /**
     * MeasureMode delete
     */
    public abstract void delete();

    /**
     * set anchor render status
     * @param isNeedDraw need drawas
     */
    public void setMeshIconStatus(boolean isNeedDraw) {
    }

    /**
     * delete selected expired record
     * @param recordUniqueId  unique identifier
     */
    public void setRecordDelete(int recordUniqueId) {
    }

    /**
     * delete all expired record
     */
    public void setRecordAllDelete() {
    }

    /**
     * set the result popup helper
     * @param displayMeasureResult result popup helper
     */
    public void setDisplayMeasureResult(DisplayMeasureResult displayMeasureResult) {
        mDisplayMeasureResult = displayMeasureResult;
    }

    /**
     * onTouchEvent
     * @param event motion event
     */
    public abstract boolean onTouchEvent(MotionEvent event);

    /**
     * handle measure click
     */
    public abstract void onMeasureClick();

    /**
     * update mode measure unit
     */
    public void updateMeasureUnit() {
    }

    /**
     * get measure mode measureType
     * @return measureType
     */
    public int getMeasureType() {
        // Subclasses that have measure types override this. The base returns 0.
        return 0;
    }

    /**
     * MeasureMode constructor
     */
    public MeasureMode() {
    }

    /**
     * MeasureMode constructor
     * @param eventListener measure event listener
     */
    public MeasureMode(MeasureEventListener eventListener) {
        // The listener must be set through this constructor before deInit runs, because
        // clearVisibleTips uses it without a null check.
        mMeasureEventListener = eventListener;
    }

    /**
     * mode init
     * @param context activity context
     * @param glRender background renderer
     * @param detectionThread detect plane data
     */
    public void init(Context context, SceneKitBaseRender glRender, DetectionThread detectionThread) {
        // Must run before onDrawFrame, since the frame pipeline uses mBaseRender. Marking the mode
        // active is what lets onDrawFrame do any work.
        mBaseRender = glRender;
        mDetectionThread = detectionThread;
        mContext = context;
        mIsModeActive = true;
        mNoPlaneFrameNum = 0;
    }

    /**
     * mode deinit
     *
     * @param glInitCondition block condition
     */
    public void deInit(ConditionVariable glInitCondition) {
        Log.debug(TAG, "deInit enter <<");
        // Closes the caller's condition and then waits up to MAX_WAIT_GL_PROCESS_TIME ms for
        // another thread to open it, so a frame in progress can finish first. The wait ends on the
        // timeout either way, and only then is the mode marked inactive.
        mWaitGlInitCondition = glInitCondition;
        mWaitGlInitCondition.close();
        mWaitGlInitCondition.block(MAX_WAIT_GL_PROCESS_TIME);
        mIsModeActive = false;
        mHitArPlane = null;
        clearVisibleTips();
    }

    /**
     * Returns false when there is no circle renderer or outer position. Otherwise it compares the
     * outer position's distance to the last camera pose against CIRCLE_INVISIBLE_DISTANCE, so
     * mCameraPose must already have been set.
     */
    boolean checkCirclePositionNearCamera() {
        if (mArCircleRenderer == null) {
            return false;
        }

        Vector3 outer = mArCircleRenderer.getOuterPosition();
        if (outer == null) {
            return false;
        }
        Vector3 camera = new Vector3(mCameraPose.tx(), mCameraPose.ty(), mCameraPose.tz());
        double distance = SceneKitUtils.calcDistance(mArCircleRenderer.getOuterPosition(), camera);
        if (distance < CIRCLE_INVISIBLE_DISTANCE) {
            return true;
        }
        return false;
    }

    public boolean needDetectionData() {
        // Trace without a detection: calls 1 and 3 return false, and calls 2 and 4 return true if
        // the circle renderer exists. With a detection: call 2 raises the after-detected count to
        // 1 and returns false; call 4 raises it to 2, resets it and returns true. Data is then
        // taken on every fourth call.
        ++mCounterOfDetect;
        if (mCounterOfDetect % DETECT_INTERVAL != 0) {
            return false;
        } else {
            if (getDetectStatus()) {
                ++mCounterAfterDetected;
                if (mCounterAfterDetected < DETECT_INTERVAL_AFTER_DETECTED) {
                    return false;
                }
            }
            mCounterAfterDetected = 0;
            if (mArCircleRenderer == null) {
                return false;
            }
        }
        return true;
    }

    void clearMotionEvent() {
        // Restores the no-pending-tap sentinels and opens the condition. This releases a
        // restoreMotionEvent call that is waiting because an earlier tap had not been consumed
        // yet.
        mClickTapsX = Integer.MAX_VALUE;
        mClickTapsY = Integer.MAX_VALUE;
        mClickTapsAction = Integer.MAX_VALUE;
        mIsMotionEventMustProcess = false;
        mMotionEventCondition.open();
    }

    private void clearVisibleTips() {
        mMeasureEventListener.updateMeasureTipStatus(false, null);
        mMeasureEventListener.hideGuideTips();
    }

    /**
     * Each collider is removed from the renderer before the list is emptied, so no mirrored plane
     * stays in the scene without an entry here.
     */
    void clearSceneKitPlanes() {
        int size = mSceneKitPlanes.size();
        for (int i = 0; i < size; ++i) {
            mBaseRender.removeObject(mSceneKitPlanes.get(i).getRulerPlane(), true);
        }
        mSceneKitPlanes.clear();
    }

    Optional<ARAnchor> createAnchorByPoint(Vector3 point) {
        // A null point, an exception from createAnchor and a null anchor all give Optional.empty,
        // so callers never need to catch errors or check for null.
        if (point == null) {
            Log.error(TAG, "createAnchor input null");
            return Optional.empty();
        }

        float[] trans = new float[]{point.x, point.y, point.z};
        ARAnchor anchor;
        try {
            anchor = mArSession.createAnchor(new ARPose(trans, new float[]{1, 0, 0, 0}));
        } catch (Exception e) {
            Log.warn(TAG, "create anchor failed");
            return Optional.empty();
        }

        ArControlUtil.logVector3Point("create anchor:", point);
        Log.debug(TAG, "create anchor:" + anchor + " mode:" + getModeName());
        return Optional.ofNullable(anchor);
    }

    boolean checkAnchorTrackingStatus(ARAnchor arAnchor) {
        // A null anchor counts as not tracking.
        if (arAnchor == null) {
            return false;
        }
        return arAnchor.getTrackingState() == ARTrackable.TrackingState.TRACKING;
    }

    boolean checkAnchorsTrackingStatus(ArrayList<ARAnchor> arAnchor) {
        // A null list gives false. Null entries are skipped and an empty list gives true. For
        // example, [tracking, null, paused] returns false at the third entry.
        if (arAnchor == null) {
            Log.debug(TAG, "anchor tracking input null");
            return false;
        }
        int size = arAnchor.size();
        for (int i = 0; i < size; ++i) {
            ARAnchor iterator = arAnchor.get(i);
            if (iterator != null) {
                if (iterator.getTrackingState() != ARTrackable.TrackingState.TRACKING) {
                    return false;
                }
            }
        }
        return true;
    }

    boolean checkAnchorsTrackingStatus(ARAnchor[] anchorList) {
        // Same rules as the list overload: a null array gives false, null entries are skipped, and
        // every remaining anchor must be tracking.
        if (anchorList == null) {
            Log.debug(TAG, "anchor tracking anchorList input null");
            return false;
        }
        for (ARAnchor arAnchor: anchorList) {
            if (arAnchor == null) {
                continue;
            }
            if (arAnchor.getTrackingState() != ARTrackable.TrackingState.TRACKING) {
                return false;
            }
        }
        return true;
    }

    Optional<SceneKitRulerPlaneCollider> getSceneKitPlaneByName(String nodeName) {
        // Returns the first collider with the given name. refreshSceneKitPlanes names each
        // collider after its ARPlane's hashCode, so that decimal string is the key.
        int size = mSceneKitPlanes.size();
        for (int i = 0; i < size; ++i) {
            if (mSceneKitPlanes.get(i).getRulerPlane().getName().equals(nodeName)) {
                return Optional.ofNullable(mSceneKitPlanes.get(i).getRulerPlane());
            }
        }
        return Optional.empty();
    }

    Optional<SceneKitRulerPlaneCollider> getSceneKitPlaneByArPlane(ARPlane plane) {
        // Matches with ARPlane.equals against the plane stored when the entry was built.
        int size = mSceneKitPlanes.size();
        for (int i = 0; i < size; ++i) {
            if (mSceneKitPlanes.get(i).getArPlane().equals(plane)) {
                return Optional.ofNullable(mSceneKitPlanes.get(i).getRulerPlane());
            }
        }
        return Optional.empty();
    }

    void restoreMotionEvent(MotionEvent e) {
        // Coordinates are truncated to whole pixels.
        int eventX = (int) e.getX();
        int eventY = (int) e.getY();
        int eventAction = e.getAction();
        // While a down, up or cancel is still waiting for the render thread, move events are
        // dropped so they cannot overwrite it.
        if (eventAction == MotionEvent.ACTION_MOVE && mIsMotionEventMustProcess) {
            return;
        }

        // A second down, up or cancel waits up to MAX_WAIT_GL_PROCESS_TIME ms for clearMotionEvent
        // to open the condition. After that it overwrites the pending tap anyway.
        if (checkMotionEventValid(eventAction) && mIsMotionEventMustProcess) {
            mMotionEventCondition.close();
            mMotionEventCondition.block(MAX_WAIT_GL_PROCESS_TIME);
        }

        mClickTapsX = eventX;
        mClickTapsY = eventY;
        mClickTapsAction = eventAction;
        // Only these actions set the must-process flag. A move stored while nothing is pending can
        // later be replaced freely.
        if (checkMotionEventValid(eventAction)) {
            mIsMotionEventMustProcess = true;
        }
    }

    private boolean checkMotionEventValid(int action) {
        return action == MotionEvent.ACTION_DOWN
            || action == MotionEvent.ACTION_UP
            || action == MotionEvent.ACTION_CANCEL;
    }

    public Vector3 calcFootOfPerpendicular(Vector3 point, Vector3 startPoint, Vector3 endPoint) {
        // Projects point onto the infinite line through startPoint and endPoint, measuring the
        // parameter from endPoint along start minus end. Example: start (2,0,0), end (0,0,0),
        // point (1,1,0) gives direct = 2 / 4 = 0.5 and the result (1,0,0). The result is not
        // clamped, so point (3,1,0) gives (3,0,0), beyond the segment.
        double fDirectionX = startPoint.x - endPoint.x;
        double fDirectionY = startPoint.y - endPoint.y;
        double fDirectionZ = startPoint.z - endPoint.z;
        // When the two ends coincide within 1e-5 on every axis, there is no direction to project
        // on, and endPoint itself is returned.
        if ((Math.abs(fDirectionX) < 0.00001f)
                && (Math.abs(fDirectionY) < 0.00001f)
                && (Math.abs(fDirectionZ) < 0.00001f)) {
            ArControlUtil.logVector3Point("getFootOfPerpendicular resultPoint(end)", endPoint);
            return endPoint;
        }
        double direct = (point.x - endPoint.x) * fDirectionX + (point.y - endPoint.y) * fDirectionY
                + (point.z - endPoint.z) * fDirectionZ;
        direct = direct / (fDirectionX * fDirectionX + fDirectionY * fDirectionY + fDirectionZ * fDirectionZ);
        Vector3 resultPoint = new Vector3(endPoint.x + (float) (direct * fDirectionX),
                endPoint.y + (float) (direct * fDirectionY), endPoint.z + (float) (direct * fDirectionZ));
        ArControlUtil.logVector3Point("getFootOfPerpendicular resultPoint",  resultPoint);
        return resultPoint;
    }

    public float getScaleByDistanceToCamera(Vector3 position) {
        // Linear in distance from the last camera pose: 0 gives 1.0 and 2 gives 3.5. mCameraPose
        // must be set, which happens after the first active frame.
        Vector3 camera = new Vector3(mCameraPose.tx(), mCameraPose.ty(), mCameraPose.tz());
        return (float) SceneKitUtils.calcDistance(position, camera) * 1.25f + 1.0f;
    }

    public void updateDrawFramePara(int gpuWidth, int gpuHeight, ARSession arSession, ARFrame frame,
            boolean isNeedTakePicture) {
        // Null input returns before any field changes, so the previous frame's state stays in
        // place.
        if (arSession == null || frame == null) {
            Log.error(TAG, "updateDrawFramePara input null");
            return;
        }
        mArSession = arSession;
        updateViewport(gpuWidth, gpuHeight);
        mFrame = frame;
        mCamera = frame.getCamera();

        float[] projectMatrix = new float[16];
        // Near and far clip distances of 0.1 and 100 are passed to the projection matrix. Both
        // matrices go to the renderer each frame before onDrawFrame draws.
        mCamera.getProjectionMatrix(projectMatrix, 0, 0.1f, 100.0f);
        float[] viewMatrix = new float[16];
        mCamera.getViewMatrix(viewMatrix, 0);
        mBaseRender.setMatrix(viewMatrix, projectMatrix);
        mIsNeedTakePicture = isNeedTakePicture;
    }

    public void onDrawFrame(byte[] imageBuffer, int width, int height, boolean isUseArFrameData) {
        if (!mIsModeActive) {
            return;
        }

        // do not do the following operations before mode enter
        detectCameraMovingState();
        if (mArCircleRenderer == null) {
            mArCircleRenderer = mBaseRender.initCircleRenderer();
        }
        createAlgorithmPlane();
        checkManualAdjust();
        if (isUseArFrameData) {
            // Frames with a zero timestamp skip image detection. In buffer mode an empty buffer is
            // skipped, but the buffer itself must not be null.
            if (mFrame.getTimestampNs() != 0) {
                checkImageDetect(mFrame);
            }
        } else {
            if (imageBuffer.length != 0) {
                checkImageDetect(imageBuffer, width, height);
            }
        }
        DfxAutoMeasureUtils.writeTimestamp(this, mFrame.getTimestampNs());
        DfxAutoMeasureUtils.processDfxAutoMeasureData(this);
        measureRendering();
        processUiStatus();
        // Hiding happens after processUiStatus, so it overrides any visibility the hooks set for
        // this frame.
        if (mIsNeedTakePicture) {
            setCircleRendererVisible(false);
        }
        if (ArControlUtil.IS_RENDER_DRAW) {
            mBaseRender.draw();
        }
    }

    public CameraMovingState getCameraMovingState() {
        return mCameraMovingState;
    }

    public void onOrientationChanged(int rotation) {
        // Does nothing before init has supplied a renderer.
        if (mBaseRender != null) {
            mBaseRender.onOrientationChanged(rotation);
        }
    }

    protected Drawable roundScaledDrawable(int heightLineForCrop, Bitmap cropImageBitmap) {
        // Crops a strip of the full viewport width and 0.75 times that width in height, starting
        // at heightLineForCrop. For a width of 1080 the strip is 810 pixels tall.
        // Bitmap.createBitmap throws if the strip runs past the bitmap, so heightLineForCrop +
        // scaledHeight must fit; getImageTop computes such a top. The corners are then rounded
        // with radius 8.
        if (cropImageBitmap == null) {
            Log.warn(TAG, "roundScaledDrawable bitmap == null");
            return null;
        }
        int scaledHeight = (int) (TARGET_IMAGE_HEIGHT_TO_WIDTH_RATIO * mGlViewportWidth);
        cropImageBitmap = Bitmap.createBitmap(cropImageBitmap, 0, heightLineForCrop,
                mGlViewportWidth, scaledHeight);
        cropImageBitmap = Bitmap.createScaledBitmap(cropImageBitmap, mGlViewportWidth, scaledHeight, true);
        RoundedBitmapDrawable roundCornerDrawable
                = RoundedBitmapDrawableFactory.create(mContext.getResources(), cropImageBitmap);
        roundCornerDrawable.setCornerRadius(ROUND_SCALE_RADIUS);
        roundCornerDrawable.setAntiAlias(true);
        return roundCornerDrawable;
    }

    // image top in gl screen
    protected int getImageTop(Vector2 center) {
        // Returns -1 when center lies outside the viewport. Otherwise it centers the 0.75-width
        // strip on center.y and clamps it inside. With 1080x1920 the strip height is 810 and the
        // half is 405: y 1000 gives 595, y 300 gives -105 clamped to 0, and y 1700 overflows so it
        // gives 1920 - 810 = 1110.
        int scaledHeight = (int) (TARGET_IMAGE_HEIGHT_TO_WIDTH_RATIO * mGlViewportWidth);
        if (center.y < 0 || center.y > mGlViewportHeight) {
            return -1;
        }
        if (center.x < 0 || center.x > mGlViewportWidth) {
            return -1;
        }
        int minTop = (int) (center.y - scaledHeight / HALF_SCREEN_NUM);
        if (center.y + scaledHeight / HALF_SCREEN_NUM > mGlViewportHeight) {
            return mGlViewportHeight - scaledHeight;
        }
        return Math.max(minTop, 0);
    }

    /**
     * Both object overloads reduce to a normal vector and end in the Vector3 overload.
     */
    void updateCircleRendererNormal(SceneKitRulerPlaneCollider sceneKitPlane) {
        if (sceneKitPlane == null || mArCircleRenderer == null) {
            Log.debug(TAG, "sceneKitPlane or mArCircleRenderer is null");
            return;
        }

        updateCircleRendererNormal(sceneKitPlane.getNormalVector());
    }

    void updateCircleRendererNormal(ARPlane arPlane) {
        if (arPlane == null || mArCircleRenderer == null) {
            Log.debug(TAG, "plane or mArCircleRenderer is null");
            return;
        }
        updateCircleRendererNormal(SceneKitUtils.transArPlaneToNormalVector(arPlane));
    }

    void updateCircleRendererNormal(Vector3 normalVec) {
        if (mArCircleRenderer == null) {
            return;
        }
        mArCircleRenderer.setNormal(normalVec);
    }

    /**
     * Has no null checks, so the circle renderer and mCameraPose must both exist. It moves both
     * circle points to the pose translation, clears the normal, and applies the camera rotation.
     * The quaternion is built from the camera pose with qw passed first, so the circle follows the
     * camera's orientation.
     */
    void updateCircleRendererPosition(ARPose pose) {
        Vector3 point = new Vector3(pose.tx(), pose.ty(), pose.tz());
        mArCircleRenderer.update(point, point);

        Quaternion quaternion = new Quaternion(mCameraPose.qw(), mCameraPose.qx(),
            mCameraPose.qy(), mCameraPose.qz());
        Vector3 eulerVec = new Vector3(0, 0, 0);
        mArCircleRenderer.setNormal(eulerVec);
        mArCircleRenderer.setRotation(quaternion, eulerVec);
    }

    void updateCircleRendererPosition(SceneKitRulerPlaneCollider sceneKitPlane) {
        if (sceneKitPlane != null && mArCircleRenderer != null) {
            // Casts a ray at the viewport center onto the collider. On a miss the circle stays
            // where it was.
            SceneKitRulerRenderer.HitResult pickPoint = getHitResultOfSceneKitPlane(
                    sceneKitPlane, (float) mGlViewportWidth / 2.0f,
                    (float) mGlViewportHeight / 2.0f).orElse(null);
            if (pickPoint == null) {
                return;
            }
            mArCircleRenderer.update(pickPoint.getHitPoint(), pickPoint.getHitPoint());
        }
    }

    void updateCircleRendererPosition(ARPlane arPlane) {
        // Does nothing when no mirrored collider matches arPlane.
        getSceneKitPlaneByArPlane(arPlane).ifPresent(this::updateCircleRendererPosition);
    }

    void updateCircleRendererPosition(Vector3 pos) {
        if (mArCircleRenderer == null) {
            return;
        }
        mArCircleRenderer.update(pos, pos);
    }

    void setCircleRendererVisible(boolean active) {
        if (mArCircleRenderer != null) {
            mArCircleRenderer.setVisible(active);
        }
    }

    boolean getCircleRendererVisible() {
        if (mArCircleRenderer != null) {
            return mArCircleRenderer.getVisible();
        }
        return false;
    }

    private void detectCameraMovingState() {
        // Returns until updateDrawFramePara has supplied a camera.
        if (mCamera == null) {
            return;
        }
        ARPose currentCameraPose = mCamera.getPose();
        // The first call only stores the pose, so the state stays NO_MOVING for that frame.
        if (mIsFirstCameraPose) {
            mCameraPose = currentCameraPose;
            mIsFirstCameraPose = false;
            return;
        }

        double multiple = 1.0;
        if (this instanceof AutoVolumeMeasureMode) {
            multiple = MESH_CAMERA_MOVING_MULTIPLE;
        }
        // The fast test runs only after the slow test has passed. Example in a normal mode: a move
        // of 0.003 passes 0.001 but not 0.005, so the state becomes MOVING_SLOWLY.
        // AutoVolumeMeasureMode uses thresholds of 0.002 and 0.01.
        if (checkCameraMoving(CAMERA_MOVING_DISTANCE * multiple, CAMERA_MOVING_ANGLE, mCameraPose, currentCameraPose)) {
            mCameraMovingState = CameraMovingState.MOVING_SLOWLY;
            if (checkCameraMoving(CAMERA_FAST_MOVING_DISTANCE * multiple, CAMERA_FAST_MOVING_ANGLE, mCameraPose,
                    currentCameraPose)) {
                mCameraMovingState = CameraMovingState.MOVING_FAST;
            }
        } else {
            mCameraMovingState = CameraMovingState.NO_MOVING;
        }
        // Storing the current pose makes every comparison frame to frame, not against the pose
        // where the mode started.
        mCameraPose = currentCameraPose;
    }

    boolean checkCameraMoving(double distance, double angle, ARPose cameraPose1,
            ARPose cameraPose2) {
        // A null pose counts as not moving.
        if (cameraPose2 == null || cameraPose1 == null) {
            return false;
        }
        Vector3 position2 = new Vector3(cameraPose2.tx(), cameraPose2.ty(), cameraPose2.tz());
        Vector4 rotation2 = new Vector4(cameraPose2.qx(), cameraPose2.qy(), cameraPose2.qz(), cameraPose2.qw());
        Vector3 position1 = new Vector3(cameraPose1.tx(), cameraPose1.ty(), cameraPose1.tz());
        Vector4 rotation1 = new Vector4(cameraPose1.qx(), cameraPose1.qy(), cameraPose1.qz(), cameraPose1.qw());

        double disDiff = SceneKitUtils.calcDistance(position2, position1);
        // The position test is inclusive (>=), while the angle test below is strict (>). A move of
        // exactly the threshold distance therefore counts as moving.
        if (disDiff >= distance) {
            return true;
        } else {
            // auto volume mode only checks the position change
            if (this instanceof AutoVolumeMeasureMode) {
                return false;
            }
            double[] eulerAngles2 = SceneKitUtils.calcEulerAngles(rotation2);
            double[] eulerAngles1 = SceneKitUtils.calcEulerAngles(rotation1);
            for (int i = 0; i < 3; i++) {
                if (Math.abs(eulerAngles2[i] - eulerAngles1[i]) > angle) {
                    return true;
                }
            }
        }
        return false;
    }


    ARPlane getFurthestHorizontalPlane() {
        // Hit-tests at the viewport center and walks the results from the end of the list,
        // returning the last entry that qualifies. It skips hits that are not upward-facing
        // horizontal planes, hits where calculateDistanceToPlane is not positive, and hits outside
        // both the polygon and its edge margin. It returns null when nothing passes.
        List<ARHitResult> hitResults = mFrame.hitTest(mGlViewportWidth / 2.0f, mGlViewportHeight / 2.0f);
        for (int i = hitResults.size() - 1; i >= 0; --i) {
            ARHitResult arHitResult = hitResults.get(i);
            ARTrackable trackable = arHitResult.getTrackable();
            if (trackable instanceof ARPlane) {
                ARPlane arPlane = (ARPlane) trackable;
                if (arPlane.getType() != ARPlane.PlaneType.HORIZONTAL_UPWARD_FACING) {
                    continue;
                }
                float distance = PlaneRenderer.calculateDistanceToPlane(arHitResult.getHitPose(),
                        mCamera.getPose());
                if (distance <= 0) {
                    continue;
                }
                ARPose hitPose = arHitResult.getHitPose();
                if (!arPlane.isPoseInPolygon(hitPose) && !checkHitArPlaneExtentDistrict(arPlane, hitPose)) {
                    continue;
                }
                return arPlane;
            }
        }
        return null;
    }

    ARPlane getNearestPlane() {
        // Uses the same filters as getFurthestHorizontalPlane but accepts any plane type and walks
        // forward, so the first qualifying hit wins. A null frame gives null.
        if (mFrame == null) {
            return null;
        }
        List<ARHitResult> hitResults = mFrame.hitTest(mGlViewportWidth / 2.0f, mGlViewportHeight / 2.0f);
        for (ARHitResult arHitResult : hitResults) {
            ARTrackable trackable = arHitResult.getTrackable();
            if (!(trackable instanceof ARPlane)) {
                continue;
            }
            ARPlane arPlane = (ARPlane) trackable;
            float distance = PlaneRenderer.calculateDistanceToPlane(arHitResult.getHitPose(),
                    mCamera.getPose());
            if (distance <= 0) {
                continue;
            }
            ARPose hitPose = arHitResult.getHitPose();
            if (!arPlane.isPoseInPolygon(hitPose) && !checkHitArPlaneExtentDistrict(arPlane, hitPose)) {
                continue;
            }
            return arPlane;
        }
        return null;
    }

    public ARPlane getHitArPlane() {
        return mHitArPlane;
    }

    public int getRecordUniqueId() {
        // Pre-increments, so the first id is 1. Instead of overflowing to a negative value at
        // Integer.MAX_VALUE, it wraps back to INITIAL_INDEX.
        if (sRecordUniqueId < MAX_INDEX) {
            sRecordUniqueId = sRecordUniqueId + 1;
        } else {
            sRecordUniqueId = INITIAL_INDEX;
        }
        return sRecordUniqueId;
    }

    Optional<SceneKitRulerRenderer.HitResult> getHitResultOfSceneKitPlane(SceneKitRulerPlaneCollider selectedPlane,
                                                                          float x, float y) {
        // A null collider or a hit test that reports no hit both give Optional.empty.
        if (selectedPlane == null) {
            return Optional.empty();
        }
        SceneKitRulerRenderer.HitResult lastTap = selectedPlane.hitTest(x, y);
        if (lastTap.checkIsHit()) {
            return Optional.of(lastTap);
        } else {
            return Optional.empty();
        }
    }

    SceneKitRulerPlaneCollider createSceneKitPlane(ARPlane plane) {
        // Places the collider at the plane's center pose and gives it the plane's normal. The
        // caller must name it and add it to the renderer.
        Vector3 planeNormal = SceneKitUtils.transArPlaneToNormalVector(plane);
        Vector3 translation = new Vector3(plane.getCenterPose().tx(),
                plane.getCenterPose().ty(), plane.getCenterPose().tz());
        SceneKitRulerPlaneCollider sceneKitPlane = new SceneKitRulerPlaneCollider(mBaseRender,
                translation, planeNormal);
        ArControlUtil.logVector3Point("createSceneKitPlane planeNormal = ", planeNormal);
        ArControlUtil.logVector3Point("createSceneKitPlane planePos = ", translation);
        return sceneKitPlane;
    }

    void refreshSceneKitPlanes() {
        // Example: mirrored {A, B} and tracking {B, C}. A finds no match and is removed from the
        // renderer and the list. B is kept, and rebuilt if its center height moved by more than
        // EQUAL_PRECISION. C's index was never marked used, so a new collider is created for it.
        ArrayList<ARPlane> arPlanes = getAllTrackingArPlane();
        ArrayList<Integer> usedArPlane = new ArrayList<>(MAX_AXIS_NUM);
        int outerLoopMaxValue = arPlanes.size();

        Iterator<SceneKitPlane> iterator = mSceneKitPlanes.iterator();
        while (iterator.hasNext()) {
            SceneKitPlane sceneKitPlane = iterator.next();
            int innerLoopMax;
            for (innerLoopMax = 0; innerLoopMax < outerLoopMaxValue; ++innerLoopMax) {
                ARPlane currentPlane = arPlanes.get(innerLoopMax);
                if (!sceneKitPlane.getArPlane().equals(currentPlane)) {
                    continue;
                }
                usedArPlane.add(innerLoopMax);
                float heightDistance = Math.abs(sceneKitPlane.getArPlaneTranslation().y
                    - currentPlane.getCenterPose().ty());
                if (heightDistance > EQUAL_PRECISION) {
                    refreshRulerPlaneCollider(sceneKitPlane, currentPlane);
                }
                break;
            }
            // The loop index reaching the end without a break means no tracking plane matched this
            // entry.
            if (innerLoopMax == outerLoopMaxValue) {
                mBaseRender.removeObject(sceneKitPlane.getRulerPlane(), true);
                iterator.remove();
            }
        }

        for (int i = 0; i < outerLoopMaxValue; ++i) {
            if (usedArPlane.contains(i)) {
                continue;
            }
            ARPlane arPlane = arPlanes.get(i);
            SceneKitRulerPlaneCollider sceneKitPlane = createSceneKitPlane(arPlane);
            // The name is the plane's hashCode as a decimal string, which is the key
            // getSceneKitPlaneByName looks up.
            sceneKitPlane.setName(Integer.toString(arPlane.hashCode()));
            mBaseRender.addObject(sceneKitPlane);
            Vector3 translation = new Vector3(arPlane.getCenterPose().tx(),
                arPlane.getCenterPose().ty(), arPlane.getCenterPose().tz());
            SceneKitPlane plane = new SceneKitPlane(translation, sceneKitPlane, arPlane);
            mSceneKitPlanes.add(plane);
        }
    }

    private ArrayList<ARPlane> getAllTrackingArPlane() {
        // Keeps only planes with a known facing that are tracking and not subsumed by another
        // plane. Merged planes are therefore mirrored once, through the plane that absorbed them.
        ArrayList<ARPlane> arPlanes = new ArrayList<>(MAX_AXIS_NUM);
        for (ARPlane plane : mArSession.getAllTrackables(ARPlane.class)) {
            if (plane.getType() == ARPlane.PlaneType.UNKNOWN_FACING) {
                continue;
            }
            if (plane.getTrackingState() != ARTrackable.TrackingState.TRACKING) {
                continue;
            }
            if (plane.getSubsumedBy() != null) {
                continue;
            }
            arPlanes.add(plane);
        }
        return arPlanes;
    }

    private void refreshRulerPlaneCollider(SceneKitPlane sceneKitPlane, ARPlane plane) {
        // The old collider is removed from the renderer before it is replaced, so it does not stay
        // drawn. Only a change in center height calls this, so a plane that grows only sideways
        // keeps its collider.
        mBaseRender.removeObject(sceneKitPlane.getRulerPlane(), true);
        sceneKitPlane.setRulerPlane(createSceneKitPlane(plane));
        sceneKitPlane.getRulerPlane().setName(Integer.toString(plane.hashCode()));
        sceneKitPlane.setArPlaneTranslation(new Vector3(plane.getCenterPose().tx(),
                plane.getCenterPose().ty(), plane.getCenterPose().tz()));
        mBaseRender.addObject(sceneKitPlane.getRulerPlane());
    }

    private boolean checkHitArPlaneExtentDistrict(ARPlane arPlane, ARPose hitPose) {
        // Maps the hit into the plane's local 2D frame and accepts it when its nearest distance to
        // the polygon is below the scaled margin. Example: a hit 2 units from the camera has scale
        // 3.5 and margin 0.07, so a hit 0.05 outside an edge is accepted.
        ARPose centerPose = arPlane.getCenterPose();
        float scale = getScaleByDistanceToCamera(new Vector3(hitPose.tx(), hitPose.ty(), hitPose.tz()));
        Vector2 hit2d = getHitPointByPose(hitPose, centerPose);
        float distLeft = ARPLANE_EXTENT_DISTRICT_DISTANCE * scale;
        if (getMinDistancePointToArPlane(hit2d, arPlane) < distLeft) {
            Log.debug(TAG, "checkHitARPlaneExtentDistrict dis < " + distLeft);
            return true;
        }
        return false;
    }

    private Vector2 getHitPointByPose(ARPose hitPose, ARPose centerPose) {
        Vector3 hitPoint = new Vector3(hitPose.tx(), hitPose.ty(), hitPose.tz());

        return getTwoDimensionPointByPose(hitPoint, centerPose);
    }

    private Vector2 getTwoDimensionPointByPose(Vector3 point, ARPose centerPose) {
        // Inverting the center pose matrix maps the world point into the plane's local frame.
        // Local x and z are kept because those are the pairs getMinDistancePointToArPlane reads
        // from the polygon.
        float[] cameraMatrix = new float[16];
        centerPose.toMatrix(cameraMatrix, 0);
        float[] invertMatrix = new float[16];
        Matrix.invertM(invertMatrix, 0, cameraMatrix, 0);
        float[] worldPointMatrix = new float[4];
        worldPointMatrix[0] = point.x;
        worldPointMatrix[1] = point.y;
        worldPointMatrix[2] = point.z;
        worldPointMatrix[3] = 1;
        float[] localPointMatrix = new float[4];
        Matrix.multiplyMV(localPointMatrix, 0, invertMatrix, 0, worldPointMatrix, 0);
        return new Vector2(localPointMatrix[0], localPointMatrix[2]);
    }

    private Vector2 calcVector2(Vector2 pointOne, Vector2 pointTwo) {
        // Returns pointOne minus pointTwo, working on a new Vector2 built from pointOne rather
        // than on the argument.
        Vector2 point = new Vector2(pointOne);
        point.subtract(pointTwo);
        return point;
    }

    private float calcDistancePointToPoint(Vector2 pointOne, Vector2 pointTwo) {
        Vector2 vector = calcVector2(pointOne, pointTwo);
        return vector.length();
    }

    private float getMinDistancePointToArPlane(Vector2 point, ARPlane plane) {
        // A null polygon gives Float.MAX_VALUE, which no margin can beat, so the hit is rejected.
        // An empty polygon also gives Float.MAX_VALUE.
        FloatBuffer polygon = plane.getPlanePolygon();
        if (polygon == null) {
            return Float.MAX_VALUE;
        }
        polygon.rewind();

        float min = Float.MAX_VALUE;
        // The buffer holds interleaved x, z pairs read by absolute index. A trailing odd float is
        // ignored.
        int count = polygon.limit() / 2;
        for (int i = 0; i < count; ++i) {
            Vector2 current = new Vector2(polygon.get(i * 2), polygon.get(i * 2 + 1));
            Vector2 next;
            // The last vertex joins back to vertex 0, which closes the polygon.
            if (i != count - 1) {
                next = new Vector2(polygon.get(i * 2 + 2), polygon.get(i * 2 + 3));
            } else {
                next = new Vector2(polygon.get(0), polygon.get(1));
            }

            float distance = calcDistancePointToPoint(current, point);
            float distLine = calcDistancePointToLineSegment(current, next, point);
            // Each edge contributes the smaller of its start-vertex distance and its segment
            // distance. The segment distance is Float.MAX_VALUE when the perpendicular foot falls
            // outside, so corner regions fall back to vertex distance. Example: square (±1,±1)
            // with point (1.05, 0) gives 0.05 from the right edge.
            if (!(distLine > distance)) {
                distance = distLine;
            }
            if (min > distance) {
                min = distance;
            }
        }
        Log.debug(TAG, " getMinDistancePointToARPlane dist:" + min);
        return min;
    }

    private float calcCross(Vector2 vecA, Vector2 vecB) {
        // Z component of the 2D cross product. Its absolute value is the area of the parallelogram
        // spanned by the two vectors.
        return vecA.x * vecB.y - vecB.x * vecA.y;
    }

    private float calcDistancePointToLineSegment(Vector2 pointS, Vector2 pointE, Vector2 pointP) {
        // Returns the perpendicular distance only when the foot lies strictly inside the segment,
        // as the area of the parallelogram divided by the base length. Example: S (0,0), E (2,0),
        // P (1,1) gives |(-1)(-1) - (1)(-1)| / 2 = 1. A zero-length segment falls back to point
        // distance.
        if (pointS.equals(pointE)) {
            return calcDistancePointToPoint(pointS, pointP);
        }
        Vector2 vecES = calcVector2(pointE, pointS);
        Vector2 vecSE = calcVector2(pointS, pointE);
        Vector2 vecPS = calcVector2(pointP, pointS);
        Vector2 vecPE = calcVector2(pointP, pointE);

        // the foot of the perpendicular must lie inside the segment
        if (vecES.dot(vecPS) <= 0 || vecSE.dot(vecPE) <= 0) {
            return Float.MAX_VALUE;
        }

        Vector2 vecSP = calcVector2(pointS, pointP);
        Vector2 vecEP = calcVector2(pointE, pointP);
        if (vecES.length() == 0) {
            Log.debug(TAG, "start to end divider zero");
            return Float.MAX_VALUE;
        }
        return Math.abs(calcCross(vecSP, vecEP)) / vecES.length();
    }

    private void updateViewport(int width, int height) {
        // The center is kept as floats, so an odd width such as 1081 gives 540.5.
        mGlViewportWidth = width;
        mGlViewportHeight = height;
        mGlViewCenterPoints[0] = width / 2.0f;
        mGlViewCenterPoints[1] = height / 2.0f;
    }

    /**
     * scene kit ruler plane bound to an ar plane
     */
    protected static class SceneKitPlane {
        private ARPlane mArPlane;

        /**
         * Center of the plane recorded when the collider was last built. refreshSceneKitPlanes
         * compares its y with the live center to decide on a rebuild.
         */
        private Vector3 mArPlaneTranslation;

        /**
         * The collider currently registered with the renderer for this plane.
         * refreshRulerPlaneCollider replaces it.
         */
        private SceneKitRulerPlaneCollider mRulerPlane;

        SceneKitPlane(Vector3 planeTranslation, SceneKitRulerPlaneCollider rulerPlane, ARPlane arPlane) {
            mArPlaneTranslation = planeTranslation;
            mRulerPlane = rulerPlane;
            mArPlane = arPlane;
        }

        ARPlane getArPlane() {
            return mArPlane;
        }

        SceneKitRulerPlaneCollider getRulerPlane() {
            return mRulerPlane;
        }

        Vector3 getArPlaneTranslation() {
            return mArPlaneTranslation;
        }

        void setRulerPlane(SceneKitRulerPlaneCollider plane) {
            mRulerPlane = plane;
        }

        void setArPlaneTranslation(Vector3 translation) {
            mArPlaneTranslation = translation;
        }
    }
}
