/*
 * Sends a protobuf request message over HTTP and hands the caller a NetResponse on the Android
 * main thread. sendRequest wraps the request in a JSON body carrying a command id and the message
 * bytes, picks a gateway URL, and posts it with a 30-second timeout. A reply is decoded by
 * reflection into the caller's response class. Failures become a NetResponse whose packet is built
 * by reflection, falling back to errorFactory. One instance is shared through getInstance.
 */
package app.net;

import com.google.protobuf.GeneratedMessageLite;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.mp.base.core.MPApplication;
import org.mp.foundation.net.http.HttpFactory;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.NetCallback;

import app.net.NetResponse;

/**
 * 通用HTTP请求管理器
 */
public class UniversalHttpManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance to another thread.
     */
    private static volatile UniversalHttpManager instance;
    private ApiPathMapper converter;
    /**
     * Last-resort source of error packets, used by createErrorMessage only when building one
     * through the response class's builder throws.
     */
    public HttpToProtobufConverter errorFactory;

    private UniversalHttpManager() {
        this.converter = new ApiPathMapper();
        this.errorFactory = new HttpToProtobufConverter();
    }

    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * stops two threads that both passed the first check from creating two instances.
     */
    public static UniversalHttpManager getInstance() {
        if (instance == null) {
            synchronized (UniversalHttpManager.class) {
                if (instance == null) {
                    instance = new UniversalHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送protobuf请求
     */
    public void sendRequest(GeneratedMessageLite requestPacket, Class<? extends GeneratedMessageLite> responseClass, final NetCallback callback) {
        // Each branch of the subscribe block below emits one NetResponse and then completes, so
        // the callback runs at most once per call and errors reach it as NetResponse values rather
        // than as stream errors.
        final GeneratedMessageLite finalRequestPacket = requestPacket;
        LogUtil.d("UniversalHttpManager", "发送类型安全请求: " + requestPacket.getClass().getSimpleName()
                + " -> " + responseClass.getSimpleName());

        Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                try {
                    // 构建请求体
                    RequestBody requestBody = toRequestBody(finalRequestPacket);

                    // 获取基础URL
                    String baseUrl = resolveGatewayUrl();

                    // 发送请求
                    HttpFactory.getInstance().API(baseUrl).sendUniversalProtobufRequest(requestBody).timeout(30, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((responseBody) -> {
                        // If the 30-second timeout fires, the error handler below receives it, and
                        // toErrorResult turns a TimeoutException into a timeout code.
                        try {
                            NetResponse response = parseResponse(responseBody, responseClass);
                            LogUtil.d("UniversalHttpManager", "类型安全HTTP请求成功: " + response.code);
                            emitter.onNext(response);
                            emitter.onComplete();
                        } catch (Exception e) {
                            LogUtil.e("UniversalHttpManager", "转换ResponseBody失败: " + e.getMessage());
                            // A reply that cannot be parsed gets a SEND_ERR code here unless its
                            // exception type or message marks it as a timeout.
                            NetResponse errorResponse = toErrorResult(e, responseClass);
                            emitter.onNext(errorResponse);
                            emitter.onComplete();
                        }
                    }, (throwable) -> {
                        LogUtil.e("UniversalHttpManager", "类型安全HTTP请求失败: " + throwable.getMessage());
                        NetResponse errorResponse = toErrorResult(throwable, responseClass);
                        emitter.onNext(errorResponse);
                        emitter.onComplete();
                    });

                } catch (IllegalArgumentException e) {
                    // 处理找不到commandId的异常
                    LogUtil.e("UniversalHttpManager", "构建请求体失败，找不到commandId: " + e.getMessage());
                    NetResponse errorResponse = toErrorResult(e, responseClass);
                    emitter.onNext(errorResponse);
                    emitter.onComplete();
                } catch (Exception e) {
                    LogUtil.e("UniversalHttpManager", "类型安全HTTP请求异常: " + e.getMessage());
                    NetResponse errorResponse = toErrorResult(e, responseClass);
                    emitter.onNext(errorResponse);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((response) -> {
            // A null callback is allowed; the request still runs, and its result is dropped.
            if (callback != null) {
                callback.callback(response);
            }
        });
    }

    /**
     * 构建JSON格式请求体 - 使用FastJSON构建
     */
    private RequestBody toRequestBody(GeneratedMessageLite requestPacket) {
        // 获取消息类型并查找对应的commandId
        String messageTypeName = requestPacket.getClass().getSimpleName();
        // The command id is found by the request's simple class name, so two message classes with
        // the same simple name in different packages map to the same id.
        Long commandId = ProtobufCommandMapper.getCommandId(messageTypeName);

        // 如果找不到commandId，抛出异常
        if (commandId == null) {
            String errorMsg = "找不到消息类型 " + messageTypeName + " 对应的commandId";
            LogUtil.e("UniversalHttpManager", errorMsg);
            throw new IllegalArgumentException(errorMsg);
        }

        // 使用FastJSON构建请求JSON
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("commandId", commandId);
        jsonObject.put("byteArr", requestPacket.toByteArray());

        // The id is logged in hex; for example a commandId of 258 appears as 0x102.
        LogUtil.d("UniversalHttpManager", "构建JSON请求参数: commandId=0x" + Long.toHexString(commandId) +
                ", messageType=" + messageTypeName);
        LogUtil.d("UniversalHttpManager", "请求参数详情: " + requestPacket.toString());

        String jsonString = jsonObject.toJSONString();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
    }

    /**
     * 类型安全的响应解析方法
     * 使用反射来确保类型安全，避免强制类型转换异常
     */
    private NetResponse parseResponse(ResponseBody responseBody, Class<? extends GeneratedMessageLite> responseClass) throws IOException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        try {
            // 获取响应的字节数据
            byte[] responseBytes = responseBody.bytes();
            // The body is read fully into memory before closing, so the bytes remain usable after
            // close.
            responseBody.close();  // 及时关闭ResponseBody
            LogUtil.d("UniversalHttpManager", "类型安全转换: 响应字节长度=" + responseBytes.length + ", 目标类型=" + responseClass.getSimpleName());

            // 处理空响应
            if (responseBytes.length == 0) {
                LogUtil.w("UniversalHttpManager", "ResponseBody为空，创建错误响应");
                // 创建错误响应
                GeneratedMessageLite errorMessage = createErrorMessage(responseClass, -1, "响应数据为空");
                // An empty body is not an exception: it yields code -1 together with an error
                // packet of the requested type.
                return new NetResponse(-1, errorMessage);
            }

            // 使用反射调用parseFrom方法，确保类型安全
            Method parseFromMethod = responseClass.getMethod("parseFrom", byte[].class);
            // parseFrom(byte[]) is static on generated protobuf classes, hence the null target; a
            // malformed payload surfaces as InvocationTargetException and reaches the catch below.
            GeneratedMessageLite responsePacket = (GeneratedMessageLite) parseFromMethod.invoke(null, responseBytes);

            // 成功解析，直接使用类型安全的消息对象
            NetResponse response = new NetResponse(0, responsePacket);
            LogUtil.d("UniversalHttpManager", "类型安全转换成功: " + responsePacket.getClass().getSimpleName());
            LogUtil.d("UniversalHttpManager", "解析后的响应内容: " + formatProtobufText(responsePacket));

            return response;

        } catch (Exception e) {
            LogUtil.e("UniversalHttpManager", "类型安全转换失败: " + e.getMessage());
            // Rethrown so that sendRequest's success handler maps the failure through
            // toErrorResult.
            throw e; // 重新抛出异常，让上层处理
        }
    }

    /**
     * 创建类型安全的错误消息
     */
    private GeneratedMessageLite createErrorMessage(Class<? extends GeneratedMessageLite> responseClass, int errorCode, String errorMessage) {
        // Returns a packet of the caller's response type even on errors, so that callbacks can
        // cast the packet without a type check.
        try {
            // 使用反射创建新的Builder，确保类型安全
            Object builder = responseClass.getMethod("newBuilder").invoke(null);

            // 获取Builder类
            Class<?> builderClass = builder.getClass();

            // 尝试设置错误码和错误信息（如果消息包含这些字段）
            try {
                // setErrorCode and setErrorMessage are each optional; a response type lacking one
                // still gets the other field set and is built.
                Method setErrorCodeMethod = builderClass.getMethod("setErrorCode", int.class);
                setErrorCodeMethod.invoke(builder, errorCode);
            } catch (NoSuchMethodException e) {
                // 如果没有setErrorCode方法，忽略
                LogUtil.w("UniversalHttpManager", responseClass.getSimpleName() + " 没有setErrorCode方法");
            }

            try {
                Method setErrorMessageMethod = builderClass.getMethod("setErrorMessage", String.class);
                setErrorMessageMethod.invoke(builder, errorMessage);
            } catch (NoSuchMethodException e) {
                // 如果没有setErrorMessage方法，忽略
                LogUtil.w("UniversalHttpManager", responseClass.getSimpleName() + " 没有setErrorMessage方法");
            }

            // 构建消息
            Method buildMethod = builderClass.getMethod("build");
            // Any other failure, such as a missing newBuilder or build method, drops to the catch
            // and the fallback factory below.
            GeneratedMessageLite result = (GeneratedMessageLite) buildMethod.invoke(builder);

            LogUtil.d("UniversalHttpManager", "成功创建类型安全错误响应: " + responseClass.getSimpleName());
            return result;

        } catch (Exception e) {
            LogUtil.e("UniversalHttpManager", "创建类型安全错误响应失败: " + responseClass.getSimpleName() + ", " + e.getMessage());

            // 最后的fallback，使用默认的错误工厂
            return errorFactory.createErrorResponse(responseClass.getSimpleName());
        }
    }

    /**
     * 处理HTTP请求错误，创建类型安全的错误响应
     */
    private NetResponse toErrorResult(Throwable throwable, Class<? extends GeneratedMessageLite> responseClass) {
        throwable.getMessage();
        // Errors are sorted into two codes: SEND_TIMEOUT_ERR for timeouts and SEND_ERR for
        // everything else.
        int errorCode;
        String errorMessage;

        // 检查是否为超时错误
        if (throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException) {
            errorCode = ErrorCode.SEND_TIMEOUT_ERR.getErrorCode();
            errorMessage = "请求超时";
            LogUtil.e("UniversalHttpManager", "类型安全HTTP请求超时: " + throwable.getMessage());
        } else if (throwable.getMessage() != null && (throwable.getMessage().contains("timeout") || throwable.getMessage().contains("TimeoutException"))) {
            errorCode = ErrorCode.SEND_TIMEOUT_ERR.getErrorCode();
            errorMessage = "请求超时";
            LogUtil.e("UniversalHttpManager", "类型安全HTTP请求超时（其他类型）: " + throwable.getMessage());
        } else {
            errorCode = ErrorCode.SEND_ERR.getErrorCode();
            // With no message, the Chinese fallback text is used, so message is never null.
            errorMessage = throwable.getMessage() != null ? throwable.getMessage() : "网络请求失败";
            LogUtil.e("UniversalHttpManager", "类型安全HTTP请求失败: " + throwable.getMessage());
        }

        // 创建类型安全的错误消息
        GeneratedMessageLite errorPacket = createErrorMessage(responseClass, errorCode, errorMessage);

        NetResponse response = new NetResponse(errorCode, errorPacket);
        // message is set only on error results built here; the success and empty-body results in
        // parseResponse leave it unset.
        response.message = errorMessage; // 设置错误信息
        return response;
    }

    /**
     * 调用sendRequest方法
     */
    public void send(GeneratedMessageLite socketMsg, Class<? extends GeneratedMessageLite> responseClass, NetCallback callback) {
        // Forwards unchanged to sendRequest.
        this.sendRequest(socketMsg, responseClass, callback);
    }

    /**
     * 格式化protobuf消息的toString()方法，处理其中的八进制转义字符
     */
    private String formatProtobufText(GeneratedMessageLite message) {
        if (message == null) {
            return "null";
        }

        try {
            String rawText = message.toString();

            // 保留形如\347的三位数字转义序列，交由下方逐个解码
            String processedText = rawText.replaceAll("\\\\([0-9]{3})", "\\\\$1");

            // 进一步处理，将八进制数字转换为对应的字符
            StringBuilder result = new StringBuilder();
            int i = 0;

            while (i < processedText.length()) {
                // A backslash is decoded only when at least three characters follow it, since the
                // digit loop below reads up to index i + 3.
                if (i < processedText.length() - 3 && processedText.charAt(i) == '\\' && Character.isDigit(processedText.charAt(i + 1))) {

                    // 尝试提取3位八进制数字
                    try {
                        StringBuilder octalBuilder = new StringBuilder();
                        int j = i + 1;

                        // 收集最多3位数字
                        while (j < processedText.length() && j < i + 4 && Character.isDigit(processedText.charAt(j))) {
                            octalBuilder.append(processedText.charAt(j));
                            j++;
                        }

                        // Fewer than three digits, for example "\12" followed by a letter, leaves
                        // the backslash as a literal and moves on one character.
                        if (octalBuilder.length() == 3) {
                            // Digits 8 or 9 make the base-8 parse throw; the catch below then
                            // copies the backslash unchanged.
                            int octalValue = Integer.parseInt(octalBuilder.toString(), 8);

                            // 只处理1到255范围内的字符
                            if (octalValue > 0 && octalValue < 256) {
                                // Each escape becomes one char equal to its byte value, so a
                                // multi-byte sequence turns into several chars, one per byte.
                                result.append((char) octalValue);
                                i = j;  // 跳过转义序列
                                continue;
                            }
                        }
                    } catch (NumberFormatException e) {
                        // 解析失败，按普通字符处理
                    }
                }

                // 普通字符，直接添加
                result.append(processedText.charAt(i));
                i++;
            }

            return result.toString();

        } catch (Exception e) {
            LogUtil.w("UniversalHttpManager", "格式化protobuf响应失败: " + e.getMessage());
            // 出现异常时返回原始消息
            return message.toString();
        }
    }

    /**
     * Chooses the base URL in a fixed order, taking the first that is set: the HTTP override, then
     * the HTTPS override, then the environment default.
     */
    private String resolveGatewayUrl() {
        android.content.Context context = MPApplication.getInstance().getApplicationContext();

        // 优先读取HTTP专用自定义地址
        String customHttpUrl = SharedpreferencesUtil.getString(context, "http.gateway.url", "");
        if (!android.text.TextUtils.isEmpty(customHttpUrl)) {
            LogUtil.d("UniversalHttpManager", "使用自定义HTTP地址: " + customHttpUrl);
            return customHttpUrl;
        }

        // 次优先读取HTTPS自定义地址
        String customUrl = SharedpreferencesUtil.getString(context, "http.gateway.url.https", "");
        if (!android.text.TextUtils.isEmpty(customUrl)) {
            LogUtil.d("UniversalHttpManager", "使用自定义HTTPS地址: " + customUrl);
            return customUrl;
        }

        // 使用EnvironmentSwitcher动态获取环境默认的baseUrl
        EnvironmentSwitcher switcher = EnvironmentSwitcher.INSTANCE;
        // getBaseUrl is used here, not another base URL of the switcher.
        String defaultBaseUrl = switcher.getBaseUrl();
        // The mode is logged with the URL to show which environment supplied the default.
        LogUtil.d("UniversalHttpManager", "使用EnvironmentSwitcher环境默认地址: " + switcher.getMode() + " -> " + defaultBaseUrl);
        return defaultBaseUrl;
    }
}
