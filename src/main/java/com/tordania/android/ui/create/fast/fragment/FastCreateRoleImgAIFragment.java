/*
 * Lets the user pick how the role image is made, by AI generation or by custom upload, in the fast
 * role-creation pager. Both choices set `imgUploadType` on the host activity's shared
 * `rolePreviewBean` and pass that bean to `RoleAIPictureActivity`, with an analytics event for
 * each. The Previous button trims the last image tag from that same bean and sends the pager back
 * to the tag page. Request helpers post to backend endpoints through
 * `BaseFragment.requestPostUrl`. On a failed generation request, `checkTraces` records the error
 * and how long the request took, using the start time that `requestImg` stores. The
 * picture-selection helpers check storage permission before opening `PictureUtilActivity` with
 * request code 1000.
 */
package com.tordania.android.ui.create.fast.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordania.android.R;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.pro.create.AiImgBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.create.PictureUtilActivity;
import com.tordania.android.ui.create.RoleAIPictureActivity;
import com.tordania.android.ui.create.fast.FastCreateRoleActivity;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.PermissionUtils;
import com.tordania.android.util.ToastUtil;

import java.util.HashMap;

public class FastCreateRoleImgAIFragment extends BaseFragment {

    /**
     * Host activity, set in `initContentView`. Its `rolePreviewBean` is the mutable state that the
     * click handlers here read and write, so changes made here are seen by the other pages.
     */
    FastCreateRoleActivity activity;
    @BindView(R.id.fragment_createrole_imgai_gen)
    LinearLayout imgAI;
    @BindView(R.id.fragment_createrole_imgai_upload)
    LinearLayout upload;
    @BindView(R.id.fragment_createrole_imgai_linear)
    LinearLayout linear;
    @BindView(R.id.fragment_createrole_imgai_genIcon)
    ImageView genIcon;
    @BindView(R.id.fragment_createrole_imgai_uploadIcon)
    ImageView uploadIcon;
    @BindView(R.id.fragment_createrole_imgai_btnLinear)
    LinearLayout btnLinear;
    @BindView(R.id.fragment_createrole_imgai_previous)
    Button preBtn;
    /**
     * Pixel value of the `back_radius` dimension. `getDimension` returns a float, and the cast
     * truncates it.
     */
    private int roundingRadius;
    private boolean isCustomImg;
    /**
     * Created empty in `initContentView`. `getSelectPicture` only proceeds when `filePath` on this
     * bean names an existing file.
     */
    AiImgBean aiImgBean;
    private String filePath;
    /**
     * Start time in milliseconds of the last generation request, or 0 when none is pending.
     * `checkTraces` resets it to 0, so a repeated failure report does not log a duration a second
     * time.
     */
    private long actionRequestTime;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_createrole_imgai;
    }

    @Override
    protected void initContentView() {
        roundingRadius = (int) getResources().getDimension(R.dimen.back_radius);
        // The cast throws if the fragment is hosted by any activity other than
        // `FastCreateRoleActivity`.
        activity = (FastCreateRoleActivity) getActivity();
        isCustomImg = false;
        imgAI.setSelected(true);
        aiImgBean = new AiImgBean();
        // A non-null id means an existing role, which `checkTraces` labels as an edit. For an
        // existing role the button row, Previous included, is hidden. For a new role the row and
        // Previous are both shown.
        if (activity.rolePreviewBean.id != null) {
            btnLinear.setVisibility(View.GONE);
        } else {
            btnLinear.setVisibility(View.VISIBLE);
            preBtn.setVisibility(View.VISIBLE);
        }
    }

    public void setData() {
        // Guards against calls made while the fragment is not attached. Nothing runs after the
        // guard.
        if (!isAdded()) {
            return;
        }
    }

    @OnClick({R.id.fragment_createrole_imgai_gen, R.id.fragment_createrole_imgai_upload, R.id.fragment_createrole_imgai_previous})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_createrole_imgai_gen:
                // 生成图片
                activity.rolePreviewBean.imgUploadType = 0;
                RoleAIPictureActivity.jump(getContext(), activity.rolePreviewBean);
                CharacterTracker.trackEventWithData("QCFinishImgMethod", CharacterTracker.createBundle("lable_content", "AI"));
                break;
            case R.id.fragment_createrole_imgai_upload:
                // 上传自定义图片
                activity.rolePreviewBean.imgUploadType = 1;
                RoleAIPictureActivity.jump(getContext(), activity.rolePreviewBean);
                CharacterTracker.trackEventWithData("QCFinishImgMethod", CharacterTracker.createBundle("lable_content", "上传"));
                break;
            case R.id.fragment_createrole_imgai_previous:
                // Drops the last comma-separated tag, e.g. "Era,Job" becomes "Era". The tag page
                // at item 3 then sees one tag and reopens at the job step. A lone tag with no
                // comma is dropped by clearing imgTags to null.
                if (activity.rolePreviewBean.imgTags != null) {
                    int lastComma = activity.rolePreviewBean.imgTags.lastIndexOf(',');
                    activity.rolePreviewBean.imgTags = lastComma >= 0 ? activity.rolePreviewBean.imgTags.substring(0, lastComma) : null;
                    activity.setCurrentItem(3);
                }
                break;
        }
    }

    private void requestImg() {
        // Stamped before posting so `checkTraces` can compute the elapsed time when the result
        // comes back.
        actionRequestTime = System.currentTimeMillis();
        HashMap<String, String> mapSource = new HashMap<>();
        // Gender is sent as a string through concatenation, e.g. 1 becomes "1". The tag is the
        // comma-joined `imgTags`, e.g. "Era,Job".
        mapSource.put("gender", activity.rolePreviewBean.gender + "");
        mapSource.put("tag", activity.rolePreviewBean.imgTags);
        requestPostUrl("bot/imgGenV2.do", mapSource);
    }

    public void showCustomImage(String url) {
    }

    public void requestCustomPolicyData() {
        CharacterTracker.trackEvent("ClickUploadCharImgOK");
        // The upload progress indicator is shown before the policy request. The directory "bot/bg"
        // goes both in the form and as the extra `requestPostUrl` argument.
        progressUploadShow();
        HashMap<String, String> mapSource = new HashMap<>();
        mapSource.put("dir", "bot/bg");
        requestPostUrl("upload/policy.do", mapSource, "bot/bg");
    }

    public void requestImageCheck(String imageUrl) {
        // The image URL is sent both as the "image" form field and as the extra argument of the
        // request.
        HashMap<String, String> mapSource = new HashMap<>();
        mapSource.put("image", imageUrl);
        requestPostUrl("check/image.do", mapSource, imageUrl);
    }

    private void clearImgData() {
        // Reads the bean through `getActivity()` and nulls the avatar, background and picture path
        // and URL fields, so a later step does not see a stale image.
        RolePreviewBean bean = ((FastCreateRoleActivity) getActivity()).rolePreviewBean;
        bean.avatarBig = null;
        bean.avatarPathKey = null;
        bean.bgPathKey = null;
        bean.bgUrl = null;
        bean.picturePath = null;
        bean.outPutPath = null;
        bean.originPath = null;
        bean.originPathCustom = null;
    }

    /**
     * The body is empty and does not call super, so success responses get no handling in this
     * fragment.
     */
    @Override
    protected void requestSuccessData(String url, String response, String other) {
    }

    @Override
    protected void requestFail(int code, String url, String msg, String traceId) {
        // Super runs first. The failure toast is shown for any URL, but only the image-generation
        // URL records a trace.
        super.requestFail(code, url, msg, traceId);
        ToastUtil.showCustomToast("生成失败");
        if ("bot/imgGenV2.do".equals(url)) {
            checkTraces(false);
        }
    }

    /**
     * The label is "bot_create" when the role id is null or empty and "bot_edit" otherwise. A
     * duration is logged only while a start time is pending. The reset to 0 afterwards makes a
     * later call skip the timing.
     */
    private void checkTraces(boolean isSuccess) {
        String action = isSuccess ? "img_gen_success" : "img_gen_error";
        String label = TextUtils.isEmpty(activity.rolePreviewBean.id) ? "bot_create" : "bot_edit";
        TraceEventUtil.saveUpdateItem(label, action);
        if (this.actionRequestTime > 0L) {
            long costTime = System.currentTimeMillis() - this.actionRequestTime;
            this.createAiLog(costTime, isSuccess);
        }

        this.actionRequestTime = 0L;
    }

    private void createAiLog(long costTime, boolean isSuccess) {
        Bundle bundle = new Bundle();
        // Converts milliseconds to seconds, e.g. a `costTime` of 2350 gives 2.35, sent as the
        // string "2.35".
        float time = 1.0F * (float) costTime / 1000.0F;
        bundle.putString("lable_time", time + "");
        if (isSuccess) {
            bundle.putString("lable_content", "success");
        } else {
            bundle.putString("lable_content", "error");
        }

        CharacterTracker.trackEventWithData("QCImgTime", bundle);
        Log.e("QCImgTime", (isSuccess ? "success: " : "error: ") + time);
    }

    /**
     * When permission is denied, the tip is put into state 0 before the request. The callback
     * re-checks that `activity` and `permissionView` are non-null before touching them. It sets
     * tip state -1, then opens the picker on grant or sets state 0 with true on denial.
     */
    private void clickSelectPicture(final int pictureType, final String imgOriginPath) {
        if (PermissionUtils.isStoragePermissionDenied(getActivity())) {
            activity.permissionView.updateTipState(0, false);
            PermissionUtils.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean result) {
                    if (activity != null && activity.permissionView != null) {
                        activity.permissionView.updateTipState(-1, false);
                        if (result) {
                            PictureUtilActivity.jump(getActivity(), pictureType, imgOriginPath, 1000);
                        } else {
                            activity.permissionView.updateTipState(0, true);
                        }
                    }

                }
            });
        } else {
            PictureUtilActivity.jump(getActivity(), pictureType, imgOriginPath, 1000);
        }
    }

    /**
     * On grant this goes on to `getSelectPicture`. On denial the callback does nothing.
     */
    private void clickSelectPicture() {
        if (PermissionUtils.isStoragePermissionDenied(getActivity())) {
            PermissionUtils.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        getSelectPicture();
                    }
                }
            });
        } else {
            getSelectPicture();
        }
    }

    private void getSelectPicture() {
        // The progress dialog is shown first and dismissed inside the delayed runnable, after the
        // 300 ms wait.
        progressDialogShow();
        if (aiImgBean != null && FileUtils.fileExists(aiImgBean.filePath)) {
            // A timestamped name such as "<millis>_aiImg.png" in the temp directory keeps each
            // copy distinct.
            final String tmpPath = FileUtils.getTempDirPath() + "/" + System.currentTimeMillis() + "_aiImg.png";
            // The picker receives this copy, not `aiImgBean.filePath`, and opens as type 2 with
            // request code 1000.
            FileUtils.copyFile(aiImgBean.filePath, tmpPath);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDismiss();
                    PictureUtilActivity.jump(getActivity(), 2, tmpPath, 1000);
                }
            }, 300);
        }
    }
}
