/*
 * Makes saved images and videos visible in the system media store. notifyAlbum is the entry point
 * and wraps its work in a Runnable handed to ThreadPoolManager. When
 * DeviceUtils.isAndroidROrLater() is true it only broadcasts a scan request. Otherwise it inserts
 * a row through the ContentResolver, choosing image or video by duration, and then asks for a scan
 * through notifyMediaStore. The insert helpers share initCommonContentValues for the name, path,
 * size and dates, pick a MIME type from the file extension, and each ends with its own
 * MediaScannerConnection scan.
 */
package com.tordania.android.data.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tordania.android.app.BaseApplication;
import com.tordania.android.util.DeviceUtils;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.ThreadPoolManager;

import java.io.File;

/**
 * 相册通知工具类
 */
public class NotifyAlbumUtil {

    /**
     * 插入到历史mediastore数据库中
     *
     * @param path：文件路径
     */
    public static void notifyAlbum(final long duration, final String path, final int width, final int height) {
        // This catch covers only the execute call that hands over the Runnable; it silently drops
        // any exception from that call.
        try {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (DeviceUtils.isAndroidROrLater()) {
                        BaseApplication.getInstance().sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    } else {
                        // duration decides the media kind: 0 or a negative value means image,
                        // while 15000, for example, means a video whose duration is stored as
                        // given. The insert helpers already scan the file, and notifyMediaStore
                        // then asks for another scan.
                        if (duration > 0) {
                            insertVideoToMediaStore(BaseApplication.getInstance(), path, width, height, duration);
                        } else {
                            insertImageToMediaStore(BaseApplication.getInstance(), path, width, height);
                        }
                        notifyMediaStore(path);
                    }
                }
            });
        } catch (Exception e) {
        }

    }


    /**
     * 通知媒体库扫描文件，4.4起使用MediaScannerConnection
     *
     * @param path
     */
    public static void notifyMediaStore(String path) {
        // A null or empty path returns without doing anything.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // On API 19 and above, the file is scanned with null MIME types, and the content URI the
        // scanner reports on completion is then broadcast.
        if (Build.VERSION.SDK_INT >= 19) {
            MediaScannerConnection.scanFile(BaseApplication.getInstance(),
                    new String[]{
                            path},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(final String path,
                                                    final Uri uri) {
                            final Intent intent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(uri);
                            BaseApplication.getInstance().sendBroadcast(intent);
                        }
                    });
        } else {
            // Below API 19 the whole parent directory is announced through ACTION_MEDIA_MOUNTED,
            // so path must include a directory. A bare file name makes getParent() return null,
            // and new File(null) then throws NullPointerException.
            final String absoulteDir = new File(path)
                    .getParent();
            final Intent intent = new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(new File(absoulteDir)
                            .getAbsoluteFile()));
            BaseApplication.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * 添加图片到图库
     *
     * @param path：图片路径
     */
    public static void insertImageToMediaStore(Context context,
                                               String path, int width, int height) {
        try {
            // Passes time 0 so that getTimeWrap substitutes the current time. Any exception from
            // the insert or the scan is swallowed and the call just returns.
            insertImageToMediaStore(context, path, 0, width, height);
        } catch (Exception e) {
        }
    }

    /**
     * 构建通用的媒体库字段
     *
     * @param path：文件路径
     * @param time：添加时间
     * @return 字段集合
     */
    private static ContentValues initCommonContentValues(
            String path, long time) {
        ContentValues values = new ContentValues();
        // File.length() returns 0 for a missing file, so SIZE is then stored as 0.
        File f = new File(path);
        // Callers have usually wrapped time already; wrapping again changes nothing, because any
        // positive value passes through unchanged.
        long dateTaken = getTimeWrap(time);
        values.put(MediaStore.MediaColumns.TITLE, f.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME,
                f.getName());
        // DATE_MODIFIED and DATE_ADDED are stored in seconds, while callers store DATE_TAKEN in
        // milliseconds. For example, 5,432,100 ms becomes 5,432 s, because integer division
        // truncates.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED,
                dateTaken / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED,
                dateTaken / 1000);
        values.put(MediaStore.MediaColumns.DATA,
                f.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE,
                f.length());

        return values;
    }

    /**
     * 添加图片到图库
     *
     * @param path：图片路径
     * @param time：添加时间
     */
    public static void insertImageToMediaStore(Context context,
                                               String path, long time, int width, int height) {
        // If FileUtils.isUsablePath rejects the path, nothing is inserted and no scan runs.
        if (!FileUtils.isUsablePath(path)) {
            return;
        }
        long dateTaken = getTimeWrap(time);
        ContentValues values = initCommonContentValues(path,
                dateTaken);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);

        // Width and height are written only on API 17 and above and only when positive, so 0 or a
        // negative value leaves that column unset.
        if (Build.VERSION.SDK_INT > 16) {
            if (width > 0) {
                values.put(MediaStore.Images.Media.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Images.Media.HEIGHT, height);
            }
        }
        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        // The MIME type comes from the file extension alone; see getPhotoMimeType.
        values.put(MediaStore.Images.Media.MIME_TYPE, getPhotoMimeType(path));


        // The insert is skipped when context or its application context is null, but the scan
        // below still runs with the same context.
        if (context != null
                && context.getApplicationContext() != null) {
            context.getApplicationContext()
                    .getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
        }
        refrshAlbumByMediaScannerConnection(context, path);
    }

    /**
     * 添加视频到图库
     *
     * @param path：视频路径
     * @param duration    时长
     */
    public static void insertVideoToMediaStore(Context context, String path, int width, int height, long duration) {
        try {
            insertVideoToMediaStore(context, path, 0, width, height, duration);
        } catch (Exception e) {
        }
    }

    /**
     * 添加视频到图库
     *
     * @param path：视频路径
     * @param time：时间
     * @param duration    时长
     */
    public static void insertVideoToMediaStore(Context context, String path, long time, int width, int height, long duration) {
        if (!FileUtils.isUsablePath(path)) {
            return;
        }
        long dateTaken = getTimeWrap(time);
        ContentValues values = initCommonContentValues(path,
                dateTaken);
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        // Only a positive duration is written, so 0 leaves the DURATION column unset.
        if (duration > 0) {
            values.put(MediaStore.Video.Media.DURATION, duration);
        }
        if (Build.VERSION.SDK_INT > 16) {
            if (width > 0) {
                values.put(MediaStore.Video.Media.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Video.Media.HEIGHT, height);
            }
        }
        values.put(MediaStore.Video.Media.MIME_TYPE, getVideoMimeType(path));
        // Unlike the image version, this uses context without a null check, so callers must pass a
        // non-null one. The URI that insert returns is ignored.
        context.getContentResolver().insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        refreshAlbumByMediaScannerConnectionMP4(context, path);
    }

    /**
     * Asks for a scan of one path with MIME type video/mp4, whatever the file's real type. The
     * completion callback does nothing, so the caller gets no signal when the scan finishes.
     */
    public static void refreshAlbumByMediaScannerConnectionMP4(
            Context context, String path) {
        MediaScannerConnection.scanFile(context,
                new String[]{path},
                new String[]{"video/mp4"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * Works like the MP4 variant but passes both image/jpeg and image/png in the MIME array for
     * the single path; the completion callback is empty.
     */
    public static void refrshAlbumByMediaScannerConnection(Context context,
                                                           String path) {
        MediaScannerConnection.scanFile(context,
                new String[]{path},
                new String[]{"image/jpeg", "image/png"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * Lower-cases the path, then matches suffixes without a dot; anything unmatched defaults to
     * image/jpeg. For example, "A.PNG" gives image/png and "b.webp" gives image/jpeg. A null path
     * would throw, but the insert path calls this only after the isUsablePath check.
     */
    private static String getPhotoMimeType(String path) {
        String mimeType = "image/jpeg";
        String temp = path.toLowerCase();
        if (temp.endsWith("jpg")) {
            mimeType = "image/jpeg";
        } else if (temp.endsWith("jpeg")) {
            mimeType = "image/jpeg";
        } else if (temp.endsWith("png")) {
            mimeType = "image/png";
        } else if (temp.endsWith("gif")) {
            mimeType = "image/gif";
        }
        return mimeType;
    }

    /**
     * Uses the same suffix matching; anything unmatched defaults to video/mp4. For example,
     * "clip.3gp" gives video/3gp and "clip.mov" gives video/mp4.
     */
    private static String getVideoMimeType(String path) {
        String mimeType = "video/mp4";
        String temp = path.toLowerCase();
        if (temp.endsWith("mp4")) {
            mimeType = "video/mp4";
        } else if (temp.endsWith("mpeg4")) {
            mimeType = "video/mp4";
        } else if (temp.endsWith("3gp")) {
            mimeType = "video/3gp";
        }
        return mimeType;
    }

    /**
     * 获取时间
     *
     * @param time 时间戳
     * @return 时间
     */
    private static long getTimeWrap(long time) {
        // Any non-positive time, including the 0 that the short overloads pass, becomes the
        // current time in milliseconds.
        return (time > 0) ? time : System.currentTimeMillis();
    }

}
