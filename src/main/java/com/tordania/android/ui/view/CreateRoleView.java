/*
 * A panel where the user picks a sex and confirms. The complete button stays disabled and dimmed
 * until SexSelectView reports a choice. Any of the three click targets hides the panel first and
 * then reports to the listener. The background or close view reports -1. The complete button
 * reports the selected sex and also sends a tracking event.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseView;
import com.tordania.android.util.CharacterTracker;

/**
 * 创建角色View
 */
public class CreateRoleView extends BaseView {

    @BindView(R.id.view_createrole_completeBtn)
    Button completeBtn;
    @BindView(R.id.view_createrole_sexSelectView)
    SexSelectView sexSelectView;

    private CreateRoleListener listener;
    /**
     * -1 means no sex has been chosen yet. It is reset in initContentView and updated only from
     * the SexSelectView callback.
     */
    private int selectedSex = -1;

    public CreateRoleView(Context context) {
        super(context);
    }

    public CreateRoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.view_createrole;
    }

    @Override
    protected void initContentView() {
        selectedSex = -1;
        initView();
        sexSelectView.setFromePage(1);
        // Each selection stores the sex and reruns initView, so the button's enabled state and
        // opacity follow the choice.
        sexSelectView.setSexSelectListener(new SexSelectView.SexSelectListener() {
            @Override
            public void onSexSelected(int sex) {
                selectedSex = sex;
                initView();
            }
        });
    }

    /**
     * While selectedSex is -1, the complete button is disabled and drawn at 0.52 alpha. Any other
     * value enables it at full opacity.
     */
    private void initView() {
        if (selectedSex == -1) {
            completeBtn.setEnabled(false);
            completeBtn.setAlpha(0.52f);
        } else {
            completeBtn.setEnabled(true);
            completeBtn.setAlpha(1.0f);
        }
    }

    @OnClick({R.id.view_createrole_rootView, R.id.view_createrole_completeBtn, R.id.view_createrole_closeView})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The panel hides itself before dispatching, whichever view was tapped. VdsAgent is told
        // of the visibility change right after.
        setVisibility(GONE);
        VdsAgent.onSetViewVisibility((View) this, GONE);
        switch (view.getId()) {
            case R.id.view_createrole_rootView:
            case R.id.view_createrole_closeView://点击背景或关闭按钮
                if (listener != null) {
                    listener.onRoleConfirmed(-1);
                }
                break;
            case R.id.view_createrole_completeBtn:
                // The listener is optional. With none set, the panel still hides and the tracking
                // event is still sent.
                if (listener != null) {
                    listener.onRoleConfirmed(selectedSex);
                }
                CharacterTracker.trackEvent("ClickStartCreate");
                break;
        }
    }

    /**
     * 角色创建确认监听
     */
    public interface CreateRoleListener {

        /**
         * Receives -1 when the panel is dismissed through the background or close view. Otherwise
         * it receives the sex value reported by SexSelectView.
         */
        void onRoleConfirmed(int sex);
    }

    //********************************set方法*********************/
    public void setCreateRoleListener(CreateRoleListener listener) {
        this.listener = listener;
    }
}
