package org.mp.dao.dialogs.location;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mindmatrix.mp.R;

import java.util.Locale;

import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;

import org.mp.base.core.BaseActivity;

/**
 * Shows a shared location ("latitude", "longitude"). The map view itself is not part of this
 * build: the screen shows the coordinates and opens them in the device's map app on a tap.
 */
public class GoogleMarkerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final double latitude = getIntent().getDoubleExtra("latitude", 0);
        final double longitude = getIntent().getDoubleExtra("longitude", 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setNavigationIcon(R.drawable.main_chats_back);
        toolbar.setTitle(LocaleTimeFormatter.getStringOrError("Location", R.string.Location));
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(56)));

        TextView coordinates = new TextView(this);
        coordinates.setGravity(Gravity.CENTER);
        coordinates.setTextSize(18);
        coordinates.setText(String.format(Locale.US, "%.6f, %.6f", latitude, longitude));
        coordinates.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f", latitude, longitude, latitude, longitude)));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        });
        root.addView(coordinates, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
