/*
 * Loads images into ImageViews with Glide, adding a placeholder drawable and optionally rounded
 * corners, a circle crop or a blur. Requests use BaseApplication's context except loadBlurImage,
 * which takes the caller's context. Many loaders wrap a non-empty URL in OssUrlCacheKey so that
 * URLs differing only in extra query parameters share one cache entry, while empty URLs go to
 * Glide unchanged. Every loader returns without doing anything when the ImageView is null, and two
 * string helpers pick a value or its fallback.
 */
package com.tordania.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;

public class GlideImageUtils {

    /**
     * Returns text1 unless it is null or empty, otherwise text2 even if text2 is empty too;
     * nonEmptyOrDefault below keeps the same rule.
     */
    public static String firstNonEmpty(String text1, String text2) {
        if (!TextUtils.isEmpty(text1)) {
            return text1;
        } else {
            return text2;
        }
    }

    public static String nonEmptyOrDefault(String text, String defaultText) {
        if (!TextUtils.isEmpty(text)) {
            return text;
        } else {
            return defaultText;
        }
    }
    /**
     * 加载普通图片显示
     * @param url
     * @param imageView
     */
    public static void loadImage(String url, ImageView imageView) {
        if (null == imageView) {
            return;
        }
        // The application context ties the request to the app's lifetime rather than to an
        // Activity, so Glide does not cancel it when the hosting screen is destroyed.
        Glide.with(BaseApplication.getInstance()).load(url)
                .placeholder(R.drawable.back_empty).into(imageView);

    }

    public static void loadImageWithRadius(String url, ImageView imageView, int radius) {
        if (null == imageView) {
            return;
        }
        // radius is in pixels and rounds all four corners; with bitmapTransform set, Glide does
        // not add its own scaleType-based crop before rounding.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        Glide.with(BaseApplication.getInstance()).load(url)
                .placeholder(R.drawable.back_empty)
                .apply(options).into(imageView);

    }

    public static void loadImageWithPlaceholder(String url, ImageView imageView, int placeholder, int radius) {
        if (null == imageView) {
            return;
        }
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        // Same as loadImageWithRadius except that the caller supplies the placeholder drawable
        // resource instead of back_empty.
        Glide.with(BaseApplication.getInstance()).load(url)
                .placeholder(placeholder).apply(options).into(imageView);

    }

    /**
     * 加载普通圆形头像
     * @param url
     * @param imageView
     */
    public static void loadCircleImage(String url, ImageView imageView) {
        if (null == imageView) {
            return;
        }
        // circleCrop crops to a circle, and the round empty-avatar drawable shows while loading.
        Glide.with(BaseApplication.getInstance()).load(url)
                .placeholder(R.drawable.icon_header_empty_circle).circleCrop().into(imageView);
    }

    /**
     * 加载圆形头像，非空路径使用自定义缓存Key
     *
     * @param url
     * @param imageView
     */
    public static void loadCircleImageSafe(String url, ImageView imageView) {
        if (null == imageView) {
            return;
        }
        // Empty URLs skip OssUrlCacheKey because GlideUrl rejects an empty string in its
        // constructor; Glide receives the raw value and the placeholder drawable is shown.
        if (TextUtils.isEmpty(url)) {
            Glide.with(BaseApplication.getInstance()).load(url)
                    .placeholder(R.drawable.icon_header_empty_circle).circleCrop().into(imageView);
        } else {
            Glide.with(BaseApplication.getInstance()).load(new OssUrlCacheKey(url))
                    .placeholder(R.drawable.icon_header_empty_circle).circleCrop().into(imageView);
        }
    }

    /**
     * 加载本地资源图片
     * @param resourceId
     * @param imageView
     */
    public static void loadResourceCircleImage(int resourceId, ImageView imageView) {
        if (null == imageView) {
            return;
        }
        // Boxing with Integer.valueOf makes Glide take the value as a drawable resource id model
        // rather than a URL.
        Glide.with(BaseApplication.getInstance())
                .load(Integer.valueOf(resourceId))
                .placeholder(R.drawable.icon_header_empty_circle).circleCrop().into(imageView);
    }

    public static void loadResourceImageWithRadius(int resourceId, ImageView imageView, int radius) {
        if (null == imageView) {
            return;
        }
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        Glide.with(BaseApplication.getInstance())
                .load(Integer.valueOf(resourceId))
                .placeholder(R.drawable.back_empty)
                .apply(options).into(imageView);
    }

    public static void loadResourceImage(int resourceId, ImageView imageView) {
        if (null == imageView) {
            return;
        }
        Glide.with(BaseApplication.getInstance())
                .asDrawable().load(Integer.valueOf(resourceId))
                .placeholder(R.drawable.back_empty)
                .into(imageView);
    }

    /**
     * 加载圆角图片
     * @param url
     * @param imageView
     * @param radius
     */
    public static void loadRoundedImage(String url, ImageView imageView, int radius) {
        if (null == imageView) {
            return;
        }
        //圆角图片
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        // The same empty-or-not split as loadCircleImageSafe, here with rounded corners of radius
        // pixels.
        if (TextUtils.isEmpty(url)) {
            Glide.with(BaseApplication.getInstance()).load(url)
                    .placeholder(R.drawable.back_empty)
                    .apply(options).into(imageView);
        } else {
            Glide.with(BaseApplication.getInstance()).load(new OssUrlCacheKey(url))
                    .placeholder(R.drawable.back_empty)
                    .apply(options).into(imageView);
        }
    }

