/*
 * Fetches escape-door pages over HTTP, trying the given URLs in order, and extracts the socket
 * addresses embedded in them. One FlowableOnSubscribe instance holds the remaining URLs, the
 * current URL and its failure count, and retry resubscribes that same instance, so this state
 * carries across attempts. A failed request emits an AndroidException, which the retry predicate
 * accepts, and each URL gets two tries before it is dropped. The first response of any status ends
 * the stream with at most one list.
 */
package com.teldetix.aclib.foundation.net.socket.address;

import android.util.AndroidException;

import com.teldetix.aclib.foundation.net.http.ACHttpFactory;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class EscapeDoorModel {
    private static final String TAG = "EscapeDoorModel";

    public static Flowable<List<SocketAddress>> getEscapeSocketAddressList(List<String> escapeDoorUrl) {
        return Flowable.create(new FlowableOnSubscribe<List<SocketAddress>>() {
            // Copied when the Flowable is created, so later changes to the caller's list don't
            // affect the attempts.
            List<String> allUrls = new ArrayList<>(escapeDoorUrl);
            String curUrl;
            int curUrlFailTime;
            @Override
            public void subscribe(FlowableEmitter<List<SocketAddress>> emitter) throws Exception {
                Request.Builder requestBuilder = new Request.Builder();
                // A nonzero failure count means curUrl failed once, so it is tried again instead
                // of taking the head; when no URLs remain, the stream completes without emitting.
                if (curUrlFailTime == 0) {
                    if (allUrls.size() <= 0) {
                        emitter.onComplete();
                        return;
                    }
                    curUrl = allUrls.get(0);
                }
                requestBuilder.url(curUrl);
                Request request = requestBuilder.build();
                // enqueue returns at once, so the emitter is driven from OkHttp's callback thread
                // rather than from the io scheduler.
                ACHttpFactory.getInstance().getOkHttpClient().newCall(request)
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                curUrlFailTime+=1;
                                // On the second failure the URL is dropped and the count is reset,
                                // so the next attempt takes the new head.
                                if (curUrlFailTime == 2) {
                                    allUrls.remove(curUrl);
                                    curUrlFailTime = 0;
                                }
                                emitter.onError(new AndroidException("请求: "+curUrl+" 异常",e));
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                    String responseStr = response.body().string();
                                    // Expects six "&lt;" entities, seven colon-separated numbers,
                                    // then six "&gt;" entities.
                                    Pattern pattern = Pattern.compile("(&lt;){6}\\s*\\d+:\\d+:\\d+:\\d+:\\d+:\\d+:\\d+\\s*(&gt;){6}");
                                    Matcher matcher = pattern.matcher(responseStr);
                                    List<SocketAddress> addresses = new ArrayList<>();
                                    while (matcher.find()) {
                                        String addrStr = matcher.group();
                                        Matcher matcherIp = Pattern.compile(":\\d+:\\d+:\\d+:\\d+:\\d+:").matcher(addrStr);
                                        if (matcherIp.find()) {
                                            String [] addrs = matcherIp.group().split(":");
                                            if (addrs.length == 6) {
                                                StringBuilder ipStr = new StringBuilder();
                                                ipStr.append(addrs[1]).append(".");
                                                ipStr.append(addrs[2]).append(".");
                                                ipStr.append(addrs[3]).append(".");
                                                ipStr.append(addrs[4]);
                                                SmartAddress smartAddress = new SmartAddress(ipStr.toString(),Integer.valueOf(addrs[5]));
                                                ACLogUtil.e(smartAddress.toString());
                                                if(smartAddress.isValid()){
                                                    addresses.add(smartAddress);
                                                }
                                            }
                                        }
                                    }
                                    // When nothing valid matched, the stream still completes
                                    // normally but emits no list.
                                    if (addresses.size() > 0) {
                                        emitter.onNext(addresses);
                                    }
                                    emitter.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .retry(escapeDoorUrl.size()*2, new Predicate<Throwable>() {
                    @Override
                    public boolean test(Throwable throwable) throws Exception {
                        if (throwable instanceof AndroidException) {
                            ACLogUtil.e(getTag(), throwable.getMessage(),throwable);
                            return true;
                        }
                        return false;
                    }
                });
    }

    static String getTag() {
        return TAG;
    }
}
