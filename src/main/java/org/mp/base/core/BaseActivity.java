/*
 * Base Android activity that other screens extend to get a shared set-up, fragment navigation
 * within one container, loading and confirm dialogs, keyboard helpers and lifecycle logging.
 * onCreate sets the status bar, portrait lock and swipe-back edge, runs crash recovery when a
 * stored flag is set, and only then calls onInitialize for the subclass. The fragment helpers
 * share the fields fragmentManager, containerId and currentFragment, so setRootFragment (or the
 * container form of addFragment) must run before pushFragment or addFragment(tag), which hide
 * currentFragment or add to containerId. The loading and confirm helpers keep one dialog each,
 * held in loadingDialog and confirmDialog, and the many short show/hide methods near the end all
 * forward to showLoading, dismissLoading and the confirm helpers.
 */
package org.mp.base.core;

import com.trello.rxlifecycle3.android.ActivityEvent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.mindmatrix.mp.R;

import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;

import app.user2.ContactsManager;

import app.data.DataRepository;
import app.data.DialogCache;
import app.data.UserManager;

import app.dialog2.LoadingDialog;
import app.dialog2.WideLoadingDialog;

import app.emoji.people.EmojiSpanFinder;

import app.expression.ExpressionRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.mp.foundation.language.LanguageHelper;
import org.mp.foundation.ui.swipeback.SwipeBackHelper;
import org.mp.foundation.ui.swipeback.SwipeBackLayout;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.DpUtils;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.mp.foundation.utils.StatusBarUtils;

import app.chat2.ContactSync;

public abstract class BaseActivity extends com.trello.rxlifecycle3.components.support.RxAppCompatActivity {
  /**
   * Created once and reused: the dialog type chosen on first creation stays for the life of the
   * activity.
   */
  private LoadingDialog loadingDialog;
  private SwipeBackHelper swipeBackHelper;
  private FragmentManager fragmentManager;
  /**
   * The fragment that receives back presses first in onKeyUp; it is updated by every navigation
   * method below.
   */
  private BaseFragment currentFragment;
  private int containerId;
  private boolean settingsOpened = false;
  public ConfirmDialog confirmDialog;

