package com.teldetix.aclib.proto;

public final class ACMonitorRpc {
    private ACMonitorRpc() {
    }

    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    public interface FeedbackReqOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * @return The type.
         */
        int getType();

        /**
         * <code>string content = 2 ;</code>
         *
         * @return The content.
         */
        String getContent();

        /**
         * <code>string content = 2 ;</code>
         *
         * @return The bytes for content.
         */
        com.google.protobuf.ByteString
        getContentBytes();

        /**
         * <code>repeated string pic = 3 ;</code>
         *
         * @return A list containing the pic.
         */
        java.util.List<String>
        getPicList();

        /**
         * <code>repeated string pic = 3 ;</code>
         *
         * @return The count of pic.
         */
        int getPicCount();

        /**
         * <code>repeated string pic = 3 ;</code>
         *
         * @param index The index of the element to return.
         * @return The pic at the given index.
         */
        String getPic(int index);

        /**
         * <code>repeated string pic = 3 ;</code>
         *
         * @param index The index of the value to return.
         * @return The bytes of the pic at the given index.
         */
        com.google.protobuf.ByteString
        getPicBytes(int index);

        /**
         * <code>string contact = 4 ;</code>
         *
         * @return The contact.
         */
        String getContact();

        /**
         * <code>string contact = 4 ;</code>
         *
         * @return The bytes for contact.
         */
        com.google.protobuf.ByteString
        getContactBytes();

        /**
         * <code>string extra = 5 ;</code>
         *
         * @return The extra.
         */
        String getExtra();

        /**
         * <code>string extra = 5 ;</code>
         *
         * @return The bytes for extra.
         */
        com.google.protobuf.ByteString
        getExtraBytes();

        /**
         * <code>string os = 6 ;</code>
         *
         * @return The os.
         */
        String getOs();

        /**
         * <code>string os = 6 ;</code>
         *
         * @return The bytes for os.
         */
        com.google.protobuf.ByteString
        getOsBytes();

        /**
         * <code>string appVersion = 7 ;</code>
         *
         * @return The appVersion.
         */
        String getAppVersion();

        /**
         * <code>string appVersion = 7 ;</code>
         *
         * @return The bytes for appVersion.
         */
        com.google.protobuf.ByteString
        getAppVersionBytes();

        /**
         * <code>string osVersion = 8 ;</code>
         *
         * @return The osVersion.
         */
        String getOsVersion();

        /**
         * <code>string osVersion = 8 ;</code>
         *
         * @return The bytes for osVersion.
         */
        com.google.protobuf.ByteString
        getOsVersionBytes();

