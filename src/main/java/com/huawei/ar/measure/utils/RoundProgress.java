/*
 * Draws a full ring whose opacity pulses. Each onDraw moves the alpha 5 steps toward 255 or 0 and
 * reverses at either bound, and onDraw requests no further frame, so the pulse only advances while
 * the view is redrawn from outside. setProgressParas has to run before the ring can show: it takes
 * the centre and radius from the main activity size and the orientation through MiddleCirclePara,
 * and until then both are 0, so the ring collapses to a point. setAnimationVisible switches
 * between the pulsing ring and a fully transparent one and posts a redraw.
 */
package com.huawei.ar.measure.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.ar.measure.heartratemeasure.constant.MiddleCirclePara;

/**
 * 圆环闪烁动画实现
 *
 */
public class RoundProgress extends View {
    private static final String TAG = "RoundProgress";
    /**
     * Sweep of a whole circle, so every arc drawn here is a closed ring and the start angle only
     * moves where the stroke begins.
     */
    private static final int PROGRESS_END_ANGLE = 360;
    private static final int ANIMATION_MIN_ALPHA = 0;
    private static final int ANIMATION_MAX_ALPHA = 255;
    /**
     * From 0 to 255 takes 255 / 5 = 51 draws, so one full fade in and out takes 102 draws.
     */
    private static final int ANIMATION_STEP = 5;
    /**
     * These three components give a fixed colour, and only the alpha changes between frames.
     */
    private static final int ANIMATION_BLUE = 182;
    private static final int ANIMATION_GREEN = 215;
    private static final int ANIMATION_RED = 44;
    // 进度条角度起始位置
    private int mProgressStartAngle = 0;
    private int mCircleCenterX;
    private int mCircleCenterY;
    private int mAnimationAlpha = ANIMATION_MAX_ALPHA;
    private int mProgressInRadius; // 圆环进度条图形半径
    /**
     * Read in the constructor and read again in setProgressParas.
     */
    private int mActivityWidth;
    private int mActivityHeight;
    /**
     * Direction of the pulse: true while fading in, false while fading out.
     */
    private boolean mCanAddAnimationAlpha = true;
    private boolean mIsAnimationVisible = false;
    private Paint mPaint;
    private RectF mRectF;

    /**
     * construct
     *
     * @param context 上下文
     */
    public RoundProgress(Context context) {
        this(context, null);
    }

    /**
     * construct
     *
     * @param context 上下文
     * @param attrs   属性集合，包含自定义属性
     */
    public RoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * construct
     *
     * @param context  上下文
     * @param attrs    属性集合，包含自定义属性
     * @param defStyle 自定义attribute的默认值
     */
    public RoundProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        mRectF = new RectF();
        mPaint.setStyle(Paint.Style.STROKE); // 设置空心样式
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        // The 15 px stroke is centred on the radius, so the ring reaches 7.5 px beyond
        // mProgressInRadius on each side.
        mPaint.setStrokeWidth(15.0f);
        mActivityWidth = AppUtil.getMainActivityWidth();
        mActivityHeight = AppUtil.getMainActivityHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null canvas skips drawing and also skips super.onDraw.
        if (canvas == null) {
            return;
        }

        super.onDraw(canvas);
        // The square bounding the ring is rebuilt on each draw from the latest centre and radius.
        mRectF.set(mCircleCenterX - mProgressInRadius, mCircleCenterY - mProgressInRadius,
                mCircleCenterX + mProgressInRadius, mCircleCenterY + mProgressInRadius);

        // When hidden the ring is still drawn, but with alpha 0, so nothing shows and the pulse
        // state stays frozen.
        if (!mIsAnimationVisible) {
            mPaint.setARGB(ANIMATION_MIN_ALPHA, ANIMATION_RED, ANIMATION_GREEN, ANIMATION_BLUE);
            canvas.drawArc(mRectF, mProgressStartAngle, PROGRESS_END_ANGLE, false, mPaint);
        } else {
            // 每次阿尔法按一定步长增加或减小
            if (mCanAddAnimationAlpha) {
                // Fading in: the alpha rises one step per draw until it reaches the maximum.
                if (mAnimationAlpha < ANIMATION_MAX_ALPHA) {
                    mAnimationAlpha += ANIMATION_STEP;
                }

                // The clamp holds the alpha at 255 and flips the direction, so the next draw
                // starts fading out.
                if (mAnimationAlpha >= ANIMATION_MAX_ALPHA) {
                    mAnimationAlpha = ANIMATION_MAX_ALPHA;
                    mCanAddAnimationAlpha = false;
                }
            } else {
                // Fading out mirrors the rise and stops at 0, where the direction flips back.
                if (mAnimationAlpha > ANIMATION_MIN_ALPHA) {
                    mAnimationAlpha -= ANIMATION_STEP;
                }

                if (mAnimationAlpha <= ANIMATION_MIN_ALPHA) {
                    mAnimationAlpha = ANIMATION_MIN_ALPHA;
                    mCanAddAnimationAlpha = true;
                }
            }

            // The alpha computed above applies only to this frame's arc.
            mPaint.setARGB(mAnimationAlpha, ANIMATION_RED, ANIMATION_GREEN, ANIMATION_BLUE);
            canvas.drawArc(mRectF, mProgressStartAngle, PROGRESS_END_ANGLE, false, mPaint);
        }
    }

    /**
     * Adds nothing to View's measuring, so the size comes entirely from the layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 动画是否可见
     *
     * @param visible 可见
     */
    public void setAnimationVisible(boolean visible) {
        // Hiding resets the alpha to 0 but leaves the direction flag, so a ring hidden while
        // fading out stays at 0 for one more draw before it fades in.
        if (!visible) {
            mAnimationAlpha = ANIMATION_MIN_ALPHA;
        }

        mIsAnimationVisible = visible;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * 设置进度条参数
     *
     * @param orientation 旋转角
     */
    public void setProgressParas(int orientation) {
        // The activity size is read again here in case it changed since construction.
        mActivityWidth = AppUtil.getMainActivityWidth();
        mActivityHeight = AppUtil.getMainActivityHeight();
        mCircleCenterX = MiddleCirclePara.getCircleCenterX(mActivityWidth, orientation);
        mCircleCenterY = MiddleCirclePara.getCircleCenterY(mActivityHeight, orientation);
        // The radius depends only on the activity height, not on the orientation.
        mProgressInRadius = MiddleCirclePara.getAnimationCircleRadius(mActivityHeight);

        // Canvas angles start at three o'clock and run clockwise, so 270 starts the stroke at
        // twelve o'clock. Orientations other than 0, 90 and 270 keep the previous start angle.
        switch (orientation) {
            case 0:
                mProgressStartAngle = 270;
                break;
            case 90:
                mProgressStartAngle = 0;
                break;
            case 270:
                mProgressStartAngle = 180;
                break;
            default:
                break;
        }
    }
}
