/*
 * Provides an abstract fragment base that wraps each subclass's content view in a vertical
 * LinearLayout, optionally topped by an inflated Toolbar header, and calls initData once after
 * that wrapper is first built. Subclasses supply initView and initData, and the header helpers
 * expect mHeaderView to exist, so they belong after onCreateView. Permission requests share one
 * request code, and onRequestPermissionsResult routes each result to the overridable
 * onPermissionGranted and onPermissionDenied hooks, opening a settings prompt on any denial. The
 * dialog helpers share mConfirmDialog and dismiss the previous dialog before replacing it. The QR
 * save path runs a cache write and then a public copy through RxJava, passing the cached file
 * between the two steps through targetPath.
 */
package org.mp.base.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.util.image.ACBitmapUtils;
import com.mindmatrix.mp.R;

import app.country.QrCodeDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.chat4.LocaleTimeFormatter;

import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;
import app.util.DisplayUtils;

import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.ImageUtils;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.PermissionUtil;

import app.login.LoginApi;

public abstract class BaseFragment extends RxFragment {

    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    public Context mContext;
    /**
     * Kept across view recreation, so initView runs at most once per fragment instance.
     */
    private View mFragmentView;
    /**
     * The one confirm dialog this fragment manages; each show helper dismisses the current one
     * before creating the next.
     */
    public ConfirmDialog mConfirmDialog;

    private static final String TAG = "BaseFragment";

    private TextView tvTitle;
    /**
     * Created in onCreateView only when isHideHeader is true; setupHeaderView, updateTitle and
     * updateTitleLeftAttr dereference it without a null check.
     */
    public Toolbar mHeaderView;

    /**
     * Defaults to true, and when true onCreateView adds the header, so setHideHeaderView only has
     * an effect before the first onCreateView.
     */
    private boolean isHideHeader = true;

    /**
     * Built once; later onCreateView calls return this same wrapper.
     */
    private LinearLayout mParentView;

    /**
     * Shared by every request path; onRequestPermissionsResult ignores results carrying any other
     * code.
     */
    private static final int CHECK_PERMISSION_CODE = 10086;
    public QrCodeDialog qrCodeDialog;

