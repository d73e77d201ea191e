/*
 * Tip banner whose visibility depends on a close time saved in preferences under a key built from
 * dialogType. Tapping the close image hides it and saves the current time; the open button calls
 * ChannelUtil.openNewsTip. setData always hides the banner when ChannelUtil says to. Otherwise it
 * shows if no close time is stored, keeps type 0 hidden after any close, shows type 1 again a day
 * after a close, and leaves other types as they are. The view is set up as type 1.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseView;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.PreferenceUtil;

public class NewsTipView extends BaseView {

    @OnClick({R.id.view_newstipview_closeImg, R.id.view_newstipview_openBtn})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        // The close image wins first; any other id that is not the open button is ignored.
        if (id != R.id.view_newstipview_closeImg) {
            if (id == R.id.view_newstipview_openBtn) {
                ChannelUtil.openNewsTip(getContext());
            }
        } else {
            setVisibility(GONE);
            VdsAgent.onSetViewVisibility((View) this, GONE);
            // Stored under the key for the current dialogType, so a later setData with the same
            // type finds this close time.
            PreferenceUtil.getInstance().putLong(getKey(), System.currentTimeMillis());
        }
    }

    /**
     * 0 until setData runs; initContentView sets it to 1.
     */
    private int dialogType;

    public NewsTipView(Context context) {
        super(context);
    }

    public NewsTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView() {
        setData(1);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.view_newstipview;
    }

    public void setData(int oDialogType) {
        // Stored before any early return, so getKey uses this type even when the view is hidden.
        this.dialogType = oDialogType;
        boolean showDialog = false;

        if (ChannelUtil.shouldHideNewsTip()) {
            setVisibility(GONE);
            VdsAgent.onSetViewVisibility((View) this, GONE);
            return;
        }

        long closeTime = PreferenceUtil.getInstance().getLong(getKey(), 0L);

        // 0 is the default read back when no close time exists, meaning the banner was never
        // closed.
        if (closeTime == 0L) {
            showDialog = true;
        } else if (oDialogType == 0) {
            showDialog = false;
        } else if (oDialogType == 1) {
            // 24 * 3600 * 1000 = 86,400,000 ms: a close 23 h ago (82,800,000 ms) keeps showDialog
            // false and the view GONE, while 25 h ago shows it.
            if (System.currentTimeMillis() - closeTime >= 24 * 3600 * 1000L) {
                showDialog = true; } }
        else {
            // 其他类型保持当前可见性
            return;
        }

        // Only types 0 and 1, or a type with no saved close time, reach this line.
        setVisibility(showDialog ? VISIBLE : GONE);
        VdsAgent.onSetViewVisibility((View) this, showDialog ? VISIBLE : GONE);
    }

    private String getKey() {
        // Type 1 gives "key_newstip_dialoggclose1", so each type keeps its own close time.
        return "key_newstip_dialoggclose" + this.dialogType;
    }
}
