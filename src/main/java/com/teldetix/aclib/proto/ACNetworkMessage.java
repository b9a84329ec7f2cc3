package com.teldetix.aclib.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/*
* @Description: 网络协议层消息
*/
public final class ACNetworkMessage {
    private ACNetworkMessage() {
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public  static  final  class  SGNetworkResponse extends
            GeneratedMessageLite<
                    SGNetworkResponse, SGNetworkResponse.Builder> implements
            SGNetworkResponseOrBuilder {
        private SGNetworkResponse() {
            body_ = com.google.protobuf.ByteString.EMPTY;
            token_ = "";
        }
        public static final int MESSAGESEQ_FIELD_NUMBER = 2;
        private long messageSeq_;
        @Override
        public long getMessageSeq() {
            return messageSeq_;
        }
        private void setMessageSeq(long value) {

            messageSeq_ = value;
        }
        private void clearMessageSeq() {

            messageSeq_ = 0L;
        }

        public static final int DEVICEID_FIELD_NUMBER = 3;
        private long deviceId_;
        @Override
        public long getDeviceId() {
            return deviceId_;
        }
        private void setDeviceId(long value) {

            deviceId_ = value;
        }
        private  void clearDeviceId() {

            deviceId_ = 0L;
        }

        public static final int UID_FIELD_NUMBER = 5;
        private long uid_;
        @Override
        public  long getUid() {
            return uid_;
        }
        private  void setUid(long value) {

            uid_ = value;
        }
        private  void clearUid() {

            uid_ = 0L;
        }

        public static final int PROTOCOLVERSION_FIELD_NUMBER = 6;
        private int protocolVersion_;
        @Override
        public  int getProtocolVersion() {
            return protocolVersion_;
        }
        private  void setProtocolVersion(int value) {

            protocolVersion_ = value;
        }
        private  void clearProtocolVersion() {

            protocolVersion_ = 0;
        }

        public static final int BODY_FIELD_NUMBER = 8;
        private com.google.protobuf.ByteString body_;
        @Override
        public  com.google.protobuf.ByteString getBody() {
            return body_;
        }
        private  void setBody(com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            body_ = value;
        }
        private  void clearBody() {

            body_ = getDefaultInstance().getBody();
        }

        public static final int TOKEN_FIELD_NUMBER = 9;
        private java.lang.String token_;

        @Override
        public  java.lang.String getToken() {
            return token_;
        }

        @Override
        public  com.google.protobuf.ByteString
        getTokenBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(token_);
        }
        private  void setToken(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            token_ = value;
        }
        private  void clearToken() {

            token_ = getDefaultInstance().getToken();
        }
        private  void setTokenBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            token_ = value.toStringUtf8();
        }

        public static final int CODE_FIELD_NUMBER = 10;
        private int code_;
        @Override
        public  int getCode() {
            return code_;
        }
        private  void setCode(int value) {

            code_ = value;
        }
        private  void clearCode() {

            code_ = 0;
        }

        // Mutators the Builder applies to its instance after copyOnWrite().
        static void clearBodyOf(SGNetworkResponse response) {
            response.clearBody();
        }

        static void clearCodeOf(SGNetworkResponse response) {
            response.clearCode();
        }

        static void clearDeviceIdOf(SGNetworkResponse response) {
            response.clearDeviceId();
        }

        static void clearMessageSeqOf(SGNetworkResponse response) {
            response.clearMessageSeq();
        }

        static void clearProtocolVersionOf(SGNetworkResponse response) {
            response.clearProtocolVersion();
        }

        static void clearTokenOf(SGNetworkResponse response) {
            response.clearToken();
        }

        static void clearUidOf(SGNetworkResponse response) {
            response.clearUid();
        }

        static void setBodyOf(SGNetworkResponse response, ByteString value) {
            response.setBody(value);
        }

        static void setCodeOf(SGNetworkResponse response, int value) {
            response.setCode(value);
        }

        static void setDeviceIdOf(SGNetworkResponse response, long value) {
            response.setDeviceId(value);
        }

        static void setMessageSeqOf(SGNetworkResponse response, long value) {
            response.setMessageSeq(value);
        }

        static void setProtocolVersionOf(SGNetworkResponse response, int value) {
            response.setProtocolVersion(value);
        }

