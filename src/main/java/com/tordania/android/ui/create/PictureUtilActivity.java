/*
 * Picks an image and, depending on the type extra, returns it as is or crops it first. A
 * PictureSelectFragment in the frame reports the chosen path to selectPicture. That method either
 * returns at once or starts the CropImage cropper at 1:1 or 9:16. The cropper's result comes back
 * in onActivityResult, where an error falls back to the system crop intent built by crop.
 * Successful paths end in getPicture, which returns the picked path, the output path and the type
 * to the caller.
 */
package com.tordania.android.ui.create;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.theartofdev.edmodo.cropper.CropImage;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.create.fragment.PictureSelectFragment;
import com.tordania.android.util.CameraMediaUtils;
import com.tordania.android.util.DeviceUtils;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.GlideImageUtils;

/**
 * 图片选择及裁剪页面
 *
 */
public class PictureUtilActivity extends BaseActivity implements PictureSelectFragment.ViewClickListener, PictureSelectFragment.SelectPictureListener{
    //共用跳转代码块====
    public static final int TYEP_SELECTIMG_ONLY = 0;//只选择图片===返回选取图片路径
    public static final int TYEP_SELECTIMG_CROPIMG11 = 1;//选取图片1:1裁剪===返回裁剪后的图片路径
    public static final int TYEP_ORIGINIMG_CROPIMG11 = 2;//传入图片路径1:1裁剪===返回裁剪后的图片路径
    public static final int TYEP_SELECTIMG_CROPIMG169 = 3;//选取图片9:16裁剪===返回裁剪后的图片路径

    public static final String KEY_TYPE = "type";
    public static final String KEY_PICTUREPATH = "picturePath";
    public static final String KEY_OUTPUTPATH = "outPutPath";
    public static final String KEY_CANCEL = "cancel";

    /**
     * Starts this screen for a result. selectOriginPath matters for type 2, where that file is
     * cropped without showing the picker.
     */
    public static void jump(Activity context, int type, String selectOriginPath,int requestCode){
        Intent intent = new Intent(context,PictureUtilActivity.class);
        intent.putExtra(KEY_TYPE,type);
        intent.putExtra("selectOriginPath",selectOriginPath);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Request code for the system crop fallback; it is only compared inside this activity.
     */
    private static final int requestCrop_code = 1000;
    @BindView(R.id.activity_pictureutil_pictureSelectFrame)
    FrameLayout pictureSelectFrame;
    @BindView(R.id.activity_pictureutil_pictureImg)
    ImageView pictureImg;//用于展示选取的图片


    private PictureSelectFragment selectPictureFragment;
    /**
     * Set from the cropper's result or by getcropPictureUri; it stays null for type 0.
     */
    private String outPutPath;//输出路径
    /**
     * Select-only is kept when the intent has no type extra.
     */
    private int type = TYEP_SELECTIMG_ONLY;
    private String selectOriginPath;//原始路径===若是上一次编辑的名片背景需要再次裁剪传值进来

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pictureutil;
    }


    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected void initContentView() {
        type = getIntent().getIntExtra(KEY_TYPE,type);
        selectOriginPath = getIntent().getStringExtra("selectOriginPath");

        // The picker fragment is placed in the frame with this activity as both its click and
        // selection listener. The replace is also reported to VdsAgent.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        selectPictureFragment = new PictureSelectFragment();
        selectPictureFragment.setClickListener(this);
        selectPictureFragment.setSelectPictureListener(this);
        FragmentTransaction replaceTransaction = transaction.replace(R.id.activity_pictureutil_pictureSelectFrame, selectPictureFragment);
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.activity_pictureutil_pictureSelectFrame, selectPictureFragment, replaceTransaction);
        replaceTransaction.commit();

        pictureImg.setVisibility(View.GONE);

