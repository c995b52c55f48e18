/*
 * Estimates a person's height each frame by combining the tracked face pose with the height of a
 * detected floor plane. calcHumanHeight drives the work in a fixed order. It stores the session
 * and camera and keeps a two-deep queue of camera pose matrices. It then checks the first reported
 * face for camera tilt, distance, head orientation and screen position, and compares consecutive
 * camera poses for steadiness. History is reset when the face jumps or vanishes. When motion is
 * steady and the face has been valid often enough, it picks a floor plane, measures face height
 * above it plus a mesh-derived head offset, and smooths the result with a Kalman filter until it
 * locks.
 */
package com.huawei.ar.measure.autoheight;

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
 * auto height algorithm.
 */
public class AutoHeightAlgorithm {
    private static final String TAG = AutoHeightAlgorithm.class.getSimpleName();

    /**
     * mFaceFoundCount must exceed this, so it must reach 5, before floor and height are updated.
     */
    private static final int FACE_COUNT_VALID_THRESHOLD = 4;

    /**
     * Depth of mCameraViewMatrixQueue; checkFaceValid refuses to run until the queue holds this
     * many matrices, and the queue head is the pose recorded one frame earlier.
     */
    private static final int CAMERA_AND_FACE_POSE_DELAY = 2; // check latest delay camera pose and face pose.

    /**
     * Length of a 4x4 column-major matrix as used by android.opengl.Matrix; elements 12 to 15 hold
     * translation and w.
     */
    private static final int MATRIX_LENGTH = 16;

    private static final int PROJ_MATRIX_OFFSET = 0;

    /**
     * Near and far clip planes for the projection matrix built in faceInCenter.
     */
    private static final float PROJ_MATRIX_NEAR = 0.1f;

    private static final float PROJ_MATRIX_FAR = 100f;

    /**
     * Largest jump between the averaged face position and the new one still treated as the same
     * subject; a larger jump makes checkFaceChanged return true.
     */
    private static final float TWO_FACE_NEAR_DISTANCE = 0.25f;

    /**
     * A floor plane whose absolute centre y is below this is rejected by getFloorHeight.
     */
    private static final float MIN_FLOOR_HEIGHT = 0.01f;

    /**
     * Head offset used by getHeadCenterPoint until estimateHumanHeight first measures the face
     * mesh.
     */
    private static final float TEXT_INIT_HEIGHT = 0.18f;

    /**
     * Scale applied to the nose-to-eye-centre plus nose-to-chin distance in estimateHumanHeight.
     */
    private static final float OFFSET_ADJUSTMENT_COEFFICIENT = 1.2f;

    private static final int COORDINATE_SIZE = 3;

    /**
     * Vertex indices into the face mesh; each vertex takes three floats, so index * 3 is its x, +1
     * its y, +2 its z.
     */
    private static final int FACE_MESH_TIP_OF_NOSE = 61;

    private static final int FACE_MESH_LEFT_EYE_BROW = 404;

    private static final int FACE_MESH_RIGHT_EYE_BROW = 2386;

    private static final int FACE_MESH_CHIN = 50;

    /**
     * Component positions inside a three-element coordinate array.
     */
    private static final int OFFSET_Z = 2;

    private static final int OFFSET_Y = 1;

    private static final int OFFSET_X = 0;

    private static final double M_PI = Math.PI;

    /**
     * facingCamera rejects a face whose yaw angle differs from pi/2 by more than this.
     */
    private static final double FACE_YAW_THRESHOLD = M_PI / 4.0f;

    /**
     * Pitch tolerance when the face z axis has positive x; HEAD_UP_THRESHOLD applies otherwise.
     */
    private static final float HEAD_DOWN_THRESHOLD = 0.25f;

    private static final float HEAD_UP_THRESHOLD = 0.55f;

    private static final double CAMERA_HIGH_ANGLE_THRESHOLD = 2.0071286605994247; // about 115 degrees

    private static final double CAMERA_LOW_ANGLE_THRESHOLD = 1.3089969311935175; // about 75 degrees

    /**
     * Any floor height below this counts as no floor; getFloorHeight signals that with
     * NOT_FLOOR_VALUE.
     */
    private static final float NOT_FLOOR_THRESHOLD = -50.0f;

    /**
     * Distances under this are rejected outright; getCameraToFaceDistance returns 0 when the face
     * pose is null.
     */
    private static final float CAMERA_TO_FACE_INVALID = 0.01f;

    /**
     * Accepted camera-to-face range is from the near bound up to the far bound; outside it a
     * guidance flag is set.
     */
    private static final float CAMERA_TO_FACE_FAR_THRESHOLD = 2.5f;

    private static final float CAMERA_TO_FACE_NEAR_THRESHOLD = 0.3f;

    /**
     * A filter step that moves the estimate by less than this counts toward locking.
     */
    private static final float HUMAN_HEIGHT_TOLERANCE = 0.01f;

    /**
     * Upper bound on the summed absolute change of translation and quaternion components between
     * two frames for the camera to count as steady.
     */
    private static final float FOCAL_POSE_DIFF_DIS = 0.015f;

    /**
     * Number of small-change filter steps needed before the height is locked and marked valid.
     */
    private static final float FILTER_COUNT = 15.0f;

    /**
     * A farther plane replaces the current floor candidate only if its area is more than this many
     * times larger.
     */
    private static final float FLOOR_CHANGE_AREA_MULTIPLE = 3.0f;

    private static final float NOT_FLOOR_VALUE = -100.0f;

    /**
     * Divisor that averages the stored and new face positions in checkFaceChanged.
     */
    private static final float HALF_VALUE = 2.0f;

