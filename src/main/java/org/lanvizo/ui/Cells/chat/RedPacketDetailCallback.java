/*
 * Handles the response to the claim request started by ChatRedPacketCell.claimRedPacket. When the
 * JSON has code 0 and a content object with data, it updates the packet status through the cell
 * and rebinds the cell's dialog. It then tells the animation callback the claim succeeded, passing
 * an AnimationEndListener that opens the detail when the user was found among the receivers.
 * Content without data reports failure and dismisses the dialog.
 */
package org.lanvizo.ui.Cells.chat;

import android.text.TextUtils;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.dialog2.RedPacketDialog;

import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPWalletRpc;
import org.lanvizo.mpnet.NetCallback;
import org.lanvizo.response.RedPacketDetailResponse;

class RedPacketDetailCallback implements NetCallback{
    final ChatRedPacketCell cell;
    final LMessage message;
    final RedPacketDialog.AnimationCallback animationCallback;
    final ACMediaObject.RedPacket packet;

    RedPacketDetailCallback(ChatRedPacketCell cell, LMessage message, RedPacketDialog.AnimationCallback animationCallback, ACMediaObject.RedPacket packet) {
        this.cell = cell;
        this.message = message;
        this.animationCallback = animationCallback;
        this.packet = packet;
    }

    @Override
    public void callback(app.net.NetResponse netResponse) {
        if (netResponse.code == ErrorCode.SUCCESS.getErrorCode()) {
            MPWalletRpc.MapCommonResp payload = (MPWalletRpc.MapCommonResp) netResponse.body;
            String data = payload.getData();
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject resultJson = JSON.parseObject(data);
                    int code = resultJson.getInteger("code");
                    // A non-zero code or a thrown exception reaches neither branch below, so
                    // onFinished is not called.
                    if (code == 0) {
                        JSONObject contentJson = resultJson.getJSONObject("content");
                        if (contentJson != null && contentJson.containsKey("data")) {
                            RedPacketDetailResponse apiResp = JSON.toJavaObject(contentJson, RedPacketDetailResponse.class);
                            // isHistory is true only when the user appears among the receivers. It
                            // goes both to onFinished and to the listener that decides whether to
                            // load the detail.
                            boolean isHistory = cell.updateReceiveStatus(message, apiResp);
                            // cell.redPacket is the object that updateReceiveStatus changed in
                            // place when the sendSigns match, so the rebound dialog shows the new
                            // status.
                            cell.redPacketHelper.bind(message, cell.conversationType, cell.redPacket);
                            if (animationCallback != null && cell.redPacketHelper != null) {
                                animationCallback.onFinished(true, isHistory, new AnimationEndListener(RedPacketDetailCallback.this, isHistory));
                            }
                        } else {
                            // contentJson 为空或不含 data 字段
                            if (animationCallback != null && cell.redPacketHelper != null) {
                                // Reports failure with no end listener, then closes the dialog.
                                animationCallback.onFinished(false, false, null);
                                cell.redPacketHelper.dismiss();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
