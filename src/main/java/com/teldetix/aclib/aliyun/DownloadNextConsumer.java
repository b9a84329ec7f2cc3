/*
 * Passes each progress emission of the manager's download Observable to DownLoadObserver.onNext;
 * every call carries the same mutated DownloadInfo, and a null observer drops it.
 */
package com.teldetix.aclib.aliyun;

import com.teldetix.aclib.foundation.net.http.download.DownLoadObserver;
import com.teldetix.aclib.foundation.net.http.download.DownloadInfo;

import io.reactivex.functions.Consumer;

	public final class DownloadNextConsumer implements Consumer<DownloadInfo> {
		public final DownLoadObserver observer;

		public DownloadNextConsumer(DownLoadObserver observer) {
			this.observer = observer;
		}

		@Override
		public final void accept(DownloadInfo download) throws Exception {
			DownLoadObserver observer;
			if ((observer = this.observer) != null)
				observer.onNext(download);
		}
	}
