/*
 * Singleton that lays out and manages on-disk storage for chat media, avatars, caches and per-user
 * folders, with helpers to copy, delete, measure and thumbnail files. Paths are built from
 * getRootDir, then a directory name from getDirName (mostly passed through encryptPath), and often
 * the current user's uin. Directory getters create missing folders through checkPath as a side
 * effect. Keyed copies run through FileCopier on the RxJava io scheduler. Dialog folder deletion
 * is posted to EventDispatcherThread's handler.
 */
package com.teldetix.aclib.messenger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.teldetix.aclib.business.trade.ACUserConfigurationCenter;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

import app.chat.BitmapSaver;
import app.chat.EventDispatcherThread;
import app.chat.FileNameCodec;
import app.chat.FileOps;
import app.chat.ImageCompressor;
import app.chat.NativeLibChecker;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileLoader {
	private static final String TAG = "FileLoader";
	private static final String SEPARATOR = File.separator;
	/**
	 * volatile is required for the double-checked locking in getInstance, so other threads see a
	 * fully built instance.
	 */
	private volatile static FileLoader Instance = null;
	/**
	 * Filled on the first getRootDir call and reused afterwards.
	 */
	private String rootDir;
	/**
	 * Created on first use in formatFileSize.
	 */
	private DecimalFormat mFormatter;

	private static final int AVATAR_ORIGINAL_WIDTH = 640;
	private static final int AVATAR_ORIGINAL_HEIGHT = 640;
	private static final int AVATAR_ORIGINAL_QUALITY = 60;

	private static final int AVATAR_THUMBNAIL_WIDTH = 100;
	private static final int AVATAR_THUMBNAIL_HEIGHT = 100;
	private static final int AVATAR_THUMBNAIL_QUALITY = 10;

	// unit: byte
	private static final int MAX_PHOTO_ORIGINAL_SIZE = 500 * 1024;
	private static final int MAX_PHOTO_THUMBNAIL_SIZE = 250 * 1024;

	/**
	 * Used as the compression quality in writeGroupThumbnail.
	 */
	private static final int THUMBNAIL_QUALITY = 40;
	private static final int ORIGINAL_QUALITY = 100;

	private FileLoader() {

	}

	/**
	 * Reads the volatile field once into a local, then rechecks inside the class lock, so only one
	 * instance is ever created even under concurrent first calls.
	 */
	public static FileLoader getInstance() {
		FileLoader localInstance = Instance;
		if (localInstance == null) {
			synchronized (FileLoader.class) {
				localInstance = Instance;
				if (localInstance == null) {
					Instance = localInstance = new FileLoader();
				}
			}
		}
		return localInstance;
	}

	/**
	 * copy file, encrypting or decrypting it when a key is set
	 *
	 * @param resourcePath:
	 *            aim to copy file path
	 * @param destinationPath:
	 *            target path of copy
	 * @param needEncrypt:
	 *            encrypt if true, else decrypt
	 * @param key:
	 *            encrypt or decrypt key
	 */
	private Observable<Boolean> copyFile(final String resourcePath, final String destinationPath, boolean needEncrypt,
			String key) {
		// subscribeOn(io) moves the copy off the calling thread, and the observable emits a single
		// Boolean per subscription.
		return Observable.create(new FileCopier(resourcePath, destinationPath, key, needEncrypt))
				.subscribeOn(Schedulers.io());
	}

	/**
	 * copy original image into the given directory, unless it is already there
	 *
	 * @param imageCacheDir:
	 *            target directory
	 * @param resourcePath:
	 *            aim to copy path
	 * @param key:
	 *            name of the target file before encryption
	 */
	public static void copyOriginalImage(String imageCacheDir, String resourcePath, String key) {
		// The encoded key is appended directly to imageCacheDir, so the directory string must
		// already end with a separator.
		File destFile = new File(imageCacheDir + encryptPath(key));
		// An existing destination is never overwritten.
		if (destFile.exists()) {
			return;
		}
		FileOps.copyFile(new File(resourcePath), destFile);
	}

	/**
	 * clean up user files except avatar and cache directories
	 */
	public void cleanUpDataExceptAvatar() {
		File userDir = new File(getUserRoot());
		if (userDir.exists()) {
			File[] files = userDir.listFiles();
			// getDirName(6) and getDirName(5) are the encoded "ContactUser" and "Cache" names;
			// only entries with exactly those names are kept.
			String contactUserDir = getDirName(6);
			String tempFilesDir = getDirName(5);
			for (File file : files) {
				String fileName = file.getName();
				if (fileName.equals(contactUserDir) || fileName.equals(tempFilesDir)) {
					continue;
				}
				deleteDir(file);
			}
		}
	}

	/**
	 * copy file and decrypt file
	 *
	 * @param resourcePath:
	 *            file source path
	 * @param destinationPath:
	 *            file target path
	 * @param key:
	 *            copy key
	 */
	public Observable<Boolean> copyFileAndDecrypt(String resourcePath, String destinationPath, String key) {
		return copyFile(resourcePath, destinationPath, false, key);
	}

	public void copyFileAsyncAndDecrypt(final String resourcePath, final String destinationPath, String key) {
		// Subscribing with no observer makes this fire-and-forget: the copy runs on an io thread
		// and its Boolean result is discarded.
		copyFileAndDecrypt(resourcePath, destinationPath, key).subscribe();
	}

	public void copyFileAsyncAndEncrypt(final String resourcePath, final String destinationPath, String key) {
		copyFile(resourcePath, destinationPath, true, key).subscribe();
	}

	/**
	 * 创建头像大图
	 */
	public void createAvatarOriginal(String resourcePath, String destPath, String hashed) {
		// The output file name is the encoded hash, and the context comes from NativeLibChecker's
		// singleton.
		ImageCompressor.compressImage(NativeLibChecker.InstanceHolder.INSTANCE.context, encryptPath(hashed),
				resourcePath, destPath);
	}

	public void createAvatarThumbnail(final String resourcePath, String destPath, String hashed) {
		// Defaults the thumbnail bounds to 200 by 200.
		createAvatarThumbnail(resourcePath, destPath, hashed, 200, 200);
	}

	public void createAvatarThumbnail(final String resourcePath, String destPath, String hashed, int maxWidth,
			int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true; // just get bitmap size, then
		// return
		BitmapFactory.decodeFile(resourcePath, options);
		int originalHeight = options.outHeight;
		int originalWidth = options.outWidth;

		int scaleFactor = 1;
		// The smaller ratio keeps both sides near or above the bounds. For example, 1000x600 into
		// 200x200 gives widthRatio 5 and heightRatio 3, so 3 is used, for roughly 333x200.
		if (originalHeight > maxHeight || originalWidth > maxWidth) {
			int heightRatio = Math.round((float) originalHeight / (float) maxHeight);
			int widthRatio = Math.round((float) originalWidth / (float) maxWidth);
			scaleFactor = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		options.inSampleSize = scaleFactor;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(resourcePath, options);
		// If the file cannot be decoded, nothing is written.
		if (bitmap != null) {
			File destFile = new File(destPath, encryptPath(hashed));
			String destPathWithFile = destFile.getAbsolutePath();
			// PNG is used when the bitmap has alpha, so transparency survives; otherwise JPEG is
			// used.
			BitmapSaver.saveBitmap(bitmap, destPathWithFile,
					bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
			// Recycling after the save frees the pixel memory right away.
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	public void deleteAvatarFile(String... hashes) {
		// Null or empty input returns at once, and blank hashes are skipped individually.
		if (hashes == null || hashes.length == 0) {
			return;
		}
		for (int i = 0, length = hashes.length; i < length; i++) {
			if (TextUtils.isEmpty(hashes[i])) {
				continue;
			}
			String path = getUserAvatarDirectoryPath() + encryptPath(hashes[i]);
			deleteFile(new File(path));
		}
	}

	/**
	 * 删除联系人会话附带目录文件
	 */
	public void deleteDialogDir(final long dialogId) {
		deleteDialogDir(ACUserConfigurationCenter.getInstance().getClientUserUin(), dialogId);
	}

	public void deleteDialogDir(final long clientUserId, final long dialogId) {
		// The directory is the root, then the encoded "User" name, then the encoded user id. It is
		// computed on the caller's thread, while the lookup and deletion of the encoded dialog id
		// run later on the dispatcher thread.
		final String dirPath = getRootDir() + getDirName(11) + SEPARATOR + encryptPath(clientUserId + "")
				+ SEPARATOR;
		EventDispatcherThread.SingletonHolder.INSTANCE.handler.post(new Runnable() {
			@Override
			public void run() {
				String filePath = dirPath + encryptPath(dialogId + "");
				File file = new File(filePath);
				if (!file.exists()) {
					return;
				}
				deleteDir(file);
			}
		});
	}

	/**
	 * Works depth-first, deleting children before their parent. A missing file counts as success.
	 * It returns false and stops at the first child that fails, or when the directory cannot be
	 * listed.
	 */
	public boolean deleteDir(File file) {
		if (!file.exists()) {
			return true;
		}
		if (file.isDirectory()) {
			String[] children = file.list();
			if (children == null) {
				return false;
			}
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(file, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return file.delete();
	}

	/**
	 * Null or missing files are ignored, and the result of delete is not reported.
	 */
	public void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		try {
			file.delete();
		} catch (Exception e) {
			ACLogUtil.d(TAG, "deleteFile error.=", e);
		}
	}

	/**
	 * encrypt directory path
	 */
	public static String encryptPath(String path) {
		// Nearly every path segment built in this class passes through this encoding.
		return FileNameCodec.encode(path);
	}

	/**
	 * decrypt directory path
	 */
	public static String decryptPath(String encrypt) {
		return FileNameCodec.decodeToString(encrypt);
	}

	/**
	 * Creates the directory and any missing parents, and returns the File whether or not mkdirs
	 * succeeded.
	 */
	private File checkPath(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Steps by 1024. Examples: 512 gives "512.0B" (the double is printed); 1536 gives "1KB" (KB is
	 * truncated to an int); 1572864 gives "1.5MB" (MB and GB keep up to two decimals through
	 * "#.##").
	 */
	public String formatFileSize(long srcSize) {
		if (mFormatter == null) {
			mFormatter = new DecimalFormat("#.##");
		}
		double size = srcSize;
		if (size < 1024) {
			return size + "B";
		}
		size = size / 1024;

		if (size < 1024) {
			int intSize = (int) size;
			return intSize + "KB";
		}
		size = size / 1024;
		if (size < 1024) {
			return mFormatter.format(size) + "MB";
		}
		size = size / 1024;
		return mFormatter.format(size) + "GB";
	}

	public String getAvatarPath(String hashed) {
		return getUserAvatarDirectoryPath() + encryptPath(hashed);
	}

	public String getCacheDirectoryPath() {
		return getDirectoryPath(5);
	}

	public String getCacheImagePath(boolean clean) {
		// The fixed name is the encoded "image" in the cache directory; with clean set, any
		// existing file is removed first so the caller gets a free path.
		String path = getCacheDirectoryPath() + encryptPath("image");
		if (clean) {
			File cacheImageFile = new File(path);
			if (cacheImageFile.exists()) {
				cacheImageFile.delete();
			}
		}
		return path;
	}

	public String getCacheImagePath(boolean clean, String name) {
		String path = getCacheDirectoryPath() + encryptPath(name);
		if (clean) {
			File cacheImageFile = new File(path);
			if (cacheImageFile.exists()) {
				cacheImageFile.delete();
			}
		}
		return path;
	}

	private static final String COLLECTION_DIR = "mp_collection";
	/**
	 * Computed when the class is initialized, so NativeLibChecker's context must already be set by
	 * the first use of FileLoader. This path sits outside getRootDir.
	 */
	private static final String COLLECTION_PATH = FileOps.getFilesRootPath(NativeLibChecker.InstanceHolder.INSTANCE.context)
			+ SEPARATOR + COLLECTION_DIR + SEPARATOR;

	/**
	 * Unknown types fall back to a plain "file" folder. The folder is created, and the hashed name
	 * is appended as given, without encoding.
	 */
	public String getCollectionPath(int fileType, String hashed) {

		String dirName = getDirName(fileType);
		if (TextUtils.isEmpty(dirName)) {
			dirName = "file";
		}
		String finalPath = COLLECTION_PATH + dirName + SEPARATOR;
		checkPath(finalPath);
		finalPath += hashed;

		return finalPath;
	}

	/**
	 * get file type directory
	 *
	 * @param fileType
	 *            directory type
	 * @return directory name, encrypted except for save, download and expression
	 */
	public String getDirName(int fileType) {
		// Maps type numbers to folder names. Types 7, 8 and 9 stay readable; every other known
		// type is encoded. Unmapped numbers such as 13, 14 or negatives return null, which callers
		// treat as "no directory".
		String dirName = null;
		switch (fileType) {
			case 0:
				dirName = "Image";
				break;
			case 1:
				dirName = "Thumbnail";
				break;
			case 2:
				dirName = "Audio";
				break;
			case 3:
				dirName = "Video";
				break;
			case 4:
				dirName = "Document";
				break;
			case 5:
				dirName = "Cache";
				break;
			case 6:
				dirName = "ContactUser";
				break;
			case 11:
				dirName = "User";
				break;
			case 7:
				dirName = "Save";
				break;
			case 8:
				dirName = "Download";
				break;
			case 9:
				dirName = "Expression";
				break;
			case 15:
				dirName = "Originalvideo";
				break;
			case 12:
				dirName = "ChatRecord";
				break;
			case 10:
				dirName = "Temporary";
				break;
			default:
				break;
		}

		if (dirName != null && (fileType != 7 && fileType != 8 && fileType != 9)) {
			dirName = encryptPath(dirName);
		}

		return dirName;
	}

	/**
	 * Recursively sums file lengths; a missing path counts as 0.
	 */
	public long getDirSize(File dir) {
		if (!dir.exists()) {
			return 0;
		}
		long result = 0;
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				result += getDirSize(file);
			}
		} else {
			result = dir.length();
		}
		return result;
	}

	/**
	 * get file directory under private root
	 */
	public String getDirectoryPath(int fileType) {
		// Returns the root plus the folder name plus a separator, creating the folder. Returns
		// null for unmapped types.
		String dirName = getDirName(fileType);
		if (TextUtils.isEmpty(dirName)) {
			return null;
		}
		dirName = getRootDir() + dirName + SEPARATOR;
		checkPath(dirName);
		return dirName;
	}

	public String getExpressionDirectoryPath() {
		return getDirectoryPath(9);
	}

	/**
	 * The result includes the dot, e.g. "photo.jpg" gives ".jpg", and a path with no dot gives "".
	 */
	public String getExtensionFromPath(String path) {
		String extension = "";
		if (!TextUtils.isEmpty(path)) {
			int index = path.lastIndexOf(".");
			extension = index != -1 ? path.substring(index, path.length()) : "";
		}
		return extension;
	}

	/**
	 * get file save directory under private root
	 */
	public File getMediaDirectory(long clientUserId, int fileType) {
		String dirPath = getMediaDirectoryPath(clientUserId, fileType);
		if (dirPath == null) {
			return null;
		}
		return checkPath(dirPath);
	}

	/**
	 * getUserRoot already ends in the current user's encoded uin, so the given clientUserId folder
	 * is nested beneath it before the type folder.
	 */
	public String getMediaDirectoryPath(long clientUserId, int fileType) {
		String dirName = getDirName(fileType);
		if (TextUtils.isEmpty(dirName)) {
			return null;
		}
		String path = getUserRoot() + encryptPath(clientUserId + "") + SEPARATOR + dirName + SEPARATOR;
		checkPath(path);
		return path;
	}

	/**
	 * get file save path
	 */
	public String getMediaFilePath(long clientUserId, int fileType, String name) {
		String mediaPath = getMediaDirectoryPath(clientUserId, fileType);
		ACLogUtil.e(TAG, mediaPath);
		// document names are kept as they are
		if (4 == fileType) {
			mediaPath = resolveInDirectory(mediaPath, name);
		} else {
			mediaPath = mediaPath + encryptPath(name);
		}
		ACLogUtil.e(TAG, mediaPath);
		return mediaPath;
	}

	/**
	 * Builds and creates the same path as getMediaDirectoryPath.
	 */
	public String getPostDirectoryPath(long clientUserId, int fileType) {
		String dirName = getDirName(fileType);
		if (TextUtils.isEmpty(dirName)) {
			return null;
		}
		String path = getUserRoot() + encryptPath(clientUserId + "") + SEPARATOR + dirName + SEPARATOR;
		checkPath(path);
		return path;
	}

	public String getPostFilePath(long clientUserId, int fileType, String name) {
		String mediaPath = getPostDirectoryPath(clientUserId, fileType);
		ACLogUtil.e(TAG, mediaPath);
		if (4 == fileType) {
			mediaPath = resolveInDirectory(mediaPath, name);
		} else {
			mediaPath = mediaPath + encryptPath(name);
		}
		ACLogUtil.e(TAG, mediaPath);
		return mediaPath;
	}

	/**
	 * Compares canonical paths, so a name like "../x" that resolves outside dirPath throws
	 * IllegalArgumentException. An IOException during canonicalization also ends in that exception
	 * rather than returning a path.
	 */
	private static String resolveInDirectory(String dirPath, String name) {
		String path = dirPath + name;
		try {
			String base = new File(dirPath).getCanonicalPath() + SEPARATOR;
			if (new File(path).getCanonicalPath().startsWith(base)) {
				return path;
			}
		} catch (IOException e) {
			ACLogUtil.e(TAG, e);
		}
		throw new IllegalArgumentException("Invalid file name: " + name);
	}

	public String getPublicDirectory() {
		// The shared external Pictures directory, not the app's private root.
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return path.getAbsolutePath();
	}

	public String getRootDir() {
		if (TextUtils.isEmpty(rootDir)) {
			// External app storage is used only when mounted. Otherwise, or when the external
			// folder still does not exist after checkPath, the internal files directory is used.
			boolean wellMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if (wellMounted) {
				rootDir = NativeLibChecker.InstanceHolder.INSTANCE.context.getExternalFilesDir("MP/").getAbsolutePath();
			} else {
				rootDir = NativeLibChecker.InstanceHolder.INSTANCE.context.getFilesDir().getAbsolutePath() + SEPARATOR;
			}
			checkPath(rootDir);
			// double check if path exists.
			if (wellMounted && !isFileExists(rootDir)) {
				rootDir = NativeLibChecker.InstanceHolder.INSTANCE.context.getFilesDir().getAbsolutePath() + SEPARATOR;
				checkPath(rootDir);
			}
		}
		return rootDir;
	}

	public String getTempPicPath(String name) {
		return getUserTempDirectoryPath() + encryptPath(name);
	}

	public String getTemporaryDir(int fileType) {
		String dirName = getDirName(fileType);
		if (TextUtils.isEmpty(dirName)) {
			return null;
		}
		// Temporary type folders are nested inside the cache directory rather than the root.
		dirName = getCacheDirectoryPath() + dirName + SEPARATOR;
		checkPath(dirName);
		return dirName;
	}

	public long getUinFromAvatarKey(String key) {
		try {
			// Parses the digits before the first underscore, e.g. "123_abc" gives 123. A key with
			// no underscore, or a non-numeric prefix such as "ab_1", gives 0.
			if (key.contains("_")) {
				int index = key.indexOf("_");
				return index != -1 ? Long.valueOf(key.substring(0, index)) : 0;
			}
			return 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getUserAvatarDirectoryPath() {
		return getDirectoryPath(6);
	}

	/**
	 * get user file root directory
	 */
	public String getUserRoot() {
		// The user root is not created here; only the getters that pass through checkPath create
		// folders.
		return getRootDir() + getDirName(11) + SEPARATOR
				+ encryptPath(ACUserConfigurationCenter.getInstance().getClientUserUin() + "") + SEPARATOR;
	}

	public String getUserTempDirectoryPath() {
		return getDirectoryPath(10);
	}

	/**
	 * judge if the file exists
	 */
	public boolean isAvatarExist(String hashed) {
		// A blank hash returns false without touching the disk.
		if (TextUtils.isEmpty(hashed)) {
			return false;
		}
		String path = getUserAvatarDirectoryPath() + encryptPath(hashed);
		File file = new File(path);
		return file.exists();
	}

	public boolean isFileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 图片本地随机数是否存在
	 */
	public boolean isPostExist(long clientUserId, String localRandom, int fileType) {
		if (TextUtils.isEmpty(localRandom)) {
			return false;
		}
		// This lookup creates the post directory as a side effect, and for type 4 it throws if the
		// name resolves outside that directory.
		String path = getPostFilePath(clientUserId, fileType, localRandom);
		File file = new File(path);
		return file.exists();
	}

	public boolean writeGroupThumbnail(Bitmap bitmap, long groupId, String hashed) {
		// The file lands in the avatar directory under the encoded hash, and parent folders are
		// created if missing.
		String destPath = getAvatarPath(hashed);
		File destImg = new File(destPath);
		try {
			ACLogUtil.d(TAG, "createImageThumbnailWithBitmap destPath=" + destImg.getAbsolutePath());
			File parent = destImg.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
			destImg.createNewFile();
			FileOutputStream fos = new FileOutputStream(destImg);
			try {
				// PNG keeps any transparency in the group image.
				bitmap.compress(Bitmap.CompressFormat.PNG, THUMBNAIL_QUALITY, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			// The bitmap is recycled only after a successful write.
			bitmap.recycle();

			return true;
		} catch (Exception e) {
			ACLogUtil.e(TAG, e);
			// On any failure the partly written file is removed, so a later isAvatarExist check
			// does not find it.
			if (destImg.exists()) {
				destImg.delete();
			}
			return false;
		}
	}
}
