package com.huawei.ar.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.huawei.hiar.ARStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The tester's hooks. The app reads its record, replay and debug switches once, when their
 * classes load, so they are set before the application starts and hold for every test here (each
 * test class runs in a JVM of its own): recording and replay on, with the record folder and the
 * replay file in a temporary folder, and the plane and point-cloud drawing on (a frame that these
 * break stops before the measuring). While recording, each frame's time replaces the frame rate in
 * the same debug text. The result file and the recorder's RecordStatus.bin (which adds the mode
 * line) live in /sdcard/Download, which this host doesn't have.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DfxReplayTest {
    private static File sFolder;

    private File mReplay;

    private final List<AppHost> mHosts = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        if (sFolder == null) {
            sFolder = Files.createTempDirectory(Files.createDirectories(new File("target").toPath()), "dfx-record").toFile();
        }
        mReplay = new File(sFolder, "HitTestInfo_replay.bin");
        Files.deleteIfExists(mReplay.toPath());
        ShadowSystemProperties.override("sys.huaweiar.hsdk.record.switch", "ON");
        ShadowSystemProperties.override("sys.huaweiar.hsdk.replay.switch", "ON");
        ShadowSystemProperties.override("sys.huaweiar.hsdk.record.path", sFolder.getPath());
        ShadowSystemProperties.override("sys.huaweiar.hsdk.replay.HitTestInfo.path", mReplay.getPath());
        ShadowSystemProperties.override("ro.ar.measure.plane_point_cloud", "true");
        ARStandIn.reset();
        AppHost.clearAppData();
    }

    private static void press(AppHost host, float x) {
        ARStandIn.setCameraPose(x, 0f, 0f, 0f, -45f);
        host.drawFrames(5).top().findViewById(R.id.iv_start_point).performClick();
        host.drawFrames(5);
    }

    /** The lines that the recording wrote, in the file named after the app's start time. */
    private static List<String> recorded() throws IOException {
        List<String> lines = new ArrayList<>();
        for (File file : sFolder.listFiles()) {
            if (file.getName().matches("HitTestInfo_\\d{14}\\.bin")) {
                lines.addAll(Files.readAllLines(file.toPath()));
            }
        }
        return lines;
    }

    private AppHost start(AppHost host) {
        mHosts.add(host);
        return host;
    }

    /**
     * Closes the measuring screens as the system does (the back key leaves them open): the app then
     * drops its replay state, so the next start replays from the start.
     */
    @After
    public void tearDown() {
        for (AppHost host : mHosts) {
            if (host.top() != null && !host.top().isDestroyed()) {
                host.current().pause().stop().destroy();
            }
        }
    }

    /** A recording shows the frame times and writes each tap; the next start opens the recorded tab. */
    @Test
    public void recordingWritesTapsAndReplayOpensTheRecordedTab() throws IOException {
        int before = recorded().size();
        AppHost host = start(new AppHost().enterMeasuring()).drawFrames(20);
        assertTrue(host.screenText(), host.screenText().contains("Timestamp:"));
        press(host, 0f);
        press(host, 0.5f);
        List<String> taps = recorded().subList(before, recorded().size());
        assertEquals(taps.toString(), 2, taps.size());
        assertTrue(taps.toString(), taps.get(0).matches("\\d+,1") && taps.get(1).matches("\\d+,1"));
        tearDown();

        // an area recording: mode 1 and the first frame time that the recorder adds (area taps add no lines)
        Files.write(mReplay.toPath(), "1\r\n1000\r\n".getBytes(StandardCharsets.UTF_8));
        AppHost replay = start(new AppHost().launch(null)).idle(1000).drawFrames(20);
        ViewGroup menu = replay.top().findViewById(R.id.button_geometry_measure);
        assertTrue(menu.getChildAt(1).isSelected());
        assertTrue(replay.screenText(), replay.screenText().contains("Rectangles and circles are found and measured"));
    }

    /** A replay taps where the recording tapped: frame n of a replay without image times counts as n * 33 ms. */
    @Test
    public void replayTapsOnTheRecordedFrames() throws IOException {
        Files.write(mReplay.toPath(), ("0\r\n1000\r\n" + 40 * 33000000L + ",1\r\n" + 70 * 33000000L + ",1\r\n")
            .getBytes(StandardCharsets.UTF_8));
        AppHost host = start(new AppHost().enterMeasuring()).drawFrames(45);
        ARStandIn.setCameraPose(0.5f, 0f, 0f, 0f, -45f);
        host.drawFrames(40).top().findViewById(R.id.record).performClick();
        String history = host.idle(500).screenText();
        assertTrue(history, history.contains("History\n20 in\nDelete\n"));
    }

    /** Records that share one frame's time play on that frame and the next, and the later records still play. */
    @Test
    public void replayPlaysRecordsThatShareAFrameAndTheRecordsAfterThem() throws IOException {
        Files.write(mReplay.toPath(), ("0\r\n1000\r\n" + 40 * 33000000L + ",1\r\n" + 70 * 33000000L + ",1\r\n"
            + 70 * 33000000L + ",1\r\n" + 110 * 33000000L + ",1\r\n").getBytes(StandardCharsets.UTF_8));
        AppHost host = start(new AppHost().enterMeasuring()).drawFrames(45);
        ARStandIn.setCameraPose(0.5f, 0f, 0f, 0f, -45f);
        host.drawFrames(40);
        ARStandIn.setCameraPose(1f, 0f, 0f, 0f, -45f);
        host.drawFrames(40).top().findViewById(R.id.record).performClick();
        String history = host.idle(500).screenText();
        assertTrue(history, history.contains("History\n20 in\nDelete\n20 in\nDelete\n"));
    }
}
