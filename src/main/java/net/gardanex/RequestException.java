/*
 * Request-level exception built on BaseException, with constructors for no details, a message
 * only, or a message and a cause.
 */
package net.gardanex;

import core.BaseException;

public class RequestException extends BaseException {
   public RequestException() {
   }

   public RequestException(String message) {
      super(message);
   }

   public RequestException(String message, Throwable cause) {
      super(message, cause);
   }
}
