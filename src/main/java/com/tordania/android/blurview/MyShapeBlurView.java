/*
 * Shows a blurred, tinted copy of what lies behind it. Before each frame of the activity window,
 * prepare() sizes two bitmaps to a quarter of the view. capture() then draws the decor view into
 * one of them, scaled and shifted to this view's screen position, and cuts the drawing off with a
 * sentinel exception on reaching this view. The engine blurs the result into the second bitmap,
 * which onDraw paints through a scaled BitmapShader under the tint. Attaching registers the
 * pre-draw listener; detaching removes it and frees the bitmaps and the engine. A failed engine is
 * replaced by the no-op one for the life of the instance.
 */
package com.tordania.android.blurview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tordania.android.blurview.enu.BlurCorner;
import com.tordania.android.blurview.enu.BlurMode;
import com.tordania.android.blurview.renderscript.BlurEngine;
import com.tordania.android.blurview.renderscript.NoOpBlurEngine;
import com.tordania.android.blurview.renderscript.RenderScriptBlur;

/**
 * Shows a blurred copy of whatever the window draws behind it, under a dark tint. Before each
 * frame the window is drawn, scaled down, into a small bitmap, which RenderScriptBlur blurs. Where
 * RenderScript is not available, NoOpBlurEngine takes over and only the tint is drawn.
 */
public class MyShapeBlurView extends View {

    /**
     * Example: a 400x200 view blurs a 100x50 bitmap, which has a sixteenth of the pixels; the
     * shader scales it back up four times, which also widens the visible blur.
     */
    private static final float DOWNSAMPLE_FACTOR = 4f;
    /**
     * ScriptIntrinsicBlur accepts radii above 0 and up to 25.
     */
    private static final float BLUR_RADIUS = 15f;
    /**
     * The alpha 0x4D is 77 of 255, about 30% black.
     */
    private static final int OVERLAY_COLOR = 0x4D000000;

    /**
     * Thrown out of draw() while this view captures the window, so the capture stops here and
     * holds only what lies behind this view.
     */
    private static final RuntimeException STOP_EXCEPTION = new RuntimeException();

    /**
     * The mode is fixed to the rectangle, so drawShape always takes its default branch.
     */
    @BlurMode
    private final int blurMode = BlurMode.MODE_RECTANGLE;
    /**
     * Rectangle corner radii in px, indexed by BlurCorner.
     */
    private final float[] cornerRadii = new float[4];

    /**
     * This is replaced by NoOpBlurEngine when preparing it fails; after that, prepare() always
     * returns false.
     */
    private BlurEngine blurEngine = new RenderScriptBlur();
    private Bitmap bitmapToBlur;
    private Bitmap blurredBitmap;
    private Canvas blurringCanvas;
    /**
     * True only while capture() draws the window, so draw() can tell when it is reached as part of
     * the capture.
     */
    private boolean isRendering;
    private View decorView;
    /**
     * True when this view sits in another window than the activity's decor, for example a dialog.
     * The decor redrawing then does not redraw this view, so the pre-draw listener invalidates it.
     */
    private boolean differentRoot;

    private final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final Path path = new Path();
    private final int[] locations = new int[2];

