/*
 * Wraps one graphics-kit line renderer and rebuilds its point list every frame from a measured
 * segment, two inner points on it and the camera position. beforeDraw puts the inner points in
 * line order and replaces any that lie outside the segment with the matching end. It then fills
 * the renderer with either a fixed nine-point solid layout or a dotted run of samples whose
 * spacing grows with camera distance. Visible points get a width scaled by their distance to the
 * camera, and the span between the inner points can be drawn with zero width. updateCamera must be
 * called before beforeDraw; setSolid, setColor and setWidth take effect on the next beforeDraw.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.utils.CollectionUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.igraphicskit.IGFXColor;
import com.huawei.igraphicskit.IGFXLineRenderer;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXVector3;

import java.util.ArrayList;

/**
 * Holds one renderer per instance. Dotted mode clears and refills it on every beforeDraw, because
 * mIsSolidInit stays false; solid mode fills it once and afterwards edits the same nine indices.
 */
public class ArLineObject {
    private static final String TAG = "ArLineObject";

    /**
     * Dotted spacing is multiplied by 1 + 1.6 × camera distance, so at distance 1 the gaps are 2.6
     * times those right at the camera.
     */
    private static final float DOTTED_LINE_SCALE_FACTOR = 1.6f;

    /**
     * Positions in the four-point list built by buildDottedLinePointList: 0 is the line start, 1
     * the line end, 2 and 3 the inner points.
     */
    private static final int LINE_BEGIN_INDEX = 0;

    private static final int RECT_BEGIN_INDEX = 2;

    private static final int RECT_END_INDEX = 3;

    private static final int RECT_MAX_POINT_NUM = 4;

    /**
     * Dividing PI by this gives the right angle used to fold alpha and to shift delta in the
     * dotted step.
     */
    private static final float PI_DIVIDE_VALUE = 2.0f;

    /**
     * Shared across instances so that each renderer config gets its own name, lr0, lr1 and so on.
     */
    private static int sNameIndex;

    private GraphicsKitBaseRender mGraphicsKitBaseRender;

    private IGFXLineRenderer mLineRenderer;

    /**
     * Every width and every dotted step is computed from the distance to this point, so it must be
     * set before the first beforeDraw.
     */
    private IGFXVector3 mCameraPosition = null;

    private static final float TILING_FACTOR = 1f;

    private IGFXColor mColor = null;

    /**
     * When set, beforeDraw applies mColor once the renderer holds more than one point; until then
     * the flag stays set and the next frame retries.
     */
    private boolean mIsColorDirtyFlag = false;

    /**
     * When false, the span between the two inner points is drawn with zero width.
     */
    private boolean mIsCenterVisible = true;

    private boolean mIsVisible = true;

    /**
     * True only once the nine solid points exist in the renderer; while false, beforeDraw clears
     * the renderer first. Dotted building never sets it.
     */
    private boolean mIsSolidInit = false;

    /**
     * Base width before distance scaling; setWidth recomputes it from 0.002.
     */
    private float mLineWidth = 0.002f;

    private boolean mIsSolid = false;

    /**
     * With a null render, no renderer is created and mLineRenderer stays null; only destroy,
     * reloadLine and validate check for that.
     */
    ArLineObject(GraphicsKitBaseRender graphicsKitBaseRender) {
        if (graphicsKitBaseRender == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }

        mGraphicsKitBaseRender = graphicsKitBaseRender;
        mLineRenderer = loadLineRenderer();
    }

