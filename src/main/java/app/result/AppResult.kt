package app.result

/**
 * The state of a request to the mini-app server: running, done with its data, or failed.
 */
sealed class AppResult<out T> {
    object Loading : AppResult<Nothing>()

    data class Success<out T>(val data: T) : AppResult<T>()

    data class Failure(val exception: Throwable) : AppResult<Nothing>() {
        val message: String? get() = exception.message
    }
}
