/*
 * Models a rectangle with four world corners ordered around its outline, so corners 0 and 2 are
 * diagonal, and so are 1 and 3. getDetectResult builds these corners from a detected target's pose
 * and bounding box. A drag writes the dragged point at the stored area pick index and recomputes
 * the two corners chosen by pickType through AreaMeasureMode. The drag is rejected when a new
 * corner would land too near the dragged point, with a threshold that grows with camera distance.
 * Containment uses four dot-product tests, and overlap checks each dynamic corner and their
 * average.
 */
package com.huawei.ar.measure.areameasure;

import android.opengl.Matrix;

import com.huawei.ar.measure.layerrender.SceneKitBaseRender;
import com.huawei.ar.measure.layerrender.SceneKitRectRenderer;
import com.huawei.ar.measure.layerrender.SceneKitUtils;
import com.huawei.ar.measure.mode.AreaMeasureMode;
import com.huawei.ar.measure.utils.CollectionUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.MathUtil;
import com.huawei.hiar.ARCamera;
import com.huawei.hiar.ARTarget;
import com.huawei.hms.scene.math.Vector3;

import java.util.ArrayList;

/**
 * 矩形类。动态数据和固定数据分别存储
 */
public class Rect extends BaseShape {
    private static final String TAG = "Rect";

    /**
     * 正常四边形最大点的数量为4
     */
    private static final int RECT_MAX_POINT_NUM = 4;

    /**
     * 最小点移动距离
     */
    private static final float MIN_MOVING_DISTANCE = 0.01f;

    /**
     * 矩形添加tip类型
     */
    private static final int ADD_RECT_TIP_TYPE = 5;

    /**
     * 初始化的缩放比例
     */
    private static final float INIT_SCALE_VALUE = 1.0f;

    private SceneKitRectRenderer mDynamicRect = null;

    private SceneKitRectRenderer mSolidRect = null;

    private AreaMeasureMode mAreaMeasureMode;

    /**
     * Only its pose position is read, in isPointInvalid, so it must be non-null before a drag.
     */
    private ARCamera mCamera;

    public Rect(SceneKitBaseRender baseRender, ARCamera camera) {
        initRectRenderer(baseRender);
        mAreaMeasureMode = new AreaMeasureMode();
        mCamera = camera;
    }

    /**
     * 点乘积，点乘积=0时，为典型的一条线段，是四边形的一条边，用来设置四边形的点限制
     *
     * @param firstPoint the first point
     * @param secondPoint the second point
     * @param thirdPoint the third point
     * @return float
     */
    private float getDot(Vector3 firstPoint, Vector3 secondPoint, Vector3 thirdPoint) {
        // Returns (b−a)·(c−a). A value of zero or more means c lies on b's side of the plane
        // through a perpendicular to the direction a→b.
        return (secondPoint.x - firstPoint.x) * (thirdPoint.x - firstPoint.x)
            + (secondPoint.y - firstPoint.y) * (thirdPoint.y - firstPoint.y)
            + (secondPoint.z - firstPoint.z) * (thirdPoint.z - firstPoint.z);
    }

    /**
     * Averages the first four points, so the list needs at least four. For example, corners
     * (0,0,0), (2,0,0), (2,0,2) and (0,0,2) give (1,0,1).
     */
    private Vector3 getRectCenterPoint(ArrayList<Vector3> rectPoints) {
        Vector3 centerPoint = new Vector3(0, 0, 0);
        for (int i = 0; i < RECT_MAX_POINT_NUM; i++) {
            centerPoint.x += rectPoints.get(i).x;
            centerPoint.y += rectPoints.get(i).y;
            centerPoint.z += rectPoints.get(i).z;
        }
        centerPoint.x /= RECT_MAX_POINT_NUM;
        centerPoint.y /= RECT_MAX_POINT_NUM;
        centerPoint.z /= RECT_MAX_POINT_NUM;
        return centerPoint;
    }

    private void initRectRenderer(SceneKitBaseRender baseRender) {
        mDynamicRect = new SceneKitRectRenderer(baseRender);
        mSolidRect = new SceneKitRectRenderer(baseRender);
    }

