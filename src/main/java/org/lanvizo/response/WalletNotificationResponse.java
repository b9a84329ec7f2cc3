/*
 * Flat mutable record whose getters and setters neither check nor convert values. Unlike the
 * string amounts in the other response class, money is a double, so it carries binary
 * floating-point rounding. Fields that are never set keep Java defaults: 0 for int and double,
 * null for String.
 */
package org.lanvizo.response;

public class WalletNotificationResponse {

    private String createTime;
    private String currency;
    private String currencyLogo;
    /**
     * id is an int while orderId, refId and transNo are strings, so only id defaults to 0 rather
     * than null.
     */
    private int id;
    /**
     * Stored as a double: decimals such as 0.1 have no exact binary form, so 0.1 + 0.2 gives
     * 0.30000000000000004; format the value or convert it to BigDecimal before display or any
     * arithmetic that must be exact.
     */
    private double money;
    private String nativeNumber;
    private int nativeType;
    private String network;
    private String networkLogo;
    private String orderId;
    /**
     * pushStatus, status, type and nativeType are plain ints with no range defined here; 0 is both
     * the default and a possible real value.
     */
    private int pushStatus;
    private String refId;
    private String refName;
    private String remark;
    /**
     * remark and remarkStr are separate fields; neither setter touches the other, so each must be
     * set on its own.
     */
    private String remarkStr;
    private String src;
    private int status;
    private String symbol;
    private String toUid;
    private String transNo;
    private int type;
    private String uid;
    private String updateTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyLogo() {
        return currencyLogo;
    }

    public int getId() {
        return id;
    }

    public double getMoney() {
        return money;
    }

    public String getNativeNumber() {
        return nativeNumber;
    }

    public int getNativeType() {
        return nativeType;
    }

    public String getNetwork() {
        return network;
    }

    public String getNetworkLogo() {
        return networkLogo;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public String getRefId() {
        return refId;
    }

    public String getRefName() {
        return refName;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemarkStr() {
        return remarkStr;
    }

    public String getSrc() {
        return src;
    }

    public int getStatus() {
        return status;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getToUid() {
        return toUid;
    }

    public String getTransNo() {
        return transNo;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyLogo(String currencyLogo) {
        this.currencyLogo = currencyLogo;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * No validation: negative, NaN or infinite values are stored unchanged.
     */
    public void setMoney(double money) {
        this.money = money;
    }

    public void setNativeNumber(String nativeNumber) {
        this.nativeNumber = nativeNumber;
    }

    public void setNativeType(int nativeType) {
        this.nativeType = nativeType;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setNetworkLogo(String networkLogo) {
        this.networkLogo = networkLogo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemarkStr(String remarkStr) {
        this.remarkStr = remarkStr;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
