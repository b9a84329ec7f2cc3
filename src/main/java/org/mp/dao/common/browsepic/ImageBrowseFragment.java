/*
 * Displays one full-size image inside a picture browser pager and offers actions on it. It picks
 * the image from one of three sources: a decrypted original already on disk, a plain source file,
 * or the thumbnail followed by an OSS download of the original. The download goes into a temporary
 * path, is renamed on completion and announced with an EventBus GetObjectResult, which handleEvent
 * uses to swap in the original. saveImage builds an action menu (forward, save, collect) and
 * decodes a QR code from the shown bitmap in the background, adding a scan item when one is found.
 * scanQrCode and openScanResult then route the scan to a user, a group or a web page.
 */
package org.mp.dao.common.browsepic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.bean.ImageInfo;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.net.http.DownloadFactory;
import com.teldetix.aclib.foundation.net.http.download.DownLoadObserver;
import com.teldetix.aclib.foundation.net.http.download.DownloadInfo;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.util.image.ACBitmapUtils;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.mindmatrix.mp.R;

import app.chat2.ChatMessageHelper;
import app.ossconfig.QrCodeUtil;
import app.dialog2.LoadingDialog;
import app.contact2.FriendRpc;
import app.user2.ContactsManager;
import app.data.DataRepository;
import app.data.UserManager;
import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;
import app.collection2.CollectionUtils;
import app.chat.text.GroupRpc;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.core.BaseActivity;
import org.mp.base.core.MPApplication;
import org.mp.dao.common.ErrorActivity;
import org.mp.dao.common.JoinGroupActivity;
import org.mp.dao.common.WebViewActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.user.UserInfoActivity;
import org.mp.dao.user.UserRequestActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.ConsumerSubscriber;
import org.mp.foundation.utils.EventDispatcher;
import org.mp.foundation.utils.FileUtil;
import org.mp.foundation.utils.ImageUtils;
import org.mp.foundation.utils.LogUtil;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPContactRpc;
import org.lanvizo.mpnet.MPGroupChatRpc;

import app.net.NetResponse;

/**
 * 正在显示的pager，显示图片大图
 */
public class ImageBrowseFragment extends BrowsePicFragment {

    /**
     * Set from the "image" argument in initData; supplies the keys, paths, bounds and the
     * burn-after-read and display-failed flags used throughout.
     */
    private ImageInfo imageInfo;
    /**
     * Decrypted-on-load thumbnail path, used for the first display and as a QR decoding fallback
     * when the view holds no bitmap.
     */
    private String thumbPath;
    /**
     * Final location of the original image; its existence is the signal both initData and
     * handleEvent check before displaying it.
     */
    private String originalPath;
    private LoadingDialog loadingDialog;
    //  扫码
    private String scanResult = "";
    /**
     * Result of QrCodeUtil.getLinkType for scanResult, kept in a field so the RPC callback can
     * branch on it.
     */
    private byte qrCodeType;
    /**
     * Message behind the image, either passed in or loaded asynchronously; stays null until then,
     * so menu building and forwarding see whatever value is set at that moment.
     */
    private LMessage message;
    /**
     * Key returned by the OSS download; non-empty means a download was started, which both blocks
     * a second start and tells onDestroy to cancel it.
     */
    private String downloadKey;

    /**
     * Forwards the single current message through ChatMessageHelper; does nothing while the
     * message is still unknown.
     */
    private void forwardCurrentMessage() {
        if (message == null) return;
        ArrayList<LMessage> messageList = new ArrayList<>();
        if (message != null) {
            messageList.add(message);
        }
        ChatMessageHelper.forwardMessageList(getContext(), messageList);
    }

