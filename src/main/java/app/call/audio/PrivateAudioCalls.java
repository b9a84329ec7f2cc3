/*
 * Sends private audio call signaling requests through UniversalHttpManager, with one protobuf
 * request type per call step: start, cancel, timeout, reject, answer and end. Only startCall
 * exposes the server reply, by wrapping the send in an Observable that emits each response on the
 * io scheduler. The other five build a request from the channel key, channel name and destination
 * id, then send it with no callback and return nothing. startCall takes only the destination user
 * id, so the channel key and name that later steps need are not produced in this class.
 */
package app.call.audio;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import org.lanvizo.mpnet.MPPrivateChatRpc;

import app.net.NetResponse;

import app.net.UniversalHttpManager;

public abstract class PrivateAudioCalls {

    public static Observable<NetResponse> startCall(long userId) {
        // Observable.create runs this body once per subscription, so each subscriber sends its own
        // start request, and nothing is sent until something subscribes.
        return Observable.create((ObservableEmitter<NetResponse> respEmit) -> {
            MPPrivateChatRpc.StartPrivateAudioCallReq.Builder builder = MPPrivateChatRpc.StartPrivateAudioCallReq.newBuilder();
            builder.setDestId(userId);
            // The protocol version is fixed at 1 for every start request.
            builder.setVersion(1);
            UniversalHttpManager.getInstance().send(
                    builder.build(),
                    MPPrivateChatRpc.StartPrivateAudioCallResp.class,
                    response -> respEmit.onNext(response)
            );
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The method returns nothing and passes null as the callback, so no reply reaches its caller.
     */
    public static void cancelCall(String channelKey, String channelName, long destId) {
        MPPrivateChatRpc.CancelPrivateAudioCallReq.Builder builder = MPPrivateChatRpc.CancelPrivateAudioCallReq.newBuilder();
        builder.setDestId(destId);
        builder.setChannelKey(channelKey);
        builder.setChannelName(channelName);
        UniversalHttpManager.getInstance().send(
                builder.build(),
                MPPrivateChatRpc.CancelPrivateAudioCallResp.class,
                null
        );
    }

    public static void timeoutCall(String channelKey, String channelName, long destId) {
        MPPrivateChatRpc.TimeOutPrivateAudioCallReq.Builder builder = MPPrivateChatRpc.TimeOutPrivateAudioCallReq.newBuilder();
        builder.setDestId(destId);
        builder.setChannelKey(channelKey);
        builder.setChannelName(channelName);
        UniversalHttpManager.getInstance().send(
                builder.build(),
                MPPrivateChatRpc.TimeOutPrivateAudioCallResp.class,
                null
        );
    }

    /**
     * The setters run in a different order than in the sibling methods, but each field is set
     * once, so the built request carries the same three fields.
     */
    public static void rejectCall(String channelKey, String channelName, long destId) {
        MPPrivateChatRpc.RejectPrivateAudioCallReq.Builder builder = MPPrivateChatRpc.RejectPrivateAudioCallReq.newBuilder();
        builder.setChannelKey(channelKey);
        builder.setChannelName(channelName);
        builder.setDestId(destId);
        UniversalHttpManager.getInstance().send(
                builder.build(),
                MPPrivateChatRpc.RejectPrivateAudioCallResp.class,
                null
        );
    }

    public static void answerCall(String channelKey, String channelName, long destId) {
        MPPrivateChatRpc.AnswerPrivateAudioCallReq.Builder builder = MPPrivateChatRpc.AnswerPrivateAudioCallReq.newBuilder();
        builder.setDestId(destId);
        builder.setChannelKey(channelKey);
        builder.setChannelName(channelName);
        UniversalHttpManager.getInstance().send(
                builder.build(),
                MPPrivateChatRpc.AnswerPrivateAudioCallResp.class,
                null
        );
    }

    public static void endCall(String channelKey, String channelName, long destId) {
        MPPrivateChatRpc.EndPrivateAudioCallReq.Builder builder = MPPrivateChatRpc.EndPrivateAudioCallReq.newBuilder();
        builder.setDestId(destId);
        builder.setChannelKey(channelKey);
        builder.setChannelName(channelName);
        UniversalHttpManager.getInstance().send(
                builder.build(),
                MPPrivateChatRpc.EndPrivateAudioCallResp.class,
                null
        );
    }
}
