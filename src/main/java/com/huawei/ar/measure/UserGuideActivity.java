/*
 * A full-screen guide that shows a fixed sequence of measurement-mode pages in a pager the user
 * cannot swipe, and then hands over to MainActivity. During onCreate it opens an AR Engine session
 * once, only to learn whether heart-rate mode is supported; that flag decides whether the heart
 * page is added, which shifts the index of the height page. Orientation-sensor events pass through
 * handleOrientationChanged, which filters and rounds them, rotates the fragment views and
 * bottom-menu icons, and stores the angle in FragmentParamUtils, where switchPage and rotatePage
 * read it again. A weakly held handler resumes the orientation controller one second after
 * onResume, and onPause cancels it.
 */
package com.huawei.ar.measure;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.ar.measure.ui.OrientationController;
import com.huawei.ar.measure.ui.userguide.FragmentParamUtils;
import com.huawei.ar.measure.ui.userguide.NoScrollViewPager;
import com.huawei.ar.measure.ui.userguide.UserGuidePagerAdapter;
import com.huawei.ar.measure.ui.userguide.page.AreaPageFragment;
import com.huawei.ar.measure.ui.userguide.page.BaseFragment;
import com.huawei.ar.measure.ui.userguide.page.BodyPageFragment;
import com.huawei.ar.measure.ui.userguide.page.HeartPageFragment;
import com.huawei.ar.measure.ui.userguide.page.HeightPageFragment;
import com.huawei.ar.measure.ui.userguide.page.LengthPageFragment;
import com.huawei.ar.measure.ui.userguide.page.ObjectsPageFragment;
import com.huawei.ar.measure.ui.userguide.page.VolumePageFragment;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.CustomConfigurationUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.MathUtil;
import com.huawei.ar.measure.utils.PreferencesUtil;
import com.huawei.ar.measure.utils.StorageUtil;
import com.huawei.hiar.AREnginesApk;
import com.huawei.hiar.ARSession;
import com.huawei.hiar.exceptions.ARUnavailableClientSdkTooOldException;
import com.huawei.hiar.exceptions.ARUnavailableConnectServerTimeOutException;
import com.huawei.hiar.exceptions.ARUnavailableDeviceNotCompatibleException;
import com.huawei.hiar.exceptions.ARUnavailableServiceApkTooOldException;
import com.huawei.hiar.exceptions.ARUnavailableServiceNotInstalledException;
import com.huawei.hiar.exceptions.ARUnavailableUserDeclinedInstallationException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户指导界面，配置方向随系统，但控件角度跟随设备
 *
 */
public class UserGuideActivity extends BaseFragmentActivity implements BaseFragment.UserGuidePageCallback {
    private static final String TAG = UserGuideActivity.class.getSimpleName();

    /**
     * Passed to setOffscreenPageLimit. The pager holds at most seven pages, so a limit of six on
     * each side keeps every page attached once it has been created.
     */
    private static final int CACHED_FRAGMENT_COUNT = 6;

    // 测立方体(默认) - 0
    private static final int OBJECTS_PAGER_FRAGMENT_INDEX = 0;

    // 测距离 - 1
    private static final int LENGTH_PAGER_FRAGMENT_INDEX = 1;

    // 测面积 - 2
    private static final int AREA_PAGER_FRAGMENT_INDEX = 2;

    // 测体积 - 3
    private static final int VOLUME_PAGER_FRAGMENT_INDEX = 3;

    // 测人体 - 4
    private static final int BODY_PAGER_FRAGMENT_INDEX = 4;

    // 测心率 - 5
    private static final int HEART_PAGER_FRAGMENT_INDEX = 5;

    // 测身高模式 - 6
    private static final int HEIGHT_PAGER_FRAGMENT_INDEX = 6;

    // 不支持心率时，测身高模式的索引 - 5
    private static final int HEIGHT_FRAGMENT_ONLY_INDEX = 5;

    //ui 界面片段数量
    private static final int FRAGMENT_COUNT = 10;

    /**
     * Message code posted by onResume and checked in resumeOrientationController.
     */
    private static final int ORIENTATION_CONTROLLER_DO_RESUME = 1;

