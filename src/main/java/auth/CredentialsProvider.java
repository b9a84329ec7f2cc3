package auth;

import kotlin.coroutines.Continuation;

/**
 * Gives the credentials that requests are signed with. getCredentials is a suspend function seen
 * from Java: it takes the caller's continuation and returns the credentials or the suspended
 * marker.
 */
public interface CredentialsProvider {
    Object getCredentials(Continuation continuation);
}
