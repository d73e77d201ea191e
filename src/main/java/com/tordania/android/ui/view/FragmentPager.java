/*
 * A ViewPager whose paging can be switched off with setEnableScroll. While it is off, the pager
 * neither intercepts nor handles touch events, so they reach its children or pass back up
 * unconsumed. Unlike ChildFragmentPager, it makes no requests to its parent.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FragmentPager extends ViewPager {

    private boolean isEnableScroll = true;

    public FragmentPager(Context context) {
        super(context);
    }

    public FragmentPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setEnableScroll(boolean enableScroll) {
        this.isEnableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnableScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnableScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

}
