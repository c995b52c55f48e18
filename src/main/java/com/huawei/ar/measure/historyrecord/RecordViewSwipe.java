/*
 * A RecyclerView whose rows slide sideways to reveal a delete button: leftward in left-to-right
 * layouts, rightward in right-to-left layouts. On touch down it finds the row under the finger and
 * takes the width of that row's second child as the menu width. Move events become a swipe once
 * velocity, distance and direction show a horizontal drag, and then the row's content scrolls
 * within the menu width. On release, startScrollEffect snaps the row fully open or shut through
 * the Scroller, which computeScroll advances frame by frame on mLastView. The click handlers from
 * listenDisplay and listenDelete read mIsShowDelete and report taps through OnRecordClickListener.
 */
package com.huawei.ar.measure.historyrecord;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;

/**
 *  "ListView" View of measured data records supports list sliding and deletion.
 */
public class RecordViewSwipe extends RecyclerView {
    /**
     * Stored in mMenuWidth when the touched row cannot swipe, and the negative width then fails
     * the mMenuWidth > 0 test in computeVelocity.
     */
    private static final int INVALID_POSITION = -1;

    // 滑动的时间
    private static final int SWIPE_DURATION = 500;

    // 最小滑动速度，单位：像素/s
    private static final int MINIMUM_VELOCITY = 100;

    // 速度计算的时间单位，1000表示像素/s
    private static final int MAXIMUM_VELOCITY = 1000;

    /**
     * Serves both as the child count a swipeable row must have (content plus menu) and as the
     * divisor for the half-width open threshold.
     */
    private static final int MINIMUM_LISTS = 2;

    private static final String TAG = "RecordViewSwipe";

    /**
     * The row under the current gesture, chosen on touch down.
     */
    private ViewGroup mMoveView;

    /**
     * The row last released after a swipe, which is the row that Scroller animations, closeMenu
     * and closeMenuNow act on.
     */
    private ViewGroup mLastView;

    private Scroller mScroller;

    private VelocityTracker mVelocity;

    private Rect mTouchFrame;

    /**
     * The platform's minimum drag distance, which the horizontal travel must exceed before a swipe
     * is recognised.
     */
    private int mTouchSlop;

    // 首次按下屏幕的坐标
    private int mFirstX;

    private int mFirstY;

    // 前一次手指横坐标
    private int mLastX;

    // 移动的方向
    private int mMoveDirection;

    // 删除按钮的大小
    private int mMenuWidth;

    // 水平方向滑动标记
    private boolean mIsHorizontalMove;

    // 水平方向滑动标记保存状态
    private boolean mIsHorizontalMoveSave;

    /**
     * Set while a menu is being dragged or snapped open, so that a tap on the row closes the menu
     * instead of opening the record.
     */
    private boolean mIsShowDelete;

    private OnRecordClickListener mRecordListener;

    public RecordViewSwipe(Context context) {
        super(context);
        init();
    }

