/*
 * ViewPager whose height follows the page currently shown, whose paging can be switched off, and
 * which decides per gesture whether a parent may take over the touch. onMeasure takes the height
 * of the child tagged with the current item, and the page-change listener calls requestLayout on
 * each selection, so the height is measured again for the new page before the outside listener is
 * notified. dispatchTouchEvent tracks the distance moved and hands mostly vertical drags to the
 * parent, and setScrollble lets the pager swallow touches without paging.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tordania.android.util.ScreenUtil;

import java.lang.reflect.Field;

public class WrapContentHeightViewPager extends ViewPager {

    public interface OnPageSelectedListener {
        void onPageSelected2(int index);
    }

    /**
     * When false, the pager never intercepts and consumes the touches that reach it, so children
     * still get events but swiping does not change pages.
     */
    private boolean scrollble = true;

    /**
     * Running totals of absolute movement since the last ACTION_DOWN, and the previous touch point
     * they are measured from.
     */
    private float xDistance, yDistance, xLast, yLast;
    private OnPageSelectedListener pageSelectedListener;
    /**
     * Starts true, so the direction check is skipped during the very first gesture; after that it
     * is reset to false on each ACTION_UP or ACTION_CANCEL.
     */
    private boolean mIsBeingDragged = true;

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    public WrapContentHeightViewPager(Context context) {
        this(context, null);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addOnPageChangeListener(new OnPageChangeListener() {//view重绘
            @Override
            public void onPageSelected(int arg0) {
                requestLayout();
                if(pageSelectedListener!=null){
                    pageSelectedListener.onPageSelected2(arg0);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        fixTouchSlop();
    }

    /**
     * 通过反射修改ViewPager的mMinimumVelocity
     */
    private void fixTouchSlop() {
        Field field = null;
        try {
            // mMinimumVelocity is a private field of ViewPager, so it is reached by reflection; if
            // the field is missing, the default value is kept.
            field = ViewPager.class.getDeclaredField("mMinimumVelocity");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }
        field.setAccessible(true);
        try {
            // The value comes from ScreenUtil.dp2px with 10f and is the velocity a release must
            // exceed to count as a fling to the next page.
            field.setInt(this, ScreenUtil.dp2px(getContext(), 10f));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollble) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollble) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Runs for every event, so by default the parent may not intercept; only the MOVE branch
        // below can give the gesture back to it.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yDistance = xDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                if (!mIsBeingDragged) {
                    // A move counts as horizontal when the vertical travel is under half the
                    // horizontal: x 40 and y 15 keep the pager (15 < 20), while x 20 and y 15 let
                    // the parent intercept (15 ≥ 10). Once a gesture counts as horizontal, the
                    // check stops for the rest of it; a vertical result is checked again on the
                    // next move.
                    if (yDistance < xDistance * 0.5) {

                        mIsBeingDragged = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        mIsBeingDragged = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_UP:
                mIsBeingDragged = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Pages must carry their position as a tag, because the lookup uses the boxed current
        // item; if no child has such a tag, the height falls to 0 unless the spec is EXACTLY.
        View firstChild = findViewWithTag(getCurrentItem());
        if (firstChild != null) {
            // The child is measured with the pager's own specs, so an AT_MOST limit also bounds
            // the child.
            firstChild.measure(widthMeasureSpec, heightMeasureSpec);
        }
        int height = measureHeight(heightMeasureSpec, firstChild);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @param view        the base view with already measured height
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec, View view) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY keeps the given size; AT_MOST uses the child height capped at the limit, e.g. a
        // child of 1000 and a limit of 800 give 800; UNSPECIFIED uses the child height as it is.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = view == null ? 0 : view.getMeasuredHeight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public void setPageSelectedListener(OnPageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }
}
