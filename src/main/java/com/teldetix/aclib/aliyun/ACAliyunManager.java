/*
 * Wraps the Alibaba Cloud OSS SDK for chat media and avatars. Configuration maps are stored per
 * source name, one OSS client is built per source, and every object key carries its source as the
 * first underscore-separated segment, so each operation can pick the matching bucket and client.
 * init must run first: it stores the main config under mainSource, copies some of its values into
 * static fields, and builds the client on a background thread, so a call made right after init can
 * find no client yet. The observer-based and stream downloads go through presigned URLs handed to
 * DownloadFactory, while asyncDownloadAvatar and asyncDownload use the SDK's asyncGetObject.
 * Uploads, copies and existence checks call the SDK directly and turn SDK exceptions into false or
 * STATE_ERROR.
 */
package com.teldetix.aclib.aliyun;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.net.http.DownloadFactory;
import com.teldetix.aclib.foundation.net.http.download.DownLoadObserver;
import com.teldetix.aclib.foundation.net.http.download.DownloadInfo;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.teldetix.aclib.util.image.ACBitmapUtils;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CopyObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import common.ChatFileListener;
import app.chat.FileOps;
import app.chat.PrefsHelper;

import io.netty.util.internal.StringUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 阿里云OSS管理对象。
 */
public class ACAliyunManager {

	private static final String TAG = "AliyunManager";
	public static final String aveKey = "YOUR_AVATAR_KEY";//头像加密key
	public static final String chatFile = "chat";

	/**
	 * File type codes: TYPE_AVATAR selects a user (baseFileBucket) bucket and any other value a
	 * chat (chatFileBucket) bucket; asyncDownloadFile rejects values other than these two.
	 */
	public static final byte TYPE_AVATAR = 1;
	public static final byte TYPE_FILE = 2;
	/**
	 * Results of isMediaFileExistInOss; STATE_ERROR means the SDK threw, so whether the object
	 * exists is unknown.
	 */
	public static final byte STATE_EXISTS = 1;
	public static final byte STATE_INEXISTS = 2;
	public static final byte STATE_ERROR = 3;


	/**
	 * Used both to build keys in generateKey and to split them in getSourceFromObjectKey; changing
	 * it changes which source existing keys resolve to.
	 */
	public static final String split = "_";
	public static final byte[] append = {49, 49, 49, 0};
	public static final byte[] avatarAppend = {};

	/**
	 * Filled by initParam from the main config, which sets only the secret, endpoint and the two
	 * bucket names; readConfig reads them as the values to store.
	 */
	public static String ACCESSKEYID;
	public static String ACCESSKEYSECRET;
	public static String ENDPOINT;
	public static String BUCKETNAME_USER;
	public static String BUCKETNAME_MSG;
	public static Boolean AVATAR_ENCRYPT;

	/**
	 * Written only by readConfig, from values kept in shared preferences.
	 */
	private static String accessKeyId;
	private static String accessKeySecret;
	private static String bucketName_msg;
	private static String bucketName_user;
	private static String endpoint;

	private Context mContext;

	/**
	 * Lifetime of presigned URLs; a URL older than 600 seconds no longer works and must be
	 * generated again.
	 */
	private static final Long EXPIRED_TIME_SECONDS = 600L;

	//阿里oss配置的来源标识，为对象 key 的第一段。通过它找到对应的 oss 客户端 进行oss的操作
	public static String mainSource = "ai-hk";
	/**
	 * Source name to config map, read with the keys accessKey, secretKey, securityToken, endPoint,
	 * baseFileBucket, chatFileBucket and main, where the string "true" in main marks the main
	 * config; concurrent because initClient reads it on an executor thread.
	 */
	private static volatile Map<String, Map<String, String>> aliConfigMap = new ConcurrentHashMap();

	/**
	 * One client per source, filled by initClient; a lookup for a source returns null until its
	 * client has been built.
	 */
	private Map<String, OSS> ossMap = new ConcurrentHashMap<>();

	private static boolean isInit = false;
	private static boolean avatarEncrypt = false;


	/**
	 * Private so getInstance is the only way to create the manager.
	 */
	private ACAliyunManager() {

	}

