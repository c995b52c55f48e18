package com.huawei.ar.measure.function;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.huawei.ar.measure.constant.ConstantValue;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.DataBaseUtil;
import com.huawei.ar.measure.utils.FileUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.StorageUtil;
import com.huawei.ar.measure.utils.filepolicy.FileProtectUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Optional;

/**
 * Saves screenshots as JPEG images into the camera folder of the media store, and opens them in
 * the gallery.
 */
public class Storage {
    private static final String TAG = "Storage";

    private Storage() {
    }

    /**
     * Saves the image through the media store API of Android Q and later: the row is inserted as
     * pending under the camera folder, the bytes are written through the resolver, then the row is
     * published.
     *
     * @param resolver Content resolver.
     * @param jpeg JPEG bytes.
     * @param width Image width.
     * @param height Image height.
     * @return Uri of the image, or empty before Android Q or on failure.
     */
    public static Optional<Uri> saveImageToAlbum(ContentResolver resolver, byte[] jpeg, int width, int height) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return Optional.empty();
        }
        String title = ScreenShot.getFileName();
        ContentValues values = getImageValues(title, jpeg.length, width, height);
        // "/DCIM/Camera/" becomes the relative path "DCIM/Camera/".
        String relativePath = StorageUtil.getCameraStorageDir();
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH,
                relativePath.startsWith("/") ? relativePath.substring(1) : relativePath);
        values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        Optional<Uri> imageUri =
                DataBaseUtil.insert(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, true);
        if (!imageUri.isPresent()) {
            return imageUri;
        }
        OutputStream out = null;
        try {
            out = resolver.openOutputStream(imageUri.get());
            if (out == null) {
                throw new IOException("no output stream");
            }
            out.write(jpeg);
        } catch (IOException e) {
            Log.error(TAG, "saveImageToAlbum write failed");
            resolver.delete(imageUri.get(), null, null);
            return Optional.empty();
        } finally {
            FileUtil.closeSilently(out);
        }
        values.clear();
        values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
        resolver.update(imageUri.get(), values, null, null);
        Log.debug(TAG, "saveImageToAlbum " + title);
        return imageUri;
    }

    /**
     * Writes the image into the camera folder of the preferred storage (ScreenShot.save), then
     * adds it to the media store.
     *
     * @param resolver Content resolver.
     * @param jpeg JPEG bytes.
     * @param width Image width.
     * @param height Image height.
     * @return Uri of the image, or empty when no storage has enough space or the write failed.
     */
    public static Optional<Uri> addImage(ContentResolver resolver, byte[] jpeg, int width, int height) {
        String directory = ScreenShot.save(AppUtil.getContext());
        if (directory.isEmpty()) {
            Log.error(TAG, "addImage no storage path");
            return Optional.empty();
        }
        File dir = new File(directory);
        if (dir.mkdirs()) {
            Log.debug(TAG, "create directory");
        }
        String title = ScreenShot.getFileName();
        File tmpFile = new File(dir, title + ConstantValue.PHOTO_TMP_SUFFIXAL);
        File imageFile = new File(dir, title + ConstantValue.PHOTO_FORMAT_SUFFIXAL);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmpFile);
            out.write(jpeg);
        } catch (IOException e) {
            Log.error(TAG, "addImage write failed");
            return Optional.empty();
        } finally {
            FileUtil.closeSilently(out);
        }
        // The finished file gets its final name only once it is completely written.
        if (!tmpFile.renameTo(imageFile)) {
            Log.error(TAG, "addImage rename failed");
            return Optional.empty();
        }
        String path = imageFile.getPath();
        FileProtectUtil.setFileProtectPolicy(path);
        ContentValues values = getImageValues(title, jpeg.length, width, height);
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        Log.debug(TAG, "addImage " + title);
        return DataBaseUtil.insert(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, true);
    }

    /**
     * Opens the image in the gallery.
     *
     * @param context Context that starts the gallery.
     * @param imageUri Uri of the image.
     */
    public static void goToGallery(Context context, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(imageUri, ConstantValue.PHOTO_SAVE_MIME_TYPE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.error(TAG, "goToGallery no gallery activity");
        }
    }

    private static ContentValues getImageValues(String title, int size, int width, int height) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, title + ConstantValue.PHOTO_FORMAT_SUFFIXAL);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, ConstantValue.PHOTO_SAVE_MIME_TYPE);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.SIZE, size);
        values.put(MediaStore.Images.ImageColumns.WIDTH, width);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        return values;
    }
}
