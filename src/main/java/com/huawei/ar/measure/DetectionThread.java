/*
 * Runs image detection off the GL thread through a one-frame slot guarded by mLock. frameDetect
 * stores a frame only while the thread runs and the previous detection has finished; it then
 * clears mIsDetectedComplete and wakes run. run takes the frame, empties the slot, calls the
 * current mode's do2dImageDetect outside the lock, then sets the flag again. Frames handed over
 * while the flag is false are dropped, not queued. release ends the loop at its next wakeup.
 */
package com.huawei.ar.measure;

import com.huawei.ar.measure.mode.MeasureMode;
import com.huawei.ar.measure.utils.Log;

/**
 * 图像检测线程
 *
 * <br>GL线程通过frameDetect交出一帧图像，本线程调用当前模式的do2dImageDetect。
 * 检测进行中到达的帧被丢弃。
 */
public class DetectionThread extends Thread {
    private static final String TAG = "DetectionThread";

    private final Object mLock = new Object();

    private MeasureMode mCurrentMode;

    /**
     * 待检测的图像，null表示没有待检测的帧
     */
    private byte[] mImageData;

    private int mImageWidth;

    private int mImageHeight;

    /**
     * Starts true so the first frame after start() is accepted.
     */
    private boolean mIsDetectedComplete = true;

    private boolean mIsRunning = true;

    public DetectionThread() {
        super(TAG);
    }

    /**
     * 设置执行检测的模式
     *
     * @param mode 当前测量模式
     */
    public void setCurrentMode(MeasureMode mode) {
        synchronized (mLock) {
            mCurrentMode = mode;
        }
    }

    /**
     * 上一帧是否检测完成
     *
     * @return true表示空闲，可以交出新的一帧
     */
    public boolean isDetectedComplete() {
        synchronized (mLock) {
            return mIsDetectedComplete;
        }
    }

    /**
     * 交出一帧图像进行检测，检测进行中时丢弃
     *
     * @param image RGBA图像数据
     * @param width 图像宽度
     * @param height 图像高度
     */
    public void frameDetect(byte[] image, int width, int height) {
        synchronized (mLock) {
            if (!mIsRunning || !mIsDetectedComplete) {
                Log.debug(TAG, "frameDetect busy, frame dropped");
                return;
            }
            // The array is kept by reference and read later on the detection thread.
            mImageData = image;
            mImageWidth = width;
            mImageHeight = height;
            mIsDetectedComplete = false;
            mLock.notifyAll();
        }
    }

    /**
     * 停止检测线程
     */
    public void release() {
        synchronized (mLock) {
            mIsRunning = false;
            mImageData = null;
            mCurrentMode = null;
            mLock.notifyAll();
        }
    }

    @Override
    public void run() {
        Log.debug(TAG, "detection thread start");
        while (true) {
            byte[] image;
            int width;
            int height;
            MeasureMode mode;
            synchronized (mLock) {
                // Re-checked after each wakeup, so a wakeup without a new frame goes back to
                // waiting and a release ends the loop.
                while (mIsRunning && mImageData == null) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        Log.warn(TAG, "detection thread interrupted");
                        return;
                    }
                }
                if (!mIsRunning) {
                    Log.debug(TAG, "detection thread end");
                    return;
                }
                image = mImageData;
                width = mImageWidth;
                height = mImageHeight;
                mode = mCurrentMode;
                mImageData = null;
            }
            // Detection runs outside the lock, so frameDetect and isDetectedComplete never wait
            // for it.
            try {
                // With no mode set, the frame is discarded but still marked complete.
                if (mode != null) {
                    mode.do2dImageDetect(image, width, height);
                }
            } finally {
                // Done in finally so the flag is restored even when detection throws.
                synchronized (mLock) {
                    mIsDetectedComplete = true;
                }
            }
        }
    }
}