    /**
     * 求出的点距离开始太近时，视为无效点，不设置
     *
     * @return invalid boolean
     */
    private boolean isPointInvalid(Vector3 startPoint, Vector3 endPoint) {
        // The pose translation is the camera's position in world space.
        Vector3 nearCenterPoint = new Vector3(mCamera.getPose().tx(), mCamera.getPose().ty(), mCamera.getPose().tz());
        // The threshold grows with the start point's distance from the camera. At 2 units, scale =
        // 1 + 2·5/4 = 3.5, so a new point closer than 0.01·3.5 = 0.035 to the start point counts
        // as invalid.
        float scaleValue = 1 + (float) SceneKitUtils.calcDistance(startPoint, nearCenterPoint) * 5 / 4;
        float distance = (float) SceneKitUtils.calcDistance(startPoint, endPoint);
        return distance < MIN_MOVING_DISTANCE * scaleValue;
    }

    @Override
    public ArrayList<String> calcAreaInfo(ArrayList<Vector3> points) {
        ArrayList<String> rectInfo = new ArrayList<>(getMaxInfoStringNum());
        // points must be non-null. Fewer than four points give an empty list.
        if (points.size() < RECT_MAX_POINT_NUM) {
            return rectInfo;
        }

        // Adds the lengths of edges 0–1 and 0–3, the two sides that meet at corner 0 in this
        // corner order, then the area strings, in a list sized for five.
        rectInfo.add(SceneKitUtils
            .getDistanceInfo(CollectionUtil.getListPoint(points, 0), CollectionUtil.getListPoint(points, 1)));
        rectInfo.add(SceneKitUtils
            .getDistanceInfo(CollectionUtil.getListPoint(points, 0), CollectionUtil.getListPoint(points, 3)));
        rectInfo.addAll(SceneKitUtils.getRectAreaInfo(points));
        return rectInfo;
    }

    @Override
    public void calcAreaPointAfterMoving(int pickType, Vector3 pickPoint) {
        // Requires exactly four solid points, so the fixed indices 0 to 3 below exist.
        if (isPointsInvalid()) {
            return;
        }
        Vector3 footOfPerpendicularFirstPoint;
        Vector3 footOfPerpendicularSecondPoint;
        switch (pickType) {
            // 线pointer0在底边，他对面的边pointer2需要跟着点pointer1的移动变化。反之一样
            case 0:
            case 2:
                // 对面的对边
                Vector3 oppositeEdge = pickType == 0 ? getSolidPoints().get(2) : getSolidPoints().get(0);
                // Corners 1 and 3 are recomputed from the dragged point, the reference point and
                // their own current positions. The reference is corner 2 for pick 0 and corner 0
                // for pick 2, and it is not modified.
                footOfPerpendicularFirstPoint = mAreaMeasureMode
                    .calcFootOfPerpendicular(pickPoint, oppositeEdge, getSolidPoints().get(1));
                footOfPerpendicularSecondPoint = mAreaMeasureMode
                    .calcFootOfPerpendicular(pickPoint, oppositeEdge, getSolidPoints().get(3));
                // If either new corner falls under the distance threshold, the method returns with
                // no point changed, including the dragged one.
                if (isPointInvalid(pickPoint, footOfPerpendicularFirstPoint)
                    || isPointInvalid(pickPoint, footOfPerpendicularSecondPoint)) {
                    return;
                }
                getSolidPoints().set(1, footOfPerpendicularFirstPoint);
                getSolidPoints().set(3, footOfPerpendicularSecondPoint);
                break;

            // 线pointer1在底边，他对面的边pointer3需要跟着点pointer1的移动变化。反之一样
            case 1:
            case 3:
                // 对面的对边
                Vector3 sourcePoint = pickType == 1 ? getSolidPoints().get(3) : getSolidPoints().get(1);

                // The same steps with roles swapped: the reference is corner 3 for pick 1 and
                // corner 1 for pick 3, and corners 0 and 2 are recomputed.
                footOfPerpendicularFirstPoint = mAreaMeasureMode
                    .calcFootOfPerpendicular(pickPoint, sourcePoint, getSolidPoints().get(0));
                footOfPerpendicularSecondPoint = mAreaMeasureMode
                    .calcFootOfPerpendicular(pickPoint, sourcePoint, getSolidPoints().get(2));
                if (isPointInvalid(pickPoint, footOfPerpendicularFirstPoint)
                    || isPointInvalid(pickPoint, footOfPerpendicularSecondPoint)) {
                    return;
                }
                getSolidPoints().set(0, footOfPerpendicularFirstPoint);
                getSolidPoints().set(2, footOfPerpendicularSecondPoint);
                break;
            default:
                // Other pick types leave every point unchanged.
                Log.debug(TAG, "hit line, don't process! type:" + pickType);
                return;
        }

        // 这个地方要设置点，因为绘制点需要在当前点的附近，否则绘制不出来
        getSolidPoints().set(getAreaPickType(), pickPoint);
    }

