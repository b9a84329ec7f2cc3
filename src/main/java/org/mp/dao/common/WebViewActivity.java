/*
 * Shows either a web page or a locally built HTML page in a WebView, with a toolbar, progress bar,
 * lazily inflated error view and an action-sheet menu. onCreate binds the views, reads the intent
 * extras, sets up the toolbar and WebView, then loads the content; page type 6 means the url extra
 * holds HTML text rather than an address. CustomWebViewClient and the anonymous WebChromeClient
 * share loadError, navigatingBack and the progress bar to switch between page and error view and
 * to host full-screen video. Long-pressing an image decodes a QR code and opens a new instance of
 * this activity with the decoded text, and EventBus events report the outcome of collection
 * actions.
 */
package org.mp.dao.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mindmatrix.mp.R;

import com.bumptech.glide.request.animation.GlideAnimation;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import app.chat4.LocaleTimeFormatter;

import com.bumptech.glide.Glide;

import app.data.UserManager;

import block.BlockApi;

import app.ossconfig.QrCodeUtil;

import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.core.BaseActivity;
import org.mp.base.core.MPApplication;
import org.mp.business.event.MPChatEvent;
import org.mp.discover.view.WVJBWebView;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.LogUtil;

import app.collection2.CollectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.ActivityWebviewBinding;

import vi.WVJBWebViewClient;

import app.user2.ContactsManager;

public class WebViewActivity extends BaseActivity {

    /**
     * Set by onReceivedError for timeout, host lookup and connect failures and read by
     * onPageFinished to choose the error view; only the reload button clears it.
     */
    private boolean loadError = false;
    /**
     * Read from the key.page extra, defaulting to 2: 6 loads url as inline HTML, 1 adds the
     * IMReport JavaScript interface on page start, and openContent sends 3 for http(s) text.
     */
    private byte pageType = 2;
    /**
     * Holds the page address, or the full HTML text when pageType is 6.
     */
    private String url = "";
    View errorView;
    TextView titleView;

