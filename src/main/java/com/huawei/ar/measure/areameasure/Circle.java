/*
 * Models a circle with three world points. Index 0 is the centre, and indices 1 and 2 lie on the
 * circle opposite each other; getDetectResult builds them that way from a detected target's pose
 * and radius. Dragging point 0 or 1 recomputes point 2 as the mirror of point 1 through the
 * centre, so points 1 and 2 stay on one diameter. Overlap between the dynamic and solid circles is
 * judged by checking dynamic points against the solid circle's radius. The constructor builds
 * separate dynamic and solid area renderers on the same base render.
 */
package com.huawei.ar.measure.areameasure;

import android.opengl.Matrix;

import com.huawei.ar.measure.layerrender.SceneKitBaseRender;
import com.huawei.ar.measure.layerrender.SceneKitCircleAreaRenderer;
import com.huawei.ar.measure.layerrender.SceneKitUtils;
import com.huawei.ar.measure.utils.CollectionUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.MathUtil;
import com.huawei.hiar.ARTarget;
import com.huawei.hms.scene.math.Vector3;

import java.util.ArrayList;

/**
 * 圆形类。
 */
public class Circle extends BaseShape {
    private static final String TAG = "Circle";

    /**
     * 圆最大点的数量为3
     */
    private static final int CIRCLE_MAX_POINT_NUM = 3;

    /**
     * 圆形添加tip类型
     */
    private static final int ADD_CIRCLE_TIP_TYPE = 4;

    private static final int QUARTER_VALUE = 4;

    private static final int THIRD_VALUE = 3;

    /**
     * Used as 2 in three places: the squaring exponent, the divisor in π/2 and 3π/2, and the
     * factor in the reflection.
     */
    private static final int HALF_VALUE = 2;

    private SceneKitCircleAreaRenderer mDynamicCircle = null;

    private SceneKitCircleAreaRenderer mSolidCircle = null;

    public Circle(SceneKitBaseRender baseRender) {
        initCircleRenderer(baseRender);
    }

    /**
     * 根据圆上的一点和圆心点，计算圆上的另一点。这两个点是直径上的点，所以有对称性。
     *
     * @param footOfPerpendicularPoint 垂足点
     * @param bottomPoint 底边上的点
     * @return 底边点关于垂足点的对称点
     */
    private Vector3 calcDiameterPoint(Vector3 footOfPerpendicularPoint, Vector3 bottomPoint) {
        // Mirrors bottomPoint through footOfPerpendicularPoint per axis, computing 2·foot −
        // bottom. For example, foot (1,0,0) and bottom (0,0,0) give (2,0,0), which makes foot the
        // midpoint of bottom and the result.
        float x = HALF_VALUE * footOfPerpendicularPoint.x - bottomPoint.x;
        float y = HALF_VALUE * footOfPerpendicularPoint.y - bottomPoint.y;
        float z = HALF_VALUE * footOfPerpendicularPoint.z - bottomPoint.z;
        return new Vector3(x, y, z);
    }

    /**
     * 求两个点的距离
     */
    private double calcDistance(Vector3 atPoint, Vector3 bePoint) {
        if (atPoint == null || bePoint == null) {
            return 0.0;
        }
        // Euclidean distance in three dimensions. For example, (0,0,0) to (3,4,0) gives 5.
        return Math.sqrt(Math.pow((atPoint.x - bePoint.x), HALF_VALUE) + Math.pow((atPoint.y - bePoint.y), HALF_VALUE)
            + Math.pow((atPoint.z - bePoint.z), HALF_VALUE));
    }

    private void initCircleRenderer(SceneKitBaseRender baseRender) {
        mDynamicCircle = new SceneKitCircleAreaRenderer(baseRender);
        mSolidCircle = new SceneKitCircleAreaRenderer(baseRender);
    }

