// Stand-in for Android-Image-Cropper (CropImage): a small working replacement. activity(uri) builds
// the request that CropImageActivity carries out; getActivityResult reads its answer.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_OUTPUT = "CROP_IMAGE_EXTRA_OUTPUT";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String EXTRA_WIDTH = "CROP_IMAGE_EXTRA_WIDTH";
    static final String EXTRA_HEIGHT = "CROP_IMAGE_EXTRA_HEIGHT";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result in the data of a crop answer, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        // Any non-null intent gives a result, with a null Uri when no crop answer is in it. The
        // library instead returns the parcelable result extra, which is null when it is absent and
        // carries the error after a failure.
        return new ActivityResult(data.<Uri>getParcelableExtra(EXTRA_RESULT));
    }

    public static final class ActivityBuilder {

        private final Intent intent = new Intent();

        private ActivityBuilder(Uri source) {
            intent.putExtra(EXTRA_SOURCE, source);
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            intent.putExtra(EXTRA_OUTPUT, outputUri);
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            intent.putExtra(EXTRA_ASPECT_X, aspectRatioX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectRatioY);
            return this;
        }

        public ActivityBuilder setRequestedSize(int reqWidth, int reqHeight) {
            intent.putExtra(EXTRA_WIDTH, reqWidth);
            intent.putExtra(EXTRA_HEIGHT, reqHeight);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
