/*
 * Handles a failed impression click: passes the error and impression id to the host's renderer if
 * present, else logs a missing-impression warning, then always logs the failure.
 */
package ads.internal

import functions.Consumer
import kotlin.jvm.internal.Lambda
import core.UnitValue
import errors.ClickError

class ImpressionClickFailureHandler(
    val impressionId: String,
    val clickError: ClickError,
    val logger: ImpressionLogger,
) : Lambda<Any?>(1), Consumer {

    override fun invoke(o: Any?): Any? {
        // The argument must also be a WebVideoHost, or the casts throw ClassCastException.
        val target = o as NotifyTarget
        val host = target as WebVideoHost
        val error = clickError
        val renderer: VideoHostRenderer? = host.renderer
        val unit = UnitValue.INSTANCE
        val id = impressionId
        // result is null only when no renderer is attached.
        val result: UnitValue? = if (renderer != null) { renderer.onClickFailure(error, id); unit } else null
        if (result == null) {
            kotlin.jvm.internal.g0_2.b(AdLog.DEFAULT, "Missing impression on impression click failure callback ")
        }
        val s = "Impression click callback for: $id failed with error: $error"
        logger.log(s)
        return unit
    }
}