    @Override
    public ArrayList<String> calcAreaInfo(ArrayList<Vector3> points) {
        // A null list gives an empty list. With three or more points the result is the distance
        // from point 0 to point 1 (a radius, since point 0 is the centre), followed by the area
        // strings.
        if (points == null) {
            return new ArrayList<>(0);
        }

        ArrayList<String> circleInfo = new ArrayList<>(getMaxInfoStringNum());
        if (points.size() < CIRCLE_MAX_POINT_NUM) {
            return circleInfo;
        }
        circleInfo.add(SceneKitUtils
            .getDistanceInfo(CollectionUtil.getListPoint(points, 0), CollectionUtil.getListPoint(points, 1)));
        circleInfo.addAll(SceneKitUtils.getCircleAreaInfo(points));
        return circleInfo;
    }

    @Override
    public void calcAreaPointAfterMoving(int pickType, Vector3 pickPoint) {
        // Requires exactly three solid points, so indices 0 to 2 below exist.
        if (isPointsInvalid()) {
            return;
        }
        switch (pickType) {
            // 直径上的点的移动
            case 0:
            case 1:
                // 圆的直径上的两个点，第一个点为垂足点
                Vector3 footOfPerpendicularPoint = pickType == 0 ? pickPoint : getSolidPoints().get(0);

                // 圆的直径上的另一个点
                Vector3 bottomPoint = pickType == 0 ? getSolidPoints().get(1) : pickPoint;

                // For pick 0 the dragged point is the centre and current point 1 is mirrored
                // through it. For pick 1 the current centre is kept and the dragged point is
                // mirrored. Example: centre (0,0,0) and dragged point (0,0,0.5) with pick 1 give
                // point 2 at (0,0,-0.5).
                Vector3 centerPoint = calcDiameterPoint(footOfPerpendicularPoint, bottomPoint);
                getSolidPoints().set(2, centerPoint);
                break;
            default:
                // Any other pick type returns here, before any point is written.
                Log.debug(TAG, "hit line, don't process! type:" + pickType);
                return;
        }

        // 这个地方要设置点，因为绘制点需要在当前点的附近，否则绘制不出来
        getSolidPoints().set(getAreaPickType(), pickPoint);
    }

    @Override
    public Vector3 getAreaTextPoint() {
        if (mSolidCircle == null) {
            return null;
        }
        return mSolidCircle.getAreaTextPosition();
    }

    @Override
    public float[] getDetectResult(ARTarget arTarget) {
        if (arTarget == null) {
            return new float[0];
        }
        float[] matrix = new float[16];
        // The pose becomes a 4x4 column-major matrix, the layout android.opengl.Matrix.multiplyMV
        // expects. Each vector has w = 1, so both rotation and translation apply.
        arTarget.getCenterPose().toMatrix(matrix, 0);

        // Nine floats hold three points, written at offsets 0 (centre), 3 and 6.
        float[] detectResult = new float[9];

        // 中心点
        float[] centerDomogeneous = new float[] {0f, 0f, 0f, 1};
        float[] centerResult = new float[4];
        Matrix.multiplyMV(centerResult, 0, matrix, 0, centerDomogeneous, 0);

        // 设置第一个点
        MathUtil.numericalNormalization(0, centerResult, detectResult);

        float radius = arTarget.getRadius();
        // 边上一点，角度为pi/2
        float firstPointX = radius * (float) Math.cos(Math.PI / HALF_VALUE);
        float firstPointZ = radius * (float) Math.sin(Math.PI / HALF_VALUE);
        // Angle π/2 in the local x-z plane gives about (0, 0, r). Math.cos(π/2) is about 6.1e-17
        // rather than 0, so x comes out as a negligible r·6.1e-17.
        float[] firstDomogeneous = new float[] {firstPointX, 0f, firstPointZ, 1};
        float[] firstResult = new float[4];
        Matrix.multiplyMV(firstResult, 0, matrix, 0, firstDomogeneous, 0);

        // 设置第二个点
        MathUtil.numericalNormalization(3, firstResult, detectResult);

        // 边上另外一点，角度为3pi/2
        float secondPointX = radius * (float) Math.cos(THIRD_VALUE * Math.PI / HALF_VALUE);
        float secondPointZ = radius * (float) Math.sin(THIRD_VALUE * Math.PI / HALF_VALUE);
        // Angle 3π/2 gives about (0, 0, −r), the point opposite the first one across the centre.
        float[] secondDomogeneous = new float[] {secondPointX, 0f, secondPointZ, 1};
        float[] secondResult = new float[4];
        Matrix.multiplyMV(secondResult, 0, matrix, 0, secondDomogeneous, 0);

        // 设置第三个点
        MathUtil.numericalNormalization(6, secondResult, detectResult);

        return detectResult;
    }

