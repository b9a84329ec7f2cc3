package com.teldetix.aclib.proto;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The socket's envelope: what the server writes is what the client reads back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ACNetworkMessageTest {

    @Test
    public void responseSurvivesTheWire() throws Exception {
        ACNetworkMessage.SGNetworkResponse sent = ACNetworkMessage.SGNetworkResponse.newBuilder()
                .setMessageSeq(42L).setUid(7L).setProtocolVersion(3).setCode(200)
                .setToken("tok").setBody(ByteString.copyFromUtf8("hello")).build();

        ACNetworkMessage.SGNetworkResponse read =
                ACNetworkMessage.SGNetworkResponse.parseFrom(sent.toByteArray());

        assertEquals(42L, read.getMessageSeq());
        assertEquals(7L, read.getUid());
        assertEquals(3, read.getProtocolVersion());
        assertEquals(200, read.getCode());
        assertEquals("tok", read.getToken());
        assertEquals("hello", read.getBody().toStringUtf8());
    }
}
