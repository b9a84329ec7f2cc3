/*
 * Declares an empty interface with no methods or constants.
 */
package com.teldetix.aclib.foundation.net.http.api;

public interface ApiService {
}
