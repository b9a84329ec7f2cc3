/*
 * Mutable data holder: one DataBean, which in turn holds a list of ItemsBean entries, all reached
 * through plain getters and setters with no validation or logic. Only setData assigns the outer
 * object's single field, so callers must null-check getData before reading from it. Every field
 * keeps its Java default (0, false or null) until its setter runs.
 */
package org.lanvizo.response;

import java.util.List;

public class RedPacketDetailResponse {

    /**
     * Null until setData runs; getData returns this same reference, so changes made through it are
     * seen by every holder of this response.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing RedPacketDetailResponse
     * instance.
     */
    public static class DataBean {

        /**
         * Kept as text, like refundAmount, so this class does no numeric parsing or rounding;
         * callers that compute with these values must parse them.
         */
        private String amount;
        private int count;
        private String createTime;
        private String currency;
        private String currencyLogo;
        /**
         * An int, unlike the string createTime and updateTime; left unset it reads 0, which cannot
         * be told apart from an explicit 0.
         */
        private int expireTime;
        private int id;
        private String logo;
        private String name;
        private String nativeNumber;
        private int nativeType;
        private String network;
        private String networkLogo;
        private String refundAmount;
        /**
         * Primitive boolean, so an absent value reads as false; the getter is isRobSuccess,
         * following the JavaBeans naming for booleans.
         */
        private boolean robSuccess;
        private String sendSign;
        private int status;
        private String symbol;
        private String title;
        private int type;
        private String uid;
        private String updateTime;
        /**
         * Stays null unless setItems runs; there is no empty-list default, so null-check before
         * iterating.
         */
        private List<ItemsBean> items;

        public String getAmount() {
            return amount;
        }

        public int getCount() {
            return count;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCurrencyLogo() {
            return currencyLogo;
        }

        public int getExpireTime() {
            return expireTime;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the live list, not a copy: adding or removing entries through it changes this
         * object's state.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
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

        public String getRefundAmount() {
            return refundAmount;
        }

        public String getSendSign() {
            return sendSign;
        }

        public int getStatus() {
            return status;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getTitle() {
            return title;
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

        public boolean isRobSuccess() {
            return robSuccess;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCount(int count) {
            this.count = count;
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

        public void setExpireTime(int expireTime) {
            this.expireTime = expireTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Stores the caller's list reference as given, so the caller's later changes to that list
         * show up here.
         */
        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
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

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }

        public void setRobSuccess(boolean robSuccess) {
            this.robSuccess = robSuccess;
        }

        public void setSendSign(String sendSign) {
            this.sendSign = sendSign;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setTitle(String title) {
            this.title = title;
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

        /**
         * One entry of the items list: a text amount, an int bestLuck that defaults to 0, and text
         * fields.
         */
        public static class ItemsBean {

            private String amount;
            private int bestLuck;
            private String logo;
            private String name;
            /**
             * Text, like the outer class's createTime and updateTime; this class parses none of
             * them.
             */
            private String timestamp;
            private String toUid;

            public String getAmount() {
                return amount;
            }

            public int getBestLuck() {
                return bestLuck;
            }

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getToUid() {
                return toUid;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setBestLuck(int bestLuck) {
                this.bestLuck = bestLuck;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public void setToUid(String toUid) {
                this.toUid = toUid;
            }
        }
    }
}