	/**
	 * Returns the client of the config whose main entry is the string "true", or null when no
	 * config is marked; init stores ossConfig as given, so the flag must come from the caller's
	 * map.
	 */
	public OSS getOss() {
		for (String s : aliConfigMap.keySet()) {
			if ("true".equals(aliConfigMap.get(s).get("main"))) {
				return ossMap.get(s);
			}
		}
		return null;
	}

	/**
	 * Picks the client by the key's source; a key with no registered source falls back to "ai",
	 * which finds a client only if a config was registered under that name.
	 */
	private OSS getOss(String objectKey) {
		String configKey = getSourceFromObjectKey(objectKey);
		return ossMap.get(configKey);
	}


	/**
	 * Double-checked locking: mInstance is volatile, and the second null check under the lock
	 * stops two threads that both saw null from creating two instances.
	 */
	public static ACAliyunManager getInstance() {
		if (mInstance == null) {
			synchronized (ACAliyunManager.class) {
				if (mInstance == null) {
					mInstance = new ACAliyunManager();
				}
			}
		}
		return mInstance;
	}
	/**
	 * ossConfig is a raw Map stored as Map<String, String>, so its values must be strings; the
	 * application context is kept because the singleton outlives any Activity.
	 */
	public void init(Context context, Map ossConfig) {
		mContext = context.getApplicationContext();
		aliConfigMap.put(mainSource, ossConfig);
		// Runs on the calling thread, so the static fields are set when init returns, while the
		// client is built later on the executor.
		initParam();
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				initClient(ACAliyunManager.mainSource);
			}
		});
	}

	private void initParam() {
		Map<String, String> mainAliConfig = aliConfigMap.get(mainSource);
		ACAliyunManager.ACCESSKEYSECRET = mainAliConfig.get("secretKey");
		ACAliyunManager.ENDPOINT = mainAliConfig.get("endPoint");
		ACAliyunManager.BUCKETNAME_USER = mainAliConfig.get("baseFileBucket");
		ACAliyunManager.BUCKETNAME_MSG= mainAliConfig.get("chatFileBucket");
	}


	/**
	 * Builds a client from the config of one source with a fixed STS token; later changes to that
	 * config map reach no existing client unless initClient runs again for that source.
	 */
	private void initClient(String configKey) {
		Map<String, String> constr = aliConfigMap.get(configKey);
		// These locals shadow the static fields of the same names; the statics are not changed
		// here.
		final String ACCESSKEYID = constr.get("accessKey");
		final String ACCESSKEYSECRET = constr.get("secretKey");
		final String ENDPOINT = constr.get("endPoint");
		final String securityToken = constr.get("securityToken");

		OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ACCESSKEYID, ACCESSKEYSECRET,securityToken);

		ClientConfiguration clientConf = new ClientConfiguration();
		clientConf.setConnectionTimeout(30 * 1000); // 连接超时30秒
		clientConf.setSocketTimeout(30 * 1000); // socket超时30秒
		clientConf.setMaxConcurrentRequest(5); // 最大并发请求数5个
		clientConf.setMaxErrorRetry(2); // 失败后最大重试次数2次

		OSSClient client = new OSSClient(this.mContext, ENDPOINT, credentialProvider, clientConf);
		// Replaces any earlier client for the same source.
		ossMap.put(configKey,client);
	}

	/**
	 * The first segment is mainSource, so getSourceFromObjectKey maps generated keys back to the
	 * main client; with prefix "chat" the result is "ai-hk_chat_<millis>_<uuid>", and UUIDs
	 * contain hyphens but no underscore.
	 */
	public String generateKey(String prefix) {
		//key规则： 主体标识_文件标识_时间戳_UUID()
		return mainSource + split + prefix + split + publicKey();
	}

	public String generateObjectKey() {
		return generateKey(chatFile);
	}

	/**
	 * Adds the two values after the key, e.g. 3 and 7 give the suffix "_A3A7"; the source segment
	 * stays first, so routing is unchanged.
	 */
	public String generateObjectKey(long ihby,long mhby){
		return generateKey(chatFile) + "_A" + ihby + "A" + mhby;
	}

	/**
	 * Streams the object into saveFile + "_temp" on an io thread, emits progress per chunk, and
	 * renames to saveFile at the end; the four adapter classes deliver start, progress, error and
	 * completion to observer on the main thread, with start at subscription.
	 */
	@SuppressLint("CheckResult")
	public void asyncDownloadFile(final String key, final byte fileType, final String saveFile, DownLoadObserver observer) {
		Observable.create(new ObservableOnSubscribe<DownloadInfo>() {
			@Override
			public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
				InputStream in = null;
				FileOutputStream out = null;
				File file = new File(saveFile + "_temp");

				try {
					// Checked before any network call, so an unknown type fails without a request.
					if (TYPE_AVATAR != fileType && TYPE_FILE != fileType) {
						emitter.onError(new Throwable("未识别的文件类型 fileType=" + fileType));
						return;
					}
					// downloadFile returns null when anything fails, and the getContentLength call
					// then throws into the catch below, which reports the generic failure.
					GetObjectResult getObjectResult = ACAliyunManager.this.downloadFile(key, fileType);
					long contentLength = getObjectResult.getContentLength();
					in = getObjectResult.getObjectContent();
					out = new FileOutputStream(file,false);
					int len = 0;
					byte[] b = new byte[1024];
					int progress = 0;
					DownloadInfo downloadInfo = new DownloadInfo(key, saveFile);
					downloadInfo.setTotal(contentLength);
					// Each 1024-byte read emits the same DownloadInfo instance with a running
					// total, e.g. 2500 bytes give three emissions with progress 1024, 2048 and
					// 2500.
					while ((len = in.read(b)) != -1) {
						out.write(b, 0, len);
						progress += len;
						downloadInfo.setProgress(progress);
						emitter.onNext(downloadInfo);
					}

					out.flush();
					// Writing to a temporary name and renaming only after flush keeps a partial
					// file from appearing at saveFile; a failed rename deletes saveFile and emits
					// an error.
					boolean ok = file.renameTo(new File(saveFile));
					ACLogUtil.e("=== 下载OSS文件 === ", " 完成 是否成功 " + ok
							+ " 路径 " + saveFile);
					if (ok) {
						emitter.onComplete();
					} else {
						ACLogUtil.e("=== 下载OSS文件 === ", " 失败  key : " + key);
						FileOps.delete(saveFile);
						emitter.onError(new Throwable("文件下载失败"));
					}

				} catch (Exception e) {
					ACLogUtil.e("=== 下载 === ", " 异常 " + e.getMessage());
					// Both the temporary and the final file are removed so a retry starts from
					// nothing.
					FileOps.delete(file.getAbsolutePath());
					e.printStackTrace();
					FileOps.delete(saveFile);
					emitter.onError(new Throwable("文件下载失败"));
				} finally {
					try {
						if (in != null)
							in.close();
						if (out != null)
							out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DownloadNextConsumer(observer),
						new DownloadErrorConsumer(observer),
						new DownloadCompleteAction(observer),
						new DownloadStartConsumer(observer));
	}

	/**
	 * 下载oss 文件 。通过 aliyunOss 生成的带过期时间的签名下载链接来下载，链接过期则需重新生成。
	 */
	public String asyncDownloadOssFile(String key, final String saveFile, DownLoadObserver observer) {
		// Presigns a URL for the chat bucket of the key's source and gives it to DownloadFactory
		// with observer; the URL is returned for reuse within 600 seconds, and any exception, such
		// as a missing client, yields null.
		String presignConstrainedObjectURL = null;
		try {
			presignConstrainedObjectURL = getOss(key).presignConstrainedObjectURL(getMsgBucketName(key),key, EXPIRED_TIME_SECONDS);
			DownloadFactory.getInstance().download(presignConstrainedObjectURL,saveFile,observer);
			return presignConstrainedObjectURL ;
		} catch (Exception e) {
			e.printStackTrace();
			ACLogUtil.e(TAG, e.toString());
		}
		return null;
	}

	/**
	 * Throws NullPointerException when the key's source has no config map, e.g. when it falls back
	 * to an unregistered "ai".
	 */
	private String getMsgBucketName(String key) {
		String configKey = getSourceFromObjectKey(key);
		return aliConfigMap.get(configKey).get("chatFileBucket");
	}

	/**
	 * 上传文件到消息空间。
	 */
	public boolean uploadMediaFile(LMessage message, String filePath, String objectKey, ACCallBack back) {
		return uploadMediaFileToOss(message,filePath,objectKey,back);
	}

	/**
	 * 上传本地文件到阿里Oss空间。
	 */
	public boolean uploadMediaFileToOss(LMessage message, String filePath, String objectKey, ACCallBack back) {

		ACLogUtil.e(TAG, "开始上传文件");

		ObjectMetadata metadata = new ObjectMetadata();
		// The bucket is looked up before the try, so a key whose source has no config throws
		// instead of returning false.
		MultipartUploadRequest ossRequest = new MultipartUploadRequest(getMsgBucketName(objectKey), objectKey, filePath, metadata);
		ossRequest.setPartSize(1048576); //1M
		ossRequest.setProgressCallback(new MediaUploadProgressCallback(back, message));

		try {
			getOss(objectKey).multipartUpload(ossRequest);
		} catch (Exception e) {
			if (e instanceof ClientException) {
				ACLogUtil.e(TAG, "uploadMediaFile - clientException.error.=", e);
			} else if (e instanceof ServiceException) {
				ACLogUtil.e(TAG, "uploadMediaFile - serviceException.ErrorCode=" + ((ServiceException) e).getErrorCode());
				ACLogUtil.e(TAG, "uploadMediaFile - serviceException.RequestId=" + ((ServiceException) e).getRequestId());
				ACLogUtil.e(TAG, "uploadMediaFile - serviceException.HostId=" + ((ServiceException) e).getHostId());
				ACLogUtil.e(TAG, "uploadMediaFile - serviceException.RawMessage=" + ((ServiceException) e).getRawMessage());
			}
			return false;
		}finally {
			ACLogUtil.e(TAG, "结束上传文件");
			// The local file stays: it is the message's stored copy (read again by the chat, the
			// viewer, favourites and forwarding), not a temporary one.
		}

		return true;
	}

	/**
	 * 同步上传头像文件到用户空间。
	 */
	public boolean syncUploadAvatarFile(String filePath, String objectKey) {

		PutObjectRequest put = new PutObjectRequest(getUserBucketName(objectKey), objectKey, filePath);
		ObjectMetadata metadata = new ObjectMetadata();
		String fileType = ACBitmapUtils.getImageFileType(filePath);
		metadata.setContentType("image/" + (TextUtils.isEmpty(fileType) ? "*" : fileType));
		put.setMetadata(metadata);

		put.setProgressCallback(new AvatarUploadProgressCallback());
		try {
			getOss(objectKey).putObject(put);
		} catch (Exception e) {// clientException serviceException
			ACLogUtil.d(TAG, "uploadAvatarFile [uploadCompleteCallback onFailure.]");
			if (e instanceof ClientException) {
				ACLogUtil.e(TAG, "uploadAvatarFile onFailure.clientException.=", e);
			} else if (e instanceof ServiceException) {
				ACLogUtil.e(TAG, "uploadAvatarFile onFailure.ErrorCode=" + ((ServiceException) e).getErrorCode());
				ACLogUtil.e(TAG, "uploadAvatarFile onFailure.RequestId=" + ((ServiceException) e).getRequestId());
				ACLogUtil.e(TAG, "uploadAvatarFile onFailure.HostId=" + ((ServiceException) e).getHostId());
				ACLogUtil.e(TAG, "uploadAvatarFile onFailure.RawMessage=" + ((ServiceException) e).getRawMessage());
			}

			return false;
		}

		return true;
	}

	/**
	 * Uses the main config's user bucket and the main client whatever the key's source; returns
	 * the SDK task so the caller can cancel it, or null when no config is marked main or anything
	 * throws.
	 */
	public OSSAsyncTask asyncDownloadAvatar(String objectKey, OSSCompletedCallback<GetObjectRequest, GetObjectResult> ossCompletedCallback) {
		try {
			Map<String, String> userAliConfig = getMainConfig();
			if (userAliConfig == null) {
				return null;
			}
			GetObjectRequest request = new GetObjectRequest(userAliConfig.get("baseFileBucket"), objectKey);
			return getOss().asyncGetObject(request, ossCompletedCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * getAliConfig only checks that some config has a chat bucket, not the key's own source;
	 * bucket and client then come from the key's source, and SDK exceptions reach the caller.
	 */
	public OSSAsyncTask asyncDownload(String objectKey,OSSCompletedCallback<GetObjectRequest, GetObjectResult> ossCompletedCallback, ChatFileListener tFCL) throws ServiceException, ClientException {
		if (getAliConfig() == null) {
			ACLogUtil.d(TAG, "获取配置为空");
			return null;
		}
		GetObjectRequest get = new GetObjectRequest(getMsgBucketName(objectKey), objectKey);

		OSS oss = getOss(objectKey);
		get.setProgressListener(new ObjectDownloadProgressListener());
		return oss.asyncGetObject(get, ossCompletedCallback);
	}


	/**
	 * Stream from a presigned URL, which the caller must close; null when the download fails.
	 */
	public InputStream downloadAvatar(String objectKey) {
		try {

			GetObjectResult downResult = downloadFile(objectKey, TYPE_AVATAR);
			return downResult.getObjectContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public GetObjectResult downloadFile(String objectKey, byte fileType) {
		return downloadOssFile(objectKey, fileType);
	}

	/**
	 * Avatars start from the user bucket of the key's source and switch to the main config's
	 * bucket and client when a main config exists; other types use the chat bucket and client of
	 * the key's source; any exception yields null.
	 */
	public GetObjectResult downloadOssFile(String objectKey, byte fileType) {
		try {
			String bucketName;
			if (fileType == TYPE_AVATAR) {
				bucketName = getUserBucketName(objectKey);
				Map<String, String> userAliConfig = getMainConfig();
				if (userAliConfig != null) {
					bucketName = userAliConfig.get("baseFileBucket");
				}
			} else {
				bucketName = getMsgBucketName(objectKey);
			}
			ACLogUtil.e(TAG, objectKey);
			OSS oss = getOss(objectKey);
			if (fileType == TYPE_AVATAR && getOss() != null) {
				oss = getOss();
			}
			String presignConstrainedObjectURL = oss.presignConstrainedObjectURL(bucketName,objectKey, EXPIRED_TIME_SECONDS);
			boolean avatar = fileType == TYPE_AVATAR;
			return DownloadFactory.getInstance().getOSSObject(presignConstrainedObjectURL, avatar);
		}catch (Exception e){
			ACLogUtil.e("下载", e.toString());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the first config marked main; ConcurrentHashMap iteration order is unspecified, so
	 * with several marked, which one wins is not fixed.
	 */
	private Map<String, String> getMainConfig() {
		Set<String> configkeys = aliConfigMap.keySet();
		for (String key : configkeys) {
			Map<String, String> stringStringMap = aliConfigMap.get(key);
			if ( "true".equals(stringStringMap.get("main")) ) {
				return stringStringMap;
			}
		}
		return null;
	}

	/**
	 * Returns the first config with a non-empty chat bucket, in unspecified map order, or null.
	 */
	private Map<String, String> getAliConfig() {
		Set<String> configkeys = aliConfigMap.keySet();
		for (String key : configkeys) {
			Map<String, String> stringStringMap = aliConfigMap.get(key);
			if (!StringUtil.isNullOrEmpty(stringStringMap.get("chatFileBucket") )) {
				return stringStringMap;
			}
		}
		return null;
	}

	/**
	 * Returns the key unchanged; avatarFile has no effect.
	 */
	public String getFileUrl(boolean avatarFile, String key) {
		return key;
	}

	private static volatile ACAliyunManager mInstance;

	/**
	 * Sleeps 500 ms and retries once only when the map is completely empty, covering calls made
	 * before init; if other sources exist but not this one, null comes back at once.
	 */
	private String getUserBucketName(String key) {

		String configKey = getSourceFromObjectKey(key);
		Map<String, String> stringStringMap = aliConfigMap.get(configKey);
		// 配置尚未加载时等待一次后重取
		if (stringStringMap==null){
			if (aliConfigMap.size()==0){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				 stringStringMap = aliConfigMap.get(configKey);
			}
		}
		if (stringStringMap == null) {
			return null;
		}
		return stringStringMap.get("baseFileBucket");
	}

	/**
	 * Matches the text before the first "_" exactly against the registered sources, e.g.
	 * "ai-hk_chat_..." gives "ai-hk"; a key with no "_" is compared whole, and a null key or no
	 * match gives "ai".
	 */
	private String getSourceFromObjectKey(String key) {
		Set<String> configkeys = aliConfigMap.keySet();
		if (key != null) {
			String[] split = key.split(ACAliyunManager.split);
			for (String configKey : configkeys) {
				if (configKey.equals(split[0])) {
					return configKey;
				}
			}
		}
		return "ai";
	}

	/**
	 * Current millis and a random UUID joined by "_", so two keys made in the same millisecond
	 * still differ.
	 */
	public static String publicKey() {
		return System.currentTimeMillis() + "_" + UUID.randomUUID().toString();
	}

	/**
	 * For each preference key, a non-empty static value overwrites the stored one, while an empty
	 * one leaves the stored value in place.
	 */
	private void readConfig(String configKey) {
		ACAliyunManager.endpoint = equalsOrUpdate("endpoint", ENDPOINT);
		ACAliyunManager.accessKeyId = equalsOrUpdate("accessKeyId", ACCESSKEYID);
		ACAliyunManager.accessKeySecret = equalsOrUpdate("accessKeySecret", ACCESSKEYSECRET);
		ACAliyunManager.bucketName_msg = equalsOrUpdate("sgdialog", BUCKETNAME_MSG);
		ACAliyunManager.bucketName_user = equalsOrUpdate("sguser", BUCKETNAME_USER);
	}

	/**
	 * E.g. stored "a" with defValue "b" writes and returns "b"; an empty defValue returns whatever
	 * getString gives for the key.
	 */
	private String equalsOrUpdate(String key, String defValue) {
		String ret = PrefsHelper.getString(mContext, key, defValue);
		if (!TextUtils.isEmpty(defValue) && !defValue.equals(ret)) {
			//存入新值
			PrefsHelper.putString(mContext, key, defValue);
			ret = defValue;
		}
		return ret;
	}


	/**
	 * 文件在 oss中是否存在 。
	 *
	 * @return 1:文件oss存在 2：不存在  3：网络或者其他问题 , 不确定是否在 oss 中存在
	 */
	public byte isMediaFileExistInServer(String url) {
		return isMediaFileExistInOss(url);
	}

	/**
	 * Treats url as an object key in the chat bucket of its source; only SDK exceptions become
	 * STATE_ERROR, others such as a missing config propagate.
	 */
	public byte isMediaFileExistInOss(String url) {
		boolean objectExist;
		try {
			String msgBucketName = getMsgBucketName(url);
			objectExist = getOss(url).doesObjectExist(msgBucketName, url);
		} catch (ClientException | ServiceException e) {
			return ACAliyunManager.STATE_ERROR;
		}
		if (objectExist) {
			return ACAliyunManager.STATE_EXISTS;
		} else {
			return ACAliyunManager.STATE_INEXISTS;
		}
	}

	/**
	 * @param fromObjectKey 使用远端key
	 * @param objectKey     使用远端key
	 */
	public boolean copyMediaFile(String fromObjectKey, String objectKey) {
		return copyOssMediaFile(fromObjectKey,objectKey);
	}


	/**
	 * @param fromObjectKey 使用远端key
	 * @param objectKey     使用远端key
	 */
	public boolean copyOssMediaFile(String fromObjectKey, String objectKey) {
		// Source and target bucket both come from fromObjectKey, so the target key's own source
		// segment does not choose its bucket.
		CopyObjectRequest copyObjectRequest = new CopyObjectRequest(getMsgBucketName(fromObjectKey), fromObjectKey, getMsgBucketName(fromObjectKey), objectKey);
		try {
			getOss(fromObjectKey).copyObject(copyObjectRequest);
			return true;
		} catch (Exception e) {
			if (e instanceof ClientException) {
				ACLogUtil.e(TAG, "uploadMediaFile - clientException.error.=", e);
			} else if (e instanceof ServiceException) {
				ACLogUtil.e(TAG, "uploadMediaFile - serviceException.ErrorCode=" + ((ServiceException) e).getErrorCode());
				ACLogUtil.e(TAG, "uploadMediaFile - serviceException.RequestId=" + ((ServiceException) e).getRequestId());
				ACLogUtil.e(TAG, "uploadMediaFile - serviceException.HostId=" + ((ServiceException) e).getHostId());
				ACLogUtil.e(TAG, "uploadMediaFile - serviceException.RawMessage=" + ((ServiceException) e).getRawMessage());
			}
			return false;
		}
	}

	/**
	 * Presigned download from the chat bucket of the key's source; null on failure, and the caller
	 * closes the stream.
	 */
	public InputStream downloadMediaFile(String objectKey) {
		try {
			GetObjectResult downResult = downloadOssFile(objectKey, TYPE_FILE);
			return downResult.getObjectContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