    /**
     * Makes the header toolbar the host's support action bar and hides its built-in title, because
     * the title is shown in tvTitle instead; the host must be an AppCompatActivity.
     */
    protected void addOptionsMenu() {
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mHeaderView);
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setDisplayShowTitleEnabled(false);
    }

    /**
     * Returns false at once on any 0 entry, even if a 2 came earlier; otherwise any 2 opens a
     * settings prompt and returns false; other values, null or empty input return true. Example:
     * (1,2) shows the prompt and returns false, (2,0) returns false with no prompt, (1,1) returns
     * true.
     */
    public boolean checkMultPermission(String message, int... permissionsType) {
        if (permissionsType != null && permissionsType.length != 0) {
            boolean isCanAsk = false;
            for (int permissionType : permissionsType) {
                if (permissionType == 0) {
                    return false;
                }
                if (permissionType == 2) {
                    isCanAsk = true;
                }
            }
            if (isCanAsk) {
                showDialogOnlyConfirm(getString(R.string.request_per), message,
                        getString(R.string.GoSetting), new ConfirmDialog.ConfirmClickListener() {
                            @Override
                            public void doConfirm() {
                                dismissDialog();
                                jump2PermissionSettings();
                            }
                        });
                return false;
            }
        }
        return true;
    }

    /**
     * An already granted permission calls onPermissionGranted synchronously with no request;
     * otherwise the result comes back later through onRequestPermissionsResult.
     */
    public void checkPermission(String permission, String message) {
        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(permission);
            return;

        }

        if (!TextUtils.isEmpty(message)) {
            // The explanation dialog is used only when a message is given and the system says a
            // rationale should be shown; in every other case the request is made directly.
            if (shouldShowRequestPermissionRationale(permission)) {
                showDialogOnlyConfirm(null, message, LocaleTimeFormatter.getStringOrError("request_per", R.string.request_per), new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void doConfirm() {
                        requestPermissions(new String[]{permission}, CHECK_PERMISSION_CODE);
                        dismissDialog();
                    }
                });
                return;
            }
        }
        requestPermissions(new String[]{permission}, CHECK_PERMISSION_CODE);
    }

    /**
     * Granted permissions fire onPermissionGranted right away, and the missing ones go out in a
     * single batched request, so one call can produce callbacks both now and later; when nothing
     * is missing no request is made.
     */
    public void checkPermissions(String... permissions) {
        List<String> permissionsLost = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                permissionsLost.add(permission);
            }
        }
        if (!permissionsLost.isEmpty()) {
            requestPermissions(permissionsLost.toArray(new String[permissionsLost.size()]), CHECK_PERMISSION_CODE);
        }
    }

    /**
     * Acts only when qrCodeDialog has been set; it then closes the confirm dialog and, if it is
     * showing, the QR dialog. Used on QR save failure before the failure dialog is shown.
     */
    protected void dismiss() {
        if (qrCodeDialog != null) {
            dismissDialog();
            if (qrCodeDialog.isShowing()) {
                qrCodeDialog.dismiss();
            }
        }
    }

    public void dismissDialog() {
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
    }

    protected void hideChatsBack() {
        if (mHeaderView != null) {
            mHeaderView.setNavigationIcon(null);
        }
    }

    /**
     * Uses the view's window token, so the view must be attached to a window for the hide to
     * apply.
     */
    public void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }

    /**
     * Delegates to the host; the cast requires the host to be a BaseActivity, and the call is
     * skipped when detached or finishing.
     */
    public void hideLoadingProgressDialog() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.hideLoadingProgressDialog();
        }
    }

    /**
     * Called at most once per instance, from onCreateView; the returned view is placed below the
     * optional header.
     */
    public abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState);

    /**
     * Runs right after the wrapper is assembled, so the views from initView already exist.
     */
    public abstract void initData();

    /**
     * Reports whether this specific view is the input method's active view, not whether the
     * keyboard is visible on screen.
     */
    public boolean isKeyboardShowed(View view) {
        if (view == null)
            return false;
        InputMethodManager imm = (InputMethodManager) view
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive(view)) {
            return true;
        }
        return false;
    }

    protected void jump2PermissionSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings screen needs a "package:" URI naming this app to open its details page.
        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Asks the host BaseActivity to remove this fragment; a failed cast or removal is swallowed,
     * and true is returned either way.
     */
    public boolean onBackPressed() {
        try {
            ((BaseActivity) getActivity()).removeFragment(this);
        } catch (Exception localException) {
            // ignored when the host is not a BaseActivity
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mFragmentView == null) {
            mFragmentView = initView(inflater, container, savedInstanceState);
        }
        if (mParentView == null) {
            mParentView = new LinearLayout(getActivity());
            mParentView.setOrientation(LinearLayout.VERTICAL);
            // A header is added only when the flag is true and no header was set earlier.
            if (mHeaderView == null && isHideHeader) {
                mHeaderView = (Toolbar) inflater.inflate(R.layout.header_view, null);
                mParentView.addView(mHeaderView);
            }
            mParentView.addView(mFragmentView);
            // Reached only on the first build, because mParentView is non-null afterwards, so
            // initData never repeats for the same instance.
            initData();
            return mParentView;
        }
        return mParentView;
    }

    public void onPermissionDenied(String permission) {
    }

    public void onPermissionFailure() {
    }

    public void onPermissionGranted(String permission) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CHECK_PERMISSION_CODE) {
            // An empty result array is treated as a failed request rather than a denial.
            if (grantResults.length <= 0) {
                onPermissionFailure();
                return;
            }
            boolean shouldShowSetting = false;
            // Pairs permissions[i] with grantResults[i]. Example: [granted, denied] calls
            // onPermissionGranted(p0), then onPermissionDenied(p1), then shows one settings dialog
            // after the loop.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                } else {
                    onPermissionDenied(permissions[i]);
                    shouldShowSetting = true;
                }
            }
            if (shouldShowSetting) {
                showPermissionSettingsDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Nothing happens when the storage and phone-state permissions are refused. When granted,
     * fastRegister runs until the fragment is destroyed, and each emitted string is treated as an
     * error message and toasted if it is non-empty.
     */
    protected void oneClickRegistration() {
        PermissionUtil.checkAndRequestStorageAndPhoneStatePermissions(getActivity(), new PermissionUtil
                .PermissionResultCallBack() {
            @Override
            public void result(boolean isGranted) {
                if (isGranted) {
                    LoginApi.fastRegister((BaseActivity) BaseFragment.this.getActivity())
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String errorMsg) throws Exception {
                                    showResult(errorMsg);
                                }

                                private void showResult(String msg) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                }
            }
        });
    }

    @SuppressLint("CheckResult")
    protected void saveQrCode(long accountId, Bitmap qrCodeBitmap) {
        saveQrCodeCacheImg(accountId, qrCodeBitmap)
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean isOk) throws Exception {
                        if (isOk) {
                            // Reads the targetPath set by the preceding cache write in the same
                            // chain, so the public copy is taken from that just-written file.
                            String path = ImageUtils.saveImageToPublicDirectory(getActivity(), targetPath, true);
                            if (TextUtils.isEmpty(path)) {
                                return false;
                            }
                            return true;
                        }
                        return false;
                    }
                })
                .onErrorReturnItem(false)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isOk) throws Exception {
                        // The result can arrive after the fragment detaches, and the toast and
                        // dialog both need an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        if (isOk) {
                            Toast.makeText(BaseFragment.this.getActivity(), LocaleTimeFormatter.getStringOrError("SaveSuccess", R
                                    .string.SaveSuccess), Toast.LENGTH_SHORT).show();
                        } else {
                            // Clears any open dialogs first so the failure message is not stacked
                            // under them.
                            BaseFragment.this.dismiss();
                            showDialogOnlyConfirm("", LocaleTimeFormatter.getStringOrError("SaveFailTryLater", R.string.SaveFailTryLater), LocaleTimeFormatter.getStringOrError("Confirm", R.string.Confirm), null);
                        }
                    }
                });
    }

    /**
     * Holds the path of the most recent cached QR image; each save overwrites it, so overlapping
     * saves share this value.
     */
    protected String targetPath;

    /**
     * Emits a single Boolean on the io scheduler and does not call onComplete. A null or recycled
     * bitmap yields false without touching targetPath. The file name is the temp directory plus
     * the account id, an underscore and the current millis, so account 42 at millis 123456 gives
     * the directory path followed by "42_123456". The image is written as a JPEG at quality 100,
     * and any write exception yields false.
     */
    protected Observable<Boolean> saveQrCodeCacheImg(final long accountId, final Bitmap qrCodeBitmap) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                boolean isSaved = false;
                if (qrCodeBitmap != null && !qrCodeBitmap.isRecycled()) {
                    try {
                        targetPath = FileLoader.getInstance().getTemporaryDir(10) + accountId + "_" + System.currentTimeMillis();
                        ACBitmapUtils.writeBitmapToUri(getActivity(), qrCodeBitmap, Uri.fromFile(new File(targetPath)), Bitmap.CompressFormat.JPEG, 100);
                        isSaved = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                e.onNext(isSaved);
            }
        }).subscribeOn(Schedulers.io());
    }

    public void setHeaderViewBg(int color) {
        if (mHeaderView != null) {
            // The argument is a color resource id resolved through ContextCompat, not an ARGB
            // value.
            mHeaderView.setBackgroundColor(ContextCompat.getColor(getActivity(), color));
        }
    }

    public void setHideHeaderView(boolean hideHeaderView) {
        isHideHeader = hideHeaderView;
    }

    /**
     * Sets the back icon, the title and then the action-bar binding, and needs a non-null header.
     */
    protected void setupHeaderView(String title) {
        mHeaderView.setNavigationIcon(R.drawable.main_chats_back);
        updateTitle(title);
        addOptionsMenu();
    }

    /**
     * Replaces and immediately shows a two-button dialog.
     */
    public void showDialog(String title, String message, String confirm, String cancel, final ConfirmDialog.CancelClickListener cancelClickListener, final ConfirmDialog.ConfirmClickListener confirmClickListener) {
        dismissDialog();
        mConfirmDialog = new ConfirmDialog(getActivity(), title, message, confirm, cancel, cancelClickListener, confirmClickListener);
        mConfirmDialog.show();
    }

    /**
     * Builds a replacement dialog with no cancel text or cancel listener and hides the cancel
     * button.
     */
    public void showDialogOnlyConfirm(String title, String message, String confirm, final ConfirmDialog.ConfirmClickListener confirmClickListener) {
        dismissDialog();
        mConfirmDialog = new ConfirmDialog(getActivity(),
                title,
                message,
                confirm,
                null,
                null,
                confirmClickListener);
        mConfirmDialog.hideCancleBtn();
    }

    /**
     * Requests an implicit show, which the input method may decline if the view lacks focus.
     */
    public void showKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void showLoadingProgressDialog(String msg) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null || activity.isFinishing()) return;
        activity.showLoadingProgressDialog(msg);
    }

    /**
     * Fixed-text prompt shown after any denial; both buttons dismiss it, and confirm also opens
     * the app settings page.
     */
    public void showPermissionSettingsDialog() {
        showDialog(null, "缺少必要权限\n导致功能无法正常使用", "去设置", "取消", new ConfirmDialog.CancelClickListener() {
            @Override
            public void doCancel() {
                dismissDialog();
            }
        }, new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void doConfirm() {
                dismissDialog();
                jump2PermissionSettings();
            }
        });
    }

    /**
     * Logs the class name, instance hash and intent before delegating; jump2PermissionSettings
     * also goes through this override.
     */
    @Override
    public void startActivity(Intent intent) {
        LogUtil.i(TAG, " ---------------> startActivity "
                + getClass().getSimpleName() + hashCode() + " intent: " + intent.toString());
        super.startActivity(intent);
    }

    /**
     * Looks up the title view inside the header once and caches it for later calls.
     */
    protected void updateTitle(String title) {
        if (tvTitle == null) {
            tvTitle = (TextView) mHeaderView
                    .findViewById(R.id.tv_header_title);
        }
        tvTitle.setText(title);
    }

    protected void updateTitleLeftAttr() {
        if (tvTitle == null) {
            tvTitle = (TextView) mHeaderView
                    .findViewById(R.id.tv_header_title);
        }
        // Turns off fitsSystemWindows so the manual status-bar top padding below sets the header's
        // top inset instead.
        mHeaderView.setFitsSystemWindows(false);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tvTitle.setLayoutParams(layoutParams);
        // Converts 19dp to pixels and truncates, so at density 2.0 this gives 38px of left
        // padding.
        int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, getResources().getDisplayMetrics());
        tvTitle.setPadding(paddingLeft, tvTitle.getPaddingTop(), tvTitle.getPaddingRight(),
                tvTitle.getPaddingBottom());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(requireActivity());
        mHeaderView.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Same as the seven-argument form with no cancel listener.
     */
    public void showDialogOnlyConfirm(String title, String message, String confirm, final ConfirmDialog.ConfirmClickListener confirmClickListener, final boolean canceledOnTouchOutside, final boolean cancelable) {
        showDialogOnlyConfirm(title, message, confirm, null, confirmClickListener, canceledOnTouchOutside, cancelable);
    }

    /**
     * Forwards the cancelable, text-view and message options to the host after the same detached
     * or finishing check.
     */
    public void showLoadingProgressDialog(final boolean cancelable, final boolean isTextView, String msg) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null || activity.isFinishing()) return;
        activity.showLoadingProgressDialog(cancelable, isTextView, msg);
    }

    /**
     * Like the four-argument form, but it also controls whether touching outside the dialog or
     * pressing back cancels it; the cancel listener is stored even though the cancel button is
     * hidden.
     */
    public void showDialogOnlyConfirm(String title, String message, String confirm, final ConfirmDialog.CancelClickListener cancelClickListener, final ConfirmDialog.ConfirmClickListener confirmClickListener, final boolean canceledOnTouchOutside, final boolean cancelable) {
        dismissDialog();
        mConfirmDialog = new ConfirmDialog(getActivity(),
                title,
                message,
                confirm,
                null,
                cancelClickListener,
                confirmClickListener);
        mConfirmDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mConfirmDialog.setCancelable(cancelable);
        mConfirmDialog.hideCancleBtn();
    }

}
