package io.miniapp.core.openplatform.common.network.parsing

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import okhttp3.TlsVersion

/** Reads and writes a [TlsVersion] as its Java name, such as "TLSv1.2". */
class TlsVersionMoshiAdapter {
    @ToJson
    fun toJson(tlsVersion: TlsVersion): String = tlsVersion.javaName

    @FromJson
    fun fromJson(tlsVersion: String): TlsVersion = TlsVersion.forJavaName(tlsVersion)
}
