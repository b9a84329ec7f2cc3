/*
 * Shows a centred dialog with a group's avatar, title and member count, plus a QR code drawn
 * locally from chatDetail.qrcodeString with ZXing. It also offers forward, save, copy-link and
 * share-link actions. Drawing the QR code turns on the drawing cache of the capture layout.
 * Forward and save take a snapshot from that cache, and createSaveObservable copies the snapshot
 * and writes it as a JPEG on an io thread. The write stores its path in the shared imagePath
 * field, and the results are handled on the main thread before the dialog is dismissed. dismiss
 * always releases the drawing cache first, and setUseCallback reroutes forward to
 * QrDialogListener.onShare.
 */
package app.country;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.util.image.ACBitmapUtils;
import com.mindmatrix.mp.R;

import com.google.zxing.EncodeHintType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.chat4.ShareHelper;
import app.data.UserManager;

import org.mp.dao.common.ForwardActivity;
import org.mp.foundation.ui.widget.CircleImageView;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.ImageUtils;
import org.lanvizo.mpnet.MPLocalRPC;

import ui.ServerGroupQrcodeDialogBinding;

public class GroupQrDialog extends Dialog {

    private Context context;
    /**
     * If null, initViews stops after finding the views, so there is no content, no click handling
     * and no window sizing.
     */
    MPLocalRPC.LGroupChatDialogDetail chatDetail;
    private TextView titleView, memberCountView, progressText;
    private ImageView qrImageView, closeButton;
    private CircleImageView avatarView;
    private int dialogMode;
    private QrDialogListener listener;
    private String qrCodeContent;
    /**
     * False by default, so forward saves and opens the forward screen unless setUseCallback(true)
     * was called before the tap.
     */
    private boolean useCallback = false;
    private RelativeLayout captureLayout;
    private LinearLayout optionsLayout, extraLayout, forwardLayout, shareLinkLayout, contentLayout, copyLayout,
            saveLayout;
    private boolean shareable;
    private ServerGroupQrcodeDialogBinding binding;
    /**
     * Written by the save observable on an io thread and read afterwards by the map step or the
     * main-thread consumer; each save overwrites it.
     */
    private String imagePath;

    public interface QrDialogListener {
        void onShare();
    }

    /**
     * Frees the bitmap cached by prepareCapture; dismiss calls this before closing.
     */
    public void releaseCapture() {
        if (captureLayout != null) {
            captureLayout.destroyDrawingCache();
        }
    }

    public RelativeLayout getCaptureLayout() {
        return captureLayout;
    }

