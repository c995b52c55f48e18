/*
 * Draws a measurement line through a SceneKit line buffer on its own entity, either as a dotted
 * line whose spacing adapts to the camera or as a solid line of nine points in three sections. The
 * constructor creates the entity, buffer and priority component. Each frame the caller sets the
 * camera with updateCamera, then calls beforeDraw with the line ends and a rectangle edge.
 * beforeDraw orders and clamps the edge ends against the line, clears the buffer unless a solid
 * layout exists, fills it through the dotted or solid builder, and then applies any pending color.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.utils.CollectionUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.hms.scene.engine.Kit;
import com.huawei.hms.scene.engine.Scene;
import com.huawei.hms.scene.engine.component.Entity;
import com.huawei.hms.scene.engine.component.LineComponent;
import com.huawei.hms.scene.engine.component.PriorityComponent;
import com.huawei.hms.scene.engine.res.LineBuffer;
import com.huawei.hms.scene.engine.res.LineMode;
import com.huawei.hms.scene.engine.res.ResourceManager;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.math.Vector4;

import java.util.ArrayList;

/**
 * SceneKit 绘制线条
 */
public class SceneKitLineObject
{
    private static final String TAG = "SceneKitLineObject";

    /**
     * Divisor applied to Math.PI to get π/2, which is used both to fold the camera angle and in
     * the step formula.
     */
    private static final float PI_DIVIDE_VALUE = 2.0f;
    /**
     * These are positions in the four-point list that buildDottedLinePointList hands to
     * processAddPoint: 0 is the line start, 2 and 3 are the two edge points.
     */
    private static final int LINE_BEGIN_INDEX = 0;
    private static final int RECT_BEGIN_INDEX = 2;
    private static final int RECT_END_INDEX = 3;
    private static final float TILING_FACTOR = 1.0f;
    /**
     * Capacity of that list, which holds the line start, the line end and the two edge points.
     */
    private static final int RECT_MAX_POINT_NUM = 4;

    // 虚线间隔随相机距离变化的缩放系数
    private static final float DOTTED_LINE_SCALE_FACTOR = 1.6f;

    /**
     * Set only by updateCamera and read by every builder to measure point distances, so it must be
     * set before the first beforeDraw.
     */
    private Vector3 mCameraPosition = null;
    /**
     * Pending color; with mIsColorDirtyFlag it is pushed to the buffer by the next beforeDraw that
     * leaves more than one point, and then the flag clears.
     */
    private Vector4 mColor = null;
    private boolean mIsColorDirtyFlag = false;

    // 中心区域是否显示
    private boolean mIsCenterVisible = true;

    private LineBuffer mLineBuffer;
    private Kit mKit = null;
    private Scene mScene = null;
    private ResourceManager mResourceManager;
    private Entity mLineObjectEntity;
    private boolean mIsLineObjectVisible = true;
    private LineComponent mLineObjectComponent;
    private PriorityComponent mLinePriorityComponent;
    /**
     * While false, the next beforeDraw clears the buffer, and in solid mode it appends the nine
     * points. initSolidLinePointList sets it true so that later frames edit those points in place.
     * Dotted drawing never sets it, so the dotted list is cleared and rebuilt on every call.
     */
    private boolean mIsSolidInit = false;
    /**
     * Base width that addPointWithScale and editPointWidth multiply by (1.2 × camera distance +
     * 1); the default 0.002 at distance 1 gives 0.0044.
     */
    private float mLineWidth = 0.002f;
    private boolean mIsSolid = false;

    /**
     * When baseRender or its kit is null, the constructor logs and returns before
     * loadLineRenderer, so the buffer, entity and components stay unset.
     */
    SceneKitLineObject(SceneKitBaseRender baseRender)
    {
        if (baseRender == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }

        mKit = baseRender.getKit();
        mScene = baseRender.getScene();
        if (mKit == null) {
            Log.error(TAG, "mKit input null");
            return;
        }

        mResourceManager = mKit.getResourceManager();
        loadLineRenderer();
    }

    /**
     * Width grows linearly with distance from the camera: a point 2 units away gets 0.002 × (1.2 ×
     * 2 + 1) = 0.0068 at the default width.
     */
    private void addPointWithScale(int listIndex, Vector3 point, float distance)
    {
        mLineBuffer.addPoint(point, mLineWidth * (1.2f * distance + 1.0f), listIndex);
    }

