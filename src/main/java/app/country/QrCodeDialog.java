/*
 * Shows a bottom-sheet dialog with the signed-in user's QR code and actions to send, save, copy,
 * share or scan it. onCreate runs initContent, which inflates and binds the layout and reads the
 * UserConfig. In mode 0 it renders the config's QR text into two image views through showQrCode,
 * which adds a centred logo and a rounded border and then builds the drawing cache of qrCodeRoot.
 * The send and save actions snapshot that cache, write it as a JPEG on an IO thread through
 * createSaveObservable, and leave the file path in the shared savedFilePath field for the
 * main-thread callbacks. dismiss releases the cache.
 */
package app.country;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.util.image.ACBitmapUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.chat4.LocaleTimeFormatter;
import app.chat4.ShareHelper;

import app.data.UserManager;

import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;

import org.mp.dao.common.ForwardActivity;
import org.mp.dao.common.ScanCodeActivity;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.DpUtils;
import org.mp.foundation.utils.ImageUtils;
import org.lanvizo.mpnet.MPLocalRPC;

public class QrCodeDialog extends BottomSheetDialog {
    /**
     * Only mode 0 fills in the QR code in initContent; the save action uses the user's uin as the
     * file-name id in mode 0 and chatDialogDetail.dialogId otherwise.
     */
    private int mode = 0;//0:我的二维码 其他:会话二维码
    private Context hostContext;
    private TextView titleView;
    private ImageView closeButton;
    private LinearLayout qrCodeContainer;
    private ImageView qrCodeImage;
    private ImageView qrCodeImage1;
    private TextView userNameView;
    private TextView nickNameView;
    private LinearLayout inviteContainer;
    private TextView descView;
    private RelativeLayout defaultQrCodeCloseContainer;
    private RelativeLayout rootContainer;
    private BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout llSaveContainer;
    private LinearLayout llSendFriendContainer;
    private LinearLayout llSaveQrcodeContainer;
    private LinearLayout llCopyLinkContainer;
    private LinearLayout llShareContainer;
    private LinearLayout qrCodeRoot;
    private LinearLayout scanQrCodeContainer;
    private boolean autoShare = false;
    /**
     * Set by the constructor; false makes initContent hide the invite section after the QR code is
     * set up.
     */
    private boolean showInvite;
    private String nickName;
    /**
     * Both are filled from the user config only in mode 0; copy-link and share do nothing while
     * qrCodeText is empty.
     */
    private String qrCodeText;
    /**
     * Written on the IO thread by createSaveObservable and read afterwards by the downstream map
     * and the main-thread consumers; every save overwrites it.
     */
    private String savedFilePath;
    /**
     * Read only when mode is not 0, to name the saved file after the chat dialog id.
     */
    MPLocalRPC.LBaseChatDialogDetail chatDialogDetail;

    public interface QrCodeDialogListener {
    }

    /**
     * Delegates with invite set to true, so the invite section stays visible by default.
     */
    public QrCodeDialog(Context context, QrCodeDialogListener listener) {
        this(context, listener, true);
    }

    public QrCodeDialog(Context context, QrCodeDialogListener listener, boolean invite) {
        super(context, R.style.dialog);
        hostContext = context;
        showInvite = invite;
    }

