/*
 * Keeps the state all area-measurement shapes share: points and anchors of a dynamic shape that
 * follows detection and of a solid, confirmed shape, the solid shape's info strings, a copied
 * detector result, and flags for drawing, moving, detection, broadcast and recording. Subclasses
 * supply counts, detector conversion, renderers and geometry through abstract methods. The base
 * class uses them to size its lists, check point and anchor counts, place the label on screen and
 * pass deletions to the solid renderer. Field initializers call getMaxPointNum and
 * getMaxInfoStringNum before any subclass constructor runs, so overrides must not read subclass
 * fields.
 */
package com.huawei.ar.measure.areameasure;

import com.huawei.ar.measure.layerrender.SceneKitBaseRender;
import com.huawei.ar.measure.layerrender.SceneKitRulerPlaneCollider;
import com.huawei.ar.measure.layerrender.SceneKitRulerRenderer;
import com.huawei.ar.measure.utils.Log;
import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARTarget;
import com.huawei.hms.scene.math.Vector2;
import com.huawei.hms.scene.math.Vector3;

import java.util.ArrayList;

/**
 * 面积测量图形基类
 */
public abstract class BaseShape {
    private static final String TAG = "BaseShape";

    /**
     * 存放动态点信息
     */
    private ArrayList<Vector3> mDynamicPoints = new ArrayList<>(getMaxPointNum());

    /**
     * 存放动态锚点信息
     */
    private ArrayList<ARAnchor> mDynamicAnchors = new ArrayList<>(getMaxPointNum());

    /**
     * 存放确定的点信息
     */
    private ArrayList<Vector3> mSolidPoints = new ArrayList<>(getMaxPointNum());

    /**
     * 存放确定的点锚点信息
     */
    private ArrayList<ARAnchor> mSolidAnchors = new ArrayList<>(getMaxPointNum());

    /**
     * 存放solid状态信息
     */
    private ArrayList<String> mSolidShapeInfo = new ArrayList<>(getMaxInfoStringNum());

    /**
     * 结束测量后的清除动态形状计数器
     */
    private int mClearDynamicShapeCounter = 0;

    /**
     * 标记Solid形状是否存在
     */
    private boolean mIsSolidFlag = false;

    /**
     * 标记是否在移动点
     */
    private boolean mIsMovingPoint = false;

    /**
     * 是否绘制过动态形状
     */
    private boolean mHasDrawDynamicShape = false;

    /**
     * 是否绘制过确定的形状
     */
    private boolean mHasDrawSolidShape = false;

    /**
     * 是否是首次绘制确定的形状
     */
    private boolean mIsFirstSolidShape = false;

    /**
     * 是否已经完成检测，并找到检测结果
     */
    private boolean mIsDetectorRight = false;

    /**
     * 是否需要广播
     */
    private boolean mIsNeedBroadcast = false;

    /**
     * 是否需要记录
     */
    private boolean mIsNeedRecord = false;

    /**
     * Starts empty. setDetectorResult replaces it with a copy, or with an empty array when given
     * null.
     */
    private float[] mDetectorResult = new float[0];

    /**
     * 正在移动的点所在的plane
     */
    private SceneKitRulerPlaneCollider mMovingPlane = null;

    /**
     * 点击屏幕时，点选区域索引
     */
    private int mAreaPickType = -1;

    /**
     * 计算出点后初始化面积信息
     *
     * @param points 用来求面积信息的点
     */
    public abstract ArrayList<String> calcAreaInfo(ArrayList<Vector3> points);

    /**
     * 根据选中区域和当前手指在屏幕的位置，计算形状改变后的实际世界坐标点，为了显示
     *
     * @param pickType 拖动的线的类型
     * @param pickPoint 拖动点的世界坐标
     */
    public abstract void calcAreaPointAfterMoving(int pickType, Vector3 pickPoint);

    /**
     * 获取area文字添加的位置，rect和circle不同
     */
    public abstract Vector3 getAreaTextPoint();

    /**
     * 根据检测结果，检测不同的模型，读取数据，放在数组里传出，有统一格式
     *
     * @param arTarget 检测结果
     */
    public abstract float[] getDetectResult(ARTarget arTarget);

    /**
     * 获取SolidRender
     */
    public abstract SceneKitRulerRenderer getSolidRender();

    /**
     * 获取DynamicRender
     */
    public abstract SceneKitRulerRenderer getDynamicRender();

    /**
     * 找到线所在的pick类型
     *
     * @param sectionInex 线的索引
     */
    public abstract int getPickType(int sectionInex);

    /**
     * 获取形状对应的最大的字符串数量，rect为5个，circle为3个
     */
    public abstract int getMaxInfoStringNum();

    /**
     * 获取形状对应的指导框提示类型
     */
    public abstract int getTipType();

    /**
     * 获取该图形对应的最大点数量 rect为4个，circle为3个
     */
    public abstract int getMaxPointNum();

    /**
     * 检测的图形类型
     */
    public abstract ARTarget.TargetShapeType getTargetShapeType();

    /**
     * 判断选中区域是否是合法类型
     */
    public abstract boolean isAreaPickTypeValid();

    /**
     * 判断点pick中的Point点是否在点数组points的区域内
     *
     * @param points 点存放的数组
     * @param point 测试点
     */
    public abstract boolean isPointInShape(ArrayList<Vector3> points, Vector3 point);

    /**
     * 动态图形和固定的图形一样，就要清除动态的图形
     */
    public abstract boolean isDynamicShapeEqualSolidShape();

    /**
     * The stored array is a clone, so later writes to the caller's array do not reach it.
     */
    public void setDetectorResult(float[] detectorResult) {
        mDetectorResult = detectorResult == null ? new float[0] : detectorResult.clone();
    }

