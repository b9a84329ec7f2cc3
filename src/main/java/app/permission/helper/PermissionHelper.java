/*
 * Runs one runtime permission request from start to result. request checks which permissions are
 * still missing and may hand those that need an explanation to the RationaleListener; otherwise it
 * adds a RequestFragment and asks the system through it. The fragment passes the result back to
 * onRequestResult, which sends permissions refused for good to the DeniedListener, or ends the
 * request. finish splits every requested permission into granted and denied and tells the result
 * listener once. Every step re-reads the grant state from the activity rather than trusting
 * earlier lists.
 */
package app.permission.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import app.permission.listener.DeniedListener;
import app.permission.listener.PermissionResultListener;
import app.permission.listener.RationaleListener;
import app.permission.request.PermissionDeniedHandler;
import app.permission.request.PermissionRequestHandler;
import app.permission.request.RationaleHandler;

/**
 * Runtime permission requests from an activity or a fragment. The request itself goes through a
 * fragment without a view that is added to the activity for the time of the request, so the
 * result comes back to this class rather than to the caller's activity.
 */
public final class PermissionHelper {

    /**
     * Tag under which each RequestFragment is added; one is added per system request.
     */
    private static final String TAG = "app.permission.helper.PermissionHelper";
    /**
     * RequestFragment ignores permission results that carry any other request code.
     */
    private static final int REQUEST_CODE = 0x4d50;

    private final FragmentActivity activity;

    private PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionHelper fromActivity(FragmentActivity activity) {
        return new PermissionHelper(activity);
    }

    public static PermissionHelper fromFragment(Fragment fragment) {
        return new PermissionHelper(fragment.requireActivity());
    }

    /**
     * Copies the raw list into its own list, so later changes to the caller's list do not reach
     * the request; an element that is not a String throws ClassCastException here.
     */
    public PermissionRequestHandler forPermissions(List permissions) {
        List<String> list = new ArrayList<>();
        for (Object permission : permissions) {
            list.add((String) permission);
        }
        return new Request(activity, list);
    }

    private static final class Request implements PermissionRequestHandler, RationaleHandler, PermissionDeniedHandler {
        private final FragmentActivity activity;
        private final List<String> permissions;
        private RationaleListener rationaleListener;
        private DeniedListener deniedListener;
        private PermissionResultListener resultListener;
        /**
         * Keeps the rationale to one showing per Request, so a second request call or the
         * rationale dialog's go-on button asks the system directly.
         */
        private boolean rationaleShown;

        Request(FragmentActivity activity, List<String> permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public void setRationaleListener(RationaleListener listener) {
            this.rationaleListener = listener;
        }

        @Override
        public void setDeniedListener(DeniedListener listener) {
            this.deniedListener = listener;
        }

        /**
         * If every permission is already granted, the listener is told at once with allGranted
         * true and no dialog appears. For example, with (CAMERA, RECORD_AUDIO) and CAMERA granted,
         * only RECORD_AUDIO is missing and asked for.
         */
        @Override
        public void request(PermissionResultListener listener) {
            this.resultListener = listener;
            List<String> missing = missing();
            if (missing.isEmpty()) {
                finish();
                return;
            }
            // Only missing permissions for which the system advises a rationale are passed on; the
            // request then pauses until showRationaleDialog's buttons or another request call move
            // it on.
            if (rationaleListener != null && !rationaleShown) {
                List<String> explain = new ArrayList<>();
                for (String permission : missing) {
                    if (activity.shouldShowRequestPermissionRationale(permission)) {
                        explain.add(permission);
                    }
                }
                if (!explain.isEmpty()) {
                    rationaleShown = true;
                    rationaleListener.onRationale(this, explain);
                    return;
                }
            }
            requestNow(missing);
        }

        /**
         * Recomputed at each step because grants can change between the dialogs.
         */
        private List<String> missing() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            return missing;
        }

        private void requestNow(List<String> missing) {
            FragmentManager manager = activity.getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            // The fragment is added synchronously so that it is attached before requestPermissions
            // on the next line; allowing state loss lets this run after the activity has saved its
            // state.
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        /**
         * The fragment's result arrays are not used; the outcome is read again from
         * checkSelfPermission.
         */
        void onRequestResult(RequestFragment fragment) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            List<String> refusedForGood = new ArrayList<>();
            for (String permission : missing()) {
                // A permission still missing after the request, for which the system no longer
                // advises a rationale, counts as refused for good.
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    refusedForGood.add(permission);
                }
            }
            // Without a DeniedListener, or with nothing refused for good, the request ends here,
            // possibly with some permissions denied.
            if (deniedListener != null && !refusedForGood.isEmpty()) {
                deniedListener.onDenied(this, refusedForGood);
            } else {
                finish();
            }
        }

        /**
         * Covers all requested permissions, not only those just asked for; the listener is cleared
         * before the call, so each request call reports at most once.
         */
        private void finish() {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            PermissionResultListener listener = resultListener;
            resultListener = null;
            if (listener != null) {
                listener.onResult(denied.isEmpty(), granted, denied);
            }
        }

        @Override
        public void showRationaleDialog(List permissions, String title, String message, String cancelText) {
            // The dialog cannot be cancelled, so it ends only through a button: going on asks for
            // whatever is still missing at that moment, cancelling ends the request.
            new AlertDialog.Builder(activity)
                    .setMessage(title)
                    .setPositiveButton(message, (dialog, which) -> requestNow(missing()))
                    .setNegativeButton(cancelText, (dialog, which) -> finish())
                    .setCancelable(false)
                    .show();
        }

        @Override
        public void showDeniedDialog(List permissions, String title, String message, String cancelText) {
            new AlertDialog.Builder(activity)
                    .setMessage(title)
                    .setPositiveButton(message, (dialog, which) -> {
                        // Opens this app's page in the system settings; finish runs straight
                        // after, so the result is reported before any change made there.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                        finish();
                    })
                    .setNegativeButton(cancelText, (dialog, which) -> finish())
                    .setCancelable(false)
                    .show();
        }
    }

    /** Carries one request's system dialog; it has no view. */
    public static final class RequestFragment extends Fragment {
        Request request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // request is cleared before use, so a repeated result for the same fragment does
            // nothing.
            if (requestCode == REQUEST_CODE && request != null) {
                Request r = request;
                request = null;
                r.onRequestResult(this);
            }
        }
    }
}
