/*
 * Integer identifier for the app_name string resource.
 */
package org.belrovo.libeasyemoji;

public final class R$string {
    public static final int app_name = 2131952493;
}