    /**
     * A zero width keeps the point in the buffer while giving it no thickness, which is how the
     * hidden center section is produced.
     */
    private void addPointWithoutWidth(int listIndex, Vector3 point)
    {
        mLineBuffer.addPoint(point, 0, listIndex);
    }

    /**
     * Walks from firstPoint toward secondPoint and places a point at each step. It sizes the next
     * step from the current point's camera distance and viewing angle, so steps lengthen for far
     * points and for stretches seen end on. processAddPoint decides how each step's point is
     * stored around the two edge points. The walk ends by appending secondPoint once the walked
     * length reaches the line length.
     */
    private void buildDottedLinePointList(Vector3 firstPoint, Vector3 secondPoint, Vector3 thirdPoint,
        Vector3 fourthPoint)
    {
        ArrayList<Vector3> linePointList = new ArrayList<>(RECT_MAX_POINT_NUM);
        linePointList.add(firstPoint);
        linePointList.add(secondPoint);
        linePointList.add(thirdPoint);
        linePointList.add(fourthPoint);

        // lineDirection is the same object as lineVector and is normalized in place, so the length
        // must be read before that call.
        Vector3 lineVector = SceneKitUtils.calculatePtV1ToV2(firstPoint, secondPoint);
        float lineLength = lineVector.length();
        Vector3 lineDirection = lineVector;
        lineDirection.normalizeVector3();
        float resolution = 0.003f;

        Vector3 startPosition = new Vector3(firstPoint);
        float deltaLength = 0;
        int listIndex = 0;

        while (deltaLength <= lineLength) {
            // 实时计算理想间隔距离
            Vector3 vector = SceneKitUtils.calculatePtV1ToV2(startPosition, mCameraPosition);
            float distance = vector.length();

            // The angle in radians between the camera ray and the line. It is folded into [0, π/2]
            // so the sign of the line direction does not matter. A zero camera distance leaves the
            // division undefined, and updateCamera must have been called before beforeDraw.
            float alpha = (float) Math.acos(vector.dot(lineDirection) / distance);
            if (alpha > Math.PI / PI_DIVIDE_VALUE) {
                alpha = (float) Math.PI - alpha;
            }
            // π minus atan(distance / resolution). It stays just above π/2 and
            // approaches it as the distance grows; distance 1 gives about 1.5738.
            float beta = (float) (Math.PI - Math.atan(distance / resolution));
            // Distance-based factor on the step: 1.6 × distance + 1, for example 2.6 at distance
            // 1.
            float distanceByPixel = distance * DOTTED_LINE_SCALE_FACTOR + 1.0f;
            //点与相机距离乘以计算结果
            double denominatorParam = alpha + beta - Math.PI / PI_DIVIDE_VALUE;
            // Ends the walk instead of dividing by zero; in that case the line end point is not
            // appended.
            if (Math.sin(denominatorParam) == 0) {
                Log.debug(TAG, "delta divider zero");
                break;
            }
            // Worked case at distance 1: a line perpendicular to the camera ray has alpha = π/2,
            // the sines cancel, and the step is 0.003 × 2.6 = 0.0078. With alpha near 0 the
            // denominator is about 0.003, and the step grows to about 2.6.
            float deltaDelta =
                (float) (resolution / Math.sin(denominatorParam) * Math.sin(beta)) * distanceByPixel;

            // 计算当前点的位置
            Vector3 direction = new Vector3(lineDirection);
            direction.multiply(deltaLength);
            Vector3 newPosition = direction;
            newPosition.add(firstPoint);

            // Must run before deltaLength advances, because processAddPoint tests whether this
            // step's span [deltaLength, deltaLength + deltaDelta] crosses an edge point.
            listIndex = processAddPoint(linePointList, newPosition, listIndex, deltaLength, deltaDelta);

            // 重置参数
            deltaLength += deltaDelta;
            // The next step's camera distance and angle are measured from this placed point.
            startPosition = new Vector3(newPosition);

            // The end point is appended as soon as the walked length reaches the line length, so
            // the final stretch to secondPoint can be shorter than the computed step.
            if (deltaLength >= lineLength) {
                // 线条结束点处理
                Vector3 vectorEnd = SceneKitUtils.calculatePtV1ToV2(secondPoint, mCameraPosition);
                float curPointDistFromCamera = vectorEnd.length();

                addPointWithScale(listIndex, secondPoint, curPointDistFromCamera);
                break;
            }
        }
    }

