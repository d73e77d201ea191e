/*
 * Shows placeholder rows in a RecyclerView by swapping its adapter for a SkeletonAdapter set up
 * from the Builder's values. build creates the instance and shows it at once, so the skeleton is
 * already visible when build returns. hide sets the adapter given to Builder.adapter, which is
 * null if that was never called.
 */
package com.tordania.android.ui.view.skeleton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;

public class RecyclerViewSkeleton implements SkeletonScreen {

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter originalAdapter;
    private final SkeletonAdapter skeletonAdapter;
    /**
     * When true, show freezes the RecyclerView's layout while the placeholders are up.
     */
    private final boolean frozen;

    /**
     * Copies every Builder setting into a new SkeletonAdapter; the instance owns that adapter.
     */
    private RecyclerViewSkeleton(Builder builder) {
        this.recyclerView = builder.recyclerView;
        this.originalAdapter = builder.adapter;
        this.skeletonAdapter = new SkeletonAdapter();
        this.skeletonAdapter.setItemCount(builder.itemCount);
        this.skeletonAdapter.setLayoutReference(builder.layoutReference);
        this.skeletonAdapter.setArrayOfLayoutReferences(builder.layoutReferences);
        this.skeletonAdapter.shimmer(builder.shimmer);
        this.skeletonAdapter.setShimmerColor(builder.shimmerColor);
        this.skeletonAdapter.setShimmerAngle(builder.shimmerAngle);
        this.skeletonAdapter.setShimmerDuration(builder.shimmerDuration);
        this.frozen = builder.frozen;
    }

    public void show() {
        recyclerView.setAdapter(skeletonAdapter);
        // Freezing stops layout passes and scrolling; it is skipped while the RecyclerView is in
        // the middle of a layout pass.
        if (!recyclerView.isComputingLayout() && frozen) {
            recyclerView.setLayoutFrozen(true);
        }
    }

    @Override
    public void hide() {
        // Putting the original adapter back replaces the skeleton rows with real content.
        recyclerView.setAdapter(originalAdapter);
    }

    public static class Builder {

        private final RecyclerView recyclerView;

        private RecyclerView.Adapter adapter;

        private boolean shimmer = true;
        /**
         * Defaults are 10 placeholder rows, the default skeleton layout, shimmer on with duration
         * 1000 and angle 20, and a frozen layout.
         */
        private int itemCount = 10;
        private int layoutReference = R.layout.layout_default_item_skeleton;
        private int[] layoutReferences;
        private int shimmerColor;
        private int shimmerDuration = 1000;
        private int shimmerAngle = 20;
        private boolean frozen = true;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            // The default color is read from a resource now, because that needs the RecyclerView's
            // context.
            this.shimmerColor = ContextCompat.getColor(recyclerView.getContext(), R.color.color_aaFFFFFF);
        }

        public Builder adapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder itemCount(int itemCount) {
            this.itemCount = itemCount;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder shimmerDuration(int duration) {
            this.shimmerDuration = duration;
            return this;
        }

        public Builder shimmerColor(int color) {
            // Takes a color resource id and turns it into a color value at once, not a raw color.
            this.shimmerColor = ContextCompat.getColor(recyclerView.getContext(), color);
            return this;
        }

        public Builder shimmerAngle(int angle) {
            this.shimmerAngle = angle;
            return this;
        }

        public Builder layoutReference(int layout) {
            this.layoutReference = layout;
            return this;
        }

        public Builder frozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        public RecyclerViewSkeleton build() {
            RecyclerViewSkeleton instance = new RecyclerViewSkeleton(this);
            // Showing inside build means callers only keep the returned instance to call hide
            // later.
            instance.show();
            return instance;
        }
    }
}
