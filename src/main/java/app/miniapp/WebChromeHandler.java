/*
 * Callbacks for events a web view's chrome client reports: load progress, received icon and title,
 * showing and hiding a fullscreen custom view, choosing files, and granting or cancelling
 * permission requests.
 */
package app.miniapp;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface WebChromeHandler {

    void setProgress(float progress);

    void receiveIcon(Bitmap bitmap);

    void setTitle(String title);

    void showCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback);

    void hideCustomView();

    boolean showFileChooser(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void cancelPermission(PermissionRequest permissionRequest);

    void requestPermission(PermissionRequest permissionRequest);
}
