/*
 * A RecyclerView adapter of placeholder rows, with an optional moving shimmer drawn over each row.
 * The setters store the row count, the layouts and the shimmer settings. They are read when
 * counts, view types and holders are requested, so they are set before the adapter is used. Each
 * shimmer row gets its own drawable and animator in onCreateViewHolder, kept in the row view's
 * tag. The attach and detach callbacks find it there and start or stop it, so only rows on screen
 * animate.
 */
package com.tordania.android.ui.view.skeleton;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of placeholder rows. The view type of a row is the layout it shows: the layout at
 * position % length of the array of layouts when one is set, else the single layout. With shimmer
 * on, a band of the shimmer color sweeps across each row, tilted by the shimmer angle, once per
 * shimmer duration.
 */
public class SkeletonAdapter extends RecyclerView.Adapter<ShimmerViewHolder> {

    /**
     * Number of placeholder rows; it stays 0 until set.
     */
    private int itemCount;
    private int layoutReference;
    /**
     * When non-empty, it takes priority over layoutReference.
     */
    private int[] layoutReferences;
    private boolean shimmer;
    private int shimmerColor;
    /**
     * Degrees, passed to Matrix.setRotate.
     */
    private int shimmerAngle;
    /**
     * Milliseconds for one sweep; 0 or less is raised to 1 ms in ShimmerDrawable.
     */
    private int shimmerDuration;

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setLayoutReference(int layoutReference) {
        this.layoutReference = layoutReference;
    }

    public void setArrayOfLayoutReferences(int[] layoutReferences) {
        this.layoutReferences = layoutReferences;
    }

    public void shimmer(boolean shimmer) {
        this.shimmer = shimmer;
    }

    public void setShimmerColor(int shimmerColor) {
        this.shimmerColor = shimmerColor;
    }

    public void setShimmerAngle(int shimmerAngle) {
        this.shimmerAngle = shimmerAngle;
    }

    public void setShimmerDuration(int shimmerDuration) {
        this.shimmerDuration = shimmerDuration;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, layouts {a, b, c} at position 4 give b, since 4 % 3 = 1. The layout id
        // itself is the view type, so onCreateViewHolder receives it as viewType.
        if (layoutReferences != null && layoutReferences.length > 0) {
            return layoutReferences[position % layoutReferences.length];
        }
        return layoutReference;
    }

    @NonNull
    @Override
    public ShimmerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shimmer settings are read when a holder is created, so changing them later does not
        // affect holders that already exist.
        ShimmerViewHolder holder = new ShimmerViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        if (shimmer) {
            final ShimmerDrawable drawable = new ShimmerDrawable(shimmerColor, shimmerAngle, shimmerDuration);
            holder.itemView.getOverlay().add(drawable);
            // The tag is how the attach and detach callbacks find this row's drawable.
            holder.itemView.setTag(drawable);
            // The overlay does not size its drawables, so the band follows the row's layout.
            holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The bounds are relative to the row, starting at 0,0. Each layout change sets
                    // them again, which also rebuilds the gradient in onBoundsChange.
                    drawable.setBounds(0, 0, right - left, bottom - top);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ShimmerViewHolder holder, int position) {
        // Placeholders carry no data.
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ShimmerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Rows created with shimmer off have no drawable tag and are skipped.
        if (holder.itemView.getTag() instanceof ShimmerDrawable) {
            ((ShimmerDrawable) holder.itemView.getTag()).start();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ShimmerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stopping on detach keeps recycled or off-screen rows from animating.
        if (holder.itemView.getTag() instanceof ShimmerDrawable) {
            ((ShimmerDrawable) holder.itemView.getTag()).stop();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Overlay that draws the moving band.
     */
    private static class ShimmerDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix matrix = new Matrix();
        private final int color;
        private final int angle;
        private final ValueAnimator animator;
        /**
         * Runs from 0 to 1 once per sweep; draw turns it into the band's position.
         */
        private float progress;

        ShimmerDrawable(int color, int angle, int duration) {
            this.color = color;
            this.angle = angle;
            animator = ValueAnimator.ofFloat(0f, 1f);
            // A duration of 0 or less becomes 1 ms, so the sweep always runs.
            animator.setDuration(Math.max(1, duration));
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    // Each animation frame asks for a redraw at the new progress.
                    invalidateSelf();
                }
            });
        }

        void start() {
            // Without this guard, a row attached again while running would not restart its sweep
            // from the left.
            if (!animator.isStarted()) {
                animator.start();
            }
        }

        void stop() {
            // cancel leaves progress at its last value, and a later start begins again from 0.
            animator.cancel();
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The band is half the row's width, at least 1 px. It fades from transparent to the
            // color and back, and CLAMP keeps everything outside the band transparent. For
            // example, a 600 px row gets a 300 px band.
            float band = Math.max(1, bounds.width() / 2f);
            paint.setShader(new LinearGradient(0, 0, band, 0,
                    new int[]{Color.TRANSPARENT, color, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            // Nothing is drawn until the first layout has set bounds and built the shader.
            if (bounds.isEmpty() || paint.getShader() == null) {
                return;
            }
            float band = bounds.width() / 2f;
            // The band travels from fully left of the row to fully right of it; the extra
            // height covers the corners the tilt would leave out.
            float travel = bounds.width() + 2 * band + 2 * bounds.height();
            float x = bounds.left - band - bounds.height() + travel * progress;
            // With preTranslate the shift happens before the rotation about the centre, so the
            // band moves along its own tilted direction.
            matrix.setRotate(angle, bounds.exactCenterX(), bounds.exactCenterY());
            matrix.preTranslate(x, 0);
            paint.getShader().setLocalMatrix(matrix);
            canvas.drawRect(bounds, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Mostly transparent pixels, so the row underneath stays visible.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