    /**
     * Solid mode keeps a fixed nine-point layout. The first call after a clear appends the points,
     * and later calls move them and reset their widths by index.
     */
    private void buildSolidLinePointList(Vector3 firstPoint, Vector3 secondPoint, Vector3 thirdPoint,
        Vector3 fourthPoint)
    {
        if (!mIsSolidInit) {
            initSolidLinePointList(firstPoint, secondPoint, thirdPoint, fourthPoint);
        } else {
            rebuildSolidLinePointList(firstPoint, secondPoint, thirdPoint, fourthPoint);
        }
    }

    /**
     * Updates an existing point by index rather than appending, so it depends on
     * initSolidLinePointList having created indices 0 to 8. A hidden center gives width 0 whatever
     * the distance.
     */
    private void editPointWidth(int listIndex, Vector3 newPoint, float distanceFromCamera, boolean isCenterVisible)
    {
        float pointWidth;
        if (isCenterVisible) {
            pointWidth = mLineWidth * (1.2f * distanceFromCamera + 1.0f);
        } else {
            pointWidth = 0.0f;
        }

        mLineBuffer.setLineWidth(listIndex, pointWidth);
        mLineBuffer.editPoint(listIndex, newPoint);
    }

    /**
     * Appends nine points in order. Indices 0 to 2 are the line start, a middle point and the
     * first edge point. Indices 3 to 5 run from the first edge point through a middle point to the
     * second, with zero width when the center is hidden. Indices 6 to 8 run from the second edge
     * point through a middle point to the line end. Each width is scaled by that point's own
     * camera distance.
     */
    private void initSolidLinePointList(Vector3 firstPoint, Vector3 secondPoint, Vector3 thirdPoint,
        Vector3 fourthPoint)
    {
        // 上边
        Vector3 pointFirst = firstPoint;
        Vector3 pointThird = thirdPoint;
        // Each section's middle point comes from SceneKitUtils.calculatePointProjectToLine, called
        // with the camera and that section's ends, so it moves with the camera on every frame.
        Vector3 pointProjectToLine = SceneKitUtils.calculatePointProjectToLine(mCameraPosition, pointFirst, pointThird,
            true);

        Vector3 vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointFirst, mCameraPosition);
        float distFromCamera = vectorTemp.length();
        addPointWithScale(0, pointFirst, distFromCamera);

        vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointProjectToLine, mCameraPosition);
        distFromCamera = vectorTemp.length();
        addPointWithScale(1, pointProjectToLine, distFromCamera);

        vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointThird, mCameraPosition);
        distFromCamera = vectorTemp.length();
        addPointWithScale(2, pointThird, distFromCamera);

        // 中间
        Vector3 pointSecond = thirdPoint;
        Vector3 pointFourth = fourthPoint;
        Vector3 midPointProjectToLine = SceneKitUtils.calculatePointProjectToLine(mCameraPosition, pointSecond,
            pointFourth, true);

        // The middle section's points are appended even when hidden, so the index layout stays the
        // same for rebuildSolidLinePointList.
        if (mIsCenterVisible) {
            vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointSecond, mCameraPosition);
            distFromCamera = vectorTemp.length();
            addPointWithScale(3, pointSecond, distFromCamera);

            vectorTemp = SceneKitUtils.calculatePtV1ToV2(midPointProjectToLine, mCameraPosition);
            distFromCamera = vectorTemp.length();
            addPointWithScale(4, midPointProjectToLine, distFromCamera);

            vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointFourth, mCameraPosition);
            distFromCamera = vectorTemp.length();
            addPointWithScale(5, pointFourth, distFromCamera);

        } else {
            addPointWithoutWidth(3, pointSecond);

            addPointWithoutWidth(4, midPointProjectToLine);

            addPointWithoutWidth(5, pointFourth);
        }

        // 下边
        Vector3 pointThird2 = fourthPoint;
        Vector3 pointFour2 = secondPoint;
        Vector3 pointProjectToLine2 = SceneKitUtils.calculatePointProjectToLine(mCameraPosition, pointThird2,
            pointFour2, true);

        vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointThird2, mCameraPosition);
        distFromCamera = vectorTemp.length();
        addPointWithScale(6, pointThird2, distFromCamera);

        vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointProjectToLine2, mCameraPosition);
        distFromCamera = vectorTemp.length();
        addPointWithScale(7, pointProjectToLine2, distFromCamera);

        vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointFour2, mCameraPosition);
        distFromCamera = vectorTemp.length();
        addPointWithScale(8, pointFour2, distFromCamera);

        // Marks the layout as built; beforeDraw then stops clearing the buffer, and later frames
        // take the rebuild path.
        mIsSolidInit = true;
    }

    /**
     * Creates the entity and its line component, then a buffer preset to dotted mode, width 0.002,
     * an upward normal and anti-aliasing. It adds a priority component at WHITE_LINE_PRIORITY and
     * attaches the buffer. It uses mScene and mResourceManager, so it must run after the
     * constructor has set them.
     */
    private void loadLineRenderer()
    {
        mLineObjectEntity = mScene.createEntity("LineObjectEntity");
        mLineObjectEntity.addLineComponent();
        mLineObjectComponent = mLineObjectEntity.getLineComponent();

        mLineBuffer = mResourceManager.createLineBuffer("LineBuffer");
        mLineBuffer.setTiling(TILING_FACTOR);
        mLineBuffer.setLineWidth(0.002f);
        mLineBuffer.setMode(LineMode.DOTTED);

        // 线的法线
        Vector3 normal = new Vector3(0.0f, 1.0f, 0.0f);
        mLineBuffer.setNormal(normal);
        mLineBuffer.setLineNeedAntiAliasing(true);
        mLineBuffer.setAntiAliasingFactor(0.8f);
        mLineBuffer.lockUVTiling(true);
        mLineObjectEntity.addPriorityComponent();
        mLinePriorityComponent = mLineObjectEntity.getPriorityComponent();
        mLinePriorityComponent.setPriority(SceneKitRenderQueuePriority.WHITE_LINE_PRIORITY);
        mLineObjectComponent.setLineBuffer(mLineBuffer);
    }

    /**
     * Stores the point for one dotted step and returns the updated index. With the center visible,
     * every step takes the final branch: the point is added with scaled width and the index
     * advances. With it hidden, a step reaching the first edge point also appends that edge point.
     * A step reaching the second edge point adds zero-width points and then that edge point with
     * width. Steps strictly between the two add zero-width points without advancing the index.
     */
    private int processAddPoint(ArrayList<Vector3> linePointList, Vector3 newPosition, int listIndex,
        float deltaLength, float deltaDelta)
    {
        // 更新线条顶点坐标，区分有中心限制和无中心限制
        boolean isVectorChanged = false;
        // Straight-line distances from the start to each edge point are compared with the walked
        // length. For example, a step starting at 0.5 with span 0.0078 covers an edge point 0.505
        // away.
        float lenBetFirstAndThird = SceneKitUtils.calculatePtV1ToV2(
            CollectionUtil.getListPoint(linePointList, RECT_BEGIN_INDEX),
            CollectionUtil.getListPoint(linePointList, LINE_BEGIN_INDEX)).length();
        if (deltaLength <= lenBetFirstAndThird && deltaLength + deltaDelta >= lenBetFirstAndThird) {
            Vector3 tempVector = SceneKitUtils.calculatePtV1ToV2(
                CollectionUtil.getListPoint(linePointList, RECT_BEGIN_INDEX), mCameraPosition);
            float curPointDistFromCamera = tempVector.length();

            if (!mIsCenterVisible) {
                listIndex++;

                addPointWithScale(listIndex - 1, newPosition,
                    SceneKitUtils.calculatePtV1ToV2(newPosition, mCameraPosition).length());

                addPointWithScale(listIndex, CollectionUtil.getListPoint(linePointList, RECT_BEGIN_INDEX),
                    curPointDistFromCamera);

                addPointWithoutWidth(listIndex, CollectionUtil.getListPoint(linePointList, RECT_BEGIN_INDEX));
                isVectorChanged = true;
            }
        }

        float lenBetFirstAndFour = SceneKitUtils.calculatePtV1ToV2(
            CollectionUtil.getListPoint(linePointList, RECT_END_INDEX),
            CollectionUtil.getListPoint(linePointList, LINE_BEGIN_INDEX)).length();
        // A single long step can cover both edge points, and then both boundary blocks add their
        // points.
        if (deltaLength <= lenBetFirstAndFour && deltaDelta + deltaLength >= lenBetFirstAndFour) {
            Vector3 tempVector = SceneKitUtils.calculatePtV1ToV2(
                CollectionUtil.getListPoint(linePointList, RECT_END_INDEX), mCameraPosition);
            float curPointDistFromCamera = tempVector.length();
            if (!mIsCenterVisible) {
                addPointWithoutWidth(listIndex, newPosition);

                addPointWithoutWidth(listIndex, CollectionUtil.getListPoint(linePointList, RECT_END_INDEX));
                listIndex++;

                addPointWithScale(listIndex - 1, CollectionUtil.getListPoint(linePointList, RECT_END_INDEX),
                    curPointDistFromCamera);
                isVectorChanged = true;
            }
        }

        // Skipped only when a hidden-center boundary block has already stored points for this
        // step.
        if (!isVectorChanged) {
            // 中心区域不显示时，中间段的点不设线宽
            if (deltaLength > lenBetFirstAndThird && deltaLength < lenBetFirstAndFour && !mIsCenterVisible) {
                addPointWithoutWidth(listIndex, newPosition);
            } else {
                // The index advances before the add, so the point is stored under the old index,
                // the same way the boundary blocks use listIndex - 1.
                listIndex++;
                addPointWithScale(listIndex - 1, newPosition,
                    SceneKitUtils.calculatePtV1ToV2(newPosition, mCameraPosition).length());
            }
        }
        return listIndex;
    }

    /**
     * Moves the nine points created by initSolidLinePointList to this frame's positions and
     * recomputes their widths. It appends nothing, so the buffer must still hold that layout;
     * beforeDraw ensures this by clearing only while mIsSolidInit is false.
     */
    private void
        rebuildSolidLinePointList(Vector3 firstPoint, Vector3 secondPoint, Vector3 thirdPoint, Vector3 fourthPoint)
    {
        // 上边
        Vector3 pointFirst = firstPoint;
        Vector3 pointThird = thirdPoint;
        Vector3 pointProjectToLine = SceneKitUtils.calculatePointProjectToLine(mCameraPosition, pointFirst, pointThird,
            true);

        Vector3 vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointFirst, mCameraPosition);
        float distFromCamera = vectorTemp.length();
        editPointWidth(0, pointFirst, distFromCamera, true);

        vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointProjectToLine, mCameraPosition);
        distFromCamera = vectorTemp.length();
        editPointWidth(1, pointProjectToLine, distFromCamera, true);

        vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointThird, mCameraPosition);
        distFromCamera = vectorTemp.length();
        editPointWidth(2, pointThird, distFromCamera, true);

        // 中间
        Vector3 pointSecond = thirdPoint;
        Vector3 pointFourth = fourthPoint;
        Vector3 midPointProjectToLine = SceneKitUtils.calculatePointProjectToLine(mCameraPosition, pointSecond,
            pointFourth, true);

        if (mIsCenterVisible) {
            vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointSecond, mCameraPosition);
            distFromCamera = vectorTemp.length();
            editPointWidth(3, pointSecond, distFromCamera, true);

            vectorTemp = SceneKitUtils.calculatePtV1ToV2(midPointProjectToLine, mCameraPosition);
            distFromCamera = vectorTemp.length();
            editPointWidth(4, midPointProjectToLine, distFromCamera, true);

            vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointFourth, mCameraPosition);
            distFromCamera = vectorTemp.length();
            editPointWidth(5, pointFourth, distFromCamera, true);

        } else {
            // Distance is ignored when the visibility argument is false, so zero is passed.
            editPointWidth(3, pointSecond, 0.0f, false);

            editPointWidth(4, midPointProjectToLine, 0.0f, false);

            editPointWidth(5, pointFourth, 0.0f, false);
        }

        // 下边
        Vector3 pointThird2 = fourthPoint;
        Vector3 pointFour2 = secondPoint;
        Vector3 pointProjectToLine2 = SceneKitUtils.calculatePointProjectToLine(mCameraPosition, pointThird2,
            pointFour2, true);

        vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointThird2, mCameraPosition);
        distFromCamera = vectorTemp.length();
        editPointWidth(6, pointThird2, distFromCamera, true);

        vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointProjectToLine2, mCameraPosition);
        distFromCamera = vectorTemp.length();
        editPointWidth(7, pointProjectToLine2, distFromCamera, true);

        vectorTemp = SceneKitUtils.calculatePtV1ToV2(pointFour2, mCameraPosition);
        distFromCamera = vectorTemp.length();
        editPointWidth(8, pointFour2, distFromCamera, true);
    }

    /**
     * 每次渲染前，构建点列表
     *
     * @param leftBottom 线条起点
     * @param rightBottom 线条终点
     * @param topTwo 矩形边的一个端点
     * @param topOne 矩形边的另一个端点
     */
    public void beforeDraw(Vector3 leftBottom, Vector3 rightBottom, Vector3 topTwo, Vector3 topOne)
    {
        // Any null input returns before the buffer is touched, so the previous frame's points
        // remain drawn.
        if (leftBottom == null || rightBottom == null) {
            Log.debug(TAG, "line vector is null");
            return;
        }

        if (topTwo == null || topOne == null) {
            Log.debug(TAG, "rect vector is null");
            return;
        }
        // 计算平行左右点
        Vector3 vector = SceneKitUtils.calculatePtV1ToV2(leftBottom, rightBottom);
        Vector3 vector2 = SceneKitUtils.calculatePtV1ToV2(topTwo, topOne);
        float productResult = vector2.dot(vector);
        boolean isReverse = productResult < 0.0f;
        Vector3 thirdPoint;
        Vector3 fourthPoint;
        if (isReverse) {
            thirdPoint = topOne;
            fourthPoint = topTwo;
        } else {
            thirdPoint = topTwo;
            fourthPoint = topOne;
        }

        // An edge point that sees both line ends at an acute angle (positive dot product) lies
        // outside the sphere whose diameter is the line, and it is replaced by the line start. For
        // the line (0,0,0) to (1,0,0), the point (-0.5,0,0) gives 0.5 × 1.5 = 0.75 > 0 and is
        // replaced, while (0.3,0,0) gives -0.21 and is kept.
        Vector3 twoVec = SceneKitUtils.calculatePtV1ToV2(thirdPoint, leftBottom);
        Vector3 twoVecTemp = SceneKitUtils.calculatePtV1ToV2(thirdPoint, rightBottom);
        float twoProduct = twoVec.dot(twoVecTemp);
        Vector3 pointTwo = thirdPoint;
        if (twoProduct > 0) {
            pointTwo = leftBottom;
        }

        // The same test replaces an outlying fourth point with the line end.
        Vector3 threeVec = SceneKitUtils.calculatePtV1ToV2(fourthPoint, leftBottom);
        Vector3 threeVecTemp = SceneKitUtils.calculatePtV1ToV2(fourthPoint, rightBottom);
        float threeProduct = threeVec.dot(threeVecTemp);
        Vector3 pointThree = fourthPoint;
        if (threeProduct > 0) {
            pointThree = rightBottom;
        }

        // The buffer must be empty before the builders append. Once a solid layout exists it is
        // kept, so that its points can be edited in place.
        if (!mIsSolidInit) {
            reloadLine();
        }

        if (mIsSolid) {
            buildSolidLinePointList(leftBottom, rightBottom, pointTwo, pointThree);
        } else {
            buildDottedLinePointList(leftBottom, rightBottom, pointTwo, pointThree);
        }

        // Color waits until the buffer has at least two points; until then the flag stays set, and
        // the next call retries.
        if (mIsColorDirtyFlag && mLineBuffer.getPointsSize() > 1L) {
            mLineBuffer.setColor(mColor);
            mIsColorDirtyFlag = false;
        }
    }

    /**
     * 销毁组件和节点
     */
    public void destroy()
    {
        // Does nothing when the constructor obtained no scene.
        if (mScene == null) {
            return;
        }

        // The buffer is destroyed through the resource manager first, then the entity's components
        // are removed, then the entity is destroyed. Each field is nulled, so a repeated call
        // skips the steps already done.
        if ((mResourceManager != null) && (mLineBuffer != null)) {
            mResourceManager.destroyLineBuffer(mLineBuffer);
            mLineBuffer = null;
            mResourceManager = null;
        }

        if (mLineObjectEntity == null) {
            return;
        }

        if (mLineObjectComponent != null) {
            mLineObjectEntity.removeLineComponent();
            mLineObjectComponent = null;
        }

        if (mLinePriorityComponent != null) {
            mLineObjectEntity.removePriorityComponent();
            mLinePriorityComponent = null;
        }

        mScene.destroyEntityFrom(mLineObjectEntity);
        mLineObjectEntity = null;
    }

    /**
     * 获取根节点
     *
     * @return 返回根节点
     */
    public Entity getRootNode()
    {
        return mLineObjectEntity;
    }

    /**
     * 重置顶点Buffer，重新添加
     */
    public void reloadLine()
    {
        // beforeDraw calls this while no solid layout exists; it does nothing if no buffer was
        // created.
        if (mLineBuffer == null) {
            return;
        }
        mLineBuffer.clearPoints();
    }

    /**
     * 设置中间段线条是否显示
     *
     * @param centerPointVisible 是否显示
     */
    public void setCenterPositionLineVisible(boolean centerPointVisible)
    {
        // Takes effect on the next beforeDraw. In solid mode the existing middle points get their
        // widths recomputed without a clear.
        mIsCenterVisible = centerPointVisible;
    }

    /**
     * 设置颜色
     *
     * @param color rgba 颜色值
     */
    public void setColor(Vector4 color)
    {
        if (color == null) {
            Log.debug(TAG, "color is null");
            return;
        }

        mColor = color;
        mIsColorDirtyFlag = true;
    }

    /**
     * 设置线条是否可见
     *
     * @param lineObjectVisible 是否
     */
    public void setLineObjectVisible(boolean lineObjectVisible)
    {
        // Applied at once and kept in mIsLineObjectVisible, so that validate can apply it again.
        mIsLineObjectVisible = lineObjectVisible;
        mLineObjectEntity.setActive(lineObjectVisible);
    }

    /**
     * 设置渲染模式
     *
     * @param mode 渲染模式
     */
    public void setMode(LineMode mode)
    {
        if (mode == null) {
            Log.debug(TAG, "render mode is null");
            return;
        }

        // Changes only the buffer's drawing mode; beforeDraw still chooses its builder from
        // mIsSolid.
        mLineBuffer.setMode(mode);
    }

    /**
     * 设置法线
     *
     * @param normalVec3f 一个三维向量
     */
    public void setNormal(Vector3 normalVec3f)
    {
        if (normalVec3f == null) {
            Log.debug(TAG, "normal vector is null");
            return;
        }

        // Replaces the upward normal set in loadLineRenderer.
        mLineBuffer.setNormal(normalVec3f);
    }

    /**
     * 设置渲染优先级
     *
     * @param queueGroup 渲染优先级
     */
    public void setObjectRenderQueueGroup(int queueGroup)
    {
        mLinePriorityComponent.setPriority(queueGroup);
    }

    /**
     * 设置虚实线
     *
     * @param solid 是否为实线
     */
    public void setSolid(boolean solid)
    {
        mIsSolid = solid;
        // Resetting this forces the next beforeDraw to clear the buffer and build from scratch,
        // because the dotted and solid layouts differ.
        mIsSolidInit = false;
    }

    /**
     * 设置线宽
     *
     * @param width 线宽为默认线宽的width倍
     */
    public void setWidth(float width)
    {
        // Scales the default: width 2 gives 0.004, which each point then enlarges by its camera
        // distance on the next beforeDraw.
        mLineWidth = width * 0.002f;
    }

    /**
     * 更新相机信息
     *
     * @param cameraPosition 相机位置
     */
    public void updateCamera(Vector3 cameraPosition)
    {
        if (cameraPosition == null) {
            Log.error(TAG, "update camera input null");
            return;
        }

        // The field refers to the caller's vector, so later changes to that object are seen by the
        // next build.
        mCameraPosition = cameraPosition;
    }

    /**
     * 刷新
     */
    public void validate()
    {
        // Applies the stored visibility again, for example after setLineObjectVisible.
        if (mLineObjectEntity != null) {
            mLineObjectEntity.setActive(mIsLineObjectVisible);
        }
    }
}
