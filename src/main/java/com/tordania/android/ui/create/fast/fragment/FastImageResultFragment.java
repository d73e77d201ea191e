/*
 * Shows the result of the image step of fast role creation, reading and editing the
 * RolePreviewBean held by the hosting FastCreateRoleActivity, which getActivity() is cast to
 * without a check. initContentView builds the tag list and calls setData, which picks between a
 * server image (id, bgPathKey and bgUrl all set) and local files (picturePath and outPutPath both
 * existing). onClick then re-crops the image, or clears it and calls showImgResult(false) on the
 * activity, or posts the bean on EventBus and finishes the activity.
 */
package com.tordania.android.ui.create.fast.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.chatroom.adapter.TagsAdapter;
import com.tordania.android.ui.create.PictureUtilActivity;
import com.tordania.android.ui.create.fast.FastCreateRoleActivity;
import com.tordania.android.ui.view.GradientTextView;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.ImageUtils;
import com.tordania.android.util.KeyboardUtil;
import com.tordania.android.util.PermissionUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FastImageResultFragment extends BaseFragment {
    @BindView(R.id.fragment_fastimageresult_imageResultRel)
    View imageResultRel;
    @BindView(R.id.include_imagesetting_img)
    ImageView imageResultImg;
    @BindView(R.id.include_imagesetting_avatarImg)
    ImageView imageResultAvatarImg;
    @BindView(R.id.include_imagesetting_fromLinear)
    View fromLinear;
    @BindView(R.id.include_imagesetting_fromModelText)
    GradientTextView fromModelText;
    @BindView(R.id.include_imagesetting_fromText)
    TextView fromText;
    @BindView(R.id.include_imagesetting_fromTextRecycler)
    RecyclerView fromTextRecycler;
    @BindView(R.id.fragment_fastimageresult_againBtn)
    Button againBtn;
    @BindView(R.id.fragment_fastimageresult_btnLineView)
    View btnLineView;
    @BindView(R.id.fragment_fastimageresult_button)
    Button button;

    /**
     * Corner radius in pixels for the main image, read once in initContentView; getDimension
     * returns a float and the cast drops the fraction.
     */
    private int roundingRadius;
    /**
     * Created with null data and filled only by setData's server branch when imgUploadType is 0.
     */
    private TagsAdapter tagsAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_fastimageresult;
    }

    @Override
    protected void initContentView() {
        roundingRadius = (int) getContext().getResources().getDimension(R.dimen.back_radius);

        // Tags flow left to right and wrap onto new rows, left-aligned and centred within each
        // row; vertical scrolling is switched off for this recycler.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setAlignItems(AlignItems.CENTER);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        fromTextRecycler.setLayoutManager(layoutManager);
        tagsAdapter = new TagsAdapter(getContext(), null);
        fromTextRecycler.setAdapter(tagsAdapter);

        // Runs after the adapter is set, because setData may hand tags to it.
        setData();
    }

    /**
     * If neither the server test nor the local-file test passes, no view is touched, so each keeps
     * whatever state the layout or an earlier call gave it.
     */
    public void setData() {
        FastCreateRoleActivity activity = (FastCreateRoleActivity) getActivity();
        RolePreviewBean rolePreviewBean = activity.rolePreviewBean;

        // All three must hold: a non-null id and non-empty bgPathKey and bgUrl; if any fails,
        // control falls to the local-file check even when the others are set.
        if (rolePreviewBean.id != null && !TextUtils.isEmpty(rolePreviewBean.bgPathKey) && !TextUtils.isEmpty(rolePreviewBean.bgUrl)) {
            imageResultRel.setVisibility(View.VISIBLE);
            // Each setVisibility call is paired with a VdsAgent call given the same view and
            // value; keep the pairs together when editing.
            VdsAgent.onSetViewVisibility(imageResultRel, View.VISIBLE);
            fromLinear.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(fromLinear, View.VISIBLE);
            fromModelText.setText("快速模式");
            fromText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(fromText, View.GONE);
            // imgUploadType 0 shows the tag list instead of fromText; any other value shows
            // fromText with a fixed label and leaves the recycler's visibility as it was.
            if (rolePreviewBean.imgUploadType == 0) {
                if (!TextUtils.isEmpty(rolePreviewBean.attrTags)) {
                    fromTextRecycler.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(fromTextRecycler, View.VISIBLE);
                    // Every '#' is removed and the rest split on commas, so "#cute,#tall" becomes
                    // ["cute", "tall"]; split drops trailing empty strings but keeps inner ones,
                    // so "a,,b" gives an empty middle tag.
                    String attrTags = rolePreviewBean.attrTags.replace("#", "");
                    List<String> stringList = Arrays.asList(attrTags.split(","));
                    tagsAdapter.setData(stringList);
                } else {
                    fromTextRecycler.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(fromTextRecycler, View.GONE);
                }
            } else {
                fromText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(fromText, View.VISIBLE);
                fromText.setText("上传图片");
            }

            againBtn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(againBtn, View.VISIBLE);
            btnLineView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btnLineView, View.VISIBLE);
            button.setText("完成");

            // Only this branch enables the button and sets its background; the local-file branch
            // leaves both as they were.
            GlideImageUtils.loadRoundedImage(rolePreviewBean.bgUrl, imageResultImg, roundingRadius);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.back_btn);

            // avatarBig takes priority over the local cropped file; when neither is available the
            // avatar view keeps its previous image.
            if (!TextUtils.isEmpty(rolePreviewBean.avatarBig)) {
                GlideImageUtils.loadCircleImageSafe(rolePreviewBean.avatarBig, imageResultAvatarImg);
            } else {
                String outputPath = rolePreviewBean.outPutPath;
                if (FileUtils.fileExists(outputPath)) {
                    GlideImageUtils.loadCircleImage(outputPath, imageResultAvatarImg);
                }
            }
        } else {
            String picturePath = rolePreviewBean.picturePath;
            String outputPath = rolePreviewBean.outPutPath;

            // Both files must exist; if either is missing, nothing in the view changes.
            if (FileUtils.fileExists(picturePath) && FileUtils.fileExists(outputPath)) {
                imageResultRel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(imageResultRel, View.VISIBLE);
                fromLinear.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(fromLinear, View.GONE);
                againBtn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(againBtn, View.VISIBLE);
                btnLineView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(btnLineView, View.VISIBLE);
                button.setText("完成");

                // Here the main image comes from the local picturePath, not from a URL.
                GlideImageUtils.loadImageWithRadius(picturePath, imageResultImg, roundingRadius);
                if (FileUtils.fileExists(outputPath)) {
                    GlideImageUtils.loadCircleImage(outputPath, imageResultAvatarImg);
                }
            }
        }
    }

    @OnClick({R.id.include_imagesetting_recropButton, R.id.fragment_fastimageresult_button,
            R.id.fragment_fastimageresult_againBtn})
    public void onClick(View view) {
        // The click is passed to VdsAgent and the keyboard hidden before any branch runs.
        VdsAgent.onClick(this, view);
        KeyboardUtil.hideKeyboardInActivity(FastImageResultFragment.this.getActivity());
        FastCreateRoleActivity activity = (FastCreateRoleActivity) getActivity();
        RolePreviewBean rolePreviewBean = activity.rolePreviewBean;
        switch (view.getId()) {
            case R.id.include_imagesetting_recropButton:
                // The download path needs a non-null id and non-empty avatarBig and bgUrl, a test
                // that differs from setData's, which checks bgPathKey instead of avatarBig;
                // otherwise the picker opens on the local picturePath.
                if (rolePreviewBean.id != null && !TextUtils.isEmpty(rolePreviewBean.avatarBig) && !TextUtils.isEmpty(rolePreviewBean.bgUrl)) {
                    clickDownloadPicture(rolePreviewBean);
                } else {
                    clickSelectPicture(2, rolePreviewBean.picturePath);
                }
                break;
            case R.id.fragment_fastimageresult_againBtn:
                // The image fields are cleared on the shared bean before showImgResult(false), so
                // the activity reads a bean without image data.
                clearImgData(rolePreviewBean);
                activity.showImgResult(false);
                break;
            case R.id.fragment_fastimageresult_button:
                // The bean is posted with event code 30007 before finish is called on the
                // activity.
                EventBus.getDefault().post(new EventCenter(30007, rolePreviewBean));
                getActivity().finish();
                break;
        }
    }

    /**
     * Sets imgUploadType back to 0 and nulls every image path, key and URL on the bean, so
     * setData's server test fails on the null bgPathKey; id, attrTags and other fields are left as
     * they are.
     */
    public void clearImgData(RolePreviewBean rolePreviewBean) {
        rolePreviewBean.imgUploadType = 0;
        rolePreviewBean.avatarBig = null;
        rolePreviewBean.avatarPathKey = null;
        rolePreviewBean.bgPathKey = null;
        rolePreviewBean.bgUrl = null;
        rolePreviewBean.picturePath = null;
        rolePreviewBean.outPutPath = null;
        rolePreviewBean.originPath = null;
        rolePreviewBean.originPathCustom = null;
    }

    /**
     * Shows the progress dialog, has ImageUtils load bgUrl into the main image and deliver a file,
     * copies that file to a new PNG in the temp directory, and opens the picture activity on the
     * copy.
     */
    private void clickDownloadPicture(RolePreviewBean rolePreviewBean) {
        progressDialogShow();
        ImageUtils.loadImage(rolePreviewBean.bgUrl, imageResultImg, roundingRadius, new ImageUtils.ImageLoadCallback() {
            @Override
            public void onFileReady(File file) {
                // A null or missing file only dismisses the dialog; no message is shown and
                // nothing opens.
                if (file == null || !FileUtils.fileExists(file.getPath())) {
                    progressDismiss();
                    return;
                }
                // The millisecond timestamp gives each copy its own name: a call at time T writes
                // <temp dir>/T_aiImg.png.
                String newPath = FileUtils.getTempDirPath() + "/" + System.currentTimeMillis() + "_" + "aiImg" + ".png";
                FileUtils.copyFile(file.getPath(), newPath);
                // The dialog is dismissed and the picture activity opened 300 ms later on
                // mHandler, after copyFile has returned.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDismiss();
                        // Passes the same 2 and 1000 as the local re-crop path, with the copied
                        // file as the path.
                        PictureUtilActivity.jump(getActivity(), 2, newPath, 1000);
                    }
                }, 300);
            }
        });
    }

    /**
     * Opens the picture activity at once unless storage permission is reported denied; in that
     * case it updates the permission tip, requests the permission and opens the activity only when
     * it is granted.
     */
    private void clickSelectPicture(int type, String path) {
        if (!PermissionUtils.isStoragePermissionDenied(getActivity())) {
            PictureUtilActivity.jump(getActivity(), type, path, 1000);
        } else {
            final FastCreateRoleActivity roleActivity = (FastCreateRoleActivity) getActivity();
            // Tip state 0 with false is set before the request; the callback sets -1 with false,
            // then 0 with true if the request was refused.
            roleActivity.permissionView.updateTipState(0, false);
            PermissionUtils.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    // Stops here if the activity or its permission view is null when the callback
                    // runs.
                    if (roleActivity == null || roleActivity.permissionView == null) {
                        return;
                    }
                    roleActivity.permissionView.updateTipState(-1, false);
                    if (granted) {
                        PictureUtilActivity.jump(getActivity(), type, path, 1000);
                    } else {
                        roleActivity.permissionView.updateTipState(0, true);
                    }
                }
            });
        }
    }
}
