/*
 * Loads and plays one click sound through a single-stream SoundPool held in static fields.
 * loadSound must run first, or playStart returns without playing. If loading has not finished yet,
 * playStart swaps in a completion listener that plays the sound once loading ends; otherwise it
 * plays at once. releaseCaptureSound releases the pool and resets the loaded flag, so a later
 * playStart waits for a new load.
 */
package com.huawei.ar.measure.utils;

import android.media.SoundPool;

import com.huawei.ar.measure.R;

import java.lang.reflect.Field;

/**
 * Play sounds
 */
public class PlaySoundUtils {
    private static final String TAG = "PlaySoundUtils";

    /**
     * Resolved once by reflection when the class loads; stays -1 if the AudioManager field cannot
     * be read.
     */
    private static final int STREAM_SYSTEM_ENFORCED =
            getStreamType("android.media.AudioManager", "STREAM_SYSTEM_ENFORCED");

    private static final float RATE = 1.0f;
    private static final float LEFT_VOLUME = 1.0f;
    private static final float RIGHT_VOLUME = 1.0f;
    private static final int PRIORITY = 1;
    private static final int LOOP = 0;

    /**
     * Created by loadSound and shared by playStart and releaseResources.
     */
    private static SoundPool sSoundPool = null;
    /**
     * Sample ID returned by load; play uses it to pick the sound.
     */
    private static int sSoundID = 0;

    /**
     * Set only from a load-complete callback and cleared on release; playStart uses it to choose
     * between playing now and deferring.
     */
    private static boolean hasLoadCaptureSound = false;

    private PlaySoundUtils() {
    }

    public static boolean getHasLoadCaptureSound() {
        return hasLoadCaptureSound;
    }

    /**
     * Reads a public static int field by name; getInt(null) works only because the field is
     * static. Every caught failure is logged and yields -1.
     */
    private static int getStreamType(String className, String fieldName) {
        int streamType = -1;
        try {
            Class<?> audioManagerClass = Class.forName(className);
            Field field = audioManagerClass.getField(fieldName);
            streamType = field.getInt(null);
        } catch (ClassNotFoundException exp) {
            Log.error(TAG, "getStreamType class name invalid!");
        } catch (NoSuchFieldException exp) {
            Log.error(TAG, "getStreamType field name invalid!");
        } catch (IllegalArgumentException exp) {
            Log.error(TAG, "getStreamType params invalid!");
        } catch (IllegalAccessException exp) {
            Log.error(TAG, "getStreamType access failed!");
        }
        return streamType;
    }

    public static void loadSound() {
        // maxStreams 1 lets only one stream sound at a time; srcQuality 0 is the default.
        sSoundPool = new SoundPool(1, STREAM_SYSTEM_ENFORCED, 0);
        sSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Any completion callback marks the sound ready, whatever the status value.
                hasLoadCaptureSound = true;
            }
        });
        // Loading is asynchronous, so the returned ID may be used before the sample is ready; the
        // listener reports readiness.
        sSoundID = sSoundPool.load(AppUtil.getContext(), R.raw.camera_click, PRIORITY);
    }

    public static void playStart() {
        if (sSoundPool == null) {
            return;
        }
        Log.debug(TAG, "PlaySoundUtils playStart hasLoadCaptureSound:" + hasLoadCaptureSound);
        if (!hasLoadCaptureSound) {
            // Replaces the listener set in loadSound so the pending load both sets the flag and
            // triggers this playback.
            sSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    hasLoadCaptureSound = true;
                    // LOOP 0 plays once at normal rate 1.0, full volume on both channels.
                    sSoundPool.play(sSoundID, LEFT_VOLUME, RIGHT_VOLUME, PRIORITY, LOOP, RATE);
                }
            });
        } else {
            sSoundPool.play(sSoundID, LEFT_VOLUME, RIGHT_VOLUME, PRIORITY, LOOP, RATE);
        }
    }

    public static void releaseCaptureSound() {
        Log.debug(TAG, "PlaySoundUtils releaseCaptureSound");
        releaseResources();
    }

    private static void releaseResources() {
        if (sSoundPool == null) {
            return;
        }
        Log.debug(TAG, "PlaySoundUtils releaseResources");
        sSoundPool.release();
        // Cleared so a later playStart does not play before a new load completes.
        hasLoadCaptureSound = false;
    }
}
