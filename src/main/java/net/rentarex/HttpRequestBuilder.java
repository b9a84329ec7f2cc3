/*
 * Mutable builder that collects an HTTP method, URL builder, headers builder and body, then
 * produces an HttpRequest from them. The no-argument constructor starts from GET with a fresh URL,
 * fresh headers and an empty body. The url and headers builders stay fixed for each instance and
 * are edited in place through their getters, while the method and body can be replaced.
 */
package net.rentarex;

import http.Body;
import http.Headers;
import http.HeadersBuilder;
import http.HttpMethod;
import http.UrlBuilder;
import util.Copyable;

public final class HttpRequestBuilder implements Copyable {
   private Body body;
   private final HeadersBuilder headers;
   private HttpMethod method;
   private final UrlBuilder url;

   private HttpRequestBuilder(HttpMethod method, UrlBuilder url, HeadersBuilder headers, Body body) {
      this.method = method;
      this.url = url;
      this.headers = headers;
      this.body = body;
   }

   public final HttpRequest build() {
      // Empty headers map to the shared empty Headers instead of building a new set.
      return new HttpRequest(this.method, this.url.build(), this.headers.isEmpty() ? Headers.Companion.empty() : this.headers.build(), this.body);
   }

   @Override
   public HttpRequestBuilder copy() {
      // The URL and headers get their own copies, so editing the copy leaves this builder
      // unchanged; the body reference is shared between the two.
      return new HttpRequestBuilder(this.method, this.url.copy(), this.headers.copy(), this.body);
   }

   public final Body getBody() {
      return this.body;
   }

   public final HeadersBuilder getHeaders() {
      return this.headers;
   }

   public final HttpMethod getMethod() {
      return this.method;
   }

   public final UrlBuilder getUrl() {
      return this.url;
   }

   public final void setBody(Body body) {
      this.body = body;
   }

   public final void setMethod(HttpMethod method) {
      this.method = method;
   }

   @Override
   public String toString() {
      return "HttpRequestBuilder(method=" + this.method + ", url=" + this.url + ", headers=" + this.headers + ", body=" + this.body + ")";
   }

   public HttpRequestBuilder() {
      this(HttpMethod.GET, new UrlBuilder(), new HeadersBuilder(), Body.Companion.EMPTY);
   }
}