    public void beforeDraw(IGFXVector3 startPoint, IGFXVector3 endPoint, IGFXVector3 startRectPoint,
            IGFXVector3 endRectPoint) {
        // A null in any argument leaves the renderer as it was for this frame.
        if (startPoint == null || endPoint == null) {
            Log.debug(TAG, "line vector is null");
            return;
        }

        if (startRectPoint == null || endRectPoint == null) {
            Log.debug(TAG, "rect vector is null");
            return;
        }

        // judge position of start and end rect points
        IGFXVector3 lineDirection = GraphicsKitUtils.calculatePtV1ToV2(startPoint, endPoint);
        // A negative dot product means the inner points run against the line direction, for
        // example a line along +x with inner points going toward -x; they are then swapped.
        boolean isLineDirectionOpposite = GraphicsKitUtils.calculatePtV1ToV2(startRectPoint, endRectPoint)
            .dotProduct(lineDirection) < 0;

        IGFXVector3 newStartRectPoint = (isLineDirectionOpposite) ? endRectPoint : startRectPoint;
        IGFXVector3 newEndRectPoint = (isLineDirectionOpposite) ? startRectPoint : endRectPoint;

        // check rect points is inside main line
        IGFXVector3 actualStartPoint = newStartRectPoint;
        IGFXVector3 actualEndPoint = newEndRectPoint;
        // If the vectors from the inner point to both ends share a direction (positive dot
        // product), the point lies outside the segment and the end is used instead. A point
        // exactly on an end gives zero and is kept.
        if (GraphicsKitUtils.calculatePtV1ToV2(newStartRectPoint, startPoint)
            .dotProduct(GraphicsKitUtils.calculatePtV1ToV2(newStartRectPoint, endPoint)) > 0) {
            actualStartPoint = startPoint;
        }

        if (GraphicsKitUtils.calculatePtV1ToV2(newEndRectPoint, startPoint)
            .dotProduct(GraphicsKitUtils.calculatePtV1ToV2(newEndRectPoint, endPoint)) > 0) {
            actualEndPoint = endPoint;
        }

        // Clears the point list whenever the solid layout is not built, which means every frame in
        // dotted mode and the first frame after setSolid.
        if (!mIsSolidInit) {
            reloadLine();
        }

        if (mIsSolid) {
            buildSolidLinePointList(startPoint, endPoint, actualStartPoint, actualEndPoint);
        } else {
            buildDottedLinePointList(startPoint, endPoint, actualStartPoint, actualEndPoint);
        }

        // A renderer with at most one point does not get the color yet; the flag stays set.
        if (mIsColorDirtyFlag && (mLineRenderer.getPointsSize() > 1)) {
            mLineRenderer.setColor(mColor);
            mIsColorDirtyFlag = false;
        }
    }

    public void destroy() {
        if (mLineRenderer != null) {
            mLineRenderer.delete();
        }
    }

    public IGFXNode getRootNode() {
        return mLineRenderer;
    }

    /**
     * Removes all points, so the build that follows starts from index 0.
     */
    public void reloadLine() {
        if (mLineRenderer != null) {
            mLineRenderer.clearPoints();
        }
    }

    public void setCenterVisible(boolean isVisible) {
        mIsCenterVisible = isVisible;
    }

    public void setColor(IGFXColor color) {
        if (color == null) {
            Log.debug(TAG, "color is null");
            return;
        }
        mColor = color;
        mIsColorDirtyFlag = true;
    }

    public void setMode(IGFXLineRenderer.IGFXMode igfxMode) {
        if (igfxMode == null) {
            Log.debug(TAG, "render mode is null");
            return;
        }

        mLineRenderer.setMode(igfxMode);
    }

    public void setNormal(IGFXVector3 normalVector) {
        if (normalVector == null) {
            Log.debug(TAG, "normal vector is null");
            return;
        }

        mLineRenderer.setNormal(normalVector);
    }

    public void setObjectRenderQueueGroup(int groupId) {
        mLineRenderer.setObjectRenderQueueGroup(groupId);
    }

    /**
     * Resetting mIsSolidInit makes the next beforeDraw clear the renderer and lay the points out
     * again, even if the mode is unchanged.
     */
    public void setSolid(boolean isSolid) {
        mIsSolid = isSolid;
        mIsSolidInit = false;
    }

    public void setVisible(boolean isVisible) {
        mIsVisible = isVisible;
        mLineRenderer.setVisible(mIsVisible);
    }

    /**
     * Replaces rather than accumulates: a factor of 2 gives 0.004, and calling again with 1
     * returns to 0.002.
     */
    public void setWidth(float widthFactor) {
        mLineWidth = 0.002f * widthFactor;
    }

    public void updateCamera(IGFXVector3 cameraVector) {
        if (cameraVector == null) {
            Log.error(TAG, "update camera input null");
            return;
        }

        mCameraPosition = cameraVector;
    }

    /**
     * Pushes the stored visibility back to the renderer.
     */
    public void validate() {
        if (mLineRenderer != null) {
            mLineRenderer.setVisible(mIsVisible);
        }
    }

    /**
     * Post-increment returns the current value, so the first name is lr0.
     */
    private static int getNameIndex() {
        return sNameIndex++;
    }

