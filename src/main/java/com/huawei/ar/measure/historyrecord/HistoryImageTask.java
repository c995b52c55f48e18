package com.huawei.ar.measure.historyrecord;

import android.graphics.Bitmap;

import com.huawei.ar.measure.layerrender.SceneKitBaseRender;
import com.huawei.ar.measure.mode.MeasureMode;
import com.huawei.ar.measure.utils.Log;

import java.util.concurrent.Callable;

/**
 * when finish measure need to store image to disk.
 *
 */
public class HistoryImageTask implements Callable<Boolean> {
    private static final int ARGB_8888_MASK_RED = 0x00FF0000;
    private static final int ARGB_8888_MASK_BLUE = 0x000000FF;
    /**
     * Green and alpha stay in place; only the red and blue bytes swap.
     */
    private static final int ARGB_8888_MASK_GREEN_AND_ALPHA = 0xFF00FF00;
    private static final int HALF_BIT_NUM_OF_INT = 16;
    private static final String TAG = "HistoryRecordImageTask";
    private int mOriginalImageHeight;// image's real height
    private int mOriginalImageWidth; // image's real width
    private MeasureMode mCurMeasureMode;
    private int[] mOpenGlBitmapBytes;
    private SceneKitBaseRender mBaseRender;

    /**
     * construct
     *
     * @param openGlBitmapBytes openGL screenshot image bytes
     * @param imageWidth        screen width
     * @param imageHeight       screen height
     */
    public HistoryImageTask(int[] openGlBitmapBytes, int imageWidth, int imageHeight) {
        if (openGlBitmapBytes == null) {
            Log.warn(TAG, "HistoryRecordImageTask openGlBitmapBytes == null");
            return;
        }
        // Copied so the caller can reuse its read buffer while this task runs on another thread.
        // The buffer must hold at least width * height values.
        mOpenGlBitmapBytes = openGlBitmapBytes.clone();
        mOriginalImageWidth = imageWidth;
        mOriginalImageHeight = imageHeight;
    }

    /**
     * create bitmap according to openGL screenshot image bitmap
     *
     * @return the created bitmap
     */
    private Bitmap createBitmap() {
        int pixel;
        int[] realBitmap = new int[mOriginalImageWidth * mOriginalImageHeight];

        // In order to prevent the inverted image, draw line starts from the last line
        for (int i = 0; i < mOriginalImageHeight; i++) {
            for (int j = 0; j < mOriginalImageWidth; j++) {
                pixel = mOpenGlBitmapBytes[i * mOriginalImageWidth + j];
                int red = (pixel << HALF_BIT_NUM_OF_INT) & ARGB_8888_MASK_RED;
                // The mask drops the sign bits that the arithmetic shift brings in. Example:
                // 0xFF112233 gives red 0x330000, blue 0x11, green and alpha 0xFF002200, so the
                // result is 0xFF332211.
                int blue = (pixel >> HALF_BIT_NUM_OF_INT) & ARGB_8888_MASK_BLUE;
                int greenAlpha = pixel & ARGB_8888_MASK_GREEN_AND_ALPHA;
                // OpenGL rows start at the bottom, so source row i goes to row height - 1 - i. For
                // a height of 4, row 0 becomes row 3.
                realBitmap[(mOriginalImageHeight - i - 1) * mOriginalImageWidth + j] =
                        red | blue | greenAlpha;
            }
        }
        return Bitmap.createBitmap(realBitmap, mOriginalImageWidth, mOriginalImageHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Init task according the measure mode and base render.
     *
     * @param measureMode current measure mode
     * @param baseRender  base render
     */
    public void initTask(MeasureMode measureMode, SceneKitBaseRender baseRender) {
        // Must be called before the task is submitted; call() uses both values.
        mCurMeasureMode = measureMode;
        mBaseRender = baseRender;
    }

    /**
     * Rewrite call method for thread pool
     *
     * @return boolean value, store result successful or not
     */
    @Override
    public Boolean call() {
        if (mBaseRender == null) {
            Log.warn(TAG, "call mBaseRender == null");
            return false;
        }
        Bitmap bitmap = createBitmap();
        // Saving is left to the measure mode. true only means a bitmap was handed over.
        mCurMeasureMode.saveMeasureModeRecordImage(bitmap);
        return true;
    }
}
