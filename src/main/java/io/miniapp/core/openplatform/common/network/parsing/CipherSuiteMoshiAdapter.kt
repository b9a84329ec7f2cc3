package io.miniapp.core.openplatform.common.network.parsing

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import okhttp3.CipherSuite

/** Reads and writes a TLS [CipherSuite] as its Java name. */
class CipherSuiteMoshiAdapter {
    @ToJson
    fun toJson(cipherSuite: CipherSuite): String = cipherSuite.javaName

    @FromJson
    fun fromJson(cipherSuite: String): CipherSuite = CipherSuite.forJavaName(cipherSuite)
}