    /**
     * Width is mLineWidth × (1 + 1.2 × distance). With the default 0.002 at distance 1, that is
     * 0.0044.
     */
    private void addPointWithScale(int pointIndex, IGFXVector3 endPoint, float distance) {
        float scaleAdd = 1.0f + 1.2f * distance;
        float lineWidth = mLineWidth * scaleAdd;
        mLineRenderer.addPoint(endPoint, lineWidth, (long) pointIndex);
    }

    /**
     * Adds a point with width 0, which is how the hidden span between the inner points is drawn.
     */
    private void addPointWithoutWidth(int pointIndex, IGFXVector3 endPoint) {
        mLineRenderer.addPoint(endPoint, 0.0f, pointIndex);
    }

    /**
     * Updates an existing solid index: width first, then position. With isInvisible the distance
     * is ignored and the width is 0.
     */
    private void editPointWidth(int pointIndex, IGFXVector3 vector3, float distance, boolean isInvisible) {
        float width = 0.0f;
        if (!isInvisible) {
            float scaleAdd = 1.0f + 1.2f * distance;
            width = mLineWidth * scaleAdd;
        }

        mLineRenderer.setLineWidth(pointIndex, width);
        mLineRenderer.editPoint(pointIndex, vector3);
    }

    /**
     * Samples the segment from its start and hands each sample to processAddPoint, which places
     * the inner points. Each step is computed from the camera's distance and viewing angle at the
     * previous sample. The run ends by adding the exact end point.
     */
    private void buildDottedLinePointList(IGFXVector3 startPoint, IGFXVector3 endPoint, IGFXVector3 startRectPoint,
            IGFXVector3 endRectPoint) {
        // The order must match what processAddPoint reads through LINE_BEGIN_INDEX,
        // RECT_BEGIN_INDEX and RECT_END_INDEX.
        ArrayList<IGFXVector3> actualPoints = new ArrayList<>(RECT_MAX_POINT_NUM);
        actualPoints.add(startPoint);
        actualPoints.add(endPoint);
        actualPoints.add(startRectPoint);
        actualPoints.add(endRectPoint);

        float distanceAccumulate = 0.0f;
        IGFXVector3 lastPoint = new IGFXVector3(startPoint);
        IGFXVector3 cameraLineDirection = GraphicsKitUtils.calculatePtV1ToV2(startPoint, endPoint);
        // offset and cameraLineDirection are the same object, so the length is read before
        // normalize turns it into a unit vector.
        IGFXVector3 offset = cameraLineDirection;
        float distance = offset.length();
        cameraLineDirection.normalize();
        int pointIndex = 0;
        IGFXVector3 point;
        while (distanceAccumulate <= distance) {
            IGFXVector3 cameraPointDirection = GraphicsKitUtils.calculatePtV1ToV2(lastPoint, mCameraPosition);
            float cameraPointDistance = cameraPointDirection.length();
            // Angle between the line and the direction to the camera. It is folded into 0..π/2
            // below, so both line directions give the same spacing.
            float alpha = (float) Math
                .acos(cameraPointDirection.dotProduct(cameraLineDirection) / cameraPointDistance);
            if (alpha > Math.PI / PI_DIVIDE_VALUE) {
                alpha = (float) Math.PI - alpha;
            }

            // π minus atan(d / 0.003). At distance 1 this is about 1.5738 rad.
            float beta = (float) (Math.PI - Math.atan(cameraPointDistance / 0.003f));

            // calculate move step
            float step = 0.0f;
            float scaleLength = 1.0f + cameraPointDistance * DOTTED_LINE_SCALE_FACTOR;
            double delta = alpha + beta - Math.PI / PI_DIVIDE_VALUE;
            // A zero sine would divide by zero, so sampling stops here and the end point is not
            // appended.
            if (Math.sin(delta) == 0) {
                Log.debug(TAG, "delta divider zero");
                break;
            }

            // When the camera is square to the line, alpha is π/2, so delta equals beta and the
            // sines cancel. That leaves step = 0.003 × (1 + 1.6 d), which is 0.0078 at d = 1.
            step = (float) (0.003f / Math.sin(delta) * Math.sin(beta)) * scaleLength;

            // add new point
            point = new IGFXVector3(cameraLineDirection);
            point.multiply(distanceAccumulate);
            point.add(startPoint);

            // check if rect point is inside
            pointIndex = processAddPoint(actualPoints, point, pointIndex, distanceAccumulate, step);

            distanceAccumulate += step;
            lastPoint = new IGFXVector3(point);

            // Closes the run with the true end point, so the last gap can be shorter than step.
            if (distanceAccumulate >= distance) {
                IGFXVector3 endPoiVector = GraphicsKitUtils.calculatePtV1ToV2(endPoint, mCameraPosition);
                float endDistance = endPoiVector.length();
                addPointWithScale(pointIndex, endPoint, endDistance);
                break;
            }
        }
    }