    public RecordViewSwipe(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordViewSwipe(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The tracker is obtained lazily, so a new one starts after each releaseVelocity, and every
     * event from both touch paths feeds it.
     */
    private void addVelocityEvent(MotionEvent curEvent) {
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(curEvent);
    }

    /**
     * Animates mLastView from its current offset back to 0, and the invalidate makes computeScroll
     * run the frames.
     */
    private void closeMenu() {
        // 将内容平滑缩回
        mScroller.startScroll(mLastView.getScrollX(), 0, -mLastView.getScrollX(), 0,
            SWIPE_DURATION);
        invalidate();
    }

    /**
     * Returns true only if all of these hold: horizontal speed is at least 100 px/s, horizontal
     * travel exceeds the touch slop, the horizontal component dominates in speed or distance, the
     * row has a menu, the list is idle, and the direction opens the menu for the layout direction.
     * Example: slop 16, moved 30 px left at 400 px/s versus 100 px/s vertical in a left-to-right
     * layout gives true. It also updates mMoveDirection, and zero coordinates are only logged.
     */
    private boolean computeVelocity(int curX, int curY) {
        // 检查坐标点的数据有效性
        if (curX == 0 || curY == 0) {
            Log.warn(TAG, "computeVelocity point error.");
        }

        mVelocity.computeCurrentVelocity(MAXIMUM_VELOCITY);
        int nVelocityX = (int) Math.abs(mVelocity.getXVelocity());
        int nVelocityY = (int) Math.abs(mVelocity.getYVelocity());
        updateHorizontalDirection();

        int nXDirection = Math.abs(curX - mFirstX);
        int nYDirection = Math.abs(curY - mFirstY);

        mIsHorizontalMove = (nVelocityX >= MINIMUM_VELOCITY) && (mTouchSlop < nXDirection);
        mIsHorizontalMove = mIsHorizontalMove && ((nVelocityX > nVelocityY) || (nXDirection > nYDirection));
        mIsHorizontalMove = mIsHorizontalMove && (mMenuWidth > 0) && (getScrollState() == SCROLL_STATE_IDLE);
        mIsHorizontalMove = mIsHorizontalMove && isHorizontalDirectionMove();
        return mIsHorizontalMove;
    }

    /**
     * A synthetic up event at the origin with zero times, which the display listener receives in
     * place of the real tap.
     */
    private MotionEvent createMotionEvent() {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
    }

    /**
     * Left-to-right layouts open the menu with a leftward swipe, which gives a positive scrollX.
     */
    private boolean isCorrectLeftSlip() {
        return !AppUtil.isRtl() &&
            mMoveDirection == HorizontalMoveDirection.TOWARD_LEFT.getHorizontalMoveValue();
    }

    /**
     * Right-to-left layouts open the menu with a rightward swipe, which gives a negative scrollX.
     */
    private boolean isCorrectRightSlip() {
        return AppUtil.isRtl() &&
            mMoveDirection == HorizontalMoveDirection.TOWARD_RIGHT.getHorizontalMoveValue();
    }

    private boolean isHorizontalDirectionMove() {
        return isCorrectRightSlip() || isCorrectLeftSlip();
    }

    /**
     * Tells whether curView's adapter position lies between the first and last visible items.
     * Layout managers other than LinearLayoutManager always count as visible.
     */
    private boolean isInWindow(View curView) {
        boolean isIncludeListener = true;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();
            int recycleItemInfo = linearLayoutManager.getPosition(curView);
            isIncludeListener = recycleItemInfo >= firstItem && recycleItemInfo <= lastItem;
        }
        return isIncludeListener;
    }

    /**
     * Shared by all three constructors.
     */
    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mScroller = new Scroller(getContext());
    }

    private void openMenu(int curX, int deltaX) {
        // Keeps the item's scroll within [0, mMenuWidth], or [-mMenuWidth, 0] in right-to-left
        // layouts. Example: menu 200, scrollX 180, deltaX 30 gives 210, so that step is dropped
        // rather than clamped.
        int newScrollX = mMoveView.getScrollX() + deltaX;
        if ((isCorrectLeftSlip() && newScrollX >= 0 && newScrollX <= mMenuWidth)
            || (isCorrectRightSlip() && newScrollX <= 0 && newScrollX >= -mMenuWidth)) {
            mMoveView.scrollBy(deltaX, 0);
        }
        // This flag is set even when the step is dropped, and mLastX always advances, so the next
        // delta is measured from this event. deltaX is positive when the finger moves left.
        mIsShowDelete = true;
        mLastX = curX;
    }

    /**
     * Returns the tracker to the pool, so the next gesture starts with fresh velocity data.
     */
    private void releaseVelocity() {
        if (mVelocity != null) {
            mVelocity.clear();
            mVelocity.recycle();
            mVelocity = null;
        }
    }

