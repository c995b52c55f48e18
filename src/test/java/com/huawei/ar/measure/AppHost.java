package com.huawei.ar.measure;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/**
 * The host side of a run under Robolectric: starts the activity that the manifest's launcher intent
 * names, as a phone's home screen does, starts each activity that the app asks for, runs the main
 * looper, and plays the GL thread's part for a GLSurfaceView's renderer.
 */
public final class AppHost {
    private static final int SURFACE_WIDTH = 1080;

    private static final int SURFACE_HEIGHT = 2340;

    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();

    private boolean mIsSurfaceCreated;

    /**
     * Starts the launcher activity with the given extras (may be null).
     *
     * @param extras extras of the launcher intent, as another app would pass them
     * @return the host
     */
    public AppHost launch(Intent extras) {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(context.getPackageName());
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(main, 0);
        if (infos.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        main.setComponent(new ComponentName(context.getPackageName(), infos.get(0).activityInfo.name));
        if (extras != null) {
            main.putExtras(extras);
        }
        start(main);
        return idle(0);
    }

    /**
     * Goes from the launcher to the measuring screen as a first-time user does: grants the camera
     * and storage permissions, taps Agree, leaves the user guide and lets frames flow.
     *
     * @return the host, with MainActivity on top
     */
    public AppHost enterMeasuring() {
        return enterMeasuring(null);
    }

    /**
     * As {@link #enterMeasuring()}, with the launcher intent carrying the given extras, as when
     * another app starts the measuring.
     *
     * @param extras extras of the launcher intent (may be null)
     * @return the host, with MainActivity on top
     */
    public AppHost enterMeasuring(Intent extras) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch(extras);
        top().findViewById(R.id.btn_agree).performClick();
        idle(1000);
        top().findViewById(R.id.exit_user_guide).performClick();
        return idle(1000).drawFrames(5);
    }

    /**
     * Clears the app's stored data, as "clear data" in the system settings does. Each test has a
     * fresh application, but PreferencesUtil keeps the preference stores it opened in the first
     * test of the JVM in statics, so what an earlier test stored (agreement, guide seen, ...) would
     * still be read; this empties those stores.
     */
    public static void clearAppData() {
        try {
            for (Field field : com.huawei.ar.measure.utils.PreferencesUtil.class.getDeclaredFields()) {
                if (field.getType() == android.content.SharedPreferences.class) {
                    field.setAccessible(true);
                    android.content.SharedPreferences store = (android.content.SharedPreferences) field.get(null);
                    if (store != null) {
                        store.edit().clear().commit();
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets an Android system property as the device reports it. The app caches the properties it
     * has read (CustomConfigurationUtil) for the whole JVM, so the cache is dropped to read it again.
     *
     * @param key property name
     * @param value its value
     */
    @SuppressWarnings("unchecked")
    public static void setSystemProperty(String key, String value) {
        org.robolectric.shadows.ShadowSystemProperties.override(key, value);
        try {
            Field cache = com.huawei.ar.measure.utils.CustomConfigurationUtil.class
                .getDeclaredField("sSystemPropertiesMaps");
            cache.setAccessible(true);
            ((java.util.Map<String, Object>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper for the given time and starts each activity that the app asked for.
     *
     * @param millis time to let pass
     * @return the host
     */
    public AppHost idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        dropFinished();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Started activities of other apps stay queued for the test to read.
        Intent next = app.peekNextStartedActivity();
        while (next != null && startsOwnActivity(next)) {
            start(app.getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            dropFinished();
            next = app.peekNextStartedActivity();
        }
        return this;
    }

    private boolean startsOwnActivity(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        return component != null && context.getPackageName().equals(component.getPackageName());
    }

    private void start(Intent intent) {
        try {
            Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
            if (!mStack.isEmpty() && !top().isFinishing()) {
                current().pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(clazz, intent);
            mStack.add(controller);
            controller.setup();
            mIsSurfaceCreated = false;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void dropFinished() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = mStack.get(i);
            if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                mStack.remove(i);
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
                if (i == mStack.size() && !mStack.isEmpty()) {
                    current().restart().start().resume();
                }
            }
        }
    }

    /**
     * The activity on top.
     *
     * @return the top activity, or null when the app has closed
     */
    public Activity top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    /**
     * How many of the app's activities are open.
     *
     * @return the number of open activities
     */
    public int depth() {
        return mStack.size();
    }

    /**
     * The controller of the activity on top.
     *
     * @return the controller
     */
    public ActivityController<? extends Activity> current() {
        return mStack.get(mStack.size() - 1);
    }

    /**
     * Plays the GL thread: creates the surface once, then draws the given number of frames.
     *
     * @param frames frames to draw
     * @return the host
     */
    public AppHost drawFrames(int frames) {
        GLSurfaceView surface = find(top().getWindow().getDecorView(), GLSurfaceView.class);
        if (surface == null) {
            return this;
        }
        GLSurfaceView.Renderer renderer = renderer(surface);
        if (!mIsSurfaceCreated) {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, SURFACE_WIDTH, SURFACE_HEIGHT);
            mIsSurfaceCreated = true;
        }
        for (int i = 0; i < frames; i++) {
            renderer.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return idle(0);
    }

    private static GLSurfaceView.Renderer renderer(GLSurfaceView surface) {
        try {
            Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
            field.setAccessible(true);
            return (GLSurfaceView.Renderer) field.get(surface);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts a finger on the top activity's GLSurfaceView, as the touch screen delivers it.
     *
     * @param action MotionEvent action (DOWN, MOVE, UP)
     * @param x x in pixels of the GL viewport (1080 x 2340)
     * @param y y in pixels of the GL viewport
     * @param downTime uptime of the gesture's DOWN
     * @return the host
     */
    public AppHost touch(int action, float x, float y, long downTime) {
        GLSurfaceView surface = find(top().getWindow().getDecorView(), GLSurfaceView.class);
        android.view.MotionEvent event = android.view.MotionEvent.obtain(downTime,
            android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        surface.dispatchTouchEvent(event);
        event.recycle();
        return this;
    }

    /**
     * Finds the first view of a class in a tree.
     *
     * @param root the tree
     * @param clazz the class
     * @param <T> the type
     * @return the view or null
     */
    public static <T extends View> T find(View root, Class<T> clazz) {
        if (clazz.isInstance(root)) {
            return clazz.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), clazz);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The root view of the top window: a showing dialog, else the top activity.
     *
     * @return the root view
     */
    public View topWindow() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /**
     * The texts that the top window shows.
     *
     * @return one text a line
     */
    public String screenText() {
        StringBuilder builder = new StringBuilder();
        collectText(topWindow(), builder);
        return builder.toString();
    }

    private static void collectText(View view, StringBuilder builder) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), builder);
            }
        }
    }

    /**
     * Saves a PNG of the top window (needs Robolectric's native graphics).
     *
     * @param file where to save it
     * @throws IOException when it can't be written
     */
    public void screenshot(File file) throws IOException {
        View root = topWindow();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