    /**
     * Delay in milliseconds between onResume and resuming the orientation controller.
     */
    private static final int DELAY_MILLIS = 1000;

    // 刘海屏
    private String mNotchScreenProp = CustomConfigurationUtil.getNotchScreenProp();

    // 是否支持心率测量
    private boolean mIsSupportHeartRateMode = false;

    //EXit键的图标
    private ImageView mExitIcon;

    //用户片段
    private List<BaseFragment> mFragments;

    // 屏幕方向监听
    private OrientationController mOrientationController;

    // 方向控制通知
    private UserGuideHandler mHandler = null;

    // 当前屏幕方向
    private int mOrientationRotation = -1;

    // 是否处于横屏模式
    private boolean mIsLandscape = true;

    /**
     * Holds a session only while checkSession runs; it is stopped and cleared again before that
     * method returns.
     */
    private ARSession mArSession;

    // 方向改变触发的回调
    private OrientationController.OrientationChangedListener mOrientationChangedListener =
            new OrientationController.OrientationChangedListener() {
        // Forwards raw sensor angles to handleOrientationChanged, which does all the filtering.
        @Override
        public void onOrientationChanged(int orientation) {
            handleOrientationChanged(orientation);
        }
    };

    //我们的视图分页器，有一个不进行滚动的分页器ViewPager
    private NoScrollViewPager mUserGuideViewPager;

    /**
     * 创建session 获取相机参数，判断是否支持心率测量
     */
    private void checkSession() {
        // Every failure is logged and swallowed, so mIsSupportHeartRateMode stays false unless the
        // session was created and AppUtil.isSupportHeartRate returned true.
        try {
            if (!checkArEngineAbility()) {
                Log.debug(TAG, "AREngine not ready, close measure");
                return;
            }
            mArSession = new ARSession(AppUtil.getContext());
            mIsSupportHeartRateMode = AppUtil.isSupportHeartRate(mArSession);
        } catch (ARUnavailableServiceNotInstalledException e) {
            Log.warn(TAG, "Creating arSession err " + e.getClass().getSimpleName());
        } catch (ARUnavailableServiceApkTooOldException e) {
            Log.warn(TAG, "Creating arSession err " + e.getClass().getSimpleName());
        } catch (ARUnavailableClientSdkTooOldException e) {
            Log.warn(TAG, "Creating arSession err " + e.getClass().getSimpleName());
        } catch (ARUnavailableDeviceNotCompatibleException e) {
            Log.warn(TAG, "Creating arSession err " + e.getClass().getSimpleName());
        } catch (ARUnavailableUserDeclinedInstallationException | ARUnavailableConnectServerTimeOutException e) {
            Log.warn(TAG, "Creating arSession err " + e.getClass().getSimpleName());
        } catch (Exception e) {
            Log.warn(TAG, "Creating arSession err " + e.getClass().getSimpleName());
        }
        // stop session
        AppUtil.stopArSession(mArSession);
        // The field is cleared after stopping so no later code can reach a stopped session.
        mArSession = null;
    }

    private boolean checkArEngineAbility() {
        // When the engine is not ready, this opens ConnectAppMarketActivity and finishes this
        // activity. onCreate still goes on after checkSession returns.
        if (!AREnginesApk.isAREngineApkReady(AppUtil.getContext())) {
            Log.error(TAG, "not Install AR Engine Apk");
            //跳转到应用市场页面
            AppUtil.startActivity(AppUtil.getContext(), new Intent(AppUtil.getContext(), ConnectAppMarketActivity.class));
            AppUtil.finishActivity(UserGuideActivity.this);
            return false;
        }
        return AREnginesApk.isAREngineApkReady(AppUtil.getContext());
    }

