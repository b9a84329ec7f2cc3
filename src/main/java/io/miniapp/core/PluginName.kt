/*
 * Source-only marker for parameters or types that name a plugin.
 */
package io.miniapp.core

import androidx.annotation.Keep

@Keep
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE
)
annotation class PluginName
