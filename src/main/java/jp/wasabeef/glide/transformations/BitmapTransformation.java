/*
 * Adapts a Glide bitmap transformation. The public transform checks the target size and turns the
 * keep-size marker into the source bitmap's dimensions. It then calls the subclass's transform
 * with the shared bitmap pool and the application context, and wraps any new result in a pooled
 * resource.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

public abstract class BitmapTransformation implements Transformation<Bitmap> {

  @Override
  public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource,
      int outWidth, int outHeight) {
    if (!Util.isValidDimensions(outWidth, outHeight)) {
      throw new IllegalArgumentException(
          "Cannot apply transformation on width: " + outWidth + " or height: " + outHeight
              + " less than or equal to zero and not Target.SIZE_ORIGINAL");
    }

    BitmapPool pool = Glide.get(context).getBitmapPool();

    Bitmap toTransform = resource.get();
    // Integer.MIN_VALUE means the original size is kept
    int width = (outWidth == Integer.MIN_VALUE) ? toTransform.getWidth() : outWidth;
    int height = (outHeight == Integer.MIN_VALUE) ? toTransform.getHeight() : outHeight;

    Bitmap transformed = transform(context.getApplicationContext(), pool, toTransform,
        width, height);
    // When the subclass hands back the source bitmap itself, the incoming resource is returned
    // unchanged instead of being wrapped again.
    return toTransform.equals(transformed) ? resource
        : BitmapResource.obtain(transformed, pool);
  }

  protected abstract Bitmap transform(Context context, BitmapPool pool,
      Bitmap toTransform, int outWidth, int outHeight);

  /**
   * Copies the source bitmap's density to the output so it draws at the same scale.
   */
  void setCanvasBitmapDensity(Bitmap from, Bitmap to) {
    to.setDensity(from.getDensity());
  }
}