        //若想对传入的图片进行裁剪，则直接显示在图片展示区，方便用户看到原始内容，展示图片立即隐藏图片选择的界面
        if(type == TYEP_ORIGINIMG_CROPIMG11 && FileUtils.fileExists(selectOriginPath)){
            // Type 2 with an existing file skips picking: the file is shown in pictureImg and
            // passed to selectPicture, which starts the 1:1 cropper at once.
            pictureImg.setVisibility(View.VISIBLE);
            GlideImageUtils.loadImage("file://"+selectOriginPath,pictureImg);
            selectPicture(selectOriginPath);
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 203: 裁剪页面返回
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            if (resultCode == RESULT_OK) {
                // The cropped file's URI is turned into a path and returned alongside the picked
                // path.
                String path = FileUtils.getPathFromUri(this,CropImage.getActivityResult(data).getUri());
                outPutPath = path;
                getPicture();
                return;
            }
            // 204: 裁剪出错，改用系统裁剪
            if (resultCode == 204) {
                // The fallback opens the system crop on the original path as crop(this, uri, 0, 0,
                // 1, 1), that is 1:1 with no fixed output size. getcropPictureUri sets outPutPath
                // while this intent is built.
                startActivityForResult(crop(this,FileUtils.toUri(this,FileUtils.ensureDirectory(selectOriginPath)),0,0,1,1),requestCrop_code);
                return;
            }
            if(resultCode == RESULT_CANCELED){
                //  取消返回===直接结束
                cancel();
            }
            // Other cropper result codes return without closing the screen.
            return;
        }
        else if(requestCode == requestCrop_code){
            // Success returns the outPutPath that getcropPictureUri set when the fallback intent
            // was built. A non-success result closes the screen only for type 2; other types stay
            // on the picker.
            if(resultCode == RESULT_OK){
                getPicture();
            }
            else if(type == TYEP_ORIGINIMG_CROPIMG11){
                finish();
            }
        }
    }

    /**
     * 相册选择界面监听事件
     * @param clickType
     */
    @Override
    public void clickView(int clickType) {
        // Only the cancel image closes the screen. No result is set, so the caller gets
        // RESULT_CANCELED.
        if(clickType == R.id.fragment_pictureselect_cancelImg){
            finish();
        }
    }

    @Override
    public void selectPicture(String path) {
        // Remembered so getPicture and the 204 fallback both use this path.
        selectOriginPath = path;
        if(type == TYEP_SELECTIMG_ONLY){
            //目标只需要选取原始图--直接返回
            getPicture();
            return;
        }
        //裁剪
        try {
            // The destination is a PNG in the temp directory named by the current time, so each
            // crop gets a new file.
            Uri uri = FileUtils.toUri(this,FileUtils.ensureDirectory(path));
            String cropPicturePath = FileUtils.getTempDirPath() +"/"+System.currentTimeMillis()+"picture.png";
            Uri destinationUri = Uri.parse("file://"+cropPicturePath);

            // Types 1 and 2 crop at 1:1 and type 3 at 9:16; any other type starts no cropper. The
            // result arrives under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            if(type== TYEP_SELECTIMG_CROPIMG11 || type == TYEP_ORIGINIMG_CROPIMG11){
                CropImage.activity(uri)
                        .setOutputUri(destinationUri)
                        .setAspectRatio(1,1)
                        .start(PictureUtilActivity.this);
            }
            else if(type ==TYEP_SELECTIMG_CROPIMG169){
                CropImage.activity(uri)
                        .setOutputUri(destinationUri)
                        .setAspectRatio(9,16)
                        .start(PictureUtilActivity.this);
            }
        } catch (Exception e) {
            // Any failure while building the URIs or starting the cropper closes the screen
            // without a result.
            finish();
        }
    }

    /**
     * Returns the picked path, the output path (null when nothing was cropped) and the type with
     * RESULT_OK, then closes.
     */
    private void getPicture(){
        //图片已选取
        Intent _data = new Intent();
        _data.putExtra(KEY_PICTUREPATH, selectOriginPath);
        _data.putExtra(KEY_OUTPUTPATH,outPutPath);
        _data.putExtra(KEY_TYPE,type);
        setResult(RESULT_OK, _data);
        finish();
    }

    /**
     * Reports a cancel with RESULT_OK plus a true cancel extra, so callers must check that extra
     * rather than the result code.
     */
    private void cancel(){
        Intent _data = new Intent();
        _data.putExtra(KEY_CANCEL, true);
        setResult(RESULT_OK,_data);
        finish();
    }

    /**
     * Builds the system crop intent. Output size is added only if both values are non-zero, and
     * the ratio only if either value is non-zero. Output goes as JPEG to the URI from
     * getcropPictureUri, and no bitmap is returned in the intent.
     */
    public Intent crop(Activity activity, Uri uri, int outputX, int outputY, int aspectX, int aspectY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //这个地方是说和最后裁剪的该剪裁成的形状那么大,宽和高比例就变成了几比几
        if (aspectX != 0 && aspectX == aspectY && Build.MANUFACTURER.equals("HUAWEI")) {
            aspectX = 9998;
            aspectY = 9999;
        }
        if (outputX != 0 && outputY != 0) {
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
        }
        if (aspectX != 0 || aspectY != 0) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }
        intent.putExtra("scale", true);

        //去除黑边
        intent.putExtra("scaleUpIfNeeded", true);
        // On API 24 and later the crop app is granted read access to the source URI.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getcropPictureUri());
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 是否去除面部检测
        intent.putExtra("return-data", false);

        return intent;
    }

    /**
     * On Android R or later this inserts a MediaStore image entry named by the current time and
     * reads its path back. Earlier versions use a timestamped file in the camera directory. Either
     * way outPutPath is set as a side effect.
     */
    private Uri getcropPictureUri(){
        Uri uri;
        if (DeviceUtils.isAndroidROrLater()) {
            uri = CameraMediaUtils.insertImageUri(System.currentTimeMillis()+".jpg");
            outPutPath = CameraMediaUtils.getImagePath(uri);
        } else {
            outPutPath = CameraMediaUtils.getCameraDirectory() + "/" + System.currentTimeMillis() + ".jpg";
            uri = Uri.parse("file://" + outPutPath);
        }
        return uri;
    }
}
