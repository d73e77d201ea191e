/*
 * Scans the device's image store on whichever thread calls run() and reports the result through
 * ScanCallback. The MediaStore query comes back newest first, and any row whose file or parent
 * directory no longer exists is skipped. Each picture goes into one of seven buckets: the camera
 * directory, six fixed directories, or "other". Along the way, one FloderBean is built per
 * distinct parent directory, and the camera folder is placed first. Each bucket is then sorted by
 * file time, newest first, and the buckets are joined in a fixed order. A null cursor or any
 * exception produces onFailed instead of onScanFinished.
 */
package com.tordania.android.ui.create.fragment;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.pro.create.FloderBean;
import com.tordania.android.data.pro.create.PictureBean;
import com.tordania.android.util.CameraMediaUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageFolderScanner implements Runnable {

    public interface ScanCallback {
        void onScanFinished(ArrayList<FloderBean> floderBeans, ArrayList<PictureBean> pictureBeans);

        void onFailed();
    }

    private List<String> folderPaths = new ArrayList<>();
    private Context context;

    /**
     * May be null, so every report below is guarded by a null check; the callback runs on the
     * thread that executes run().
     */
    public ScanCallback callback;

    public ImageFolderScanner(Context context, ScanCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    @Override
    public void run() {
        // One try covers the query, file access and sorting, so any exception ends in onFailed
        // instead of escaping the worker thread.
        try {
            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            // Only the file path column is read. DATE_MODIFIED DESC makes the first row seen for a
            // directory its newest picture by MediaStore's record, which becomes firstImagePath
            // below.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // ContentResolver.query may return null; failure is reported and no lists are built.
            if (cursor == null) {
                if (callback != null) {
                    callback.onFailed();
                }
                return;
            }
            List<PictureBean> imgPaths = new ArrayList<>();

            //1.获取摄影目录
            String cameraPath = CameraMediaUtils.getCameraDirectory();

            //2.微信目录
            String weixinPath = "/storage/emulated/0/Pictures/WeiXin";

            //3.QQ目录
            String qqPath = "/storage/emulated/0/Pictures/QQ";

            //4.下载目录
            String downloadPath = "/storage/emulated/0/Download";

            //5.浏览器目录
            String browserPath = "/storage/emulated/0/Pictures/Browser";

            //6.截图目录
            String screenshots = "/storage/emulated/0/Pictures/Screenshots";

            // Directories that already have a FloderBean; an entry is added the first time a
            // picture from that directory appears.
            List<String> mDirPaths = new ArrayList<>();

            ArrayList<FloderBean> floderBeans = new ArrayList<>();
            ArrayList<PictureBean> cameraBeans = new ArrayList<>();
            ArrayList<PictureBean> weixinBeans = new ArrayList<>();
            ArrayList<PictureBean> qqBeans = new ArrayList<>();
            ArrayList<PictureBean> downloadBeans = new ArrayList<>();
            ArrayList<PictureBean> browserBeans = new ArrayList<>();
            ArrayList<PictureBean> screenshotsBeans = new ArrayList<>();
            ArrayList<PictureBean> otherBeans = new ArrayList<>();

            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File file = new File(path);
                // MediaStore rows can outlive their files, so rows for deleted files are dropped.
                if (!file.exists()) {
                    continue;
                }
                File parentFile = file.getParentFile();
                if (parentFile == null || !parentFile.exists()) {
                    continue;
                }

                PictureBean pictureBean = new PictureBean();
                pictureBean.albumPath = file.getPath();
                pictureBean.lastModified = file.lastModified();
                String dirPath = parentFile.getAbsolutePath();

                //1.按目录分离图片
                if (dirPath.equals(cameraPath)) {
                    cameraBeans.add(pictureBean);
                } else if (dirPath.equals(weixinPath)) {
                    weixinBeans.add(pictureBean);
                } else if (dirPath.equals(qqPath)) {
                    qqBeans.add(pictureBean);
                } else if (dirPath.equals(downloadPath)) {
                    downloadBeans.add(pictureBean);
                } else if (dirPath.equals(browserPath)) {
                    browserBeans.add(pictureBean);
                } else if (dirPath.equals(screenshots)) {
                    screenshotsBeans.add(pictureBean);
                } else {
                    otherBeans.add(pictureBean);
                }


                //2.处理文件夹
                if (!mDirPaths.contains(dirPath)) {
                    mDirPaths.add(dirPath);
                    FloderBean floderBean = new FloderBean();
                    floderBean.firstImagePath = path;
                    floderBean.dir = dirPath;
                    // The count comes from listing the directory through the suffix filter, not
                    // from the number of MediaStore rows, so it can differ from what the scan saw;
                    // a null listing (I/O error) counts as 0.
                    File[] folderImages = parentFile.listFiles(createImageFilter());
                    floderBean.count = folderImages == null ? 0 : folderImages.length;

                    // The camera folder is inserted at index 0 under a localized name, while the
                    // others are appended in first-seen order.
                    if (dirPath.equals(cameraPath)) {
                        floderBean.name = BaseApplication.getStringById(R.string.Gallery);
                        floderBeans.add(0, floderBean);
                    } else {
                        floderBean.name = parentFile.getName();
                        floderBeans.add(floderBean);
                    }
                }

            }
            //3.最后关闭游标
            cursor.close();

            //4.各个分类按照时间排序从大到小进行排列
            sortByModifiedTime(cameraBeans);
            sortByModifiedTime(weixinBeans);
            sortByModifiedTime(qqBeans);
            sortByModifiedTime(downloadBeans);
            sortByModifiedTime(browserBeans);
            sortByModifiedTime(screenshotsBeans);
            sortByModifiedTime(otherBeans);

            //5.将所有分类的图片添加到总集合中
            imgPaths.addAll(cameraBeans);
            imgPaths.addAll(weixinBeans);
            imgPaths.addAll(qqBeans);
            imgPaths.addAll(downloadBeans);
            imgPaths.addAll(browserBeans);
            imgPaths.addAll(screenshotsBeans);
            imgPaths.addAll(otherBeans);

            if (callback != null) {
                // The cast holds because imgPaths was created as an ArrayList.
                callback.onScanFinished(floderBeans, (ArrayList<PictureBean>) imgPaths);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed();
            }
        }
    }


    /**
     * 针对当前图片的分类中进行时间的排序
     *
     * @param dirPictures 还未进行时间排序的图片集合
     */
    private void sortByModifiedTime(ArrayList<PictureBean> dirPictures) {
        // Null or empty buckets need no sorting.
        if (dirPictures == null || dirPictures.size() == 0) {
            return;
        }
        //根据时间进行排序
        Collections.sort(dirPictures, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareModified((PictureBean) o1, (PictureBean) o2);
            }

            // Descending order: lastModified 100 vs 200 returns 1, putting the 200 picture first.
            // Collections.sort is stable, so equal times keep their cursor order.
            public int compareModified(PictureBean bean0, PictureBean bean1) {
                if (bean0.lastModified < bean1.lastModified) {
                    return 1;
                } else if (bean0.lastModified > bean1.lastModified) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }


    /**
     * Suffixes are compared case-sensitively as written: lowercase .jpg/.png/.jpeg and uppercase
     * .HEIC/.HEIF, so "IMG.JPG" or "a.heic" is not counted.
     */
    public static FilenameFilter createImageFilter() {
        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg") || filename.endsWith(".HEIC") || filename.endsWith(".HEIF");
            }
        };
    }
}
