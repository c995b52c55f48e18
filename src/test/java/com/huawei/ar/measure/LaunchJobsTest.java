/*
 * Robolectric tests that start the app through AppHost and act as a user would. Each test builds a
 * fresh AppHost and clicks buttons or the ClickableSpans found by link. It then lets time pass
 * with idle or drawFrames and checks which activity is on top and what screenText shows. setUp
 * resets ARStandIn and clears app data before each test. tearDown clears the window-mode property
 * and the manufacturer and region. Without these, state one test leaves behind would change what
 * the next launch shows.
 */
package com.huawei.ar.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hiar.ARStandIn;
import com.huawei.hiar.exceptions.ARUnSupportedConfigurationException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;


/**
 * The app's start as a user drives it: agreement gate and its links, user guide, exit and the
 * split-screen mask.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchJobsTest {
    /**
     * Java system property that splitScreenMaskOnBrandDevice sets; tearDown clears it because
     * System properties live for the whole JVM, not one test.
     */
    private static final String WINDOW_MODE = "hw.activity.window_mode";

    /**
     * Runs before each test; agreementGateHoldsUntilAgreed depends on it, since its first launch
     * must still show the agreement.
     */
    @Before
    public void setUp() {
        ARStandIn.reset();
        AppHost.clearAppData();
    }

    /**
     * Undoes what single tests set: setDevice with two empty strings puts the manufacturer and
     * region properties back to empty values.
     */
    @After
    public void tearDown() {
        System.clearProperty(WINDOW_MODE);
        setDevice("", "");
    }

    @Test
    public void launchFromCallerShowsAgreementAndRecordsCaller() {
        // Camera is granted before launch because this flow is expected to end inside
        // MainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The PACKAGE_NAME extra names the calling app; the test ends by checking that
        // back_to_invoker is shown on the measuring screen.
        AppHost host = new AppHost().launch(new Intent().putExtra("PACKAGE_NAME", "com.example.caller"));
        assertTrue(host.top() instanceof LauncherActivity);
        assertTrue(host.screenText(), host.screenText().contains(
            "This app uses the Network, Camera and Files and media. See Permissions and the User Agreement."));
        // link throws AssertionError when no ClickableSpan covers exactly that word, so these two
        // calls check that both links exist without clicking them.
        link(host, "Permissions");
        link(host, "User Agreement");

        host.top().findViewById(R.id.btn_agree).performClick();
        // 1000 ms is past the 400 to 500 ms gap between Agree and the guide that
        // agreementGateHoldsUntilAgreed measures.
        host.idle(1000);
        host.top().findViewById(R.id.exit_user_guide).performClick();
        // Frames are drawn on the measuring screen before isShown is checked on its button.
        host.idle(1000).drawFrames(5);
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(host.top().findViewById(R.id.back_to_invoker).isShown());
    }

    /**
     * Three launches share app data, so each sees what the one before left: Cancel closes the app
     * without agreeing, the next launch still stops at the gate, and after Agree the third launch
     * hides the Agree button and reaches the guide by 500 ms.
     */
    @Test
    public void agreementGateHoldsUntilAgreed() {
        AppHost host = new AppHost().launch(null);
        host.top().findViewById(R.id.btn_cancel).performClick();
        host.idle(1000);
        assertNull(host.top());

        host = new AppHost().launch(null).idle(1000);
        assertTrue(host.top() instanceof LauncherActivity);
        host.top().findViewById(R.id.btn_agree).performClick();
        // The move to the guide is timed: still the launcher 400 ms after Agree, the guide by 100
        // ms later.
        host.idle(400);
        assertTrue(host.screenText(), host.top() instanceof LauncherActivity);
        host.idle(100);
        assertTrue(host.top() instanceof UserGuideActivity);

        host = new AppHost().launch(null);
        assertFalse(host.top().findViewById(R.id.btn_agree).isShown());
        host.idle(500);
        assertTrue(host.top() instanceof UserGuideActivity);
    }

    @Test
    public void agreementLinksOpenAgreementAndPermissions() {
        AppHost host = new AppHost().launch(null);
        // The span's onClick is called directly with guide_text as its view, because performClick
        // on a TextView does not dispatch to a ClickableSpan.
        link(host, "User Agreement").onClick(host.top().findViewById(R.id.guide_text));
        host.idle(0);
        assertTrue(host.top() instanceof ProtocolActivity);
        WebView page = host.top().findViewById(R.id.agreement_web);
        // The WebView shadow records the last URL loaded, which shows the agreement page comes
        // from the app's assets.
        assertEquals("file:///android_asset/agreement.html", shadowOf(page).getLastLoadedUrl());
        // Back from ProtocolActivity must return to the launcher, whose guide_text the next link
        // lookup reads.
        host.top().onBackPressed();
        host.idle(0);

        link(host, "Permissions").onClick(host.top().findViewById(R.id.guide_text));
        host.idle(0);
        // The Permissions link opens an AlertDialog, not an activity; screenText is expected to
        // include the dialog's text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = host.screenText();
        assertTrue(text, text.contains("Permissions used by Measure") && text.contains("Camera")
            && text.contains("Files and media"));
        // The positive button closes the dialog and leaves the launcher on top.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(host.top() instanceof LauncherActivity);
    }

    /**
     * With the brand manufacturer and region CN, the gate shows a different sentence that carries
     * a Privacy Statement link, and that link opens an asset page of its own.
     */
    @Test
    public void privacyLinkOnChineseBrandDevice() {
        setDevice("HUAWEI", "CN");
        AppHost host = new AppHost().launch(null);
        assertTrue(host.screenText(), host.screenText().contains(
            "Read the User Agreement before you use this app. See the Privacy Statement for how data is used."));
        link(host, "Privacy Statement").onClick(host.top().findViewById(R.id.guide_text));
        host.idle(0);
        assertTrue(host.top() instanceof PrivacyStatementActivity);
        WebView page = host.top().findViewById(R.id.privacy_statement_web);
        assertEquals("file:///android_asset/privacy_statement.html", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * The pager holds seven pages; each of the first six has its own next button, and next_height
     * on the last page leaves for MainActivity, after which a new launch goes straight to
     * MainActivity.
     */
    @Test
    public void guidePagesLeadToMeasuringOnce() {
        AppHost host = agreeToGuide();
        ViewPager pager = host.top().findViewById(R.id.user_guide_view);
        assertEquals(7, pager.getAdapter().getCount());
        int[] nexts = {R.id.next_objects, R.id.next_length, R.id.next_area, R.id.next_volume, R.id.next_body,
            R.id.next_heart};
        for (int i = 0; i < nexts.length; i++) {
            // Each button click must move the pager exactly one page, so at loop step i the
            // current item is i.
            assertEquals(i, pager.getCurrentItem());
            View next = host.top().findViewById(nexts[i]);
            // The bubble is the button's grandparent; its edges must lie within 0 and the pager
            // width, e.g. on page 0 a bubble starting at -4 fails with the message "0: -4".
            View bubble = (View) next.getParent().getParent();
            assertTrue(i + ": " + bubble.getLeft(), bubble.getLeft() >= 0 && bubble.getRight() <= pager.getWidth());
            next.performClick();
            host.idle(0);
        }
        // Six clicks from page 0 reach index 6, the seventh and last page.
        assertEquals(6, pager.getCurrentItem());
        host.top().findViewById(R.id.next_height).performClick();
        host.idle(1000);
        assertTrue(host.top() instanceof MainActivity);

        host = new AppHost().launch(null).idle(1000);
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void guideWithoutHeartRateSkipsItsPage() {
        // With configure failing with ARUnSupportedConfigurationException, the guide has six pages
        // and no Heart rate text.
        ARStandIn.failOn("configure", 0, new ARUnSupportedConfigurationException());
        AppHost host = agreeToGuide();
        ViewPager pager = host.top().findViewById(R.id.user_guide_view);
        assertEquals(6, pager.getAdapter().getCount());
        assertFalse(host.screenText().contains("Heart rate"));
    }

    @Test
    public void guideWithoutEngineOpensMarket() {
        // With no engine installed, Agree leads to ConnectAppMarketActivity, and a depth of 1
        // means it is the only activity open.
        ARStandIn.setEngineInstalled(false);
        AppHost host = agreeToGuide();
        assertTrue(host.top() instanceof ConnectAppMarketActivity);
        assertEquals(1, host.depth());
    }

    @Test
    public void backTwiceExits() {
        AppHost host = new AppHost().launch(null);
        // The first Back only shows the toast and keeps the launcher; the second Back, straight
        // after it, leaves no activity.
        host.top().onBackPressed();
        host.idle(0);
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LauncherActivity);
        host.top().onBackPressed();
        host.idle(0);
        assertNull(host.top());

        host = agreeToGuide();
        // The guide behaves the same: the first Back keeps UserGuideActivity and the second ends
        // it.
        host.top().onBackPressed();
        host.idle(0);
        assertTrue(host.top() instanceof UserGuideActivity);
        host.top().onBackPressed();
        host.idle(0);
        assertNull(host.top());
    }

    /**
     * A landscape screen 891 dp wide on a brand device: narrowing the window to 445 dp with window
     * mode 100 brings up MultiWindowMaskActivity, and widening it to 891 dp with mode 1 returns to
     * the launcher.
     */
    @Test
    @Config(qualifiers = "w891dp-h411dp-land-xxhdpi")
    public void splitScreenMaskOnBrandDevice() {
        setDevice("HUAWEI", "");
        AppHost host = new AppHost().launch(null);
        assertTrue(host.top() instanceof LauncherActivity);

        System.setProperty(WINDOW_MODE, "100");
        resizeWindow(host, 445);
        assertTrue(host.top() instanceof MultiWindowMaskActivity);

        System.setProperty(WINDOW_MODE, "1");
        resizeWindow(host, 891);
        assertTrue(host.top() instanceof LauncherActivity);
    }

    /**
     * Gives the window a new width (dp, xxhdpi) and tells the top activity, as a split-screen
     * resize does; the real screen keeps its size.
     */
    private static void resizeWindow(AppHost host, int widthDp) {
        // The display width is in pixels, dp times 3 at xxhdpi, so 445 dp becomes 1335 px and 891
        // dp becomes 2673 px.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setWidth(widthDp * 3);
        // The running configuration is copied so only screenWidthDp differs from what the activity
        // already has.
        Configuration config = new Configuration(host.top().getResources().getConfiguration());
        config.screenWidthDp = widthDp;
        // configurationChange delivers the new Configuration to the top activity's controller, and
        // idle lets any activity switch it starts run.
        host.current().configurationChange(config);
        host.idle(0);
    }

    /**
     * Launch, Agree, then 1000 ms, past the gap before the guide opens; tests that set up
     * ARStandIn do so before calling this, as in guideWithoutEngineOpensMarket.
     */
    private static AppHost agreeToGuide() {
        AppHost host = new AppHost().launch(null);
        host.top().findViewById(R.id.btn_agree).performClick();
        return host.idle(1000);
    }

    /**
     * Returns the first ClickableSpan on guide_text whose covered text equals word exactly, so
     * "User Agreement" does not match a span over "the User Agreement". If none matches, it throws
     * AssertionError showing the word and the whole text.
     */
    private static ClickableSpan link(AppHost host, String word) {
        Spanned spanned = (Spanned) ((TextView) host.top().findViewById(R.id.guide_text)).getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (word.equals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString())) {
                return span;
            }
        }
        throw new AssertionError("no link over " + word + " in " + spanned);
    }

    /**
     * Sets the manufacturer and region properties through AppHost; tearDown calls it with empty
     * strings to undo it.
     */
    private static void setDevice(String manufacturer, String region) {
        AppHost.setSystemProperty("ro.product.manufacturer", manufacturer);
        AppHost.setSystemProperty("ro.product.locale.region", region);
    }
}
