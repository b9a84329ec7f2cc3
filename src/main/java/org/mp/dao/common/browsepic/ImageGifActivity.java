/*
 * Full-screen viewer for a single GIF that can be forwarded or saved and that closes when its
 * message is recalled. onCreate reads the path, key, IDs and flags from the intent, shows the GIF
 * either straight from the path or through a CryptoImage, and registers on the EventBus. The
 * toolbar menu opens an options dialog: Forward sends the stored message to ForwardActivity, and
 * Save calls saveGif to decrypt a copy and publish it. Burn-after-reading images get no menu, and
 * third-party images get no Save entry.
 */
package org.mp.dao.common.browsepic;

import android.content.Context;
import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.UUID;

import app.chat4.LocaleTimeFormatter;
import app.data.DataRepository;

import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.core.BaseActivity;
import org.mp.business.event.CommonEvent;
import org.mp.dao.common.ForwardActivity;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.ImageUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 图片预览
 */

public class ImageGifActivity extends BaseActivity {

    /**
     * When true, the GIF is loaded from path without a CryptoImage and the Save entry is left out
     * of the options.
     */
    private boolean isThirdPartyImage;//是否为第三方图片
    private String path,encryptKey;
    /**
     * Both default to 0 when the intent lacks them; a localId of 0 disables forwarding, and recall
     * events are matched against these two values.
     */
    private long localId, dialogId;//本地ID，dialogId
    private boolean burnAfterReadingFlag;

    private void showOptionsDialog() {
        // Forward is always the first entry; Save follows only for images that are not
        // third-party.
        ArrayList<String> items = new ArrayList<>();
        items.add(LocaleTimeFormatter.getStringOrError("Forward",R.string.Forward));
        if(!isThirdPartyImage) {
            items.add(LocaleTimeFormatter.getStringOrError("Save",R.string.Save));
        }

        MPAlertDialog menuDialog = new MPAlertDialog(this,items);
        menuDialog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {
            @Override
            public void onItemClick(int i, String param) {
                // Entries are told apart by their localized text, so the labels compared here must
                // come from the same lookups that built the list.
                if(param.equals(LocaleTimeFormatter.getStringOrError("Forward",R.string.Forward))){
                    // Forwarding needs a stored message, which is looked up by its local ID and
                    // passed as a one-element parcelable list under "data" with mode 1.
                    if(0!=localId){
                        LMessage message = DataRepository.getInstance().getMessageByLocalId(localId);
                        Bundle bundle = new Bundle();
                        bundle.putInt("mode", 1);
                        ArrayList<LMessage> list = new ArrayList<>();
                        list.add(message);
                        bundle.putParcelableArrayList("data", list);

                        Intent intent = new Intent(ImageGifActivity.this, ForwardActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }else if(param.equals(LocaleTimeFormatter.getStringOrError("SaveExpression",R.string.SaveExpression))){
                    Toast.makeText(ImageGifActivity.this, "添加到表情", Toast.LENGTH_LONG).show();
                }else if(param.equals(LocaleTimeFormatter.getStringOrError("Save",R.string.Save))){
                    saveGif(ImageGifActivity.this);
                }
            }
        });
        menuDialog.show();
    }

    public void saveGif(final Context context){
        // The decrypted copy gets a random UUID file name in this directory, so repeated saves of
        // the same GIF create separate files instead of overwriting one another.
        String DIR = FileLoader.getInstance().getDirectoryPath(7);
        String savePath=DIR + UUID.randomUUID()+ ".gif";
        // The copy runs asynchronously, and its result is observed on the main thread so that the
        // toasts below can be shown.
        FileLoader.getInstance().copyFileAndDecrypt(path,savePath,encryptKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // Success needs both steps: the decrypting copy must report true and the
                        // publish call must return a non-empty path. Either failure shows the same
                        // SaveFail toast.
                        if (aBoolean) {
                            if(!TextUtils.isEmpty(ImageUtils.saveGifToPublicDirectory(context,savePath,true))) {
                                Toast.makeText(ImageGifActivity.this, LocaleTimeFormatter.getStringOrError("SaveSuccess", R.string.SaveSuccess), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(ImageGifActivity.this, LocaleTimeFormatter.getStringOrError("SaveFail", R.string.SaveFail), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(ImageGifActivity.this, LocaleTimeFormatter.getStringOrError("SaveFail", R.string.SaveFail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 撤回消息事件，（自身发出，或其他人发出，撤回成功，发出该事件）
     *
     * @param commonEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void handleEvent(CommonEvent commonEvent) {
        // Recalls from other dialogs are ignored. Within this dialog, only a recall of the
        // displayed message, matched by localId, opens the non-cancelable dialog whose confirm
        // dismisses it and then finishes the activity.
        if (this.dialogId != commonEvent.getDialogId()) {
            return;
        }
        if (CommonEvent.EVENT_MSG_RECALL == commonEvent.getActionType()) {//撤回消息
            LMessage message = (LMessage) commonEvent.getObj();
            if (message.localId == localId) {//如果是当前消息，则关闭此Activity
                showConfirmDialog("", LocaleTimeFormatter.getStringOrError("MsgWasRecalled", R.string.MsgWasRecalled), LocaleTimeFormatter.getStringOrError("OK",R.string.OK), new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void doConfirm() {
                        //关闭弹窗
                        dismissConfirmDialog();
                        //再关闭当前Activity
                        ImageGifActivity.this.finish();
                    }
                }, false, false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gif);
        setSwipeBackEnabled(false);
        initToolbar("",true);
        ImageView imageView = (ImageView)findViewById(R.id.img_gif);
        isThirdPartyImage = getIntent().getBooleanExtra("isThirdImg", false);
        encryptKey = getIntent().getStringExtra("encryptKey");
        path = getIntent().getStringExtra("path");
        localId = getIntent().getLongExtra("localId", 0);
        dialogId = getIntent().getLongExtra("dialogId", 0);
        burnAfterReadingFlag = getIntent().getBooleanExtra("burnAfterReadingFlag",false);


        // Third-party GIFs load straight from path with a default placeholder; the app's own GIFs
        // are wrapped with encryptKey in a CryptoImage before loading, with no placeholder.
        if(isThirdPartyImage) {
            //显示第三方图片
            ACImageLoader.getInstance().displayGifImage(this, path, imageView, R.drawable.icon_default);
        }else{
            //显示自己的图片
            CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(path, encryptKey);
            ACImageLoader.getInstance().displayGifImage(this, cryptoImage, imageView, 0, null);
        }
        // Paired with the unregister in onDestroy; the isRegistered check keeps the activity from
        // being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Burn-after-reading images get no overflow icon, so neither Forward nor Save can be
        // reached for them.
        if(!burnAfterReadingFlag) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.header_right_btn, menu);
            MenuItem i = menu.findItem(R.id.toolbar_right_icon);
            i.setIcon(R.drawable.diandian);
        }
        return super.onCreateOptionsMenu(menu);
    }

    //事件选项
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar icon opens the options dialog and home acts as back; both cases still fall
        // through to the superclass handler.
        switch (item.getItemId()) {
            case R.id.toolbar_right_icon:
                showOptionsDialog();
                break;
            //返回事件
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
