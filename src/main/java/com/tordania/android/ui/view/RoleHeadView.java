/*
 * Shows a role avatar with an optional verification badge and a new-message count. The annotated
 * fields are filled by the ButterKnife binding for the layout returned by getLayoutResID. The
 * badge starts hidden and setHead changes it; setNewNum passes the count on to ChannelUtil.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseView;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.GlideImageUtils;

public class RoleHeadView extends BaseView {
    @BindView(R.id.view_rolehead_icon)
    ImageView icon;
    @BindView(R.id.view_rolehead_iconBack)
    View iconBack;
    @BindView(R.id.view_rolehead_iconProve)
    ImageView iconProve;
    @BindView(R.id.view_rolehead_newNumText)
    TextView newNumText;

    public RoleHeadView(Context context) {
        super(context);
    }

    public RoleHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView() {
        // Starts with the badge and its backing hidden, so a view that never gets setHead shows no
        // badge.
        iconBack.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(iconBack, View.INVISIBLE);
        iconProve.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.view_rolehead;
    }

    /**
     * 设置头像和认证图标
     *
     * @param avatarBig 角色大头像
     */
    public void setHead(String avatarBig, int prove) {
        GlideImageUtils.loadImageSafe(avatarBig, icon);
        // A prove of 0 hides the backing and the badge; any other value shows both.
        if (prove == 0) {
            iconBack.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(iconBack, View.INVISIBLE);
            iconProve.setVisibility(View.INVISIBLE);
        } else {
            iconBack.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(iconBack, View.VISIBLE);
            iconProve.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置新消息数量
     *
     * @param num 新消息数量
     */
    public void setNewNum(int num) {
        // ChannelUtil decides how the count is written into newNumText.
        ChannelUtil.showNewNum(newNumText, num);
    }
}
