/*
 * Permission helpers. The request methods build a PermissionRequest chain that names the
 * permissions, a rationale and sometimes a dialog shown on denial, run it asynchronously, and pass
 * only the allGranted flag to a PermissionResultCallBack, which may be null. checkCameraPermission
 * and checkAudioPermission confirm access by actually opening the camera or recording from the
 * microphone. checkPermission asks AppOps through reflection, and the GPS helpers check the GPS
 * provider and open the location settings screen.
 */
package org.mp.foundation.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Method;
import java.util.List;

import org.mp.foundation.R;
import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;

public class PermissionUtil {

    /**
     * On Android R (API 30) and later, only READ_PHONE_STATE is requested, with the phone-state
     * rationale and no denial dialog. Earlier versions also request read and write external
     * storage, with the storage rationale and a denial dialog. The result arrives later through
     * the callback, not on return.
     */
    public static void checkAndRequestStorageAndPhoneStatePermissions(final FragmentActivity topActivity, final PermissionResultCallBack permissionResultCallBack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PermissionRequest.permissionsFor(topActivity, Manifest.permission.READ_PHONE_STATE)
                    .showRationale(topActivity.getString(R.string.PermissionPhoneState), topActivity.getString(R.string.OK))
                    .execute(new PermissionResultCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> mGrantedPermissions, List<String> mDeniedPermissions) {
                            // Only the overall flag is forwarded; the granted and denied lists are
                            // dropped.
                            if (permissionResultCallBack != null) {
                                permissionResultCallBack.result(allGranted);
                            }
                        }
                    });
        } else {
            PermissionRequest.permissionsFor(topActivity, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .showRationale(topActivity.getString(R.string.PermissionStorage), topActivity.getString(R.string.OK))
                    .showDeniedDialog(topActivity.getString(R.string.PermissionPhoto), topActivity.getString(R.string.OK))
                    .execute(new PermissionResultCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> mGrantedPermissions, List<String> mDeniedPermissions) {
                            if (permissionResultCallBack != null) {
                                permissionResultCallBack.result(allGranted);
                            }
                        }
                    });
        }
    }

    /**
     * From TIRAMISU (API 33) on, READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are requested. Earlier
     * versions fall back to the read and write external storage pair with a denial dialog.
     */
    public static void checkPhotoPermission(final FragmentActivity topActivity, final PermissionResultCallBack permissionResultCallBack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionRequest.permissionsFor(topActivity, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                    .showRationale(topActivity.getString(R.string.PermissionPhoto), topActivity.getString(R.string.OK))
                    .execute(new PermissionResultCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> mGrantedPermissions, List<String> mDeniedPermissions) {
                            if (permissionResultCallBack != null) {
                                permissionResultCallBack.result(allGranted);
                            }
                        }
                    });
        } else {
            PermissionRequest.permissionsFor(topActivity,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .showRationale(topActivity.getString(R.string.PermissionStorage), topActivity.getString(R.string.OK))
                    .showDeniedDialog(topActivity.getString(R.string.PermissionPhoto), topActivity.getString(R.string.OK))
                    .execute(new PermissionResultCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> mGrantedPermissions, List<String> mDeniedPermissions) {
                            if (permissionResultCallBack != null) {
                                permissionResultCallBack.result(allGranted);
                            }
                        }
                    });
        }
    }
    /**
     * 检测GPS是否打开
     */
    public static boolean checkGps(Context mContext) {

        // Only the GPS provider is checked, so location that is available only from the network
        // still returns false.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        //检查GPS是否打开
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {

            return false;
        }
    }

    /**
     * 跳转GPS设置界面
     */
    public static void openGPS(Context mContext) {
        // Opens the system location settings screen; whether GPS was turned on there is not
        // reported back.
        Intent GPSIntent = new Intent();
        GPSIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mContext.startActivity(GPSIntent);

    }

    /**
     * Tests access by opening the default camera and applying its own parameters back to it. Any
     * exception, including the one from calling setDisplayOrientation when Camera.open() returns
     * null on a device with no back-facing camera, makes the result false.
     */
    public static boolean checkCameraPermission() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(90);
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        // The camera is released on both paths so that it is not left held after the probe.
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * A granted RECORD_AUDIO permission alone is not trusted. The method also starts a 44100 Hz
     * stereo 16-bit recording and tries to read from it.
     */
    public static boolean checkAudioPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        int minBufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
        try {
            mRecorder.startRecording();
            if (mRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING || mRecorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                // A recorder still reporting STOPPED right after startRecording is treated as
                // usable. Otherwise, reading 1024 bytes must return a positive count that is not
                // ERROR_INVALID_OPERATION.
                if (mRecorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    return true;
                }
                int numOfReadBytes = mRecorder.read(new byte[1024], 0, 1024);
                if (numOfReadBytes != AudioRecord.ERROR_INVALID_OPERATION && numOfReadBytes > 0) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after any of the returns above, stopping and releasing the recorder. Errors
            // from stop are only printed, so the value already chosen is still returned.
            try {
                mRecorder.stop();
                mRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached only when an exception is thrown inside the try block.
        return false;
    }

    /**
     * AppOps operation codes meant for the code argument of checkPermission.
     */
    public static final int OP_READ_CONTACTS = 4;

    public static final int OP_WRITE_CONTACTS = 5;

    /**
     * 判断 用户是否允许指定的权限操作
     *
     * @param context
     * @param code       AppOps 操作码，如 OP_READ_CONTACTS、OP_WRITE_CONTACTS
     */
    public static boolean checkPermission(Context context, int code) {
        // Uses reflection to find AppOpsManager.checkOp(int, int, String) and calls it with the
        // code, Binder.getCallingUid() and the package name. Outside an incoming binder call,
        // getCallingUid returns the app's own uid. A result of 0 means allowed; any other mode, or
        // any exception such as a missing method, gives false.
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Class<?> clazz = appOpsManager.getClass();
            Class[] classes = new Class[3];
            classes[0] = int.class;
            classes[1] = int.class;
            classes[2] = String.class;
            Method checkOp = clazz.getDeclaredMethod("checkOp", classes);
            Object[] parameters = new Object[3];
            parameters[0] = code;
            parameters[1] = Binder.getCallingUid();
            parameters[2] = context.getPackageName();
            checkOp.setAccessible(true);
            Object mode = checkOp.invoke(appOpsManager, parameters);
            if (mode instanceof Integer) {
                if (((int) mode) == 0) {//允许访问
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A plain runtime-permission check, unlike the AppOps query in checkPermission.
     */
    public static boolean checkContactsReadPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else
            return false;
    }

    /**
     * Receives only whether every requested permission was granted.
     */
    public interface PermissionResultCallBack {
        void result(boolean granted);
    }

}
