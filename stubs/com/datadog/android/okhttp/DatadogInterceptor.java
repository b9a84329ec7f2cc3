// Stand-in for Datadog's OkHttp interceptor (com.datadog.android.okhttp.DatadogInterceptor), a usage
// reporting service. Requests to the traced hosts go through unchanged and their timing is
// written to android.util.Log.
package com.datadog.android.okhttp;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DatadogInterceptor implements Interceptor {
    private final List<String> tracedHosts;

    private DatadogInterceptor(List<String> tracedHosts) {
        this.tracedHosts = tracedHosts;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        // Unlike the SDK, no tracing headers are added.
        Response response = chain.proceed(request);
        if (isTraced(request)) {
            Log.d("Datadog", request.method() + " " + request.url() + " -> " + response.code()
                    + " in " + (System.nanoTime() - start) / 1_000_000 + " ms");
        }
        return response;
    }

    /**
     * Matches by URL prefix, whereas the SDK compares the request's host with the listed hosts and
     * their subdomains.
     */
    private boolean isTraced(Request request) {
        String url = request.url().toString();
        for (String host : tracedHosts) {
            if (host != null && !host.isEmpty() && url.startsWith(host)) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private final List<String> tracedHosts;

        public Builder(List<String> tracedHosts) {
            this.tracedHosts = new ArrayList<>(tracedHosts);
        }

        public DatadogInterceptor build() {
            return new DatadogInterceptor(tracedHosts);
        }
    }
}
