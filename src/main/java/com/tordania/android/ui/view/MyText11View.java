/*
 * Square text view that can draw a blinking vertical bar in its centre on top of its text. The bar
 * starts hidden: showCursor clears isHide, redraws and posts cursorRunnable, which flips
 * isCursorVisible and reposts itself every 500 ms for as long as isHide stays false. hideCursor
 * only sets the flag, so the next tick ends the loop. Attaching to a window restarts the loop if
 * the bar is shown, and detaching cancels any pending tick.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyText11View extends AppCompatTextView {

    private Paint cursorPaint;
    /**
     * While true, onDraw draws only the text and cursorRunnable stops rescheduling itself.
     */
    private boolean isHide = false;
    private boolean isCursorVisible = true; // 光标当前是否可见
    private Handler handler;
    private Runnable cursorRunnable;

    public MyText11View(Context context) {
        super(context);
        init();

        // Set after init(), so every new view starts with the bar hidden until showCursor is
        // called.
        isHide = true;
    }

    public MyText11View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        isHide = true;
    }

    public MyText11View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

        isHide = true;
    }

    private void init() {
        // 初始化画笔
        cursorPaint = new Paint();
        cursorPaint.setColor(Color.BLACK); // 光标颜色
        cursorPaint.setStyle(Paint.Style.FILL);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStrokeWidth(5);

        // A Handler made with no Looper binds to the thread that builds the view, so the blink
        // ticks run on that thread.
        handler = new Handler(); // 创建Handler
        cursorRunnable = new Runnable() {
            @Override
            public void run() {
                // 切换光标的可见性并重新绘制
                if (!isHide) {
                    isCursorVisible = !isCursorVisible;
                    invalidate(); // 重新绘制视图
                    handler.postDelayed(this, 500); // 每隔500毫秒切换一次
                }
            }
        };
    }

    // 重写onDraw方法来绘制光标
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas); // 调用父类的onDraw方法来绘制文本

        if (isHide) {
            return;
        }

        if (isCursorVisible) {

            // getLayout() is null before the first layout pass, so nothing extra is drawn until
            // then.
            Layout layout = getLayout();

            if (null == layout) {
                return;
            }

            // 获取文本的行数
            int lineCount = layout.getLineCount();

            // 获取第一行的基线y坐标
            float cursorY = layout.getLineBaseline(0);

            // Example: a 200x200 view gives a bar from (97, 50) to (103, 150), which is 6 px wide
            // and half the view's height.
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;

            // 在视图的中心位置绘制光标
            canvas.drawRect(centerX - 3, centerY - getHeight() / 4, centerX + 3, centerY + getHeight() / 4, cursorPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The height is set to the width spec size, making the view square whatever the height
        // spec says.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isHide) {
            // Removing first keeps at most one tick pending here, so reattaching does not speed up
            // the blink.
            handler.removeCallbacks(cursorRunnable);
            handler.post(cursorRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending tick so no toggle or invalidate runs while the view is detached.
        handler.removeCallbacks(cursorRunnable);
        super.onDetachedFromWindow();
    }

    // 当需要开始闪烁动画时调用此方法
    public void startCursorAnimation() {
        // If isHide is still true, the posted runnable runs once and does nothing.
        handler.post(cursorRunnable);
    }

    // 当需要停止闪烁动画时调用此方法
    public void stopCursorAnimation() {
        // Freezes the current phase: if isCursorVisible is false at that moment, the bar stays off
        // even though isHide is false.
        handler.removeCallbacks(cursorRunnable);
    }

    public void showCursor() {
        // Cleared before the post so the first tick sees the bar as shown and keeps rescheduling.
        isHide = false;

        invalidate();

        startCursorAnimation();
    }

    public void hideCursor() {
        isHide = true;

        // Redraws at once so the bar disappears now, not at the next tick.
        invalidate();

    }
}
