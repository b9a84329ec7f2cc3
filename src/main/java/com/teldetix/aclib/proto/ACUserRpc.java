package com.teldetix.aclib.proto;

import com.google.protobuf.Internal;

public final class ACUserRpc {

	private ACUserRpc() {}

	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
	}

	public static final class GetGatewayIpListResp extends
			com.google.protobuf.GeneratedMessageLite<
					GetGatewayIpListResp, GetGatewayIpListResp.Builder>
			implements
			GetGatewayIpListRespOrBuilder {

		private GetGatewayIpListResp() {
			errorMessage_ = "";
			ipList_ = emptyProtobufList();
			antiDosAttackIpList_ = emptyProtobufList();
			tiebaUrl_ = emptyProtobufList();
			foreignIpList_ = emptyProtobufList();
		}

		public static final int ERRORCODE_FIELD_NUMBER = 1;
		private int errorCode_;
		public int getErrorCode() {
			return errorCode_;
		}
		private void setErrorCode(int value) {

			errorCode_ = value;
		}
		private void clearErrorCode() {

			errorCode_ = 0;
		}

		public static final int ERRORMESSAGE_FIELD_NUMBER = 2;
		private String errorMessage_;
		public String getErrorMessage() {
			return errorMessage_;
		}
		public com.google.protobuf.ByteString
			getErrorMessageBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(errorMessage_);
		}
		private void setErrorMessage(
				String value) {
			value.getClass();

			errorMessage_ = value;
		}
		private void clearErrorMessage() {

			errorMessage_ = getDefaultInstance().getErrorMessage();
		}
		private void setErrorMessageBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);

			errorMessage_ = value.toStringUtf8();
		}

		public static final int IPLIST_FIELD_NUMBER = 3;
		private Internal.ProtobufList<String> ipList_;
		public java.util.List<String>
			getIpListList() {
			return ipList_;
		}
		public int getIpListCount() {
			return ipList_.size();
		}
		public String getIpList(int index) {
			return ipList_.get(index);
		}
		public com.google.protobuf.ByteString
			getIpListBytes(int index) {
			return com.google.protobuf.ByteString.copyFromUtf8(
					ipList_.get(index));
		}
		private void ensureIpListIsMutable() {
			Internal.ProtobufList<String> tmp = ipList_;
			if (!tmp.isModifiable()) {
				ipList_ =
						com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
			}
		}
		private void setIpList(
				int index, String value) {
			value.getClass();
			ensureIpListIsMutable();
			ipList_.set(index, value);
		}
		private void addIpList(
				String value) {
			value.getClass();
			ensureIpListIsMutable();
			ipList_.add(value);
		}
		private void addAllIpList(
				Iterable<String> values) {
			ensureIpListIsMutable();
			com.google.protobuf.AbstractMessageLite.addAll(
					values, ipList_);
		}
		private void clearIpList() {
			ipList_ = emptyProtobufList();
		}
		private void addIpListBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			ensureIpListIsMutable();
			ipList_.add(value.toStringUtf8());
		}

		public static final int ANTIDOSATTACKIPLIST_FIELD_NUMBER = 4;
		private Internal.ProtobufList<String> antiDosAttackIpList_;
		public java.util.List<String>
			getAntiDosAttackIpListList() {
			return antiDosAttackIpList_;
		}
		public int getAntiDosAttackIpListCount() {
			return antiDosAttackIpList_.size();
		}
		public String getAntiDosAttackIpList(int index) {
			return antiDosAttackIpList_.get(index);
		}
		public com.google.protobuf.ByteString
			getAntiDosAttackIpListBytes(int index) {
			return com.google.protobuf.ByteString.copyFromUtf8(
					antiDosAttackIpList_.get(index));
		}
		private void ensureAntiDosAttackIpListIsMutable() {
			Internal.ProtobufList<String> tmp = antiDosAttackIpList_;
			if (!tmp.isModifiable()) {
				antiDosAttackIpList_ =
						com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
			}
		}
		private void setAntiDosAttackIpList(
				int index, String value) {
			value.getClass();
			ensureAntiDosAttackIpListIsMutable();
			antiDosAttackIpList_.set(index, value);
		}
		private void addAntiDosAttackIpList(
				String value) {
			value.getClass();
			ensureAntiDosAttackIpListIsMutable();
			antiDosAttackIpList_.add(value);
		}
		private void addAllAntiDosAttackIpList(
				Iterable<String> values) {
			ensureAntiDosAttackIpListIsMutable();
			com.google.protobuf.AbstractMessageLite.addAll(
					values, antiDosAttackIpList_);
		}
		private void clearAntiDosAttackIpList() {
			antiDosAttackIpList_ = emptyProtobufList();
		}
		private void addAntiDosAttackIpListBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			ensureAntiDosAttackIpListIsMutable();
			antiDosAttackIpList_.add(value.toStringUtf8());
		}

		public static final int TIEBAURL_FIELD_NUMBER = 5;
		private Internal.ProtobufList<String> tiebaUrl_;
		public java.util.List<String>
			getTiebaUrlList() {
			return tiebaUrl_;
		}
		public int getTiebaUrlCount() {
			return tiebaUrl_.size();
		}
		public String getTiebaUrl(int index) {
			return tiebaUrl_.get(index);
		}
		public com.google.protobuf.ByteString
			getTiebaUrlBytes(int index) {
			return com.google.protobuf.ByteString.copyFromUtf8(
					tiebaUrl_.get(index));
		}
		private void ensureTiebaUrlIsMutable() {
			Internal.ProtobufList<String> tmp = tiebaUrl_;
			if (!tmp.isModifiable()) {
				tiebaUrl_ =
						com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
			}
		}
		private void setTiebaUrl(
				int index, String value) {
			value.getClass();
			ensureTiebaUrlIsMutable();
			tiebaUrl_.set(index, value);
		}
		private void addTiebaUrl(
				String value) {
			value.getClass();
			ensureTiebaUrlIsMutable();
			tiebaUrl_.add(value);
		}
		private void addAllTiebaUrl(
				Iterable<String> values) {
			ensureTiebaUrlIsMutable();
			com.google.protobuf.AbstractMessageLite.addAll(
					values, tiebaUrl_);
		}
		private void clearTiebaUrl() {
			tiebaUrl_ = emptyProtobufList();
		}
		private void addTiebaUrlBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			ensureTiebaUrlIsMutable();
			tiebaUrl_.add(value.toStringUtf8());
		}

		public static final int FOREIGNIPLIST_FIELD_NUMBER = 6;
		private Internal.ProtobufList<String> foreignIpList_;
		public java.util.List<String>
			getForeignIpListList() {
			return foreignIpList_;
		}
		public int getForeignIpListCount() {
			return foreignIpList_.size();
		}
		public String getForeignIpList(int index) {
			return foreignIpList_.get(index);
		}
		public com.google.protobuf.ByteString
			getForeignIpListBytes(int index) {
			return com.google.protobuf.ByteString.copyFromUtf8(
					foreignIpList_.get(index));
		}
		private void ensureForeignIpListIsMutable() {
			Internal.ProtobufList<String> tmp = foreignIpList_;
			if (!tmp.isModifiable()) {
				foreignIpList_ =
						com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
			}
		}
		private void setForeignIpList(
				int index, String value) {
			value.getClass();
			ensureForeignIpListIsMutable();
			foreignIpList_.set(index, value);
		}
		private void addForeignIpList(
				String value) {
			value.getClass();
			ensureForeignIpListIsMutable();
			foreignIpList_.add(value);
		}
		private void addAllForeignIpList(
				Iterable<String> values) {
			ensureForeignIpListIsMutable();
			com.google.protobuf.AbstractMessageLite.addAll(
					values, foreignIpList_);
		}
		private void clearForeignIpList() {
			foreignIpList_ = emptyProtobufList();
		}
		private void addForeignIpListBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			ensureForeignIpListIsMutable();
			foreignIpList_.add(value.toStringUtf8());
		}

		public static GetGatewayIpListResp parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static GetGatewayIpListResp parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static GetGatewayIpListResp parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static GetGatewayIpListResp parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static GetGatewayIpListResp parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static GetGatewayIpListResp parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static GetGatewayIpListResp parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static GetGatewayIpListResp parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static GetGatewayIpListResp parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}
		public static GetGatewayIpListResp parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static GetGatewayIpListResp parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static GetGatewayIpListResp parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.createBuilder();
		}

		public static Builder newBuilder(GetGatewayIpListResp prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}

		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						GetGatewayIpListResp, Builder>
				implements
				GetGatewayIpListRespOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}


			public int getErrorCode() {
				return instance.getErrorCode();
			}
			public Builder setErrorCode(int value) {
				copyOnWrite();
				instance.setErrorCode(value);
				return this;
			}
			public Builder clearErrorCode() {
				copyOnWrite();
				instance.clearErrorCode();
				return this;
			}

			public String getErrorMessage() {
				return instance.getErrorMessage();
			}
			public com.google.protobuf.ByteString
				getErrorMessageBytes() {
				return instance.getErrorMessageBytes();
			}
			public Builder setErrorMessage(
					String value) {
				copyOnWrite();
				instance.setErrorMessage(value);
				return this;
			}
			public Builder clearErrorMessage() {
				copyOnWrite();
				instance.clearErrorMessage();
				return this;
			}
			public Builder setErrorMessageBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setErrorMessageBytes(value);
				return this;
			}

			public java.util.List<String>
			getIpListList() {
				return java.util.Collections.unmodifiableList(
						instance.getIpListList());
			}
			public int getIpListCount() {
				return instance.getIpListCount();
			}
			public String getIpList(int index) {
				return instance.getIpList(index);
			}
			public com.google.protobuf.ByteString
				getIpListBytes(int index) {
				return instance.getIpListBytes(index);
			}
			public Builder setIpList(
					int index, String value) {
				copyOnWrite();
				instance.setIpList(index, value);
				return this;
			}
			public Builder addIpList(
					String value) {
				copyOnWrite();
				instance.addIpList(value);
				return this;
			}
			public Builder addAllIpList(
					Iterable<String> values) {
				copyOnWrite();
				instance.addAllIpList(values);
				return this;
			}
			public Builder clearIpList() {
				copyOnWrite();
				instance.clearIpList();
				return this;
			}
			public Builder addIpListBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.addIpListBytes(value);
				return this;
			}

			public java.util.List<String>
			getAntiDosAttackIpListList() {
				return java.util.Collections.unmodifiableList(
						instance.getAntiDosAttackIpListList());
			}
			public int getAntiDosAttackIpListCount() {
				return instance.getAntiDosAttackIpListCount();
			}
			public String getAntiDosAttackIpList(int index) {
				return instance.getAntiDosAttackIpList(index);
			}
			public com.google.protobuf.ByteString
				getAntiDosAttackIpListBytes(int index) {
				return instance.getAntiDosAttackIpListBytes(index);
			}
			public Builder setAntiDosAttackIpList(
					int index, String value) {
				copyOnWrite();
				instance.setAntiDosAttackIpList(index, value);
				return this;
			}
			public Builder addAntiDosAttackIpList(
					String value) {
				copyOnWrite();
				instance.addAntiDosAttackIpList(value);
				return this;
			}
			public Builder addAllAntiDosAttackIpList(
					Iterable<String> values) {
				copyOnWrite();
				instance.addAllAntiDosAttackIpList(values);
				return this;
			}
			public Builder clearAntiDosAttackIpList() {
				copyOnWrite();
				instance.clearAntiDosAttackIpList();
				return this;
			}
			public Builder addAntiDosAttackIpListBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.addAntiDosAttackIpListBytes(value);
				return this;
			}

			public java.util.List<String>
			getTiebaUrlList() {
				return java.util.Collections.unmodifiableList(
						instance.getTiebaUrlList());
			}
			public int getTiebaUrlCount() {
				return instance.getTiebaUrlCount();
			}
			public String getTiebaUrl(int index) {
				return instance.getTiebaUrl(index);
			}
			public com.google.protobuf.ByteString
				getTiebaUrlBytes(int index) {
				return instance.getTiebaUrlBytes(index);
			}
			public Builder setTiebaUrl(
					int index, String value) {
				copyOnWrite();
				instance.setTiebaUrl(index, value);
				return this;
			}
			public Builder addTiebaUrl(
					String value) {
				copyOnWrite();
				instance.addTiebaUrl(value);
				return this;
			}
			public Builder addAllTiebaUrl(
					Iterable<String> values) {
				copyOnWrite();
				instance.addAllTiebaUrl(values);
				return this;
			}
			public Builder clearTiebaUrl() {
				copyOnWrite();
				instance.clearTiebaUrl();
				return this;
			}
			public Builder addTiebaUrlBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.addTiebaUrlBytes(value);
				return this;
			}

			public java.util.List<String>
			getForeignIpListList() {
				return java.util.Collections.unmodifiableList(
						instance.getForeignIpListList());
			}
			public int getForeignIpListCount() {
				return instance.getForeignIpListCount();
			}
			public String getForeignIpList(int index) {
				return instance.getForeignIpList(index);
			}
			public com.google.protobuf.ByteString
				getForeignIpListBytes(int index) {
				return instance.getForeignIpListBytes(index);
			}
			public Builder setForeignIpList(
					int index, String value) {
				copyOnWrite();
				instance.setForeignIpList(index, value);
				return this;
			}
			public Builder addForeignIpList(
					String value) {
				copyOnWrite();
				instance.addForeignIpList(value);
				return this;
			}
			public Builder addAllForeignIpList(
					Iterable<String> values) {
				copyOnWrite();
				instance.addAllForeignIpList(values);
				return this;
			}
			public Builder clearForeignIpList() {
				copyOnWrite();
				instance.clearForeignIpList();
				return this;
			}
			public Builder addForeignIpListBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.addForeignIpListBytes(value);
				return this;
			}
		}
		@Override
		public final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new GetGatewayIpListResp();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[] {
							"errorCode_",
							"errorMessage_",
							"ipList_",
							"antiDosAttackIpList_",
							"tiebaUrl_",
							"foreignIpList_",
					};
					// Encoded field schema read by the lite runtime
					String info =
							"\0\u0006\0\0\u0001\u0006\u0006\0\u0004\0\u0001\u0004\u0002\u0208\u0003\u021a\u0004\u021a\u0005\u021a\u0006\u021a";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<GetGatewayIpListResp> parser = PARSER;
					if (parser == null) {
						synchronized (GetGatewayIpListResp.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new DefaultInstanceBasedParser<GetGatewayIpListResp>(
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


		private static final GetGatewayIpListResp DEFAULT_INSTANCE;
		static {
			GetGatewayIpListResp defaultInstance = new GetGatewayIpListResp();
			DEFAULT_INSTANCE = defaultInstance;
			registerDefaultInstance(
					GetGatewayIpListResp.class, defaultInstance);
		}

		public static GetGatewayIpListResp getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<GetGatewayIpListResp> PARSER;

		public static com.google.protobuf.Parser<GetGatewayIpListResp> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}
	public interface GetGatewayIpListRespOrBuilder
			extends
			com.google.protobuf.MessageLiteOrBuilder {

		int getErrorCode();

		String getErrorMessage();
		com.google.protobuf.ByteString
			getErrorMessageBytes();

		java.util.List<String>
			getIpListList();
		int getIpListCount();
		String getIpList(int index);
		com.google.protobuf.ByteString
			getIpListBytes(int index);

		java.util.List<String>
			getAntiDosAttackIpListList();
		int getAntiDosAttackIpListCount();
		String getAntiDosAttackIpList(int index);
		com.google.protobuf.ByteString
			getAntiDosAttackIpListBytes(int index);

		java.util.List<String>
			getTiebaUrlList();
		int getTiebaUrlCount();
		String getTiebaUrl(int index);
		com.google.protobuf.ByteString
			getTiebaUrlBytes(int index);

		java.util.List<String>
			getForeignIpListList();
		int getForeignIpListCount();
		String getForeignIpList(int index);
		com.google.protobuf.ByteString
			getForeignIpListBytes(int index);
	}
	public static final class GetGatewayIpListReq extends
			com.google.protobuf.GeneratedMessageLite<
					GetGatewayIpListReq, GetGatewayIpListReq.Builder>
			implements
			GetGatewayIpListReqOrBuilder {

		private GetGatewayIpListReq() {
		}

		public static GetGatewayIpListReq parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static GetGatewayIpListReq parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static GetGatewayIpListReq parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static GetGatewayIpListReq parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static GetGatewayIpListReq parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static GetGatewayIpListReq parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static GetGatewayIpListReq parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static GetGatewayIpListReq parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static GetGatewayIpListReq parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}
		public static GetGatewayIpListReq parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static GetGatewayIpListReq parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static GetGatewayIpListReq parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.createBuilder();
		}

		public static Builder newBuilder(GetGatewayIpListReq prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}

		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						GetGatewayIpListReq, Builder>
				implements
				GetGatewayIpListReqOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}
		}
		@Override
		public final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new GetGatewayIpListReq();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = null;
					// Encoded field schema read by the lite runtime
					String info =
							"\000\000";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<GetGatewayIpListReq> parser = PARSER;
					if (parser == null) {
						synchronized (GetGatewayIpListReq.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new DefaultInstanceBasedParser<GetGatewayIpListReq>(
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


		private static final GetGatewayIpListReq DEFAULT_INSTANCE;
		static {
			GetGatewayIpListReq defaultInstance = new GetGatewayIpListReq();
			DEFAULT_INSTANCE = defaultInstance;
			registerDefaultInstance(
					GetGatewayIpListReq.class, defaultInstance);
		}

		public static GetGatewayIpListReq getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<GetGatewayIpListReq> PARSER;

		public static com.google.protobuf.Parser<GetGatewayIpListReq> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}
	public interface GetGatewayIpListReqOrBuilder
			extends
			com.google.protobuf.MessageLiteOrBuilder {
	}
	public static final class UpdateApnsTokenReq extends
			com.google.protobuf.GeneratedMessageLite<
					UpdateApnsTokenReq, UpdateApnsTokenReq.Builder>
			implements
			UpdateApnsTokenReqOrBuilder {

		private UpdateApnsTokenReq() {
			apnsToken_ = "";
			brand_ = "";
			pushKitToken_ = "";
			pushBand_ = "";
			pushToken_ = "";
		}

		public static final int APNSTOKEN_FIELD_NUMBER = 1;
		private String apnsToken_;
		public String getApnsToken() {
			return apnsToken_;
		}
		public com.google.protobuf.ByteString
			getApnsTokenBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(apnsToken_);
		}
		private void setApnsToken(
				String value) {
			value.getClass();

			apnsToken_ = value;
		}
		private void clearApnsToken() {

			apnsToken_ = getDefaultInstance().getApnsToken();
		}
		private void setApnsTokenBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);

			apnsToken_ = value.toStringUtf8();
		}

		public static final int BRAND_FIELD_NUMBER = 2;
		private String brand_;
		public String getBrand() {
			return brand_;
		}
		public com.google.protobuf.ByteString
			getBrandBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(brand_);
		}
		private void setBrand(
				String value) {
			value.getClass();

			brand_ = value;
		}
		private void clearBrand() {

			brand_ = getDefaultInstance().getBrand();
		}
		private void setBrandBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);

			brand_ = value.toStringUtf8();
		}

		public static final int PUSHKITTOKEN_FIELD_NUMBER = 3;
		private String pushKitToken_;
		public String getPushKitToken() {
			return pushKitToken_;
		}
		public com.google.protobuf.ByteString
			getPushKitTokenBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(pushKitToken_);
		}
		private void setPushKitToken(
				String value) {
			value.getClass();

			pushKitToken_ = value;
		}
		private void clearPushKitToken() {

			pushKitToken_ = getDefaultInstance().getPushKitToken();
		}
		private void setPushKitTokenBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);

			pushKitToken_ = value.toStringUtf8();
		}

		public static final int PUSHBAND_FIELD_NUMBER = 4;
		private String pushBand_;
		public String getPushBand() {
			return pushBand_;
		}
		public com.google.protobuf.ByteString
			getPushBandBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(pushBand_);
		}
		private void setPushBand(
				String value) {
			value.getClass();

			pushBand_ = value;
		}
		private void clearPushBand() {

			pushBand_ = getDefaultInstance().getPushBand();
		}
		private void setPushBandBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);

			pushBand_ = value.toStringUtf8();
		}

		public static final int PUSHTOKEN_FIELD_NUMBER = 5;
		private String pushToken_;
		public String getPushToken() {
			return pushToken_;
		}
		public com.google.protobuf.ByteString
			getPushTokenBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(pushToken_);
		}
		private void setPushToken(
				String value) {
			value.getClass();

			pushToken_ = value;
		}
		private void clearPushToken() {

			pushToken_ = getDefaultInstance().getPushToken();
		}
		private void setPushTokenBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);

			pushToken_ = value.toStringUtf8();
		}

		public static UpdateApnsTokenReq parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static UpdateApnsTokenReq parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static UpdateApnsTokenReq parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static UpdateApnsTokenReq parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static UpdateApnsTokenReq parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static UpdateApnsTokenReq parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static UpdateApnsTokenReq parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static UpdateApnsTokenReq parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static UpdateApnsTokenReq parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}
		public static UpdateApnsTokenReq parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static UpdateApnsTokenReq parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static UpdateApnsTokenReq parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.createBuilder();
		}

		public static Builder newBuilder(UpdateApnsTokenReq prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}

		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						UpdateApnsTokenReq, Builder>
				implements
				UpdateApnsTokenReqOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}


			public String getApnsToken() {
				return instance.getApnsToken();
			}
			public com.google.protobuf.ByteString
				getApnsTokenBytes() {
				return instance.getApnsTokenBytes();
			}
			public Builder setApnsToken(
					String value) {
				copyOnWrite();
				instance.setApnsToken(value);
				return this;
			}
			public Builder clearApnsToken() {
				copyOnWrite();
				instance.clearApnsToken();
				return this;
			}
			public Builder setApnsTokenBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setApnsTokenBytes(value);
				return this;
			}

			public String getBrand() {
				return instance.getBrand();
			}
			public com.google.protobuf.ByteString
				getBrandBytes() {
				return instance.getBrandBytes();
			}
			public Builder setBrand(
					String value) {
				copyOnWrite();
				instance.setBrand(value);
				return this;
			}
			public Builder clearBrand() {
				copyOnWrite();
				instance.clearBrand();
				return this;
			}
			public Builder setBrandBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setBrandBytes(value);
				return this;
			}

			public String getPushKitToken() {
				return instance.getPushKitToken();
			}
			public com.google.protobuf.ByteString
				getPushKitTokenBytes() {
				return instance.getPushKitTokenBytes();
			}
			public Builder setPushKitToken(
					String value) {
				copyOnWrite();
				instance.setPushKitToken(value);
				return this;
			}
			public Builder clearPushKitToken() {
				copyOnWrite();
				instance.clearPushKitToken();
				return this;
			}
			public Builder setPushKitTokenBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setPushKitTokenBytes(value);
				return this;
			}

			public String getPushBand() {
				return instance.getPushBand();
			}
			public com.google.protobuf.ByteString
				getPushBandBytes() {
				return instance.getPushBandBytes();
			}
			public Builder setPushBand(
					String value) {
				copyOnWrite();
				instance.setPushBand(value);
				return this;
			}
			public Builder clearPushBand() {
				copyOnWrite();
				instance.clearPushBand();
				return this;
			}
			public Builder setPushBandBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setPushBandBytes(value);
				return this;
			}

			public String getPushToken() {
				return instance.getPushToken();
			}
			public com.google.protobuf.ByteString
				getPushTokenBytes() {
				return instance.getPushTokenBytes();
			}
			public Builder setPushToken(
					String value) {
				copyOnWrite();
				instance.setPushToken(value);
				return this;
			}
			public Builder clearPushToken() {
				copyOnWrite();
				instance.clearPushToken();
				return this;
			}
			public Builder setPushTokenBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setPushTokenBytes(value);
				return this;
			}
		}
		@Override
		public final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new UpdateApnsTokenReq();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[] {
							"apnsToken_",
							"brand_",
							"pushKitToken_",
							"pushBand_",
							"pushToken_",
					};
					// Encoded field schema read by the lite runtime
					String info =
							"\0\u0005\0\0\u0001\u0005\u0005\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<UpdateApnsTokenReq> parser = PARSER;
					if (parser == null) {
						synchronized (UpdateApnsTokenReq.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new DefaultInstanceBasedParser<UpdateApnsTokenReq>(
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


		private static final UpdateApnsTokenReq DEFAULT_INSTANCE;
		static {
			UpdateApnsTokenReq defaultInstance = new UpdateApnsTokenReq();
			DEFAULT_INSTANCE = defaultInstance;
			registerDefaultInstance(
					UpdateApnsTokenReq.class, defaultInstance);
		}

		public static UpdateApnsTokenReq getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<UpdateApnsTokenReq> PARSER;

		public static com.google.protobuf.Parser<UpdateApnsTokenReq> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}
	public interface UpdateApnsTokenReqOrBuilder
			extends
			com.google.protobuf.MessageLiteOrBuilder {

		String getApnsToken();
		com.google.protobuf.ByteString
			getApnsTokenBytes();

		String getBrand();
		com.google.protobuf.ByteString
			getBrandBytes();

		String getPushKitToken();
		com.google.protobuf.ByteString
			getPushKitTokenBytes();

		String getPushBand();
		com.google.protobuf.ByteString
			getPushBandBytes();

		String getPushToken();
		com.google.protobuf.ByteString
			getPushTokenBytes();
	}
	public static final class UpdateApnsTokenResp extends
			com.google.protobuf.GeneratedMessageLite<
					UpdateApnsTokenResp, UpdateApnsTokenResp.Builder>
			implements
			UpdateApnsTokenRespOrBuilder {
		private UpdateApnsTokenResp() {
			errorMessage_ = "";
		}

		public static final int ERRORCODE_FIELD_NUMBER = 1;
		private int errorCode_;
		public int getErrorCode() {
			return errorCode_;
		}
		private void setErrorCode(int value) {

			errorCode_ = value;
		}
		private void clearErrorCode() {

			errorCode_ = 0;
		}

		public static final int ERRORMESSAGE_FIELD_NUMBER = 2;
		private String errorMessage_;
		public String getErrorMessage() {
			return errorMessage_;
		}
		public com.google.protobuf.ByteString
			getErrorMessageBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(errorMessage_);
		}
		private void setErrorMessage(
				String value) {
			value.getClass();

			errorMessage_ = value;
		}
		private void clearErrorMessage() {

			errorMessage_ = getDefaultInstance().getErrorMessage();
		}
		private void setErrorMessageBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);

			errorMessage_ = value.toStringUtf8();
		}

		public static UpdateApnsTokenResp parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static UpdateApnsTokenResp parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static UpdateApnsTokenResp parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static UpdateApnsTokenResp parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static UpdateApnsTokenResp parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static UpdateApnsTokenResp parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static UpdateApnsTokenResp parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static UpdateApnsTokenResp parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static UpdateApnsTokenResp parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}
		public static UpdateApnsTokenResp parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static UpdateApnsTokenResp parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static UpdateApnsTokenResp parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.createBuilder();
		}

		public static Builder newBuilder(UpdateApnsTokenResp prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}

		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						UpdateApnsTokenResp, Builder>
				implements
				UpdateApnsTokenRespOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}


			public int getErrorCode() {
				return instance.getErrorCode();
			}
			public Builder setErrorCode(int value) {
				copyOnWrite();
				instance.setErrorCode(value);
				return this;
			}
			public Builder clearErrorCode() {
				copyOnWrite();
				instance.clearErrorCode();
				return this;
			}

			public String getErrorMessage() {
				return instance.getErrorMessage();
			}
			public com.google.protobuf.ByteString
			getErrorMessageBytes() {
				return instance.getErrorMessageBytes();
			}
			public Builder setErrorMessage(
					String value) {
				copyOnWrite();
				instance.setErrorMessage(value);
				return this;
			}
			public Builder clearErrorMessage() {
				copyOnWrite();
				instance.clearErrorMessage();
				return this;
			}
			public Builder setErrorMessageBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setErrorMessageBytes(value);
				return this;
			}
		}
		@Override
		public final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new UpdateApnsTokenResp();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[] {
							"errorCode_",
							"errorMessage_",
					};
					// Encoded field schema read by the lite runtime
					String info =
							"\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0004\u0002\u0208";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<UpdateApnsTokenResp> parser = PARSER;
					if (parser == null) {
						synchronized (UpdateApnsTokenResp.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new DefaultInstanceBasedParser<UpdateApnsTokenResp>(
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


		private static final UpdateApnsTokenResp DEFAULT_INSTANCE;
		static {
			UpdateApnsTokenResp defaultInstance = new UpdateApnsTokenResp();
			DEFAULT_INSTANCE = defaultInstance;
			registerDefaultInstance(
					UpdateApnsTokenResp.class, defaultInstance);
		}

		public static UpdateApnsTokenResp getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<UpdateApnsTokenResp> PARSER;

		public static com.google.protobuf.Parser<UpdateApnsTokenResp> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}
	public interface UpdateApnsTokenRespOrBuilder
			extends
			com.google.protobuf.MessageLiteOrBuilder {

		int getErrorCode();

		String getErrorMessage();
		com.google.protobuf.ByteString
			getErrorMessageBytes();
	}
	public static final class AuthLogOutResp extends
			com.google.protobuf.GeneratedMessageLite<
					AuthLogOutResp, AuthLogOutResp.Builder>
			implements
			AuthLogOutRespOrBuilder {
		private AuthLogOutResp() {
			errorMessage_ = "";
		}

		public static final int ERRORCODE_FIELD_NUMBER = 1;
		private int errorCode_;
		public int getErrorCode() {
			return errorCode_;
		}
		private void setErrorCode(int value) {

			errorCode_ = value;
		}
		private void clearErrorCode() {

			errorCode_ = 0;
		}

		public static final int ERRORMESSAGE_FIELD_NUMBER = 2;
		private String errorMessage_;
		public String getErrorMessage() {
			return errorMessage_;
		}
		public com.google.protobuf.ByteString
			getErrorMessageBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(errorMessage_);
		}
		private void setErrorMessage(
				String value) {
			value.getClass();

			errorMessage_ = value;
		}
		private void clearErrorMessage() {

			errorMessage_ = getDefaultInstance().getErrorMessage();
		}
		private void setErrorMessageBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);

			errorMessage_ = value.toStringUtf8();
		}

		public static AuthLogOutResp parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static AuthLogOutResp parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static AuthLogOutResp parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static AuthLogOutResp parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static AuthLogOutResp parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static AuthLogOutResp parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static AuthLogOutResp parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static AuthLogOutResp parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static AuthLogOutResp parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}
		public static AuthLogOutResp parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static AuthLogOutResp parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static AuthLogOutResp parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.createBuilder();
		}

		public static Builder newBuilder(AuthLogOutResp prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}

		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						AuthLogOutResp, Builder>
				implements
				AuthLogOutRespOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}


			public int getErrorCode() {
				return instance.getErrorCode();
			}
			public Builder setErrorCode(int value) {
				copyOnWrite();
				instance.setErrorCode(value);
				return this;
			}
			public Builder clearErrorCode() {
				copyOnWrite();
				instance.clearErrorCode();
				return this;
			}

			public String getErrorMessage() {
				return instance.getErrorMessage();
			}
			public com.google.protobuf.ByteString
			getErrorMessageBytes() {
				return instance.getErrorMessageBytes();
			}
			public Builder setErrorMessage(
					String value) {
				copyOnWrite();
				instance.setErrorMessage(value);
				return this;
			}
			public Builder clearErrorMessage() {
				copyOnWrite();
				instance.clearErrorMessage();
				return this;
			}
			public Builder setErrorMessageBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setErrorMessageBytes(value);
				return this;
			}
		}
		@Override
		public final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new AuthLogOutResp();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[] {
							"errorCode_",
							"errorMessage_",
					};
					// Encoded field schema read by the lite runtime
					String info =
							"\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0004\u0002\u0208";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<AuthLogOutResp> parser = PARSER;
					if (parser == null) {
						synchronized (AuthLogOutResp.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new DefaultInstanceBasedParser<AuthLogOutResp>(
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


		private static final AuthLogOutResp DEFAULT_INSTANCE;
		static {
			AuthLogOutResp defaultInstance = new AuthLogOutResp();
			DEFAULT_INSTANCE = defaultInstance;
			registerDefaultInstance(
					AuthLogOutResp.class, defaultInstance);
		}

		public static AuthLogOutResp getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<AuthLogOutResp> PARSER;

		public static com.google.protobuf.Parser<AuthLogOutResp> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}
	public interface AuthLogOutRespOrBuilder
			extends
			com.google.protobuf.MessageLiteOrBuilder {

		int getErrorCode();

		String getErrorMessage();
		com.google.protobuf.ByteString
			getErrorMessageBytes();
	}
	public static final class AuthLogOutReq extends
			com.google.protobuf.GeneratedMessageLite<
					AuthLogOutReq, AuthLogOutReq.Builder>
			implements
			AuthLogOutReqOrBuilder {

		private AuthLogOutReq() {
			imei_ = "";
			brand_ = "";
			model_ = "";
		}

		public static final int APPVERSIONCODE_FIELD_NUMBER = 1;
		private int appVersionCode_;
		public int getAppVersionCode() {
			return appVersionCode_;
		}
		private void setAppVersionCode(int value) {

			appVersionCode_ = value;
		}
		private void clearAppVersionCode() {

			appVersionCode_ = 0;
		}

		public static final int DEVICETYPE_FIELD_NUMBER = 2;
		private int deviceType_;
		public int getDeviceType() {
			return deviceType_;
		}
		private void setDeviceType(int value) {

			deviceType_ = value;
		}
		private void clearDeviceType() {

			deviceType_ = 0;
		}

		public static final int IMEI_FIELD_NUMBER = 3;
		private String imei_;
		public String getImei() {
			return imei_;
		}
		public com.google.protobuf.ByteString
			getImeiBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(imei_);
		}
		private void setImei(
				String value) {
			value.getClass();

			imei_ = value;
		}
		private void clearImei() {

			imei_ = getDefaultInstance().getImei();
		}
		private void setImeiBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);

			imei_ = value.toStringUtf8();
		}

		public static final int BRAND_FIELD_NUMBER = 4;
		private String brand_;
		public String getBrand() {
			return brand_;
		}
		public com.google.protobuf.ByteString
			getBrandBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(brand_);
		}
		private void setBrand(
				String value) {
			value.getClass();

			brand_ = value;
		}
		private void clearBrand() {

			brand_ = getDefaultInstance().getBrand();
		}
		private void setBrandBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);

			brand_ = value.toStringUtf8();
		}

		public static final int MODEL_FIELD_NUMBER = 5;
		private String model_;
		public String getModel() {
			return model_;
		}
		public com.google.protobuf.ByteString
			getModelBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(model_);
		}
		private void setModel(
				String value) {
			value.getClass();

			model_ = value;
		}
		private void clearModel() {

			model_ = getDefaultInstance().getModel();
		}
		private void setModelBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);

			model_ = value.toStringUtf8();
		}

		public static AuthLogOutReq parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static AuthLogOutReq parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static AuthLogOutReq parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static AuthLogOutReq parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static AuthLogOutReq parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static AuthLogOutReq parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static AuthLogOutReq parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static AuthLogOutReq parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static AuthLogOutReq parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}
		public static AuthLogOutReq parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static AuthLogOutReq parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static AuthLogOutReq parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.createBuilder();
		}

		public static Builder newBuilder(AuthLogOutReq prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}

		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						AuthLogOutReq, Builder>
				implements
				AuthLogOutReqOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}


			public int getAppVersionCode() {
				return instance.getAppVersionCode();
			}
			public Builder setAppVersionCode(int value) {
				copyOnWrite();
				instance.setAppVersionCode(value);
				return this;
			}
			public Builder clearAppVersionCode() {
				copyOnWrite();
				instance.clearAppVersionCode();
				return this;
			}

			public int getDeviceType() {
				return instance.getDeviceType();
			}
			public Builder setDeviceType(int value) {
				copyOnWrite();
				instance.setDeviceType(value);
				return this;
			}
			public Builder clearDeviceType() {
				copyOnWrite();
				instance.clearDeviceType();
				return this;
			}

			public String getImei() {
				return instance.getImei();
			}
			public com.google.protobuf.ByteString
			getImeiBytes() {
				return instance.getImeiBytes();
			}
			public Builder setImei(
					String value) {
				copyOnWrite();
				instance.setImei(value);
				return this;
			}
			public Builder clearImei() {
				copyOnWrite();
				instance.clearImei();
				return this;
			}
			public Builder setImeiBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setImeiBytes(value);
				return this;
			}

			public String getBrand() {
				return instance.getBrand();
			}
			public com.google.protobuf.ByteString
			getBrandBytes() {
				return instance.getBrandBytes();
			}
			public Builder setBrand(
					String value) {
				copyOnWrite();
				instance.setBrand(value);
				return this;
			}
			public Builder clearBrand() {
				copyOnWrite();
				instance.clearBrand();
				return this;
			}
			public Builder setBrandBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setBrandBytes(value);
				return this;
			}

			public String getModel() {
				return instance.getModel();
			}
			public com.google.protobuf.ByteString
			getModelBytes() {
				return instance.getModelBytes();
			}
			public Builder setModel(
					String value) {
				copyOnWrite();
				instance.setModel(value);
				return this;
			}
			public Builder clearModel() {
				copyOnWrite();
				instance.clearModel();
				return this;
			}
			public Builder setModelBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setModelBytes(value);
				return this;
			}
		}
		@Override
		public final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new AuthLogOutReq();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[] {
							"appVersionCode_",
							"deviceType_",
							"imei_",
							"brand_",
							"model_",
					};
					// Encoded field schema read by the lite runtime
					String info =
							"\0\u0005\0\0\u0001\u0005\u0005\0\0\0\u0001\u0004\u0002\u0004\u0003\u0208\u0004\u0208\u0005\u0208";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<AuthLogOutReq> parser = PARSER;
					if (parser == null) {
						synchronized (AuthLogOutReq.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new DefaultInstanceBasedParser<AuthLogOutReq>(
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


		private static final AuthLogOutReq DEFAULT_INSTANCE;
		static {
			AuthLogOutReq defaultInstance = new AuthLogOutReq();
			DEFAULT_INSTANCE = defaultInstance;
			registerDefaultInstance(
					AuthLogOutReq.class, defaultInstance);
		}

		public static AuthLogOutReq getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<AuthLogOutReq> PARSER;

		public static com.google.protobuf.Parser<AuthLogOutReq> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}
	public interface AuthLogOutReqOrBuilder
			extends
			com.google.protobuf.MessageLiteOrBuilder {

		int getAppVersionCode();

		int getDeviceType();

		String getImei();
		com.google.protobuf.ByteString
			getImeiBytes();

		String getBrand();
		com.google.protobuf.ByteString
			getBrandBytes();

		String getModel();
		com.google.protobuf.ByteString
			getModelBytes();
	}
	public static final class UserFrozenToLoginResp extends
			com.google.protobuf.GeneratedMessageLite<
					UserFrozenToLoginResp, UserFrozenToLoginResp.Builder>
			implements
			UserFrozenToLoginRespOrBuilder {
		private UserFrozenToLoginResp() {
			errorMessage_ = "";
		}

		public static final int ERRORCODE_FIELD_NUMBER = 1;
		private int errorCode_;
		public int getErrorCode() {
			return errorCode_;
		}
		private void setErrorCode(int value) {

			errorCode_ = value;
		}
		private void clearErrorCode() {

			errorCode_ = 0;
		}

		public static final int ERRORMESSAGE_FIELD_NUMBER = 2;
		private String errorMessage_;
		public String getErrorMessage() {
			return errorMessage_;
		}
		public com.google.protobuf.ByteString
			getErrorMessageBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(errorMessage_);
		}
		private void setErrorMessage(
				String value) {
			value.getClass();

			errorMessage_ = value;
		}
		private void clearErrorMessage() {

			errorMessage_ = getDefaultInstance().getErrorMessage();
		}
		private void setErrorMessageBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);

			errorMessage_ = value.toStringUtf8();
		}

		public static final int FROZENTYPE_FIELD_NUMBER = 3;
		private int frozenType_;
		public int getFrozenType() {
			return frozenType_;
		}
		private void setFrozenType(int value) {

			frozenType_ = value;
		}
		private void clearFrozenType() {

			frozenType_ = 0;
		}

		public static final int FORCELOGOUTDELETEALLLOCALMESSAGESFLAG_FIELD_NUMBER = 4;
		private boolean forceLogoutDeleteAllLocalMessagesFlag_;
		public boolean getForceLogoutDeleteAllLocalMessagesFlag() {
			return forceLogoutDeleteAllLocalMessagesFlag_;
		}
		private void setForceLogoutDeleteAllLocalMessagesFlag(boolean value) {

			forceLogoutDeleteAllLocalMessagesFlag_ = value;
		}
		private void clearForceLogoutDeleteAllLocalMessagesFlag() {

			forceLogoutDeleteAllLocalMessagesFlag_ = false;
		}

		public static UserFrozenToLoginResp parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static UserFrozenToLoginResp parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static UserFrozenToLoginResp parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static UserFrozenToLoginResp parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static UserFrozenToLoginResp parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}
		public static UserFrozenToLoginResp parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static UserFrozenToLoginResp parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static UserFrozenToLoginResp parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static UserFrozenToLoginResp parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}
		public static UserFrozenToLoginResp parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static UserFrozenToLoginResp parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static UserFrozenToLoginResp parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.createBuilder();
		}

		public static Builder newBuilder(UserFrozenToLoginResp prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}

		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						UserFrozenToLoginResp, Builder>
				implements
				UserFrozenToLoginRespOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}


			public int getErrorCode() {
				return instance.getErrorCode();
			}
			public Builder setErrorCode(int value) {
				copyOnWrite();
				instance.setErrorCode(value);
				return this;
			}
			public Builder clearErrorCode() {
				copyOnWrite();
				instance.clearErrorCode();
				return this;
			}

			public String getErrorMessage() {
				return instance.getErrorMessage();
			}
			public com.google.protobuf.ByteString
			getErrorMessageBytes() {
				return instance.getErrorMessageBytes();
			}
			public Builder setErrorMessage(
					String value) {
				copyOnWrite();
				instance.setErrorMessage(value);
				return this;
			}
			public Builder clearErrorMessage() {
				copyOnWrite();
				instance.clearErrorMessage();
				return this;
			}
			public Builder setErrorMessageBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setErrorMessageBytes(value);
				return this;
			}

			public int getFrozenType() {
				return instance.getFrozenType();
			}
			public Builder setFrozenType(int value) {
				copyOnWrite();
				instance.setFrozenType(value);
				return this;
			}
			public Builder clearFrozenType() {
				copyOnWrite();
				instance.clearFrozenType();
				return this;
			}

			public boolean getForceLogoutDeleteAllLocalMessagesFlag() {
				return instance.getForceLogoutDeleteAllLocalMessagesFlag();
			}
			public Builder setForceLogoutDeleteAllLocalMessagesFlag(boolean value) {
				copyOnWrite();
				instance.setForceLogoutDeleteAllLocalMessagesFlag(value);
				return this;
			}
			public Builder clearForceLogoutDeleteAllLocalMessagesFlag() {
				copyOnWrite();
				instance.clearForceLogoutDeleteAllLocalMessagesFlag();
				return this;
			}
		}
		@Override
		public final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new UserFrozenToLoginResp();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[] {
							"errorCode_",
							"errorMessage_",
							"frozenType_",
							"forceLogoutDeleteAllLocalMessagesFlag_",
					};
					// Encoded field schema read by the lite runtime
					String info =
							"\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\u0004\u0002\u0208\u0003\u0004\u0004\u0007";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<UserFrozenToLoginResp> parser = PARSER;
					if (parser == null) {
						synchronized (UserFrozenToLoginResp.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new DefaultInstanceBasedParser<UserFrozenToLoginResp>(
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


		private static final UserFrozenToLoginResp DEFAULT_INSTANCE;
		static {
			UserFrozenToLoginResp defaultInstance = new UserFrozenToLoginResp();
			DEFAULT_INSTANCE = defaultInstance;
			registerDefaultInstance(
					UserFrozenToLoginResp.class, defaultInstance);
		}

		public static UserFrozenToLoginResp getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<UserFrozenToLoginResp> PARSER;

		public static com.google.protobuf.Parser<UserFrozenToLoginResp> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}
	public interface UserFrozenToLoginRespOrBuilder
			extends
			com.google.protobuf.MessageLiteOrBuilder {

		int getErrorCode();

		String getErrorMessage();
		com.google.protobuf.ByteString
			getErrorMessageBytes();

		int getFrozenType();

		boolean getForceLogoutDeleteAllLocalMessagesFlag();
	}
}