        static void setTokenOf(SGNetworkResponse response, String value) {
            response.setToken(value);
        }

        static void setTokenBytesOf(SGNetworkResponse response, ByteString value) {
            response.setTokenBytes(value);
        }

        static void setUidOf(SGNetworkResponse response, long value) {
            response.setUid(value);
        }

        public static SGNetworkResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static SGNetworkResponse parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SGNetworkResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static SGNetworkResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SGNetworkResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static SGNetworkResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SGNetworkResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static SGNetworkResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SGNetworkResponse parseDelimitedFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static SGNetworkResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SGNetworkResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static SGNetworkResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }


        public static SGNetworkResponse.Builder newBuilder() {
            return (SGNetworkResponse.Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static SGNetworkResponse.Builder newBuilder(SGNetworkResponse prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SGNetworkResponse, SGNetworkResponse.Builder> implements
                SGNetworkResponseOrBuilder {
            private Builder() {
                super(SGNetworkResponse.defaultInstance());
            }


            @Override
            public long getMessageSeq() {
                return instance.getMessageSeq();
            }
            public SGNetworkResponse.Builder setMessageSeq(long value) {
                copyOnWrite();
                SGNetworkResponse.setMessageSeqOf(instance, value);
                return this;
            }
            public SGNetworkResponse.Builder clearMessageSeq() { copyOnWrite();
                SGNetworkResponse.clearMessageSeqOf(instance);
                return this; }

            @Override
            public long getDeviceId() {
                return instance.getDeviceId();
            }
            public SGNetworkResponse.Builder setDeviceId(long value) {
                copyOnWrite();
                SGNetworkResponse.setDeviceIdOf(instance, value);
                return this;
            }
            public SGNetworkResponse.Builder clearDeviceId() { copyOnWrite();
                SGNetworkResponse.clearDeviceIdOf(instance);
                return this; }

            @Override
            public long getUid() {
                return instance.getUid();
            }
            public  SGNetworkResponse.Builder setUid(long value) {
                copyOnWrite();
                SGNetworkResponse.setUidOf(instance, value);
                return this;
            }
            public  SGNetworkResponse.Builder clearUid() {
                copyOnWrite();
                SGNetworkResponse.clearUidOf(instance);
                return this; }

            @Override
            public  int getProtocolVersion() {
                return instance.getProtocolVersion();
            }
            public  SGNetworkResponse.Builder setProtocolVersion(int value) {
                copyOnWrite();
                SGNetworkResponse.setProtocolVersionOf(instance, value);
                return this;
            }
            public  SGNetworkResponse.Builder clearProtocolVersion() {
                copyOnWrite();
                SGNetworkResponse.clearProtocolVersionOf(instance);
                return this; }

            @Override
            public  com.google.protobuf.ByteString getBody() {
                return instance.getBody();
            }
            public  SGNetworkResponse.Builder setBody(com.google.protobuf.ByteString value) {
                copyOnWrite();
                SGNetworkResponse.setBodyOf(instance, value);
                return this;
            }
            public  SGNetworkResponse.Builder clearBody() {
                copyOnWrite();
                SGNetworkResponse.clearBodyOf(instance);
                return this; }

            @Override
            public  java.lang.String getToken() {
                return instance.getToken();
            }
            @Override

            public  com.google.protobuf.ByteString
            getTokenBytes() {
                return instance.getTokenBytes();
            }

            public  SGNetworkResponse.Builder setToken(
                    java.lang.String value) {
                copyOnWrite();
                SGNetworkResponse.setTokenOf(instance, value);
                return this;
            }
            public  SGNetworkResponse.Builder clearToken() {
                copyOnWrite();
                SGNetworkResponse.clearTokenOf(instance);
                return this; }
            public  SGNetworkResponse.Builder setTokenBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                SGNetworkResponse.setTokenBytesOf(instance, value);
                return this;
            }

            @Override
            public  int getCode() {
                return instance.getCode();
            }
            public  SGNetworkResponse.Builder setCode(int value) {
                copyOnWrite();
                SGNetworkResponse.setCodeOf(instance, value);
                return this;
            }
            public  SGNetworkResponse.Builder clearCode() {
                copyOnWrite();
                SGNetworkResponse.clearCodeOf(instance);
                return this; }

        }
        @Override
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SGNetworkResponse();
                }
                case NEW_BUILDER: {
                    return new SGNetworkResponse.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "messageSeq_",
                            "deviceId_",
                            "uid_",
                            "protocolVersion_",
                            "body_",
                            "token_",
                            "code_",
                    };
                    String info =
                            "\u0000\u0007\u0000\u0000\u0002\n\u0007\u0000\u0000\u0000\u0002\u0002\u0003\u0002\u0005\u0002" +
                                    "\u0006\u0004\b\n\t\u0208\n\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<SGNetworkResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (SGNetworkResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SGNetworkResponse>(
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

        private static final  SGNetworkResponse DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SGNetworkResponse();
            GeneratedMessageLite.registerDefaultInstance(SGNetworkResponse.class, DEFAULT_INSTANCE);
        }

        public static SGNetworkResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        static SGNetworkResponse defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<SGNetworkResponse> PARSER;

        public static com.google.protobuf.Parser<SGNetworkResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final class SGNetworkRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    SGNetworkRequest, SGNetworkRequest.Builder> implements
            SGNetworkRequestOrBuilder {
        private SGNetworkRequest() {
            body_ = com.google.protobuf.ByteString.EMPTY;
            token_ = "";
        }
        public static final int MESSAGESEQ_FIELD_NUMBER = 2;
        private long messageSeq_;
        private void setMessageSeq(long value) {

            messageSeq_ = value;
        }
        private void clearMessageSeq() {

            messageSeq_ = 0L;
        }
        @Override
        public long getMessageSeq() {
            return messageSeq_;
        }


        public static final int DEVICEID_FIELD_NUMBER = 3;
        private long deviceId_;
        @Override
        public long getDeviceId() {
            return deviceId_;
        }
        private void setDeviceId(long value) {

            deviceId_ = value;
        }
        private void clearDeviceId() {

            deviceId_ = 0L;
        }


        public static final int SESSIONID_FIELD_NUMBER = 4;
        private long sessionId_;
        @Override
        public long getSessionId() {
            return sessionId_;
        }
        private void setSessionId(long value) {

            sessionId_ = value;
        }
        private void clearSessionId() {

            sessionId_ = 0L;
        }

        public static final int UID_FIELD_NUMBER = 5;
        private long uid_;
        @Override
        public long getUid() {
            return uid_;
        }
        private void setUid(long value) {

            uid_ = value;
        }
        private void clearUid() {

            uid_ = 0L;
        }

        public static final int PROTOCOLVERSION_FIELD_NUMBER = 6;
        private int protocolVersion_;
        @Override
        public int getProtocolVersion() {
            return protocolVersion_;
        }
        private void setProtocolVersion(int value) {

            protocolVersion_ = value;
        }
        private void clearProtocolVersion() {

            protocolVersion_ = 0;
        }

        public static final int DESTID_FIELD_NUMBER = 7;
        private long destId_;
        @Override
        public long getDestId() {
            return destId_;
        }
        private void setDestId(long value) {

            destId_ = value;
        }
        private void clearDestId() {

            destId_ = 0L;
        }

        public static final int BODY_FIELD_NUMBER = 8;
        private com.google.protobuf.ByteString body_;
        @Override
        public com.google.protobuf.ByteString getBody() {
            return body_;
        }
        private void setBody(com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            body_ = value;
        }
        private void clearBody() {

            body_ = getDefaultInstance().getBody();
        }

        public static final int DEVICETYPE_FIELD_NUMBER = 10;
        private int deviceType_;
        @Override
        public int getDeviceType() {
            return deviceType_;
        }
        private void setDeviceType(int value) {

            deviceType_ = value;
        }
        private void clearDeviceType() {

            deviceType_ = 0;
        }

        public static final int TOKEN_FIELD_NUMBER = 11;
        private java.lang.String token_;

        @Override
        public java.lang.String getToken() {
            return token_;
        }

        @Override
        public com.google.protobuf.ByteString
        getTokenBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(token_);
        }
        private void setToken(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            token_ = value;
        }
        private void clearToken() {

            token_ = getDefaultInstance().getToken();
        }
        private void setTokenBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            token_ = value.toStringUtf8();
        }

        // Mutators the Builder applies to its instance after copyOnWrite().
        static void clearBodyOf(SGNetworkRequest request) {
            request.clearBody();
        }

        static void clearDestIdOf(SGNetworkRequest request) {
            request.clearDestId();
        }

        static void clearDeviceIdOf(SGNetworkRequest request) {
            request.clearDeviceId();
        }

        static void clearDeviceTypeOf(SGNetworkRequest request) {
            request.clearDeviceType();
        }

        static void clearMessageSeqOf(SGNetworkRequest request) {
            request.clearMessageSeq();
        }

        static void clearProtocolVersionOf(SGNetworkRequest request) {
            request.clearProtocolVersion();
        }

        static void clearSessionIdOf(SGNetworkRequest request) {
            request.clearSessionId();
        }

        static void clearTokenOf(SGNetworkRequest request) {
            request.clearToken();
        }

        static void clearUidOf(SGNetworkRequest request) {
            request.clearUid();
        }

        static void setBodyOf(SGNetworkRequest request, ByteString value) {
            request.setBody(value);
        }

        static void setDestIdOf(SGNetworkRequest request, long value) {
            request.setDestId(value);
        }

        static void setDeviceIdOf(SGNetworkRequest request, long value) {
            request.setDeviceId(value);
        }

        static void setDeviceTypeOf(SGNetworkRequest request, int value) {
            request.setDeviceType(value);
        }

        static void setMessageSeqOf(SGNetworkRequest request, long value) {
            request.setMessageSeq(value);
        }

        static void setProtocolVersionOf(SGNetworkRequest request, int value) {
            request.setProtocolVersion(value);
        }

        static void setSessionIdOf(SGNetworkRequest request, long value) {
            request.setSessionId(value);
        }

        static void setTokenOf(SGNetworkRequest request, String value) {
            request.setToken(value);
        }

        static void setTokenBytesOf(SGNetworkRequest request, ByteString value) {
            request.setTokenBytes(value);
        }

        static void setUidOf(SGNetworkRequest request, long value) {
            request.setUid(value);
        }

        private static final SGNetworkRequest DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SGNetworkRequest();
            GeneratedMessageLite.registerDefaultInstance(SGNetworkRequest.class, DEFAULT_INSTANCE);
        }

        public static SGNetworkRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        static SGNetworkRequest defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static SGNetworkRequest parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static SGNetworkRequest parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SGNetworkRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static SGNetworkRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SGNetworkRequest parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static SGNetworkRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SGNetworkRequest parseFrom(
                InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static SGNetworkRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SGNetworkRequest parseDelimitedFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static SGNetworkRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SGNetworkRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static SGNetworkRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }


        public static SGNetworkRequest.Builder newBuilder() {
            return (SGNetworkRequest.Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static SGNetworkRequest.Builder newBuilder(SGNetworkRequest prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        SGNetworkRequest, SGNetworkRequest.Builder> implements
                SGNetworkRequestOrBuilder {
            private Builder() {
                super(SGNetworkRequest.defaultInstance());
            }


            @Override
            public long getMessageSeq() {
                return instance.getMessageSeq();
            }
            public SGNetworkRequest.Builder setMessageSeq(long value) {
                copyOnWrite();
                SGNetworkRequest.setMessageSeqOf(instance, value);
                return this;
            }
            public SGNetworkRequest.Builder clearMessageSeq() { copyOnWrite();
                SGNetworkRequest.clearMessageSeqOf(instance);
                return this; }

            @Override
            public long getDeviceId() {
                return instance.getDeviceId();
            }
            public SGNetworkRequest.Builder setDeviceId(long value) {
                copyOnWrite();
                SGNetworkRequest.setDeviceIdOf(instance, value);
                return this;
            }
            public SGNetworkRequest.Builder clearDeviceId() { copyOnWrite();
                SGNetworkRequest.clearDeviceIdOf(instance);
                return this; }

            @Override
            public long getSessionId() {
                return instance.getSessionId();
            }
            public SGNetworkRequest.Builder setSessionId(long value) {
                copyOnWrite();
                SGNetworkRequest.setSessionIdOf(instance, value);
                return this;
            }
            public SGNetworkRequest.Builder clearSessionId() { copyOnWrite();
                SGNetworkRequest.clearSessionIdOf(instance);
                return this; }

            @Override
            public long getUid() {
                return instance.getUid();
            }
            public SGNetworkRequest.Builder setUid(long value) {
                copyOnWrite();
                SGNetworkRequest.setUidOf(instance, value);
                return this;
            }
            public SGNetworkRequest.Builder clearUid() { copyOnWrite();
                SGNetworkRequest.clearUidOf(instance);
                return this; }

            @Override
            public int getProtocolVersion() {
                return instance.getProtocolVersion();
            }
            public SGNetworkRequest.Builder setProtocolVersion(int value) {
                copyOnWrite();
                SGNetworkRequest.setProtocolVersionOf(instance, value);
                return this;
            }
            public SGNetworkRequest.Builder clearProtocolVersion() { copyOnWrite();
                SGNetworkRequest.clearProtocolVersionOf(instance);
                return this; }

            @Override
            public long getDestId() {
                return instance.getDestId();
            }
            public SGNetworkRequest.Builder setDestId(long value) {
                copyOnWrite();
                SGNetworkRequest.setDestIdOf(instance, value);
                return this;
            }
            public SGNetworkRequest.Builder clearDestId() { copyOnWrite();
                SGNetworkRequest.clearDestIdOf(instance);
                return this; }

            @Override
            public com.google.protobuf.ByteString getBody() {
                return instance.getBody();
            }
            public SGNetworkRequest.Builder setBody(com.google.protobuf.ByteString value) {
                copyOnWrite();
                SGNetworkRequest.setBodyOf(instance, value);
                return this;
            }
            public SGNetworkRequest.Builder clearBody() { copyOnWrite();
                SGNetworkRequest.clearBodyOf(instance);
                return this; }

            @Override
            public int getDeviceType() {
                return instance.getDeviceType();
            }
            public SGNetworkRequest.Builder setDeviceType(int value) {
                copyOnWrite();
                SGNetworkRequest.setDeviceTypeOf(instance, value);
                return this;
            }
            public SGNetworkRequest.Builder clearDeviceType() { copyOnWrite();
                SGNetworkRequest.clearDeviceTypeOf(instance);
                return this; }

            @Override
            public java.lang.String getToken() {
                return instance.getToken();
            }
            @Override

            public com.google.protobuf.ByteString
            getTokenBytes() {
                return instance.getTokenBytes();
            }

            public SGNetworkRequest.Builder setToken(
                    java.lang.String value) {
                copyOnWrite();
                SGNetworkRequest.setTokenOf(instance, value);
                return this;
            }
            public SGNetworkRequest.Builder clearToken() {
                copyOnWrite();
                SGNetworkRequest.clearTokenOf(instance);
                return this; }
            public SGNetworkRequest.Builder setTokenBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                SGNetworkRequest.setTokenBytesOf(instance, value);
                return this;
            }

        }
        @Override
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SGNetworkRequest();
                }
                case NEW_BUILDER: {
                    return new SGNetworkRequest.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "messageSeq_",
                            "deviceId_",
                            "sessionId_",
                            "uid_",
                            "protocolVersion_",
                            "destId_",
                            "body_",
                            "deviceType_",
                            "token_",
                    };
                    String info =
                            "\u0000\t\u0000\u0000\u0002\u000b\t\u0000\u0000\u0000\u0002\u0002\u0003\u0002\u0004\u0002" +
                                    "\u0005\u0002\u0006\u0004\u0007\u0002\b\n\n\u0004\u000b\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<SGNetworkRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (SGNetworkRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SGNetworkRequest>(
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

        private static volatile com.google.protobuf.Parser<SGNetworkRequest> PARSER;

        public static com.google.protobuf.Parser<SGNetworkRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface SGNetworkResponseOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        long getMessageSeq();

        long getDeviceId();

        long getUid();

        int getProtocolVersion();

        com.google.protobuf.ByteString getBody();

        java.lang.String getToken();
        com.google.protobuf.ByteString
        getTokenBytes();

        int getCode();
    }

    public interface SGNetworkRequestOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        long getMessageSeq();

        long getDeviceId();

        long getSessionId();

        long getUid();

        int getProtocolVersion();

        long getDestId();

        com.google.protobuf.ByteString getBody();

        int getDeviceType();

        java.lang.String getToken();
        com.google.protobuf.ByteString
        getTokenBytes();
    }
}
