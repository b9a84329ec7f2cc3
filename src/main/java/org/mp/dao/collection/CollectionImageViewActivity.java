/*
 * Shows one collected image full screen and offers Forward, Save and, when a QR code is found in
 * it, a scan action. onCreate binds the views, sets long-press listeners and loads the item from
 * the "data" extra. Small images go to the thumbnail view img, while images of at least 3000
 * pixels on a side or with a 4:1 shape go to the zoomable scaleView. A long press opens the menu
 * and decodes a QR code on a background thread. The decoded text is stored in the shared field
 * path, which handleQrCode later reads to open a user, group or plain scan-result page.
 */
package org.mp.dao.collection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import image.BitmapUtil;

import app.collection2.CollectionUtils;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.mindmatrix.mp.R;

import app.user2.ContactsManager;

import app.data.UserManager;

import app.dialog2.LoadingDialog;

import app.contact2.FriendRpc;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.UUID;

import com.trello.rxlifecycle3.android.ActivityEvent;

import app.chat4.LocaleTimeFormatter;

import org.mp.base.MainActivity;
import org.mp.base.core.BaseActivity;
import org.mp.base.core.MPApplication;
import org.mp.dao.common.ErrorActivity;
import org.mp.dao.common.JoinGroupActivity;
import org.mp.dao.common.WebViewActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.user.UserInfoActivity;
import org.mp.dao.user.UserRequestActivity;
import org.mp.foundation.db.greendao.bean.Collection;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.FileProvider7;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPContactRpc;
import org.lanvizo.mpnet.MPGroupChatRpc;

import app.ossconfig.QrCodeUtil;

import app.chat.text.GroupRpc;

