/*
 * Carries one game's catalogue record, covering names, texts, images, per-platform package names,
 * schema and download URLs, supplier and room-creation settings and three flags. It supports both
 * Java serialization and Parcelable: writeToParcel writes the fields in one fixed order, and the
 * Parcel constructor, called through CREATOR, reads them back in that same order. The two
 * sequences must change together with matching types, since a parcel stores no field names and a
 * single shift misreads every later field. All fields are public, so code may set them directly or
 * through the accessors.
 */
package com.teldetix.aclib.foundation.net.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Implementing both interfaces lets an instance be passed either way; Java serialization works on
 * the fields directly and never calls writeToParcel.
 */
public class GameBean implements Serializable, Parcelable {

    public static final int MODE_WEB = 1;
    public static final int MODE_APK = 2;

    public long gameId;//游戏ID
    public String gameName;//游戏名称
    public String gameIntroduction;//游戏简介
    public String gameDescription;//游戏描述
    public String iconUrl;//游戏Icon
    public int gameCategory;//游戏分类
    public int gameRank;//游戏在同分类下的排名
    public String horizontalPictureUrl;//横版游戏推荐图
    public String verticalPictureUrl;//竖版游戏推荐图
    /**
     * No unit or range is checked for picture height or width anywhere in this class.
     */
    public int pictureHeight;
    public int pictureWidth;
    public String androidGamePackageName;//Android游戏包名
    public String iOSGamePackageName;//iOS的游戏包名
    public String androidSchemaUrl;//安卓SchemaUrl
    public String iOSSchemaUrl;//iOS的SchemaUrl
    public String androidWebDownloadUrl;//安卓网页游戏下载地址
    public String iOSWebDownloadUrl;//iOS网页游戏下载地址
    /**
     * A single byte, so it is written and read with writeByte and readByte rather than as an int.
     */
    public byte androidApkDownloadMode; //下载驱动
    public String androidApkDownloadUrl;//安卓的Apk下载地址
    public long supplierId;//所属游戏供应商ID
    /**
     * A plain string id that sits in the parcel between supplierId and roomCreateMode.
     */
    public String appId;
    public int roomCreateMode;//创房模式
    public String createGameUrl;//创房的URL
    public String promoteStrategy;//创房的留言
    public String agencyAgreement; //代理协议
    /**
     * Of the three flags, only isAgent has accessors, so code reads and writes isGameInstalled and
     * isMyGame as public fields.
     */
    public boolean isGameInstalled; // 是否该游戏已经安装
    public boolean isAgent; // 是否是该游戏的代理
    public boolean isMyGame; // 是否我的游戏
    public String developerInformation; // 开发者信息
    /**
     * Kept as text; the class never parses it into a time value.
     */
    public String lastUpdateTime; // 最新更新时间

    public String disclaimer; // 免责声明


    /**
     * Leaves every field at its default: null strings, zero numbers and false flags.
     */
    public GameBean() {
    }

    public String getAgencyAgreement() {
        return agencyAgreement;
    }

    public byte getAndroidApkDownloadMode() {
        return androidApkDownloadMode;
    }

    public String getAndroidApkDownloadUrl() {
        return androidApkDownloadUrl;
    }

    public String getAndroidGamePackageName() {
        return androidGamePackageName;
    }

    public String getAndroidSchemaUrl() {
        return androidSchemaUrl;
    }

