package com.huawei.ar.measure.heightdetect;

import android.opengl.Matrix;

import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.MathUtil;
import com.huawei.hiar.ARCamera;
import com.huawei.hiar.ARFace;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARSession;
import com.huawei.hiar.ARTrackable;
import com.huawei.hms.scene.math.Vector3;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * The HeightDetectAlgorithm class is used to detect the height of a face and return the result of the
 * algorithm. The AR Engine Face module and Plane detection module are used in combination with Kalman
 * filtering to calculate the face-floor plane distance.
 *
 */
public class HeightDetectAlgorithm {
    private static final String TAG = "HeightDetectAlgorithm";

    /**
     * In meters; a face position jump larger than this is taken as a tracking change.
     */
    private static final float TWO_FACE_NEAR_DISTANCE = 0.25f;

    private static final double M_PI = 3.141592653589793;

    // Number of frames with a valid face required before calculating
    private static final int FACE_COUNT_VALID_THRESHOLD = 4;

    /**
     * Cap on mFaceFoundCount, bounding how many invalid frames it takes to drain.
     */
    private static final int MAX_FACE_COUNT = 20;

    // The filtered value is locked after 15 frames whose change
    // is below the tolerance of 0.01.
    private static final int FILTER_COUNT = 15;

    // Common constant values
    private static final double DIV_VALUE = 1.0;

    private static final int COORDINATE_SIZE = 3;

    private static final int SCREEN_COORDINATE_SIZE = 2;

    private static final int CHANGE_FRAME_COUNT = 5;

    private static final float HALF_VALUE = 2.0f;

    private static final int MATRIX_LENGTH = 16;

    // Index of the translation part (last row) in a 4x4 pose matrix
    private static final int AR_POSE_LAST_ROW_OFFSET = 12;

    private ARSession mArSession;

    // Camera pitch angles outside this range are not calculated.
    private static final double CAMERA_HIGH_ANGLE_THRESHOLD = 2.0071286605994247;

    private static final double CAMERA_LOW_ANGLE_THRESHOLD = 1.3089969311935175;

    // parameter of check face position
    private static final double FACE_YAW_THRESHOLD = M_PI / 4.0f;

    private static final float HEAD_UP_THRESHOLD = 0.55f;

    private static final float HEAD_DOWN_THRESHOLD = 0.25f;

    private static final float FACE_HORIZONTAL_THRESHOLD = 0.4f;

    private static final float FACE_VERTICAL_THRESHOLD = 0.6f;

    private ARCamera mCamera;

    // Maximum height error of a person, unit: meter
    private static final float HUMAN_HEIGHT_TOLERANCE = 0.01f;

    // Not found floor threshold
    private static final float NOT_FLOOR_THRESHOLD = -50.0f;
    /**
     * This lies below NOT_FLOOR_THRESHOLD, so notFindFloor treats it as a missing floor.
     */
    private static final float NOT_FLOOR_VALUE = -100.0f;

    private static final float MIN_FLOOR_HEIGHT = 0.01f;

    // face landmarks tip of nose
    private static final int FACE_MESH_TIP_OF_NOSE = 61;

    // face landmarks left eyebrow top
    private static final int FACE_MESH_LEFT_EYE_BROW = 404;

    // face landmarks right eyebrow top
    private static final int FACE_MESH_RIGHT_EYE_BROW = 2386;

    // face landmarks face-chin
    private static final int FACE_MESH_CHIN = 50;

    // The face gravity center, nose tip, and chin coordinate of OffsetY are obtained,
    // the face offset value is adjusted by 1.2.
    private static final float OFFSET_ADJUSTMENT_COEFFICIENT = 1.2f;

    // The x-axis of the face is adjusted by 2.5.
    private static final float OFFSET_ADJUSTMENT_COEFFICIENT_X = 2.5f;

    /**
     * Offsets inside a translation column; index 3 after them is w.
     */
    private static final int OFFSET_X = 0;
    private static final int OFFSET_Y = 1;
    private static final int OFFSET_Z = 2;

    // camera pose compare error
    private static final float FOCAL_POSE_DIFF_DIS = 0.015f;

    private static final float PROJ_MATRIX_NEAR = 0.1f;

    private static final float PROJ_MATRIX_FAR = 100.0f;

    private static final int PROJ_MATRIX_OFFSET = 0;

    // Face to camera distance threshold:0.3-2.5m
    private static final float CAMERA_TO_FACE_NEAR_THRESHOLD = 0.3f;
    private static final float CAMERA_TO_FACE_FAR_THRESHOLD = 2.5f;

    // Face measurement interface Head center initialization value
    private static final float TEXT_INIT_HEIGHT = 0.18f;


    // Face to camera distances below 0.01 are treated as invalid.
    private static final float CAMERA_TO_FACE_INVALID = 0.01f;

    // The area change between the old and new planes is 3 times
    // to determine whether the old plane is displaced.
    private static final float FLOOR_CHANGE_AREA_MULTIPLE = 3.0f;

    private ARPose mLastPose;

    private float[] mManualHeightFacePos = new float[2];

    private int mManualFaceNum = 0;

    private int mManualFrameChange = 0;

    // Recording Data Processing
    private float mSingleCalcValue = 0.0f;

    private float[] mCurFaceWorldPose = new float[MATRIX_LENGTH];

    private float[] mFaceWorldPose = new float[MATRIX_LENGTH];

    private boolean mIsInitFacePose = false;

    // Face Coordinate
    private float[] mFaceCamPoseMatrix = new float[MATRIX_LENGTH];

    private boolean mIsFindFaceFlag = false;

    // Offset from the face to the head center
    private float mOffset = TEXT_INIT_HEIGHT;

    // Data filtering
    private KalmanFilter mDataFilter = new KalmanFilter();

    // Recent camera pose matrices
    private Queue<float[]> mCameraViewMatrixQueue = new LinkedList<>();

    private int mFilterCount = 0;

    // Algorithm debugging indicator
    private boolean mIsFace2CameraFar = false;

    private boolean mIsCamera2FaceOverLook = false;

    private int mFaceDetectedNum = 0;

    private boolean mIsFace2CameraNear = false;

    private int mFaceFoundCount = 0;

