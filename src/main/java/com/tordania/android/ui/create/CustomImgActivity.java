/*
 * Shows an image-picking screen whose layout views are bound into four fields and whose three
 * clickable views are routed to a single onClick.
 */
package com.tordania.android.ui.create;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseActivity;

/**
 * 创建角色
 * 选取图像
 */
public class CustomImgActivity extends BaseActivity{

    @BindView(R.id.activity_customimg_image)
    ImageView image;//选择图片的控件
    @BindView(R.id.activity_customimg_imageResultLinear)
    LinearLayout imageResultLinear;

    @BindView(R.id.include_imagesetting_img)
    ImageView resultImg;//庐山真面目图片控

    @BindView(R.id.include_imagesetting_avatarImg)
    ImageView avatarImg;//庐山真面目头像

    /**
     * Starts the screen with no extras.
     */
    public static void jump(Context context){
        Intent intent = new Intent(context,CustomImgActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_customimg;
    }

    @Override
    protected void initContentView() {

    }


    /**
     * CustomImgActivity_ViewBinding binds this to the add-image area, the main button and the
     * re-crop button. Each click is reported to VdsAgent before the switch on its view id.
     */
    @OnClick({R.id.activity_customimg_addImgLinear,R.id.activity_customimg_button,R.id.include_imagesetting_recropButton})
    public void onClick(View view){
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.activity_customimg_addImgLinear:
            case R.id.activity_customimg_button:
            case R.id.include_imagesetting_recropButton:
                break;
            default:break;
        }
    }
}
