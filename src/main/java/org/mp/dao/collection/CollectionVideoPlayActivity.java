/*
 * Plays a saved collection video, downloading it to a local cache path first when it is not
 * already there. onCreate reads the record from the intent and deserializes its video object.
 * setupPlayer then either plays the local file or downloads it, and the download observer calls
 * playVideo when it completes. playVideo decrypts the file on an IO thread when the video has an
 * encryption key, then plays the decrypted copy or the local file on the main thread, looping when
 * playback ends. A long press offers forwarding or saving to the public gallery, and onDestroy
 * cancels any download and deletes the decrypted copy.
 */
package org.mp.dao.collection;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.foundation.net.http.DownloadFactory;
import com.teldetix.aclib.foundation.net.http.download.DownLoadObserver;
import com.teldetix.aclib.foundation.net.http.download.DownloadInfo;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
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

import app.chat4.LocaleTimeFormatter;
import app.collection2.CollectionUtils;

import org.mp.base.MainActivity;
import org.mp.base.core.MPApplication;
import org.mp.base.core.BaseActivity;
import org.mp.foundation.db.greendao.bean.Collection;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.FileUtil;
import org.mp.foundation.utils.ImageUtils;

import com.trello.rxlifecycle3.android.ActivityEvent;

import ui.PlayVideoActivityBinding;

import videoPlayer.LocalMediaController;
import videoPlayer.LocalVideoView;

public class CollectionVideoPlayActivity extends BaseActivity {
    /**
     * Stays empty until decryptVideoFile runs with a key. Once set, later plays skip decryption,
     * and onDestroy deletes the file at this path.
     */
    private String decryptedPath; // 解密后的视频文件路径
    private PlayVideoActivityBinding binding;
    private LinearLayout containerView;
    private ProgressBar loadingBar;
    private TextView progressText;
    private LocalVideoView videoView;
    private LocalMediaController mediaController;
    private Collection collection;
    private ACMediaObject.Video video;
    /**
     * Set only when a download starts and stays null if the file was already cached. onDestroy
     * cancels the download by this URL.
     */
    private String videoUrl;
    /**
     * Set in setupPlayer. The download target, the decryption source, the long-press check and the
     * error cleanup all read it.
     */
    private String localPath;

    /**
     * A tap on the container closes the player, and a long press on the video layout opens the
     * options menu.
     */
    private void bindListeners() {
        containerView.setOnClickListener(this::onContainerClick);
        binding.videoLayout.setOnLongClickListener(this::onContainerLongClick);
    }

    private void bindViews() {
        containerView = binding.videoCloseLayout;
        loadingBar = binding.videoProgressBar;
        progressText = binding.prorateText;
        videoView = binding.videoView;
        mediaController = binding.mediaController;
    }

    /**
     * Progress is shown as a percentage of the total. On completion the loading bar stays visible,
     * because playVideo hides it after decryption. On error the bar and text are hidden, a toast
     * is shown, and nothing retries.
     */
    private void downloadVideo() {
        loadingBar.setVisibility(View.VISIBLE);
        videoUrl = ACAliyunManager.getInstance().getFileUrl(false, video.videoObjectKey);
        DownLoadObserver downloadListener = new DownLoadObserver() {
            @Override
            public void onNext(DownloadInfo downloadInfo) {
                super.onNext(downloadInfo);
                // The percentage text is built from the received and total byte counts of each
                // progress update.
                progressText.setText(CommonUtil.getPercentNumber(downloadInfo.getProgress(), downloadInfo.getTotal()));
            }

            @Override
            public void onComplete() {
                playVideo();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                loadingBar.setVisibility(View.GONE);
                progressText.setText("");
                progressText.setVisibility(View.GONE);
                Toast.makeText(MPApplication.getInstance(), R.string.video_download_failed, Toast.LENGTH_SHORT).show();
            }
        };
        DownloadFactory instance = DownloadFactory.getInstance();
        instance.download(videoUrl, localPath, downloadListener);
    }

    private void decryptVideoFile() {
        // Runs on the IO thread from playVideo. With a key, the decrypted copy is written beside
        // the cached file with a "_dt" suffix, so ".../v1" becomes ".../v1_dt". Without a key,
        // decryptedPath stays empty and playback uses localPath directly.
        if (TextUtils.isEmpty(decryptedPath)) {
            if (!TextUtils.isEmpty(video.encryptKey))
            {
                File decryptFile = new File(localPath + "_dt");
                IsaacCipher.decrypt(video.encryptKey, new File(localPath), decryptFile);
                decryptedPath = decryptFile.getPath();
            }
        }
    }