    // Algorithm calculation indicators
    private boolean mIsHumanDataValid = false;

    // Algorithm calculation result
    private float mAutoHeightDistance2Floor = 0.0f;

    // Floor plane currently in use
    private ARPlane mFloor = null;

    private float[] mLastFacePosition = new float[COORDINATE_SIZE];

    private boolean mIsMisalignedCamera = false;

    /**
     * Pairs a valid plane with its distance to the camera so planes can be ordered nearest first.
     */
    static class SortablePlane {
        final float mDistance;
        final ARPlane mPlane;

        SortablePlane(float distance, ARPlane plane) {
            this.mDistance = distance;
            this.mPlane = plane;
        }
    }

    public void calcHumanHeight(ARSession arSession, ARCamera arCamera) {
        Log.debug(TAG, "manual height calc algorithm start.");
        if (arSession == null || arCamera == null) {
            Log.warn(TAG, "manual height calc algorithm param null.");
            return;
        }
        setArSession(arSession);
        updateCamera(arCamera);

        Collection<ARFace> allFaces = mArSession.getAllTrackables(ARFace.class);
        mFaceDetectedNum = allFaces.size();
        // Any face that is not tracking sets the count to 0 for the whole frame.
        for (ARFace face : allFaces) {
            if (face.getTrackingState() != ARTrackable.TrackingState.TRACKING) {
                Log.debug(TAG, "manual height calc algorithm face num 0");
                mFaceDetectedNum = 0;
            }
        }

        // mManualFrameChange counts calls on which the detected count differs from the recorded
        // one and is cleared only here, so the reset fires on the fifth such call. The head
        // position is recomputed on that call and, through the filter, on frames where the count matches.
        if (mManualFaceNum != mFaceDetectedNum) {
            ++mManualFrameChange;
            if (mManualFrameChange < CHANGE_FRAME_COUNT) {
                return;
            }
            reset();
            mManualFrameChange = 0;

            if (mFaceDetectedNum == 0) {
                return;
            }

            updateManualHeightDetectValue();
            mManualFaceNum = mFaceDetectedNum;
            return;
        }

        if (mFaceDetectedNum != 0) {
            updateManualHeightDetectValue();
        }
    }

    public void calcHumanHeight(ARSession arSession, ARFrame arFrame, ARCamera arCamera) {
        Log.debug(TAG, "auto height calc algorithm start.");
        if (arSession == null || arFrame == null || arCamera == null) {
            Log.warn(TAG, "auto height calc algorithm param null.");
            return;
        }
        setArSession(arSession);
        updateCamera(arCamera);
        if (arCamera.getPose() != null) {
            Log.debug(TAG, "[calc value debug camera pose]arCamera pose: "
                    + arCamera.getPose().qx() + ", "
                    + arCamera.getPose().qy() + ", "
                    + arCamera.getPose().qz() + ", "
                    + arCamera.getPose().qw());
            Log.debug(TAG, "[calc value debug camera pose]arCamera position: " + arCamera.getPose().tx()
                    + ", " + arCamera.getPose().ty() + ", " + arCamera.getPose().tz());
        }

        // mFaceFoundCount is a saturating counter in 0..20 that rises on valid frames and falls on
        // invalid ones. From 0, five valid frames lift it to 5 and enable the calculation; from
        // the cap of 20, sixteen invalid frames drop it to 4 and stop it.
        if (checkFaceValid()) {
            mFaceFoundCount = (mFaceFoundCount < MAX_FACE_COUNT) ? mFaceFoundCount + 1 : mFaceFoundCount;
        } else {
            mFaceFoundCount = (mFaceFoundCount > 0) ? --mFaceFoundCount : 0;
        }

        // getMotionStateValid overwrites mLastPose on every call, so it must run exactly once per
        // frame. Its result also goes to checkFaceChanged, which refreshes the stored face pose
        // only while the camera is still.
        boolean motionStateValid = getMotionStateValid();
        if (mIsFindFaceFlag && checkFaceChanged(motionStateValid)) {
            reset();
        }

        // A reset happens only when no face is tracked and the counter has drained to 0, so short
        // dropouts keep the filtered value.
        if (mFaceDetectedNum == 0 && mFaceFoundCount == 0) {
            reset();
        }

        // Returning here keeps the previously published height; only reset clears it to 0.
        if (!motionStateValid) {
            Log.debug(TAG, "auto height motion state invalid.");
            return;
        }

        if (mFaceFoundCount > FACE_COUNT_VALID_THRESHOLD) {
            float floorHeight = getFloorHeight(arSession.getAllTrackables(ARPlane.class), arCamera.getDisplayOrientedPose());
            updateHumanHeight(floorHeight);
        }

        // The published height stays 0 until the filter locks in updateHumanHeight.
        if (mIsHumanDataValid) {
            mAutoHeightDistance2Floor = mSingleCalcValue;
        } else {
            mAutoHeightDistance2Floor = 0.0f;
        }
        Log.debug(TAG, "auto height point distance info, data valid:" + mIsHumanDataValid);
    }

    private Vector3 negateVector(Vector3 vector3) {
        return new Vector3(-vector3.x, -vector3.y, -vector3.z);
    }