    /**
     * Divisor in getAngleVectors; being 1 it leaves the dot product unchanged.
     */
    private static final double DIV_VALUE = 1;

    /**
     * Normalized device coordinate limits for the face origin in faceInCenter; the horizontal one
     * also serves as the minimum floor area in getFloorHeight.
     */
    private static final float FACE_HORIZONTAL_THRESHOLD = 0.4f;

    private static final float FACE_VERTICAL_THRESHOLD = 0.6f;

    /**
     * offset of the translation row in a pose matrix.
     */
    private static final int AR_POSE_LAST_ROW_OFFSET = 12;

    /**
     * max face count.
     */
    private static final int MAX_FACE_COUNT = 20;

    /**
     * Latest filtered height; it reaches mDistance2Floor only while mIsHumanDataValid is set.
     */
    private float mSingleCalcValue = 0;

    private KalmanFilter mDataFilter;

    private ARSession mArSession;

    private ARCamera mCamera;

    /**
     * Camera pose from the previous call of getMotionStateValid; null before the first call.
     */
    private ARPose mLastPose;

    /**
     * FIFO of at most CAMERA_AND_FACE_POSE_DELAY display-oriented camera pose matrices, oldest at
     * the head.
     */
    private Queue<float[]> mCameraViewMatrixQueue;

    /**
     * Distance added above the face position to reach the head top; recomputed from the face mesh
     * on each height estimate.
     */
    private float mOffset;

    /**
     * World pose of the face for the current frame, built in checkFaceValid from the queued camera
     * pose and mFaceCamPoseMatrix.
     */
    private float[] mCurFaceWorldPose = new float[MATRIX_LENGTH];

    /**
     * Reference face world pose used for change detection and height; taken from mCurFaceWorldPose
     * only when motion is steady or no reference exists yet.
     */
    private float[] mFaceWorldPose = new float[MATRIX_LENGTH];

    private boolean mIsInitFacePose;

    /**
     * Running face position, averaged with each close new sample and replaced on a jump.
     */
    private float[] mLastFacePosition;

    /**
     * Face pose from ARFace.getPose with its translation shifted by the nose-tip vertex; read by
     * facingCamera and checkFaceValid.
     */
    private float[] mFaceCamPoseMatrix = new float[MATRIX_LENGTH];

    /**
     * Guidance flags; resetRecordStatus clears them each frame once the pose queue is full, and
     * the failing check sets one.
     */
    private boolean mIsFace2CameraFar;

    private boolean mIsFace2CameraNear;

    private boolean mIsCamera2FaceOverLook;

    private boolean mIsMisalignedCamera;

    /**
     * Count of filter steps whose change stayed within HUMAN_HEIGHT_TOLERANCE; cleared only by
     * reset.
     */
    private int mFilterCount;

    private boolean mIsHumanDataValid;

    /**
     * True only when the current frame's face passed every check in checkFaceValid.
     */
    private boolean mIsFindFaceFlag;

    private int mFaceDetectedNum;

    /**
     * Hysteresis counter kept between 0 and MAX_FACE_COUNT.
     */
    private int mFaceFoundCount;

    /**
     * Height returned by getCalcHumanHeight; 0 while data is not valid.
     */
    private float mDistance2Floor;

    /**
     * Floor plane picked by the latest getFloorHeight call, or null.
     */
    private ARPlane mFloor;

    /**
     * Pairs a plane with its distance to the camera so getSortablePlane can order planes nearest
     * first.
     */
    static class SortablePlane {
        final float mDistance;

        final ARPlane mPlane;

        SortablePlane(float distance, ARPlane plane) {
            this.mDistance = distance;
            this.mPlane = plane;
        }
    }

    /**
     * mLastPose starts null, so the first motion check only records the pose and reports unstable.
     */
    public AutoHeightAlgorithm() {
        mIsInitFacePose = false;
        mIsFace2CameraFar = false;
        mIsFace2CameraNear = false;
        mIsCamera2FaceOverLook = false;
        mIsMisalignedCamera = false;
        mIsHumanDataValid = false;
        mIsFindFaceFlag = false;
        mOffset = TEXT_INIT_HEIGHT;
        mLastFacePosition = new float[COORDINATE_SIZE];
        mDataFilter = new KalmanFilter();
        mCameraViewMatrixQueue = new LinkedList<>();
        mFilterCount = 0;
        mFaceDetectedNum = 0;
        mFaceFoundCount = 0;
        mDistance2Floor = 0;
        mFloor = null;
    }

