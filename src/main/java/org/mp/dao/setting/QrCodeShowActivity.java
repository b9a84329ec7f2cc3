/*
 * Shows a QR code for either the signed-in user (page type 1) or a group (page type 2), with an
 * avatar, a name, tip text and an options menu to save, share or scan. onCreate inflates the
 * binding, caches the views, reads the intent extras and then binds the content, in that order.
 * The QR string is drawn with ZXing into a 600×600 bitmap, and the whole container's drawing cache
 * is then built. The save and share helpers snapshot that cache into one temporary JPEG and read
 * its location back through getSavedImagePath. For groups that are not full, the invite button
 * gets the server time and forwards an invitation.
 */
package org.mp.dao.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.teldetix.aclib.util.image.ACBitmapUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import com.mindmatrix.mp.R;

import app.chat2.GroupActions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.chat4.LocaleTimeFormatter;
import app.chat4.ChatHelper;
import app.chat4.AppUtils;

import app.data.DialogCache;
import app.data.UserManager;

import app.ossconfig.OssConfigCenter;

import com.trello.rxlifecycle3.android.ActivityEvent;

import org.mp.base.core.BaseActivity;
import org.mp.dao.common.ForwardActivity;
import org.mp.dao.common.ScanCodeActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.ConsumerObserver;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPLocalRPC;

import ui.QrCodeInfoBinding;

public class QrCodeShowActivity extends BaseActivity {

    /**
     * Stays null when the activity starts without extras; bindContent's branches read it, and they
     * only run when qrType was set from these extras.
     */
    private Bundle intentExtras;
    /**
     * 1 means the user's own code and 2 a group, as bindContent branches; it stays 0 without
     * extras, which gives the group title and skips both branches.
     */
    private byte qrType;
    private long dialogId;
    private QrCodeInfoBinding binding;

    private ImageView avatarView;
    private TextView nameView;
    private ImageView qrCodeView;
    private TextView tipsView;
    private Button actionButton;
    private View qrContainer;
    private TextView authTipsView;
    private View tipsContainer;
    private TextView tipsTitleView;
    private TextView nicknameTextView;

