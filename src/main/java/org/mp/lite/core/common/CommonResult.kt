package org.mp.lite.core.common

import androidx.annotation.Keep

/**
 * Common result data class
 */
@Keep
data class CommonResult<T>(
    val code: Int = -1,
    val message: String = "",
    val data: T? = null,
    val count: Int? = null
)
