/*
 * Takes a request with a one-argument callback, or a holder with a two-argument callback.
 */
package app.net.channel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface Channel2 {
  void request(Request2 request, Function1 handler);

  void subscribe(HandlerHolder holder, Function2 handler);
}
