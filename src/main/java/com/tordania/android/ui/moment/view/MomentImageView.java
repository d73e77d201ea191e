/*
 * Shows a moment image in whichever of three ImageViews suits its aspect ratio. setImage reads the
 * first "width*height" entry of imageSize and picks a slot. showImageByType hides all three before
 * showing the chosen one and loading the URL into it through GlideImageUtils. Any size it cannot
 * read falls back to the square slot.
 */
package com.tordania.android.ui.moment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;

import com.tordania.android.R;
import com.tordania.android.ui.base.BaseView;
import com.tordania.android.util.GlideImageUtils;

/**
 * 说明的图片view
 */
public class MomentImageView extends BaseView {
    @BindView(R.id.view_momentimage_11image)
    ImageView image11;
    @BindView(R.id.view_momentimage_43image)
    ImageView image43;
    @BindView(R.id.view_momentimage_34image)
    ImageView image34;

    @Override
    protected int getLayoutResID() {
        return R.layout.view_momentimage;
    }

    @Override
    protected void initContentView() {

    }

    public MomentImageView(Context context) {
        super(context);
    }

    public MomentImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setImage(String imageUrl, String imageSize) {
        try {
            if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(imageSize)) {
                showImageByType(imageUrl, 0);
                return;
            }
            // Only the first comma-separated size counts: "400*300,800*800" is read as 400*300.
            if (imageSize.contains(",")) {
                String[] sizes = imageSize.split(",");
                imageSize = sizes[0];
            }
            if (!imageSize.contains("*")) {
                showImageByType(imageUrl, 0);
                return;
            }
            int position = imageSize.indexOf("*");
            // A '*' at index 0 leaves no width, so that case falls back as a missing size does.
            if (position <= 0) {
                showImageByType(imageUrl, 0);
                return;
            }
            int width = Integer.parseInt(imageSize.substring(0, position));
            int height = Integer.parseInt(imageSize.substring(position + 1, imageSize.length()));
            // Uses float division. "600*800" gives 0.75 and goes to image34; "400*300" gives about
            // 1.333, above 1.33, and goes to image43; "800*800" gives 1 and stays square. A height
            // of 0 gives infinity and picks image43, while 0*0 gives NaN, which fails both tests
            // and stays square.
            double num = width * 1.0f / height;
            if (num <= 0.75) {
                showImageByType(imageUrl, 2);
            } else if (num > 1.33) {
                showImageByType(imageUrl, 1);
            } else {
                showImageByType(imageUrl, 0);
            }
        } catch (Exception e) {
            // Non-numeric parts throw NumberFormatException and land here, showing the square
            // slot.
            showImageByType(imageUrl, 0);
        }
    }

    /**
     * i values 0, 1 and 2 select image11, image43 and image34; any other value leaves all three
     * hidden.
     */
    private void showImageByType(String imageUrl, int i) {
        image11.setVisibility(GONE);
        image43.setVisibility(GONE);
        image34.setVisibility(GONE);
        switch (i) {
            case 0: {
                image11.setVisibility(VISIBLE);
                GlideImageUtils.loadImageSafe(imageUrl, image11);
                break;
            }
            case 1: {
                image43.setVisibility(VISIBLE);
                GlideImageUtils.loadImageSafe(imageUrl, image43);
                break;
            }
            case 2: {
                image34.setVisibility(VISIBLE);
                GlideImageUtils.loadImageSafe(imageUrl, image34);
                break;
            }
        }
    }
}
