/*
 * Header view from view_officialhead whose only behaviour is showing a count badge on the bound
 * newNumText through ChannelUtil.setBadgeNum.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.tordania.android.R;
import com.tordania.android.ui.base.BaseView;
import com.tordania.android.util.ChannelUtil;

public class OfficialHeadView extends BaseView {
    /**
     * Assigned by the generated binding; it is null until binding and after unbind.
     */
    @BindView(R.id.view_officialhead_newNumText)
    TextView newNumText;

    public OfficialHeadView(Context context) {
        super(context);
    }

    public OfficialHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.view_officialhead;
    }

    public void setNewNum(int num) {
        // How the number is shown, including zero or large counts, is decided by
        // ChannelUtil.setBadgeNum.
        ChannelUtil.setBadgeNum(newNumText, num);
    }
}