        /**
         * @return The objId.
         */
        long getObjId();
    }

    /**
     * Protobuf type {@code FeedbackReq}
     */
    public static final class FeedbackReq extends
            com.google.protobuf.GeneratedMessageLite<
                    FeedbackReq, FeedbackReq.Builder> implements
            FeedbackReqOrBuilder {
        private FeedbackReq() {
            content_ = "";
            pic_ = emptyProtobufList();
            contact_ = "";
            extra_ = "";
            os_ = "";
            appVersion_ = "";
            osVersion_ = "";
        }

        public static final int TYPE_FIELD_NUMBER = 1;
        private int type_;

        /**
         * @return The type.
         */
        @Override
        public int getType() {
            return type_;
        }

        /**
         * @param value The type to set.
         */
        private void setType(int value) {

            type_ = value;
        }

        private void clearType() {

            type_ = 0;
        }

        public static final int CONTENT_FIELD_NUMBER = 2;
        @SuppressWarnings("serial")
        private String content_;

        /**
         * <code>string content = 2 ;</code>
         *
         * @return The content.
         */
        @Override
        public String getContent() {
            return content_;
        }

        /**
         * <code>string content = 2 ;</code>
         *
         * @return The bytes for content.
         */
        @Override
        public com.google.protobuf.ByteString
        getContentBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(content_);
        }

        /**
         * <code>string content = 2 ;</code>
         *
         * @param value The content to set.
         */
        private void setContent(
                String value) {
            value.getClass();

            content_ = value;
        }

        /**
         * <code>string content = 2 ;</code>
         */
        private void clearContent() {

            content_ = getDefaultInstance().getContent();
        }

        /**
         * <code>string content = 2 ;</code>
         *
         * @param value The bytes for content to set.
         */
        private void setContentBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            content_ = value.toStringUtf8();

        }

        public static final int PIC_FIELD_NUMBER = 3;
        private com.google.protobuf.Internal.ProtobufList<String> pic_;

        /**
         * <code>repeated string pic = 3 ;</code>
         *
         * @return A list containing the pic.
         */
        @Override
        public java.util.List<String>
        getPicList() {
            return pic_;
        }

        /**
         * <code>repeated string pic = 3 ;</code>
         *
         * @return The count of pic.
         */
        @Override
        public int getPicCount() {
            return pic_.size();
        }

        /**
         * <code>repeated string pic = 3 ;</code>
         *
         * @param index The index of the element to return.
         * @return The pic at the given index.
         */
        @Override
        public String getPic(int index) {
            return pic_.get(index);
        }

        /**
         * <code>repeated string pic = 3 ;</code>
         *
         * @param index The index of the value to return.
         * @return The bytes of the pic at the given index.
         */
        @Override
        public com.google.protobuf.ByteString
        getPicBytes(int index) {

            return com.google.protobuf.ByteString.copyFromUtf8(
                    pic_.get(index));
        }

        private void ensurePicIsMutable() {
            com.google.protobuf.Internal.ProtobufList<String> tmp = pic_;
            if (!tmp.isModifiable()) {
                pic_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        /**
         * <code>repeated string pic = 3 ;</code>
         *
         * @param index The index to set the value at.
         * @param value The pic to set.
         */
        private void setPic(
                int index, String value) {
            value.getClass();
            ensurePicIsMutable();
            pic_.set(index, value);
        }

        /**
         * <code>repeated string pic = 3 ;</code>
         *
         * @param value The pic to add.
         */
        private void addPic(
                String value) {
            value.getClass();
            ensurePicIsMutable();
            pic_.add(value);
        }

        /**
         * <code>repeated string pic = 3 ;</code>
         *
         * @param values The pic to add.
         */
        private void addAllPic(
                Iterable<String> values) {
            ensurePicIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, pic_);
        }

        /**
         * <code>repeated string pic = 3 ;</code>
         */
        private void clearPic() {
            pic_ = emptyProtobufList();
        }

        /**
         * <code>repeated string pic = 3 ;</code>
         *
         * @param value The bytes of the pic to add.
         */
        private void addPicBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            ensurePicIsMutable();
            pic_.add(value.toStringUtf8());
        }

        public static final int CONTACT_FIELD_NUMBER = 4;
        @SuppressWarnings("serial")
        private String contact_;

        /**
         * <code>string contact = 4 ;</code>
         *
         * @return The contact.
         */
        @Override
        public String getContact() {
            return contact_;
        }

        /**
         * <code>string contact = 4 ;</code>
         *
         * @return The bytes for contact.
         */
        @Override
        public com.google.protobuf.ByteString
        getContactBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(contact_);
        }

        /**
         * <code>string contact = 4 ;</code>
         *
         * @param value The contact to set.
         */
        private void setContact(
                String value) {
            value.getClass();

            contact_ = value;
        }

        /**
         * <code>string contact = 4 ;</code>
         */
        private void clearContact() {

            contact_ = getDefaultInstance().getContact();
        }

        /**
         * <code>string contact = 4 ;</code>
         *
         * @param value The bytes for contact to set.
         */
        private void setContactBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            contact_ = value.toStringUtf8();

        }

        public static final int EXTRA_FIELD_NUMBER = 5;
        @SuppressWarnings("serial")
        private String extra_;

        /**
         * <code>string extra = 5 ;</code>
         *
         * @return The extra.
         */
        @Override
        public String getExtra() {
            return extra_;
        }

        /**
         * <code>string extra = 5 ;</code>
         *
         * @return The bytes for extra.
         */
        @Override
        public com.google.protobuf.ByteString
        getExtraBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(extra_);
        }

        /**
         * <code>string extra = 5 ;</code>
         *
         * @param value The extra to set.
         */
        private void setExtra(
                String value) {
            value.getClass();

            extra_ = value;
        }

        /**
         * <code>string extra = 5 ;</code>
         */
        private void clearExtra() {

            extra_ = getDefaultInstance().getExtra();
        }

        /**
         * <code>string extra = 5 ;</code>
         *
         * @param value The bytes for extra to set.
         */
        private void setExtraBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            extra_ = value.toStringUtf8();

        }

        public static final int OS_FIELD_NUMBER = 6;
        @SuppressWarnings("serial")
        private String os_;

        /**
         * <code>string os = 6 ;</code>
         *
         * @return The os.
         */
        @Override
        public String getOs() {
            return os_;
        }

        /**
         * <code>string os = 6 ;</code>
         *
         * @return The bytes for os.
         */
        @Override
        public com.google.protobuf.ByteString
        getOsBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(os_);
        }

        /**
         * <code>string os = 6 ;</code>
         *
         * @param value The os to set.
         */
        private void setOs(
                String value) {
            value.getClass();

            os_ = value;
        }

        /**
         * <code>string os = 6 ;</code>
         */
        private void clearOs() {

            os_ = getDefaultInstance().getOs();
        }

        /**
         * <code>string os = 6 ;</code>
         *
         * @param value The bytes for os to set.
         */
        private void setOsBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            os_ = value.toStringUtf8();

        }

        public static final int APPVERSION_FIELD_NUMBER = 7;
        @SuppressWarnings("serial")
        private String appVersion_;

        /**
         * <code>string appVersion = 7 ;</code>
         *
         * @return The appVersion.
         */
        @Override
        public String getAppVersion() {
            return appVersion_;
        }

        /**
         * <code>string appVersion = 7 ;</code>
         *
         * @return The bytes for appVersion.
         */
        @Override
        public com.google.protobuf.ByteString
        getAppVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(appVersion_);
        }

        /**
         * <code>string appVersion = 7 ;</code>
         *
         * @param value The appVersion to set.
         */
        private void setAppVersion(
                String value) {
            value.getClass();

            appVersion_ = value;
        }

        /**
         * <code>string appVersion = 7 ;</code>
         */
        private void clearAppVersion() {

            appVersion_ = getDefaultInstance().getAppVersion();
        }

        /**
         * <code>string appVersion = 7 ;</code>
         *
         * @param value The bytes for appVersion to set.
         */
        private void setAppVersionBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            appVersion_ = value.toStringUtf8();

        }

        public static final int OSVERSION_FIELD_NUMBER = 8;
        @SuppressWarnings("serial")
        private String osVersion_;

        /**
         * <code>string osVersion = 8 ;</code>
         *
         * @return The osVersion.
         */
        @Override
        public String getOsVersion() {
            return osVersion_;
        }

        /**
         * <code>string osVersion = 8 ;</code>
         *
         * @return The bytes for osVersion.
         */
        @Override
        public com.google.protobuf.ByteString
        getOsVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(osVersion_);
        }

        /**
         * <code>string osVersion = 8 ;</code>
         *
         * @param value The osVersion to set.
         */
        private void setOsVersion(
                String value) {
            value.getClass();

            osVersion_ = value;
        }

        /**
         * <code>string osVersion = 8 ;</code>
         */
        private void clearOsVersion() {

            osVersion_ = getDefaultInstance().getOsVersion();
        }

        /**
         * <code>string osVersion = 8 ;</code>
         *
         * @param value The bytes for osVersion to set.
         */
        private void setOsVersionBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            osVersion_ = value.toStringUtf8();

        }

        public static final int OBJID_FIELD_NUMBER = 9;
        private long objId_;

        /**
         * @return The objId.
         */
        @Override
        public long getObjId() {
            return objId_;
        }

        /**
         * @param value The objId to set.
         */
        private void setObjId(long value) {

            objId_ = value;
        }

        private void clearObjId() {

            objId_ = 0L;
        }

        public static FeedbackReq parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FeedbackReq parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FeedbackReq parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FeedbackReq parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FeedbackReq parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FeedbackReq parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FeedbackReq parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FeedbackReq parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FeedbackReq parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static FeedbackReq parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FeedbackReq parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FeedbackReq parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(FeedbackReq prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static FeedbackReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<FeedbackReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FeedbackReq();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "type_",
                            "content_",
                            "pic_",
                            "contact_",
                            "extra_",
                            "os_",
                            "appVersion_",
                            "osVersion_",
                            "objId_",
                    };
                    String info =
                            "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0001\u0000\u0001\u0004\u0002\u0208" +
                                    "\u0003\u021a\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208\b" +
                                    "\u0208\t\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<FeedbackReq> parser = PARSER;
                    if (parser == null) {
                        synchronized (FeedbackReq.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<FeedbackReq>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final FeedbackReq DEFAULT_INSTANCE;

        static {
            FeedbackReq defaultInstance = new FeedbackReq();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    FeedbackReq.class, defaultInstance);
        }

        private static volatile com.google.protobuf.Parser<FeedbackReq> PARSER;

        /**
         * Protobuf type {@code FeedbackReq}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        FeedbackReq, Builder> implements
                FeedbackReqOrBuilder {
            // Construct using
            // com.teldetix.aclib.proto.ACMonitorRpc.FeedbackReq.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * @return The type.
             */
            @Override
            public int getType() {
                return instance.getType();
            }

            /**
             * @param value The type to set.
             * @return This builder for chaining.
             */
            public Builder setType(int value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            /**
             * @return This builder for chaining.
             */
            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }


            /**
             * <code>string content = 2 ;</code>
             *
             * @return The content.
             */
            @Override
            public String getContent() {
                return instance.getContent();
            }

            /**
             * <code>string content = 2 ;</code>
             *
             * @return The bytes for content.
             */
            @Override
            public com.google.protobuf.ByteString
            getContentBytes() {
                return instance.getContentBytes();
            }

            /**
             * <code>string content = 2 ;</code>
             *
             * @param value The content to set.
             * @return This builder for chaining.
             */
            public Builder setContent(
                    String value) {
                copyOnWrite();
                instance.setContent(value);
                return this;
            }

            /**
             * <code>string content = 2 ;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearContent() {
                copyOnWrite();
                instance.clearContent();
                return this;
            }

            /**
             * <code>string content = 2 ;</code>
             *
             * @param value The bytes for content to set.
             * @return This builder for chaining.
             */
            public Builder setContentBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setContentBytes(value);
                return this;
            }


            /**
             * <code>repeated string pic = 3 ;</code>
             *
             * @return A list containing the pic.
             */
            @Override
            public java.util.List<String>
            getPicList() {
                return java.util.Collections.unmodifiableList(
                        instance.getPicList());
            }

            /**
             * <code>repeated string pic = 3 ;</code>
             *
             * @return The count of pic.
             */
            @Override
            public int getPicCount() {
                return instance.getPicCount();
            }

            /**
             * <code>repeated string pic = 3 ;</code>
             *
             * @param index The index of the element to return.
             * @return The pic at the given index.
             */
            @Override
            public String getPic(int index) {
                return instance.getPic(index);
            }

            /**
             * <code>repeated string pic = 3 ;</code>
             *
             * @param index The index of the value to return.
             * @return The bytes of the pic at the given index.
             */
            @Override
            public com.google.protobuf.ByteString
            getPicBytes(int index) {
                return instance.getPicBytes(index);
            }

            /**
             * <code>repeated string pic = 3 ;</code>
             *
             * @param index The index to set the value at.
             * @param value The pic to set.
             * @return This builder for chaining.
             */
            public Builder setPic(
                    int index, String value) {
                copyOnWrite();
                instance.setPic(index, value);
                return this;
            }

            /**
             * <code>repeated string pic = 3 ;</code>
             *
             * @param value The pic to add.
             * @return This builder for chaining.
             */
            public Builder addPic(
                    String value) {
                copyOnWrite();
                instance.addPic(value);
                return this;
            }

            /**
             * <code>repeated string pic = 3 ;</code>
             *
             * @param values The pic to add.
             * @return This builder for chaining.
             */
            public Builder addAllPic(
                    Iterable<String> values) {
                copyOnWrite();
                instance.addAllPic(values);
                return this;
            }

            /**
             * <code>repeated string pic = 3 ;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearPic() {
                copyOnWrite();
                instance.clearPic();
                return this;
            }

            /**
             * <code>repeated string pic = 3 ;</code>
             *
             * @param value The bytes of the pic to add.
             * @return This builder for chaining.
             */
            public Builder addPicBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.addPicBytes(value);
                return this;
            }


            /**
             * <code>string contact = 4 ;</code>
             *
             * @return The contact.
             */
            @Override
            public String getContact() {
                return instance.getContact();
            }

            /**
             * <code>string contact = 4 ;</code>
             *
             * @return The bytes for contact.
             */
            @Override
            public com.google.protobuf.ByteString
            getContactBytes() {
                return instance.getContactBytes();
            }

            /**
             * <code>string contact = 4 ;</code>
             *
             * @param value The contact to set.
             * @return This builder for chaining.
             */
            public Builder setContact(
                    String value) {
                copyOnWrite();
                instance.setContact(value);
                return this;
            }

            /**
             * <code>string contact = 4 ;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearContact() {
                copyOnWrite();
                instance.clearContact();
                return this;
            }

            /**
             * <code>string contact = 4 ;</code>
             *
             * @param value The bytes for contact to set.
             * @return This builder for chaining.
             */
            public Builder setContactBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setContactBytes(value);
                return this;
            }


            /**
             * <code>string extra = 5 ;</code>
             *
             * @return The extra.
             */
            @Override
            public String getExtra() {
                return instance.getExtra();
            }

            /**
             * <code>string extra = 5 ;</code>
             *
             * @return The bytes for extra.
             */
            @Override
            public com.google.protobuf.ByteString
            getExtraBytes() {
                return instance.getExtraBytes();
            }

            /**
             * <code>string extra = 5 ;</code>
             *
             * @param value The extra to set.
             * @return This builder for chaining.
             */
            public Builder setExtra(
                    String value) {
                copyOnWrite();
                instance.setExtra(value);
                return this;
            }

            /**
             * <code>string extra = 5 ;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearExtra() {
                copyOnWrite();
                instance.clearExtra();
                return this;
            }

            /**
             * <code>string extra = 5 ;</code>
             *
             * @param value The bytes for extra to set.
             * @return This builder for chaining.
             */
            public Builder setExtraBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setExtraBytes(value);
                return this;
            }


            /**
             * <code>string os = 6 ;</code>
             *
             * @return The os.
             */
            @Override
            public String getOs() {
                return instance.getOs();
            }

            /**
             * <code>string os = 6 ;</code>
             *
             * @return The bytes for os.
             */
            @Override
            public com.google.protobuf.ByteString
            getOsBytes() {
                return instance.getOsBytes();
            }

            /**
             * <code>string os = 6 ;</code>
             *
             * @param value The os to set.
             * @return This builder for chaining.
             */
            public Builder setOs(
                    String value) {
                copyOnWrite();
                instance.setOs(value);
                return this;
            }

            /**
             * <code>string os = 6 ;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearOs() {
                copyOnWrite();
                instance.clearOs();
                return this;
            }

            /**
             * <code>string os = 6 ;</code>
             *
             * @param value The bytes for os to set.
             * @return This builder for chaining.
             */
            public Builder setOsBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setOsBytes(value);
                return this;
            }


            /**
             * <code>string appVersion = 7 ;</code>
             *
             * @return The appVersion.
             */
            @Override
            public String getAppVersion() {
                return instance.getAppVersion();
            }

            /**
             * <code>string appVersion = 7 ;</code>
             *
             * @return The bytes for appVersion.
             */
            @Override
            public com.google.protobuf.ByteString
            getAppVersionBytes() {
                return instance.getAppVersionBytes();
            }

            /**
             * <code>string appVersion = 7 ;</code>
             *
             * @param value The appVersion to set.
             * @return This builder for chaining.
             */
            public Builder setAppVersion(
                    String value) {
                copyOnWrite();
                instance.setAppVersion(value);
                return this;
            }

            /**
             * <code>string appVersion = 7 ;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearAppVersion() {
                copyOnWrite();
                instance.clearAppVersion();
                return this;
            }

            /**
             * <code>string appVersion = 7 ;</code>
             *
             * @param value The bytes for appVersion to set.
             * @return This builder for chaining.
             */
            public Builder setAppVersionBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAppVersionBytes(value);
                return this;
            }


            /**
             * <code>string osVersion = 8 ;</code>
             *
             * @return The osVersion.
             */
            @Override
            public String getOsVersion() {
                return instance.getOsVersion();
            }

            /**
             * <code>string osVersion = 8 ;</code>
             *
             * @return The bytes for osVersion.
             */
            @Override
            public com.google.protobuf.ByteString
            getOsVersionBytes() {
                return instance.getOsVersionBytes();
            }

            /**
             * <code>string osVersion = 8 ;</code>
             *
             * @param value The osVersion to set.
             * @return This builder for chaining.
             */
            public Builder setOsVersion(
                    String value) {
                copyOnWrite();
                instance.setOsVersion(value);
                return this;
            }

            /**
             * <code>string osVersion = 8 ;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearOsVersion() {
                copyOnWrite();
                instance.clearOsVersion();
                return this;
            }

            /**
             * <code>string osVersion = 8 ;</code>
             *
             * @param value The bytes for osVersion to set.
             * @return This builder for chaining.
             */
            public Builder setOsVersionBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setOsVersionBytes(value);
                return this;
            }


            /**
             * @return The objId.
             */
            @Override
            public long getObjId() {
                return instance.getObjId();
            }

            /**
             * @param value The objId to set.
             * @return This builder for chaining.
             */
            public Builder setObjId(long value) {
                copyOnWrite();
                instance.setObjId(value);
                return this;
            }

            /**
             * @return This builder for chaining.
             */
            public Builder clearObjId() {
                copyOnWrite();
                instance.clearObjId();
                return this;
            }
        }
    }

    public interface FeedbackRespOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * @return The errorCode.
         */
        int getErrorCode();

        /**
         * <code>string errorMessage = 2 ;</code>
         *
         * @return The errorMessage.
         */
        String getErrorMessage();

        /**
         * <code>string errorMessage = 2 ;</code>
         *
         * @return The bytes for errorMessage.
         */
        com.google.protobuf.ByteString
        getErrorMessageBytes();
    }

    /**
     * Protobuf type {@code FeedbackResp}
     */
    public static final class FeedbackResp extends
            com.google.protobuf.GeneratedMessageLite<
                    FeedbackResp, FeedbackResp.Builder> implements
            FeedbackRespOrBuilder {
        private FeedbackResp() {
            errorMessage_ = "";
        }

        public static final int ERRORCODE_FIELD_NUMBER = 1;
        private int errorCode_;

        /**
         * @return The errorCode.
         */
        @Override
        public int getErrorCode() {
            return errorCode_;
        }

        /**
         * @param value The errorCode to set.
         */
        private void setErrorCode(int value) {

            errorCode_ = value;
        }

        private void clearErrorCode() {

            errorCode_ = 0;
        }

        public static final int ERRORMESSAGE_FIELD_NUMBER = 2;
        @SuppressWarnings("serial")
        private String errorMessage_;

        /**
         * <code>string errorMessage = 2 ;</code>
         *
         * @return The errorMessage.
         */
        @Override
        public String getErrorMessage() {
            return errorMessage_;
        }

        /**
         * <code>string errorMessage = 2 ;</code>
         *
         * @return The bytes for errorMessage.
         */
        @Override
        public com.google.protobuf.ByteString
        getErrorMessageBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(errorMessage_);
        }

        /**
         * <code>string errorMessage = 2 ;</code>
         *
         * @param value The errorMessage to set.
         */
        private void setErrorMessage(
                String value) {
            value.getClass();

            errorMessage_ = value;
        }

        /**
         * <code>string errorMessage = 2 ;</code>
         */
        private void clearErrorMessage() {

            errorMessage_ = getDefaultInstance().getErrorMessage();
        }

        /**
         * <code>string errorMessage = 2 ;</code>
         *
         * @param value The bytes for errorMessage to set.
         */
        private void setErrorMessageBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            errorMessage_ = value.toStringUtf8();

        }

        public static FeedbackResp parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FeedbackResp parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FeedbackResp parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FeedbackResp parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FeedbackResp parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FeedbackResp parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FeedbackResp parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FeedbackResp parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FeedbackResp parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static FeedbackResp parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FeedbackResp parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FeedbackResp parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(FeedbackResp prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static FeedbackResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<FeedbackResp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FeedbackResp();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "errorCode_",
                            "errorMessage_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<FeedbackResp> parser = PARSER;
                    if (parser == null) {
                        synchronized (FeedbackResp.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<FeedbackResp>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final FeedbackResp DEFAULT_INSTANCE;

        static {
            FeedbackResp defaultInstance = new FeedbackResp();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    FeedbackResp.class, defaultInstance);
        }

        private static volatile com.google.protobuf.Parser<FeedbackResp> PARSER;

        /**
         * Protobuf type {@code FeedbackResp}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        FeedbackResp, Builder> implements
                FeedbackRespOrBuilder {
            // Construct using
            // com.teldetix.aclib.proto.ACMonitorRpc.FeedbackResp.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * @return The errorCode.
             */
            @Override
            public int getErrorCode() {
                return instance.getErrorCode();
            }

            /**
             * @param value The errorCode to set.
             * @return This builder for chaining.
             */
            public Builder setErrorCode(int value) {
                copyOnWrite();
                instance.setErrorCode(value);
                return this;
            }

            /**
             * @return This builder for chaining.
             */
            public Builder clearErrorCode() {
                copyOnWrite();
                instance.clearErrorCode();
                return this;
            }


            /**
             * <code>string errorMessage = 2 ;</code>
             *
             * @return The errorMessage.
             */
            @Override
            public String getErrorMessage() {
                return instance.getErrorMessage();
            }

            /**
             * <code>string errorMessage = 2 ;</code>
             *
             * @return The bytes for errorMessage.
             */
            @Override
            public com.google.protobuf.ByteString
            getErrorMessageBytes() {
                return instance.getErrorMessageBytes();
            }

            /**
             * <code>string errorMessage = 2 ;</code>
             *
             * @param value The errorMessage to set.
             * @return This builder for chaining.
             */
            public Builder setErrorMessage(
                    String value) {
                copyOnWrite();
                instance.setErrorMessage(value);
                return this;
            }

            /**
             * <code>string errorMessage = 2 ;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearErrorMessage() {
                copyOnWrite();
                instance.clearErrorMessage();
                return this;
            }

            /**
             * <code>string errorMessage = 2 ;</code>
             *
             * @param value The bytes for errorMessage to set.
             * @return This builder for chaining.
             */
            public Builder setErrorMessageBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setErrorMessageBytes(value);
                return this;
            }
        }
    }

    public interface SendAppLogWithSignInStatusReqOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>string code = 1 ;</code>
         *
         * @return The code.
         */
        String getCode();

        /**
         * <code>string code = 1 ;</code>
         *
         * @return The bytes for code.
         */
        com.google.protobuf.ByteString
        getCodeBytes();

        /**
         * <code>string message = 2 ;</code>
         *
         * @return The message.
         */
        String getMessage();

        /**
         * <code>string message = 2 ;</code>
         *
         * @return The bytes for message.
         */
        com.google.protobuf.ByteString
        getMessageBytes();

        /**
         * <code>string buildVersion = 3 ;</code>
         *
         * @return The buildVersion.
         */
        String getBuildVersion();

        /**
         * <code>string buildVersion = 3 ;</code>
         *
         * @return The bytes for buildVersion.
         */
        com.google.protobuf.ByteString
        getBuildVersionBytes();

        /**
         * @return The logType.
         */
        int getLogType();

        /**
         * <code>string exceptionInfo = 5 ;</code>
         *
         * @return The exceptionInfo.
         */
        String getExceptionInfo();

        /**
         * <code>string exceptionInfo = 5 ;</code>
         *
         * @return The bytes for exceptionInfo.
         */
        com.google.protobuf.ByteString
        getExceptionInfoBytes();
    }

    /**
     * Protobuf type {@code SendAppLogWithSignInStatusReq}
     */
    public static final class SendAppLogWithSignInStatusReq extends
            com.google.protobuf.GeneratedMessageLite<
                    SendAppLogWithSignInStatusReq, SendAppLogWithSignInStatusReq.Builder> implements
            SendAppLogWithSignInStatusReqOrBuilder {
        private SendAppLogWithSignInStatusReq() {
            code_ = "";
            message_ = "";
            buildVersion_ = "";
            exceptionInfo_ = "";
        }

        public static final int CODE_FIELD_NUMBER = 1;
        @SuppressWarnings("serial")
        private String code_;

        /**
         * <code>string code = 1 ;</code>
         *
         * @return The code.
         */
        @Override
        public String getCode() {
            return code_;
        }

        /**
         * <code>string code = 1 ;</code>
         *
         * @return The bytes for code.
         */
        @Override
        public com.google.protobuf.ByteString
        getCodeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(code_);
        }

        /**
         * <code>string code = 1 ;</code>
         *
         * @param value The code to set.
         */
        private void setCode(
                String value) {
            value.getClass();

            code_ = value;
        }

        /**
         * <code>string code = 1 ;</code>
         */
        private void clearCode() {

            code_ = getDefaultInstance().getCode();
        }

        /**
         * <code>string code = 1 ;</code>
         *
         * @param value The bytes for code to set.
         */
        private void setCodeBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            code_ = value.toStringUtf8();

        }

        public static final int MESSAGE_FIELD_NUMBER = 2;
        @SuppressWarnings("serial")
        private String message_;

        /**
         * <code>string message = 2 ;</code>
         *
         * @return The message.
         */
        @Override
        public String getMessage() {
            return message_;
        }

        /**
         * <code>string message = 2 ;</code>
         *
         * @return The bytes for message.
         */
        @Override
        public com.google.protobuf.ByteString
        getMessageBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(message_);
        }

        /**
         * <code>string message = 2 ;</code>
         *
         * @param value The message to set.
         */
        private void setMessage(
                String value) {
            value.getClass();

            message_ = value;
        }

        /**
         * <code>string message = 2 ;</code>
         */
        private void clearMessage() {

            message_ = getDefaultInstance().getMessage();
        }

        /**
         * <code>string message = 2 ;</code>
         *
         * @param value The bytes for message to set.
         */
        private void setMessageBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            message_ = value.toStringUtf8();

        }

        public static final int BUILDVERSION_FIELD_NUMBER = 3;
        @SuppressWarnings("serial")
        private String buildVersion_;

        /**
         * <code>string buildVersion = 3 ;</code>
         *
         * @return The buildVersion.
         */
        @Override
        public String getBuildVersion() {
            return buildVersion_;
        }

        /**
         * <code>string buildVersion = 3 ;</code>
         *
         * @return The bytes for buildVersion.
         */
        @Override
        public com.google.protobuf.ByteString
        getBuildVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(buildVersion_);
        }

        /**
         * <code>string buildVersion = 3 ;</code>
         *
         * @param value The buildVersion to set.
         */
        private void setBuildVersion(
                String value) {
            value.getClass();

            buildVersion_ = value;
        }

        /**
         * <code>string buildVersion = 3 ;</code>
         */
        private void clearBuildVersion() {

            buildVersion_ = getDefaultInstance().getBuildVersion();
        }

        /**
         * <code>string buildVersion = 3 ;</code>
         *
         * @param value The bytes for buildVersion to set.
         */
        private void setBuildVersionBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            buildVersion_ = value.toStringUtf8();

        }

        public static final int LOGTYPE_FIELD_NUMBER = 4;
        private int logType_;

        /**
         * @return The logType.
         */
        @Override
        public int getLogType() {
            return logType_;
        }

        /**
         * @param value The logType to set.
         */
        private void setLogType(int value) {

            logType_ = value;
        }

        private void clearLogType() {

            logType_ = 0;
        }

        public static final int EXCEPTIONINFO_FIELD_NUMBER = 5;
        @SuppressWarnings("serial")
        private String exceptionInfo_;

        /**
         * <code>string exceptionInfo = 5 ;</code>
         *
         * @return The exceptionInfo.
         */
        @Override
        public String getExceptionInfo() {
            return exceptionInfo_;
        }

        /**
         * <code>string exceptionInfo = 5 ;</code>
         *
         * @return The bytes for exceptionInfo.
         */
        @Override
        public com.google.protobuf.ByteString
        getExceptionInfoBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(exceptionInfo_);
        }

        /**
         * <code>string exceptionInfo = 5 ;</code>
         *
         * @param value The exceptionInfo to set.
         */
        private void setExceptionInfo(
                String value) {
            value.getClass();

            exceptionInfo_ = value;
        }

        /**
         * <code>string exceptionInfo = 5 ;</code>
         */
        private void clearExceptionInfo() {

            exceptionInfo_ = getDefaultInstance().getExceptionInfo();
        }

        /**
         * <code>string exceptionInfo = 5 ;</code>
         *
         * @param value The bytes for exceptionInfo to set.
         */
        private void setExceptionInfoBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            exceptionInfo_ = value.toStringUtf8();

        }

        public static SendAppLogWithSignInStatusReq parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SendAppLogWithSignInStatusReq parseDelimitedFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static SendAppLogWithSignInStatusReq parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SendAppLogWithSignInStatusReq prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static SendAppLogWithSignInStatusReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<SendAppLogWithSignInStatusReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SendAppLogWithSignInStatusReq();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "code_",
                            "message_",
                            "buildVersion_",
                            "logType_",
                            "exceptionInfo_",
                    };
                    String info =
                            "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208" +
                                    "\u0002\u0208\u0003\u0208\u0004\u0004\u0005\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<SendAppLogWithSignInStatusReq> parser = PARSER;
                    if (parser == null) {
                        synchronized (SendAppLogWithSignInStatusReq.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SendAppLogWithSignInStatusReq>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final SendAppLogWithSignInStatusReq DEFAULT_INSTANCE;

        static {
            SendAppLogWithSignInStatusReq defaultInstance = new SendAppLogWithSignInStatusReq();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    SendAppLogWithSignInStatusReq.class, defaultInstance);
        }

        private static volatile com.google.protobuf.Parser<SendAppLogWithSignInStatusReq> PARSER;

        /**
         * Protobuf type {@code SendAppLogWithSignInStatusReq}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        SendAppLogWithSignInStatusReq, Builder> implements
                SendAppLogWithSignInStatusReqOrBuilder {
            // Construct using
            // com.teldetix.aclib.proto.ACMonitorRpc.SendAppLogWithSignInStatusReq.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string code = 1 ;</code>
             *
             * @return The code.
             */
            @Override
            public String getCode() {
                return instance.getCode();
            }

            /**
             * <code>string code = 1 ;</code>
             *
             * @return The bytes for code.
             */
            @Override
            public com.google.protobuf.ByteString
            getCodeBytes() {
                return instance.getCodeBytes();
            }

            /**
             * <code>string code = 1 ;</code>
             *
             * @param value The code to set.
             * @return This builder for chaining.
             */
            public Builder setCode(
                    String value) {
                copyOnWrite();
                instance.setCode(value);
                return this;
            }

            /**
             * <code>string code = 1 ;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }

            /**
             * <code>string code = 1 ;</code>
             *
             * @param value The bytes for code to set.
             * @return This builder for chaining.
             */
            public Builder setCodeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setCodeBytes(value);
                return this;
            }


            /**
             * <code>string message = 2 ;</code>
             *
             * @return The message.
             */
            @Override
            public String getMessage() {
                return instance.getMessage();
            }

            /**
             * <code>string message = 2 ;</code>
             *
             * @return The bytes for message.
             */
            @Override
            public com.google.protobuf.ByteString
            getMessageBytes() {
                return instance.getMessageBytes();
            }

            /**
             * <code>string message = 2 ;</code>
             *
             * @param value The message to set.
             * @return This builder for chaining.
             */
            public Builder setMessage(
                    String value) {
                copyOnWrite();
                instance.setMessage(value);
                return this;
            }

            /**
             * <code>string message = 2 ;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearMessage() {
                copyOnWrite();
                instance.clearMessage();
                return this;
            }

            /**
             * <code>string message = 2 ;</code>
             *
             * @param value The bytes for message to set.
             * @return This builder for chaining.
             */
            public Builder setMessageBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setMessageBytes(value);
                return this;
            }


            /**
             * <code>string buildVersion = 3 ;</code>
             *
             * @return The buildVersion.
             */
            @Override
            public String getBuildVersion() {
                return instance.getBuildVersion();
            }

            /**
             * <code>string buildVersion = 3 ;</code>
             *
             * @return The bytes for buildVersion.
             */
            @Override
            public com.google.protobuf.ByteString
            getBuildVersionBytes() {
                return instance.getBuildVersionBytes();
            }

            /**
             * <code>string buildVersion = 3 ;</code>
             *
             * @param value The buildVersion to set.
             * @return This builder for chaining.
             */
            public Builder setBuildVersion(
                    String value) {
                copyOnWrite();
                instance.setBuildVersion(value);
                return this;
            }

            /**
             * <code>string buildVersion = 3 ;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearBuildVersion() {
                copyOnWrite();
                instance.clearBuildVersion();
                return this;
            }

            /**
             * <code>string buildVersion = 3 ;</code>
             *
             * @param value The bytes for buildVersion to set.
             * @return This builder for chaining.
             */
            public Builder setBuildVersionBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBuildVersionBytes(value);
                return this;
            }


            /**
             * @return The logType.
             */
            @Override
            public int getLogType() {
                return instance.getLogType();
            }

            /**
             * @param value The logType to set.
             * @return This builder for chaining.
             */
            public Builder setLogType(int value) {
                copyOnWrite();
                instance.setLogType(value);
                return this;
            }

            /**
             * @return This builder for chaining.
             */
            public Builder clearLogType() {
                copyOnWrite();
                instance.clearLogType();
                return this;
            }


            /**
             * <code>string exceptionInfo = 5 ;</code>
             *
             * @return The exceptionInfo.
             */
            @Override
            public String getExceptionInfo() {
                return instance.getExceptionInfo();
            }

            /**
             * <code>string exceptionInfo = 5 ;</code>
             *
             * @return The bytes for exceptionInfo.
             */
            @Override
            public com.google.protobuf.ByteString
            getExceptionInfoBytes() {
                return instance.getExceptionInfoBytes();
            }

            /**
             * <code>string exceptionInfo = 5 ;</code>
             *
             * @param value The exceptionInfo to set.
             * @return This builder for chaining.
             */
            public Builder setExceptionInfo(
                    String value) {
                copyOnWrite();
                instance.setExceptionInfo(value);
                return this;
            }

            /**
             * <code>string exceptionInfo = 5 ;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearExceptionInfo() {
                copyOnWrite();
                instance.clearExceptionInfo();
                return this;
            }

            /**
             * <code>string exceptionInfo = 5 ;</code>
             *
             * @param value The bytes for exceptionInfo to set.
             * @return This builder for chaining.
             */
            public Builder setExceptionInfoBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setExceptionInfoBytes(value);
                return this;
            }
        }
    }

    public interface SendAppLogWithSignInStatusRespOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * @return The errorCode.
         */
        int getErrorCode();

        /**
         * <code>string errorMessage = 2 ;</code>
         *
         * @return The errorMessage.
         */
        String getErrorMessage();

        /**
         * <code>string errorMessage = 2 ;</code>
         *
         * @return The bytes for errorMessage.
         */
        com.google.protobuf.ByteString
        getErrorMessageBytes();
    }

    /**
     * Protobuf type {@code SendAppLogWithSignInStatusResp}
     */
    public static final class SendAppLogWithSignInStatusResp extends
            com.google.protobuf.GeneratedMessageLite<
                    SendAppLogWithSignInStatusResp, SendAppLogWithSignInStatusResp.Builder> implements
            SendAppLogWithSignInStatusRespOrBuilder {
        private SendAppLogWithSignInStatusResp() {
            errorMessage_ = "";
        }

        public static final int ERRORCODE_FIELD_NUMBER = 1;
        private int errorCode_;

        /**
         * @return The errorCode.
         */
        @Override
        public int getErrorCode() {
            return errorCode_;
        }

        /**
         * @param value The errorCode to set.
         */
        private void setErrorCode(int value) {

            errorCode_ = value;
        }

        private void clearErrorCode() {

            errorCode_ = 0;
        }

        public static final int ERRORMESSAGE_FIELD_NUMBER = 2;
        @SuppressWarnings("serial")
        private String errorMessage_;

        /**
         * <code>string errorMessage = 2 ;</code>
         *
         * @return The errorMessage.
         */
        @Override
        public String getErrorMessage() {
            return errorMessage_;
        }

        /**
         * <code>string errorMessage = 2 ;</code>
         *
         * @return The bytes for errorMessage.
         */
        @Override
        public com.google.protobuf.ByteString
        getErrorMessageBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(errorMessage_);
        }

        /**
         * <code>string errorMessage = 2 ;</code>
         *
         * @param value The errorMessage to set.
         */
        private void setErrorMessage(
                String value) {
            value.getClass();

            errorMessage_ = value;
        }

        /**
         * <code>string errorMessage = 2 ;</code>
         */
        private void clearErrorMessage() {

            errorMessage_ = getDefaultInstance().getErrorMessage();
        }

        /**
         * <code>string errorMessage = 2 ;</code>
         *
         * @param value The bytes for errorMessage to set.
         */
        private void setErrorMessageBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            errorMessage_ = value.toStringUtf8();

        }

        public static SendAppLogWithSignInStatusResp parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SendAppLogWithSignInStatusResp parseDelimitedFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static SendAppLogWithSignInStatusResp parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SendAppLogWithSignInStatusResp prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static SendAppLogWithSignInStatusResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<SendAppLogWithSignInStatusResp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SendAppLogWithSignInStatusResp();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "errorCode_",
                            "errorMessage_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<SendAppLogWithSignInStatusResp> parser = PARSER;
                    if (parser == null) {
                        synchronized (SendAppLogWithSignInStatusResp.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SendAppLogWithSignInStatusResp>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final SendAppLogWithSignInStatusResp DEFAULT_INSTANCE;

        static {
            SendAppLogWithSignInStatusResp defaultInstance = new SendAppLogWithSignInStatusResp();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    SendAppLogWithSignInStatusResp.class, defaultInstance);
        }

        private static volatile com.google.protobuf.Parser<SendAppLogWithSignInStatusResp> PARSER;

        /**
         * Protobuf type {@code SendAppLogWithSignInStatusResp}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        SendAppLogWithSignInStatusResp, Builder> implements
                SendAppLogWithSignInStatusRespOrBuilder {
            // Construct using
            // com.teldetix.aclib.proto.ACMonitorRpc.SendAppLogWithSignInStatusResp.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * @return The errorCode.
             */
            @Override
            public int getErrorCode() {
                return instance.getErrorCode();
            }

            /**
             * @param value The errorCode to set.
             * @return This builder for chaining.
             */
            public Builder setErrorCode(int value) {
                copyOnWrite();
                instance.setErrorCode(value);
                return this;
            }

            /**
             * @return This builder for chaining.
             */
            public Builder clearErrorCode() {
                copyOnWrite();
                instance.clearErrorCode();
                return this;
            }


            /**
             * <code>string errorMessage = 2 ;</code>
             *
             * @return The errorMessage.
             */
            @Override
            public String getErrorMessage() {
                return instance.getErrorMessage();
            }

            /**
             * <code>string errorMessage = 2 ;</code>
             *
             * @return The bytes for errorMessage.
             */
            @Override
            public com.google.protobuf.ByteString
            getErrorMessageBytes() {
                return instance.getErrorMessageBytes();
            }

            /**
             * <code>string errorMessage = 2 ;</code>
             *
             * @param value The errorMessage to set.
             * @return This builder for chaining.
             */
            public Builder setErrorMessage(
                    String value) {
                copyOnWrite();
                instance.setErrorMessage(value);
                return this;
            }

            /**
             * <code>string errorMessage = 2 ;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearErrorMessage() {
                copyOnWrite();
                instance.clearErrorMessage();
                return this;
            }

            /**
             * <code>string errorMessage = 2 ;</code>
             *
             * @param value The bytes for errorMessage to set.
             * @return This builder for chaining.
             */
            public Builder setErrorMessageBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setErrorMessageBytes(value);
                return this;
            }
        }
    }
}
