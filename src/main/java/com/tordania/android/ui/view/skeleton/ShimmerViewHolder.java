/*
 * Row holder that inflates the shimmer container and places the layout whose resource id arrives
 * as viewType inside it.
 */
package com.tordania.android.ui.view.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;

public class ShimmerViewHolder extends RecyclerView.ViewHolder {
    public ShimmerViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        super(layoutInflater.inflate(R.layout.layout_shimmer, parent, false));

        ViewGroup parentView = (ViewGroup) this.itemView;
        View view = layoutInflater.inflate(viewType, parentView, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            parentView.setLayoutParams(layoutParams);
        }
        parentView.addView(view);
    }
}
