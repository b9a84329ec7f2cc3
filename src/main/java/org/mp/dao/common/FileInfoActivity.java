/*
 * Shows a file passed in the intent and either opens a complete local copy or offers to download
 * it. The local path is under the dialog's media folder, or the collection folder when dialogId is
 * 0. onCreate caches the views and reads the file and path from the extras; refreshButtons then
 * chooses between opening and offering a download. A download click asks the server, on an io
 * thread, whether the file still exists, and handleDownloadState starts the OSS download. Its
 * observer stores bytes received in downloadCount, which ProgressHandler polls every 200 ms to
 * draw progress. When the download completes, the file is decrypted if it has a key and then
 * opened; cancelDownload and onDestroy stop polling and cancel by downloadUrl.
 */
package org.mp.dao.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.foundation.net.http.DownloadFactory;
import com.teldetix.aclib.foundation.net.http.download.DownLoadObserver;
import com.teldetix.aclib.foundation.net.http.download.DownloadInfo;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.mindmatrix.mp.R;

import io.netty.util.internal.StringUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;

import com.trello.rxlifecycle3.android.ActivityEvent;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.utils.ConsumerObserver;
import org.mp.foundation.utils.FileProvider7;
import org.mp.foundation.utils.FileUtil;
import org.mp.foundation.utils.LogUtil;

import app.chat.text.BackgroundResources;

import ui.FileInfoBinding;

public class FileInfoActivity extends BaseActivity {
    /**
     * Defaults to 0 when the extra is missing, which selects the collection folder instead of a
     * dialog folder.
     */
    private long dialogId;
    private String filePath;
    /**
     * Key returned by asyncDownloadOssFile and later passed to DownloadFactory.cancel; it is
     * non-empty while a download has been started and not cancelled.
     */
    private String downloadUrl;
    private ACMediaObject.File mediaFile;
    private FileInfoBinding binding;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvSubtitle;

    private Button btnDownload;
    private Button btnOpen;
    private TextView tvDownloaded;
    private View layoutProgress;
    private TextView tvProgress;
    private ProgressBar progressBar;
    private ImageView ivCancel;

    /**
     * Formatted total size, computed once and reused in every progress update.
     */
    private String fileSizeText;

    /**
     * Shows the open button enabled and hands the file straight to a viewer. The authority must
     * match the manifest's provider, and FileProvider throws IllegalArgumentException for paths
     * outside its configured roots.
     */
    private void openFile() {
        btnOpen.setVisibility(View.VISIBLE);

        layoutProgress.setVisibility(View.GONE);
        btnOpen.setText(LocaleTimeFormatter.getStringOrError("open_file", R.string.open_file));
        btnOpen.setEnabled(true);

        final File trueFile = new File(filePath);

        // The authority is the app's package name plus ".android7.fileprovider"; openFileUri
        // starts a viewer and finishes this activity if one resolves.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".android7.fileprovider", trueFile);
        if (uri != null) openFileUri(uri);
    }

    private void refreshButtons() {
        // A local file counts as complete only when its byte length equals mediaFile.size;
        // anything shorter or longer leads to a fresh download.
        if (FileUtil.isFileExist(filePath) && FileUtil.getFileSize(filePath) == mediaFile.size) {
            openFile();
            return;
        }
        btnDownload.setText(String.format(LocaleTimeFormatter.getStringOrError("file_download_size", R.string.file_download_size), FileLoader.getInstance().formatFileSize(mediaFile.size)));
        btnDownload.setVisibility(View.VISIBLE);
        btnOpen.setVisibility(View.GONE);

        // A size of zero or less leaves the download button visible but disabled, so no download
        // can start from it.
        if (mediaFile.size <= 0) {
            btnDownload.setEnabled(false);
        }
    }

    private void bindFileInfo() {
        tvTitle.setText(mediaFile.title);
        ivIcon.setImageResource(BackgroundResources.getIconForExtension(mediaFile.extension));
        refreshButtons();
    }

