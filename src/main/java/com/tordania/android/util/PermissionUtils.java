/*
 * Checks and requests runtime permissions for storage, camera, microphone and notifications. Each
 * request first checks with isDenied. When nothing is missing, the callback gets true on the
 * calling thread. Otherwise a PermissionFragment is added to the activity; it asks the system in
 * its onCreate and reports true only if every permission came back granted. The fragment carries
 * its permissions and callback in plain fields, so they exist only on the instance that request()
 * built. A null callback is accepted everywhere and simply gets no answer.
 */
package com.tordania.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Runtime permissions. A request answers at once when everything is granted already; otherwise a
 * headless fragment asks the system and hands the result to the callback.
 */
public class PermissionUtils {

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * Picks the storage set by API level: 33 and up asks only for image media, 29 to 32 asks for
     * read access, and older levels ask for read and write together.
     */
    private static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * True as soon as any one permission is not granted; an empty array counts as granted.
     */
    private static boolean isDenied(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean isStoragePermissionDenied(Activity activity) {
        return isDenied(activity, storagePermissions());
    }

    public static boolean isCameraDenied(Activity activity) {
        return isDenied(activity, new String[]{Manifest.permission.CAMERA});
    }

    public static boolean isRecordAudioDenied(Activity activity) {
        return isDenied(activity, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    public static void requestStoragePermission(FragmentActivity activity, PermissionCallback callback) {
        request(activity, storagePermissions(), callback);
    }

    public static void requestCameraPermission(FragmentActivity activity, PermissionCallback callback) {
        request(activity, new String[]{Manifest.permission.CAMERA}, callback);
    }

    public static void requestRecordAudioPermission(FragmentActivity activity, PermissionCallback callback) {
        request(activity, new String[]{Manifest.permission.RECORD_AUDIO}, callback);
    }

    /**
     * Before Android 13 notifications need no runtime permission; the result then says whether
     * they are on.
     */
    public static void requestNotificationPermission(FragmentActivity activity, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (callback != null) {
                callback.onResult(NotificationManagerCompat.from(activity).areNotificationsEnabled());
            }
            return;
        }
        request(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, callback);
    }

    private static void request(FragmentActivity activity, String[] permissions, PermissionCallback callback) {
        if (!isDenied(activity, permissions)) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        // The fields are set before the add is committed, because onCreate reads them;
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state.
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionUtils").commitAllowingStateLoss();
    }

    /**
     * Asks for the permissions once it is added and removes itself after the answer.
     */
    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 1;
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system after the request was lost; nothing left to answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Calling requestPermissions on the fragment routes the answer to this fragment's
            // onRequestPermissionsResult with REQUEST_CODE.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Results for other request codes are ignored and leave the fragment in place.
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result, as when the request is interrupted, counts as denied; otherwise one
            // denial fails the whole request, e.g. camera granted and audio denied gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // The removal is committed before the callback runs, so it stands even if the callback
            // throws.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onResult(granted);
            }
        }
    }
}
