/*
 * Shows the app's first screen, which is either a consent screen with agreement text and
 * Cancel/Agree buttons or, once consent is stored, a short "agreed" layout. From the agreed
 * layout, LauncherHandler starts the user guide or the main screen after BLOCK_TIME milliseconds.
 * The preference "persist_never_restore_agree_first_protocol_or_not" decides in onResume which
 * layout is shown, and tapping Agree writes "1" and schedules the same delayed start. onPause
 * clears the handler's queue and drops the handler, and onResume creates a new one. Dark colors,
 * logo margin and the multi-window mask are applied again on every resume, and the last two also
 * on configuration changes.
 */
package com.huawei.ar.measure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ar.measure.serviceterm.AgreementUrlSpan;
import com.huawei.ar.measure.serviceterm.CustomUrlSpan;
import com.huawei.ar.measure.serviceterm.PermissionNoticeUrlSpan;
import com.huawei.ar.measure.serviceterm.PrivacyStatementUrlSpan;
import com.huawei.ar.measure.ui.UiUtils;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.CustomConfigurationUtil;
import com.huawei.ar.measure.utils.DataBroadcast;
import com.huawei.ar.measure.utils.LabelLinkMovementMethod;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.PreferencesUtil;
import com.huawei.ar.measure.utils.ReporterWrap;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Optional;

/**
 * AR Measure LauncherActivity
 *
 */