    /**
     * Returns a new bitmap that is 2 × padding larger in each dimension, or null for null input. A
     * white rounded rectangle is inset by the padding, the source is drawn at (padding, padding),
     * and a black rounded stroke is drawn around it.
     */
    private Bitmap roundedWithBorder(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int borderPadding = DpUtils.dpToPx(hostContext, 4); // 设置内边距
        int cornerRadius = DpUtils.dpToPx(hostContext, 8); // 设置圆角半径
        int borderStrokeWidth = DpUtils.dpToPx(hostContext, 1);

        // For example, 4dp at density 2 gives 8px of padding, so a 400×400 QR bitmap becomes
        // 416×416.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth() + 2 * borderPadding, bitmap.getHeight() + 2 * borderPadding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // 绘制白色圆角背景
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(hostContext, R.color.white));
        backgroundPaint.setAntiAlias(true);
        RectF rect = new RectF(borderPadding, borderPadding, output.getWidth() - borderPadding, output.getHeight() - borderPadding);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);

        // 绘制原始图片
        canvas.drawBitmap(bitmap, borderPadding, borderPadding, null);

        // 绘制边框
        Paint borderPaint = new Paint();
        borderPaint.setColor(ContextCompat.getColor(hostContext, R.color.black));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderPadding);
        borderPaint.setAntiAlias(true);
        // The stroke is centred on a rectangle inset by half the stroke width, so it covers the
        // padding band from the outer edge inward. Integer division truncates an odd padding by
        // one pixel.
        RectF borderRect = new RectF(borderPadding / 2, borderPadding / 2, output.getWidth() - borderPadding / 2, output.getHeight() - borderPadding / 2);
        canvas.drawRoundRect(borderRect, cornerRadius + borderPadding / 2, cornerRadius + borderPadding / 2, borderPaint);

        return output;
    }

    /**
     * Paints in place on the mutable bitmap that showQrCode creates, so nothing is returned. It
     * depends on the H error-correction level set in showQrCode to keep the code readable with its
     * centre covered.
     */
    private void drawLogo(Bitmap qrCodeBitmap) {
        if (qrCodeBitmap == null) {
            return;
        }
        int qrCodeSize = qrCodeBitmap.getWidth();
        int qrCodeHeight = qrCodeBitmap.getHeight();
        // For example, a 400px wide code gives a 66px logo at left = (400 − 66) / 2 = 167, with
        // its white backing spanning 161 to 239.
        int logoSize = qrCodeSize / 6;
        Drawable drawable = ContextCompat.getDrawable(hostContext, R.drawable.launch_qrcode);
        if (drawable == null) {
            return;
        }
        // Rasterises the drawable at its intrinsic size before scaling. A drawable with no
        // intrinsic size reports -1, and createBitmap then throws; the catch in showQrCode absorbs
        // that.
        Bitmap logoBitmap2 = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(logoBitmap2);
        drawable.setBounds(0, 0, canvas2.getWidth(), canvas2.getHeight());
        drawable.draw(canvas2);

        // 缩放Logo
        Bitmap logoBitmap = Bitmap.createScaledBitmap(logoBitmap2, logoSize, logoSize, true);

        // 计算Logo位置
        int left = (qrCodeSize - logoSize) / 2;
        int top = (qrCodeHeight - logoSize) / 2;

        // 在二维码上绘制Logo
        Canvas canvas = new Canvas(qrCodeBitmap);
        // 绘制白色背景
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(hostContext, R.color.white));
        backgroundPaint.setAntiAlias(true);
        // The 6 and the 8.0f radius below are raw pixels, not dp, so the backing margin looks
        // smaller on denser screens.
        RectF backgroundRect = new RectF(left - 6, top - 6, left + logoSize + 6, top + logoSize + 6);
        float cornerRadius = 8.0f; // 设置圆角半径
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

        // 绘制Logo
        canvas.drawBitmap(logoBitmap, left, top, null);
    }

    /**
     * Must run after setContentView; every later method assumes these ids resolved to views.
     */
    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tvTitle);
        closeButton = view.findViewById(R.id.ivClose);
        qrCodeContainer = view.findViewById(R.id.llQrcodeContainer);
        qrCodeImage = view.findViewById(R.id.ivQrcode);
        qrCodeImage1 = view.findViewById(R.id.ivQrcode1);
        userNameView = view.findViewById(R.id.tvUserName);
        nickNameView = view.findViewById(R.id.tvNickName);
        inviteContainer = view.findViewById(R.id.llInviteContainer);
        descView = view.findViewById(R.id.tvDesc);
        defaultQrCodeCloseContainer = view.findViewById(R.id.defaultQrcodeCloseContainer);
        rootContainer = view.findViewById(R.id.rlContainer);
        qrCodeRoot = view.findViewById(R.id.mQrCodeRoot);
        scanQrCodeContainer = view.findViewById(R.id.llScanQrcodeContainer);
        llSaveContainer = view.findViewById(R.id.llSaveContainer);
        llSendFriendContainer = view.findViewById(R.id.llSendFriend);
        llSaveQrcodeContainer = view.findViewById(R.id.llSaveQrcode);
        llCopyLinkContainer = view.findViewById(R.id.llCopyLinkContainer);
        llShareContainer = view.findViewById(R.id.llShareContainer);
    }

    /**
     * Building the cache is what makes getDrawingCache on qrCodeRoot return the snapshot that the
     * send and save actions pass to createSaveObservable.
     */
    private void enableDrawingCache() {
        // 启用绘制缓存
        if (qrCodeRoot != null) {
            qrCodeRoot.setDrawingCacheEnabled(true);
            qrCodeRoot.buildDrawingCache();
        }
    }

    /**
     * Called from dismiss, so cancelling, closing and hiding the sheet all free the cached bitmap.
     */
    public void releaseDrawingCache() {
        if (qrCodeRoot != null) {
            qrCodeRoot.destroyDrawingCache();
        }

    }

    public LinearLayout getQrCodeRoot() {
        return qrCodeRoot;
    }

    /**
     * sizePx goes through dpToPx, so 200 yields 400px on a density-2 screen. Empty content leaves
     * the image view unchanged. Any encoding or drawing exception is swallowed, so no image is set
     * and the drawing cache is not rebuilt.
     */
    private void showQrCode(ImageView imageView, String content, int sizePx) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int QR_CODE_WIDTH = DpUtils.dpToPx(hostContext, sizePx);
        int QR_CODE_HEIGHT = DpUtils.dpToPx(hostContext, sizePx);
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A one-module quiet zone keeps the border tight while still leaving a margin for
        // scanners.
        hints.put(EncodeHintType.MARGIN, 1);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, QR_CODE_WIDTH, QR_CODE_HEIGHT, hints);
            // The array is row-major: pixel (x, y) sits at y × width + x, which matches the stride
            // passed to setPixels.
            int[] pixels = new int[QR_CODE_WIDTH * QR_CODE_HEIGHT];

            for (int y = 0; y < QR_CODE_HEIGHT; y++) {
                for (int x = 0; x < QR_CODE_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_CODE_WIDTH + x] = 0xFF000000; // QR code part (black)
                    } else {
                        pixels[y * QR_CODE_WIDTH + x] = 0xFFFFFFFF; // Background part
                    }
                }
            }

            // createBitmap returns a mutable bitmap, which drawLogo needs because it draws
            // directly on it.
            Bitmap bitmap = Bitmap.createBitmap(QR_CODE_WIDTH, QR_CODE_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_CODE_WIDTH, 0, 0, QR_CODE_WIDTH, QR_CODE_HEIGHT);

            // 在二维码中心添加Logo
            drawLogo(bitmap);
            // 设置圆角和边框
            bitmap = roundedWithBorder(bitmap);
            // 将图像设置到ImageView
            imageView.setImageBitmap(bitmap);
            enableDrawingCache();
        } catch (Exception e) {
        }
    }

    /**
     * Called from show after super.show. It looks up the sheet container in the decor view, opens
     * it fully, and turns a swipe into the hidden state into a dismiss. It does nothing if the
     * container is not found.
     */
    private void setupBottomSheet() {
        View bottomSheet = getWindow().getDecorView().findViewById(com.teldetix.aclib.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }
    }

    /**
     * Applies only when the user has turned off adding by QR code: it hides the code, description
     * and invite section and shows the closed-state container. A null config changes nothing.
     */
    private void handleNotAddable(UserConfig userConfig) {
        if (userConfig != null && !userConfig.addMeByQrcodeFlag) {
            descView.setVisibility(View.GONE);
            hideInviteContainer();
            defaultQrCodeCloseContainer.setVisibility(View.VISIBLE);
            qrCodeImage.setVisibility(View.GONE);
        }
    }

    public void hideInviteContainer() {
        inviteContainer.setVisibility(View.GONE);
    }

    /**
     * The order matters: the layout must be set and bound before any view is touched. If the
     * config is missing in mode 0, it returns early after a toast, so click listeners, the cancel
     * listener and window sizing are never set.
     */
    public void initContent() {
        View view = LayoutInflater.from(hostContext).inflate(R.layout.layout_server_qrcode_dialog, null);
        setContentView(view);
        bindViews(view);
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        if (mode == 0) {
            if (userConfig == null) {
                Toast.makeText(hostContext, LocaleTimeFormatter.getStringRes(R.string.userInfoNotFund), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!userConfig.addMeByQrcodeFlag) {
                handleNotAddable(userConfig);
            } else {
                try {
                    nickName = userConfig.nickName;
                    qrCodeText = userConfig.qrCodeString;
                    userNameView.setText("@" + userConfig.getUserName());
                    nickNameView.setText(userConfig.getNickName());
                    // The same text is rendered twice, at 200dp and 230dp, into the two image
                    // views.
                    showQrCode(qrCodeImage, qrCodeText, 200);
                    showQrCode(qrCodeImage1, qrCodeText, 230);
                } catch (Exception e) {
                    // Any exception here escapes onCreate unchecked instead of leaving a
                    // half-filled dialog.
                    throw new RuntimeException(e);
                }
            }
        }
        if (!showInvite) {
            hideInviteContainer();
        }
        // Each view gets its own handler instance; QrCodeClickHandler tells them apart by
        // comparing view identity.
        llSendFriendContainer.setOnClickListener(new QrCodeClickHandler());
        llSaveQrcodeContainer.setOnClickListener(new QrCodeClickHandler());
        llCopyLinkContainer.setOnClickListener(new QrCodeClickHandler());
        llShareContainer.setOnClickListener(new QrCodeClickHandler());
        closeButton.setOnClickListener(new QrCodeClickHandler());
        scanQrCodeContainer.setOnClickListener(new QrCodeClickHandler());

        // 设置取消监听器，例如用户点击外部区域时关闭Dialog
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();  // 手动关闭Dialog
            }
        });
        // Anchors the window to the bottom at full screen width, with height following the
        // content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = hostContext.getResources().getDisplayMetrics().widthPixels;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    /**
     * Writes a temporary JPEG and then copies it to a public directory. Both steps run on the IO
     * scheduler, because observeOn comes after map. The toast and dismiss run on the main thread.
     * hostContext must be a FragmentActivity or the cast throws.
     */
    protected void saveBitmap(long dialogId, Bitmap qrBitmap) {
        createSaveObservable(dialogId, qrBitmap)
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean saveSuccess) {
                        if (saveSuccess) {
                            String path = ImageUtils.saveImageToPublicDirectory((FragmentActivity) hostContext, savedFilePath, true);
                            // An empty returned path counts as a failure even though the temporary
                            // file was written.
                            if (TextUtils.isEmpty(path)) {
                                return false;
                            }
                            return true;
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) {
                        if (result) {
                            Toast.makeText(hostContext, LocaleTimeFormatter.getStringOrError("SaveSuccess", R.string.SaveSuccess), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(hostContext, LocaleTimeFormatter.getStringRes(R.string.SaveFailTryLater), Toast.LENGTH_SHORT).show();
                        }
                        dismiss();
                    }
                });
    }

    /**
     * The bitmap is copied immutably on the calling thread, so later destroying or recycling the
     * drawing cache does not affect the background write. A null or recycled input emits false
     * without touching disk.
     */
    protected Observable createSaveObservable(long dialogId, Bitmap qrBitmap) {
        final Bitmap bitmap = qrBitmap != null && !qrBitmap.isRecycled() ? qrBitmap.copy(qrBitmap.getConfig(), false) : null;
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        boolean success = false;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            try {
                                // The file is named <dialogId>_<current millis> in the temporary
                                // directory with no extension, so dialog id 42 yields a name
                                // starting with 42_.
                                savedFilePath = FileLoader.getInstance().getTemporaryDir(10) + dialogId + "_" + System.currentTimeMillis();
                                ACBitmapUtils.writeBitmapToUri(hostContext, bitmap, Uri.fromFile(new File(savedFilePath)), Bitmap.CompressFormat.JPEG, 100);
                                success = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Exactly one value is emitted, true only if the write finished without
                        // throwing.
                        emitter.onNext(success);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void dismiss() {
        // The cache is released before the window goes away, while qrCodeRoot is still valid.
        releaseDrawingCache();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initContent calls setContentView, because the platform rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContent();
        // A transparent window background lets the rounded top corners of the root container show.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void show() {
        super.show();
        // Done after super.show because show triggers onCreate the first time, and rootContainer
        // is only bound there.
        rootContainer.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.rounded_top_corner_20_white));
        setupBottomSheet();
    }

    private class QrCodeClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The white background is set first so the snapshot has no transparent areas, which
            // JPEG cannot store. The invite section is hidden before the cache is read.
            if (view == llSendFriendContainer) {
                qrCodeRoot.setBackgroundColor(ContextCompat.getColor(hostContext, R.color.white));
                hideInviteContainer();
                createSaveObservable(UserManager.getInstance().getUin(), getQrCodeRoot().getDrawingCache())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean saveSuccess) {
                                if (saveSuccess) {
                                    Bundle bundle = new Bundle();
                                    // The extras carry the saved image path inside a ShareImage
                                    // under "data", with 5 under "mode", for ForwardActivity to
                                    // read.
                                    bundle.putInt("mode", 5);
                                    ACMediaObject.ShareImage shareImage = new ACMediaObject.ShareImage();
                                    // If no path was recorded, an empty string is passed instead
                                    // of null.
                                    shareImage.imageUrl = savedFilePath == null ? "" : savedFilePath;
                                    bundle.putSerializable("data", shareImage);
                                    Intent intent = new Intent(hostContext, ForwardActivity.class);
                                    intent.putExtras(bundle);
                                    hostContext.startActivity(intent);
                                } else {
                                    Toast.makeText(hostContext, LocaleTimeFormatter.getStringOrError("CreateQrCodeFail", R.string.CreateQrCodeFail), Toast.LENGTH_SHORT).show();
                                }
                                // The dialog closes whether the forward screen opened or the
                                // failure toast was shown.
                                dismiss();
                            }
                        });
            } else if (view == llSaveQrcodeContainer) {
                qrCodeRoot.setBackgroundColor(ContextCompat.getColor(hostContext, R.color.white));
                hideInviteContainer();
                // The title is hidden as well, so it is left out of the saved image.
                titleView.setVisibility(View.GONE);
                if (mode == 0) {
                    saveBitmap(UserManager.getInstance().getUin(), getQrCodeRoot().getDrawingCache());
                } else {
                    saveBitmap(chatDialogDetail.dialogId, getQrCodeRoot().getDrawingCache());
                }
            } else if (view == llCopyLinkContainer) {
                // dismiss only closes the dialog; hostContext remains usable for the clipboard and
                // toast that follow.
                dismiss();
                if (!TextUtils.isEmpty(qrCodeText)) {
                    // The clipboard text is the shareText format filled with the nickname and the
                    // QR text, in that order.
                    CommonUtil.copyToClipboard(hostContext, String.format(LocaleTimeFormatter.getStringRes(R.string.shareText), nickName, qrCodeText));
                    Toast.makeText(hostContext, LocaleTimeFormatter.getStringRes(R.string.copySuccess), Toast.LENGTH_SHORT).show();
                }
            } else if (view == llShareContainer) {
                dismiss();
                if (!TextUtils.isEmpty(qrCodeText)) {
                    ShareHelper.shareText(hostContext, qrCodeText, LocaleTimeFormatter.getStringRes(R.string.AppName));
                }
            } else if (view == closeButton) {
                dismiss();
            } else if (view == scanQrCodeContainer) {
                // Requests the camera permission, showing a go-to-settings dialog on denial. Only
                // on a grant does it close this dialog and open the scanner. hostContext must be a
                // FragmentActivity.
                PermissionRequest.permissionsFor((FragmentActivity) hostContext, Manifest.permission.CAMERA)
                        .showDeniedDialog(LocaleTimeFormatter.getStringRes(R.string.PermissionCamera), LocaleTimeFormatter.getStringRes(R.string.GoSetting))
                        .request(new PermissionResultCallback() {
                            @Override
                            public void onResult(boolean success, List permissions, List requiredPermissions) {
                                if (success) {
                                    dismiss();
                                    hostContext.startActivity(new Intent(hostContext, ScanCodeActivity.class));
                                }
                            }
                        });
            }
        }
    }
}
