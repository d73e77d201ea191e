/*
 * A role list card: image, name with gender and verification icons, dialog count, hashtag tags,
 * intro, greeting and a click callback. initContentView reads the avatar corner radius and name
 * margin from resources once. setData then fills every view from a RoleItemBean and sets the
 * name's right padding from how many icons are visible.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.base.BaseView;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.GlideImageUtils;

public class RoleView extends BaseView {
    @BindView(R.id.item_role_rootRel)
    RelativeLayout rootRel;
    @BindView(R.id.item_role_icon)
    ImageView icon;
    @BindView(R.id.item_role_nameText)
    TextView nameText;
    @BindView(R.id.item_role_sexImg)
    ImageView sexImg;
    @BindView(R.id.item_role_proveImg)
    ImageView proveImg;
    @BindView(R.id.item_role_numText)
    TextView numText;
    @BindView(R.id.item_role_tagsText)
    TextView tagsText;
    @BindView(R.id.item_role_infoText)
    TextView infoText;
    @BindView(R.id.item_role_greetingext)
    TextView greetingext;

    private int avatarRadius;//头像圆角半径
    private int nameMarginRight;//角色名称右边距

    public RoleView(Context context) {
        super(context);
    }

    public RoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView() {
        avatarRadius = (int) getContext().getResources().getDimension(R.dimen.back_radius);
        nameMarginRight = (int) getContext().getResources().getDimension(R.dimen.role_name_marginRight);
    }

    /**
     * 设置数据
     *
     * @param bean 角色Bean
     */
    public void setData(final RoleItemBean bean) {
        // The first candidate is bgThumb when it is non-empty, otherwise bgUrl. firstNonEmpty is
        // given avatarBig as the alternative.
        String imgUrl = GlideImageUtils.firstNonEmpty(TextUtils.isEmpty(bean.bgThumb) ? bean.bgUrl : bean.bgThumb, bean.avatarBig);
        GlideImageUtils.loadRoundedImageSafe(imgUrl, icon, avatarRadius);
        nameText.setText(bean.name);

        ChannelUtil.setGenderIcon(bean.gender, sexImg);

        if (bean.prove == 0) {
            proveImg.setVisibility(View.GONE);
        } else {
            proveImg.setVisibility(View.VISIBLE);
        }
        //动态修改标识图标的显示和隐藏对名称间距的影响
        if (sexImg.getVisibility() == View.GONE && proveImg.getVisibility() == View.GONE) {
            nameText.setPadding(0, 0, 0, 0);
        } else if (sexImg.getVisibility() == View.VISIBLE && proveImg.getVisibility() == View.VISIBLE) {
            nameText.setPadding(0, 0, (int) (nameMarginRight * 1.8f), 0);
        } else {
            nameText.setPadding(0, 0, nameMarginRight, 0);
        }

        // Requires bean.stat to be non-null; the formatted count is followed by a fixed label.
        numText.setText(ChannelUtil.formatCount(bean.stat.dialogCount) + "次对话");

        // Empty tags clear the text, so a reused view does not keep an earlier role's tags.
        if (TextUtils.isEmpty(bean.tags)) {
            tagsText.setText("");
        } else {
            // Example: "a,#b,c" loses its '#' to become "a,b,c", then commas become " #" giving "a
            // #b #c", and the leading '#' makes "#a #b #c".
            String text = bean.tags.replace("#", "");
            text = text.replace(",", " #");
            text = "#" + text;
            tagsText.setText(text);
        }

        infoText.setText(bean.intro);
        greetingext.setText(bean.greeting);

        // The listener field is read at click time, so setOnItemClickListener may be called before
        // or after setData.
        rootRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick();
                }
            }
        });
    }

    public interface RoleItemClickListener {
        void onItemClick();
    }

    RoleItemClickListener itemClickListener;

    public void setOnItemClickListener(RoleItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.item_role;
    }
}
