/* Stand-in for the UI kit's bubble layout: a FrameLayout that draws a rounded bubble with an arrow on one edge. */
package com.huawei.uikit.hwbubblelayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HwBubbleLayout extends FrameLayout {
    private static final int RADIUS_DP = 16;
    private static final int ARROW_WIDTH_DP = 22;
    private static final int ARROW_HEIGHT_DP = 8;
    private static final int SHADOW_COLOR = 0x33000000;

    /**
     * Centers the arrow on its edge instead of placing it at the arrow position.
     */
    protected boolean mIsArrowCenter;

    protected boolean mIsShadowEnabled = true;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mBody = new RectF();
    private final int mBubbleRadius;
    private final int mArrowWidth;
    private final int mArrowHeight;
    private ArrowDirection mArrowDirection = ArrowDirection.BOTTOM;
    private int mArrowPosition;

    /**
     * The edge of the bubble the arrow points out of.
     */
    public enum ArrowDirection {
        TOP, BOTTOM, LEFT, RIGHT
    }

    public HwBubbleLayout(Context context) {
        this(context, null);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mBubbleRadius = (int) (RADIUS_DP * density + 0.5f);
        mArrowWidth = (int) (ARROW_WIDTH_DP * density + 0.5f);
        mArrowHeight = (int) (ARROW_HEIGHT_DP * density + 0.5f);
        mPaint.setColor(Color.WHITE);
        setWillNotDraw(false);
        addArrowPadding(mArrowDirection, mArrowHeight);
    }

    /**
     * Moves the arrow to another edge; the content keeps clear of the arrow.
     *
     * @param direction edge the arrow points out of
     */
    public void setArrowDirection(ArrowDirection direction) {
        if (direction == null || direction == mArrowDirection) {
            return;
        }
        addArrowPadding(mArrowDirection, -mArrowHeight);
        mArrowDirection = direction;
        addArrowPadding(mArrowDirection, mArrowHeight);
        invalidate();
    }

    /**
     * Sets where the arrow starts, in px from the end of the start corner; 0 puts it right after
     * the corner.
     *
     * @param position arrow offset in px
     */
    public void setArrowPosition(int position) {
        mArrowPosition = position;
        invalidate();
    }

    /**
     * Corner radius of the bubble in px.
     *
     * @return radius in px
     */
    public int getBubbleRadius() {
        return mBubbleRadius;
    }

    private void addArrowPadding(ArrowDirection direction, int delta) {
        setPadding(getPaddingLeft() + (direction == ArrowDirection.LEFT ? delta : 0),
                getPaddingTop() + (direction == ArrowDirection.TOP ? delta : 0),
                getPaddingRight() + (direction == ArrowDirection.RIGHT ? delta : 0),
                getPaddingBottom() + (direction == ArrowDirection.BOTTOM ? delta : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mBody.set(0, 0, width, height);
        boolean isVertical = mArrowDirection == ArrowDirection.TOP || mArrowDirection == ArrowDirection.BOTTOM;
        int edgeLength = isVertical ? width : height;
        // The corner cut-off width is 2 * (2 - sqrt 2) times the radius, as the callers compute it.
        int start = (int) (2 * (2 - Math.sqrt(2.0)) * mBubbleRadius) + mArrowPosition;
        if (mIsArrowCenter) {
            start = (edgeLength - mArrowWidth) / 2;
        }
        start = Math.max(0, Math.min(start, edgeLength - mArrowWidth));
        if (isVertical && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            start = edgeLength - mArrowWidth - start;
        }
        int middle = start + mArrowWidth / 2;
        int end = start + mArrowWidth;
        mPath.reset();
        switch (mArrowDirection) {
            case TOP:
                mBody.top += mArrowHeight;
                mPath.moveTo(start, mBody.top);
                mPath.lineTo(middle, 0);
                mPath.lineTo(end, mBody.top);
                break;
            case LEFT:
                mBody.left += mArrowHeight;
                mPath.moveTo(mBody.left, start);
                mPath.lineTo(0, middle);
                mPath.lineTo(mBody.left, end);
                break;
            case RIGHT:
                mBody.right -= mArrowHeight;
                mPath.moveTo(mBody.right, start);
                mPath.lineTo(width, middle);
                mPath.lineTo(mBody.right, end);
                break;
            default:
                mBody.bottom -= mArrowHeight;
                mPath.moveTo(start, mBody.bottom);
                mPath.lineTo(middle, height);
                mPath.lineTo(end, mBody.bottom);
                break;
        }
        mPath.close();
        float radius = Math.min(mBubbleRadius, Math.min(mBody.width(), mBody.height()) / 2);
        mPath.addRoundRect(mBody, radius, radius, Path.Direction.CW);
        if (mIsShadowEnabled) {
            mPaint.setShadowLayer(mArrowHeight / 2.0f, 0, mArrowHeight / 4.0f, SHADOW_COLOR);
        } else {
            mPaint.clearShadowLayer();
        }
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