    /**
     * Once true, later save and share taps reuse the file at savedImagePath instead of writing a
     * new one.
     */
    private boolean imageSaved = false;
    private String savedImagePath;
    private boolean adminAuthFlag = false;
    /**
     * Read from the "type" extra; the value 2 adds the scan option to the menu.
     */
    private byte sourceType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QrCodeInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
        // Must run before bindContent, which branches on qrType and reads intentExtras.
        readIntentArgs();
        bindContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_right_btn, menu);
        menu.findItem(R.id.toolbar_right_icon).setIcon(R.drawable.diandian);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the drawing cache that loadQrCode built after drawing the code.
        releaseQrDrawingCache();
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.toolbar_right_icon) {
            createOptionsDialog(QrCodeShowActivity.this).show();
        }
        // The superclass result is returned even after this method has handled the item.
        return super.onOptionsItemSelected(item);
    }

    private void bindViews() {
        avatarView = binding.avatarImage;
        nameView = binding.nameText;
        qrCodeView = binding.qrcodeImage;
        tipsView = binding.tipsText;
        actionButton = binding.inviteButton;
        qrContainer = binding.qrcodeShowLayout;
        authTipsView = binding.disableHintText;
        tipsContainer = binding.disableLayout;
        tipsTitleView = binding.disableTitleText;
        nicknameTextView = binding.disableTipsText;
    }

    /**
     * Caches the whole container, so a saved or shared image holds everything drawn in it, not
     * only the QR bitmap.
     */
    private void enableQrDrawingCache() {
        if (qrContainer != null) {
            qrContainer.setDrawingCacheEnabled(true);
            qrContainer.buildDrawingCache();
        }
    }

    /**
     * The menu is save, then scan only when sourceType is 2, then share; the listener picks the
     * action by comparing the tapped text.
     */
    private Dialog createOptionsDialog(Context context) {
        if (context == null) {
            return null;
        }
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add(LocaleTimeFormatter.getStringOrError("SavePhoto", R.string.SavePhoto));
        if (sourceType == 2) {
            stringList.add(LocaleTimeFormatter.getStringOrError("ScanQrCodeTips", R.string.ScanQrCodeTips));
        }
        stringList.add(LocaleTimeFormatter.getStringOrError("Share", R.string.Share));
        MPAlertDialog dialog = new MPAlertDialog(context, stringList);
        dialog.setDiaLogItemClick(new SaveShareItemClickListener(this, context));
        return dialog;
    }

    /**
     * Empty content leaves the image blank and builds no cache, so a later save gets no snapshot
     * and emits false.
     */
    private void loadQrCode(ImageView imageView, String content) {
        if (!TextUtils.isEmpty(content)) {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A quiet-zone margin of one module around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            int size = 600;
            try {
                MultiFormatWriter qrCodeWriter = new MultiFormatWriter();

                BitMatrix matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, size, size, hints);

                // Row-major layout with index y * size + x; for example, x = 3, y = 2 lands at 2 *
                // 600 + 3 = 1203.
                int[] pixels = new int[size * size];

                for (int y = 0; y < size; y++) {
                    for (int x = 0; x < size; x++) {
                        if (matrix.get(x, y)) {
                            // Set modules become opaque black and unset ones opaque white.
                            pixels[y * size + x] = 0xff000000;
                        } else {
                            pixels[y * size + x] = 0xffffffff;
                        }
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
                imageView.setImageBitmap(bitmap);
                // Built only after the bitmap is set, so the cache contains the drawn code.
                enableQrDrawingCache();
            } catch (Exception e) {
                // the QR image stays empty if encoding fails
            }
        }
    }

    private void releaseQrDrawingCache() {
        if (qrContainer != null) {
            qrContainer.destroyDrawingCache();
        }
    }

    /**
     * Syncs with the server clock first so the invitation carries server time. A failed request
     * hides the loader and reports a send timeout instead of forwarding.
     */
    private void shareGroupInvitation() {
        showLoading(LocaleTimeFormatter.getStringOrError("GroupInvitationCreating", R.string.GroupInvitationCreating));
        ACClient.getInstance().requestCurrentServerTime(new ACCallBack() {
            @Override
            public void onError(int error, String errorString) {
                hideLoading();
                ChatHelper.handleSendTimeout(QrCodeShowActivity.this, ErrorCode.SEND_TIMEOUT_ERR.getErrorCode());
            }

            @Override
            public void onSuccess() {
                hideLoading();
                long timestamp = ACClient.getInstance().getCurrentServerTime();
                // The forward screen is started from a runnable posted to the main thread.
                AppUtils.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(QrCodeShowActivity.this, ForwardActivity.class);
                        Bundle bundle = new Bundle();
                        // Mode 2 with an invitation; ShareImageConsumer uses mode 5 with an image
                        // for the same screen.
                        bundle.putInt("mode", 2);
                        bundle.putSerializable("data", GroupActions.buildInvitation(dialogId, timestamp));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private void readIntentArgs() {
        if (getIntent() != null) {
            intentExtras = getIntent().getExtras();
            if (intentExtras != null) {
                // Both values fall back to 1 when their key is absent.
                qrType = intentExtras.getByte("QRCodeInfoParams.Page", (byte) 1);
                sourceType = intentExtras.getByte("type", (byte) 1);
            }
        }
    }

    // Writes the QR layout to a temporary JPEG once and emits whether that file exists
    private Observable createSaveImageObservable() {
        // The drawing cache is read and copied on the calling (main) thread; only the copy is
        // written on the io scheduler.
        Bitmap cache = imageSaved ? null : qrContainer.getDrawingCache();
        // The copy is null when the file was already saved, or when the cache is missing or
        // recycled; the io step then writes nothing.
        final Bitmap snapshot = cache != null && !cache.isRecycled() ? cache.copy(cache.getConfig(), false) : null;
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                if (!imageSaved) {
                    Bitmap bitmap = snapshot;
                    if (bitmap != null && !bitmap.isRecycled()) {
                        try {
                            // Built as temporary directory + dialogId + "_" + current millis; for
                            // example, dialogId 42 at 1000 ms gives "<dir>42_1000".
                            savedImagePath = FileLoader.getInstance().getTemporaryDir(10) + dialogId + "_" + System.currentTimeMillis();
                            ACBitmapUtils.writeBitmapToUri(QrCodeShowActivity.this, bitmap, Uri.fromFile(new File(savedImagePath)), Bitmap.CompressFormat.JPEG, 100);
                            // Set only after the write returns, so a FileNotFoundException leaves
                            // it false and false is emitted.
                            imageSaved = true;
                        } catch (FileNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }

                }
                // Exactly one value is emitted: whether the temporary file has been written, by
                // this call or an earlier one.
                e.onNext(imageSaved);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Package-level access for the menu helpers; each call takes a fresh snapshot of the cache
     * unless the image was already saved.
     */
    Observable getSaveImageObservable() {
        return createSaveImageObservable();
    }

    String getSavedImagePath() {
        return savedImagePath;
    }

    /**
     * Hides the whole block when both strings are empty; otherwise each line is shown only when
     * its text is non-empty.
     */
    private void updateTipsView(String tipsTitle, String nickname) {
        if (TextUtils.isEmpty(tipsTitle) && TextUtils.isEmpty(nickname)) {
            tipsContainer.setVisibility(View.GONE);
        } else {
            tipsContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(tipsTitle)) {
                tipsTitleView.setVisibility(View.VISIBLE);
                tipsTitleView.setText(tipsTitle);
            } else {
                tipsTitleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(nickname)) {
                nicknameTextView.setVisibility(View.VISIBLE);
                nicknameTextView.setText(nickname);
            } else {
                nicknameTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finishes this screen, so going back from the scanner skips it.
     */
    public void goToScanCode() {
        startActivity(new Intent(this, ScanCodeActivity.class));
        finish();
    }

    private void bindContent() {
        String title = qrType == 1 ?
                LocaleTimeFormatter.getStringOrError("MyQrCode", R.string.MyQrCode) :
                LocaleTimeFormatter.getStringOrError("GroupQRCode", R.string.GroupQRCode);
        initToolbar(title, true);

        String imageUrl = "";
        String name = "";
        String value = "";
        String tips = "";
        int defaultResId = 0;

        if (qrType == 1) { // personal
            User user = UserManager.getInstance().getUserInfo();
            imageUrl = user.smallAvatarUrl;
            name = user.nickName;
            value = user.qrcodeString;
            tips = LocaleTimeFormatter.getStringOrError("MyQrCodeTips", R.string.MyQrCodeTips);
            // Falls back to the user's own uin when no dialogId was passed.
            dialogId = intentExtras.getLong("dialogId", UserManager.getInstance().getUin());
            // The subscription is bound to DESTROY. A result of 0 together with a user config
            // whose addMeByQrcodeFlag is false shows the not-opened title and tip.
            OssConfigCenter.fetchFindMeByPhoneConfig().compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ConsumerObserver() {
                        public void handleResult(Integer integer) {
                            if (integer == 0) {
                                UserConfig userConfig = UserManager.getInstance().getUserConfig();
                                if (userConfig != null && userConfig.addMeByQrcodeFlag == false) {
                                    updateTipsView(getString(R.string.unopen_qrcode_title), getString(R.string.unopen_qrcode_tip));
                                }
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            // The stream's items are cast to Integer; any other type would throw
                            // here.
                            handleResult((Integer) o);
                        }
                    });
            defaultResId = R.drawable.default_user_icon;
        } else if (qrType == 2) { // group
            imageUrl = intentExtras.getString("QRCodeInfoParams.Avatar.Url");
            name = intentExtras.getString("QRCodeInfoParams.Name");
            value = intentExtras.getString("QRCodeInfoParams.Qrcode.Str");
            tips = LocaleTimeFormatter.getStringOrError("GroupQRCodeTips", R.string.GroupQRCodeTips);
            // Defaults to 0 when the extra is missing.
            dialogId = intentExtras.getLong("dialogId");
            // The cached detail may be null, and then neither the auth flag nor the full state is
            // set.
            MPLocalRPC.LGroupChatDialogDetail dialogDetail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);

            boolean memberFull = false;
            adminAuthFlag = false;

            if (dialogDetail != null) {
                adminAuthFlag = dialogDetail.groupAuthFlag;
                // 200 members or more counts as full
                memberFull = dialogDetail.totalMemberNumber >= 200;
            }
            // The admin-auth text wins over the full text; for example, auth on with 250 members
            // shows the auth tip while the button is still disabled.
            if (adminAuthFlag) {
                authTipsView.setVisibility(View.VISIBLE);
                authTipsView.setText(R.string.AdminOpenGroupAuthFlagTips);
            } else if (memberFull) {
                authTipsView.setVisibility(View.VISIBLE);
                authTipsView.setText(R.string.GroupMemberFull);
            }
            actionButton.setVisibility(View.VISIBLE);
            // A full group gets a disabled button with no listener; otherwise a tap starts the
            // invitation flow.
            if (memberFull) {
                actionButton.setEnabled(false);
            } else {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareGroupInvitation();
                    }
                });
            }
            defaultResId = R.drawable.default_group_icon;
        }

        // Falls back to the user or group default icon chosen above when the URL is empty or
        // fails.
        ChatHelper.loadAvatar(avatarView, imageUrl, defaultResId);
        nameView.setText(name);
        loadQrCode(qrCodeView, value);
        tipsView.setText(tips);
    }
}
