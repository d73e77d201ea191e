/*
 * Single-method callback that hands an int position to its implementer.
 */
package com.tordania.android.listener;

public interface OnItemClickListener {
    void clickItem(int position);
}