    /**
     * The first call after a reset adds nine points; later calls move and resize those same
     * indices.
     */
    private void buildSolidLinePointList(IGFXVector3 startPoint, IGFXVector3 endPoint, IGFXVector3 startRectPoint,
            IGFXVector3 endRectPoint) {
        if (!mIsSolidInit) {
            initSolidLinePointList(startPoint, endPoint, startRectPoint, endRectPoint);
        } else {
            rebuildSolidLinePointList(startPoint, endPoint, startRectPoint, endRectPoint);
        }
    }

    /**
     * Lays out indices 0 to 8 as three runs: start to the first inner point (0–2), the inner span
     * (3–5), and the second inner point to the end (6–8). Each run's middle point comes from
     * calculatePointProjectToLine. The inner points appear twice (2 and 3, 5 and 6), so indices 2
     * and 6 keep their width even when 3–5 are zero.
     */
    private void initSolidLinePointList(IGFXVector3 startPoint, IGFXVector3 endPoint, IGFXVector3 startRectPoint,
            IGFXVector3 endRectPoint) {
        // Add line start
        IGFXVector3 startPointOnLine = GraphicsKitUtils
            .calculatePointProjectToLine(mCameraPosition, startPoint, startRectPoint, true);
        IGFXVector3 startPointPro = GraphicsKitUtils.calculatePtV1ToV2(startPoint, mCameraPosition);
        addPointWithScale(0, startPoint, startPointPro.length());

        // Add line start on main line
        IGFXVector3 startPoiLinePro = GraphicsKitUtils.calculatePtV1ToV2(startPointOnLine, mCameraPosition);
        addPointWithScale(1, startPointOnLine, startPoiLinePro.length());

        // Add start rect point
        IGFXVector3 startRectPro = GraphicsKitUtils.calculatePtV1ToV2(startRectPoint, mCameraPosition);
        addPointWithScale(2, startRectPoint, startRectPro.length());

        IGFXVector3 endPointOnLine = GraphicsKitUtils
            .calculatePointProjectToLine(mCameraPosition, startRectPoint, endRectPoint, true);
        // With the center hidden, the middle three points get width 0 and only the outer runs
        // show.
        if (mIsCenterVisible) {
            // Add rect start
            IGFXVector3 startRectPoiVector = GraphicsKitUtils.calculatePtV1ToV2(startRectPoint, mCameraPosition);
            addPointWithScale(3, startRectPoint, startRectPoiVector.length());

            // Add rect start on main line
            IGFXVector3 startPoiLinePro1 = GraphicsKitUtils.calculatePtV1ToV2(endPointOnLine, mCameraPosition);
            addPointWithScale(4, endPointOnLine, startPoiLinePro1.length());

            // Add rect end
            IGFXVector3 startRectPro1 = GraphicsKitUtils.calculatePtV1ToV2(endRectPoint, mCameraPosition);
            addPointWithScale(5, endRectPoint, startRectPro1.length());
        } else {
            addPointWithoutWidth(3, startRectPoint);

            addPointWithoutWidth(4, endPointOnLine);

            addPointWithoutWidth(5, endRectPoint);
        }

        IGFXVector3 endPoiVector = GraphicsKitUtils.calculatePointProjectToLine(mCameraPosition, endRectPoint, endPoint,
                true);
        IGFXVector3 currentPoiLinePro = GraphicsKitUtils.calculatePtV1ToV2(endRectPoint, mCameraPosition);
        addPointWithScale(6, endRectPoint, currentPoiLinePro.length());

        currentPoiLinePro = GraphicsKitUtils.calculatePtV1ToV2(endPoiVector, mCameraPosition);
        addPointWithScale(7, endPoiVector, currentPoiLinePro.length());

        currentPoiLinePro = GraphicsKitUtils.calculatePtV1ToV2(endPoint, mCameraPosition);
        addPointWithScale(8, endPoint, currentPoiLinePro.length());

        // Marks the layout as built, so the next beforeDraw edits points instead of clearing them.
        mIsSolidInit = true;
    }

