/*
 * A full-screen camera that sends one photo or video to a conversation and then closes.
 * setupCamera reads "DialogId" and "conversationType" (which defaults to the Chat code) from the
 * intent and saves videos into a FileLoader temporary directory. A photo is written as JPEG into
 * that same directory and forwarded by its path. A video first passes a size check, then is sent
 * with its duration as the description. Pausing the activity finishes it, so the camera does not
 * survive going to the background.
 */
package org.mp.dao.dialogs.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.messenger.FileLoader;
import com.mindmatrix.mp.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.forward.MessageForwarder;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.ui.camera.CameraView;
import org.mp.foundation.ui.imagepicker.ImagePicker;
import org.mp.foundation.utils.CommonUtil;

public class CameraActivity extends BaseActivity {
    private CameraView cameraView;
    private int conversationType;

    /**
     * The zero enter animation and the slide-out exit animation apply to the finish call just
     * before.
     */
    private void closeCamera() {
        finish();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    private void setupCamera() {
        Intent startParams = getIntent();
        long dialogId = startParams.getLongExtra("DialogId", 0);

        cameraView = (CameraView) findViewById(R.id.cameraview);
        cameraView.setAutoFocus(false);

        cameraView.setSaveVideoPath(FileLoader.getInstance().getTemporaryDir(10));

        conversationType = getIntent().getIntExtra("conversationType", ACConversation.ACConversationType.Chat.getCode());
        cameraView.setCameraViewListener(new CameraView.CameraViewListener() {
            @Override
            public void onClose() {
                closeCamera();
            }

            @Override
            public void onPhotoTaken(Bitmap bitmap) {
                File outputFile;

                // The file is named by the current time in milliseconds and has no extension.
                outputFile = new File(FileLoader.getInstance().getTemporaryDir(10), String.valueOf(System.currentTimeMillis()));

                BufferedOutputStream stream = null;
                try {
                    stream = new BufferedOutputStream(new FileOutputStream(outputFile));
                    // Quality 100 gives the largest JPEG output. The stream is flushed and closed
                    // before sending, so the file is complete by then.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                    stream.close();

                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If writing fails, nothing is sent and the camera stays open.
                    return;
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }

                MessageForwarder.getInstance().forwardFilePath(dialogId, outputFile.getPath(), conversationType);
                closeCamera();
            }

            @Override
            public void onVideoRecorded(String location, long len) {
                // When the size check returns true, the video is not sent and the camera stays
                // open.
                if (ImagePicker.sizeLimitAndNotify(CameraActivity.this, location)) {
                    return;
                }

                String desc = "";
                // A length of 0 or less leaves the description empty.
                if (len > 0) {
                    String lenText = CommonUtil.getTimeString(len, "mm:ss");
                    desc = lenText;
                }

                MessageForwarder.getInstance().sendStructured(dialogId, location, desc, conversationType);
                closeCamera();

            }
        });
    }

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        setupCamera();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Handles only the first, uncanceled back press.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0 && !keyEvent.isCanceled()) {
            closeCamera();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraView != null) {
            cameraView.pause();
        }

        // Finishing on every pause means the camera must be launched again after the user leaves
        // it.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraView != null) {
            cameraView.resume();
        }
    }
}
