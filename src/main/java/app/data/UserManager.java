/*
 * Keeps the signed-in user's session in two places: login state, tokens and a User profile in
 * UserPrefs, and a UserConfig cached in userConfig and persisted through DataRepository. login
 * records the uin, prepares the repository, then reloads or builds the config and copies the
 * profile into it. logout empties tokens and prefs, marks the stored config logged out and drops
 * the cache. getUserConfig fills the cache lazily once a uin and both tokens exist. Most setters
 * change one cached field and write the whole config back, doing nothing while the cache is empty.
 */
package app.data;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import app.teldetix.SessionStateHelper;
import app.teldetix.ACIMNetworkManager;
import app.prefs.UserPrefs;
import app.share.ShareData;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.mp.base.core.MPApplication;
import org.mp.base.datadog.registrar.DatadogRegistrar;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.monitor.MonitorManager;
import org.mp.foundation.utils.LogUtil;

public class UserManager {
    private static final AtomicReference<UserManager> instance = new AtomicReference<>();

    /**
     * Null before login, after logout or clearSession, or after a failed load. Every save writes
     * this whole object, so a field changed without saving (see setAvatarUrls) is persisted by the
     * next save.
     */
    private UserConfig userConfig;

    private UserManager() {

    }

    public static UserManager getInstance() {
        synchronized (UserManager.class) {
            while (true) {
                UserManager userManager = instance.get();
                if (userManager != null) {
                    return userManager;
                }
                userManager = new UserManager();
                if (instance.compareAndSet(null, userManager)) {
                    return userManager;
                }
            }
        }
    }

    public static User getStoredUser() {
        return UserPrefs.getUser();
    }

    /**
     * True only when the prefs login flag is set and both tokens are non-empty; logout empties
     * both tokens first, so this turns false before anything else is torn down.
     */
    public static boolean isLoggedIn() {
        return UserPrefs.isLoggedIn() && !TextUtils.isEmpty(UserPrefs.getChatToken()) && !TextUtils.isEmpty(
            UserPrefs.getAuthToken());
    }

    public static void storeUser(User user) {
        UserPrefs.setUser(user);
    }

    /**
     * Goes through getUserConfig, so unlike the guarded setters it can load the config first.
     * Config and prefs User are each skipped when null, so the two copies can diverge; setEmail
     * works the same way.
     */
    public void updateLangAndPhone(String langCode, String phone) {
        UserConfig userConfig = getUserConfig();
        if (userConfig != null) {
            userConfig.langCode = langCode;
            userConfig.phone = phone;
            saveUserConfig();
        }
        User user = getStoredUser();
        if (user != null) {
            user.langCode = langCode;
            user.phone = phone;
            storeUser(user);
        }
    }


