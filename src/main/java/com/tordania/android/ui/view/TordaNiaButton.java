/*
 * Custom button built from the button_tordania layout that draws either a selected or an
 * unselected look. setSelect stores the flag and reapplies it: both star images visible and white
 * text when selected, stars gone and grey text otherwise. The text, star2 and star3 fields are
 * filled by TordaNiaButton_ViewBinding.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.ui.base.BaseView;

public class TordaNiaButton extends BaseView {

    @BindView(R.id.button_tordania_text)
    TextView text;
    @BindView(R.id.button_tordania_star2)
    ImageView star2;
    @BindView(R.id.button_tordania_star3)
    ImageView star3;

    /**
     * Starts false, so the first initView call from initContentView draws the unselected look.
     */
    private boolean selected;

    public TordaNiaButton(Context context) {
        super(context);
    }

    public TordaNiaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView() {
        initView();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.button_tordania;
    }

    public void setText(String text_) {
        text.setText(text_);
    }

    public void setSelect(boolean select) {
        this.selected = select;
        initView();
    }

    private void initView() {
        if (selected) {
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            text.setTextColor(BaseApplication.getColorById(R.color.white));
        } else {
            star2.setVisibility(View.GONE);
            star3.setVisibility(View.GONE);
            text.setTextColor(BaseApplication.getColorById(R.color.text_color_grey));
        }
        // Also sets the TextView's own selected state, so any state-dependent resources on it
        // follow the flag.
        text.setSelected(selected);
    }
}