    private void startScrollEffect(int currentScrollX) {
        // Fully open the delete menu on an opening fling of at least 100 px/s, or once it is
        // dragged past half its width without a closing fling. Otherwise snap it shut. Example:
        // with a 200 px menu, a slow drag to scrollX 120 passes 200 / 2 = 100, so the menu opens.
        float openVelocity = isCorrectRightSlip() ? mVelocity.getXVelocity() : -mVelocity.getXVelocity();
        if (openVelocity >= MINIMUM_VELOCITY
            || (openVelocity > -MINIMUM_VELOCITY && mMenuWidth / MINIMUM_LISTS < Math.abs(currentScrollX))) {
            // 平滑展开删除按钮的布局
            int nLeftMargin = mMenuWidth - Math.abs(currentScrollX);
            if (isCorrectRightSlip()) {
                mScroller.startScroll(currentScrollX, 0, -nLeftMargin, 0, Math.abs(nLeftMargin));
            } else if (isCorrectLeftSlip()) {
                mScroller.startScroll(currentScrollX, 0, nLeftMargin, 0, Math.abs(nLeftMargin));
            } else {
                Log.warn(TAG, "startScrollEffect incorrect sliding state.");
            }
            mIsShowDelete = true;
        } else {
            // 平滑缩回删除按钮的布局
            if (isHorizontalDirectionMove()) {
                // Scrolls back to 0 over one millisecond per pixel of the current offset.
                mScroller.startScroll(currentScrollX, 0, -currentScrollX, 0, Math.abs(currentScrollX));
            } else {
                Log.warn(TAG, "startScrollEffect incorrect sliding state.");
            }
            mIsShowDelete = false;
        }
    }

    /**
     * Stops any running animation, records the gesture origin and picks the row. If there is no
     * row or it is not a ViewGroup, the menu width becomes invalid, which rules out a horizontal
     * swipe for this gesture. A different row that still shows its menu is animated closed.
     */
    private void touchEventActionDown(int curX, int curY, MotionEvent curEvent) {
        // 建立参考坐标系，down事件赋值
        if (mScroller.isFinished() == false) {
            mScroller.abortAnimation();
        }

        mFirstX = curX;
        mFirstY = curY;

        mLastX = curX;

        View curChild = findChildViewUnder(curX, curY);
        if (curChild instanceof ViewGroup) {
            mMoveView = (ViewGroup) curChild;
        } else {
            mMenuWidth = INVALID_POSITION;
            return;
        }
        if (mMoveView.getChildCount() == MINIMUM_LISTS) {
            // Rows are laid out as content followed by the delete area, so the second child's
            // current width is the menu width.
            mMenuWidth = mMoveView.getChildAt(1).getWidth();
        } else {
            mMenuWidth = INVALID_POSITION;
        }
        if (mLastView != null && mLastView != mMoveView && mLastView.getScrollX() != 0) {
            closeMenu();
        }
    }

