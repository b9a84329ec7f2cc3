package org.lanvizo.response;

/**
 * The wallet service's answer to a look-up by wallet address, parsed from the JSON text of a
 * MapCommonResp. A code of 0 with content.data set means the address belongs to a user; the data
 * bean is handed on as is to the transfer screen.
 */
public class WalletByAddressResponse {

    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * The owner of the address. An empty uid means the address is not a user's wallet.
         */
        public static class DataBean {

            private String uid;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }
}