    /**
     * judge if can calc human height and update data.
     *
     * @param arSession arSession, represents the AR session entry
     * @param arFrame   arFrame, camera frame
     * @param arCamera  arCamera, current camera
     */
    public void calcHumanHeight(ARSession arSession, ARFrame arFrame, ARCamera arCamera) { // each frame
        // Steps run in a fixed order: camera and queue update, face check, motion check, change
        // detection, then floor and height update, because each reads state the one before wrote.
        Log.debug(TAG, "calc algorithm start.");
        if (arSession == null || arFrame == null || arCamera == null) {
            Log.warn(TAG, "calc algorithm param null.");
            return;
        }
        // Must come before checkFaceValid, which reads mArSession, mCamera and the queue.
        setArSession(arSession); // update session info.
        updateCamera(arCamera); // update camera and view matrix queue.
        if (arCamera.getPose() != null) {
            Log.debug(TAG, "[calc value debug camera pose]"
                    + "arCamera pose: " + arCamera.getPose().qx() + ", " + arCamera.getPose().qy() + ", "
                    + arCamera.getPose().qz() + ", " + arCamera.getPose().qw());
            Log.debug(TAG, "[calc value debug camera pose]"
                    + "arCamera position: " + arCamera.getPose().tx() + ", " + arCamera.getPose().ty() + ", "
                    + arCamera.getPose().tz());
        }

        if (checkFaceValid()) { // get face info and check face status(face from far, too lower,etc)
            // For example, after five valid frames the count is 5, above the threshold, so updates
            // run; one invalid frame drops it to 4 and blocks them until the next valid frame.
            mFaceFoundCount = (mFaceFoundCount < MAX_FACE_COUNT) ? mFaceFoundCount + 1 : mFaceFoundCount;
        } else {
            mFaceFoundCount = (mFaceFoundCount > 0) ? mFaceFoundCount - 1 : 0;
        }

        // Called once per frame because it also replaces mLastPose; a second call would compare a
        // pose with itself.
        boolean isMotionStable = getMotionStateValid(); // camera movement smoothness

        // Change detection runs only for a face that passed this frame, since mIsFindFaceFlag was
        // cleared at the start of checkFaceValid.
        if (mIsFindFaceFlag && checkFaceChanged(isMotionStable)) { // check head position, judge stationarity
            // head moved, new subject found.
            reset();
        }

        // lost track for the current face, clear history.
        if (mFaceDetectedNum == 0 && mFaceFoundCount == 0) {
            // Both counts at zero means no tracked face in this frame and no recent valid frames.
            reset();
        }

        if (!isMotionStable) {
            // camera motion unstable, give up updating data and related info.
            Log.debug(TAG, "motion state invalid.");
            // Returning here leaves mDistance2Floor as the previous frame set it, unless a reset
            // above zeroed it.
            return;
        }

        // camera motion stable and face found often enough, update floor and height.
        if (mFaceFoundCount > FACE_COUNT_VALID_THRESHOLD) {
            Collection<ARPlane> allPlanes = arSession.getAllTrackables(ARPlane.class);
            // getFloorHeight returns NOT_FLOOR_VALUE when no suitable plane exists;
            // updateHumanHeight then does nothing.
            float planeHeight = getFloorHeight(allPlanes, arCamera.getDisplayOrientedPose()); // output floor height
            updateHumanHeight(planeHeight); // updated estimated height and history data
        }

        // output est value.
        if (mIsHumanDataValid) {
            // Publishes the locked filter value; before locking the caller always sees 0.
            mDistance2Floor = mSingleCalcValue;
        } else {
            mDistance2Floor = 0;
        }
        Log.debug(TAG, "point distance info, data valid:" + mIsHumanDataValid);
    }

    /**
     * return calculated human height.
     *
     * @return human height.
     */
    public float getCalcHumanHeight() {
        return mDistance2Floor;
    }

    /**
     * return current detected face num
     *
     * @return face num
     */
    public int getFaceDetectedNum() {
        return mFaceDetectedNum;
    }

    /**
     * return head center coordinate
     *
     * @return float[]
     */
    public float[] getHeadCenterPoint() {
        // Builds a new array each call so callers cannot change mLastFacePosition; y is raised by
        // mOffset to the estimated head top.
        float[] coordinate = new float[COORDINATE_SIZE];
        coordinate[OFFSET_X] = mLastFacePosition[OFFSET_X];
        coordinate[OFFSET_Y] = mLastFacePosition[OFFSET_Y] + mOffset;
        coordinate[OFFSET_Z] = mLastFacePosition[OFFSET_Z];
        return coordinate;
    }

    /**
     * judge if mobile phone attitude is correct.
     *
     * @return boolean
     */
    public boolean getIsCamera2FaceOverLook() {
        return mIsCamera2FaceOverLook;
    }

    /**
     * judge face is too far.
     *
     * @return boolean
     */
    public boolean getIsFace2CameraFar() {
        return mIsFace2CameraFar;
    }

    /**
     * judge face is too near.
     *
     * @return boolean
     */
    public boolean getIsFace2CameraNear() {
        return mIsFace2CameraNear;
    }

    /**
     * judge if can calc human
     *
     * @return Is human data valid
     */
    public boolean getIsHeightDataValid() {
        return mIsHumanDataValid;
    }

    /**
     * return is misaligned camera.
     *
     * @return boolean
     */
    public boolean getIsMisalignedCamera() {
        return mIsMisalignedCamera;
    }

    /**
     * reset algorithm data.
     * human new detected, reset all.
     */
    public void reset() {
        // Clears filter and height state only; mLastFacePosition, mFaceFoundCount, mLastPose, the
        // pose queue and mFloor are kept.
        Log.debug(TAG, "Reset");
        mDataFilter.reset();
        mFilterCount = 0;
        mSingleCalcValue = 0.f;
        mDistance2Floor = 0;
        mIsHumanDataValid = false;
        mIsInitFacePose = false; // reset algorithm data
        mIsMisalignedCamera = false;
    }

    /**
     * judge if camera often face down.
     *
     * @return boolean
     */
    private boolean camera2FaceOverLook() {
        // get pose matrix and axis
        float[] poseMat = new float[MATRIX_LENGTH];
        // Elements 8 to 10 are the third column of the column-major matrix, the pose's z axis in
        // world space.
        mCamera.getDisplayOrientedPose().toMatrix(poseMat, 0);
        Vector3 cameraUpAxis = new Vector3(poseMat[8], poseMat[9], poseMat[10]);  // z axis of the pose matrix
        cameraUpAxis.normalizeVector3();

        // angle between the negated axis and the world up vector
        float roll = (float) getAngleVectors(negateVector(cameraUpAxis), new Vector3(0, 1, 0));
        Log.debug(TAG, "camera2FaceOverLook pitch:" + roll);
        return roll > CAMERA_HIGH_ANGLE_THRESHOLD || roll < CAMERA_LOW_ANGLE_THRESHOLD;
    }