    /**
     * onReady is only ever called with true from the loaders below; a failed load never calls it.
     */
    public interface ImageLoadCallback {
        void onReady(boolean success);
    }

    /**
     * 加载圆角图片，加载成功时回调
     * @param url
     * @param imageView
     * @param radius
     */
    public static void loadImageWithCallback(String url, ImageView imageView, int radius, ImageLoadCallback callback) {
        if (null == imageView) {
            return;
        }
        //圆角图片
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        if (TextUtils.isEmpty(url)) {
            Glide.with(BaseApplication.getInstance()).load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Log.e("ceshi", "onResourceReady: options onLoadFailed");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Log.e("ceshi", "onResourceReady: options onResourceReady");
                            if (null != callback) {
                                // Only a successful load notifies the callback, so a caller that
                                // waits on onReady hears nothing when loading fails; a null
                                // callback is ignored.
                                callback.onReady(true);
                            }
                            // Returning false lets Glide go on to set the drawable on the
                            // ImageView; returning true would leave the target untouched.
                            return false;
                        }
                    })
                    .placeholder(R.drawable.back_empty)
                    .apply(options).into(imageView);
        } else {
            Glide.with(BaseApplication.getInstance()).load(new OssUrlCacheKey(url))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (null != callback) {
                                callback.onReady(true);
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Failure in this branch is neither logged nor reported; false keeps
                            // Glide's normal failure handling.
                            return false;
                        }
                    })
                    .placeholder(R.drawable.back_empty)
                    .apply(options).into(imageView);
        }
    }

    /**
     * 加载图片，非空路径使用自定义缓存Key
     *
     * @param url
     * @param imageView
     */
    public static void loadImageSafe(String url, ImageView imageView) {
        if (null == imageView) {
            return;
        }

        // Plain load without any transform: OssUrlCacheKey for non-empty URLs, the raw value
        // otherwise.
        if (TextUtils.isEmpty(url)) {
            Glide.with(BaseApplication.getInstance()).load(url)
                    .placeholder(R.drawable.back_empty)
                    .into(imageView);
        } else {
            Glide.with(BaseApplication.getInstance()).load(new OssUrlCacheKey(url))
                    .placeholder(R.drawable.back_empty)
                    .into(imageView);
        }
    }

    /**
     * 加载圆角图片，非空路径使用自定义缓存Key
     *
     * @param url
     * @param imageView
     * @param radius
     */
    public static void loadRoundedImageSafe(String url, ImageView imageView, int radius) {
        if (null == imageView) {
            return;
        }
        //圆角图片
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        if (TextUtils.isEmpty(url)) {
            Glide.with(BaseApplication.getInstance()).load(url)
                    .placeholder(R.drawable.back_empty)
                    .apply(options).into(imageView);
        } else {
            Glide.with(BaseApplication.getInstance()).load(new OssUrlCacheKey(url))
                    .placeholder(R.drawable.back_empty)
                    .apply(options).into(imageView);
        }
    }

    /**
     * 加载图片模糊化
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadBlurImage(Context context, String url, ImageView imageView) {
        if (null == imageView) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // This request follows the lifecycle of the passed context, unlike the other loaders,
            // and shows no placeholder; the blur is applied through bitmapTransform in both
            // branches.
            Glide.with(context).load(url)
                    .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(7, 5))).into(imageView);
        } else {
            Glide.with(context).load(new OssUrlCacheKey(url))
                    .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(7, 5))).into(imageView);
        }
    }

    //自定义OSS图片URL的缓存Key，只使用URL中问号前的部分和OSS图片处理指令，其余查询参数不参与缓存Key
    public static class OssUrlCacheKey extends GlideUrl {
        /**
         * Reduced cache key built once in the constructor; getCacheKey falls back to GlideUrl's
         * own key only when it is empty.
         */
        private String cacheKey;

        public OssUrlCacheKey(String url) {
            // super(url) keeps the full URL for the actual download, so every query parameter is
            // still sent; only the cache key is reduced.
            super(url);

            //只保留OSS图片处理指令的部分
            String subUrl = url;
            int querySymbolPos = subUrl.indexOf("?");
            // A URL with no '?', or with '?' as its first character, uses the whole URL as the
            // key.
            if (0 < querySymbolPos && querySymbolPos < subUrl.length()) {
                String imageUrl = subUrl.substring(0, querySymbolPos);

                String processAndOtherInfo = "x-oss-process";
                String processInfo = "";
                // A URL with a '?' but no x-oss-process text keeps processInfo empty, so the key
                // is just the part before '?'.
                int processInfoPos = subUrl.indexOf(processAndOtherInfo);
                if (0 < processInfoPos && processInfoPos < subUrl.length()){
                    processInfo = subUrl.substring(processInfoPos, subUrl.length());
                    int andSymbolPos = processInfo.indexOf("&");
                    // processInfo runs from x-oss-process up to the next '&', or to the end when
                    // none follows.
                    if (0 < andSymbolPos && andSymbolPos < processInfo.length()) {
                        processInfo = processInfo.substring(0, andSymbolPos);
                    }
                }

                //重新拼接
                cacheKey = imageUrl + processInfo;
            } else {
                //直接用原URL
                cacheKey = url;
            }
        }

        @Override
        public String getCacheKey() {
            // Glide reads this key for its memory and disk caches, so two URLs that differ only in
            // other query parameters hit the same cached image.
            return (!TextUtils.isEmpty(cacheKey)) ? cacheKey : super.getCacheKey();
        }
    }
}
