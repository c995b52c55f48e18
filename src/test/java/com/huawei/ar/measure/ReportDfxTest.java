package com.huawei.ar.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;

import com.huawei.android.app.HiEventEx;
import com.huawei.android.app.HiViewEx;
import com.huawei.android.os.BuildEx;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hiar.ARStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Usage reports and the remote log switch. The collect address comes from the Java system property
 * that the pom sets for the test run (ReporterWrap builds its report manager on the run's first
 * report).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReportDfxTest {
    @Before
    public void setUp() {
        ARStandIn.reset();
        AppHost.clearAppData();
    }

    /** A non-brand device reports through HiAnalytics at the GRS address; remote log on/off. */
    @Test
    public void reportsReachAnalyticsAndRemoteLogSwitches() {
        int before = HiAnalyticsInstance.EVENTS.size();
        AppHost host = new AppHost().enterMeasuring().drawFrames(20);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Global.putString(resolver, "hiview_remote_log_state", "1,907");
        host.idle(0).top().findViewById(R.id.iv_start_point).performClick();
        host.drawFrames(5);
        Settings.Global.putString(resolver, "hiview_remote_log_state", "0");
        ARStandIn.setCameraPose(0.5f, 0f, 0f, 0f, -45f);
        host.idle(0).drawFrames(5).top().findViewById(R.id.iv_start_point).performClick();
        host.drawFrames(5);

        List<String> ids = new ArrayList<>();
        for (HiAnalyticsInstance.Event event : HiAnalyticsInstance.EVENTS.subList(before,
            HiAnalyticsInstance.EVENTS.size())) {
            assertEquals("BelriLia " + System.getProperty("grs.com.huawei.ar.measure.HAServiceUrl"),
                event.tag + " " + event.collectUrl);
            ids.add(event.eventId);
        }
        // entry, mode, plane found, line start, line end
        assertEquals(List.of("990940001", "990940002", "990940003", "990940010", "990940011"), ids);
        // the app's verbose lines pass only while the remote log switch is on
        String logged = ShadowLog.getLogsForTag("ReporterWrap").toString();
        assertTrue(logged, logged.contains("report eventID:10 "));
        assertFalse(logged, logged.contains("report eventID:11 "));
    }

    /**
     * On a brand device the event goes with its message to the phone framework's event log.
     * A sandbox of its own (a label naming no class) because the app keeps the brand once read;
     * it stays on the launcher, as the measuring screen's native library loads in one sandbox only.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.reports.brand")
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void brandDeviceReportsWithMessage() {
        ShadowSystemProperties.override("ro.product.manufacturer", "HUAWEI");
        BuildEx.VERSION.EMUI_SDK_INT = 27;
        new AppHost().launch(new Intent().putExtra("PACKAGE_NAME", "com.example.caller"));

        assertEquals(1, HiViewEx.REPORTED.size());
        HiEventEx event = HiViewEx.REPORTED.get(0);
        assertEquals("990940026 {PackageName:com.example.caller} com.huawei.ar.measure",
            event.getEventId() + " " + event.getJson() + " " + event.getPackageName());
        assertTrue(HiAnalyticsInstance.EVENTS.isEmpty());
    }
}
