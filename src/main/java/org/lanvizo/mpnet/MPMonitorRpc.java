package org.lanvizo.mpnet;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class MPMonitorRpc {
    private MPMonitorRpc() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public interface SendAppLogWithSignInStatusReqOrBuilder extends MessageLiteOrBuilder {
        String getBuildVersion();

        ByteString getBuildVersionBytes();

        String getCode();

        ByteString getCodeBytes();

        String getExceptionInfo();

        ByteString getExceptionInfoBytes();

        int getLogType();

        String getMessage();

        ByteString getMessageBytes();
    }

    public interface SendAppLogWithSignInStatusRespOrBuilder extends MessageLiteOrBuilder {
        int getErrorCode();

        String getErrorMessage();

        ByteString getErrorMessageBytes();
    }

    public static final class SendAppLogWithSignInStatusReq extends GeneratedMessageLite<SendAppLogWithSignInStatusReq, SendAppLogWithSignInStatusReq.Builder> implements SendAppLogWithSignInStatusReqOrBuilder {
        public static final int BUILDVERSION_FIELD_NUMBER = 3;
        public static final int CODE_FIELD_NUMBER = 1;
        private static final SendAppLogWithSignInStatusReq DEFAULT_INSTANCE;
        public static final int EXCEPTIONINFO_FIELD_NUMBER = 5;
        public static final int LOGTYPE_FIELD_NUMBER = 4;
        public static final int MESSAGE_FIELD_NUMBER = 2;
        private static volatile Parser<SendAppLogWithSignInStatusReq> PARSER;
        private String buildVersion_ = "";
        private String code_ = "";
        private String exceptionInfo_ = "";
        private int logType_;
        private String message_ = "";

        private SendAppLogWithSignInStatusReq() {
        }

        public static Builder newBuilder(SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq) {
            return DEFAULT_INSTANCE.createBuilder(sendAppLogWithSignInStatusReq);
        }

        public static SendAppLogWithSignInStatusReq parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static SendAppLogWithSignInStatusReq parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SendAppLogWithSignInStatusReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        static void clearBuildVersionOf(SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq) {
            sendAppLogWithSignInStatusReq.clearBuildVersion();
        }

        static void clearCodeOf(SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq) {
            sendAppLogWithSignInStatusReq.clearCode();
        }

        static void clearExceptionInfoOf(SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq) {
            sendAppLogWithSignInStatusReq.clearExceptionInfo();
        }

        static void clearLogTypeOf(SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq) {
            sendAppLogWithSignInStatusReq.clearLogType();
        }

        static void clearMessageOf(SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq) {
            sendAppLogWithSignInStatusReq.clearMessage();
        }

        public static SendAppLogWithSignInStatusReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SendAppLogWithSignInStatusReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setBuildVersion(String value) {
            Objects.requireNonNull(value);
            this.buildVersion_ = value;
        }

        private void setBuildVersionBytes(ByteString byteString) {
            checkByteStringIsUtf8(byteString);
            this.buildVersion_ = byteString.toStringUtf8();
        }

        private void setCode(String value) {
            Objects.requireNonNull(value);
            this.code_ = value;
        }

        private void setCodeBytes(ByteString byteString) {
            checkByteStringIsUtf8(byteString);
            this.code_ = byteString.toStringUtf8();
        }

        private void setExceptionInfo(String value) {
            Objects.requireNonNull(value);
            this.exceptionInfo_ = value;
        }

        private void setExceptionInfoBytes(ByteString byteString) {
            checkByteStringIsUtf8(byteString);
            this.exceptionInfo_ = byteString.toStringUtf8();
        }

        private void setLogType(int value) {
            this.logType_ = value;
        }

        private void setMessage(String value) {
            Objects.requireNonNull(value);
            this.message_ = value;
        }

        private void setMessageBytes(ByteString byteString) {
            checkByteStringIsUtf8(byteString);
            this.message_ = byteString.toStringUtf8();
        }

        static void setBuildVersionBytesOf(SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq, ByteString byteString) {
            sendAppLogWithSignInStatusReq.setBuildVersionBytes(byteString);
        }

        static void setBuildVersionOf(SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq, String value) {
            sendAppLogWithSignInStatusReq.setBuildVersion(value);
        }

        static void setCodeBytesOf(SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq, ByteString byteString) {
            sendAppLogWithSignInStatusReq.setCodeBytes(byteString);
        }

        static void setCodeOf(SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq, String value) {
            sendAppLogWithSignInStatusReq.setCode(value);
        }

        static void setExceptionInfoBytesOf(SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq, ByteString byteString) {
            sendAppLogWithSignInStatusReq.setExceptionInfoBytes(byteString);
        }

        static void setExceptionInfoOf(SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq, String value) {
            sendAppLogWithSignInStatusReq.setExceptionInfo(value);
        }

        static void setLogTypeOf(SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq, int value) {
            sendAppLogWithSignInStatusReq.setLogType(value);
        }

        static void setMessageBytesOf(SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq, ByteString byteString) {
            sendAppLogWithSignInStatusReq.setMessageBytes(byteString);
        }

        static void setMessageOf(SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq, String value) {
            sendAppLogWithSignInStatusReq.setMessage(value);
        }

        @Override
        public String getBuildVersion() {
            return this.buildVersion_;
        }

        @Override
        public ByteString getBuildVersionBytes() {
            return ByteString.copyFromUtf8(this.buildVersion_);
        }

        @Override
        public String getCode() {
            return this.code_;
        }

        @Override
        public ByteString getCodeBytes() {
            return ByteString.copyFromUtf8(this.code_);
        }

        @Override
        public String getExceptionInfo() {
            return this.exceptionInfo_;
        }

        @Override
        public ByteString getExceptionInfoBytes() {
            return ByteString.copyFromUtf8(this.exceptionInfo_);
        }

        @Override
        public int getLogType() {
            return this.logType_;
        }

        @Override
        public String getMessage() {
            return this.message_;
        }

        @Override
        public ByteString getMessageBytes() {
            return ByteString.copyFromUtf8(this.message_);
        }

        static SendAppLogWithSignInStatusReq sharedDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private void clearBuildVersion() {
            this.buildVersion_ = getDefaultInstance().getBuildVersion();
        }

        private void clearCode() {
            this.code_ = getDefaultInstance().getCode();
        }

        private void clearExceptionInfo() {
            this.exceptionInfo_ = getDefaultInstance().getExceptionInfo();
        }

        private void clearLogType() {
            this.logType_ = 0;
        }

        private void clearMessage() {
            this.message_ = getDefaultInstance().getMessage();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new SendAppLogWithSignInStatusReq();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004\u0004\u0005Ȉ", new Object[]{"code_", "message_", "buildVersion_", "logType_", "exceptionInfo_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<SendAppLogWithSignInStatusReq> parser = PARSER;
                    if (parser == null) {
                        synchronized (SendAppLogWithSignInStatusReq.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<SendAppLogWithSignInStatusReq, Builder> implements SendAppLogWithSignInStatusReqOrBuilder {
            public Builder clearBuildVersion() {
                copyOnWrite();
                SendAppLogWithSignInStatusReq.clearBuildVersionOf(this.instance);
                return this;
            }

            public Builder clearCode() {
                copyOnWrite();
                SendAppLogWithSignInStatusReq.clearCodeOf(this.instance);
                return this;
            }

            public Builder clearExceptionInfo() {
                copyOnWrite();
                SendAppLogWithSignInStatusReq.clearExceptionInfoOf(this.instance);
                return this;
            }

            public Builder clearLogType() {
                copyOnWrite();
                SendAppLogWithSignInStatusReq.clearLogTypeOf(this.instance);
                return this;
            }

            public Builder clearMessage() {
                copyOnWrite();
                SendAppLogWithSignInStatusReq.clearMessageOf(this.instance);
                return this;
            }

            @Override
            public String getBuildVersion() {
                return this.instance.getBuildVersion();
            }

            @Override
            public ByteString getBuildVersionBytes() {
                return this.instance.getBuildVersionBytes();
            }

            @Override
            public String getCode() {
                return this.instance.getCode();
            }

            @Override
            public ByteString getCodeBytes() {
                return this.instance.getCodeBytes();
            }

            @Override
            public String getExceptionInfo() {
                return this.instance.getExceptionInfo();
            }

            @Override
            public ByteString getExceptionInfoBytes() {
                return this.instance.getExceptionInfoBytes();
            }

            @Override
            public int getLogType() {
                return this.instance.getLogType();
            }

            @Override
            public String getMessage() {
                return this.instance.getMessage();
            }

            @Override
            public ByteString getMessageBytes() {
                return this.instance.getMessageBytes();
            }

            public Builder setBuildVersion(String value) {
                copyOnWrite();
                SendAppLogWithSignInStatusReq.setBuildVersionOf(this.instance, value);
                return this;
            }

            public Builder setBuildVersionBytes(ByteString byteString) {
                copyOnWrite();
                SendAppLogWithSignInStatusReq.setBuildVersionBytesOf(this.instance, byteString);
                return this;
            }

            public Builder setCode(String value) {
                copyOnWrite();
                SendAppLogWithSignInStatusReq.setCodeOf(this.instance, value);
                return this;
            }

            public Builder setCodeBytes(ByteString byteString) {
                copyOnWrite();
                SendAppLogWithSignInStatusReq.setCodeBytesOf(this.instance, byteString);
                return this;
            }

            public Builder setExceptionInfo(String value) {
                copyOnWrite();
                SendAppLogWithSignInStatusReq.setExceptionInfoOf(this.instance, value);
                return this;
            }

            public Builder setExceptionInfoBytes(ByteString byteString) {
                copyOnWrite();
                SendAppLogWithSignInStatusReq.setExceptionInfoBytesOf(this.instance, byteString);
                return this;
            }

            public Builder setLogType(int value) {
                copyOnWrite();
                SendAppLogWithSignInStatusReq.setLogTypeOf(this.instance, value);
                return this;
            }

            public Builder setMessage(String value) {
                copyOnWrite();
                SendAppLogWithSignInStatusReq.setMessageOf(this.instance, value);
                return this;
            }

            public Builder setMessageBytes(ByteString byteString) {
                copyOnWrite();
                SendAppLogWithSignInStatusReq.setMessageBytesOf(this.instance, byteString);
                return this;
            }

            private Builder() {
                super(SendAppLogWithSignInStatusReq.sharedDefaultInstance());
            }
        }

        static {
            SendAppLogWithSignInStatusReq sendAppLogWithSignInStatusReq = new SendAppLogWithSignInStatusReq();
            DEFAULT_INSTANCE = sendAppLogWithSignInStatusReq;
            GeneratedMessageLite.registerDefaultInstance(SendAppLogWithSignInStatusReq.class, sendAppLogWithSignInStatusReq);
        }
    }

    public static final class SendAppLogWithSignInStatusResp extends GeneratedMessageLite<SendAppLogWithSignInStatusResp, SendAppLogWithSignInStatusResp.Builder> implements SendAppLogWithSignInStatusRespOrBuilder {
        public static final int ERRORCODE_FIELD_NUMBER = 1;
        public static final int ERRORMESSAGE_FIELD_NUMBER = 2;
        private static final SendAppLogWithSignInStatusResp DEFAULT_INSTANCE;
        private static volatile Parser<SendAppLogWithSignInStatusResp> PARSER;
        private int errorCode_;
        private String errorMessage_ = "";

        private SendAppLogWithSignInStatusResp() {
        }

        public static Builder newBuilder(SendAppLogWithSignInStatusResp sendAppLogWithSignInStatusResp) {
            return DEFAULT_INSTANCE.createBuilder(sendAppLogWithSignInStatusResp);
        }

        public static SendAppLogWithSignInStatusResp parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static SendAppLogWithSignInStatusResp parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SendAppLogWithSignInStatusResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        static void clearErrorCodeOf(SendAppLogWithSignInStatusResp sendAppLogWithSignInStatusResp) {
            sendAppLogWithSignInStatusResp.clearErrorCode();
        }

        static void clearErrorMessageOf(SendAppLogWithSignInStatusResp sendAppLogWithSignInStatusResp) {
            sendAppLogWithSignInStatusResp.clearErrorMessage();
        }

        public static SendAppLogWithSignInStatusResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SendAppLogWithSignInStatusResp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setErrorCode(int value) {
            this.errorCode_ = value;
        }

        private void setErrorMessage(String value) {
            Objects.requireNonNull(value);
            this.errorMessage_ = value;
        }

        private void setErrorMessageBytes(ByteString byteString) {
            checkByteStringIsUtf8(byteString);
            this.errorMessage_ = byteString.toStringUtf8();
        }

        static void setErrorCodeOf(SendAppLogWithSignInStatusResp sendAppLogWithSignInStatusResp, int value) {
            sendAppLogWithSignInStatusResp.setErrorCode(value);
        }

        static void setErrorMessageBytesOf(SendAppLogWithSignInStatusResp sendAppLogWithSignInStatusResp, ByteString byteString) {
            sendAppLogWithSignInStatusResp.setErrorMessageBytes(byteString);
        }

        static void setErrorMessageOf(SendAppLogWithSignInStatusResp sendAppLogWithSignInStatusResp, String value) {
            sendAppLogWithSignInStatusResp.setErrorMessage(value);
        }

        @Override
        public int getErrorCode() {
            return this.errorCode_;
        }

        @Override
        public String getErrorMessage() {
            return this.errorMessage_;
        }

        @Override
        public ByteString getErrorMessageBytes() {
            return ByteString.copyFromUtf8(this.errorMessage_);
        }

        static SendAppLogWithSignInStatusResp sharedDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private void clearErrorCode() {
            this.errorCode_ = 0;
        }

        private void clearErrorMessage() {
            this.errorMessage_ = getDefaultInstance().getErrorMessage();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new SendAppLogWithSignInStatusResp();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002Ȉ", new Object[]{"errorCode_", "errorMessage_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<SendAppLogWithSignInStatusResp> parser = PARSER;
                    if (parser == null) {
                        synchronized (SendAppLogWithSignInStatusResp.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<SendAppLogWithSignInStatusResp, Builder> implements SendAppLogWithSignInStatusRespOrBuilder {
            public Builder clearErrorCode() {
                copyOnWrite();
                SendAppLogWithSignInStatusResp.clearErrorCodeOf(this.instance);
                return this;
            }

            public Builder clearErrorMessage() {
                copyOnWrite();
                SendAppLogWithSignInStatusResp.clearErrorMessageOf(this.instance);
                return this;
            }

            @Override
            public int getErrorCode() {
                return this.instance.getErrorCode();
            }

            @Override
            public String getErrorMessage() {
                return this.instance.getErrorMessage();
            }

            @Override
            public ByteString getErrorMessageBytes() {
                return this.instance.getErrorMessageBytes();
            }

            public Builder setErrorCode(int value) {
                copyOnWrite();
                SendAppLogWithSignInStatusResp.setErrorCodeOf(this.instance, value);
                return this;
            }

            public Builder setErrorMessage(String value) {
                copyOnWrite();
                SendAppLogWithSignInStatusResp.setErrorMessageOf(this.instance, value);
                return this;
            }

            public Builder setErrorMessageBytes(ByteString byteString) {
                copyOnWrite();
                SendAppLogWithSignInStatusResp.setErrorMessageBytesOf(this.instance, byteString);
                return this;
            }

            private Builder() {
                super(SendAppLogWithSignInStatusResp.sharedDefaultInstance());
            }
        }

        static {
            SendAppLogWithSignInStatusResp sendAppLogWithSignInStatusResp = new SendAppLogWithSignInStatusResp();
            DEFAULT_INSTANCE = sendAppLogWithSignInStatusResp;
            GeneratedMessageLite.registerDefaultInstance(SendAppLogWithSignInStatusResp.class, sendAppLogWithSignInStatusResp);
        }
    }
}
