/*
 * Plays a chat video full screen. It reads the remote object key, the local path, an optional
 * encryption key and the message from the intent, and loads the message from the repository if it
 * was not passed. Once the message is known, it sets up the player listeners and registers on the
 * EventBus. A video already on disk is played at once; otherwise one download is started and
 * playback begins when it completes. Playback first decrypts on an io thread into a sibling "_dt"
 * copy, which onDestroy deletes. A recall event for this message stops playback and closes the
 * screen.
 */
package org.mp.dao.common;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.net.http.DownloadFactory;
import com.teldetix.aclib.foundation.net.http.download.DownLoadObserver;
import com.teldetix.aclib.foundation.net.http.download.DownloadInfo;
import com.teldetix.aclib.messenger.FileLoader;
import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;

import app.data.DataRepository;

import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.core.BaseActivity;
import org.mp.base.core.MPApplication;
import org.mp.business.event.CommonEvent;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.ConsumerObserver;
import org.mp.foundation.utils.ConsumerSubscriber;
import org.mp.foundation.utils.FileUtil;
import org.mp.foundation.utils.ImageUtils;
import org.mp.foundation.utils.LogUtil;

import com.trello.rxlifecycle3.android.ActivityEvent;

import app.collection2.CollectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.PlayVideoActivityBinding;

import videoPlayer.LocalMediaController;
import videoPlayer.LocalVideoView;

/**
 * State is filled from the intent on the main thread; decryptedVideoPath is written on the io
 * thread in decryptVideoIfNeeded and read on the main thread only after that work emits.
 */
public class PlayVideoActivity extends BaseActivity {
    /**
     * Remote key, used only when no file exists at videoPath.
     */
    private String videoObjectKey;
    /**
     * Local file that is played or decrypted; the player error handler deletes it, so the next
     * opening downloads it again.
     */
    private String videoPath;
    /**
     * Empty or null means the file is played directly without decryption.
     */
    private String videoEncryptKey;
    /**
     * Stays empty until decryption writes a copy, which also stops a second decryption.
     */
    private String decryptedVideoPath;
    /**
     * Handle returned when a download starts; it prevents a second download and lets onDestroy
     * cancel this one.
     */
    private String downloadKey;
    /**
     * Both ids default to 0 when the extras are missing; handleEvent matches recall events against
     * them.
     */
    private long dialogId = 0L;
    private long localId = 0L;
    /**
     * May stay null until the repository load returns; forwarding and collecting use it as it is.
     */
    private LMessage message;
    private ProgressBar progressBar;
    private LocalVideoView videoView;
    private LocalMediaController mediaController;

    //设置为不可播放状态、如果消息撤回
    private boolean playable = true;
    /**
     * Set only when the file already existed during player setup; it gates the long-press menu.
     */
    private boolean fileReady = false;
    private PlayVideoActivityBinding binding;
    private LinearLayout clickLayout;