    public String getAndroidWebDownloadUrl() {
        return androidWebDownloadUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getCreateGameUrl() {
        return createGameUrl;
    }

    public String getDeveloperInformation() {
        return developerInformation;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public int getGameCategory() {
        return gameCategory;
    }

    public String getGameDescription() {
        return gameDescription;
    }

    public long getGameId() {
        return gameId;
    }

    public String getGameIntroduction() {
        return gameIntroduction;
    }

    public String getGameName() {
        return gameName;
    }

    public int getGameRank() {
        return gameRank;
    }

    public String getHorizontalPictureUrl() {
        return horizontalPictureUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public String getPromoteStrategy() {
        return promoteStrategy;
    }

    public int getRoomCreateMode() {
        return roomCreateMode;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public String getVerticalPictureUrl() {
        return verticalPictureUrl;
    }

    /**
     * These accessors keep the field's lowercase i, so they read getiOS and setiOS rather than
     * getIOS and setIOS.
     */
    public String getiOSGamePackageName() {
        return iOSGamePackageName;
    }

    public String getiOSSchemaUrl() {
        return iOSSchemaUrl;
    }

    public String getiOSWebDownloadUrl() {
        return iOSWebDownloadUrl;
    }

    /**
     * Under JavaBeans naming, isAgent() with setAgent describes a property called agent, while the
     * public field itself is named isAgent.
     */
    public boolean isAgent() {
        return isAgent;
    }

    public void setAgencyAgreement(String agencyAgreement) {
        this.agencyAgreement = agencyAgreement;
    }

    public void setAgent(boolean agent) {
        isAgent = agent;
    }

    public void setAndroidApkDownloadMode(byte androidApkDownloadMode) {
        this.androidApkDownloadMode = androidApkDownloadMode;
    }

    public void setAndroidApkDownloadUrl(String androidApkDownloadUrl) {
        this.androidApkDownloadUrl = androidApkDownloadUrl;
    }

    public void setAndroidGamePackageName(String androidGamePackageName) {
        this.androidGamePackageName = androidGamePackageName;
    }

    public void setAndroidSchemaUrl(String androidSchemaUrl) {
        this.androidSchemaUrl = androidSchemaUrl;
    }

    public void setAndroidWebDownloadUrl(String androidWebDownloadUrl) {
        this.androidWebDownloadUrl = androidWebDownloadUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCreateGameUrl(String createGameUrl) {
        this.createGameUrl = createGameUrl;
    }

    public void setDeveloperInformation(String developerInformation) {
        this.developerInformation = developerInformation;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setGameCategory(int gameCategory) {
        this.gameCategory = gameCategory;
    }

    public void setGameDescription(String gameDescription) {
        this.gameDescription = gameDescription;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setGameIntroduction(String gameIntroduction) {
        this.gameIntroduction = gameIntroduction;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameRank(int gameRank) {
        this.gameRank = gameRank;
    }

    public void setHorizontalPictureUrl(String horizontalPictureUrl) {
        this.horizontalPictureUrl = horizontalPictureUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPictureHeight(int pictureHeight) {
        this.pictureHeight = pictureHeight;
    }

    public void setPictureWidth(int pictureWidth) {
        this.pictureWidth = pictureWidth;
    }

    public void setPromoteStrategy(String promoteStrategy) {
        this.promoteStrategy = promoteStrategy;
    }

    public void setRoomCreateMode(int roomCreateMode) {
        this.roomCreateMode = roomCreateMode;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public void setVerticalPictureUrl(String verticalPictureUrl) {
        this.verticalPictureUrl = verticalPictureUrl;
    }

    public void setiOSGamePackageName(String iOSGamePackageName) {
        this.iOSGamePackageName = iOSGamePackageName;
    }

    public void setiOSSchemaUrl(String iOSSchemaUrl) {
        this.iOSSchemaUrl = iOSSchemaUrl;
    }

    public void setiOSWebDownloadUrl(String iOSWebDownloadUrl) {
        this.iOSWebDownloadUrl = iOSWebDownloadUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // gameId goes first as a long; if the constructor read a string first, it would misread
        // these bytes and every field after them.
        dest.writeLong(this.gameId);
        // writeString accepts null and readString gives back null for it, so unset strings survive
        // the round trip.
        dest.writeString(this.gameName);
        dest.writeString(this.gameIntroduction);
        dest.writeString(this.gameDescription);
        dest.writeString(this.iconUrl);
        // Category and rank follow the four strings as ints, and the constructor reads them with
        // readInt at the same point.
        dest.writeInt(this.gameCategory);
        dest.writeInt(this.gameRank);
        dest.writeString(this.horizontalPictureUrl);
        dest.writeString(this.verticalPictureUrl);
        dest.writeInt(this.pictureHeight);
        dest.writeInt(this.pictureWidth);
        dest.writeString(this.androidGamePackageName);
        dest.writeString(this.iOSGamePackageName);
        dest.writeString(this.androidSchemaUrl);
        dest.writeString(this.iOSSchemaUrl);
        dest.writeString(this.androidWebDownloadUrl);
        dest.writeString(this.iOSWebDownloadUrl);
        // Written as one byte, matching readByte at the same position in the constructor.
        dest.writeByte(this.androidApkDownloadMode);
        dest.writeString(this.androidApkDownloadUrl);
        dest.writeLong(this.supplierId);
        dest.writeString(this.appId);
        dest.writeInt(this.roomCreateMode);
        dest.writeString(this.createGameUrl);
        dest.writeString(this.promoteStrategy);
        dest.writeString(this.agencyAgreement);
        // Each boolean goes out as a byte, 1 for true and 0 for false, because this code uses no
        // boolean writer.
        dest.writeByte(this.isGameInstalled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAgent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMyGame ? (byte) 1 : (byte) 0);
        dest.writeString(this.developerInformation);
        dest.writeString(this.lastUpdateTime);
        dest.writeString(this.disclaimer);
    }

    /**
     * Rebuilds an instance by reading fields in writeToParcel's order; each read moves the parcel
     * forward, so one missing or extra read misaligns all later fields.
     */
    public GameBean(Parcel in) {
        this.gameId = in.readLong();
        this.gameName = in.readString();
        this.gameIntroduction = in.readString();
        this.gameDescription = in.readString();
        this.iconUrl = in.readString();
        this.gameCategory = in.readInt();
        this.gameRank = in.readInt();
        this.horizontalPictureUrl = in.readString();
        this.verticalPictureUrl = in.readString();
        this.pictureHeight = in.readInt();
        this.pictureWidth = in.readInt();
        this.androidGamePackageName = in.readString();
        this.iOSGamePackageName = in.readString();
        this.androidSchemaUrl = in.readString();
        this.iOSSchemaUrl = in.readString();
        this.androidWebDownloadUrl = in.readString();
        this.iOSWebDownloadUrl = in.readString();
        this.androidApkDownloadMode = in.readByte();
        this.androidApkDownloadUrl = in.readString();
        this.supplierId = in.readLong();
        this.appId = in.readString();
        this.roomCreateMode = in.readInt();
        this.createGameUrl = in.readString();
        this.promoteStrategy = in.readString();
        this.agencyAgreement = in.readString();
        // Any nonzero byte reads as true, so a written 1 gives true and a written 0 gives false.
        this.isGameInstalled = in.readByte() != 0;
        this.isAgent = in.readByte() != 0;
        this.isMyGame = in.readByte() != 0;
        this.developerInformation = in.readString();
        this.lastUpdateTime = in.readString();
        this.disclaimer = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild GameBean objects from
     * a parcel, so renaming or removing it breaks unparcelling.
     */
    public static final Creator<GameBean> CREATOR = new Creator<GameBean>() {
        @Override
        public GameBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads fields starting at the parcel's
            // current position.
            return new GameBean(source);
        }

        @Override
        public GameBean[] newArray(int size) {
            // Allocates an array of the requested size with every slot null, for the platform to
            // fill.
            return new GameBean[size];
        }
    };
}