    /**
     * Only the decrypted copy is removed. The downloaded file at localPath stays cached for the
     * next time this video is opened.
     */
    private void deleteDecryptedFile() {
        if (!TextUtils.isEmpty(decryptedPath)) {
            File file = new File(decryptedPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * save video to public album
     *
     * @param context context used to save the video
     */
    private void saveVideoToGallery(Context context) {
        // Get video path
        String originalPath = localPath;
        // Build target storage path
        String destPath = FileLoader.getInstance().getDirectoryPath(7) + UUID.randomUUID() + ".mp4";
        // Process video saving
        FileLoader.getInstance().copyFileAndDecrypt(originalPath, destPath, video.encryptKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // A false result from copy-and-decrypt, or an empty path from the
                        // public-directory save, both end in the failure toast.
                        if (aBoolean) {
                            String path = ImageUtils.saveVideoToPublicDirectory(context, destPath, true);
                            if (!TextUtils.isEmpty(path)) {
                                Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringOrError("SaveSuccess", R.string.SaveSuccess), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringOrError("SaveFail", R.string.SaveFail), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringOrError("SaveFail", R.string.SaveFail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Get the video file path, start playing
     */
    private void playVideo() {
        // The observable emits a single true and never completes. The subscriber uses it only as a
        // signal that decryption has finished, which keeps the file work off the main thread.
        Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                        CollectionVideoPlayActivity.this.decryptVideoFile();
                        emitter.onNext(true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        loadingBar.setVisibility(View.GONE);
                        progressText.setText("");
                        progressText.setVisibility(View.GONE);
                        // The decrypted copy is preferred. An empty decryptedPath means the cached
                        // file is unencrypted and can be played as it is.
                        videoView.setVideoPath(TextUtils.isEmpty(decryptedPath) ? localPath : decryptedPath);
                        videoView.setMediaController(mediaController);
                        videoView.start();
                    }

                });
    }

    private void initPlayer() {
        // Without a video object the screen stays open with no listeners and no playback.
        if (video == null) {
            return;
        }
        bindListeners();
        setupPlayer();
    }

    private void loadVideoFromIntent() {
        collection = getIntent().getParcelableExtra("data");
        // A missing "data" extra returns before deserialization, so video stays null and
        // initPlayer stops.
        if (collection == null) {
            return;
        }
        // Rebuilds the media object from the record's stored constructor and attribute. The cast
        // means this screen expects a video record.
        video = (ACMediaObject.Video) ACMediaStore.Instance().MPDeserialize(collection.mediaConstructor, collection.mediaAttribute);
    }

    private void onContainerClick(View view) {
        exitPlayer();
    }

    private boolean onContainerLongClick(View view) {
        return showLongPressMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 111 brings MainActivity to the front, and
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above it.
        if (resultCode == RESULT_OK && requestCode == 111) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);
        binding = PlayVideoActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The order matters: setupPlayer, reached through initPlayer, needs both the bound views
        // and the deserialized video.
        bindViews();
        loadVideoFromIntent();
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // videoUrl is set only by downloadVideo, so there is a download to cancel only when the
        // file was not cached.
        if (!TextUtils.isEmpty(videoUrl))
        {
            DownloadFactory.getInstance().cancel(videoUrl);
        }
        deleteDecryptedFile();
        binding = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is paused and the controller hidden whenever the screen leaves the foreground.
        videoView.pause();
        mediaController.hideController();
    }

    private void setupPlayer() {
        progressText.setVisibility(View.VISIBLE);
        // The listeners are attached before any playback starts. When a video completes, it seeks
        // to zero and starts again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Loop playback
                videoView.seekTo(0);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The cached file is deleted on a playback error, so the next open downloads it
                // again. Both dialog buttons dismiss the dialog and leave the screen.
                FileUtil.deleteFile(localPath);
                showConfirmDialog("", getString(R.string.video_download_failed), getString(R.string.OK),
                        new ConfirmDialog.CancelClickListener() {
                            @Override
                            public void doCancel() {
                                dismissConfirmDialog();
                                onBackPressed();
                            }
                        }, new ConfirmDialog.ConfirmClickListener() {
                            @Override
                            public void doConfirm() {
                                dismissConfirmDialog();
                                onBackPressed();
                            }
                        }
                );
                return false;
            }
        });

        // The path is derived from the object key, so every open of the same video reuses one
        // cached file.
        localPath = FileLoader.getInstance().getCollectionPath(3, video.videoObjectKey);
        // A cached file plays at once. Otherwise it is downloaded first, and playback starts from
        // onComplete.
        if (FileUtil.isFileExist(localPath)) {
            playVideo();
        } else {
            downloadVideo();
        }
    }

    public void exitPlayer() {
        finish();
    }

    public boolean showLongPressMenu() {
        // The long press is consumed either way. The menu appears only once the file exists
        // locally, so a long press during a download does nothing.
        if (!FileUtil.isFileExist(localPath)) {
            return true;
        }
        showOptionsDialog();
        return true;
    }

    private void showOptionsDialog() {
        ArrayList<String> items = new ArrayList<>();
        items.add(LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward));
        items.add(LocaleTimeFormatter.getStringOrError("Save", R.string.Save));
        MPAlertDialog dialog = new MPAlertDialog(this, items);
        dialog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {

            @Override
            public void onItemClick(int position, String item) {
                // The tapped item is matched by its label text, not by position. Both lookups use
                // the same getStringOrError calls as the list, so the labels compare equal.
                if (item.equals(LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward))) {
                    CollectionUtils.forwardCollection(CollectionVideoPlayActivity.this, collection);
                } else if (item.equals(LocaleTimeFormatter.getStringOrError("Save", R.string.Save))) {
                    // save video
                    saveVideoToGallery(CollectionVideoPlayActivity.this);
                }
            }
        });
        dialog.show();
    }

}
