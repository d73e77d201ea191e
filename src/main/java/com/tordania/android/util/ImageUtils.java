package com.tordania.android.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.b_2;
import com.tordania.android.app.BaseApplication;

import java.io.File;

public class ImageUtils {

    /**
     * blurRadius goes straight into the w constructor. callback may be null and is only handed a
     * File from the target below.
     */
    public static void loadImage(final String url, ImageView imageView, int blurRadius, final ImageLoadCallback callback) {

        com.bumptech.glide.request.f requestOptions =
            com.bumptech.glide.request.f.b(new com.bumptech.glide.load.resource.bitmap.w(blurRadius));

        // The url is wrapped in GlideImageUtils.OssUrlCacheKey rather than passed as a plain
        // string.
        com.bumptech.glide.f<Drawable> request =
            b_2.b(BaseApplication.getInstance())
                .a(new GlideImageUtils.OssUrlCacheKey(url))
                .a(requestOptions);
        request.a(imageView);
        // The same request is also run with a File target. onFileReady fires only from the first
        // override here; the second does nothing.
        request.b(new com.bumptech.glide.request.a.c<File>() {
            @Override
            public void a(@NonNull File resource, @Nullable com.bumptech.glide.request.b.b<? super File> transition) {
                if(callback!=null){
                    callback.onFileReady(resource);
                }
            }

            @Override
            public void a(@Nullable Drawable placeholder) {

            }
        });

    }

    /**
     * The result is reported only by toast. The saved name is the current time in milliseconds as
     * a string.
     */
    public static void saveImage(String url) {
        b_2.b(BaseApplication.getInstance())
                .h()
                .a(url)
                .a(new com.bumptech.glide.request.a.c<Bitmap>() {
                    @Override
                    public void a(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.b.b<? super Bitmap> transition) {
                        String savePath = CameraMediaUtils.saveBitmapToCamera(resource, System.currentTimeMillis() + "");
                        // A null path from saveBitmapToCamera is treated as a failed save.
                        if (savePath != null) {
                            ToastUtil.showCustomToast("保存成功");
                        } else {
                            ToastUtil.showCustomToast("保存失败");
                        }

                    }

                    @Override
                    public void a(@Nullable Drawable placeholder) {

                    }
                });
    }

    public interface ImageLoadCallback {
        void onFileReady(File cacheFile);
    }
}
