package com.teldetix.aclib.proto;

import com.google.protobuf.AbstractMessageLite;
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

public final class ACLoginRpc {
   private ACLoginRpc() {
   }

   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }

   public static final class AuthSignIn2TokenResp extends GeneratedMessageLite<ACLoginRpc.AuthSignIn2TokenResp, ACLoginRpc.AuthSignIn2TokenResp.Builder> implements ACLoginRpc.AuthSignIn2TokenRespOrBuilder {
      private int bitField0_;
      public static final int ERRORCODE_FIELD_NUMBER = 1;
      private int errorCode_;
      public static final int ERRORMESSAGE_FIELD_NUMBER = 2;
      private String errorMessage_ = "";
      public static final int DEVICEID_FIELD_NUMBER = 3;
      private long deviceId_;
      public static final int SESSIONID_FIELD_NUMBER = 4;
      private long sessionId_;
      public static final int USER_FIELD_NUMBER = 5;
      private ACRpcStructure.User user_;
      private static final ACLoginRpc.AuthSignIn2TokenResp DEFAULT_INSTANCE = new ACLoginRpc.AuthSignIn2TokenResp();
      private static volatile Parser<ACLoginRpc.AuthSignIn2TokenResp> PARSER;

      private AuthSignIn2TokenResp() {
      }

      public int getErrorCode() {
         return this.errorCode_;
      }

      private void clearErrorCode() {
         this.errorCode_ = 0;
      }

      static void resetErrorCode(ACLoginRpc.AuthSignIn2TokenResp message) {
         message.clearErrorCode();
      }

      private void setErrorCode(int value) {
         this.errorCode_ = value;
      }

      static void applyErrorCode(ACLoginRpc.AuthSignIn2TokenResp message, int value) {
         message.setErrorCode(value);
      }

      public String getErrorMessage() {
         return this.errorMessage_;
      }

      public ByteString getErrorMessageBytes() {
         return ByteString.copyFromUtf8(this.errorMessage_);
      }

      private void setErrorMessage(String value) {
         value.getClass();
         this.errorMessage_ = value;
      }

      private void clearErrorMessage() {
         this.errorMessage_ = getDefaultInstance().getErrorMessage();
      }

      static void resetErrorMessage(ACLoginRpc.AuthSignIn2TokenResp message) {
         message.clearErrorMessage();
      }

      private void setErrorMessageBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.errorMessage_ = value.toStringUtf8();
      }

      static void applyErrorMessage(ACLoginRpc.AuthSignIn2TokenResp message, String value) {
         message.setErrorMessage(value);
      }

      static void applyErrorMessageBytes(ACLoginRpc.AuthSignIn2TokenResp message, ByteString value) {
         message.setErrorMessageBytes(value);
      }

      public long getDeviceId() {
         return this.deviceId_;
      }

      private void clearDeviceId() {
         this.deviceId_ = 0L;
      }

      static void resetDeviceId(ACLoginRpc.AuthSignIn2TokenResp message) {
         message.clearDeviceId();
      }

      private void setDeviceId(long value) {
         this.deviceId_ = value;
      }

      static void applyDeviceId(ACLoginRpc.AuthSignIn2TokenResp message, long value) {
         message.setDeviceId(value);
      }

      public long getSessionId() {
         return this.sessionId_;
      }

      private void clearSessionId() {
         this.sessionId_ = 0L;
      }

      static void resetSessionId(ACLoginRpc.AuthSignIn2TokenResp message) {
         message.clearSessionId();
      }

      private void setSessionId(long value) {
         this.sessionId_ = value;
      }

      static void applySessionId(ACLoginRpc.AuthSignIn2TokenResp message, long value) {
         message.setSessionId(value);
      }

      public boolean hasUser() {
         return (this.bitField0_ & 1) != 0;
      }

      public ACRpcStructure.User getUser() {
         return this.user_ == null ? ACRpcStructure.User.getDefaultInstance() : this.user_;
      }

      private void setUser(ACRpcStructure.User value) {
         value.getClass();
         this.user_ = value;
         this.bitField0_ |= 1;
      }

      private void mergeUser(ACRpcStructure.User value) {
         value.getClass();
         if (this.user_ != null && this.user_ != ACRpcStructure.User.getDefaultInstance()) {
            this.user_ = ACRpcStructure.User.newBuilder(this.user_).mergeFrom(value).buildPartial();
         } else {
            this.user_ = value;
         }

         this.bitField0_ |= 1;
      }

      private void clearUser() {
         this.user_ = null;
         this.bitField0_ &= -2;
      }

      static void resetUser(ACLoginRpc.AuthSignIn2TokenResp message) {
         message.clearUser();
      }

      static void applyUser(ACLoginRpc.AuthSignIn2TokenResp message, ACRpcStructure.User value) {
         message.setUser(value);
      }

      static void mergeUserInto(ACLoginRpc.AuthSignIn2TokenResp message, ACRpcStructure.User value) {
         message.mergeUser(value);
      }

      public static ACLoginRpc.AuthSignIn2TokenResp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ACLoginRpc.AuthSignIn2TokenResp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ACLoginRpc.AuthSignIn2TokenResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ACLoginRpc.AuthSignIn2TokenResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ACLoginRpc.AuthSignIn2TokenResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ACLoginRpc.AuthSignIn2TokenResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ACLoginRpc.AuthSignIn2TokenResp parseFrom(InputStream input) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ACLoginRpc.AuthSignIn2TokenResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ACLoginRpc.AuthSignIn2TokenResp parseDelimitedFrom(InputStream input) throws IOException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ACLoginRpc.AuthSignIn2TokenResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ACLoginRpc.AuthSignIn2TokenResp parseFrom(CodedInputStream input) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ACLoginRpc.AuthSignIn2TokenResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ACLoginRpc.AuthSignIn2TokenResp.Builder newBuilder() {
         return (ACLoginRpc.AuthSignIn2TokenResp.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static ACLoginRpc.AuthSignIn2TokenResp.Builder newBuilder(ACLoginRpc.AuthSignIn2TokenResp prototype) {
         return DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static ACLoginRpc.AuthSignIn2TokenResp getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<ACLoginRpc.AuthSignIn2TokenResp> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      static ACLoginRpc.AuthSignIn2TokenResp defaultInstance() {
         return DEFAULT_INSTANCE;
      }

      @Override
      public final Object dynamicMethod(MethodToInvoke method, Object argument, Object extra) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new ACLoginRpc.AuthSignIn2TokenResp();
         case NEW_BUILDER:
            return new ACLoginRpc.AuthSignIn2TokenResp.Builder();
         case BUILD_MESSAGE_INFO:
            Object[] fields = new Object[]{"bitField0_", "errorCode_", "errorMessage_", "deviceId_", "sessionId_", "user_"};
            return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0004\u0002\u0208\u0003\u0002\u0004\u0002\u0005\u1009\u0000", fields);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            Parser parser = PARSER;
            if (parser == null) {
               synchronized(ACLoginRpc.AuthSignIn2TokenResp.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = (Parser<ACLoginRpc.AuthSignIn2TokenResp>) parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
         }
      }

      static {
         GeneratedMessageLite.registerDefaultInstance(ACLoginRpc.AuthSignIn2TokenResp.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ACLoginRpc.AuthSignIn2TokenResp, ACLoginRpc.AuthSignIn2TokenResp.Builder> implements ACLoginRpc.AuthSignIn2TokenRespOrBuilder {
         private Builder() {
            super(ACLoginRpc.AuthSignIn2TokenResp.defaultInstance());
         }

         public int getErrorCode() {
            return this.instance.getErrorCode();
         }

         public ACLoginRpc.AuthSignIn2TokenResp.Builder setErrorCode(int value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenResp.applyErrorCode(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenResp.Builder clearErrorCode() {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenResp.resetErrorCode(this.instance);
            return this;
         }

         public String getErrorMessage() {
            return this.instance.getErrorMessage();
         }

         public ByteString getErrorMessageBytes() {
            return this.instance.getErrorMessageBytes();
         }

         public ACLoginRpc.AuthSignIn2TokenResp.Builder setErrorMessage(String value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenResp.applyErrorMessage(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenResp.Builder setErrorMessageBytes(ByteString value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenResp.applyErrorMessageBytes(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenResp.Builder clearErrorMessage() {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenResp.resetErrorMessage(this.instance);
            return this;
         }

         public long getDeviceId() {
            return this.instance.getDeviceId();
         }

         public ACLoginRpc.AuthSignIn2TokenResp.Builder setDeviceId(long value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenResp.applyDeviceId(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenResp.Builder clearDeviceId() {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenResp.resetDeviceId(this.instance);
            return this;
         }

         public long getSessionId() {
            return this.instance.getSessionId();
         }

         public ACLoginRpc.AuthSignIn2TokenResp.Builder setSessionId(long value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenResp.applySessionId(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenResp.Builder clearSessionId() {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenResp.resetSessionId(this.instance);
            return this;
         }

         public boolean hasUser() {
            return this.instance.hasUser();
         }

         public ACRpcStructure.User getUser() {
            return this.instance.getUser();
         }

         public ACLoginRpc.AuthSignIn2TokenResp.Builder setUser(ACRpcStructure.User value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenResp.applyUser(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenResp.Builder setUser(ACRpcStructure.User.Builder builderForValue) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenResp.applyUser(this.instance, builderForValue.build());
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenResp.Builder mergeUser(ACRpcStructure.User value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenResp.mergeUserInto(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenResp.Builder clearUser() {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenResp.resetUser(this.instance);
            return this;
         }
      }
   }

   public interface AuthSignIn2TokenRespOrBuilder extends MessageLiteOrBuilder {
      int getErrorCode();

      String getErrorMessage();

      ByteString getErrorMessageBytes();

      long getDeviceId();

      long getSessionId();

      boolean hasUser();

      ACRpcStructure.User getUser();
   }

   public static final class AuthSignIn2TokenReq extends GeneratedMessageLite<ACLoginRpc.AuthSignIn2TokenReq, ACLoginRpc.AuthSignIn2TokenReq.Builder> implements ACLoginRpc.AuthSignIn2TokenReqOrBuilder {
      public static final int TOKEN_FIELD_NUMBER = 1;
      private String token_ = "";
      public static final int DEVICETYPE_FIELD_NUMBER = 2;
      private int deviceType_;
      public static final int IMEI_FIELD_NUMBER = 3;
      private String imei_ = "";
      public static final int BRAND_FIELD_NUMBER = 4;
      private String brand_ = "";
      public static final int MODEL_FIELD_NUMBER = 5;
      private String model_ = "";
      public static final int APNSTOKEN_FIELD_NUMBER = 6;
      private String apnsToken_ = "";
      public static final int BANDID_FIELD_NUMBER = 7;
      private String bandId_ = "";
      public static final int SDKVERSION_FIELD_NUMBER = 8;
      private String sdkVersion_ = "";
      private static final ACLoginRpc.AuthSignIn2TokenReq DEFAULT_INSTANCE = new ACLoginRpc.AuthSignIn2TokenReq();
      private static volatile Parser<ACLoginRpc.AuthSignIn2TokenReq> PARSER;

      private AuthSignIn2TokenReq() {
      }

      public String getToken() {
         return this.token_;
      }

      public ByteString getTokenBytes() {
         return ByteString.copyFromUtf8(this.token_);
      }

      private void setToken(String value) {
         value.getClass();
         this.token_ = value;
      }

      private void clearToken() {
         this.token_ = getDefaultInstance().getToken();
      }

      static void resetToken(ACLoginRpc.AuthSignIn2TokenReq message) {
         message.clearToken();
      }

      private void setTokenBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.token_ = value.toStringUtf8();
      }

      static void applyToken(ACLoginRpc.AuthSignIn2TokenReq message, String value) {
         message.setToken(value);
      }

      static void applyTokenBytes(ACLoginRpc.AuthSignIn2TokenReq message, ByteString value) {
         message.setTokenBytes(value);
      }

      public int getDeviceType() {
         return this.deviceType_;
      }

      private void clearDeviceType() {
         this.deviceType_ = 0;
      }

      static void resetDeviceType(ACLoginRpc.AuthSignIn2TokenReq message) {
         message.clearDeviceType();
      }

      private void setDeviceType(int value) {
         this.deviceType_ = value;
      }

      static void applyDeviceType(ACLoginRpc.AuthSignIn2TokenReq message, int value) {
         message.setDeviceType(value);
      }

      public String getImei() {
         return this.imei_;
      }

      public ByteString getImeiBytes() {
         return ByteString.copyFromUtf8(this.imei_);
      }

      private void setImei(String value) {
         value.getClass();
         this.imei_ = value;
      }

      private void clearImei() {
         this.imei_ = getDefaultInstance().getImei();
      }

      static void resetImei(ACLoginRpc.AuthSignIn2TokenReq message) {
         message.clearImei();
      }

      private void setImeiBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.imei_ = value.toStringUtf8();
      }

      static void applyImei(ACLoginRpc.AuthSignIn2TokenReq message, String value) {
         message.setImei(value);
      }

      static void applyImeiBytes(ACLoginRpc.AuthSignIn2TokenReq message, ByteString value) {
         message.setImeiBytes(value);
      }

      public String getBrand() {
         return this.brand_;
      }

      public ByteString getBrandBytes() {
         return ByteString.copyFromUtf8(this.brand_);
      }

      private void setBrand(String value) {
         value.getClass();
         this.brand_ = value;
      }

      private void clearBrand() {
         this.brand_ = getDefaultInstance().getBrand();
      }

      static void resetBrand(ACLoginRpc.AuthSignIn2TokenReq message) {
         message.clearBrand();
      }

      private void setBrandBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.brand_ = value.toStringUtf8();
      }

      static void applyBrand(ACLoginRpc.AuthSignIn2TokenReq message, String value) {
         message.setBrand(value);
      }

      static void applyBrandBytes(ACLoginRpc.AuthSignIn2TokenReq message, ByteString value) {
         message.setBrandBytes(value);
      }

      public String getModel() {
         return this.model_;
      }

      public ByteString getModelBytes() {
         return ByteString.copyFromUtf8(this.model_);
      }

      private void setModel(String value) {
         value.getClass();
         this.model_ = value;
      }

      private void clearModel() {
         this.model_ = getDefaultInstance().getModel();
      }

      static void resetModel(ACLoginRpc.AuthSignIn2TokenReq message) {
         message.clearModel();
      }

      private void setModelBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.model_ = value.toStringUtf8();
      }

      static void applyModel(ACLoginRpc.AuthSignIn2TokenReq message, String value) {
         message.setModel(value);
      }

      static void applyModelBytes(ACLoginRpc.AuthSignIn2TokenReq message, ByteString value) {
         message.setModelBytes(value);
      }

      public String getApnsToken() {
         return this.apnsToken_;
      }

      public ByteString getApnsTokenBytes() {
         return ByteString.copyFromUtf8(this.apnsToken_);
      }

      private void setApnsToken(String value) {
         value.getClass();
         this.apnsToken_ = value;
      }

      private void clearApnsToken() {
         this.apnsToken_ = getDefaultInstance().getApnsToken();
      }

      static void resetApnsToken(ACLoginRpc.AuthSignIn2TokenReq message) {
         message.clearApnsToken();
      }

      private void setApnsTokenBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.apnsToken_ = value.toStringUtf8();
      }

      static void applyApnsToken(ACLoginRpc.AuthSignIn2TokenReq message, String value) {
         message.setApnsToken(value);
      }

      static void applyApnsTokenBytes(ACLoginRpc.AuthSignIn2TokenReq message, ByteString value) {
         message.setApnsTokenBytes(value);
      }

      public String getBandId() {
         return this.bandId_;
      }

      public ByteString getBandIdBytes() {
         return ByteString.copyFromUtf8(this.bandId_);
      }

      private void setBandId(String value) {
         value.getClass();
         this.bandId_ = value;
      }

      private void clearBandId() {
         this.bandId_ = getDefaultInstance().getBandId();
      }

      static void resetBandId(ACLoginRpc.AuthSignIn2TokenReq message) {
         message.clearBandId();
      }

      private void setBandIdBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.bandId_ = value.toStringUtf8();
      }

      static void applyBandId(ACLoginRpc.AuthSignIn2TokenReq message, String value) {
         message.setBandId(value);
      }

      static void applyBandIdBytes(ACLoginRpc.AuthSignIn2TokenReq message, ByteString value) {
         message.setBandIdBytes(value);
      }

      public String getSdkVersion() {
         return this.sdkVersion_;
      }

      public ByteString getSdkVersionBytes() {
         return ByteString.copyFromUtf8(this.sdkVersion_);
      }

      private void setSdkVersion(String value) {
         value.getClass();
         this.sdkVersion_ = value;
      }

      private void clearSdkVersion() {
         this.sdkVersion_ = getDefaultInstance().getSdkVersion();
      }

      static void resetSdkVersion(ACLoginRpc.AuthSignIn2TokenReq message) {
         message.clearSdkVersion();
      }

      private void setSdkVersionBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.sdkVersion_ = value.toStringUtf8();
      }

      static void applySdkVersion(ACLoginRpc.AuthSignIn2TokenReq message, String value) {
         message.setSdkVersion(value);
      }

      static void applySdkVersionBytes(ACLoginRpc.AuthSignIn2TokenReq message, ByteString value) {
         message.setSdkVersionBytes(value);
      }

      public static ACLoginRpc.AuthSignIn2TokenReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ACLoginRpc.AuthSignIn2TokenReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ACLoginRpc.AuthSignIn2TokenReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ACLoginRpc.AuthSignIn2TokenReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ACLoginRpc.AuthSignIn2TokenReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ACLoginRpc.AuthSignIn2TokenReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ACLoginRpc.AuthSignIn2TokenReq parseFrom(InputStream input) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ACLoginRpc.AuthSignIn2TokenReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ACLoginRpc.AuthSignIn2TokenReq parseDelimitedFrom(InputStream input) throws IOException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ACLoginRpc.AuthSignIn2TokenReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ACLoginRpc.AuthSignIn2TokenReq parseFrom(CodedInputStream input) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ACLoginRpc.AuthSignIn2TokenReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ACLoginRpc.AuthSignIn2TokenReq.Builder newBuilder() {
         return (ACLoginRpc.AuthSignIn2TokenReq.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static ACLoginRpc.AuthSignIn2TokenReq.Builder newBuilder(ACLoginRpc.AuthSignIn2TokenReq prototype) {
         return DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static ACLoginRpc.AuthSignIn2TokenReq getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<ACLoginRpc.AuthSignIn2TokenReq> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      static ACLoginRpc.AuthSignIn2TokenReq defaultInstance() {
         return DEFAULT_INSTANCE;
      }

      @Override
      public final Object dynamicMethod(MethodToInvoke method, Object argument, Object extra) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new ACLoginRpc.AuthSignIn2TokenReq();
         case NEW_BUILDER:
            return new ACLoginRpc.AuthSignIn2TokenReq.Builder();
         case BUILD_MESSAGE_INFO:
            Object[] fields = new Object[]{"token_", "deviceType_", "imei_", "brand_", "model_", "apnsToken_", "bandId_", "sdkVersion_"};
            return newMessageInfo(DEFAULT_INSTANCE, "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001\u0208\u0002\u0004\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208", fields);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            Parser parser = PARSER;
            if (parser == null) {
               synchronized(ACLoginRpc.AuthSignIn2TokenReq.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = (Parser<ACLoginRpc.AuthSignIn2TokenReq>) parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
         }
      }

      static {
         GeneratedMessageLite.registerDefaultInstance(ACLoginRpc.AuthSignIn2TokenReq.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ACLoginRpc.AuthSignIn2TokenReq, ACLoginRpc.AuthSignIn2TokenReq.Builder> implements ACLoginRpc.AuthSignIn2TokenReqOrBuilder {
         private Builder() {
            super(ACLoginRpc.AuthSignIn2TokenReq.defaultInstance());
         }

         public String getToken() {
            return this.instance.getToken();
         }

         public ByteString getTokenBytes() {
            return this.instance.getTokenBytes();
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder setToken(String value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.applyToken(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder setTokenBytes(ByteString value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.applyTokenBytes(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder clearToken() {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.resetToken(this.instance);
            return this;
         }

         public int getDeviceType() {
            return this.instance.getDeviceType();
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder setDeviceType(int value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.applyDeviceType(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder clearDeviceType() {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.resetDeviceType(this.instance);
            return this;
         }

         public String getImei() {
            return this.instance.getImei();
         }

         public ByteString getImeiBytes() {
            return this.instance.getImeiBytes();
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder setImei(String value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.applyImei(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder setImeiBytes(ByteString value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.applyImeiBytes(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder clearImei() {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.resetImei(this.instance);
            return this;
         }

         public String getBrand() {
            return this.instance.getBrand();
         }

         public ByteString getBrandBytes() {
            return this.instance.getBrandBytes();
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder setBrand(String value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.applyBrand(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder setBrandBytes(ByteString value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.applyBrandBytes(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder clearBrand() {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.resetBrand(this.instance);
            return this;
         }

         public String getModel() {
            return this.instance.getModel();
         }

         public ByteString getModelBytes() {
            return this.instance.getModelBytes();
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder setModel(String value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.applyModel(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder setModelBytes(ByteString value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.applyModelBytes(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder clearModel() {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.resetModel(this.instance);
            return this;
         }

         public String getApnsToken() {
            return this.instance.getApnsToken();
         }

         public ByteString getApnsTokenBytes() {
            return this.instance.getApnsTokenBytes();
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder setApnsToken(String value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.applyApnsToken(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder setApnsTokenBytes(ByteString value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.applyApnsTokenBytes(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder clearApnsToken() {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.resetApnsToken(this.instance);
            return this;
         }

         public String getBandId() {
            return this.instance.getBandId();
         }

         public ByteString getBandIdBytes() {
            return this.instance.getBandIdBytes();
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder setBandId(String value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.applyBandId(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder setBandIdBytes(ByteString value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.applyBandIdBytes(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder clearBandId() {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.resetBandId(this.instance);
            return this;
         }

         public String getSdkVersion() {
            return this.instance.getSdkVersion();
         }

         public ByteString getSdkVersionBytes() {
            return this.instance.getSdkVersionBytes();
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder setSdkVersion(String value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.applySdkVersion(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder setSdkVersionBytes(ByteString value) {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.applySdkVersionBytes(this.instance, value);
            return this;
         }

         public ACLoginRpc.AuthSignIn2TokenReq.Builder clearSdkVersion() {
            this.copyOnWrite();
            ACLoginRpc.AuthSignIn2TokenReq.resetSdkVersion(this.instance);
            return this;
         }
      }
   }

   public interface AuthSignIn2TokenReqOrBuilder extends MessageLiteOrBuilder {
      String getToken();

      ByteString getTokenBytes();

      int getDeviceType();

      String getImei();

      ByteString getImeiBytes();

      String getBrand();

      ByteString getBrandBytes();

      String getModel();

      ByteString getModelBytes();

      String getApnsToken();

      ByteString getApnsTokenBytes();

      String getBandId();

      ByteString getBandIdBytes();

      String getSdkVersion();

      ByteString getSdkVersionBytes();
   }

   public static final class SendAppLogWithSignOutStatusResp extends GeneratedMessageLite<ACLoginRpc.SendAppLogWithSignOutStatusResp, ACLoginRpc.SendAppLogWithSignOutStatusResp.Builder> implements ACLoginRpc.SendAppLogWithSignOutStatusRespOrBuilder {
      public static final int ERRORCODE_FIELD_NUMBER = 1;
      private int errorCode_;
      public static final int ERRORMESSAGE_FIELD_NUMBER = 2;
      private String errorMessage_ = "";
      private static final ACLoginRpc.SendAppLogWithSignOutStatusResp DEFAULT_INSTANCE = new ACLoginRpc.SendAppLogWithSignOutStatusResp();
      private static volatile Parser<ACLoginRpc.SendAppLogWithSignOutStatusResp> PARSER;

      private SendAppLogWithSignOutStatusResp() {
      }

      public int getErrorCode() {
         return this.errorCode_;
      }

      private void clearErrorCode() {
         this.errorCode_ = 0;
      }

      static void resetErrorCode(ACLoginRpc.SendAppLogWithSignOutStatusResp message) {
         message.clearErrorCode();
      }

      private void setErrorCode(int value) {
         this.errorCode_ = value;
      }

      static void applyErrorCode(ACLoginRpc.SendAppLogWithSignOutStatusResp message, int value) {
         message.setErrorCode(value);
      }

      public String getErrorMessage() {
         return this.errorMessage_;
      }

      public ByteString getErrorMessageBytes() {
         return ByteString.copyFromUtf8(this.errorMessage_);
      }

      private void setErrorMessage(String value) {
         value.getClass();
         this.errorMessage_ = value;
      }

      private void clearErrorMessage() {
         this.errorMessage_ = getDefaultInstance().getErrorMessage();
      }

      static void resetErrorMessage(ACLoginRpc.SendAppLogWithSignOutStatusResp message) {
         message.clearErrorMessage();
      }

      private void setErrorMessageBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.errorMessage_ = value.toStringUtf8();
      }

      static void applyErrorMessage(ACLoginRpc.SendAppLogWithSignOutStatusResp message, String value) {
         message.setErrorMessage(value);
      }

      static void applyErrorMessageBytes(ACLoginRpc.SendAppLogWithSignOutStatusResp message, ByteString value) {
         message.setErrorMessageBytes(value);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusResp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusResp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusResp parseFrom(InputStream input) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusResp parseDelimitedFrom(InputStream input) throws IOException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusResp parseFrom(CodedInputStream input) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusResp.Builder newBuilder() {
         return (ACLoginRpc.SendAppLogWithSignOutStatusResp.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusResp.Builder newBuilder(ACLoginRpc.SendAppLogWithSignOutStatusResp prototype) {
         return DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusResp getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<ACLoginRpc.SendAppLogWithSignOutStatusResp> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      static ACLoginRpc.SendAppLogWithSignOutStatusResp defaultInstance() {
         return DEFAULT_INSTANCE;
      }

      @Override
      public final Object dynamicMethod(MethodToInvoke method, Object argument, Object extra) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new ACLoginRpc.SendAppLogWithSignOutStatusResp();
         case NEW_BUILDER:
            return new ACLoginRpc.SendAppLogWithSignOutStatusResp.Builder();
         case BUILD_MESSAGE_INFO:
            Object[] fields = new Object[]{"errorCode_", "errorMessage_"};
            return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0208", fields);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            Parser parser = PARSER;
            if (parser == null) {
               synchronized(ACLoginRpc.SendAppLogWithSignOutStatusResp.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = (Parser<ACLoginRpc.SendAppLogWithSignOutStatusResp>) parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
         }
      }

      static {
         GeneratedMessageLite.registerDefaultInstance(ACLoginRpc.SendAppLogWithSignOutStatusResp.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ACLoginRpc.SendAppLogWithSignOutStatusResp, ACLoginRpc.SendAppLogWithSignOutStatusResp.Builder> implements ACLoginRpc.SendAppLogWithSignOutStatusRespOrBuilder {
         private Builder() {
            super(ACLoginRpc.SendAppLogWithSignOutStatusResp.defaultInstance());
         }

         public int getErrorCode() {
            return this.instance.getErrorCode();
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusResp.Builder setErrorCode(int value) {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusResp.applyErrorCode(this.instance, value);
            return this;
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusResp.Builder clearErrorCode() {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusResp.resetErrorCode(this.instance);
            return this;
         }

         public String getErrorMessage() {
            return this.instance.getErrorMessage();
         }

         public ByteString getErrorMessageBytes() {
            return this.instance.getErrorMessageBytes();
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusResp.Builder setErrorMessage(String value) {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusResp.applyErrorMessage(this.instance, value);
            return this;
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusResp.Builder setErrorMessageBytes(ByteString value) {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusResp.applyErrorMessageBytes(this.instance, value);
            return this;
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusResp.Builder clearErrorMessage() {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusResp.resetErrorMessage(this.instance);
            return this;
         }
      }
   }

   public interface SendAppLogWithSignOutStatusRespOrBuilder extends MessageLiteOrBuilder {
      int getErrorCode();

      String getErrorMessage();

      ByteString getErrorMessageBytes();
   }

   public static final class SendAppLogWithSignOutStatusReq extends GeneratedMessageLite<ACLoginRpc.SendAppLogWithSignOutStatusReq, ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder> implements ACLoginRpc.SendAppLogWithSignOutStatusReqOrBuilder {
      public static final int CODE_FIELD_NUMBER = 1;
      private String code_ = "";
      public static final int MESSAGE_FIELD_NUMBER = 2;
      private String message_ = "";
      public static final int BUILDVERSION_FIELD_NUMBER = 3;
      private String buildVersion_ = "";
      public static final int LOGTYPE_FIELD_NUMBER = 4;
      private int logType_;
      public static final int EXCEPTIONINFO_FIELD_NUMBER = 5;
      private String exceptionInfo_ = "";
      private static final ACLoginRpc.SendAppLogWithSignOutStatusReq DEFAULT_INSTANCE = new ACLoginRpc.SendAppLogWithSignOutStatusReq();
      private static volatile Parser<ACLoginRpc.SendAppLogWithSignOutStatusReq> PARSER;

      private SendAppLogWithSignOutStatusReq() {
      }

      public String getCode() {
         return this.code_;
      }

      public ByteString getCodeBytes() {
         return ByteString.copyFromUtf8(this.code_);
      }

      private void setCode(String value) {
         value.getClass();
         this.code_ = value;
      }

      private void clearCode() {
         this.code_ = getDefaultInstance().getCode();
      }

      static void resetCode(ACLoginRpc.SendAppLogWithSignOutStatusReq message) {
         message.clearCode();
      }

      private void setCodeBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.code_ = value.toStringUtf8();
      }

      static void applyCode(ACLoginRpc.SendAppLogWithSignOutStatusReq message, String value) {
         message.setCode(value);
      }

      static void applyCodeBytes(ACLoginRpc.SendAppLogWithSignOutStatusReq message, ByteString value) {
         message.setCodeBytes(value);
      }

      public String getMessage() {
         return this.message_;
      }

      public ByteString getMessageBytes() {
         return ByteString.copyFromUtf8(this.message_);
      }

      private void setMessage(String value) {
         value.getClass();
         this.message_ = value;
      }

      private void clearMessage() {
         this.message_ = getDefaultInstance().getMessage();
      }

      static void resetMessage(ACLoginRpc.SendAppLogWithSignOutStatusReq message) {
         message.clearMessage();
      }

      private void setMessageBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.message_ = value.toStringUtf8();
      }

      static void applyMessage(ACLoginRpc.SendAppLogWithSignOutStatusReq message, String value) {
         message.setMessage(value);
      }

      static void applyMessageBytes(ACLoginRpc.SendAppLogWithSignOutStatusReq message, ByteString value) {
         message.setMessageBytes(value);
      }

      public String getBuildVersion() {
         return this.buildVersion_;
      }

      public ByteString getBuildVersionBytes() {
         return ByteString.copyFromUtf8(this.buildVersion_);
      }

      private void setBuildVersion(String value) {
         value.getClass();
         this.buildVersion_ = value;
      }

      private void clearBuildVersion() {
         this.buildVersion_ = getDefaultInstance().getBuildVersion();
      }

      static void resetBuildVersion(ACLoginRpc.SendAppLogWithSignOutStatusReq message) {
         message.clearBuildVersion();
      }

      private void setBuildVersionBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.buildVersion_ = value.toStringUtf8();
      }

      static void applyBuildVersion(ACLoginRpc.SendAppLogWithSignOutStatusReq message, String value) {
         message.setBuildVersion(value);
      }

      static void applyBuildVersionBytes(ACLoginRpc.SendAppLogWithSignOutStatusReq message, ByteString value) {
         message.setBuildVersionBytes(value);
      }

      public int getLogType() {
         return this.logType_;
      }

      private void clearLogType() {
         this.logType_ = 0;
      }

      static void resetLogType(ACLoginRpc.SendAppLogWithSignOutStatusReq message) {
         message.clearLogType();
      }

      private void setLogType(int value) {
         this.logType_ = value;
      }

      static void applyLogType(ACLoginRpc.SendAppLogWithSignOutStatusReq message, int value) {
         message.setLogType(value);
      }

      public String getExceptionInfo() {
         return this.exceptionInfo_;
      }

      public ByteString getExceptionInfoBytes() {
         return ByteString.copyFromUtf8(this.exceptionInfo_);
      }

      private void setExceptionInfo(String value) {
         value.getClass();
         this.exceptionInfo_ = value;
      }

      private void clearExceptionInfo() {
         this.exceptionInfo_ = getDefaultInstance().getExceptionInfo();
      }

      static void resetExceptionInfo(ACLoginRpc.SendAppLogWithSignOutStatusReq message) {
         message.clearExceptionInfo();
      }

      private void setExceptionInfoBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.exceptionInfo_ = value.toStringUtf8();
      }

      static void applyExceptionInfo(ACLoginRpc.SendAppLogWithSignOutStatusReq message, String value) {
         message.setExceptionInfo(value);
      }

      static void applyExceptionInfoBytes(ACLoginRpc.SendAppLogWithSignOutStatusReq message, ByteString value) {
         message.setExceptionInfoBytes(value);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusReq parseFrom(InputStream input) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusReq parseDelimitedFrom(InputStream input) throws IOException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusReq parseFrom(CodedInputStream input) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder newBuilder() {
         return (ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder newBuilder(ACLoginRpc.SendAppLogWithSignOutStatusReq prototype) {
         return DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static ACLoginRpc.SendAppLogWithSignOutStatusReq getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<ACLoginRpc.SendAppLogWithSignOutStatusReq> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      static ACLoginRpc.SendAppLogWithSignOutStatusReq defaultInstance() {
         return DEFAULT_INSTANCE;
      }

      @Override
      public final Object dynamicMethod(MethodToInvoke method, Object argument, Object extra) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new ACLoginRpc.SendAppLogWithSignOutStatusReq();
         case NEW_BUILDER:
            return new ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder();
         case BUILD_MESSAGE_INFO:
            Object[] fields = new Object[]{"code_", "message_", "buildVersion_", "logType_", "exceptionInfo_"};
            return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0004\u0005\u0208", fields);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            Parser parser = PARSER;
            if (parser == null) {
               synchronized(ACLoginRpc.SendAppLogWithSignOutStatusReq.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = (Parser<ACLoginRpc.SendAppLogWithSignOutStatusReq>) parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
         }
      }

      static {
         GeneratedMessageLite.registerDefaultInstance(ACLoginRpc.SendAppLogWithSignOutStatusReq.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ACLoginRpc.SendAppLogWithSignOutStatusReq, ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder> implements ACLoginRpc.SendAppLogWithSignOutStatusReqOrBuilder {
         private Builder() {
            super(ACLoginRpc.SendAppLogWithSignOutStatusReq.defaultInstance());
         }

         public String getCode() {
            return this.instance.getCode();
         }

         public ByteString getCodeBytes() {
            return this.instance.getCodeBytes();
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder setCode(String value) {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusReq.applyCode(this.instance, value);
            return this;
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder setCodeBytes(ByteString value) {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusReq.applyCodeBytes(this.instance, value);
            return this;
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder clearCode() {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusReq.resetCode(this.instance);
            return this;
         }

         public String getMessage() {
            return this.instance.getMessage();
         }

         public ByteString getMessageBytes() {
            return this.instance.getMessageBytes();
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder setMessage(String value) {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusReq.applyMessage(this.instance, value);
            return this;
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder setMessageBytes(ByteString value) {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusReq.applyMessageBytes(this.instance, value);
            return this;
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder clearMessage() {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusReq.resetMessage(this.instance);
            return this;
         }

         public String getBuildVersion() {
            return this.instance.getBuildVersion();
         }

         public ByteString getBuildVersionBytes() {
            return this.instance.getBuildVersionBytes();
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder setBuildVersion(String value) {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusReq.applyBuildVersion(this.instance, value);
            return this;
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder setBuildVersionBytes(ByteString value) {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusReq.applyBuildVersionBytes(this.instance, value);
            return this;
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder clearBuildVersion() {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusReq.resetBuildVersion(this.instance);
            return this;
         }

         public int getLogType() {
            return this.instance.getLogType();
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder setLogType(int value) {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusReq.applyLogType(this.instance, value);
            return this;
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder clearLogType() {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusReq.resetLogType(this.instance);
            return this;
         }

         public String getExceptionInfo() {
            return this.instance.getExceptionInfo();
         }

         public ByteString getExceptionInfoBytes() {
            return this.instance.getExceptionInfoBytes();
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder setExceptionInfo(String value) {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusReq.applyExceptionInfo(this.instance, value);
            return this;
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder setExceptionInfoBytes(ByteString value) {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusReq.applyExceptionInfoBytes(this.instance, value);
            return this;
         }

         public ACLoginRpc.SendAppLogWithSignOutStatusReq.Builder clearExceptionInfo() {
            this.copyOnWrite();
            ACLoginRpc.SendAppLogWithSignOutStatusReq.resetExceptionInfo(this.instance);
            return this;
         }
      }
   }

   public interface SendAppLogWithSignOutStatusReqOrBuilder extends MessageLiteOrBuilder {
      String getCode();

      ByteString getCodeBytes();

      String getMessage();

      ByteString getMessageBytes();

      String getBuildVersion();

      ByteString getBuildVersionBytes();

      int getLogType();

      String getExceptionInfo();

      ByteString getExceptionInfoBytes();
   }
}
