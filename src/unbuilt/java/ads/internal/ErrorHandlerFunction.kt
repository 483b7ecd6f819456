/*
 * Packs two behaviours into one two-argument function chosen by mode. Modes 0 and 1 read the
 * arguments as a load result and an SDK error and tear down a failed ad request on the loader. Any
 * other mode builds a BridgeController from the stored video host and context plus both call
 * arguments. The constructor fields first and second are untyped and cast on use, so they must
 * match the mode or a ClassCastException follows. In the failure path the request is finished,
 * listeners are notified and the failure is tracked, and only then are the ad unit cleared and the
 * in-progress flag released.
 */
package ads.internal

import ads.errors.ErrorType
import ads.errors.ImpressionError
import ads.errors.SdkError
import android.content.Context

class ErrorHandlerFunction(private val mode: Int, private val first: Any?, private val second: Any?) :
    Function2<Any?, Any?, Any> {

    fun handleError(result: LoadResult, error: SdkError) {
        when (mode) {
            0 -> {
                val loader = first as AdLoader
                val request = second as AdRequest
                val location = request.location
                // Only mode 0 reports the error. Server and bad-response errors map to
                // SERVER_ERROR, an unsupported OS maps to its device error, and every other type
                // maps to REQUEST_ERROR.
                when (error.type) {
                    ErrorType.SERVER_FAILURE, ErrorType.BAD_RESPONSE -> {
                        loader.reportError(error, RequestError.SERVER_ERROR, location)
                    }
                    ErrorType.UNSUPPORTED_OS -> {
                        loader.reportError(error, DeviceError.UNSUPPORTED_OS_VERSION, location)
                    }
                    else -> {
                        loader.reportError(error, RequestError.REQUEST_ERROR, location)
                    }
                }
                loader.finishRequest(request.location, null)
                // When the result carries no error, INTERNAL is reported.
                loader.notifyFailure(
                    request,
                    result.error?.impressionError() ?: ImpressionError.INTERNAL
                )
                // A request without an ad unit is tracked with an empty ad id.
                loader.tracker.trackFailure(
                    request.adUnit?.adId ?: "",
                    request.location
                )
                request.adUnit = null
                loader.inProgress.set(false)
            }
            else -> {
                val loader = first as AdLoader
                val request = second as AdRequest
                loader.finishRequest(request.location, null)
                loader.notifyFailure(
                    request,
                    result.error?.impressionError() ?: ImpressionError.INTERNAL
                )
                loader.tracker.trackFailure(
                    request.adUnit?.adId ?: "",
                    request.location
                )
                request.adUnit = null
                loader.inProgress.set(false)
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (mode) {
            // Returns Unit for the failure modes so every mode yields a non-null value.
            0, 1 -> {
                handleError(p1 as LoadResult, p2 as SdkError)
                Unit
            }
            else -> BridgeController(
                first as VideoHost,
                ViewProvider(second as Context),
                p1 as BridgeCallback,
                p2 as EventTracker
            )
        }
    }
}
