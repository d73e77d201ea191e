/*
 * A Glide transformation that shrinks a bitmap and blurs it. transform draws the source into a
 * pooled bitmap reduced by the sampling factor, then blurs it with RenderScript, falling back to
 * FastBlur when RenderScript throws. equals, hashCode and the disk cache key all depend only on
 * radius and sampling, so instances with the same parameters are treated as the same
 * transformation.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

public class BlurTransformation extends BitmapTransformation {

  private static final int VERSION = 1;
  private static final String ID =
      "jp.wasabeef.glide.transformations.BlurTransformation." + VERSION;

  private final int radius;
  private final int sampling;

  public BlurTransformation() {
    this(25, 1);
  }

  public BlurTransformation(int radius, int sampling) {
    this.radius = radius;
    this.sampling = sampling;
  }

  @Override protected Bitmap transform(
      Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    int width = toTransform.getWidth();
    int height = toTransform.getHeight();
    // Integer division truncates: a 1000x601 source with sampling 4 becomes 250x150. A sampling of
    // 0 throws ArithmeticException.
    int scaledWidth = width / sampling;
    int scaledHeight = height / sampling;

    Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
    setCanvasBitmapDensity(toTransform, bitmap);
    Canvas canvas = new Canvas(bitmap);
    // Scaling the canvas by 1/sampling makes the full-size source fit the smaller bitmap. The
    // filter flag smooths the downscale.
    canvas.scale(1 / (float) sampling, 1 / (float) sampling);
    Paint paint = new Paint();
    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
    canvas.drawBitmap(toTransform, 0, 0, paint);

    // RenderScript blur, falling back to the Java implementation
    try {
      bitmap = RSBlur.blur(context, bitmap, radius);
    } catch (RSRuntimeException e) {
      // The fallback blurs the downsampled bitmap with the same radius. The third argument lets
      // FastBlur reuse that bitmap.
      bitmap = FastBlur.blur(bitmap, radius, true);
    }

    return bitmap;
  }

  @Override public String toString() {
    return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
  }

  @Override public boolean equals(Object o) {
    if (o instanceof BlurTransformation) {
      BlurTransformation other = (BlurTransformation) o;
      return other.radius == radius && other.sampling == sampling;
    }
    return false;
  }

  @Override public int hashCode() {
    // For the default radius 25 and sampling 1, this gives 737513610 + 25000 + 10 = 737538620.
    return 737513610 + radius * 1000 + sampling * 10;
  }

  @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
    // The key is the ID followed by radius and sampling written as decimal text, encoded with the
    // inherited CHARSET.
    messageDigest.update((ID + radius + sampling).getBytes(CHARSET));
  }
}
