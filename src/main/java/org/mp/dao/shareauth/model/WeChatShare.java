/*
 * Sends a ShareMsg to WeChat as either an image message or a web-page message. shareAsync queues a
 * ShareTask on a shared cached thread pool, and the task calls share with the chat-session scene,
 * then finishes the activity if asked. sendToWeChat chooses the message type and builds a JPEG
 * thumbnail through compressThumb. Every exception in sendToWeChat is printed and swallowed, so
 * callers get no result or error back.
 */
package org.mp.dao.shareauth.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.teldetix.aclib.util.image.ACImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class WeChatShare {
    /**
     * Created lazily by getExecutor; volatile so other threads see the fully built pool after the
     * first check.
     */
    private static volatile ExecutorService executor;
    static void share(Activity activity,ShareMsg msg,int scene){
        WeChatShare.sendToWeChat(activity,msg,scene);
    }
    public static void shareAsync(Activity activity, ShareMsg msg, boolean finishSelf){
        getExecutor().execute(new ShareTask(activity,msg,finishSelf));
    }

    /**
     * Halves both dimensions until the width is 500 or less, so 1200x800 becomes 600x400 and then
     * 300x200. It then re-encodes as JPEG while the output is 32 KB or more, starting at quality
     * 100 and lowering it by 5 each round. The first size check uses the full-size encode, so any
     * oversized input is encoded at least once more.
     */
    private static byte[] compressThumb(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        while (width > 500) {
            width /= 2;
            height /= 2;
        }
        if (width < bitmap.getWidth() || height < bitmap.getHeight()) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        while (baos.toByteArray().length / 1024 >= 32) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 5;
        }
        byte[] result = baos.toByteArray();
        // This recycles the scaled copy when scaling happened, not the caller's original bitmap.
        if (recycle) {
            bitmap.recycle();
        }
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    private static String buildTransaction(String type) {
        // Prefixes the current time in milliseconds with the type, e.g. "img" followed by the
        // millis, to tag each request.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Double-checked locking, so only one pool is created even when several threads arrive at
     * once.
     */
    private static ExecutorService getExecutor(){
        if(executor == null){
            synchronized (WeChatShare.class){
                if(executor == null){
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        return executor;
    }

    private static void sendToWeChat(Activity activity, ShareMsg msg, int scene) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");

            // The image path is taken when either a bitmap or a file path is present, unless the
            // type is LINK; anything else falls through to the web-page message.
            if ((!TextUtils.isEmpty(msg.getImagePath()) || msg.getBitmap() != null) && msg.getShareType() != ShareMsg.ShareType.LINK) {
                boolean fromBitmap = true;
                Bitmap bitmap;
                // A bitmap supplied in the message wins over the file path.
                if (msg.getBitmap() != null) {
                    bitmap = msg.getBitmap();
                } else {
                    fromBitmap = false;
                    bitmap = BitmapFactory.decodeFile(msg.getImagePath());
                }
                WXImageObject imageObject = new WXImageObject(bitmap);
                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = imageObject;
                wxMediaMessage.title = msg.getTitle();
                // The thumbnail is a fixed 170x280 copy and is recycled inside compressThumb once
                // it is encoded.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 170, 280, true);
                wxMediaMessage.thumbData = compressThumb(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = wxMediaMessage;
                req.scene = scene;
                api.sendReq(req);
                // A bitmap decoded from the file is always recycled here; a caller's bitmap is
                // recycled only when its recycleBitmap flag is true.
                if (!fromBitmap || msg.isRecycleBitmap()) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                return;
            }
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = msg.getLinkUrl();
            WXMediaMessage wxMediaMessage = new WXMediaMessage(webpageObject);
            wxMediaMessage.title = msg.getTitle();
            wxMediaMessage.description = msg.getDescription();
            if (!TextUtils.isEmpty(msg.getImageUrl())) {
                Bitmap bitmap = ACImageLoader.getInstance().loadImageSync(activity, msg.getImageUrl());

                if (bitmap != null) {
                    // A cached bitmap can already be recycled elsewhere, so it is reloaded
                    // without the cache.
                    if (bitmap.isRecycled()) {
                        bitmap = ACImageLoader.getInstance().loadImageSyncSkipCache(activity, msg.getImageUrl());
                    }
                    // recycle is false, because this bitmap comes from the image loader and is not
                    // owned here.
                    wxMediaMessage.thumbData = compressThumb(bitmap, false);
                }
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = wxMediaMessage;
            req.scene = scene;
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class ShareTask implements Runnable {
        private Activity activity;
        private ShareMsg msg;
        private boolean finishSelf;

        public ShareTask(Activity activity, ShareMsg msg, boolean finishSelf) {
            this.activity = activity;
            this.msg = msg;
            this.finishSelf = finishSelf;
        }

        @Override
        public void run() {
            // Runs on a pool thread, so finish() is reached only after the request has been sent
            // or its failure swallowed.
            WeChatShare.share(activity, msg, SendMessageToWX.Req.WXSceneSession);
            if (finishSelf) {
                activity.finish();
            }
        }
    }
}
