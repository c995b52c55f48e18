package com.huawei.ar.measure;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.huawei.ar.measure.function.HwClickSpan;
import com.huawei.ar.measure.serviceterm.AgreementUrlSpan;
import com.huawei.ar.measure.serviceterm.CustomUrlSpan;
import com.huawei.ar.measure.serviceterm.PrivacyStatementUrlSpan;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.LabelLinkMovementMethod;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.MeasureModePreferences;
import com.huawei.ar.measure.utils.PreferencesUtil;
import com.huawei.ar.measure.utils.PromptDialogUtil;
import com.huawei.ar.measure.utils.StorageUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Optional;

/**
 * Setting about view
 */
public class SettingAboutActivity extends BaseActivity {
    private static final String TAG = "SettingAboutActivity";

    // minimum valid interval between two clicks. 
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Time of the previous click in System.currentTimeMillis milliseconds, read and overwritten by
     * isUsefulClick; it starts at 0, so the first check always passes.
     */
    private long mLastClickTime;

    private HwButton mStopButton;

    private TextView mTextViewAbout;

    /**
     * Created in the constructor with the default locale; setCopyRightsContent turns off grouping
     * on it before formatting the years.
     */
    private NumberFormat mNumberFormat;

    private ScrollView mScrollCopyRight;

    private RelativeLayout mTopLayout;

    private RelativeLayout mbottomLayout;

    /**
     * Set true by showDialog and false by hideDialog and onDestroy; onStop dismisses the dialog
     * without clearing this flag, so onResume shows the dialog again.
     */
    private boolean mShouldShowDialog = false;

    private int mLayoutWidth;

    private int mLayoutHeight;

    private HwTextView mArCopyRight;

    private TextView mAppName;

    private TextView mAppVersion;

    /**
     * Fraction of the vertical height given to the top layout: NORMAL_TOP_HEIGHT (0.4) in portrait
     * and SPECIAL_TOP_HEIGHT (0.5) in landscape, set in onCreate and onConfigurationChanged.
     */
    private float mPersent;

    /**
     * Taken from AppUtil in onCreate before initView runs, because the span builder,
     * setCopyRightsContent and the dialog colours all read resources through it.
     */
    private Context mContext;

    // top layout height when portrait mode
    private static final float NORMAL_TOP_HEIGHT = 0.4f;

    // top layout height when landscape mode
    private static final float SPECIAL_TOP_HEIGHT = 0.5f;

    // copy right begin at year
    private static final int COPY_RIGHTS_BEGIN_AT = 2018;

    private HwTextView mUserAgreementAndPrivacyStatement;

    public SettingAboutActivity() {
        mShouldShowDialog = false;
        mNumberFormat = NumberFormat.getInstance();
    }

    // Called when the stop service dialog is confirmed.
    private void clickToStop() {
        // Writing "0" to both flags resets the stored acceptance of the first protocol and guide
        // tips, so they count as not agreed on the next start.
        PreferencesUtil.writeString("persist_never_restore_agree_first_protocol_or_not", "0");
        PreferencesUtil.writeString("persist_never_restore_agree_guide_tips_or_not", "0");
        MeasureModePreferences.resetAllMenuItem();
        // restore the heart rate declare shown flag to its default
        PreferencesUtil.writeBoolean("persist_never_restore_heart_rate_declare_shown", false);

        // The two heart-rate flags are set to opposite values: the declaration counts as not yet
        // shown, while the first-shown flag is set back to true.
        PreferencesUtil.writeBoolean("persist_never_restore_heart_rate_declare_first_shown", true);

        try {
            // Finishes this activity and the ones below it in the task with the same affinity, so
            // the app leaves the screen after consent is withdrawn.
            finishAffinity();
        } catch (BadParcelableException e) {
            Log.warn(TAG, "clickToStop, finish activity parcelable exception.");
        }
    }

