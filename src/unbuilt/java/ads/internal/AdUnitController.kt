/*
 * Subclasses AdUnitManager by passing every constructor argument straight through, except
 * uiHandler, which it keeps as its own property, and adds SdkIntReader.instance as the final
 * argument.
 */
package ads.internal

import android.os.Handler
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicReference

class AdUnitController(
    adUnitLoader: AdUnitLoader,
    adUnitRenderer: WebVideoHost,
    val uiHandler: Handler,
    sdkConfig: AtomicReference<*>,
    backgroundExecutorService: ScheduledExecutorService,
    adApiCallbackSender: AdLogger,
    session: Session,
    base64Wrapper: Base64Wrapper,
    eventTracker: EventTracker
) : AdUnitManager(
    adUnitLoader, adUnitRenderer, sdkConfig, backgroundExecutorService,
    adApiCallbackSender, session, base64Wrapper, eventTracker, SdkIntReader.instance
)
