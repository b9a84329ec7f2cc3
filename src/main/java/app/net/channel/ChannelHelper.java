package app.net.channel;

import kotlin.jvm.functions.Function1;

/**
 * Builds the request from the delay and registers it, passing the handler through unchanged.
 */
public abstract class ChannelHelper {

  /**
   * Registers a request built from the given delay on the channel with the given handler.
   */
  public static final void requestWithDelay(Channel2 channel, long delay, Function1 handler) {
    DelayedRequestBuilder delayedRequestBuilder = new DelayedRequestBuilder(delay);
    Request2 request = delayedRequestBuilder.build();
    channel.request(request, handler);
  }
}
