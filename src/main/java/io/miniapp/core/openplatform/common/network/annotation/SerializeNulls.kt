package io.miniapp.core.openplatform.common.network.annotation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Marks a field whose null value is written out as JSON null instead of being left out.
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class SerializeNulls {
    companion object {
        /** Gives fields marked [SerializeNulls] their plain adapter, set to write nulls. */
        val adapterFactory: JsonAdapter.Factory = object : JsonAdapter.Factory {
            override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
                val rest = Types.nextAnnotations(annotations, SerializeNulls::class.java) ?: return null
                return moshi.nextAdapter<Any>(this, type, rest).serializeNulls()
            }
        }
    }
}