    private void startShareIntent(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("*/*");
        Uri uri = FileProvider7.getUriForFile(this, file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, LocaleTimeFormatter.getStringOrError("share_to", R.string.share_to)));
    }

    private void updateDownloadProgress(long size) {
        tvProgress.setText(String.format(LocaleTimeFormatter.getStringOrError("file_downloading", R.string.file_downloading), FileLoader.getInstance().formatFileSize(size), fileSizeText));
        // mediaFile.size is the divisor, for example 512000 of 2048000 bytes gives 51200000 /
        // 2048000 = 25 percent; multiplying before dividing keeps the integer result from
        // truncating to 0.
        int percent = (int) (size * 100 / mediaFile.size);
        progressBar.setProgress(percent);
    }

    /**
     * Created as a field, so the Handler uses the looper of the thread that constructs the
     * activity.
     */
    private FileInfoActivity.ProgressHandler progressHandler = new FileInfoActivity.ProgressHandler();
    /**
     * Bytes received, as last reported by onNext; ProgressHandler reads it on each tick.
     */
    private int downloadCount;

    private void startProgressTimer() {
        // Message 0 draws once and then schedules message 1 every 200 ms.
        progressHandler.sendEmptyMessage(0);
    }

    private void stopProgressTimer() {
        // Message 2 removes the pending message 1, which ends the polling loop.
        progressHandler.sendEmptyMessage(2);
    }

    private void initViews() {
        ivIcon = binding.iconImage;
        tvTitle = binding.titleText;
        btnDownload = binding.downloadButton;
        tvDownloaded = binding.expiredText;
        layoutProgress = binding.downloadingLayout;
        tvProgress = binding.downloadingText;
        progressBar = binding.progressBar;
        ivCancel = binding.cancelImage;

        btnOpen = binding.openButton;
        tvSubtitle = binding.openFileNotifyText;

        // Listeners
        binding.downloadButton.setOnClickListener(this::onDownloadClicked);
        binding.cancelImage.setOnClickListener(this::onCancelClicked);
        // The open button's click listener shares the file through shareFile, while openFile is
        // reached from refreshButtons and from a completed download.
        binding.openButton.setOnClickListener(this::onShareClicked);
    }

    private void handleDownloadState(byte code) {
        // 2: file no longer available on the server, 3: request failed
        if (code == 2) {
            btnDownload.setVisibility(View.GONE);
            tvDownloaded.setVisibility(View.VISIBLE);
            return;
        } else if (code == 3) {
            Toast.makeText(FileInfoActivity.this, R.string.NetworkError, Toast.LENGTH_SHORT).show();
            return;
        }
        // Start Download
        btnDownload.setVisibility(View.GONE);
        layoutProgress.setVisibility(View.VISIBLE);
        // Removes any partial or stale copy, so the new download starts from an empty path.
        FileUtil.deleteFile(filePath);
        // A non-empty downloadUrl means a download is already in progress, so a second request
        // does not start another one.
        if (TextUtils.isEmpty(downloadUrl)) {
            downloadUrl = ACAliyunManager.getInstance().asyncDownloadOssFile(mediaFile.fileKey, filePath, new DownLoadObserver() {
                @Override
                public void onComplete() {
                    stopProgressTimer();
                    // Encrypted files are decrypted and written back to the same path. An
                    // IOException discards the file and offers the download again.
                    if (!StringUtil.isNullOrEmpty(mediaFile.encryptKey)) {
                        // Decryption reads from and writes back to this same path.
                        final File temp = new File(filePath);
                        try {
                            InputStream decoded = IsaacCipher.decryptToInputStream(mediaFile.encryptKey, new File(filePath));
                            boolean b = FileUtil.writeInputStreamToFile(decoded, temp);
                            LogUtil.d("解密结果为:", "" + b);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Deletes the half-processed file, so refreshButtons will not mistake
                            // it for a complete copy.
                            FileUtil.deleteFile(filePath);
                            AppUtils.postOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // UI work is posted to the main thread and skipped once the
                                    // activity is finishing.
                                    if (isFinishing()) return;
                                    Toast.makeText(FileInfoActivity.this, LocaleTimeFormatter.getStringRes(R.string.FileOpenFail), Toast.LENGTH_SHORT).show();
                                    cancelDownload();
                                }
                            });
                            return;
                        }
                    }
                    AppUtils.postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            openFile();
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (isFinishing()) return;
                    Toast.makeText(FileInfoActivity.this, R.string.NetworkError, Toast.LENGTH_SHORT).show();
                    cancelDownload();
                }

                @Override
                public void onStart() {
                    super.onStart();

                    // Reset before polling starts, so the first tick shows 0 bytes rather than the
                    // count from an earlier download.
                    downloadCount = 0;
                    startProgressTimer();
                }

                @Override
                public void onNext(DownloadInfo value) {
                    super.onNext(value);
                    // This percentage is only logged; the on-screen progress comes from
                    // downloadCount in updateDownloadProgress.
                    int progress = (int) ((value.getProgress() * 1f / value.getTotal()) * 100);            //下载进度
                    // Cast to int; the value is bytes received so far, not a percentage.
                    downloadCount = (int) value.getProgress();
                    LogUtil.e("Aliyun", "download progress : " + progress + "fileDownloadCounts = " + downloadCount);
                }
            });
        }
    }

    /**
     * Polling loop: messages 0 and 1 redraw the progress and reschedule message 1, and message 2
     * clears the pending message 1.
     */
    private class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 1:
                    updateDownloadProgress(downloadCount);
                    progressHandler.sendEmptyMessageDelayed(1, 200);
                    break;
                case 2:
                    progressHandler.removeMessages(1);
                    break;
            }
        }
    }

    private void onDownloadClicked(View view) {
        startDownload();
    }

    private void onCancelClicked(View view) {
        cancelDownload();
    }

    private void onShareClicked(View view) {
        shareFile();
    }

    /**
     * Asks the content resolver for the MIME type and grants the viewer read access to the URI.
     * The activity finishes only if a viewer resolves and starts; a missing viewer or any
     * exception shows FileOpenFail and keeps the screen open.
     */
    private void openFileUri(Uri uri) {
        try {
            final String mime = getContentResolver().getType(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mime);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            PackageManager packageManager = getPackageManager();
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, LocaleTimeFormatter.getStringRes(R.string.FileOpenFail), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, LocaleTimeFormatter.getStringRes(R.string.FileOpenFail), Toast.LENGTH_SHORT).show();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            this.dialogId = intent.getLongExtra("dialogId", 0);
            // The file description arrives as a Serializable under "result"; every later step
            // reads mediaFile.
            this.mediaFile = (ACMediaObject.File) intent.getSerializableExtra("result");

            this.fileSizeText = FileLoader.getInstance().formatFileSize(mediaFile.size);
            // Titles longer than 30 characters keep their first and last 10 characters around
            // "..."; a 40-character title becomes 23 characters. The local file name is built from
            // this shortened title.
            if (!TextUtils.isEmpty(mediaFile.title) && mediaFile.title.length() > 30) {
                mediaFile.title = mediaFile.title.substring(0, 10) + "..." + mediaFile.title.substring(mediaFile.title.length() - 10);
            }

            String fileName = toLocalFileName(mediaFile.title);
            this.filePath = FileLoader.getInstance().getMediaFilePath(this.dialogId, 4, fileName);

            // The branch decides the final path and overwrites the value assigned just above.
            if (0 == dialogId) {
                filePath = FileLoader.getInstance().getCollectionPath(4, fileName);
            } else {
                filePath = FileLoader.getInstance().getMediaFilePath(this.dialogId, 4, fileName);
            }
        }
    }

    /**
     * Turns a title into a single path segment: "a/b.pdf" becomes "a_b.pdf", "." becomes "_", ".."
     * becomes "__", and null stays null.
     */
    private static String toLocalFileName(String title) {
        if (title == null) return null;
        String name = title.replace('/', '_').replace(File.separatorChar, '_');
        if (".".equals(name) || "..".equals(name)) {
            name = name.replace('.', '_');
        }
        return name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FileInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        // Must run after initViews and before bindFileInfo, which reads mediaFile and filePath.
        readIntentExtras();

        initToolbar(LocaleTimeFormatter.getStringOrError("FileDownload", R.string.FileDownload), true);
        bindFileInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling before the views are released, so no queued tick redraws a destroyed
        // screen.
        stopProgressTimer();
        if (!TextUtils.isEmpty(downloadUrl)) {
            DownloadFactory.getInstance().cancel(downloadUrl, filePath);
        }
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clearing downloadUrl lets the next handleDownloadState start a new download instead of
     * treating one as still running.
     */
    public void cancelDownload() {
        stopProgressTimer();
        if (!TextUtils.isEmpty(downloadUrl)) {
            DownloadFactory.getInstance().cancel(downloadUrl, filePath);
        }
        downloadUrl = null;
        layoutProgress.setVisibility(View.GONE);
        btnDownload.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the server existence check on an io thread, tied to the activity until DESTROY. It
     * delivers the result code on the main thread, where it is ignored if the activity is no
     * longer active.
     */
    public void startDownload() {
        showLoading();
        Observable
                .create(new ObservableOnSubscribe<Byte>() {
                    @Override
                    public void subscribe(ObservableEmitter<Byte> emitter) throws Exception {
                        byte code = ACAliyunManager.getInstance().isMediaFileExistInServer(mediaFile.fileKey);
                        emitter.onNext(code);
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver<Byte>() {
                    @Override
                    public void onNext(Byte code) {
                        // hideLoading is also skipped in that case, since the screen is going
                        // away.
                        if (!isActive()) return;
                        hideLoading();
                        handleDownloadState(code);
                    }
                });
    }

    /**
     * Shares the local file through FileProvider7 if it exists; otherwise it shows file_not_exist
     * and refreshButtons switches the screen back to offering a download.
     */
    public void shareFile() {
        LogUtil.e("FileInfo", filePath);
        if (FileUtil.isFileExist(filePath)) {
            startShareIntent(new File(filePath));
        } else {
            Toast.makeText(this, getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();
            refreshButtons();
        }
    }
}
