/*
 * A ViewPager for use inside another paging parent. Its swiping can be switched off, and during a
 * drag it tells its parent whether it may intercept. The parent is allowed to take over only when
 * the user drags past the first or last page by more than 50 pixels. dispatchTouchEvent runs
 * before the intercept and touch handlers, so these parent requests are made even while scrolling
 * is disabled.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ChildFragmentPager extends ViewPager {

    /**
     * When false, both onInterceptTouchEvent and onTouchEvent return false, so the pager neither
     * pages nor consumes touches.
     */
    private boolean isEnableScroll = true;

    public ChildFragmentPager(Context context) {
        super(context);
    }

    public ChildFragmentPager(Context context, AttributeSet attrs) {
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

    /**
     * X of the last ACTION_DOWN. Each ACTION_MOVE compares against it to get the drag distance and
     * direction.
     */
    private float downX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //通知父级不要拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: on page 0 with downX 100, a move to x 160 gives 60 > 50, so the parent
                // may intercept. A move to 140 gives 40, and the parent stays blocked. Only DOWN
                // and MOVE are handled; every other action goes straight to super.
                int currentItem = getCurrentItem();
                float moveX = ev.getX();
                if (currentItem == 0) {
                    //如果是第一页，向右滑动超过50时让父级viewpager响应
                    if (moveX - downX > 50) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                } else if (currentItem == getAdapter().getCount() - 1) {
                    //如果是最后一页，向左滑动超过50时让父级viewpager响应
                    if (downX - moveX > 50) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    //不是第一页或者是最后一页的时候，都让父级不响应事件
                    getParent().requestDisallowInterceptTouchEvent(true);

                }
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

}
