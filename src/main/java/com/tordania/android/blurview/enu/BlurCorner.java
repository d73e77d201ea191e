/*
 * Source-retained int constants for the four corners, numbered clockwise from top-left (0) to
 * bottom-left (3).
 */
package com.tordania.android.blurview.enu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BlurCorner {

    /**
     * 左上角
     */
    int TOP_LEFT = 0;
    /**
     * 右上角
     */
    int TOP_RIGHT = 1;
    /**
     * 右下角
     */
    int BOTTOM_RIGHT = 2;
    /**
     * 左下角
     */
    int BOTTOM_LEFT = 3;

}
