package org.mp.dao.dialogs.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mindmatrix.mp.R;
import com.teldetix.aclib.pro.ACMediaObject;

import java.util.Locale;

import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;
import app.forward.MessageFactory;
import app.forward.MessageForwarder;

import org.mp.base.core.BaseActivity;

/**
 * Sends the device's current location to chat "dialogId" ("conversationType"). The map view is
 * not part of this build: the screen shows the position found by the location service and sends
 * it from the menu.
 */
public class MapPickerActivity extends BaseActivity {

    private static final int MENU_SEND = 1;

    private long dialogId;
    private int conversationType;
    private Location current;
    private TextView positionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogId = getIntent().getLongExtra("dialogId", 0);
        conversationType = getIntent().getIntExtra("conversationType", 1);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setNavigationIcon(R.drawable.main_chats_back);
        toolbar.setTitle(LocaleTimeFormatter.getStringOrError("Location", R.string.Location));
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(56)));
        positionText = new TextView(this);
        positionText.setGravity(Gravity.CENTER);
        positionText.setTextSize(18);
        root.addView(positionText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setSupportActionBar(toolbar);

        current = lastKnownLocation();
        positionText.setText(current == null ? "-"
                : String.format(Locale.US, "%.6f, %.6f", current.getLatitude(), current.getLongitude()));
    }

    /** The newest fix any provider holds; the caller has the location permission. */
    @SuppressLint("MissingPermission")
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException ignored) {
            }
        }
        return best;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SEND, Menu.NONE, LocaleTimeFormatter.getStringOrError("Send", R.string.Send))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == MENU_SEND) {
            if (current == null) {
                showToast(LocaleTimeFormatter.getStringOrError("Location", R.string.Location) + ": -");
                return true;
            }
            ACMediaObject.Location location = new ACMediaObject.Location();
            location.lat = current.getLatitude();
            location.lon = current.getLongitude();
            location.title = positionText.getText().toString();
            location.desc = location.title;
            location.locationType = 0;
            MessageForwarder.getInstance().sendMessage(
                    MessageFactory.createLocationMessage(dialogId, location.title, location, conversationType));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
