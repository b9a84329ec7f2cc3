/*
 * Turns a suspending call that returns a CommonResult into a cold flow that emits Loading, then
 * one Success or Failure.
 */
package app.miniapp2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.result.AppResult
import org.mp.lite.core.common.CommonResult

abstract class BaseSource {

    protected fun <T> fetchFlow(execute: suspend () -> CommonResult<T>): Flow<AppResult<T?>> = flow<AppResult<T?>> {
        emit(AppResult.Loading)
        val result: CommonResult<T> = try {
            execute()
        }catch (e: Exception) {
            emit(AppResult.Failure(e))
            // Ends the flow so a call that threw never reaches the code check.
            return@flow
        }
        // Only code 0 counts as success; any other code makes the result's message a Failure.
        if (result.code == 0) {
            emit(AppResult.Success(result.data))
        }else{
            emit(AppResult.Failure(Exception(result.message)))
        }
    }

}
