/*
 * Checks what measuring sends to the app that started it. Each finished line, area and volume
 * result is broadcast to the caller's package as JSON text, and nothing is sent when no caller
 * package is given. Helpers pick a geometry mode, move the camera and press add, and lastResult
 * reads the newest broadcast after checking its action and package. Results also land in history,
 * newest first, and presses and snaps are checked through the vibrator's last recorded duration.
 */
package com.huawei.ar.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARStandIn;
import com.huawei.hiar.ARTarget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class VolumeBroadcastTest {
    private static final String CALLER = "com.example.caller";

    private static final float[] NO_TURN = {1f, 0f, 0f, 0f};

    @Before
    public void setUp() {
        ARStandIn.reset();
        AppHost.clearAppData();
    }

    /** Enters the measuring screen, started by another app when invoker isn't null. */
    private static AppHost enter(String invoker) {
        // The PACKAGE_NAME extra is set only for a caller; without it the screen counts as started
        // from home.
        Intent extras = new Intent();
        if (invoker != null) {
            extras.putExtra("PACKAGE_NAME", invoker);
        }
        return new AppHost().enterMeasuring(extras).drawFrames(20);
    }

    /** Taps an item of the geometry menu (0 line, 1 area, 2 volume). */
    private static AppHost geometry(AppHost host, int item) {
        ViewGroup menu = host.top().findViewById(R.id.button_geometry_measure);
        menu.getChildAt(item).performClick();
        return host.idle(500).drawFrames(10);
    }

    /** Moves the camera (1.4 m above the floor) and presses the add button. */
    private static void press(AppHost host, float x, float z, float pitch) {
        ARStandIn.setCameraPose(x, 0f, z, 0f, pitch);
        host.drawFrames(5);
        host.top().findViewById(R.id.iv_start_point).performClick();
        host.drawFrames(5);
    }

    /**
     * Every broadcast the application has sent since the test began, oldest first.
     */
    private static List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    /**
     * Fails unless the newest broadcast carries the completion action and is addressed to CALLER's
     * package, then returns its result extra.
     */
    private static String lastResult() {
        List<Intent> sent = broadcasts();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.huawei.ar.measure.action.AR_MEASURE_COMPLETE", last.getAction());
        assertEquals(CALLER, last.getPackage());
        return last.getStringExtra("AR_MEASURE_RESULT");
    }

    private static String history(AppHost host) {
        host.top().findViewById(R.id.record).performClick();
        return host.idle(500).screenText();
    }

    /**
     * Length in milliseconds of the last vibration the shadow vibrator recorded.
     */
    private static long vibrated() {
        Vibrator vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
        return shadowOf(vibrator).getMilliseconds();
    }

    @Test
    public void manualVolumeFourPressesMeasureBoxAndFifthStartsAgain() {
        AppHost host = geometry(enter(CALLER), 2);
        // Switches the box mode to manual, so the presses below place the corners.
        host.top().findViewById(R.id.measure_auto_icon).performClick();
        host.idle(500).drawFrames(10);
        // The corner goes at the origin, then 0.5 m along x (20 in) and 0.3 m along z (12 in).
        // Pitch -30 then lifts the aim for a height of 23 in, giving 20 × 12 × 23 = 5520 in3.
        press(host, 0f, 0f, -45f);
        press(host, 0.5f, 0f, -45f);
        press(host, 0.5f, -0.3f, -45f);
        press(host, 0.5f, -0.3f, -30f);
        assertEquals("{\"mode\":\"VolumeMeasureMode\",\"length\":\"20 in\",\"width\":\"12 in\",\"height\":\"23 in\","
            + "\"volumeStr\":\"5520 in<sup>3<\\/sup>\"}", lastResult());
        // A fifth press starts a new box: 10 × 20 × 17 = 3400 in3, so two broadcasts are sent in
        // total.
        press(host, 0f, 0f, -45f);
        press(host, 0.25f, 0f, -45f);
        press(host, 0.25f, -0.5f, -45f);
        press(host, 0.25f, -0.5f, -35f);
        assertEquals("{\"mode\":\"VolumeMeasureMode\",\"length\":\"10 in\",\"width\":\"20 in\",\"height\":\"17 in\","
            + "\"volumeStr\":\"3400 in<sup>3<\\/sup>\"}", lastResult());
        assertEquals(2, broadcasts().size());
        // History shows the newer box first.
        String history = history(host);
        assertTrue(history, history.contains("3400 in3\nDelete\n5520 in3\nDelete\n"));
    }

    @Test
    public void autoVolumeAddFixesDetectedBoxWithoutBroadcastWhenStartedFromHome() {
        AppHost host = geometry(enter(null), 2);
        // The target is a detected box at the aim, so the screen prompts to add it. The asserted
        // 3840 in3 is twice each extent value: 20 × 16 × 12 in. No broadcast is sent because no
        // caller was given.
        ARStandIn.addTarget(ARTarget.TargetShapeType.TARGET_SHAPE_BOX,
            new ARPose(new float[] {0f, -1.2f, -1.4f}, NO_TURN), new float[] {0.25f, 0.2f, 0.15f, 0f, 0f, 0f}, 0f);
        host.drawFrames(20);
        assertTrue(host.screenText().contains("Add the box"));
        host.top().findViewById(R.id.iv_start_point).performClick();
        host.drawFrames(5);
        String history = history(host);
        assertTrue(history, history.contains("History\n3840 in3\nDelete\n"));
        assertEquals(0, broadcasts().size());
    }

    @Test
    public void lineAndAreaResultsAreBroadcastAndPressesAndSnapsVibrate() {
        AppHost host = enter(CALLER);
        press(host, 0f, 0f, -45f);
        // The start press vibrates for 30 ms; the second press ends a 0.5 m line, sent as lineId 1
        // of 20 in.
        assertEquals(30L, vibrated());
        press(host, 0.5f, 0f, -45f);
        assertEquals("{\"mode\":\"LineMeasureMode\",\"lineNum\":1,\"lineList\":[{\"lineId\":1,\"lengthStr\":\"20 in\"}]}",
            lastResult());
        // Aiming back at the start point snaps onto it and vibrates for 40 ms.
        ARStandIn.setCameraPose(0f, 0f, 0f, 0f, -45f);
        host.drawFrames(5);
        assertEquals(40L, vibrated());
        // drag the end point under the screen centre 100 px to the right: the adjusted length is sent again
        ARStandIn.setCameraPose(0.5f, 0f, 0f, 0f, -45f);
        // Down at the tap point, a move 100 px right and an up there share one down time. The drag
        // stretches the line to 21 in and sends it again.
        long down = SystemClock.uptimeMillis();
        host.drawFrames(5).touch(MotionEvent.ACTION_DOWN, 540f, 1170f, down);
        host.drawFrames(2).idle(600).touch(MotionEvent.ACTION_MOVE, 640f, 1170f, down);
        host.drawFrames(2).touch(MotionEvent.ACTION_UP, 640f, 1170f, down);
        host.drawFrames(5);
        assertEquals(2, broadcasts().size());
        assertTrue(lastResult(), lastResult().contains("\"lengthStr\":\"21 in\""));
        geometry(host, 1);
        // The asserted sizes are twice the extent values: 0.4 m ≈ 16 in and 0.6 m ≈ 24 in, so 16 ×
        // 24 = 384 in2.
        ARStandIn.addTarget(ARTarget.TargetShapeType.TARGET_SHAPE_RECT,
            new ARPose(new float[] {0f, -1.4f, -1.4f}, NO_TURN), new float[] {0.3f, 0f, 0.2f, 0f, 0f, 0f}, 0f);
        host.drawFrames(20).top().findViewById(R.id.iv_start_point).performClick();
        host.drawFrames(5);
        assertEquals("{\"mode\":\"AreaMeasureMode\",\"areaType\":\"Rectangular\",\"width\":\"16 in\",\"height\":\"24 in\","
            + "\"areaStr\":\"384 in<sup>2<\\/sup>\"}", lastResult());
    }
}