    /**
     * if new pose found, or data updated, check face status.
     *
     * @param isMotionStable isMotionStable
     * @return boolean
     */
    private boolean checkFaceChanged(boolean isMotionStable) {
        // On a shaky frame the previous reference pose is kept unless none has been set yet.
        if (isMotionStable || !mIsInitFacePose) {
            mFaceWorldPose = mCurFaceWorldPose;
            mIsInitFacePose = true;
        }
        // Element 15 is the homogeneous w used as divisor below; zero would give infinite
        // coordinates, so it counts as a change.
        if (MathUtil.isFloatEqualZero(mFaceWorldPose[15])) {
            Log.warn(TAG, "checkFaceChanged mFaceWorldPose wValue is zero");
            mIsFindFaceFlag = false;
            return true;
        }
        // backup data
        float[] tmpPos = new float[COORDINATE_SIZE];
        // Translation elements 12 to 14 divided by w give the face position in world space.
        tmpPos[OFFSET_X] = mFaceWorldPose[12] / mFaceWorldPose[15];
        tmpPos[OFFSET_Y] = mFaceWorldPose[13] / mFaceWorldPose[15];
        tmpPos[OFFSET_Z] = mFaceWorldPose[14] / mFaceWorldPose[15];
        Log.debug(TAG, "checkFaceChanged value: "
                + "x:" + mFaceWorldPose[12] + " y:" + mFaceWorldPose[13] + " z:" + mFaceWorldPose[14]
                + " div:" + mFaceWorldPose[15]);
        Log.debug(TAG, "checkFaceChanged mLastFacePosition value: "
                + "x:" + mLastFacePosition[OFFSET_X]
                + " y:" + mLastFacePosition[OFFSET_Y]
                + " z:" + mLastFacePosition[OFFSET_Z]);
        // A NaN position is treated as a change, which makes the caller reset.
        for (int index = 0; index < COORDINATE_SIZE; index++) {
            if (Float.isNaN(tmpPos[index])) {
                Log.warn(TAG, "checkFaceChanged currentFacePosition is nan index:" + index);
                mIsFindFaceFlag = false;
                return true;
            }
        }

        // Euclidean distance between the new position and the running average.
        float dis = (float) Math.sqrt(Math.pow((tmpPos[OFFSET_X] - mLastFacePosition[OFFSET_X]), 2)
                + Math.pow((tmpPos[OFFSET_Y] - mLastFacePosition[OFFSET_Y]), 2)
                + Math.pow((tmpPos[OFFSET_Z] - mLastFacePosition[OFFSET_Z]), 2));
        Log.debug(TAG, "checkFaceChanged " + dis);
        // For example a jump of 0.3 exceeds 0.25, so the new position replaces the average and the
        // caller resets the filter.
        if (dis > TWO_FACE_NEAR_DISTANCE) {
            // On the first call the stored position is all zeros, so any face farther than the
            // threshold from the origin counts as a change.
            mLastFacePosition = tmpPos;
            return true;
        }

        // A close sample is averaged in: stored (0, 1, 0) and new (0.1, 1, 0) give (0.05, 1, 0).
        mLastFacePosition[OFFSET_X] = (tmpPos[OFFSET_X] + mLastFacePosition[OFFSET_X]) / HALF_VALUE;
        mLastFacePosition[OFFSET_Y] = (tmpPos[OFFSET_Y] + mLastFacePosition[OFFSET_Y]) / HALF_VALUE;
        mLastFacePosition[OFFSET_Z] = (tmpPos[OFFSET_Z] + mLastFacePosition[OFFSET_Z]) / HALF_VALUE;
        return false;
    }

    /**
     * judge if face status is OK.
     * face from far, too lower,etc.
     *
     * @return boolean
     */
    private boolean checkFaceValid() {
        // Cleared first so that every early return leaves the face marked as not found.
        mIsFindFaceFlag = false;

        // camera pose history data not ready
        if (mCameraViewMatrixQueue.size() < CAMERA_AND_FACE_POSE_DELAY) {
            // On the first frame the queue holds one matrix, so this returns before the guidance
            // flags are cleared.
            return false;
        }
        resetRecordStatus();

        // The tilt flag is set here, but the face count is still taken before the face is
        // rejected, so getFaceDetectedNum stays current.
        if (camera2FaceOverLook()) {
            Log.debug(TAG, "checkFaceValid Camera2FaceOverLook");
            mIsCamera2FaceOverLook = true;
        }

        // face detect mechanism, only the first face is checked
        Collection<ARFace> allFaces = mArSession.getAllTrackables(ARFace.class);
        mFaceDetectedNum = allFaces.size();
        if (allFaces.size() == 0) {
            return false;
        }
        Iterator<ARFace> faceIter = allFaces.iterator();
        if (faceIter.hasNext()) {
            ARFace nextFace = faceIter.next();

            // An untracked first face zeroes the count; with mFaceFoundCount also at zero this
            // leads calcHumanHeight to reset.
            if (nextFace.getTrackingState() != ARTrackable.TrackingState.TRACKING) {
                Log.debug(TAG, "checkFaceValid set face num 0");
                mFaceDetectedNum = 0;
                return false;
            }

            if (mIsCamera2FaceOverLook) {
                return false;
            }

            // Also writes mFaceCamPoseMatrix, which facingCamera and the multiply below read, so
            // this call must come first.
            float distance2 = getCameraToFaceDistance(nextFace);
            if (!isFace2CameraValid(distance2)) {
                return false;
            }

            if (!facingCamera()) { // get head vec and camera vec
                Log.debug(TAG, "checkFaceValid FacingCamera failed");
                mIsMisalignedCamera = true;
                return false;
            }

            // The queue head is the camera pose stored one frame earlier, paired with this frame's
            // face pose.
            float[] cameraWorldPose = mCameraViewMatrixQueue.peek();
            // World face pose = camera pose times face-relative pose.
            Matrix.multiplyMM(
                    mCurFaceWorldPose, 0, cameraWorldPose, PROJ_MATRIX_OFFSET, mFaceCamPoseMatrix, 0);
            Log.debug(TAG, "[calc value debug]current face position world:"
                    + "[cur]: " + getPoseLogStr(mCurFaceWorldPose));
            if (!faceInCenter()) {
                Log.debug(TAG, "checkFaceValid Face is not in Center");
                return false;
            }
        }

        // face valid
        mIsFindFaceFlag = true;
        return true;
    }