    public MyShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayPaint.setColor(OVERLAY_COLOR);
    }

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // It always returns true, so the frame is never cancelled, even when nothing was
            // captured.
            if (isShown() && prepare()) {
                capture();
                if (differentRoot) {
                    invalidate();
                }
            }
            return true;
        }
    };

    /**
     * Makes the bitmaps match the view's size. False while the view has no size or blur is not
     * available.
     */
    private boolean prepare() {
        if (blurEngine instanceof NoOpBlurEngine || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Math.max keeps each size at least 1: a 3 px wide view gives 3 / 4 = 0 and so 1.
        int scaledWidth = Math.max(1, (int) (getWidth() / DOWNSAMPLE_FACTOR));
        int scaledHeight = Math.max(1, (int) (getHeight() / DOWNSAMPLE_FACTOR));
        // New bitmaps are made only when the scaled size changes; otherwise each frame reuses
        // them.
        if (blurredBitmap == null || blurredBitmap.getWidth() != scaledWidth || blurredBitmap.getHeight() != scaledHeight) {
            releaseBitmaps();
            bitmapToBlur = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            blurringCanvas = new Canvas(bitmapToBlur);
            blurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            boolean prepared;
            try {
                prepared = blurEngine.prepare(getContext(), blurredBitmap, BLUR_RADIUS);
            } catch (Throwable e) {
                prepared = false;
            }
            if (!prepared) {
                releaseEngine();
                blurEngine = new NoOpBlurEngine();
                releaseBitmaps();
                return false;
            }
            // The shader points at the current blurredBitmap, so it is built again whenever the
            // bitmaps are replaced.
            blurPaint.setShader(new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        return true;
    }

    /**
     * Draws the window, offset to this view's position and scaled down, then blurs it.
     */
    private void capture() {
        // x and y become this view's position relative to the decor. Example: decor at (0, 0) and
        // view at (50, 300) shift the drawing by (-50, -300), so the area under the view lands at
        // the bitmap's origin.
        decorView.getLocationOnScreen(locations);
        int x = -locations[0];
        int y = -locations[1];
        getLocationOnScreen(locations);
        x += locations[0];
        y += locations[1];

        // The old frame is cleared, so transparent areas do not keep earlier pixels.
        bitmapToBlur.eraseColor(Color.TRANSPARENT);
        int saveCount = blurringCanvas.save();
        isRendering = true;
        try {
            // Scaling before translating means the shift is given in full-size pixels: with a
            // scale of 0.25, the point (50, 300) still maps to the origin.
            blurringCanvas.scale(1f * bitmapToBlur.getWidth() / getWidth(), 1f * bitmapToBlur.getHeight() / getHeight());
            blurringCanvas.translate(-x, -y);
            if (decorView.getBackground() != null) {
                decorView.getBackground().draw(blurringCanvas);
            }
            // This drawing reaches this view's draw(), which throws STOP_EXCEPTION, so views drawn
            // after it are left out of the capture.
            decorView.draw(blurringCanvas);
        } catch (RuntimeException e) {
            // Only the sentinel is swallowed; finally resets the flag and the canvas state
            // whichever way the drawing ended.
            if (e != STOP_EXCEPTION) {
                throw e;
            }
        } finally {
            isRendering = false;
            blurringCanvas.restoreToCount(saveCount);
        }
        blurEngine.blur(bitmapToBlur, blurredBitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRendering) {
            throw STOP_EXCEPTION;
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a bitmap, or with the no-op engine, only the tint is drawn.
        if (blurredBitmap != null && !(blurEngine instanceof NoOpBlurEngine)) {
            // The shader is scaled from bitmap size back to view size, for example by 4 from 100
            // to 400 px.
            shaderMatrix.setScale(1f * getWidth() / blurredBitmap.getWidth(), 1f * getHeight() / blurredBitmap.getHeight());
            blurPaint.getShader().setLocalMatrix(shaderMatrix);
            drawShape(canvas, blurPaint);
        }
        drawShape(canvas, overlayPaint);
    }

    private void drawShape(Canvas canvas, Paint paint) {
        rect.set(0, 0, getWidth(), getHeight());
        switch (blurMode) {
            case BlurMode.MODE_CIRCLE:
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, paint);
                break;
            case BlurMode.MODE_OVAL:
                canvas.drawOval(rect, paint);
                break;
            default:
                float topLeft = cornerRadii[BlurCorner.TOP_LEFT];
                float topRight = cornerRadii[BlurCorner.TOP_RIGHT];
                float bottomRight = cornerRadii[BlurCorner.BOTTOM_RIGHT];
                float bottomLeft = cornerRadii[BlurCorner.BOTTOM_LEFT];
                path.reset();
                // Path.addRoundRect takes an x and a y radius for each corner, clockwise from the
                // top left.
                path.addRoundRect(rect, new float[]{topLeft, topLeft, topRight, topRight,
                        bottomRight, bottomRight, bottomLeft, bottomLeft}, Path.Direction.CW);
                canvas.drawPath(path, paint);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        decorView = getActivityDecorView();
        decorView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        // This has to be checked once attached, because getRootView only then returns the window's
        // root.
        differentRoot = decorView.getRootView() != getRootView();
        if (differentRoot) {
            // The decor is invalidated so that its pre-draw runs and the first capture happens
            // without waiting for other changes.
            decorView.postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            decorView = null;
        }
        // The bitmaps are dropped, so after the next attach prepare() allocates them again.
        releaseBitmaps();
        releaseEngine();
        super.onDetachedFromWindow();
    }

    private View getActivityDecorView() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity is found; a view with no Activity in its
        // context uses its own root view instead.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).getWindow().getDecorView();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return getRootView();
    }

    private void releaseBitmaps() {
        if (bitmapToBlur != null) {
            bitmapToBlur.recycle();
            bitmapToBlur = null;
        }
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
        blurringCanvas = null;
    }

    /**
     * The engine is built again on the next prepare. A failed engine stays the no-op one.
     */
    private void releaseEngine() {
        try {
            blurEngine.release();
        } catch (Throwable ignored) {
        }
    }
}
