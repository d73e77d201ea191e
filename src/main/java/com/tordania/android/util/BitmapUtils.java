/*
 * Decodes image files at reduced size, shrinks bitmaps to a target width, recompresses them as
 * JPEG until they are at most about 1024 KB, saves them to disk and crops them around their
 * centre. The decode paths first read only the image bounds to choose a sample size, then decode
 * once more with that size. After that they hand the bitmap either to the width scaler or to the
 * compression loop. The scaler recycles its input whenever it returns a different bitmap, so
 * callers must switch to the returned instance.
 */
package com.tordania.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static Bitmap loadScaledBitmap(String filePath, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        int sampleSize = 1;
        if (imageWidth > maxWidth) {
            // Integer ratio of source width to the limit, for example 4000 wide with maxWidth 1080
            // gives 3. Widths at or below the limit keep 1.
            sampleSize = imageWidth / maxWidth;
        }
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // Sampling only reaches the target approximately, so the exact width comes from
        // scaleBitmapToWidth.
        return scaleBitmapToWidth(bitmap, maxWidth);
    }

    public static Bitmap scaleBitmapToWidth(Bitmap source, int targetWidth) {
        // A target of 0 means no scaling and returns the source untouched, even when it is null.
        if (targetWidth == 0) {
            return source;
        } else if (source == null) {
            return null;
        } else {
            int originalWidth = source.getWidth();
            int originalHeight = source.getHeight();

            if (originalWidth <= targetWidth) {
                return source;
            }

            // The same factor is used on both axes to keep the aspect ratio, for example 1333x1000
            // to width 1080 gives about 0.81, so roughly 1080x810.
            float scale = ((float) targetWidth * 1.0F) / (float) originalWidth;
            Matrix matrix = new Matrix();
            matrix.preScale(scale, scale);

            Bitmap result = Bitmap.createBitmap(source, 0, 0, originalWidth, originalHeight, matrix, false);
            if (result != null) {
                // createBitmap may hand back the source itself. Recycling happens only when a new
                // bitmap was made, so the returned bitmap is never a recycled one.
                if (result.equals(source)) {
                    return result;
                } else {
                    source.recycle();
                    return result;
                }
            } else {
                return source;
            }
        }
    }

    public static Bitmap decodeSampledBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        int sampleSize = 1;
        // Landscape images wider than 380 are sampled by width/380 and portrait images taller than
        // 700 by height/700. For example 3000x2000 gives 7 and 1500x3000 gives 4. Square images
        // keep 1.
        if (imageWidth > imageHeight && imageWidth > 380.0F) {
            sampleSize = (int) (((float) options.outWidth) / 380.0F);
        } else if (imageWidth < imageHeight && imageHeight > 700.0F) {
            sampleSize = (int) (((float) options.outHeight) / 700.0F);
        }

        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        return compressToLimit(bitmap);
    }

    private static Bitmap compressToLimit(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The first pass at quality 30 only measures the size, which then picks a recompression
        // quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);

        int sizeInKb = outputStream.toByteArray().length / 1024;

        // The bands raise quality as the first-pass size falls: over 5000 KB uses 10, over 4000
        // uses 20, over 3000 uses 50, over 2000 uses 70. At 2000 KB or less the quality-30 bytes
        // are kept.
        if (sizeInKb > 5000) {
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, outputStream);
        } else if (sizeInKb > 4000) {
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, outputStream);
        } else if (sizeInKb > 3000) {
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
        } else if (sizeInKb > 2000) {
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
        }

        int quality = 50;
        sizeInKb = outputStream.toByteArray().length / 1024;

        // Integer KB division means anything under 1025 KB stops the loop. Each pass starts over
        // from the bitmap at a quality 10 lower, beginning at 50, for example 50 then 40 then 30.
        while (sizeInKb > 1024) {
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            quality -= 10;
            sizeInKb = outputStream.toByteArray().length / 1024;
        }

        ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        // Decodes the final JPEG bytes into a new bitmap. The input bitmap is left as it is and
        // not recycled.
        return BitmapFactory.decodeStream(inputStream, null, null);
    }

    public static String saveBitmapAsJpeg(Bitmap bitmap, String outputPath) {
        String result = null;
        FileOutputStream fos = null;

        // Returns outputPath only when compress reports success. A null argument, a path that
        // cannot be opened or a failed compress all give null.
        if (bitmap != null && outputPath != null) {
            try {
                fos = new FileOutputStream(outputPath);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    result = outputPath;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        // Closing in finally releases the file whether compress succeeded or
                        // threw.
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    public static Bitmap cropToSquare(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The side is the shorter edge, and the offsets centre it, for example 1200x800 gives side
        // 800 at x 200, y 0.
        int squareSize = width > height ? height : width;
        int startX = (width - squareSize) / 2;
        int startY = (height - squareSize) / 2;
        return Bitmap.createBitmap(bitmap, startX, startY, squareSize, squareSize);
    }

    public static Bitmap cropCenter(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap != null && targetWidth > 0 && targetHeight > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Offsets centre the requested box, for example 1000x800 cropped to 600x600 starts at
            // x 200, y 100.
            int startX = (width - targetWidth) / 2;
            int startY = (height - targetHeight) / 2;
            return Bitmap.createBitmap(bitmap, startX, startY, targetWidth, targetHeight);
        }
        return null;
    }
}