    /**
     * The stub can be inflated only once, so callers check errorView for null first; reload clears
     * loadError before reloading so the next onPageFinished shows the page again unless a new
     * error arrives.
     */
    private void inflateErrorView() {
        errorView = errorStub.inflate();
        Button reloadBtn = errorView.findViewById(R.id.btn_webview_error_reload);

        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadError = false;
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                webView.reload();
            }
        });
    }

    private void setupToolbar() {
        // With rightClose the close icon moves to the right menu item (see onCreateOptionsMenu),
        // so the navigation slot keeps its default.
        if (!rightClose) {
            toolbar.setNavigationIcon(R.drawable.ic_close_black);
        }

        String title = getIntent() != null ? getIntent().getStringExtra(KEY_WEBVIEW_TITLE) : "";

        titleView = toolbar.findViewById(R.id.tv_header_title);
        titleView.setText(title);
        setSupportActionBar(toolbar);
        // Hides the action bar's own title so only tv_header_title shows the text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Opens a new instance of this activity for decoded QR text: http(s) text is loaded as a URL
     * with page type 3, while anything else is wrapped into a minimal HTML page and sent as page
     * type 6, which loadContent renders with loadDataWithBaseURL.
     */
    private void openContent(String text) {
        byte newPageType;
        if (CommonUtil.isHttpUrl(text)) {
            newPageType = 3;
        } else {
            String formatedText = "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0,user-scalable=no,maximum-scale=1,width=device-width,viewport-fit=cover\"><title>" + LocaleTimeFormatter.getStringRes(R.string.scan_results) + "</title></head><body>";
            if (CommonUtil.isPossibleUrl(text)) {
                // 情况1： 字符串 可以是url
                String description = text;
                if (!description.toLowerCase().startsWith("www")) {
                    description = "www." + text;
                }
                formatedText = formatedText + "<a href=\"http://" + TextUtils.htmlEncode(description) + "\">" + TextUtils.htmlEncode(text) + "</a></body></html>";
                text = formatedText;

            } else {
                // 情况2：字符串不能是url
                formatedText = formatedText + TextUtils.htmlEncode(text) + "</body></html>";
                text = formatedText;

            }

            newPageType = 6;
        }

        Intent webviewIntent = new Intent(this, WebViewActivity.class);
        // Stored as a byte to match getByteExtra in setupWebView; an int stored under this key
        // would be read back as the default 2.
        webviewIntent.putExtra("key.page", newPageType);
        webviewIntent.putExtra("key.url", text);
        webviewIntent.putExtra(KEY_SHOW_MENU, true);
        startActivity(webviewIntent);
    }

    private void bindViews() {
        // Must run before setupToolbar and setupWebView, which use these fields.
        toolbar = binding.headerBar.toolbar;
        webView = binding.wvWebview;
        progressBar = binding.webviewPb;
        errorStub = binding.viewstubWebviewError;
    }

    /**
     * Chooses the opposite of the current configuration's orientation, so two calls in a row
     * return to the start.
     */
    private void toggleOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void readIntentExtras() {
        Intent dataIntent = getIntent();
        if (null != dataIntent) {
            url = dataIntent.getStringExtra("key.url");
            showMenu = dataIntent.getBooleanExtra(KEY_SHOW_MENU, true);
            // 0 means no chat dialog; handleEvent only reacts then, and the value is copied into
            // collected link messages.
            dialogId = dataIntent.getLongExtra("dialogId", 0);
            rightClose = dataIntent.getBooleanExtra(KEY_RIGHT_CLOSE, false);
        }
    }

    /**
     * Clears longPressBitmap first so an image from an earlier long press cannot pass the check in
     * the dialog click. Only image hits go on; Glide loads the image at getExtra asynchronously,
     * and only when the decoded QR text is non-empty is a one-item dialog shown whose item 0 opens
     * that text through openContent.
     */
    private void decodeQrFromImage(WebView.HitTestResult result) {

        longPressBitmap = null;

        int type = result.getType();
        if (type != WebView.HitTestResult.IMAGE_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return;
        }

        String info = result.getExtra();

        Glide
                .with(this)
                .load(info)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation transition) {
                        longPressBitmap = resource;
                        String qrCodeText = QrCodeUtil.decodeQrCode(resource);
                        if (!TextUtils.isEmpty(qrCodeText)) {
                            ArrayList<String> dialogList = new ArrayList<>();
                            String scanQrCode = LocaleTimeFormatter.getStringOrError("ScanPicQrCode", R.string.ScanPicQrCode);
                            dialogList.add(scanQrCode);
                            MPAlertDialog mpAlertDailog = new MPAlertDialog(WebViewActivity.this, dialogList);
                            mpAlertDailog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {
                                @Override
                                public void onItemClick(int index, String key) {
                                    if (longPressBitmap != null && 0 == index) {
                                        openContent(qrCodeText);
                                    }
                                }
                            });
                            mpAlertDailog.show();
                        }
                    }
                });
    }

    /**
     * true clears FLAG_FULLSCREEN and shows the action bar; false sets it and hides the action
     * bar. Example: for true the value is ~FLAG_FULLSCREEN, which masked by FLAG_FULLSCREEN is 0,
     * so the flag is cleared while other window flags stay as they were.
     */
    private void setFullscreen(boolean fullscreen) {
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (fullscreen) {
            flag = ~flag;
        }
        Window window = getWindow();
        window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (fullscreen) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    }

    private void setupWebView() {
        // 初始化数据
        Intent intent = getIntent();
        if (null != intent) {
            // Read here rather than in readIntentExtras; it must be set before loadContent, which
            // branches on it.
            pageType = intent.getByteExtra("key.page", (byte) 2);
        }

        WebSettings settings = webView.getSettings();

        // Lets http subresources load inside https pages.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        //设置UA
        settings.setUserAgentString(LocaleTimeFormatter.buildUserAgent());

        // 支持 JavaScript
        settings.setJavaScriptEnabled(true);

        // 支持 DOM Storage
        settings.setDomStorageEnabled(true);

        // Viewport 自适应页面
        settings.setUseWideViewPort(true);

        // 支持缩放
        settings.setSupportZoom(true);

        // 设置是否显示缩放控件（同放大、缩小按钮）
        settings.setDisplayZoomControls(false);

        // 设置是否支持 WebView 使用缩放功能
        settings.setBuiltInZoomControls(true);

        // 以概览模式加载页面，内容适应屏幕宽度
        settings.setLoadWithOverviewMode(true);

        // Returns false so the WebView still handles the long press itself after the QR check
        // starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                LogUtil.e("jdoe", "hitTestResult : " + hitTestResult);
                if (hitTestResult != null) {
                    decodeQrFromImage(hitTestResult);
                }
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            private CustomViewCallback customViewCallback;
            private View customView;
            private WebViewVideoHolder videoHolder;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is shown again by shouldOverrideUrlLoading or by the reload button.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE); //加载完网页进度条消失
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Skips empty and about:blank titles; for service-account dialogs the toolbar
                // keeps the title passed in the intent.
                if (!TextUtils.isEmpty(title) && !TextUtils.equals("about:blank", title)) {
                    LogUtil.e("jdoe", "title = " + title);
                    if (!ContactsManager.getInstance().isServiceUin(dialogId)) {
                        titleView.setText(view.getTitle());
                    }

                }

            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // The orientation flips before the customView check, so a rejected second show
                // request still rotates the screen.
                toggleOrientation();

                // Only one custom view at a time; a new one is rejected by telling the WebView it
                // was hidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                // The holder goes onto the decor view, above the whole activity layout; its black
                // background and consumed touches keep the page beneath from showing through or
                // reacting.
                FrameLayout decoderView = (FrameLayout) getWindow().getDecorView();
                videoHolder = new WebViewVideoHolder(WebViewActivity.this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                videoHolder.addView(view, layoutParams);
                decoderView.addView(videoHolder, layoutParams);

                customView = view;
                customViewCallback = callback;
                webView.setVisibility(View.GONE);
                // false here sets the window fullscreen and hides the action bar (see
                // setFullscreen).
                setFullscreen(false);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();

                toggleOrientation();

                // toggleOrientation has already run above, so it also runs when no custom view was
                // shown.
                if (customView == null) {
                    return;
                }

                // Forces portrait, overriding the toggle made just above.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                FrameLayout decoderView = (FrameLayout) getWindow().getDecorView();
                decoderView.removeView(videoHolder);
                videoHolder = null;
                customView = null;
                webView.setVisibility(View.VISIBLE);

                // Uses the callback stored by onShowCustomView, after the holder has been removed;
                // setFullscreen(true) then restores the action bar.
                customViewCallback.onCustomViewHidden();
                setFullscreen(true);
            }

        });

        webView.setWebViewClient(new CustomWebViewClient(webView));

        //设置系统返回键监听事件
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A back key press with history goes back a page and flags navigatingBack for the
                // next onPageStarted; without history the key falls through to the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        navigatingBack = true;
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to any app that handles ACTION_VIEW for the URL; if none
                // can be started, the exception is swallowed and the page stays as it is.
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
    }

    private void loadContent() {
        // pageType 6 means url carries HTML markup, loaded with a null base URL; any other type is
        // loaded as an address.
        if (pageType == 6) {
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void handleEvent(MPChatEvent event) {

        // Events are ignored when the activity was opened from a chat dialog (non-zero dialogId).
        if (dialogId != 0) {
            return;
        }

        switch (event.getActionType()) {
            case MPChatEvent.EVENT_SGCHAT_COLLECTION:
                // Result codes: 0 shows a centred success toast, 1 a tip to download first, 2 a
                // centred failure toast; other values and non-Integer payloads do nothing.
                if (event.getObj() instanceof Integer) {
                    int result = (Integer) event.getObj();
                    switch (result) {
                        case 0:
                            Toast toast = Toast.makeText(MPApplication.getInstance(), getString(R.string.collection_success), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            break;
                        case 1:
                            showTip(LocaleTimeFormatter.getStringRes(R.string.download_before_collection));
                            break;
                        case 2:
                            Toast warningToast = Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringRes(R.string.file_copy_fail_try_later), Toast.LENGTH_SHORT);
                            warningToast.setGravity(Gravity.CENTER, 0, 0);
                            warningToast.show();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same back handling as the WebView key listener, for back presses that reach the
        // activity.
        if (webView.canGoBack()) {
            navigatingBack = true;
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape swaps FORCE_NOT_FULLSCREEN for FULLSCREEN and portrait does the reverse, so
        // the status bar is hidden only in landscape.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    private Toolbar toolbar;
    private WVJBWebView webView;
    private ProgressBar progressBar;
    private ViewStub errorStub;
    private ActivityWebviewBinding binding;

    private static final String KEY_WEBVIEW_TITLE = "title";
    private static final String KEY_SHOW_MENU = "showMenu";
    private static final String KEY_RIGHT_CLOSE = "rightClose";
    private boolean showMenu = true;
    private boolean rightClose = false;

    private long dialogId = 0;

    /**
     * Set just before goBack and reset at the end of every onPageStarted, so it covers only the
     * first page start after a back navigation.
     */
    private boolean navigatingBack = false;
    private boolean finishOnAuth = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
        // Registered here and unregistered in onDestroy; handleEvent depends on it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // Order matters: the extras feed setupToolbar (rightClose) and the later steps, and
        // loadContent needs the pageType read in setupWebView.
        readIntentExtras();
        setupToolbar();
        setupWebView();
        loadContent();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The right item is a close button when rightClose is set; otherwise it opens the action
        // sheet.
        if (showMenu || rightClose) {
            MenuInflater mi = getMenuInflater();
            mi.inflate(R.menu.header_right_btn, menu);
            menu.findItem(R.id.toolbar_right_icon).setIcon(rightClose ? R.drawable.ic_close_black : R.drawable.diandian);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is nulled after destroy so this teardown runs only once.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            case R.id.toolbar_right_icon:
                if (rightClose) {
                    this.finish();
                    return true;
                }
                // The sheet and its listener are built on the first tap and reused afterwards.
                if (menuDialog == null) {
                    menuDialog = new ActionSheetDialog(this);
                    menuDialog.setItemClickListener(new ActionSheetDialog.ItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            // Index 1 sends the page title, as both title and content, and its URL
                            // to ForwardActivity in mode 2.
                            if (index == 1) { // 转发
                                ACMediaObject.Link link = new ACMediaObject.Link();
                                link.title = webView.getTitle();
                                link.content = webView.getTitle();
                                link.url = webView.getUrl();

                                Bundle bundle = new Bundle();
                                bundle.putInt("mode", 2);
                                bundle.putBoolean("key.lockScreen", false);
                                bundle.putSerializable("data", link);
                                Intent forwardIntent = new Intent(WebViewActivity.this, ForwardActivity.class);
                                forwardIntent.putExtras(bundle);
                                WebViewActivity.this.startActivity(forwardIntent);
                            } else if (index == 2) {
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("label", webView.getTitle() + "\n" + webView.getUrl());

                                if (cmb != null) {
                                    cmb.setPrimaryClip(clip);
                                    Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringOrError("AlreadyCopy", R.string.AlreadyCopy), Toast.LENGTH_SHORT).show();
                                }
                            } else if (index == 3) {
                                // Index 3 opens the current URL in an external app; a failure to
                                // start is ignored.
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(webView.getUrl());
                                    intent.setData(content_url);
                                    startActivity(intent);
                                } catch (Exception e) {

                                }
                            } else if (index == 4) {
                                // Index 4 wraps the link as JSON in a media message, with localId
                                // and send time both taken from current server time and the
                                // activity's dialogId, and passes it to confirmSaveMessage.
                                ACMediaObject.Link link = new ACMediaObject.Link();
                                link.title = webView.getTitle();
                                link.url = webView.getUrl();

                                LMessage message = new LMessage();
                                message.mediaFlag = true;
                                message.mediaConstructor = ACMediaObject.Link.constructor;
                                message.mediaAttribute = JSON.toJSONString(link);
                                message.localId = ACClient.getInstance().getCurServerTimeMillis();
                                message.dialogId = dialogId;
                                message.srcUin = UserManager.getInstance().getUin();
                                message.msgSendTime = ACClient.getInstance().getCurServerTimeMillis();
                                CollectionUtils.confirmSaveMessage(WebViewActivity.this, message);
                            }
                        }
                    });
                }
                menuDialog.show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set when a long-pressed image finishes loading; the QR dialog opens content only while it is
     * non-null.
     */
    private Bitmap longPressBitmap;
    private ActionSheetDialog menuDialog;

    /**
     * Full-screen container for video custom views; returning true from onTouchEvent consumes
     * every touch so none reach views beneath.
     */
    class WebViewVideoHolder extends FrameLayout {
        public WebViewVideoHolder(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * Exposed as IMReport only when pageType is 1. JavaScript interface calls arrive on a WebView
     * background thread, so alert and back move their UI work to the main thread through an
     * Observable.
     */
    private class JsBridge {
        @JavascriptInterface
        public void alert(final String message) {
            LogUtil.e("jdoe", "JavascriptInterface alert");
            Observable
                    .just(message)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String message) {
                            // Confirming closes the dialog and then behaves like a back press.
                            showConfirmDialog("", message, LocaleTimeFormatter.getStringOrError("OK", R.string.OK), new ConfirmDialog.ConfirmClickListener() {
                                @Override
                                public void doConfirm() {
                                    dismissConfirmDialog();
                                    onBackPressed();
                                }
                            });
                        }
                    });
        }

        @JavascriptInterface
        public void back() {
            LogUtil.e("jdoe", "JavascriptInterface back");
            Observable
                    .just("")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String ignored) {
                            finish();
                        }
                    });
        }

        @JavascriptInterface
        public void blockUser(String uin) {
            // Long.valueOf throws NumberFormatException for non-numeric text after trimming, and
            // the block request is not made then.
            uin = uin.trim();
            BlockApi.block(Long.valueOf(uin)).subscribe();
        }
    }

    public class CustomWebViewClient extends WVJBWebViewClient {
        public CustomWebViewClient(WVJBWebView webView) {
            super(webView);
        }


        private boolean required(String URL) {
            return URL.startsWith("http:") || URL.startsWith("https:");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Other schemes are handed to an external app and not loaded in the WebView; a failure
            // to start is ignored.
            if (!required(url)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {

                }
                return true;
            }

            // Returning false lets the WebView load http(s) itself; the bar hides again at
            // progress 100.
            progressBar.setVisibility(View.VISIBLE);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Chooses between page and error view on every finish; errorView is inflated on the
            // first failure and reused afterwards.
            if (!loadError) {
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                webView.setVisibility(View.VISIBLE);
            } else {
                if (errorView == null) {
                    inflateErrorView();
                }
                webView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                titleView.setText(LocaleTimeFormatter.getStringRes(R.string.cannot_open_page));
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only timeout, host lookup and connect failures mark the load as failed; other codes
            // still end with the page shown.
            switch (errorCode) {
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_HOST_LOOKUP:
                case WebViewClient.ERROR_CONNECT:
                    loadError = true;
                    break;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (pageType == 1) {

                // The interface is added only while no error view is visible.
                if (errorView == null || errorView.getVisibility() != View.VISIBLE) {
                    final JsBridge jsBridge = new JsBridge();
                    webView.addJavascriptInterface(jsBridge, "IMReport");
                }
            }

            // If a back navigation lands on either OAuth authorize page, the activity closes, but
            // only when finishOnAuth is set.
            if (navigatingBack) {
                if (finishOnAuth && (url.contains("open.chatapp.example:448/connect/oauth2/authorize?") || url.contains("http://203.0.113.14:22266/connect/oauth2/authorize?"))) {
                    finish();
                }
            }
            // Reset on every page start so later starts are not treated as back navigations.
            navigatingBack = false;
        }
    }

}
