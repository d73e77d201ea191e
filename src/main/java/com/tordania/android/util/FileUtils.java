/*
 * Static file helpers. They resolve a content Uri to a path, copy and delete files, create folders
 * under the app's external cache directory, and check existence and size. The cache-folder helpers
 * build on getExternalCacheDirPath and ensureDirectory. toUri turns a File into a Uri, using a
 * FileProvider on API 24 and later.
 */
package com.tordania.android.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tordania.android.app.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {

    /**
     * Reads the media DATA column of the first row. If the query throws, returns no cursor or no
     * rows, or lacks the column, it falls back to uri.getPath().
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String realPath = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (cursor == null) {
            realPath = uri.getPath();
        } else {
            int idx = cursor.moveToFirst() ? cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA) : -1;
            realPath = idx >= 0 ? cursor.getString(idx) : uri.getPath();
            cursor.close();
        }

        return realPath;
    }

    /**
     * Returns at once and deletes only the direct children on a background thread. The directory
     * itself remains, and so do any non-empty subfolders.
     */
    public static void deleteFilesAsync(final File dir) {
        try {
            if (dir != null && dir.exists() && dir.isDirectory()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String[] children = dir.list();
                        if (children != null) {
                            for (int i = 0; i < children.length; i++) {
                                new File(dir, children[i]).delete();
                            }
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates missing parent folders, then copies with FileChannel.transferTo, overwriting dest.
     * Returns true only when no IOException was thrown.
     */
    public static boolean copyFile(String src, String dest) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dest)) {
            return false;
        }
        File srcFile = new File(src);
        if (!srcFile.exists())
            return false;

        boolean ret = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fci = null;
        FileChannel fco = null;
        try {
            File destFile = new File(dest);
            if (!destFile.exists()) {
                File parentDir = new File(destFile.getParent());
                parentDir.mkdirs();
                destFile.createNewFile();
            }

            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(destFile);

            fci = fis.getChannel();
            fco = fos.getChannel();
            fci.transferTo(0, fci.size(), fco);
            ret = true;
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }

            try {
                if (fci != null) {
                    fci.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            try {
                if (fco != null) {
                    fco.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * False for an empty name or a missing file; otherwise the result of File.delete.
     */
    public static boolean deleteFile(String fileName) {
        if (fileName == null || fileName.length() == 0) {
            return false;
        }
        File file = new File(fileName);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static String getExternalCacheDirPath() {
        File parentDir = BaseApplication.getInstance().getExternalCacheDir();
        if (parentDir == null) {
            return null;
        }
        return parentDir.getPath();
    }

    public static String getTempDirPath() {
        File dir = getTempDir();
        if (dir != null) {
            return dir.getPath();
        }

        return null;
    }

    public static File getTempDir() {
        String cacheDir = getExternalCacheDirPath();
        return ensureDirectory(cacheDir + "/temp");
    }

    public static String getRoleInfoDirPath(){
        File dir = ensureDirectory(getExternalCacheDirPath() + "/roleinfo");
        return dir != null ? dir.getPath() : null;
    }

    public static String getChatRoomDirPath(String roomID) {
        String cacheDirPath = getExternalCacheDirPath();
        File dir = ensureDirectory(cacheDirPath + "/chatroom/" + roomID);
        return dir != null ? dir.getPath() : null;
    }

    /**
     * Returns null for an empty path or when mkdirs fails. An existing path is returned as is,
     * even if it is a regular file.
     */
    public static File ensureDirectory(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }

        File dir = new File(path);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
            return dir;
        }


        return dir;
    }

    /**
     * True for a readable directory, or for a readable file with at least one byte; empty files do
     * not count.
     */
    public static boolean isUsablePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists() && file.canRead() && (file.isDirectory() || file.isFile() && file.length() > 0);
        }

        return false;

    }

    public static boolean existsFile(File fl) {
        if (fl == null) {
            return false;
        }

        return fl.exists();
    }

    public static boolean fileExists(String filename) {
        if (filename == null || filename.length() == 0) {
            return false;
        }
        File f = new File(filename);
        return f.exists();
    }

    public static Uri toUri(Context ctx, File file) {
        if (file == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(ctx, "com.xuanheai.fileProvider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.length();
        }
        // -1 marks a missing path or a directory, which keeps it apart from a 0-byte file.
        return -1;
    }

    public static boolean isOverSizeLimit(String filePath) {
        // 1536 × 1024 = 1,572,864 bytes. A missing file or directory (-1) never counts as over the
        // limit.
        long max_size = 1536 * 1024; //max size: 1536kb
        long size = getFileSize(filePath);
        if (size != -1 && size > max_size)
            return true;
        else
            return false;
    }
}
