/*
 * ViewPager whose paging can be switched off with setScrollble(false); it then neither intercepts
 * touches nor passes them to the pager's own scrolling.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止滑动的Viewpager
 */
public class MyViewPager extends ViewPager {

    private boolean scrollble = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        this(context, null);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollble) {
            return super.onInterceptTouchEvent(event);
        }
        else
        {
            // Not intercepting lets the current page's children still get their touches.
            return false;   //禁止滑动
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollble) {
            return super.onTouchEvent(event);
        }
        else
        {
            // Returning true consumes the event, so it does not go up to parents, while the pager
            // does not scroll.
            return true;   //禁止滑动
        }
    }
}