    /**
     * Each call allocates a new copy, so a caller that edits the returned array leaves the stored
     * result unchanged.
     */
    public float[] getDetectorResult() {
        return mDetectorResult == null ? new float[0] : mDetectorResult.clone();
    }

    public boolean isSolidFlag() {
        return mIsSolidFlag;
    }

    public void setIsSolidFlag(boolean isSolidFlag) {
        mIsSolidFlag = isSolidFlag;
    }

    /**
     * The count must match exactly: a circle with 2 or 4 solid points is invalid, and so is a rect
     * with 3. Both subclasses' calcAreaPointAfterMoving return early in that case, which keeps
     * their fixed indices in range.
     */
    public boolean isPointsInvalid() {
        return mSolidPoints.size() != getMaxPointNum();
    }

    public SceneKitRulerPlaneCollider getMovingPlane() {
        return mMovingPlane;
    }

    public void setMovingPlane(SceneKitRulerPlaneCollider movingPlane) {
        mMovingPlane = movingPlane;
    }

    public void setIsNeedRecord(boolean isNeedRecord) {
        mIsNeedRecord = isNeedRecord;
    }

    public boolean getIsNeedRecord() {
        return mIsNeedRecord;
    }

    public void setIsNeedBroadcast(boolean isNeedBroadcast) {
        this.mIsNeedBroadcast = isNeedBroadcast;
    }

    public boolean getIsNeedBroadcast() {
        return mIsNeedBroadcast;
    }

    public void setIsDetectorRight(boolean isDetectorRight) {
        this.mIsDetectorRight = isDetectorRight;
    }

    public void setClearDynamicShapeCounter(int clearDynamicShapeCounter) {
        this.mClearDynamicShapeCounter = clearDynamicShapeCounter;
    }

    public int getClearDynamicShapeCounter() {
        return mClearDynamicShapeCounter;
    }

    public void setIsFirstSolidShape(boolean isFirstSolidShape) {
        this.mIsFirstSolidShape = isFirstSolidShape;
    }

    public boolean isFirstSolidShape() {
        return mIsFirstSolidShape;
    }

    public void setHasDrawDynamicShape(boolean hasDrawDynamicShape) {
        this.mHasDrawDynamicShape = hasDrawDynamicShape;
    }

    public boolean hasDrawDynamicShape() {
        return mHasDrawDynamicShape;
    }

    public void setHasDrawSolidShape(boolean hasDrawSolidShape) {
        this.mHasDrawSolidShape = hasDrawSolidShape;
    }

    public boolean hasDrawSolidShape() {
        return mHasDrawSolidShape;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getSolidShapeInfo.
     */
    public void setSolidShapeInfo(ArrayList<String> solidShapeInfo) {
        this.mSolidShapeInfo = solidShapeInfo;
    }

    /**
     * Replaces the solid point list by reference. Circle and Rect then write moved points into it
     * in place.
     */
    public void setPoints(ArrayList<Vector3> helpPoints) {
        this.mSolidPoints = helpPoints;
    }

    /**
     * Returns the live list, so calls to set on it change the shape directly.
     */
    public ArrayList<Vector3> getSolidPoints() {
        return mSolidPoints;
    }

    public ArrayList<ARAnchor> getSolidAnchors() {
        return mSolidAnchors;
    }

    public void setIsMovingPoint(boolean isMovingPoint) {
        this.mIsMovingPoint = isMovingPoint;
    }

    public boolean isDetectorRight() {
        return mIsDetectorRight;
    }

    public ArrayList<Vector3> getDynamicPoints() {
        return mDynamicPoints;
    }

    /**
     * Returns (0,0) when no render is given. Otherwise it projects the subclass's area label
     * position from world to screen coordinates.
     */
    public Vector2 getCenterPointV2(SceneKitBaseRender baseRender) {
        if (baseRender == null) {
            Log.warn(TAG, "getCenterPointV2 mBaseRender == null");
            return new Vector2(0, 0);
        }
        Vector2 screenPoint = baseRender.convertWorldPointToScreen(getAreaTextPoint());
        return screenPoint;
    }

    public ArrayList<ARAnchor> getDynamicAnchors() {
        return mDynamicAnchors;
    }

    public boolean isMovingPoint() {
        return mIsMovingPoint;
    }

    public ArrayList<String> getSolidShapeInfo() {
        return mSolidShapeInfo;
    }

    /**
     * The initial value -1 means nothing is picked, and both subclasses' isAreaPickTypeValid
     * reject it. Circle and Rect use this value as the index into the solid points when they write
     * the dragged point.
     */
    public void setAreaPickType(int areaPickType) {
        this.mAreaPickType = areaPickType;
    }

    public int getAreaPickType() {
        return mAreaPickType;
    }

    /**
     * Applies the same exact-count rule as isPointsInvalid to the solid anchors.
     */
    public boolean isAnchorsInvalid() {
        return mSolidAnchors.size() != getMaxPointNum();
    }

    /**
     * Same rule for the dynamic points and anchors taken from the detector.
     */
    public boolean isHitPointsInvalid() {
        // For example, a rect with four dynamic points but only three anchors is invalid.
        return mDynamicPoints.size() != getMaxPointNum() || mDynamicAnchors.size() != getMaxPointNum();
    }

    /**
     * 当solid形状被删除时，调用该函数
     *
     * @param renderId 被删除的id
     */
    public void setAreaRecordDelete(int renderId) {
        // Acts only when a solid shape has been drawn and its renderer's id matches. A deletion
        // for any other id leaves this shape's renderer untouched.
        if (hasDrawSolidShape() && getSolidRender().getSolidRenderId() == renderId) {
            getSolidRender().setRecordDeletedState();
        }
    }
}