    @Override
    public int getMaxInfoStringNum() {
        return CIRCLE_MAX_POINT_NUM;
    }

    @Override
    public int getTipType() {
        return ADD_CIRCLE_TIP_TYPE;
    }

    @Override
    public int getMaxPointNum() {
        return CIRCLE_MAX_POINT_NUM;
    }

    @Override
    public ARTarget.TargetShapeType getTargetShapeType() {
        return ARTarget.TargetShapeType.TARGET_SHAPE_CIRCLE;
    }

    @Override
    public int getPickType(int sectionInex) {
        // Section indexes 7 and 8 become pick types 0 and 1. For example, 8 gives 1, and 6 or 9
        // give −1.
        return sectionInex >= 7 && sectionInex <= 8 ? sectionInex - 7 : -1;
    }

    @Override
    public boolean isAreaPickTypeValid() {
        // Only the centre (0) and point 1 can be dragged. The initial −1 is rejected.
        return getAreaPickType() == 0 || getAreaPickType() == 1;
    }

    @Override
    public boolean isDynamicShapeEqualSolidShape() {
        // Both lists need at least three points; otherwise the result is false. The dynamic circle
        // counts as overlapping when point 1 or point 2 lies inside the solid circle.
        if (getDynamicPoints().size() >= CIRCLE_MAX_POINT_NUM && getSolidPoints().size() >= CIRCLE_MAX_POINT_NUM) {
            // 用圆的点代入已经确定的圆中，看是否在圆中
            // 判断的方法是看动态圆的两个点是否在Solid圆内，如果是在的，说明两个圆重叠了，就要删除动态圆
            if (isPointInShape(getSolidPoints(), CollectionUtil.getListPoint(getDynamicPoints(), 1))
                || isPointInShape(getSolidPoints(), CollectionUtil.getListPoint(getDynamicPoints(), 2))) {
                Log.debug(TAG, "checkDynamicCircleEqualSolidCircle return true!");
                return true;
            }

            // 如果只有一个点在其余形状里，有可能是重叠中心点了，也要清除动态形状
            Vector3 dynamicPoint = getDynamicPoints().get(0);
            // The centre test catches overlap that the edge points miss. For example, a larger
            // dynamic circle whose centre lies near the solid circle's centre has both edge points
            // outside the solid circle.
            if (isPointInShape(getSolidPoints(), dynamicPoint)) {
                Log.debug(TAG, "checkDynamicCircleEqualSolidCircle return true! center in!");
                return true;
            }
            Log.debug(TAG, "checkDynamicCircleEqualSolidCircle return false!");
            return false;
        }
        return false;
    }

    /**
     * 求两个点之间的距离，和半径比较，如果小于等于半径，就说明在，否则就不在
     */
    @Override
    public boolean isPointInShape(ArrayList<Vector3> points, Vector3 testPoint) {
        if (points == null || testPoint == null) {
            return false;
        }
        if (points.size() < CIRCLE_MAX_POINT_NUM) {
            return false;
        }
        Vector3 listPointStart = CollectionUtil.getListPoint(points, 0);
        Vector3 listPointEnd = CollectionUtil.getListPoint(points, HALF_VALUE);
        // The radius is the distance from centre point 0 to point 2; point 1 is not read here.
        double radius = calcDistance(listPointStart, listPointEnd);

        Vector3 centerPoint = CollectionUtil.getListPoint(points, 0);
        // Distance is measured in 3D, so this tests a sphere, not only the disc. A point on the
        // boundary counts as inside: centre (0,0,0) with point 2 at (0,0,1) makes test point
        // (1,0,0) return true.
        if (calcDistance(centerPoint, testPoint) <= radius) {
            Log.debug(TAG, "point is in circle!!");
            return true;
        }
        return false;
    }

    @Override
    public SceneKitCircleAreaRenderer getDynamicRender() {
        return mDynamicCircle;
    }

    @Override
    public SceneKitCircleAreaRenderer getSolidRender() {
        return mSolidCircle;
    }
}