    /**
     * Runs on both up and cancel. After a horizontal swipe, it jumps any pending animation to its
     * end, makes the swiped row mLastView, computes the release velocity and snaps the row open or
     * shut. Otherwise, if the gesture was on a row other than mLastView, that row closes
     * instantly.
     */
    private void updateActionCancel() {
        if (mIsHorizontalMoveSave) {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
                mLastView.scrollTo(mScroller.getFinalX(), 0);
            }
            mIsHorizontalMoveSave = false;
            mLastView = mMoveView;

            // 计算当前的速度
            mVelocity.computeCurrentVelocity(MAXIMUM_VELOCITY);

            startScrollEffect(mLastView.getScrollX());
            invalidate();
        } else if (mLastView != mMoveView) {
            closeMenuNow();
        }
    }

    /**
     * Once a swipe is detected, mIsHorizontalMoveSave latches, so later moves skip detection and
     * keep dragging. Returning true consumes the event so that RecyclerView does not also scroll.
     */
    private boolean updateActionMove(int curX, int curY) {
        int deltaX = mLastX - curX;
        if (mIsHorizontalMoveSave) {
            openMenu(curX, deltaX);
            return true;
        } else {
            mIsHorizontalMove = computeVelocity(curX, curY);
            if (mIsHorizontalMove) {
                openMenu(curX, deltaX);
                mIsHorizontalMoveSave = true;
                return true;
            }
        }
        return false;
    }

    private void updateHorizontalDirection() {
        // 水平速度为0时没有移动方向
        if (mVelocity.getXVelocity() == 0) {
            mMoveDirection = 0;
        } else {
            mMoveDirection = mVelocity.getXVelocity() < 0 ?
                HorizontalMoveDirection.TOWARD_LEFT.getHorizontalMoveValue() :
                HorizontalMoveDirection.TOWARD_RIGHT.getHorizontalMoveValue();
        }
    }

    /**
     * Jumps to closed without animation, and is used by the click handlers and on cancel.
     */
    public void closeMenuNow() {
        if (mLastView != null && mLastView.getScrollX() != 0) {
            mLastView.scrollTo(0, 0);
        }
        mIsShowDelete = false;
    }

    /**
     * Runs during drawing. It advances mLastView while the Scroller is active, and if the row has
     * left the visible range, it jumps straight to the final offset instead.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (isInWindow(mLastView)) {
                mLastView.scrollTo(mScroller.getCurrX(), 0);
                invalidate();
            } else {
                mScroller.abortAnimation();
                mLastView.scrollTo(mScroller.getFinalX(), 0);
            }
        }
    }

    /**
     * 删除按钮点击事件监听器
     *
     * @param curLayout 记录视图对象
     * @param curRecordPos list项Item位置
     */
    public void listenDelete(LinearLayout curLayout, final int curRecordPos) {
        if (curLayout == null) {
            Log.warn(TAG, "listenDelete curLayout is null.");
            return;
        }

        // Reports the position captured at bind time with an empty share string, then closes the
        // menu. Nothing happens if no listener is set.
        curLayout.findViewById(R.id.record_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRecordListener != null) {
                    mRecordListener.onRecordDeleteClick(curRecordPos, "");
                    closeMenuNow();
                }
            }
        });
    }

    /**
     * 记录项展示部分点击事件监听器
     *
     * @param curLayout 记录视图对象
     * @param curRecordPos list项Item位置
     */
    public void listenDisplay(LinearLayout curLayout, final int curRecordPos) {
        if (curLayout == null) {
            Log.warn(TAG, "listenDisplay curLayout is null.");
            return;
        }

        RelativeLayout recordDisplays = curLayout.findViewById(R.id.record_present);
        recordDisplays.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while a menu is shown only closes it. Otherwise the listener gets the
                // bind-time position and the synthetic event.
                if (mIsShowDelete) {
                    // 正在显示删除的布局，则将删除布局隐藏
                    closeMenuNow();
                } else if (!mIsShowDelete && mRecordListener != null) {
                    // 点击到展示部分，执行记录点击触发函数
                    mRecordListener.onRecordDisplayClick(curRecordPos, createMotionEvent());
                    closeMenuNow();
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent curEvent) {
        int eventX = (int) curEvent.getX();
        int eventY = (int) curEvent.getY();

        addVelocityEvent(curEvent);
        int eventAction = curEvent.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                touchEventActionDown(eventX, eventY, curEvent);
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocity();
                // 取消时立即将删除布局缩回
                closeMenuNow();
                break;
            case MotionEvent.ACTION_MOVE:
                mIsHorizontalMove = computeVelocity(eventX, eventY);
                if (mIsHorizontalMove) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(curEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent curEvent) {
        int nMoveXPos = (int) curEvent.getX();
        int nMoveYPos = (int) curEvent.getY();
        addVelocityEvent(curEvent);

        int eventAction = curEvent.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_MOVE:
                if (updateActionMove(nMoveXPos, nMoveYPos)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 此时手指已经离开屏幕，检查按钮布局状态是否需要修正
                updateActionCancel();
                // 松开手指时，清掉速度
                releaseVelocity();
                break;
            case MotionEvent.ACTION_CANCEL:
                updateActionCancel();
                releaseVelocity();
                break;
            default:
                break;
        }
        return super.onTouchEvent(curEvent);
    }

    /**
     * Both click handlers use this listener, so until it is set, delete taps do nothing and
     * display taps only close an open menu.
     */
    public void setItemClickListener(OnRecordClickListener curListener) {
        mRecordListener = curListener;
    }

    // 删除、点击回调函数集合
    public interface OnRecordClickListener {
        /**
         * From listenDelete, recordPosition is the position captured at bind time and shareContent
         * is always an empty string.
         */
        void onRecordDeleteClick(int recordPosition, String shareContent);
        void onRecordDisplayClick(int recordPosition, MotionEvent curEvent);
    }

    // 列表滑动方向，以屏幕指向为主
    private enum HorizontalMoveDirection {
        TOWARD_LEFT(1),
        TOWARD_RIGHT(2);

        private final int towardDirection;

        HorizontalMoveDirection(int movePosition) {
            this.towardDirection = movePosition;
        }

        public int getHorizontalMoveValue() {
            return towardDirection;
        }
    }
}
