/*
 * Forwards completion of the manager's download Observable to a DownLoadObserver; the local typed
 * as Observer compiles only because DownLoadObserver is an RxJava Observer, and a null observer
 * makes completion a no-op.
 */
package com.teldetix.aclib.aliyun;

import com.teldetix.aclib.foundation.net.http.download.DownLoadObserver;

import io.reactivex.Observer;
import io.reactivex.functions.Action;

	public final class DownloadCompleteAction implements Action {
		public final DownLoadObserver observer;

		public DownloadCompleteAction(DownLoadObserver observer) {
			this.observer = observer;
		}

		@Override
		public final void run() throws Exception {
			Observer observer;
			if ((observer = this.observer) != null)
				observer.onComplete();
		}
	}