    /**
     * Like most setters below, this is a no-op while userConfig is null and does not try to load
     * it, so a config must already be cached.
     */
    public void setLoginPwd(boolean loginPwd) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.loginPwd = loginPwd;
        saveUserConfig();
    }

    public void setNickName(String nickName) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.nickName = nickName;
        saveUserConfig();
    }

    public void setNoticeFlags(boolean noticeSwitch, boolean noticeSound, boolean noticeVibrate) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.noticeSwitch = noticeSwitch;
        this.userConfig.noticeVibrate = noticeVibrate;
        this.userConfig.noticeSound = noticeSound;
        saveUserConfig();
    }

    public void setNoticeSound(boolean noticeSound) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.noticeSound = noticeSound;
        saveUserConfig();
    }

    public void setNoticeSwitch(boolean noticeSwitch) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.noticeSwitch = noticeSwitch;
        saveUserConfig();
    }

    public void setNoticeVibrate(boolean noticeVibrate) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.noticeVibrate = noticeVibrate;
        saveUserConfig();
    }

    public void setOnlineStatusState(boolean onlineStatusState) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.onlineStatusState = onlineStatusState;
        // Saves through DataRepository directly instead of saveUserConfig, so a failing write
        // throws to the caller and skips the monitor log; setDestroyPassword, setUserReceiptState,
        // setSafePassword, setSafePasswordTime and setVoiceChatNotice do the same.
        DataRepository.getInstance().saveUserConfig(this.userConfig);
    }

    public void setSwitch1(boolean switch1) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.switch1 = switch1;
        saveUserConfig();
    }

    public void setSenderName(boolean senderName) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.senderName = senderName;
        saveUserConfig();
    }

    public void setAllowStrangerMsg(boolean allowStrangerMsg) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.allowStrangerMsg = allowStrangerMsg;
        saveUserConfig();
    }

    public void setTextSize(int textSize) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.textSize = textSize;
        saveUserConfig();
    }

    public void setUnsetNickName(boolean unsetNickName) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.unsetNickName = unsetNickName;
        saveUserConfig();
    }

    public void setDestroyPassword(String destroyPassword) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.destroyPassword = destroyPassword;
        DataRepository.getInstance().saveUserConfig(this.userConfig);
    }

    /**
     * user must be non-null. getUserConfig reloads a stored config only when isLoggedIn holds, so
     * the tokens must already be saved; otherwise a default config is built. Example: a first
     * login with no stored row gets notices, sender name and all add-me flags on, login password
     * off, text size 0 and the default background.
     */
    public void initUserConfig(User user) {
        getUserConfig();
        if (this.userConfig == null) {
            this.userConfig = new UserConfig();
            this.userConfig.setUin(user.uin);
            this.userConfig.msgLastOffset = 0;
            this.userConfig.mEnableFindByPhone = true;
            this.userConfig.addMeByGroupFlag = true;
            this.userConfig.addMeByQrcodeFlag = true;
            this.userConfig.addMeByContactCardFlag = true;
            this.userConfig.noticeSwitch = true;
            this.userConfig.noticeVibrate = true;
            this.userConfig.noticeSound = true;
            this.userConfig.senderName = true;
            this.userConfig.loginPwd = false;
            this.userConfig.background = "local_background_default";
            this.userConfig.textSize = 0;
        }
        // Profile fields are copied on every call, whether the config was loaded or freshly made,
        // and isLogin marks the saved row as signed in.
        this.userConfig.nickName = user.nickName;
        this.userConfig.langCode = user.langCode;
        this.userConfig.phone = user.phone;
        this.userConfig.smallAvatarUrl = user.smallAvatarUrl;
        this.userConfig.originalAvatarUrl = user.originalAvatarUrl;
        this.userConfig.email = user.email;
        this.userConfig.qrCodeString = user.qrcodeString;
        this.userConfig.gender = user.gender;
        this.userConfig.isLogin = true;
        this.userConfig.userName = user.userName;
        this.userConfig.googleAuth = user.googleAuth;
        this.userConfig.ucd = user.ucd;
        this.userConfig.hasWallet = user.hasWallet;
        saveUserConfig();
    }

    public void setEmail(String email) {
        UserConfig userConfig = getUserConfig();
        if (userConfig != null) {
            userConfig.email = email;

            saveUserConfig();
        }
        User user = getStoredUser();
        if (user != null) {
            user.email = email;
            storeUser(user);
        }
    }

    public void setUserName(String userName) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.userName = userName;
        saveUserConfig();
    }

    public void setUserReceiptState(boolean state) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.userReceiptState = state;
        DataRepository.getInstance().saveUserConfig(this.userConfig);
    }

    public void setSafePassword(String safePassword) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.safePassword = safePassword;
        DataRepository.getInstance().saveUserConfig(this.userConfig);
    }

    public void setSafePasswordTime(int safePasswordTime) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.safePasswordTime = safePasswordTime;
        DataRepository.getInstance().saveUserConfig(this.userConfig);
    }

    /**
     * Leaves userConfig untouched; the flag goes only to ACIMNetworkManager.
     */
    public void setChatFlag(boolean flag) {
        ACIMNetworkManager.getInstance().updateUserStatus(flag);
    }

    public void setVoiceChatNotice(boolean voiceChatNotice) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.voiceChatNotice = voiceChatNotice;
        DataRepository.getInstance().saveUserConfig(this.userConfig);
    }

    public void setAddMeByContactCardFlag(boolean addMeByContactCardFlag) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.addMeByContactCardFlag = addMeByContactCardFlag;
        saveUserConfig();
    }

    public void setAddMeByGroupFlag(boolean addMeByGroupFlag) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.addMeByGroupFlag = addMeByGroupFlag;
        saveUserConfig();
    }

    public void setAddMeByQrcodeFlag(boolean addMeByQrcodeFlag) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.addMeByQrcodeFlag = addMeByQrcodeFlag;
        saveUserConfig();
    }

    public void setAddMeByVerify(boolean addMeByVerify) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.addMeByVerify = addMeByVerify;
        saveUserConfig();
    }

    public void setAddMeFlags(boolean enableFindByPhone, boolean addMeByGroupFlag, boolean addMeByQrcodeFlag,
        boolean addMeByContactCardFlag) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.mEnableFindByPhone = enableFindByPhone;
        this.userConfig.addMeByGroupFlag = addMeByGroupFlag;
        this.userConfig.addMeByQrcodeFlag = addMeByQrcodeFlag;
        this.userConfig.addMeByContactCardFlag = addMeByContactCardFlag;
        saveUserConfig();
    }

    /**
     * With isSave false only the cache changes; the next saveUserConfig from any setter writes it
     * out, or it is lost if the cache is dropped first.
     */
    public void setAvatarUrls(String smallAvatarUrl, String originalAvatarUrl, boolean isSave) {
        UserConfig userConfig = this.userConfig;
        if (userConfig != null) {
            userConfig.smallAvatarUrl = smallAvatarUrl;
            this.userConfig.originalAvatarUrl = originalAvatarUrl;
            if (isSave) {
                saveUserConfig();
            }
        }
    }

    public void setBackground(String background) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.background = background;
        saveUserConfig();
    }

    public void setEnableFindByPhone(boolean enableFindByPhone) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.mEnableFindByPhone = enableFindByPhone;
        saveUserConfig();
    }

    public void setUserNameState(boolean userNameState) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.userNameState = userNameState;
        saveUserConfig();
    }

    public void setGender(byte gender) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.gender = gender;
        saveUserConfig();
    }

    public void setInviteRedPoint(boolean inviteRedPoint) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.inviteRedPoint = inviteRedPoint;
        saveUserConfig();
    }

    public void setJsonBackGroup(String jsonBackGroup) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.jsonBackGroup = jsonBackGroup;
        saveUserConfig();
    }

    public void setKycStatus(int kycStatus) {
        if (this.userConfig == null) {
            return;
        }
        this.userConfig.kycStatus = kycStatus;
        saveUserConfig();
    }

    /**
     * Unlike logout, it does not empty the tokens, reset ShareData, update SessionStateHelper or
     * save isLogin false.
     */
    public void clearSession() {
        UserPrefs.logout();
        this.userConfig = null;
    }

    /**
     * A uin of 0 in prefs means none is stored, so the cached config's uin is used; 0 overall
     * means no user to getUserConfig and getBackground.
     */
    public long getUin() {
        long uin = UserPrefs.getUin();
        if (uin == 0) {
            UserConfig userConfig = this.userConfig;
            if (userConfig != null) {
                return userConfig.getUin();
            }
            return 0;
        }
        return uin;
    }

    /**
     * Returns the chat background for the given dialog, falling back to the global background.
     */
    public String getBackground(long dialogIds) {
        // Returns empty with no uin or config. For a non-zero dialog id, jsonBackGroup is read as
        // a map from dialog id to background, and a non-empty entry overrides the global one.
        // Example: with {"12":"bg_a"}, dialog 12 gives "bg_a" while dialog 13 or 0 gives
        // userConfig.background.
        if (getUin() == 0) {
            return "";
        }
        UserConfig userConfig = getInstance().getUserConfig();
        if (userConfig == null) {
            return "";
        }
        String background = userConfig.background;
        if (dialogIds != 0) {
            String jsonBackGroup = userConfig.jsonBackGroup;
            try {
                if (!TextUtils.isEmpty(jsonBackGroup)) {
                    Map<Long, String> parse = (Map)
                        JSON.parseObject(jsonBackGroup, new TypeReference<Map<Long, String>>() {
                        });
                    String backSt = parse.get(dialogIds);
                    if (!TextUtils.isEmpty(backSt)) {
                        return backSt;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return background;
    }

    /**
     * Loads only when the cache is empty and isLoggedIn holds. A failed load is reported under
     * loginMonitor and returns null without caching, so the next call tries again.
     */
    public UserConfig getUserConfig() {
        if (getUin() == 0) {
            return null;
        }
        if (this.userConfig == null && isLoggedIn()) {
            try {
                this.userConfig = DataRepository.getInstance().getUserConfig(getUin());
            } catch (Exception e) {
                String message = LogUtil.e(" getCurrentUser Exception: " + e.getMessage() + Log.getStackTraceString(e));
                MonitorManager.getInstance().addReportMonitorLog("loginMonitor", message);
                return null;
            }
        }
        return this.userConfig;
    }

    /**
     * Builds a new User on each call from the same fields initUserConfig copies in, plus uin;
     * changing it does not touch the cache.
     */
    public User getUserInfo() {
        if (this.userConfig == null) {
            this.userConfig = getUserConfig();
            if (this.userConfig == null) {
                return null;
            }
        }
        User user = new User();
        user.uin = this.userConfig.getUin();
        user.nickName = this.userConfig.nickName;
        user.smallAvatarUrl = this.userConfig.smallAvatarUrl;
        user.originalAvatarUrl = this.userConfig.originalAvatarUrl;
        user.gender = this.userConfig.gender;
        user.langCode = this.userConfig.langCode;
        user.phone = this.userConfig.phone;
        user.email = this.userConfig.email;
        user.qrcodeString = this.userConfig.qrCodeString;
        user.userName = this.userConfig.userName;
        user.googleAuth = this.userConfig.googleAuth;
        user.ucd = this.userConfig.ucd;
        user.hasWallet = this.userConfig.hasWallet;
        return user;
    }

    /**
     * The uin goes to prefs first so getUin is non-zero, and init creates the store before
     * initUserConfig uses it. The cache is cleared so a previous account's config is reloaded for
     * the new uin, not reused.
     */
    public void login(User user) {
        UserPrefs.login(user.uin);
        storeUser(user);
        SessionStateHelper.updateLoginState(true);
        DataRepository.getInstance().init(MPApplication.getInstance(), user.uin);
        this.userConfig = null;
        initUserConfig(user);
        DatadogRegistrar.INSTANCE.setUserInfo();
    }

    /**
     * Emptying the tokens first makes isLoggedIn false, so getUserConfig cannot reload the config
     * afterwards.
     */
    public void logout() {
        getInstance().saveCredentials("", "");
        UserPrefs.logout();
        ShareData.getInstance().reset();
        SessionStateHelper.updateLoginState(false);
        // With no cached config the field write throws NullPointerException and the empty catch
        // skips the save.
        try {
            this.userConfig.isLogin = false;
            saveUserConfig();
        } catch (Exception ignored) {

        }
        this.userConfig = null;
        DatadogRegistrar.INSTANCE.clearUserInfo();
    }

    public void saveCredentials(String authToken, String chatToken) {
        UserPrefs.setAuthToken(authToken);
        UserPrefs.setChatToken(chatToken);
    }

    /**
     * Returns false when nothing is cached or the write throws, logging the config and stack trace
     * under loginMonitor. Every caller in this class ignores the result.
     */
    private boolean saveUserConfig() {
        if (this.userConfig == null) {
            return false;
        }
        try {
            DataRepository.getInstance().saveUserConfig(this.userConfig);
            return true;
        } catch (Exception e) {
            String message = LogUtil.e(" --> insertOrReplace currentUser Exception:\n" +
                " currentUser: " + (this.userConfig != null ? this.userConfig.toString() : "") + e.getMessage()
                + Log.getStackTraceString(e));
            MonitorManager.getInstance().addReportMonitorLog("loginMonitor", message);
            return false;
        }
    }
}
