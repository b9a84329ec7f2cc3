/*
 * Builds a protobuf error response from a request class name. createErrorResponse turns the
 * request name into a response name, looks that class up by reflection across several generated
 * RPC outer classes, and fills its builder with error code -1 and a message. If any step throws,
 * buildFallbackResponse picks a fixed response type by keywords in the name. The instance holds no
 * state, so calls need no particular order.
 */
package app.net;

import com.google.protobuf.GeneratedMessageLite;

import java.lang.reflect.Method;

import org.mp.foundation.utils.LogUtil;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPLoginRpc;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.MPWalletRpc;

/**
 * 根据请求类名创建Protobuf错误响应
 */
public class HttpToProtobufConverter {

    /**
     * Keyword checks run in order and the first hit wins. "GetChatTokenReq" has no Login, Account,
     * User, Passwd or Setting but does contain Chat, so it gets an UpdateGroupLogoResp. A name
     * with both Account and User takes the login branch. The returned type is chosen by category,
     * so it may differ from the request's own response class.
     */
    private GeneratedMessageLite buildFallbackResponse(String cmdName) {
        try {
            if (cmdName.contains("Login") || cmdName.contains("Account")) {
                return MPLoginRpc.CheckAccountExistResp.newBuilder()
                        .setErrorCode(-1)
                        .setErrorMessage("登录相关请求失败: " + cmdName)
                        .setExist(false)
                        .build();
            } else if (cmdName.contains("User") || cmdName.contains("Passwd") || cmdName.contains("Setting")) {
                return MPUserRpc.UserSettingResp.newBuilder()
                        .setErrorCode(-1)
                        .setErrorMessage("用户相关请求失败: " + cmdName)
                        .build();
            } else if (cmdName.contains("Group") || cmdName.contains("Chat")) {
                return MPGroupChatRpc.UpdateGroupLogoResp.newBuilder()
                        .setErrorCode(-1)
                        .setErrorMessage("群聊相关请求失败: " + cmdName)
                        .build();
            } else if (cmdName.contains("Wallet") || cmdName.contains("Money") || cmdName.contains("Map")) {
                return MPWalletRpc.MapCommonResp.newBuilder()
                        .setErrorCode(-1)
                        .setErrorMessage("钱包相关请求失败: " + cmdName)
                        .build();
            }

            // 默认返回通用错误
            LogUtil.w("HttpToProtobufConverter", "使用默认错误响应: " + cmdName);
            return MPUserRpc.UserSettingResp.newBuilder()
                    .setErrorCode(-1)
                    .setErrorMessage("未知请求类型失败: " + cmdName)
                    .build();
        } catch (Exception e) {
            // A null name ends up here, because contains throws NullPointerException, so the
            // response falls back to a fixed message.
            LogUtil.e("HttpToProtobufConverter", "降级错误响应创建也失败: " + e.getMessage());
            // 最后的保险：返回最基本的错误
            return MPUserRpc.UserSettingResp.newBuilder()
                    .setErrorCode(-1)
                    .setErrorMessage("系统错误")
                    .build();
        }
    }

    /**
     * Nested protobuf messages are loaded by binary name, so each prefix ends in $. The first
     * outer class that defines the name wins, so a name present in both MPLoginRpc and MPUserRpc
     * resolves to the login one. The last prefix covers top-level classes in the package.
     */
    private Class< ? > findResponseClass(String respName) throws ClassNotFoundException {
        // 按顺序依次尝试的类名前缀
        String[] searchPackages = {
                "org.lanvizo.mpnet.MPLoginRpc$",
                "org.lanvizo.mpnet.MPUserRpc$",
                "org.lanvizo.mpnet.MPGroupChatRpc$",
                "org.lanvizo.mpnet.MPWalletRpc$",
                "org.lanvizo.mpnet."
        };

        for (String pkg : searchPackages) {
            try {
                String fullClassName = pkg + respName;
                Class< ? > clazz = Class.forName(fullClassName);
                LogUtil.d("HttpToProtobufConverter", "找到响应类: " + fullClassName);
                return clazz;
            } catch (ClassNotFoundException ignored) {
                // 继续下一个包搜索
            }
        }

        throw new ClassNotFoundException("找不到响应类: " + respName);
    }

    private String toResponseName(String reqName) {
        if (reqName.endsWith("Req")) {
            // Drops the three-letter suffix, so "GetUserInfoReq" becomes "GetUserInfoResp". Other
            // names pass through unchanged, which makes the class lookup search for the request
            // class itself.
            return reqName.substring(0, reqName.length() - 3) + "Resp";
        }
        // 如果请求名不是以"Req"结尾，记录警告
        LogUtil.w("HttpToProtobufConverter", "非标准请求类名: " + reqName);
        return reqName;
    }

    /**
     * 通过反射为请求创建对应的错误响应，失败时降级为按类别的固定响应
     */
    public GeneratedMessageLite createErrorResponse(String reqName) {
        try {
            // 获取对应的响应类名
            String respName = toResponseName(reqName);
            LogUtil.d("HttpToProtobufConverter", "创建错误响应: " + reqName + " -> " + respName);

            // 获取响应类的Builder
            Class< ? > clazz = findResponseClass(respName);
            Method newBuilder = clazz.getMethod("newBuilder");
            // newBuilder is static, so the receiver is null.
            Object builder = newBuilder.invoke(null);
            Class< ? > builderClass = builder.getClass();

            // 设置错误码和错误信息
            try {
                // A missing setter is only logged, so a message without these fields is still
                // built. Exceptions other than NoSuchMethodException go to the outer catch.
                builderClass.getMethod("setErrorCode", int.class).invoke(builder, -1);
            } catch (NoSuchMethodException e) {
                LogUtil.w("HttpToProtobufConverter", respName + " 没有setErrorCode方法");
            }

            try {
                builderClass.getMethod("setErrorMessage", String.class).invoke(builder, "请求失败: " + reqName);
            } catch (NoSuchMethodException e) {
                LogUtil.w("HttpToProtobufConverter", respName + " 没有setErrorMessage方法");
            }

            // 构建消息
            Method buildMethod = builderClass.getMethod("build");
            GeneratedMessageLite result = (GeneratedMessageLite) buildMethod.invoke(builder);
            LogUtil.d("HttpToProtobufConverter", "成功创建错误响应: " + respName);
            return result;
        } catch (Exception e) {
            // 降级处理：创建一个通用的错误响应
            LogUtil.e("HttpToProtobufConverter", "通用错误响应创建失败: " + reqName + ", " + e.getMessage());
            return buildFallbackResponse(reqName);
        }
    }
}
