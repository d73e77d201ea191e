/*
 * Screen that shows the signed-in user's avatar and large avatar and lets the user view the large
 * image full screen, pick a frame, save the image, or replace the avatar from the album or camera.
 * Replacement is a chain: a picker activity returns an output path to onActivityResult, and
 * requestPolicyData asks the server for an upload policy. requestSuccessData then uploads with
 * that policy, saves the returned key as the avatar, refetches the user and redraws. Storage and
 * camera actions check permission first and update PermissionView's tip while asking; the back key
 * hides a visible tip before anything else.
 */
package com.tordania.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.create.PolicyBean;
import com.tordania.android.data.pro.login.UserBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.HttpClient;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.create.PictureUtilActivity;
import com.tordania.android.ui.view.PermissionView;
import com.tordania.android.ui.view.image.ShowImageActivity;
import com.tordania.android.util.CameraMediaUtils;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.ImageUtils;
import com.tordania.android.util.PermissionUtils;
import com.tordania.android.util.ToastUtil;

import java.util.HashMap;

public class AvatarBigActivity extends BaseActivity {

    @BindView(R.id.activity_avatarbig_avatarImg)
    ImageView avatarImg;
    @BindView(R.id.activity_avatarbig_avatarBigImg)
    ImageView avatarBigImg;
    @BindView(R.id.activity_avatarbig_permissionView)
    PermissionView permissionView;

