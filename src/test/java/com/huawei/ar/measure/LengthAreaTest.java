/*
 * Robolectric tests of measuring lengths and areas on the floor. The phone's position comes from
 * ARStandIn's camera pose. aim sets that pose and draws frames, and press aims, then clicks the
 * add-point button. tap and drag send touches at the fixed point 540, 1170 px, and area switches
 * the menu and adds a detected target. Results are read as substrings of screenText, whose texts
 * are joined with newlines, so an assertion also fixes the order of a popup's lines. The clipboard
 * is read back to check copied results.
 */
package com.huawei.ar.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.SystemClock;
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

/**
 * Each test enters measuring with enterMeasuring and draws 20 frames before placing points; labels
 * come out in centimetres under the en-GB locale and in inches otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LengthAreaTest {
    private static final float[] NO_TURN = {1f, 0f, 0f, 0f};

    @Before
    public void setUp() {
        // A fresh ARStandIn and cleared app data before each test, so no lines or settings carry
        // over.
        ARStandIn.reset();
        AppHost.clearAppData();
    }

    /** Points the phone (1.4 m above the floor, 45 degrees down) so the screen centre meets the floor at (x, z - 1.4). */
    private static AppHost aim(AppHost host, float x, float z) {
        // Every aim passes y 0 with the floor 1.4 m below, e.g. aim(host, 0.25f, 0f) looks at
        // (0.25, -1.4), the middle of a line pressed at x 0 and x 0.5.
        ARStandIn.setCameraPose(x, 0f, z, 0f, -45f);
        return host.drawFrames(5);
    }

    private static AppHost press(AppHost host, float x, float z) {
        // Clicking iv_start_point places a point where the phone looks; in these tests two presses
        // in a row make one line.
        aim(host, x, z).top().findViewById(R.id.iv_start_point).performClick();
        return host.drawFrames(5);
    }

    /**
     * A short tap on the screen centre; returns the texts on screen once the popup has grown. The app
     * times taps (under 500 ms) on the wall clock, so UP follows DOWN at once.
     */
    private static String tap(AppHost host) {
        long down = SystemClock.uptimeMillis();
        host.touch(MotionEvent.ACTION_DOWN, 540f, 1170f, down);
        // Both events carry the same down time; the 600 ms after UP is the same wait click uses
        // before reading screenText.
        host.touch(MotionEvent.ACTION_UP, 540f, 1170f, down).drawFrames(2).idle(600);
        return host.screenText();
    }

    /** Drags what is under the screen centre while the phone moves so the centre meets the floor at (x, z - 1.4). */
    private static void drag(AppHost host, float x, float z, float offset) {
        long down = SystemClock.uptimeMillis();
        // The finger goes down and stays down through frames and a 600 ms wait before anything
        // moves.
        host.touch(MotionEvent.ACTION_DOWN, 540f, 1170f, down).drawFrames(1).idle(600);
        // The phone is re-aimed before the MOVE, and the MOVE lands at centre plus offset on both
        // axes, so finger and dragged point part by offset px in x and in y.
        aim(host, x, z).touch(MotionEvent.ACTION_MOVE, 540f + offset, 1170f + offset, down).drawFrames(2);
        host.touch(MotionEvent.ACTION_UP, 540f + offset, 1170f + offset, down).drawFrames(5);
    }

    /**
     * Clicks a view, waits 600 ms and returns the screen text, letting callers check that a popup
     * has closed.
     */
    private static String click(AppHost host, int id) {
        host.top().findViewById(id).performClick();
        return host.idle(600).screenText();
    }

    private static String clipboard() {
        ClipData clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).getPrimaryClip();
        // Null when nothing has been copied; otherwise the text of the clip's first item.
        return clip == null ? null : clip.getItemAt(0).getText().toString();
    }

    private static boolean enabled(AppHost host, int id) {
        return host.top().findViewById(id).isEnabled();
    }

    private static AppHost area(AppHost host, ARTarget.TargetShapeType type, float halfX, float halfZ, float radius) {
        // Child 1 of the geometry menu is clicked to switch mode before the target is added.
        ViewGroup menu = host.top().findViewById(R.id.button_geometry_measure);
        menu.getChildAt(1).performClick();
        host.idle(500).drawFrames(10);
        // The target lies on the floor 1.4 m ahead, centred at (0, -1.4, -1.4); halfX and halfZ
        // give its half sizes, so 0.3 and 0.2 make a 0.6 m by 0.4 m rectangle.
        ARStandIn.addTarget(type, new ARPose(new float[] {0f, -1.4f, -1.4f}, NO_TURN),
            new float[] {halfX, 0f, halfZ, 0f, 0f, 0f}, radius);
        return host.drawFrames(20);
    }

    @Test
    @Config(qualifiers = "en-rGB-w411dp-h891dp-xxhdpi")
    public void lineOfTwoPressesShowsItsLengthAndCopiesIt() {
        // en-GB here makes the 0.5 m line read 50 cm instead of inches.
        AppHost host = new AppHost().enterMeasuring().drawFrames(20);
        press(host, 0f, 0f);
        press(host, 0.5f, 0f);
        aim(host, 0.25f, 0f);
        // Points at x 0 and 0.5 make a 0.5 m line; tapping its middle shows the length popup with
        // Close and Copy.
        assertTrue(tap(host).contains("50 cm\nClose\nCopy\n"));
        // Copy closes the popup, so 50 cm is no longer on screen, and places the labelled length
        // on the clipboard.
        assertFalse(click(host, R.id.measure_result_copy).contains("50 cm"));
        assertEquals("Length: 50 cm", clipboard());
    }

    @Test
    public void draggedEndpointMovesAndRelabelsTheLine() {
        AppHost host = new AppHost().enterMeasuring().drawFrames(20);
        press(host, 0f, 0f);
        press(host, 0.5f, 0f);
        // the finger takes the end under the screen centre; the phone moves 0.5 m right while the finger,
        // 70 px right of and below the point it drags, follows
        drag(aim(host, 0.5f, 0f), 1f, 0f, 70f);
        // The end now sits at x 1.0, so the line runs from 0 to 1.0 m; the tap at x 0.5, now its
        // middle, shows 1 m as 39 in.
        aim(host, 0.5f, 0f);
        assertTrue(tap(host).contains("39 in\nClose"));
    }

    @Test
    public void newLinesSnapToEndsAndMiddlesOfOtherLines() {
        AppHost host = new AppHost().enterMeasuring().drawFrames(20);
        press(host, 0f, 0f);
        press(host, 0.5f, 0f);
        // 1 cm beside the first line's end, then 1 cm in front of its middle: 0.7 m and 0.3 m when snapped
        press(host, 0.51f, 0f);
        press(host, 1.2f, 0f);
        press(host, 0.25f, -0.01f);
        press(host, 0.25f, -0.3f);
        String history = click(host, R.id.record);
        // Snapped lines are 0.5 m, 0.7 m (0.5 to 1.2) and 0.3 m (z -1.4 to -1.7), which read 20
        // in, 28 in and 12 in; the history lists them newest first.
        assertTrue(history, history.contains("12 in\nDelete\n28 in\nDelete\n20 in\nDelete\n"));
    }

    @Test
    public void undoRemovesTheLastPointOrLineAndClearRemovesAll() {
        AppHost host = new AppHost().enterMeasuring().drawFrames(20);
        // With nothing placed, undo and delete both start disabled.
        assertFalse(enabled(host, R.id.iv_revoke) || enabled(host, R.id.delete));
        press(host, 0f, 0f);
        press(host, 0.5f, 0f);
        press(host, 0f, -1f);
        assertTrue(enabled(host, R.id.iv_revoke) && enabled(host, R.id.delete));
        // The third press left a lone point at z -1; the first undo removes only that point, so
        // the tap still finds the 0.5 m line as 20 in.
        click(host, R.id.iv_revoke);
        aim(host, 0.25f, 0f);
        assertTrue(tap(host).contains("20 in\nClose"));
        click(host, R.id.measure_result_mask);
        // The second undo removes the whole line, leaving nothing to tap and both buttons
        // disabled.
        click(host, R.id.iv_revoke);
        host.drawFrames(5);
        assertFalse(enabled(host, R.id.iv_revoke) || enabled(host, R.id.delete));
        assertFalse(tap(host).contains("Close"));
        press(host, 0f, 0f);
        press(host, 0.5f, 0f);
        // delete clears every line at once, and both buttons go back to disabled.
        click(host, R.id.delete);
        aim(host, 0.25f, 0f);
        assertFalse(enabled(host, R.id.iv_revoke) || enabled(host, R.id.delete));
        assertFalse(tap(host).contains("Close"));
    }

    @Test
    public void atMostTwentyLinesAreKept() {
        AppHost host = new AppHost().enterMeasuring().drawFrames(20);
        for (int i = 0; i < 21; i++) {
            press(host, i * 0.5f - 5f, 0f);
            press(host, i * 0.5f - 4.5f, 0f);
        }
        // The oldest line, centred at x -4.75, is gone; the second, centred at -4.25, is still
        // there, so only twenty are kept.
        aim(host, -4.75f, 0f);
        assertFalse(tap(host).contains("Close"));
        aim(host, -4.25f, 0f);
        assertTrue(tap(host).contains("20 in\nClose"));
    }

    @Test
    public void detectedRectangleIsAddedWithItsMeasuresAndCornersDrag() {
        AppHost host = area(new AppHost().enterMeasuring().drawFrames(20), ARTarget.TargetShapeType.TARGET_SHAPE_RECT,
            0.3f, 0.2f, 0f);
        assertTrue(host.screenText().contains("Add a rectangle"));
        host.top().findViewById(R.id.iv_start_point).performClick();
        host.drawFrames(5);
        // The 0.6 m by 0.4 m rectangle shows sides of 16 in and 24 in; the other numbers match
        // those rounded sides: 16 × 24 = 384, the diagonal of 16 by 24 is 28.8, shown as 29, and 2
        // × (16 + 24) = 80.
        assertTrue(tap(host).contains("384 in2\n16 in × 24 in\n29 in\n80 in\nClose\nCopy\n"));
        assertFalse(click(host, R.id.measure_result_mask).contains("384 in2"));
        // the corner at (0.3, -1.2) is dragged 0.2 m right: 0.8 m x 0.4 m around (0.1, -1.4)
        drag(aim(host, 0.3f, 0.2f), 0.5f, 0.2f, 0f);
        aim(host, 0.1f, 0f);
        // At 0.8 m the long side reads 31 in, and again the numbers follow the rounded sides: 16 ×
        // 31 = 496, a diagonal of 34.9 shown as 35, and 2 × (16 + 31) = 94.
        assertTrue(tap(host).contains("496 in2\n16 in × 31 in\n35 in\n94 in\nClose"));
    }

    @Test
    public void detectedCircleIsAddedWithRadiusAreaAndPerimeter() {
        AppHost host = area(new AppHost().enterMeasuring().drawFrames(20), ARTarget.TargetShapeType.TARGET_SHAPE_CIRCLE,
            0.3f, 0.3f, 0.3f);
        assertTrue(host.screenText().contains("Add a circle"));
        host.top().findViewById(R.id.iv_start_point).performClick();
        host.drawFrames(5);
        // The phone looks at z -1.25, between the centre at -1.4 and the edge at -1.1, where the
        // radius label is expected; 0.3 m shows as 12 in.
        aim(host, 0f, 0.15f);
        assertTrue(tap(host).contains("12 in\nClose\nCopy\n"));
        assertFalse(click(host, R.id.measure_result_radius_cancel).contains("12 in"));
        // the area label lies beside the centre, on the diameter
        aim(host, -0.1f, 0f);
        // With a 12 in radius, π × 144 is 452.4, shown as 452, and 2π × 12 is 75.4, shown as 75.
        assertTrue(tap(host).contains("452 in2\n12 in\n75 in\nClose\nCopy\n"));
        assertFalse(click(host, R.id.measure_result_area_circle_copy).contains("452 in2"));
        // Copying the area popup places all three values on the clipboard, one per line.
        assertEquals("Area: 452 in2\nRadius: 12 in\nPerimeter: 75 in", clipboard());
        click(host, R.id.iv_revoke);
        // Undo removes the circle, so a tap finds no popup; the screen text is the assertion's
        // message.
        assertFalse(host.drawFrames(5).idle(600).screenText(), tap(host).contains("Close"));
    }
}