    /**
     * Judge face facingCamera is valid.
     *
     * @return Valid returns True; invalid returns False.
     */
    private boolean facingCamera() {
        // Calculates the head orientation.
        // The maximum angle of the head flip to the left and right is 45°.
        Vector3 face2CamVector = new Vector3(0f, 0f, 1f);
        Vector3 faceVector = new Vector3(mFaceCamPoseMatrix[0], mFaceCamPoseMatrix[1], mFaceCamPoseMatrix[2]);
        faceVector.normalizeVector3();
        // Column 0 of the face pose (its x axis) is compared with the camera z axis. The face
        // passes when the angle lies within π/4 of 90°, that is, between 45° and 135°.
        float angle = (float) Math.acos(face2CamVector.dot(faceVector));
        Log.debug(TAG, "facingCamera head yaw:" + angle);
        double dif = Math.abs(angle - M_PI / 2.0f);
        if (dif > FACE_YAW_THRESHOLD) {
            return false;
        }

        // The head inclination angle is calculated.
        Vector3 horizVec = new Vector3(1.0f, 0.0f, 0.0f);
        // Column 2 of the face pose is compared with the camera x axis. The allowed deviation from
        // 90° is 0.25 rad when its x component is positive and 0.55 rad otherwise, so one tilt
        // direction is held tighter.
        Vector3 faceRight = new Vector3(mFaceCamPoseMatrix[8], mFaceCamPoseMatrix[9], mFaceCamPoseMatrix[10]);
        faceRight.normalizeVector3();
        float faceAngle = (float) Math.acos(horizVec.dot(faceRight));
        Log.debug(TAG, "facingCamera head pitch:" + faceAngle);
        float angleThreshold = (faceRight.x > 0) ? HEAD_DOWN_THRESHOLD : HEAD_UP_THRESHOLD;
        dif = Math.abs(faceAngle - Math.PI / 2.0f);
        if (dif > angleThreshold) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Update queues for storing camera view matrices.
     */
    private void updateCameraViewMatQueue() {
        float[] cameraViewMat = new float[MATRIX_LENGTH];
        mCamera.getDisplayOrientedPose().toMatrix(cameraViewMat, 0);
        // At most two camera poses are kept; after the insert, peek returns the one from the
        // previous call. checkFaceValid fails until two are held.
        if (mCameraViewMatrixQueue.size() >= 2) {
            float[] recordCameraViewMat = mCameraViewMatrixQueue.poll();
            if (recordCameraViewMat == null) {
                Log.debug(TAG, "updateCameraViewMatQueue value null");
            }
        }
        if (!mCameraViewMatrixQueue.offer(cameraViewMat)) {
            Log.debug(TAG, "updateCameraViewMatQueue offer failed.");
        }
    }

    public float getAutoCalcHumanHeight() {
        return mAutoHeightDistance2Floor;
    }

    /**
     * Prints the debugging information.
     */
    private void printFloorDebugInfo(ARPlane arPlane) {
        if (arPlane.getCenterPose() == null) {
            return;
        }
        Log.debug(TAG, "[calc value debug]plane info: " + "[plane]" + arPlane + ", [label]" + arPlane.getLabel()
                + ", [trackingState]" + arPlane.getTrackingState()
                + ", [SubsumedBy]" + arPlane.getSubsumedBy()
                + ", [Area]" + (arPlane.getExtentX() * arPlane.getExtentZ())
                + ", [position]" + arPlane.getCenterPose().tx() + ", "
                + arPlane.getCenterPose().ty() + ", "
                + arPlane.getCenterPose().tz());
    }

    private Collection<SortablePlane> getSortablePlane(Collection<ARPlane> sortedPlanes, ARPose mArCameraPose) {
        Log.debug(TAG, "plane info sortedPlanes size = ." + sortedPlanes.size());
        List<SortablePlane> sortedPlaneList = new ArrayList<>();
        for (ARPlane arPlane : sortedPlanes) {
            printFloorDebugInfo(arPlane);
            if (!AppUtil.isFloorPlaneValid(arPlane, mArCameraPose)) {
                continue;
            }
            float distance = AppUtil.calculateDistanceToPlane(arPlane.getCenterPose(), mArCameraPose);
            sortedPlaneList.add(new SortablePlane(distance, arPlane));
        }
        // Ascending order by distance lets getFloorHeight treat the first entry as the nearest
        // valid plane.
        Collections.sort(sortedPlaneList, (sp1, sp2) -> Float.compare(sp1.mDistance, sp2.mDistance));
        return sortedPlaneList;
    }

    /**
     * Get the height of the floor plane.
     * If no valid floor plane is found, NOT_FLOOR_VALUE is returned;
     * otherwise, the y value of the floor plane center is returned.
     *
     * @param planeList The plane information collection
     * @param mArCameraPose The display oriented camera pose
     * @return The y value of the found floor plane, or NOT_FLOOR_VALUE.
     */
    private float getFloorHeight(Collection<ARPlane> planeList, ARPose mArCameraPose) {
        // mFloor is cleared on every call, so the area comparison only runs among this frame's
        // planes.
        mFloor = null;
        float floorHeight = NOT_FLOOR_VALUE;

        Collection<SortablePlane> sortablePlanes = getSortablePlane(planeList, mArCameraPose);
        // Planes arrive nearest first, so the nearest valid plane is taken. A farther one replaces
        // it only when its area is over three times larger: a 1.0 m² floor is replaced only by a
        // plane above 3.0 m². The 1e-5 term keeps a zero-area floor from dividing by zero.
        for (SortablePlane sPlane : sortablePlanes) {
            if (mFloor == null) {
                Log.warn(TAG, "plane info init floor.");
                mFloor = sPlane.mPlane;
            } else if (sPlane.mPlane.getExtentX() * sPlane.mPlane.getExtentZ()
                    / (mFloor.getExtentX() * mFloor.getExtentZ() + 1e-5f) > FLOOR_CHANGE_AREA_MULTIPLE) {
                Log.debug(TAG, "plane info switch floor plane");
                mFloor = sPlane.mPlane;
            }
        }

        if (mFloor != null) {
            if (mFloor.getCenterPose() != null) {
                printFloorDebugInfo(mFloor);
                // A plane whose center lies within 1 cm of y = 0, or whose extent product is under
                // 0.4 m², is dropped and NOT_FLOOR_VALUE is returned.
                boolean needCleanFloor = Math.abs(mFloor.getCenterPose().ty()) < MIN_FLOOR_HEIGHT
                        || mFloor.getExtentX() * mFloor.getExtentZ() < 0.4f;
                if (needCleanFloor) {
                    mFloor = null;
                } else {
                    floorHeight = mFloor.getCenterPose().ty();
                }
            }
        }

        return floorHeight;
    }

    /**
     * Queries whether the camera pose stayed nearly unchanged since the last frame.
     * The human height fitting value is unreliable when the camera moves.
     *
     * @return Returns True when the camera pose is stable; otherwise, returns False.
     */
    private boolean getMotionStateValid() {
        boolean result = false;
        // The first call only records a baseline and reports motion as invalid, so the auto path
        // skips at least its first frame.
        if (mLastPose == null) {
            mLastPose = ARPose.IDENTITY;
            mLastPose = mLastPose.compose(mCamera.getPose());
            return result;
        }

        if (mCamera.getPose() == null) {
            Log.warn(TAG, "getMotionStateValid pose is null");
            return result;
        }

        // Sum of absolute differences in translation (meters) and quaternion components. A 1 cm
        // shift along x alone gives 0.01 and counts as still; 1 cm on both x and y gives 0.02 and
        // does not.
        float diff = 0;
        diff += Math.abs(mCamera.getPose().tx() - mLastPose.tx());
        diff += Math.abs(mCamera.getPose().ty() - mLastPose.ty());
        diff += Math.abs(mCamera.getPose().tz() - mLastPose.tz());
        diff += Math.abs(mCamera.getPose().qx() - mLastPose.qx());
        diff += Math.abs(mCamera.getPose().qy() - mLastPose.qy());
        diff += Math.abs(mCamera.getPose().qz() - mLastPose.qz());
        diff += Math.abs(mCamera.getPose().qw() - mLastPose.qw());
        result = (diff < FOCAL_POSE_DIFF_DIS);

        // Composing with IDENTITY stores the current pose as the new baseline, whatever the
        // result.
        mLastPose = ARPose.IDENTITY;
        mLastPose = mLastPose.compose(mCamera.getPose());

        return result;
    }

    /**
     * Updates the filtered height of the person in the face.
     *
     * @param altitude Height of the floor plane
     */
    private void updateHumanHeight(float altitude) {
        // The face doesn't exist, jump out.
        if (!mIsFindFaceFlag) {
            return;
        }

        // Not found floor.
        if (notFindFloor(altitude)) {
            Log.debug(TAG, "updateData not find floor");
            return;
        }

        Collection<ARFace> allFaces = mArSession.getAllTrackables(ARFace.class);
        if (mFaceDetectedNum == 0) {
            return;
        }

        float currentFaceHeight = mSingleCalcValue;
        // Only the first face in the collection is used.
        for (ARFace sFace : allFaces) {
            FloatBuffer vertices = sFace.getFaceGeometry().getVertices();
            currentFaceHeight = estimateHumanHeight(vertices, altitude);
            break;
        }

        // Condition for setting the initial data value of the filter
        if (!mDataFilter.getInitialFlag()) {
            mDataFilter.setInitialValue(currentFaceHeight);
            mSingleCalcValue = currentFaceHeight;
        } else {
            // The lock counter counts frames whose filtered value moved less than 0.01 m; they
            // need not be consecutive. Once it reaches 15, the next call stops updating
            // mSingleCalcValue and marks the data valid.
            if (mFilterCount < FILTER_COUNT) {
                // Filter update algorithm value data
                float filValue = mDataFilter.getFilteredValue(currentFaceHeight);
                float diffValue = Math.abs(filValue - mSingleCalcValue);
                if (diffValue < HUMAN_HEIGHT_TOLERANCE) {
                    mFilterCount++;
                }
                mSingleCalcValue = filValue;
            } else {
                Log.debug(TAG, "updateData data lock: " + mSingleCalcValue);
                mIsHumanDataValid = true;
            }
        }

    }

    /**
     * Estimated human height
     *
     * @param human The FloatBuffer of face vertices
     * @param altitude Height of the floor plane
     * @return The distance from the top of the head to the floor
     */
    private float estimateHumanHeight(FloatBuffer human, float altitude) {
        // 2386 is the largest mesh index read, so requiring a limit above 2386 * 3 + 2 = 7160 also
        // covers every vertex read by getFaceGeometryOffset.
        if (human.limit() <= FACE_MESH_RIGHT_EYE_BROW * COORDINATE_SIZE + OFFSET_Z) {
            Log.warn(TAG, "estimate info size limit");
            return 0.0f;
        }
        // getFaceGeometryOffset refreshes mOffset, which the height below adds, so it must run
        // first.
        getFaceGeometryOffset(human);
        // Element 15 is the homogeneous w of the translation column; a zero value would make every
        // division below infinite or NaN.
        if (MathUtil.isFloatEqualZero(mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + COORDINATE_SIZE])) {
            Log.warn(TAG, "estimate info mFaceWorldPose wValue is zero");
            return 0.0f;
        }

        Log.debug(TAG, "single calc init value:"
                + mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + OFFSET_Y]
                / mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + COORDINATE_SIZE]
                + " floor:" + altitude
                + " offset:" + mOffset);
        Log.debug(TAG, "[estimate info debug]face pose: "
                + mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + OFFSET_X]
                / mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + COORDINATE_SIZE]
                + ", "
                + mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + OFFSET_Y]
                / mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + COORDINATE_SIZE]
                + ", "
                + mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + OFFSET_Z]
                / mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + COORDINATE_SIZE]);

        // Height is the face's world y minus the floor y plus the head offset. For example, face y
        // 0.30, floor -1.40 and offset 0.18 give 1.88 m.
        float currentFaceHeight = mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + OFFSET_Y]
                / mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + COORDINATE_SIZE]
                - altitude + mOffset;

        return currentFaceHeight;
    }

    // Check whether the tracked face has moved away from its last position.
    private boolean checkFaceChanged(boolean isSlow) {
        // The stored face world pose is refreshed only while the camera is still, or once after a
        // reset so that a first pose exists.
        if (isSlow || !mIsInitFacePose) {
            System.arraycopy(mCurFaceWorldPose, 0, mFaceWorldPose, 0, MATRIX_LENGTH);
            mIsInitFacePose = true;
        }
        // Check whether the projective coordinate is zero.
        if (MathUtil.isFloatEqualZero(mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + COORDINATE_SIZE])) {
            Log.warn(TAG, "checkFaceChanged mFaceWorldPose wValue is zero");
            mIsFindFaceFlag = false;
            return true;
        }
        // mLastFacePosition starts at (0, 0, 0) and reset leaves it unchanged, so right after
        // construction the first face is compared with the world origin.
        float[] currentFacePosition = new float[COORDINATE_SIZE];
        currentFacePosition[OFFSET_X] = mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + OFFSET_X] / mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + COORDINATE_SIZE];
        currentFacePosition[OFFSET_Y] = mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + OFFSET_Y] / mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + COORDINATE_SIZE];
        currentFacePosition[OFFSET_Z] = mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + OFFSET_Z] / mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + COORDINATE_SIZE];
        Log.debug(TAG, "checkFaceChanged value: x:" + mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + OFFSET_X]
                + " y:" + mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + OFFSET_Y]
                + " z:" + mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + OFFSET_Z]
                + " div:" + mFaceWorldPose[AR_POSE_LAST_ROW_OFFSET + COORDINATE_SIZE]);
        Log.debug(TAG, "checkFaceChanged mLastFacePosition value: x:" + mLastFacePosition[OFFSET_X]
                + " y:" + mLastFacePosition[OFFSET_Y]
                + " z:" + mLastFacePosition[OFFSET_Z]);

        // Check for suspicious faces
        for (int i = 0; i < COORDINATE_SIZE; i++) {
            if (Float.isNaN(currentFacePosition[i])) {
                Log.warn(TAG, "checkFaceChanged currentFacePosition is nan index:" + i);
                mIsFindFaceFlag = false;
                return true;
            }
        }

        // Calculate the face move distance
        float distance = (float) Math.sqrt(Math.pow(currentFacePosition[OFFSET_X] - mLastFacePosition[OFFSET_X], 2.0)
                + Math.pow(currentFacePosition[OFFSET_Y] - mLastFacePosition[OFFSET_Y], 2.0)
                + Math.pow(currentFacePosition[OFFSET_Z] - mLastFacePosition[OFFSET_Z], 2.0));
        Log.debug(TAG, "checkFaceChanged " + distance);

        // If the drift distance is large, the tracking is faulty.
        if (distance > TWO_FACE_NEAR_DISTANCE) {
            mLastFacePosition = currentFacePosition;
            return true;
        }
        // Average the current face position into the last face position.
        mLastFacePosition[OFFSET_X] = (currentFacePosition[OFFSET_X] + mLastFacePosition[OFFSET_X]) / HALF_VALUE;
        mLastFacePosition[OFFSET_Y] = (currentFacePosition[OFFSET_Y] + mLastFacePosition[OFFSET_Y]) / HALF_VALUE;
        mLastFacePosition[OFFSET_Z] = (currentFacePosition[OFFSET_Z] + mLastFacePosition[OFFSET_Z]) / HALF_VALUE;
        return false;
    }

    private void updateManualFaceWorldPose(ARFace sFace) {
        // Get Face Pose
        sFace.getPose().toMatrix(mFaceCamPoseMatrix, PROJ_MATRIX_OFFSET);
        // Get camera projection matrix
        float[] projMatrix = new float[MATRIX_LENGTH];
        // In this path mCurFaceWorldPose receives projection times face pose, not a world pose. It
        // is the same array the auto path fills in checkFaceValid.
        mCamera.getProjectionMatrix(projMatrix, PROJ_MATRIX_OFFSET, PROJ_MATRIX_NEAR, PROJ_MATRIX_FAR);
        // Obtain the world coordinate system and projection coordinate system.
        Matrix.multiplyMM(mCurFaceWorldPose, PROJ_MATRIX_OFFSET, projMatrix, PROJ_MATRIX_OFFSET, mFaceCamPoseMatrix, PROJ_MATRIX_OFFSET);

    }

    private void updateManualHeightDetectValue() {
        Collection<ARFace> allFaces = mArSession.getAllTrackables(ARFace.class);
        float[] headCenterPoint = new float[SCREEN_COORDINATE_SIZE];
        // With no face the point stays {0, 0}.
        for (ARFace sFace : allFaces) {
            updateManualFaceWorldPose(sFace);
            // Head center coordinates
            FloatBuffer vertices = sFace.getFaceGeometry().getVertices();
            Vector3 headPoint = estimateFaceHeadWorldPos(vertices);
            headCenterPoint = AppUtil.updateWorldPointToScreen(headPoint, mCurFaceWorldPose);
            break;
        }

        if (!mDataFilter.getInitialFlag()) {
            mDataFilter.setInitialValue(headCenterPoint);
            mManualHeightFacePos = headCenterPoint;
            mManualFaceNum = mFaceDetectedNum;
        } else {
            // Once 15 stable frames are counted, the manual position stays fixed until reset.
            if (mFilterCount < FILTER_COUNT) {
                // Filter update algorithm value data
                float[] filValue = mDataFilter.getFilteredValue(headCenterPoint);
                float diffValue0 = Math.abs(filValue[0] - mManualHeightFacePos[0]);
                float diffValue1 = Math.abs(filValue[1] - mManualHeightFacePos[1]);
                if ((diffValue0 < HUMAN_HEIGHT_TOLERANCE)
                        && (diffValue1 < HUMAN_HEIGHT_TOLERANCE)) {
                    mFilterCount++;
                }
                mManualHeightFacePos = filValue;
                mManualFaceNum = mFaceDetectedNum;
            }
        }
    }

    private Vector3 estimateFaceHeadWorldPos(FloatBuffer human) {
        // This refreshes mOffset before it is added to y below.
        getFaceGeometryOffset(human);
        // x is pushed out from the left eyebrow by 2.5 times the eyebrow spacing, against its
        // direction. For example, left x 0.03 and right x -0.03 give a spacing of -0.06 and x =
        // 0.18. No length check is made here, so the buffer must hold at least 7161 floats.
        float xElement = human.get(3 * FACE_MESH_LEFT_EYE_BROW + OFFSET_X);
        float xDistance = human.get(3 * FACE_MESH_RIGHT_EYE_BROW + OFFSET_X) - xElement;
        return new Vector3(
                human.get(3 * FACE_MESH_LEFT_EYE_BROW + OFFSET_X) - xDistance * OFFSET_ADJUSTMENT_COEFFICIENT_X,
                human.get(3 * FACE_MESH_TIP_OF_NOSE + OFFSET_Y) + mOffset,
                0);
    }

    // Reset measure data
    public void reset() {
        // The face counter, camera pose queue, motion baseline, mLastFacePosition, mOffset and the
        // distance flags are left untouched, so they carry across a reset.
        Log.debug(TAG, "Reset");
        mDataFilter.reset();
        mFilterCount = 0;
        mSingleCalcValue = 0.0f;
        mAutoHeightDistance2Floor = 0.0f;

        mManualHeightFacePos = new float[2];
        mManualFaceNum = 0;

        mIsHumanDataValid = false;
        mIsInitFacePose = false;
        mIsMisalignedCamera = false;
    }

    /**
     * Sets the AR session information.
     */
    public void setArSession(ARSession arSession) {
        // A null argument keeps the previous session.
        if (arSession == null) {
            Log.error(TAG, "setSession error, arSession is null!");
            return;
        }
        this.mArSession = arSession;
    }

    /**
     * Update the camera information.
     */
    public void updateCamera(ARCamera arCamera) {
        if (arCamera == null) {
            Log.error(TAG, "updateCamera camera is null!");
            return;
        }
        // Every call pushes the current pose into the queue, so calling it more than once per
        // frame shortens the gap between the two stored poses.
        this.mCamera = arCamera;
        // Update the queue storing the camera view matrix.
        updateCameraViewMatQueue();
    }

    // Obtain the offset of face Pose.
    private void getFaceGeometryOffset(FloatBuffer faceGeometry) {
        // Obtain the offset coordinates based on the face pose..
        float center2D[] = {
                (faceGeometry.get(FACE_MESH_RIGHT_EYE_BROW * COORDINATE_SIZE + OFFSET_X)
                        + faceGeometry.get(FACE_MESH_LEFT_EYE_BROW * COORDINATE_SIZE + OFFSET_X)) / HALF_VALUE,
                (faceGeometry.get(FACE_MESH_RIGHT_EYE_BROW * COORDINATE_SIZE + OFFSET_Y)
                        + faceGeometry.get(FACE_MESH_LEFT_EYE_BROW * COORDINATE_SIZE + OFFSET_Y)) / HALF_VALUE,
                (faceGeometry.get(FACE_MESH_RIGHT_EYE_BROW * COORDINATE_SIZE + OFFSET_Z)
                        + faceGeometry.get(FACE_MESH_LEFT_EYE_BROW * COORDINATE_SIZE + OFFSET_Z)) / HALF_VALUE,
        };
        // mOffset is 1.2 times the sum of the nose-tip-to-eyebrow-midpoint and nose-tip-to-chin
        // distances, with HALF_VALUE serving as the exponent 2. For example, 0.05 m and 0.07 m
        // give 0.144 m.
        mOffset = ((float) Math.sqrt(Math.pow(faceGeometry.get(FACE_MESH_TIP_OF_NOSE * COORDINATE_SIZE + OFFSET_X)
                - center2D[0], HALF_VALUE)
                + Math.pow(faceGeometry.get(FACE_MESH_TIP_OF_NOSE * COORDINATE_SIZE + OFFSET_Y)
                - center2D[1], HALF_VALUE)
                + Math.pow(faceGeometry.get(FACE_MESH_TIP_OF_NOSE * COORDINATE_SIZE + OFFSET_Z)
                - center2D[COORDINATE_SIZE - 1], HALF_VALUE))
                + (float) Math.sqrt(Math.pow(faceGeometry.get(FACE_MESH_TIP_OF_NOSE * COORDINATE_SIZE + OFFSET_X)
                - faceGeometry.get(FACE_MESH_CHIN * COORDINATE_SIZE + OFFSET_X), HALF_VALUE)
                + Math.pow(faceGeometry.get(FACE_MESH_TIP_OF_NOSE * COORDINATE_SIZE + OFFSET_Y)
                - faceGeometry.get(FACE_MESH_CHIN * COORDINATE_SIZE + OFFSET_Y), HALF_VALUE)
                + Math.pow(faceGeometry.get(FACE_MESH_TIP_OF_NOSE * COORDINATE_SIZE + OFFSET_Z)
                - faceGeometry.get(FACE_MESH_CHIN * COORDINATE_SIZE + OFFSET_Z), HALF_VALUE)))
                * OFFSET_ADJUSTMENT_COEFFICIENT;
    }

    public boolean getIsCamera2FaceOverLook() {
        return mIsCamera2FaceOverLook;
    }

    public boolean getIsFace2CameraFar() {
        return mIsFace2CameraFar;
    }

    public boolean getIsFace2CameraNear() {
        return mIsFace2CameraNear;
    }

    public boolean getIsMisalignedCamera() {
        return mIsMisalignedCamera;
    }

    public float[] getManualHeightFacePos() {
        // Once a face count is recorded, this returns the field itself, not a copy; an empty array
        // means no manual result.
        if (mManualFaceNum == 0) {
            return new float[0];
        }
        return mManualHeightFacePos;
    }

    /**
     * Check whether the face is valid.
     *
     * @return Valid returns True; invalid returns False;
     */
    private boolean checkFaceValid() {
        mIsFindFaceFlag = false;
        // Returning here skips resetRecordStatus, so the debug flags keep their previous values.
        if (mCameraViewMatrixQueue.size() < 2) {
            return false;
        }
        // Debug flags and the face count are cleared on each checked frame and set again below.
        resetRecordStatus();

        // Check whether the camera's bent head does not meet the requirement.
        if (camera2FaceOverLook()) {
            Log.debug(TAG, "checkFaceValid Camera2FaceOverLook");
            mIsCamera2FaceOverLook = true;
        }
        Collection<ARFace> allFaces = mArSession.getAllTrackables(ARFace.class);
        mFaceDetectedNum = allFaces.size();
        if (allFaces.size() == 0) {
            return false;
        }
        for (ARFace sFace : allFaces) {
            float distance;
            // Obtain the tracking status.
            if (sFace.getTrackingState() != ARTrackable.TrackingState.TRACKING) {
                Log.debug(TAG, "checkFaceValid set face num 0");
                mFaceDetectedNum = 0;
                return false;
            }

            if (mIsCamera2FaceOverLook) {
                return false;
            }

            // Check the distance between the face and the mobile phone.
            // distance is the distance between the face and the mobile phone
            distance = getCameraToFaceDistance(sFace);
            if (!isFace2CameraValid(distance)) {
                return false;
            }
            // Check the orientation of the face.
            if (!facingCamera()) {
                Log.debug(TAG, "checkFaceValid FacingCamera failed");
                mIsMisalignedCamera = true;
                return false;
            }

            // Check the face location.
            float[] oldCameraViewMatrix = mCameraViewMatrixQueue.peek();
            // The older of the two queued camera poses is multiplied with the face's camera-space
            // pose to place the face in world space. checkFaceChanged and estimateHumanHeight
            // later read this result.
            Matrix.multiplyMM(mCurFaceWorldPose, PROJ_MATRIX_OFFSET, oldCameraViewMatrix, PROJ_MATRIX_OFFSET,
                    mFaceCamPoseMatrix, PROJ_MATRIX_OFFSET);
            Log.debug(TAG, "[calc value debug]" + "current face position world:" + "[cur]: "
                    + getPoseLogStr(mCurFaceWorldPose));
            if (!faceInCenter()) {
                Log.debug(TAG, "checkFaceValid Face is not in Center");
                return false;
            }
            break;
        }
        mIsFindFaceFlag = true;
        return true;
    }

    /**
     * Check if the affected face is incorrect.
     *
     * @param distance Relative distance between the camera and the face
     * @return False is returned when the distance between the face and the camera is incorrect;
     *            otherwise, true is returned.
     */
    private boolean isFace2CameraValid(float distance) {
        boolean isValid = true;
        // Below 0.01 m, including the 0 returned for a missing pose, the face is rejected without
        // setting the far or near flag. Distances from 0.3 to 2.5 m inclusive are accepted.
        if (distance < CAMERA_TO_FACE_INVALID) {
            isValid = false;
        } else {
            if (face2CameraFar(distance)) {
                isValid = false;
                mIsFace2CameraFar = true;
                Log.debug(TAG, "checkFaceValid The face is too far from the camera.");
            } else if (face2CameraNear(distance)) {
                isValid = false;
                mIsFace2CameraNear = true;
                Log.debug(TAG, "checkFaceValid The face is too near from the camera.");
            }
        }
        return isValid;
    }

    /**
     * Obtain the distance between the face and the camera.
     *
     * @param sFace The face whose pose is used
     * @return Face to camera distance
     */
    private float getCameraToFaceDistance(ARFace sFace) {
        float distance;
        if (sFace.getPose() == null) {
            Log.warn(TAG, "getCameraToFaceDistance pose is null");
            return 0.0f;
        }
        // This fills the shared face pose matrix that facingCamera and the world-pose product in
        // checkFaceValid reuse. The nose-tip vertex is then added to its translation, so the
        // distance is measured to the nose tip.
        sFace.getPose().toMatrix(mFaceCamPoseMatrix, PROJ_MATRIX_OFFSET);
        FloatBuffer faceGeo = sFace.getFaceGeometry().getVertices();

        // Index 3 * 61 + 2 = 185 is the last float read, so the buffer needs more than 185
        // entries. Otherwise the distance falls back to the pose origin.
        if (faceGeo.limit() > 3 * FACE_MESH_TIP_OF_NOSE + OFFSET_Z) {
            mFaceCamPoseMatrix[AR_POSE_LAST_ROW_OFFSET + OFFSET_X] += faceGeo.get(3 * FACE_MESH_TIP_OF_NOSE + OFFSET_X);
            mFaceCamPoseMatrix[AR_POSE_LAST_ROW_OFFSET + OFFSET_Y] += faceGeo.get(3 * FACE_MESH_TIP_OF_NOSE + OFFSET_Y);
            mFaceCamPoseMatrix[AR_POSE_LAST_ROW_OFFSET + OFFSET_Z] += faceGeo.get(3 * FACE_MESH_TIP_OF_NOSE + OFFSET_Z);
        } else {
            Log.warn(TAG, "getCameraToFaceDistance faceGeo limit < nose index");
        }

        distance = (float) Math.sqrt(Math.pow(mFaceCamPoseMatrix[AR_POSE_LAST_ROW_OFFSET + OFFSET_X], HALF_VALUE)
                + Math.pow(mFaceCamPoseMatrix[AR_POSE_LAST_ROW_OFFSET + OFFSET_Y], HALF_VALUE)
                + Math.pow(mFaceCamPoseMatrix[AR_POSE_LAST_ROW_OFFSET + OFFSET_Z], HALF_VALUE));
        Log.debug(TAG, "checkFaceValid distance2 " + distance);

        return distance;
    }

    /**
     * Check whether the distance between the face and the background camera is too far.
     *
     * @param distance Relative distance between the camera and the face
     * @return True when the distance exceeds 2.5m; otherwise, false.
     */
    private boolean face2CameraFar(float distance) {
        if (distance > CAMERA_TO_FACE_FAR_THRESHOLD) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check whether the distance between the face and the background camera is too short.
     *
     * @param distance Relative distance between the camera and the face
     * @return True when the distance is less than 0.3m; otherwise, false.
     */
    private boolean face2CameraNear(float distance) {
        if (distance < CAMERA_TO_FACE_NEAR_THRESHOLD) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check whether the face position is accurate.
     *
     * @return The face is in the middle of the screen, and the value is True;
     *            otherwise, the value is False.
     */
    private boolean faceInCenter() {
        boolean beInScreen = true;
        float screenPos[] = new float[4];
        float camPoint[] = new float[MATRIX_LENGTH];
        float projMatrix[] = new float[MATRIX_LENGTH];
        float viewMatrix[] = new float[MATRIX_LENGTH];

        // Obtain the projection matrix.
        mCamera.getProjectionMatrix(projMatrix, PROJ_MATRIX_OFFSET, PROJ_MATRIX_NEAR, PROJ_MATRIX_FAR);
        // Obtain the view matrix from the camera.
        mCamera.getDisplayOrientedPose().inverse().toMatrix(viewMatrix, PROJ_MATRIX_OFFSET);
        // Obtained view space
        Matrix.multiplyMM(camPoint, PROJ_MATRIX_OFFSET, viewMatrix, PROJ_MATRIX_OFFSET, mCurFaceWorldPose,
                PROJ_MATRIX_OFFSET);
        float[] projViewMatrix = new float[MATRIX_LENGTH];
        Matrix.multiplyMM(projViewMatrix, PROJ_MATRIX_OFFSET, projMatrix, PROJ_MATRIX_OFFSET, camPoint, PROJ_MATRIX_OFFSET);

        screenPos[OFFSET_X] = 0;
        screenPos[OFFSET_Y] = 0;
        screenPos[COORDINATE_SIZE - 1] = 0;
        screenPos[COORDINATE_SIZE] = 1;
        // Transforming the origin (0, 0, 0, 1) picks out the face position in clip space. After
        // dividing by w, x and y are normalized device coordinates in -1..1, and the face must lie
        // within ±0.4 horizontally and ±0.6 vertically.
        Matrix.multiplyMV(screenPos, PROJ_MATRIX_OFFSET, projViewMatrix, PROJ_MATRIX_OFFSET, screenPos, PROJ_MATRIX_OFFSET);

        // Check whether the projective coordinate is zero.
        if (MathUtil.isFloatEqualZero(screenPos[COORDINATE_SIZE])) {
            Log.warn(TAG, "faceInCenter wValue is zero, value:" + screenPos[COORDINATE_SIZE]);
            return false;
        }
        // Check the screen location.
        if (Math.abs(screenPos[OFFSET_X] / screenPos[COORDINATE_SIZE]) > FACE_HORIZONTAL_THRESHOLD
                || Math.abs(screenPos[OFFSET_Y] / screenPos[COORDINATE_SIZE]) > FACE_VERTICAL_THRESHOLD) {
            beInScreen = false;
        }

        return beInScreen;
    }

    /**
     * Check whether the background camera pitch is out of the allowed range.
     *
     * @return True when the pitch angle is outside the range between CAMERA_LOW_ANGLE_THRESHOLD
     *            and CAMERA_HIGH_ANGLE_THRESHOLD; otherwise, false.
     */
    private boolean camera2FaceOverLook() {
        float poseMat[] = new float[MATRIX_LENGTH];
        mCamera.getDisplayOrientedPose().toMatrix(poseMat, PROJ_MATRIX_OFFSET);
        // Elements 8..10 are the camera's z axis. Negating it gives the viewing direction, whose
        // angle to world up is the pitch.
        Vector3 cameraVec = new Vector3(poseMat[2 * (COORDINATE_SIZE + 1) + OFFSET_X],
                poseMat[2 * (COORDINATE_SIZE + 1) + OFFSET_Y],
                poseMat[2 * (COORDINATE_SIZE + 1) + OFFSET_Z]);
        cameraVec.normalizeVector3();
        Vector3 upVector = new Vector3(0f, 1.0f, 0f);
        float pitchAngle = (float) getAngleVectors(negateVector(cameraVec), upVector);
        Log.debug(TAG, "camera2FaceOverLook pitch:" + pitchAngle);

        // Allowed pitch is 1.309..2.007 rad, about 75° to 115° from straight up. The camera may
        // therefore point up to 15° above or 25° below horizontal.
        if (pitchAngle > CAMERA_HIGH_ANGLE_THRESHOLD || pitchAngle < CAMERA_LOW_ANGLE_THRESHOLD) {
            return true;
        }
        return false;
    }

    private double getAngleVectors(Vector3 v1, Vector3 v2) {
        // Both inputs are unit vectors, so the dot product is already the cosine. Clamping keeps
        // rounding beyond ±1 from making acos return NaN.
        double cosBeta = v1.dot(v2) / DIV_VALUE;

        if (cosBeta < -1) {
            return M_PI;
        } else if (cosBeta > 1) {
            return 0;
        }

        return Math.acos(cosBeta);
    }

    private void resetRecordStatus() {
        mIsFace2CameraFar = false;
        mIsCamera2FaceOverLook = false;
        mIsMisalignedCamera = false;
        mFaceDetectedNum = 0;
        mIsFace2CameraNear = false;
    }

    /**
     * Check if no floor has been found.
     *
     * @return Invalid return True; valid return False
     */
    private boolean notFindFloor(float heightVal) {
        if (heightVal < NOT_FLOOR_THRESHOLD) {
            Log.debug(TAG, "find floor firstly! " + heightVal);
            return true;
        }
        return false;
    }

    private String getPoseLogStr(float[] worldMat) {
        if (worldMat == null || worldMat.length < MATRIX_LENGTH) {
            return "pose invalid";
        }

        if (MathUtil.isFloatEqualZero(worldMat[AR_POSE_LAST_ROW_OFFSET + COORDINATE_SIZE])) {
            return "pose invalid";
        }

        return (worldMat[AR_POSE_LAST_ROW_OFFSET + OFFSET_X] / worldMat[AR_POSE_LAST_ROW_OFFSET + COORDINATE_SIZE]
                + ", "
                + worldMat[AR_POSE_LAST_ROW_OFFSET + OFFSET_Y] / worldMat[AR_POSE_LAST_ROW_OFFSET + COORDINATE_SIZE]
                + ", "
                + worldMat[AR_POSE_LAST_ROW_OFFSET + OFFSET_Z] / worldMat[AR_POSE_LAST_ROW_OFFSET + COORDINATE_SIZE]
                + ".");
    }

    /**
     * Obtain the center position of the head.
     *
     * @return Coordinate point, unit: meter;
     *            The first value is the x axis, the second value is the y axis,
     *            and the third value is the z axis.
     */
    public float[] getHeadCenterPoint() {
        // A new array is returned each call: the averaged face position raised by mOffset in y.
        float[] point = new float[COORDINATE_SIZE];
        point[OFFSET_X] = mLastFacePosition[OFFSET_X];
        point[OFFSET_Y] = mLastFacePosition[OFFSET_Y] + mOffset;
        point[OFFSET_Z] = mLastFacePosition[OFFSET_Z];
        return point;
    }

    /**
     * Obtain whether the calculation result of the algorithm is valid.
     *
     * @return Return True for valid or False for invalid
     */
    public boolean getIsHeightDataValid() {
        return mIsHumanDataValid;
    }

    /**
     * Obtain the number of detected faces.
     *
     * @return Return the number of detected faces
     */
    public int getFaceDetectedNum() {
        return mFaceDetectedNum;
    }
}
