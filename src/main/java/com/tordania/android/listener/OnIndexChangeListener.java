/*
 * Single-method callback that hands an int index to its implementer.
 */
package com.tordania.android.listener;

public interface OnIndexChangeListener {
    void onIndexChanged(int index);
}