    /**
     * 处理屏幕方向改变
     *
     * @param orientation 方向角度
     */
    private void handleOrientationChanged(int orientation) {
        // Changes smaller than 70 degrees are dropped first, so sensor jitter around one position
        // does not rotate the pages back and forth.
        if (!isOrientationChanged(orientation)) {
            return;
        }
        int newOrientation = StorageUtil.roundOrientation(orientation);
        if (newOrientation == mOrientationRotation) {
            return;
        }
        mOrientationRotation = newOrientation;
        // In landscape the layout is locked 90 degrees off the device angle, so the angle is
        // shifted to be relative to the layout. For example, a device angle of 270 gives (270 +
        // 90) % 360 = 0, and 0 gives 90.
        int fragmentOrientation = mIsLandscape ? (newOrientation + 90) % 360 : newOrientation;

        // Only tablets rotate the pages, and 180 is never applied. mOrientationRotation is still
        // updated above, so phones keep tracking the device angle.
        if (AppUtil.isTablet() && fragmentOrientation != 180) {
            rotateFragment(fragmentOrientation);
            // rotateFragment runs before the stored angle is updated, so
            // rotateBottomMenuAndBackground compares the old stored angle with the new one.
            if (FragmentParamUtils.getCurrentOrientation() != fragmentOrientation) {
                //保存当前的方向角度
                FragmentParamUtils.setCurrentOrientation(fragmentOrientation);
            }
        }
    }

    private boolean isOrientationChanged(int newOrientation) {
        // 大于70时才转屏
        if (mOrientationRotation != -1) {
            // Shortest circular distance between the two angles. With a previous angle of 0 and a
            // new one of 300, the values are 300 and 60, so the minimum is 60 and the event is
            // ignored. A new angle of 280 gives 80 and is accepted. The first event (previous -1)
            // is always accepted.
            int minAngle = MathUtil.min(Math.abs(newOrientation - mOrientationRotation), 360 - Math.abs(newOrientation
                    - mOrientationRotation));
            if (minAngle < 70) {
                return false;
            }
        }
        return true;
    }

