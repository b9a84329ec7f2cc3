/*
 * Name constant passed to the open-platform plugin when PluginsManager builds it.
 */
@file:JvmName("PluginsManagerKt")

package io.miniapp.core

import androidx.annotation.Keep

@Keep
const val PLUGIN_OPEN_PLATFORM = "OPEN_PLATFORM"
