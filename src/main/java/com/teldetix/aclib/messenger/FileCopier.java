/*
 * Copies a source file to a temporary sibling of the destination, then writes the destination.
 * When a key is set, the temporary copy is run through IsaacCipher's encrypt or decrypt (chosen by
 * the encrypt flag) and then deleted. With an empty key, the temporary file is renamed onto the
 * destination. As an RxJava source, each subscription emits one Boolean for success or failure and
 * then completes.
 */
package com.teldetix.aclib.messenger;

import android.text.TextUtils;

import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class FileCopier implements ObservableOnSubscribe<Boolean> {

	public final String sourcePath;
	public final String destPath;
	public final String key;
	public final boolean encrypt;

	public FileCopier(String sourcePath, String destPath, String key, boolean encrypt) {
		this.sourcePath = sourcePath;
		this.destPath = destPath;
		this.key = key;
		this.encrypt = encrypt;
	}

	@Override
	public final void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		File originFile = null; // src file
		File tempFile = null; // temp file
		File target = null; // target file
		try {
			// check src file
			originFile = new File(sourcePath);
			if (!originFile.exists()) {
				observableEmitter.onNext(false);
				return;
			}
			// The copy goes to destPath plus "_temp", so the destination itself is only written by
			// the cipher call or the final rename.
			tempFile = new File(destPath + "_temp");
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			target = new File(destPath);
			inputStream = new FileInputStream(originFile);
			outputStream = new FileOutputStream(tempFile);

			// Copies the whole source in one call, from position 0 up to the source channel's
			// size.
			outputStream.getChannel().transferFrom(inputStream.getChannel(), 0, inputStream.getChannel().size());

			if (!TextUtils.isEmpty(key)) {
				if (encrypt) {
					IsaacCipher.encrypt(key, tempFile, target);
				} else {
					IsaacCipher.decrypt(key, tempFile, target);
				}
				tempFile.delete();
			} else {
				tempFile.renameTo(target);
			}
			observableEmitter.onNext(true);
		} catch (Exception e) {
			observableEmitter.onNext(false);
			ACLogUtil.e("FileLoader", e);
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (outputStream != null)
					outputStream.close();
			} catch (Exception e) {
				ACLogUtil.e("FileLoader", e);
			}
			// Runs in finally, so even the early return for a missing source emits false and then
			// completes.
			observableEmitter.onComplete();
		}
	}
}