    /**
     * calculate average value from face mesh geometry data.
     *
     * @param geom geom
     * @param floorHeight floorHeight
     * @return float
     */
    private float estimateHumanHeight(FloatBuffer geom, float floorHeight) {
        // The right-brow vertex is the highest index read; its z sits at 2386 * 3 + 2, so the
        // buffer must be longer than that.
        if (geom.limit() <= FACE_MESH_RIGHT_EYE_BROW * 3 + OFFSET_Z) { // index right eye brow
            Log.warn(TAG, "estimate info size limit");
            return 0;
        }
        // gravity, index: left eye, right eye
        float[] eyeCenter = {
                (geom.get(FACE_MESH_LEFT_EYE_BROW * 3) + geom.get(FACE_MESH_RIGHT_EYE_BROW * 3)) / 2,
                (geom.get(FACE_MESH_LEFT_EYE_BROW * 3 + 1) + geom.get(FACE_MESH_RIGHT_EYE_BROW * 3 + 1)) / 2,
                (geom.get(FACE_MESH_LEFT_EYE_BROW * 3 + 2) + geom.get(FACE_MESH_RIGHT_EYE_BROW * 3 + 2)) / 2
        };

        // Offset = (distance from nose tip to the brow centre + distance from nose tip to chin) *
        // 1.2; for example 0.06 + 0.07 gives 0.156.
        mOffset = ((float) Math.sqrt(Math.pow(geom.get(FACE_MESH_TIP_OF_NOSE * 3) - eyeCenter[OFFSET_X], 2) + Math
                .pow(geom.get(FACE_MESH_TIP_OF_NOSE * 3 + OFFSET_Y) - eyeCenter[OFFSET_Y], 2) + Math
                .pow(geom.get(FACE_MESH_TIP_OF_NOSE * 3 + OFFSET_Z) - eyeCenter[OFFSET_Z], 2))
                + (float) Math.sqrt(Math.pow(geom.get(FACE_MESH_TIP_OF_NOSE * 3) - geom.get(FACE_MESH_CHIN * 3), 2)
                + Math.pow(geom.get(FACE_MESH_TIP_OF_NOSE * 3 + 1) - geom.get(FACE_MESH_CHIN * 3 + 1), 2)
                + Math.pow(geom.get(FACE_MESH_TIP_OF_NOSE * 3 + 2) - geom.get(FACE_MESH_CHIN * 3 + 2), 2)))
                * OFFSET_ADJUSTMENT_COEFFICIENT;
        // mOffset has already been updated even when this early return yields a height of 0.
        if (MathUtil.isFloatEqualZero(mFaceWorldPose[15])) {
            Log.warn(TAG, "estimate info mFaceWorldPose wValue is zero");
            return 0;
        }
        Log.debug(TAG, "single calc init value:" + mFaceWorldPose[13] / mFaceWorldPose[15]
                + " floor:" + floorHeight + " offset:" + mOffset);
        Log.debug(TAG, "[estimate info debug]face pose: "
                + mFaceWorldPose[12] / mFaceWorldPose[15] + ", " + mFaceWorldPose[13] / mFaceWorldPose[15]
                + ", " + mFaceWorldPose[14] / mFaceWorldPose[15]);
        // Height = face world y - floor y + offset; for example 0.5 - (-1.1) + 0.15 gives 1.75.
        return mFaceWorldPose[13] / mFaceWorldPose[15] - floorHeight + mOffset; // return ty[1]
    }

    /**
     * judge whether head face is in center
     *
     * @return boolean
     */
    private boolean faceInCenter() {
        float[] viewMat = new float[MATRIX_LENGTH];
        float[] projectionMat = new float[MATRIX_LENGTH];
        float[] camViewMat = new float[MATRIX_LENGTH];
        // Projection with near 0.1 and far 100 maps the face into clip space.
        mCamera.getProjectionMatrix(projectionMat, PROJ_MATRIX_OFFSET, PROJ_MATRIX_NEAR, PROJ_MATRIX_FAR);
        // The inverse of the display-oriented camera pose is the view matrix.
        mCamera.getDisplayOrientedPose().inverse().toMatrix(camViewMat, PROJ_MATRIX_OFFSET);
        Matrix.multiplyMM(viewMat, PROJ_MATRIX_OFFSET, camViewMat, PROJ_MATRIX_OFFSET, mCurFaceWorldPose,
                PROJ_MATRIX_OFFSET);
        float[] t1 = new float[MATRIX_LENGTH];
        // Combined projection * view * face-world transform.
        Matrix.multiplyMM(t1, PROJ_MATRIX_OFFSET, projectionMat, PROJ_MATRIX_OFFSET, viewMat, PROJ_MATRIX_OFFSET);
        float[] n1 = {0, 0, 0, 1};
        // Transforming the origin (0, 0, 0, 1) gives the face origin in clip space; dividing by w
        // below gives normalized device coordinates.
        Matrix.multiplyMV(n1, 0, t1, 0, n1, 0);
        if (MathUtil.isFloatEqualZero(n1[3])) {
            Log.warn(TAG, "faceInCenter wValue is zero" + ", value:" + n1[3]);
            return false;
        }
        // For example x/w = 0.5 exceeds 0.4, so a face that far to the side is rejected.
        if (Math.abs(n1[0] / n1[3]) > FACE_HORIZONTAL_THRESHOLD) { // x: horizontal axis
            return false;
        }
        if (Math.abs(n1[1] / n1[3]) > FACE_VERTICAL_THRESHOLD) { // y: vertical axis
            return false;
        }
        return true;
    }

