/*
 * Result type where Success holds data and Failure holds a throwable.
 */
package io.miniapp.core.openplatform.miniapp

import androidx.annotation.Keep

@Keep
open class DataResult<T> {
    @Keep
    data class Success<T>(val data: T) : DataResult<T>()

    @Keep
    data class Failure<T>(val throwable: Throwable) : DataResult<T>()

    val isSuccess get() = this is Success

    /**
     * Null for anything but Success, and also for a Success holding null data.
     */
    fun data(): T? {
        return (this as? Success)?.data
    }

    fun throwable(): Throwable? {
        return (this as? Failure)?.throwable
    }
}
