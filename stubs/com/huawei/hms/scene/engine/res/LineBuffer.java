/*
 * Stand-in for the 3D scene renderer's line buffer: it holds the line's points with their widths
 * and its style settings, and draws nothing. Points are copied in.
 */
package com.huawei.hms.scene.engine.res;

import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.math.Vector4;

import java.util.ArrayList;

public class LineBuffer {
    private final ArrayList<Vector3> mPoints = new ArrayList<>();
    private final ArrayList<Float> mWidths = new ArrayList<>();
    private float mLineWidth = 1.0f;
    private Vector4 mColor = new Vector4(1.0f, 1.0f, 1.0f, 1.0f);
    private LineMode mMode = LineMode.DEFAULT;
    private Vector3 mNormal = new Vector3(0.0f, 1.0f, 0.0f);
    private float mTiling = 1.0f;
    private boolean mIsAntiAliasing = false;
    private float mAntiAliasingFactor = 0.0f;
    private boolean mIsUvTilingLocked = false;

    LineBuffer() {
    }

    /**
     * Inserts the point at index; an index past the end appends.
     */
    public synchronized void addPoint(Vector3 point, float width, int index) {
        int position = Math.max(0, Math.min(index, mPoints.size()));
        mPoints.add(position, new Vector3(point));
        mWidths.add(position, width);
    }

    /**
     * Replaces an existing point; an index outside the buffer is ignored.
     */
    public synchronized void editPoint(int index, Vector3 point) {
        if (index >= 0 && index < mPoints.size()) {
            mPoints.set(index, new Vector3(point));
        }
    }

    public synchronized void clearPoints() {
        mPoints.clear();
        mWidths.clear();
    }

    public synchronized long getPointsSize() {
        return mPoints.size();
    }

    public synchronized void setLineWidth(float width) {
        mLineWidth = width;
    }

    /**
     * Changes the width of an existing point; an index outside the buffer is ignored.
     */
    public synchronized void setLineWidth(int index, float width) {
        if (index >= 0 && index < mWidths.size()) {
            mWidths.set(index, width);
        }
    }

    public synchronized void setColor(Vector4 color) {
        mColor = new Vector4(color.x, color.y, color.z, color.w);
    }

    public synchronized void setMode(LineMode mode) {
        mMode = mode;
    }

    public synchronized void setNormal(Vector3 normal) {
        mNormal = new Vector3(normal);
    }

    public synchronized void setTiling(float tiling) {
        mTiling = tiling;
    }

    public synchronized void setLineNeedAntiAliasing(boolean isAntiAliasing) {
        mIsAntiAliasing = isAntiAliasing;
    }

    public synchronized void setAntiAliasingFactor(float factor) {
        mAntiAliasingFactor = factor;
    }

    public synchronized void lockUVTiling(boolean isLocked) {
        mIsUvTilingLocked = isLocked;
    }
}
