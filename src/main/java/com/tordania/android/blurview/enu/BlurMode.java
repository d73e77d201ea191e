/*
 * Source-retained int constants for the blur shape: rectangle 0, circle 1, oval 2. They leave no
 * trace at runtime.
 */
package com.tordania.android.blurview.enu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BlurMode {
    /**
     * 矩形模式
     */
    int MODE_RECTANGLE = 0x0000;

    /**
     * 圆形模式
     */
    int MODE_CIRCLE = 0x0001;

    /**
     * 椭圆模式
     */
    int MODE_OVAL = 0x0002;
}