    private int roundingRadius;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_avatarbig;
    }

    @Override
    protected void initContentView() {
        // The title is a fixed string rather than a string resource.
        mHeadView.setTitle("头像");
        roundingRadius = (int) getResources().getDimension(R.dimen.back_radius);
        setData();
    }

    public AvatarBigActivity() {
        super(2);
    }

    public static void jump(Context context) {
        Intent intent = new Intent(context, AvatarBigActivity.class);
        context.startActivity(intent);
    }

    /**
     * With no cached user, the image views are left untouched.
     */
    private void setData() {
        if (UserInfo.getInstance().userBean != null) {
            GlideImageUtils.loadImageSafe(UserInfo.getInstance().userBean.avatarUrl, avatarImg);
            GlideImageUtils.loadImageSafe(UserInfo.getInstance().userBean.avatarBig, avatarBigImg);
        }
    }

    @OnClick({R.id.activity_avatarbig_frame, R.id.activity_avatarbig_change, R.id.activity_avatarbig_save, R.id.activity_avatarbig_avatarBigImg})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.activity_avatarbig_avatarBigImg:
                // The viewer opens only when a large avatar url exists; it gets both the large and
                // the small url.
                if (UserInfo.getInstance().userBean != null && !TextUtils.isEmpty(UserInfo.getInstance().userBean.avatarBig)) {
                    ShowImageActivity.jump(this, UserInfo.getInstance().userBean.avatarBig, UserInfo.getInstance().userBean.avatarUrl);
                }
                break;
            case R.id.activity_avatarbig_change:
                // The dialog reports true for the album and false for the camera.
                DialogUtils.showPhotoSourceDialog(AvatarBigActivity.this, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onResult(boolean isPhoto) {
                        if (isPhoto){
                            clickSelectPicture();//相册
                        }else{
                            clickCamera();//相机
                        }
                    }
                });
                break;
            case R.id.activity_avatarbig_frame:
                //跳转头像框
                AvatarFrameActivity.jump(this);
                break;
            case R.id.activity_avatarbig_save:
                clickSavePicture();
                break;
        }
    }

    private void clickSelectPicture() {
        // 相册
        if (!PermissionUtils.isStoragePermissionDenied(this)) {
            // 有权限
            // 相册
            PictureUtilActivity.jump(this, 1, null, 1000);
        } else {
            // 权限
            permissionView.updateTipState(0, false);
            // On acceptance the album picker is opened with the same request code 1000, which
            // onActivityResult handles; on refusal a toast is shown and the tip is updated.
            PermissionUtils.requestStoragePermission(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean isAccept) {
                    if (isAccept) {
                        permissionView.updateTipState(-1, false);
                        // 相册
                        PictureUtilActivity.jump(AvatarBigActivity.this, 1, null, 1000);
                    } else {
                        // 提示
                        ToastUtil.showCustomToast(R.string.Enable_storage_permission);
                        permissionView.updateTipState(0, true);
                    }
                }
            });
        }
    }

    /**
     * Without a user or a large avatar, the bundled default image is saved under a name taken from the
     * current millisecond time. Otherwise the large avatar url is saved.
     */
    private void savePicture() {
        if (UserInfo.getInstance().userBean == null || TextUtils.isEmpty(UserInfo.getInstance().userBean.avatarBig)) {
            // 未设置大图头像时保存默认头像
            Bitmap resource = BitmapFactory.decodeResource(getResources(), R.drawable.icon_header_empty_circle);
            // saveBitmapToCamera returns null on failure, which selects the failure toast.
            String filePath = CameraMediaUtils.saveBitmapToCamera(resource, System.currentTimeMillis() + "");
            if (filePath != null){
                ToastUtil.showCustomToast("保存成功");
            }else{
                ToastUtil.showCustomToast("保存失败");
            }

        }else{
            // This branch shows no toast of its own, unlike the default-image branch.
            ImageUtils.saveImage(UserInfo.getInstance().userBean.avatarBig);
        }
    }

    private void clickSavePicture() {
        // Uses the same permission pattern as the album path: act at once if storage is granted,
        // otherwise ask and then save only on acceptance.
        if (!PermissionUtils.isStoragePermissionDenied(this)) {
            // 有权限
            savePicture();
        } else {
            // 无权限
            permissionView.updateTipState(0, false);
            PermissionUtils.requestStoragePermission(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean isAccept) {
                    if (isAccept) {
                        permissionView.updateTipState(-1, false);
                        savePicture();
                    } else {
                        // 提示
                        ToastUtil.showCustomToast(R.string.Enable_storage_permission);
                        permissionView.updateTipState(0, true);
                    }
                }
            });
        }
    }

    private void clickCamera() {
        // 相机
        // 检测权限
        if (!PermissionUtils.isCameraDenied(this)) {
            // 有权限
            CameraUtilActivity.jump(AvatarBigActivity.this, 1002);
        } else {
            // 请求权限
            permissionView.updateTipState(1, false);
            // Request code 1002 must match the camera case in onActivityResult.
            PermissionUtils.requestCameraPermission(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean isAccept) {
                    if (isAccept) {
                        permissionView.updateTipState(-1, false);
                        CameraUtilActivity.jump(AvatarBigActivity.this, 1002);
                    } else {
                        // 提示
                        ToastUtil.showCustomToast(R.string.Enable_camera_permission);
                        permissionView.updateTipState(1, true);
                    }
                }
            });
        }
    }

    /**
     * outPath goes to requestPostUrl as an extra argument; the policy branch of requestSuccessData
     * hands its identifying value to HttpClient.upload.
     */
    private void requestPolicyData(final String outPath) {
        progressDialogShow();
        HashMap<String, String> params = new HashMap<>();
        // Asks for an upload policy for the user/avatar directory.
        params.put("dir", "user/avatar");
        requestPostUrl("upload/policy.do", params, outPath);
    }

    /**
     * outpath here is the storage key from the upload policy, not a local file path.
     */
    private void requestSaveAvatar(String outpath) {
        progressDialogShow();
        HashMap<String, String> params = new HashMap<>();
        params.put("avatarPath", outpath);
        requestPostUrl("user/saveAvatar.do", params);
    }

    private void requestUserData() {
        // Takes no parameters, so null is passed.
        requestPostUrl("user/get.do", null);
    }

    @Override
    protected void requestSuccessData(String action, String data, String identifying) {
        // Dispatches on the action string; any action other than the three known ones is ignored.
        if ("user/get.do".equals(action)) {
            super.requestSuccessData(action, data, identifying);
            UserBean userBean = JsonUtil.fromJson2(data, UserBean.class);
            UserInfo.getInstance().setUserInfo(userBean);
            setData();
        } else if ("upload/policy.do".equals(action)) {
            final PolicyBean policyBean = JsonUtil.fromJson2(data, PolicyBean.class);
            // If the policy check fails, nothing is uploaded and no message is shown here.
            if (ResponseHandler.checkResult(policyBean)) {
                // policyBean is final so the callback can read its key; an upload error shows a
                // toast and ends the chain.
                HttpClient.getInstance().upload(policyBean, identifying, new HttpClient.HttpCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.showCustomToast(R.string.Photo_upload_failed);
                    }

                    @Override
                    public void onSuccess(int action, String retMsg) {
                        // 保存头像
                        requestSaveAvatar(policyBean.key);
                    }
                });
            }
        } else if ("user/saveAvatar.do".equals(action)) {
            super.requestSuccessData(action, data, identifying);
            BaseBean baseBean = JsonUtil.fromJson2(data, BaseBean.class);
            // On success the user is refetched, so setData redraws with the new urls; on failure a
            // toast is shown.
            if (ResponseHandler.isSuccess(baseBean)){
                // 成功！跟新数据
                requestUserData();
            }else{
                ToastUtil.showCustomToast(R.string.Violate_national_laws);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so cancelled picks are ignored; for those results an
        // intent with extras is expected.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // 相册
                    data.getStringExtra("picturePath");
                    String path2 = data.getStringExtra("outPutPath");
                    // An empty output path starts no upload.
                    if (!TextUtils.isEmpty(path2)) {
                        requestPolicyData(path2);
                    }
                    break;
                case 1002:
                    // 相机
                    data.getStringExtra("picturePath");
                    String path4 = data.getStringExtra("outPutPath");
                    if (!TextUtils.isEmpty(path4)) {
                        requestPolicyData(path4);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the permission tip is visible, back hides it and consumes the key; otherwise the
        // default handling runs.
        if (KeyEvent.KEYCODE_BACK == keyCode && permissionView.getVisibility() == View.VISIBLE) {
            permissionView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(permissionView, View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
