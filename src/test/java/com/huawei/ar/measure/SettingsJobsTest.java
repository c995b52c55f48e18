/*
 * Checks the settings screens reached from the measuring screen: the unit choice, the About page
 * and its links, stopping the service, and withdrawing the body measurement agreement. Helpers
 * open settings and a row by index (0 unit, 1 about, 2 body agreement, as the tests use them), go
 * back with the toolbar's up arrow, measure and tap a 0.5 m line, and agree to the body
 * declaration. Each helper idles or draws frames after its taps so that the screen text read next
 * reflects them. Dialogs are reached as the latest dialog shown.
 */
package com.huawei.ar.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hiar.ARStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingsJobsTest {
    /**
     * Hint texts read from the screen to tell length mode from the heart rate page after the body
     * declaration is withdrawn.
     */
    private static final String LENGTH_HINT = "measure a length";

    private static final String HEART_RATE_HINT = "measure the heart rate";

    @Before
    public void setUp() {
        ARStandIn.reset();
        AppHost.clearAppData();
    }

    /** Taps the settings icon of the measuring screen, then the settings row at the given place. */
    private static AppHost settingsRow(AppHost host, int row) {
        host.top().findViewById(R.id.more).performClick();
        host.idle(500);
        // The settings list is the first RecyclerView found under the new screen's decor view;
        // rows are counted from the top.
        RecyclerView list = AppHost.find(host.top().getWindow().getDecorView(), RecyclerView.class);
        list.getChildAt(row).performClick();
        return host.idle(500);
    }

    /** Taps the up arrow of the top screen's toolbar. */
    private static AppHost up(AppHost host) {
        // The up arrow is taken as the first ImageButton inside the first Toolbar of the top
        // screen.
        Toolbar bar = AppHost.find(host.top().getWindow().getDecorView(), Toolbar.class);
        AppHost.find(bar, ImageButton.class).performClick();
        return host.idle(500);
    }

    /** Measures a 0.5 m line on the floor, aims at its middle and returns the texts of its popup. */
    private static String measureAndTapHalfMetre(AppHost host) {
        host.drawFrames(20);
        host.top().findViewById(R.id.iv_start_point).performClick();
        host.drawFrames(5);
        ARStandIn.setCameraPose(0.5f, 0f, 0f, 0f, -45f);
        host.drawFrames(5);
        host.top().findViewById(R.id.iv_start_point).performClick();
        host.drawFrames(5);
        // With the line running from x 0 to x 0.5, x 0.25 puts its middle under the tap point.
        ARStandIn.setCameraPose(0.25f, 0f, 0f, 0f, -45f);
        return tapCentre(host.drawFrames(5));
    }

    private static String tapCentre(AppHost host) {
        long down = SystemClock.uptimeMillis();
        // Down and up share one down time and one point, so together they form a single tap. Two
        // frames and 600 ms let the popup appear.
        host.touch(MotionEvent.ACTION_DOWN, 540f, 1170f, down);
        host.touch(MotionEvent.ACTION_UP, 540f, 1170f, down).drawFrames(2).idle(600);
        return host.screenText();
    }

    /** Goes to the body tab and agrees to the body declaration; the heart rate page opens. */
    private static AppHost agreeBodyDeclaration(AppHost host) {
        host.drawFrames(20);
        // The second item of the bottom bar is the body tab; its declaration is agreed with the
        // agree button inside the heart rate guide.
        ViewGroup bottom = host.top().findViewById(R.id.foot_bottom_view);
        bottom.getChildAt(1).performClick();
        host.idle(500);
        host.top().findViewById(R.id.heart_rate_guide).findViewById(R.id.btn_agree).performClick();
        return host.idle(500).drawFrames(20);
    }

    /** Opens a link of a text as a tap on it does. */
    private static AppHost tapLink(AppHost host, int textId, int index) {
        TextView text = host.top().findViewById(textId);
        // Calls the chosen clickable span's onClick directly, the way a tap on it is dispatched,
        // without hit-testing; the index counts spans in text order.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        spans[index].onClick(text);
        return host.idle(500);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void unitChosenInSettingsRelabelsKeptLine() {
        AppHost host = new AppHost().enterMeasuring();
        assertTrue(measureAndTapHalfMetre(host).contains("20 in\nClose"));   // unset: US locale, inch
        host.top().findViewById(R.id.measure_result_mask).performClick();
        settingsRow(host.idle(600), 0);
        // The unit dialog lists Centimetre then Inch; with nothing chosen yet, the US locale
        // checks Inch at position 1.
        assertTrue(host.screenText().contains("Centimetre\nInch\nCancel"));
        ListView items = dialog().getListView();
        assertEquals(1, items.getCheckedItemPosition());
        // Choosing position 0 picks Centimetre and closes the dialog, and the settings row then
        // shows the new unit.
        items.performItemClick(null, 0, 0);
        host.idle(500);
        assertFalse(dialog().isShowing());
        String settings = host.screenText();
        assertTrue(settings, settings.contains("Unit\nCentimetre\n"));
        assertTrue(settings, settings.contains("About\n"));
        assertTrue(settings, settings.contains("Body measurement agreement\n"));

        // Back on the measuring screen the same line, still under the tap point, now reads 50 cm:
        // 0.5 m in centimetres.
        String result = tapCentre(up(host).drawFrames(10));
        assertTrue(result, result.contains("50 cm\nClose"));
    }

    @Test
    @Config(qualifiers = "en-rGB-w411dp-h891dp-xxhdpi")
    public void unsetUnitFollowsMetricLocale() {
        // Under the British locale the unset unit checks Centimetre, and cancelling the dialog
        // keeps that label.
        AppHost host = settingsRow(new AppHost().enterMeasuring(), 0);
        assertEquals(0, dialog().getListView().getCheckedItemPosition());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(host.idle(500).screenText().contains("Unit\nCentimetre\n"));
    }

    @Test
    public void aboutShowsAppAndOpensItsPages() throws PackageManager.NameNotFoundException {
        AppHost host = settingsRow(new AppHost().enterMeasuring(), 1);
        Activity about = host.top();
        // The version name is read from the package manager so the check follows whatever the
        // build sets.
        String version = RuntimeEnvironment.getApplication().getPackageManager()
            .getPackageInfo(about.getPackageName(), 0).versionName;
        String text = host.screenText();
        assertTrue(text, text.startsWith("About\nMeasure\nVersion\n" + version + "\n"));
        assertTrue(text, text.contains("Measure authors 2018–" + Calendar.getInstance().get(Calendar.YEAR)));

        // Each link opens its own page and up returns to About, which must still be the same
        // activity instance at the end.
        tapLink(host, R.id.about_terms_and_policy, 0);
        assertTrue(host.top() instanceof OpenSourceLicenseActivity);
        assertTrue(host.screenText().contains("Apache License"));
        tapLink(up(host), R.id.user_agreement_and_privacy_statement, 0);
        assertTrue(host.top() instanceof ProtocolActivity);
        // The agreement and privacy pages load their URLs from string resources into a WebView.
        assertEquals(about.getString(R.string.url_agreement_file),
            shadowOf(AppHost.find(host.top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        tapLink(up(host), R.id.user_agreement_and_privacy_statement, 1);
        assertTrue(host.top() instanceof PrivacyStatementActivity);
        assertEquals(about.getString(R.string.screen_url_privacy_statement),
            shadowOf(AppHost.find(host.top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        assertEquals(about, up(host).top());
    }

    @Test
    public void stopServiceRearmsAgreementAndDeclaration() {
        // The declaration is agreed first so the test can check that stopping the service asks for
        // it again.
        AppHost host = settingsRow(agreeBodyDeclaration(new AppHost().enterMeasuring()), 1);
        Activity about = host.top();
        about.findViewById(R.id.btn_stop_service).performClick();
        host.idle(500);
        assertTrue(host.screenText().contains("Stop the service?"));
        // Leaving the app and coming back keeps the question open.
        host.current().pause().stop();
        host.current().restart().start().resume();
        host.idle(500);
        assertTrue(dialog().isShowing());
        // Confirming closes About.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(500);
        assertTrue(about.isFinishing());

        // A fresh launch without extras lands on the launcher, which asks for the agreement again
        // before the main screen opens.
        AppHost again = new AppHost().launch(null);
        assertTrue(again.top() instanceof LauncherActivity);
        again.top().findViewById(R.id.btn_agree).performClick();
        again.idle(1000).drawFrames(20);
        assertTrue(again.top() instanceof MainActivity);
        View declaration = again.top().findViewById(R.id.heart_rate_guide);
        assertFalse(declaration.isShown());   // the remembered body tab is reset
        ViewGroup bottom = again.top().findViewById(R.id.foot_bottom_view);
        // Tapping the body tab again shows the declaration once more.
        bottom.getChildAt(1).performClick();
        again.idle(500);
        assertTrue(declaration.isShown());
    }

    @Test
    public void withdrawnBodyDeclarationSendsBodyModeBack() {
        AppHost host = agreeBodyDeclaration(new AppHost().enterMeasuring());
        // Before the withdrawal the heart rate page is up.
        assertTrue(host.screenText().contains(HEART_RATE_HINT));
        settingsRow(host, 2);
        assertTrue(host.top() instanceof BodyAgreementActivity);
        assertFalse(host.screenText().contains("Not agreed"));
        // Withdrawing switches the status to Not agreed and disables the button, so it can't be
        // withdrawn twice.
        host.top().findViewById(R.id.btn_withdraw_body_agreement).performClick();
        host.idle(500);
        assertTrue(host.screenText().contains("Not agreed"));
        assertFalse(host.top().findViewById(R.id.btn_withdraw_body_agreement).isEnabled());

        // Two ups leave the agreement page and settings; the main screen is back in length mode.
        up(up(host)).drawFrames(10);
        assertTrue(host.top() instanceof MainActivity);
        String text = host.screenText();
        assertTrue(text, text.contains(LENGTH_HINT) && !text.contains(HEART_RATE_HINT));
    }
}