  /**
   * Exceptions from dismiss are logged and swallowed, so the callers (onDestroy, dismissLoading,
   * resetState) never fail here.
   */
  private void dismissLoadingDialog() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      try {
        loadingDialog.dismiss();
      } catch (Exception e) {
        LogUtil.e("tmessages", e);
      }
    }
  }

  // Re-initialises the logged-in user's data after the app crashed.
  private void checkCrashRecovery() {
    // Nothing runs unless a user is logged in, so the hadCrash flag then stays set until a later
    // start with a session.
    if (UserManager.isLoggedIn()) {
      // A zero-second timer moved to the io scheduler runs the re-initialisation off the main
      // thread; this subscription is not bound to the activity lifecycle, so it completes even if
      // the screen closes.
      io.reactivex.Observable.timer(0, TimeUnit.SECONDS)
          .observeOn(Schedulers.io())
          .subscribe(
              new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                  // The flag is cleared first, so onCreate of later activities does not repeat
                  // this recovery.
                  SharedpreferencesUtil.putBoolean(MPApplication.appContext, "hadCrash", false);
                  DataRepository.getInstance()
                      .init(MPApplication.appContext, UserManager.getInstance().getUin());
                  // With a user config, caches are rebuilt from the stored user; without one, the
                  // session is cleared.
                  if (UserManager.getInstance().getUserConfig() != null) {
                    // 清除对话缓存数据
                    DialogCache.getInstance().clearCache();
                    DialogCache.getInstance()
                        .cacheUserFromContact(UserManager.getInstance().getUserInfo());

                    // 加载通讯录
                    ContactsManager.getInstance().registerContactObserver();
                    ContactsManager.getInstance().loadContactsObservables();

                    ExpressionRepository.getInstance()
                        .clearUserExpressions(UserManager.getInstance().getUin());
                    org.belrovo.libeasyemoji.emojicon.EmojiSpanRegistry.getInstance().register(new EmojiSpanFinder());
                  } else {
                    UserManager.getInstance().clearSession();
                  }
                }
              });

      // The dialog fetch is skipped while DialogCache reports a sync in progress, and it is cut
      // off when this activity is destroyed.
      if (!DialogCache.getInstance().isSyncing()) {
        ContactSync.fetchAllDialogs()
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<List<LDialog>>() {
                  @Override
                  public void accept(List<LDialog> dialogs) {
                    for (LDialog dialog : dialogs) {}
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) {}
                });
      }
    }
  }

  private void showLoadingDialog(
      boolean canceledOnTouchOutside, boolean cancelable, String message) {
    if (loadingDialog == null) {
      if (isFinishing()) {
        return;
      }
      // A null, empty or short message (10 characters or fewer) gets the normal dialog; for
      // example "Uploading files..." has 18 characters and gets the wide dialog. This choice is
      // made only when no dialog exists yet.
      if (TextUtils.isEmpty(message) || message.length() <= 10) {
        loadingDialog = new LoadingDialog(this, message);
      } else {
        loadingDialog = new WideLoadingDialog(this, message);
      }
    }
    // The cancel flags are applied on every call, even when the dialog is already showing.
    loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    loadingDialog.setCancelable(cancelable);

    // The text is set only when the dialog is not already showing, so a second call while it is
    // visible keeps the first message.
    if (!loadingDialog.isShowing()) {
      loadingDialog.setMessage(message);
      loadingDialog.show();
    }
  }

  public BaseFragment findFragment(String tag) {
    // Returns null both when no fragment has the tag and when the fragment found is not a
    // BaseFragment.
    Fragment fragmentToFind = fragmentManager.findFragmentByTag(tag);
    if (fragmentToFind instanceof BaseFragment) {
      return (BaseFragment) fragmentToFind;
    }
    return null;
  }

  public SwipeBackLayout getSwipeBackLayout() {
    return swipeBackHelper.getLayout();
  }

  public void dismissLoading() {
    // The main thread is taken from the application's main handler; calls from any other thread
    // are posted there, because dialogs must be touched on the UI thread.
    if (Thread.currentThread() != MPApplication.mainHandler.getLooper().getThread()) {
      AppUtils.postOnMainThread(
          new Runnable() {
            @Override
            public void run() {
              dismissLoadingDialog();
            }
          });
    } else {
      dismissLoadingDialog();
    }
  }

  public void hideCurrentKeyboard() {
    // Uses the view that currently has focus for the window token; with no focused view nothing is
    // hidden.
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    if (imm != null) {
      View view = getCurrentFocus();
      if (view != null) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    }
  }

  /**
   * Needs the layout to contain header_bar and tv_header_title; the action bar's own title is
   * turned off so only the custom TextView shows the title.
   */
  protected void initToolbar(String title, boolean showBack) {
    Toolbar toolbar = findViewById(R.id.header_bar);
    TextView tv = findViewById(R.id.tv_header_title);
    tv.setText(title);
    if (showBack) {
      toolbar.setNavigationIcon(R.drawable.main_chats_back);
    }
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
  }

  protected void setRootFragment(
      int containerId, final BaseFragment fragment, final String fragmentTag) {
    // containerId and currentFragment are set before any check, so later pushFragment and
    // addFragment calls use this container even when nothing is added.
    this.containerId = containerId;
    this.currentFragment = fragment;
    if (fragmentManager == null) {
      fragmentManager = getSupportFragmentManager();
    }
    // After each back stack change the last visible fragment in the manager's list becomes
    // currentFragment, which keeps back handling pointed at what is on screen after a pop.
    fragmentManager.addOnBackStackChangedListener(
        new FragmentManager.OnBackStackChangedListener() {
          @Override
          public void onBackStackChanged() {
            for (Fragment f : fragmentManager.getFragments()) {
              if (f != null && f.isVisible()) {
                currentFragment = (BaseFragment) f;
              }
            }
          }
        });
    // A fragment with this tag already exists, for example after recreation, so nothing is added.
    // containerId is still updated and currentFragment points to the existing fragment.
    Fragment existingFragment = fragmentManager.findFragmentByTag(fragmentTag);
    if (existingFragment instanceof BaseFragment) currentFragment = (BaseFragment) existingFragment;
    if (existingFragment != null) return;

    try {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(containerId, fragment, fragmentTag);
      transaction.commitAllowingStateLoss();
      // Running pending transactions at once makes the new fragment findable by tag straight after
      // this call.
      fragmentManager.executePendingTransactions();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean isKeyboardActive(View view) {
    if (view == null) return false;
    InputMethodManager mgr =
        (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Unlike hideKeyboard, this asks whether the input method is active for this particular view.
    return mgr.isActive(view);
  }

  public boolean isLoadingShowing() {
    return loadingDialog != null && loadingDialog.isShowing();
  }

  public void openAppSettings() {
    settingsOpened = true;
    // The package: URI opens this app's own details page in system settings.
    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.parse("package:" + getPackageName());
    intent.setData(uri);
    startActivity(intent);
  }

  public void popBackTo(BaseFragment targetFragment) {
    List<Fragment> fragments = fragmentManager.getFragments();
    // Pops one back stack entry per fragment from the end of the list down to the target, the
    // target included: with four fragments and the target at index 2, it pops twice. A target at
    // index 0 is the root, so the whole screen goes back instead.
    int index = fragments.indexOf(targetFragment);
    if (index == 0) {
      onBackPressed();
    } else {
      for (int i = fragments.size() - 1; i >= index; i--) {
        popBackStack();
      }
    }
  }

  public void popBackStack() {
    fragmentManager.popBackStack();
  }

  /**
   * Needs a non-null currentFragment and a containerId from setRootFragment or addFragment; a
   * failure inside is caught and only printed.
   */
  public void pushFragment(BaseFragment newFragment, String fragmentTag) {
    if (fragmentManager == null) {
      fragmentManager = getSupportFragmentManager();
    }
    try {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // The four animations cover enter and exit on push and again on pop.
      transaction.setCustomAnimations(
          R.anim.open_enter, R.anim.open_exit, R.anim.close_enter, R.anim.close_exit);
      transaction.hide(currentFragment);
      transaction.add(containerId, newFragment, fragmentTag);
      // The unnamed back stack entry lets a back press or popBackStack undo both the hide and the
      // add.
      transaction.addToBackStack(null);
      transaction.commitAllowingStateLoss();
      // The old fragment is told it is no longer visible only after the commit is queued, and
      // currentFragment moves to the new one so it gets the next back press.
      currentFragment.setUserVisibleHint(false);
      currentFragment = newFragment;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setHeaderColor(int colorId) {
    Toolbar toolbar = findViewById(R.id.header_bar);
    if (toolbar != null) {
      toolbar.setBackgroundColor(ContextCompat.getColor(this, colorId));
    }
  }

  protected void lockPortrait() {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  public void setSwipeBackEnabled(boolean enable) {
    getSwipeBackLayout().setEnableGesture(enable);
  }

  /**
   * Subclasses return true to consume a back press after the current fragment has declined it.
   */
  protected boolean interceptBack() {
    return false;
  }

  /**
   * A null message or a finishing activity shows nothing; the title is empty and the only button
   * reads OK.
   */
  public void showMessage(String message) {
    if (message == null || isFinishing()) {
      return;
    }
    showAlertDialog(
        "",
        message,
        LocaleTimeFormatter.getStringOrError("OK", R.string.OK),
        null);
  }

  public void showConfirmDialogFull(
      String title,
      String message,
      String confirm,
      String cancel,
      ConfirmDialog.CancelClickListener cancelListener,
      ConfirmDialog.ConfirmClickListener confirmListener) {
    // Any confirm dialog still showing is dismissed first, so only one is on screen and the field
    // always holds the latest.
    dismissConfirmDialog();
    confirmDialog =
        new ConfirmDialog(
            this, title, message, confirm, cancel, cancelListener, confirmListener);
    confirmDialog.show();
  }

  public void showConfirmDialog(
      String title,
      String message,
      String confirm,
      ConfirmDialog.CancelClickListener cancelListener,
      ConfirmDialog.ConfirmClickListener confirmListener) {
    prepareConfirmDialog(title, message, confirm, cancelListener, confirmListener, true, true);
  }

  // Creates the confirm dialog without a cancel button; hideCancleBtn shows it.
  public void prepareConfirmDialog(
      String title,
      String message,
      String confirm,
      ConfirmDialog.CancelClickListener cancelListener,
      ConfirmDialog.ConfirmClickListener confirmListener,
      boolean canceledOnTouchOutside,
      boolean cancelable) {
    // The dialog is built with no cancel text and no call to show() is made here; callers such as
    // showConfirmDialogFull call show() themselves.
    dismissConfirmDialog();
    confirmDialog =
        new ConfirmDialog(
            this, title, message, confirm, (String) null, cancelListener, confirmListener);
    confirmDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    confirmDialog.setCancelable(cancelable);
    confirmDialog.hideCancleBtn();
  }

  public void showAlertDialog(
      String title,
      String message,
      String confirm,
      ConfirmDialog.ConfirmClickListener confirmListener) {
    // Both cancel flags default to true, so a tap outside or the back key closes the alert.
    showAlertDialogFull(title, message, confirm, confirmListener, true, true);
  }

  public void showAlertDialogFull(
      String title,
      String message,
      String confirm,
      ConfirmDialog.ConfirmClickListener confirmListener,
      boolean canceledOnTouchOutside,
      boolean cancelable) {
    prepareConfirmDialog(
        title,
        message,
        confirm,
        (ConfirmDialog.CancelClickListener) null,
        confirmListener,
        canceledOnTouchOutside,
        cancelable);
  }

  public void showFragment(String tag) {
    showFragmentByTag(tag, true);
  }

  public void showFragmentByTag(String tag, boolean anim) {
    try {
      // An unknown tag does nothing; any failure in the transaction is caught and printed.
      Fragment fragment = fragmentManager.findFragmentByTag(tag);
      if (fragment != null) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (anim) {
          transaction.setCustomAnimations(
              R.anim.open_enter,
              R.anim.open_exit,
              R.anim.close_enter,
              R.anim.close_exit);
        }
        // Every fragment other than the target is hidden, including fragments in other containers,
        // and marked not visible before the target is shown.
        List<Fragment> fragmentList = fragmentManager.getFragments();
        for (Fragment f : fragmentList) {
          if (f != null && f != fragment) {
            transaction.hide(f);
            f.setUserVisibleHint(false);
          }
        }
        for (Fragment f : fragmentList) {
          if (f != null && f == fragment) {
            transaction.show(f);
            f.setUserVisibleHint(true);
            currentFragment = (BaseFragment) f;
          }
        }
        transaction.commitAllowingStateLoss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void showLoading(boolean canceledOnTouchOutside, boolean cancelable, String... text) {
    String displayText;
    // Only a single non-empty argument is used as the text: no argument, an empty string or two
    // arguments such as ("a", "b") all fall back to the localized "Loading".
    if (text != null && text.length == 1 && !TextUtils.isEmpty(text[0])) {
      displayText = text[0];
    } else {
      displayText = LocaleTimeFormatter.getStringOrError("Loading", R.string.Loading);
    }
    if (Thread.currentThread() != MPApplication.mainHandler.getLooper().getThread()) {
      // The effectively-final copy is needed for the anonymous Runnable to capture it.
      String finalDisplayText = displayText;
      AppUtils.postOnMainThread(
          new Runnable() {
            @Override
            public void run() {
              showLoadingDialog(canceledOnTouchOutside, cancelable, finalDisplayText);
            }
          });
    } else {
      showLoadingDialog(canceledOnTouchOutside, cancelable, displayText);
    }
  }

  // Uses the base context's configuration but keeps the requested uiMode.
  @Override
  public void applyOverrideConfiguration(Configuration overrideConfiguration) {
    // The override is reset to the base context's configuration, which attachBaseContext has
    // localized, and only the requested uiMode (night mode) is put back, so the override cannot
    // change the locale.
    if (overrideConfiguration != null) {
      int uiMode = overrideConfiguration.uiMode;
      overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
      overrideConfiguration.uiMode = uiMode;
    }
    super.applyOverrideConfiguration(overrideConfiguration);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // The language chosen through LanguageHelper is applied before the activity uses its
    // resources.
    Context newContext = LanguageHelper.applyLocal(newBase);
    super.attachBaseContext(newContext);
  }

  public void showDefaultLoading(String... text) {
    showLoading(true, true, text);
  }

  public void hideKeyboard(View view) {
    if (view != null) {
      InputMethodManager mgr =
          (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      // Checks whether the input method is active at all, not for this view, before hiding it.
      if (mgr.isActive()) {
        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    LogUtil.i(
        "BaseActivity",
        " ---------------> onConfigurationChanged "
            + getClass().getSimpleName()
            + hashCode()
            + "\n newConfig: "
            + newConfig.toString());
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils.setStatusBarLightMode(getWindow(), R.color.theme_background);
    // The fragment manager is set before onInitialize, so subclasses can use the fragment helpers
    // there.
    fragmentManager = getSupportFragmentManager();
    lockPortrait();
    // The helper must exist before getSwipeBackLayout and onPostCreate use it.
    swipeBackHelper = new SwipeBackHelper(this);
    swipeBackHelper.init();
    SwipeBackLayout layout = getSwipeBackLayout();
    layout.setEdgeTrackingEnabled(1);
    // The swipe edge width is 20 dp turned into pixels for this screen's density.
    layout.setEdgeSize(DpUtils.dpToPx(this, 20));
    // The flag is only read here; checkCrashRecovery clears it on a background thread.
    if (SharedpreferencesUtil.getBoolean(this, "hadCrash", false)) {
      checkCrashRecovery();
    }
    onInitialize();
  }

  /** Runs at the end of onCreate, once the base set-up is done. */
  protected void onInitialize() {
  }

  @Override
  protected void onDestroy() {
    // Both dialogs are dismissed before super.onDestroy so no dialog window stays attached to the
    // destroyed activity.
    dismissLoadingDialog();
    dismissConfirmDialog();
    LogUtil.e("BaseActivity", " ---------------> onDestroy " + getClass().getSimpleName() + hashCode());
    super.onDestroy();
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Back is handled on key-up only when the key was tracked from its key-down and not canceled,
    // so a canceled press does nothing here.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
      // The current fragment gets the first chance; then interceptBack; only if both decline does
      // super handle back.
      if (currentFragment != null && currentFragment.onBackPressed()) {
        return true;
      }
      if (this.interceptBack()) {
        return true;
      }
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The new intent replaces the stored one so later getIntent calls see it.
    setIntent(intent);
    LogUtil.i("BaseActivity", " ---------------> onNewIntent " + getClass().getSimpleName() + hashCode());
  }

  @Override
  protected void onPause() {
    super.onPause();

    // The class name of the screen being left is stored on the application on each pause, except
    // for classes whose name contains DAppWebviewActivity.
    if (!getClass().getName().contains("DAppWebviewActivity")) {
      MPApplication.getInstance().extraChannel = getClass().getName();
    }
    LogUtil.i("BaseActivity", " ---------------> onPause " + getClass().getSimpleName() + hashCode());
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {
    super.onPointerCaptureChanged(hasCapture);
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Lets the swipe-back helper finish its set-up once the content view exists.
    swipeBackHelper.onPostCreate();
  }

  @Override
  protected void onResume() {
    super.onResume();
    LogUtil.i("BaseActivity", " ---------------> onResume " + getClass().getSimpleName() + hashCode());
  }

  @Override
  protected void onStop() {
    super.onStop();
    LogUtil.i("BaseActivity", " ---------------> onStop " + getClass().getSimpleName() + hashCode());
  }

  public void addFragment(BaseFragment newFragment, String fragmentTag) {
    // A fragment already added under this tag makes the call a no-op.
    Fragment fragmentToFind = findFragment(fragmentTag);
    if (fragmentToFind != null) return;

    try {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      List<Fragment> fragmentList = fragmentManager.getFragments();
      // Every existing fragment in this container is hidden, the current one included, before the
      // new one is added.
      for (Fragment f : fragmentList) {
        // A fragment's id is the container it was added to, so only fragments in containerId are
        // affected.
        if (f != null && f.getId() == containerId) {
          transaction.hide(f);
          f.setUserVisibleHint(false);
        }
      }
      transaction.add(containerId, newFragment, fragmentTag);
      transaction.commitAllowingStateLoss();
      // The new fragment becomes current, but no back stack entry is made, so back does not remove
      // it; removeFragment does.
      currentFragment = newFragment;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void showKeyboard(View view) {
    if (view == null) {
      return;
    }
    InputMethodManager mgr =
        (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    mgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }

  @Override
  public void startActivity(Intent intent) {
    LogUtil.i(
        "BaseActivity",
        " ---------------> startActivity "
            + getClass().getSimpleName()
            + hashCode()
            + " intent: "
            + intent.toString());
    super.startActivity(intent);
  }

  public void dismissConfirmDialog() {
    // Safe to call when no dialog was ever created or it is already closed.
    if (confirmDialog != null && confirmDialog.isShowing()) {
      confirmDialog.dismiss();
    }
  }

  // ---- the shorter and longer forms the screens call ----

  public void showConfirmDialog(
      String title,
      String message,
      String confirm,
      String cancel,
      ConfirmDialog.CancelClickListener cancelListener,
      ConfirmDialog.ConfirmClickListener confirmListener) {
    showConfirmDialogFull(title, message, confirm, cancel, cancelListener, confirmListener);
  }

  /** May be called from any thread; the dialog is shown on the main thread. */
  public void showConfirmDialog(
      String title, String message, String confirm, ConfirmDialog.ConfirmClickListener confirmListener) {
    // Calls from a background thread are moved to the UI thread with runOnUiThread and return at
    // once.
    if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
      runOnUiThread(() -> showAlertDialog(title, message, confirm, confirmListener));
      return;
    }
    showAlertDialog(title, message, confirm, confirmListener);
  }

  public void showConfirmDialog(
      String title,
      String message,
      String confirm,
      ConfirmDialog.ConfirmClickListener confirmListener,
      boolean canceledOnTouchOutside,
      boolean cancelable) {
    showAlertDialogFull(title, message, confirm, confirmListener, canceledOnTouchOutside, cancelable);
  }

  public void showAlertDialog(
      String title,
      String message,
      String confirm,
      ConfirmDialog.ConfirmClickListener confirmListener,
      boolean canceledOnTouchOutside,
      boolean cancelable) {
    showAlertDialogFull(title, message, confirm, confirmListener, canceledOnTouchOutside, cancelable);
  }

  /** A dialog that explains an action and runs it when confirmed. */
  public void showActionDialog(String title, String message, String action, Runnable onAction) {
    // The cancel button gets the localized "Cancel" text and no listener, so cancelling only
    // closes the dialog; onAction runs only on confirm.
    showConfirmDialogFull(
        title,
        message,
        action,
        LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel),
        null,
        new ConfirmDialog.ConfirmClickListener() {
          @Override
          public void doConfirm() {
            onAction.run();
          }
        });
  }

  public void dismissDialog() {
    dismissConfirmDialog();
  }

  public void showError(String message) {
    showMessage(message);
  }

  public void showTip(String message) {
    showToast(message);
  }

  public void showToast(String message) {
    if (TextUtils.isEmpty(message) || isFinishing()) {
      return;
    }
    // Empty messages and finishing activities are ignored, so no toast appears for a closing
    // screen.
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  public void showLoading() {
    showLoading(true, true);
  }

  public void showLoadingDialog() {
    showLoading(true, true);
  }

  public void showLoadingDialog(String message) {
    showLoading(true, true, message);
  }

  public void showLoading(String message) {
    showLoading(true, true, message);
  }

  public void showProgress() {
    // Unlike showLoading, the dialog can be closed neither by an outside tap nor by the back key.
    showLoading(false, false);
  }

  public void showProgress(String message) {
    showLoading(false, false, message);
  }

  public void hideProgress() {
    dismissLoading();
  }

  public void showLoadingProgressDialog(String message) {
    showLoading(true, true, message);
  }

  /** isTextView: the message is shown as text; the loading dialog always shows it so. */
  public void showLoadingProgressDialog(boolean cancelable, boolean isTextView, String message) {
    // The single cancelable value sets both the outside-tap and the back-key flags.
    showLoading(cancelable, cancelable, message);
  }

  public void showProgressDialog(boolean canceledOnTouchOutside, boolean cancelable, String message) {
    showLoading(canceledOnTouchOutside, cancelable, message);
  }

  public void hideLoading() {
    dismissLoading();
  }

  public void hideLoadingDialog() {
    dismissLoading();
  }

  public void hideLoadingProgressDialog() {
    dismissLoading();
  }

  /** A request timed out and the user closed the notice: leave the screen. */
  public void onRequestTimeoutConfirmed() {
    finish();
  }

  /** Clears what the screen was showing before it closes after an account notice. */
  public void resetState() {
    dismissLoading();
    dismissConfirmDialog();
  }

  public void goBack() {
    onBackPressed();
  }

  /** Notes that the user was sent to a system settings screen, as openAppSettings does. */
  public void onSettingsReturned() {
    settingsOpened = true;
  }

  /** Still on screen: neither finishing nor destroyed. */
  public boolean isActive() {
    // isDestroyed is checked as well, since a destroyed activity may no longer report itself as
    // finishing.
    return !isFinishing() && !isDestroyed();
  }


  /** Lets the content view keep clear of the status and navigation bars. */
  public void setFitsSystemWindow(boolean fits) {
    // Works on the first child of the window's content view, the root of the layout set with
    // setContentView; with no layout set nothing changes.
    View content = ((android.view.ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    if (content != null) {
      content.setFitsSystemWindows(fits);
      // Insets are requested again so the new fitsSystemWindows value takes effect at once.
      content.requestApplyInsets();
    }
  }

  /**
   * Sets the container and adds the fragment there (the first one in a container becomes its
   * root, and the fragments of other containers stay shown).
   */
  public void addFragment(int containerId, BaseFragment newFragment, String fragmentTag) {
    // A first fragment, or a fragment for a different container, goes through setRootFragment,
    // which adds it without hiding anything; otherwise it is added over the fragments of the
    // current container.
    if (currentFragment == null || containerId != this.containerId) {
      setRootFragment(containerId, newFragment, fragmentTag);
    } else {
      this.containerId = containerId;
      addFragment(newFragment, fragmentTag);
    }
  }

  /** Shows the fragment over the current one, with a back stack entry. */
  public void showFragment(BaseFragment newFragment, String fragmentTag) {
    pushFragment(newFragment, fragmentTag);
  }

  public void removeFragment(String fragmentTag) {
    // An unknown tag gives null and the call does nothing.
    removeFragment(findFragment(fragmentTag));
  }

  public void removeFragment(BaseFragment fragment) {
    if (fragmentManager == null || fragment == null) {
      return;
    }
    FragmentTransaction transaction = fragmentManager.beginTransaction().remove(fragment);
    // When the current fragment is removed, the last BaseFragment left in the manager's list, from
    // any container, becomes current; for example removing C from [A, B, C] makes B current and
    // shows it.
    if (currentFragment == fragment) {
      currentFragment = null;
      // The fragment that addFragment hid under it shows again.
      for (Fragment f : fragmentManager.getFragments()) {
        if (f != fragment && f instanceof BaseFragment) {
          currentFragment = (BaseFragment) f;
        }
      }
      // With no other BaseFragment left, currentFragment stays null and back presses go straight
      // to interceptBack and super.
      if (currentFragment != null) {
        transaction.show(currentFragment);
        currentFragment.setUserVisibleHint(true);
      }
    }
    transaction.commitAllowingStateLoss();
  }
}