    /**
     * Resolves the framework actionBarSize attribute first and falls back to the app's own
     * attribute only when the first attempt yields 0; returns 0 when neither attribute resolves.
     */
    private int getActionBarHeight() {
        int actionBarHeight = 0;
        final TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                tv.data, getResources().getDisplayMetrics());
        }

        if (actionBarHeight == 0 && getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * Returns empty when mContext is null; initView then passes null to setText, which leaves the
     * label without text.
     */
    private Optional<SpannableStringBuilder> getAgreementPrivacySpanBuilder() {
        if (mContext == null) {
            Log.error(TAG, "context null!");
            return Optional.empty();
        }

        String formatString = mContext.getResources().getString(R.string.text_about_page_and_connector);
        String agreement = mContext.getResources().getString(R.string.text_measure_agreement);
        String privacyStatement = mContext.getResources().getString(R.string.text_privacy_statement);
        String privacyInfo;
        // When the product check holds and the Chinese-version check does not, only the agreement
        // text is shown with one link; otherwise the connector format string joins the agreement
        // and the privacy statement, each with its own link.
        boolean isSafeString = AppUtil.isHuaweiProduct() && !AppUtil.isChineseVersion();
        if (isSafeString) {
            privacyInfo = mContext.getResources().getString(R.string.text_measure_agreement);
        } else {
            privacyInfo = String.format(Locale.ROOT, formatString, agreement, privacyStatement);
        }
        String[] sourceStrArray = isSafeString
            ? new String[]{agreement}
            : new String[]{agreement, privacyStatement};
        CustomUrlSpan[] spans = isSafeString ? new CustomUrlSpan[]{
            new AgreementUrlSpan(this, AppUtil.getFunctionalBlue())}
            :
                new CustomUrlSpan[]{new AgreementUrlSpan(this, AppUtil.getFunctionalBlue()),
            new PrivacyStatementUrlSpan(this, AppUtil.getFunctionalBlue())};
        // sourceStrArray and spans are index-aligned, so the span at position i styles the text of
        // sourceStrArray[i] inside privacyInfo.
        return AppUtil.getMulticolorSpanBuilder(privacyInfo, sourceStrArray, spans);
    }

    private void hideDialog() {
        PromptDialogUtil.cancelPromptDialog();
        setDialogVisibility(false);
    }

    private void initClickEvent() {
        mStopButton = findViewById(R.id.btn_stop_service);
        mStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
    }

    private void initStringAbout() {
        final Intent openSourceIntent = new Intent(this, OpenSourceLicenseActivity.class);
        final String openSourceString = getResources().getString(R.string.open_source_license);
        mTextViewAbout.setText(openSourceString);
        // In screen-reader mode the whole TextView becomes a single click target that starts the
        // license screen, instead of holding a ClickableSpan inside the text.
        if (AppUtil.isInScreenReadMode()) {
            mTextViewAbout.setTextColor(AppUtil.getAccentColor());
            mTextViewAbout.setMovementMethod(LinkMovementMethod.getInstance());
            mTextViewAbout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View view) {
                    try {
                        startActivity(openSourceIntent);
                    } catch (ActivityNotFoundException activityErr) {

                        Log.error(TAG, "ScreenReadMode start privacy policy failed!");
                    }
                }
            });
        } else {
            // mTextViewAbout already holds exactly openSourceString, so the span covers the whole
            // text.
            setOneClickableSpan(mTextViewAbout, openSourceString, new HwClickSpan(openSourceIntent,
                this));
        }
    }

    /**
     * Must run after setContentView and after mContext is set; it also calls initClickEvent and
     * initStringAbout, so those views are wired before onResume.
     */
    private void initView() {
        mActionBar.init(SettingAboutActivity.this, R.id.setting_about_toolbar,
            getResources().getString(R.string.settings_about));

        mTextViewAbout = findViewById(R.id.about_terms_and_policy);
        mTextViewAbout.setHighlightColor(getResources().
            getColor(android.R.color.transparent, null));

        mAppName = findViewById(R.id.app_name);
        mAppVersion = findViewById(R.id.app_version);

        mTopLayout = findViewById(R.id.about_top_layout);
        mbottomLayout = findViewById(R.id.about_bottom_layout);

        mScrollCopyRight = findViewById(R.id.about_copy_right_scroll);

        mScrollCopyRight.fullScroll(ScrollView.FOCUS_UP);
        mUserAgreementAndPrivacyStatement = findViewById(R.id.user_agreement_and_privacy_statement);
        SpannableStringBuilder spanString = getAgreementPrivacySpanBuilder().orElse(null);
        mUserAgreementAndPrivacyStatement.setBackgroundColor(Color.alpha(0));
        mUserAgreementAndPrivacyStatement.setMovementMethod(new LabelLinkMovementMethod());

        mUserAgreementAndPrivacyStatement.setText(spanString);
        mUserAgreementAndPrivacyStatement.setAccessibilityDelegate(AppUtil.removeLongClickAnnounce());
        setCopyRightsContent();

        initClickEvent();

        // versionName stays null when the package manager or package info is missing or the lookup
        // fails; the check below then keeps the layout's default text.
        String versionName = null;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager != null ? packageManager.getPackageInfo(
                getPackageName(), 0) : null;
            versionName = packageInfo != null ? packageInfo.versionName : null;
        } catch (PackageManager.NameNotFoundException modeError) {
            Log.error(TAG, "initView NameNotFoundException:");
        }
        TextView appVersionText = findViewById(R.id.app_version_name);
        if (appVersionText != null && !StorageUtil.isEmptyString(versionName)) {
            appVersionText.setText(versionName);
        }
        initStringAbout();
    }

    // Returns whether enough time has passed since the previous click.
    private boolean isUsefulClick() {
        long currentClickTime = System.currentTimeMillis();
        boolean result = (currentClickTime - mLastClickTime) >= MIN_CLICK_DELAY_TIME;
        mLastClickTime = currentClickTime;
        return result;
    }

    /**
     * Reads the display size, adds the navigation bar height, and on phones also the status bar
     * height, to get verticalHeight; it then gives the top layout mPersent of it and the bottom
     * layout the rest, removing the bars from each part.
     */
    private void setBothLayoutParams() {
        StringBuilder logInfo = new StringBuilder().append("mPersent = ").append(mPersent);

        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        mLayoutWidth = displayMetrics.widthPixels;
        mLayoutHeight = displayMetrics.heightPixels;
        logInfo.append(" | mLayoutHeight = ").append(mLayoutHeight);

        // Returning here skips all resizing, and the layouts keep their XML heights.
        if (mContext == null) {
            return;
        }

        int statusBarHeight = AppUtil.getStatusBarHeight(mContext);
        logInfo.append(" | statusBarHeight = ").append(statusBarHeight);

        int navigationHeight = 0;
        if (AppUtil.isNavigationBarExist(this)) {
            navigationHeight = AppUtil.getNavigationBarHeight(mContext);
        }
        logInfo.append(" | navigationHeight = ").append(navigationHeight);

        int actionBarHeight = getActionBarHeight();
        logInfo.append(" | actionBarHeight = ").append(actionBarHeight);
        int fullHeight = mLayoutHeight + navigationHeight;
        int verticalHeight = AppUtil.isTablet() ? fullHeight : fullHeight + statusBarHeight;
        logInfo.append(" | fullHeight = ").append(verticalHeight);


        // ---------------------set topParams.height --------begin------------------------
        ViewGroup.LayoutParams topParams = mTopLayout.getLayoutParams();
        // Example: non-tablet, heightPixels 2000, no navigation bar, status bar 100, action bar
        // 150, mPersent 0.4 gives verticalHeight 2100 and a top height of 840 - 100 - 150 = 590.
        topParams.height = (int) (mPersent * verticalHeight) - statusBarHeight - actionBarHeight;
        logInfo.append(" | topParams.height = ").append(topParams.height);

        mTopLayout.setLayoutParams(topParams);
        // ---------------------set topParams.height --------end------------------------

        // ---------------------set bottomParams.height --------begin------------------------
        ViewGroup.LayoutParams bottomParams = mbottomLayout.getLayoutParams();
        // Same example: (1 - 0.4) * 2100 - 0 = 1260 for the bottom layout, so together the two
        // layouts take verticalHeight minus both bars.
        bottomParams.height = (int) ((1.0f - mPersent) * verticalHeight - navigationHeight);
        logInfo.append(" | bottomParams.height = ").append(bottomParams.height);
        mbottomLayout.setLayoutParams(bottomParams);
        // ---------------------set bottomParams.height --------end------------------------
        Log.debug(TAG, logInfo.toString());
    }

    private void setCopyRightsContent() {
        mArCopyRight = findViewById(R.id.about_copy_right);
        String belriLiaAllRightText = mContext.getResources().
            getString(R.string.hw_ar_measure_all);
        // get now year
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        // Without grouping the years print as 2018, not as "2,018" in locales that group
        // thousands.
        mNumberFormat.setGroupingUsed(false);
        String beginYear = mNumberFormat.format(COPY_RIGHTS_BEGIN_AT);
        String endYear = mNumberFormat.format(nowYear);
        String copyRightsShow = String.format(String.valueOf(mArCopyRight.getText()),
            belriLiaAllRightText, beginYear, endYear);
        mArCopyRight.setText(copyRightsShow);
    }

    private void setDialogVisibility(boolean visibility) {
        mShouldShowDialog = visibility;
    }

    /**
     * Passes the current display size to AppUtil's multi-window mask, along with the window type
     * AppUtil reports for this activity.
     */
    private void setDisplayMetrics() {
        WindowManager windowManager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        showMultiWindowMask(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    private void setOneClickableSpan(TextView text, String str, ClickableSpan clickableSpan) {
        SpannableString spanString = new SpannableString(text.getText());
        String textStr = spanString.toString();
        // lastIndexOf finds the last occurrence of str; when str is absent, start is -1 and the
        // check below leaves the text without a span.
        int start = textStr.lastIndexOf(str);

        int end = start + str.length();
        // Also rejects an empty str: lastIndexOf returns the text length, so start equals end and
        // no span is set.
        if (start >= 0 && start < end && end <= text.length()) {
            spanString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setText(spanString);
        text.setTextColor(AppUtil.getAccentColor());
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The first Runnable passed to RunnableWrap calls clickToStop and the second calls hideDialog;
     * PromptDialogUtil decides which button fires each.
     */
    private void showDialog() {
        PromptDialogUtil.RunnableWrap positiveButtonRw = new PromptDialogUtil.RunnableWrap(new Runnable() {
            @Override
            public void run() {
                clickToStop();
            }
        }, new Runnable() {
            @Override
            public void run() {
                hideDialog();
            }
        });
        PromptDialogUtil.ResColorWrap negativeButtonColorWrap = new PromptDialogUtil.ResColorWrap(ContextCompat.
            getColor(mContext, R.color.emui_functional_red), -1, -1);

        // The three string IDs are the stop-button label, the cancel label and the statement text
        // shown in the dialog.
        PromptDialogUtil.ResIdWrap primaryButtonResIdWrap = new PromptDialogUtil.ResIdWrap(R.string.ar_measure_user_agreement_stop_dialog_stop_button,
            R.string.text_tips_cancel, R.string.ar_measure_user_agreement_stop_dialog_statement);
        PromptDialogUtil.showPromptDialog(SettingAboutActivity.this,
            primaryButtonResIdWrap,
            positiveButtonRw, negativeButtonColorWrap);
        // Recording the flag lets onResume show the dialog again after onStop has dismissed it.
        setDialogVisibility(true);
    }

    private void showMultiWindowMask(int width, int height) {
        AppUtil.showMultiWindowMask(this, AppUtil.getWindowType(this), width, height);
        Log.info(TAG, "show multi window screen mask");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including an undefined one, uses the portrait
        // fraction.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPersent = SPECIAL_TOP_HEIGHT;
        } else {
            mPersent = NORMAL_TOP_HEIGHT;
        }
        // Resizes the layouts before the mask so both use the new display metrics.
        setBothLayoutParams();
        setDisplayMetrics();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenOrientation();

        // mContext must be set before initView, because getAgreementPrivacySpanBuilder and
        // setCopyRightsContent read resources through it.
        mContext = AppUtil.getContext();
        mPersent = NORMAL_TOP_HEIGHT;

        if (AppUtil.isTablet()) {
            setContentView(R.layout.settings_about_layout_pad);
        } else {
            setContentView(R.layout.settings_about_layout);
        }
        initView();
        // Runs after initView because it resizes the views that initView and initClickEvent
        // assigned to the fields.
        resetHugeFontTextSize();
    }

    @Override
    protected void onDestroy() {
        Log.begin(TAG, "onDestroy()");
        super.onDestroy();

        setDialogVisibility(false);
        Log.end(TAG, "onDestroy()");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            return false;
        }
        // The home (up) action closes this screen through AppUtil; other items go to the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            AppUtil.finishActivity(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.begin(TAG, "onResume()");
        super.onResume();

        // Called on every resume because the display size may have changed while the activity was
        // stopped.
        setBothLayoutParams();

        if (mShouldShowDialog) {
            showDialog();
        }
        setDisplayMetrics();
        Log.end(TAG, "onResume()");
    }

    @Override
    protected void onStop() {
        Log.begin(TAG, "onStop()");
        super.onStop();

        // Dismiss dialog when activity recreate
        PromptDialogUtil.cancelPromptDialog();
        Log.end(TAG, "onStop()");
    }

    /**
     * Reset AboutActivity font size in extra huge mode
     */
    public void resetHugeFontTextSize() {
        // Passes each view with a factor to AppUtil: 1.3 for the app name and version, 1.45 for
        // the other texts and the stop button.
        AppUtil.resetTextViewSize(mContext, mAppName, 1.3f);
        AppUtil.resetTextViewSize(mContext, mAppVersion, 1.3f);
        AppUtil.resetTextViewSize(mContext, mTextViewAbout, 1.45f);
        AppUtil.resetTextViewSize(mContext, mUserAgreementAndPrivacyStatement, 1.45f);
        AppUtil.resetTextViewSize(mContext, mArCopyRight, 1.45f);
        AppUtil.resetTextViewSize(mContext, mStopButton, 1.45f);
    }
}
