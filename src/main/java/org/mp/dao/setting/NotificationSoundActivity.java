/*
 * Shows a four-row list of notification sounds, plays the tapped one as a preview, and on Finish
 * stores the choice under "notification.sound" in shared preferences and returns it as the
 * "result" extra. The starting selection comes from the user config: if noticeSound is on, the
 * saved index (default 1) is used, otherwise Integer.MIN_VALUE, which matches no row.
 * selectedIndex is shared by the activity and SoundAdapter, which draws each row's check mark from
 * it. A single MediaPlayer is reused for every preview and released in onDestroy.
 */
package org.mp.dao.setting;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mindmatrix.mp.R;

import app.ui.common.DividerItemDecoration;
import app.ui.common.SoundResources;

import app.data.UserManager;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;

import ui.NotificationSoundBinding;

import app.chat4.LocaleTimeFormatter;

public class NotificationSoundActivity extends BaseActivity {

    private NotificationSoundBinding binding;

    private SoundAdapter adapter;
    private MediaPlayer player;
    /**
     * Row currently checked and previewed; taps change it, and it is the value that is saved.
     */
    private int selectedIndex;
    /**
     * Value loaded at start; taps do not change it.
     */
    private int savedIndex;

    /**
     * The previous preview is stopped and reset first so the same player can take a new data
     * source. Index 0 plays the system default notification sound, and other indexes play a raw
     * resource looked up through SoundResources. Any exception is printed and the preview is
     * skipped.
     */
    private void playSelectedSound() {
        try {
            if (player != null) {
                player.stop();
                player.reset();
            }

            // Integer.MIN_VALUE means the notification sound is turned off
            if (selectedIndex == Integer.MIN_VALUE) {
                return;
            }

            if (player == null) {
                player = new MediaPlayer();
            }
            // The ring stream is used, so the preview follows the ringer volume.
            player.setAudioStreamType(AudioManager.STREAM_RING);
            if (selectedIndex == 0) {
                player.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            } else {
                AssetFileDescriptor descriptor = this.getResources().openRawResourceFd(SoundResources.getSoundResource(selectedIndex));
                player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                        descriptor.getLength());
                descriptor.close();
            }
            player.setLooping(false);
            // prepare is synchronous, so loading happens on the calling (main) thread before
            // start.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the player's native resources, then nulls the field so it cannot be used
     * after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding = null;
    }

    /**
     * Saves whatever selectedIndex holds, including Integer.MIN_VALUE if no row was tapped while
     * sound was off. Leaving through home does not save.
     */
    private void saveAndFinish() {
        SharedpreferencesUtil.putInt(this, "notification.sound", selectedIndex);
        Intent result = new Intent();
        result.putExtra("result", selectedIndex);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Reuses the shared header menu's right item as a text "Finish" button by clearing its icon
     * and setting a title.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_right_btn, menu);
        MenuItem item = menu.findItem(R.id.toolbar_right_icon);
        item.setIcon(null);
        item.setTitle(R.string.Finish);
        return super.onCreateOptionsMenu(menu);
    }

    protected Toolbar toolbar;
    protected RecyclerView recyclerView;

    /**
     * Home leaves without saving, and the right item saves before finishing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.toolbar_right_icon) {
            saveAndFinish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * notifyDataSetChanged rebinds all rows so that only the row equal to index shows its check.
     */
    private void updateSelection(int index) {
        selectedIndex = index;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The selection is set before the adapter exists, so the notify is skipped; the rows read
     * selectedIndex when they are first bound.
     */
    private void initList() {
        if (UserManager.getInstance().getUserConfig().noticeSound) {
            savedIndex = SharedpreferencesUtil.getInt(this, "notification.sound", 1);
        } else {
            savedIndex = Integer.MIN_VALUE;
        }
        updateSelection(savedIndex);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SoundAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.list_divider_dp15));
    }

    /**
     * toolbar and recyclerView must be assigned before initList, which uses recyclerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NotificationSoundBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        toolbar = binding.headerBar.toolbar;
        recyclerView = binding.rvNotificationSound;
        initToolbar(LocaleTimeFormatter.getStringOrError("Sound", R.string.Sound), true);
        initList();
    }

    private class SoundAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The layout is inflated without a parent, so layout params are set explicitly: full
            // width and 46 dp tall.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notification_sound, null);
            final RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(parent.getContext(), 46.0F));
            view.setLayoutParams(params);
            return new SoundViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final SoundViewHolder soundViewHolder = (SoundViewHolder) holder;

            soundViewHolder.titleText.setText(SoundResources.getSoundName(position));
            // Integer.MIN_VALUE never equals a position from 0 to 3, so when sound is off no row
            // shows a check.
            if (position == selectedIndex) {
                soundViewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                soundViewHolder.checkIcon.setVisibility(View.GONE);
            }
            // The click captures position at bind time, which holds because the list has a fixed
            // length. It updates the checks and then plays the preview.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    updateSelection(selectedIndex);
                    playSelectedSound();
                }
            });
        }

        /**
         * Fixed at four rows, positions 0 to 3, with titles from SoundResources.getSoundName.
         */
        @Override
        public int getItemCount() {
            return 4;
        }

        public class SoundViewHolder extends RecyclerView.ViewHolder {

            private TextView titleText;
            private ImageView checkIcon;

            public SoundViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_item_notification_sound_text);
                checkIcon = itemView.findViewById(R.id.iv_item_notification_sound_check);
            }
        }
    }
}
