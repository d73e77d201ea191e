/*
 * Blur backend contract: prepare with a buffer and radius, call blur repeatedly, then release.
 */
package com.tordania.android.blurview.renderscript;

import android.content.Context;
import android.graphics.Bitmap;

public interface BlurEngine {
    boolean prepare(Context context, Bitmap buffer, float radius);
    void release();

    void blur(Bitmap input, Bitmap output);
}
