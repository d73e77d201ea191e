/*
 * Watches layout changes on a view's root to work out whether the soft keyboard is showing and how
 * tall it is. On each layout it compares the root height with the bottom of the visible window
 * frame, corrects for a navigation bar whose height comes from system resources, and calls back
 * only when visibility flips or a shown keyboard changes height. The fields hold state between
 * layouts, so all listeners added through one instance share it.
 */
package com.tordania.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

public class SoftKeyboardHeightUtil {

    /**
     * Keyboard height from the last layout in which the keyboard was visible; used to detect
     * resizes.
     */
    private int lastKeyboardHeight = 0;

    private boolean heightChanged = false;

    /**
     * Whether the gap below the visible frame is currently taken to be the navigation bar.
     */
    private boolean navBarVisible = false;

    private int navBarHeight = 0;

    private boolean lastVisible = false;

    //监听键盘是否显示或隐藏，自定义功能
    public void listenKeyboardHeight(View view, KeyboardVisibilityCallback callback) {
        if (view == null || callback == null) {
            return;
        }
        View rootView = view.getRootView();
        if (rootView == null) {
            return;
        }
        navBarHeight = getNavigationBarHeight(view.getContext());
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int totalHeight = rootView.getHeight();
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.bottom;
                // A gap exactly equal to the bar height means the bar is showing and there is no
                // keyboard, and a zero gap means there is no bar. Any other gap keeps the previous
                // guess, since the keyboard then covers the bar area as well.
                if (totalHeight - visibleHeight == navBarHeight) {
                    navBarVisible = true;
                } else if (totalHeight - visibleHeight == 0) {
                    navBarVisible = false;
                }
                // Example: with a total of 2400, a visible bar of 126 and a frame bottom of 1500,
                // realTotalHeight is 2274 and the keyboard is 2274 − 1500 = 774 pixels.
                int realTotalHeight = totalHeight - (navBarVisible ? navBarHeight : 0);
                int visible = 0;
                int keyboardHeight = 0;
                if (realTotalHeight > visibleHeight) {
                    visible = 1;
                    keyboardHeight = realTotalHeight - visibleHeight;
                    if (lastKeyboardHeight != keyboardHeight) {
                        heightChanged = true;
                        lastKeyboardHeight = keyboardHeight;
                    }else{
                        heightChanged = false;
                    }
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Distance from the view's bottom edge to the bottom of the visible frame, passed
                // as bottomPadding. It is negative when the view ends above that edge.
                int naviHeight = location[1] + view.getHeight() - visibleHeight;
                // Fires when the shown/hidden state flips, or when a shown keyboard changes
                // height. A hidden keyboard is reported with height 0.
                if (lastVisible != (visible == 1) || (visible == 1 && heightChanged)) {
                    if (callback != null) {
                        callback.onKeyboardChanged(visible == 1, keyboardHeight, naviHeight);
                    }
                    lastVisible = visible == 1;
                }
            }
        });
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no such resource exists, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    //声明键盘回调
    public interface KeyboardVisibilityCallback {
        void onKeyboardChanged(boolean visible, int keyboardHeight, int bottomPadding);
    }

}