    /**
     * Must match initSolidLinePointList index by index, because editPointWidth changes points that
     * are already there.
     */
    private void rebuildSolidLinePointList(IGFXVector3 startPoint, IGFXVector3 endPoint, IGFXVector3 startRectPoint,
            IGFXVector3 endRectPoint) {
        // Add line start
        IGFXVector3 startPointoLinePro = GraphicsKitUtils
            .calculatePointProjectToLine(mCameraPosition, startPoint, startRectPoint, true);
        IGFXVector3 startPoiPro = GraphicsKitUtils.calculatePtV1ToV2(startPoint, mCameraPosition);
        editPointWidth(0, startPoint, startPoiPro.length(), false);

        // Add line start on main line
        IGFXVector3 startPoiLinePro = GraphicsKitUtils.calculatePtV1ToV2(startPointoLinePro, mCameraPosition);
        editPointWidth(1, startPointoLinePro, startPoiLinePro.length(), false);

        // Add start rect point
        IGFXVector3 rectPoiLinePro = GraphicsKitUtils.calculatePtV1ToV2(startRectPoint, mCameraPosition);
        editPointWidth(2, startRectPoint, rectPoiLinePro.length(), false);

        IGFXVector3 endPointoLinePro = GraphicsKitUtils
            .calculatePointProjectToLine(mCameraPosition, startRectPoint, endRectPoint, true);
        // Toggling mIsCenterVisible takes effect here without a new layout, since only the widths
        // of indices 3–5 change.
        if (mIsCenterVisible) {
            // Add rect start
            IGFXVector3 startPointoLinePro1 = GraphicsKitUtils.calculatePtV1ToV2(startRectPoint, mCameraPosition);
            editPointWidth(3, startRectPoint, startPointoLinePro1.length(), false);

            // Add rect start on main line
            IGFXVector3 endPointoLinePro1 = GraphicsKitUtils.calculatePtV1ToV2(endPointoLinePro, mCameraPosition);
            editPointWidth(4, endPointoLinePro, endPointoLinePro1.length(), false);

            // Add rect end
            IGFXVector3 startPointoLinePro3 = GraphicsKitUtils.calculatePtV1ToV2(endRectPoint, mCameraPosition);
            editPointWidth(5, endRectPoint, startPointoLinePro3.length(), false);
        } else {
            // Add rect start
            editPointWidth(3, startRectPoint, 0, true);

            // Add rect start on main line
            editPointWidth(4, endPointoLinePro, 0, true);

            // Add rect end
            editPointWidth(5, endRectPoint, 0, true);
        }

        IGFXVector3 currentPoiLinePro = GraphicsKitUtils
            .calculatePointProjectToLine(mCameraPosition, endRectPoint, endPoint, true);
        IGFXVector3 endPointoLinePro2 = GraphicsKitUtils.calculatePtV1ToV2(endRectPoint, mCameraPosition);
        editPointWidth(6, endRectPoint, endPointoLinePro2.length(), false);

        endPointoLinePro2 = GraphicsKitUtils.calculatePtV1ToV2(currentPoiLinePro, mCameraPosition);
        editPointWidth(7, currentPoiLinePro, endPointoLinePro2.length(), false);

        currentPoiLinePro = GraphicsKitUtils.calculatePtV1ToV2(endPoint, mCameraPosition);
        editPointWidth(8, endPoint, currentPoiLinePro.length(), false);
    }