import ui.ActivityImageBinding;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CollectionImageViewActivity extends BaseActivity {
    private ActivityImageBinding binding;
    private Collection collection;
    /**
     * Deserialized from the collection's media fields; its originalObjectKey and encryptKey locate
     * and unlock the stored file.
     */
    private ACMediaObject.Image image;
    private CryptoImage cryptoImage;
    /**
     * Set only by decodeBitmapFile, after the full image has loaded into scaleView. It stays null
     * for thumbnails and is recycled in onDestroy.
     */
    private Bitmap bitmap;
    /**
     * Starts at 1 and is lowered by applyLocalImage for portrait images wider than the screen.
     */
    private float scale = 1f;
    /**
     * The last QR decode result. It is written on the computation thread in showImageMenu and read
     * on the main thread by handleQrCode. It stays empty until a code is found.
     */
    private String path = "";

    private void openScanResult(String url) {
        String htmlStr;
        byte page;
        // Real http URLs open directly (page 3). Any other text is wrapped in a generated HTML
        // page and passed inline (page 6).
        if (CommonUtil.isHttpUrl(url)) {
            htmlStr = url;
            page = 3;
        } else {
            String headHtml = "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0,user-scalable=no,maximum-scale=1,width=device-width,viewport-fit=cover\">" +
                    "<title>" + LocaleTimeFormatter.getStringRes(R.string.scan_results) + "</title>" +
                    "</head><body>";
            if (CommonUtil.isPossibleUrl(url)) {
                String u = url;
                if (!u.toLowerCase().startsWith("www")) {
                    u = "www." + u;
                }
                url = headHtml + "<a href=\"" + "http://" + TextUtils.htmlEncode(u) + "\">" + TextUtils.htmlEncode(url) + "</a></body></html>";
            } else {
                // scanned text is shown as plain text, never as markup
                url = headHtml + TextUtils.htmlEncode(String.valueOf(url)) + "</body></html>";
            }
            htmlStr = url;
            page = 6;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("key.page", page);
        intent.putExtra("key.url", htmlStr);
        intent.putExtra("showMenu", true);
        startActivity(intent);
    }

    private void showImageMenu() {
        ArrayList<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.Forward));
        itemList.add(getString(R.string.Save));
        MPAlertDialog dialog = new MPAlertDialog(this, itemList);
        // Items are matched by their displayed text, not their position, because the QR item is
        // appended later and only sometimes.
        dialog.setDiaLogItemClick((index, content) -> {
            if (getString(R.string.Forward).equals(content)) {
                CollectionUtils.forwardCollection(this, collection);
            } else if (getString(R.string.Save).equals(content)) {
                // The copy gets a fresh random file name in loader directory 7, so repeated saves
                // do not overwrite each other.
                String imgPath = FileLoader.getInstance().getDirectoryPath(7) + UUID.randomUUID().toString();
                String originalPath = FileLoader.getInstance().getCollectionPath(0, image.originalObjectKey);
                // The encrypt key is passed along with the stored file path so the helper can
                // produce the gallery copy from the encrypted original.
                CollectionUtils.saveImageToGallery(this, originalPath, imgPath, image.encryptKey);
            } else if (LocaleTimeFormatter.getStringRes(R.string.ScanPicQrCode).equals(content)) {
                handleQrCode();
            }
        });
        // The menu shows at once with two items; the QR entry appears only after the background
        // decode below succeeds.
        dialog.show();
        Bitmap visibleBitmap = captureVisibleBitmap();
        // The decoded bitmap is recycled in onDestroy, so the background decode works on its own copy.
        final Bitmap capturedBitmap = visibleBitmap != null && visibleBitmap == bitmap
                ? visibleBitmap.copy(visibleBitmap.getConfig(), false) : visibleBitmap;
        // Runs on the computation scheduler because both the synchronous image load and the QR
        // decode are too slow for the UI thread.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            Bitmap captureBitmap = capturedBitmap;
            // With no on-screen bitmap, the encrypted original is loaded synchronously as a
            // fallback, which is possible only because this runs off the main thread.
            if (captureBitmap == null) {
                if (cryptoImage != null) {
                    captureBitmap = ACImageLoader.getInstance().loadImageSync(MPApplication.appContext, cryptoImage);
                }
            }
            if (captureBitmap != null) {
                path = QrCodeUtil.decodeQrCode(captureBitmap);
            }
            // Emits the field, not a local result. If nothing was decoded this time, any earlier
            // non-empty result is emitted again.
            emitter.onNext(path);
        }).subscribeOn(Schedulers.computation())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // An empty string means no QR code, and the menu stays as it is.
                    if (!"".equals(s)) {
                        if (itemList.isEmpty()) {
                            itemList.add(LocaleTimeFormatter.getStringOrError("ScanPicQrCode", R.string.ScanPicQrCode));
                            dialog.updateList(itemList);
                            dialog.show();
                        } else {
                            dialog.addItem(LocaleTimeFormatter.getStringOrError("ScanPicQrCode", R.string.ScanPicQrCode));
                        }
                    }
                });
    }

    /**
     * Used for large or very elongated images. The loader writes the decrypted file and reports
     * its name, and the image is then shown from that file in the zoomable scaleView instead of
     * img.
     */
    private void displayFullImage() {
        ACImageLoader.getInstance().displayImageFile(this, cryptoImage, binding.img,
                R.drawable.nophotos, 0, new ACImageLoader.DisplayListener() {
                    @Override
                    public void onLoadCompleted(String imageFileName, ImageView view, Bitmap bitmap) {
                        // Starts an asynchronous decode into the bitmap field, which
                        // captureVisibleBitmap needs to crop the visible area of scaleView.
                        decodeBitmapFile(imageFileName);
                        binding.img.setVisibility(View.GONE);
                        binding.scaleView.setVisibility(View.VISIBLE);
                        applyLocalImage(imageFileName);
                    }

                    @Override
                    public void onLoadFailed(String imageFileName, ImageView image) {
                    }
                });
    }

    /**
     * Landscape images (width greater than height) keep the current scale. For portrait ones wider
     * than the screen, the minimum scale fits the width, rounded half-up to two decimals: a
     * 2400-pixel-wide image on a 1080-pixel screen gives 0.45. The view is then positioned at
     * scale with its center at (0, 0).
     */
    private void applyLocalImage(String path) {
        int[] ints = BitmapUtil.getImageSize(path);
        if (ints[0] > ints[1]) {
            binding.scaleView.setImage(ImageSource.uri(FileProvider7.getUriForFile(CollectionImageViewActivity.this, new File(path))));
        } else {
            // A portrait image narrower than the screen leaves scale unchanged, so
            // setScaleAndCenter below uses its current value (1 unless changed earlier).
            if (CommonUtil.getScreenWidth(CollectionImageViewActivity.this) < ints[0]) {
                scale = CommonUtil.getScreenWidth(CollectionImageViewActivity.this) * 1.0f / ints[0];
                scale = new BigDecimal(scale).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                binding.scaleView.setMinScale(scale);
            }
            binding.scaleView.setImage(ImageSource.uri(FileProvider7.getUriForFile(CollectionImageViewActivity.this, new File(path))));
            binding.scaleView.setScaleAndCenter(scale, new PointF(0, 0));
        }
    }

    /**
     * Used for ordinary images. They show in img and scaleView stays hidden, so bitmap is never
     * set and the QR capture reads img's drawable instead.
     */
    private void displayThumbnail() {
        ACImageLoader.getInstance().displayImageCustom(this, cryptoImage, binding.img,
                R.drawable.nophotos, 0, new ACImageLoader.DisplayListener() {
                    @Override
                    public void onLoadCompleted(String imageFileName, ImageView view, Bitmap bitmap) {
                        // The visibility switch is what captureVisibleBitmap checks to choose its
                        // source.
                        binding.img.setVisibility(View.VISIBLE);
                        binding.scaleView.setVisibility(View.GONE);
                        binding.img.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(String imageFileName, ImageView image) {

                    }
                });
    }

    /**
     * Returns the bitmap currently on screen, or null if neither view can supply one. For
     * scaleView, a view-sized region is cropped around the center of the decoded bitmap. With
     * center (1000, 1500) and a 1080x1920 view, the crop starts at (460, 540). The start is kept
     * inside the bitmap, and the size is capped at the bitmap's size.
     */
    private Bitmap captureVisibleBitmap() {
        if (binding.img.getVisibility() == View.VISIBLE) {
            if (binding.img.getDrawable() instanceof GlideBitmapDrawable) {
                return ((GlideBitmapDrawable) binding.img.getDrawable()).getBitmap();
            }
            // Any drawable that is not a GlideBitmapDrawable is cast to BitmapDrawable.
            return ((BitmapDrawable) binding.img.getDrawable()).getBitmap();
        } else if (binding.scaleView.getVisibility() == View.VISIBLE && bitmap != null && binding.scaleView.getCenter() != null) {
            // The visible center minus half the view size gives the top-left corner of the crop.
            // The clamps below keep the start inside the bitmap, even when the result is negative.
            int x = (int) ((binding.scaleView.getCenter().x) - (binding.scaleView.getWidth() / 2f));
            int y = (int) ((binding.scaleView.getCenter().y) - (binding.scaleView.getHeight() / 2f));
            int w = Math.min(binding.scaleView.getWidth(), bitmap.getWidth());
            int h = Math.min(binding.scaleView.getHeight(), bitmap.getHeight());
            return Bitmap.createBitmap(bitmap, Math.max(0, Math.min(x, bitmap.getWidth() - w)),
                    Math.max(0, Math.min(y, bitmap.getHeight() - h)), w, h);
        } else {
            return null;
        }
    }

    private void loadCollectionData() {
        collection = getIntent().getParcelableExtra("data");
        // Without a "data" extra nothing is loaded and no tap-to-close listeners are set; long
        // presses still open the menu.
        if (collection == null) {
            return;
        }
        binding.scaleView.setMinimumScaleType(1);
        binding.scaleView.setMinScale(scale);
        image = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(collection.mediaConstructor, collection.mediaAttribute);
        String originalPath = FileLoader.getInstance().getCollectionPath(0, image.originalObjectKey);
        cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(originalPath, image.encryptKey);
        // The thumbnail path needs both sides under 3000 and a shape under 4:1 either way. The
        // zero checks keep each ratio from dividing by zero. For example, 2000x400 gives a ratio
        // of 5 and goes to the full view, while 1200x900 goes to the thumbnail.
        if (image.width < 3000 && image.height < 3000 && (image.height == 0 || image.width / image.height < 4) && (image.width == 0 || image.height / image.width < 4)) {
            displayThumbnail();
        } else {
            displayFullImage();
        }
        // A tap on either view closes the screen with the fade-out from onBackPressed.
        binding.scaleView.setOnClickListener(v -> onBackPressed());
        binding.img.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                CollectionImageViewActivity.this.onBackPressed();
            }

            @Override
            public void onOutsidePhotoTap() {
            }
        });
    }

    private boolean onImageLongPress(View view) {
        onImageLongPressAction();
        // Returning true consumes the long press so no click is also delivered.
        return true;
    }

    private void decodeBitmapFile(String path) {
        // The decode runs on the io scheduler and the result is assigned on the main thread.
        Observable.just(path).map((Function<String, Bitmap>) p -> {
            try {
                return BitmapFactory.decodeFile(p);
            } catch (OutOfMemoryError e) {
                // OutOfMemoryError is an Error, not an Exception. Wrapping it routes it to the
                // error consumer below, which ignores it, so bitmap stays unset instead of the app
                // crashing.
                throw new Exception(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> CollectionImageViewActivity.this.bitmap = bitmap, throwable -> {
                });
    }

    private void onImageLongPressAction() {
        showImageMenu();
    }

    /**
     * Called from the menu's QR item, so path holds the decoded text. User and group codes are
     * resolved through the server, and any other text opens as a scan-result page.
     */
    private void handleQrCode() {
        LoadingDialog loadingDialog = new LoadingDialog(this, "");
        loadingDialog.show();
        byte codeType = QrCodeUtil.getLinkType(path);
        // 10: user code, 11: group code
        if (codeType == 10 || codeType == 11) {
            // The loading dialog is dismissed as soon as a response arrives.
            GroupRpc.scanQrcode(path, codeType).subscribe(netResponse -> {
                loadingDialog.dismiss();
                Intent intent = new Intent();
                if (netResponse.code == 0) {
                    if (10 == codeType) {
                        MPContactRpc.ScanUserQrcodeResp resp = (MPContactRpc.ScanUserQrcodeResp) netResponse.data;
                        User user1 = FriendRpc.convertToUser(null, resp.getUser());
                        boolean isYourself = false;
                        boolean isYourContact = false;
                        if (UserManager.getInstance().getUin() == user1.uin) {
                            isYourself = true;
                        }
                        // Friends and blocked users both count as existing contacts and open the
                        // profile screen, not a friend request.
                        if (ContactsManager.getInstance().isFriend(user1.uin) || ContactsManager.getInstance().isBlocked(user1.uin)) {
                            isYourContact = true;
                        }
                        intent.putExtra("userId", user1.uin);
                        if (isYourself || isYourContact) {
                            intent.setClass(CollectionImageViewActivity.this, UserInfoActivity.class);
                        } else {
                            intent.putExtra("USER.KEY_NAME", user1.nickName);
                            intent.putExtra("USER.KEY_AVATAR", user1.smallAvatarUrl);
                            // Tells the request screen where the request came from.
                            intent.putExtra("from_where", (byte) 5);
                            intent.setClass(CollectionImageViewActivity.this, UserRequestActivity.class);
                        }
                    } else if (11 == codeType) {
                        MPGroupChatRpc.ScanGroupQrcodeNewResp resp = (MPGroupChatRpc.ScanGroupQrcodeNewResp) netResponse.data;
                        // When joinFlag is set, the group conversation opens directly. Otherwise
                        // the join screen receives the group's details and inviter so the user can
                        // decide.
                        if (resp.getJoinFlag()) {
                            intent = new Intent(CollectionImageViewActivity.this, MPChatActivity.class);
                            intent.putExtra("conversationType", ACConversation.ACConversationType.GroupChat.getCode());
                            intent.putExtra("dialogId", resp.getGroupId());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        } else {
                            intent = new Intent(CollectionImageViewActivity.this, JoinGroupActivity.class);
                            intent.putExtra("JoinGroupParams.Mode", (byte) 1);
                            intent.putExtra("JoinGroupParams.Uin", resp.getGroupId());
                            intent.putExtra("JoinGroupParams.Title", resp.getGroupTitle());
                            intent.putExtra("JoinGroupParams.Member.Count", resp.getTotalMemberNumber());
                            intent.putExtra("JoinGroupParams.Avatar.List", new ArrayList(resp.getGroupMemberSmallAvatarUrlList()));
                            intent.putExtra("JoinGroupParams.Invite.From.Uin", resp.getInvitedFromUid());
                            intent.putExtra("JoinGroupParams.Invite.From.Nick.Name", resp.getInvitedFromNickName());
                        }
                    }
                    // The screen closes only after a successful scan; on errors below it stays
                    // open under the toast or error page.
                    startActivity(intent);
                    finish();
                } else {
                    if (ErrorCode.SEND_TIMEOUT_ERR.getErrorCode() == netResponse.code) {
                        Toast.makeText(CollectionImageViewActivity.this, R.string.QrCodeError, Toast.LENGTH_LONG).show();
                    } else if (netResponse.code == ErrorCode.ERR_GROUPCHAT_AUTH_OPEN.getErrorCode()) {
                        Intent errorIntent = new Intent(CollectionImageViewActivity.this, ErrorActivity.class);
                        errorIntent.putExtra("result",
                                LocaleTimeFormatter.getStringOrError("AdminOpenGroupAuthFlagTips",
                                        R.string.AdminOpenGroupAuthFlagTips));
                        startActivity(errorIntent);
                    } else if (netResponse.code == ErrorCode.ERR_INVITER_HAS_QUIT_GROUP.getErrorCode()) {
                        Intent errorIntent = new Intent(CollectionImageViewActivity.this, ErrorActivity.class);
                        errorIntent.putExtra("result", LocaleTimeFormatter.getStringOrError("InviterHasQuit", R.string.InviterHasQuit));
                        startActivity(errorIntent);
                    } else if (netResponse.code == ErrorCode.ERR_GROUPCHAT_MEMBER_FULL.getErrorCode()) {
                        // Unlike the other error pages, this one gets no "result" message.
                        startActivity(new Intent(CollectionImageViewActivity.this, ErrorActivity.class));
                    } else if (netResponse.code == ErrorCode.ERR_GROUPCHAT_NOT_EXIST.getErrorCode()) {
                        Intent errorIntent = new Intent(CollectionImageViewActivity.this, ErrorActivity.class);
                        errorIntent.putExtra("result",
                                LocaleTimeFormatter.getStringOrError("GroupNotAlive", R.string.GroupNotAlive));
                        startActivity(errorIntent);
                    } else {
                        Toast.makeText(CollectionImageViewActivity.this, R.string.QrCodeError, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            loadingDialog.dismiss();
            // Plain text and web links skip the server and go straight to the web view.
            openScanResult(path);
        }
    }

    private void bindListeners() {
        // One listener serves both views because only one of them is visible at a time.
        View.OnLongClickListener longClickListener = this::onImageLongPress;
        binding.img.setOnLongClickListener(longClickListener);
        binding.scaleView.setOnLongClickListener(longClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same result handling as the other collection screens: RESULT_OK for request 111 returns
        // to MainActivity with CLEAR_TOP.
        if (resultCode == RESULT_OK && requestCode == 111) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // 0 means no enter animation; the leaving screen fades out.
        overridePendingTransition(0, R.anim.icon_anim_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is turned off, which keeps swipes free for panning and zooming the image.
        setSwipeBackEnabled(false);
        binding = ActivityImageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The binding must exist before listeners and data are set, because both reach the views
        // through it.
        bindListeners();
        loadCollectionData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
        // Recycling the decoded bitmap is why showImageMenu gives its background decode a copy
        // rather than this object.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
