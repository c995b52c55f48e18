/*
 * Turns an OpenGL pixel buffer into a saved JPEG and a Bitmap for the screenshot preview. Call the
 * constructor with the pixels and size, optionally call initImageSaveTask, then execute.
 * doInBackground swaps the red and blue channels of every pixel, flips the rows vertically, builds
 * an ARGB_8888 bitmap and compresses it to JPEG at quality 90. onPostExecute runs only while the
 * activity is alive; it stores the JPEG through Storage, trying saveImageToAlbum first and
 * addImage as a fallback. When initImageSaveTask has run, it then passes the Uri, the bottom
 * height and the bitmap to HwGlobalScreenshot.
 */
package com.huawei.ar.measure.function;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.huawei.ar.measure.utils.FileUtil;
import com.huawei.ar.measure.utils.Log;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.Optional;

/**
 * async task to save image.
 */
public class ImageSaveTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "ImageSaveTask";

    private static final int COMPRESS_QUALITY = 90;

    // half the bit count of the int type
    private static final int HALF_BIT_NUM_OF_INT = 16;

    // mask for Red/Blue of ARGB_8888
    private static final int ARGB_8888_MASK_RED = 0xFF << HALF_BIT_NUM_OF_INT;

    private static final int ARGB_8888_MASK_BLUE = 0xFF;

    /**
     * Alpha and green bits stay in place during the red/blue swap.
     */
    private static final int ARGB_8888_MASK_GREEN_AND_ALPHA = 0xFF00FF00;

    private byte[] mDataJpeg;

    /**
     * Private copy of the caller's array, dropped after conversion so the memory can be reclaimed.
     */
    private int[] mOpenGlBitmapBytes;

    private int mWidth;

    private int mHeight;

    /**
     * Held weakly so a pending task does not keep the activity alive.
     */
    private final WeakReference<Activity> mWeakActive;

    private int mBottomViewHeight;

    private DisplayMetrics mDisplayMetrics;

    private HwGlobalScreenshot mHwGlobalScreenshot;

    private Bitmap mBitmap;

    /**
     * True only after initImageSaveTask; without it onPostExecute saves the image but does not
     * show the screenshot.
     */
    private boolean mIsScreenshotInit;

    public ImageSaveTask(Activity activity, int[] openGlBitmapBytes, int widthPixels,
            int heightPixels) {
        mWeakActive = new WeakReference<>(activity);
        // With null pixels the task logs and leaves the array null and the width and height at 0.
        if (openGlBitmapBytes == null) {
            Log.warn(TAG, "input null");
            return;
        }
        mOpenGlBitmapBytes = openGlBitmapBytes.clone();
        mWidth = widthPixels;
        mHeight = heightPixels;
        mIsScreenshotInit = false;
    }

    /**
     * Init image async task.
     *
     * @param bottomViewHeight bottom view height
     * @param hwGlobalScreenshot hw globalScreenshot
     * @param displayMetrics display metrics
     */
    public void initImageSaveTask(int bottomViewHeight, HwGlobalScreenshot hwGlobalScreenshot,
            DisplayMetrics displayMetrics) {
        mBottomViewHeight = bottomViewHeight;
        mHwGlobalScreenshot = hwGlobalScreenshot;
        mDisplayMetrics = displayMetrics;
        mIsScreenshotInit = true;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        int[] pixelBitmapData = new int[mWidth * mHeight];
        int x;
        int y;
        int dataType;
        int rgba;
        /**
         * modify data for this bitmap from (0, 0) for upper left, (widthPixels, heightPixels)
         * bottom right to (0, 0) for bottom left, (widthPixels, heightPixels) for top right
         */
        for (y = 0; y < mHeight; y++) {
            for (x = 0; x < mWidth; x++) {
                dataType = mOpenGlBitmapBytes[(mWidth * y) + x];
                // Swaps bytes 0 and 2. For example, 0xFF112233 gives red 0x11 and blue 0x33 moved,
                // green and alpha 0xFF002200 kept, so the result is 0xFF332211.
                rgba = (dataType & ARGB_8888_MASK_RED) >> HALF_BIT_NUM_OF_INT;
                rgba |= (dataType & ARGB_8888_MASK_BLUE) << HALF_BIT_NUM_OF_INT;
                rgba |= dataType & ARGB_8888_MASK_GREEN_AND_ALPHA;
                // Row y goes to row mHeight - y - 1: with a height of 4, source row 0 lands in row
                // 3, turning the bottom-up GL rows into top-down bitmap rows.
                pixelBitmapData[(mHeight - y - 1) * mWidth + x] = rgba;
            }
        }
        /**
         * constructor a bitmap with convert pixelBitmapData
         */
        mBitmap = Bitmap.createBitmap(pixelBitmapData, mWidth, mHeight, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The JPEG is compressed into memory; mBitmap itself is kept for takeScreenshot.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
        mDataJpeg = out.toByteArray();
        mBitmap.setHasAlpha(false);
        mBitmap.prepareToDraw();
        mOpenGlBitmapBytes = null;
        FileUtil.closeSilently(out);
        return Boolean.valueOf(true);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Does nothing if the activity was collected, is finishing or is destroyed.
        Activity weakActive = mWeakActive.get();
        if (weakActive != null) {
            if (weakActive.isDestroyed() || weakActive.isFinishing()) {
                return;
            }
        } else {
            return;
        }
        if (result) {
            ContentResolver resolver = weakActive.getApplication().getContentResolver();
            // If saveImageToAlbum gives no Uri, addImage is tried; if both fail, the task returns
            // without touching the screenshot UI.
            Optional<Uri> imageUri = Storage.saveImageToAlbum(resolver, this.mDataJpeg,
                this.mWidth, this.mHeight);
            if (!imageUri.isPresent()) {
                Log.debug(TAG, "onPostExecute: use Q api get imageUri is null");
                imageUri = Storage.addImage(resolver, this.mDataJpeg, this.mWidth, this.mHeight);
            }
            if (!imageUri.isPresent()) {
                Log.error(TAG, "onPostExecute: addImage failed!");
                return;
            }
            // The Uri and height are passed whenever the task was initialised, but takeScreenshot
            // is called only when display metrics were also given.
            if (mIsScreenshotInit && mHwGlobalScreenshot != null) {
                mHwGlobalScreenshot.setImageUri(imageUri.get());
                mHwGlobalScreenshot.setBottomViewHeight(mBottomViewHeight);
                if (mDisplayMetrics != null) {
                    mHwGlobalScreenshot.takeScreenshot(mBitmap);
                }
            }
        }
    }
}
