package com.huawei.ar.measure.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.opengl.Matrix;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.ar.measure.MultiWindowMaskActivity;
import com.huawei.ar.measure.R;
import com.huawei.ar.measure.mode.AutoHeightMeasureMode;
import com.huawei.ar.measure.mode.HeartRateMeasureMode;
import com.huawei.ar.measure.mode.HeightMeasureMode;
import com.huawei.ar.measure.mode.MeasureMode;
import com.huawei.ar.measure.serviceterm.CustomUrlSpan;
import com.huawei.hiar.ARCamera;
import com.huawei.hiar.ARConfigBase;
import com.huawei.hiar.ARFaceTrackingConfig;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARSession;
import com.huawei.hiar.ARTrackable;
import com.huawei.hiar.ARWorldTrackingConfig;
import com.huawei.hiar.exceptions.ARFatalException;
import com.huawei.hiar.exceptions.ARUnSupportedConfigurationException;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * Tool class
 *
 */

public class AppUtil {
    /**
     * Default window mode: fullscreen
     */
    public static final int APP_DEFAULT_WINDOWING_MODE_FULLSCREEN = 1;

    /**
     * Not support spilt screen ratio
     */
    public static final float NOT_SUPPORT_SPLIT_SCREEN_CONDITION = 1.65f;
    
    /**
     * Dark mode
     */
    public static final int SYS_DARK_MODE = 33;

    private static final String BACKGROUD_MODE_BLACK = "black";

    private static final String BACKGROUD_MODE_WHITE = "white";

    private static final float RATIO_2_TO_1 = 2;

    private static final String DEFAULT_STATUS = "default";

    private static final String KEY_NAVIGATION_BAR_STATUS = "navigationbar_is_min";

    private static final String TAG = "OSGI_NCAM_" + AppUtil.class.getSimpleName();

    private static final String BRAND_HUAWEI = "HUAWEI";
    
    /**
     * Layout always enables layoutInDisplayCutoutMode
     */
    private static final int LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS = 1;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final String CHINESE_REGION = "CN";

    private static final String TALKBACK_PKGNAME = "com.google.android.marvin.talkback";

    private static final String TALKBACK_SERVICENAME = "com.google.android.marvin.talkback.TalkBackService";

    private static final String SCREENREADER_PKGNAME = "com.bjbyhd.screenreader_huawei";

    private static final String SCREENREADER_SERVICENAME = "com.bjbyhd.screenreader_huawei.ScreenReaderService";

    private static float sDisplayDensity = 0.f;

    private static float sScaledDensity = 0.f;

    private static Size sScreenPixel;
    
    private static int sScreenWidth = 0;
    
    private static int sScreenHeight = 0;
    
    private static Context sContext;

    private static int sIsRogSupport = 0;

    private static final List<String> FACE_SCENE_PHONE_BLACKLIST = Collections.singletonList("LYA");

    private static final String[] HEART_RATE_PHONE_BLACKLIST = {"TAH", "TET", "LYA"};

    private static final List<String> THERMAL_SPECIAL_PHONE_LIST = Collections.singletonList("BAL");
    
    private static int mMainActivityWidth = 0;
    
    private static int mMainActivityHeight = 0;

    private static final float CORRECTION_VALUE = 0.5f;

