/*
 * A RecyclerView that turns on vertical fading edges of a fixed length in dp, converted to pixels
 * for the screen it runs on.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose top and bottom edges fade out while there is more content to scroll to.
 */
public class FadingRecycleView extends RecyclerView {

    /**
     * Length of the fade, in dp.
     */
    private static final int FADING_EDGE_DP = 40;

    public FadingRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalFadingEdgeEnabled(true);
        // The dp length is scaled by the screen density and truncated; for example, at density
        // 2.75 it gives 110 px.
        setFadingEdgeLength((int) (FADING_EDGE_DP * context.getResources().getDisplayMetrics().density));
    }
}
