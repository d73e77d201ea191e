/*
 * A custom view with two mutually exclusive, toggleable choices, "face" and "style", kept as a
 * string in reference. Tapping a row selects that choice, or clears it if it was already selected.
 * initView then repaints both indicator images from reference. getReference exposes the current
 * choice, which is null when nothing is picked.
 */
package com.tordania.android.ui.create.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseView;

public class ImgReferenceView extends BaseView {

    @BindView(R.id.view_imagereference_imgStyleSelectImg)
    ImageView imgStyleSelectImg;
    @BindView(R.id.view_imagereference_faceSelectImg)
    ImageView faceSelectImg;

    /**
     * Holds "face", "style" or null. Only onClick changes it and initView reads it, so at most one
     * indicator ever shows as selected.
     */
    private String reference;

    public ImgReferenceView(Context context) {
        super(context);
    }

    public ImgReferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView() {
        // While reference is still null, both indicators are drawn unselected.
        initView();
    }

    /**
     * Both images are reset to the unselected drawable first, and then at most one is marked. This
     * order lets a switch from face to style clear the old mark without tracking the previous
     * value.
     */
    private void initView() {
        imgStyleSelectImg.setImageResource(R.drawable.icon_select_circle_n_3);
        faceSelectImg.setImageResource(R.drawable.icon_select_circle_n_3);

        if (reference != null) {
            if ("face".equals(reference)) {
                faceSelectImg.setImageResource(R.drawable.icon_select_circle_p);
            } else if ("style".equals(reference)) {
                imgStyleSelectImg.setImageResource(R.drawable.icon_select_circle_p);
            }
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.view_imagereference;
    }

    @OnClick({
            R.id.view_imagereference_faceSelectLinear,
            R.id.view_imagereference_imgStyleSelectLinear})
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Example: with reference "face", tapping the face row sets null and both show unselected.
        // Tapping the style row instead sets "style", and the reset in initView clears the face
        // mark.
        switch (v.getId()) {
            case R.id.view_imagereference_faceSelectLinear:
                if ("face".equals(reference)) {
                    reference = null;
                } else {
                    reference = "face";
                }
                initView();
                break;
            case R.id.view_imagereference_imgStyleSelectLinear:

                if ("style".equals(reference)) {
                    reference = null;
                } else {
                    reference = "style";
                }
                initView();
                break;
        }
    }

    public String getReference() {
        return reference;
    }
}