    /**
     * Adds one dotted sample and inserts the inner points where the sampling passes them. Each
     * inner distance is measured from the line start. A crossing means the interval from
     * distanceAccumulate to distanceAccumulate + step contains that distance. With the center
     * visible, crossings add nothing extra and the sample is added normally.
     */
    private int processAddPoint(ArrayList<IGFXVector3> actualPoints, IGFXVector3 point, int pointIndex,
            float distanceAccumulate, float step) {
        int currentIndex = pointIndex;
        boolean isAddPoint = false;

        float startRectDistance = GraphicsKitUtils
            .calculatePtV1ToV2(CollectionUtil.getListPoint(actualPoints, RECT_BEGIN_INDEX),
                CollectionUtil.getListPoint(actualPoints, LINE_BEGIN_INDEX))
            .length();
        // Example: the first inner point is 0.05 from the start, and a sample at 0.045 with step
        // 0.0078 covers 0.05, so this branch handles entry into the inner span.
        if (distanceAccumulate <= startRectDistance && distanceAccumulate + step >= startRectDistance) {
            IGFXVector3 endPoiVector = GraphicsKitUtils
                .calculatePtV1ToV2(CollectionUtil.getListPoint(actualPoints, RECT_BEGIN_INDEX), mCameraPosition);

            float distance = endPoiVector.length();

            // Adds the sample, then the inner point with width and again with zero width at the
            // same index, marking where the hidden span starts.
            if (!mIsCenterVisible) {
                addPointWithScale(currentIndex, point,
                    GraphicsKitUtils.calculatePtV1ToV2(point, mCameraPosition).length());
                currentIndex++;

                addPointWithScale(currentIndex, CollectionUtil.getListPoint(actualPoints, RECT_BEGIN_INDEX), distance);
                addPointWithoutWidth(currentIndex, CollectionUtil.getListPoint(actualPoints, RECT_BEGIN_INDEX));
                isAddPoint = true;
            }
        }

        float endRectDistance = GraphicsKitUtils
            .calculatePtV1ToV2(CollectionUtil.getListPoint(actualPoints, RECT_END_INDEX),
                CollectionUtil.getListPoint(actualPoints, LINE_BEGIN_INDEX))
            .length();
        if (distanceAccumulate <= endRectDistance && distanceAccumulate + step >= endRectDistance) {
            IGFXVector3 endPoiVector = GraphicsKitUtils
                .calculatePtV1ToV2(CollectionUtil.getListPoint(actualPoints, RECT_END_INDEX), mCameraPosition);
            float distance = endPoiVector.length();

            // Mirrors the start crossing: the zero-width entries come first, then the inner point
            // with width, and only then does the index advance.
            if (!mIsCenterVisible) {
                addPointWithoutWidth(currentIndex, point);
                addPointWithoutWidth(currentIndex, CollectionUtil.getListPoint(actualPoints, RECT_END_INDEX));

                addPointWithScale(currentIndex, CollectionUtil.getListPoint(actualPoints, RECT_END_INDEX), distance);
                currentIndex++;
                isAddPoint = true;
            }
        }

        if (!isAddPoint) {
            // Strict bounds: a sample exactly at an inner distance already met a crossing test
            // above.
            if (distanceAccumulate > startRectDistance && distanceAccumulate < endRectDistance) {
                if (!mIsCenterVisible) {
                    addPointWithoutWidth(currentIndex, point);
                    // The index is not advanced, so the next point is added at the same index.
                    return currentIndex;
                }
            }

            addPointWithScale(currentIndex, point, GraphicsKitUtils.calculatePtV1ToV2(point, mCameraPosition).length());
            currentIndex++;
        }

        return currentIndex;
    }

    /**
     * Each call uses up one value of the shared counter.
     */
    private IGFXLineRenderer.IGFXConfig loadLineConfig() {
        String name = "lr" + getNameIndex();
        IGFXLineRenderer.IGFXConfig igfxConfig = new IGFXLineRenderer.IGFXConfig(name);
        igfxConfig.setM_tiling(TILING_FACTOR);
        igfxConfig.setM_line_width(0.002f);
        igfxConfig.setM_queueGroup(40);

        return igfxConfig;
    }

    /**
     * Creates the renderer in dotted mode with a +Y normal and the white-line queue group,
     * replacing the group from the config; setMode, setNormal and setObjectRenderQueueGroup can
     * change these later. The config is deleted once the renderer exists.
     */
    private IGFXLineRenderer loadLineRenderer() {
        IGFXLineRenderer.IGFXConfig lineRendererConfig = loadLineConfig();

        IGFXLineRenderer igfxLineRenderer = new IGFXLineRenderer(mGraphicsKitBaseRender.getKit(),
            mGraphicsKitBaseRender.getScene(), lineRendererConfig);
        igfxLineRenderer.setMode(IGFXLineRenderer.IGFXMode.DOTTED);
        igfxLineRenderer.setBillboardState(IGFXLineRenderer.IGFXConfig.IGFXBillboardState.NO_BILLBOARD);
        igfxLineRenderer.setNormal(new IGFXVector3(0.0f, 1.0f, 0.0f));
        igfxLineRenderer.setObjectRenderQueueGroup(ArRenderQueuePriority.WHITE_LINE_PRIORITY);
        igfxLineRenderer.setLineNeedAntiAliasing(true);
        igfxLineRenderer.setAntiAliasingFactor(0.8f);
        igfxLineRenderer.lockUVTiling(true);
        lineRendererConfig.delete();

        return igfxLineRenderer;
    }
}