    /**
     * Builds a fragment without a message; initData then looks the message up by the image's local
     * message id.
     */
    public static ImageBrowseFragment newInstance(ImageInfo imageInfo) {
        ImageBrowseFragment fragment = new ImageBrowseFragment();
        Bundle args = new Bundle();
        args.putParcelable("image", imageInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fragment with both the image and its message in the arguments, so no lookup is
     * needed.
     */
    public static ImageBrowseFragment newInstanceWithMessage(ImageInfo imageInfo, LMessage message) {
        ImageBrowseFragment fragment = new ImageBrowseFragment();
        Bundle args = new Bundle();
        args.putParcelable("image", imageInfo);
        args.putParcelable("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isBitmapOversized(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Either side at or above 3000 pixels counts: 3000x2000 gives true, 2999x2999 gives false.
        return height >= 3000 || width >= 3000;
    }


    private void scanQrCode() {
        // The loading dialog is shown for every scan and dismissed either in the RPC callback or
        // right away for non-RPC links.
        loadingDialog = new LoadingDialog(getActivity(), "");
        loadingDialog.show();
        // Only the two link types handled by the RPC go to the server; anything else is opened
        // locally by openScanResult.
        qrCodeType = QrCodeUtil.getLinkType(scanResult);
        // 10: user QR code, 11: group QR code
        if (qrCodeType == 10 ||
                qrCodeType == 11) {
            GroupRpc.scanQrcode(scanResult, qrCodeType).subscribe(new Consumer<NetResponse>() {
                @Override
                public void accept(NetResponse response) {
                    // The response may arrive after the fragment is detached; returning here
                    // avoids requireActivity throwing on a gone host.
                    if (!isAdded()) {
                        return;
                    }
                    loadingDialog.dismiss();
                    Intent intent = new Intent();
                    if (response.code == 0) {
                        if (10 == qrCodeType) {
                            MPContactRpc.ScanUserQrcodeResp rsp = (MPContactRpc.ScanUserQrcodeResp) response.data;
                            User targetUser = FriendRpc.convertToUser(null, rsp.getUser());
                            // Compares the scanned user's uin with the logged-in user to decide
                            // which screen opens.
                            boolean me = UserManager.getInstance().getUin() == targetUser.uin;
                            // A blocked contact is grouped with friends here, so both open the
                            // profile screen instead of the request screen.
                            boolean isFriend = ContactsManager.getInstance().isFriend(targetUser.uin) || ContactsManager.getInstance().isBlocked(targetUser.uin);
                            intent.putExtra("userId", targetUser.uin);
                            if (!me && !isFriend) {
                                intent.putExtra("USER.KEY_NAME", targetUser.nickName);
                                intent.putExtra("USER.KEY_AVATAR", targetUser.smallAvatarUrl);
                                intent.putExtra("from_where", (byte) 5);
                                intent.setClass(requireActivity(), UserRequestActivity.class);
                            } else {
                                intent.setClass(requireActivity(), UserInfoActivity.class);
                            }
                        } else if (11 == qrCodeType) {
                            MPGroupChatRpc.ScanGroupQrcodeNewResp rsp = (MPGroupChatRpc.ScanGroupQrcodeNewResp) response.data;
                            // Members are taken straight into the group chat; non-members get the
                            // join screen filled with the group preview data from the response.
                            if (rsp.getJoinFlag()) {
                                intent = new Intent(requireActivity(), MPChatActivity.class);
                                intent.putExtra("dialogId", rsp.getGroupId());
                                intent.putExtra("conversationType", ACConversation.ACConversationType.GroupChat.getCode());
                                // CLEAR_TOP reuses an existing chat activity on the back stack
                                // instead of stacking a second one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            } else {
                                intent = new Intent(requireActivity(), JoinGroupActivity.class);
                                intent.putExtra("JoinGroupParams.Mode", (byte) 1);
                                intent.putExtra("JoinGroupParams.Uin", rsp.getGroupId());
                                intent.putExtra("JoinGroupParams.Title", rsp.getGroupTitle());
                                intent.putExtra("JoinGroupParams.Member.Count", rsp.getTotalMemberNumber());
                                intent.putExtra("JoinGroupParams.Avatar.List", new ArrayList<>(rsp.getGroupMemberSmallAvatarUrlList()));
                                intent.putExtra("JoinGroupParams.Invite.From.Uin", rsp.getInvitedFromUid());
                                intent.putExtra("JoinGroupParams.Invite.From.Nick.Name", rsp.getInvitedFromNickName());
                            }
                        }
                        // After routing a successful scan the browser activity closes, so back
                        // does not return to the image.
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    } else {
                        // Error screen intent; most error branches set a "result" message on it
                        // before starting it.
                        Intent qrCodeErrorIntent = new Intent(requireActivity(), ErrorActivity.class);
                        // A send timeout and any unlisted code both end in the same short toast
                        // rather than the error screen.
                        if (ErrorCode.SEND_TIMEOUT_ERR.getErrorCode() == response.code) {
                            Toast.makeText(getActivity(), R.string.QrCodeError, Toast.LENGTH_SHORT).show();
                        } else if (response.code == ErrorCode.ERR_GROUPCHAT_AUTH_OPEN.getErrorCode()) {
                            qrCodeErrorIntent.putExtra("result", LocaleTimeFormatter.getStringOrError("AdminOpenGroupAuthFlagTips", R.string.AdminOpenGroupAuthFlagTips));
                            getActivity().startActivity(qrCodeErrorIntent);
                        } else if (response.code == ErrorCode.ERR_INVITER_HAS_QUIT_GROUP.getErrorCode()) {
                            qrCodeErrorIntent.putExtra("result", LocaleTimeFormatter.getStringOrError("InviterHasQuit", R.string.InviterHasQuit));
                            getActivity().startActivity(qrCodeErrorIntent);
                        } else if (response.code == ErrorCode.ERR_GROUPCHAT_MEMBER_FULL.getErrorCode()) {
                            startActivity(qrCodeErrorIntent);
                        } else if (response.code == ErrorCode.ERR_GROUPCHAT_NOT_EXIST.getErrorCode()) {
                            qrCodeErrorIntent.putExtra("result", LocaleTimeFormatter.getStringOrError("GroupNotAlive", R.string.GroupNotAlive));
                            getActivity().startActivity(qrCodeErrorIntent);
                        } else {
                            Toast.makeText(getActivity(), R.string.QrCodeError, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            // Non-RPC links need no network wait, so the dialog is closed before handing the text
            // off.
            loadingDialog.dismiss();
            openScanResult(scanResult);
        }
    }

    private void openScanResult(String scanResult) {
        // page 3: http url, page 6: text content
        byte type = (byte) (CommonUtil.isHttpUrl(scanResult) ? 3 : 6);
        String content = scanResult;
        // Non-URL text is wrapped in a small HTML page; htmlEncode makes scanned markup display as
        // literal text instead of being rendered.
        if (type != 3) {
            String escaped = TextUtils.htmlEncode(scanResult);
            content = "<html>" +
                    "<head>" +
                    "<meta name=\"viewport\" content=\"initial-scale=1.0,user-scalable=no,maximum-scale=1,width=device-width,viewport-fit=cover\">" +
                    "<title>" + LocaleTimeFormatter.getStringRes(R.string.scan_results) + "</title>" +
                    "</head>" +
                    "<body>";
            if (CommonUtil.isPossibleUrl(scanResult)) {
                String url = !scanResult.toLowerCase().startsWith("www") ? "www." + escaped : escaped;
                content += "<a href=\"http://" + url + "\">" + escaped + "</a>" +
                        "</body>" +
                        "</html>";
            } else {
                content += escaped +
                        "</body>" +
                        "</html>";
            }
            type = 6;
        }
        // The web view receives either the raw URL (page 3) or the generated HTML (page 6) in
        // "key.url".
        Intent intent = new Intent(requireActivity(), WebViewActivity.class);
        intent.putExtra("key.page", type);
        intent.putExtra("key.url", content);
        intent.putExtra("showMenu", true);
        startActivity(intent);
    }

    /**
     * true selects the expired-image text, false the download-failure text; the OSS NoSuchKey
     * error is the only caller passing true.
     */
    private void showImageError(boolean decrypt) {
        if (decrypt) {
            infoView.setText(R.string.ChatFileImageExpired);
        } else {
            infoView.setText(R.string.ChatFileImageDownloadFail);
        }
    }

    /**
     * Shows the action menu at once, then searches the image for a QR code in the background and
     * adds a scan entry if one decodes.
     */
    @Override
    protected void saveImage() {
        // Effectively final so the background and main-thread runnables below can read and extend
        // the same list the dialog shows.
        ArrayList<String> items = new ArrayList<>();
        // Burn-after-read images get no forward, save or collect entries; Forward also needs a
        // known message.
        if (!imageInfo.isBurnAfterReadFlag()) {
            if (message != null) {
                items.add(LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward));
            }
            items.add(LocaleTimeFormatter.getStringOrError("SavePhoto", R.string.SavePhoto));
            items.add(getString(R.string.collection));
        }

        MPAlertDialog dialog = new MPAlertDialog(getActivity(), items);
        dialog.setDiaLogItemClick(new MenuItemClickListener());
        // An empty menu is not shown yet; it may still be shown later if a QR code is found.
        if (!items.isEmpty())
            dialog.show();

        // Decoding runs in a runnable handed to EventDispatcher rather than directly here; only
        // the dialog update is posted back to the main thread.
        EventDispatcher.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                // Prefers the bitmap currently in the photo view; when it is null, the thumbnail
                // is decrypted and loaded synchronously instead.
                Bitmap bitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                if (bitmap == null && !TextUtils.isEmpty(thumbPath)) {
                    CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(thumbPath,
                            imageInfo.getEncryptKey());
                    bitmap = ACImageLoader.getInstance().loadImageSync(MPApplication.appContext, cryptoImage);
                }
                if (bitmap != null) {
                    // scanResult keeps its previous value when no bitmap was available, since it
                    // is only overwritten here.
                    scanResult = QrCodeUtil.decodeQrCode(bitmap);
                }
                // Dialog changes are made on the main thread because they touch views.
                AppUtils.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(scanResult)) {
                            // For burn-after-read images the dialog was never shown, so the scan
                            // item becomes the whole list and the dialog is shown now; otherwise
                            // it is appended to the open dialog.
                            if (items.isEmpty()) {
                                items.add(LocaleTimeFormatter.getStringOrError("ScanPicQrCode", R.string.ScanPicQrCode));
                                dialog.updateList(items);
                                dialog.show();
                            } else {
                                dialog.addItem(LocaleTimeFormatter.getStringOrError("ScanPicQrCode", R.string.ScanPicQrCode));
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void resetBackground() {
        // The base background is restored only when this image failed to display; a successfully
        // shown image keeps its current background.
        if (imageInfo.isDisplayFailed()) {
            super.resetBackground();
        }
    }

    @Override
    public void shareImage(Context context) {
        // Copies the original to a randomly named file in the FileLoader directory, decrypting it
        // with the image key, then gives it an extension and saves it publicly.
        String parentDir = FileLoader.getInstance().getDirectoryPath(7);
        String path = parentDir + UUID.randomUUID();
        FileLoader.getInstance().copyFileAndDecrypt(originalPath, path, imageInfo.getEncryptKey())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ret) {
                        // The copy finishes asynchronously; a detached fragment skips the toasts
                        // and file handling.
                        if (!isAdded()) {
                            return;
                        }
                        if (ret) {
                            // Extension comes from the decrypted file's content: "png" becomes
                            // ".png", an empty result falls back to ".jpg", and one already
                            // starting with a dot is kept.
                            String subfix = ACBitmapUtils.getImageFileType(path, null);
                            if (TextUtils.isEmpty(subfix)) {
                                subfix = ".jpg";
                            } else {
                                if (!subfix.startsWith(".")) {
                                    subfix = "." + subfix;
                                }
                            }
                            String newPath = path + subfix;
                            File file = new File(path);

                            // The rename runs only when the decrypted copy exists; newPath is
                            // passed on in every case.
                            if (file.exists()) {
                                File toFile = new File(newPath);
                                file.renameTo(toFile);
                            }
                            // An empty returned path is treated as a failed save, a non-empty one
                            // as success.
                            String realPath = ImageUtils.saveImageToPublicDirectory(context, newPath, true);
                            if (TextUtils.isEmpty(realPath)) {
                                Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringOrError("SaveFail", R.string.SaveFail), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringOrError("SaveSuccess", R.string.SaveSuccess), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), LocaleTimeFormatter.getStringOrError("SaveFail", R.string.SaveFail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Runs on the main thread because it touches views while the download callback posts from
     * elsewhere; every registered instance receives every GetObjectResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(GetObjectResult objectResult) {
        // The existence check is the only filter, so fragments whose original is still missing
        // ignore the event and those whose original exists reload it.
        if (!FileUtil.isFileExist(originalPath)) return;
        progressBar.setVisibility(View.GONE);
        CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(originalPath,
                imageInfo.getEncryptKey());
        ACImageLoader.getInstance()
                .displayImageCustom(getActivity(), cryptoImage, photoView, 0, 0,
                        new ACImageLoader.DisplayListener() {

                            @Override
                            public void onLoadCompleted(String imagePath, ImageView imageView, Bitmap loadedImage) {
                                isBitmapOversized(loadedImage);
                                photoView.setImageBitmap(loadedImage);
                                exitView.setVisibility(View.GONE);
                                photoView.refreshDisplay();
                                backgroundView.setIntercept(false);
                                // Enables saving once the original is shown; the save and rotate
                                // buttons appear 500 ms later, with save kept hidden for
                                // burn-after-read images.
                                saveEnabled = true;
                                photoView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!imageInfo.isBurnAfterReadFlag()) {
                                            saveButton.setVisibility(View.VISIBLE);
                                        }
                                        rotateButton.setVisibility(View.VISIBLE);
                                    }
                                }, 500l);
                            }

                            // On a failed decrypt or decode the view shows the download-failure
                            // text on black and marks the image failed, which resetBackground
                            // checks.
                            @Override
                            public void onLoadFailed(String imagePath, ImageView imageView) {
                                backgroundView.setBackgroundColor(Color.BLACK);
                                exitView.setVisibility(View.VISIBLE);
                                showImageError(false);
                                imageInfo.setDisplayFailed(true);
                            }

                        });
    }

    /**
     * Reads the arguments, resolves the message, computes both media paths and displays the best
     * available source.
     */
    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            imageInfo = args.getParcelable("image");
            message = (LMessage) args.getParcelable("message");
            // Without a passed message, the lookup by local message id fills the field later;
            // until it arrives the menu omits Forward.
            if (message == null) {
                DataRepository.getInstance().getMessageByLocalIdAsync(imageInfo.getLocalMsgId()).
                        subscribe(new ConsumerSubscriber(new Consumer<LMessage>() {
                            @Override
                            public void accept(LMessage m) {
                                message = m;
                            }
                        }));
            }
            // Thumbnail bounds let the photo view start from the thumbnail's on-screen position.
            if (imageInfo != null && imageInfo.getBounds() != null) {
                photoView.setThumbRect(imageInfo.getBounds());
            }
            // Thumbnail and original paths differ only in the media type argument and the key,
            // both under the same dialog id.
            thumbPath = FileLoader.getInstance().getMediaFilePath(imageInfo.getDialogId(), 1,
                    imageInfo.getSmallKey());
            originalPath = FileLoader.getInstance().getMediaFilePath(imageInfo.getDialogId(), 0,
                    imageInfo.getOriginalKey());
            // Source order: decrypted original on disk, then an unencrypted source file, and
            // otherwise the thumbnail plus a download of the original.
            if (FileUtil.isFileExist(originalPath)) {
                CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(originalPath,
                        imageInfo.getEncryptKey());
                ACImageLoader.getInstance()
                        .displayImageCustom(getActivity(), cryptoImage, photoView, 0, 0,
                                new ACImageLoader.DisplayListener() {
                                    @Override
                                    public void onLoadCompleted(String imagePath, ImageView imageView, Bitmap loadedImage) {
                                        isBitmapOversized(loadedImage);
                                        photoView.setImageBitmap(loadedImage);
                                        exitView.setVisibility(View.GONE);
                                        saveEnabled = true;
                                        photoView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!imageInfo.isBurnAfterReadFlag()) {
                                                    saveButton.setVisibility(View.VISIBLE);
                                                }
                                                rotateButton.setVisibility(View.VISIBLE);
                                            }
                                        }, 500l);
                                    }

                                    @Override
                                    public void onLoadFailed(String imagePath, ImageView imageView) {
                                        exitView.setVisibility(View.VISIBLE);
                                        showImageError(false);
                                        photoView.setVisibility(View.GONE);
                                        backgroundView.setBackgroundColor(Color.BLACK);
                                        imageInfo.setDisplayFailed(true);
                                    }
                                });
            } else if (FileUtil.isFileExist(imageInfo.getFileSourcePath())) {
                // A local source file is shown directly without a listener, so this branch shows
                // no save or rotate buttons and no failure text.
                ACImageLoader.getInstance().displayImageAsBitmap(getActivity(), imageInfo.getFileSourcePath(), photoView, 0);
            } else {
                // Logs whether the thumbnail file is present before trying to display it.
                LogUtil.e("mainActivity", "smallPath file exits : " + FileUtil.isFileExist(thumbPath) + " / " + thumbPath);
                CryptoImage smallCryptoImage = CryptoImageAdapter.getDefaultCryptoImage(thumbPath,
                        imageInfo.getEncryptKey(), imageInfo.getSmallKey(), false);
                ACImageLoader.getInstance()
                        .displayImage(getActivity(), smallCryptoImage, photoView, 0, 0, new ACImageLoader.DisplayListener() {
                            @Override
                            public void onLoadCompleted(String imagePath, ImageView imageView, Bitmap loadedImage) {
                            }

                            @Override
                            public void onLoadFailed(String imagePath, ImageView imageView) {
                                exitView.setVisibility(View.VISIBLE);
                                showImageError(false);
                                photoView.setVisibility(View.GONE);
                                backgroundView.setBackgroundColor(Color.BLACK);
                                imageInfo.setDisplayFailed(true);
                            }
                        });
                // The original's download starts 250 ms after the thumbnail display is requested,
                // with the progress bar shown and background touches intercepted.
                photoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The download goes to a temporary path and is renamed only on completion,
                        // so originalPath never exists half-written when the existence checks run.
                        String copyPath = originalPath + "temp";
                        progressBar.setVisibility(View.VISIBLE);
                        exitView.setVisibility(View.GONE);
                        backgroundView.setIntercept(true);
                        // A non-empty key means this fragment already started a download, so the
                        // runnable does not start a second one.
                        if (TextUtils.isEmpty(downloadKey)) {
                            downloadKey = ACAliyunManager.getInstance().asyncDownloadOssFile(imageInfo.getOriginalKey(), copyPath, new DownLoadObserver() {
                                @Override
                                public void onComplete() {
                                    // Renaming before posting the event ensures handleEvent finds
                                    // the file at originalPath.
                                    File oldFile = new File(copyPath);
                                    File newFile = new File(originalPath);
                                    oldFile.renameTo(newFile);
                                    EventBus.getDefault().post(new GetObjectResult());
                                    FileUtil.deleteFile(copyPath);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    LogUtil.e("Aaliyun", e.toString());
                                    AppUtils.postOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The error can arrive after the host activity is
                                            // finishing or destroyed; views are left alone then.
                                            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                                return;
                                            }
                                            photoView.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.GONE);
                                            // The OSS error code "NoSuchKey" means the object is
                                            // gone and shows the expired text; every other error
                                            // shows the download-failure text.
                                            if (e != null && e instanceof ServiceException &&
                                                    "NoSuchKey".equals(((ServiceException) e).getErrorCode())) {
                                                showImageError(true);
                                            } else {
                                                showImageError(false);
                                            }
                                            exitView.setVisibility(View.VISIBLE);
                                            imageInfo.setDisplayFailed(true);
                                        }
                                    });
                                }

                                @Override
                                public void onNext(DownloadInfo downloadInfo) {
                                    super.onNext(downloadInfo);
                                    long progress = downloadInfo.getProgress();
                                    long total = downloadInfo.getTotal();
                                    // Percent is progress over total as floats, for example 512 of
                                    // 2048 gives 25; with a total of 0, the float division yields
                                    // NaN or Infinity, which the int cast turns into 0 or
                                    // Integer.MAX_VALUE.
                                    LogUtil.e("Aliyun", "download progress : " + (int) (progress * 1.0f / total * 100.0f));
                                }
                            });
                        }
                    }
                }, 250l);

            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard allows onCreateView to run again while the fragment instance survives;
        // registration lasts until onDestroy, so handleEvent also works across view recreation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cancel uses the same temp path formula as the download so the partial file is
        // addressed; it is skipped when no download was started.
        if (!TextUtils.isEmpty(downloadKey)) {
            String copyPath = originalPath + "temp";
            DownloadFactory.getInstance().cancel(downloadKey, copyPath);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles taps in the menu built by saveImage.
     */
    private class MenuItemClickListener implements MPAlertDialog.DiaLogItemClick {

        /**
         * Entries are matched by their displayed text, not by position, because Forward may be
         * absent and the scan entry may be appended later, which shifts positions.
         */
        @Override
        public void onItemClick(int pos, String text) {
            if (LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward).equals(text)) {
                forwardCurrentMessage();
            } else if (LocaleTimeFormatter.getStringOrError("SavePhoto", R.string.SavePhoto).equals(text)) {
                shareImage(getActivity());
            } else if (LocaleTimeFormatter.getStringOrError("ScanPicQrCode", R.string.ScanPicQrCode).equals(text)) {
                scanQrCode();
            } else if (getString(R.string.collection).equals(text)) {
                // Passes the message as currently held, which can still be null if the async
                // lookup has not finished.
                CollectionUtils.confirmSaveMessage((BaseActivity) getActivity(), message);
            }
        }
    }
}
