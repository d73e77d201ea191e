/*
 * Runs the image step of role creation, where the user picks one of three modes: a text prompt, a
 * reference image plus prompt, or a custom uploaded image. It ends by confirming a generated
 * result, regenerating it, or recropping it. All state lives in the host CreateRoleActivity's
 * shared rolePreviewBean, which this fragment reads and writes in place, so the host must be that
 * activity. setData chooses between the result view and the mode-editing view, and notifyButton
 * then enables or disables the next button from that view state. Requests go through the base
 * class's requestPostUrl, and replies come back to requestSuccessData, which dispatches on the
 * URL. Custom images go through a chain: upload policy, file upload, image check, then the
 * cropper.
 */
package com.tordania.android.ui.create.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordania.android.R;
import com.tordania.android.net.HttpClient;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.create.FullInfoBean;
import com.tordania.android.data.pro.create.ImageStyleBean;
import com.tordania.android.data.pro.create.PolicyBean;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.create.CreateRoleActivity;
import com.tordania.android.ui.create.PictureUtilActivity;
import com.tordania.android.ui.create.RoleAIPictureActivity;
import com.tordania.android.ui.create.view.ImgStyleView;
import com.tordania.android.ui.view.GradientTextView;
import com.tordania.android.ui.view.RoundButton;
import com.tordania.android.util.KeyboardUtil;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.ImageUtils;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.PermissionUtils;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps no mode state of its own. The mode, paths and result keys are read from the activity's
 * rolePreviewBean each time, so anything that changes the bean must be followed by setData to
 * redraw.
 */
public class ImageSettingFragment extends BaseFragment {
    /**
     * Mode codes compared with rolePreviewBean.imgSetCurrentType. clearImgData resets the type to
     * 0, which is TextCreateImg, so text mode is the default after a reset.
     */
    private static final int TextCreateImg = 0;
    private static final int ImgCreateImg = 1;
    private static final int CustomCreateImg = 2;

    @BindView(R.id.fragment_imagesetting_titleLinear)
    LinearLayout titleLinear;

    @BindView(R.id.fragment_imagesetting_promptRel)
    RelativeLayout promptRel;

    @BindView(R.id.fragment_imagesetting_pictureReferenceText)
    TextView pictureReferenceText;

    @BindView(R.id.fragment_imagesetting_textCreatText)
    TextView textCreatText;

    @BindView(R.id.fragment_imagesetting_imgCreatText)
    TextView imgCreatText;

    @BindView(R.id.fragment_imagesetting_customCreatText)
    TextView customCreatText;

    @BindView(R.id.fragment_imagesetting_textCreatLeftImg)
    ImageView textCreatLeftImg;

    @BindView(R.id.fragment_imagesetting_textCreatRightImg)
    ImageView textCreatRightImg;

    @BindView(R.id.fragment_imagesetting_imgCreatLeftImg)
    ImageView imgCreatLeftImg;

    @BindView(R.id.fragment_imagesetting_imgCreatImg)
    ImageView imgCreatImg;

    @BindView(R.id.fragment_imagesetting_imgCreatRightImg)
    ImageView imgCreatRightImg;

    @BindView(R.id.fragment_imagesetting_customCreatImg)
    ImageView customCreatImg;

    @BindView(R.id.fragment_imagesetting_customCreatLeftImg)
    ImageView customCreatLeftImg;

    @BindView(R.id.fragment_imagesetting_customCreatRightImg)
    ImageView customCreatRightImg;

    @BindView(R.id.fragment_imagesetting_addImgLinear)
    LinearLayout addImgLinear;

    @BindView(R.id.fragment_imagesetting_originimage)
    ImageView originimage;

    @BindView(R.id.fragment_imagesetting_clearImgText)
    TextView clearImgText;

    @BindView(R.id.fragment_imagesetting_addTipText)
    TextView addTipText;
    @BindView(R.id.fragment_imagesetting_imgStyleView)
    ImgStyleView imgStyleView;

    @BindView(R.id.fragment_imagesetting_promptEdit)
    EditText promptEdit;

