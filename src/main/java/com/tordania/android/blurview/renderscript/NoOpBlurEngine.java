/*
 * Blur engine that does nothing. prepare always returns false, so callers see blurring as
 * unavailable, and blur leaves the output bitmap untouched.
 */
package com.tordania.android.blurview.renderscript;

import android.content.Context;
import android.graphics.Bitmap;

public class NoOpBlurEngine implements BlurEngine{
    @Override
    public boolean prepare(Context context, Bitmap buffer, float radius) {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public void blur(Bitmap input, Bitmap output) {

    }
}