public class LauncherActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LauncherActivity";

    /**
     * Message code that makes LauncherHandler leave for the next screen; it is always posted with
     * the BLOCK_TIME delay.
     */
    private static final int MSG_START_MAIN_ACTIVITY = 1001;

    /**
     * Sent from onPause after the queue is cleared; LauncherHandler has no case for it, so it
     * reaches the default branch.
     */
    private static final int MSG_FINISH_LAUNCHER_ACTIVITY = 1002;

    /**
     * Delay in milliseconds between showing the agreed layout and starting the next activity, used
     * by both goToMainActivity and goToWelcomePage.
     */
    private static final int BLOCK_TIME = 500;

    /**
     * Top margins in dip for the logo block on phones, full screen or floating window, converted
     * with AppUtil.dip2px in resetLogoTopMargin.
     */
    private static final int LOGO_TOP_MARGIN_ON_PHONE_FULL_SCREEN = 112;

    private static final int LOGO_TOP_MARGIN_ON_PHONE_FLOAT_WINDOW = 32;

    /**
     * In the Chinese-version privacy statement, every '1' character is replaced by '2' before the
     * text is appended to the agreement format.
     */
    private static final char PRIVACY_STRING_ORIGIN_VALUE = '1';

    private static final char PRIVACY_STRING_UPDATE_VALUE = '2';

    /**
     * Amount in dip subtracted from the top margin of the floating-window content container in
     * initView.
     */
    private static final int MOVE_TO_TOP = 80;

    /**
     * Read once when the activity is constructed and passed to AppUtil.adaptSpecialShapedScreen in
     * initView.
     */
    private String mNotchScreenProp = CustomConfigurationUtil.getNotchScreenProp();

    /**
     * Application context from AppUtil; when it is null, onResume skips all layout work and
     * getAgreementSpanBuilder returns empty.
     */
    private Context mContext;

    /**
     * Created in onCreate and again in onResume, set to null in onPause; while it is null no
     * delayed start can be scheduled.
     */
    private LauncherHandler mHandler = null;

    private TextView mAppNameTextView;

    private HwTextView mAgreementTextView;

    private HwButton mCancelButton;

    private HwButton mAgreeButton;

    private TextView mWelcomeText;

    /**
     * Consent screen with the agreement text and buttons, shown while the stored agreement value
     * is "0".
     */
    private RelativeLayout mLauncherProtocolDisagreed;

    /**
     * Layout shown after consent, while the delayed start is pending; it also blocks Back.
     */
    private LinearLayout mLauncherProtocolAgreed;

    /**
     * Agreed layout variant used only on phones displayed in a floating window.
     */
    private LinearLayout mLauncherProtocolAgreedFloatWindow;

    /**
     * Only looked up for the phone layout; it stays null on tablets, and resetLogoTopMargin
     * returns early in that case.
     */
    private LinearLayout mLauncherOnceTopHalf;

    private TextView mContentBelowwelcome;

    /**
     * Delivers the delayed start message on the thread that created it, and only while the
     * activity is still reachable.
     */
    static class LauncherHandler extends Handler {
        /**
         * A weak reference, so a message pending for up to BLOCK_TIME does not keep a destroyed
         * activity strongly reachable.
         */
        WeakReference<LauncherActivity> mActivityReference;

        LauncherHandler(LauncherActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            // The activity may already be collected when a delayed message arrives; the message is
            // then dropped.
            Activity activity = mActivityReference.get();
            if (activity == null) {
                Log.debug(TAG, "handleMessage activity null");
                return;
            }
            switch (inputMessage.what) {
                case MSG_START_MAIN_ACTIVITY:
                    // Goes to the user guide until its "shown" preference is false, otherwise to
                    // MainActivity.
                    Intent intent = new Intent(activity, needShowUserGuide() ? UserGuideActivity.class :
                        MainActivity.class);
                    // Brings an existing instance of the target activity forward instead of
                    // stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
                    // Finishes the launcher so that Back from the next screen does not return
                    // here.
                    AppUtil.finishActivity(activity);
                    break;
                default:
                    Log.verbose(TAG, "handleMessage other type");
                    break;
            }
        }
    }

    /**
     * Defaults to true when the preference was never written, so a first start goes to the user
     * guide.
     */
    public static boolean needShowUserGuide() {
        return PreferencesUtil.readBoolean("persist_never_restore", "persist_never_restore_user_guide_shown", true);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the agreed layout is up, so the pending start is not cut short.
        if (mLauncherProtocolAgreed != null && mLauncherProtocolAgreed.getVisibility() == View.VISIBLE) {
            return;
        }
        mExitController.onActivityBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is fixed before the content view is inflated.
        setScreenOrientation();
        mContext = AppUtil.getContext();
        Intent intent = getIntent();
        // Without an intent there is nothing to read, and the launcher closes at once.
        if (intent == null) {
            AppUtil.finishActivity(this);
            return;
        }
        // The invoker is recorded and reported before the brought-to-front check, so even a launch
        // that closes at once is counted.
        String invokerApk = intent.getStringExtra("PACKAGE_NAME");
        DataBroadcast.setInvokerApk(invokerApk);
        ReporterWrap.atEnterMeasureFromInvoker(invokerApk);
        // When an existing task was only brought to front, this new launcher instance closes so it
        // does not cover the running screen.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            AppUtil.finishActivity(this);
            return;
        }
        // The tablet layout has no top-half logo block, so mLauncherOnceTopHalf stays null there.
        if (AppUtil.isTablet()) {
            setContentView(R.layout.activity_launcher_pad);
        } else {
            setContentView(R.layout.activity_launcher);
            mLauncherOnceTopHalf = findViewById(R.id.launcher_once_top_half);
        }
        mHandler = new LauncherHandler(this);
        mAppNameTextView = findViewById(R.id.text_brand);
        // The movement method lets a long app name scroll, and selecting the view is what starts
        // marquee scrolling if the layout asks for it.
        if (mAppNameTextView != null) {
            mAppNameTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
            mAppNameTextView.setSelected(true);
        }
        // Must follow setContentView, since initView looks up views from the inflated layout.
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The window size may have changed, so the logo margin and the multi-window mask are
        // applied again.
        setDisplayMetrics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreates the handler that onPause dropped, so returning to the launcher can still
        // schedule the start.
        if (mHandler == null) {
            mHandler = new LauncherHandler(this);
        }
        // setDarkColorMode reads resources through mContext, so all UI work is skipped without it.
        if (mContext == null) {
            return;
        }
        setDarkColorMode();
        setDisplayMetrics();
        // Picks the layout from stored consent and, if consent exists, schedules the start after
        // BLOCK_TIME.
        goToMainActivity();
    }

    @Override
    protected void onPause() {
        if (mHandler != null) {
            // Removes a pending start so that leaving within BLOCK_TIME does not launch the next
            // screen from the background.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(MSG_FINISH_LAUNCHER_ACTIVITY);
            mHandler = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels any exit toast from the exit controller before the activity goes away.
        mExitController.cancelExitToast();
        super.onDestroy();

        // Detaches all views from the window's decor view after the normal destroy work has run.
        View decorView = getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            ((ViewGroup) decorView).removeAllViews();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Declining the agreement closes the launcher without storing anything, so the
                // consent screen returns on the next start.
                AppUtil.finishActivity(LauncherActivity.this);
                break;
            case R.id.btn_agree:
                // mHandler is null between onPause and onResume; goToWelcomePage then does
                // nothing.
                goToWelcomePage(mHandler);
                break;
            default:
                break;
        }
    }

    /**
     * reset text sizes for huge font
     */
    public void resetHugeFontTextSize() {
        // Scale factors passed to AppUtil.resetTextViewSize: 1.0 for the agreement text, 1.75 for
        // both welcome texts and 1.45 for both buttons.
        AppUtil.resetTextViewSize(mContext, mAgreementTextView, 1.0F);
        AppUtil.resetTextViewSize(mContext, mWelcomeText, 1.75F);
        AppUtil.resetTextViewSize(mContext, mContentBelowwelcome, 1.75F);
        AppUtil.resetTextViewSize(mContext, mCancelButton, 1.45F);
        AppUtil.resetTextViewSize(mContext, mAgreeButton, 1.45F);
    }

    private void setDarkColorMode() {
        // Exact equality, so this is true only when uiMode holds exactly night-yes plus the normal
        // type; in any other case the layout's own colors remain.
        boolean isDarkMode = mContext.getResources().getConfiguration().uiMode
            == (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL);
        if (!isDarkMode) {
            return;
        }
        mLauncherProtocolDisagreed.setBackgroundColor(getResources().getColor(R.color.black, null));
        mLauncherProtocolAgreed.setBackgroundColor(getResources().getColor(R.color.black, null));
        TextView brandTextView = findViewById(R.id.text_brand);
        brandTextView.setTextColor(getResources().getColor(R.color.white, null));
        // The floating-window layout is recolored only on phones in a floating window, matching
        // where judgeWhichLauncherToShow shows it.
        int windowType = AppUtil.getWindowType(this);
        if (!AppUtil.isTablet() && (AppUtil.isFloatWindowDisplay(windowType))) {
            if (mLauncherProtocolAgreedFloatWindow != null) {
                mLauncherProtocolAgreedFloatWindow.setBackgroundColor(getResources().getColor(R.color.black, null));
            }
            TextView brandTextViewFloatWindow = findViewById(R.id.text_brand_float_window);
            brandTextViewFloatWindow.setTextColor(getResources().getColor(R.color.white, null));
        }
    }

    /**
     * Builds the agreement text, whose argument strings are highlighted by the span at the same
     * index, and returns empty only when there is no context.
     */
    private Optional<SpannableStringBuilder> getAgreementSpanBuilder() {
        if (mContext == null) {
            Log.error(TAG, "context null!");
            return Optional.empty();
        }
        String measureCamermText = mContext.getResources().getString(R.string.text_measure_camera_word);
        String filesAndMedia = mContext.getResources().getString(R.string.text_files_and_media);
        String measurePermissionInstructionText
            = mContext.getResources().getString(R.string.text_measure_permission_instruction);
        String measureAgreementText = mContext.getResources().getString(R.string.text_measure_agreement);
        String labelText;
        String[] multicolorSpanStrings;
        CustomUrlSpan[] spans;
        // This branch formats five %s arguments, in the order network, camera, files and media,
        // permission instruction, agreement.
        if (!AppUtil.isHuaweiProduct()) {
            String measureNetworkText = mContext.getResources().getString(R.string.text_measure_network_word);
            String permissionString = mContext.getResources().getString(R.string.text_measure_permission_and_agreement_china);
            labelText = String.format(Locale.ROOT, permissionString, measureNetworkText, measureCamermText,
                filesAndMedia, measurePermissionInstructionText, measureAgreementText);
            multicolorSpanStrings
                = new String[] {measureNetworkText, measureCamermText, filesAndMedia, measurePermissionInstructionText,
                    measureAgreementText};
            // The first three spans only color their terms in the primary text color; the last two
            // are links in functional blue that open the permission notice and the agreement.
            spans = new CustomUrlSpan[] {
                new CustomUrlSpan(getResources().getColor(R.color.emui_color_text_primary, null)),
                new CustomUrlSpan(getResources().getColor(R.color.emui_color_text_primary, null)),
                new CustomUrlSpan(getResources().getColor(R.color.emui_color_text_primary, null)),
                new PermissionNoticeUrlSpan(this, AppUtil.getFunctionalBlue()),
                new AgreementUrlSpan(this, AppUtil.getFunctionalBlue())
            };
        } else {
            // Non-Chinese builds use the agreement format alone, with one argument.
            boolean isChineseVersion = AppUtil.isChineseVersion();
            String agreementString = mContext.getResources().getString(R.string.text_privacy_statement);
            String originStaSttringFormat
                = mContext.getResources().getString(R.string.text_measure_launch_agreement_statement);
            String privacyStatement;
            if (isChineseVersion) {
                String privacyStatementOriginal =
                    mContext.getResources().getString(R.string.text_measure_launch_privacy_statement);
                // Replaces every '1' character in the privacy statement with '2'.
                privacyStatement =
                    privacyStatementOriginal.replace(PRIVACY_STRING_ORIGIN_VALUE, PRIVACY_STRING_UPDATE_VALUE);
                // The privacy text is appended after the agreement format, so the combined format
                // takes two arguments: the agreement and the privacy statement.
                privacyStatement = originStaSttringFormat + privacyStatement;
            } else {
                privacyStatement = originStaSttringFormat;
            }
            if (isChineseVersion) {
                labelText = String.format(Locale.ROOT, privacyStatement, measureAgreementText, agreementString);
                multicolorSpanStrings = new String[] {measureAgreementText, agreementString};
                spans = new CustomUrlSpan[] {new AgreementUrlSpan(this, AppUtil.getFunctionalBlue()),
                    new PrivacyStatementUrlSpan(this, AppUtil.getFunctionalBlue())};
            } else {
                labelText = String.format(Locale.ROOT, privacyStatement, measureAgreementText);
                multicolorSpanStrings = new String[] {measureAgreementText};
                spans = new CustomUrlSpan[] {new AgreementUrlSpan(this, AppUtil.getFunctionalBlue())};
            }
        }
        // AppUtil combines the formatted label with each highlighted string and its span.
        return AppUtil.getMulticolorSpanBuilder(labelText, multicolorSpanStrings, spans);
    }

    /**
     * Shows one launcher layout and returns it. A stored "0" (also the default) gives the consent
     * screen; any other value is rewritten as "1" and gives an agreed layout, the floating-window
     * one on phones in a floating window.
     */
    private View judgeWhichLauncherToShow() {
        String neverRestore = PreferencesUtil.readString("persist_never_restore",
                "persist_never_restore_agree_first_protocol_or_not", "0");
        if ("0".equals(neverRestore)) {
            PreferencesUtil.writeString("persist_never_restore_agree_first_protocol_or_not", "0");
            UiUtils.setLayoutVisibility(mLauncherProtocolAgreed, View.GONE);
            UiUtils.setLayoutVisibility(mLauncherProtocolAgreedFloatWindow, View.GONE);
            UiUtils.setLayoutVisibility(mLauncherProtocolDisagreed, View.VISIBLE);
            return mLauncherProtocolDisagreed;
        } else {
            // The agreed layouts use translucent status and navigation bars.
            setImmersive();
            PreferencesUtil.writeString("persist_never_restore_agree_first_protocol_or_not", "1");
            UiUtils.setLayoutVisibility(mLauncherProtocolDisagreed, View.GONE);
            int windowType = AppUtil.getWindowType(this);
            if (!AppUtil.isTablet() && AppUtil.isFloatWindowDisplay(windowType)) {
                UiUtils.setLayoutVisibility(mLauncherProtocolAgreedFloatWindow, View.VISIBLE);
                return mLauncherProtocolAgreedFloatWindow;
            } else {
                UiUtils.setLayoutVisibility(mLauncherProtocolAgreed, View.VISIBLE);
                return mLauncherProtocolAgreed;
            }
        }
    }

    private void goToMainActivity() {
        // Only the agreed layouts schedule the start; the consent screen waits for the Agree
        // button.
        View currentShownView = judgeWhichLauncherToShow();
        if (currentShownView == null) {
            Log.warn(TAG, "goToMainActivity currentShownView = null");
            return;
        }
        int id = currentShownView.getId();
        if (id == R.id.launcher_after || id == R.id.launcher_after_float_window) {
            if (mHandler == null) {
                return;
            }
            // block a period of time, it will be start MainActivity
            mHandler.sendEmptyMessageDelayed(MSG_START_MAIN_ACTIVITY, BLOCK_TIME);
        }
    }

    /**
     * Takes the handler as an argument so that a null mHandler after onPause ends the call before
     * any state changes.
     */
    private void goToWelcomePage(LauncherHandler handler) {
        if (handler == null) {
            return;
        }
        setImmersive();
        // Consent is stored before the layouts switch, so a later onResume takes the agreed path
        // even if this start is cancelled.
        PreferencesUtil.writeString("persist_never_restore_agree_first_protocol_or_not", "1");
        int windowType = AppUtil.getWindowType(this);
        if (!AppUtil.isTablet() && AppUtil.isFloatWindowDisplay(windowType)) {
            UiUtils.setLayoutVisibility(mLauncherProtocolAgreedFloatWindow, View.VISIBLE);
        } else {
            UiUtils.setLayoutVisibility(mLauncherProtocolAgreed, View.VISIBLE);
        }
        // The consent screen is hidden only after the agreed layout is visible.
        UiUtils.setLayoutVisibility(mLauncherProtocolDisagreed, View.GONE);
        // cancel toast
        mExitController.cancelExitToast();
        // block a period of time, it will be start MainActivity
        handler.sendEmptyMessageDelayed(MSG_START_MAIN_ACTIVITY, BLOCK_TIME);
    }

    private void setImmersive() {
        // Both flags make the status and navigation bars translucent, as the agreed path expects.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    private void showMultiWindowMask(int newWidth, int newHeight) {
        int windowType = AppUtil.getWindowType(this);
        // AppUtil gets the current window type with the new size to decide on the mask.
        AppUtil.showMultiWindowMask(this, windowType, newWidth, newHeight);
        Log.info(TAG, "show multi window screen mask");
    }

    private void setDisplayMetrics() {
        // get screen data
        WindowManager windowManager = getWindowManager();
        DisplayMetrics newMetrics = new DisplayMetrics();
        // The display metrics give the pixel size used for the mask decision.
        windowManager.getDefaultDisplay().getMetrics(newMetrics);
        int newWidth = newMetrics.widthPixels;
        int newHeight = newMetrics.heightPixels;

        // The logo margin is updated before the mask is considered.
        resetLogoTopMargin();
        showMultiWindowMask(newWidth, newHeight);
    }

    private void resetLogoTopMargin() {
        // Only the phone layout has the logo block to adjust.
        if (AppUtil.isTablet() || mLauncherOnceTopHalf == null) {
            return;
        }
        int windowType = AppUtil.getWindowType(this);
        int logoTopMarginInDip;
        if (AppUtil.isFloatWindowDisplay(windowType)) {
            // 32 dip in a floating window and 112 dip in full screen, both converted to pixels by
            // AppUtil.dip2px.
            logoTopMarginInDip = AppUtil.dip2px(LOGO_TOP_MARGIN_ON_PHONE_FLOAT_WINDOW);
        } else {
            logoTopMarginInDip = AppUtil.dip2px(LOGO_TOP_MARGIN_ON_PHONE_FULL_SCREEN);
        }
        // Assumes the logo block's parent is a RelativeLayout; null params leave the margin
        // unchanged.
        RelativeLayout.LayoutParams logoView = (RelativeLayout.LayoutParams) mLauncherOnceTopHalf.getLayoutParams();
        if (logoView == null) {
            return;
        }
        logoView.topMargin = logoTopMarginInDip;
        mLauncherOnceTopHalf.setLayoutParams(logoView);
    }

    private void initView() {
        // Adapts the window to notched screens using the property read at construction.
        AppUtil.adaptSpecialShapedScreen(this, mNotchScreenProp);
        mLauncherProtocolDisagreed = findViewById(R.id.launcher_once);
        mLauncherProtocolAgreed = findViewById(R.id.launcher_after);
        mLauncherProtocolAgreedFloatWindow = findViewById(R.id.launcher_after_float_window);
        // move the float window content up
        LinearLayout textViewInContainerLinearLayout =
            (LinearLayout) findViewById(R.id.launcher_after_float_window_content);
        if (textViewInContainerLinearLayout != null) {
            LinearLayout.LayoutParams textViewParams =
                (LinearLayout.LayoutParams) textViewInContainerLinearLayout.getLayoutParams();
            // Subtracts from the current margin, so the shift happens once per onCreate, the only
            // caller of initView.
            textViewParams.topMargin -= AppUtil.dip2px(MOVE_TO_TOP);
            textViewInContainerLinearLayout.setLayoutParams(textViewParams);
        }
        // Null when there is no context; the agreement view then gets null text.
        SpannableStringBuilder spannableAgreementString =
            getAgreementSpanBuilder().orElse(null);

        mWelcomeText = findViewById(R.id.text_welcome);
        mContentBelowwelcome = findViewById(R.id.text_content_below_welcome);
        mAgreementTextView = findViewById(R.id.guide_text);
        // Gives the agreement text a fully transparent background.
        mAgreementTextView.setBackgroundColor(Color.alpha(0));
        // LabelLinkMovementMethod makes the link spans in the agreement text clickable.
        mAgreementTextView.setMovementMethod(new LabelLinkMovementMethod());
        mAgreementTextView.setText(spannableAgreementString);

        mCancelButton = findViewById(R.id.btn_cancel);
        mCancelButton.setOnClickListener(this);
        mAgreeButton = findViewById(R.id.btn_agree);
        mAgreeButton.setOnClickListener(this);
        // Runs after all five views are found, since it rescales each of them.
        resetHugeFontTextSize();
        // Restyles the Agree button only when the product check passes and the build is not the
        // Chinese version.
        if (AppUtil.isHuaweiProduct() && !AppUtil.isChineseVersion()) {
            AppUtil.resetButtonColorStyle(mContext, mAgreeButton);
        }
    }
}
