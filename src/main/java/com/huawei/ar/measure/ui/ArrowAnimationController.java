/*
 * Drives a looping hint arrow on the height page: the arrow slides 150 px in a direction picked
 * from the device rotation while fading in and out, until it is cancelled.
 * showHeightArrowAnimation and hideHeightArrowAnimation only post start and stop messages to the
 * handler passed in, while startHeightAnimation and stopHeightAnimation do the view work. The
 * volatile mIsArrowAnimationStart flag links the two: it is raised when a start message is posted
 * and lowered only by the animator set's end listener, so further show calls are dropped until the
 * running animation has ended.
 */
package com.huawei.ar.measure.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;

/**
 * Controller for arrow animation of height page
 */
class ArrowAnimationController {
    private static final String TAG = ArrowAnimationController.class.getSimpleName();

    private static final int ARROW_STOP_ANIMATION_MSG = 113;

    private static final int ARROW_START_ANIMATION_MSG = 112;

    private static final float ANIMATION_MIDDLE_ALPHA = (float) (1.0d);

    private static final float ANIMATION_BEGIN_END_ALPHA = (float) (0.0d);

    private static final int ARROW_ANIMATION_DURATION = 1200;

    private static final int ANGLE_270_DEGREE = 270;

    private static final int ANGLE_180_DEGREE = 180;

    private static final int ANIMATION_MOVE_DISTANCES = 150;

    private static final int ANIMATION_BEGIN_POSITION = 0;

    private static final int ANGLE_90_DEGREE = 90;

    private static final int ANGLE_0_DEGREE = 0;

    private static final float FROM_Y_DELTA = (float) (0.0d);

    private static final float TO_Y_DELTA = (float) (1.0d);

    private static final float FROM_X_DELTA = (float) (0.33d);

    private static final float TO_X_DELTA = (float) (0.67d);

    private View mMainView;

    private AnimatorSet mArrowAnimatorSet = null;

    private ImageView mArrowAnimationView;

    private Interpolator mAppearInterpolator = null;

    private volatile boolean mIsArrowAnimationStart = false;

    ArrowAnimationController(View mainView) {
        mMainView = mainView;
        initAnimationController();
    }

    private void initAnimationController() {
        mArrowAnimationView = mMainView.findViewById(R.id.height_arrow_up);
        // Cubic Bezier through (0.33, 0) and (0.67, 1), an ease-in-out curve applied to each child
        // of the set on every cycle.
        mAppearInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    }