    @Override
    public Vector3 getAreaTextPoint() {
        if (mSolidRect == null) {
            return null;
        }
        return mSolidRect.getRectAreaLabelPosition();
    }

    @Override
    public float[] getDetectResult(ARTarget arTarget) {
        if (arTarget == null) {
            return new float[0];
        }
        float[] matrix = new float[16];
        // Column-major pose matrix. Each vector below has w = 1, so the target's translation is
        // applied.
        arTarget.getCenterPose().toMatrix(matrix, 0);
        float[] extentXYZ = arTarget.getAxisAlignBoundingBox();

        // 第一个点
        float firstPointX = extentXYZ[0];
        float firstPointY = extentXYZ[1];
        float firstPointZ = -extentXYZ[2];
        // Corner 0 is (+x, +y, −z) in the target's local frame. The next corners are (+x, +z),
        // (−x, +z) and (−x, −z), all with the same y, so consecutive indices share an edge.
        float[] firstDomogeneous = new float[] {firstPointX, firstPointY, firstPointZ, 1f};
        float[] firstResult = new float[4];
        Matrix.multiplyMV(firstResult, 0, matrix, 0, firstDomogeneous, 0);

        // Twelve floats hold four corners: corner k starts at offset 3k, i.e. 0, 3, 6 and 9.
        float[] detectResult = new float[12];

        // 设置第一个点
        MathUtil.numericalNormalization(0, firstResult, detectResult);

        // 第二个点
        float[] secondDomogeneous = new float[] {extentXYZ[0], extentXYZ[1], extentXYZ[2], 1f};
        float[] secondResult = new float[4];
        Matrix.multiplyMV(secondResult, 0, matrix, 0, secondDomogeneous, 0);

        // 设置第二个点
        MathUtil.numericalNormalization(3, secondResult, detectResult);

        // 第三个点
        float[] thirdDomogeneous = new float[] {-extentXYZ[0], extentXYZ[1], extentXYZ[2], 1f};
        float[] thirdResult = new float[4];
        Matrix.multiplyMV(thirdResult, 0, matrix, 0, thirdDomogeneous, 0);

        // 设置第三个点
        MathUtil.numericalNormalization(6, thirdResult, detectResult);

        // 第四个点
        float[] fourthDomogeneous = new float[] {-extentXYZ[0], extentXYZ[1], -extentXYZ[2], 1f};
        float[] fourthResult = new float[4];
        Matrix.multiplyMV(fourthResult, 0, matrix, 0, fourthDomogeneous, 0);

        // 设置第四个点
        MathUtil.numericalNormalization(9, fourthResult, detectResult);

        return detectResult;
    }

    @Override
    public int getMaxInfoStringNum() {
        // Two edge lengths plus the area strings fit in a capacity of five.
        return RECT_MAX_POINT_NUM + 1;
    }

    @Override
    public int getTipType() {
        return ADD_RECT_TIP_TYPE;
    }

    @Override
    public int getMaxPointNum() {
        return RECT_MAX_POINT_NUM;
    }

