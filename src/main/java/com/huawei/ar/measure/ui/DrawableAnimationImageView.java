/*
 * Plays a frame-by-frame animation by swapping image resources every 30 ms through a main-looper
 * handler. start shows the first frame at once and schedules the rest; each handler tick shows
 * mImageIds[mIndex] and advances the index, and one tick after the last frame the listener's onEnd
 * runs. Example: three ids show at about 0, 30 and 60 ms and onEnd fires near 90 ms.
 */
package com.huawei.ar.measure.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * 图片切换动画
 */
public class DrawableAnimationImageView extends ImageView {
    private static final int MESSAGE_NUM = 100;

    private static final int DELAY_TIME = 30;

    private int mIndex = 0;

    private AnimationListener mAnimationListener;

    private int[] mImageIds;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            updateImage();
        }
    };

    public DrawableAnimationImageView(Context context) {
        super(context);
    }

    public DrawableAnimationImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableAnimationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableAnimationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void updateImage() {
        if (mImageIds == null) {
            return;
        }

        if (mIndex >= mImageIds.length) {
            stop();
            if (mAnimationListener != null) {
                mAnimationListener.onEnd();
            }
            return;
        }

        setImageResource(mImageIds[mIndex]);
        mHandler.sendEmptyMessageDelayed(MESSAGE_NUM, DELAY_TIME);
        mIndex++;
    }

    public void setAnimationListener(AnimationListener listener) {
        mAnimationListener = listener;
    }

    public void setImageIds(int[] imageIds) {
        if (imageIds == null) {
            mImageIds = null;
        } else {
            // Cloned so later edits to the caller's array do not change a running animation.
            mImageIds = imageIds.clone();
        }
    }

    public void start() {
        if (mImageIds == null) {
            return;
        }

        // Clearing pending ticks first means a restart never leaves two timer chains running.
        mHandler.removeCallbacksAndMessages(null);
        mIndex = 0;
        updateImage();
        // onStart follows the first frame; with an empty array updateImage has already called
        // onEnd by then.
        if (mAnimationListener != null) {
            mAnimationListener.onStart();
        }
    }

    public void stop() {
        // Only cancels the pending tick; onEnd is not called and mIndex is kept.
        mHandler.removeMessages(MESSAGE_NUM);
    }

    public interface AnimationListener {
        /**
         * Called when the animation starts
         */
        void onStart();

        /**
         * Called when the last image has been shown
         */
        void onEnd();
    }
}
