/*
 * Passes errors of the manager's download Observable, such as its "文件下载失败" Throwable, to
 * DownLoadObserver.onError; a null observer silently drops them.
 */
package com.teldetix.aclib.aliyun;

import com.teldetix.aclib.foundation.net.http.download.DownLoadObserver;

import io.reactivex.functions.Consumer;

	public final class DownloadErrorConsumer implements Consumer<Throwable> {
		public final DownLoadObserver observer;

		public DownloadErrorConsumer(DownLoadObserver observer) {
			this.observer = observer;
		}

		@Override
		public final void accept(Throwable throwable) throws Exception {
			DownLoadObserver observer;
			if ((observer = this.observer) != null)
				observer.onError(throwable);
		}
	}
