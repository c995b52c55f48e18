/*
 * Robolectric tests of MainActivity, the measuring screen, reached either through the launcher and
 * guide or directly with enterMeasuring. The tests grant or deny permissions, stub ARStandIn, step
 * the activity lifecycle through host.current(), and feed results, sensor and thermal events into
 * the shadows. They then check views' isShown, the window's keep-screen-on flag, the latest dialog
 * and screenText. restart destroys the running activity and launches again without clearing app
 * data, so tests can check which choices carry over to the next start.
 */
package com.huawei.ar.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ar.measure.utils.PromptDialogUtil;
import com.huawei.hiar.ARStandIn;
import com.huawei.hiar.exceptions.ARUnavailableServiceApkTooOldException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The measuring screen as a user drives it: permission, engine and session, scan guidance, modes,
 * guides, screen-on, device turning, disclaimer and overheat prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MeasuringScreenTest {
    /**
     * Length-mode guide; it must be hidden while the camera is denied and it returns when the
     * first geometry item is chosen.
     */
    private static final String LINE_GUIDE = "Tap + to add points and measure a length";

    /**
     * Shown on entering measuring; after five frames it gives way to ADD_POINT.
     */
    private static final String SCAN_TIP = "Slowly move the phone to find a surface";

    private static final String ADD_POINT = "Add a point";

    /**
     * Volume guide while auto measuring is on; the auto icon switches it to MANUAL_VOLUME_GUIDE,
     * which is still shown after a restart.
     */
    private static final String AUTO_VOLUME_GUIDE = "Point the phone at a box to measure its volume";

    private static final String MANUAL_VOLUME_GUIDE = "Add the corners of a box to measure its volume";

    /**
     * Shown on the first entry only, and found gone after 5000 ms.
     */
    private static final String DISCLAIMER = "Results are for reference only";

    /**
     * Shown as a dialog with a Got it button at severe thermal status on a brand device, and not
     * at moderate status.
     */
    private static final String HOT = "The phone is hot. Let it cool down before measuring again";

    @Before
    public void setUp() {
        // Each test starts with ARStandIn reset and app data cleared.
        ARStandIn.reset();
        AppHost.clearAppData();
        // a prompt left showing by an earlier test's activity would hold back this test's prompts
        PromptDialogUtil.cancelPromptDialog();
    }

    @After
    public void tearDown() {
        AppHost.setSystemProperty("ro.product.manufacturer", "");
        AppHost.setSystemProperty("ro.build.characteristics", "");
    }

    @Test
    public void cameraDeniedShowsTipAndIconLinkingToSettingsAndGrantStartsSession() {
        AppHost host = leaveGuide(openGuide());
        Activity main = host.top();
        // Entering MainActivity without the camera granted leads it to request the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is fed back by hand, with the same permission the activity asked for.
        main.onRequestPermissionsResult(1000, new String[] {Manifest.permission.CAMERA},
            new int[] {PackageManager.PERMISSION_DENIED});
        host.idle(0).drawFrames(20);
        View deny = main.findViewById(R.id.camera_deny_layout_view);
        assertTrue(deny.isShown());
        assertFalse(host.screenText().contains(LINE_GUIDE));
        TextView tip = main.findViewById(R.id.tv_camera_permission_deny_tips);
        Spanned text = (Spanned) tip.getText();
        // The first ClickableSpan in the tip must cover exactly the word Settings.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Settings", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // The span starts the app-details Settings screen for this package, for a result that is
        // delivered later in the test.
        link.onClick(tip);
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.huawei.ar.measure", settings.getDataString());
        // camera_deny_setting instead opens the app's own SettingActivity, which is finished to
        // get back.
        main.findViewById(R.id.camera_deny_setting).performClick();
        assertTrue(host.idle(0).top() instanceof SettingActivity);
        host.top().finish();
        host.idle(0);

        // The user leaves for Settings, grants the camera there and returns: pause and stop,
        // grant, deliver the Settings result, then restart, start and resume; afterwards the deny
        // layout must be hidden and the line guide shown.
        host.current().pause().stop();
        grantCamera();
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        host.current().restart().start().resume();
        host.idle(0).drawFrames(20);
        assertFalse(deny.isShown());
        assertTrue(host.screenText().contains(LINE_GUIDE));
    }

    @Test
    public void missingEngineAsksNetworkConsentThenOpensMarket() {
        grantCamera();
        AppHost host = openGuide();
        // The engine is removed after the guide has opened, so its absence is found on leaving the
        // guide.
        ARStandIn.setEngineInstalled(false);
        leaveGuide(host);
        assertTrue(host.screenText().contains("Use the network to check that this phone can measure?"));
        // Declining the network check closes the app.
        tapDialog(AlertDialog.BUTTON_NEGATIVE);
        assertNull(host.idle(0).top());

        // A new launch asks again, since declining was not kept; accepting opens the market, and
        // cancelling there closes the app.
        host = new AppHost().launch(null).idle(1000);
        tapDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(host.idle(0).top() instanceof ConnectAppMarketActivity);
        host.top().findViewById(R.id.btn_market_cancel).performClick();
        assertNull(host.idle(0).top());

        // the consent is kept: the next start opens the market without asking again
        host = new AppHost().launch(null).idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.top() instanceof ConnectAppMarketActivity);
    }

    @Test
    public void failingSessionShowsItsDialogAndCloses() {
        grantCamera();
        AppHost host = openGuide();
        // The ARSession constructor failing with ARUnavailableServiceApkTooOldException should
        // bring up its own dialog.
        ARStandIn.failOn("ARSession", 0, new ARUnavailableServiceApkTooOldException());
        leaveGuide(host);
        // An exact match means the dialog's message and button are the only text on screen.
        assertEquals("The AR engine is too old. Update it\nGot it\n", host.screenText());
        tapDialog(AlertDialog.BUTTON_POSITIVE);
        assertNull(host.idle(0).top());
    }

    @Test
    public void scanGuidanceShowsUntilFloorTrackedAndPreviewMaskFadesAfterFrames() {
        grantCamera();
        AppHost host = leaveGuide(openGuide());
        // Before any frame is drawn only the scan tip shows; five frames later it is replaced by
        // ADD_POINT.
        assertTrue(host.screenText().contains(SCAN_TIP));
        assertFalse(host.screenText().contains(ADD_POINT));
        host.drawFrames(5);
        assertFalse(host.screenText().contains(SCAN_TIP));
        assertTrue(host.screenText().contains(ADD_POINT));

        View mask = host.top().findViewById(R.id.preview_mask);
        assertFalse(mask.isShown());
        // The preview mask shows on pause, still shows two frames after resume, and is gone after
        // four.
        host.current().pause();
        assertTrue(mask.isShown());
        host.current().resume();
        host.drawFrames(2);
        assertTrue(mask.isShown());
        host.drawFrames(2);
        assertFalse(mask.isShown());
    }

    @Test
    public void menusSwitchModesAutoIconTogglesVolumeAndChoiceIsRestored() {
        // 6000 ms is past the 5000 ms after which the disclaimer is found gone.
        AppHost host = new AppHost().enterMeasuring().idle(6000);
        tap(host, R.id.button_geometry_measure, 2);
        assertTrue(host.top().findViewById(R.id.measure_auto_icon).isShown());
        assertTrue(host.screenText().contains(AUTO_VOLUME_GUIDE));
        // The auto guide is clicked away first; the auto icon then turns auto measuring off, shows
        // a notice and switches to the manual guide.
        host.top().findViewById(R.id.auto_volume_guide).performClick();
        host.top().findViewById(R.id.measure_auto_icon).performClick();
        host.idle(0).drawFrames(3);
        String text = host.screenText();
        assertTrue(text, text.contains("Auto measure is off") && text.contains(MANUAL_VOLUME_GUIDE));
        assertFalse(text, text.contains(AUTO_VOLUME_GUIDE));
        // The off notice is gone 3000 ms later.
        host.idle(3000);
        assertFalse(host.screenText().contains("Auto measure is off"));

        // After a restart the volume item is still selected with the manual guide; item 0 switches
        // back to length.
        host = restart(host);
        assertTrue(host.screenText().contains(MANUAL_VOLUME_GUIDE));
        assertTrue(item(host, R.id.button_geometry_measure, 2).isSelected());
        tap(host, R.id.button_geometry_measure, 0);
        assertTrue(host.screenText().contains(LINE_GUIDE));
    }

    @Test
    public void healthTabWaitsForBodyDeclaration() {
        AppHost host = new AppHost().enterMeasuring();
        // Item 1 of the bottom bar asks for the body declaration first; Cancel hides it and leaves
        // item 0 and the geometry menu selected.
        tap(host, R.id.foot_bottom_view, 1);
        View declaration = host.top().findViewById(R.id.heart_rate_guide);
        assertTrue(declaration.isShown());
        host.top().findViewById(R.id.btn_cancel).performClick();
        host.idle(0);
        assertFalse(declaration.isShown());
        assertTrue(host.top().findViewById(R.id.button_geometry_measure).isShown());
        assertTrue(item(host, R.id.foot_bottom_view, 0).isSelected());

        tap(host, R.id.foot_bottom_view, 1);
        // Agree opens the heart-rate menu and its face prompt; switching away and back afterwards
        // does not ask again.
        host.top().findViewById(R.id.btn_agree).performClick();
        host.idle(0).drawFrames(3);
        assertFalse(declaration.isShown());
        assertTrue(host.top().findViewById(R.id.button_healthy_measure_with_heart_rate).isShown());
        assertTrue(host.screenText().contains("Face the camera to measure the heart rate"));
        tap(host, R.id.foot_bottom_view, 0);
        tap(host, R.id.foot_bottom_view, 1);
        assertFalse(declaration.isShown());
    }

    @Test
    public void modeGuideShowsFirstTimeAndAgainFromHintIcon() {
        AppHost host = new AppHost().enterMeasuring();
        // The line guide shows on the first entry and a click dismisses it; after a restart it
        // stays hidden until the hint icon brings it back.
        View guide = host.top().findViewById(R.id.line_guide);
        assertTrue(guide.isShown());
        guide.performClick();
        host.idle(0);
        assertFalse(guide.isShown());

        host = restart(host);
        guide = host.top().findViewById(R.id.line_guide);
        assertFalse(guide.isShown());
        host.top().findViewById(R.id.i_hint_image).performClick();
        host.idle(0);
        assertTrue(guide.isShown());
        // Choosing the area item replaces the line guide with the area guide.
        tap(host, R.id.button_geometry_measure, 1);
        assertFalse(guide.isShown());
        assertTrue(host.top().findViewById(R.id.area_guide).isShown());
    }

    @Test
    public void screenStaysOnWhileMeasuringThenFallsToPowerSavingUntilTouched() {
        AppHost host = new AppHost().enterMeasuring().drawFrames(20);
        // With one point placed, 61 s without input leaves the screen on and shows no dialog.
        host.top().findViewById(R.id.iv_start_point).performClick();
        host.drawFrames(5).idle(61000);
        assertTrue(keepsScreenOn(host));
        assertNull(ShadowDialog.getLatestDialog());

        // A second point at x 0.5 completes the line; the same wait then clears
        // FLAG_KEEP_SCREEN_ON and leaves only the power-saving text.
        ARStandIn.setCameraPose(0.5f, 0f, 0f, 0f, -45f);
        host.drawFrames(5);
        host.top().findViewById(R.id.iv_start_point).performClick();
        host.drawFrames(5).idle(61000);
        assertFalse(keepsScreenOn(host));
        assertEquals("Tap the screen to continue measuring\n", host.screenText());
        // The power-saving view is in the topmost window, so the touch is dispatched to it
        // directly; a DOWN alone restores keep-screen-on and closes the dialog.
        host.topWindow().findViewById(R.id.power_saving_mode_view)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        host.idle(1000);
        assertTrue(keepsScreenOn(host));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xhdpi")
    public void tabletViewsTurnWithTheDevice() {
        // The tablet value of ro.build.characteristics and an accelerometer must both be in place
        // before entering; the shadow SensorManager has no default sensor until one is added.
        AppHost.setSystemProperty("ro.build.characteristics", "tablet");
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AppHost host = new AppHost().enterMeasuring();
        LinearLayout bar = host.top().findViewById(R.id.foot_bottom_view);
        View settings = host.top().findViewById(R.id.more);
        // At 90 degrees gravity lies along x, turning the settings icon 90 and making the bar
        // vertical; carrying on to 360 puts gravity back on y and both back.
        turn(host, sensors, 0, 90);
        assertEquals(90f, settings.getRotation(), 0f);
        assertEquals(LinearLayout.VERTICAL, bar.getOrientation());
        turn(host, sensors, 90, 360);
        assertEquals(0f, settings.getRotation(), 0f);
        assertEquals(LinearLayout.HORIZONTAL, bar.getOrientation());
    }

    @Test
    public void disclaimerShowsOnFirstEntryOnly() {
        AppHost host = new AppHost().enterMeasuring();
        // Shown on the first entry, gone after 5000 ms, and not shown again after a restart.
        assertTrue(host.screenText().contains(DISCLAIMER));
        host.idle(5000);
        assertFalse(host.screenText().contains(DISCLAIMER));
        host = restart(host);
        assertFalse(host.screenText().contains(DISCLAIMER));
    }

    @Test
    public void brandDeviceShowsOverheatPromptWhenSevereUntilConfirmed() {
        AppHost.setSystemProperty("ro.product.manufacturer", "HUAWEI");
        AppHost host = new AppHost().enterMeasuring();
        PowerManager power = host.top().getSystemService(PowerManager.class);
        // Moderate status shows no prompt; severe shows it as the only text on screen.
        shadowOf(power).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_MODERATE);
        host.idle(0);
        assertFalse(host.screenText().contains(HOT));
        shadowOf(power).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        host.idle(0);
        assertEquals(HOT + "\nGot it\n", host.screenText());
        tapDialog(AlertDialog.BUTTON_POSITIVE);
        host.idle(0);
        // The status is still severe here, so pause and resume showing nothing proves the
        // confirmation is remembered.
        host.current().pause();
        host.current().resume();
        host.idle(0);
        assertFalse(host.screenText().contains(HOT));
    }

    /** From the launcher through Agree into the user guide; permissions as granted before. */
    private static AppHost openGuide() {
        AppHost host = new AppHost().launch(null);
        host.top().findViewById(R.id.btn_agree).performClick();
        return host.idle(1000);
    }

    private static AppHost leaveGuide(AppHost host) {
        // Clicks exit_user_guide and waits 1000 ms for the next screen to come up.
        host.top().findViewById(R.id.exit_user_guide).performClick();
        return host.idle(1000);
    }

    private static void grantCamera() {
        // Grants storage writing along with the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void tapDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    private static View item(AppHost host, int menuId, int index) {
        // Child at index of a menu ViewGroup; the tests rely on the order of menu items.
        return ((ViewGroup) host.top().findViewById(menuId)).getChildAt(index);
    }

    private static void tap(AppHost host, int menuId, int index) {
        // Clicks the item, then idles and draws three frames so the mode change shows before
        // checks.
        item(host, menuId, index).performClick();
        host.idle(0).drawFrames(3);
    }

    /** Leaves the app and starts it again from the launcher. */
    private static AppHost restart(AppHost host) {
        // The old activity is paused, stopped and destroyed before the new launch; app data is not
        // cleared, so choices made in the first run reach the second.
        host.current().pause().stop().destroy();
        return new AppHost().launch(null).idle(1000).drawFrames(5);
    }

    private static boolean keepsScreenOn(AppHost host) {
        // True while FLAG_KEEP_SCREEN_ON is set in the top activity's window flags.
        return (host.top().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** Turns the device about the screen's normal in 30 degree steps, as the accelerometer sees it. */
    private static void turn(AppHost host, SensorManager sensors, int from, int to) {
        // Both ends are included: 0 to 90 sends 0, 30, 60 and 90, and 90 to 360 sends ten angles
        // ending at 360.
        for (int angle = from; angle <= to; angle += 30) {
            double rad = Math.toRadians(angle);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {(float) (9.8 * Math.sin(rad)), (float) (9.8 * Math.cos(rad)), 0f}).build());
            // Each event is followed by idle so the app handles it before the next one arrives.
            host.idle(0);
        }
    }
}
