/*
 * Contract for a placeholder screen that can be removed by calling hide.
 */
package com.tordania.android.ui.view.skeleton;

public interface SkeletonScreen {
    void hide();
}
