/*
 * Covers the whole view with a translucent black layer that has a transparent round hole in it,
 * placed from the main activity size and a screen rotation. init works out the hole's centre and
 * radius and drops the cached bitmap. onDraw rebuilds that bitmap when it is missing or the view
 * size has changed, then draws it.
 */
package com.huawei.ar.measure.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.ar.measure.heartratemeasure.constant.MiddleCirclePara;

/**
 * 心率测量的镂空遮罩
 *
 * <br>全屏半透明遮罩，在人脸圆圈处挖出透明的圆孔。圆心和半径与RoundProgress相同。
 */
public class HollowedOutMask extends View {
    private static final String TAG = "HollowedOutMask";

    /**
     * 遮罩颜色，黑色，透明度60%
     */
    private static final int MASK_COLOR = Color.argb(153, 0, 0, 0);

    /**
     * The hole's centre and radius in pixels stay 0 until init runs, so a draw before init shows a
     * mask with no hole.
     */
    private int mCircleCenterX;

    private int mCircleCenterY;

    private int mCircleRadius;

    /**
     * 缓存的遮罩图，init后在下一次绘制时重建
     */
    private Bitmap mMaskBitmap;

    private Paint mClearPaint;

    /**
     * construct
     *
     * @param context 上下文
     */
    public HollowedOutMask(Context context) {
        this(context, null);
    }

    /**
     * construct
     *
     * @param context 上下文
     * @param attrs 属性集合
     */
    public HollowedOutMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearPaint = new Paint();
        mClearPaint.setAntiAlias(true);
        // CLEAR makes every pixel under the circle fully transparent, which is what cuts the hole.
        // Anti-aliasing softens its edge.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * 按旋转角计算圆孔位置，遮罩图在下一次绘制时重建
     *
     * @param rotation 旋转角，0、90、180或270
     */
    public void init(int rotation) {
        int activityWidth = AppUtil.getMainActivityWidth();
        int activityHeight = AppUtil.getMainActivityHeight();
        mCircleCenterX = MiddleCirclePara.getCircleCenterX(activityWidth, rotation);
        mCircleCenterY = MiddleCirclePara.getCircleCenterY(activityHeight, rotation);
        mCircleRadius = MiddleCirclePara.getAnimationCircleRadius(activityHeight);
        Log.debug(TAG, "init rotation:" + rotation + " center:" + mCircleCenterX + "," + mCircleCenterY
            + " radius:" + mCircleRadius);
        // Without this, a bitmap of the same size would keep the hole at its old place. init does
        // not invalidate, so the new hole appears on the next draw.
        destroyMaskBitmap();
    }

    /**
     * 释放缓存的遮罩图
     */
    public void destroyMaskBitmap() {
        if (mMaskBitmap != null) {
            // Recycling frees the pixel memory at once. The null tells onDraw to build a new
            // bitmap.
            mMaskBitmap.recycle();
            mMaskBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // A size change also forces a rebuild, for example after the view changes from 1080x2340
        // to 2340x1080, when the old bitmap would no longer fit it.
        if (mMaskBitmap == null || mMaskBitmap.getWidth() != width || mMaskBitmap.getHeight() != height) {
            destroyMaskBitmap();
            mMaskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(mMaskBitmap);
            maskCanvas.drawColor(MASK_COLOR);
            maskCanvas.drawCircle(mCircleCenterX, mCircleCenterY, mCircleRadius, mClearPaint);
        }
        // A null paint draws with plain source-over, so the cleared pixels stay transparent over
        // what lies below.
        canvas.drawBitmap(mMaskBitmap, 0, 0, null);
    }
}
