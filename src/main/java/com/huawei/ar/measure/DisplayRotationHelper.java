/*
 * Collects display changes and viewport sizes from the UI side and passes them to the AR session
 * on the GL thread. onSurfaceChanged and onDisplayChanged only record the size and set a dirty
 * flag. updateSessionIfNeeded then reads the current rotation and calls setDisplayGeometry once
 * for any number of pending changes. Methods that share these fields are synchronized because they
 * are called on different threads. Display changes are heard only between onResume and onPause.
 */
package com.huawei.ar.measure;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.ar.measure.utils.Log;
import com.huawei.hiar.ARSession;

/**
 * 显示旋转辅助类
 *
 * <br>跟踪显示的旋转和视口大小，变化后在GL线程上通知AR会话。
 */
public class DisplayRotationHelper implements DisplayManager.DisplayListener {
    private static final String TAG = "DisplayRotationHelper";

    private final DisplayManager mDisplayManager;

    private final Display mDisplay;

    /**
     * A display change sets this without a new size, so the session gets the new rotation with the
     * last recorded viewport.
     */
    private boolean mIsViewportChanged;

    private int mViewportWidth;

    private int mViewportHeight;

    public DisplayRotationHelper(Context context) {
        mDisplayManager = context.getSystemService(DisplayManager.class);
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        mDisplay = windowManager.getDefaultDisplay();
    }

    /**
     * 注册显示变化监听，在Activity的onResume中调用
     */
    public void onResume() {
        // A null handler delivers the callbacks on the calling thread's looper.
        mDisplayManager.registerDisplayListener(this, null);
    }

    /**
     * 注销显示变化监听，在Activity的onPause中调用
     */
    public void onPause() {
        mDisplayManager.unregisterDisplayListener(this);
    }

    /**
     * 记录新的视口大小，下一次updateSessionIfNeeded时通知会话
     *
     * @param width 视口宽度
     * @param height 视口高度
     */
    public synchronized void onSurfaceChanged(int width, int height) {
        mViewportWidth = width;
        mViewportHeight = height;
        mIsViewportChanged = true;
    }

    /**
     * 视口或旋转变化后，把显示旋转和视口大小通知会话。在GL线程上调用
     *
     * @param session AR会话
     */
    public synchronized void updateSessionIfNeeded(ARSession session) {
        if (mIsViewportChanged) {
            // Rotation is read when the session is updated, not when the change was reported.
            int displayRotation = mDisplay.getRotation();
            Log.debug(TAG, "updateSessionIfNeeded rotation:" + displayRotation
                + " size:" + mViewportWidth + "x" + mViewportHeight);
            session.setDisplayGeometry(displayRotation, mViewportWidth, mViewportHeight);
            mIsViewportChanged = false;
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public synchronized void onDisplayChanged(int displayId) {
        mIsViewportChanged = true;
    }
}