    /**
     * Plays a translation of targetId from fromDistance to toDistance together with an alpha fade
     * 0 → 1 → 0, both repeating forever with RESTART, so the set never ends on its own and only
     * cancel() reaches the end listener.
     */
    private void runArrowAnimation(ImageView arrowAnimationView, String targetId, int fromDistance, int toDistance) {
        ObjectAnimator arrowAnimation = ObjectAnimator.ofFloat(arrowAnimationView,
                targetId, fromDistance, toDistance);
        arrowAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        arrowAnimation.setRepeatMode(ObjectAnimator.RESTART);

        ObjectAnimator arrowShowAnimation = ObjectAnimator.ofFloat(mArrowAnimationView, "alpha",
                ANIMATION_BEGIN_END_ALPHA, ANIMATION_MIDDLE_ALPHA, ANIMATION_BEGIN_END_ALPHA);
        arrowShowAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        arrowShowAnimation.setRepeatMode(ObjectAnimator.RESTART);

        mArrowAnimationView.setVisibility(View.VISIBLE);
        mArrowAnimatorSet = new AnimatorSet();
        mArrowAnimatorSet.play(arrowAnimation).with(arrowShowAnimation);
        mArrowAnimatorSet.setInterpolator(mAppearInterpolator);
        // Applied to each child, so one slide-and-fade cycle lasts 1200 ms.
        mArrowAnimatorSet.setDuration(ARROW_ANIMATION_DURATION);
        mArrowAnimatorSet.start();
        // Runs only after cancel(): hides the arrow, puts both translations back to zero so the
        // next run starts from the layout position, drops the set and lowers the start flag so a
        // new show is accepted.
        mArrowAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                mArrowAnimationView.setVisibility(View.GONE);
                mArrowAnimationView.setTranslationX(AppUtil.dip2px(0.0f));
                mArrowAnimationView.setTranslationY(AppUtil.dip2px(0.0f));
                mArrowAnimatorSet = null;
                mIsArrowAnimationStart = false;
            }
        });
    }

    /**
     * hide height arrow animation
     *
     * @param mainHandler main looper handler
     */
    void hideHeightArrowAnimation(Handler mainHandler) {
        // Only a show that was accepted can be stopped; the flag stays raised until the end
        // listener runs.
        if (!mIsArrowAnimationStart || mainHandler == null) {
            return;
        }
        // Removing a pending stop first keeps at most one stop message queued.
        if (mainHandler.hasMessages(ARROW_STOP_ANIMATION_MSG)) {
            mainHandler.removeMessages(ARROW_STOP_ANIMATION_MSG);
        }
        mainHandler.sendEmptyMessage(ARROW_STOP_ANIMATION_MSG);
    }

    /**
     * Set the bottom margin of the arrow animation view
     *
     * @param bottomMargin arrow button bottom margin
     */
    public void resetArrowAnimationView(int bottomMargin) {
        if (mArrowAnimationView == null) {
            Log.error(TAG, "resetArrowAnimationView mArrowAnimationView == null");
            return;
        }
        // Assumes the arrow's parent is a RelativeLayout; setLayoutParams makes the new margin
        // take effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                mArrowAnimationView.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        mArrowAnimationView.setLayoutParams(layoutParams);
    }

    /**
     * set arrow animation view visibility
     *
     * @param visibility visibility of animation view
     */
    void setArrowAnimationViewVisibility(int visibility) {
        mArrowAnimationView.setVisibility(visibility);
    }

    /**
     * show height arrow animation
     *
     * @param rotation    rotation 0/90/180/270
     * @param mainHandler main looper handler
     */
    void showHeightArrowAnimation(int rotation, Handler mainHandler) {
        // The flag is raised before posting, so a second show is dropped even while the first
        // message is still queued.
        if (mIsArrowAnimationStart || mainHandler == null) {
            return;
        }
        if (mainHandler.hasMessages(ARROW_START_ANIMATION_MSG)) {
            mainHandler.removeMessages(ARROW_START_ANIMATION_MSG);
        }
        mIsArrowAnimationStart = true;
        mainHandler.sendMessage(mainHandler.obtainMessage(ARROW_START_ANIMATION_MSG, rotation));
    }

    void startHeightAnimation(int rotation) {
        // Counter-rotating by the device rotation keeps the arrow fixed on screen, and the switch
        // picks the matching axis and sign; for example rotation 90 gives view rotation -90 and
        // slides translationX from 0 to -150 px.
        mArrowAnimationView.setRotation(-rotation);
        switch (rotation) {
            case ANGLE_180_DEGREE:
                runArrowAnimation(mArrowAnimationView, "translationY",
                        ANIMATION_BEGIN_POSITION, ANIMATION_MOVE_DISTANCES);
                break;
            case ANGLE_270_DEGREE:
                runArrowAnimation(mArrowAnimationView, "translationX", ANIMATION_BEGIN_POSITION,
                        ANIMATION_MOVE_DISTANCES);
                break;
            case ANGLE_90_DEGREE:
                runArrowAnimation(mArrowAnimationView, "translationX", ANIMATION_BEGIN_POSITION,
                        -ANIMATION_MOVE_DISTANCES);
                break;
            // 0 and any value other than 90, 180 or 270 slide translationY from 0 to -150, upward
            // on the view's axes.
            case ANGLE_0_DEGREE:
                // no break
            default:
                runArrowAnimation(mArrowAnimationView, "translationY", ANIMATION_BEGIN_POSITION,
                        -ANIMATION_MOVE_DISTANCES);
                break;
        }
    }

    void stopHeightAnimation() {
        // Cancelling a running set fires the end listener, which does all cleanup; with no set,
        // nothing happens and the start flag is left unchanged.
        if (mArrowAnimatorSet != null) {
            if (mArrowAnimatorSet.isRunning()) {
                mArrowAnimatorSet.cancel();
            }
        }
    }
}