    @Override
    public ARTarget.TargetShapeType getTargetShapeType() {
        return ARTarget.TargetShapeType.TARGET_SHAPE_RECT;
    }

    /**
     * 矩形每条边的范围是[4,6], 映射到[0,2]区间
     *
     * @param sectionInex int
     * @return int
     */
    @Override
    public int getPickType(int sectionInex) {
        return sectionInex >= 4 && sectionInex <= 6 ? sectionInex - 4 : -1;
    }

    @Override
    public boolean isAreaPickTypeValid() {
        // Accepts any corner index from 0 to 3. The initial −1 is rejected.
        return getAreaPickType() >= 0 && getAreaPickType() <= 3;
    }

    /**
     * 判断动态矩形的4个点或中心点是否在已经确定的矩形中，如果在，说明两个矩形重叠，动态矩形就要清除
     */
    @Override
    public boolean isDynamicShapeEqualSolidShape() {
        if (getDynamicPoints().size() >= RECT_MAX_POINT_NUM && getSolidPoints().size() >= RECT_MAX_POINT_NUM) {
            // 判断的方法是看动态矩形的点是否在Solid矩形内，如果是在的，说明两个矩形重叠了，就要删除动态矩形
            if (isPointInShape(getSolidPoints(), CollectionUtil.getListPoint(getDynamicPoints(), 0))
                || isPointInShape(getSolidPoints(), CollectionUtil.getListPoint(getDynamicPoints(), 1))
                || isPointInShape(getSolidPoints(), CollectionUtil.getListPoint(getDynamicPoints(), 2))
                || isPointInShape(getSolidPoints(), CollectionUtil.getListPoint(getDynamicPoints(), 3))) {
                Log.debug(TAG, "checkDynamicRectEqualSolidRect return true!");
                return true;
            }

            // 如果只有一个点在其余形状里，有可能是重叠中心点了，也要清除动态形状
            Vector3 dynamicPoint = getRectCenterPoint(getDynamicPoints());
            // The centre test catches a dynamic rectangle that surrounds the solid one. For
            // example, a dynamic square spanning 0..4 around a solid square spanning 1..3 has no
            // corner inside the solid square, but its centre (2,2) is inside.
            if (isPointInShape(getSolidPoints(), dynamicPoint)) {
                Log.debug(TAG, "checkDynamicRectEqualSolidRect return true! center in!");
                return true;
            }
            Log.debug(TAG, "checkDynamicRectEqualSolidRect return false!");
            return false;
        }
        return false;
    }

    /**
     * 判断四点构成的四边形是否包括点(x,y)
     */
    @Override
    public boolean isPointInShape(ArrayList<Vector3> points, Vector3 testPoint) {
        if (points == null || testPoint == null) {
            return false;
        }

        if (points.size() < RECT_MAX_POINT_NUM) {
            return false;
        }

        // Each test bounds the point by a plane through corner 0 or corner 2. With corners
        // (0,0,0), (1,0,0), (1,0,1) and (0,0,1), test point (0.5,0,0.5) scores 0.5 on all four and
        // is inside. Test point (2,0,0.5) scores −1 on the corner 2→3 test and is outside. Edges
        // lie in the shape's plane, so offsets perpendicular to it change nothing, and points on
        // an edge count as inside.
        if (getDot(CollectionUtil.getListPoint(points, 0), CollectionUtil.getListPoint(points, 1), testPoint) >= 0
            && getDot(CollectionUtil.getListPoint(points, 0), CollectionUtil.getListPoint(points, 3), testPoint) >= 0
            && getDot(CollectionUtil.getListPoint(points, 2), CollectionUtil.getListPoint(points, 3), testPoint) >= 0
            && getDot(CollectionUtil.getListPoint(points, 2), CollectionUtil.getListPoint(points, 1), testPoint) >= 0) {
            Log.debug(TAG, "point is in rect!!");
            return true;
        }
        return false;
    }

    @Override
    public SceneKitRectRenderer getDynamicRender() {
        return mDynamicRect;
    }

    @Override
    public SceneKitRectRenderer getSolidRender() {
        return mSolidRect;
    }
}
