/*
 * Text block that is hidden while its text is null. setText with text shows the view, sets the
 * text and hands both bound TextViews and the line count to TextViewUtil.setupCollapsibleText.
 * setTextColor changes only the main text.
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
import com.tordania.android.util.TextViewUtil;

public class OpenCloseTextView extends BaseView {
    @BindView(R.id.view_openclosetextview_textView)
    TextView textView;
    @BindView(R.id.view_openclosetextview_text_closeText)
    TextView closeText;

    public OpenCloseTextView(Context context) {
        super(context);
    }

    public OpenCloseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView() {
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.view_openclosetextview;
    }

    public void setText(String oCloseText, int lineCount) {
        // Only null hides the view; an empty string keeps it visible with empty text.
        if (oCloseText == null) {
            setVisibility(GONE);
            VdsAgent.onSetViewVisibility((View) this, GONE);
        } else {
            setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility((View) this, VISIBLE);
            this.textView.setText(oCloseText);
            // What lineCount limits and how closeText is used are decided by
            // TextViewUtil.setupCollapsibleText.
            TextViewUtil.setupCollapsibleText(this.textView, this.closeText, lineCount, oCloseText);
        }
    }

    public void setTextColor(int color) {
        // Only the main text changes colour; closeText keeps its own colour.
        textView.setTextColor(color);
    }
}
