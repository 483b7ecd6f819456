/*
 * Installs under the CoroutineExceptionHandler key and prints the stack trace of each exception it
 * receives, except when requestType is 3, where the exception is dropped with no output.
 */
package app.ads.dismiss

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler(
    private val requestType: Int
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        when (requestType) {
            3 -> {
            }

            else -> exception.printStackTrace()
        }
    }
}