    @Override
    protected void onCreate(Bundle bundle) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(bundle);
        binding = PlayVideoActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSwipeBackEnabled(false);
        bindViews();
        // Must run after bindViews, since it shows progressBar and its callbacks use videoView.
        readIntentExtras();
    }

    private void bindViews() {
        clickLayout = binding.videoCloseLayout;
        progressBar = binding.videoProgressBar;
        videoView = binding.videoView;
        mediaController = binding.mediaController;
        // A tap on the close layout finishes the screen, and a long press on the video opens the
        // options menu.
        clickLayout.setOnClickListener(this::onContainerClick);
        binding.videoLayout.setOnLongClickListener(this::onContainerLongClick);
    }

    private boolean onContainerLongClick(View v){
        showOptionsIfAllowed();
        // The long press is consumed even when the menu is suppressed.
        return true;
    }

    /**
     * The menu stays hidden until the file was found on disk, and for burn-after-reading messages;
     * the result is true in every case.
     */
    public boolean showOptionsIfAllowed() {
        if(!fileReady){
            return true;
        }
        if (message != null && message.burnAfterReadingFlag){
            return true;
        }
        showOptionsDialog();
        return true;
    }

    private void onContainerClick(View v){
        closeActivity();
    }

    private void showOptionsDialog() {
        // Items are matched later by their text, not their position, so each label is built from
        // the same lookup that onItemClick compares against.
        ArrayList<String> list = new ArrayList<>();
        list.add(LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward));
        list.add(LocaleTimeFormatter.getStringOrError("Save", R.string.Save));
        list.add(getString(R.string.collection));

        MPAlertDialog dialog = new MPAlertDialog(this, list);
        dialog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {
            @Override
            public void onItemClick(int position, String text) {
                // If two labels resolve to the same string, the first matching branch wins.
                if (text.equals(LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward))) {
                    Bundle bundle = new Bundle();
                    // Forwarding passes a one-element list under "data" together with mode 1.
                    bundle.putInt("mode", 1);
                    ArrayList<LMessage> messageList = new ArrayList<>();
                    messageList.add(message);
                    bundle.putParcelableArrayList("data", messageList);
                    Intent intent = new Intent(PlayVideoActivity.this, ForwardActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if(text.equals(LocaleTimeFormatter.getStringOrError("Save", R.string.Save))){
                    saveVideoToGallery(PlayVideoActivity.this);
                } else if(text.equals(getString(R.string.collection))){
                    CollectionUtils.confirmSaveMessage(PlayVideoActivity.this, message);
                }

            }
        });
        dialog.show();
    }

    /**
     * Runs on the main thread. It ignores events for other dialogs and reacts only to a recall
     * whose message localId equals this screen's localId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void handleEvent(CommonEvent event) {
        if(dialogId != event.getDialogId()){
            return;
        }
        if(CommonEvent.EVENT_MSG_RECALL == event.getActionType()){
            // This local variable is the recalled message, not the field.
            LMessage message = (LMessage) event.getObj();
            if(message.localId == localId){
                // Clearing playable stops a download that completes later from starting playback.
                playable = false;
                if(videoView != null && videoView.isPlaying() && videoView.canPause()){
                    videoView.pause();
                }
                // Only confirming the dialog finishes the screen.
                showAlertDialog("",
                        LocaleTimeFormatter.getStringOrError("MsgWasRecalled",R.string.MsgWasRecalled),
                        LocaleTimeFormatter.getStringOrError("OK", R.string.OK),
                        new ConfirmDialog.ConfirmClickListener() {
                            @Override
                            public void doConfirm() {
                                dismissDialog();
                                finish();
                            }
                        }, false, false);
            }
        }

    }

    /**
     * Does nothing until decryption has set a path; the result of the delete is ignored.
     */
    private void deleteDecryptedVideo(){
        if(!TextUtils.isEmpty(decryptedVideoPath)){
            File file = new File(decryptedVideoPath);
            if(file.exists()){
                file.delete();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if(!TextUtils.isEmpty(downloadKey)){
            DownloadFactory.getInstance().cancel(downloadKey, videoPath);
        }
        deleteDecryptedVideo();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        binding = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses and hides the controls; nothing in this class resumes playback afterwards.
        videoView.pause();
        mediaController.hideController();
    }

    /**
     * Called on the io thread from startPlayback. It decrypts only when no copy exists yet and a
     * key is present; with an empty key decryptedVideoPath stays empty and videoPath is played.
     */
    private void decryptVideoIfNeeded(){
        LogUtil.e("PlayVideoActivity", "start --- " + decryptedVideoPath);
        if(TextUtils.isEmpty(decryptedVideoPath) && !TextUtils.isEmpty(videoEncryptKey)){
            // The plaintext copy sits next to the source, so "/a/v.mp4" becomes "/a/v.mp4_dt".
            // onDestroy deletes it, or this method when the screen was closed meanwhile.
            File cacheFile = new File(videoPath + "_dt");
            IsaacCipher.decrypt(videoEncryptKey, new File(videoPath), cacheFile);
            decryptedVideoPath = cacheFile.getPath();
            // Closed while decrypting: onDestroy found no copy yet, so it is deleted here.
            if (isDestroyed()) {
                deleteDecryptedVideo();
            }
        }
        LogUtil.e("PlayVideoActivity", "over --- " + decryptedVideoPath);
    }

    private void readIntentExtras() {
        // The spinner stays until startPlayback's main-thread step or a download error hides it.
        progressBar.setVisibility(View.VISIBLE);
        videoObjectKey = getIntent().getStringExtra("videoObjectKey");
        videoPath = getIntent().getStringExtra("videoPath");
        videoEncryptKey = getIntent().getStringExtra("videoEncryptKey");
        localId = getIntent().getLongExtra("localId", 0L);
        dialogId = getIntent().getLongExtra("dialogId", 0L);
        message = getIntent().getParcelableExtra("extra");
        // Without a message in the intent, player setup and event registration wait for the async
        // load; bindUntilEvent drops the result after destroy, so neither runs then.
        if (message == null){
            DataRepository.getInstance().getMessageByLocalIdAsync(localId)
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ConsumerSubscriber(new Consumer<LMessage>() {
                        @Override
                        public void accept(LMessage lMessage) {
                            message = lMessage;
                            registerEvents();
                        }
                    }));
        } else {
            registerEvents();
        }
    }

    private void registerEvents(){
        setupPlayerListeners();
        // EventBus throws when a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void setupPlayerListeners() {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Rewinds to the start on completion, so the controller replays from the
                // beginning.
                videoView.seekTo(0);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Both dialog buttons close the screen after the broken local file is removed.
                FileUtil.deleteFile(videoPath);
                showConfirmDialog("", getString(R.string.video_download_failed), getString(R.string.OK),
                        new ConfirmDialog.CancelClickListener() {
                            @Override
                            public void doCancel() {
                                dismissDialog();
                                finish();
                            }
                        }, new ConfirmDialog.ConfirmClickListener() {
                            @Override
                            public void doConfirm() {
                                dismissDialog();
                                finish();
                            }
                        });
                return false;
            }
        });

        LogUtil.e("PlayVideoActivity", videoPath);
        // Only this branch sets fileReady.
        if(FileUtil.isFileExist(videoPath)){
            fileReady = true;
            if(playable){
                startPlayback();
            }
        } else {
            // The download starts at most once for each screen instance.
            if(TextUtils.isEmpty(downloadKey)){
                downloadKey = ACAliyunManager.getInstance().asyncDownloadOssFile(videoObjectKey, videoPath, new DownLoadObserver() {
                    @Override
                    public void onComplete() {
                        // Skipped after a recall; startPlayback moves its own work to the io and
                        // main threads.
                        if(playable){
                            startPlayback();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e("Aaliyun", e.toString());
                        // The dialog must be shown on the main thread, and the isFinishing check
                        // avoids showing it on a screen that is closing.
                        AppUtils.postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if(isFinishing()){return;}
                                progressBar.setVisibility(View.GONE);
                                showConfirmDialog("", getString(R.string.video_download_failed), getString(R.string.OK),
                                        new ConfirmDialog.CancelClickListener() {
                                            @Override
                                            public void doCancel() {
                                                dismissDialog();
                                                finish();
                                            }
                                        }, new ConfirmDialog.ConfirmClickListener() {
                                            @Override
                                            public void doConfirm() {
                                                dismissDialog();
                                                finish();
                                            }
                                        });
                            }
                        });
                    }

                    @Override
                    public void onNext(DownloadInfo t) {
                        super.onNext(t);
                        // The float factor avoids integer division: 512 of 2048 gives 0.25 × 100 =
                        // 25. The value is only logged, so a zero total has no effect.
                        int progress = (int) (1.0F * t.getProgress() / t.getTotal() * 100);
                        LogUtil.e("Aliyun", "download progress : " + progress);
                    }
                });
            }
        }
    }

    private void startPlayback() {
        // The callback runs once for each call, so every call decrypts if needed and then restarts
        // the view with the chosen path.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
                        decryptVideoIfNeeded();
                        observableEmitter.onNext(true);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        progressBar.setVisibility(View.GONE);
                        // Prefers the plaintext copy: "/a/v.mp4_dt" if decryption ran, otherwise
                        // "/a/v.mp4".
                        videoView.setVideoPath(TextUtils.isEmpty(decryptedVideoPath) ? videoPath : decryptedVideoPath);
                        videoView.setMediaController(mediaController);
                        videoView.start();
                    }
                }));
    }

    private void saveVideoToGallery(Context context){
        String dirPath = FileLoader.getInstance().getDirectoryPath(7);
        // The random UUID name keeps repeated saves from colliding; it is appended directly to
        // dirPath, and no separator is added here.
        String path = dirPath + UUID.randomUUID() +".mp4";
        // Decrypts into that copy with videoEncryptKey and leaves videoPath untouched; the result
        // arrives on the main thread.
        FileLoader.getInstance().copyFileAndDecrypt(videoPath, path, videoEncryptKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if(aBoolean){
                            // An empty returned path means publishing failed, and the failure
                            // toast is shown.
                            String filePath = ImageUtils.saveVideoToPublicDirectory(context, path, true);
                            if(TextUtils.isEmpty(filePath)){
                                Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringOrError("SaveFail", R.string.SaveFail), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MPApplication.getInstance(),  LocaleTimeFormatter.getStringOrError("SaveSuccess", R.string.SaveSuccess), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PlayVideoActivity.this, LocaleTimeFormatter.getStringOrError("SaveFail", R.string.SaveFail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Used by the tap handler on the close layout.
     */
    public void closeActivity() {
        finish();
    }
}
