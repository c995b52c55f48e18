package com.huawei.ar.measure.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.Optional;

/**
 * Insert values through the database resolver with logging.
 */
public class DataBaseUtil {
    private static final String TAG = "DataBaseUtil";

    private DataBaseUtil() {
    }

    /**
     * Insert method hook into database with log.
     *
     * @param resolver          The content resolver that input parameters passed.
     * @param uri               The uri to be hooked.
     * @param values            Content values item, to be insert.
     * @param showThumbnail     Whether to show the thumbnail..
     * @return                  Optional type of uri.
     */
    public static Optional<Uri> insert(ContentResolver resolver, Uri uri, ContentValues values,
                                       boolean showThumbnail) {
        Optional<Uri> result;
        // A null resolver returns empty and leaves the latest uri unchanged.
        if (resolver == null) {
            Log.error(TAG, "Failed to insert uri: cause resolver is null, return null.");
            result = Optional.ofNullable(null);
        } else {
            Uri resultUri = null;
            try {
                resultUri = resolver.insert(uri, values);
            } catch (IllegalArgumentException e) {
                Log.error(TAG, "insert values failed!");
            }
            // The latest uri is always overwritten. It is set to null when thumbnails are off or
            // when the insert failed.
            if (showThumbnail) {
                StorageUtil.setLatestUri(resultUri);
            } else {
                StorageUtil.setLatestUri(null);
            }
            result = Optional.ofNullable(resultUri);
        }
        return result;
    }
}
