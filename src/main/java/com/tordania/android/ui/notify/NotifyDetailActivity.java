/*
 * Shows one message in full, from the NotifyBean passed by jump. initContentView picks the header
 * title by the bean's type and shows or hides the image block. It loads the image into a first
 * view and swaps to a rounded copy once that load succeeds. It then fills the time, title and full
 * content and hides the bottom row.
 */
package com.tordania.android.ui.notify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.notify.NotifyBean;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.util.DateUtil;
import com.tordania.android.util.GlideImageUtils;

public class NotifyDetailActivity extends BaseActivity {

    /**
     * Corner radius in pixels for both image loads; the dimension is truncated to an int.
     */
    private int roundingRadius;
    @BindView(R.id.item_notify_imgRel)
    RelativeLayout imgRel;
    @BindView(R.id.item_notify_downloadImg)
    ImageView downloadImg;
    @BindView(R.id.item_notify_img)
    ImageView img;
    @BindView(R.id.item_notify_redImg)
    ImageView redImg;
    @BindView(R.id.item_notify_timeText)
    TextView timeText;
    @BindView(R.id.item_notify_titleText)
    TextView titleText;
    @BindView(R.id.item_notify_contentText)
    TextView contentText;
    @BindView(R.id.item_notify_bottomLinear)
    LinearLayout bottomLinear;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_notifydetail;
    }

    @Override
    protected void initContentView() {
        roundingRadius = (int) getResources().getDimension(R.dimen.back_radius);
        // Requires the notifyBean extra set by jump; without it bean is null and the reads below
        // fail.
        NotifyBean bean = (NotifyBean) getIntent().getSerializableExtra("notifyBean");
        // A bean type of 1 selects one header title; any other value selects the other.
        if (bean.type == 1) {
            mHeadView.setTitle("系统通知");
        } else {
            mHeadView.setTitle("活动消息");
        }
        // The unread dot is hidden but keeps its space, since INVISIBLE still takes part in
        // layout, unlike GONE.
        redImg.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(bean.imageUrl)) {
            imgRel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(imgRel, View.GONE);
        } else {
            imgRel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(imgRel, View.VISIBLE);
            downloadImg.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            // downloadImg loads first, and only when that load succeeds is img shown and loaded
            // with the same URL and radius. If the load fails, downloadImg stays visible and img
            // stays hidden.
            GlideImageUtils.loadImageWithCallback(bean.imageUrl, downloadImg, roundingRadius, new GlideImageUtils.ImageLoadCallback() {
                @Override
                public void onReady(boolean isSuccess) {
                    if (isSuccess) {
                        img.setVisibility(View.VISIBLE);
                        downloadImg.setVisibility(View.GONE);
                        GlideImageUtils.loadRoundedImage(bean.imageUrl, img, roundingRadius);
                    }
                }
            });
        }
        timeText.setText(DateUtil.formatSmartTime(bean.createTime));
        // Concatenating an empty string turns a null title into the text null instead of passing
        // null.
        titleText.setText(bean.title + "");
        // Lifts any line limit the layout sets, so the whole content is shown.
        contentText.setMaxLines(Integer.MAX_VALUE);
        contentText.setText(bean.content);
        bottomLinear.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(bottomLinear, View.GONE);

    }

    /**
     * No new-task flag is added, so the caller should pass an Activity context. The bean travels
     * as a Serializable extra under the key initContentView reads.
     */
    public static void jump(Context context, NotifyBean notifyBean) {
        Intent intent = new Intent(context, NotifyDetailActivity.class);
        intent.putExtra("notifyBean", notifyBean);
        context.startActivity(intent);

    }
}
