package com.huawei.ar.measure.utils;

import com.huawei.ar.measure.layerrender.SceneKitRulerPlaneCollider;
import com.huawei.ar.measure.layerrender.SceneKitUtils;
import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hms.scene.math.Vector3;

import java.util.ArrayList;

/**
 * Utility class of Ar control
 *
 */
public class ArControlUtil {
    /**
     * Switch of exhibition edge point in ar model
     */
    public static final boolean IS_SHOW_EDGE_POINT;

    /**
     * Show or hide plane
     */
    public static final boolean IS_SHOW_PLANE;

    /**
     * Control switch of center plane
     */
    public static final boolean IS_SHOW_CENTER_PLANE;

    /**
     * Shape detection switch option
     */
    public static final boolean IS_SHAPE_DETECT;

    /**
     * Shelter switch
     */
    public static final boolean IS_SHELTER = false;

    /**
     * Enable or disable new engine
     */
    public static final boolean IS_RENDER_ENGINE;

    /**
     * Enable or disable draw calling
     */
    public static final boolean IS_RENDER_DRAW;

    /**
     * switch of volume measure task
     * when is true, volume measure will be work.
     * when is false, func of volume measuring overall switch will be closed.
     */
    public static final boolean IS_VOLUME_MEASURE_SWITCH = false;

    /**
     * Switch of slam & background draw.
     */
    public static final boolean IS_JUST_SLAM_AND_BACKGROUND_DRAW;

    /**
     * Switch of close thermal dialog.
     */
    public static final boolean IS_CLOSE_THERMAL_DIALOG;

    /**
     * MeshIcon display or not
     */
    public static final boolean IS_MESH_ICON = false;

    /**
     * Determine if the value has changed.
     */
    private static final double POSITION_CHANGING_DISTANCE = 0.001;

    private static final String TAG = "ArControlUtil";

    static {
        // All these flags are read once when the class loads, and the reader caches the values. A
        // changed system property takes effect only after the process restarts.
        IS_SHOW_EDGE_POINT = CustomConfigurationUtil.isEdgePointEnable();
        IS_SHOW_PLANE = CustomConfigurationUtil.isPlaneEnable();
        IS_SHOW_CENTER_PLANE = CustomConfigurationUtil.isCenterPlaneEnable();
        IS_SHAPE_DETECT = CustomConfigurationUtil.isShapeDetectEnable();
        IS_RENDER_ENGINE = CustomConfigurationUtil.isRenderEngineEnable();
        IS_RENDER_DRAW = CustomConfigurationUtil.isRenderDrawEnable();
        IS_JUST_SLAM_AND_BACKGROUND_DRAW = CustomConfigurationUtil.isJustSlamAndBackgroundDraw();
        IS_CLOSE_THERMAL_DIALOG = CustomConfigurationUtil.isCloseThermalDialog();
        Log.debug(TAG, "IS_SHOW_EDGE_POINT = " + IS_SHOW_EDGE_POINT);
        Log.debug(TAG, "IS_SHOW_PLANE = " + IS_SHOW_PLANE);
        Log.debug(TAG, "IS_SHAPE_DETECT = " + IS_SHAPE_DETECT);
        Log.debug(TAG, "IS_RENDER_ENGINE = " + IS_RENDER_ENGINE);
        Log.debug(TAG, "IS_RENDER_DRAW = " + IS_RENDER_DRAW);
        Log.debug(TAG, "IS_JUST_SLAM_AND_BACKGROUND_DRAW = " + IS_JUST_SLAM_AND_BACKGROUND_DRAW);
    }

    /**
     * Holds static members only, so it cannot be instantiated.
     */
    private ArControlUtil() {
    }

    /**
     * Determine the change of the point by coordinates.
     *
     * @param point1  the point which is going to be check.
     * @param point2  the point which is going to be check against.
     * @return  It will return false as it has not changed, either x or y or z change that the function will return true.
     */
    private static boolean checkPointChanging(Vector3 point1, Vector3 point2) {
        // A point counts as moved if any one axis differs by more than 0.001. A difference of
        // exactly 0.001 counts as unchanged. Example: (0,0,0) against (0.0005,0,0.002) is moved,
        // because of z alone.
        return Math.abs(point1.x - point2.x) > POSITION_CHANGING_DISTANCE
                || Math.abs(point1.y - point2.y) > POSITION_CHANGING_DISTANCE
                || Math.abs(point1.z - point2.z) > POSITION_CHANGING_DISTANCE;
    }