    /**
     * judge face direction (must be toward front)
     *
     * @return boolean
     */
    private boolean facingCamera() {
        // Compares the face x axis (first column of mFaceCamPoseMatrix) with (0, 0, 1) in the
        // frame that matrix is expressed in.
        Vector3 cameraDirection = new Vector3(0, 0, 1);
        Vector3 headYawDirection =
                new Vector3(
                        mFaceCamPoseMatrix[0], mFaceCamPoseMatrix[1], mFaceCamPoseMatrix[2]); // x axis of the face pose

        headYawDirection.normalizeVector3();
        // acos of the dot product of unit vectors is their angle; pi/2 means the face x axis is at
        // right angles to (0, 0, 1).
        float headYawAngle = (float) Math.acos(cameraDirection.dot(headYawDirection));
        Log.debug(TAG, "facingCamera head yaw:" + headYawAngle);
        // For example an angle of 1.0 differs from pi/2 by about 0.57, within the pi/4 limit, so
        // the check goes on to pitch.
        if (Math.abs(headYawAngle - M_PI / 2.0f) > FACE_YAW_THRESHOLD) {
            return false;
        }

        Vector3 cameraDirectionPitch = new Vector3(1, 0, 0);
        Vector3 headPitchDirection =
                new Vector3(
                        mFaceCamPoseMatrix[8], mFaceCamPoseMatrix[9], mFaceCamPoseMatrix[10]); // z axis of the face pose
        headPitchDirection.normalizeVector3();
        // Pitch uses the face z axis (elements 8 to 10) against (1, 0, 0).
        float headPitchAngle = (float) Math.acos(cameraDirectionPitch.dot(headPitchDirection));
        Log.debug(TAG, "facingCamera head pitch:" + headPitchAngle);

        // The tolerance depends on the sign of the z axis x component: 0.25 when positive, 0.55
        // otherwise.
        float threshold = HEAD_UP_THRESHOLD; // use x for face angle judge
        if (headPitchDirection.x > 0) {
            threshold = HEAD_DOWN_THRESHOLD;
        }
        return !(Math.abs(headPitchAngle - M_PI / 2.0f) > threshold);
    }

    /**
     * Inputs are expected at unit length so the dot product is a cosine; values just outside [-1,
     * 1] from rounding are clamped instead of making acos return NaN.
     */
    private double getAngleVectors(Vector3 first, Vector3 second) {
        // dot vector, and ensure the value range
        double cos = first.dot(second) / DIV_VALUE;
        if (cos < -1) {
            return M_PI;
        } else if (cos > 1) {
            return 0;
        }
        return Math.acos(cos);
    }

    /**
     * get camera to face distance.
     *
     * @param nextFace face
     * @return float
     */
    private float getCameraToFaceDistance(ARFace nextFace) {
        // Returning 0 makes isFace2CameraValid reject the face without setting a flag.
        if (nextFace.getPose() == null){
            Log.warn(TAG, "getCameraToFaceDistance pose is null");
            return 0;
        }
        // Overwrites the whole shared matrix, including any earlier nose shift, on every call.
        nextFace.getPose().toMatrix(mFaceCamPoseMatrix, PROJ_MATRIX_OFFSET);
        FloatBuffer geom = nextFace.getFaceGeometry().getVertices();

        if (geom.limit() > FACE_MESH_TIP_OF_NOSE * COORDINATE_SIZE + OFFSET_Z) { // index nose
            // Adds the nose-tip vertex coordinates to the translation, so distances are measured
            // to the nose rather than to the pose origin.
            mFaceCamPoseMatrix[12] = mFaceCamPoseMatrix[12] + geom // nose x
                    .get(FACE_MESH_TIP_OF_NOSE * 3);
            mFaceCamPoseMatrix[13] = mFaceCamPoseMatrix[13] + geom // nose y
                    .get(FACE_MESH_TIP_OF_NOSE * COORDINATE_SIZE + OFFSET_Y);
            mFaceCamPoseMatrix[14] = mFaceCamPoseMatrix[14] + geom // nose z
                    .get(FACE_MESH_TIP_OF_NOSE * COORDINATE_SIZE + OFFSET_Z);
        } else {
            Log.warn(TAG, "getCameraToFaceDistance faceGeo limit < nose index");
        }

        // point distance: near and far
        float distance2 = (float) Math.sqrt(Math.pow(mFaceCamPoseMatrix[12], 2) + Math.pow(mFaceCamPoseMatrix[13], 2)
                + Math.pow(mFaceCamPoseMatrix[14], 2));
        Log.debug(TAG, "checkFaceValid distance2 " + distance2);
        return distance2;
    }