    /**
     * 旋转fragment
     * @param newFragmentOrientation 设备的方向
     */
    private void rotateFragment(int newFragmentOrientation) {
        // Rotates every attached fragment, not only the visible one, so pages already look right
        // when the pager switches to them.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            Log.warn(TAG, "orientation changed fragmentManager = null");
            return;
        }

        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            Log.warn(TAG, "orientation changed fragments = null");
            return;
        }

        int fragmentSize = fragments.size();
        for (int k = 0; k < fragmentSize; k++) {
            // Assumes every fragment held by the manager is a BaseFragment; the cast would throw
            // for any other type.
            BaseFragment fragment = (BaseFragment) fragments.get(k);
            if (fragment != null) {
                View view = fragment.getView();
                rotateBottomMenuAndBackground(newFragmentOrientation, view);
                // 0, 90 and 270 map to the middle, left and right layouts. Any other angle leaves
                // the page content alone, although the bottom menu was already handled above.
                switch (newFragmentOrientation) {
                    case 0:
                        fragment.rotateToMiddle(view);
                        break;
                    case 90:
                        fragment.rotateToLeft(view);
                        break;
                    case 270:
                        fragment.rotateToRight(view);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 旋转底部菜单和背景
     *
     * @param newFragmentOrientation 旋转方向角
     * @param view 当前旋转界面的view
     */
    private void rotateBottomMenuAndBackground(int newFragmentOrientation, View view) {
        if (view == null) {
            Log.warn(TAG, "rotateBottomMenuAndBackground view == null");
            return;
        }
        ImageView firstLevelObjectsMenuIcon = view.findViewById(R.id.first_level_objects_menu);
        ImageView firstLevelBodyMenuIcon = view.findViewById(R.id.first_level_body_menu);

        // The exit icon belongs to the activity, while the two menu icons are looked up in the
        // page view. A page missing either icon gets no rotation here.
        if (firstLevelBodyMenuIcon == null || firstLevelObjectsMenuIcon == null || mExitIcon == null) {
            Log.warn(TAG, "rotateBottomMenuAndBackground item view is null");
            return;
        }

        int currentPage = mUserGuideViewPager.getCurrentItem();

        int rotation = FragmentParamUtils.getCurrentOrientation();
        int angle = rotation - newFragmentOrientation;
        // Compares the stored angle with the new one. Going from 90 to 270 gives -180, so pages
        // other than the objects and body pages skip the menu rotation. Indices 0 and 4 do not
        // depend on whether the heart page exists.
        if ((currentPage != OBJECTS_PAGER_FRAGMENT_INDEX && currentPage != BODY_PAGER_FRAGMENT_INDEX)
                && (Math.abs(angle) == 180)) {
            Log.info(TAG, "rotateBottomMenuAndBackground not object,not body,is 180 angle ");
            return;
        }

        LinearLayout bottomMenuTips = view.findViewById(R.id.first_level_menu);
        // At 90 the exit and menu icons turn to 270. At 270 the tips bar turns 180 and the exit
        // icon turns 90. Other angles leave all rotations as they were.
        if (newFragmentOrientation == 0) {
            bottomMenuTips.setRotation(0);
            firstLevelObjectsMenuIcon.setRotation(0);
            firstLevelBodyMenuIcon.setRotation(0);
            mExitIcon.setRotation(0);
        } else if (newFragmentOrientation == 90) {
            bottomMenuTips.setRotation(0);
            firstLevelObjectsMenuIcon.setRotation(270);
            firstLevelBodyMenuIcon.setRotation(270);
            mExitIcon.setRotation(270);
        } else if (newFragmentOrientation == 270) {
            bottomMenuTips.setRotation(180);
            firstLevelObjectsMenuIcon.setRotation(270);
            firstLevelBodyMenuIcon.setRotation(270);
            mExitIcon.setRotation(90);
        }
    }

    private void resetSecondMenuTopMargin(ImageView secondMenuBg) {
        if (secondMenuBg == null) {
            Log.error(TAG, "resetSecondMenuTopMargin view is null");
            return;
        }

        // Assumes the second-menu background sits in a RelativeLayout; its top margin comes from
        // the position that FragmentParamUtils holds.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) secondMenuBg.getLayoutParams();
        params.topMargin = FragmentParamUtils.getSecondLevelMenuLocation();

        secondMenuBg.setLayoutParams(params);
    }

    /**
     * 设置方向控制器
     */
    private void setRequestedOrientation() {
        Configuration config = getResources().getConfiguration();
        int orientation = config.orientation;
        // The current configuration is locked as the requested orientation. Device rotation after
        // that does not change the layout and is handled only by the sensor path.
        mIsLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
        Log.info(TAG, "setRequestedOrientation :" + mIsLandscape);
        this.setRequestedOrientation(mIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void initExitBtn() {
        // 添加状态栏的高度
        FrameLayout.LayoutParams exitBtnLayoutParams = (FrameLayout.LayoutParams) mExitIcon.getLayoutParams();
        // Pushes the exit button below the status bar, because the window is full screen.
        exitBtnLayoutParams.topMargin = AppUtil.getStatusBarHeight(AppUtil.getContext());

        mExitIcon.setLayoutParams(exitBtnLayoutParams);
        // 设置退出按钮的点击事件
        mExitIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before navigating so repeated taps cannot start MainActivity more than
                // once.
                mExitIcon.setClickable(false);
                startMainActivity();
            }
        });
    }

    /**
     * Runs from onResume and onConfigurationChanged. It records the new size first, so each
     * fragment's reset and illustration resize can read it.
     */
    private void setDisplayMetrics() {
        WindowManager wm = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // 像素
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        FragmentParamUtils.setUserGuideActivitySize(width, height);
        for (BaseFragment fragment : mFragments) {
            if (fragment != null) {
                fragment.resetCurrentFragment();
                fragment.resetIllustrationSize();
            }
        }
        showSlitScreenMask(width, height);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDisplayMetrics();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // 设置全屏属性
        Window window = getWindow();
        // Set before setContentView so the layout is measured against the full-screen window.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AppUtil.adaptSpecialShapedScreen(this, mNotchScreenProp);
        setRequestedOrientation();
        setContentView(R.layout.activity_user_guide);
        mExitIcon = findViewById(R.id.exit_user_guide);
        initExitBtn();

        // 判断session是否可创建
        checkSession();
        // 添加延迟处理器
        mHandler = new UserGuideHandler(this);

        WindowManager wm = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // 像素
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The size is recorded before initPage so the fragments can read it when their views are
        // first created.
        FragmentParamUtils.setUserGuideActivitySize(width, height);

        // 屏幕旋转触发器
        mOrientationController = new OrientationController(this, 0);
        // The controller only starts delivering events after the delayed resume that onResume
        // schedules.
        mOrientationController.addOrientationListener(mOrientationChangedListener);

        // Must follow checkSession, because the page list depends on the heart-rate flag set
        // there.
        initPage();
    }

    private void initPage() {
        mUserGuideViewPager = findViewById(R.id.user_guide_view);

        // The list ends up with six pages, or seven when heart rate is supported.
        mFragments = new ArrayList<>(FRAGMENT_COUNT);
        BaseFragment objectsFragment = new ObjectsPageFragment();
        mFragments.add(objectsFragment);

        BaseFragment lengthFragment = new LengthPageFragment();
        mFragments.add(lengthFragment);

        BaseFragment areaFragment = new AreaPageFragment();
        mFragments.add(areaFragment);

        BaseFragment volumeFragment = new VolumePageFragment();
        mFragments.add(volumeFragment);

        BaseFragment bodyFragment = new BodyPageFragment();
        mFragments.add(bodyFragment);

        // Without heart-rate support, the height page takes index 5 instead of 6.
        if (isSupportHeartRateMode()) {
            BaseFragment heartFragment = new HeartPageFragment();
            mFragments.add(heartFragment);
        }

        BaseFragment heightFragment = new HeightPageFragment();
        mFragments.add(heightFragment);

        UserGuidePagerAdapter viewPagerAdapter = new UserGuidePagerAdapter(getSupportFragmentManager(), mFragments);
        mUserGuideViewPager.setAdapter(viewPagerAdapter);
        // Swiping is off, so pages change only through onPageSwitch callbacks from the fragments.
        mUserGuideViewPager.setScroll(false);
        mUserGuideViewPager.setOffscreenPageLimit(CACHED_FRAGMENT_COUNT);

        // Index 0 is not a view id, so it falls to the default branch of switchPage and opens the
        // objects page.
        switchPage(OBJECTS_PAGER_FRAGMENT_INDEX);
    }

    /**
     * 切换视图
     */
    private void switchPage(int itemId) {
        Log.info(TAG, "switch page to " + itemId);
        // itemId is the id of the "next" control on the current page. The height page's control
        // ends the guide instead of switching pages.
        if (itemId == R.id.next_height) {
            startMainActivity();
            return;
        }
        int targetIndex;
        switch (itemId) {
            case R.id.next_objects:
                targetIndex = LENGTH_PAGER_FRAGMENT_INDEX;
                break;
            case R.id.next_length:
                targetIndex = AREA_PAGER_FRAGMENT_INDEX;
                break;
            case R.id.next_area:
                targetIndex = VOLUME_PAGER_FRAGMENT_INDEX;
                break;
            case R.id.next_volume:
                targetIndex = BODY_PAGER_FRAGMENT_INDEX;
                break;
            case R.id.next_body:
                targetIndex = HEART_PAGER_FRAGMENT_INDEX;
                break;
            case R.id.next_heart:
                targetIndex = HEIGHT_PAGER_FRAGMENT_INDEX;
                break;
            default:
                targetIndex = OBJECTS_PAGER_FRAGMENT_INDEX;
                break;
        }

        // Without heart support the list has six pages, so the body page's next control leads to
        // index 5, which is then the height page. next_heart (index 6) can only come from the
        // heart page, which exists only when supported.
        if (targetIndex == HEART_PAGER_FRAGMENT_INDEX && !mIsSupportHeartRateMode) {
            targetIndex = HEIGHT_FRAGMENT_ONLY_INDEX;
        }

        // The target page is rotated to the stored angle before it is shown, so it does not first
        // appear in a stale orientation.
        rotatePage(targetIndex);

        if (mUserGuideViewPager != null) {
            mUserGuideViewPager.setCurrentItem(targetIndex);
        }
    }

    private void rotatePage(int viewIndex) {
        if (mFragments == null || mFragments.isEmpty()) {
            Log.warn(TAG, "rotatePage mFragments = " + mFragments);
            return;
        }
        // viewIndex must be a valid position in mFragments. getView is null for a page whose view
        // has not been created yet, and then nothing is rotated.
        BaseFragment fragment = mFragments.get(viewIndex);
        View view = fragment.getView();
        if (view == null) {
            Log.warn(TAG, "rotatePage view is null, index = " + viewIndex);
            return;
        }
        switch (FragmentParamUtils.getCurrentOrientation()) {
            case 0:
                mFragments.get(viewIndex).rotateToMiddle(view);
                break;
            case 90:
                mFragments.get(viewIndex).rotateToLeft(view);
                break;
            case 270:
                mFragments.get(viewIndex).rotateToRight(view);
                break;
            default:
                break;
        }

        // The stored angle is passed as both the old and the new angle, so their difference is 0
        // and the 180-degree skip in rotateBottomMenuAndBackground never triggers here.
        rotateBottomMenuAndBackground(FragmentParamUtils.getCurrentOrientation(), view);
    }

    /**
     * 显示分屏幕的空屏蔽层
     *
     * @param screenWidth 屏幕宽度
     * @param screenHeight 屏幕高度
     */
    private void showSlitScreenMask(int screenWidth, int screenHeight) {
        // The mask depends on the current window type, such as split screen, and on the latest
        // pixel size.
        int windowType = AppUtil.getWindowType(this);
        AppUtil.showMultiWindowMask(this, windowType, screenWidth, screenHeight);
        Log.info(TAG, "show multi window screen mask");
    }

    @Override
    public void onInitSecondLevelMenu(ImageView secondMenuBg) {
        // Called by a page when it builds its second-level menu, so the menu's offset is set by
        // the activity.
        resetSecondMenuTopMargin(secondMenuBg);
    }

    /**
     * super is not called, so no view or fragment state is saved, and a recreated activity builds
     * its pages fresh.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // 不需要保存 savedInstance
    }

    @Override
    public void onPageSwitch(int itemId) {
        switchPage(itemId);
    }

    @Override
    protected void onDestroy() {
        Log.info(TAG, "onDestroy");
        // Cancels any exit toast from the inherited exit controller before teardown.
        mExitController.cancelExitToast();
        super.onDestroy();
        if (mOrientationController != null) {
            mOrientationController.onDestroy();
            mOrientationController = null;
        }
        // Drops the references to the page list. rotatePage treats a null list as having no pages.
        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
    }

    public boolean isSupportHeartRateMode() {
        return mIsSupportHeartRateMode;
    }

    @Override
    protected void onResume() {
        Log.info(TAG, "onResume");
        super.onResume();
        // Resuming the orientation controller is delayed by DELAY_MILLIS instead of happening
        // immediately in onResume.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(ORIENTATION_CONTROLLER_DO_RESUME, DELAY_MILLIS);
        }
        setDisplayMetrics();
    }

    @Override
    protected void onPause() {
        Log.info(TAG, "onPause");
        super.onPause();

        if (mHandler != null) {
            // Removing all messages cancels a pending delayed resume, so the controller is not
            // resumed after a pause.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mOrientationController != null) {
            mOrientationController.onPause();
        }
    }

    // 该handler内部使用必须注意内存泄露问题
    static class UserGuideHandler extends Handler {
        /**
         * Holds the activity weakly so a queued message does not keep a destroyed activity in
         * memory.
         */
        WeakReference<UserGuideActivity> mActivityReference;

        UserGuideHandler(UserGuideActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UserGuideActivity activity = mActivityReference.get();
            // The activity may have been collected while the message was queued.
            if (activity == null) {
                Log.warn(TAG, "handleMessage activity null");
                return;
            }
            activity.resumeOrientationController(msg);
        }
    }

    private void resumeOrientationController(Message msg) {
        if (msg == null) {
            return;
        }
        // Only the resume code is acted on; other message codes are ignored.
        if (msg.what == ORIENTATION_CONTROLLER_DO_RESUME) {
            if (mOrientationController != null) {
                mOrientationController.onResume();
            }
        }
    }

    /**
     * 启动主活动
     */
    private void startMainActivity() {
        // Reached from the exit icon and from the height page's next control. The preference is
        // written before MainActivity is started.
        PreferencesUtil.writeBoolean("persist_never_restore_user_guide_shown", false);
        Intent intent = new Intent(this, MainActivity.class);
        AppUtil.startActivity(UserGuideActivity.this, intent);
        AppUtil.finishActivity(UserGuideActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the inherited exit controller instead of the default finish.
        mExitController.onFragmentActivityBackPressed(this);
    }
}
