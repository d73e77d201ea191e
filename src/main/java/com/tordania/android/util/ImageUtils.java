/*
 * Loads images with Glide through the application context. loadImage shows a rounded-corner image
 * in a view and also fetches the source as a cached File for a callback. saveImage decodes a URL
 * to a bitmap, stores it in the camera album, and shows a toast for success or failure.
 */
package com.tordania.android.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.tordania.android.app.BaseApplication;

import java.io.File;

public class ImageUtils {

    /**
     * blurRadius goes straight into the RoundedCorners constructor. callback may be null and is only handed a
     * File from the target below.
     */
    public static void loadImage(final String url, ImageView imageView, int blurRadius, final ImageLoadCallback callback) {

        com.bumptech.glide.request.RequestOptions requestOptions =
            com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(blurRadius));

        // Bound to the application context, so neither request is tied to an activity's lifecycle.
        com.bumptech.glide.RequestBuilder<Drawable> request =
            Glide.with(BaseApplication.getInstance())
                .load(new GlideImageUtils.OssUrlCacheKey(url))
                .apply(requestOptions);
        request.into(imageView);
        // The same builder starts a second, separate request. downloadOnly fetches the source as a
        // File without touching the view and passes it to the callback when ready.
        request.downloadOnly(new com.bumptech.glide.request.target.CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable com.bumptech.glide.request.transition.Transition<? super File> transition) {
                if(callback!=null){
                    callback.onFileReady(resource);
                }
            }

            // No resource is kept, so there is nothing to release when the load is cleared.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

    }

    public static void saveImage(String url) {
        Glide.with(BaseApplication.getInstance())
                .asBitmap()
                .load(url)
                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // The current time in milliseconds is used as the file name; a null path
                        // means the save failed.
                        String savePath = CameraMediaUtils.saveBitmapToCamera(resource, System.currentTimeMillis() + "");
                        if (savePath != null) {
                            ToastUtil.showCustomToast("保存成功");
                        } else {
                            ToastUtil.showCustomToast("保存失败");
                        }

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    public interface ImageLoadCallback {
        void onFileReady(File cacheFile);
    }
}
