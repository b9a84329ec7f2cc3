/*
 * Runs at subscription, before any data is read, and calls DownLoadObserver.onStart; the
 * Disposable is not passed on, so the observer cannot cancel the download through it.
 */
package com.teldetix.aclib.aliyun;

import com.teldetix.aclib.foundation.net.http.download.DownLoadObserver;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

	public final class DownloadStartConsumer implements Consumer<Disposable> {
		public final DownLoadObserver observer;

		public DownloadStartConsumer(DownLoadObserver observer) {
			this.observer = observer;
		}

		@Override
		public final void accept(Disposable disposable) throws Exception {
			DownLoadObserver observer;
			if ((observer = this.observer) != null)
				observer.onStart();
		}
	}
