/*
 * A title bar with left icons, a title text or title image, and a right icon or right button.
 * Callers configure the parts through setters, some of which also register click listeners.
 * onClick sends taps on either left icon to the left listener, and taps on the right icon or right
 * button to the right listener. With no left listener, a left tap finishes the hosting Activity
 * when the context is one.
 */
package com.tordania.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.ui.base.BaseView;

public class HeaderView extends BaseView {
    /**
     * Set by setLeftButton with a listener or by setHeaderLeftClickListener. While it is null, the
     * left icons fall back to finishing the Activity.
     */
    private LeftClickListener leftListener;
    /**
     * Shared by setRightImg and setRightButton. Whichever is called last decides the action for
     * both the right icon and the right button.
     */
    private RightClickListener rightListener;
    @BindView(R.id.header_view_leftImg)
    ImageView leftImg;
    @BindView(R.id.header_view_leftImg_1)
    ImageView leftImg_1;
    @BindView(R.id.header_view_title)
    TextView title;
    @BindView(R.id.header_view_titleImg)
    ImageView titleImg;
    @BindView(R.id.header_view_rightImg)
    ImageView rightImg;
    @BindView(R.id.header_view_rightBtn)
    Button rightBtn;

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.header_view;
    }

    @Override
    protected void initContentView() {

    }

    /**
     * Switches the header to image mode: the title image is shown and the text title is hidden.
     */
    public void initView() {
        titleImg.setVisibility(VISIBLE);
        title.setVisibility(GONE);
        VdsAgent.onSetViewVisibility((View) title, GONE);
    }

    /**
     * Makes the right icon visible and replaces any right listener, including one set through
     * setRightButton.
     */
    public void setRightImg(int imgResId, RightClickListener rightClickListener) {
        rightImg.setVisibility(VISIBLE);
        rightImg.setImageResource(imgResId);
        this.rightListener = rightClickListener;
    }

    /**
     * Changes only the icon. The current left listener, or the Activity-finish fallback, stays in
     * effect.
     */
    public void setLeftButton(int imgResId) {
        leftImg.setImageResource(imgResId);
    }

    public void setLeftButton(int imgResId, LeftClickListener leftClickListener) {
        leftImg.setImageResource(imgResId);
        this.leftListener = leftClickListener;
    }

    public void setHeaderLeftClickListener(LeftClickListener listener) {
        leftListener = listener;
    }

    /**
     * rightButColor goes to setTextColor directly, whereas the setTitle overloads pass their
     * colour through BaseApplication.getColorById first.
     */
    public void setRightButton(String rightButText, int rightButColor, RightClickListener rightClickListener) {
        rightBtn.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility((View) rightBtn, VISIBLE);
        rightBtn.setTextColor(rightButColor);
        rightBtn.setText(rightButText);
        this.rightListener = rightClickListener;
    }

    public void setLeftImgVisibility(int visibility) {
        this.leftImg.setVisibility(visibility);
    }

    /**
     * A null title leaves the current text unchanged, but an empty string is still applied.
     */
    public void setTitle(String titleStr) {
        if (titleStr != null) {
            this.title.setText(titleStr);
        }
    }

    public void setTitle(int resId) {
        this.title.setText(resId);
    }

    public void setTitle(int resId, int color) {
        this.title.setText(resId);
        // color is passed through BaseApplication.getColorById before use, not applied as a raw
        // colour value.
        this.title.setTextColor(BaseApplication.getColorById(color));
    }

    public void setTitle(String title, int color) {
        // A null or empty title keeps the current text, while the colour below is always applied.
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
        this.title.setTextColor(BaseApplication.getColorById(color));
    }


    @OnClick({R.id.header_view_leftImg, R.id.header_view_rightImg, R.id.header_view_rightBtn, R.id.header_view_leftImg_1})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.header_view_leftImg:
            case R.id.header_view_leftImg_1:
                if (leftListener != null) {
                    leftListener.onLeftClick();
                } else {
                    // In any other kind of context, a left tap without a listener does nothing.
                    if (getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
                break;
            case R.id.header_view_rightImg:
            case R.id.header_view_rightBtn:
                // Right taps are ignored when no right listener has been set.
                if (rightListener != null) {
                    rightListener.onRightClick();
                }
                break;
        }
    }


    /**
     * 右键点击事件接口
     *
     */
    public interface RightClickListener {
        void onRightClick();
    }

    /**
     * 左键点击事件接口
     *
     */
    public interface LeftClickListener {
        void onLeftClick();
    }
}
