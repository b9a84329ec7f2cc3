package net.rentarex;

import http.Body;
import http.Headers;
import http.HttpMethod;
import http.Url;

/**
 * An immutable HTTP request, made by {@link HttpRequestBuilder#build()}.
 */
public final class HttpRequest {
   private final HttpMethod method;
   private final Url url;
   private final Headers headers;
   private final Body body;

   public HttpRequest(HttpMethod method, Url url, Headers headers, Body body) {
      this.method = method;
      this.url = url;
      this.headers = headers;
      this.body = body;
   }

   public final HttpMethod getMethod() {
      return this.method;
   }

   public final Url getUrl() {
      return this.url;
   }

   public final Headers getHeaders() {
      return this.headers;
   }

   public final Body getBody() {
      return this.body;
   }

   @Override
   public String toString() {
      return "HttpRequest(method=" + this.method + ", url=" + this.url + ", headers=" + this.headers + ", body=" + this.body + ")";
   }
}
