/*
 * Full-screen image preview. jump puts an image URL, an optional thumbnail URL and a load mode
 * into the Intent extras. initContentView reads them back and shows the thumbnail view only when a
 * thumbnail URL is non-empty. It loads the URLs through GlideImageUtils, with loadImageSafe for
 * mode 0 and loadImage for mode 1. Tapping the main photo closes the screen;
 * ShowImageActivity_ViewBinding sets up that click.
 */
package com.tordania.android.ui.view.image;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ScaleGestureDetector;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.StatusBarUtil;

/**
 * Description 图片预览
 */
public class ShowImageActivity extends BaseActivity {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 5f;
    @BindView(R.id.activity_showimage_thumbnailPhotoview)
    PhotoView thumbnailPhotoview;
    @BindView(R.id.activity_showimage_photoview)
    PhotoView photoView;
    private int type;
    private float mLastTouchX;
    private float mLastTouchY;
    ScaleGestureDetector scaleGestureDetector;
    private float xDelta;
    private float yDelta;

    public ShowImageActivity() {
        super(2);
    }

    /**
     * Uses load mode 0, so images go through loadImageSafe.
     */
    public static void jump(Context context, String imageUrl, String thumbnailUrl) {
        jump(context, imageUrl, thumbnailUrl, 0);
    }

    /**
     * The extra keys must match the ones initContentView reads.
     */
    public static void jump(Context context, String imageUrl, String thumbnailUrl, int type) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("thumbnailUrl", thumbnailUrl);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_showimage;
    }

    @Override
    protected void initContentView() {
        // The fallback is the field's current value, which is 0 on a new instance, so a missing
        // extra means mode 0.
        type = getIntent().getIntExtra("type", type);
        StatusBarUtil.setStatusBarColorAndMode(this, true, R.color.empty);
        String imageUrl = getIntent().getStringExtra("imageUrl");
        String thumbnailUrl = getIntent().getStringExtra("thumbnailUrl");
        photoView.prepare();
        // The thumbnail stays hidden unless a mode below finds a non-empty thumbnail URL.
        thumbnailPhotoview.setVisibility(View.INVISIBLE);
        // A type other than 0 or 1 loads no image into either view.
        if (type == 0) {
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                thumbnailPhotoview.setVisibility(View.VISIBLE);
                GlideImageUtils.loadImageSafe(thumbnailUrl, thumbnailPhotoview);
            }
            GlideImageUtils.loadImageSafe(imageUrl, photoView);
        } else if (type == 1) {
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                thumbnailPhotoview.setVisibility(View.VISIBLE);
                GlideImageUtils.loadImage(thumbnailUrl, thumbnailPhotoview);
            }
            GlideImageUtils.loadImage(imageUrl, photoView);
        }
    }

    @OnClick({R.id.activity_showimage_photoview})
    public void onClick(View view) {
        // Passes the click to the VdsAgent SDK before the view id is checked.
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.activity_showimage_photoview) {
            finish();
        }
    }
}
