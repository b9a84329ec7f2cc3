/*
 * Android service that keeps a network monitor running: every start command asks the
 * ACNettyEndpoint singleton to start its monitor work and returns START_STICKY, so the system
 * recreates the service after killing it. Binding yields no binder.
 */
package com.teldetix.aclib.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.proto.ACRpcStructure;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class PushService extends Service {

	@Override
	@Nullable
	public final IBinder onBind(Intent intent) {
		// Returning null means bindService callers receive no binder, so the service is driven by
		// start commands.
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		ACLogUtil.i("PushService", "---------------------> onCreate ");
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void getNewMessage(final ACRpcStructure.BriefDialogMessage briefMessage) {

	}

	@Override
	public final int onStartCommand(final Intent intent, final int flags, final int startId) {
		ACLogUtil.i("PushService", "------------------------> onStartCommand ");
		// Runs on each start request, so repeated startService calls invoke startMonitorWork again
		// every time.
		ACNettyEndpoint.getInstance().startMonitorWork();
		return Service.START_STICKY;
	}
}
