/*
 * A bottom bar for composing a moment comment: a text field and two attachment icons. Taps on any
 * of the three are reported to an EditClickListener as a mode constant from MomentChatEditDialog.
 * The host feeds the chosen mode back through setData, which tags the text and disables one icon,
 * and calls initView to re-enable both icons and clear the text.
 */
package com.tordania.android.ui.moment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseView;
import com.tordania.android.util.MomentChatEditDialog;

/**
 * 说明的底部操作view
 */
public class MomentBottomEditView extends BaseView {

    @BindView(R.id.view_momentbottomedit_editText)
    TextView editText;
    @BindView(R.id.view_momentbottomedit_memoryCardSelect)
    ImageView memoryCardSelect;
    @BindView(R.id.view_momentbottomedit_imageSelect)
    ImageView imageSelect;

    /**
     * Public, and also settable through setEditClikListener; it is read on every tap, so while it
     * is null taps are dropped.
     */
    public EditClickListener editListener;

    @Override
    protected int getLayoutResID() {
        return R.layout.view_momentbottomedit;
    }

    public MomentBottomEditView(Context context) {
        super(context);
    }

    @Override
    protected void initContentView() {

    }

    public MomentBottomEditView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * A null or empty hint keeps whatever hint the view already shows.
     */
    public void setHint(String hintText) {
        if (!TextUtils.isEmpty(hintText)) {
            editText.setHint(hintText);
        }
    }

    /**
     * The tag is appended before the bound-view check, and both icons are reset to their _p
     * drawables before the mode greys one out with its _n drawable. A type matching none of the
     * three modes leaves the enabled states as they were. Example: null text with MODE_SHARE shows
     * " [记忆卡]", leaves the memory card icon enabled and disables the image icon.
     */
    public void setData(String originText, int type) {
        if (originText == null) {
            originText = "";
        }
        if (type == MomentChatEditDialog.MODE_MEMORY_CARD) {
            originText += " [图片]";
        } else if (type == MomentChatEditDialog.MODE_SHARE) {
            originText += " [记忆卡]";
        }
        if (editText == null) {
            return;
        }
        editText.setText(originText);
        memoryCardSelect.setImageResource(R.drawable.icon_memorycard_select_p);
        imageSelect.setImageResource(R.drawable.icon_image_select_p);
        if (type == MomentChatEditDialog.MODE_FOCUS) {
            memoryCardSelect.setEnabled(true);
            imageSelect.setEnabled(true);
        } else if (type == MomentChatEditDialog.MODE_MEMORY_CARD) {
            memoryCardSelect.setEnabled(false);
            memoryCardSelect.setImageResource(R.drawable.icon_memorycard_select_n);
            imageSelect.setEnabled(true);
        } else if (type == MomentChatEditDialog.MODE_SHARE) {
            memoryCardSelect.setEnabled(true);
            imageSelect.setEnabled(false);
            imageSelect.setImageResource(R.drawable.icon_image_select_n);
        }
    }

    /**
     * The icon drawables are not restored, so an _n icon set by setData stays grey even though it
     * is enabled again.
     */
    public void initView() {
        if (memoryCardSelect != null)
            memoryCardSelect.setEnabled(true);
        if (imageSelect != null)
            imageSelect.setEnabled(true);
        if (editText != null) {
            editText.setText("");
        }

    }

    @OnClick({R.id.view_momentbottomedit_editText, R.id.view_momentbottomedit_imageSelect
            , R.id.view_momentbottomedit_memoryCardSelect})
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before it is dispatched.
        VdsAgent.onClick(this, v);
        // The memory card icon maps to MODE_SHARE and the image icon to MODE_MEMORY_CARD, the same
        // pairing setData uses when choosing its tags.
        switch (v.getId()) {
            case R.id.view_momentbottomedit_memoryCardSelect:
                if (editListener != null) editListener.onTypeSelected(MomentChatEditDialog.MODE_SHARE);
                break;
            case R.id.view_momentbottomedit_editText:
                if (editListener != null) editListener.onTypeSelected(MomentChatEditDialog.MODE_FOCUS);
                break;
            case R.id.view_momentbottomedit_imageSelect:
                if (editListener != null) editListener.onTypeSelected(MomentChatEditDialog.MODE_MEMORY_CARD);
                break;
        }
    }

    public interface EditClickListener {
        void onTypeSelected(int type);
    }

    public void setEditClikListener(EditClickListener clikListener) {
        this.editListener = clikListener;
    }
}
