package com.huawei.ar.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ar.measure.function.HwImageScaleLinearLayout;
import com.huawei.ar.measure.utils.PlaySoundUtils;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARStandIn;
import com.huawei.hiar.ARTarget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ScreenshotHistoryTest {
    /**
     * Rotation array passed to every target pose these tests add.
     */
    private static final float[] NO_TURN = {1f, 0f, 0f, 0f};

    /** The phone's internal volume; the app keeps the path it finds first for the whole run. */
    private static final File VOLUME = new File(System.getProperty("java.io.tmpdir"), "shotjobs-volume");

    @Before
    public void setUp() {
        // Both resets run before each test so no test starts with lines, records or settings left
        // by another.
        ARStandIn.reset();
        AppHost.clearAppData();
        // The folder must exist before it is registered as a mounted volume; mkdirs does nothing
        // when it already exists.
        VOLUME.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // Registers the folder as the current user's primary, mounted internal volume, so the
        // app's storage lookup finds it.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
            VOLUME, "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
    }

    /** Free space on every path, in 4 KiB blocks. */
    private static void freeBlocks(int blocks) {
        // Registers 2^20 total blocks for the root path with the given count as both free and
        // available blocks; 25600 blocks is 25600 × 4096 = 104,857,600 bytes, exactly 100 MiB.
        ShadowStatFs.registerStats("/", 1 << 20, blocks, blocks);
    }

    /**
     * Draws 5 frames so the new pose reaches the screen before the press, and 5 after it; two
     * calls at x 0 and x 0.5 make one 0.5 m line, shown as 20 in.
     */
    private static AppHost press(AppHost host, float x, float z) {
        ARStandIn.setCameraPose(x, 0f, z, 0f, -45f);
        host.drawFrames(5).top().findViewById(R.id.iv_start_point).performClick();
        return host.drawFrames(5);
    }

    /**
     * The item index picks the mode (1 area, 2 volume), and 500 ms plus 10 frames let the switch
     * finish. The target is then centred at (0, y, -1.4), and 20 frames give it time to be
     * detected.
     */
    private static AppHost geometry(AppHost host, int item, ARTarget.TargetShapeType type, float[] extent, float y) {
        ViewGroup menu = host.top().findViewById(R.id.button_geometry_measure);
        menu.getChildAt(item).performClick();
        host.idle(500).drawFrames(10);
        ARStandIn.addTarget(type, new ARPose(new float[] {0f, y, -1.4f}, NO_TURN), extent, 0f);
        return host.drawFrames(20);
    }

    /**
     * Idles 600 ms after the click so posted work and animations have run before the caller checks
     * the screen.
     */
    private static AppHost click(AppHost host, View view) {
        view.performClick();
        return host.idle(600);
    }

    /**
     * Lists the root views added through the top activity's window manager; a second entry means
     * the thumbnail popup is up.
     */
    private static List<View> windows(AppHost host) {
        return ((ShadowWindowManagerImpl) Shadow.extract(host.top().getWindowManager())).getViews();
    }

    /**
     * Queries every row of the external images table; the caller must close the cursor.
     */
    private static Cursor images() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    }

    private static int imageCount() {
        try (Cursor images = images()) {
            return images.getCount();
        }
    }

    /**
     * Sends one gesture at the row's vertical middle, with events 20 ms apart: a down at x 1000,
     * four moves 60 px apart, and an up at x 700. That is a 300 px left swipe over 100 ms.
     */
    private static void swipeLeft(View list, View row) {
        long down = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + 20 * i, action, 1000f - 60f * i, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void cameraButtonSavesJpegShowsThumbnailThatOpensGalleryAndMakesHistoryThumbnail() throws IOException {
        // Two presses leave one 20 in line, so there is a result on screen when the camera button
        // is used.
        AppHost host = press(press(new AppHost().enterMeasuring().drawFrames(20), 0f, 0f), 0.5f, 0f);
        View camera = host.top().findViewById(R.id.iv_take_picture);
        freeBlocks(25600); // 100 MiB is too little
        String tip = host.top().getString(R.string.toast_phone_not_enough_space);
        // With space below the limit the tip is shown and nothing is saved, which the zero image
        // count confirms.
        assertTrue(click(host, camera).drawFrames(3).screenText().contains(tip));
        assertEquals(0, imageCount());

        // One block more, 25601 × 4096 bytes, is just over 100 MiB, so this time the save goes
        // ahead.
        freeBlocks(25601);
        click(host, camera);
        // The shadow pool reports a load only when told, so the shutter sound's load is reported
        // here before checking that it was played.
        SoundPool sound = ReflectionHelpers.getStaticField(PlaySoundUtils.class, "sSoundPool");
        shadowOf(sound).notifyResourceLoaded(R.raw.camera_click, true);
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.camera_click));
        // the image is saved and the history thumbnail made on the app's worker threads
        RecyclerView.Adapter<?> records = ((RecyclerView) host.drawFrames(1).top().findViewById(R.id.record_item_lists))
            .getAdapter();
        // Idles the main looper for up to 10 s of wall time until a second window is up and the
        // first history item has a non-zero view type. The loop itself never fails; a timeout
        // shows up in the checks below.
        for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end
            && (windows(host).size() < 2 || records.getItemViewType(0) == 0); ) {
            host.idle(0);
        }
        Uri uri;
        try (Cursor image = images()) {
            // Exactly one image must exist, named IMG_ with an 8-digit date and a 6-digit time,
            // under DCIM/Camera/.
            assertEquals(1, image.getCount());
            image.moveToFirst();
            assertTrue(image.getString(image.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME))
                .matches("IMG_\\d{8}_\\d{6}\\.jpg"));
            assertEquals("DCIM/Camera/", image.getString(image.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.RELATIVE_PATH)));
            // The content URI is built from the row id so the file's bytes and the gallery intent
            // can both be checked against it.
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                image.getLong(image.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID)));
        }
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            // 0xFF 0xD8 is the start-of-image marker that begins every JPEG file.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        // The thumbnail is looked up in the second window, the one the wait loop waited for.
        HwImageScaleLinearLayout thumbnail = AppHost.find(windows(host).get(1), HwImageScaleLinearLayout.class);
        host.idle(400);
        thumbnail.performClick();
        // Tapping the thumbnail must start a view intent for the saved JPEG's own URI and type.
        Intent gallery = shadowOf(host.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        assertEquals("image/jpeg", gallery.getType());
        assertEquals(uri, gallery.getData());

        // In the opened history the first row's image view must hold the thumbnail made after the
        // save.
        View list = click(host, host.top().findViewById(R.id.record)).top().findViewById(R.id.record_item_lists);
        ImageView shot = list.findViewById(R.id.record_image);
        assertNotNull(shot.getDrawable());
    }

    @Test
    public void storagePermissionDeniedForGoodLeadsToTheAppsSettingsPage() {
        AppHost host = new AppHost().enterMeasuring().drawFrames(20);
        Application app = RuntimeEnvironment.getApplication();
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // With the permission denied, the camera button requests it under request code 3 instead
        // of saving.
        shadowOf(app).denyPermissions(storage);
        String title = app.getString(R.string.text_memory_permission_dialog_title);
        // a plain denial: the system may ask again, so no guide
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        click(host, host.top().findViewById(R.id.iv_take_picture));
        assertEquals(3, shadowOf(host.top()).getLastRequestedPermission().requestCode);
        // The denial is delivered by calling the activity's callback directly with the same
        // request code.
        host.top().onRequestPermissionsResult(3, new String[] {storage}, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(host.idle(0).screenText().contains(title));
        // denied for good: the guide leads to the app's settings page
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage, false);
        click(host, host.top().findViewById(R.id.iv_take_picture));
        host.top().onRequestPermissionsResult(3, new String[] {storage}, new int[] {PackageManager.PERMISSION_DENIED});
        String dialog = host.idle(0).screenText();
        // The guide shows the title with the permission introduction on the next line.
        assertTrue(dialog, dialog.contains(title + "\n" + app.getString(R.string.storage_permission_introduction)));
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the button's click handling has started the settings activity
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(host.top()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // No image is saved on either path.
        assertEquals(0, imageCount());
    }

    @Test
    public void recordsListNewestFirstOpenSwipeDeleteAndDeleteAll() {
        // The line is made first, then a rectangle area and then a box volume, each fixed with the
        // add button. The list below shows them newest first.
        AppHost host = press(press(new AppHost().enterMeasuring().drawFrames(20), 0f, 0f), 0.5f, 0f);
        geometry(host, 1, ARTarget.TargetShapeType.TARGET_SHAPE_RECT, new float[] {0.2f, 0f, 0.3f, 0f, 0f, 0f}, -1.4f);
        click(host, host.top().findViewById(R.id.iv_start_point)).drawFrames(5);
        geometry(host, 2, ARTarget.TargetShapeType.TARGET_SHAPE_BOX, new float[] {0.25f, 0.2f, 0.15f, 0f, 0f, 0f}, -1.2f);
        click(host, host.top().findViewById(R.id.iv_start_point)).drawFrames(5);

        View record = host.top().findViewById(R.id.record);
        assertTrue(click(host, record).screenText().contains("History\n3840 in3\nDelete\n384 in2\nDelete\n20 in\nDelete\n"));
        RecyclerView list = host.top().findViewById(R.id.record_item_lists);
        int[] icons = {R.drawable.ic_history_volume, R.drawable.ic_history_area, R.drawable.ic_history_length};
        for (int i = 0; i < icons.length; i++) {
            // Each row's mode icon must come from the drawable matching its record, in list order.
            ImageView icon = list.getChildAt(i).findViewById(R.id.record_mode);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        String popup = click(host, list.getChildAt(2).findViewById(R.id.record_present)).screenText();
        // the popup is drawn over the open list
        assertTrue(popup, popup.endsWith("Delete\n20 in\nDelete\n20 in\nClose\nCopy\n"));
        // Closes the popup before the swipe so touches reach the list.
        click(host, host.top().findViewById(R.id.measure_result_cancel));

        // A left swipe on the area row scrolls it open to show its delete button; deleting the
        // area leaves the volume and the line.
        View area = list.getChildAt(1);
        swipeLeft(list, area);
        assertTrue(area.getScrollX() > 0);
        assertTrue(click(host, area.findViewById(R.id.record_delete)).screenText()
            .contains("History\n3840 in3\nDelete\n20 in\nDelete\n"));

        // Delete all first shows a confirmation dialog. Clearing then empties the adapter, hides
        // the history layout and disables the record button.
        click(host, host.top().findViewById(R.id.delete_all_record));
        View dialog = host.top().findViewById(R.id.history_delete_all_dialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        click(host, dialog.findViewById(R.id.delete_all_dialog_clear));
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(host.top().findViewById(R.id.history_record_layout).isShown());
        assertFalse(record.isEnabled());
    }

    @Test
    public void recordsStopAt128WithTheFullTip() {
        AppHost host = new AppHost().enterMeasuring().drawFrames(20);
        View add = host.top().findViewById(R.id.iv_start_point);
        String full = host.top().getString(R.string.toast_history_record_full);
        // Even presses at x 0 start a line and odd presses at x 0.5 end a 20 in one. The tip is
        // checked before each press, so it must stay absent through press 257 and appear after
        // press 258.
        for (int i = 0; i < 258; i++) {
            assertFalse(host.screenText().contains(full));
            // 129 lines of 20 in, the last of 10 in
            ARStandIn.setCameraPose(i == 257 ? 0.25f : i % 2 * 0.5f, 0f, 0f, 0f, -45f);
            add.performClick();
            host.drawFrames(1);
        }
        assertTrue(host.screenText().contains(full));
        // The newest kept record is still a 20 in line, so the 129th line (10 in) was refused and
        // the list holds 128.
        assertTrue(click(host, host.top().findViewById(R.id.record)).screenText().contains("History\n20 in\n"));
        assertEquals(128, ((RecyclerView) host.top().findViewById(R.id.record_item_lists)).getAdapter().getItemCount());
    }
}
