package com.huawei.ar.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hiar.ARFace;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARStandIn;
import com.huawei.hiar.common.FaceHealthCheckState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.HashMap;
import java.util.Map;

/**
 * Body measurements from the health tab: manual height, auto height and heart rate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BodyMeasureTest {
    private static final float[] NO_TURN = {1f, 0f, 0f, 0f};

    @Before
    public void setUp() {
        ARStandIn.reset();
        AppHost.clearAppData();
    }

    /** The measuring screen with the health tab chosen and its declaration agreed. */
    private static AppHost health() {
        AppHost host = new AppHost().enterMeasuring().drawFrames(20);
        ViewGroup tabs = host.top().findViewById(R.id.foot_bottom_view);
        tabs.getChildAt(1).performClick();
        host.idle(500);
        View declaration = host.top().findViewById(R.id.heart_rate_guide);
        assertTrue(host.screenText().contains("Results are for reference only and are not medical advice"));
        declaration.findViewById(R.id.btn_agree).performClick();
        return host.idle(500).drawFrames(20);
    }

    /** The health tab's Height item (its menu offers heart rate first). */
    private static AppHost height() {
        AppHost host = health();
        ViewGroup menu = host.top().findViewById(R.id.button_healthy_measure_with_heart_rate);
        menu.getChildAt(1).performClick();
        return host.idle(500).drawFrames(20);
    }

    /**
     * A face mesh: chin (vertex 50), nose tip (61) and eyebrows (404, 2386) in the face's frame,
     * which puts the top of the head 0.17 m above the face origin.
     */
    private static float[] mesh() {
        float[] vertices = new float[3 * 2400];
        System.arraycopy(new float[] {0f, -0.08f, 0.06f}, 0, vertices, 3 * 50, 3);
        System.arraycopy(new float[] {0f, 0f, 0.1f}, 0, vertices, 3 * 61, 3);
        System.arraycopy(new float[] {0.03f, 0.05f, 0.08f}, 0, vertices, 3 * 404, 3);
        System.arraycopy(new float[] {-0.03f, 0.05f, 0.08f}, 0, vertices, 3 * 2386, 3);
        return vertices;
    }

    /** A face looking along +Z (at a camera with no yaw) with its origin at (0, y, z). */
    private static void face(float y, float z, float heartRate, float breathRate) {
        Map<ARFace.HealthParameter, Float> health = new HashMap<>();
        health.put(ARFace.HealthParameter.PARAMETER_HEART_RATE, heartRate);
        health.put(ARFace.HealthParameter.PARAMETER_BREATH_RATE, breathRate);
        ARStandIn.addFace(new ARPose(new float[] {0f, y, z}, NO_TURN), mesh(), health);
    }

    /** A short tap; returns the texts on screen once a popup has grown. */
    private static String tap(AppHost host, float x, float y) {
        long down = SystemClock.uptimeMillis();
        host.touch(MotionEvent.ACTION_DOWN, x, y, down).drawFrames(1);
        host.touch(MotionEvent.ACTION_UP, x, y, down).drawFrames(2).idle(600);
        return host.screenText();
    }

    private static String text(AppHost host, int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    @Test
    public void manualHeightFromFootPointAndFaceIsShownDraggedAndPoppedUp() {
        AppHost host = height();
        host.top().findViewById(R.id.measure_auto_icon).performClick();
        host.idle(500).drawFrames(20);
        // the foot point goes where the screen centre meets the floor, 1.4 m ahead
        host.top().findViewById(R.id.iv_start_point).performClick();
        assertTrue(host.drawFrames(5).screenText().contains("Move the phone up slowly"));
        // the phone turns up 14 degrees to a person whose face is 0.2 m above the camera
        ARStandIn.setCameraPose(0f, 0f, 0f, 0f, 14.04f);
        face(0.2f, -1.4f, 0f, 0f);
        for (int i = 0; i < 500 && host.screenText().contains("Move the phone up slowly"); i++) {
            host.drawFrames(1);
        }
        // the head is 1.77 m above the floor, its label 0.07 m below it: on screen (791, 1140) and (791, 1241)
        assertTrue(tap(host, 791f, 1241f).contains("5 ft 10 in\nClose"));
        host.top().findViewById(R.id.measure_result_mask).performClick();
        host.idle(600);
        // the head point is dragged down to 1.70 m
        long down = SystemClock.uptimeMillis();
        host.touch(MotionEvent.ACTION_DOWN, 791f, 1140f, down).drawFrames(1);
        host.touch(MotionEvent.ACTION_MOVE, 794f, 1239f, down).drawFrames(2);
        host.touch(MotionEvent.ACTION_UP, 794f, 1239f, down).drawFrames(5);
        assertTrue(tap(host, 794f, 1341f).contains("5 ft 7 in\nClose"));
    }

    @Test
    public void autoHeightGuidesToTheFaceAndShowsItsHeight() {
        AppHost host = height();
        assertTrue(host.screenText().contains("Floor found"));
        // 8 s later, on the mode's own message thread
        host.idle(8500);
        for (int i = 0; i < 200 && !host.screenText().contains("No face found"); i++) {
            host.drawFrames(1);
        }
        assertTrue(host.screenText().contains("No face found"));
        // the phone, held level 1.75 m above the floor, sees a face 3 m away, then 0.3 m away
        ARStandIn.setCameraPose(0f, 0.35f, 0f, 0f, 0f);
        face(0.18f, -3f, 0f, 0f);
        assertTrue(host.drawFrames(10).screenText().contains("Move closer"));
        ARStandIn.reset();
        ARStandIn.setCameraPose(0f, 0.35f, 0f, 0f, 0f);
        face(0.18f, -0.3f, 0f, 0f);
        assertTrue(host.drawFrames(10).screenText().contains("Move farther away"));
        // 1.4 m away the person's head is at the screen centre: 0.18 + 1.4 + 0.17 = 1.75 m
        ARStandIn.reset();
        ARStandIn.setCameraPose(0f, 0.35f, 0f, 0f, 0f);
        face(0.18f, -1.4f, 0f, 0f);
        host.drawFrames(40);
        assertTrue(tap(host, 540f, 1170f).contains("5 ft 9 in\nClose"));
    }

    @Test
    public void heartRateShowsTheEnginesValuesProgressAndTips() {
        AppHost host = health();
        assertTrue(host.screenText().contains("Put your face in the circle\nHeart rate\n--\nbpm\nRespiratory rate\n--\nrpm"));
        assertEquals(View.GONE, host.top().findViewById(R.id.iv_start_point).getVisibility());
        // the front camera sees a face; the engine has started measuring but has no value yet
        face(0f, -0.4f, 0f, 0f);
        ARStandIn.setFaceHealth(FaceHealthCheckState.DETECT_SUCCESS, 3);
        assertTrue(host.drawFrames(2).screenText().contains("Measuring. Keep still"));
        assertEquals("--", text(host, R.id.heart_rate_value));
        // a heart rate arrives, no breathing rate
        ARStandIn.reset();
        face(0f, -0.4f, 72.6f, 0f);
        ARStandIn.setFaceHealth(FaceHealthCheckState.DETECT_SUCCESS, 50);
        assertTrue(host.drawFrames(2).screenText().contains("Measuring continuously"));
        assertEquals("72", text(host, R.id.heart_rate_value));
        assertEquals("--", text(host, R.id.respiratory_value));
        ARStandIn.setFaceHealth(FaceHealthCheckState.DETECT_SUCCESS, 100);
        String screen = host.drawFrames(2).screenText();
        assertTrue(screen.contains("Continuous results are shown"));
        assertTrue(screen.contains("Respiratory rate could not be measured in portrait"));
        assertFalse(host.idle(3100).screenText().contains("Respiratory rate could not be measured"));
        // the face is lost: the values go back to "--"
        ARStandIn.setFaceHealth(FaceHealthCheckState.DETECT_FAILED, 100);
        assertTrue(host.drawFrames(2).screenText().contains("Put your face in the circle"));
        assertEquals("--", text(host, R.id.heart_rate_value));
    }

    @Test
    public void heartRateTipsFollowTheFaceStateAndBreathingRateShows() {
        AppHost host = health();
        face(0f, -0.4f, 64f, 15.7f);
        ARStandIn.setFaceHealth(FaceHealthCheckState.LIGHT_TOO_DARK, 0);
        assertTrue(host.drawFrames(2).screenText().contains("More light is needed"));
        ARStandIn.setFaceHealth(FaceHealthCheckState.FACE_WITH_EXPRESSION, 100);
        String screen = host.drawFrames(2).screenText();
        assertEquals("15", text(host, R.id.respiratory_value));
        assertFalse(screen.contains("Respiratory rate could not be measured"));
        ARStandIn.setFaceHealth(FaceHealthCheckState.LIGHT_NOT_UNIFORM, 100);
        assertTrue(host.drawFrames(2).screenText().contains("More light is needed"));
        assertEquals("--", text(host, R.id.respiratory_value));
    }

    @Test
    public void withoutHeartRateTheHealthTabOffersHeightOnly() {
        ShadowBuild.setModel("TAH-AN00");
        AppHost host = health();
        assertEquals(View.GONE, host.top().findViewById(R.id.button_healthy_measure_with_heart_rate).getVisibility());
        assertTrue(host.screenText().contains("Floor found"));
    }
}