    /**
     * get floor position height.
     *
     * @param sortedPlanes all planes.
     * @param cameraPose camera pose.
     * @return float
     */
    private float getFloorHeight(Collection<ARPlane> sortedPlanes, ARPose cameraPose) {
        // Cleared on each call, so a floor from an earlier frame is never reused.
        mFloor = null;
        Collection<SortablePlane> sortablePlanes = getSortablePlane(sortedPlanes, cameraPose);
        // Planes arrive nearest first: the nearest becomes the floor, and each farther one
        // replaces it only when much larger, e.g. 3.5 against a current 1.0 gives a rate above 3
        // and switches.
        for (SortablePlane sorted : sortablePlanes) {
            if (mFloor == null) {
                Log.warn(TAG, "plane info init floor.");
                mFloor = sorted.mPlane;
                continue;
            }

            // plane area
            float areaRate = (sorted.mPlane.getExtentX() * sorted.mPlane.getExtentZ()) / (mFloor.getExtentX() * mFloor
                    .getExtentZ() + 1e-05f);
            if (areaRate > FLOOR_CHANGE_AREA_MULTIPLE) {
                Log.debug(TAG, "plane info switch floor plane");
                mFloor = sorted.mPlane;
            }
        }

        // find floor or not.
        if (mFloor == null || mFloor.getCenterPose() == null) {
            return NOT_FLOOR_VALUE;
        }
        printFloorDebugInfo(mFloor);

        // floor height must not be 0 and its area must not be too small.
        boolean isFloor = !(Math.abs(mFloor.getCenterPose().ty()) < MIN_FLOOR_HEIGHT || ((mFloor.getExtentX()
                * mFloor.getExtentZ()) < FACE_HORIZONTAL_THRESHOLD));
        if (!isFloor) {
            mFloor = null;
            return NOT_FLOOR_VALUE;
        }
        // Returns the floor centre's world y, which estimateHumanHeight subtracts from the face y.
        return mFloor.getCenterPose().ty();
    }

    /**
     * check camera motion state is stable or not
     *
     * @return boolean
     */
    private boolean getMotionStateValid() {
        // The first call only stores the pose (identity composed with it) and reports unstable.
        if (mLastPose == null) {
            mLastPose = ARPose.IDENTITY;
            mLastPose = mLastPose.compose(mCamera.getPose());
            return false;
        }
        if (mCamera.getPose() == null) {
            Log.warn(TAG, "getMotionStateValid pose is null");
            return false;
        }
        // get position  deviation
        float nDiff = Math.abs(mCamera.getPose().tx() - mLastPose.tx()) + Math.abs(mCamera.getPose().ty() - mLastPose
                .ty()) + Math.abs(mCamera.getPose().tz() - mLastPose.tz()) + Math
                .abs(mCamera.getPose().qx() - mLastPose.qx()) + Math.abs(mCamera.getPose().qy() - mLastPose.qy())
                + Math.abs(mCamera.getPose().qz() - mLastPose.qz()) + Math
                .abs(mCamera.getPose().qw() - mLastPose.qw());
        boolean flag = false;
        if (nDiff < FOCAL_POSE_DIFF_DIS) {
            flag = true; // motion stable.
        }
        // The stored pose is replaced on every call that passes the null check, so steadiness is
        // judged frame to frame and not against a fixed reference.
        mLastPose = ARPose.IDENTITY;
        mLastPose = mLastPose.compose(mCamera.getPose());
        return flag;
    }

    /**
     * generate pose str for log print.
     *
     * @param poseMatrix poseMatrix
     * @return string
     */
    private String getPoseLogStr(final float[] poseMatrix) {
        // Log helper; prints the translation divided by w, or a marker when the array is too short
        // or w is zero.
        if (poseMatrix == null || poseMatrix.length < MATRIX_LENGTH) {
            return "pose invalid";
        }
        // w component is zero
        if (MathUtil.isFloatEqualZero(poseMatrix[AR_POSE_LAST_ROW_OFFSET + 3])) {
            return "pose invalid";
        }
        return ((poseMatrix[AR_POSE_LAST_ROW_OFFSET + 0] / poseMatrix[AR_POSE_LAST_ROW_OFFSET + 3]) + ", "
                + (poseMatrix[AR_POSE_LAST_ROW_OFFSET + 1] / poseMatrix[AR_POSE_LAST_ROW_OFFSET + 3]) + ", "
                + (poseMatrix[AR_POSE_LAST_ROW_OFFSET + 2] / poseMatrix[AR_POSE_LAST_ROW_OFFSET + 3]) + ".");
    }

    /**
     * plane data sorted by distance.
     * distance from low to high
     *
     * @param planes planes
     * @param cameraPose cameraPose
     * @return sorted plane collection
     */
    private Collection<SortablePlane> getSortablePlane(Collection<ARPlane> planes, ARPose cameraPose) {
        Log.debug(TAG, "plane info sortedPlanes size = ." + planes.size());
        List<SortablePlane> sortedPlanes = new ArrayList<>();
        for (ARPlane plane : planes) {
            printFloorDebugInfo(plane);
            // Planes that AppUtil.isFloorPlaneValid rejects for this camera pose are left out
            // before sorting.
            if (!AppUtil.isFloorPlaneValid(plane, cameraPose)) {
                continue;
            }

            // calculate plane info.
            float distance = AppUtil.calculateDistanceToPlane(plane.getCenterPose(), cameraPose);
            sortedPlanes.add(new SortablePlane(distance, plane));
        }
        // Ascending distance, so getFloorHeight sees the nearest candidate first.
        Collections.sort(sortedPlanes,
                (SortablePlane point1, SortablePlane point2) -> Float.compare(point1.mDistance, point2.mDistance));
        return sortedPlanes;
    }

