package com.huawei.ar.measure.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSInvalidStateException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.huawei.ar.measure.utils.Log;

import java.util.Optional;

/**
 *Utility class for image processing
 */
public class BitmapMask {
    private static final String TAG = "BitmapMask";

    private static final float SCALE = 0.15f;

    // 16 bits, half of an int
    private static final int HALF_BIT_NUM_OF_INT = 16;

    // 0x00ff0000: red channel, ARGB
    private static final int ARGB_8888_MASK_RED = 0x00ff0000;

    // 0xff00ff00: 255-0-255-0, ARGB
    private static final int ARGB_8888_MASK_GREEN_AND_ALPHA = 0xff00ff00;

    // 0x000000ff: blue channel, ARGB
    private static final int ARGB_8888_MASK_BLUE = 0x000000ff;

    // Maximum blur radius
    private static final int MAX_RADIUS = 25;

    /**
     * The RenderScript context and the blur intrinsic are static and created once, then reused.
     * Both static methods lock on the class, so creating and using this single intrinsic never
     * overlap.
     */
    private static RenderScript renderScript;

    private static ScriptIntrinsicBlur theIntrinsic;

    private Context mContext;

    public BitmapMask(Context context) {
        mContext = context;
    }

    /**
     * Returns empty on a null argument or a radius outside 1..25. Source and target may be the
     * same bitmap, because the source is first copied into an allocation.
     */
    private static synchronized Optional<Bitmap> blurImage(Context context, Bitmap sourceBitmap,
            Bitmap inputBitmap, int maxRadius) {
        if (context == null || sourceBitmap == null || inputBitmap == null) {
            return Optional.empty();
        }
        if (maxRadius <= 0 || maxRadius > MAX_RADIUS) {
            Log.warn(TAG, "blurImage() parameter is incorrect: " + maxRadius);
            return Optional.empty();
        }
        // Initialize renderScript and theIntrinsic
        initImageUtils(context);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, sourceBitmap,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());

        // Set blured gaussradius, its range is 1-25
        theIntrinsic.setRadius(maxRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The blure result save on tmpOut allocation, copy bitmap from allocation.
        tmpOut.copyTo(inputBitmap);
        // A failed destroy is only logged. The blurred pixels are already in inputBitmap.
        try {
            tmpIn.destroy();
        } catch (RSInvalidStateException e) {
            Log.warn(TAG, "destroy tmpIn failed");
        }
        try {
            tmpOut.destroy();
        } catch (RSInvalidStateException e) {
            Log.warn(TAG, "destroy tmpOut failed");
        }
        return Optional.of(inputBitmap);
    }

    private static synchronized void initImageUtils(Context context) {
        if (context == null) {
            return;
        }
        // The application context is preferred, so the static RenderScript does not keep an
        // Activity.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }

        // RenderScript is a framework for performing high performance data operations
        // creates a RenderScript context,
        if (renderScript == null) {
            renderScript = RenderScript.create(context);
        }

        // Create an intrinsic object to handle a specific category or class of operation.
        // Include: image color space conversion, blend mode, display list and convolve blur upsampling/Resize
        if (theIntrinsic == null) {
            theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        }
    }

    /**
     * get Bitmap From captureBuffer
     *
     * @param mSrcIntBuffer pixel data of bitmap
     * @param mSrcWidth width of bitmap
     * @param mSrcHeight height of bitmap
     * @return Bitmap
     */
    public Optional<Bitmap> getBitmapFromIntBuffer(int[] mSrcIntBuffer, int mSrcWidth, int mSrcHeight) {
        if (mSrcIntBuffer == null) {
            Log.error(TAG, "getBitmapFromIntBuffer captureBuffer is null!");
            return Optional.empty();
        }
        Log.debug(TAG, "getBitmapFromIntBuffer >> w:" + mSrcWidth + " h:" + mSrcHeight);

        // The output is 15% of the source size, e.g. 1080x1920 becomes 162x288. mSrcIntBuffer must
        // hold at least bitmapWidth*bitmapHeight ints, with rows read at bitmapWidth stride.
        int bitmapWidth = Math.round(mSrcWidth * SCALE);
        int bitmapHeight = Math.round(mSrcHeight * SCALE);
        int[] captureBuffer = new int[bitmapWidth * bitmapHeight];
        for (int readIndex = 0; readIndex < bitmapHeight; readIndex++) {
            for (int writeIndex = 0; writeIndex < bitmapWidth; writeIndex++) {
                int mask = mSrcIntBuffer[readIndex * bitmapWidth + writeIndex];
                // Rows are written bottom-up, which flips the image vertically: row 0 becomes the
                // last row.
                int localCaptureBuffer = (bitmapHeight - readIndex - 1) * bitmapWidth + writeIndex;
                // Keep alpha and green, and swap the red and blue bytes: 0xFF112233 becomes
                // 0xFF332211. The blue mask strips the sign bits that >> copies in.
                captureBuffer[localCaptureBuffer] = (mask
                        & ARGB_8888_MASK_GREEN_AND_ALPHA)
                        | ((mask << HALF_BIT_NUM_OF_INT)
                                & ARGB_8888_MASK_RED) | ((mask >> HALF_BIT_NUM_OF_INT)
                                        & ARGB_8888_MASK_BLUE);
            }
        }
        // Create a bitmap from a int array
        Bitmap tempBitmap = Bitmap.createBitmap(captureBuffer, bitmapWidth,
                bitmapHeight, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = Bitmap.createScaledBitmap(tempBitmap, bitmapWidth, bitmapHeight, false);
        Log.debug(TAG, "getBitmapFromIntBuffer << w:" + bitmapWidth + " h:" + bitmapHeight);

        return Optional.ofNullable(bitmap);

    }

    /**
     * Gaussian blurs an image
     *
     * @param bitmap Bitmap to Gaussian blurred
     * @return obtain bitmap
     */
    Bitmap blurImage(Bitmap bitmap) {
        long startTime = System.currentTimeMillis();
        // blur a mutable copy so the original bitmap is left unchanged
        Bitmap retBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // The copy is both source and target, so it is blurred in place. If the blur fails, the
        // unblurred copy is returned.
        Optional<Bitmap> optionalBmp = blurImage(mContext, retBitmap, retBitmap, MAX_RADIUS);
        if (!optionalBmp.isPresent()) {
            Log.error(TAG, "blurImage Bitmap is null!");
        }

        long costTime = System.currentTimeMillis() - startTime;
        Log.info(TAG, "blur cost time : " + costTime);
        return retBitmap;
    }
}