    public GroupQrDialog(Context context, MPLocalRPC.LGroupChatDialogDetail chatDetail, int dialogMode, boolean shareable, QrDialogListener listener) {
        super(context);
        this.chatDetail = chatDetail;
        this.context = context;
        this.dialogMode = dialogMode;
        this.listener = listener;
        this.shareable = shareable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView in initViews, because window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void initViews() {

        binding = ServerGroupQrcodeDialogBinding.inflate(LayoutInflater.from(context), null, false);
        View view = binding.getRoot();
        setContentView(view);

        avatarView = binding.avatarView;
        titleView = binding.nickNameText;
        memberCountView = binding.memberNumberText;
        closeButton = binding.closeButton;
        contentLayout = binding.qrCodeContainer;
        qrImageView = binding.qrCodeView;
        optionsLayout = binding.inviteContainer.getRoot();
        captureLayout = binding.qrCodeRoot;
        extraLayout = binding.inviteContainer.llSaveContainer;
        forwardLayout = binding.inviteContainer.llSendFriend;
        saveLayout = binding.inviteContainer.llSaveQrcode;
        copyLayout = binding.inviteContainer.llCopyLinkContainer;
        shareLinkLayout = binding.inviteContainer.llShareContainer;
        progressText = binding.descText;

        // The views are looked up first so that the later methods find them non-null even when
        // there is no detail.
        if (null == chatDetail) {
            return;
        }

        // Any failure while binding the header or drawing the QR code is rethrown unchecked and
        // propagates out of onCreate.
        try {
            qrCodeContent = chatDetail.qrcodeString;
            titleView.setText(chatDetail.dialogTitle);
            // The groupMembers format string receives totalMemberNumber, for example 12 members.
            memberCountView.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.groupMembers), chatDetail.totalMemberNumber));
            ChatHelper.loadAvatar(avatarView, chatDetail.smallAvatarUrl, R.drawable.default_group_icon);
            showQrCode(qrImageView, qrCodeContent);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        closeButton.setOnClickListener(new ButtonClickListener());
        forwardLayout.setOnClickListener(new ButtonClickListener());
        saveLayout.setOnClickListener(new ButtonClickListener());
        copyLayout.setOnClickListener(new ButtonClickListener());
        shareLinkLayout.setOnClickListener(new ButtonClickListener());

        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is 90% of the screen, for example (int)(1080 * 0.9) = 972 px.
        lp.width = (int) (dm.widthPixels * 0.9);
        window.setAttributes(lp);
    }

    /**
     * The save observable writes a private copy of the bitmap. The map step, which still runs on
     * the io thread because observeOn comes after it, then copies that file to a public directory.
     * An empty returned path counts as a failure. context must be a FragmentActivity for the cast.
     * The toast and dismiss always run on the main thread, whatever the outcome.
     */
    protected void saveQrImage(final long dialogId, final Bitmap bitmap) {
        createSaveObservable(dialogId, bitmap).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) {
                if (aBoolean) {
                    if (TextUtils.isEmpty(ImageUtils.saveImageToPublicDirectory((FragmentActivity) context, imagePath, true))) {
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    Toast.makeText(context, LocaleTimeFormatter.getStringOrError("SaveSuccess", R.string.SaveSuccess), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, LocaleTimeFormatter.getStringRes(R.string.SaveFailTryLater), Toast.LENGTH_SHORT).show();
                }
                dismiss();
            }
        });
    }

    protected Observable createSaveObservable(final long uin, final Bitmap qrBitmap) {
        // The copy is taken on the caller's thread before subscription, so later recycling or
        // release of the original cache cannot affect the background write. A null or recycled
        // input yields null, and the observable then emits false.
        final Bitmap bitmapCopy = null != qrBitmap && !qrBitmap.isRecycled() ? qrBitmap.copy(qrBitmap.getConfig(), false) : null;
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                boolean result = false;
                if (null != bitmapCopy && !bitmapCopy.isRecycled()) {
                    try {
                        // The file is named uin_timestamp with no extension, so repeated saves
                        // within the same millisecond for the same id would share a name.
                        imagePath = FileLoader.getInstance().getTemporaryDir(10) + uin + "_" + System.currentTimeMillis();// 保存的图片
                        ACBitmapUtils.writeBitmapToUri(context, bitmapCopy, Uri.fromFile(new File(imagePath)), Bitmap.CompressFormat.JPEG, 100);
                        result = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Emits exactly one Boolean and never calls onComplete or onError; a write
                // exception only makes the value false.
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io());
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // showProgress hides the options and the close button first. With the callback set,
            // the dialog stays open and the listener takes over. Otherwise the snapshot is saved
            // under the current user's uin and passed to ForwardActivity as a ShareImage.
            if (v == forwardLayout) {
                showProgress();
                if (useCallback && null != listener) {
                    listener.onShare();
                    return;
                } else {
                    createSaveObservable(UserManager.getInstance().getUin(), getCaptureLayout().getDrawingCache()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {
                                    if (aBoolean) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("mode", 5);
                                        ACMediaObject.ShareImage shareImage = new ACMediaObject.ShareImage();
                                        // imagePath can be null only if no write set it; the
                                        // fallback keeps the extra non-null.
                                        shareImage.imageUrl = imagePath == null ? "" : imagePath;
                                        bundle.putSerializable("data", shareImage);
                                        Intent intent = new Intent(context, ForwardActivity.class);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, LocaleTimeFormatter.getStringOrError("CreateQrCodeFail", R.string.CreateQrCodeFail), Toast.LENGTH_SHORT).show();
                                    }
                                    dismiss();
                                }
                            });
                }
            } else if (v == saveLayout) {
                showProgress();
                // Save names the file after the group's dialogId, whereas forward uses the user's
                // uin.
                saveQrImage(chatDetail.dialogId, getCaptureLayout().getDrawingCache());
            } else if (v == copyLayout) {
                // Dismisses first; with an empty QR string, the tap only closes the dialog.
                dismiss();
                if (!TextUtils.isEmpty(qrCodeContent)) {
                    // The link is placed into the shareText format string before it is copied.
                    CommonUtil.copyToClipboard(context, String.format(LocaleTimeFormatter.getStringRes(R.string.shareText), qrCodeContent));
                    Toast.makeText(context, LocaleTimeFormatter.getStringRes(R.string.copySuccess), Toast.LENGTH_SHORT).show();
                }
            } else if (v == shareLinkLayout) {
                dismiss();
                if (!TextUtils.isEmpty(qrCodeContent)) {
                    ShareHelper.shareText(context, qrCodeContent, LocaleTimeFormatter.getStringRes(R.string.AppName));
                }
            } else if (v == closeButton) {
                dismiss();
            }
        }
    }

    /**
     * 设置二维码
     */
    private void showQrCode(ImageView qrImage, String qrCodeString) {
        // With an empty string, nothing is drawn and prepareCapture is not called, so the capture
        // layout's cache is never enabled.
        if (!TextUtils.isEmpty(qrCodeString)) {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // MARGIN 1 keeps a one-module quiet zone around the code, and UTF-8 controls how
            // non-ASCII content is encoded.
            hints.put(EncodeHintType.MARGIN, 1);

            try {
                com.google.zxing.MultiFormatWriter multiFormatWriter = new com.google.zxing.MultiFormatWriter();
                // Encodes into a 600x600 module matrix, which maps one-to-one onto the bitmap's
                // pixels.
                com.google.zxing.common.BitMatrix bitMatrix = multiFormatWriter.encode(qrCodeString, com.google.zxing.BarcodeFormat.QR_CODE, 600, 600, hints);

                // The buffer is row-major: pixel (x=5, y=2) lands at index 2*600+5 = 1205.
                int[] pixels = new int[600 * 600];

                for (int y = 0; y < 600; y++) {
                    for (int x = 0; x < 600; x++) {
                        if (bitMatrix.get(x, y)) {
                            // Cells where get returns true become opaque black, all others opaque
                            // white.
                            pixels[y * 600 + x] = 0xff000000;
                        } else {
                            pixels[y * 600 + x] = 0xffffffff;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
                // A stride of 600 equals the row width, so the buffer is copied without padding.
                bitmap.setPixels(pixels, 0, 600, 0, 0, 600, 600);
                qrImage.setImageBitmap(bitmap);
                prepareCapture();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Enables and builds the drawing cache, so that getDrawingCache on the capture layout later
     * returns a snapshot of the whole card: avatar, title and QR code.
     */
    private void prepareCapture() {
        if (null != captureLayout) {
            captureLayout.setDrawingCacheEnabled(true);
            captureLayout.buildDrawingCache();
        }
    }

    /**
     * Swaps the options and close button for the progress text while a save or forward is running.
     */
    public void showProgress() {
        optionsLayout.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        progressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Releases the cache before closing; the background write already uses its own copy.
        releaseCapture();
        super.dismiss();
    }

    /**
     * Read only when forward is tapped, so it must be set before that tap.
     */
    public void setUseCallback(boolean useCallback) {
        this.useCallback = useCallback;
    }
}