    /**
     * Updates the remote log status when the remote log state setting changes
     */
    private static ContentObserver mRemoteLogObserver = new ContentObserver(new Handler()) {
        // The observer's Handler is created with the no-argument constructor during class
        // initialisation. This class must therefore first be loaded on a thread that has a Looper,
        // or that constructor throws.
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // sContext must already be set when a change arrives. The observer is registered only
            // from initialize, after setContext.
            String hiViewRemoteLogState = Settings.Global.getString(
                    sContext.getContentResolver(), "hiview_remote_log_state");
            // Remote logging is on only when the setting exists and contains "907". A missing
            // setting turns it off.
            Log.setRemoteLogStatus(hiViewRemoteLogState != null && hiViewRemoteLogState.contains("907"));
        }
    };

    private AppUtil() {
        // do nothing.
    }

    /**
     * Let the window lay out into the display cutout area with a translucent status bar
     * @param activity activity
     * @param permissionRelied nothing is changed if empty
     */
    public static void adaptSpecialShapedScreen(Activity activity, String permissionRelied) {
        if (activity == null) {
            return;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        // Nothing changes below P or when permissionRelied is empty.
        if (sdkVersion < Build.VERSION_CODES.P || TextUtils.isEmpty(permissionRelied)) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // This is always true once the early return above has passed.
        if (sdkVersion >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(lp, LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);
        }
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Check whether the phone model supports the AR Engine face algorithm
     *
     * @return return true if support ,false if unsupport
     */
    public static boolean arEngineFaceAlgorithmPhoneCheck() {
        String phoneMode = Build.MODEL;
        // An unknown model is treated as supported.
        if (phoneMode == null) {
            Log.error(TAG, "Failed to get phone mode.");
            return true;
        }
        Log.info(TAG, "Model of the current phone is: " + phoneMode);
        for (String faceSceneBlackPhone : FACE_SCENE_PHONE_BLACKLIST) {
            if (phoneMode.length() >= faceSceneBlackPhone.length() && phoneMode.startsWith(faceSceneBlackPhone)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calculate the distance between two planes
     *
     * @param planeCenter Plane center
     * @param cameraPose Camera pose
     * @return return distance between two planes if no exception
     */
    public static float calculateDistanceToPlane(ARPose planeCenter, ARPose cameraPose) {
        if (planeCenter == null || cameraPose == null) {
            Log.warn(TAG, "calculateDistanceToPlane param null");
            // Null input reports a distance of 0, which isFloorPlaneValid does not count as
            // back-facing.
            return 0;
        }
        float[] normal = new float[3];
        float cameraX = cameraPose.tx();
        float cameraY = cameraPose.ty();
        float cameraZ = cameraPose.tz();
        // Axis 1 is the Y axis of the plane pose expressed in world space, used as the plane
        // normal. The result is the signed distance of the camera from the plane along that
        // normal. Example: plane centre y 0, normal (0, 1, 0) and camera y 1.4 give 1.4; a camera
        // under the plane gives a negative value.
        planeCenter.getTransformedAxis(1, 1.0f, normal, 0);

        return (cameraX - planeCenter.tx()) * normal[0] + (cameraY - planeCenter.ty()) * normal[1]
                + (cameraZ - planeCenter.tz()) * normal[2];
    }

    static int convertIntegerToInt(Integer integer) {
        // Null maps to 0.
        return integer != null ? integer : 0;
    }

    /**
     * Convert a dip value to pixels
     *
     * @param dipValue Dimension scale value(float) to be adapted
     * @return value(int) Screen adaptation
     */
    public static int dip2px(float dipValue) {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel. For
        // example, 10 dp at density 2.75 is 27.5 + 0.5, giving 28 px. Negative values do not round
        // symmetrically: -27.5 becomes -27. The result is 0 until initialize has set the density.
        return (int) (dipValue * sDisplayDensity + CORRECTION_VALUE);
    }

    /**
     * Finish activity
     *
     * @param activity the activity need finished
     */
    public static void finishActivity(Activity activity) {
        if (activity == null) {
            Log.warn(TAG, "finish activity input null");
            return;
        }
        // A BadParcelableException from finish is logged and not rethrown.
        try {
            activity.finish();
        } catch (BadParcelableException e) {
            Log.warn(TAG, "activity finish exception");
        }
    }

    /**
     * Get theme color
     *
     * @return return theme color if no exception
     */
    public static int getAccentColor() {
        // The color getters need the context set by initialize or setContext.
        return ContextCompat.getColor(sContext, R.color.emui_accent);
    }

    /**
     * Automatic height measurement configuration
     *
     * @param arSession session
     * @return ARConfig
     */
    public static Optional<ARWorldTrackingConfig> getAutoHeightConfig(ARSession arSession) {
        if (arSession == null) {
            Log.debug(TAG, "configAutoHeightSession arSession null");
            return Optional.empty();
        }
        ARWorldTrackingConfig arConfig = new ARWorldTrackingConfig(arSession);
        arConfig.setSemanticMode(1);
        arConfig.setPowerMode(ARConfigBase.PowerMode.ULTRA_POWER_SAVING);
        arConfig.setFaceDetectMode(ARConfigBase.FaceDetectMode.FACE_ENABLE_DEFAULT.getEnumValue());
        arConfig.setPlaneFindingMode(ARConfigBase.PlaneFindingMode.HORIZONTAL_ONLY);
        return Optional.of(arConfig);
    }

    /**
     * Get system background color mode
     *
     * @param context context
     * @return String
     */
    public static String getBackgroundColor(Context context) {
        if (context == null) {
            return BACKGROUD_MODE_WHITE;
        }
        int currentMode = context.getResources().getConfiguration().uiMode;
        // The whole uiMode must equal 33. Any other combination of type and night bits yields
        // white.
        String backgroundColor = (currentMode == AppUtil.SYS_DARK_MODE) ? BACKGROUD_MODE_BLACK : BACKGROUD_MODE_WHITE;
        Log.info(TAG, "getBackgroundMode: " + backgroundColor);
        return backgroundColor;
    }

    /**
     * Basic configuration
     *
     * @param arSession the arSession
     * @return ARConfig
     */
    public static Optional<ARWorldTrackingConfig> getBaseConfig(ARSession arSession) {
        if (arSession == null) {
            Log.debug(TAG, "configBaseSession arSession null");
            return Optional.empty();
        }
        ARWorldTrackingConfig arWorldTrackingConfig = new ARWorldTrackingConfig(arSession);
        arWorldTrackingConfig.setSemanticMode(2);
        arWorldTrackingConfig.setPowerMode(ARConfigBase.PowerMode.ULTRA_POWER_SAVING);
        return Optional.of(arWorldTrackingConfig);
    }

    /**
     * Get context
     *
     * @return return context if no exception
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     *  Get Delete color
     *
     * @return return Delete color if no exception
     */
    public static int getDeleteColor() {
        return ContextCompat.getColor(sContext, R.color.history_record_delete_color);
    }

    /**
     * Get base blue color
     *
     * @return return functional blue color if no exception
     */
    public static int getFunctionalBlue() {
        return ContextCompat.getColor(sContext, R.color.emui_functional_blue);
    }

    /**
     * Heart rate face tracking configuration
     *
     * @param arSession arSession
     * @return ARConfig
     */
    public static Optional<ARFaceTrackingConfig> getHeartRateConfig(ARSession arSession) {
        if (arSession == null) {
            Log.warn(TAG, "getHeartRateConfig arSession null");
            return Optional.empty();
        }
        ARFaceTrackingConfig heartRateConfig = new ARFaceTrackingConfig(arSession);
        heartRateConfig.setFaceDetectMode(ARConfigBase.FaceDetectMode.HEALTH_ENABLE_DEFAULT.getEnumValue());
        heartRateConfig.setEnableItem(64L);
        heartRateConfig.setCameraLensFacing(ARConfigBase.CameraLensFacing.FRONT);
        heartRateConfig.setFocusMode(ARConfigBase.FocusMode.AUTO_FOCUS);
        return Optional.of(heartRateConfig);
    }

    /**
     * Get main activity height
     *
     * @return return main activity height if no exception
     */
    public static int getMainActivityHeight() {
        // This is 0 until setMainActivitySize is called.
        return mMainActivityHeight;
    }

    /**
     * Get main activity width
     *
     * @return return main actibity width if no exception
     */
    public static int getMainActivityWidth() {
        return mMainActivityWidth;
    }

    /**
     * Manually measure height configuration
     *
     * @param arSession the arSession
     * @return ARConfig
     */
    public static Optional<ARWorldTrackingConfig> getManualHeightConfig(ARSession arSession) {
        if (arSession == null) {
            Log.debug(TAG, "configManualHeightSession arSession null");
            return Optional.empty();
        }
        ARWorldTrackingConfig arWorldTrackingConfig = new ARWorldTrackingConfig(arSession);
        arWorldTrackingConfig.setFaceDetectMode(ARConfigBase.FaceDetectMode.FACE_ENABLE_DEFAULT.getEnumValue());
        arWorldTrackingConfig.setPlaneFindingMode(ARConfigBase.PlaneFindingMode.ENABLE);
        return Optional.of(arWorldTrackingConfig);
    }

    private static String getManufacturerType() {
        Object productType = CustomConfigurationUtil.getSystemProperty("ro.product.manufacturer", DEFAULT_STATUS,
                String.class).orElse("");
        if (productType instanceof String) {
            return (String) productType;
        }
        return DEFAULT_STATUS;
    }
    
    /**
     * Multicolor font concatenation
     *
     * @param content span content
     * @param specialContent texts inside the content to apply the spans to
     * @param linkArgs spans to apply, one for each special text
     * @return a layout of the span char sequence
     */
    public static Optional<SpannableStringBuilder> getMulticolorSpanBuilder(String content, String[] specialContent, CustomUrlSpan[] linkArgs) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Only the first occurrence of each special text gets its span. linkArgs needs at least as
        // many entries as specialContent. If any text is not found, the result is empty rather
        // than partial. Neither the content nor the arrays are null-checked.
        for (int index = 0; index < specialContent.length; index++) {
            int start = content.indexOf(specialContent[index]);
            if (start < 0) {
                Log.error(TAG, "Index invalid:" + index);
                return Optional.empty();
            }
            int end = start + specialContent[index].length();
            builder.setSpan(linkArgs[index], start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return Optional.of(builder);
    }

    /**
     * Gets the navigation bar height
     * @param context context
     * @return navigation bar height
     */
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        if (context == null) {
            return navigationBarHeight;
        }
        // Only the existence of the config_showNavigationBar resource is tested, not its boolean
        // value.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
            int barResourceExist = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeight = context.getResources().getDimensionPixelSize(barResourceExist);
            Log.debug(TAG, "getNavigationBarHeight() = " + navigationBarHeight);
        } else {
            Log.debug(TAG, "getNavigationBarHeight() = 0");
        }
        return navigationBarHeight;
    }

    private static String getProductLocaleRegion() {
        Object productLocaleRegion = CustomConfigurationUtil.getSystemProperty("ro.product.locale.region",
                DEFAULT_STATUS, String.class).orElse("");
        if (productLocaleRegion instanceof String) {
            return (String) productLocaleRegion;
        }
        return DEFAULT_STATUS;
    }

    private static String getProductType() {
        Object productType = CustomConfigurationUtil.getSystemProperty("ro.build.characteristics", DEFAULT_STATUS,
                String.class).orElse("");
        if (productType instanceof String) {
            return (String) productType;
        }
        return DEFAULT_STATUS;
    }

    /**
     * Get screen height
     *
     * @param context context
     * @param isTotalHeight contain navigation bar height
     * @return screenHeight
     */
    public static int getScreenHeight(Context context, boolean isTotalHeight) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        if (display == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        if (isTotalHeight) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return metrics.heightPixels;
    }

    /**
     * Get screen width
     *
     * @param context context
     * @return screenWidth
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        if (display == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Get specific color
     *
     * @param context the context
     * @param colorId the color id
     * @return specific color
     */
    public static int getSpecificColor(Context context, int colorId) {
        if (context == null) {
            return 0;
        }
        Resources.Theme theme = context.getTheme();
        Resources resources = context.getResources();
        if (theme == null || resources == null) {
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        // colorId is a theme attribute id, resolved through the theme to a color resource.
        theme.resolveAttribute(colorId, typedValue, true);
        return resources.getColor(typedValue.resourceId, theme);
    }
    
    /**
     * Gets the height of the status bar
     * @param context context
     * @return status bar height
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        if (context == null) {
            return statusBarHeight;
        }
        @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
        int barResourceExist = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the resource id is absent, the height stays 0.
        if (barResourceExist > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(barResourceExist);
            Log.debug(TAG, "getStatusBarHeight() = " + statusBarHeight);
        } else {
            Log.debug(TAG, "getNavigationBarHeight() = 0");
        }
        return statusBarHeight;
    }

    /**
     * Get the window mode set by the app
     *
     * @return  the window mode
     */
    public static int getWindowType(Activity activity) {
        if (!AppUtil.isHuaweiProduct()) {
            return APP_DEFAULT_WINDOWING_MODE_FULLSCREEN;
        }
        try {
            // NoSuchMethodError is caught in case the running framework lacks this extension
            // method. Fullscreen is the fallback.
            return ActivityManagerEx.getActivityWindowMode(activity);
        } catch (NoSuchMethodError exception) {
            Log.warn(TAG, " getWindowType " + exception.getClass().getSimpleName());
            return APP_DEFAULT_WINDOWING_MODE_FULLSCREEN;
        }
    }

    /**
     * Initialize web settings: no cache, no file, content or DOM storage access
     * @param settings WebSettings
     */
    public static void initWebSettings(WebSettings settings) {
        if (settings == null) {
            return;
        }
        settings.setUseWideViewPort(false);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setGeolocationEnabled(false);
        settings.setNeedInitialFocus(false);
        settings.setAllowContentAccess(false);
        settings.setDomStorageEnabled(false);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
    }

    /**
     * initialize AppUtil
     * @param context context
     */
    public static void initialize(Context context) {
        Log.begin(TAG, "AppUtil.initialize");
        if (context == null) {
            return;
        }
        // The context must be stored first, because the remote log observer and the cached display
        // read both use sContext.
        setContext(context);

        startListenRemoteLogState();
        if (readScreenAndDisplayInfo()) {
            Log.end(TAG, "AppUtil.initialize");
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Object window = context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager windowManager = null;
        if (window instanceof WindowManager) {
            windowManager = (WindowManager) window;
        }

        // Returning here leaves the density at its previous value, which is 0 on a first run, so
        // dip2px then yields 0.
        if (windowManager == null) {
            Log.error(TAG, "initialize windowManager invalid!");
            return;
        }
        Display display = windowManager.getDefaultDisplay();
        // Landscape products take the real metrics, which include system bars. Other products use
        // the resource metrics of the stored context.
        if (CustomConfigurationUtil.isLandscapeProduct()) {
            display.getRealMetrics(displayMetrics);
        } else {
            displayMetrics = sContext.getResources().getDisplayMetrics();
        }

        Point realPoint = new Point();
        display.getRealSize(realPoint);

        sScreenWidth = displayMetrics.widthPixels;
        sScreenHeight = displayMetrics.heightPixels;

        // Width and height are normalised to the product's natural orientation, whatever the
        // current rotation. The real size is swapped with them, so sScreenPixel keeps the same
        // orientation.
        if ((CustomConfigurationUtil.isLandscapeProduct() && sScreenWidth < sScreenHeight) || (!CustomConfigurationUtil
            .isLandscapeProduct() && sScreenWidth > sScreenHeight)) {
            Log.debug(TAG, "swapWidthAndHeight CustomConfigurationUtil.isLandscapeProduct()="
                        + CustomConfigurationUtil.isLandscapeProduct() + "sScreenWidth=" + sScreenWidth + ",sScreenHeight=" + sScreenHeight);
            swapWidthAndHeight();
            int temp = realPoint.x;
            realPoint.x = realPoint.y;
            realPoint.y = temp;
        }

        Log.debug(TAG, "initialize sScreenWidth = " + sScreenWidth + "sScreenHeight = " + sScreenHeight);
        sDisplayDensity = displayMetrics.density;
        sScaledDensity = displayMetrics.scaledDensity;
        sScreenPixel = new Size(realPoint.x, realPoint.y);

        // Only a result of 0 caches the display info. With -1 or 1 the display is measured again
        // on every start.
        sIsRogSupport = isSupportRog();
        if (sIsRogSupport == 0) {
            writeScreenAndDisplayInfo();
        }
        Log.end(TAG, "AppUtil.initialize");
    }

    /**
     * Judge whether the version is Chinese version or not
     *
     * @return true if the current version is Chinese version ,otherwise false
     */
    public static boolean isChineseVersion() {
        String productLocaleRegion = getProductLocaleRegion();
        return CHINESE_REGION.equalsIgnoreCase(productLocaleRegion);
    }

    /**
     * Judging whether the camera is aimed at the floor
     *
     * @param arSession arSession
     * @param arCamera camera
     * @return return true if successfully camera aimed at the floor,or else return false
     */
    public static boolean isFindFloor(ARSession arSession, ARCamera arCamera) {
        if (arSession == null || arCamera == null) {
            Log.debug(TAG, "isFindFloor arSession or camera is null");
            return false;
        }
        boolean isFindFloor = false;
        Collection<ARPlane> allTrackables = arSession.getAllTrackables(ARPlane.class);
        for (ARPlane plane : allTrackables) {
            // The first valid floor plane ends the search. An empty trackable collection yields
            // false.
            if (isFloorPlaneValid(plane, arCamera.getDisplayOrientedPose())) {
                isFindFloor = true;
                break;
            }
        }
        Log.info(TAG, "isFindFloor:" + isFindFloor);
        return isFindFloor;
    }

    /**
     * judge product whether display in float window.
     *
     * @param windowType set the windows display type
     * @return return true if display in float window ,or else return false
     */
    public static boolean isFloatWindowDisplay(int windowType) {
        // Devices of any other brand never report floating mode, whatever windowType is.
        if (!AppUtil.isHuaweiProduct()) {
            return false;
        }
        // 102: floating window mode
        return windowType == 102;
    }

    /**
     * Judging whether a plane is a valid floor
     *
     * @param plane plane
     * @param cameraPose Camera pose
     * @return return true if the plane is a valid floor,or else return false
     */
    public static boolean isFloorPlaneValid(ARPlane plane, ARPose cameraPose) {
        if (plane == null || cameraPose == null) {
            Log.debug(TAG, "isFloorPlaneValid plane or cameraPose is null");
            return false;
        }
        // Checks run in order: semantic label, tracking state, side of the plane, then area. For
        // the area test, extents 0.5 by 0.7 give 0.35, which is below 0.4 and rejected.
        if (plane.getLabel() != ARPlane.SemanticPlaneLabel.PLANE_FLOOR) {
            Log.debug(TAG, "isFindFloor not floor:" + plane.getLabel());
            return false;
        }
        // A plane subsumed by another is skipped, so only the plane that absorbed it is
        // considered.
        if (plane.getTrackingState() != ARTrackable.TrackingState.TRACKING || plane.getSubsumedBy() != null) {
            Log.debug(TAG, "isFindFloor plane not tracking or getSubsumedBy not null.");
            return false;
        }

        // A negative distance means the camera is on the back side of the plane, i.e. below the
        // floor.
        if (calculateDistanceToPlane(plane.getCenterPose(), cameraPose) < 0) {
            Log.debug(TAG, "isFindFloor plane is back facing");
            return false;
        }

        // minimum plane area threshold
        if (plane.getExtentX() * plane.getExtentZ() < 0.4f) {
            Log.debug(TAG,
                "isFindFloor plane less than MIN_PLANE_THRESHOLD, x:" + plane.getExtentX() + " y:" + plane.getExtentZ());
            return false;
        }
        return true;
    }

    /**
     * Determine whether is full fold machine or not
     * @return is full fold machine or not
     */
    public static boolean isFoldDispProduct() {
        if (!AppUtil.isHuaweiProduct()) {
                    Log.warn(TAG, "not support isFold");
                    return false;
            }
            // Any non-empty value of the fold property marks a fold product.
            Object value = CustomConfigurationUtil.getSystemProperty("ro.config.hw_fold_disp", null, String.class).orElse(null);
            if (value instanceof String) {
                    return !StorageUtil.isEmptyString((String) value);
            }
            return false;
        }

    /**
     * Determine whether the whole fold machine is unfolded or not
     * @return is unfolded or not
     */
    public static boolean isFoldOpened() {
        Context context = AppUtil.getContext();
        if (context == null) {
            return false;
        }
        int screenWidth = AppUtil.getScreenWidth(context);
        int screenHeight = AppUtil.getScreenHeight(context, false);
        // Zero sizes return false before the division.
        if (screenWidth <= 0 || screenHeight <= 0) {
            return false;
        }
        boolean isFoldDisProduct = AppUtil.isFoldDispProduct();
        // On a fold product, a height/width ratio of at most 2 counts as unfolded. For example,
        // 2200 by 2480 gives 1.13 (open), while 1080 by 2400 gives 2.22 (folded). Width comes from
        // the real metrics and height from getMetrics.
        float screenRatio = (float) screenHeight / screenWidth;
        if (isFoldDisProduct && screenRatio <= AppUtil.RATIO_2_TO_1) {
            return true;
        }
        return false;
    }

    /**
     * Get if the phone is a HuaWei phone
     * @return true if phone brand is HUAWEI
     */
    public static boolean isHuaweiProduct() {
        return BRAND_HUAWEI.equals(getManufacturerType());
    }

    /**
     * Judging whether the screen reader mode is turned on
     * @return true if the current screen reader mode is enabled, otherwise false.
     */
    public static boolean isInScreenReadMode() {
        if (sContext == null) {
            return false;
        }
        // Accessibility must be enabled globally, and one of the two reader services must also be
        // listed.
        boolean isA11yEnable = Settings.Secure.getInt(sContext.getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
        if (!isA11yEnable) {
            return false;
        }

        String services = Settings.Secure.getString(sContext.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

        if (services == null) {
            return false;
        }

        ComponentName talkbackService = new ComponentName(TALKBACK_PKGNAME, TALKBACK_SERVICENAME);

        ComponentName screenReaderService = new ComponentName(SCREENREADER_PKGNAME, SCREENREADER_SERVICENAME);

        // This is a plain substring test on the enabled-services string.
        boolean bExistTalkback = services.contains(talkbackService.flattenToString());

        boolean bExistScreenReader = services.contains(screenReaderService.flattenToString());

        if (bExistTalkback || bExistScreenReader) {
            return true;
        }
        return false;
    }

    /**
     * judge product whether display in multi window.
     *
     * @param windowType set the windows display type
     * @return return true if display in multi window ,or else return false
     */
    public static boolean isMultiWindowDisplay(int windowType) {
        // Devices of any other brand never report multi-window, whatever windowType is.
        if (!AppUtil.isHuaweiProduct()) {
            return false;
        }
        // 100, 101: split screen modes, 102: floating window mode
        return windowType == 100
                || windowType == 101
                || windowType == 102;
    }

    /**
     * Is navigation bar exist
     *
     * @param context context
     * @return true if navigation bar exist
     */
    public static boolean isNavigationBarExist(Context context) {
        if (context == null) {
            return false;
        }
        // A setting of 0, or no setting at all, counts as a visible navigation bar.
        int navigationBar = Settings.Global.getInt(context.getContentResolver(), KEY_NAVIGATION_BAR_STATUS, 0);
        return navigationBar == 0;
    }

    private static boolean isPhoneModelSupportHeartRate() {
        String phoneModel = Build.MODEL;
        // An unknown model is treated as supported.
        if (phoneModel == null) {
            Log.error(TAG, "isPhoneModelSupportHeartRate: failed to get phone model.");
            return true;
        }
        for (String heartRateBlackPhone : HEART_RATE_PHONE_BLACKLIST) {
            // Prefix match: any model that starts with a listed code is excluded.
            if (phoneModel.length() >= heartRateBlackPhone.length() && phoneModel.startsWith(heartRateBlackPhone)) {
                Log.info(TAG, "phone model: " + phoneModel + " not support heart rate measure");
                return false;
            }
        }
        return true;
    }

    /**
     * Gets whether mode is physical measure mode
     * @param mode measure mode
     * @return true if mode is physical measure mode
     */
    public static boolean isPhysicalMeasureMode(MeasureMode mode) {
        return !(mode instanceof HeartRateMeasureMode) && !(mode instanceof HeightMeasureMode) && !(mode instanceof AutoHeightMeasureMode);
    }

    /**
     * Judge whether the font direction is from right to left
     *
     * @return return true if the layout direction is right to left, or else return false
     */
    public static boolean isRtl() {
        Context context = AppUtil.getContext();
        if (context == null) {
            Log.warn(TAG, "isRtl context null");
            return false;
        }
        // The direction comes from the default locale; the context only gates the check.
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * judge product whether display in split screen mode.
     *
     * @param windowType set the windows display type
     * @return return true if display in split screen,or else return false
     */
    public static boolean isSplitScreenDisplay(int windowType) {
        // Devices of any other brand never report split screen, whatever windowType is.
        if (!AppUtil.isHuaweiProduct()) {
            return false;
        }
        // 100, 101: split screen modes
        return windowType == 100
                || windowType == 101;
    }

    /**
     * judge product whether support heart rate detection.
     *
     * @param arSession arSession
     * @return return true if support,or else return false.
     */
    public static boolean isSupportHeartRate(ARSession arSession) {
        // The model check runs first, so listed models never touch the session.
        if (!isPhoneModelSupportHeartRate()) {
            return false;
        }
        if (arSession == null) {
            Log.warn(TAG, "isSupportHeartRate: arSession is null");
            return false;
        }
        ARFaceTrackingConfig heartRateConfig = AppUtil.getHeartRateConfig(arSession).orElse(null);
        if (heartRateConfig == null) {
            Log.warn(TAG, "isSupportHeartRate: config is null");
            return false;
        }
        try {
            // Configuring the session is the probe itself. On success the session keeps the
            // heart-rate configuration.
            arSession.configure(heartRateConfig);
            return true;
        } catch (ARUnSupportedConfigurationException exception) {
            Log.warn(TAG, "isSupportHeartRate: HeartRateConfig catch exception " + exception.getClass().getSimpleName());
            return false;
        }
    }

    private static int isSupportRog() {
        int isSupport = readRogInfo();
        // Any stored value other than -1 is returned without querying SurfaceControl again.
        if (isSupport != -1) {
            Log.info(TAG, "readRogInfo value = " + isSupport);
            return isSupport;
        }
        try {
            // This reflects on a hidden framework method. Any failure leaves isSupport at -1 and
            // writes nothing, so the lookup is tried again on the next initialize.
            Class<?> surfaceControlClass = Class.forName("android.view.SurfaceControl");
            Method isRogSupportMethod = surfaceControlClass.getDeclaredMethod("isRogSupport");
            isSupport = (int) isRogSupportMethod.invoke(null);
            writeRogInfo(isSupport);
            Log.info(TAG, "isSupportRog value = " + isSupport);
        } catch (ClassNotFoundException exception) {
            Log.error(TAG, "isSupportRog class name invalid!");
        } catch (SecurityException exception) {
            Log.error(TAG, "isSupportRog operation unsafe!");
        } catch (NoSuchMethodException exception) {
            Log.error(TAG, "isSupportRog method name invalid!");
        } catch (IllegalArgumentException exception) {
            Log.error(TAG, "isSupportRog input invalid!");
        } catch (IllegalAccessException exception) {
            Log.error(TAG, "isSupportRog operation inaccessible!");
        } catch (InvocationTargetException exception) {
            Log.error(TAG, "isSupportRog target invalid!");
        }
        return isSupport;
    }

    /**
     * Judge whether the product measures heart rate in landscape: only products whose panel is
     * landscape by nature do.
     *
     * @return true if supported, or else false
     */
    public static boolean isSupportHeartRateInLandscape() {
        return CustomConfigurationUtil.isLandscapeProduct();
    }

    /**
     * Return whether current device is tablet: not a fold product and product characteristics is tablet
     *
     * @return true mean device is tablet otherwise is not
     */
    public static boolean isTablet() {
        if (sContext == null) {
            return false;
        }
        // Fold products are never tablets, whatever their characteristics property says.
        if (AppUtil.isFoldDispProduct()) {
            return false;
        }
        String prodType = getProductType();
        return "tablet".equals(prodType);
    }

    /**
     * Determine whether the phone model is in the thermal special list
     * @return whether the phone model is in the list
     */
    public static boolean isThermalSpecialPhone() {
        String phoneModel = Build.MODEL;
        // An unknown model is not treated as thermal special.
        if (phoneModel == null) {
            Log.error(TAG, "isThermalSpecialPhone: Failed to get phone mode.");
            return false;
        }
        Log.info(TAG, "isThermalSpecialPhone: phoneModel is " + phoneModel);
        for (String thermalSpecialPhone : THERMAL_SPECIAL_PHONE_LIST) {
            if (phoneModel.length() >= thermalSpecialPhone.length() && phoneModel
                    .startsWith(thermalSpecialPhone)) {
                return true;
            }
        }
        return false;
    }

    private static int readRogInfo() {
        // -1 means unknown: the preference is missing, holds -1, or does not parse as an integer.
        int supportInfo = -1;
        try {
            supportInfo = Integer.parseInt(PreferencesUtil
                    .readScreenShotString("persist_never_restore", "rog_support_info", 3, 63, String.valueOf(-1)));
        } catch (NumberFormatException exception) {
            Log.debug(TAG, "readRogInfo parse Int failed");
        }
        return supportInfo;
    }

    private static boolean readScreenAndDisplayInfo() {
        // A stored ROG value of 1 turns the cache off, so on such devices initialize always
        // measures the display live.
        if (readRogInfo() == 1) {
            Log.warn(TAG, "readScreenAndDisplayInfo Support ROG feature not save display info");
            return false;
        }
        String displayInfo = PreferencesUtil.readScreenShotString("persist_never_restore", "screen_display_info", 3, 63, "");

        if (displayInfo == null || displayInfo.isEmpty()) {
            Log.warn(TAG, "readScreenAndDisplayInfo DisplayInfo is isEmpty");
            return false;
        }
        Log.info(TAG, "readScreenAndDisplayInfo DisplayInfo: " + displayInfo);
        String[] infoArray = displayInfo.split(",");
        // The entry must split into exactly the six fields that writeScreenAndDisplayInfo
        // produces. Any other count falls back to measuring.
        if (infoArray.length != 6) {
            Log.warn(TAG, "readScreenAndDisplayInfo Display infoArray.length: " + infoArray.length);
            return false;
        }
        try {
            // The static fields are assigned before the density and orientation checks run. A
            // false result can therefore leave them partly updated, and initialize then overwrites
            // every one of them.
            sScreenWidth = Integer.parseInt(infoArray[0]);
            sScreenHeight = Integer.parseInt(infoArray[1]);
            sDisplayDensity = Float.parseFloat(infoArray[2]);
            sScaledDensity = Float.parseFloat(infoArray[3]);
            sScreenPixel = new Size(Integer.parseInt(infoArray[4]), Integer.parseInt(infoArray[5]));

            // A cached entry only counts while the system density still matches the stored one.
            // After a display size change the densities differ and the entry is ignored.
            float systemDensity = sContext.getResources().getDisplayMetrics().density;
            if (!StorageUtil.floatEqual(systemDensity, sDisplayDensity)) {
                Log.warn(TAG, "readScreenAndDisplayInfo displayDensity is changed ");
                return false;
            }
            // This is the same orientation rule that initialize enforces before writing. Landscape
            // products store width >= height, all others width <= height.
            if ((CustomConfigurationUtil.isLandscapeProduct() && sScreenWidth < sScreenHeight) || (!CustomConfigurationUtil
                    .isLandscapeProduct() && sScreenWidth > sScreenHeight)) {
                Log.warn(TAG, "readScreenAndDisplayInfo persist screen info is error ");
                return false;
            }
            return true;
        } catch (NumberFormatException exception) {
            Log.error(TAG, "readScreenAndDisplayInfo read displayInfo error!");
            return false;
        }
    }

    /**
     * Bitmap recycling function
     * @param bitmap Bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already recycled bitmaps are ignored, so repeated calls do nothing further.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        bitmap.recycle();
    }

    /**
     * remove long click announce for accessibility
     *
     * @return {@link View.AccessibilityDelegate}
     */
    public static View.AccessibilityDelegate removeLongClickAnnounce() {
        return new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // Null host or info leaves the node untouched.
                if (host == null || info == null) {
                    return;
                }
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Both the flag and the action are removed, so accessibility services neither
                // announce nor offer a long click.
                info.setLongClickable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
            }
        };
    }

    /**
     * reset color style of button
     * @param context context
     * @param button HwButton
     */
    public static void resetButtonColorStyle(Context context, HwButton button) {
        if (context == null) {
            Log.warn(TAG, "resetButtonColorStyle: context null");
            return;
        }
        if (button == null) {
            Log.warn(TAG, "resetButtonColorStyle: button null");
            return;
        }
        Drawable buttonBackGround = context.getDrawable(R.drawable.hwbutton_default_emui);
        button.setBackground(buttonBackGround);
        int buttonTextNormalColor = context.getResources().getColor
                (R.color.hwbutton_selector_text_normal_emui, null);
        button.setTextColor(buttonTextNormalColor);
    }

    /**
     * reset textView size
     * @param context context
     * @param textView TextView
     * @param fontScale font scale
     */
    public static void resetTextViewSize(Context context, TextView textView, float fontScale) {
        if (context == null) {
            Log.warn(TAG, "resetTextViewSize: context null");
            return;
        }
        if (textView == null) {
            Log.warn(TAG, "resetTextViewSize: view null");
            return;
        }
        float currentScale = context.getResources().getConfiguration().fontScale;
        // This only ever shrinks text, capping the effective font scale at fontScale. For example,
        // 40 px at system scale 2.0 with a cap of 1.5 becomes 30 px. It works from the view's
        // current size, so a second call on the same view shrinks it again.
        if (currentScale > fontScale) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * fontScale / currentScale);
        }
    }

    /**
     * Run the runnable on the UI thread, directly if already on it
     *
     * @param run Runnable
     */
    public static void runOnUiThread(Runnable run) {
        if (run == null) {
            return;
        }

        // On the main thread the runnable runs before this method returns. From any other thread
        // it is queued and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            run.run();
        } else {
            MAIN_HANDLER.post(run);
        }
    }

    /**
     *  Set context
     *
     * @param context to set
     */
    public static void setContext(Context context) {
        AppUtil.sContext = context;
    }

    /**
     * Set display side mode
     *
     * @param activity activity
     */
    public static void setDisplaySideMode(Activity activity) {
        if (activity == null) {
            Log.warn(TAG, "the parameter activity is null");
            return;
        }
        if (!AppUtil.isHuaweiProduct()) {
            Log.warn(TAG, "not support DisplaySideMode");
            return;
        }
        if (activity.getWindow() == null) {
            Log.warn(TAG, "window is null");
            return;
        }
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        if (layoutParams == null) {
            Log.warn(TAG, "layoutParams is null");
            return;
        }
        // The display side mode is applied only above P.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
            layoutParamsEx.setDisplaySideMode(1);
        }
    }

    /**
     * Set Main Activity Size
     * @param width width
     * @param height height
     */
    public static void setMainActivitySize(int width, int height) {
        mMainActivityWidth = width;
        mMainActivityHeight = height;
    }

    /**
     * Display mask effect
     *
     * @param context activity
     * @param windowMode window show
     * @param windowWidth window width
     * @param windowHeight window height
     */
    public static void showMultiWindowMask(Activity context, int windowMode, int windowWidth, int windowHeight) {
        // A windowWidth of 0 makes the ratio infinite, or NaN when both sizes are 0; neither
        // passes the split-screen ratio test below.
        float windowRatio = (float) windowHeight / windowWidth;
        int screenWidth = AppUtil.getScreenWidth(getContext());
        int screenHeight = AppUtil.getScreenHeight(getContext(), false);
        Log.info(TAG, " show window type = " + windowMode + " windowWidth = " + windowWidth + " windowHeight = "
                + windowHeight + " screenRatio = " + windowRatio + " screenWidth = " + screenWidth + " screenHeight = " + screenHeight);
        // A split-screen window that covers the whole screen gets no mask.
        if (isSplitScreenDisplay(windowMode) && screenHeight == windowHeight && screenWidth == windowWidth) {
            return;
        }

        // && binds tighter than ||. The mask shows when a split-screen window is less than 1.65
        // times as tall as it is wide (1080 by 1500 gives 1.39). It also shows for any
        // multi-window mode on a tablet.
        if (isSplitScreenDisplay(windowMode) && windowRatio < NOT_SUPPORT_SPLIT_SCREEN_CONDITION
            || isMultiWindowDisplay(windowMode) && AppUtil.isTablet()) {
            Intent intent = new Intent(context, MultiWindowMaskActivity.class);
            AppUtil.startActivity(context, intent);
        }
    }

    /**
     * Start activity
     *
     * @param context context
     * @param intent activity start intent
     */
    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // NEW_TASK lets a non-Activity context start the activity. Note that the caller's intent
        // object is modified.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launch failures are logged only; the caller gets no signal.
        try {
            context.startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException | SecurityException exception) {
            Log.error(TAG, "startActivity exception.");
        }
    }

    /**
     * Start to listen for remote log state changes
     */
    private static void startListenRemoteLogState() {
        Log.info(TAG, "start listenRemoteLogState");
        // Needs sContext; initialize calls this only after setContext.
        sContext.getContentResolver()
                .registerContentObserver(Settings.Global.getUriFor("hiview_remote_log_state"), false,
                    mRemoteLogObserver);
    }

    /**
     * Close ARSession
     *
     * @param arSession arSession
     */
    public static void stopArSession(ARSession arSession) {
        if (arSession == null) {
            Log.warn(TAG, "stopArSession mArSession == null");
            return;
        }
        // An ARFatalException from stop is logged and not rethrown.
        try {
            Log.info(TAG, " Time track: arSession.stop start !");
            arSession.stop();
            Log.info(TAG, " Time track: arSession.stop end !");
        } catch (ARFatalException e) {
            Log.warn(TAG, "stopArSession ARFatalException");
        }
    }

    /**
     * Finish listening remote log state changes
     */
    public static void stopListenRemoteLogState() {
        // sContext must be set before this is called, or the call throws NullPointerException.
        sContext.getContentResolver().unregisterContentObserver(mRemoteLogObserver);
    }

    /**
     * Swap the screen width and height
     */
    private static void swapWidthAndHeight() {
        int temp = sScreenWidth;
        sScreenWidth = sScreenHeight;
        sScreenHeight = temp;
    }

    /**
     * Transform the result of the algorithm, the ratio is scaleRatio
     *
     * @param endPoints endPoints to be calculated
     * @param scaleRatio ratio
     * @return the result that the ratio is scaleRatio
     */
    public static int[] transformAlgorithmResult(int[] endPoints, float scaleRatio) {
        if (endPoints == null) {
            return new int[0];
        }

        for (int index = 0, length = endPoints.length; index < length; index++) {
            // The caller's array is scaled in place and returned. Each value truncates toward
            // zero, e.g. 101 * 0.5 = 50.5 becomes 50. Null input returns a new empty array rather
            // than null.
            endPoints[index] = (int) (endPoints[index] * scaleRatio);
        }
        return endPoints;
    }

    /**
     * To update world coordinates to screen coordinates
     *
     * @param position To update position
     * @param curWorldPose Current mat in world coordinates
     * @return Screen coordinates for cursor
     */
    public static float[] updateWorldPointToScreen(Vector3 position, float[] curWorldPose) {
        if (position == null || curWorldPose == null) {
            Log.debug(TAG, "updateWorldPointToScreen position or curWorldPose is null.");
            // Null input yields (0, 0), the top-left corner.
            return new float[2];
        }
        // The point is made homogeneous with w = 1 so the translation part of the matrix applies.
        float[] tmpInput = new float[]{position.x, position.y, position.z, 1.0f};
        float[] tmpResult = new float[4];
        Matrix.multiplyMV(tmpResult, 0, curWorldPose, 0, tmpInput, 0);
        // Dividing by w gives normalised device coordinates, which lie in -1..1 for points inside
        // the view.
        Vector3 ndcPose = new Vector3(tmpResult[0] / tmpResult[3], tmpResult[1] / tmpResult[3],
                tmpResult[2] / tmpResult[3]);
        // Maps normalised device coordinates to a 0..1 fraction of the view, flipping y because
        // screen y grows downward. NDC (0, 0) becomes (0.5, 0.5) and NDC (1, 1) becomes (1, 0).
        return new float[]{(ndcPose.x + 1.f) / 2.f, (1.f - ndcPose.y) / 2.f};
    }

    /**
     * Persist the ROG support information
     */
    private static void writeRogInfo(int supportInfo) {
        PreferencesUtil
            .writeString("persist_never_restore", "rog_support_info", String.valueOf(supportInfo));
    }

    /**
     * Persist screen and display info
     */
    private static void writeScreenAndDisplayInfo() {
        Log.begin(TAG, "writeScreenAndDisplayInfo");
        // Locale.ROOT keeps the decimal point a '.', which Float.parseFloat expects when the entry
        // is read back. A comma decimal separator would also break the split on ','. The six
        // fields are width, height, density, scaled density, pixel width and pixel height, for
        // example "1080,2340,3.000000,3.000000,1080,2340".
        String displayInfo = String.format(Locale.ROOT, "%d,%d,%f,%f,%d,%d", sScreenWidth, sScreenHeight,
                sDisplayDensity, sScaledDensity, sScreenPixel.getWidth(), sScreenPixel.getHeight());
        Log.info(TAG, "writeScreenAndDisplayInfo: " + displayInfo);
        PreferencesUtil.writeString("persist_never_restore", "screen_display_info", displayInfo);
        Log.end(TAG, "writeScreenAndDisplayInfo");
    }
}
