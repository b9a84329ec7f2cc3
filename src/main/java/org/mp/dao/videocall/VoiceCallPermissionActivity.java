/*
 * Checks microphone permission, plus the foreground-service microphone permission on API 34 and
 * up, before starting a voice call from the launching intent's extras, and always finishes
 * afterwards. If the permissions are already held, the call starts straight from onCreate.
 * Otherwise the result callback for request code 1001 starts the call only if every permission was
 * granted, and shows a toast and finishes on any denial.
 */
package org.mp.dao.videocall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.call.CallManager;

public class VoiceCallPermissionActivity extends Activity {
    private Intent requestIntent;

    private void requestRecordPermission() {
        // Permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_MICROPHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.FOREGROUND_SERVICE_MICROPHONE
                        },
                        1001);
            } else {
                startCallFromIntent();
            }
        } else {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        1001);
            } else {
                startCallFromIntent();
            }
        }
    }

    private void startCallFromIntent() {
        String channelKey = requestIntent.getStringExtra("channelKey");
        String channelName = requestIntent.getStringExtra("channelName");
        String encryptionSecret = requestIntent.getStringExtra("encryptionSecret");
        String source = requestIntent.getStringExtra("source");
        // A missing "uin" extra gives 0.
        long uin = requestIntent.getLongExtra("uin", 0);

        CallManager.startVoiceCall(channelKey, channelName, encryptionSecret, uin, source);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent is kept so that its extras are still available when the permission
        // result arrives.
        requestIntent = getIntent();
        requestRecordPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // An empty result array, as from an interrupted request, counts as denied.
            boolean granted = grantResults.length > 0;
            // A single denied permission fails the whole request; for example, with RECORD_AUDIO
            // granted and the foreground-service permission denied, no call starts.
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    granted = false;

                    break;
                }
            }

            if (!granted) {
                Toast.makeText(this,
                        "需要麦克风权限才能通话", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                startCallFromIntent();
                finish();
            }
        }
    }
}
