/*
 * Writes images into the shared DCIM/Camera collection through MediaStore and turns bitmaps into
 * bytes. insertImageUri and saveBitmapToCamera build the same ContentValues (title and display
 * name from fileName, MIME type image/jpeg, and RELATIVE_PATH from Android 10 on) and insert a row
 * through BaseApplication's ContentResolver. saveBitmapToCamera then streams JPEG data into that
 * row and resolves its file path with getImagePath. Callers must expect null whenever the insert,
 * the compression or the path lookup fails.
 */
package com.tordania.android.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.tordania.android.app.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CameraMediaUtils {
    public static String getCameraDirectory(){
        // Builds an absolute path under the external storage root, e.g.
        // /storage/emulated/0/DCIM/Camera; nothing else in this class reads it.
        return Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
    }

    public static Uri insertImageUri(String fileName) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH exists only from API 29 (Q), so the column is set only there; older
            // versions insert the row without it.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Camera");
        }
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Returns the new content Uri, or null if the resolver rejects the insert; the caller must
        // write the image bytes into it.
        return BaseApplication.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 保存图片到系统相册
     */
    public static String saveBitmapToCamera(Bitmap bitmap, String fileName) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Camera");
        }
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        // try-with-resources closes the stream even when compress fails or throws; quality 100 is
        // the highest JPEG quality.
        try (OutputStream outputStream = resolver.openOutputStream(uri)) {
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            if (result) {
                // Returns the filesystem path from the DATA column, not the content Uri; on a
                // false compress result or an IOException, null is returned and the inserted row
                // is left in place.
                return  getImagePath(uri);
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getImagePath(Uri uri) {
        String path = null;
        // Queries every column of the single row behind the Uri; a null cursor means the provider
        // could not be queried.
        Cursor cursor = BaseApplication.getInstance().getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            try {
                // getColumnIndex gives -1 when DATA is absent, so getString throws and is caught,
                // leaving path null; the cursor is still closed below.
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        cursor.close();
        return path;
    }

    public static byte[] bitmapToBytes(Bitmap image, boolean isRelease) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (isRelease) {
            // Recycling happens only after compress has written the pixels into baos; with
            // isRelease true the caller must not draw or reuse the bitmap afterwards.
            image.recycle();
        }
        byte[] byteArray = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }
}
