/*
 * Holds a fixed lookup from request message class names to relative HTTP endpoint paths, filled
 * once when the class is initialized. Keys are simple request names such as GetUserInfoReq, the
 * same form ProtobufCommandMapper uses for its keys, and each value is a path without a leading
 * slash.
 */
package app.net;

import java.util.HashMap;
import java.util.Map;

public class ApiPathMapper {

    /**
     * Written only inside the static initializer, which completes before other code can use the
     * class, so later reads see a full map. A second put with an existing key would silently
     * replace the earlier path.
     */
    private static final Map< String, String > pathMap = new HashMap<>();
    static {
        initPathMap();

    }

    private static void initPathMap() {
        pathMap.put("IsPasswdSetReq", "api/user/password/status");
        pathMap.put("UpdateUserPasswordReq", "api/user/password/update");
        pathMap.put("UpdateUserNickNameReq", "api/user/nickname/update");
        pathMap.put("UpdateUserAvatarReq", "api/user/avatar/update");
        pathMap.put("GetUserInfoReq", "api/user/info/get");
        pathMap.put("UpdateUserEmailReq", "api/user/email/update");
        pathMap.put("UpdateUserGenderReq", "api/user/gender/update");
        pathMap.put("SendCodeWithSignInStatusReq", "api/user/sendcode");
        pathMap.put("ValidatePasscodeWithSignInStatusReq", "api/user/validatecode");
        pathMap.put("OverwritePasswdByPasscodeWithSignInStatusReq", "api/user/password/overwrite");
        pathMap.put("UpdateReadReceiptConfigReq", "api/user/config/readreceipt/update");
        pathMap.put("UpdateOnlineStatusConfigReq", "api/user/config/onlinestatus/update");
        pathMap.put("UserSettingReq", "api/user/setting/update");
        pathMap.put("GetUserSettingReq", "api/user/setting/get");
        pathMap.put("BindingEmailReq", "api/user/email/bind");
        pathMap.put("SetLanguageReq", "api/user/language/set");
        pathMap.put("UpdateRestrictionLoginByPasscodeConfigReq", "api/user/config/loginrestriction/update");
        pathMap.put("UpdateGroupLogoReq", "api/group/logo/update");
        pathMap.put("MapCommonReq", "api/wallet/common");
    }


}
