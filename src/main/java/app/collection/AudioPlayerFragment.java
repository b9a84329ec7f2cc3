/*
 * Plays one collected audio item on the collection detail screen. initData deserializes the audio
 * metadata from the inherited collection and shows its length. Each tap goes through
 * togglePlayback, which pauses, resumes, or calls startPlayback to find the file, decrypt it if
 * needed, prepare it and start it. A Handler loop on message 1 updates the progress bar and the
 * time left every 200 ms, and the completion listener ends that loop and resets the view.
 */
package app.collection;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import java.io.File;
import java.io.IOException;

import app.chat4.LocaleTimeFormatter;

import org.mp.base.core.BaseActivity;
import org.mp.dao.videocall.VoiceCallService;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.FileUtil;
import org.mp.foundation.utils.LogUtil;

import ui.AudioItemBinding;

public class AudioPlayerFragment extends CollectionDetailFragment {
    private AudioItemBinding binding;
    private ACMediaObject.Audio audio;
    private MediaPlayer player;
    private ImageView playButton;
    private TextView timeText;
    private ProgressBar progressBar;
    /**
     * True after a pause and until playback completes; it tells togglePlayback to resume with
     * start() instead of preparing the file again.
     */
    boolean paused;
    Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
    // Each message 1 sets the bar to the current position and shows the time left, then posts
    // itself again 200 ms later while the position is below the duration; e.g. duration 12000 and
    // position 3000 display timeParse(9000).
    if (msg.what == 1) {
        progressBar.setProgress(player.getCurrentPosition());
        long duration = player.getDuration() -
        player.getCurrentPosition();
        timeText.setText(CommonUtil.timeParse(duration));
        if (player.getDuration() > player.getCurrentPosition())
            progressHandler.sendEmptyMessageDelayed(1, 200);
    }
            return false;
        }
    });
    private void onPlayButtonClick(View view) {
        togglePlayback();
    }

    public void togglePlayback() {
        if (player.isPlaying()) {
            paused = true;
            player.pause();
            playButton.setImageResource(R.drawable.collect_ic_play);
        } else {
            // Playback is refused while the voice call service runs: the toast is shown and no
            // state or icon changes.
            if (VoiceCallService.isServiceRunning()) {
                Toast toast = Toast.makeText(getContext(), LocaleTimeFormatter.getStringRes(R.string.voice_chat_running_try_later), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            playButton.setImageResource(R.drawable.collect_ic_stop);
            if (paused) {
                player.start();
            } else {
                startPlayback();
            }
        }
    }

    private void bindViews() {
        playButton = binding.iconButton;
        timeText = binding.timeText;
        progressBar = binding.progressBar;

        playButton.setOnClickListener(v -> onPlayButtonClick(v));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = AudioItemBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        bindViews();
        return root;
    }

    @Override
    public void initData() {
        super.initData();
        // The player is created before the null checks so onDestroy always has one to stop and
        // release.
        player = new MediaPlayer();
        if (collection == null) {
            showErrorDialog("没有获得数据，请退出重试！");
            return;
        }
        audio = (ACMediaObject.Audio)ACMediaStore.Instance().MPDeserialize(collection.mediaConstructor, collection.mediaAttribute);
        if (audio == null) {
            showErrorDialog("没有获得数据，请退出重试！");
            return;
        }
        timeText.setText(CommonUtil.timeParse(audio.length));
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clearing paused makes the next tap call startPlayback, which resets and prepares
                // the player again; removing message 1 stops the progress loop.
                paused = false;
                progressHandler.removeMessages(1);
                timeText.setText(CommonUtil.timeParse(audio.length));
                progressBar.setProgress(0);
                playButton.setImageResource(R.drawable.collect_ic_play);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending progress messages are dropped before the player is released, so the callback
        // does not query a released player.
        progressHandler.removeMessages(1);
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    private void showErrorDialog(String message) {
        ((BaseActivity)getActivity()).showConfirmDialog("", message, getString(R.string.OK), new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void doConfirm() {
                onBackPressed();
            }
        }, false, false);
    }

    private void startPlayback() {
        // The file must already exist locally; if it is missing, the error dialog is shown and the
        // player is left untouched.
        String audioPath = FileLoader.getInstance().getCollectionPath(2, audio.audioObjectKey);
        if (!FileUtil.isFileExist(audioPath)) {
            showErrorDialog("抱歉，语音文件已丢失！");
            return;
        }

        if (!TextUtils.isEmpty(audio.encryptKey)) {
            // Encrypted audio is decrypted into a sibling file with a "dt" suffix, and audioPath
            // is pointed at it, so the finally block deletes this copy rather than the source.
            File destFile = new File(audioPath + "dt");
            File sourceFile = new File(audioPath);
            IsaacCipher.decrypt(audio.encryptKey, sourceFile, destFile);
            audioPath = destFile.getPath();
        }

        // reset() returns the player to the idle state, so setDataSource is allowed even after an
        // earlier run completed or failed; prepare() runs synchronously.
        player.reset();
        try {
            player.setDataSource(audioPath);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("rd96", "MediaPlayer 准备播放失败");
            showErrorDialog("抱歉，语音文件播放失败！");
            return;
        } finally {
            if (!TextUtils.isEmpty(audio.encryptKey)) {
                new File(audioPath).delete();
            }
        }

        player.start();

        // The bar maximum is the duration rounded down to a multiple of 200 ms, the tick period;
        // e.g. 12345 gives 12200.
        progressBar.setMax(player.getDuration() - player.getDuration() % 200);
        progressHandler.sendEmptyMessage(1);
    }
}
