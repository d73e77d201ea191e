/*
 * Lets the user pick one of three sex options, or none, by tapping a male row, a female row or an
 * "other" row. The "other" row's label and visibility depend on the page index. In the sex value,
 * 1 means male, 2 female, 0 the "other" choice and -1 nothing selected. Tapping the option that is
 * already selected clears it back to -1. Every tap redraws the icons through refreshViews and then
 * reports the new value to the listener if one is set.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseView;

public class SexSelectView extends BaseView {
    @BindView(R.id.view_sexselect_maleSelectView)
    ImageView maleSelectImg;
    @BindView(R.id.view_sexselect_femaleSelectView)
    ImageView femaleSelectImg;
    @BindView(R.id.view_sexselect_sexOtherView)
    RelativeLayout sexOtherView;
    @BindView(R.id.view_sexselect_sexOtherTilte)
    TextView sexOtherTilte;
    @BindView(R.id.view_sexselect_sexOtherSelectView)
    ImageView sexOtherSelectView;

    private int sex = -1;
    /**
     * Only 0, 1 and 2 change the "other" row. Any other value leaves its text and visibility as
     * the layout or the last refresh set them.
     */
    private int fromPage = 0;

    public SexSelectView(Context context) {
        super(context);
    }

    public SexSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0、1、2 决定“其他”选项的文字与是否显示
     */
    public void setFromePage(int pageIndex) {
        fromPage = pageIndex;
        refreshViews();
    }

    public void setSex(int sex) {
        this.sex = sex;
        refreshViews();
    }

    public int getSex() {
        return sex;
    }

    public boolean initView() {
        // True once any option, "other" included, is chosen; only -1 gives false.
        return this.sex == -1 ? false : true;
    }

    private void refreshViews() {
        // Until the views are bound, sexOtherTilte is null and the method does nothing. A value
        // passed to setSex or setFromePage before then is stored but not yet shown.
        if (sexOtherTilte == null) return;
        // Page 0 labels the row with the Secret string, page 1 with Other, and page 2 hides the
        // row entirely.
        switch (fromPage) {
            case 0:
                sexOtherTilte.setText(R.string.Secret);
                sexOtherView.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(sexOtherView, VISIBLE);
                break;
            case 1:
                sexOtherTilte.setText(R.string.Other);
                sexOtherView.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(sexOtherView, VISIBLE);
                break;
            case 2:
                sexOtherTilte.setText(R.string.Other);
                sexOtherView.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(sexOtherView, GONE);
                break;
        }
        // Exactly one icon uses its _p drawable for 0, 1 or 2. Case 0 marks "other", 1 marks male
        // and 2 marks female. Any other value, including -1, shows all three in their _n state.
        switch (sex) {
            case 0:
                maleSelectImg.setImageResource(R.drawable.icon_boy_n);
                femaleSelectImg.setImageResource(R.drawable.icon_girl_n);
                sexOtherSelectView.setImageResource(R.drawable.icon_sexother_p);
                break;
            case 1:
                maleSelectImg.setImageResource(R.drawable.icon_boy_p);
                femaleSelectImg.setImageResource(R.drawable.icon_girl_n);
                sexOtherSelectView.setImageResource(R.drawable.icon_sexother_n);
                break;
            case 2:
                maleSelectImg.setImageResource(R.drawable.icon_boy_n);
                femaleSelectImg.setImageResource(R.drawable.icon_girl_p);
                sexOtherSelectView.setImageResource(R.drawable.icon_sexother_n);
                break;
            default:
                maleSelectImg.setImageResource(R.drawable.icon_boy_n);
                femaleSelectImg.setImageResource(R.drawable.icon_girl_n);
                sexOtherSelectView.setImageResource(R.drawable.icon_sexother_n);
                break;
        }
    }

    @OnClick({R.id.view_sexselect_maleView, R.id.view_sexselect_femaleView, R.id.view_sexselect_sexOtherView})
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.view_sexselect_maleView:
                // Toggle: with male (1) already selected, a tap clears it to -1; otherwise it
                // becomes 1 and replaces any other choice. For example, sex 2 followed by a male
                // tap gives 1.
                sex = (sex == 1 ? -1 : 1);
                refreshViews();
                if (sexListener != null) {
                    // The listener also gets -1 when a tap clears the current selection.
                    sexListener.onSexSelected(sex);
                }
                break;
            case R.id.view_sexselect_femaleView:
                // Same toggle for female: 2 becomes -1, and any other value becomes 2.
                sex = (sex == 2 ? -1 : 2);
                refreshViews();
                if (sexListener != null) {
                    sexListener.onSexSelected(sex);
                }
                break;
            case R.id.view_sexselect_sexOtherView:
                // The "other" row toggles between 0 and -1 the same way.
                sex = (sex == 0 ? -1 : 0);
                refreshViews();
                if (sexListener != null) {
                    sexListener.onSexSelected(sex);
                }
                break;
        }
    }

    private SexSelectListener sexListener;

    public interface SexSelectListener {
        void onSexSelected(int sex);
    }

    public void setSexSelectListener(SexSelectListener listener) {
        this.sexListener = listener;
    }

    /**
     * 当前 View 布局 ID
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.view_sexselect;
    }

    @Override
    protected void initContentView() {
        // Each time the content view is set up, the selection is reset to none before the first
        // refresh applies the page's label and the unselected icons.
        sex = -1;
        refreshViews();
    }
}
