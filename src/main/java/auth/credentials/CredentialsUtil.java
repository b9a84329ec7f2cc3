/*
 * Returns the provider typed as CloseableCredentials, reusing it when it already is one, so
 * repeated calls never wrap a wrapper.
 */
package auth.credentials;

import auth.CredentialsProvider;

public abstract class CredentialsUtil {
   public static final CredentialsProvider asCloseable(CredentialsProvider provider) {
      if (provider instanceof CloseableCredentials) {
         return provider;
      } else {
         return new CloseableCredentials(provider);
      }
   }
}
