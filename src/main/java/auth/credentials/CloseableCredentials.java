/*
 * Wraps a credentials provider so that it can be treated as Closeable: credential lookups go
 * straight to the delegate, and close releases nothing.
 */
package auth.credentials;

import java.io.Closeable;

import auth.CredentialsProvider;
import kotlin.coroutines.Continuation;

final class CloseableCredentials implements CredentialsProvider, Closeable {
   private final CredentialsProvider delegate;

   public CloseableCredentials(CredentialsProvider delegate) {
      this.delegate = delegate;
   }

   @Override
   public void close() {
   }

   @Override
   public Object getCredentials(Continuation continuation) {
      return this.delegate.getCredentials(continuation);
   }
}