    /**
     * Debugger method.Log all points on the Vector3 type parameters.
     *
     * @param inputInfo     the prefix of the log message.
     * @param lineVectors   the vector3 array with the points to log.
     */
    public static void logAllPoints(String inputInfo, Vector3[] lineVectors) {
        // A null array logs nothing. Null entries are logged by index and skipped, so the indexes
        // still match the array.
        if (lineVectors == null) {
            return;
        }

        for (int i = 0; i < lineVectors.length; i++) {
            if (lineVectors[i] == null) {
                Log.debug(TAG, inputInfo + "AllPoint num " + i + " is null!");
                continue;
            }
            logVector3Point(inputInfo + "[" + i + "]", lineVectors[i]);
        }
    }

    /**
     * check if the anchor point has changed
     *
     * @param inputInfo     the prefix of the log message.
     * @param currentAnchor the anchor which is going to be check.
     * @param oldVector     the Vector3 point which is going to be check against.
     */
    public static void logIfAnchorChanged(String inputInfo, ARAnchor currentAnchor, Vector3 oldVector) {
        // If either input is null, nothing is logged. Otherwise both points are logged only when
        // the anchor has moved past the threshold, so a steady anchor produces no output.
        if (currentAnchor == null || oldVector == null) {
            return;
        }
        // Only the pose translation is compared. Rotation of the anchor is ignored.
        Vector3 anchorPoint = new Vector3(
                currentAnchor.getPose().tx(),
                currentAnchor.getPose().ty(),
                currentAnchor.getPose().tz());

        if (checkPointChanging(anchorPoint, oldVector)) {
            logVector3Point(inputInfo + ":anchor point", anchorPoint);
            logVector3Point(inputInfo + ":old point", oldVector);
        }
    }

    /**
     * Log the pose and normal of the ar plane and the graphic plane
     *
     * @param arPlane       the plane to be checked
     * @param graphicPlane  the graphic plane to be checked
     */
    public static void logPlanePose(ARPlane arPlane, SceneKitRulerPlaneCollider graphicPlane) {
        if (arPlane == null || graphicPlane == null) {
            return;
        }

        // The two poses are logged first and then the two normals, so each AR value sits next to
        // its graphic counterpart in the log.
        Vector3 arPlaneNormal = SceneKitUtils.transArPlaneToNormalVector(arPlane);

        ARPose arPlaneCenterPose = arPlane.getCenterPose();
        logVector3Point("logPlanePose arPlane pose",
                new Vector3(arPlaneCenterPose.tx(), arPlaneCenterPose.ty(), arPlaneCenterPose.tz()));
        logVector3Point("logPlanePose graphic pose", graphicPlane.getCenterPosition());

        logVector3Point("logPlanePose arPlane normal", arPlaneNormal);
        logVector3Point("logPlanePose graphic normal", graphicPlane.getNormalVector());
    }

    /**
     * Point coordinates for logger tool
     *
     * @param inputStr  String identifier of the current point.
     * @param newPoint  Vector3 point to be logged.
     */
    public static void logVector3Point(String inputStr, Vector3 newPoint) {
        // A null point leaves no log line. Through the list overload, a null entry is therefore
        // silent, unlike in the array overload.
        if (newPoint == null) {
            return;
        }
        // The prefix is joined to "is" with no separator, so the output reads like "name[0]is
        // x:...".
        Log.debug(TAG + " MeasureMode", inputStr + "is x:" + newPoint.x + " y:"
                + newPoint.y + " z:" + newPoint.z);
    }

    /**
     * Log all points
     *
     * @param inputStr      String identifier of the current point.
     * @param pointVector       arrayList of points to be logged.
     */
    public static void logAllPoints(String inputStr, ArrayList<Vector3> pointVector) {
        if (pointVector == null) {
            return;
        }
        // The count is logged even when it is zero, so an empty list still leaves one line.
        int pointNum = pointVector.size();
        Log.debug(TAG, inputStr + " AllPoint num is " + pointNum);
        for (int i = 0; i < pointNum; i++) {
            logVector3Point(inputStr + "[" + i + "]", pointVector.get(i));
        }
    }
}
