/*
 * Shows an upload message whose trailing dots cycle through four frames while the view is visible.
 * initContentView sets the frame strings and shows the first frame. initView makes the view
 * visible and starts the timed cycle on mHandler. hide makes the view gone, which stops the cycle
 * after its next tick, because each tick reschedules itself only while the view is visible.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseView;

public class UploadProgressView extends BaseView {

    @BindView(R.id.view_uploadprogress_loadText)
    TextView text;

    private String loadingFrame0;
    private String loadingFrame1;
    private String loadingFrame2;
    private String loadingFrame3;

    public UploadProgressView(Context context) {
        super(context);
    }

    public UploadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.view_uploadprogress;
    }

    @Override
    protected void initContentView() {
        // The frames are padded with spaces to the same length, so the text width stays fixed as
        // the dots change.
        loadingFrame0 = "上传中，请稍后    ";
        loadingFrame1 = "上传中，请稍后.   ";
        loadingFrame2 = "上传中，请稍后..  ";
        loadingFrame3 = "上传中，请稍后... ";
        text.setText(loadingFrame0);
    }

    public void initView() {
        setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) this, View.VISIBLE);
        animateText();
    }

    public void hide() {
        setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) this, View.GONE);
    }

    // Cycles the trailing dots every 350 ms while the view is visible
    private void animateText() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Frames advance by comparing the current text: frame 0 to 1, 1 to 2, 2 to 3, and
                // any other text, frame 3 included, back to 0. Starting at frame 0, the text reads
                // frame 1 at 350 ms, frame 3 at 1050 ms and frame 0 again at 1400 ms.
                if (text.getText().toString().equals(loadingFrame0)) {
                    text.setText(loadingFrame1);
                } else if (text.getText().toString().equals(loadingFrame1)) {
                    text.setText(loadingFrame2);
                } else if (text.getText().toString().equals(loadingFrame2)) {
                    text.setText(loadingFrame3);
                } else {
                    text.setText(loadingFrame0);
                }
                if (getVisibility() == View.VISIBLE) {
                    animateText();
                }
            }
        }, 350);
    }

}
