// Stand-in for the WeChat SDK's shared message (com.tencent.mm.opensdk.modelmsg.WXMediaMessage).
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    /** What a message carries: a picture or a web page. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
