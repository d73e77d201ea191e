/*
 * Takes a photo with the system camera into a timestamped PNG in the temp directory, crops it
 * square with the CropImage library, and returns both file paths to the caller with RESULT_OK.
 * initContentView launches the capture. onActivityResult routes by request code from capture to
 * crop to result, and a cancel at any stage finishes with no data. If the library crop returns
 * code 204, the system crop intent built by crop() is used instead. getcropPictureUri sets
 * outPutPath as a side effect, and getPicture later returns that path.
 */
package com.tordania.android.ui.set;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import butterknife.BindView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.util.CameraMediaUtils;
import com.tordania.android.util.DeviceUtils;
import com.tordania.android.util.FileUtils;

import java.io.File;

public class CameraUtilActivity extends BaseActivity {
    @BindView(R.id.activity_camerautil_pictureImg)
    ImageView pictureImg;
    /**
     * Request code for the camera capture; it is distinct from requestCrop_code and from the
     * library's crop request code.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1002;
    private static final int requestCrop_code = 1000;
    /**
     * Camera output file; it is set before capture and returned as picturePath.
     */
    private String selectOriginPath;
    /**
     * Cropped file path, taken from the library's result URI or set ahead of time by
     * getcropPictureUri for the system crop.
     */
    private String outPutPath;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_camerautil;
    }

    public static void jump(Activity context, final int requestCode) {
        Intent intent = new Intent(context, CameraUtilActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContentView() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        selectOriginPath = FileUtils.getTempDirPath() + "/" + System.currentTimeMillis() + "raw.png";
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.toUri(this, new File(selectOriginPath)));
        // When no app can handle the capture intent, nothing is launched and this screen stays
        // open without setting a result.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {//裁剪页面返回
            if (resultCode == RESULT_OK) {
                //保存成功
                outPutPath = FileUtils.getPathFromUri(CameraUtilActivity.this, CropImage.getActivityResult(data).getUri());
                getPicture();
            } else if (resultCode == 204) {//裁剪出错
                // Falls back to the system crop on the same camera file. Output sizes 0,0 omit the
                // outputX/outputY extras, and the ratio is 1:1.
                startActivityForResult(crop(this, FileUtils.toUri(this, FileUtils.ensureDirectory(selectOriginPath)), 0, 0, 1, 1), requestCrop_code);
            } else if (resultCode == RESULT_CANCELED) {//取消编辑
                finish();
            }
        } else if (requestCode == requestCrop_code) {
            // For the system crop, outPutPath was set when the intent was built, not from the
            // returned data.
            if (resultCode == RESULT_OK) {
                //保存成功
                getPicture();
            } else if (resultCode == RESULT_CANCELED) {//取消编辑
                finish();
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                //保存成功
                selectPicture(selectOriginPath);
            } else if (resultCode == RESULT_CANCELED) {//取消编辑
                finish();
            }
        }
    }

    /**
     * picturePath is always the uncropped camera file; the cropped file goes under outPutPath.
     */
    private void getPicture() {
        Intent intent = new Intent();
        intent.putExtra("picturePath", selectOriginPath);//原图
        intent.putExtra("outPutPath", outPutPath);//编辑后的图片
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Stores the path so the 204 fallback crops the same source. The crop writes a separate
     * timestamped PNG at a 1:1 ratio with no size cap.
     */
    public void selectPicture(String imagePathPre) {
        selectOriginPath = imagePathPre;
        Uri sourceUri = FileUtils.toUri(this, FileUtils.ensureDirectory(imagePathPre));
        String destPath = FileUtils.getTempDirPath() + "/" + System.currentTimeMillis() + "picture.png";
        Uri destUri = Uri.parse("file://" + destPath);
        CropImage.activity(sourceUri)
                .setOutputUri(destUri)
                .setAspectRatio(1, 1)
                .start(this);
    }

    /**
     * Same as the path variant but takes a URI, caps output at 300x300, and leaves
     * selectOriginPath unchanged.
     */
    public void selectPicture(Uri sourceUri) {
        String destPath = FileUtils.getTempDirPath() + "/" + System.currentTimeMillis() + "picture.png";
        Uri destUri = Uri.parse("file://" + destPath);
        CropImage.activity(sourceUri)
                .setOutputUri(destUri)
                .setAspectRatio(1, 1)
                .setRequestedSize(300, 300)
                .start(this);
    }

    /**
     * 裁剪图片
     *
     * @param activity
     * @param uri
     * @param outputX    裁剪后的宽
     * @param outputY    裁剪后的高
     * @param aspectRatioX 裁剪区域宽度的比例
     * @param aspectRatioY 裁剪区域高度的比例
     */
    public Intent crop(Activity activity, Uri uri, int outputX, int outputY, int aspectRatioX, int aspectRatioY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例
        if (aspectRatioX != 0 && aspectRatioX == aspectRatioY && Build.MANUFACTURER.equals("HUAWEI")) {
            //华为机型的1:1比例改用9998:9999
            aspectRatioX = 9998;
            aspectRatioY = 9999;
        }

        // outputX,outputY 是剪裁图片的宽高
        if (outputX != 0 && outputY != 0) {
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
        }
        // Ratio extras are sent unless both values are 0. On the matched manufacturer, 1:1 is sent
        // as 9998:9999.
        if (aspectRatioX != 0 || aspectRatioY != 0) {
            intent.putExtra("aspectX", aspectRatioX);
            intent.putExtra("aspectY", aspectRatioY);
        }
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // Grants the receiving crop app read access to the source URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0版本后
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Calling getcropPictureUri here also sets outPutPath, so each built intent writes to a
        // new file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getcropPictureUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Asks for the result in the output file rather than as data in the returned intent.
        intent.putExtra("return-data", false);
        return intent;
    }

    private Uri getcropPictureUri(){
        Uri uri = null;
        if (DeviceUtils.isAndroidROrLater()) {
            uri = CameraMediaUtils.insertImageUri(System.currentTimeMillis() + ".jpg");
            outPutPath = CameraMediaUtils.getImagePath(uri);
        } else {
            outPutPath = CameraMediaUtils.getCameraDirectory() + "/" + System.currentTimeMillis() + ".jpg";
            uri = Uri.parse("file://" + outPutPath);
        }
        return uri;
    }
}