    /**
     * judge face distance to phone
     *
     * @param distance face distance
     * @return boolean
     */
    private boolean isFace2CameraValid(float distance) {
        // too close，too far
        if (distance < CAMERA_TO_FACE_INVALID) {
            return false;
        }
        // Far is checked before near, so only one flag is set: 2.6 sets the far flag, 0.2 the near
        // flag, and 0.005 neither, as the earlier check already rejected it.
        if (face2CameraFar(distance)) {
            Log.debug(TAG, "checkFaceValid The face is too far from the camera.");
            mIsFace2CameraFar = true;
            return false;
        } else if (face2CameraNear(distance)) {
            Log.debug(TAG, "checkFaceValid The face is too near from the camera.");
            mIsFace2CameraNear = true;
            return false;
        }
        return true;
    }

    private boolean face2CameraFar(float distance) {
        // face from phone, too far.
        return distance > CAMERA_TO_FACE_FAR_THRESHOLD;
    }

    private boolean face2CameraNear(float distance) {
        // face from phone, too near.
        return distance < CAMERA_TO_FACE_NEAR_THRESHOLD;
    }

    private Vector3 negateVector(Vector3 vector) {
        return new Vector3(-vector.x, -vector.y, -vector.z);
    }

    private boolean notFindFloor(float planeHeight) {
        // getFloorHeight reports no floor as -100, well below -50, while real plane heights stay
        // above this bound.
        if (planeHeight < NOT_FLOOR_THRESHOLD) {
            Log.debug(TAG, "find floor firstly! " + planeHeight);
            return true;
        }
        return false;
    }

    private void printFloorDebugInfo(ARPlane floor) {
        if (floor.getCenterPose() == null) {
            return;
        }
        Log.debug(TAG, "[calc value debug]"
                + "plane info: [plane]" + floor + ", [label]" + floor.getLabel() + ", [trackingState]" + floor
                .getTrackingState() + ", [SubsumedBy]" + floor.getSubsumedBy() + ", [Area]" + floor.getExtentX()
                * floor.getExtentZ() + ", [position]" + floor.getCenterPose().tx() + ", " + floor.getCenterPose().ty()
                + ", " + floor.getCenterPose().tz());
    }

    private void resetRecordStatus() {
        // Run each frame once the pose queue is full, so the getters reflect only the latest
        // check.
        mIsFace2CameraFar = false;
        mIsCamera2FaceOverLook = false; // phone gesture
        mIsMisalignedCamera = false; // face phone
        mFaceDetectedNum = 0;
        mIsFace2CameraNear = false;
    }

    /**
     * set arSession value
     *
     * @param arSession arSession
     */
    private void setArSession(ARSession arSession) {
        if (arSession == null) {
            Log.error(TAG, "setSession error, arSession is null!");
            return;
        }
        mArSession = arSession;
    }

    /**
     * set camera value
     *
     * @param camera camera
     */
    private void updateCamera(ARCamera camera) {
        if (camera == null) {
            Log.error(TAG, "camera is null!");
            return;
        }
        mCamera = camera;
        updateCameraViewMatQueue();
    }

    /**
     * because there is delay in camera pose, need to manually pass the pose
     */
    private void updateCameraViewMatQueue() {
        // store the display oriented camera pose matrix
        float[] curViewMatrix = new float[MATRIX_LENGTH];
        float[] viewMatrix = curViewMatrix;
        mCamera.getDisplayOrientedPose().toMatrix(viewMatrix, 0);
        // Drops the oldest matrix before adding, so the queue never grows past two and its head is
        // last frame's pose.
        if (mCameraViewMatrixQueue.size() >= CAMERA_AND_FACE_POSE_DELAY) {
            if (mCameraViewMatrixQueue.poll() == null) {
                Log.debug(TAG, "updateCameraViewMatQueue value null");
            }
        }
        if (!mCameraViewMatrixQueue.offer(curViewMatrix)) {
            Log.debug(TAG, "updateCameraViewMatQueue offer failed.");
        }
    }

    /**
     * update estimated human height with filtering.
     *
     * @param planeHeight planeHeight
     */
    private void updateHumanHeight(float planeHeight) {
        // Height is updated only for a face that passed checkFaceValid in this frame.
        if (!mIsFindFaceFlag) {
            return;
        }
        // floor not found
        if (notFindFloor(planeHeight)) {
            Log.debug(TAG, "updateData not find floor");
            return;
        }

        Collection<ARFace> allFaces = mArSession.getAllTrackables(ARFace.class);
        // The count set earlier this frame by checkFaceValid is used, not the size of the
        // collection fetched above.
        if (mFaceDetectedNum == 0) {
            return;
        }
        // If no face is returned, the previous value is fed to the filter again.
        float newValue = mSingleCalcValue;
        Iterator<ARFace> faceIter = allFaces.iterator();
        if (faceIter.hasNext()) {
            ARFace nextFace = faceIter.next();

            FloatBuffer geom = nextFace.getFaceGeometry().getVertices();
            newValue = estimateHumanHeight(geom, planeHeight);
        }

        // kalman filter adjustment
        if (!mDataFilter.getInitialFlag()) {
            mDataFilter.setInitialValue(newValue);
            mSingleCalcValue = newValue;
        } else if (mFilterCount < FILTER_COUNT) { // lock after enough stable frames
            float filterNewValue = mDataFilter.getFilteredValue(newValue);
            if (Math.abs(filterNewValue - mSingleCalcValue) < HUMAN_HEIGHT_TOLERANCE) {
                mFilterCount++;
            }
            mSingleCalcValue = filterNewValue;
        } else {
            // Locked: new estimates are ignored and the stored value stays fixed until reset.
            Log.debug(TAG, "updateData data lock: " + mSingleCalcValue);
            mIsHumanDataValid = true;
        }
    }
}