    @BindView(R.id.fragment_imagesetting_lastButton)
    RoundButton lastButton;

    @BindView(R.id.fragment_imagesetting_nextButton)
    RoundButton nextButton;

    @BindView(R.id.fragment_imagesetting_imageResultRel)
    View imageResultRel;

    @BindView(R.id.fragment_imagesetting_imageRel)
    View imageRel;

    @BindView(R.id.include_imagesetting_img)
    ImageView imageResultImg;

    @BindView(R.id.include_imagesetting_fromLinear)
    View fromLinear;

    @BindView(R.id.include_imagesetting_fromText)
    TextView fromText;

    @BindView(R.id.include_imagesetting_fromModelText)
    GradientTextView fromModelText;

    @BindView(R.id.include_imagesetting_avatarImg)
    ImageView imageResultAvatarImg;

    /**
     * Corner radius in pixels for the rounded preview and result images. It stays 0 until
     * initContentView reads the dimension resource.
     */
    private int roundingRadius;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_imagesetting;
    }

    @Override
    protected void initContentView() {
        // getDimension returns a float in pixels, and the cast truncates it; for example, 12.75
        // becomes 12.
        roundingRadius = (int) getContext().getResources().getDimension(R.dimen.back_radius);
        // Every edit reruns notifyButton, which also copies the trimmed text into
        // rolePreviewBean.prompt, so the bean's prompt follows the edit box.
        promptEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyButton();
            }
        });
        imgStyleView.setImgStyleSelectListener(new ImgStyleView.OnImgStyleSelectListener() {
            @Override
            public void onStyleSelected() {
                // getStyleName returns null unless the mode is text, so a style picked in any
                // other mode is stored as null.
                getCreateRoleActivity().rolePreviewBean.styleName = getStyleName();
            }
        });

        // The prompt is restored after the watcher is registered, so this setText already runs
        // notifyButton once before setData lays out the views.
        RolePreviewBean rolePreviewBean = getCreateRoleActivity().rolePreviewBean;
        if (rolePreviewBean != null) {
            promptEdit.setText(rolePreviewBean.prompt);
        }
        setData();
        // Returns early when gender is negative, so the style view gets no tags until a gender is
        // set.
        requestBotImgTagsData();
    }

    /**
     * The isAdded guard stops redraws from callbacks that arrive after the fragment has been
     * detached. The result branch uses the same test as isShowResultPage: id, bgPathKey and bgUrl
     * must all be present.
     */
    public void setData() {
        if (!isAdded()) return;

        // The bean is used without a null check here, unlike getRolePreviewBean callers.
        RolePreviewBean rolePreviewBean = ((CreateRoleActivity) getActivity()).rolePreviewBean;
        // 显示结果页
        if (rolePreviewBean.id != null && !TextUtils.isEmpty(rolePreviewBean.bgPathKey) && !TextUtils.isEmpty(rolePreviewBean.bgUrl)) {
            titleLinear.setVisibility(View.GONE);
            promptRel.setVisibility(View.GONE);
            imageRel.setVisibility(View.GONE);
            imageResultRel.setVisibility(View.VISIBLE);
            fromLinear.setVisibility(View.VISIBLE);
            fromModelText.setText("自由模式");
            fromText.setTextColor(getColorByResId(R.color.text_color_content));
            //显示创作提示/图片上传
            if (rolePreviewBean.imgUploadType == 0) {
                if (!TextUtils.isEmpty(rolePreviewBean.intro)) {
                    fromText.setVisibility(View.VISIBLE);
                    fromText.setText(rolePreviewBean.intro);
                } else {
                    fromText.setVisibility(View.GONE);
                }
            } else {
                fromText.setVisibility(View.VISIBLE);
                fromText.setText("上传图片");
            }

            GlideImageUtils.loadRoundedImage(rolePreviewBean.bgUrl, imageResultImg, roundingRadius);
            //显示重新生成
            lastButton.setText("重新生成");
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.back_btn);
            //显示头像
            if (!TextUtils.isEmpty(rolePreviewBean.avatarBig)) {
                GlideImageUtils.loadCircleImageSafe(rolePreviewBean.avatarBig, imageResultAvatarImg);
            } else {
                String avartPath = rolePreviewBean.outPutPath;
                if (FileUtils.fileExists(avartPath)) {
                    GlideImageUtils.loadCircleImage(avartPath, imageResultAvatarImg);
                }
            }

        } else {// 显示无结果
            // notifyNoResultView sets imageResultRel to GONE first, so that notifyButton, which
            // reads that visibility, takes the per-mode branch.
            notifyNoResultView(rolePreviewBean);
            notifyButton();
        }
    }

    /**
     * 通知无结果
     */
    private void notifyNoResultView(RolePreviewBean rolePreviewBean) {
        titleLinear.setVisibility(View.VISIBLE);
        imageRel.setVisibility(View.GONE);
        originimage.setVisibility(View.GONE);
        // The placeholder is reset so a preview from another mode does not show up again when the
        // view is made visible.
        originimage.setImageResource(R.drawable.back_empty);
        clearImgText.setVisibility(View.GONE);
        addImgLinear.setVisibility(View.VISIBLE);
        promptRel.setVisibility(View.GONE);
        imgStyleView.setVisibility(View.GONE);
        imageResultRel.setVisibility(View.GONE);

        String originPath = rolePreviewBean.originPath;
        String originPathCustom = rolePreviewBean.originPathCustom;
        switch (rolePreviewBean.imgSetCurrentType) {
            case TextCreateImg:
                // The selected tab gets white text on the title color, and the other two get the
                // inverse; each case repeats this pattern for its own tab.
                textCreatText.setTextColor(getColorByResId(R.color.white));
                textCreatText.setBackgroundColor(getColorByResId(R.color.text_color_title));
                imgCreatText.setTextColor(getColorByResId(R.color.text_color_title));
                imgCreatText.setBackgroundColor(getColorByResId(R.color.white));
                customCreatText.setTextColor(getColorByResId(R.color.text_color_title));
                customCreatText.setBackgroundColor(getColorByResId(R.color.white));

                // The decoration images beside the tabs follow a fixed visibility pattern for each
                // mode, and each case sets all eight images so none keeps a stale state.
                textCreatLeftImg.setVisibility(View.VISIBLE);
                textCreatRightImg.setVisibility(View.VISIBLE);
                imgCreatLeftImg.setVisibility(View.VISIBLE);
                imgCreatImg.setVisibility(View.GONE);
                imgCreatRightImg.setVisibility(View.GONE);
                customCreatImg.setVisibility(View.GONE);
                customCreatLeftImg.setVisibility(View.GONE);
                customCreatRightImg.setVisibility(View.GONE);

                promptRel.setVisibility(View.VISIBLE);
                imgStyleView.setVisibility(View.VISIBLE);

                break;
            case ImgCreateImg:
                textCreatText.setTextColor(getColorByResId(R.color.text_color_title));
                textCreatText.setBackgroundColor(getColorByResId(R.color.white));
                imgCreatText.setTextColor(getColorByResId(R.color.white));
                imgCreatText.setBackgroundColor(getColorByResId(R.color.text_color_title));
                customCreatText.setTextColor(getColorByResId(R.color.text_color_title));
                customCreatText.setBackgroundColor(getColorByResId(R.color.white));

                textCreatLeftImg.setVisibility(View.GONE);
                textCreatRightImg.setVisibility(View.GONE);
                imgCreatLeftImg.setVisibility(View.GONE);
                imgCreatImg.setVisibility(View.VISIBLE);
                imgCreatRightImg.setVisibility(View.GONE);
                customCreatImg.setVisibility(View.GONE);
                customCreatLeftImg.setVisibility(View.VISIBLE);
                customCreatRightImg.setVisibility(View.GONE);

                imageRel.setVisibility(View.VISIBLE);
                promptRel.setVisibility(View.VISIBLE);
                // The preview replaces the add panel only when the file at originPath exists; a
                // null or deleted path leaves the add panel showing.
                if (FileUtils.fileExists(originPath)) {
                    clearImgText.setVisibility(View.VISIBLE);
                    originimage.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the add panel's space, so the image area
                    // keeps its size under the preview.
                    addImgLinear.setVisibility(View.INVISIBLE);
                    GlideImageUtils.loadImageWithRadius(originPath, originimage, roundingRadius);
                }
                pictureReferenceText.setText("上传参考图");
                addTipText.setText(R.string.Upload_picture_generate_character);
                break;
            case CustomCreateImg:
                textCreatText.setTextColor(getColorByResId(R.color.text_color_title));
                textCreatText.setBackgroundColor(getColorByResId(R.color.white));
                imgCreatText.setTextColor(getColorByResId(R.color.text_color_title));
                imgCreatText.setBackgroundColor(getColorByResId(R.color.white));
                customCreatText.setTextColor(getColorByResId(R.color.white));
                customCreatText.setBackgroundColor(getColorByResId(R.color.text_color_title));
                textCreatLeftImg.setVisibility(View.GONE);
                textCreatRightImg.setVisibility(View.GONE);
                imgCreatLeftImg.setVisibility(View.GONE);
                imgCreatImg.setVisibility(View.GONE);
                imgCreatRightImg.setVisibility(View.VISIBLE);
                customCreatImg.setVisibility(View.VISIBLE);
                customCreatLeftImg.setVisibility(View.GONE);
                customCreatRightImg.setVisibility(View.VISIBLE);

                // promptRel stays GONE in custom mode, so no prompt is used here, and notifyButton
                // judges custom mode only by whether the file exists.
                imageRel.setVisibility(View.VISIBLE);

                if (FileUtils.fileExists(originPathCustom)) {
                    clearImgText.setVisibility(View.VISIBLE);
                    originimage.setVisibility(View.VISIBLE);
                    addImgLinear.setVisibility(View.INVISIBLE);
                    GlideImageUtils.loadImageWithRadius(originPathCustom, originimage, roundingRadius);
                }
                pictureReferenceText.setText("上传图片");
                addTipText.setText("建议图片尺寸：9:16竖图");
                break;
        }
    }

    /**
     * 通知按钮
     */
    private void notifyButton() {
        // Decides whether the next button is enabled. For example, text mode with a prompt of only
        // spaces trims to an empty string and disables it. Custom mode is enabled whenever
        // originPathCustom names an existing file, whatever the prompt. An unknown mode always
        // disables it.
        RolePreviewBean rolePreviewBean = ((CreateRoleActivity) getActivity()).rolePreviewBean;
        // 是否有结果
        boolean isHasResult;
        // Depends on the visibility that setData last set, so it gives the right answer only after
        // setData has chosen the view.
        if (imageResultRel.getVisibility() == View.VISIBLE) {
            isHasResult = true;
        } else {
            String originPath = rolePreviewBean.originPath;
            String originPathCustom = rolePreviewBean.originPathCustom;
            // This side effect keeps rolePreviewBean.prompt in step with the edit box, and it runs
            // only in the no-result view.
            rolePreviewBean.prompt = promptEdit.getText().toString().trim();
            boolean isHas;
            switch (rolePreviewBean.imgSetCurrentType) {
                case TextCreateImg:
                case ImgCreateImg:
                    isHas = !TextUtils.isEmpty(rolePreviewBean.prompt);
                    break;
                case CustomCreateImg:
                    isHas = FileUtils.fileExists(originPathCustom);
                    break;
                default:// 不存在的状态
                    isHas = false;
            }
            isHasResult = isHas;
        }
        // 按钮显示
        lastButton.setText("上一步");
        nextButton.setText("下一步");
        if (isHasResult) {
            nextButton.setBackgroundColor(getColorByResId(R.color.text_color_title));
            nextButton.setEnabled(true);
            nextButton.setTextColor(getColorByResId(R.color.white));
        } else {
            nextButton.setBackgroundColor(getColorByResId(R.color.text_color_grey_alpha));
            nextButton.setEnabled(false);
            nextButton.setTextColor(getColorByResId(R.color.text_color_grey));
        }
    }

    /**
     * One handler serves all nine clickable views, and each click first hides the soft keyboard.
     */
    @OnClick({R.id.fragment_imagesetting_textCreatRel, R.id.fragment_imagesetting_imgCreatRel,
            R.id.fragment_imagesetting_customCreatRel, R.id.fragment_imagesetting_addImgLinear,
            R.id.fragment_imagesetting_clearImgText, R.id.fragment_imagesetting_onekeyText,
            R.id.fragment_imagesetting_lastButton, R.id.fragment_imagesetting_nextButton, R.id.include_imagesetting_recropButton})
    public void onClick(View v) {
        KeyboardUtil.hideKeyboardInActivity(getActivity());
        CreateRoleActivity activity = (CreateRoleActivity) getActivity();
        RolePreviewBean rolePreviewBean = activity.rolePreviewBean;
        switch (v.getId()) {
            case R.id.fragment_imagesetting_textCreatRel:
                // A mode switch only rewrites the two type fields; setData then redraws the panels
                // and, through notifyButton, the button state.
                rolePreviewBean.imgUploadType = 0;
                rolePreviewBean.imgSetCurrentType = TextCreateImg;
                setData();
                break;
            case R.id.fragment_imagesetting_imgCreatRel:
                rolePreviewBean.imgUploadType = 0;
                rolePreviewBean.imgSetCurrentType = ImgCreateImg;
                setData();
                break;
            case R.id.fragment_imagesetting_customCreatRel:
                rolePreviewBean.imgUploadType = 1;
                rolePreviewBean.imgSetCurrentType = CustomCreateImg;
                setData();
                CharacterTracker.trackEvent("ClickUploadCharImg");
                break;
            case R.id.fragment_imagesetting_addImgLinear:
                // Picture type 0 opens the reference-image picker and type 3 the custom-image
                // picker. Neither passes a starting path.
                if (!isCustomBackImg()) {// 选择参考照片
                    clickSelectPicture(0, null);
                } else {// 选择自定义照片
                    clickSelectPicture(3, null);
                }
                break;
            case R.id.fragment_imagesetting_onekeyText:// 一键生成
                // If the prompt is not empty, the activity shows a confirmation first, so existing
                // text is not silently replaced. Otherwise the request runs at once, and its reply
                // fills the prompt in requestSuccessData.
                if (!TextUtils.isEmpty(promptEdit.getText())) {// 编辑框有内容,弹出提示
                    activity.showAutoCreatSure(true);
                } else {// 编辑框为空,直接生成
                    requestAutoCreateData(activity.rolePreviewBean.gender);
                }
                break;
            case R.id.fragment_imagesetting_clearImgText:// 清除当前类型的参考照片
                // Text mode has no image, so nothing is cleared for it; setData still redraws.
                int currentType = rolePreviewBean.imgSetCurrentType;
                switch (currentType) {
                    case ImgCreateImg:
                        rolePreviewBean.originPath = null;
                        break;
                    case CustomCreateImg:
                        rolePreviewBean.originPathCustom = null;
                        break;
                }
                setData();
                break;
            case R.id.fragment_imagesetting_lastButton:// 上一步
                // In the result view this clears the prompt and every image field, which returns
                // the bean to text mode, then redraws. Otherwise it moves the host pager to page
                // 0.
                if (isShowResultPage(rolePreviewBean)) {// 重新生成
                    // This setText runs the watcher and so notifyButton before clearImgData. The
                    // setData that follows puts the views and button back in step with the cleared
                    // bean.
                    promptEdit.setText("");
                    clearImgData(rolePreviewBean);
                    setData();
                    CharacterTracker.trackEvent("ClickRecreateFigure");
                } else {// 返回上一页
                    activity.setCurrentItem(0);
                }
                break;
            case R.id.fragment_imagesetting_nextButton:// 下一步
                // Confirming posts event code 30007 carrying the bean, then finishes the activity.
                // Listeners get the same bean instance this fragment edits.
                if (isShowResultPage(rolePreviewBean)) {// 确定使用, 通知并关闭页面
                    EventBus.getDefault().post(new EventCenter(30007, rolePreviewBean));
                    getActivity().finish();
                } else {// 生成AI图片
                    rolePreviewBean.reference = getReference();//参考图
                    // Custom mode starts the upload chain, which ends in the cropper. Text and
                    // reference-image modes pass the bean to RoleAIPictureActivity to generate the
                    // picture.
                    if (rolePreviewBean.imgSetCurrentType == CustomCreateImg) {// 自定义图片-》上传图片
                        requestCustomPolicyData();
                    } else {// 生成彩图
                        RoleAIPictureActivity.jump(getCreateRoleActivity(), rolePreviewBean);
                    }
                    // The tracking bundle records desc, styleName, and "1" when the mode is
                    // reference-image ("0" otherwise).
                    Bundle bundle = new Bundle();
                    bundle.putString("lable_content", rolePreviewBean.desc);
                    bundle.putString("lable_time", rolePreviewBean.styleName);
                    bundle.putString("lable_bool",rolePreviewBean.imgSetCurrentType == ImgCreateImg ? "1" : "0");
                    CharacterTracker.trackEventWithData("FCClickCreateFigure", bundle);
                }
                break;
            case R.id.include_imagesetting_recropButton:// 重新剪裁背景图
                // 已有结果图时,下载背景图后直接进入剪裁
                if (rolePreviewBean.id != null && !TextUtils.isEmpty(rolePreviewBean.avatarBig) && !TextUtils.isEmpty(rolePreviewBean.bgUrl)) {
                    progressDialogShow();
                    // The background URL is loaded into the result image, and the callback
                    // receives the cached file behind it.
                    ImageUtils.loadImage(rolePreviewBean.bgUrl, imageResultImg, roundingRadius, new ImageUtils.ImageLoadCallback() {
                        @Override
                        public void onFileReady(File resource) {
                            // A null or missing file dismisses the progress dialog and stops
                            // without opening the cropper.
                            if (resource == null || !FileUtils.fileExists(resource.getPath())) {
                                progressDismiss();
                                return;
                            }
                            // The copy is named <currentTimeMillis>_aiImg.png in the temp
                            // directory, so each recrop works on a distinct file and leaves the
                            // cached one untouched.
                            String assetPath = FileUtils.getTempDirPath() + "/" + System.currentTimeMillis() + "_aiImg.png";
                            FileUtils.copyFile(resource.getPath(), assetPath);
                            // Dismissing the dialog and opening the cropper (type 2, request code
                            // 1000) are delayed 300 ms through the base class's mHandler.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDismiss();
                                    PictureUtilActivity.jump(getActivity(), 2, assetPath, 1000);
                                }
                            }, 300);
                        }
                    });

                } else {// 使用原图重新剪裁
                    // Without that result data, the cropper opens with type 2 on the locally
                    // stored picturePath.
                    clickSelectPicture(2, rolePreviewBean.picturePath);
                }
                CharacterTracker.trackEvent("ClickRecrop");
                break;
        }
    }

    /**
     * 是否显示结果页面
     */
    private boolean isShowResultPage(RolePreviewBean rolePreviewBean) {
        // All three checks must pass. For example, an id with bgPathKey "k" but an empty bgUrl
        // gives false, which shows the editing view.
        return rolePreviewBean.id != null && !TextUtils.isEmpty(rolePreviewBean.bgPathKey) && !TextUtils.isEmpty(rolePreviewBean.bgUrl);
    }

    private boolean isTextCreate() {
        RolePreviewBean rolePreviewBean = getRolePreviewBean();
        return rolePreviewBean.imgSetCurrentType == TextCreateImg;
    }

    /**
     * A null bean and any mode other than text both give null, so the style view's choice counts
     * only in text mode.
     */
    public String getStyleName() {
        return getRolePreviewBean() != null && getRolePreviewBean().imgSetCurrentType == TextCreateImg ? imgStyleView.getStyleName() : null;
    }

    // 获取参考图
    private String getCanKaoImgPath() {
        return getRolePreviewBean().imgSetCurrentType == ImgCreateImg ? ((CreateRoleActivity) getActivity()).rolePreviewBean.originPath : null;
    }

    private String getReference() {
        return null;
    }

    /**
     * Clears the result and image fields and resets both mode fields to 0, which means text mode.
     * After this isShowResultPage is false because bgPathKey and bgUrl are null. The id, prompt,
     * gender, styleName and intro are left as they were.
     */
    public void clearImgData(RolePreviewBean be) {
        be.imgUploadType = 0;
        be.avatarBig = null;
        be.avatarPathKey = null;
        be.bgPathKey = null;
        be.bgUrl = null;
        be.picturePath = null;
        be.outPutPath = null;
        be.originPath = null;
        be.originPathCustom = null;
        be.imgSetCurrentType = 0;
    }


    /**
     * 判断是否选择了自定义背景图
     */
    public boolean isCustomBackImg() {
        // Returns false when detached, because getRolePreviewBean then yields null.
        RolePreviewBean rolePreviewBean = getRolePreviewBean();
        if (rolePreviewBean == null) return false;
        return getRolePreviewBean().imgSetCurrentType == CustomCreateImg;
    }

    /**
     * Returns null once the fragment is detached. The cast in getCreateRoleActivity throws if the
     * host is any other activity.
     */
    private RolePreviewBean getRolePreviewBean() {
        if (getCreateRoleActivity() == null) return null;
        return getCreateRoleActivity().rolePreviewBean;
    }

    private CreateRoleActivity getCreateRoleActivity() {
        return (CreateRoleActivity) getActivity();
    }


    private void setCustomBackImg() {
    }

    //<editor-fold desc="选择图片">
    private void clickSelectPicture(final int pictureType, final String picturePath) {
        // 无需申请权限,直接跳转
        if (!PermissionUtils.isStoragePermissionDenied(getActivity())) {
            PictureUtilActivity.jump(getActivity(), pictureType, picturePath, 1000);
        } else{// 需要申请权限
            // The activity is captured before the request, so the callback can reach its
            // permissionView even if getActivity changes by then.
            final CreateRoleActivity roleActivity= (CreateRoleActivity) getActivity();
            roleActivity.permissionView.updateTipState(0,false);
            PermissionUtils.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean isGranted) {
                    // 若该界面已经关闭，则不跳转
                    if (roleActivity == null || roleActivity.permissionView == null) return;
                    // The tip goes to state -1 before the result is acted on; a denial then sets
                    // state 0 with the flag set to true.
                    roleActivity.permissionView.updateTipState(-1,false);
                    if (isGranted) {// 权限申请成功,跳转
                        // This uses getActivity() at callback time, not the captured roleActivity.
                        PictureUtilActivity.jump(getActivity(), pictureType, picturePath, 1000);
                    } else {// 重新显示权限引导面板
                        roleActivity.permissionView.updateTipState(0,true);
                    }
                }
            });
        }
    }
    //</editor-fold>

    //<editor-fold desc="网络请求">
    private void requestCustomPolicyData() {
        CharacterTracker.trackEvent("ClickUploadCharImgOK");
        progressUploadShow();
        HashMap<String, String> map = new HashMap<>();
        map.put("dir", "bot/bg");
        requestPostUrl("upload/policy.do", map, "bot/bg");
    }

    /**
     * 检查自定义图片
     */
    public void requestImageCheck(String key) {
        HashMap<String, String> map = new HashMap<>();
        map.put("image", key);
        requestPostUrl("check/image.do", map, key);
    }

    /**
     * 一键生成,自动生成文本
     */
    public void requestAutoCreateData(int gender) {
        progressDialogShow();
        HashMap<String, String> map = new HashMap<>();
        map.put("gender", "" + gender);
        map.put("fields", "intro,greeting,desc,name");
        requestPostUrl("bot/gen.do", map);
    }

    /**
     * 获取风格标签
     */
    public void requestBotImgTagsData() {
        // A negative gender means no request is made, so the style view stays without tags until
        // this is called again.
        if (!isAdded()) return;
        RolePreviewBean rolePreviewBean = getCreateRoleActivity().rolePreviewBean;
        if (rolePreviewBean.gender < 0) return;
        requestPostUrl("bot/imgTags.do", null);
    }
    //</editor-fold>

    //<editor-fold desc="网络回调">
    @Override
    protected void requestSuccessData(String url, String result, String variableValue) {
        if ("bot/gen.do".equals(url)) {
            super.requestSuccessData(url, result, variableValue);
            CreateRoleActivity activity = (CreateRoleActivity) getActivity();
            // The parsed info is stored on the activity so other steps of the creation flow can
            // read it.
            activity.fullInfoBean = JsonUtil.fromJson2(result, FullInfoBean.class);
            if (ResponseHandler.checkResult(activity.fullInfoBean)) {
                // getPrompt prefers intro over desc. setText fires the watcher, which saves the
                // prompt to the bean and re-enables the next button, and setSelection moves the
                // cursor to the end.
                String text = getPrompt(activity.fullInfoBean);
                promptEdit.setText(text);
                promptEdit.setSelection(promptEdit.getText().length());

                Bundle bundle = new Bundle();
                bundle.putString("lable_content", text);
                CharacterTracker.trackEventWithData("ClickAutoDescription", bundle);

            }
        } else if ("upload/policy.do".equals(url)) {
            // If the policy reply fails the check, this branch does nothing more.
            PolicyBean policy = JsonUtil.fromJson2(result, PolicyBean.class);
            if (ResponseHandler.checkResult(policy)) {
                RolePreviewBean rolePreviewBean = ((CreateRoleActivity) getActivity()).rolePreviewBean;
                // Uploads the local custom file with the returned policy. Success moves on to the
                // image check with policy.key, and failure reports through the base class's
                // requestFail and shows a toast.
                HttpClient.getInstance().upload(policy, rolePreviewBean.originPathCustom, new HttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String s) {
                        requestImageCheck(policy.key);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The qualified super call reaches the base class's requestFail from
                        // inside the anonymous callback.
                        ImageSettingFragment.super.requestFail(code, url, msg, variableValue);
                        ToastUtil.showCustomToast(R.string.Photo_upload_failed);
                    }
                });
            }
        } else if ("check/image.do".equals(url)) {
            super.requestSuccessData(url, result, variableValue);
            RolePreviewBean rolePreviewBean = ((CreateRoleActivity) getActivity()).rolePreviewBean;
            BaseBean baseBean = JsonUtil.fromJson2(result, BaseBean.class);
            // A failed check drops the custom path, so setData shows the add panel again and
            // notifyButton disables next.
            if (!ResponseHandler.isSuccess(baseBean)) {// 检查失败
                ToastUtil.showCustomToast(R.string.Violate_national_laws);
                rolePreviewBean.originPathCustom = null;
                setData();
            } else {// 检查成功
                // A passed check stores the uploaded key as bgPathKey, then opens the cropper with
                // type 2 on the same local file.
                rolePreviewBean.bgPathKey = variableValue;
                clickSelectPicture(2, rolePreviewBean.originPathCustom);
            }
        } else if ("bot/imgTags.do".equals(url)) {// 风格标签
            RolePreviewBean previewBean = ((CreateRoleActivity) getActivity()).rolePreviewBean;
            // The tag array is passed with the bean's gender and its earlier styleName, so the
            // view receives the previous selection.
            imgStyleView.setData(JsonUtil.fromJsonArray(result, ImageStyleBean[].class),
                    previewBean.gender,previewBean.styleName);
        }
    }

    /**
     * Examples: an empty intro with desc "abc" returns "abc"; a null bean, or both fields empty,
     * returns "".
     */
    private String getPrompt(FullInfoBean be) {
        if (be == null) return "";
        if (!TextUtils.isEmpty(be.intro)) return be.intro;
        if (!TextUtils.isEmpty(be.desc)) return be.desc;
        return "";
    }
    //</editor-fold>
}
