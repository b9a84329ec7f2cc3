/*
 * Builds one Moshi instance when the class loads, registering custom adapters for URIs, forced
 * booleans, cipher suites, TLS versions and a null-serializing factory. getMoshi and
 * getMoshiInstance both return that same instance.
 */
package app.miniapp;

import com.squareup.moshi.Moshi;

import io.miniapp.core.openplatform.common.network.annotation.SerializeNulls;
import io.miniapp.core.openplatform.common.network.parsing.CipherSuiteMoshiAdapter;
import io.miniapp.core.openplatform.common.network.parsing.ForceToBooleanJsonAdapter;
import io.miniapp.core.openplatform.common.network.parsing.TlsVersionMoshiAdapter;
import io.miniapp.core.openplatform.common.network.parsing.UriMoshiAdapter;

public final class MoshiProvider {
    public static final Moshi.Builder builder;
    public static final MoshiProvider INSTANCE = new MoshiProvider();
    public static final Moshi moshi;

    public static final Moshi getMoshi() {
        return moshi;
    }

    public final Moshi getMoshiInstance() {
        return getMoshi();
    }

    static {
        builder = new Moshi.Builder();
        // Moshi consults added adapters before its built-in ones and in the order they were added,
        // so this order decides which adapter wins for a type.
        moshi = builder.add(new UriMoshiAdapter()).add(new ForceToBooleanJsonAdapter()).add(new CipherSuiteMoshiAdapter()).add(new TlsVersionMoshiAdapter()).add(SerializeNulls.Companion.getAdapterFactory()).build();
    }
}
