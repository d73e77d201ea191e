/*
 * Entry point: bind returns a RecyclerViewSkeleton.Builder for the given RecyclerView, and that
 * Builder's build shows the skeleton.
 */
package com.tordania.android.ui.view.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {
    public static RecyclerViewSkeleton.Builder bind(RecyclerView view) {
        return new RecyclerViewSkeleton.Builder(view);
    }
}
